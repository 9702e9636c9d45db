/*
 * Points home screen: afterViews titles the page, shows the back arrow and turns the right title
 * text into a visible link to the points record. Tapping that link opens IntegralRecordActivity;
 * back finishes this one.
 */
package com.renbezo.czh.activities.user.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 积分主界面
 */
@EActivity(R.layout.integral_main)
public class IntegralMainActivity extends BaseActivity{

	@ViewById(R.id.tv_title) TextView tv_title;
	@ViewById(R.id.iv_back) ImageView iv_back;
	@ViewById(R.id.tv_title_right) TextView tv_title_right;
	
	@ViewById(R.id.tv_integral) TextView tv_integral;
	
	@AfterViews
	void afterViews(){
		tv_title.setText(R.string.user_my_integral);
		iv_back.setVisibility(View.VISIBLE);
		tv_title_right.setText(R.string.user_integral_record);
		tv_title_right.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Starts the record screen on top, keeping this one in the back stack so back returns to it.
	 */
	@Click(R.id.tv_title_right)
	void goRecord(){
		//进入记录页面
		IntegralRecordActivity_.intent(this).start();
	}
	
	@Click(R.id.iv_back)
	void back(){
		this.finish();
	}
	
}
