/*
 * Shows product parameter strings, one per row in the parameter row layout, each string shown
 * unchanged.
 */
package com.renbezo.czh.adapter.goods;

import android.content.Context;

import com.renbezo.czh.R;
import com.renbezo.czh.adapter.TextItemAdapter;

import java.util.List;

/**
 * Rows of the product parameter tab, one parameter text per row.
 */
public class GoodsParamsAdapter extends TextItemAdapter<String> {

	public GoodsParamsAdapter(Context context, List<String> list) {
		super(context, list, R.layout.goods_param_item, R.id.tv_param_name);
	}

	@Override
	protected CharSequence getText(String item) {
		return item;
	}
}
