// Stand-in for Play Games' Games: the clients, all working on the app's GamesStore as the given account.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public final class Games {
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final String EXTRA_PLAYER_IDS = "players"; // picker answer: ArrayList<String> of player ids

    private Games() {}

    public static AchievementsClient getAchievementsClient(Context c, GoogleSignInAccount a) {
        return new AchievementsClient(GamesStore.of(c), a);
    }

    /**
     * The account is dropped here and for the events, games, invitations and snapshots clients;
     * Play Games binds every client to the account it is given.
     */
    public static LeaderboardsClient getLeaderboardsClient(Context c, GoogleSignInAccount a) {
        return new LeaderboardsClient(GamesStore.of(c));
    }

    public static EventsClient getEventsClient(Context c, GoogleSignInAccount a) { return new EventsClient(); }

    public static PlayersClient getPlayersClient(Context c, GoogleSignInAccount a) { return new PlayersClient(a); }

    public static GamesClient getGamesClient(Context c, GoogleSignInAccount a) { return new GamesClient(GamesStore.of(c)); }

    public static InvitationsClient getInvitationsClient(Context c, GoogleSignInAccount a) {
        return new InvitationsClient(GamesStore.of(c));
    }

    public static RealTimeMultiplayerClient getRealTimeMultiplayerClient(Context c, GoogleSignInAccount a) {
        return new RealTimeMultiplayerClient(GamesStore.of(c), a);
    }

    public static TurnBasedMultiplayerClient getTurnBasedMultiplayerClient(Context c, GoogleSignInAccount a) {
        return new TurnBasedMultiplayerClient(GamesStore.of(c), a);
    }

    public static SnapshotsClient getSnapshotsClient(Context c, GoogleSignInAccount a) {
        return new SnapshotsClient(GamesStore.of(c));
    }
}
