/*
 * Rows use the spec row layout, with a radio image and the spec text, and show each item's stored
 * check mark. The check state lives in the items themselves. checkOne rewrites it for every item
 * and triggers a redraw, so exactly one item ends up checked when the position is valid.
 */
package com.renbezo.czh.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.ItemListAdapter;

import java.util.List;

/**
 * Radio-style spec picker: each row shows a spec and whether it is checked. The caller handles
 * row taps and calls checkOne. Subclasses say how to read and set an item's spec and check mark.
 */
public abstract class SpecChoiceAdapter<T> extends ItemListAdapter<T> {

	protected SpecChoiceAdapter(Context context, List<T> list) {
		super(context, list);
	}

	protected abstract String getSpecmodel(T item);

	protected abstract boolean isCheck(T item);

	protected abstract void setCheck(T item, boolean check);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.goods_specmodel_item, convertView, parent);
		ImageView iv_check = ViewHolder.get(convertView, R.id.iv_check);
		TextView tv_specmodel = ViewHolder.get(convertView, R.id.tv_specmodel);
		T bean = getItem(position);
		if (bean != null) {
			// The icon is set in both branches, because a reused row may still show the other
			// state.
			if (isCheck(bean)) {
				iv_check.setImageResource(R.drawable.radio_sel);
			} else {
				iv_check.setImageResource(R.drawable.radio);
			}
			tv_specmodel.setText(getSpecmodel(bean));
		}
		return convertView;
	}

	/**
	 * Checks the row at position and unchecks every other row, then redraws.
	 */
	public void checkOne(int position) {
		// With no list, nothing changes and nothing is redrawn.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// Every item is written, so a position outside the list leaves none checked.
				setCheck(list.get(i), i == position);
			}
			// Redraws the rows so the icons show the new marks.
			notifyDataSetChanged();
		}
	}
}
