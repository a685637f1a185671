/*
 * Static helpers around the device media store, with no state of their own. saveImageToGallery
 * writes JPEGs into a "Melnorix" pictures folder and registers them, and
 * createMelnorixImagesCursor lists that bucket newest first. The _ID values from that cursor are
 * the ids the removal methods and removeRequest take. getImageOrientation reads a rotation, first
 * from the media store and then from the file's EXIF data.
 */
package com.melnorix.sdk.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.a.a.z;
import com.melnorix.sdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class Utils {

	/**
	 * Matches the JPEG format saveImageToGallery compresses with, so the registered type fits the
	 * file's bytes.
	 */
	public static final String DEFAULT_IMAGE_MIME_TYPE = "image/jpeg";
	
	/** 
	 * Queries the gallery images stored in the "Melnorix" bucket, newest first.
	 */
	public static Cursor createMelnorixImagesCursor(Context context) {
		final String[] projection = new String[] {
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.TITLE
		};
	    final String selection =
	    		MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
	    final String selectionArgs[] = { "Melnorix" };
	    final String sortOrder =
	    	     MediaStore.Images.Media.DATE_TAKEN + " DESC";
		// The caller owns the returned cursor and must close it; ContentResolver.query may also
		// return null.
		return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		        projection,
		        selection,
		        selectionArgs,
		        sortOrder);
	}

	/**
	 * Returns the media store's ORIENTATION value when a row exists, otherwise 90, 180 or 270 from
	 * EXIF, and 0 when neither gives a rotation or an exception is thrown.
	 */
	public static int getImageOrientation(Context context, Uri imageUri) {
		try {
			ContentResolver cr = context.getContentResolver();
			cr.notifyChange(imageUri, null);
			String[] orientationProjection = {MediaStore.Images.ImageColumns.ORIENTATION};
			Cursor imageCursor = cr.query(imageUri, orientationProjection, null, null, null);
			if (imageCursor != null && imageCursor.moveToFirst()) {
				int orientation = imageCursor.getInt(imageCursor.getColumnIndex(orientationProjection[0]));
				imageCursor.close();
                return orientation;
			} else {
				if (imageCursor != null) imageCursor.close();
				// Fallback when the uri has no media store row: its path is read as a file on
				// disk.
				File f = new File(imageUri.getPath());
				ExifInterface exif;
				try {
					exif = new ExifInterface(f.getAbsolutePath());
					int orientation = exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);

					// ORIENTATION_NORMAL (the default when the tag is absent) and flipped or
					// transposed codes fall through to 0.
					switch (orientation) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							return 90;
						case ExifInterface.ORIENTATION_ROTATE_180:
							return 180;
						case ExifInterface.ORIENTATION_ROTATE_270:
							return 270;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			z.a(e);
		}
		return 0;
	}

	/**
	 * Scales the input size by the larger of the integer width/height ratios when the
	 * input fits within the target width; otherwise returns the input size unchanged.
	 */
	public static Size getSizeToFit(int targetWidth, int targetHeight,
			int inputWidth, int inputHeight) {
		if (inputWidth <= targetWidth && inputHeight <= targetWidth) {
			float scale = inputWidth / targetWidth;
			float scaleHeight = inputHeight / targetHeight;
			if (!(scale > scaleHeight)) {
				scale = scaleHeight;
			}
	        return new Size((int) (inputWidth * scale), (int) (scale * inputHeight));
		}
		return new Size(inputWidth, inputHeight);
	}
	
	/**
	 * The id is bound as a selection argument rather than spliced into the SQL text.
	 */
	public static void removeImageFromGallery(Context context, String imageId) {
		final String selection = MediaStore.Images.Media._ID + " = ?";
		final String[] selectionArgs = new String[] { imageId };
		context.getContentResolver().delete(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection,
				selectionArgs);
	}

	public static void removeImageFromGallery(Context context, List<String> imageIds) {
		StringBuilder imageList = new StringBuilder("");
		for (String str : imageIds) {
			// One placeholder per id: three ids give "?, ?, ?", so the selection reads _ID IN (?,
			// ?, ?) and each id binds in list order.
			imageList.append((imageList.length() == 0)? "?" : ", ?");
		}

		final String selection = MediaStore.Images.Media._ID + " IN (" + imageList.toString() + ")";
		final String[] selectionArgs = imageIds.toArray(new String[] {});
		context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				, selection
				, selectionArgs);
	}

	/**
	 * Builds the single-id delete as an operation for ContentResolver.applyBatch; nothing is
	 * deleted until the caller applies it.
	 */
	public static ContentProviderOperation removeRequest(String imageId) {
		return ContentProviderOperation.newDelete(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
				.withSelection(MediaStore.Images.Media._ID + " =? ", new String[]{imageId})
				.build();
	}

	/**
	 * Writes the bitmap as a JPEG into the public "Melnorix" pictures folder and
	 * registers it in the media store.
	 */
	public static Uri saveImageToGallery(Context context, Bitmap imageData)
			throws IOException {
		File pictureRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Melnorix");
		// The mkdirs result is ignored; a folder that could not be made surfaces as the
		// FileOutputStream's IOException.
		pictureRoot.mkdirs();
		File image = new File(
				pictureRoot,
				System.currentTimeMillis() + ".jpg");
		image.delete();

		OutputStream fos = new FileOutputStream(image);
		// Quality 90 on the 0 to 100 JPEG scale; the stream is closed before the insert, so the
		// registered file is fully written.
		imageData.compress(Bitmap.CompressFormat.JPEG, 90, fos);

		fos.close();

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE,
				context.getString(R.string.doodle_image_title));
		values.put(MediaStore.Images.Media.DESCRIPTION,
				context.getString(R.string.doodle_image_description));
		// Lets the newest-first sort in createMelnorixImagesCursor list this image first.
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, DEFAULT_IMAGE_MIME_TYPE);
		// DATA points the new row at the written file; the returned uri names that row.
		values.put(MediaStore.Images.ImageColumns.DATA, image.getAbsolutePath());

		return context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	
}
