/*
 * Connects a Unity game to Google Play Games services and the fused location provider. It signs
 * the player in, unlocks achievements, submits leaderboard scores, saves and loads snapshots, and
 * runs both real-time rooms and turn-based matches. Results go back to Unity through
 * UnitySendMessage and to two listener interfaces. Sign-in has to come first: onConnected builds
 * the achievements, leaderboards, players, invitations and multiplayer clients and fetches the
 * player ID, and the multiplayer, achievement and leaderboard methods depend on those fields.
 * Real-time play moves from a room config built here, through the room and status callbacks, into
 * the participant list and per-sender score map, which updatePeerScoresDisplay turns into
 * "id##name##score" strings. Turn-based play keeps the current match in mMatch and the decoded
 * turn in mTurnData, and passes them between startMatch, updateMatch and onDoneClicked.
 */
package com.games.apps.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesCallbackStatusCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchUpdateCallback;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class GooglePlay {
    private String TAG_ACHI_NAME = "achi_name";
    static final int TOAST_DELAY = 0;
    FusedLocationProviderClient mFusedLocationClient;
    RoomConfig mRoomConfig;
    /**
     * Request codes passed to startActivityForResult, so the hosting activity receives the picker,
     * inbox and sign-in results under these values. RC_UNUSED is used for the achievements and
     * leaderboard screens, and no code here reads their results.
     */
    private static final int RC_RESOLVE = 5000;
    private static final int RC_UNUSED = 5001;
    /**
     * RC_SELECT_PLAYERS and RC_INVITATION_INBOX belong to real-time rooms. Their results feed
     * handleSelectPlayersResult and handleInvitationInboxResult. RC_LOOK_AT_MATCHES and
     * RC_SELECT_PLAYERS_TURN belong to the turn-based inbox and opponent picker.
     */
    static final int RC_SELECT_PLAYERS = 10000;
    static final int RC_INVITATION_INBOX = 10001;
    static final int RC_WAITING_ROOM = 10002;
    static final int RC_LOOK_AT_MATCHES = 100002;
    static final int RC_SELECT_PLAYERS_TURN = 1000001;
    // Request code used to invoke sign in user interactions.
    static final int RC_SIGN_IN = 9001;
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    /**
     * This must be an Activity at runtime. Many methods cast it to Activity to start intents,
     * scope completion listeners or change window flags, and that cast throws for any other
     * Context.
     */
    private Context context;
    private GameState gamestate;
    public LinearLayout plusoneLayout;
    private LocationRequest mLocationRequest;
    public boolean mSignInClicked = false;
    /**
     * While this is true, signInSilently does not launch the interactive sign-in intent after a
     * silent failure. OnSuccessfullySignIn resets it to false.
     */
    private boolean mResolvingConnectionFailure = false;
    private boolean mAutoStartSignInFlow = true;
    private AlertDialog mAlertDialog;
    private boolean mHardMode = false;
    /**
     * Set after sign-in, in OnSuccessfullySignIn and again in onConnected. loadGameState and
     * saveGameState pass it to GameState.
     */
    public SnapshotsClient mSnapshotsClient = null;
    private GoogleSignInClient mGoogleSignInClient;
    private InvitationsClient mInvitationsClient = null;
    private AchievementsClient mAchievementsClient;
    private LeaderboardsClient mLeaderboardsClient;
    private EventsClient mEventsClient;
    private PlayersClient mPlayersClient;
    private String playerDisplayName = "";
    private MultiplayerListener multiListener;
    private TurnBaseListener turnBaseListener;
    /**
     * Filled asynchronously by the getCurrentPlayer success listener in onConnected. Room and
     * match code uses it to look up the local participant ID, so it is null until that call
     * returns.
     */
    private String mPlayerId;
    private AccomplishmentsOutbox mOutbox;
    /**
     * Parallel arrays read from resources by AccomplishmentsOutbox. Entry i of achi_name pairs
     * with achi_id[i], achi_limit_score[i] and achi_state[i], and leaderboard_name[i] pairs with
     * leaderboard_id[i]. Each array stays null when its resource is absent.
     */
    private String[] achi_name;
    private String[] achi_id;
    private String[] leaderboard_name;
    private String[] leaderboard_id;
    private int[] achi_limit_score;
    /**
     * Pending-unlock flags, one per achievement ID. checkForAchievements sets them, and the push
     * methods send each set entry and clear it.
     */
    private boolean[] achi_state;
    /**
     * Holds the latest message text from each sender, keyed by participant ID. The message
     * listener fills it and updatePeerScoresDisplay reads it. A peer with no entry is shown with
     * score "0".
     */
    Map<String, String> mParticipantScore = new HashMap<>();
    Set<String> mFinishedParticipants = new HashSet<>();
    private RealTimeMultiplayerClient mRealTimeMultiplayerClient = null;

    /**
     * Holds one "id##name##score" string per joined peer. Its length is the participant count
     * minus one because the local player is left out.
     */
    String[] participantsData;

    /**
     * Forwards only the most recent fix in each batch to onLocationChanged. displayLocation then
     * stops updates, so in practice one fix is handled per startLocationUpdates call.
     */
    LocationCallback mFusedLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {

            onLocationChanged(locationResult.getLastLocation());
        }
    };

    /**
     * startQuickGame calls this before creating a room, so scores received in an earlier room do
     * not appear in the new one.
     */
    private void resetGameVars() {

        mParticipantScore.clear();
        mFinishedParticipants.clear();
    }

    // Serialized achievement entries from the last load
    String[] achievements = null;

    // Room ID where the currently active game is taking place; null if we're
    // not playing.
    String mRoomId = null;

    // Are we playing in multiplayer mode?
    boolean mMultiplayer = false;

    // The participants in the currently active game
    ArrayList<Participant> mParticipants = null;

    // My participant ID in the currently active game
    String mMyId = null;

    // If non-null, this is the id of the invitation we received via the
    // invitation listener
    String mIncomingInvitationId = null;
    /**
     * Registered with the invitations client in onConnected. Invitations arriving before sign-in
     * completes are therefore not seen here.
     */
    private InvitationCallback mInvitationCallback = new InvitationCallback() {
        // Called when we receive an invitation to play a game.
        @Override
        public void onInvitationReceived(@NonNull Invitation invitation) {
            // turnBaseListener gets the inviter's display name and multiListener the invitation ID.
            // The ID is also kept so onInvitationRemoved can match it.
            if (invitation!=null) {

                mIncomingInvitationId = invitation.getInvitationId();
                // Exceptions thrown by either listener are caught and dropped here, so a failing
                // listener does not break the services callback.
                try {
                    Utility.logRC("turn base invitation recieved ");


                    Utility.logRC("*** listener onIncoming Invitation called ");
                    if (turnBaseListener != null) {
                        turnBaseListener.onInvitationRecieved(invitation.getInviter().getDisplayName());
                    }
                    if (multiListener != null) {
                        multiListener.onInvitationRecieved(mIncomingInvitationId);
                    }

                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onInvitationRemoved(@NonNull String removedInvitationId) {
            try {

                // Only the invitation stored by onInvitationReceived is cleared and reported.
                // Removals of any other invitation ID leave state unchanged.
                if (mIncomingInvitationId.equals(removedInvitationId) && mIncomingInvitationId != null) {
                    mIncomingInvitationId = null;
                    if (multiListener != null) {
                        multiListener.onInvitationRemoved();
                    }
                }
            } catch (Exception e) {

            }
        }
    };
    /**
     * Every room config built in this class uses this listener. Each payload is treated as the
     * sender's latest score text, decoded as UTF-8.
     */
    public OnRealTimeMessageReceivedListener mOnRealTimeMessageReceivedListener = new OnRealTimeMessageReceivedListener() {
        @Override
        public void onRealTimeMessageReceived(@NonNull RealTimeMessage realTimeMessage) {

            byte[] buf = realTimeMessage.getMessageData();
            String sender = realTimeMessage.getSenderParticipantId();
            try {
                Utility.logRC("Message received: " + buf.length + "\n" + new String(buf, "UTF-8"));
            } catch (Exception e) {
                Utility.logRC("Exception onrtm :" + e.getLocalizedMessage());
            }
            // proceed with message processing
            try {
                // A payload longer than one byte replaces the sender's stored score. A one-byte or
                // empty payload is only logged, so the previous score for that sender stays in the
                // map.
                if (buf.length > 1) {
                    String data = new String(buf, "UTF-8");
                    mParticipantScore.put(sender, data);
                } else {
                    Utility.logRC("buf length:" + buf.length);
                }
            } catch (Exception e1) {
                Utility.logRC("exception e1:" + e1.getLocalizedMessage());
            }
            // Rebuilds only this sender's entry and forwards it to the Unity delegate, whether or
            // not the payload was stored.
            updatePeerScoresDisplay(sender);
            // A first byte of 'F' marks a final score. For example, a message "F120" is stored as
            // the score and then triggers onFinalScoreRecieved with the sender's participant ID,
            // not the message text.
            if (buf.length > 0 && ((char) buf[0] == 'F')) {
                multiListener.onFinalScoreRecieved(sender);
            }

        }
    };
    public RoomUpdateCallback mRoomUpdateCallback = new RoomUpdateCallback() {
        @Override
        public void onJoinedRoom(int statusCode, @Nullable Room room) {
            Utility.logEC("onJoinedRoom(" + statusCode + ", " + room + ")");
            // Any non-OK status sends the UI back to the start screen through showGameError. No
            // room state is kept from this callback.
            if (statusCode != GamesCallbackStatusCodes.OK) {
                showGameError();
                return;
            }

        }

        @Override
        public void onLeftRoom(int statusCode, @NonNull String roomId) {

            Utility.logRC("*** listener onScreenStart called ");
            try {
                // Leaving a room always returns the listener UI to the start screen. A null
                // listener raises an exception that is swallowed here.
                multiListener.onScreenStart(false);
            } catch (Exception e) {
            }

        }

        @Override
        public void onRoomConnected(int statusCode, @Nullable Room room) {
            Utility.logEC("onRoomConnected(" + statusCode + ", " + room + ")");
            if (statusCode != GamesCallbackStatusCodes.OK) {
                showGameError();
                return;
            }
            // On success, refreshes the participant list and peer score display from the connected
            // room.
            updateRoom(room);
        }

        @Override
        public void onRoomCreated(int statusCode, @Nullable Room room) {
            Utility.logEC("onRoomCreated(" + statusCode + ", " + room + ")");
            if (statusCode != GamesCallbackStatusCodes.OK) {
                showGameError();
                return;
            }
            // The ID is saved as soon as the room exists, so leaveRoom can leave before the room
            // connects. onConnectedToRoom fills mRoomId only if this step has not.
            mRoomId = room.getRoomId();


        }
    };

    private RoomStatusUpdateCallback mRoomStatusUpdateCallback = new RoomStatusUpdateCallback() {
        @Override
        public void onConnectedToRoom(@Nullable Room room) {
            Utility.logEC("   onConnectedToRoom.");
            try {
                //get participants and my ID:
                mParticipants = room.getParticipants();
                // This lookup needs mPlayerId to have arrived from getCurrentPlayer in
                // onConnected. Otherwise mMyId does not identify the local player, and the
                // self-skip in broadcastScore and updatePeerScoresDisplay stops matching.
                mMyId = room.getParticipantId(mPlayerId);

                // save room ID if its not initialized in onRoomCreated() so we can leave cleanly before the game starts.
                if (mRoomId == null)
                    mRoomId = room.getRoomId();

                Utility.logEC("Room ID: " + mRoomId);
                Utility.logEC("My ID " + mMyId);
                Utility.logEC("<< CONNECTED TO ROOM>>");
                ArrayList<Participant> participants = room.getParticipants();
                // Counts participants whose status is STATUS_JOINED, the local player included.
                // For example, four participants with three joined sends "3" to the Unity Engine
                // object's onGameStart.
                int connectcount = 0;
                for (int i = 0; i < participants.size(); i++) {
                    if (participants.get(i).getStatus() == Participant.STATUS_JOINED) {
                        connectcount++;
                    }
                }
                UnityPlayer.UnitySendMessage("Engine", "onGameStart", connectcount + "");

            } catch (Exception e) {
            }
        }

        @Override
        public void onDisconnectedFromRoom(@Nullable Room room) {
            // The room ID is cleared before anything else, so later updatePeerScoresDisplay calls
            // skip rebuilding scores, and leaveRoom goes straight to the start screen.
            mRoomId = null;
            try {
                ArrayList<Participant> p = room.getParticipants();
                if (p != null) {
                    for (int i = 0; i < p.size(); i++) {
                        // Each participant marked STATUS_LEFT is reported as
                        // "participantId##displayName". Participants with other statuses are not
                        // reported.
                        if (room.getParticipantStatus(p.get(i).getParticipantId()) == Participant.STATUS_LEFT) {
                            String playerInfo = p.get(i).getParticipantId() + "##" + p.get(i).getDisplayName();

                            multiListener.onPlayerDisconnected(playerInfo);
                        }
                    }

                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onP2PConnected(@NonNull String participantId) {

        }

        @Override
        public void onP2PDisconnected(@NonNull String participantId) {

        }

        @Override
        public void onPeerDeclined(@Nullable Room room, @NonNull List<String> participantIds) {
            updateRoom(room);
        }

        @Override
        public void onPeerInvitedToRoom(@Nullable Room room, @NonNull List<String> participantIds) {

            updateRoom(room);
        }

        @Override
        public void onPeerJoined(@Nullable Room room, @NonNull List<String> participantIds) {
            updateRoom(room);

        }

        @Override
        public void onPeerLeft(@Nullable Room room, @NonNull List<String> peersWhoLeft) {
            updateRoom(room);
        }

        @Override
        public void onPeersConnected(@Nullable Room room, @NonNull List<String> peers) {
            updateRoom(room);
        }

        @Override
        public void onPeersDisconnected(@Nullable Room room, @NonNull List<String> peers) {
            // Reports each departed participant the same way as onDisconnectedFromRoom. Here the
            // room ID is kept and the display is refreshed afterwards.
            try {
                ArrayList<Participant> p = room.getParticipants();
                if (p != null) {
                    for (int i = 0; i < p.size(); i++) {
                        Utility.logRC("Multiplayer participant:" + p.get(i).getDisplayName());
                        if (room.getParticipantStatus(p.get(i).getParticipantId()) == Participant.STATUS_LEFT) {
                            String playerInfo = p.get(i).getParticipantId() + "##" + p.get(i).getDisplayName();

                            multiListener.onPlayerDisconnected(playerInfo);
                        }
                    }

                }
            } catch (Exception e) {
            }
            updateRoom(room);
        }

        @Override
        public void onRoomAutoMatching(@Nullable Room room) {
            updateRoom(room);
        }

        @Override
        public void onRoomConnecting(@Nullable Room room) {
            updateRoom(room);
        }
    };
    /**
     * unityGameObj and unityCallback are set by setDelegate. Peer score strings go to Unity only
     * when both are non-null.
     */
    String unityGameObj = null;
    String unityCallback = null;

    // Turn-based multiplayer state

    public SkeletonTurn mTurnData; // This is the current match state we're in.
    /**
     * The match last received from the server. updateMatch and startMatch set it, the turn actions
     * read its ID and participants from it, and rematch clears it.
     */
    public TurnBasedMatch mMatch;

    /**
     * setGameplayUI sets this to true. Finish, cancel, leave and rematch clear it, and
     * onUpdateMatch recomputes it from the match's turn status.
     */
    public boolean isDoingTurn = false; // This is whether or not we're in a turn



    /**
     * Stays null until onConnected creates it, so every turn-based action must wait for sign-in.
     */
    private TurnBasedMultiplayerClient mTurnBasedMultiplayerClient = null;



    /**
     * Registered only when the activation hint carries a turn-based match. Both callbacks just
     * show a toast and leave mMatch untouched.
     */
    private TurnBasedMatchUpdateCallback mMatchUpdateCallback = new TurnBasedMatchUpdateCallback() {
        @Override
        public void onTurnBasedMatchReceived(@NonNull TurnBasedMatch turnBasedMatch) {
            Toast.makeText(context,
                    "A match was updated.",
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onTurnBasedMatchRemoved(@NonNull String matchId) {
            Toast.makeText(context,
                    "A match was removed.",
                    Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Builds the sign-in client from the games default options plus email and the games scope. The
     * email request is what lets onConnected read the account's email. Any failure is logged, and
     * the object is still created with whichever fields were set.
     */
    public GooglePlay(Context game) {
        try {
            context = game;
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                    GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                    .requestEmail()
                    .requestScopes(Games.SCOPE_GAMES)
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
            // Creating the outbox also loads the achievement and leaderboard arrays into this
            // object's fields.
            mOutbox = new AccomplishmentsOutbox(context);
            createLocationRequest();
            Utility.logEC("Select login succeeded.");
        } catch (Exception e) {
            Utility.logEC("Exception into GooglePlay( " + e.getLocalizedMessage());
        }

    }

    /**
     * Holds a pending leaderboard score, where -1 means none. Its constructor loads the outer
     * class's achievement and leaderboard arrays from resources looked up by name in the app
     * package.
     */
    class AccomplishmentsOutbox {
        int score = -1;
        int mBoredSteps = 0;

        public AccomplishmentsOutbox(Context ctx) {

            // getIdentifier returns 0 when no array resource has that name. The checks below rely
            // on this to leave the matching field null rather than fail.
            int idAchi_id = ctx.getResources().getIdentifier("achievement_id_array", "array", ctx.getPackageName());
            int idscore = ctx.getResources().getIdentifier("achievement_score_array", "array", ctx.getPackageName());
            int idAchi_name = ctx.getResources().getIdentifier("achievement_name_array", "array", ctx.getPackageName());
            int idLead_id = ctx.getResources().getIdentifier("leaderboard_id_array", "array", ctx.getPackageName());
            int idLead_name = ctx.getResources().getIdentifier("leaderboard_name_array", "array", ctx.getPackageName());

            if (idAchi_id != 0)
                achi_id = ctx.getResources().getStringArray(idAchi_id);
            if (idAchi_name != 0)
                achi_name = ctx.getResources().getStringArray(idAchi_name);
            if (idLead_id != 0)
                leaderboard_id = ctx.getResources().getStringArray(idLead_id);
            if (idLead_name != 0)
                leaderboard_name = ctx.getResources().getStringArray(idLead_name);
            if (idscore != 0) {
                achi_limit_score = ctx.getResources().getIntArray(idscore);
            }

            // The pending flags are sized to the ID array and start all false. If the ID array
            // resource is absent, achi_state stays null.
            if (achi_id != null)
                achi_state = new boolean[achi_id.length];
        }

        /**
         * Returns true only when no score is pending and no achievement flag is set. The loop
         * keeps flag true only while it was already true and the current state is false. For
         * example, score -1 with states {false, true} gives false. With no achievements, the
         * result is just score < 0.
         */
        boolean isEmpty() {
            boolean flag = score < 0;
            for (boolean state : achi_state) {
                if (flag && !state) {
                    flag = true;
                } else
                    flag = false;
            }
            return flag;
        }


        public void loadLocal(Context ctx) {

        }

        public void saveLocal(Context ctx) {

        }
    }

    // Progress dialog shown while a turn-based request is pending.
    ProgressDialog pd = null;

    /**
     * Runs on the Unity activity's UI thread with a new GameState. The snapshot's text is sent to
     * Unity's Engine object as onLoadGame. The context parameter shadows the field, and it is used
     * for the load and the toast.
     */
    public void loadGameState(final Activity context, final String snapshotName) {
        try {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gamestate = new GameState();
                    GameState.GameLoadListener listener = new GameState.GameLoadListener() {
                        @Override
                        public void onGameLoadListener(String result) {
                            Utility.logEC("************************************" + snapshotName);
                            UnityPlayer.UnitySendMessage("Engine", "onLoadGame", result);
                        }
                    };
                    // Loading needs a signed-in account. Without one, a toast is shown and Unity
                    // gets no callback.
                    if (isLogin()) {
                        gamestate.loadFromSnapshot(context, null, mSnapshotsClient, snapshotName, listener);
                    } else
                        Toast.makeText(context, "Not Connected to server", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The bytes of imageName become the snapshot data, and bitmap and dummy are passed through to
     * GameState unchanged. Unity's Engine receives onSaved "Saved" when GameState reports
     * completion.
     */
    public void saveGameState(final Activity context, final String snapshotName, final String imageName, final Bitmap bitmap, final String dummy) {
        try {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gamestate = new GameState();
                    GameState.GameSavedListener listener = new GameState.GameSavedListener() {
                        @Override
                        public void onGameSavedListener() {
                            Utility.logEC("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^" + snapshotName);
                            UnityPlayer.UnitySendMessage("Engine", "onSaved", "Saved");
                        }
                    };
                    if (isLogin()) {
                        Utility.logEC(snapshotName + "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^" + imageName);
                        gamestate.saveSnapshot(mSnapshotsClient, null, context, snapshotName, imageName.getBytes(), bitmap, dummy, listener);
                    } else
                        Toast.makeText(context, "Not Connected to server", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses only the dialog from the latest showSpinner call. It does nothing if no spinner
     * has been shown.
     */
    public void dismissSpinner() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Non-null match data means a turn has already been taken, so the match is resumed through
     * updateMatch. A fresh match goes to startMatch, which takes the first turn.
     */
    private void onInitiateMatch(TurnBasedMatch match) {
        Utility.logRC("Process Result");
        dismissSpinner();
        if (match.getData() != null) {
            Utility.logRC("game that has already started");
            updateMatch(match);
            return;
        }

        startMatch(match);
    }

    public void onQuickMatchClicked() {
        // Criteria (1, 1, 0) ask for exactly one auto-matched opponent with no exclusive role
        // mask.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);

        TurnBasedMatchConfig turnBasedMatchConfig = TurnBasedMatchConfig.builder()
                .setAutoMatchCriteria(autoMatchCriteria).build();

        showSpinner();

        mTurnBasedMultiplayerClient.createMatch(turnBasedMatchConfig)
                .addOnSuccessListener(new OnSuccessListener<TurnBasedMatch>() {
                    @Override
                    public void onSuccess(TurnBasedMatch turnBasedMatch) {
                        onInitiateMatch(turnBasedMatch);
                    }
                })
                .addOnFailureListener(createFailureListener("There was a problem creating a match!"));
    }

    public void onFinishClicked() {
        showSpinner();

        // Finishing uses mMatch, so a match must be current. isDoingTurn is cleared immediately,
        // before the server responds.
        mTurnBasedMultiplayerClient.finishMatch(mMatch.getMatchId())
                .addOnSuccessListener(new OnSuccessListener<TurnBasedMatch>() {
                    @Override
                    public void onSuccess(TurnBasedMatch match) {
                        onUpdateMatch(match);
                    }
                })
                .addOnFailureListener(createFailureListener("There was a problem finishing the match!"));

        isDoingTurn = false;
    }

    public void onCancelClicked() {
        showSpinner();

        // The match ID is returned on success and shown in a warning. Failure dismisses the
        // spinner and shows the given message.
        mTurnBasedMultiplayerClient.cancelMatch(mMatch.getMatchId())
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String matchId) {
                        onCancelMatch(matchId);
                    }
                })
                .addOnFailureListener(createFailureListener("There was a problem cancelling the match!"));

        isDoingTurn = false;
    }

    private void onCancelMatch(String matchId) {
        dismissSpinner();

        isDoingTurn = false;

        showWarning("Match", "This match (" + matchId + ") was canceled.  " +
                "All other players will have their game ended.");
    }


    public void onLeaveClicked() {
        showSpinner();
        // Leaving during one's turn needs the participant to hand the turn to.
        // getNextParticipantId chooses it, or returns null so the auto-match slot receives the
        // turn.
        String nextParticipantId = getNextParticipantId();
        mTurnBasedMultiplayerClient.leaveMatchDuringTurn(mMatch.getMatchId(), nextParticipantId)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        onLeaveMatch();
                    }
                })
                .addOnFailureListener(createFailureListener("There was a problem leaving the match!"));


    }

    private void onLeaveMatch() {
        dismissSpinner();

        isDoingTurn = false;

        showWarning("Left", "You've left this match.");
    }

    public void onCheckGamesClicked() {
        // Opens the turn-based match inbox. The chosen match comes back under RC_LOOK_AT_MATCHES.
        mTurnBasedMultiplayerClient.getInboxIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        ((Activity) context).startActivityForResult(intent, RC_LOOK_AT_MATCHES);
                    }
                })
                .addOnFailureListener(createFailureListener("Error in look at matches"));
    }

    public void onStartMatchClicked() {
        // Allows 1 to 7 opponents with auto-match enabled. The selection comes back under
        // RC_SELECT_PLAYERS_TURN.
        mTurnBasedMultiplayerClient.getSelectOpponentsIntent(1, 7, true)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        ((Activity) context).startActivityForResult(intent, RC_SELECT_PLAYERS_TURN);
                    }
                })
                .addOnFailureListener(createFailureListener("error get selected opponent"));
    }

    /**
     * Needs mTurnData to be set, so it is only reached after updateMatch or startMatch has decoded
     * a turn. For example, turnCounter 2 with data "NA" sends "2##NA" to turnBaseListener.
     */
    public void setGameplayUI() {

        isDoingTurn = true;
        String uiData = mTurnData.turnCounter + "##" + mTurnData.data;
        turnBaseListener.onStartGameUi(uiData);


    }


    public void onDoneClicked(String result) {
        Utility.logRC("onDone clicked .............. ");
        showSpinner();

        // The next participant is chosen from mMatch before the turn data changes. The result does
        // not depend on that data.
        String nextParticipantId = getNextParticipantId();
        // Create the next turn

        mTurnData.turnCounter += 1;


        mTurnData.data = result;
        Utility.logRC("Data :  " + result);

        Utility.logRC("data processing");

        // persist() runs synchronously here, before mTurnData is cleared below. The server gets
        // the incremented counter and new data, and the next holder is the chosen participant or
        // an auto-match slot.
        mTurnBasedMultiplayerClient.takeTurn(mMatch.getMatchId(),
                mTurnData.persist(), nextParticipantId).addOnSuccessListener(new OnSuccessListener<TurnBasedMatch>() {
            @Override
            public void onSuccess(TurnBasedMatch turnBasedMatch) {
                onUpdateMatch(turnBasedMatch);
            }
        }).addOnFailureListener(createFailureListener("There was a problem taking a turn!"));

        // Cleared so no stale turn remains. The next turn's state is rebuilt from match data in
        // updateMatch.
        mTurnData = null;


    }

    public void showSpinner() {
        // Shows an indeterminate dialog with an empty title and message. The reference is kept in
        // pd so dismissSpinner can close it.
        pd = ProgressDialog.show(context, "", "");
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. Its OK button only closes it. The
     * dialog is kept in mAlertDialog.
     */
    public void showWarning(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(title).setMessage(message);

        alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        mAlertDialog = alertDialogBuilder.create();

        mAlertDialog.show();
    }

    /**
     * Stores the match first so later turn actions can use it. It then reacts to the match status,
     * followed by the turn status.
     */
    public void updateMatch(TurnBasedMatch match) {
        mMatch = match;

        int status = match.getStatus();
        int turnStatus = match.getTurnStatus();
        Utility.logRC(status + " Turn status:" + turnStatus);
        // Canceled, expired and auto-matching matches stop after their warning. The match stays in
        // mMatch, and mTurnData keeps any previous value.
        switch (status) {
            case TurnBasedMatch.MATCH_STATUS_CANCELED:
                showWarning("Canceled!", "This game was canceled!");
                return;
            case TurnBasedMatch.MATCH_STATUS_EXPIRED:
                showWarning("Expired!", "This game is expired.  So sad!");

                return;
            case TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING:
                showWarning("Waiting for auto-match...",
                        "We're still waiting for an automatch partner.");

                return;
            // A completed match shows its warning and then falls through to the turn-status
            // switch. A completed match whose turn is still the player's will therefore still open
            // the game UI.
            case TurnBasedMatch.MATCH_STATUS_COMPLETE:
                if (turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE) {
                    showWarning("Complete!",
                            "This game is over; someone finished it, and so did you!  " +
                                    "There is nothing to be done.");
                    break;
                }
                showWarning("Complete!",
                        "This game is over; someone finished it!  You can only finish it now.");
                break;
        }

        // Only MY_TURN decodes the match data and opens the game UI. Any other turn status, after
        // its optional warning, clears mTurnData.
        switch (turnStatus) {
            case TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN:

                // Restore the turn data from the match
                mTurnData = SkeletonTurn.unpersist(mMatch.getData());
                setGameplayUI();

                return;
            case TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN:
                showWarning("Alas...", "It's not your turn.");
                break;
            case TurnBasedMatch.MATCH_TURN_STATUS_INVITED:
                showWarning("Good inititative!",
                        "Still waiting for invitations.\n\nBe patient!");
        }

        mTurnData = null;
    }

    /**
     * Returns true for OK and for actions deferred until the network returns. Every other code
     * shows a warning with a string resource found by name through AppStatic.getIdentifier and
     * returns false.
     */
    private boolean checkStatusCode(TurnBasedMatch match, int statusCode) {
        switch (statusCode) {
            case GamesStatusCodes.STATUS_OK:
                return true;
            case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED:
                // This is OK; the action is stored by Google Play Services and will
                // be dealt with later.
                Toast.makeText(
                        context,
                        "Stored action for later.  (Please remove this toast before release.)",
                        Toast.LENGTH_SHORT).show();
                // NOTE: This toast is for informative reasons only; please remove
                // it from your final application.
                return true;
            case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:
                showErrorMessage(match, statusCode,
                        AppStatic.getIdentifier(context,"client_reconnect_required","string"));
                break;
            case GamesStatusCodes.STATUS_INTERNAL_ERROR:
                showErrorMessage(match, statusCode, AppStatic.getIdentifier(context,"internal_error","string"));
                break;
            case GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH:
                showErrorMessage(match, statusCode,
                        AppStatic.getIdentifier(context,"match_error_inactive_match","string"));
                break;
            case GamesStatusCodes.STATUS_MATCH_ERROR_LOCALLY_MODIFIED:
                showErrorMessage(match, statusCode,
                        AppStatic.getIdentifier(context,"match_error_locally_modified","string"));
                break;
            case GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_NOT_TRUSTED_TESTER:
                showErrorMessage(match, statusCode,
                        AppStatic.getIdentifier(context,"status_multiplayer_error_not_trusted_tester","string"));
                break;
            case GamesStatusCodes.STATUS_MATCH_ERROR_ALREADY_REMATCHED:
                showErrorMessage(match, statusCode,
                        AppStatic.getIdentifier(context,"match_error_already_rematched","string"));
                break;
            case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_FAILED:
                showErrorMessage(match, statusCode,
                        AppStatic.getIdentifier(context,"network_error_operation_failed","string"));
                break;
            default:
                showErrorMessage(match, statusCode, AppStatic.getIdentifier(context,"unexpected_status","string"));

                break;
        }

        return false;
    }

    /**
     * Offers a rematch whenever the server allows one, then reopens the game UI only if the
     * returned match says it is the local player's turn.
     */
    public void onUpdateMatch(TurnBasedMatch match) {
        dismissSpinner();

        if (match.canRematch()) {
            askForRematch();
        }

        // Recomputed from the server's view, so a turn just passed to an opponent sets this back
        // to false.
        isDoingTurn = (match.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN);
        Utility.logRC("isDoing Turn:" + isDoingTurn);
        if (isDoingTurn) {
            updateMatch(match);
            return;
        }


    }


    /**
     * Picks the participant after the local one in the match's ID order. With IDs [a, b, c], a
     * local b gives c. A local c gives index 3, which equals the size, so the code returns a when
     * no auto-match slots remain, or null to leave the turn for an auto-matched player.
     */
    public String getNextParticipantId() {

        String myParticipantId = mMatch.getParticipantId(mPlayerId);

        ArrayList<String> participantIds = mMatch.getParticipantIds();

        int desiredIndex = -1;

        for (int i = 0; i < participantIds.size(); i++) {
            if (participantIds.get(i).equals(myParticipantId)) {
                desiredIndex = i + 1;
            }
        }

        if (desiredIndex < participantIds.size()) {
            return participantIds.get(desiredIndex);
        }

        if (mMatch.getAvailableAutoMatchSlots() <= 0) {
            // You've run out of automatch slots, so we start over.
            return participantIds.get(0);
        } else {
            // You have not yet fully automatched, so null will find a new
            // person to play against.
            return null;
        }
    }

    /**
     * The dialog cannot be dismissed without a choice. "Sure, rematch!" calls rematch, and "No."
     * just closes it.
     */
    public void askForRematch() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);

        alertDialogBuilder.setMessage("Do you want a rematch?");

        alertDialogBuilder.setCancelable(false).setPositiveButton(
                "Sure, rematch!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        rematch();
                    }
                });

        alertDialogBuilder.setNegativeButton("No.",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });

        alertDialogBuilder.show();
    }

    // This is the main function that gets called when players choose a match
    // from the inbox, or else create a match and want to start it.
    public void startMatch(TurnBasedMatch match) {
        // Starts the match by taking its first turn with data "NA", addressed to the local
        // participant. The returned match then reports MY_TURN, so updateMatch opens the game UI.
        mTurnData = new SkeletonTurn();
        // Some basic turn data


        mTurnData.data = "NA";
        mMatch = match;
        Utility.logRC("start a match");

        String myParticipantId = mMatch.getParticipantId(mPlayerId);
        Utility.logRC("Crurrent player:" + mPlayerId + "\n participants " + myParticipantId);
        showSpinner();

        // The local participant ID comes from mPlayerId, so this relies on getCurrentPlayer having
        // completed after sign-in.
        mTurnBasedMultiplayerClient.takeTurn(match.getMatchId(),
                mTurnData.persist(), myParticipantId)
                .addOnSuccessListener(new OnSuccessListener<TurnBasedMatch>() {
                    @Override
                    public void onSuccess(TurnBasedMatch turnBasedMatch) {
                        updateMatch(turnBasedMatch);
                    }
                })
                .addOnFailureListener(createFailureListener("There was a problem taking a turn!"));
    }

    /**
     * Shows the text of string resource stringId in a dialog titled "Warning".
     */
    public void showErrorMessage(TurnBasedMatch match, int statusCode,
                                 int stringId) {

        showWarning("Warning", context.getResources().getString(stringId));
    }

    /**
     * Receives the turn-based events raised in this class: the inviter's display name when an
     * invitation arrives, and the "counter##data" string when the local player's turn UI should
     * open.
     */
    interface TurnBaseListener {
        void onInvitationRecieved(String inviterName);

        void onStartGameUi(String data);

        void onShowWaiting();

        void onStartScreen();
    }

    public void setTurnBaseListener(TurnBaseListener listener) {
        turnBaseListener = listener;
    }

    public void setMultipartListener(MultiplayerListener listener) {
        multiListener = listener;
    }

    /**
     * Names the Unity object and method that receive the first peer score string from
     * updatePeerScoresDisplay.
     */
    public void setDelegate(String unityGameObj, String unityCallback) {
        this.unityGameObj = unityGameObj;
        this.unityCallback = unityCallback;
    }

    /**
     * The UI side of real-time play. It is told onScreenWait while a room forms,
     * onScreenStart(true) when a game starts and onScreenStart(false) to return to the start
     * screen, and onDataReset before a room is created or joined. It also gets peer score strings,
     * invitation notices, disconnect reports as "id##name" and final-score notices carrying a
     * participant ID.
     */
    interface MultiplayerListener {

        void onScreenStart(boolean isStart);

        void onScreenWait();

        void onUpdateData(String[] dataUpdate);

        void onInvitationRecieved(String inviteName);

        void onInvitationRemoved();

        void onDataReset();

        void onPlayerDisconnected(String disconnectedPlayer);

        void onFinalScoreRecieved(String data);

    }

    /**
     * resId is an index into achi_id, not a resource ID. A client is built from the last signed-in
     * account on each call, so this works even before onConnected has set mAchievementsClient.
     */
    public void unlockAchievement(int resId, String steps) {
        if (isLogin()) {
            Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                    .unlock(achi_id[resId]);
        }
    }


    /**
     * achievement_id is an index into achi_id. The achievement is advanced by steps through a
     * client built from the last signed-in account.
     */
    public void unlockIncrementalAchievement(int achievement_id, int steps) {
        if (isLogin()) {
            Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                    .increment(achi_id[achievement_id], steps);
        }

    }


    public void rematch() {
        showSpinner();

        // The rematch is requested with the current match ID. On success, the new match goes
        // through onInitiateMatch like a newly created one.
        mTurnBasedMultiplayerClient.rematch(mMatch.getMatchId())
                .addOnSuccessListener(new OnSuccessListener<TurnBasedMatch>() {
                    @Override
                    public void onSuccess(TurnBasedMatch turnBasedMatch) {
                        onInitiateMatch(turnBasedMatch);
                    }
                })
                .addOnFailureListener(createFailureListener("There was a problem starting a rematch!"));
        // mMatch is cleared right after the request is issued, once its ID has already been read.
        // onInitiateMatch sets the new match when the rematch succeeds.
        mMatch = null;

        isDoingTurn = false;
    }


    /**
     * Each turn-based call gets one of these listeners, so any failure closes the spinner and
     * shows the given message in an "Error" dialog.
     */
    private OnFailureListener createFailureListener(final String string) {
        return new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                dismissSpinner();
                showWarning("Error", string);
            }
        };
    }

    // Broadcast my score to everybody else.
    void broadcastScore(boolean finalScore, boolean broadCast, String result) {

        // Does nothing outside multiplayer mode, which startGame sets. A single-player start
        // therefore sends nothing.
        if (!mMultiplayer) {
            return;
        }

        byte[] msgBuf = null;
        try {
            msgBuf = result.getBytes("UTF-8");
        } catch (Exception e) {

            Utility.logEC("Exception :" + e.getLocalizedMessage());
        }

        // send to every other participant
        for (Participant p : mParticipants) {
            try {
                Utility.logEC("participants broadcast score :" + mParticipants.size());
                Utility.logEC("message :" + msgBuf.length + " message:" + new String(msgBuf, "UTF-8"));
            } catch (Exception e1) {
                Utility.logEC("broadcast exception :" + e1.getLocalizedMessage());
            }
            // Sends to every other joined participant. The local player and anyone not in
            // STATUS_JOINED are skipped.
            if (p.getParticipantId().equals(mMyId)) {
                continue;
            }
            if (p.getStatus() != Participant.STATUS_JOINED) {
                continue;
            }
            // Final scores always go by reliable message. A receiver treats a payload starting
            // with 'F' as final, so the sender controls that marker through result.
            if (finalScore) {
                // final score notification must be sent via reliable message
                mRealTimeMultiplayerClient.sendReliableMessage(msgBuf,
                        mRoomId, p.getParticipantId(),
                        new RealTimeMultiplayerClient.ReliableMessageSentCallback() {
                            @Override
                            public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {

                            }

                        }).addOnSuccessListener(new OnSuccessListener<Integer>() {
                    @Override
                    public void onSuccess(Integer tokenId) {

                    }
                });
            } else {
                Utility.logRC("participants boradcast unreliable score" + p.getParticipantId());
                // For non-final messages, broadCast chooses reliable delivery. Otherwise the
                // interim score goes out unreliably, and it may be lost or reordered.
                if (broadCast) {
                    mRealTimeMultiplayerClient.sendReliableMessage(msgBuf,
                            mRoomId, p.getParticipantId(),
                            new RealTimeMultiplayerClient.ReliableMessageSentCallback() {
                                @Override
                                public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {

                                }

                            }).addOnSuccessListener(new OnSuccessListener<Integer>() {
                        @Override
                        public void onSuccess(Integer tokenId) {

                        }
                    });
                } else {
                    // its an interim score notification, so we can use unreliable
                    mRealTimeMultiplayerClient.sendUnreliableMessage(msgBuf,
                            mRoomId, p.getParticipantId());
                }
            }
        }
    }



    // Accept the given invitation.
    void acceptInviteToRoom(String invId) {
        // Called from the invitation inbox result and from the activation hint. It joins the
        // invited room with the same message and status callbacks used when this device creates a
        // room.
        try {
            Utility.logRC("Accepting invitation: " + invId);
            mRoomConfig = RoomConfig.builder(mRoomUpdateCallback)
                    .setInvitationIdToAccept(invId)
                    .setOnMessageReceivedListener(mOnRealTimeMessageReceivedListener)
                    .setRoomStatusUpdateCallback(mRoomStatusUpdateCallback).build();
            if (multiListener != null) {
                Utility.logRC("*** listener onScreenWait called ");
                multiListener.onScreenWait();
            }
            keepScreenOn(context);

            Utility.logRC("*** listener onDataReset called ");
            multiListener.onDataReset();
            // Success here only logs. Room progress and errors arrive through mRoomUpdateCallback
            // and mRoomStatusUpdateCallback.
            mRealTimeMultiplayerClient.join(mRoomConfig).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Utility.logEC("Room Joined Successfully!");

                }
            });

        } catch (Exception e) {
            Utility.logRC("*** Exception : " + e.getLocalizedMessage());
        }

    }

    /**
     * Tries silent sign-in first. If it fails, signInSilently falls back to the interactive
     * intent. Nothing happens when the sign-in client was not built in the constructor.
     */
    public void signIn() {
        try {
            Utility.logEC("singIn google play :");
            mSignInClicked = true;
            if (mGoogleSignInClient != null) {
                signInSilently();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Meant to receive the activity result of the RC_SIGN_IN intent. requestCode is not checked,
     * and any result other than RESULT_OK is ignored.
     */
    public void OnSuccessfullySignIn(int resultCode, int requestCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult(ApiException.class) rethrows the sign-in failure as ApiException. That
                // exception is printed, and neither the snapshots client nor onConnected runs.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                mSnapshotsClient = Games.getSnapshotsClient(context, account);
                onConnected(account);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tries to sign in without displaying dialogs to the user.
     * <p>
     * If that fails, the interactive sign-in intent is started.
     */
    private void signInSilently() {
        Utility.logEC("signInSilently()");

        // Registering the listener with the activity scopes it to that activity's lifecycle, so
        // the result is not delivered after the activity stops.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener((Activity) context,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Utility.logEC("signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Utility.logEC("signInSilently(): failure" + task.getException());

                            // Unity is told about the failure even though the interactive sign-in
                            // screen may be launched next. A later success still sends
                            // onGoogleConnected from onConnected.
                            UnityPlayer.UnitySendMessage("Engine", "onGoogleConnectionFailed", "1");
                            if (!mResolvingConnectionFailure) {
                                Intent intent = mGoogleSignInClient.getSignInIntent();
                                ((Activity) context).startActivityForResult(intent, RC_SIGN_IN);
                            }

                        }
                    }
                });
    }


    /**
     * Marks every achievement whose name equals name as pending and returns the last matching
     * index, or -1 if none match. For example, names [x, y, x] with name x set flags 0 and 2 and
     * return 2.
     */
    public int checkForAchievements(String name) {
        int index = -1;
        for (int i = 0; i < achi_name.length; i++) {
            if (name.equals(achi_name[i])) {
                achi_state[i] = true;
                index = i;

            }
        }
        return index;

    }

    public void CallUnlockAchievement(String str, Context context) {

        try {
            int index = checkForAchievements(str);
            if (index != -1) {

                // Pushes every pending achievement, not only the one just matched. Flags left from
                // earlier calls are sent too.
                push_Plugin_Accomplishment(context);
            }
        } catch (Exception e) {
        }
    }

    public void CallUnlockIncrementalAchievements(String str, int step, Context context) {
        try {
            int index = checkForAchievements(str);
            if (index != -1) {
                // Increments every pending achievement by step, so earlier unmatched flags also
                // receive these steps.
                push_increment_Plugin_Accomplishment(step, context);
            }
        } catch (Exception e) {
        }
    }

    void push_Plugin_Accomplishment(Context ctx) {
        // When no account is signed in, the flags stay set, so a later push after sign-in still
        // sends them.
        if (!isLogin()) {
            mOutbox.saveLocal(ctx);
            return;
        }

        for (int i = 0; i < achi_state.length; ++i) {

            // Without an achievements client, the flag stays set and is retried on the next push.
            if (achi_state[i] && mAchievementsClient != null) {
                // can push now

                mAchievementsClient.unlock(achi_id[i]);
                achi_state[i] = false;
            }
        }
        mOutbox.saveLocal(ctx);
    }

    void push_increment_Plugin_Accomplishment(int add_step, Context ctx) {
        if (!isLogin()) {
            mOutbox.saveLocal(ctx);
            return;
        }
        // Each pending entry is incremented and cleared even when the client is null or the call
        // throws, so those steps are not retried.
        for (int i = 0; i < achi_state.length; ++i) {
            if (achi_state[i]) {
                try {
                    if (mAchievementsClient != null)
                        mAchievementsClient.increment(achi_id[i], add_step);
                } catch (Exception e) {
                }

                achi_state[i] = false;

            }
        }
        mOutbox.saveLocal(ctx);
    }


    //function to show achievements
    public void showAchievements() {
        try {
            // Opens the achievements screen only when signed in and onConnected has built the
            // client. Failure to get the intent is only logged.
            if (isLogin() && mAchievementsClient != null) {
                mAchievementsClient.getAchievementsIntent()
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                ((Activity) context).startActivityForResult(intent, RC_UNUSED);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Utility.logEC("failure to connect acheievements");
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Serialises each achievement as "name##incremental##current##total##unlocked##description".
     * An incremental, locked achievement at 3 of 10 steps gives "Name##1##3##10##0##Description".
     * A standard unlocked one gives "Name##0##0##0##1##Description".
     */
    public void loadAchievements(final MainPanelActivity.loadAchievementcallback callback) {
        try {
            // load(false) allows cached data instead of forcing a server refresh. The client comes
            // from the last signed-in account.
            Task<AnnotatedData<AchievementBuffer>> t = Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context)).load(false);
            t.addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
                @Override
                public void onSuccess(AnnotatedData<AchievementBuffer> achievementBufferAnnotatedData) {
                    AchievementBuffer buf = achievementBufferAnnotatedData.get();


                    int size = buf.getCount();

                    // The cached array is replaced on each successful load, so getachievements
                    // returns the newest result.
                    achievements = new String[size];
                    for (int i = 0; i < size; i++) {
                        Achievement achievement = buf.get(i);
                        StringBuilder s = new StringBuilder();
                        s.append(achievement.getName() + "##");

                        boolean isIncremental = achievement.getType() == Achievement.TYPE_INCREMENTAL;

                        if (isIncremental) {
                            s.append("1##");

                        } else {
                            s.append("0##");
                        }
                        if (isIncremental) {
                            s.append(achievement.getCurrentSteps() + "##" + achievement.getTotalSteps() + "##");

                        } else {
                            s.append("0##" + "0##");
                        }
                        if (achievement.getState() == Achievement.STATE_UNLOCKED) {
                            s.append("1");
                        } else {
                            s.append("0");
                        }
                        s.append("##" + achievement.getDescription());
                        achievements[i] = s.toString();

                    }
                    // The buffer is closed only after every entry has been copied into strings,
                    // because Achievement objects read from it are not valid once it is closed.
                    buf.close();
                    if (context != null)
                        callback.onCallback(achievements);


                }
            });

            t.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    if (context != null)
                        callback.onFailedback();
                }
            });

        } catch (Exception e) {
            Utility.logEC("Exception loadAchievements" + e.getLocalizedMessage());
        }
    }

    /**
     * Returns null until the first successful loadAchievements.
     */
    public String[] getachievements() {
        return achievements;
    }

    /**
     * id is a leaderboard ID from the services console, not a name from leaderboard_name. Nothing
     * opens when not signed in or before onConnected.
     */
    public void showLeaderboard(String id) {
        if (isLogin() && mLeaderboardsClient != null) {
            mLeaderboardsClient.getLeaderboardIntent(id)
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            ((Activity) context).startActivityForResult(intent, RC_UNUSED);
                        }
                    });
        }
    }

    /**
     * Opens the list of all leaderboards. Failure to get the intent is only logged.
     */
    public void showLeaderboard() {
        if (isLogin() && mLeaderboardsClient != null) {
            mLeaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            ((Activity) context).startActivityForResult(intent, RC_UNUSED);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Utility.logEC("failure to connect leaderboard");
                }
            });
        }


    }


    /**
     * Stores score as pending, then submits it to each leaderboard whose name equals boardname.
     * Submission needs a non-negative score, a non-null ctx and a leaderboards client.
     */
    public void submitScoreOnGBoard(int score, String boardname, Context ctx) {
        mOutbox.score = score;

        for (int i = 0; i < leaderboard_name.length; ++i) {
            if (leaderboard_name[i].equals(boardname)) {
                if (mOutbox.score >= 0 && ctx != null && mLeaderboardsClient != null) {
                    //  leaderboard updated, need to push to the server
                    mLeaderboardsClient.submitScore(leaderboard_id[i], mOutbox.score);

                    // Resetting the pending score to -1 means that, if two entries share the name,
                    // only the first one is submitted. A score that could not be submitted stays
                    // pending in the outbox.
                    mOutbox.score = -1;
                }
            }
        }

        mOutbox.saveLocal(ctx);
    }

    /**
     * Returns "participantId##displayName" for every participant, the local player included.
     * Returns null when there is no participant list or it is empty.
     */
    public String[] getRealTimeParticipants() {

        // Set the updated peer data
        String[] data = null;
        try {
            if (mParticipants != null) {
                if (mParticipants.size() > 0) {
                    data = new String[mParticipants.size()];

                    for (int i = 0; i < mParticipants.size(); i++) {

                        Participant peer = mParticipants.get(i);
                        data[i] = peer.getParticipantId() + "##" + peer.getDisplayName();

                    }
                }
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Returns false only for a known participant whose status is STATUS_LEFT. An ID not found in
     * mParticipants counts as connected.
     */
    public boolean isPariticipantsConnected(String participantId) {
        for (int i = 0; i < mParticipants.size(); i++) {
            if (mParticipants.get(i).getParticipantId().equals(participantId)) {
                return mParticipants.get(i).getStatus() != Participant.STATUS_LEFT;
            }
        }
        return true;
    }


    /**
     * Empty until getCurrentPlayer completes, then the player's display name, or "???" if that
     * call failed.
     */
    public String getPlayerName() {
        return playerDisplayName;
    }



    /**
     * The listener switches to the waiting screen before the picker opens, and
     * handleSelectPlayersResult later either builds a room or returns to the start screen.
     */
    public void inviteFriends(final Context context, int min, int max) {

        multiListener.onScreenWait();
        // The picker result comes back under RC_SELECT_PLAYERS; the turn-based opponent picker
        // uses RC_SELECT_PLAYERS_TURN.
        mRealTimeMultiplayerClient.getSelectOpponentsIntent(min, max)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {

                        ((Activity) context).startActivityForResult(intent, RC_SELECT_PLAYERS);
                    }
                }).addOnFailureListener(createFailureListener("There was a problem selecting opponents."));


    }

    /**
     * Opens the invitation inbox after switching to the waiting screen. The chosen invitation is
     * accepted in handleInvitationInboxResult.
     */
    public void seeInvitation(Context context) {
        multiListener.onScreenWait();
        mInvitationsClient.getInvitationInboxIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        ((Activity) context).startActivityForResult(intent, RC_INVITATION_INBOX);
                    }
                })
                .addOnFailureListener(createFailureListener("There was a problem getting the inbox."));

    }


    /**
     * Keeps the display awake while a room forms or a game runs. leaveRoom clears the flag through
     * stopKeepingScreenOn.
     */
    void keepScreenOn(Context ctx) {
        ((Activity) ctx).getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // Clears the flag that keeps the screen on.
    void stopKeepingScreenOn(Context ctx) {
        ((Activity) ctx).getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Cancelling the picker returns the UI to the start screen. Otherwise the room is built from
     * the chosen invitees plus any auto-match range, and it is created asynchronously.
     */
    public void handleSelectPlayersResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Utility.logRC("*** select players UI cancelled, " + response);
            if (multiListener != null) {
                Utility.logRC("*** listener onScreenStart called ");
                multiListener.onScreenStart(false);
            }
            return;
        }


        Utility.logRC("Select players UI succeeded.");

        // get the invitee list
        ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
        Utility.logRC("Invitee count: " + invitees.size());

        // get the automatch criteria
        Bundle autoMatchCriteria = null;
        // Both values default to 0 when the picker returns no auto-match range.
        int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
        // Auto-match criteria are attached only when the picker asked for them. For example, min 1
        // and max 2 invite the chosen friends and fill one or two more seats automatically.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                    minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            Utility.logRC("Automatch criteria: " + autoMatchCriteria);
        }

        // create the room
        Utility.logRC("Creating room...");

        if (autoMatchCriteria != null) {
            mRoomConfig = RoomConfig.builder(mRoomUpdateCallback)
                    .addPlayersToInvite(invitees)
                    .setOnMessageReceivedListener(mOnRealTimeMessageReceivedListener)
                    .setRoomStatusUpdateCallback(mRoomStatusUpdateCallback)
                    .setAutoMatchCriteria(autoMatchCriteria).build();


        } else {
            mRoomConfig = RoomConfig.builder(mRoomUpdateCallback)
                    .addPlayersToInvite(invitees)
                    .setOnMessageReceivedListener(mOnRealTimeMessageReceivedListener)
                    .setRoomStatusUpdateCallback(mRoomStatusUpdateCallback)
                    .build();
        }

        // Creation is asynchronous. The room ID and participants arrive later in onRoomCreated and
        // onConnectedToRoom.
        mRealTimeMultiplayerClient.create(mRoomConfig);

        if (multiListener != null) {
            Utility.logRC("*** listener onScreenWait called ");
            multiListener.onScreenWait();
        }
        keepScreenOn(context);

        if (multiListener != null) {
            Utility.logRC("*** listener onDataReset called ");
            multiListener.onDataReset();
        }

        Utility.logRC("Room created, waiting for it to be ready...");


    }

    /**
     * A cancelled inbox returns to the start screen. Otherwise the invitation from the result
     * extras is accepted through acceptInviteToRoom.
     */
    public void handleInvitationInboxResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Utility.logRC("*** invitation inbox UI cancelled, " + response);

            Utility.logRC("*** listener onScreenStart called ");
            multiListener.onScreenStart(false);
            return;
        }

        Utility.logRC("Invitation inbox UI succeeded.");
        Invitation inv = data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);

        // accept invitation
        acceptInviteToRoom(inv.getInvitationId());
    }

    /**
     * Always clears keep-screen-on. If a room ID, a config and a client all exist, it leaves the
     * room and shows the waiting screen. Otherwise it goes straight back to the start screen.
     */
    void leaveRoom() {
        try {


            stopKeepingScreenOn(context);
            if (mRoomId != null) {
                if (mRoomConfig != null) {
                    if (mRealTimeMultiplayerClient != null) {
                        // The room ID and config are cleared when the leave request completes,
                        // whether it succeeded or failed. onLeftRoom then moves the listener to
                        // the start screen.
                        mRealTimeMultiplayerClient.leave(mRoomConfig, mRoomId).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                mRoomId = null;
                                mRoomConfig = null;
                            }
                        });
                        Utility.logRC("*** listener onScreenWait called ");
                        multiListener.onScreenWait();
                    } else
                        multiListener.onScreenStart(false);
                } else
                    multiListener.onScreenStart(false);

            } else {
                multiListener.onScreenStart(false);
            }
        } catch (Exception e) {
        }
    }

    // Return to the start screen after a room error.
    void showGameError() {
        // Used when a room callback reports a non-OK status. It returns the UI to the start
        // screen, and room fields are left as they are.
        multiListener.onScreenStart(false);
    }

    // updates the screen with the scores from our peers
    void updatePeerScoresDisplay() {

        // Rebuilds the full peer list. For example, participants me, p1 and p2 (both joined) with
        // scores {p1: "40"} give ["p1##Name1##40", "p2##Name2##0"]. The list goes to
        // multiListener, and the first entry goes to the Unity delegate.
        try {
            if (mParticipants != null) {
                participantsData = new String[mParticipants.size() - 1];
                Utility.logRC(mMyId + "participants size" + mParticipants.size());
            }

            // Set the updated peer data
            if (mRoomId != null) {
                int i = 0;
                for (Participant p : mParticipants) {
                    String pid = p.getParticipantId();
                    if (pid.equals(mMyId)) {
                        continue;
                    }
                    if (p.getStatus() != Participant.STATUS_JOINED) {
                        continue;
                    }

                    String score = "0";
                    if (mParticipantScore.containsKey(pid)) {
                        score = mParticipantScore.get(pid);
                    }
                    Utility.logRC(i + "participants:" + p.getDisplayName() + "##" + score);
                    participantsData[i] = p.getParticipantId() + "##" + p.getDisplayName() + "##" + score;

                    // Always true here, because the local player was already skipped. Each written
                    // peer moves the index on by one.
                    if (!pid.equals(mMyId))
                        i++;


                }


                // update the scores on the screen
                Utility.logRC("***Ready to update");
                if (multiListener != null) {
                    Utility.logRC("*** listener onUpdate Data called ");
                    multiListener.onUpdateData(participantsData);
                    // Only the first peer's string reaches Unity. With more than one peer, the
                    // others are visible only through onUpdateData.
                    if (unityCallback != null && unityGameObj != null)
                        UnityPlayer.UnitySendMessage(unityGameObj, unityCallback, participantsData[0]);
                }
            }


        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds a fresh array holding only the sender's entry, at index 0. Only that entry is
     * forwarded to the Unity delegate, and multiListener.onUpdateData is not called on this path.
     */
    void updatePeerScoresDisplay(String senderId) {

        try {
            if (mParticipants != null) {
                participantsData = new String[mParticipants.size() - 1];
            }

            // Set the updated peer data
            if (mRoomId != null) {
                int i = 0;
                for (Participant p : mParticipants) {
                    String pid = p.getParticipantId();
                    if (pid.equals(mMyId)) {
                        continue;
                    }
                    if (p.getStatus() != Participant.STATUS_JOINED) {
                        continue;
                    }
                    // Peers other than the sender are skipped, so the rest of the new array stays
                    // null.
                    if (!pid.equals(senderId)) {
                        continue;
                    }
                    String score = "0";
                    if (mParticipantScore.containsKey(pid)) {
                        score = mParticipantScore.get(pid);
                    }
                    participantsData[i] = p.getParticipantId() + "##" + p.getDisplayName() + "##" + score;
                    if (!pid.equals(mMyId))
                        i++;

                }
                // update the scores on the screen
                Utility.logRC("***Ready to update");
                if (multiListener != null) {
                    Utility.logRC("*** listener onUpdate Data called :" + participantsData.length);

                    if (unityCallback != null && unityGameObj != null)
                        UnityPlayer.UnitySendMessage(unityGameObj, unityCallback, participantsData[0]);
                }
            }


        } catch (Exception e) {
        }
    }




    /**
     * Sets the multiplayer flag before sending info. In multiplayer mode, info is broadcast
     * unreliably to each joined peer as the first interim score, and then the listener starts the
     * game screen.
     */
    void startGame(boolean multiplayer, String info) {
        Utility.logRC("start Game");

        mMultiplayer = multiplayer;

        broadcastScore(false, false, info);
        Utility.logRC("start Game2");
        if (multiListener != null)

            multiListener.onScreenStart(true);
        else
            Utility.logRC("multilistener null");
    }

    /**
     * Takes the participant list from the room when one is given. A null room keeps the previous
     * list and still refreshes the display from it.
     */
    public void updateRoom(Room room) {
        if (room != null) {
            mParticipants = room.getParticipants();
        }
        if (mParticipants != null) {
            updatePeerScoresDisplay();
        }
    }

    /**
     * Builds a log line from the fix and hands it to displayLocation. A null location makes the
     * string building throw, and that exception is logged.
     */
    public void onLocationChanged(Location location) {
        try {
            Utility.logEC("onLocationChanged");
            String msg = "Updated Location: " +
                    Double.toString(location.getLatitude()) + "," +
                    Double.toString(location.getLongitude());
            Utility.logEC("onLocationChanged  " + msg);
            displayLocation(location);
        } catch (Exception e) {
            Utility.logEC("onLocationChanged Exception " + e.getLocalizedMessage());
        }
    }

    /**
     * Asks for high-accuracy fixes every 10 seconds, accepting them as often as every 2 seconds.
     * Any error is logged and mLocationRequest may stay null.
     */
    protected void createLocationRequest() {
        try {
            Utility.logEC("createLocationRequest");
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(10000);
            mLocationRequest.setFastestInterval(2000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } catch (Exception e) {
            Utility.logEC("createLocationRequest Exception :" + e.getLocalizedMessage());
        }
    }

    protected void startLocationUpdates() {
        try {
            Utility.logEC("startLocationUpdates");
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            LocationSettingsRequest mLocationSettingsRequest = builder.build();

            SettingsClient client = LocationServices.getSettingsClient(context);
            // The settings check is started, but its result is not awaited or read. Updates are
            // requested below in either case.
            client.checkLocationSettings(mLocationSettingsRequest);

            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

            // Only request updates when a location permission has been granted
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Requires at least one of fine or coarse location permission. Without both, it
                // returns without requesting updates or asking for permission.
                return;
            }
            // Results are delivered on the calling thread's looper. onConnected calls this from
            // the sign-in completion path.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mFusedLocationCallback, Looper.myLooper());
        } catch (Exception e) {
            Utility.logEC("startLocationUpdates exception :" + e.getLocalizedMessage());
        }
    }

    /**
     * Detaches the shared callback. Before startLocationUpdates has created the client, the null
     * dereference is caught and ignored.
     */
    protected void stopLocationUpdates() {
        try {
            mFusedLocationClient.removeLocationUpdates(mFusedLocationCallback);
        } catch (Exception e) {
        }
    }

    /**
     * Writes latitude, longitude and postal code to app preferences, then always stops updates in
     * finally, so only the first delivered fix is stored.
     */
    private void displayLocation(Location location) {
        try {

            Utility.logV("mlocation is:" + location);
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                Utility.logV("mlocation is:" + latitude + "," + longitude);


                // A coordinate that is exactly 0 is stored as "NA" instead of "0.0". For example,
                // latitude 0 with longitude 12.5 stores "NA" and "12.5".
                if (latitude != 0) {
                    AppStatic.setAppDataToPrefs(context, AppStatic.PARAM_LATI, String.valueOf(latitude));
                } else {
                    AppStatic.setAppDataToPrefs(context, AppStatic.PARAM_LATI, "NA");
                }
                if (longitude != 0) {
                    AppStatic.setAppDataToPrefs(context, AppStatic.PARAM_LONGI, String.valueOf(longitude));
                } else {
                    AppStatic.setAppDataToPrefs(context, AppStatic.PARAM_LONGI, "NA");
                }


                // An empty postal code, including one that geocoding failed to find, is stored as
                // "NA". A non-empty code is stored as is.
                String postalCode = getZipCodeFromLocation(location);
                if (postalCode != null) {
                    if (!postalCode.isEmpty()) {
                        AppStatic.setAppDataToPrefs(context, AppStatic.PARAM_ZIP, postalCode);
                    } else {
                        AppStatic.setAppDataToPrefs(context, AppStatic.PARAM_ZIP, "NA");
                    }
                }

            }

        } catch (Exception e) {

        } finally {
            try {
                stopLocationUpdates();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Asks the Geocoder for at most one address. On an IOException or no match, it returns an
     * empty Address in the default locale, whose postal code is null.
     */
    private Address getAddressFromLocation(Location location) {
        Geocoder geocoder = new Geocoder(context);
        Address address = new Address(Locale.getDefault());
        try {
            List<Address> items = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (items.size() > 0) {
                address = items.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return address;
    }


    /**
     * Turns a missing postal code into an empty string, so displayLocation never receives null
     * from here.
     */
    private String getZipCodeFromLocation(Location location) {
        String zipCode;

        Address address = getAddressFromLocation(location);

        if (address.getPostalCode() == null) {
            zipCode = "";
        } else {
            zipCode = address.getPostalCode();
        }
        return zipCode;
    }


    // Start a realtime game (vs. a turn-based game)
    public void startQuickGame(Context ctx, int variant, int oppCount) {

        // variant is passed as the minimum and oppCount as the maximum number of auto-matched
        // opponents, with no exclusive role mask.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(variant, oppCount, 0);
        mRoomConfig = RoomConfig.builder(mRoomUpdateCallback)
                .setOnMessageReceivedListener(mOnRealTimeMessageReceivedListener)
                .setRoomStatusUpdateCallback(mRoomStatusUpdateCallback)
                .setAutoMatchCriteria(autoMatchCriteria).build();

        multiListener.onScreenWait();
        keepScreenOn(ctx);
        // Scores from any earlier room are cleared before the new room is created, and the
        // listener is told to reset its data.
        resetGameVars();
        multiListener.onDataReset();
        mRealTimeMultiplayerClient.create(mRoomConfig);
    }

    /**
     * Same as the three-argument overload, but also sets the room variant to id, so only players
     * requesting the same variant are auto-matched together.
     */
    public void startQuickGame(Context ctx, int variant, int oppCount, int id) {

        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(variant, oppCount, 0);
        mRoomConfig = RoomConfig.builder(mRoomUpdateCallback)
                .setOnMessageReceivedListener(mOnRealTimeMessageReceivedListener)
                .setRoomStatusUpdateCallback(mRoomStatusUpdateCallback)
                .setVariant(id)
                .setAutoMatchCriteria(autoMatchCriteria).build();

        multiListener.onScreenWait();
        keepScreenOn(ctx);
        resetGameVars();
        multiListener.onDataReset();
        mRealTimeMultiplayerClient.create(mRoomConfig);
        Utility.logEC("startQuickGame:" + mRoomConfig.getVariant());
    }

    /**
     * Reports sign-in only from the cached last account. It does not check whether onConnected has
     * built the clients yet.
     */
    public boolean isLogin() {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
            return account != null;

    }

    /**
     * Finds the layout by the resource name "pluslayout" in the current activity and hides or
     * shows it.
     */
    public void hideGButton(boolean ishide) {
        int id_plusone = AppStatic.getIdentifier(context, "pluslayout", "id");
        plusoneLayout = ((Activity) context).findViewById(id_plusone);
        if (ishide) {
            plusoneLayout.setVisibility(View.GONE);
        } else {
            plusoneLayout.setVisibility(View.VISIBLE);
        }

    }

    public void intailizeGPlusButton(int posX, int posY, int size, String url) {
        try {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void intializeGButton(String url) {
    }

    /**
     * Runs after silent or interactive sign-in succeeds. It builds the games clients, saves
     * profile fields to preferences, starts location updates, fetches the player ID and name,
     * registers for invitations, checks the activation hint and finally tells Unity
     * "onGoogleConnected".
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Utility.logEC("onConnected(): connected to Google APIs");
        mAchievementsClient = Games.getAchievementsClient(context, googleSignInAccount);
        mLeaderboardsClient = Games.getLeaderboardsClient(context, googleSignInAccount);
        mEventsClient = Games.getEventsClient(context, googleSignInAccount);
        mPlayersClient = Games.getPlayersClient(context, googleSignInAccount);
        // Profile fields are read from the cached last account, not from the account passed in.
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(context);
        if (lastSignedInAccount != null) {
            try {
                String displayName = lastSignedInAccount.getDisplayName();
                if (displayName != null && !displayName.isEmpty()) {
                    AppStatic.setAppDataToPrefs(context, AppStatic.PARAM_NAME, displayName);
                }
            } catch (Exception e) {

            }


            try {
                String email = lastSignedInAccount.getEmail();
                // A missing email is stored as "NA". Gender, age and date of birth are always
                // written as "NA".
                if (email == null || email.isEmpty()) {
                    email = "NA";
                }
                AppStatic.setAppDataToPrefs(context, AppStatic.PARAM_EMAIL, email);
                AppStatic.setAppDataToPrefs(context, AppStatic.PARAM_GENDER, "NA");
                AppStatic.setAppDataToPrefs(context, AppStatic.PARAM_AGE, "NA");
                AppStatic.setAppDataToPrefs(context, AppStatic.PARAM_DOB, "NA");
            } catch (Exception e) {

            }
        }

        try {
            // Location updates start on every sign-in. They stop on their own after the first fix
            // is stored.
            startLocationUpdates();
        } catch (Exception e) {
        }

        try {
            if (mPlayersClient != null) {
                // The player ID and the display name are stored by separate listeners on the same
                // task, so either may arrive after the methods below have started.
                mPlayersClient.getCurrentPlayer()
                        .addOnSuccessListener(
                                new OnSuccessListener<Player>() {
                                    @Override
                                    public void onSuccess(Player player) {
                                        mPlayerId = player.getPlayerId();
                                    }
                                })
                        .addOnCompleteListener(
                                new OnCompleteListener<Player>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Player> task) {
                                        if (task.isSuccessful()) {
                                            Player player = task.getResult();
                                            playerDisplayName = player.getDisplayName();
                                        } else {
                                            playerDisplayName = "???";
                                        }
                                    }
                                });
                Utility.logEC("onConnected.............");
                Utility.logEC("ON***************************** connected");
                // The invitation callback and the multiplayer clients are set up only when the
                // players client exists, which holds once the line above succeeded.
                mInvitationsClient = Games.getInvitationsClient(context, googleSignInAccount);
                mInvitationsClient.registerInvitationCallback(mInvitationCallback);

                mTurnBasedMultiplayerClient = Games.getTurnBasedMultiplayerClient(context, googleSignInAccount);
                mRealTimeMultiplayerClient = Games.getRealTimeMultiplayerClient(context, googleSignInAccount);
                Utility.logRC("register invitation listener");
                // When the app was opened from an invitation or a turn-based match notification,
                // the hint carries it: an invitation joins its room, and a match is shown through
                // updateMatch.
                Games.getGamesClient(context, googleSignInAccount)
                        .getActivationHint()
                        .addOnSuccessListener(new OnSuccessListener<Bundle>() {
                            @Override
                            public void onSuccess(Bundle hint) {
                                if (hint != null) {
                                    Invitation inv =
                                            hint.getParcelable(Multiplayer.EXTRA_INVITATION);

                                    TurnBasedMatch match = hint.getParcelable(Multiplayer.EXTRA_TURN_BASED_MATCH);


                                    if (inv != null && inv.getInvitationId() != null) {
                                        acceptInviteToRoom(inv.getInvitationId());
                                    }

                                    if (match != null) {
                                        updateMatch(match);

                                        // The match update callback is registered only on this
                                        // path, so outside it match updates produce no toast.
                                        mTurnBasedMultiplayerClient.registerTurnBasedMatchUpdateCallback(mMatchUpdateCallback);
                                    }
                                }
                            }
                        })
                        .addOnFailureListener(createFailureListener("There was a problem getting the activation hint!"));

            }
        } catch (Exception e) {
        }

        try {
            // Rebuilt from the last signed-in account. This covers silent sign-in, where
            // OnSuccessfullySignIn never runs.
            mSnapshotsClient = Games.getSnapshotsClient(context, lastSignedInAccount);
        } catch (Exception e) {
        }
        // Sent after all setup calls have been started, though their asynchronous results such as
        // the player ID may still be pending.
        UnityPlayer.UnitySendMessage("Engine", "onGoogleConnected", "1");
    }

    /**
     * Signs out of the sign-in client only. The games clients, room and match fields built by
     * onConnected are left in place.
     */
    public void signOut() {
        mSignInClicked = false;


        try {

            if (mGoogleSignInClient != null) {
                mGoogleSignInClient.signOut().addOnCompleteListener((Activity) context,
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates a match from a caller-built config and routes it through onInitiateMatch like a
     * quick match. No spinner is shown here.
     */
    public void startGameNow(TurnBasedMatchConfig turnBasedMatchConfig) {
        mTurnBasedMultiplayerClient.createMatch(turnBasedMatchConfig).addOnSuccessListener(new OnSuccessListener<TurnBasedMatch>() {
            @Override
            public void onSuccess(TurnBasedMatch turnBasedMatch) {
                onInitiateMatch(turnBasedMatch);
            }
        }).addOnFailureListener(createFailureListener("There was a problem creating a match!"));
    }

}
