/*
 * Opens a message list screen whose title depends on the integer "msgtype" extra: notices, orders,
 * sales, or a general message list. It shows the back button, and tapping it closes the screen.
 */
package com.renbezo.czh.activities.user.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.czh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.message_list)
public class MessageListActivity extends BaseActivity{
	/**
	 * Values callers pass under EXTRA_TYPE to pick the list title.
	 */
	public static final int EXTRA_TYPE_NOTICE=1;
	public static final int EXTRA_TYPE_ORDER=2;
	public static final int EXTRA_TYPE_SALE=3;
	public static final String EXTRA_TYPE="msgtype";
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.ptrv_msg)
	PullToRefreshView ptrv_msg;
	@ViewById(R.id.lv_msg)
	ListView lv_msg;
	@Extra("msgtype")
	int type;
	@AfterViews
	void afterViews(){
		// Any value other than the three constants, such as 0, falls through to the general
		// message list title.
		switch(type){
		case EXTRA_TYPE_NOTICE:
			tv_title.setText(R.string.user_message_notice);//通知公告
			break;
		case EXTRA_TYPE_ORDER:
			tv_title.setText(R.string.user_message_order);//订单信息
			break;
		case EXTRA_TYPE_SALE:
			tv_title.setText(R.string.user_message_sale);//活动消息
			break;
		default:
			tv_title.setText(R.string.user_message);//消息列表
		}
		iv_back.setVisibility(View.VISIBLE);
	}
	
	//返回
	@Click(R.id.iv_back)
	void back(){
		finish();
	}
}
