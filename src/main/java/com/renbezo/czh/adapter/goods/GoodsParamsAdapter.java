package com.renbezo.czh.adapter.goods;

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
 * Rows of the product parameter tab, one parameter text per row.
 */
public class GoodsParamsAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public GoodsParamsAdapter(Context context, List<String> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_param_item, parent, false);
		}
		TextView tv_param_name = ViewHolder.get(convertView, R.id.tv_param_name);
		tv_param_name.setText(getItem(position));
		return convertView;
	}
}
