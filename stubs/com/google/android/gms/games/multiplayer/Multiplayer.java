// Stand-in for Play Games' Multiplayer: names of the extras that screens and hints answer with.
package com.google.android.gms.games.multiplayer;

public final class Multiplayer {
    public static final String EXTRA_INVITATION = "invitation"; // an Invitation (inbox answer, hint)
    public static final String EXTRA_TURN_BASED_MATCH = "turn_based_match"; // a TurnBasedMatch (inbox answer, hint)
    // ints in picker answers; also the keys of auto-match criteria Bundles
    public static final String EXTRA_MIN_AUTOMATCH_PLAYERS = "min_automatch_players";
    public static final String EXTRA_MAX_AUTOMATCH_PLAYERS = "max_automatch_players";

    private Multiplayer() {}
}
