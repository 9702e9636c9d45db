/*
 * Runs the first registration step: picking a store, entering a licence plate and entering a
 * mobile number. The plate's province and letter come from two popup lists built in initData, and
 * the store list is loaded from the server on each tap. After local checks the mobile is validated
 * on a background thread. On success the mobile, store and plate go to RegisterTwoActivity with
 * request code 2. When that step returns RESULT_OK, its data is passed on unchanged to this
 * activity's caller and this activity finishes.
 */
package com.renbezo.czh.activities.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.register.RegisterStoreInfoAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.store.StoreInfo;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.register_one)
public class RegisterOneActivity extends BaseActivity {
	/**
	 * Set only when an entry is chosen in the store popup; storeId and storename are forwarded
	 * together to the next step.
	 */
	private String storename;
	private String storeId;
	/**
	 * Built in goNext from province, letter and number, e.g. "京" + "A" + "12345" gives "京A12345".
	 */
	private String carnumber;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@Bean
	RestClientWrapper wrapper;
	@ViewById(R.id.tv_province)
	TextView tv_province;
	@ViewById(R.id.tv_letter)
	TextView tv_letter;
	@ViewById(R.id.et_num)
	EditText et_num;
	@ViewById(R.id.ll_province)
	LinearLayout ll_province;
	@ViewById(R.id.ll_letter)
	LinearLayout ll_letter;
	@ViewById(R.id.et_mobile)
	EditText et_mobile;
	@ViewById(R.id.iv_del_mobile)
	ImageView iv_del_mobile;
	@ViewById(R.id.tv_store_name)
	TextView tv_store_name;
	@ViewById(R.id.fl_store_name)
	FrameLayout fl_store_name;

	/**
	 * Set before mobile validation and cleared in valiCallback, so goNext ignores taps while a
	 * check is running.
	 */
	private boolean isSubmit = false;
	private String mobile = "";
	private List<String> letterList = new ArrayList<String>();
	private List<String> provinceList = new ArrayList<String>();

	@AfterViews
	void afterViews() {
		tv_title.setText(R.string.register_str);
		iv_back.setVisibility(View.VISIBLE);
		initData();

		et_mobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ("".equals(s.toString())) {
					iv_del_mobile.setVisibility(View.GONE);
				} else {
					iv_del_mobile.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Fills the picker lists from afterViews; a second call would append the entries again,
	 * because the lists are never cleared.
	 */
	private void initData() {
		String[] letter = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
				"S", "T", "U", "V", "W", "X", "Y", "Z", "" };
		for (int i = 0; i < letter.length; i++) {
			letterList.add(letter[i]);
		}
		String[] province = { "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂",
				"桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼", "" };
		for (int i = 0; i < province.length; i++) {
			provinceList.add(province[i]);
		}
	}

	@Click(R.id.iv_del_mobile)
	void delMobile() {
		et_mobile.setText("");
	}

	@Click(R.id.ll_province)
	void showProvincePop() {
		View contentView = View.inflate(this, R.layout.fragment_popup, null);
		// 创建出来的PopupWindow的宽就是ll_province的宽,高是屏幕的高度。
		final PopupWindow popupWindow = new PopupWindow(contentView, ll_province.getWidth(), LayoutParams.MATCH_PARENT,
				true);
		// The popup drops down below ll_province at that row's width; choosing an item closes it
		// and shows the entry in tv_province.
		popupWindow.showAsDropDown(ll_province);
		ListView lv = (ListView) contentView.findViewById(R.id.lv);
		// 设置数据源
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				provinceList);
		lv.setAdapter(arrayAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (popupWindow != null & popupWindow.isShowing()) {
					popupWindow.dismiss();
					// The adapter was built straight from provinceList, so the list position
					// indexes the same entry.
					tv_province.setText(provinceList.get(position));
				}
			}
		});
	}

	@Click(R.id.ll_letter)
	void showLetterPop() {
		View contentView = View.inflate(this, R.layout.fragment_popup, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, ll_letter.getWidth(), LayoutParams.MATCH_PARENT,
				true);
		// Works like the province picker: it anchors below ll_letter, and the position indexes
		// letterList, which backs the adapter.
		popupWindow.showAsDropDown(ll_letter);
		ListView lv = (ListView) contentView.findViewById(R.id.lv);
		// 设置数据源
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				letterList);
		lv.setAdapter(arrayAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (popupWindow != null & popupWindow.isShowing()) {
					popupWindow.dismiss();
					tv_letter.setText(letterList.get(position));
				}
			}
		});
	}

	@Click(R.id.ll_store_name)
	void getStoreLists() {
		getStoreList();
	}

	/**
	 * Fetches the store list again on every tap, with no caching, then shows it through
	 * showStoreCallback on the UI thread.
	 */
	@Background
	void getStoreList() {
		ResultEntity<List<StoreInfo>> result = wrapper.getStoremanage();
		showStoreCallback(result);
	}

	@UiThread
	void showStoreCallback(final ResultEntity<List<StoreInfo>> result) {
		// Code 1 opens a full-size popup below fl_store_name; any other code shows the server
		// message; a null result does nothing at all.
		if (result != null && result.getCode() == 1) {
			View contentView = View.inflate(this, R.layout.fragment_popup, null);
			final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			popupWindow.showAsDropDown(fl_store_name);
			ListView lv = (ListView) contentView.findViewById(R.id.lv);
			RegisterStoreInfoAdapter adapter = new RegisterStoreInfoAdapter(this, result.getResult());
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (popupWindow != null & popupWindow.isShowing()) {
						popupWindow.dismiss();
						// The adapter and this lookup share result.getResult(), so the clicked
						// position maps to the same StoreInfo.
						storename = result.getResult().get(position).getStorename();
						storeId=result.getResult().get(position).getId();
						tv_store_name.setText(storename);
					}
				}
			});

		} else if (result != null) {
			ToastUtils.shortToast(this, result.getMsg());
		}
	}

	@Click(R.id.tv_next)
	void goNext() {
		// Checks run in order: store, then all three plate parts, then mobile; only the first
		// failure is shown. Only the mobile is trimmed.
		if (!isSubmit) {
			if (CommonUtils.isEmpty(tv_store_name.getText().toString())) {
				ToastUtils.shortToast(this, "请选择门店");
			} else {
				if (CommonUtils.isEmpty(tv_province.getText().toString())
						|| CommonUtils.isEmpty(tv_letter.getText().toString())
						|| CommonUtils.isEmpty(et_num.getText().toString())) {
					ToastUtils.shortToast(this, "请填写正确的车牌号");
				} else {
					if (!"".equals(et_mobile.getText().toString().trim())) {
						isSubmit = true;
						mobile = et_mobile.getText().toString().trim();
						carnumber = tv_province.getText().toString() + tv_letter.getText().toString()
								+ et_num.getText().toString();
						// The dialog and the submit flag stay on until valiCallback runs, which
						// dismisses the dialog and clears the flag whatever the result.
						showDialog();
						valiMobile(mobile);
					} else {
						ToastUtils.shortToast(this, "请输入手机号");
					}
				}
			}
		}
	}

	@Background
	void valiMobile(String mobile) {
		ResultEntity<String> result = wrapper.validateMobile(mobile);
		valiCallback(result, mobile);
	}

	@UiThread
	void valiCallback(ResultEntity<String> result, String mobile) {
		// Code 1 means the mobile was accepted. The mobile, store and plate fields go to the next
		// step as extras, and request code 2 is matched in onActivityResult.
		dismissDialog();
		isSubmit = false;
		if (result != null && result.getCode() == 1) {
			RegisterTwoActivity_.intent(this).extra("mobile", mobile).extra("storeId", storeId).extra("storename", storename).extra("carnumber", carnumber).startForResult(2);
		} else {
			if (result != null && result.getMsg() != null) {
				ToastUtils.shortToast(this, result.getMsg());
			} else {
				ToastUtils.shortToast(this, "验证失败");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards RegisterTwoActivity's result intent, with its mobile and password, unchanged to
		// LoginActivity, then finishes so both steps leave the back stack.
		if (resultCode == RESULT_OK && requestCode == 2) {
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Click(R.id.iv_back)
	void back() {
		finish();
	}
}
