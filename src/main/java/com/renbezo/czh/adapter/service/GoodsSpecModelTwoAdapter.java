/*
 * Plugs SpesmodeList into SpecChoiceAdapter through three hooks: the spec text to show, and read
 * and write access to each item's check flag. setCheck changes the SpesmodeList objects
 * themselves, so any other holder of those items sees the selection.
 */
package com.renbezo.czh.adapter.service;

import android.content.Context;

import com.renbezo.czh.adapter.goods.SpecChoiceAdapter;
import com.renbezo.czh.entities.service.SpesmodeList;

import java.util.List;

/**
 * Radio-style spec picker of the service details page, the twin of GoodsSpecModelAdapter.
 */
public class GoodsSpecModelTwoAdapter extends SpecChoiceAdapter<SpesmodeList> {

	public GoodsSpecModelTwoAdapter(Context context, List<SpesmodeList> list) {
		super(context, list);
	}

	@Override
	protected String getSpecmodel(SpesmodeList item) {
		return item.getSpecmodel();
	}

	@Override
	protected boolean isCheck(SpesmodeList item) {
		return item.isCheck();
	}

	@Override
	protected void setCheck(SpesmodeList item, boolean check) {
		item.setCheck(check);
	}
}
