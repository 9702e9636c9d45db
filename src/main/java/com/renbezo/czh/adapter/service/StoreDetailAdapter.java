/*
 * Lists products offered by a store, with title, amount, view count and image. Tapping a row's
 * layout opens the service detail screen with that product's id and storeid. Rows reuse a holder
 * kept in the view tag, the image is loaded through CommonUtils.showImage, and the holder field
 * refers only to the row being bound.
 */
package com.renbezo.czh.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbezo.czh.R;
import com.renbezo.czh.activities.service.ServiceDetailActivity_;
import com.renbezo.czh.entities.service.StoreDetail;
import com.renbezo.czh.utils.CommonUtils;

import java.util.List;

public class StoreDetailAdapter extends BaseAdapter {
	private List<StoreDetail> storeDetails;
	private Context context;
	private LayoutInflater inflater;
	private Holder holder;

	public StoreDetailAdapter(Context context, List<StoreDetail> storeDetails) {
		inflater = LayoutInflater.from(context);
		this.storeDetails = storeDetails;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must not be null, because size is called on it directly.
		return storeDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return storeDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.store_detail_item, null);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			holder.storeTitle = (TextView) convertView.findViewById(R.id.store_detail_item_title);
			holder.storeAmount = (TextView) convertView.findViewById(R.id.store_detail_item_amount);
			holder.storeBrowsing = (TextView) convertView.findViewById(R.id.store_detail_item_browsing);
			holder.storeIcon = (ImageView) convertView.findViewById(R.id.store_detail_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.storeTitle.setText(storeDetails.get(position).getStoreTitle());
		holder.storeAmount.setText("￥" + storeDetails.get(position).getStoreAmount());
		// When CommonUtils.isEmpty reports no view count, the text is set to a count of 0. Setting
		// it in both branches keeps a recycled row from showing the previous row's count.
		if(!CommonUtils.isEmpty(storeDetails.get(position).getStoreBrowsing())){
			holder.storeBrowsing.setText("浏览" + storeDetails.get(position).getStoreBrowsing());
		}else{
			holder.storeBrowsing.setText("浏览0");
		}
		CommonUtils.showImage(holder.storeIcon, storeDetails.get(position).getStoreIcon());
		// The listener is attached again on each bind and captures the final position. When
		// clicked, it reads the entry through getItem, so it opens whatever item the list holds at
		// that position.
		holder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ServiceDetailActivity_.intent(context).extra("id", ((StoreDetail) getItem(position)).getId()).extra("storeid", ((StoreDetail) getItem(position)).getStoreid()).start();
			}
		});
		return convertView;
	}

	class Holder {
		RelativeLayout rl;
		TextView storeTitle;
		TextView storeAmount;
		TextView storeBrowsing;
		ImageView storeIcon;
	}
}
