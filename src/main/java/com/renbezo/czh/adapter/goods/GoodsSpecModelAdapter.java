/*
 * Binds GoodsSpecModel to the radio spec picker: the spec text and check mark are read from and
 * written to the model, so the check state lives in the items.
 */
package com.renbezo.czh.adapter.goods;

import android.content.Context;

import com.renbezo.czh.entities.goods.GoodsSpecModel;

import java.util.List;

/**
 * Radio-style spec picker of the goods details page.
 */
public class GoodsSpecModelAdapter extends SpecChoiceAdapter<GoodsSpecModel> {

	public GoodsSpecModelAdapter(Context context, List<GoodsSpecModel> list) {
		super(context, list);
	}

	@Override
	protected String getSpecmodel(GoodsSpecModel item) {
		return item.getSpecmodel();
	}

	@Override
	protected boolean isCheck(GoodsSpecModel item) {
		return item.isCheck();
	}

	@Override
	protected void setCheck(GoodsSpecModel item, boolean check) {
		item.setCheck(check);
	}
}
