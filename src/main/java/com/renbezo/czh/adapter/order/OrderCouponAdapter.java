/*
 * Shows a user's coupons as single-choice radio rows, used to pick one coupon against an order
 * total passed in as price. Tapping a row's check icon calls checkOne, which marks that coupon
 * only if the total is above its discount, clears every other coupon, and redraws. Each row shows
 * the discount with a yuan sign, the title, and the spending threshold. With the two-argument
 * constructor price stays 0, so no coupon can be marked.
 */
package com.renbezo.czh.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.user.UserCoupon;

import java.util.List;

public class OrderCouponAdapter extends BaseAdapter{
	private Context context;
	private List<UserCoupon> list;
	/**
	 * Order total compared against each coupon's discount. It is set only by the three-argument
	 * constructor.
	 */
	private double price;
	
	public OrderCouponAdapter(Context context, List<UserCoupon> list) {
		this.context = context;
		this.list = list;
	}
	
	public OrderCouponAdapter(Context context, List<UserCoupon> list,double price) {
		this.context = context;
		this.list = list;
		this.price = price;
	}

	public void refreshList(List<UserCoupon> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public UserCoupon getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_coupon_item, parent, false);
		}
		
		ImageView iv_check = ViewHolder.get(convertView, R.id.iv_check);
		TextView tv_discount = ViewHolder.get(convertView, R.id.tv_discount);
		TextView tv_desc = ViewHolder.get(convertView, R.id.tv_desc);
		TextView tv_name= ViewHolder.get(convertView, R.id.tv_name);
		
		UserCoupon bean = getItem(position);
		
		if (bean != null) {
			
			// The listener is replaced on each bind and captures this row's position, so a
			// recycled row selects the coupon it currently shows.
			iv_check.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					checkOne(position);
				}
			});
			
			if (bean.isCheck()) {
				iv_check.setImageResource(R.drawable.radio_sel);
			}
			else {
				iv_check.setImageResource(R.drawable.radio);
			}
			
			tv_discount.setText("￥"+bean.getDiscount());
			tv_name.setText(bean.getTitle());
			tv_desc.setText("满"+bean.getThreshold()+"可用");
			
		}
		return convertView;
	}
    
	/**
	 * Clears every coupon except the tapped one, which is marked only when price is strictly
	 * greater than its discount. For example, with price 100, a discount of 20 is marked, while a
	 * discount of 100 or 120 is cleared and a toast shown, leaving nothing selected. A position
	 * outside the list matches no index and clears all coupons.
	 */
	public void checkOne(int position) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if(position == i) {
					if (price > list.get(position).getDiscount()) {
						list.get(i).setCheck(true);
					}
					else {
						list.get(i).setCheck(false);
						ToastUtils.shortToast(context, "合计金额必须大于优惠卷金额");
					}
				}
				else {
					list.get(i).setCheck(false);
				}
			}
			notifyDataSetChanged();
		}
	}
}
