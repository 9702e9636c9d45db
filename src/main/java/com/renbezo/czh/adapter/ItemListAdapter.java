/*
 * The base for the list adapters here: it holds the context and the list, answers count, item and
 * id, and reuses or inflates rows. Subclasses only write getView, calling inflate and then
 * getItem.
 */
package com.renbezo.czh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list that may be null (then it has no rows). An item's id is its position.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected List<T> list;

	protected ItemListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// With no list this gives null, which subclasses skip; with a list, a position out of
		// range throws, as List.get does.
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	/** Returns convertView, or a new row from the layout when there is none to reuse. */
	protected View inflate(int layout, View convertView, ViewGroup parent) {
		// attachToRoot false: the parent only supplies layout params, and the list attaches the
		// row itself. convertView is reused without checking its layout.
		return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
	}
}
