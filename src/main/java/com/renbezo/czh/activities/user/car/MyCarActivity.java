/*
 * Shows the user's cars in a list and lets each row set a default car, delete the car or open it
 * for editing, with a header button to add one. Every server call runs on a background thread and
 * passes its result to a UI-thread callback, which hides the progress dialog shown before the
 * call. A successful delete, a returned edit or add screen, and a default change without a
 * recognised type extra all reload the list through getList. With type "search" or "implment",
 * setting a default instead hands the chosen car back to the caller and closes.
 */
package com.renbezo.czh.activities.user.car;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.user.car.UserCarAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.user.car.UserCar;
import com.renbezo.czh.rest.RestClientWrapper;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_car)
public class MyCarActivity extends BaseActivity{
	@Bean
	RestClientWrapper wrapper;
	/**
	 * Decides what a successful default change does; see defaultCallback.
	 */
	@Extra("type")
	String type;
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.my_car_list)
	ListView my_car_list;
	/**
	 * Built on the first successful load and reused afterwards, so the list view keeps a single
	 * adapter whose data is replaced by refreshList.
	 */
	UserCarAdapter carAdapter;
	boolean isSubmit = false;
	@Click(R.id.iv_back)
	void back(){
		finish();
	}
	@AfterViews
	void afterViews(){
		initTitle();
		showDialog();
		getList();
	}
	@Background
	void getList(){
		// Runs off the main thread; the callback below is queued to the UI thread.
		ResultEntity<List<UserCar>> result=wrapper.getKmUserCarList();
		listCallback(result);
	}
	@UiThread
	void listCallback(ResultEntity<List<UserCar>> result){
		dismissDialog();
		// Code 1 marks success; on a null result or any other code the list stays as it was and no
		// message is shown.
		if(result!=null&&result.getCode()==1){
			if(result.getResult()!=null){
				if(carAdapter==null){
					carAdapter=new UserCarAdapter(this,result.getResult(), new UserCarAdapter.UserCarEditListener() {
						
						@Override
						public void setDefault(UserCar bean) {
							setDefaultCar(bean);
						}
						
						@Override
						public void onDelete(UserCar bean) {
							deleteCar(bean);
						}
						
						@Override
						public void onEdit(UserCar bean) {
							goEdit(bean);
						}
					});
					my_car_list.setAdapter(carAdapter);
				}else{
					carAdapter.refreshList(result.getResult());
				}
			}
		}
	}
	void goEdit(UserCar bean){
		// Edit and add both use request code 54, which onActivityResult answers by reloading the
		// list.
		MyCarDetailActivity_.intent(MyCarActivity.this).extra("car", bean)
		.startForResult(54);
	}
	@Click(R.id.ll_rightButton)
	void goADD(){
		MyCarSelectActivity_.intent(this).extra("type", 1)
		.startForResult(54);
	}
	void deleteCar(final UserCar bean){
		if(!isSubmit){
			new AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除此条车辆信息？")
			.setCancelable(false).setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The progress dialog stays up until deleteCallback dismisses it.
					showDialog();
					doDelete(bean.getId());
				}
			}).setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).show();
		}
	}
	@Background
	void doDelete(String id){
		ResultEntity<String> result=wrapper.deleteKmUserCar(id);
		deleteCallback(result);
	}
	@UiThread
	void deleteCallback(ResultEntity<String> result){
		dismissDialog();
		isSubmit=false;
		if(result!=null&&result.getCode()==1){
			// The list is fetched again from the server rather than removing the row locally.
			showDialog();
			getList();
		}else{
			if(result!=null&&result.getMsg()!=null){
				ToastUtils.shortToast(this, result.getMsg());
			}else{
				ToastUtils.shortToast(this, "编辑失败");
			}
		}
	}
	void setDefaultCar(UserCar bean){
		if(!isSubmit&&bean!=null){
			showDialog();
			doDefault(bean);
		}
	}
	@Background
	void doDefault(UserCar bean){
		ResultEntity<String> result=wrapper.setDefaultCar(bean.getId());
		defaultCallback(result,bean);
	}
	@UiThread
	void defaultCallback(ResultEntity<String> result,UserCar bean){
		dismissDialog();
		isSubmit=false;
		if(result!=null&&result.getCode()==1){
			// The car sent back is the bean from the tapped row, since the server reply carries
			// only a string.
			if("search".equals(type)){
				Intent data=new Intent();
				data.putExtra("car", bean);
				setResult(RESULT_OK, data);
				finish();
			}else if("implment".equals(type)){
				Intent data=new Intent();
				data.putExtra("car", bean);
				// Result code 2 differs from RESULT_OK, so the caller can tell this path from the
				// "search" one.
				setResult(2,data);
				finish();
			}else{
				showDialog();
				getList();
			}
		}else{
			if(result!=null&&result.getMsg()!=null){
				ToastUtils.shortToast(this, result.getMsg());
			}else{
				ToastUtils.shortToast(this, "编辑失败");
			}
		}
	}
	void initTitle(){
		tv_title.setText("我的爱车");
		iv_back.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK reloads; MyCarDetailActivity sets it after a successful save.
		if(resultCode==RESULT_OK){
			switch(requestCode){
			case 54:
				showDialog();
				getList();
				break;
			default:break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
