// Stand-in for Play Games' RoomConfig.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.*;

public class RoomConfig {
    private RoomUpdateCallback update;
    private RoomStatusUpdateCallback status;
    private OnRealTimeMessageReceivedListener messages;
    private String invitationId;
    private final List<String> invited = new ArrayList<>();
    private Bundle autoMatchCriteria;
    private int variant = -1;

    public static Builder builder(RoomUpdateCallback callback) {
        Builder b = new Builder();
        b.c.update = callback;
        return b;
    }

    public static Bundle createAutoMatchCriteria(int minPlayers, int maxPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minPlayers);
        criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public RoomUpdateCallback getRoomUpdateCallback() { return update; }
    public RoomStatusUpdateCallback getRoomStatusUpdateCallback() { return status; }
    public OnRealTimeMessageReceivedListener getOnMessageReceivedListener() { return messages; }
    public String getInvitationId() { return invitationId; }
    public String[] getInvitedPlayerIds() { return invited.toArray(new String[0]); }
    public Bundle getAutoMatchCriteria() { return autoMatchCriteria; }
    public int getVariant() { return variant; }

    public static final class Builder {
        private final RoomConfig c = new RoomConfig();

        public Builder setInvitationIdToAccept(String id) { c.invitationId = id; return this; }
        public Builder setOnMessageReceivedListener(OnRealTimeMessageReceivedListener l) { c.messages = l; return this; }
        public Builder setRoomStatusUpdateCallback(RoomStatusUpdateCallback cb) { c.status = cb; return this; }
        public Builder setAutoMatchCriteria(Bundle criteria) { c.autoMatchCriteria = criteria; return this; }
        public Builder addPlayersToInvite(List<String> playerIds) { c.invited.addAll(playerIds); return this; }
        public Builder setVariant(int variant) { c.variant = variant; return this; }
        /**
         * Every build returns the same object, so later builder calls change configs already
         * built; Play Games makes a new one each time.
         */
        public RoomConfig build() { return c; }
    }
}
