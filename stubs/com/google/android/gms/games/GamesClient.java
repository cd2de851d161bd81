// Stand-in for Play Games' GamesClient: the activation hint is GamesStore.activationHint.
package com.google.android.gms.games;

import android.os.Bundle;

import com.google.android.gms.tasks.*;

public class GamesClient {
    private final GamesStore store;

    GamesClient(GamesStore store) { this.store = store; }

    public Task<Bundle> getActivationHint() { return Tasks.forResult(store.activationHint); }
}
