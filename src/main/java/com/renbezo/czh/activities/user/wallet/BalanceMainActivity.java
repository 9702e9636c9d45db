/*
 * Wallet home screen: shows the balance and a detail list, turns off both pull directions of the
 * refresh view, and opens the recharge screen from the recharge button, while back finishes the
 * activity.
 */
package com.renbezo.czh.activities.user.wallet;

import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.czh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 钱包主界面
 */
@EActivity(R.layout.balance_main)
public class BalanceMainActivity extends BaseActivity{ 

	@ViewById(R.id.tv_balance) TextView tv_balance;
	
	@ViewById(R.id.prv_balance) PullToRefreshView prv_balance;
	@ViewById(R.id.lv_balance_detail) ListView lv_balance_detail;
	
	@AfterViews
	void afterViews(){
		// With header and footer refresh both off, the detail list can be neither pulled down to
		// reload nor pulled up to load more.
		prv_balance.setCanFooterRefresh(false);
		prv_balance.setCanHeaderRefresh(false);
	}

	@Click(R.id.btn_recharge)
	void recharge(){
		//充值
		BalanceRechargeActivity_.intent(this).start();
	}
	
	@Click(R.id.btn_other)
	void other(){
	}
	
	@Click(R.id.iv_back)
	void back(){
		this.finish();
	}
	
}
