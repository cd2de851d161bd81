// Stand-in for Play Games' PlayersClient: the current player is the signed-in account's.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.*;

public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) { this.account = account; }

    /** Fails with status 4 (sign-in required) when the client was made without an account. */
    public Task<Player> getCurrentPlayer() {
        if (account == null) return Tasks.forException(new ApiException(4));
        return Tasks.forResult(new Player(GamesStore.playerId(account), account.getDisplayName()));
    }
}
