/*
 * Binds GoodsBase entries into the same goods_search_item row layout used for search results.
 * getView fills in the product name, the current price prefixed by a yuan sign, the former price
 * drawn struck through, and the picture loaded through CommonUtils. refreshList swaps in a new
 * list and redraws. The widget reads the count, item and id methods below to decide how many rows
 * to request.
 */
package com.renbezo.czh.adapter.goods;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.utils.Tools;
import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.goods.GoodsBase;
import com.renbezo.czh.utils.CommonUtils;

import java.util.List;

public class SearchGoodsAdapter extends BaseAdapter{
	private Context context;
	private List<GoodsBase> list;
 
	public SearchGoodsAdapter(Context context, List<GoodsBase> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A missing list is treated as zero rows, so getItem below is reached only with a valid
		// index.
		return list != null ? list.size() : 0;
	}

	@Override
	public GoodsBase getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, not stable keys tied to each product.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_search_item, parent, false);
		}
		
		TextView tv_name= ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_priceAfter = ViewHolder.get(convertView, R.id.tv_priceafter);
		TextView tv_priceBefore = ViewHolder.get(convertView, R.id.tv_pricebefore);
		// Applied on every bind because setFlags overwrites the paint's whole flag set. The
		// anti-alias flag is restated so the text keeps smooth edges.
		tv_priceBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		ImageView iv_icon = ViewHolder.get(convertView, R.id.iv_icon);
		GoodsBase bean = getItem(position);
		// With a null entry nothing is written, so a reused row keeps whatever it showed before.
		if (bean != null) {
			tv_name.setText(bean.getProductName());
			tv_priceAfter.setText("￥"+Tools.getPriceFormat().format(bean.getPriceAfter()));
			tv_priceBefore.setText(Tools.getPriceFormat().format(bean.getPriceBefore()));
			CommonUtils.showImage(iv_icon, bean.getImage());
		}
		return convertView;
	}
	
	/**
	 * The list is held by reference, and notifyDataSetChanged makes the widget ask for count and
	 * rows again.
	 */
	public void refreshList(List<GoodsBase> dataList) {
		this.list = dataList;
		notifyDataSetChanged();
	}
}
