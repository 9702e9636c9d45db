/*
 * Hands TextItemAdapter the row layout activity_registerone_item and the tv_storename view id, and
 * supplies each StoreInfo's store name as the row text through getText.
 */
package com.renbezo.czh.adapter.register;

import android.content.Context;

import com.renbezo.czh.R;
import com.renbezo.czh.adapter.TextItemAdapter;
import com.renbezo.czh.entities.store.StoreInfo;

import java.util.List;

/**
 * Store rows of the registration store picker, one store name per row.
 */
public class RegisterStoreInfoAdapter extends TextItemAdapter<StoreInfo> {

	public RegisterStoreInfoAdapter(Context context, List<StoreInfo> list) {
		super(context, list, R.layout.activity_registerone_item, R.id.tv_storename);
	}

	@Override
	protected CharSequence getText(StoreInfo item) {
		return item.getStorename();
	}
}
