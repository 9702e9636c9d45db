/*
 * Settings screen that shows the image disk cache size and the app version, and links to profile
 * editing, password change and feedback screens. Clearing the cache runs on a worker thread and
 * reports back on the main thread. Logging out wipes the stored user and car preferences and
 * returns to the main screen. A profile edit that ends with RESULT_OK is passed on as this
 * screen's own result.
 */
package com.renbezo.czh.activities.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.CalcUtil;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.CzhApplication_;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.MainActivity_;
import com.renbezo.czh.activities.user.account.ModifyPasswordActivity_;
import com.renbezo.czh.activities.user.info.UserInfoActivity_;
import com.renbezo.czh.entities.user.User;
import com.renbezo.czh.utils.FileSystemUtil;
import com.renbezo.czh.utils.Prefs_;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.setting)
public class SettingActivity extends BaseActivity {

	@ViewById(R.id.iv_back)
	ImageView iv_back;
	
	@ViewById(R.id.tv_title)
	TextView tv_title;
	
	@ViewById(R.id.tv_cachesize)
	TextView tv_cachesize;
	
	@ViewById(R.id.tv_versionname)
	TextView tv_versionname;
	
	@Extra("user")
	User user;
	
	@Pref
	Prefs_ prefs;
	
	@AfterViews
	void afterViews(){
		
		tv_title.setText(R.string.user_setting);
		iv_back.setVisibility(View.VISIBLE);

		fillCacheSize();
		tv_versionname.setText(CzhApplication_.getInstance().getVersionName());
	}
	
	/**编辑资料
	 */
	@Click(R.id.ll_userinfo)
	void goUserInfo(){
		// Profile editing opens only when a user was passed in the "user" extra; request code 5 is
		// the one onActivityResult checks.
		if(user != null){
			UserInfoActivity_.intent(this).extra("user", user).startForResult(5);
		}
	}

	/**修改密码
	 */
	@Click(R.id.ll_changepassword)
	void modifyPassword(){
		ModifyPasswordActivity_.intent(this).start();
	}

	/**跳转意见反馈页面
	 */
	@Click(R.id.ll_advice)
	void goAdvice(){
		AdviceActivity_.intent(this).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 5:

				// Sets this screen's result to OK, so the activity that opened settings also
				// receives RESULT_OK when settings finishes.
				setResult(RESULT_OK);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 清除缓存
	 */
	@Click(R.id.ll_clearcache)
	void clearCache(){

		// clearDiskCache deletes files, so it runs off the UI thread. The toast and label update
		// are posted to the main looper because views may only be touched there.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				ImageLoader.getInstance().clearDiskCache();
				
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {

						ToastUtils.shortToast(SettingActivity.this, "缓存清除成功");
						tv_cachesize.setText("0KB");
					}
				});
			}
		}).start();
	}

	/**跳转关于我们页面
	 */
	@Click(R.id.ll_aboutus)
	void goAboutUs(){
		
	}
	
	@Click(R.id.iv_back)
	void back(){
		finish();
	}
	
	/**
	 * 初始化所有缓存大小
	 */
	void fillCacheSize(){

		// Takes the file the disk cache maps to a key and measures its parent directory, the
		// folder that holds the cached files.
		File file = ImageLoader.getInstance().getDiskCache().get("");
		// Whole KB, e.g. 3,145,728 bytes → 3072 KB → "3MB"; 1536 KB shows as "1.5MB".
		long size = FileSystemUtil.computeFolderSize(file.getParentFile())/1024; 
		
		String size_str = "";
		
		// Below 1024 KB the size stays in KB, rounded to two places by CalcUtil.
		if(size < 1024){
			size_str = CalcUtil.round(size, 2) + "KB";
		} else{
			size_str = CalcUtil.round(size/1024.0, 2) + "MB";
		}
		tv_cachesize.setText(size_str);
	}
	
	/**退出
	 */
	@Click(R.id.tv_logout)
	void logout(){
		//登录状态
		prefs.UserId().put(null);
		//手机号
		prefs.Mobile().put(null);
		
		// The six car brand, series and model values are cleared along with the user id and
		// mobile, so no selection from the previous account remains.
		prefs.CarBrand().put(null);
		prefs.CarBrandId().put(null);
		prefs.CarSeries().put(null);
		prefs.CarSeriesId().put(null);
		prefs.CarModel().put(null);
		prefs.CarModelId().put(null);
		
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing main activity in the task,
		// so settings and the screens beneath it close.
		MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
	}
}
