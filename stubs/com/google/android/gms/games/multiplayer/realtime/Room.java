// Stand-in for Play Games' Room: a real-time room. getParticipants() is the live list, so a test may
// add a peer to it or change a peer's status.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class Room {
    private final String roomId;
    private final ArrayList<Participant> participants;

    public Room(String roomId, ArrayList<Participant> participants) {
        this.roomId = roomId;
        this.participants = participants;
    }

    public String getRoomId() { return roomId; }
    public ArrayList<Participant> getParticipants() { return participants; }

    public String getParticipantId(String playerId) {
        for (Participant p : participants) if (p.getPlayerId().equals(playerId)) return p.getParticipantId();
        return null;
    }

    public int getParticipantStatus(String participantId) {
        for (Participant p : participants) if (p.getParticipantId().equals(participantId)) return p.getStatus();
        return -1;
    }
}
