package com.renbezo.czh.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;

import java.util.List;

/**
 * Cells of the hot-search grid, one keyword per cell. The caller handles taps.
 */
public class SearchHotAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public SearchHotAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_hot_item, parent, false);
		}
		TextView tv_hotsearch = ViewHolder.get(convertView, R.id.tv_hotsearch);
		tv_hotsearch.setText(getItem(position));
		return convertView;
	}
}
