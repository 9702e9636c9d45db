/*
 * Turns a list of GoodsMine entries into rows of the goods_search_item layout. getView reuses a
 * recycled row or inflates a new one, finds its child views through ViewHolder, and fills in the
 * name, the current price with a yuan sign, the former price struck through, and the picture. A
 * null list gives zero rows. refreshList replaces the whole list and asks the widget to redraw.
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
import com.renbezo.czh.entities.goods.GoodsMine;
import com.renbezo.czh.utils.CommonUtils;

import java.util.List;

public class MineGoodsAdapter extends BaseAdapter{
	private Context context;
	private List<GoodsMine> list;
 
	public MineGoodsAdapter(Context context, List<GoodsMine> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget never calls getItem or getView with it.
		return list != null ? list.size() : 0;
	}

	@Override
	public GoodsMine getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the id, so ids follow list order and change when refreshList
		// brings a reordered list.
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
		// setFlags replaces all paint flags rather than adding to them, so anti-aliasing has to be
		// listed again next to the strike-through.
		tv_priceBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		ImageView iv_icon = ViewHolder.get(convertView, R.id.iv_icon);
		GoodsMine bean = getItem(position);
		// A null entry leaves the row's views as they were, which on a recycled row means the
		// previous entry's text and picture.
		if (bean != null) {
			tv_name.setText(bean.getProductName());
			tv_priceAfter.setText("￥"+Tools.getPriceFormat().format(bean.getPriceAfter()));
			tv_priceBefore.setText(Tools.getPriceFormat().format(bean.getPriceBefore()));
			CommonUtils.showImage(iv_icon, bean.getImage());
		}
		return convertView;
	}
	
	/**
	 * The field takes the passed reference as it is. A null list is allowed and shows an empty
	 * list.
	 */
	public void refreshList(List<GoodsMine> dataList) {
		this.list = dataList;
		notifyDataSetChanged();
	}
}
