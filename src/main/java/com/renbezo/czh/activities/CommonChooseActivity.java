/*
 * Lets the user build a province-and-letter string in two steps, using the map the application
 * loaded from carno.json. The first step lists the map's keys; tapping one starts this same
 * activity at the letter step with that entry, using request code 4. The letter step returns the
 * key followed by the chosen letter. The first step then passes that string on unchanged to its
 * own caller.
 */
package com.renbezo.czh.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.CzhApplication_;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.CommonChooseAdapter;
import com.renbezo.czh.entities.KeyValueEntity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.common_choose_main)
public class CommonChooseActivity extends BaseActivity {
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_VALUE = "value";
	public static final String EXTRA_RESULT = "result";
	public static final int TYPE_PROVINCE = 101;
	public static final int TYPE_ALPHA = 102;
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.lv_common)
	ListView lv_common;
	@Extra(EXTRA_TYPE)
	int type;
	@Extra(EXTRA_VALUE)
	KeyValueEntity value;

	/**
	 * Rows for the current step; key and value always hold the same string.
	 */
	List<KeyValueEntity> list = null;
	KeyValueEntity entity = null;

	@AfterViews
	void afterViews() {
		iv_back.setVisibility(View.VISIBLE);
		switch (type) {
		// 填充省一级信息
		case TYPE_PROVINCE:
			tv_title.setText(R.string.user_my_car_no_province);
			list = new ArrayList<KeyValueEntity>();
			List<String> provinceList = CzhApplication_.getInstance().getProvinceList();
			for (String province : provinceList) {
				entity = new KeyValueEntity();
				entity.setKey(province);
				entity.setValue(province);
				list.add(entity);
			}
			fillList();
			break;
		case TYPE_ALPHA:
			// value is dereferenced here, so this step needs the extra; its value is both the
			// title and the key looked up in the application's map.
			tv_title.setText(value.getValue());
			list = new ArrayList<KeyValueEntity>();
			List<String> alphaList = CzhApplication_.getInstance().getAlphaList(value.getValue());
			for (String alpha : alphaList) {
				entity = new KeyValueEntity();
				entity.setKey(alpha);
				entity.setValue(alpha);
				list.add(entity);
			}
			fillList();
			break;
		default:
			finish();
			break;
		}
	}

	/**
	 * Shared by both steps; the click handler branches on type again to decide between opening the
	 * letter step and returning.
	 */
	@UiThread
	void fillList() {
		dismissDialog();
		lv_common.setAdapter(new CommonChooseAdapter(this, list));
		lv_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KeyValueEntity item = (KeyValueEntity) parent.getAdapter().getItem(position);
				switch (type) {
				case TYPE_PROVINCE:
					if (item != null) {
						// The entry equal to this literal is returned as it is, with no letter
						// step.
						if ("其他".equals(item.getValue())) {
							Intent data = new Intent();
							data.putExtra(EXTRA_RESULT, item.getValue());
							setResult(RESULT_OK, data);
							finish();
						} else {
							CommonChooseActivity_.intent(CommonChooseActivity.this).extra(EXTRA_TYPE, TYPE_ALPHA)
									.extra(EXTRA_VALUE, item).startForResult(4);
						}
					}
					break;
				case TYPE_ALPHA:
					Intent data = new Intent();
					// Example: key X and letter A give the result XA.
					data.putExtra(EXTRA_RESULT, value.getValue() + item.getValue());
					setResult(RESULT_OK, data);
					finish();
					break;
				default:
					finish();
					break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 4 is the letter step started from the province step; its string is
			// copied into a fresh Intent and returned.
			case 4:
				String result = data.getStringExtra(EXTRA_RESULT);
				Intent d = new Intent();
				d.putExtra(EXTRA_RESULT, result);
				setResult(RESULT_OK, d);
				finish();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Click(R.id.iv_back)
	void back() {
		// The province step ignores a cancelled letter step, so the user can pick again.
		finish();
	}
}
