/*
 * Lists the point types that can be spent on an order as radio rows. Each row names the type and
 * shows how many points it can spend and for how much money, both scaled by the count given to the
 * constructor. integralType "1", "2" or "3" picks the label and wording. Any other value leaves
 * the name and description untouched, which on a recycled row means the previous row's text. The
 * selection comes only from each item's check flag, since the adapter sets no click handling.
 */
package com.renbezo.czh.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.utils.CalcUtil;
import com.renbezo.core.utils.Tools;
import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.order.GoodsIntegral;

import java.util.List;

public class OrderGoodsIntegralAdapter extends BaseAdapter{
	private Context context;
	private List<GoodsIntegral> list;
	/**
	 * Multiplier applied to both the point cap and the money amount. For example, count 3,
	 * maxIntegral 100 and reducedCoin 1.5 show 300 points worth 4.5, formatted by
	 * Tools.getPriceFormat().
	 */
	int count;
	
	public OrderGoodsIntegralAdapter(Context context, List<GoodsIntegral> list,int count) {
		this.context = context;
		this.list = list;
		this.count = count;
	}

	
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public GoodsIntegral getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_goods_integral_item, parent, false);
		}
		
		ImageView iv_check = ViewHolder.get(convertView, R.id.iv_check);
		TextView tv_name= ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_desc = ViewHolder.get(convertView, R.id.tv_desc);
		
		// The list cannot be null here, because a null list gives zero rows. The item itself must
		// be non-null, since its fields are read without a check.
		GoodsIntegral bean = getItem(position);
		
		if ("1".equals(bean.getIntegralType())) { //钻石
			tv_name.setText("卡侬钻石");
			tv_desc.setText("可用"+(bean.getMaxIntegral()*count)+"钻石抵用"+Tools.getPriceFormat().format(CalcUtil.mul(bean.getReducedCoin(), count))+"元");
		}
		else if ("2".equals(bean.getIntegralType())) { //金条
			tv_name.setText("卡侬金条");
			tv_desc.setText("可用"+(bean.getMaxIntegral()*count)+"金条抵用"+Tools.getPriceFormat().format(CalcUtil.mul(bean.getReducedCoin(), count))+"元");
		}
		else if ("3".equals(bean.getIntegralType())) { //元宝
			tv_name.setText("卡侬元宝");
			tv_desc.setText("可用"+(bean.getMaxIntegral()*count)+"元宝抵用"+Tools.getPriceFormat().format(CalcUtil.mul(bean.getReducedCoin(), count))+"元");
		}
		
		if (bean.isCheck()) {
			iv_check.setImageResource(R.drawable.radio_sel);
		}
		else {
			iv_check.setImageResource(R.drawable.radio);
		}
		
		return convertView;
	}
	
}
