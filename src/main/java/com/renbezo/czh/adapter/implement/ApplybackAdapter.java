/*
 * Shows the items of an order as selectable rows and keeps a caller-supplied TextView showing the
 * total value of the checked items. Each row shows the picture, title, specification, unit price
 * and an "X" plus the quantity, and draws radio_sel or radio from the item's check flag. Tapping a
 * row flips that flag and redraws. Every bind then recomputes the total over the whole list. The
 * check state lives on the OrderEntityItem objects, so code holding the same list sees the same
 * selection.
 */
package com.renbezo.czh.adapter.implement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbezo.core.utils.CalcUtil;
import com.renbezo.core.utils.Tools;
import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.order.OrderEntityItem;
import com.renbezo.czh.utils.CommonUtils;

import java.util.List;

public class ApplybackAdapter extends BaseAdapter{
	private Context context;
	private List<OrderEntityItem> list;
	private boolean isCheck;
	
	/**
	 * Label the total is written into. It is owned by the caller's screen and must not be null
	 * once a row is bound.
	 */
	private TextView tv_before_amount;

	public ApplybackAdapter(Context context, List<OrderEntityItem> list,TextView tv_before_amount) {
		this.tv_before_amount = tv_before_amount;
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public OrderEntityItem getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.apply_back_item, parent, false);
		}
		
		LinearLayout ll = ViewHolder.get(convertView, R.id.ll);
		ImageView iv_order_goods = ViewHolder.get(convertView, R.id.iv_order_goods);
		TextView tv_order_goods_name = ViewHolder.get(convertView, R.id.tv_order_goods_name);
		TextView tv_order_goods_specmodel = ViewHolder.get(convertView, R.id.tv_order_goods_specmodel);
		TextView tv_order_goods_price = ViewHolder.get(convertView, R.id.tv_order_goods_price);
		TextView tv_order_goods_count = ViewHolder.get(convertView, R.id.tv_order_goods_count);
		ImageView iv_cb = ViewHolder.get(convertView, R.id.iv_cb);
		
		
		final OrderEntityItem bean = getItem(position);
		if (bean != null) {
			CommonUtils.showImage(iv_order_goods, bean.getImage());
			tv_order_goods_name.setText(bean.getTitle());
			tv_order_goods_specmodel.setText(bean.getSpecmodel());
			tv_order_goods_price.setText("￥"+Tools.getPriceFormat().format(bean.getPrice()));
			tv_order_goods_count.setText("X"+bean.getQuantity());
			if (bean.isCheck()) {
				iv_cb.setImageResource(R.drawable.radio_sel);
			}
			else {
				iv_cb.setImageResource(R.drawable.radio);
			}
			
			// A new listener is attached on every bind and captures this row's current item, so a
			// recycled row toggles the item it now shows, not the one it showed before.
			ll.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					bean.setCheck(!bean.isCheck());
					// Redrawing rebinds the visible rows, and each bind calls refreshTotalData, so
					// the total follows the toggle with no separate call.
					notifyDataSetChanged();
				}
			});
			
		// Runs after each row bind, not only after taps. Each call scans the full list, so the
		// label matches the flags after any redraw.
		refreshTotalData();
		}
		
		return convertView;
	}
	
	/**
	 * Sums quantity times price over the checked items through CalcUtil's mul and add. For
	 * example, checked items of 2 at 10.5 and 1 at 3 give 21 plus 3, so 24, formatted by
	 * Tools.getPriceFormat() behind a yuan sign. With nothing checked the label shows 0. With a
	 * null list the label is left unchanged.
	 */
	void refreshTotalData() {
         if (list != null) {
             double totalAmount = 0;
             for (OrderEntityItem ci : list) {
                 if (ci.isCheck()) {
                     totalAmount = CalcUtil.add(totalAmount,CalcUtil.mul(ci.getQuantity(),ci.getPrice()));
                 }
             }
             tv_before_amount.setText("￥"+Tools.getPriceFormat().format(totalAmount));
         }
  }
	
}
