/*
 * Binds the goods of one order to rows in the nested list inside each order row, showing image,
 * title, spec model, unit price and quantity. It takes a list that may be null, then yielding no
 * rows, and builds each row from the order_goods_list_item layout, reusing recycled rows.
 */
package com.renbezo.czh.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.utils.Tools;
import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.order.OrderEntityItem;
import com.renbezo.czh.utils.CommonUtils;

import java.util.List;

public class OrderListItemAdapter extends BaseAdapter {
	private Context context;
	private List<OrderEntityItem> list;

	public OrderListItemAdapter(Context context, List<OrderEntityItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public OrderEntityItem getItem(int position) {
		// Returns null only for a null list, which getCount already reports as empty.
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is rebound in full below, since every shown field is set whenever the
			// item is present.
			convertView = LayoutInflater.from(context).inflate(R.layout.order_goods_list_item, parent, false);
		}
		ImageView iv_order_goods = ViewHolder.get(convertView, R.id.iv_order_goods);
		TextView tv_order_goods_name = ViewHolder.get(convertView, R.id.tv_order_goods_name);
		TextView tv_order_goods_specmodel = ViewHolder.get(convertView, R.id.tv_order_goods_specmodel);
		TextView tv_order_goods_price = ViewHolder.get(convertView, R.id.tv_order_goods_price);
		TextView tv_order_goods_count = ViewHolder.get(convertView, R.id.tv_order_goods_count);

		final OrderEntityItem bean = getItem(position);
		if (bean != null) {
			CommonUtils.showImage(iv_order_goods, bean.getImage());
			tv_order_goods_name.setText(bean.getTitle());
			tv_order_goods_specmodel.setText(bean.getSpecmodel());
			tv_order_goods_price.setText("￥" + Tools.getPriceFormat().format(bean.getPrice()));
			// Quantity is prefixed with "X", so a quantity of 3 shows as "X3".
			tv_order_goods_count.setText("X" + bean.getQuantity());
		}
		return convertView;
	}
}
