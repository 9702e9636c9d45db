/*
 * Binds a shop: sets up the title bar, lets the user pick a car-number prefix from a province
 * chooser and moves on to the shop card list on submit. goChoosePrefix starts the chooser with
 * request code 3, and onActivityResult writes the returned "result" extra into tv_carno_prefix
 * only for that code with RESULT_OK.
 */
package com.renbezo.czh.activities.user.shop;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.CommonChooseActivity;
import com.renbezo.czh.activities.CommonChooseActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 绑定门店 Activity
 * 
 */
@EActivity(R.layout.binding_shop)
public class BindingShopActivity extends BaseActivity{

	@ViewById(R.id.tv_title) TextView tv_title;
	@ViewById(R.id.iv_back) ImageView iv_back;
	
	@ViewById(R.id.tv_carno_prefix) TextView tv_carno_prefix;
	
	
	@AfterViews
	void afterViews(){
		tv_title.setText(R.string.user_my_binding);
		iv_back.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Any other request code, or a result other than RESULT_OK such as the user backing out,
	 * leaves the prefix text as it was; super still runs for every result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case 3:
				tv_carno_prefix.setText(data.getStringExtra("result"));
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Click(R.id.btn_submit)
	void submit(){
		// Starts the card list on top of this screen without finishing it, so back from the list
		// returns here.
		ShopCardActivity_.intent(this).start();
	}
	
	@Click(R.id.iv_back)
	void back(){
		this.finish();
	}

	@Click(R.id.tv_carno_prefix)
	void goChoosePrefix(){
		// TYPE_PROVINCE goes to the chooser as the "type" extra. The picked value comes back in the
		// "result" extra.
		CommonChooseActivity_.intent(this).extra("type", CommonChooseActivity.TYPE_PROVINCE).startForResult(3);
	}
	
}
