/*
 * Hosts the Unity player and wires the plug-in to it. onCreate builds the GooglePlay and
 * PhotoSelect helpers that the scripts call, runs the splash, and overlays an extra layout looked
 * up by name. Screens the helpers start for a result come back through onActivityResult, which
 * routes each request code to its handler. A gallery answer is first turned into a file path.
 */
package com.games.apps.main;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher activity. Unity's scripts reach the plug-in through the public fields below and
 * hand in the listeners; screen results come back here and go to their handlers.
 */
public class MainPanelActivity extends UnityPlayerActivity {

	/**
	 * Public so that Unity's scripts can reach the helpers. They stay null until onCreate has run.
	 */
	public GooglePlay googlePlay;
	public PhotoSelect photoSelect;

	/**
	 * Callback for loading achievements: either the formatted list or a failure.
	 */
	interface loadAchievementcallback {
		void onCallback(String[] achievements);

		void onFailedback();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		googlePlay = new GooglePlay(this);
		photoSelect = new PhotoSelect();
		new Splash().onCreate(this);
		// The layout is looked up by name at runtime. If the app has no "plus_layout", the id is 0
		// and inflate throws Resources.NotFoundException.
		View plusLayout = getLayoutInflater().inflate(AppStatic.getIdentifier(this, "plus_layout", "layout"), null);
		// Added on top of the Unity content view rather than replacing it, and sized to its
		// content.
		addContentView(plusLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GooglePlay.RC_SIGN_IN) {
			// Every sign-in result, cancelled ones included, goes to GooglePlay. Note the argument
			// order: result code first, then request code.
			googlePlay.OnSuccessfullySignIn(resultCode, requestCode, data);
		} else if (requestCode == GooglePlay.RC_SELECT_PLAYERS) {
			googlePlay.handleSelectPlayersResult(resultCode, data);
		} else if (requestCode == GooglePlay.RC_INVITATION_INBOX) {
			googlePlay.handleInvitationInboxResult(resultCode, data);
		} else if (requestCode == GooglePlay.RC_LOOK_AT_MATCHES) {
			// Only an OK result carries a match extra. Any other result does nothing in this
			// branch.
			if (resultCode == RESULT_OK) {
				TurnBasedMatch match = data.getParcelableExtra(Multiplayer.EXTRA_TURN_BASED_MATCH);
				googlePlay.updateMatch(match);
			}
		} else if (requestCode == GooglePlay.RC_SELECT_PLAYERS_TURN) {
			if (resultCode == RESULT_OK) {
				int min = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
				int max = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
				// Criteria are built only when the picker asked for automatic players. For
				// example, min 1 and max 1 give criteria for one auto-matched player, while 0 and
				// 0 give null, so only the invited players form the match.
				Bundle autoMatchCriteria = (min > 0 || max > 0) ? RoomConfig.createAutoMatchCriteria(min, max, 0) : null;
				googlePlay.startGameNow(TurnBasedMatchConfig.builder()
						.addInvitedPlayers(data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS))
						.setAutoMatchCriteria(autoMatchCriteria).build());
			}
		} else if (requestCode == photoSelect.PHOTO_URL) {
			// A photo result carries no path here, so grabImage gets null and true. A gallery pick
			// instead gets its resolved path and false.
			photoSelect.grabImage(this, (String) null, true);
		} else if (requestCode == photoSelect.RESULT_LOAD) {
			photoSelect.grabImage(this, getGalleryPath(data), false);
		}
	}

	/**
	 * The picked image's file path: a content Uri through MediaStore's DATA column, a file Uri as
	 * it is; null when there is no answer.
	 */
	private String getGalleryPath(Intent data) {
		// A cancelled or empty answer yields null, which grabImage then receives.
		if (data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Any scheme other than "file" is resolved by asking the content resolver for the DATA
		// column of the Uri.
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
		} finally {
			// Closed in finally, so the cursor is also released when getColumnIndexOrThrow throws.
			cursor.close();
		}
	}
}
