package com.renbezo.czh.adapter.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.store.StoreInfo;

import java.util.List;

/**
 * Store rows of the registration store picker, one store name per row.
 */
public class RegisterStoreInfoAdapter extends BaseAdapter {
	private Context context;
	private List<StoreInfo> list;

	public RegisterStoreInfoAdapter(Context context, List<StoreInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public StoreInfo getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_registerone_item, parent, false);
		}
		TextView tv_storename = ViewHolder.get(convertView, R.id.tv_storename);
		StoreInfo bean = getItem(position);
		if (bean != null) {
			tv_storename.setText(bean.getStorename());
		}
		return convertView;
	}
}
