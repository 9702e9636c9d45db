/*
 * Builds the Uri the camera should write a new photo to, in an app folder under the public
 * pictures directory.
 */
package com.bramerel;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the camera writes a new photo.
 */
public class ImageConstants {

	/** Folder under the shared pictures folder that holds the photos taken for the app. */
	private static final String PHOTO_DIR = "CJM_CZH";

	/**
	 * A file:// Uri for a new jpg named by the current time, e.g.
	 * file:///sdcard/Pictures/CJM_CZH/IMG_20240101_120000.jpg. The file itself is left for the
	 * camera to write. Null when external storage is not mounted or the folder can't be made.
	 */
	public static Uri getOutputMediaFileUri() {
		// Without mounted external storage there is no pictures folder to write to.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), PHOTO_DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// Names change once a second, so two calls within the same second give the same file.
		// Locale.US keeps the digits the same on any device.
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		return Uri.fromFile(new File(dir, "IMG_" + time + ".jpg"));
	}

}
