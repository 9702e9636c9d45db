/*
 * Adapter rows that each show one text: the subclass chooses the layout, the TextView's id, and
 * the text taken from an item, while getView handles row reuse and the cached lookup.
 */
package com.renbezo.czh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;

import java.util.List;

/**
 * Rows of one layout that show one text of their item in one TextView. A null item leaves the
 * row's text as it is.
 */
public abstract class TextItemAdapter<T> extends ItemListAdapter<T> {
	private final int layout;
	private final int textId;

	/** layout is the row layout, textId the id of its TextView. */
	protected TextItemAdapter(Context context, List<T> list, int layout, int textId) {
		super(context, list);
		this.layout = layout;
		this.textId = textId;
	}

	/** The text shown for a non-null item. */
	protected abstract CharSequence getText(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(layout, convertView, parent);
		// ViewHolder caches the TextView in the row's tag, so the row layout must not set its own
		// tag.
		TextView text = ViewHolder.get(convertView, textId);
		T item = getItem(position);
		// A null item keeps whatever text the reused row had before.
		if (item != null) {
			text.setText(getText(item));
		}
		return convertView;
	}
}
