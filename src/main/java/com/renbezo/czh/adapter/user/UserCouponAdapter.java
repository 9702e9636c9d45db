/*
 * Binds a fixed list of UserCoupon entries, set at construction with no refresh method, to coupon
 * rows showing discount with a currency sign, title, a minimum-spend line and the validity range.
 */
package com.renbezo.czh.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.user.UserCoupon;

import java.util.List;

public class UserCouponAdapter extends BaseAdapter {
	
	private Context context;
	private List<UserCoupon> list;

	public UserCouponAdapter(Context context, List<UserCoupon> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public UserCoupon getItem(int position) {
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_coupon_item, parent, false);
		}
		TextView tv_discount = ViewHolder.get(convertView, R.id.tv_discount);
		TextView tv_desc = ViewHolder.get(convertView, R.id.tv_desc);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);

		// A null list makes getItem return null, so the recycled row keeps whatever text it had.
		UserCoupon bean = getItem(position);
		if (bean != null) {
			tv_discount.setText("￥"+bean.getDiscount());
			tv_name.setText(bean.getTitle());
			// The threshold is placed between a fixed prefix and suffix, forming the minimum-spend
			// note.
			tv_desc.setText("满"+bean.getThreshold()+"可用");
			// Each timestamp is split on the first space and only the part before it is kept; e.g.
			// "D T" shows as "D". Both start and end values must be non-null for this line.
			tv_time.setText("有效期"+bean.getStarttsp().split(" ")[0]+"至"+bean.getEndtsp().split(" ")[0]);
		}
		return convertView;
	}

}
