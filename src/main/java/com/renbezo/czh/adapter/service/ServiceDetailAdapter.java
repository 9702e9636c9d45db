/*
 * Lists service line items, showing each item's name, its count with a fixed unit suffix and its
 * amount with a currency prefix. A holder in each view's tag caches the three text views, and the
 * holder field refers only to the row being bound.
 */
package com.renbezo.czh.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbezo.czh.R;
import com.renbezo.czh.entities.service.ServiceDetail;

import java.util.List;

public class ServiceDetailAdapter extends BaseAdapter {
	private List<ServiceDetail> serviceDetails;
	private LayoutInflater inflater;
	private Holder holder;

	public ServiceDetailAdapter(Context context, List<ServiceDetail> serviceDetails) {
		inflater = LayoutInflater.from(context);
		this.serviceDetails = serviceDetails;
	}

	@Override
	public int getCount() {
		// The list must not be null, because size is called on it directly.
		return serviceDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.service_detail_item, null);
			holder.serviceName = (TextView) convertView.findViewById(R.id.service_detail_item_name);
			holder.serviceCount = (TextView) convertView.findViewById(R.id.service_detail_item_count);
			holder.serviceAmount = (TextView) convertView.findViewById(R.id.service_detail_item_amount);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.serviceName.setText(serviceDetails.get(position).getServiceName());
		// The count is concatenated as is, so a count of 3 displays as 3 followed by the unit
		// text.
		holder.serviceCount.setText(serviceDetails.get(position).getServiceCount() + "次");
		// The amount is appended unformatted after the currency sign.
		holder.serviceAmount.setText("￥" + serviceDetails.get(position).getServiceAmount());
		return convertView;
	}

	class Holder {
		TextView serviceName;
		TextView serviceCount;
		TextView serviceAmount;
	}
}
