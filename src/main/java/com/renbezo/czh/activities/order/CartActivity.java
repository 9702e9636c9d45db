/*
 * Cart screen that only sets up its title bar: the cart title, a visible back arrow and a
 * right-hand label reading the edit string. The back arrow closes the screen.
 */
package com.renbezo.czh.activities.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.cart_main)
public class CartActivity extends BaseActivity {
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.tv_title_right)
	TextView tv_title_right;
	
	@AfterViews
	void afterViews(){
		tv_title.setText(R.string.tab_cart);
		iv_back.setVisibility(View.VISIBLE);
		// The right-hand label is made visible and given its text, but it gets no click handler
		// here.
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setText(R.string.cart_edit);
	}

	@Click(R.id.iv_back)
	void back() {
		finish();
	}
}
