/*
 * Balance recharge screen: afterViews sets the title and shows the back arrow, and back finishes
 * the activity; the grid of recharge items, gv_recharge_item, is bound from the balance_recharge
 * layout.
 */
package com.renbezo.czh.activities.user.wallet;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 余额充值
 */
@EActivity(R.layout.balance_recharge)
public class BalanceRechargeActivity extends BaseActivity{

	@ViewById(R.id.tv_title) TextView tv_title;
	@ViewById(R.id.iv_back) ImageView iv_back;
	
	@ViewById(R.id.gv_recharge_item) GridView gv_recharge_item;
	
	@AfterViews
	void afterViews(){
		tv_title.setText(R.string.user_account_balance_recharge_title);
		iv_back.setVisibility(View.VISIBLE);
	}

	@Click(R.id.btn_recharge)
	void recharge(){
		
	}

	
	@Click(R.id.iv_back)
	void back(){
		this.finish();
	}
	
}
