/*
 * Stateless static helpers; the image methods go through the global ImageLoader, which must be
 * configured before they are called.
 */
package com.renbezo.czh.utils;

import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;

/**
 * Small helpers shared by the screens: text checks, image loading and image encoding.
 */
public class CommonUtils {

	/**
	 * True for null, "" and "null" (the text org.json gives for a JSON null).
	 */
	public static boolean isEmpty(String str) {
		// Matching is exact: "NULL" or a blank string such as " " counts as not empty.
		return str == null || str.length() == 0 || "null".equals(str);
	}

	/**
	 * Loads url into imageView with the loader's default options (placeholder default294x294).
	 */
	public static void showImage(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	/**
	 * Loads url into imageView, showing defaultRes while loading, for an empty url and on failure.
	 */
	public static void showImage(ImageView imageView, String url, int defaultRes) {
		// Images are cached in memory and on disk, so a URL shown once loads again without the
		// network while the cache holds it.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(defaultRes)
				.showImageOnLoading(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * The bitmap as JPEG (quality 80) in Base64 without line breaks; null for a null bitmap.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG drops any transparency; quality 80 trades file size against detail.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// NO_WRAP keeps the text on one line so it can sit inside a JSON string.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
