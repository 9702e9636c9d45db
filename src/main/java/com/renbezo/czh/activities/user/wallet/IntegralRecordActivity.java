/*
 * Points use record screen: afterViews sets the title and reveals the back arrow, and a tap on
 * that arrow finishes the activity; lv_integral_record is bound from the integral_record layout.
 */
package com.renbezo.czh.activities.user.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 积分使用记录
 */
@EActivity(R.layout.integral_record)
public class IntegralRecordActivity extends BaseActivity{

	@ViewById(R.id.tv_title) TextView tv_title;
	@ViewById(R.id.iv_back) ImageView iv_back;
	
	@ViewById(R.id.lv_integral_record) ListView lv_integral_record;
	
	@AfterViews
	void afterViews(){
		tv_title.setText(R.string.user_integral_use_record);
		iv_back.setVisibility(View.VISIBLE);
		
	}
	
	@Click(R.id.iv_back)
	void back(){
		this.finish();
	}
	
}
