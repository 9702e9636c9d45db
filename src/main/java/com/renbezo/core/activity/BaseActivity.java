/*
 * Gives every screen a title-less window and one loading dialog, which subclasses show and hide
 * with showDialog and dismissDialog around their work. The dialog is dismissed when the screen is
 * destroyed.
 */
package com.renbezo.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.renbezo.core.views.LoadingDialog;

/**
 * Base of the app's screens. Every layout draws its own title bar, so the window has none. It
 * also owns one modal "loading" dialog, shown and hidden around server calls.
 */
public class BaseActivity extends Activity {

	private final LoadingDialog loadingDialog = new LoadingDialog();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// super.onCreate and any setContentView in a subclass.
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

	/**
	 * Shows the loading dialog. Calling it while the dialog shows does nothing, and so does a call
	 * that arrives after the screen is closing.
	 */
	public void showDialog() {
		// A finishing screen is about to lose its window, so no dialog is put on it.
		if (isFinishing()) {
			return;
		}
		loadingDialog.show(this);
	}

	/**
	 * Hides the loading dialog; does nothing when it is not showing.
	 */
	public void dismissDialog() {
		loadingDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		super.onDestroy();
	}
}
