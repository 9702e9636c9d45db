/*
 * Binds a list of ShipDress shipping addresses to list rows, showing receiver name, mobile, a
 * joined address line and a radio-style default marker. The list is held by reference, a null list
 * shows as empty, and refreshList swaps it and redraws. Taps on the marker, the edit area and the
 * delete area hand that row's ShipDress to the AddressEditListener given at construction. A marker
 * tap is not forwarded when the address is already the default.
 */
package com.renbezo.czh.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbezo.core.pulltorefresh.library.utils.Tools;
import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.order.ShipDress;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	
	private Context context;
	private List<ShipDress> list;
	AddressEditListener mListener;

	public AddressAdapter(Context context, List<ShipDress> list, AddressEditListener mListener) {
		this.context = context;
		this.list = list;
		this.mListener = mListener;
	}
	
	/**
	 * Replaces the reference rather than copying; notifyDataSetChanged makes the attached view ask
	 * getCount and getView again, so passing null empties the list.
	 */
	public void refreshList(List<ShipDress> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public ShipDress getItem(int position) {
		// A null list gives null, but a position outside a non-null list still throws from
		// List.get.
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; a new row is inflated only when none is offered,
		// attached to parent's layout params but not added to it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.address_list_item, parent, false);
		}
		TextView tv_receive_name = ViewHolder.get(convertView, R.id.tv_receive_name);
		TextView tv_receive_mobile = ViewHolder.get(convertView, R.id.tv_receive_mobile);
		TextView tv_receive_address = ViewHolder.get(convertView, R.id.tv_receive_address);
		ImageView iv_default = ViewHolder.get(convertView, R.id.iv_default);
		LinearLayout ll_address_edit = ViewHolder.get(convertView, R.id.ll_address_edit);
		LinearLayout ll_address_del = ViewHolder.get(convertView, R.id.ll_address_del);
		
		final ShipDress bean = getItem(position);
		if (bean != null) {
			tv_receive_name.setText(bean.getAddressee());
			tv_receive_mobile.setText(bean.getMobile());
			// Province, city and area are each added only when non-empty and followed by a space,
			// then the street address; e.g. province "P", empty city, area "A", address "X" gives
			// "P A X".
			StringBuffer sb = new StringBuffer();
			if (!Tools.isStringEmpty(bean.getProvince())) {
				sb.append(bean.getProvince()+" ");
			}
			if (!Tools.isStringEmpty(bean.getCity())) {
				sb.append(bean.getCity()+" ");
			}
			if (!Tools.isStringEmpty(bean.getArea())) {
				sb.append(bean.getArea()+" ");
			}
			sb.append(bean.getAddress());
			tv_receive_address.setText(sb.toString());
			// Status "1" marks the default address; any other value, including null, shows the
			// unselected radio since equals is called on the literal.
			if ("1".equals(bean.getStatus())) {
				iv_default.setImageResource(R.drawable.radio_sel);
			}else {
				iv_default.setImageResource(R.drawable.radio);
			}
			// Listeners are set again on every bind so a recycled row never keeps the previous
			// row's bean; each closure captures this row's final bean.
			iv_default.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!"1".equals(bean.getStatus())&&mListener!=null) {
						mListener.setDefault(bean);
					}
				}
			});
			ll_address_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener!=null) {
						mListener.onDelete(bean);
					}
				}
			});
			ll_address_edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener!=null) {
						mListener.onEdit(bean);
					}
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Callbacks for the three row actions; every one receives the ShipDress of the tapped row.
	 */
	public interface AddressEditListener {
		public void setDefault(ShipDress bean);
		public void onEdit(ShipDress bean);
		public void onDelete(ShipDress bean);
	}

}
