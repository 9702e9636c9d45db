package com.renbezo.czh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.AreaCity;

import java.util.List;

/**
 * City rows of the area picker, one name per row.
 */
public class AreaCityAdapter extends BaseAdapter {
	private Context context;
	private List<AreaCity> list;

	public AreaCityAdapter(Context context, List<AreaCity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public AreaCity getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.common_choose_item, parent, false);
		}
		TextView tv_item = ViewHolder.get(convertView, R.id.tv_item);
		AreaCity bean = getItem(position);
		if (bean != null) {
			tv_item.setText(bean.getName());
		}
		return convertView;
	}
}
