/*
 * Fills each newappointment_product_item cell from a NewAppointment in getView: two price lines, a
 * view count, product, county and store names, and an image handed to CommonUtils.showImage. Both
 * tap areas, rl_title and rl_content, build their intent from detailExtras, so
 * StoreDetailActivity_ and ServiceDetailActivity_ get the same extras. refreshList swaps the
 * backing list for the caller's and redraws.
 */
package com.renbezo.czh.adapter.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.service.ServiceDetailActivity_;
import com.renbezo.czh.activities.service.StoreDetailActivity_;
import com.renbezo.czh.adapter.ItemListAdapter;
import com.renbezo.czh.entities.service.NewAppointment;
import com.renbezo.czh.utils.CommonUtils;

import java.util.List;

/**
 * Grid of service products, the grid form of NewAppointAdapter: the store line of a cell opens the
 * store, and the rest of the cell opens the service detail.
 */
public class ServiceGoodsAdapter extends ItemListAdapter<NewAppointment> {

	public ServiceGoodsAdapter(Context context, List<NewAppointment> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.newappointment_product_item, convertView, parent);
		TextView tv_lowsaleprice = ViewHolder.get(convertView, R.id.appointment_store_lowsaleprice);
		TextView tv_saleprice = ViewHolder.get(convertView, R.id.appointment_store_saleprice);
		TextView tv_clicks = ViewHolder.get(convertView, R.id.appointment_store_clicks);
		TextView tv_productname = ViewHolder.get(convertView, R.id.appointment_store_productname);
		TextView tv_county = ViewHolder.get(convertView, R.id.appointment_store_county);
		TextView tv_storename = ViewHolder.get(convertView, R.id.appointment_store_storename);
		ImageView iv_icon = ViewHolder.get(convertView, R.id.appointment_store_icon);
		View rl_title = ViewHolder.get(convertView, R.id.rl_title);
		View rl_content = ViewHolder.get(convertView, R.id.rl_content);

		final NewAppointment bean = getItem(position);
		// A null item sets nothing, so a recycled cell keeps the texts, image and listeners of its
		// last bind.
		if (bean != null) {
			// Getter values are appended as they come, with no number formatting; a low price of
			// "99" shows as ￥99 and a sale price of "120" as 门市价￥120.
			tv_lowsaleprice.setText("￥" + bean.getLowsaleprice());
			tv_saleprice.setText("门市价￥" + bean.getSaleprice());
			// Clicks may come as the text "null"; that shows as zero views.
			if (bean.getClicks() != null && !bean.getClicks().equals("null")) {
				tv_clicks.setText("浏览" + bean.getClicks());
			} else {
				tv_clicks.setText("浏览0");
			}
			tv_productname.setText(bean.getProductname());
			tv_county.setText(bean.getCounty());
			tv_storename.setText(bean.getStorename());
			CommonUtils.showImage(iv_icon, bean.getUploadimgs());

			// Set again on every bind, so a recycled cell opens the product it now shows.
			rl_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The extras are built at tap time from the bean captured at bind time.
					StoreDetailActivity_.intent(context).extras(detailExtras(bean)).start();
				}
			});
			rl_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ServiceDetailActivity_.intent(context).extras(detailExtras(bean)).start();
				}
			});
		}
		return convertView;
	}

	/**
	 * Both target screens read the same two string extras, id and storeid.
	 */
	private Intent detailExtras(NewAppointment bean) {
		// This Intent has no target; it only carries the Bundle into the builder's extras call.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("id", bean.getId());
		bundle.putString("storeid", bean.getStoreid());
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Replaces the backing list and redraws. A null list shows nothing.
	 */
	public void refreshList(List<NewAppointment> dataList) {
		// Only the reference is kept, so the adapter then reads the caller's own list; without
		// notifyDataSetChanged the grid would keep showing the old rows.
		this.list = dataList;
		notifyDataSetChanged();
	}
}
