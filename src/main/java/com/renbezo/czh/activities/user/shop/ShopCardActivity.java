/*
 * Shows the shop card list reached after binding: afterViews titles the page and reveals the back
 * arrow, and a tap on that arrow finishes the activity.
 */
package com.renbezo.czh.activities.user.shop;

import android.view.View;
import android.widget.ImageView;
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
 * 门店卡列表，绑定后进入的门店列表
 * 
 */
@EActivity(R.layout.binding_shop_card)
public class ShopCardActivity extends BaseActivity{

	@ViewById(R.id.tv_title) TextView tv_title;
	@ViewById(R.id.iv_back) ImageView iv_back;
	
	/**
	 * ptrv_card is the pull-to-refresh wrapper around lv_card; both are bound by id from the
	 * binding_shop_card layout before afterViews runs.
	 */
	@ViewById(R.id.ptrv_card) PullToRefreshView ptrv_card;
	@ViewById(R.id.lv_card) ListView lv_card;
	
	@AfterViews
	void afterViews(){
		tv_title.setText(R.string.user_my_binding_card);
		iv_back.setVisibility(View.VISIBLE);
		
	}
	
	@Click(R.id.iv_back)
	void back(){
		this.finish();
	}
	
	
}
