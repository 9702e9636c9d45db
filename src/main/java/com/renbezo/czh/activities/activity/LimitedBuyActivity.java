/*
 * Shows the limited-purchase screen. Once the views are bound, afterViews sets the title, shows
 * the back arrow, and gives the four remaining-time fields an asset font and fixed starting
 * digits; the back arrow closes the screen.
 */
package com.renbezo.czh.activities.activity;

import android.graphics.Typeface;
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
 * 限量购
 */
@EActivity(R.layout.limited_buy)
public class LimitedBuyActivity extends BaseActivity{

	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.tv_left_day)
	TextView tv_left_day;
	@ViewById(R.id.tv_left_hour)
	TextView tv_left_hour;
	@ViewById(R.id.tv_left_minute)
	TextView tv_left_minute;
	@ViewById(R.id.tv_left_second)
	TextView tv_left_second;

	@AfterViews
	void afterViews() {
		tv_title.setText(R.string.main_xsg);
		iv_back.setVisibility(View.VISIBLE);
		
		// createFromAsset reads the font file from the app's assets, so it is loaded once here and
		// the same Typeface object is shared by all four time fields.
		Typeface typeFace =Typeface.createFromAsset(getAssets(), "fonts/DS-DIGI.TTF");
		tv_left_day.setTypeface(typeFace);
		tv_left_hour.setTypeface(typeFace);
		tv_left_minute.setTypeface(typeFace);
		tv_left_second.setTypeface(typeFace);
		// These are literal strings; nothing in this class changes the four fields after this
		// point.
		tv_left_day.setText("1");
		tv_left_hour.setText("12");
		tv_left_minute.setText("44");
		tv_left_second.setText("55");
	}

	@Click(R.id.iv_back)
	void back() {
		finish();
	}

}
