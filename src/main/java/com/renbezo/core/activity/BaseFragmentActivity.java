/*
 * Base for screens hosting support fragments, giving each a window without a title bar; unlike
 * BaseActivity it has no loading dialog.
 */
package com.renbezo.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

/**
 * Base of the screens that host support fragments. Like {@link BaseActivity}, the window has no
 * title bar because the layouts draw their own.
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate so that it comes ahead of any content being set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Declared again so that AndroidAnnotations' HasViews.findViewById(int) is implemented: the
	 * framework's version is generic since API 26.
	 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}
}
