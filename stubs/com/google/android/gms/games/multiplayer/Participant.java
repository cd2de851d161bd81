// Stand-in for Play Games' Participant: a player's place in a room or match. A test may build one and
// change its status (setStatus) to play a peer joining or leaving.
package com.google.android.gms.games.multiplayer;

import android.os.*;

public class Participant implements Parcelable {
    public static final int STATUS_NOT_INVITED_YET = 0, STATUS_INVITED = 1, STATUS_JOINED = 2, STATUS_DECLINED = 3,
            STATUS_LEFT = 4;
    private final String participantId, playerId, displayName;
    private int status;

    public Participant(String participantId, String playerId, String displayName, int status) {
        this.participantId = participantId;
        this.playerId = playerId;
        this.displayName = displayName;
        this.status = status;
    }

    public String getParticipantId() { return participantId; }
    public String getPlayerId() { return playerId; } // the real one has it through getPlayer()
    public String getDisplayName() { return displayName; }
    public int getStatus() { return status; }
    /**
     * Play Games' Participant has no setter; a status changes only in a room or match fetched
     * again.
     */
    public void setStatus(int status) { this.status = status; }
    public int describeContents() { return 0; }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(participantId);
        out.writeString(playerId);
        out.writeString(displayName);
        out.writeInt(status);
    }

    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        public Participant createFromParcel(Parcel in) {
            return new Participant(in.readString(), in.readString(), in.readString(), in.readInt());
        }

        public Participant[] newArray(int size) { return new Participant[size]; }
    };
}
