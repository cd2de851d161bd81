// Stand-in for Play Games' Invitation.
package com.google.android.gms.games.multiplayer;

import android.os.*;

public class Invitation implements Parcelable {
    private final String invitationId;
    private final Participant inviter;

    /**
     * Play Games' Invitation is an interface; this one holds only an id and the inviter.
     */
    public Invitation(String invitationId, Participant inviter) {
        this.invitationId = invitationId;
        this.inviter = inviter;
    }

    public String getInvitationId() { return invitationId; }
    public Participant getInviter() { return inviter; }
    public int describeContents() { return 0; }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(invitationId);
        inviter.writeToParcel(out, flags);
    }

    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        public Invitation createFromParcel(Parcel in) {
            return new Invitation(in.readString(), Participant.CREATOR.createFromParcel(in));
        }

        public Invitation[] newArray(int size) { return new Invitation[size]; }
    };
}
