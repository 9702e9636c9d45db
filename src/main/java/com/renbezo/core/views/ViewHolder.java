/*
 * Caches child views by id in a SparseArray kept as the row view's tag, so a recycled row reuses
 * the lookups made the first time.
 */
package com.renbezo.core.views;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a row's child views once: the views found are kept in the row view's tag, so a row
 * using this must not set its own tag.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// If the row already has a tag of another type, this cast throws ClassCastException.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			// A missing id stores null, so that id is looked up again on the next call.
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
