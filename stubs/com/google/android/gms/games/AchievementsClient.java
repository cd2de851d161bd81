// Stand-in for Play Games' AchievementsClient, working on GamesStore.achievements.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.achievement.*;
import com.google.android.gms.tasks.*;

import java.util.ArrayList;

public class AchievementsClient {
    private final GamesStore store;
    private final GoogleSignInAccount account;

    AchievementsClient(GamesStore store, GoogleSignInAccount account) {
        this.store = store;
        this.account = account;
    }

    public void unlock(String id) { increment(id, 0, true); }

    /** Adds steps up to the total; reaching it unlocks the achievement. */
    public void increment(String id, int steps) { increment(id, steps, false); }

    private void increment(String id, int steps, boolean unlock) {
        Achievement a = store.achievements.get(id);
        if (a == null) return;
        int now = Math.min(a.getTotalSteps(), a.getCurrentSteps() + steps);
        int state = unlock || now >= a.getTotalSteps() ? Achievement.STATE_UNLOCKED : a.getState();
        store.achievements.put(id, new Achievement(id, a.getName(), a.getDescription(), a.getType(), a.getTotalSteps(), now, state));
    }

    /** Fails with status 4 (sign-in required) for a client made without an account. */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        if (account == null) return Tasks.forException(new ApiException(4));
        // forceReload is ignored here; in Play Games it makes the load fetch fresh data from the
        // server instead of the cache.
        return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(store.achievements.values()))));
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }
}
