package com.renbezo.czh.activities.service;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Map of one store (R.layout.service_shop_address), started from ServiceDetailActivity,
 * StoreDetailActivity and ServiceStoreAdapter. lon and lat are 0 when the caller had no
 * coordinates; shop_address may be null.
 */
@EActivity(R.layout.service_shop_address)
public class StoreLocationMapActivity extends BaseActivity {

	@Extra("tv_storename")
	String storename;

	@Extra("lon")
	double lon;

	@Extra("lat")
	double lat;

	@Extra("shop_address")
	String shopAddress;

}
