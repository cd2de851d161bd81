/*
 * Saves and loads one piece of game text in a Play Games snapshot by chaining asynchronous tasks.
 * Each call first opens the snapshot by name, then reads or writes its contents. A save also
 * commits the contents together with a description and cover image, and reports back only after
 * that commit succeeds. Results reach the caller only through the two listener interfaces. A
 * caller waiting on a listener therefore gets no callback when any step fails.
 */
package com.games.apps.main;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Loads and saves the game's text in a Play Games snapshot (saved game). Each call opens the named
 * snapshot, creating it when missing. Listeners are called once the snapshot service answers; on a
 * failure they are not called and it is logged.
 */
public class GameState {

	public interface GameLoadListener {
		void onGameLoadListener(String result);
	}

	public interface GameSavedListener {
		void onGameSavedListener();
	}

	public void loadFromSnapshot(Activity activity, SnapshotMetadata metadata, SnapshotsClient client,
			String name, final GameLoadListener listener) {
		open(client, name).addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
			@Override
			public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> result) {
				try {
					// readFully can throw IOException, which is caught here, so on a read error
					// the listener is not called. The bytes are decoded as UTF-8, so text
					// round-trips only when the save side passed UTF-8 bytes.
					byte[] bytes = result.getData().getSnapshotContents().readFully();
					listener.onGameLoadListener(new String(bytes, StandardCharsets.UTF_8));
				} catch (IOException e) {
					Utility.logEC("loadFromSnapshot: " + e.getLocalizedMessage());
				}
			}
		}).addOnFailureListener(logFailure("loadFromSnapshot"));
	}

	public void saveSnapshot(final SnapshotsClient client, SnapshotMetadata metadata, Activity activity,
			String name, final byte[] data, final Bitmap cover, final String description,
			final GameSavedListener listener) {
		open(client, name).addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
			@Override
			public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> result) {
				Snapshot snapshot = result.getData();
				// Nothing is stored on the server until commitAndClose succeeds. Writing alone
				// only changes the open copy.
				snapshot.getSnapshotContents().writeBytes(data);
				SnapshotMetadataChange change = new SnapshotMetadataChange.Builder()
						.setDescription(description)
						.setCoverImage(cover)
						.build();
				// commitAndClose writes and closes the snapshot in one task. The listener fires
				// only on its success, so a failed commit is logged under "saveSnapshot commit"
				// and the caller hears nothing.
				client.commitAndClose(snapshot, change).addOnSuccessListener(new OnSuccessListener<SnapshotMetadata>() {
					@Override
					public void onSuccess(SnapshotMetadata saved) {
						listener.onGameSavedListener();
					}
				}).addOnFailureListener(logFailure("saveSnapshot commit"));
			}
		}).addOnFailureListener(logFailure("saveSnapshot"));
	}

	private Task<SnapshotsClient.DataOrConflict<Snapshot>> open(SnapshotsClient client, String name) {
		// true creates the snapshot when the name is new. On a conflict, the copy modified most
		// recently wins.
		return client.open(name, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED);
	}

	/**
	 * One factory for every failure handler, so each log line names the step that failed, for
	 * example "saveSnapshot failed: ...".
	 */
	private OnFailureListener logFailure(final String what) {
		return new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Utility.logEC(what + " failed: " + e.getLocalizedMessage());
			}
		};
	}
}
