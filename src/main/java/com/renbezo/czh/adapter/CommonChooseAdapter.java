/*
 * Lists key-value entries in the shared choose-item row layout; each row shows the value, and the
 * key is never displayed.
 */
package com.renbezo.czh.adapter;

import android.content.Context;

import com.renbezo.czh.R;
import com.renbezo.czh.entities.KeyValueEntity;

import java.util.List;

/**
 * Rows of the common picker, each showing the entry's value.
 */
public class CommonChooseAdapter extends TextItemAdapter<KeyValueEntity> {

	public CommonChooseAdapter(Context context, List<KeyValueEntity> list) {
		super(context, list, R.layout.common_choose_item, R.id.tv_item);
	}

	@Override
	protected CharSequence getText(KeyValueEntity item) {
		return item.getValue();
	}
}
