package com.renbezo.czh.activities.user.info;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.user.User;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The user's own details (R.layout.user_info), started for result 5 from MineFragment and
 * SettingActivity with the loaded user.
 */
@EActivity(R.layout.user_info)
public class UserInfoActivity extends BaseActivity {

	@Extra("user")
	User user;

}
