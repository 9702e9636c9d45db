/*
 * Displays the VIP rules page: three birthday tips rendered from HTML string resources, and a
 * title bar that turns from transparent to the title colour once the content is scrolled past 150
 * dp.
 */
package com.renbezo.czh.activities.user;

import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.DensityUtil;
import com.renbezo.core.views.ObservableScrollView;
import com.renbezo.core.views.RoundImageView;
import com.renbezo.czh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.vip_rule)
public class VipRuleActivity extends BaseActivity {

	@ViewById(R.id.iv_back)
	ImageView iv_back;

	@ViewById(R.id.tv_birthday_tip1)
	TextView tv_birthday_tip1;

	@ViewById(R.id.tv_birthday_tip2)
	TextView tv_birthday_tip2;

	@ViewById(R.id.tv_birthday_tip3)
	TextView tv_birthday_tip3;

	@ViewById(R.id.sv_main)
	ObservableScrollView sv_main;

	@ViewById(R.id.riv_user_icon)
	RoundImageView riv_user_icon;

	@ViewById(R.id.ll_title)
	LinearLayout ll_title;

	@ViewById(R.id.tv_user_name)
	TextView tv_user_name;

	@ViewById(R.id.tv_user_level)
	TextView tv_user_level;

	@AfterViews
	void afterViews(){
		sv_main.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(int x, int y, int oldx, int oldy) {

				// 150 dp is converted to pixels for the screen density, so the switch happens at
				// the same visual distance on any device. Scrolling back above it makes the bar
				// transparent again.
				if(y > DensityUtil.dip2px(VipRuleActivity.this, 150.0F)){
					ll_title.setBackgroundColor(getResources().getColor(R.color.title_bg));
				} else {
					ll_title.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				}
			}
		});

		// Html.fromHtml turns the markup in the string resources into styled text, so the tips can
		// carry formatting.
		tv_birthday_tip1.setText(Html.fromHtml(getString(R.string.user_vip_birthday_tip1)));
		tv_birthday_tip2.setText(Html.fromHtml(getString(R.string.user_vip_birthday_tip2)));
		tv_birthday_tip3.setText(Html.fromHtml(getString(R.string.user_vip_birthday_tip3)));
	}

	@Click(R.id.iv_back)
	void back(){
		finish();
	}
}
