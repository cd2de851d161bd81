// Stand-in for the Play Games server (not a Play services class): one in-memory store per app, shared
// by all Games clients. Tests and the example play the game's console and the other players through
// its public members; the callbacks the code registered are kept here to be called.
package com.google.android.gms.games;

import android.content.Context;
import android.os.*;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.multiplayer.*;
import com.google.android.gms.games.multiplayer.realtime.*;
import com.google.android.gms.games.multiplayer.turnbased.*;

import java.util.*;

public class GamesStore {
    private static final Map<Context, GamesStore> stores = new WeakHashMap<>();
    public final Map<String, Achievement> achievements = new LinkedHashMap<>(); // by id, as defined
    public final Map<String, Long> scores = new HashMap<>(); // best score by leaderboard id
    public Bundle activationHint; // what getActivationHint answers
    public final Map<String, Room> rooms = new HashMap<>();
    public final Map<String, RoomConfig> roomConfigs = new HashMap<>(); // by room id
    public final List<Message> messages = new ArrayList<>(); // real-time messages sent, in order
    public final Map<String, Invitation> invitations = new HashMap<>(); // delivered, not yet joined
    public final Set<InvitationCallback> invitationCallbacks = new LinkedHashSet<>();
    public final Map<String, TurnBasedMatch> matches = new HashMap<>();
    public final Set<TurnBasedMatchUpdateCallback> matchCallbacks = new LinkedHashSet<>();
    public final Map<String, byte[]> snapshots = new HashMap<>(); // saved games by name
    public final Map<String, String> snapshotDescriptions = new HashMap<>();
    private int counter;

    public static synchronized GamesStore of(Context context) {
        return stores.computeIfAbsent(context.getApplicationContext(), app -> new GamesStore());
    }

    /** An account's player id: "player:" and its email (its name when it has none). */
    public static String playerId(GoogleSignInAccount a) {
        // Play Games' player ids are opaque strings from its server; this one is built from the
        // account, so two accounts with the same email share an id.
        return "player:" + (a.getEmail() != null ? a.getEmail() : a.getDisplayName());
    }

    public void defineAchievement(String id, String name, String description, int type, int totalSteps) {
        achievements.put(id, new Achievement(id, name, description, type, totalSteps, 0, Achievement.STATE_REVEALED));
    }

    /** Keeps the invitation (so it can be joined) and tells the registered callbacks at once. */
    public void deliverInvitation(Invitation inv) {
        invitations.put(inv.getInvitationId(), inv);
        for (InvitationCallback c : new ArrayList<>(invitationCallbacks)) c.onInvitationReceived(inv);
    }

    public void removeInvitation(String id) {
        invitations.remove(id);
        for (InvitationCallback c : new ArrayList<>(invitationCallbacks)) c.onInvitationRemoved(id);
    }

    /** Adds the player with the first free participant id "p_N"; an invited player's name is its id. */
    void add(List<Participant> ps, String playerId, String name, int status) {
        Set<String> used = new HashSet<>();
        for (Participant p : ps) used.add(p.getParticipantId());
        int n = ps.size() + 1;
        while (used.contains("p_" + n)) n++;
        ps.add(new Participant("p_" + n, playerId, name, status));
    }

    String newId(String prefix) { return prefix + (++counter); }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /** A real-time message the code sent. */
    public record Message(String roomId, String recipientParticipantId, byte[] data, boolean reliable) {}
}
