/*
 * Robolectric tests for MainPanelActivity: hiding and showing the plus layout, the photo chooser's
 * gallery and camera paths through to a saved PNG, the error for a cancelled gallery pick, and the
 * bitmap sample-size helper. Each test gets a fresh activity from setUp. choose() opens the
 * chooser with a "saved" folder under the temporary root and the shared photoListener. That
 * listener appends every callback to photos as "saved <path>" or "error <message>", so the
 * assertions read that list after receiveResult hands the activity its answer.
 */
package com.games.apps.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainPanelActivityTest {

	/**
	 * Each test gets its own root, deleted afterwards, so picked images and saved files never
	 * carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MainPanelActivity activity;
	/**
	 * Callbacks in arrival order; assertSavedPng expects exactly one entry.
	 */
	private final List<String> photos = new ArrayList<>();
	private final PhotoSelect.PhotoListener photoListener = new PhotoSelect.PhotoListener() {
		@Override
		public void onPhotoSuccessfullyGet(String path) {
			photos.add("saved " + path);
		}

		@Override
		public void onPhotoError(String error) {
			photos.add("error " + error);
		}
	};

	@Before
	public void setUp() {
		// setup() runs the activity through create, start and resume, so its views exist before
		// findViewById.
		activity = Robolectric.buildActivity(MainPanelActivity.class).setup().get();
	}

	private File png(File file) throws Exception {
		// A real 40x30 PNG, so the activity decodes actual image data.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** Opens the chooser and presses one of its buttons; returns the screen that was started. */
	private Intent choose(int button) {
		activity.photoSelect.photoSelect(activity, folder.getRoot() + "/saved", photoListener);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		// Runs the work that the click posted to the main looper; otherwise no screen has been
		// started yet.
		shadowOf(Looper.getMainLooper()).idle();
		// This intent is later passed back to receiveResult, so the answer matches the request the
		// activity made.
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	private void assertSavedPng() {
		assertEquals(1, photos.size());
		String path = photos.get(0).substring("saved ".length());
		assertTrue(path.startsWith(folder.getRoot() + "/saved/"));
		assertTrue(new File(path).exists());
	}

	@Test
	public void hideGButtonHidesAndShowsThePlusLayout() {
		View plus = activity.findViewById(AppStatic.getIdentifier(activity, "pluslayout", "id"));
		activity.googlePlay.hideGButton(true);
		assertEquals(View.GONE, plus.getVisibility());
		activity.googlePlay.hideGButton(false);
		assertEquals(View.VISIBLE, plus.getVisibility());
	}

	@Test
	public void galleryPickIsDecodedAndSaved() throws Exception {
		Intent gallery = choose(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File picked = png(folder.newFile("picked.png"));
		// The gallery's answer carries a file Uri to the picked PNG as its data.
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertSavedPng();
	}

	@Test
	public void cameraCaptureIsDecodedAndSaved() throws Exception {
		Intent camera = choose(DialogInterface.BUTTON_NEGATIVE);
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test writes the image at the camera's output Uri itself and answers with null data,
		// so the activity must read the file it named.
		png(new File(output.getPath()));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertSavedPng();
	}

	@Test
	public void emptyGalleryAnswerReportsBitmapIsNull() {
		Intent gallery = choose(DialogInterface.BUTTON_POSITIVE);
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_CANCELED, null);
		// The whole list is compared, so a stray success callback would also fail this test.
		assertEquals("[error Bitmap is null]", photos.toString());
	}

	@Test
	public void sampleSizeKeepsBothSidesAtLeastTheRequestedOnes() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 4000;
		options.outHeight = 3000;
		// Expected factors: 4 turns 4000x3000 into 1000x750, still at least 1000x700, where 8
		// would give 500x375; for 1000x1000, 2 gives 2000x1500 and 4 would drop the height to 750.
		assertEquals(4, new Utility().calculateInSampleSize(options, 1000, 700));
		assertEquals(2, new Utility().calculateInSampleSize(options, 1000, 1000));
		assertEquals(1, new Utility().calculateInSampleSize(options, 4000, 3000));
	}
}
