/*
 * Renders a mixed list of appointment entries, showing each entry as either a category row or a
 * store row according to its type. Views are recycled per type, with a holder kept in each view's
 * tag. The holder fields point only at the row being bound and are used within the same getView
 * call. Each store row gets a new nested StoreProductAdapter over that store's products. Tapping
 * any nested product opens the service detail screen without saying which product was tapped.
 */
package com.renbezo.czh.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.views.MyListView;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.service.ServiceDetailActivity_;
import com.renbezo.czh.entities.service.Appointment;

import java.util.List;

public class AppointmentAdapter extends BaseAdapter {
	private List<Appointment> appointments;
	private LayoutInflater inflater;
	/**
	 * Scratch references to the holder of the row now being bound; every getView call overwrites
	 * them, so they carry nothing from one row to the next.
	 */
	private CategoryHolder categoryHolder;
	private StoreHolder storeHolder;
	private StoreProductAdapter adapter;
	/**
	 * These values must equal those returned by Appointment.getType, since they pick the layout
	 * and the holder class.
	 */
	private static final int CATEGORY = 0;
	private static final int STORE = 1;
	private Context context;

	public AppointmentAdapter(Context context, List<Appointment> appointments) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.appointments = appointments;
	}

	@Override
	public int getCount() {
		return appointments.size();
	}

	@Override
	public Object getItem(int position) {
		return appointments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The entry's type must be 0 or 1, the range allowed by getViewTypeCount. The list
		// recycles views by this value, so a row is never handed a convertView of the other type,
		// and the tag cast below stays valid.
		return appointments.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public List<Appointment> getAppointments() {
		return appointments;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case CATEGORY:
				categoryHolder = new CategoryHolder();
				// A null parent means the list does not apply the layout_ attributes of the item's
				// root view.
				convertView = inflater.inflate(R.layout.appointment_category_item, null);
				categoryHolder.title = (TextView) convertView.findViewById(R.id.appointment_category_item_title);
				categoryHolder.titleIcon = (ImageView) convertView.findViewById(R.id.appointment_category_item_icon);
				categoryHolder.nextArrow = (ImageView) convertView.findViewById(R.id.appointment_category_item_arrow);
				convertView.setTag(categoryHolder);
				break;
			case STORE:
				storeHolder = new StoreHolder();
				convertView = inflater.inflate(R.layout.appointment_store_item, null);
				storeHolder.storeName = (TextView) convertView.findViewById(R.id.appointment_store_item_name);
				storeHolder.storeAddress = (TextView) convertView.findViewById(R.id.appointment_store_item_address);
				storeHolder.storeAttention = (TextView) convertView.findViewById(R.id.appointment_store_item_attention);
				storeHolder.storeIcon = (ImageView) convertView.findViewById(R.id.appointment_store_item_icon);
				storeHolder.listView = (MyListView) convertView.findViewById(R.id.appointment_store_item_server_listView);
				convertView.setTag(storeHolder);
				break;
			default:
				break;
			}
		} else {
			// A reused view's tag already holds the holder that matches its type, so the view
			// lookups are not repeated.
			switch (getItemViewType(position)) {
			case CATEGORY:
				categoryHolder = (CategoryHolder) convertView.getTag();
				break;
			case STORE:
				storeHolder = (StoreHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		// Binding always runs, whether the view was just inflated or recycled, so every field is
		// overwritten for the current position.
		switch (getItemViewType(position)) {
		case CATEGORY:
			categoryHolder.title.setText(appointments.get(position).getTitle());
			categoryHolder.titleIcon.setImageResource(R.drawable.icon_store_focus);
			categoryHolder.nextArrow.setImageResource(R.drawable.user_gray_right_arr);
			break;
		case STORE:
			storeHolder.storeName.setText(appointments.get(position).getStoreName());
			storeHolder.storeAddress.setText(appointments.get(position).getStoreAddress());
			storeHolder.storeAttention.setText(appointments.get(position).getStoreAttention());
			storeHolder.storeIcon.setImageResource(R.drawable.ic_launcher);
			// A new adapter is built on every bind of a store row, so the nested list shows this
			// position's products even when the row view came from another store.
			adapter = new StoreProductAdapter(context, appointments.get(position).getStoreProducts());
			storeHolder.listView.setAdapter(adapter);
			// The inner position shadows the outer one and is not read; every product tap starts
			// the same detail screen with no extras.
			storeHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ServiceDetailActivity_.intent(context).start();
				}
			});
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * The holder classes cache the child views of each layout type, so a recycled row skips
	 * findViewById.
	 */
	class CategoryHolder {
		TextView title;
		ImageView titleIcon;
		ImageView nextArrow;
	}

	class StoreHolder {
		TextView storeName;
		TextView storeAddress;
		TextView storeAttention;
		ImageView storeIcon;
		MyListView listView;
	}
}
