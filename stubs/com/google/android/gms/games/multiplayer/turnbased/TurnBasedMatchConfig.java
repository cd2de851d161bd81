// Stand-in for Play Games' TurnBasedMatchConfig.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.*;

public class TurnBasedMatchConfig {
    private final List<String> invited = new ArrayList<>();
    private Bundle autoMatchCriteria;

    private TurnBasedMatchConfig() {}

    public static Builder builder() { return new Builder(); }

    public String[] getInvitedPlayerIds() { return invited.toArray(new String[0]); }
    public Bundle getAutoMatchCriteria() { return autoMatchCriteria; } // null: no auto-matched players

    public static final class Builder {
        private final TurnBasedMatchConfig c = new TurnBasedMatchConfig();

        public Builder addInvitedPlayers(List<String> playerIds) { c.invited.addAll(playerIds); return this; }
        public Builder setAutoMatchCriteria(Bundle criteria) { c.autoMatchCriteria = criteria; return this; }
        public TurnBasedMatchConfig build() { return c; }
    }
}
