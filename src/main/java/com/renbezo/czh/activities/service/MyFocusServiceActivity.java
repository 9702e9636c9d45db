/*
 * Shows a fixed grid of service tiles, each pairing the label in items with the color resource in
 * colors at the same index. Once the views are bound, initWidget sets the title and reveals the
 * back icon. initGridView then lays out a three-column grid and calls refresh, which rebuilds the
 * entries through getDate and installs a new adapter over them. The back icon and the open control
 * both just close the screen.
 */
package com.renbezo.czh.activities.service;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.views.MyGridView;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.service.MyFocusServiceAdapter;
import com.renbezo.czh.entities.service.MyFocusService;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.my_foucus_service)
public class MyFocusServiceActivity extends BaseActivity {

	@ViewById(R.id.my_foucus_service_gridview)
	MyGridView gridView;
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@StringRes(R.string.my_focus_service)
	String titleStr;
	private MyFocusServiceAdapter adapter;
	private List<MyFocusService> myFocusServices;

	/**
	 * getDate reads items and colors with one shared index, so colors must have at least as many
	 * entries as items; both hold nine now, so the ninth label pairs with R.color.purple.
	 */
	private String[] items = {"油漆钣喷", "常规保养", "购买轮胎", "玻璃贴膜", "漆面养护", "真皮养护", "内饰清洗", "发动机养护", "轮毂镀膜"};
	private int[] colors = {R.color.blue, R.color.green, R.color.red, R.color.black, R.color.blue, R.color.green, R.color.red, R.color.black, R.color.purple};

	@Click(R.id.iv_back)
	void back() {
		finish();
	}

	@Click(R.id.my_focus_service_open)
	void open() {
		finish();
	}

	@AfterViews
	void initWidget() {
		// The title must be set here because the string resource is injected before this method
		// runs but the views are not bound until now.
		initTitle(titleStr);
		initGridView();
	}

	/**
	 * 初始化标题
	 *
	 * */
	private void initTitle(String titleStr) {
		tv_title.setText(titleStr);
		iv_back.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化GridView
	 *
	 * */
	private void initGridView() {
		gridView.setHorizontalSpacing(10);
		gridView.setVerticalSpacing(10);
		// With nine entries and three columns the grid fills exactly three rows.
		gridView.setNumColumns(3);
		gridView.setSelector(android.R.color.transparent);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		refresh();
	}

	/**
	 * GridView显示的Item内容
	 *
	 * @return List<MyFocusService>
	 */
	private List<MyFocusService> getDate() {
		// The list field is replaced rather than appended to, so calling refresh again still
		// yields nine tiles, not eighteen.
		myFocusServices = new ArrayList<MyFocusService>();
		for (int i = 0; i < items.length; i++) {
			MyFocusService myFocusService = new MyFocusService();
			// 设置item的文字
			myFocusService.setItemName(items[i]);
			// 设置item的颜色
			myFocusService.setItemColor(colors[i]);
			myFocusServices.add(myFocusService);
		}
		return myFocusServices;
	}

	/**
	 * 刷新数据
	 *
	 * */
	private void refresh() {
		// Each call builds a new adapter around the freshly built list and drops the previous one.
		adapter = new MyFocusServiceAdapter(this, getDate());
		gridView.setAdapter(adapter);
	}

}
