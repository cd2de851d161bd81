package com.games.apps.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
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
import android.util.DisplayMetrics;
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
	private Uri mImageUri;
	private int selected = 0;
	private int scrWidth = 0, scrHeight = 0;
	private String dir = null;
	interface PhotoListener {
		void onPhotoSuccessfullyGet(String path);
		
		void onPhotoError(String error);
	}

	

	// This method will be called when image select dialog is to be shown
	private void selectImageFrom(final Context ctx) {

		int width = 0, height = 0;
		DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = (int) (((Activity) ctx).getWindowManager().getDefaultDisplay().getWidth());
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
                         			// The temporary file is created and then deleted so only its
                         			// path remains; the camera app writes the capture to that Uri,
                         			// and grabImage later reads it back through mImageUri.
                         			File file = new Utility().createTemporaryFile("photo1", ".png");
                         			file.delete();
                         			mImageUri = Uri.fromFile(file);
                         			intent.putExtra(MediaStore.EXTRA_OUTPUT,mImageUri);
                         			 ((Activity) ctx).startActivityForResult(intent,
                                             PHOTO_URL);
                         		} catch (Exception e) {
                         			listener.onPhotoError(e.getLocalizedMessage());
                         		}
                                
                            }
                        });
       
        AlertDialog alert = builder.create();
        alert.setTitle("Choose");
        alert.show();
	}



	/**
	 * Decodes the image at the Uri's file path, scaled toward the screen size. Returns null on any
	 * failure, so callers must check the result.
	 */
	public Bitmap grabImage(Context context, Uri mImageUri2, boolean isCamera) {
		context.getContentResolver().notifyChange(mImageUri2, null);
		ContentResolver cr = context.getContentResolver();
		Bitmap bitmap = null;
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only pass: reads the image dimensions without allocating pixels, so the
			// sample size can be chosen first.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mImageUri2.getPath(), options);
			int imageHeight = options.outHeight;
			int imageWidth = options.outWidth;
			String imageType = options.outMimeType;
			options.inSampleSize = new Utility().calculateInSampleSize(options, scrWidth, scrHeight);
			options.inJustDecodeBounds = false;
			try {
				bitmap = BitmapFactory.decodeFile(mImageUri2.getPath(), options);
			} catch (OutOfMemoryError e) {
				// Retry after running out of memory with a sample size 4 times larger, so the
				// bitmap decodes 16 times smaller.
				options.inSampleSize = options.inSampleSize * 4;
				bitmap = BitmapFactory.decodeFile(mImageUri2.getPath(), options);
			}
			
			// Only camera captures are checked for EXIF rotation. Orientations other than 90 and
			// 180 leave the bitmap as decoded.
			if(isCamera){
				ExifInterface ei = new ExifInterface(mImageUri2.getPath());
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
			bitmap = null;
		}
		return bitmap;
	}
	
	
	/**
	 * Loads either the last camera capture or file_name, saves the bitmap under dir, and reports
	 * the saved path or an error to the listener. A null file_name from the gallery leaves bt null
	 * and reports "Bitmap is null".
	 */
	public void grabImage(Context context, String file_name,boolean isCamera){
		Bitmap bt = null;
		try{
			if(isCamera)
				bt = grabImage(context, mImageUri, true);
			else{
				if(file_name!=null){
					mImageUri = Uri.parse(file_name);
					bt = grabImage(context, mImageUri, false);
				}
			}
			if(bt!=null){
				String path = new Utility().SaveBitmap(context, bt ,dir);
				listener.onPhotoSuccessfullyGet(path);
			}else{
				listener.onPhotoError("Bitmap is null");
			}
		}catch (Exception e) {
			// listener is null only if photoSelect was never called; the null check exists only
			// here, so the earlier listener calls would throw first.
			if(listener !=null )
				listener.onPhotoError(e.getLocalizedMessage());
		}
	}

	
	/**
	 * Entry point: stores the listener and target directory, measures the screen, then shows the
	 * chooser. Screen size must be set before grabImage runs, since it is the decode target;
	 * before this call both are 0.
	 */
	public void photoSelect(Context ctx,String directory,PhotoListener mListener) {
		this.listener =  mListener;
		this.dir = directory;
		Display display = ((Activity) ctx).getWindowManager().getDefaultDisplay();
		// getSize exists only above API 12; older releases fall back to the separate width and
		// height getters.
		if (android.os.Build.VERSION.SDK_INT > 12) {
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
