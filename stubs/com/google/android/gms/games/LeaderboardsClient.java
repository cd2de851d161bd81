// Stand-in for Play Games' LeaderboardsClient: the best score per board goes to GamesStore.scores.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.*;

public class LeaderboardsClient {
    private final GamesStore store;

    LeaderboardsClient(GamesStore store) { this.store = store; }

    public void submitScore(String leaderboardId, long score) {
        // The higher score is always kept, whereas Play Games keeps the best score by the board's
        // sort order, where lower can be best.
        store.scores.merge(leaderboardId, score, Math::max);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"));
    }
}
