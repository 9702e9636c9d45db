/*
 * Gives sectioned-grid rows a ViewHolder.get under this package's name, backed by the core views
 * helper.
 */
package com.renbezo.core.astickyheader.library;

import android.view.View;

/**
 * Helpers for the rows of sectioned grids.
 */
public class SectionedGridAdapter {

	/**
	 * Finds a row's child views once, keeping them in the row view's tag (the same store as
	 * {@link com.renbezo.core.views.ViewHolder}).
	 */
	public static class ViewHolder {

		/**
		 * Pure delegation; T is inferred from the caller's assignment.
		 */
		public static <T extends View> T get(View view, int id) {
			return com.renbezo.core.views.ViewHolder.get(view, id);
		}
	}
}
