/*
 * Shows one store, once after the views are bound: its name and address as text, and one marker at
 * the given coordinates titled with the name. Nothing is loaded; everything comes from the extras.
 * The back arrow only finishes the activity.
 */
package com.renbezo.czh.activities.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Map of one store (R.layout.service_shop_address), started from ServiceDetailActivity,
 * StoreDetailActivity and ServiceStoreAdapter. lon and lat are 0 when the caller had no
 * coordinates; shop_address may be null.
 */
@EActivity(R.layout.service_shop_address)
public class StoreLocationMapActivity extends BaseActivity {

	@Extra("tv_storename")
	String storename;

	/**
	 * Stays 0 when the extra is absent, and likewise lat.
	 */
	@Extra("lon")
	double lon;

	@Extra("lat")
	double lat;

	@Extra("shop_address")
	String shopAddress;

	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.map_view)
	MapView mapView;
	@ViewById(R.id.tv_storename)
	TextView tv_storename;
	@ViewById(R.id.tv_conadd)
	TextView tv_conadd;

	@AfterViews
	void initWidget() {
		iv_back.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.service_shop_address);
		tv_storename.setText(storename);
		// A null address leaves the TextView empty.
		tv_conadd.setText(shopAddress);
		// When both coordinates are 0 the marker goes to (0, 0).
		mapView.getMap().addOverlay(new MarkerOptions().position(new LatLng(lat, lon)).title(storename));
	}

	@Click(R.id.iv_back)
	void back() {
		finish();
	}
}
