/*
 * Lists appointable products, one row each, with low and regular prices, a view count, product
 * name, county, store name and an image loaded through CommonUtils. Each row has two tap areas.
 * The title area opens the store detail screen and the content area opens the service detail
 * screen, and both pass the entry's id and storeid as string extras. refreshList swaps in a new
 * list and redraws, and a null list gives no rows.
 */
package com.renbezo.czh.adapter.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbezo.czh.R;
import com.renbezo.czh.activities.service.ServiceDetailActivity_;
import com.renbezo.czh.activities.service.StoreDetailActivity_;
import com.renbezo.czh.entities.service.NewAppointment;
import com.renbezo.czh.utils.CommonUtils;

import java.util.List;

public class NewAppointAdapter extends BaseAdapter {
	private Context context;
	private List<NewAppointment> newAppointments;
	private static final int PRODUCT = 0;
	private static final int MORE = 1;

	public NewAppointAdapter(Context context, List<NewAppointment> newAppointments) {
		this.context = context;
		this.newAppointments = newAppointments;
	}

	@Override
	public int getCount() {
		// Because a null list gives zero rows, getView is never called while the list is null.
		return newAppointments == null ? 0 : newAppointments.size();
	}

	@Override
	public Object getItem(int position) {
		return newAppointments == null ? 0 : newAppointments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent; the tag then stores the holder so later binds of a recycled
			// view skip the lookups.
			convertView = View.inflate(context, R.layout.newappointment_more_item, null);
			holder.lowsaleprice = (TextView) convertView.findViewById(R.id.appointment_store_lowsaleprice);
			holder.saleprice = (TextView) convertView.findViewById(R.id.appointment_store_saleprice);
			holder.clicks = (TextView) convertView.findViewById(R.id.appointment_store_clicks);
			holder.productname = (TextView) convertView.findViewById(R.id.appointment_store_productname);
			holder.imageicon = (ImageView) convertView.findViewById(R.id.appointment_store_icon);
			holder.county = (TextView) convertView.findViewById(R.id.appointment_store_county);
			holder.storename = (TextView) convertView.findViewById(R.id.appointment_store_storename);
			holder.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
			holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Prices are appended unformatted after fixed label text.
		holder.lowsaleprice.setText("￥"+newAppointments.get(position).getLowsaleprice());
		holder.saleprice.setText("门市价￥"+newAppointments.get(position).getSaleprice());
		// A null count and the literal text "null" are treated alike and both display a count of
		// 0.
		if (newAppointments.get(position).getClicks() != null && !newAppointments.get(position).getClicks().equals("null")) {
			holder.clicks.setText("浏览"+newAppointments.get(position).getClicks());
		} else {
			holder.clicks.setText("浏览0");
		}
		holder.productname.setText(newAppointments.get(position).getProductname());
		holder.county.setText(newAppointments.get(position).getCounty());
		holder.storename.setText(newAppointments.get(position).getStorename());
		CommonUtils.showImage(holder.imageicon, newAppointments.get(position).getUploadimgs());

		// Listeners are attached again on each bind and capture the final position, so a recycled
		// row opens the entry it now shows. They read the list when clicked, so after refreshList
		// they look up the new list at that position.
		holder.rl_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id and storeid are packed into a Bundle on a plain Intent, whose extras are
				// then merged into the launch intent built for the target screen.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("id", newAppointments.get(position).getId());
				bundle.putString("storeid", newAppointments.get(position).getStoreid());
				intent.putExtras(bundle);
				StoreDetailActivity_.intent(context).extras(intent).start();
			}
		});
		holder.rl_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("id", newAppointments.get(position).getId());
				bundle.putString("storeid", newAppointments.get(position).getStoreid());
				intent.putExtras(bundle);
				ServiceDetailActivity_.intent(context).extras(intent).start();
			}
		});
		return convertView;
	}

	/**
	 * Passing null is allowed and empties the list, because getCount treats null as zero rows.
	 */
	public void refreshList(List<NewAppointment> dataList) {
		newAppointments = dataList;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView lowsaleprice;
		TextView saleprice;
		TextView clicks;
		TextView productname;
		TextView county;
		TextView storename;
		ImageView imageicon;
		RelativeLayout rl_title;
		RelativeLayout rl_content;
	}
}
