/*
 * Shows at most three rows for a store's products: the first two products and, when there are more
 * than two, a third row of a separate "more" layout. Row type depends only on position, so
 * position 2 always uses the more layout and is never bound to product data.
 */
package com.renbezo.czh.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbezo.czh.R;
import com.renbezo.czh.entities.service.StoreProduct;

import java.util.List;

public class StoreProductAdapter extends BaseAdapter {
	private List<StoreProduct> storeProducts;
	private LayoutInflater inflater;
	private ProductHolder productHolder;
	private MoreHolder moreHolder;
	private static final int PRODUCT = 0;
	private static final int MORE = 1;

	public StoreProductAdapter(Context context, List<StoreProduct> storeProducts) {
		inflater = LayoutInflater.from(context);
		this.storeProducts = storeProducts;
	}

	@Override
	public int getCount() {
		// For example, five products give three rows (two products and the more row), two products
		// give two, and none gives zero. The list must not be null.
		return storeProducts.size() > 2 ? 3 : storeProducts.size();
	}

	@Override
	public Object getItem(int position) {
		return storeProducts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0 and 1 are products and position 2 is the more row, which exists only when
		// there are more than two products.
		return position < 2 ? PRODUCT : MORE;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case PRODUCT:
				productHolder = new ProductHolder();
				convertView = inflater.inflate(R.layout.appointment_product_item, null);
				productHolder.productName = (TextView) convertView.findViewById(R.id.appointemt_product_item_name);
				productHolder.productAmount = (TextView) convertView.findViewById(R.id.appointemt_product_item_amount);
				convertView.setTag(productHolder);
				break;
			case MORE:
				moreHolder = new MoreHolder();
				convertView = inflater.inflate(R.layout.appointment_more_item, null);
				moreHolder.more = (TextView) convertView.findViewById(R.id.appointment_more_item_text);
				convertView.setTag(moreHolder);
				break;
			default:
				break;
			}
		} else {
			// Only product rows need their holder back, because the more row has no per-item data
			// to bind.
			switch (getItemViewType(position)) {
			case PRODUCT:
				productHolder = (ProductHolder) convertView.getTag();
				break;
			}
		}
		// The more row is left with the text from its layout.
		switch (getItemViewType(position)) {
		case PRODUCT:
			productHolder.productName.setText(storeProducts.get(position).getProductName());
			productHolder.productAmount.setText(storeProducts.get(position).getProductAmount());
			break;
		}
		return convertView;
	}

	class ProductHolder {
		TextView productName;
		TextView productAmount;
	}

	class MoreHolder {
		TextView more;
	}
}
