package com.renbezo.czh.activities.service;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.service.NewAppointment;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Map of the stores listed so far (R.layout.service_shop_list_map), started from the service tab
 * (ServiceFragmentNew, ServiceFragment) with every loaded page under "list". The list is null
 * when nothing has loaded yet.
 */
@EActivity(R.layout.service_shop_list_map)
public class StoreListMapActivity extends BaseActivity {

	@Extra("list")
	ArrayList<NewAppointment> list;

}
