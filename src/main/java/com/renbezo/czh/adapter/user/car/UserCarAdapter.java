/*
 * Binds the user's UserCar entries to rows showing brand image, a brand-and-series title, the
 * model text and a radio-style default marker. The list is held by reference, a null list shows as
 * empty, and refreshList swaps it and redraws. Taps on the marker, edit and delete areas pass that
 * row's UserCar to the UserCarEditListener, and a marker tap on the car already marked default is
 * not forwarded.
 */
package com.renbezo.czh.adapter.user.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.user.car.UserCar;
import com.renbezo.czh.utils.CommonUtils;

import java.util.List;

public class UserCarAdapter extends BaseAdapter {

	private Context context;
	private List<UserCar> myCars;
	UserCarEditListener mListener;

	public UserCarAdapter(Context context, List<UserCar> myCars, UserCarEditListener mListener) {
		this.context = context;
		this.myCars = myCars;
		this.mListener = mListener;
	}

	/**
	 * Stores the given reference and triggers a redraw; null shows an empty list.
	 */
	public void refreshList(List<UserCar> list) {
		myCars = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myCars != null ? myCars.size() : 0;
	}

	@Override
	public UserCar getItem(int position) {
		return myCars != null ? myCars.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; a new row is inflated only when none is offered.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_car_item, parent, false);
		}
		ImageView iv_carbrand = ViewHolder.get(convertView, R.id.iv_carbrand);
		ImageView iv_default = ViewHolder.get(convertView, R.id.iv_default);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_desc = ViewHolder.get(convertView, R.id.tv_desc);
		// These reuse the address layout's edit and delete ids, which my_car_item also defines.
		LinearLayout ll_address_edit = ViewHolder.get(convertView, R.id.ll_address_edit);
		LinearLayout ll_address_del = ViewHolder.get(convertView, R.id.ll_address_del);

		final UserCar bean = getItem(position);
		if (bean != null) {
			// Brand and series joined by " - ", e.g. brand "B" and series "S" give "B - S".
			tv_name.setText(bean.getCarBrand() + " - " + bean.getCarSeries());
			tv_desc.setText(bean.getModels());
			// Only status "1" shows the selected radio; null or any other value shows the plain
			// one.
			if ("1".equals(bean.getStatus())) {
				iv_default.setImageResource(R.drawable.radio_sel);
			} else {
				iv_default.setImageResource(R.drawable.radio);
			}
			CommonUtils.showImage(iv_carbrand,bean.getCarBrandImg());
			// Rebound on every call so recycled rows report this row's bean; the listener may be
			// null, and each click checks it first.
			iv_default.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Skips the callback when the car is already the default.
					if (!"1".equals(bean.getStatus()) && mListener != null) {
						mListener.setDefault(bean);
					}
				}
			});
			ll_address_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onDelete(bean);
					}
				}
			});
			ll_address_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onEdit(bean);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Row-action callbacks; each receives the UserCar of the tapped row.
	 */
	public interface UserCarEditListener {
		public void setDefault(UserCar bean);

		public void onEdit(UserCar bean);

		public void onDelete(UserCar bean);
	}

}
