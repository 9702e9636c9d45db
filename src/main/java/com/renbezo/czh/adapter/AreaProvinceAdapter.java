package com.renbezo.czh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.AreaProvince;

import java.util.List;

/**
 * Province rows of the area picker, one name per row.
 */
public class AreaProvinceAdapter extends BaseAdapter {
	private Context context;
	private List<AreaProvince> list;

	public AreaProvinceAdapter(Context context, List<AreaProvince> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public AreaProvince getItem(int position) {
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
		AreaProvince bean = getItem(position);
		if (bean != null) {
			tv_item.setText(bean.getName());
		}
		return convertView;
	}
}
