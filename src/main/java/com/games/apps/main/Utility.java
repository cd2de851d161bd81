package com.games.apps.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Logging and bitmap helpers shared by GooglePlay and PhotoSelect.
 */
public class Utility {

	private static final String TAG = "GamesPlugin";

	public static void logRC(String msg) {
		// logRC and logEC both log at debug level under one tag; only the prefix differs.
		Log.d(TAG, "RC " + msg);
	}

	public static void logEC(String msg) {
		Log.d(TAG, "EC " + msg);
	}

	public static void logV(String msg) {
		Log.v(TAG, msg);
	}

	/**
	 * A new temporary file in a folder on external storage.
	 */
	public File createTemporaryFile(String part, String ext) throws Exception {
		// The folder is made when missing; if mkdirs fails, createTempFile throws.
		File tempDir = new File(Environment.getExternalStorageDirectory(), ".temp");
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
		return File.createTempFile(part, ext, tempDir);
	}

	/**
	 * The largest power of two that keeps both decoded sides at least the requested ones, and at
	 * least one pixel.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Example: a 4000x3000 image asked at 1000x750 halves to 2000x1500, then to 1000x750, and
		// stops before 500x375, giving 4. Math.max keeps a request of 0 from doubling until the
		// int overflows.
		while ((options.outHeight / (inSampleSize * 2)) >= Math.max(reqHeight, 1)
				&& (options.outWidth / (inSampleSize * 2)) >= Math.max(reqWidth, 1)) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	public Bitmap rotateImage(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// The rotated bitmap spans the rotated bounds, so angles that are not multiples of 90 make
		// it larger; true turns on filtering.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * Writes the bitmap as a PNG into dir, made when missing, and returns the file's path.
	 */
	public String SaveBitmap(Context ctx, Bitmap bitmap, String dir) throws Exception {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// The name comes from the current time in milliseconds, so two saves into one folder
		// within the same millisecond share a file.
		File file = new File(folder, "photo_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality of 100 is ignored. The stream is closed even when
			// compress throws.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
