/*
 * Runs the last registration step: the user enters a verification code and a password twice.
 * Mobile, store and plate come in as extras from the previous step. After the local checks,
 * registration runs on a background thread with every field. On success the mobile and password go
 * back in the result intent so the screens before it can sign in.
 */
package com.renbezo.czh.activities.login;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.utils.Tools;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.rest.RestClientWrapper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.register_two)
public class RegisterTwoActivity extends BaseActivity {
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@Bean
	RestClientWrapper wrapper;
	@ViewById(R.id.tv_valitime)
	TextView tv_valitime;
	@ViewById(R.id.et_valicode)
	EditText et_valicode;
	@ViewById(R.id.et_pwd)
	EditText et_pwd;
	@ViewById(R.id.et_pwd2)
	EditText et_pwd2;
	@ViewById(R.id.iv_del_pwd)
	ImageView iv_del_pwd;
	@ViewById(R.id.iv_del_valicode)
	ImageView iv_del_valicode;
	@ViewById(R.id.iv_del_pwd2)
	ImageView iv_del_pwd2;
	/**
	 * Filled from the intent extras set by RegisterOneActivity; mobile is required, and the others
	 * are only passed to the server.
	 */
	@Extra("mobile")
	String mobile;
	@Extra("storeId")
	String storeId;
	@Extra("storename")
	String storename;
	@Extra("carnumber")
	String carnumber;

	boolean isSubmit = false;

	@AfterViews
	void afterViews() {
		tv_title.setText(R.string.set_pwd);
		iv_back.setVisibility(View.VISIBLE);
		// Without a mobile the registration can't be sent, so the user is told and the screen is
		// closed.
		if (Tools.isStringEmpty(mobile)) {
			ToastUtils.shortToast(this, "数据错误");
			finish();
		}
		// Html.fromHtml turns the br tag into a line break, putting the label on two lines.
		tv_valitime.setText(Html.fromHtml("60秒<br/>再次发送"));
		et_valicode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ("".equals(s.toString())) {
					iv_del_valicode.setVisibility(View.GONE);
				} else {
					iv_del_valicode.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ("".equals(s.toString())) {
					iv_del_pwd.setVisibility(View.GONE);
				} else {
					iv_del_pwd.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_pwd2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ("".equals(s.toString())) {
					iv_del_pwd2.setVisibility(View.GONE);
				} else {
					iv_del_pwd2.setVisibility(View.VISIBLE);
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

	@Click(R.id.iv_del_valicode)
	void delValicode() {
		et_valicode.setText("");
	}

	@Click(R.id.iv_del_pwd)
	void delPwd() {
		et_pwd.setText("");
	}

	@Click(R.id.iv_del_pwd2)
	void delPwd2() {
		et_pwd2.setText("");
	}

	/**
	 * 设置密码
	 */
	@Click(R.id.tv_register)
	void register() {
		// Fields are checked in order: code, password, confirmation, then match; the first failure
		// wins. Nothing is trimmed, so spaces count as input.
		if (!isSubmit) {
			if ("".equals(et_valicode.getText().toString())) {
				ToastUtils.shortToast(this, "请输入验证码");
			} else if ("".equals(et_pwd.getText().toString())) {
				ToastUtils.shortToast(this, "请输入密码");
			} else {
				if ("".equals(et_pwd2.getText().toString())) {
					ToastUtils.shortToast(this, "请输入确认密码");
				} else {
					// Exact string comparison, so "abc" and "abc " are treated as different
					// passwords.
					if (!et_pwd.getText().toString().equals(et_pwd2.getText().toString())) {
						ToastUtils.shortToast(this, "密码与确认密码不一致");
					} else {
						isSubmit = true;
						showDialog();
						String password = et_pwd.getText().toString();
						doRegister(password, et_valicode.getText().toString());
					}
				}
			}
		}
	}

	/**
	 * Sends the new password and code together with the four fields received as extras, then hands
	 * the reply to the UI thread.
	 */
	@Background
	void doRegister(String password, String valicode) {
		ResultEntity<String> result = wrapper.register(mobile, password, storeId, storename,carnumber, valicode);
		registerCallback(result, password);
	}

	@UiThread
	void registerCallback(ResultEntity<String> result, String password) {
		dismissDialog();
		isSubmit = false;
		// On code 1 the plain password goes back with the mobile, because LoginActivity fills both
		// fields and logs in automatically.
		if (result != null && result.getCode() == 1) {
			ToastUtils.shortToast(this, result.getMsg());
			Intent data = new Intent();
			data.putExtra("mobile", mobile);
			data.putExtra("password", password);
			setResult(RESULT_OK, data);
			finish();
		} else {
			if (result != null && result.getMsg() != null) {
				ToastUtils.shortToast(this, result.getMsg());
			} else {
				ToastUtils.shortToast(this, "注册失败");
			}
		}
	}

	@Click(R.id.iv_back)
	void back() {
		finish();
	}
}
