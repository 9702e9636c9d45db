/*
 * Builds the whole screen once, after the views are bound, from the "list" extra. Items are walked
 * in order and only the first one per store id counts: it adds a marker to the map and a
 * name-and-address line to the list. So markers and rows correspond one to one in the same order.
 * The back arrow only finishes the activity.
 */
package com.renbezo.czh.activities.service;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.service.NewAppointment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Map of the stores listed so far (R.layout.service_shop_list_map), started from the service tab
 * (ServiceFragmentNew, ServiceFragment) with every loaded page under "list". The list is null
 * when nothing has loaded yet. Each store shows once, as a marker and as a line of name and
 * address under the map.
 */
@EActivity(R.layout.service_shop_list_map)
public class StoreListMapActivity extends BaseActivity {

	@Extra("list")
	ArrayList<NewAppointment> list;

	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.map_view)
	MapView mapView;
	@ViewById(R.id.lv)
	ListView lv;

	@AfterViews
	void initWidget() {
		iv_back.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.service_map);
		// storeIds holds the ids already shown. For example, items with ids A, B, A give two
		// markers and two rows.
		List<String> storeIds = new ArrayList<>();
		List<String> lines = new ArrayList<>();
		// With no extra, the map has no markers and the list has no rows.
		if (list != null) {
			for (NewAppointment item : list) {
				if (!storeIds.contains(item.getStoreid())) {
					storeIds.add(item.getStoreid());
					// The marker sits at (lat, lon) with the store name as its title; the map's
					// view is not moved to it.
					mapView.getMap().addOverlay(new MarkerOptions().position(new LatLng(item.getLat(), item.getLon())).title(item.getStorename()));
					// Name and address share one row, split over two lines.
					lines.add(item.getStorename() + "\n" + item.getConadd());
				}
			}
		}
		// simple_list_item_1 shows each string in one TextView.
		lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
	}

	@Click(R.id.iv_back)
	void back() {
		finish();
	}
}
