/*
 * Shows the user's name and picture and lets both be changed. The name change is done by another
 * screen, whose result comes back under request 1. A picture comes from the camera (request 11,
 * written to fileUri) or the album (request 10, a path list). In both cases the loading dialog is
 * shown and the file is decoded, encoded and uploaded on a background thread; uploadCallback then
 * returns to the UI thread, closes the dialog and either shows the local file or a message.
 * setResult(RESULT_OK) is called only after a successful change.
 */
package com.renbezo.czh.activities.user.info;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.AlbumActivity;
import com.bramerel.CustomPopupWindow;
import com.bramerel.ImageConstants;
import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.views.RoundImageView;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.user.User;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.CommonUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The user's own details (R.layout.user_info), started for result 5 from MineFragment and
 * SettingActivity with the loaded user. The name row opens UserNameEditActivity_, the picture row
 * the photo popup (camera or album); each saved change sets RESULT_OK, so the caller reloads.
 */
@EActivity(R.layout.user_info)
public class UserInfoActivity extends BaseActivity implements CustomPopupWindow.OnItemClickListener {

	/**
	 * Read directly in afterViews, so it must be non-null and have base info.
	 */
	@Extra("user")
	User user;
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.riv_user_headicon)
	RoundImageView riv_user_headicon;
	@ViewById(R.id.tv_user_name)
	TextView tv_user_name;
	@Bean
	RestClientWrapper wrapper;

	/**
	 * Made once in afterViews; its item clicks come back to onItemClick.
	 */
	CustomPopupWindow mPop;
	/** Where the camera writes the photo (request 11). */
	Uri fileUri;

	@AfterViews
	void afterViews() {
		tv_title.setText(R.string.user_info);
		iv_back.setVisibility(View.VISIBLE);
		mPop = new CustomPopupWindow(this);
		mPop.setOnItemClickListener(this);
		// The name comes from the extra only here; later it comes from the edit screen's result.
		tv_user_name.setText(user.getBaseInfo().getUserName());
		CommonUtils.showImage(riv_user_headicon, user.getBaseInfo().getImgUrl(), R.drawable.user_icon_def);
	}

	@Click(R.id.ll_user_name)
	void editName() {
		// Passes the name as now shown, so an earlier edit is the starting text; request 1.
		UserNameEditActivity_.intent(this).extra("userName", tv_user_name.getText().toString()).startForResult(1);
	}

	@Click(R.id.ll_user_headicon)
	void editHeadIcon() {
		// Anchored to the screen's root layout, at the bottom centre.
		mPop.showAtLocation(findViewById(R.id.ll_user_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onItemClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_take_photo:
			fileUri = ImageConstants.getOutputMediaFileUri();
			// Without an output file the camera is not started.
			if (fileUri != null) {
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes to fileUri and returns no path, so the upload later reads the
				// path from fileUri.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(cameraIntent, 11);
			}
			break;
		case R.id.id_btn_select:
			// The album is limited to one picture; its result carries the chosen paths under
			// "datalist".
			startActivityForResult(new Intent(this, AlbumActivity.class).putExtra("limit", 1), 10);
			break;
		case R.id.id_btn_cancelo:
			mPop.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK are ignored for every request, and super always runs.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1 && data != null) {
				tv_user_name.setText(data.getStringExtra("name"));
				setResult(RESULT_OK);
			} else if (requestCode == 10 && data != null) {
				// The dialog is opened here on the UI thread and closed in uploadCallback.
				showDialog();
				// Only the first chosen path is uploaded.
				uploadImage(data.getStringArrayListExtra("datalist").get(0));
			} else if (requestCode == 11 && fileUri != null) {
				showDialog();
				uploadImage(fileUri.getPath());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Sends the picture at path, scaled down, as base64 with its suffix. */
	@Background
	void uploadImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The picture is decoded subsampled, never at full size, which keeps memory and upload
		// size down.
		options.inSampleSize = 3;
		String image = CommonUtils.bitmapToBase64(BitmapFactory.decodeFile(path, options));
		// The suffix includes the dot: "/sdcard/a.jpg" sends ".jpg".
		ResultEntity<String> result = wrapper.uploadKmUserImgUrlTwo("image", image, "suffix",
				path.substring(path.lastIndexOf(".")));
		// Runs on the background thread; uploadCallback switches back to the UI thread.
		uploadCallback(result, path);
	}

	@UiThread
	void uploadCallback(ResultEntity<String> result, String path) {
		// The dialog closes whatever the outcome.
		dismissDialog();
		// Code 1 means success: the header shows the local file, not a server copy, and the caller
		// is told to reload.
		if (result != null && result.getCode() == 1) {
			CommonUtils.showImage(riv_user_headicon, "file://" + path, R.drawable.user_icon_def);
			setResult(RESULT_OK);
		} else if (result != null && result.getMsg() != null) {
			ToastUtils.shortToast(this, result.getMsg());
		} else {
			ToastUtils.shortToast(this, "上传失败");
		}
	}

	@Click(R.id.iv_back)
	void back() {
		finish();
	}
}
