package com.renbezo.czh.adapter.user.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;

/**
 * The letter grid above the brand list: one initial letter per cell, in the order of the brand
 * sections.
 */
public class CarSelectLocationAdapter extends BaseAdapter {

	private Context context;
	private String[] letters;

	public CarSelectLocationAdapter(Context context, String[] letters) {
		this.context = context;
		this.letters = letters;
	}

	@Override
	public int getCount() {
		return letters != null ? letters.length : 0;
	}

	@Override
	public String getItem(int position) {
		return letters != null ? letters[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.car_location_item, parent, false);
		}
		TextView car_location_item_location = ViewHolder.get(convertView, R.id.car_location_item_location);
		car_location_item_location.setText(getItem(position));
		return convertView;
	}
}
