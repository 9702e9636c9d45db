/*
 * Gives every tab fragment one loading dialog, shown over its host activity, and makes getContext
 * return that activity. The dialog's release runs when the fragment is destroyed.
 */
package com.renbezo.core.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.renbezo.core.views.LoadingDialog;

/**
 * Base of the app's tab fragments. It owns one modal "loading" dialog over the host activity and
 * gives the host as the fragment's context.
 */
public class BaseFragment extends Fragment {

	private final LoadingDialog loadingDialog = new LoadingDialog();

	/**
	 * The host activity, or null while the fragment is not attached.
	 */
	public Context getContext() {
		return getActivity();
	}

	/**
	 * Shows the loading dialog. Calling it while the dialog shows does nothing, and so does a call
	 * that arrives while the fragment has no activity.
	 */
	public void showDialog() {
		// Without an attached activity there is no window to show the dialog over.
		if (getActivity() == null) {
			return;
		}
		loadingDialog.show(getActivity());
	}

	/**
	 * Hides the loading dialog; does nothing when it is not showing.
	 */
	public void dismissDialog() {
		loadingDialog.dismiss();
	}

	@Override
	public void onDestroy() {
		loadingDialog.release();
		super.onDestroy();
	}
}
