/*
 * Static helpers that build a toast and show it in one call; the two differ only in
 * Toast.LENGTH_SHORT versus Toast.LENGTH_LONG.
 */
package com.renbezo.core.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts. Call from the UI thread.
 */
public class ToastUtils {

	public static void shortToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void longToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
