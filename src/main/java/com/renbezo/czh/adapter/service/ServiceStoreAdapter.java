/*
 * Lists stores by name, each with a map icon that opens the store location map screen. That screen
 * receives the store's name, longitude, latitude and address as extras. Child views are found
 * through the shared ViewHolder.get helper rather than a local holder class.
 */
package com.renbezo.czh.adapter.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.service.StoreLocationMapActivity_;
import com.renbezo.czh.entities.service.StoreDetailTwo;

import java.util.List;

public class ServiceStoreAdapter extends BaseAdapter {
	private Context context;
	private List<StoreDetailTwo> storeDetailTwos;

	/**
	 * Leaves the context and the list null. getCount then returns 0, so no row is inflated with
	 * the null context.
	 */
	public ServiceStoreAdapter() {
		super();
	}

	public ServiceStoreAdapter(Context context, List<StoreDetailTwo> storeDetailTwos) {
		this.context = context;
		this.storeDetailTwos = storeDetailTwos;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView never reads a null list.
		return storeDetailTwos == null ? 0 : storeDetailTwos.size();
	}

	@Override
	public Object getItem(int position) {
		return storeDetailTwos == null ? 0 : storeDetailTwos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.service_store_item, null);
		}
		// Lookups are made on every bind, whether the view is new or recycled.
		TextView tvStoreName = ViewHolder.get(convertView, R.id.tv_storename);
		tvStoreName.setText(storeDetailTwos.get(position).getStorename());
		ImageView ivMap = ViewHolder.get(convertView, R.id.iv_map);
		// The listener is attached again on each bind and captures the final position, so a
		// recycled row opens the map for the store it now shows. The store's values are read from
		// the list when the icon is clicked.
		ivMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StoreLocationMapActivity_.intent(context)
						.extra("tv_storename", storeDetailTwos.get(position).getStorename())
						.extra("lon", storeDetailTwos.get(position).getLon())
						.extra("lat", storeDetailTwos.get(position).getLat())
						.extra("shop_address", storeDetailTwos.get(position).getConadd())
						.start();
			}
		});
		return convertView;
	}
}
