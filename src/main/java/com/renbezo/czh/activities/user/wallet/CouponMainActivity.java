/*
 * Lists the user's coupons. afterViews titles the screen and, when a mobile number is stored in
 * prefs, shows a progress dialog and calls getCouponList, which fetches through RestClientWrapper
 * on a background thread and hands the result to listCallback on the UI thread.
 */
package com.renbezo.czh.activities.user.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.Tools;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.user.UserCouponAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.user.UserCoupon;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.Prefs_;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 优惠卷列表 Activity
 */
@EActivity(R.layout.coupon_main)
public class CouponMainActivity extends BaseActivity{

	@ViewById(R.id.tv_title) TextView tv_title;
	@ViewById(R.id.iv_back) ImageView iv_back;
	
	@ViewById(R.id.lv_coupon) ListView lv_coupon;

	@Pref Prefs_ prefs;
	
	@Bean RestClientWrapper wrapper;
	
	@AfterViews
	void afterViews(){
		tv_title.setText(R.string.user_coupon);
		iv_back.setVisibility(View.VISIBLE);
		
		// Only load coupons when a user mobile number is stored
		if (!Tools.isStringEmpty(prefs.Mobile().get())) {
			// The dialog is shown only on this path, paired with the dismiss in listCallback; with
			// no stored number neither runs and the list stays empty.
			showDialog();
			getCouponList();
		}
	}
	
	@Background
	void getCouponList(){
		// Runs on a background thread through @Background, so this fetch does not hold up the UI;
		// the result is passed straight on without checks.
		ResultEntity<List<UserCoupon>> result = wrapper.getCouponList();
		listCallback(result);
	}
	
	@UiThread
	void listCallback(ResultEntity<List<UserCoupon>> result){
		// The dialog is dismissed first so it closes whatever the outcome.
		dismissDialog();
		// A null result, a code other than 1 or a null list leaves lv_coupon without a new adapter
		// and shows no message.
		if(result != null){
			if(result.getCode() == 1){
				if(result.getResult() != null){
					lv_coupon.setAdapter(new UserCouponAdapter(this, result.getResult()));
				}
			}
		}
	}
	
	
	@Click(R.id.iv_back)
	void back(){
		this.finish();
	}

}
