// Stand-in for Play Games' TurnBasedMatchUpdateCallback.
package com.google.android.gms.games.multiplayer.turnbased;

public abstract class TurnBasedMatchUpdateCallback {
    public abstract void onTurnBasedMatchReceived(TurnBasedMatch match);
    public abstract void onTurnBasedMatchRemoved(String matchId);
}
