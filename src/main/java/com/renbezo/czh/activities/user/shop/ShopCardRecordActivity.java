/*
 * Shows a shop card's spending record screen: afterViews sets its title and reveals the back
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
 * 门店卡消费记录列表
 */
@EActivity(R.layout.binding_shop_card_record)
public class ShopCardRecordActivity extends BaseActivity{

	@ViewById(R.id.tv_title) TextView tv_title;
	@ViewById(R.id.iv_back) ImageView iv_back;
	
	/**
	 * ptrv_card_record wraps lv_card_record; AndroidAnnotations binds both from the
	 * binding_shop_card_record layout before afterViews is called.
	 */
	@ViewById(R.id.ptrv_card_record) PullToRefreshView ptrv_card_record;
	@ViewById(R.id.lv_card_record) ListView lv_card_record;
	
	@AfterViews
	void afterViews(){
		tv_title.setText(R.string.user_my_binding_card_record);
		iv_back.setVisibility(View.VISIBLE);
		
	}
	
	@Click(R.id.iv_back)
	void back(){
		this.finish();
	}

}
