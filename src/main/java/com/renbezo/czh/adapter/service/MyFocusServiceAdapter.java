/*
 * Shows each followed service as a single text row, colored by the entry's own color value and
 * drawn on a shared background drawable. A holder stored in the view tag carries the text view for
 * reuse, and the holder field refers only to the row being bound.
 */
package com.renbezo.czh.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbezo.czh.R;
import com.renbezo.czh.entities.service.MyFocusService;

import java.util.List;

public class MyFocusServiceAdapter extends BaseAdapter {
	private List<MyFocusService> myFocusServices;
	private LayoutInflater inflater;
	private Holder holder;

	public MyFocusServiceAdapter(Context context, List<MyFocusService> myFocusServices) {
		inflater = LayoutInflater.from(context);
		this.myFocusServices = myFocusServices;
	}

	@Override
	public int getCount() {
		// The list must not be null, because size is called on it directly.
		return myFocusServices.size();
	}

	@Override
	public Object getItem(int position) {
		return myFocusServices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.my_focus_service_item, null);
			holder.itemName = (TextView) convertView.findViewById(R.id.my_focus_service_item_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.itemName = (TextView) convertView.findViewById(R.id.my_focus_service_item_name);
		holder.itemName.setText(myFocusServices.get(position).getItemName());
		// The value is passed to setTextColor as a color int, so it must be a resolved ARGB color
		// and not a resource id.
		holder.itemName.setTextColor(myFocusServices.get(position).getItemColor());
		// The background is set again on each bind, whether the view is new or recycled.
		convertView.setBackgroundResource(R.drawable.radio);
		return convertView;
	}

	private static class Holder {
		TextView itemName;
	}
}
