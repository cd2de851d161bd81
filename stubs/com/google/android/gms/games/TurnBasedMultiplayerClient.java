// Stand-in for Play Games' TurnBasedMultiplayerClient: matches are kept by id in GamesStore.matches,
// each change answering with a new TurnBasedMatch as it now is. Other players' turns are played by a
// test (GamesStore.matches and matchCallbacks, or the match inbox's answer).
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.multiplayer.*;
import com.google.android.gms.games.multiplayer.turnbased.*;
import com.google.android.gms.tasks.*;

import java.util.*;

import static com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch.*;

public class TurnBasedMultiplayerClient {
    private final GamesStore store;
    private final GoogleSignInAccount me;

    TurnBasedMultiplayerClient(GamesStore store, GoogleSignInAccount me) {
        this.store = store;
        this.me = me;
    }

    /** Active, my turn, no data; me joined, the others invited; slots: the criteria's max players. */
    public Task<TurnBasedMatch> createMatch(TurnBasedMatchConfig config) {
        Bundle criteria = config.getAutoMatchCriteria();
        int slots = criteria == null ? 0 : criteria.getInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS);
        return start(Arrays.asList(config.getInvitedPlayerIds()), slots);
    }

    /** Like createMatch, with the old match's other players and open slots. */
    public Task<TurnBasedMatch> rematch(String matchId) {
        // Neither completion nor an earlier rematch is checked; Play Games refuses those,
        // answering STATUS_MATCH_ERROR_ALREADY_REMATCHED to a second rematch.
        TurnBasedMatch m = store.matches.get(matchId);
        if (m == null) return notFound();
        List<String> others = new ArrayList<>();
        for (Participant p : m.getParticipants()) if (!p.getPlayerId().equals(GamesStore.playerId(me))) others.add(p.getPlayerId());
        return start(others, m.getAvailableAutoMatchSlots());
    }

    /** My turn when next is me, else theirs; AUTO_MATCHING while next is null and slots are open. */
    public Task<TurnBasedMatch> takeTurn(String matchId, byte[] data, String next) {
        // Whose turn it is goes unchecked and open slots never fill; Play Games rejects a turn
        // taken out of order.
        TurnBasedMatch m = store.matches.get(matchId);
        if (m == null) return notFound();
        int status = next == null && m.getAvailableAutoMatchSlots() > 0 ? MATCH_STATUS_AUTO_MATCHING : MATCH_STATUS_ACTIVE;
        boolean mine = next != null && next.equals(m.getParticipantId(GamesStore.playerId(me)));
        return Tasks.forResult(save(m, status, mine ? MATCH_TURN_STATUS_MY_TURN : MATCH_TURN_STATUS_THEIR_TURN, data));
    }

    public Task<TurnBasedMatch> finishMatch(String matchId) {
        TurnBasedMatch m = store.matches.get(matchId);
        return m == null ? notFound() : Tasks.forResult(save(m, MATCH_STATUS_COMPLETE, MATCH_TURN_STATUS_COMPLETE, m.getData()));
    }

    public Task<String> cancelMatch(String matchId) {
        TurnBasedMatch m = store.matches.get(matchId);
        if (m == null) return notFound();
        save(m, MATCH_STATUS_CANCELED, MATCH_TURN_STATUS_COMPLETE, m.getData());
        return Tasks.forResult(matchId);
    }

    /** My participant LEFT; the turn is no longer mine. */
    public Task<Void> leaveMatchDuringTurn(String matchId, String next) {
        TurnBasedMatch m = store.matches.get(matchId);
        if (m == null) return notFound();
        for (Participant p : m.getParticipants()) if (p.getPlayerId().equals(GamesStore.playerId(me))) p.setStatus(Participant.STATUS_LEFT);
        save(m, m.getStatus(), MATCH_TURN_STATUS_THEIR_TURN, m.getData());
        return Tasks.forResult(null);
    }

    public Task<Intent> getInboxIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_MATCHES_INBOX"));
    }

    public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers, boolean allowAutomatch) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SELECT_OPPONENTS_TURN_BASED"));
    }

    public void registerTurnBasedMatchUpdateCallback(TurnBasedMatchUpdateCallback callback) {
        store.matchCallbacks.add(callback);
    }

    private Task<TurnBasedMatch> start(List<String> others, int slots) {
        ArrayList<Participant> ps = new ArrayList<>();
        store.add(ps, GamesStore.playerId(me), me.getDisplayName(), Participant.STATUS_JOINED);
        for (String id : others) store.add(ps, id, id, Participant.STATUS_INVITED);
        TurnBasedMatch m = new TurnBasedMatch(store.newId("match-"), MATCH_STATUS_ACTIVE, MATCH_TURN_STATUS_MY_TURN, null, ps, slots);
        store.matches.put(m.getMatchId(), m);
        return Tasks.forResult(m);
    }

    private TurnBasedMatch save(TurnBasedMatch m, int status, int turnStatus, byte[] data) {
        m = new TurnBasedMatch(m.getMatchId(), status, turnStatus, data, m.getParticipants(), m.getAvailableAutoMatchSlots());
        store.matches.put(m.getMatchId(), m);
        return m;
    }

    private static <T> Task<T> notFound() {
        return Tasks.forException(new ApiException(GamesStatusCodes.STATUS_MATCH_NOT_FOUND));
    }
}
