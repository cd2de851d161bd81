// Stand-in for Play Games' InvitationsClient: the registered callback is kept in the GamesStore,
// which delivers invitations to it (GamesStore.deliverInvitation / removeInvitation).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.tasks.*;

public class InvitationsClient {
    private final GamesStore store;

    InvitationsClient(GamesStore store) { this.store = store; }

    public void registerInvitationCallback(InvitationCallback callback) { store.invitationCallbacks.add(callback); }

    /** The inbox screen; its answer carries the picked Invitation under Multiplayer.EXTRA_INVITATION. */
    public Task<Intent> getInvitationInboxIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_INVITATIONS"));
    }
}
