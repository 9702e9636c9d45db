/*
 * Wraps a single ProgressDialog that is made lazily so callers can show and hide it any number of
 * times. The dialog stays bound to the context of the first show until release drops it.
 */
package com.renbezo.core.views;

import android.app.ProgressDialog;
import android.content.Context;

import com.renbezo.czh.R;

/**
 * One modal "loading" dialog, shown and hidden around server calls. It is made on the first show.
 */
public class LoadingDialog {

	private ProgressDialog dialog;

	/** Shows the dialog over the given activity; does nothing while it shows. */
	public void show(Context activity) {
		if (dialog == null) {
			// The dialog keeps this first context, and later shows reuse it even when given
			// another activity; release lets the next show bind to a new one.
			dialog = new ProgressDialog(activity);
			dialog.setMessage(activity.getString(R.string.loading_str));
			// Touches outside the dialog do not close it.
			dialog.setCanceledOnTouchOutside(false);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/** Hides the dialog; does nothing when it is not showing. */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** Hides the dialog and drops it, so the next show makes a new one. */
	public void release() {
		dismiss();
		dialog = null;
	}
}
