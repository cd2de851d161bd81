/*
 * Walks the plug-in through one session the way a Unity game would, printing what it sees instead
 * of asserting. The activity is built and set up first so that its GooglePlay instance exists. A
 * fake Play Games store is then given one achievement, and the sign-in screen is answered by hand.
 * After each asynchronous step the main looper is drained, so callbacks run before the next step
 * reads state. The messages the plug-in sent to Unity are printed at the end.
 */
package com.games.apps.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.GamesStore;
import com.google.android.gms.games.achievement.Achievement;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;

/**
 * Plays the Unity game's part: launches the plug-in's activity, signs in through the sign-in screen,
 * unlocks an achievement, submits a score, loads the achievements through a listener, saves a game and
 * loads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

	/**
	 * Runs every task queued on the main looper. Play Games results are posted there, so without
	 * this call their effects would not be visible yet.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playTheGame() {
		MainPanelActivity activity = Robolectric.buildActivity(MainPanelActivity.class).setup().get();
		GooglePlay play = activity.googlePlay;
		// The game's console on the Play Games server: the achievement the game unlocks.
		GamesStore.of(activity).defineAchievement("achievement_first_win", "First Win", "Win once", Achievement.TYPE_STANDARD, 0);

		play.signIn();
		idle();
		// The sign-in screen is started for a result from a posted callback, so the looper has to
		// be idled before this read or it finds nothing.
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		System.out.println("sign-in screen opened: " + screen.intent.getAction());
		// Answers the screen with an account's display name and email, as the real sign-in screen
		// would.
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
				new Intent().putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ann").putExtra(GoogleSignIn.EXTRA_EMAIL, "ann@example.org"));
		idle();
		System.out.println("signed in as " + play.getPlayerName());

		// The achievement is passed by the title defined above, not by its id.
		play.CallUnlockAchievement("First Win", activity);
		play.submitScoreOnGBoard(1200, "High Score", activity);
		// The board is chosen from the name given, so this key is where the score lands.
		System.out.println("best score on the server: " + GamesStore.of(activity).scores.get("leaderboard_high_score"));
		play.loadAchievements(new MainPanelActivity.loadAchievementcallback() {
			public void onCallback(String[] achievements) { System.out.println("achievements: " + Arrays.toString(achievements)); }
			public void onFailedback() { System.out.println("achievements failed to load"); }
		});
		idle();

		// Saves and then loads the same slot, with the looper drained in between so the load sees
		// the committed snapshot.
		play.saveGameState(activity, "slot1", "level 3, 1200 points", null, "Level three");
		idle();
		play.loadGameState(activity, "slot1");
		idle();

		System.out.println("Unity received:");
		for (String message : UnityPlayer.messages) {
			System.out.println("  " + message);
		}
	}
}
