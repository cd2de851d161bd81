/*
 * Drives GooglePlay through its public calls inside a Robolectric activity against the fake
 * GamesStore. It covers sign-in, achievements, leaderboards, saved games, real-time rooms,
 * invitations and turn-based matches. setUp builds a fresh activity, registers two listeners that
 * record each callback as a string in events, and defines three achievements. Play Games results
 * are posted to the main looper, so tests drain it with idle before asserting. Screens started for
 * a result are answered by hand through the shadow activity. What reaches Unity is read from
 * UnityPlayer.messages, which is cleared first.
 */
package com.games.apps.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStore;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {

	private MainPanelActivity activity;
	private GooglePlay play;
	private GamesStore store;
	/**
	 * Listener callbacks in the order they arrive. Tests assert on its contents, and often on its
	 * last entry.
	 */
	private final List<String> events = new ArrayList<>();

	/**
	 * Each callback records its name and arguments, so an assertion such as "onUpdateData[...]"
	 * shows the exact array the plug-in passed.
	 */
	private final GooglePlay.MultiplayerListener multiplayerListener = new GooglePlay.MultiplayerListener() {
		public void onScreenStart(boolean isStart) { events.add("onScreenStart(" + isStart + ")"); }
		public void onScreenWait() { events.add("onScreenWait"); }
		public void onUpdateData(String[] dataUpdate) { events.add("onUpdateData" + Arrays.toString(dataUpdate)); }
		public void onInvitationRecieved(String inviteName) { events.add("invitation(" + inviteName + ")"); }
		public void onInvitationRemoved() { events.add("onInvitationRemoved"); }
		public void onDataReset() { events.add("onDataReset"); }
		public void onPlayerDisconnected(String player) { events.add("onPlayerDisconnected(" + player + ")"); }
		public void onFinalScoreRecieved(String data) { events.add("onFinalScoreRecieved(" + data + ")"); }
	};

	/**
	 * The two screen callbacks record nothing, so turn tests see only invitations and game starts
	 * in events.
	 */
	private final GooglePlay.TurnBaseListener turnListener = new GooglePlay.TurnBaseListener() {
		public void onInvitationRecieved(String inviterName) { events.add("turn invitation(" + inviterName + ")"); }
		public void onStartGameUi(String data) { events.add("onStartGameUi(" + data + ")"); }
		public void onShowWaiting() { }
		public void onStartScreen() { }
	};

	@Before
	public void setUp() {
		// The list is static and shared between tests. Clearing it makes indexes such as get(2)
		// count only this test's messages.
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(MainPanelActivity.class).setup().get();
		play = activity.googlePlay;
		play.setMultipartListener(multiplayerListener);
		play.setTurnBaseListener(turnListener);
		store = GamesStore.of(activity);
		store.defineAchievement("achievement_first_win", "First Win", "Win once", Achievement.TYPE_STANDARD, 0);
		// Definition order sets the indexes the tests rely on: 0 is the standard win, 1 the
		// incremental one with 10 steps, 2 the other standard one.
		store.defineAchievement("achievement_collector", "Collector", "Collect ten items", Achievement.TYPE_INCREMENTAL, 10);
		store.defineAchievement("achievement_veteran", "Veteran", "Play a hundred games", Achievement.TYPE_STANDARD, 0);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Drains the looper first, because the screen may be started from a posted callback.
	 */
	private IntentForResult nextScreen() {
		idle();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/**
	 * Always answers with RESULT_OK, then drains the looper so the result handlers run before the
	 * caller asserts.
	 */
	private void answer(IntentForResult screen, Intent data) {
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, data);
		idle();
	}

	/** Silent sign-in fails, and the sign-in screen is answered with an account. */
	private void signIn() {
		play.signIn();
		IntentForResult screen = nextScreen();
		// Checks the request code the sign-in screen was started with.
		assertEquals(9001, screen.requestCode);
		// The answer supplies the account. Once it is stored, later sign-in calls succeed without
		// a screen.
		answer(screen, new Intent().putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ann").putExtra(GoogleSignIn.EXTRA_EMAIL, "ann@example.org"));
	}

	private Achievement achievement(String id) {
		return store.achievements.get(id);
	}

	private String warning() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void signInThroughTheScreenThenSilentlyThenOut() {
		signIn();
		// Unity first hears of the failed silent attempt, then of the connection once the screen
		// answers.
		assertEquals(Arrays.asList("Engine.onGoogleConnectionFailed(1)", "Engine.onGoogleConnected(1)"), UnityPlayer.messages);
		// The display name from the sign-in answer is saved under PARAM_NAME in the app's
		// preferences.
		assertEquals("Ann", AppStatic.getAppDataFromPrefs(activity, AppStatic.PARAM_NAME));
		assertEquals("Ann", play.getPlayerName());
		assertTrue(play.isLogin());

		play.signIn();
		idle();
		// The second sign-in is silent: no screen starts, and Unity only gets a third message, the
		// connected one.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("Engine.onGoogleConnected(1)", UnityPlayer.messages.get(2));

		play.signOut();
		assertFalse(play.isLogin());
	}

	@Test
	public void achievementsUnlockByNameAndByIndex() {
		signIn();
		// Names are achievement titles. Incremental steps add up: 3 by name plus 2 by index give 5
		// of 10.
		play.CallUnlockAchievement("First Win", activity);
		play.CallUnlockIncrementalAchievements("Collector", 3, activity);
		// Index 2 is the third achievement defined in setUp.
		play.unlockAchievement(2, "1");
		play.unlockIncrementalAchievement(1, 2);
		assertEquals(Achievement.STATE_UNLOCKED, achievement("achievement_first_win").getState());
		assertEquals(5, achievement("achievement_collector").getCurrentSteps());
		assertEquals(Achievement.STATE_UNLOCKED, achievement("achievement_veteran").getState());
	}

	@Test
	public void achievementFlagsWaitForSignInAndUnknownNamesUnlockNothing() {
		// Before sign-in the unlock is not applied, and the achievement stays revealed.
		play.CallUnlockAchievement("First Win", activity);
		assertEquals(Achievement.STATE_REVEALED, achievement("achievement_first_win").getState());
		signIn();
		play.CallUnlockAchievement("No Such Thing", activity);
		// An unknown title unlocks nothing, and the earlier pending unlock is not applied on its
		// own either.
		assertEquals(Achievement.STATE_REVEALED, achievement("achievement_first_win").getState());
		play.CallUnlockAchievement("Veteran", activity);
		// The next unlock by a known title also applies the earlier pending one, so both are now
		// unlocked.
		assertEquals(Achievement.STATE_UNLOCKED, achievement("achievement_first_win").getState());
		assertEquals(Achievement.STATE_UNLOCKED, achievement("achievement_veteran").getState());
	}

	@Test
	public void achievementAndLeaderboardScreensStartForResult() {
		signIn();
		play.showAchievements();
		// All three screens are started with the same request code.
		assertEquals(5001, nextScreen().requestCode);
		play.showLeaderboard();
		assertEquals(5001, nextScreen().requestCode);
		play.showLeaderboard("leaderboard_weekly");
		assertEquals(5001, nextScreen().requestCode);
	}

	@Test
	public void loadedAchievementsReachTheCallbackInTheirFormat() {
		signIn();
		play.CallUnlockAchievement("First Win", activity);
		play.CallUnlockIncrementalAchievements("Collector", 3, activity);
		final List<String> loaded = new ArrayList<>();
		play.loadAchievements(new MainPanelActivity.loadAchievementcallback() {
			public void onCallback(String[] achievements) { loaded.addAll(Arrays.asList(achievements)); }
			public void onFailedback() { loaded.add("failed"); }
		});
		idle();
		// Each loaded achievement is one string of six "##"-separated fields: title, 1 if
		// incremental else 0, current steps, total steps, 1 if unlocked else 0, then description.
		// For example, the incremental one after 3 steps reads 1, 3, 10, 0.
		assertEquals(Arrays.asList("First Win##0##0##0##1##Win once", "Collector##1##3##10##0##Collect ten items",
				"Veteran##0##0##0##0##Play a hundred games"), loaded);
		// getachievements returns the same list the callback received, so it stays readable after
		// loading.
		assertEquals(loaded, Arrays.asList(play.getachievements()));
	}

	@Test
	public void scoreGoesToTheBoardOfThatName() {
		signIn();
		play.submitScoreOnGBoard(120, "Weekly", activity);
		// The board key follows the name: "Weekly" leads to leaderboard_weekly, and the high-score
		// board stays untouched.
		assertEquals(Long.valueOf(120), store.scores.get("leaderboard_weekly"));
		assertNull(store.scores.get("leaderboard_high_score"));
	}

	@Test
	public void aSubmittedScoreIsNotSentToASecondBoardOfTheSameName() {
		signIn();
		// Replaces the plug-in's private list of board names so that two entries share one name.
		ReflectionHelpers.setField(play, "leaderboard_name", new String[] { "Weekly", "Weekly" });
		play.submitScoreOnGBoard(7, "Weekly", activity);
		// The score reaches leaderboard_high_score only, and leaderboard_weekly stays empty
		// although the second entry also reads "Weekly".
		assertEquals(Long.valueOf(7), store.scores.get("leaderboard_high_score"));
		assertNull(store.scores.get("leaderboard_weekly"));
	}

	@Test
	public void savedGameLoadsBack() {
		signIn();
		play.saveGameState(activity, "slot1", "level 3", null, "Level three");
		idle();
		play.loadGameState(activity, "slot1");
		idle();
		// The two sign-in messages hold indexes 0 and 1, so the save and load reports sit at
		// indexes 2 and 3.
		assertEquals(Arrays.asList("Engine.onSaved(Saved)", "Engine.onLoadGame(level 3)"), UnityPlayer.messages.subList(2, 4));
	}

	/** Signs in, starts a quick game and lets Bob join it; returns the room. */
	private Room quickGameWithBob() {
		signIn();
		// Sets the object and method that peer scores are sent to in Unity, as
		// "Scores.onPeerScore(...)".
		play.setDelegate("Scores", "onPeerScore");
		play.startQuickGame(activity, 1, 1);
		idle();
		// Exactly one room exists after the quick game starts, so the first value is that room.
		Room room = store.rooms.values().iterator().next();
		// A second participant is added as joined. Then the status callback the plug-in registered
		// in the room's config is fired, as the service would fire it.
		room.getParticipants().add(new Participant("p_2", "player:bob", "Bob", Participant.STATUS_JOINED));
		config(room).getRoomStatusUpdateCallback().onConnectedToRoom(room);
		return room;
	}

	private RoomConfig config(Room room) {
		return store.roomConfigs.get(room.getRoomId());
	}

	private void receive(Room room, String from, String text) {
		config(room).getOnMessageReceivedListener().onRealTimeMessageReceived(new RealTimeMessage(from, text.getBytes()));
	}

	private String sent(int index) {
		GamesStore.Message m = store.messages.get(index);
		// Formats a sent message as recipient, payload and reliability, for example
		// "p_2:go:unreliable".
		return m.recipientParticipantId() + ":" + new String(m.data()) + (m.reliable() ? ":reliable" : ":unreliable");
	}

	@Test
	public void quickGameExchangesScoresUntilThePeerLeaves() {
		Room room = quickGameWithBob();
		assertTrue(UnityPlayer.messages.contains("Engine.onGameStart(2)"));
		// Each participant is listed as "id##name", including the signed-in player p_1.
		assertArrayEquals(new String[] { "p_1##Ann", "p_2##Bob" }, play.getRealTimeParticipants());

		play.startGame(true, "go");
		play.broadcastScore(false, false, "10");
		// Only the peer p_2 receives, and the player's own id is skipped. Both sends are
		// unreliable because neither flag was set.
		assertEquals(Arrays.asList("p_2:go:unreliable", "p_2:10:unreliable"), Arrays.asList(sent(0), sent(1)));
		assertTrue(events.contains("onScreenStart(true)"));

		receive(room, "p_2", "25");
		// A plain score from a peer reaches Unity as id##name##score.
		assertEquals("Scores.onPeerScore(p_2##Bob##25)", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
		// A payload that starts with F marks the final score. It is stored whole, F included.
		receive(room, "p_2", "F30");
		assertTrue(events.contains("onFinalScoreRecieved(p_2)"));
		assertEquals("F30", play.mParticipantScore.get("p_2"));

		assertTrue(play.isPariticipantsConnected("p_2"));
		// The status is set to left before onPeersDisconnected fires, so isPariticipantsConnected
		// reads the new status.
		room.getParticipants().get(1).setStatus(Participant.STATUS_LEFT);
		config(room).getRoomStatusUpdateCallback().onPeersDisconnected(room, Collections.singletonList("p_2"));
		assertTrue(events.contains("onPlayerDisconnected(p_2##Bob)"));
		assertFalse(play.isPariticipantsConnected("p_2"));

		play.leaveRoom();
		idle();
		// Leaving the room sends the listener back to the start screen as its last event.
		assertEquals("onScreenStart(false)", events.get(events.size() - 1));
	}

	@Test
	public void peerDisplayLeavesSlotsOfAbsentPeersEmptyAndSendsTheFirstPeer() {
		Room room = quickGameWithBob();
		room.getParticipants().add(new Participant("p_3", "player:cy", "Cy", Participant.STATUS_LEFT));
		room.getParticipants().add(new Participant("p_4", "player:di", "Di", Participant.STATUS_JOINED));
		receive(room, "p_4", "18");
		// Participants are now p_1 (the player), p_2 joined, p_3 left and p_4 joined with score 18
		// received.
		play.updateRoom(room);
		// The three peers give three slots. Joined peers fill them in order with their score, 0
		// when none was received, so p_3, who left, leaves the last slot null. Unity gets only the
		// first peer.
		assertEquals("onUpdateData[p_2##Bob##0, p_4##Di##18, null]", events.get(events.size() - 1));
		assertEquals("Scores.onPeerScore(p_2##Bob##0)", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
	}

	@Test
	public void emptyAndOneBytePayloadsAreNotStoredAndFPayloadsAreFinal() {
		Room room = quickGameWithBob();
		// An empty payload and a one-character one are neither stored nor treated as final.
		receive(room, "p_2", "");
		receive(room, "p_2", "5");
		assertNull(play.mParticipantScore.get("p_2"));
		assertFalse(events.contains("onFinalScoreRecieved(p_2)"));
		// A lone "F" still counts as a final score.
		receive(room, "p_2", "F");
		assertTrue(events.contains("onFinalScoreRecieved(p_2)"));
	}

	@Test
	public void broadcastChoosesReliabilityAndSkipsMeAndPeersNotJoined() {
		Room room = quickGameWithBob();
		room.getParticipants().add(new Participant("p_3", "player:cy", "Cy", Participant.STATUS_INVITED));
		// Before startGame, a broadcast sends nothing at all.
		play.broadcastScore(false, false, "1");
		assertTrue(store.messages.isEmpty());
		play.startGame(true, "go");
		// Either flag makes a send reliable. p_3, who is only invited, receives none of these.
		play.broadcastScore(true, false, "F9");
		play.broadcastScore(false, true, "all");
		assertEquals(Arrays.asList("p_2:go:unreliable", "p_2:F9:reliable", "p_2:all:reliable"),
				Arrays.asList(sent(0), sent(1), sent(2)));
	}

	@Test
	public void invitationsCreateAndJoinRooms() {
		signIn();
		// Opens the player picker for a real-time game with one to three others.
		play.inviteFriends(activity, 1, 3);
		IntentForResult picker = nextScreen();
		assertEquals(10000, picker.requestCode);
		// The answer picks one player and asks for exactly one auto-matched player.
		answer(picker, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(Arrays.asList("player:bob")))
				.putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 1).putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 1));
		Room created = store.rooms.values().iterator().next();
		// The created room lists the picked player as invited. The plug-in's own message listener
		// is registered in its config, and its room id is kept.
		assertEquals(Participant.STATUS_INVITED, created.getParticipantStatus("p_2"));
		assertSame(play.mOnRealTimeMessageReceivedListener, config(created).getOnMessageReceivedListener());
		assertEquals(created.getRoomId(), play.mRoomId);

		Invitation invitation = new Invitation("inv-1", new Participant("p_9", "player:carl", "Carl", Participant.STATUS_JOINED));
		store.deliverInvitation(invitation);
		// A delivered invitation reaches both listeners: the turn listener gets the inviter's
		// name, the multiplayer listener the invitation id.
		assertTrue(events.containsAll(Arrays.asList("turn invitation(Carl)", "invitation(inv-1)")));
		play.seeInvitation(activity);
		IntentForResult inbox = nextScreen();
		assertEquals(10001, inbox.requestCode);
		// Accepting from the inbox joins that room, and Unity is told the game starts.
		answer(inbox, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
		assertEquals("Engine.onGameStart(2)", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));

		store.deliverInvitation(new Invitation("inv-2", invitation.getInviter()));
		// Withdrawing an invitation notifies the multiplayer listener.
		store.removeInvitation("inv-2");
		assertTrue(events.contains("onInvitationRemoved"));
	}

	@Test
	public void cancelledPickersReturnToTheStartScreen() {
		signIn();
		// Cancelled answers come with null data, which the handlers must not read.
		activity.onActivityResult(GooglePlay.RC_SELECT_PLAYERS, Activity.RESULT_CANCELED, null);
		activity.onActivityResult(GooglePlay.RC_INVITATION_INBOX, Activity.RESULT_CANCELED, null);
		activity.onActivityResult(GooglePlay.RC_LOOK_AT_MATCHES, Activity.RESULT_CANCELED, null);
		activity.onActivityResult(GooglePlay.RC_SELECT_PLAYERS_TURN, Activity.RESULT_CANCELED, null);
		// Two of the four cancellations send the listener back to the start screen, and none
		// creates a room or a match.
		assertEquals(Arrays.asList("onScreenStart(false)", "onScreenStart(false)"), events);
		assertTrue(store.rooms.isEmpty() && store.matches.isEmpty());
	}

	private SkeletonTurn turnOf(String matchId) {
		// Decodes the turn state stored in the fake match.
		return SkeletonTurn.unpersist(store.matches.get(matchId).getData());
	}

	@Test
	public void turnBasedMatchIsPlayedFromQuickMatchAndPicker() {
		signIn();
		play.onQuickMatchClicked();
		idle();
		// A new quick match opens the game UI with "counter##data": counter 0 and data NA.
		assertEquals("onStartGameUi(0##NA)", events.get(0));
		String quick = play.mMatch.getMatchId();

		// Taking a turn raises the counter to 1 and stores the given data. With no opponent yet,
		// the match stays auto-matching and isDoingTurn is cleared.
		play.onDoneClicked("won");
		idle();
		assertEquals(1, turnOf(quick).turnCounter);
		assertEquals("won", turnOf(quick).data);
		assertEquals(TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING, store.matches.get(quick).getStatus());
		assertFalse(play.isDoingTurn);

		play.onStartMatchClicked();
		IntentForResult picker = nextScreen();
		assertEquals(GooglePlay.RC_SELECT_PLAYERS_TURN, picker.requestCode);
		// The picker is answered without auto-match extras, so min and max read 0. No criteria are
		// built, and only the invited player joins. No real-time room is created.
		answer(picker, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(Arrays.asList("player:bob"))));
		assertEquals("onStartGameUi(0##NA)", events.get(1));
		assertTrue(store.rooms.isEmpty());

		play.onCheckGamesClicked();
		IntentForResult inbox = nextScreen();
		assertEquals(GooglePlay.RC_LOOK_AT_MATCHES, inbox.requestCode);
		answer(inbox, new Intent().putExtra(Multiplayer.EXTRA_TURN_BASED_MATCH, store.matches.get(quick)));
		// Opening a match that is still auto-matching shows a waiting warning instead of the game.
		assertEquals("Waiting for auto-match...", warning());

		// Finishing completes the current match and offers a rematch dialog. A rematch then opens
		// the game UI again.
		play.onFinishClicked();
		idle();
		assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, store.matches.get(play.mMatch.getMatchId()).getStatus());
		assertEquals("Do you want a rematch?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		play.rematch();
		idle();
		assertEquals("onStartGameUi(0##NA)", events.get(2));

		// Leaving and then cancelling each show a titled warning, and cancelling marks the match
		// canceled.
		play.onLeaveClicked();
		idle();
		assertEquals("Left", warning());
		play.onCancelClicked();
		idle();
		assertEquals(TurnBasedMatch.MATCH_STATUS_CANCELED, store.matches.get(play.mMatch.getMatchId()).getStatus());
		assertEquals("Match", warning());
	}

	@Test
	public void aFailedTurnClosesTheSpinnerAndWarns() {
		signIn();
		play.onQuickMatchClicked();
		idle();
		// Emptying the store makes the pending turn update fail.
		store.matches.clear();
		play.onDoneClicked("won");
		idle();
		// The progress dialog is also dismissed on failure, and a warning is shown instead.
		assertFalse(play.pd.isShowing());
		assertEquals("There was a problem taking a turn!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private TurnBasedMatch match(int status, int turnStatus, int slots, String... participantIds) {
		ArrayList<Participant> participants = new ArrayList<>();
		for (String id : participantIds) {
			// "me" gets the player id the store gives the signed-in account. Every other id
			// becomes "player:" plus the id.
			participants.add(new Participant(id, id.equals("me") ? "player:ann@example.org" : "player:" + id, id, Participant.STATUS_JOINED));
		}
		SkeletonTurn turn = new SkeletonTurn();
		// Counter 4 and data "x" let the status tests recognise this state as "4##x".
		turn.turnCounter = 4;
		turn.data = "x";
		// The last argument is the number of open auto-match slots.
		return new TurnBasedMatch("m", status, turnStatus, turn.persist(), participants, slots);
	}

	@Test
	public void nextParticipantWrapsOrWaitsForAutoMatch() {
		signIn();
		play.mMatch = match(TurnBasedMatch.MATCH_STATUS_ACTIVE, TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, 0, "a", "me", "b");
		// The turn passes to the next id after "me": a, me, b gives b. With a, me it wraps around
		// to a. With one open auto-match slot it gives null, so the turn waits for auto-match.
		assertEquals("b", play.getNextParticipantId());
		play.mMatch = match(TurnBasedMatch.MATCH_STATUS_ACTIVE, TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, 0, "a", "me");
		assertEquals("a", play.getNextParticipantId());
		play.mMatch = match(TurnBasedMatch.MATCH_STATUS_ACTIVE, TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, 1, "a", "me");
		assertNull(play.getNextParticipantId());
	}

	@Test
	public void updateMatchWarnsOrOpensTheGameByStatus() {
		// Canceled, expired and their-turn matches only warn. They leave mTurnData null and call
		// no listener.
		play.updateMatch(match(TurnBasedMatch.MATCH_STATUS_CANCELED, TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, 0));
		assertEquals("Canceled!", warning());
		play.updateMatch(match(TurnBasedMatch.MATCH_STATUS_EXPIRED, TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, 0));
		assertEquals("Expired!", warning());
		play.updateMatch(match(TurnBasedMatch.MATCH_STATUS_ACTIVE, TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN, 0));
		assertEquals("Alas...", warning());
		assertNull(play.mTurnData);
		assertTrue(events.isEmpty());
		play.updateMatch(match(TurnBasedMatch.MATCH_STATUS_COMPLETE, TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, 0));
		assertEquals("Complete!", warning());
		// A complete match on the player's turn warns and still opens the game UI with its stored
		// turn, setting isDoingTurn.
		assertEquals(Arrays.asList("onStartGameUi(4##x)"), events);
		assertTrue(play.isDoingTurn);
	}

	@Test
	public void skeletonTurnSurvivesItsBytesAndBadBytesGiveANewTurn() {
		SkeletonTurn turn = new SkeletonTurn();
		turn.turnCounter = 3;
		// The "##" separator and a non-ASCII letter survive, because the state travels as JSON in
		// UTF-8.
		turn.data = "ü##7";
		SkeletonTurn back = SkeletonTurn.unpersist(turn.persist());
		assertEquals(3, back.turnCounter);
		assertEquals("ü##7", back.data);
		// Unreadable bytes and null both give a fresh turn with counter 0.
		assertEquals(0, SkeletonTurn.unpersist("not json".getBytes()).turnCounter);
		assertEquals(0, SkeletonTurn.unpersist(null).turnCounter);
	}

	@Test
	public void aLocationFixAfterSignInFillsLatitudeLongitudeAndZip() {
		// The device's geocoder knows no address here, so the zip is stored as "NA".
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(-34.6);
		location.setLongitude(-58.38);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		signIn();
		// Coordinates are stored as the string form of their double values.
		assertEquals("-34.6", AppStatic.getAppDataFromPrefs(activity, AppStatic.PARAM_LATI));
		assertEquals("-58.38", AppStatic.getAppDataFromPrefs(activity, AppStatic.PARAM_LONGI));
		assertEquals("NA", AppStatic.getAppDataFromPrefs(activity, AppStatic.PARAM_ZIP));
	}
}
