/*
 * Edits the user's name, pre-filled from the "userName" extra, and shows a clear icon while the
 * field has text. Save checks the field, blocks repeat submits with isSubmit and shows a dialog.
 * It then sends the name on a background thread through the wrapper. The result comes back on the
 * UI thread, which either returns the name to the caller with RESULT_OK and closes, or shows a
 * toast with the server message or a fallback text.
 */
package com.renbezo.czh.activities.user.info;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.ToastUtils;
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

@EActivity(R.layout.user_name_edit)
public class UserNameEditActivity extends BaseActivity{
	@Extra("userName")
	String userName;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.et_user_name)
	EditText et_user_name;
	@ViewById(R.id.iv_del_username)
	ImageView iv_del_username;
	@Bean
	RestClientWrapper wrapper;
	/**
	 * True from the moment save starts a request until saveCallback runs, so repeated taps on save
	 * are ignored in between.
	 */
	boolean isSubmit=false;
	@AfterViews
	void afterViews(){
		tv_title.setText(R.string.user_name);
		iv_back.setVisibility(View.VISIBLE);
		// The watcher is attached before the prefill below, so setting userName also updates the
		// clear icon.
		et_user_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text hides the clear icon; anything else shows it.
				if("".equals(s.toString())){
					iv_del_username.setVisibility(View.GONE);
				}else{
					iv_del_username.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		if(userName!=null){
			et_user_name.setText(userName);//设置数据填充
		}
	}
	//删除用户名
	@Click(R.id.iv_del_username)
	void delUserName(){
		et_user_name.setText("");
	}
	@Background
	void saveUserName(String name){
		// Sent with the field key "userName". A null result is treated as failure by saveCallback.
		ResultEntity<String> result=wrapper.uploadKmUserImgUrl("userName", name);
		saveCallback(result,name);
	}
	@UiThread
	void saveCallback(ResultEntity<String> result,String name){
		// The dialog is closed and isSubmit cleared on every outcome, so a failed attempt can be
		// retried.
		dismissDialog();
		isSubmit=false;
		if(result!=null&&result.getCode()==1){//保存成功，返回新的姓名
			Intent data =new Intent();
			// The name returned under the key "name" is read from the field when the callback
			// runs.
			data.putExtra("name", et_user_name.getText().toString());
			setResult(RESULT_OK, data);
			finish();
		}else if(result!=null&&result.getMsg()!=null){
			ToastUtils.shortToast(this, result.getMsg());
		}else{
			ToastUtils.shortToast(this, "操作失败");
		}
	}
	//提交
	@Click(R.id.tv_save)
	void save(){
		if(isSubmit)return;
		// Only the exact empty string is rejected, so text of only spaces goes on to be sent.
		if("".equals(et_user_name.getText().toString())){//输入用户名
			ToastUtils.shortToast(this, "请输入姓名");
		}else{
			isSubmit=true;
			showDialog();
			saveUserName(et_user_name.getText().toString());
		}
	}
	
	//返回
	@Click(R.id.iv_back)
	void back(){
		finish();
	}
}
