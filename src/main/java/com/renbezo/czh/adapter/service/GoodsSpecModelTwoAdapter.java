package com.renbezo.czh.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.service.SpesmodeList;

import java.util.List;

/**
 * Radio-style spec picker of the service details page, the twin of GoodsSpecModelAdapter: each
 * row shows a spec and whether it is checked. The caller handles row taps and calls checkOne.
 */
public class GoodsSpecModelTwoAdapter extends BaseAdapter {
	private Context context;
	private List<SpesmodeList> list;

	public GoodsSpecModelTwoAdapter(Context context, List<SpesmodeList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public SpesmodeList getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_specmodel_item, parent, false);
		}
		ImageView iv_check = ViewHolder.get(convertView, R.id.iv_check);
		TextView tv_specmodel = ViewHolder.get(convertView, R.id.tv_specmodel);
		SpesmodeList bean = getItem(position);
		if (bean != null) {
			if (bean.isCheck()) {
				iv_check.setImageResource(R.drawable.radio_sel);
			} else {
				iv_check.setImageResource(R.drawable.radio);
			}
			tv_specmodel.setText(bean.getSpecmodel());
		}
		return convertView;
	}

	/**
	 * Checks the row at position and unchecks every other row, then redraws.
	 */
	public void checkOne(int position) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setCheck(i == position);
			}
			notifyDataSetChanged();
		}
	}
}
