/*
 * Lets the user choose a picture from the gallery or take one with the camera, then decodes it at
 * roughly screen size, corrects camera rotation, saves it under a directory and reports the saved
 * path or an error to a PhotoListener. photoSelect must run first: it stores the listener,
 * directory and screen size that the later steps read, then shows the chooser. The chooser starts
 * an activity for result with RESULT_LOAD or PHOTO_URL. The camera branch also records mImageUri,
 * which grabImage(Context, String, true) later decodes.
 */
package com.games.apps.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Display;

import java.io.File;

/**
 * Creates Photo select Dialog 
 *
 */
public class PhotoSelect {

	private PhotoListener listener;
	public int PHOTO_URL = 1001;
	public int RESULT_LOAD = 1002;
	/**
	 * Target of the last camera capture, or the parsed gallery path; shared between the chooser
	 * and both grabImage overloads.
	 */
	private Uri mImageUri;
	private int selected = 0;
	/**
	 * Screen size in pixels set by photoSelect and passed as the target size when the sample size
	 * is chosen, so it stays 0 until photoSelect runs.
	 */
	private int scrWidth = 0, scrHeight = 0;
	private String dir = null;
	interface PhotoListener {
		void onPhotoSuccessfullyGet(String path);
		
		void onPhotoError(String error);
	}

	

	// This method will be called when image select dialog is to be shown
	private void selectImageFrom(final Context ctx) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage("Do you want to close this application ?")
                .setCancelable(false)
                .setPositiveButton("Gallery",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                 ((Activity) ctx).startActivityForResult(intent, RESULT_LOAD);
                            }
                        })
                .setNegativeButton("Camera",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                Intent intent = new Intent(
                        				MediaStore.ACTION_IMAGE_CAPTURE);
                         		try {
                         			// The temporary file is deleted at once so only its location
                         			// is kept; the camera app writes the capture there through
                         			// EXTRA_OUTPUT.
                         			File file = new Utility().createTemporaryFile("photo1", ".png");
                         			file.delete();
                         			mImageUri = Uri.fromFile(file);
                         			intent.putExtra(MediaStore.EXTRA_OUTPUT,mImageUri);
                         			 ((Activity) ctx).startActivityForResult(intent,
                                             PHOTO_URL);
                         		} catch (Exception e) {
                         			// If preparing the capture file fails, the message goes to the
                         			// listener and no activity is started.
                         			listener.onPhotoError(e.getLocalizedMessage());
                         		}
                                
                            }
                        });
       
        AlertDialog alert = builder.create();
        alert.setTitle("Choose");
        alert.show();
	}



	public Bitmap grabImage(Context context, Uri imageUri, boolean isCamera) {
		context.getContentResolver().notifyChange(imageUri, null);
		Bitmap bitmap = null;
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only reads the image dimensions into options without allocating
			// pixels, so the sample size can be picked before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imageUri.getPath(), options);
			options.inSampleSize = new Utility().calculateInSampleSize(options, scrWidth, scrHeight);
			options.inJustDecodeBounds = false;
			try {
				bitmap = BitmapFactory.decodeFile(imageUri.getPath(), options);
			} catch (OutOfMemoryError e) {
				// Retry after running out of memory with a sample size 4 times larger, so the
				// bitmap decodes 16 times smaller.
				options.inSampleSize = options.inSampleSize * 4;
				bitmap = BitmapFactory.decodeFile(imageUri.getPath(), options);
			}
			
			// Rotation is read from EXIF only for camera shots; orientations other than 90 and 180
			// degrees leave the bitmap as decoded.
			if(isCamera){
				ExifInterface ei = new ExifInterface(imageUri.getPath());
				int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_UNDEFINED);
				switch(orientation) {

				case ExifInterface.ORIENTATION_ROTATE_90:
					bitmap = new Utility().rotateImage(bitmap, 90);
				
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					
					bitmap = new Utility().rotateImage(bitmap, 180);
	
					break;

				}
			}

		} catch (Exception | OutOfMemoryError e) {
			// Any failure, including a second out-of-memory error, yields null, which the String
			// overload reports as an error.
			bitmap = null;
		}
		return bitmap;
	}
	
	
	/**
	 * Loads either the last camera capture or fileName, saves the bitmap under dir, and reports
	 * the saved path or an error to the listener. A null fileName from the gallery leaves bitmap null
	 * and reports "Bitmap is null".
	 */
	public void grabImage(Context context, String fileName,boolean isCamera){
		Bitmap bitmap = null;
		try{
			if(isCamera)
				bitmap = grabImage(context, mImageUri, true);
			else{
				if(fileName!=null){
					// The gallery result is treated as a file path, since the Uri overload decodes
					// from its getPath().
					mImageUri = Uri.parse(fileName);
					bitmap = grabImage(context, mImageUri, false);
				}
			}
			if(bitmap!=null){
				String path = new Utility().SaveBitmap(context, bitmap ,dir);
				listener.onPhotoSuccessfullyGet(path);
			}else{
				listener.onPhotoError("Bitmap is null");
			}
		}catch (Exception e) {
			// Exceptions from saving or from a listener callback end here and are passed on as an
			// error message.
			if(listener !=null )
				listener.onPhotoError(e.getLocalizedMessage());
		}
	}

	
	public void photoSelect(Context ctx,String directory,PhotoListener mListener) {
		this.listener =  mListener;
		this.dir = directory;
		Display display = ((Activity) ctx).getWindowManager().getDefaultDisplay();
		// Display.getSize exists from API 13, so older releases fall back to the deprecated
		// getWidth and getHeight.
		if (Build.VERSION.SDK_INT > 12) {
			Point size = new Point();
			display.getSize(size);
			scrWidth = size.x;
			scrHeight = size.y;
		} else {
			scrWidth = display.getWidth();
			scrHeight = display.getHeight();
		}

		selectImageFrom(ctx);
	}

}
