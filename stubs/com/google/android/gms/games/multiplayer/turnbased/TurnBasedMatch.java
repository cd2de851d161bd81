// Stand-in for Play Games' TurnBasedMatch: a match as the signed-in player sees it (the turn status is
// from my side). A test may build one, to answer the match inbox or to put in GamesStore.matches.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.*;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class TurnBasedMatch implements Parcelable {
    public static final int MATCH_STATUS_AUTO_MATCHING = 0, MATCH_STATUS_ACTIVE = 1, MATCH_STATUS_COMPLETE = 2,
            MATCH_STATUS_EXPIRED = 3, MATCH_STATUS_CANCELED = 4;
    public static final int MATCH_TURN_STATUS_INVITED = 0, MATCH_TURN_STATUS_MY_TURN = 1,
            MATCH_TURN_STATUS_THEIR_TURN = 2, MATCH_TURN_STATUS_COMPLETE = 3;
    private final String matchId;
    private final int status, turnStatus, slots;
    private final byte[] data;
    private final ArrayList<Participant> participants;

    /**
     * Play Games' TurnBasedMatch is an interface with no public constructor.
     */
    public TurnBasedMatch(String matchId, int status, int turnStatus, byte[] data, ArrayList<Participant> participants,
                          int availableAutoMatchSlots) {
        this.matchId = matchId;
        this.status = status;
        this.turnStatus = turnStatus;
        this.data = data;
        this.participants = participants;
        this.slots = availableAutoMatchSlots;
    }

    public String getMatchId() { return matchId; }
    public int getStatus() { return status; }
    public int getTurnStatus() { return turnStatus; }
    public byte[] getData() { return data; }
    public ArrayList<Participant> getParticipants() { return participants; }
    public int getAvailableAutoMatchSlots() { return slots; }
    public boolean canRematch() { return status == MATCH_STATUS_COMPLETE; }

    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Participant p : participants) ids.add(p.getParticipantId());
        return ids;
    }

    public String getParticipantId(String playerId) {
        for (Participant p : participants) if (p.getPlayerId().equals(playerId)) return p.getParticipantId();
        return null;
    }

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(matchId);
        out.writeInt(status);
        out.writeInt(turnStatus);
        out.writeByteArray(data);
        out.writeTypedList(participants);
        out.writeInt(slots);
    }

    public static final Creator<TurnBasedMatch> CREATOR = new Creator<TurnBasedMatch>() {
        public TurnBasedMatch createFromParcel(Parcel in) {
            return new TurnBasedMatch(in.readString(), in.readInt(), in.readInt(), in.createByteArray(),
                    in.createTypedArrayList(Participant.CREATOR), in.readInt());
        }

        public TurnBasedMatch[] newArray(int size) { return new TurnBasedMatch[size]; }
    };
}
