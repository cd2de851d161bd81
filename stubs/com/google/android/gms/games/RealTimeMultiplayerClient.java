// Stand-in for Play Games' RealTimeMultiplayerClient: rooms, their configs and sent messages go to
// the GamesStore; the code's callbacks are told on the main looper. Other players' joins, departures
// and messages are played by a test through the callbacks kept in the room's config.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.multiplayer.*;
import com.google.android.gms.games.multiplayer.realtime.*;
import com.google.android.gms.tasks.*;

import java.util.ArrayList;

import static com.google.android.gms.games.GamesCallbackStatusCodes.OK;
import static com.google.android.gms.games.multiplayer.Participant.STATUS_JOINED;

public class RealTimeMultiplayerClient {
    private final GamesStore store;
    private final GoogleSignInAccount me;

    RealTimeMultiplayerClient(GamesStore store, GoogleSignInAccount me) {
        this.store = store;
        this.me = me;
    }

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    /** Me joined, each invited player invited. */
    public Task<Void> create(RoomConfig config) {
        ArrayList<Participant> ps = new ArrayList<>();
        store.add(ps, GamesStore.playerId(me), me.getDisplayName(), STATUS_JOINED);
        // The auto-match criteria are ignored here, so no auto-matched players ever fill the room,
        // unlike Play Games.
        for (String id : config.getInvitedPlayerIds()) store.add(ps, id, id, Participant.STATUS_INVITED);
        Room room = keep(ps, config);
        // Only onRoomCreated is told here; the room goes no further unless a test calls the status
        // callbacks, whereas Play Games goes on to connect it.
        GamesStore.post(() -> config.getRoomUpdateCallback().onRoomCreated(OK, room));
        return Tasks.forResult(null);
    }

    /** The kept invitation's room: the inviter and me joined. */
    public Task<Void> join(RoomConfig config) {
        Invitation inv = store.invitations.remove(config.getInvitationId());
        if (inv == null) {
            GamesStore.post(() -> config.getRoomUpdateCallback().onJoinedRoom(GamesCallbackStatusCodes.INTERNAL_ERROR, null));
            return Tasks.forException(new ApiException(GamesCallbackStatusCodes.INTERNAL_ERROR));
        }
        Participant from = inv.getInviter();
        ArrayList<Participant> ps = new ArrayList<>();
        ps.add(new Participant(from.getParticipantId(), from.getPlayerId(), from.getDisplayName(), STATUS_JOINED));
        store.add(ps, GamesStore.playerId(me), me.getDisplayName(), STATUS_JOINED);
        Room room = keep(ps, config);
        GamesStore.post(() -> {
            config.getRoomUpdateCallback().onJoinedRoom(OK, room);
            config.getRoomStatusUpdateCallback().onConnectedToRoom(room);
            config.getRoomUpdateCallback().onRoomConnected(OK, room);
        });
        return Tasks.forResult(null);
    }

    public Task<Void> leave(RoomConfig config, String roomId) {
        GamesStore.post(() -> config.getRoomUpdateCallback().onLeftRoom(OK, roomId));
        return Tasks.forResult(null);
    }

    /** The token is the message's position in GamesStore.messages (from 1). */
    public Task<Integer> sendReliableMessage(byte[] data, String roomId, String to, ReliableMessageSentCallback callback) {
        store.messages.add(new GamesStore.Message(roomId, to, data, true));
        int token = store.messages.size();
        GamesStore.post(() -> callback.onRealTimeMessageSent(OK, token, to));
        return Tasks.forResult(token);
    }

    public Task<Void> sendUnreliableMessage(byte[] data, String roomId, String to) {
        store.messages.add(new GamesStore.Message(roomId, to, data, false));
        return Tasks.forResult(null);
    }

    public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers) {
        // minPlayers and maxPlayers are ignored; the intent carries neither.
        return Tasks.forResult(new Intent("com.google.android.gms.games.SELECT_OPPONENTS_REAL_TIME"));
    }

    private Room keep(ArrayList<Participant> ps, RoomConfig config) {
        Room room = new Room(store.newId("room-"), ps);
        store.rooms.put(room.getRoomId(), room);
        store.roomConfigs.put(room.getRoomId(), config);
        return room;
    }
}
