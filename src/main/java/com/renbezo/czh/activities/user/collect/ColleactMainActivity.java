/*
 * Shows a collect screen with three tabs (goods, shop and brand) and a title bar with a back
 * button. When a tab's radio button becomes checked, checkChecked slides an indicator line from
 * the old tab toward the new one over 400 ms. When the slide ends, it shows only the second-row
 * line of the new tab. The index field carries the selected tab from one call to the next, so each
 * move is computed from the tab left behind.
 */
package com.renbezo.czh.activities.user.collect;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.czh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.collect_main)
public class ColleactMainActivity extends BaseActivity{
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.ll_shop_line)
	LinearLayout ll_shop_line;
	@ViewById(R.id.ll_goods_line)
	LinearLayout ll_goods_line;
	@ViewById(R.id.ll_brand_line)
	LinearLayout ll_brand_line;
	@ViewById(R.id.prv_collect)
	PullToRefreshView prv_collect;
	@ViewById(R.id.ll_shop_line2)
	LinearLayout ll_shop_line2;
	@ViewById(R.id.ll_goods_line2)
	LinearLayout ll_goods_line2;
	@ViewById(R.id.ll_brand_line2)
	LinearLayout ll_brand_line2;
	@ViewById(R.id.lv_collect)
	ListView lv_collect;
	/**
	 * Only checkChecked reads or writes it. It starts at 0, so the goods tab is taken as selected
	 * when the screen opens.
	 */
	private int index=0;//记录当前位置（ll_goods_line:0;ll_shop_line:1;ll_brand_line:2;）
	/**
	 * Runs once the annotated views are bound, so every field above is non-null here.
	 */
	@AfterViews
	void afterViews(){
		tv_title.setText(R.string.user_my_focus);
		iv_back.setVisibility(View.VISIBLE);
	}
	/**
	 * Fires for each of the three buttons whose state changes, including the one being unchecked.
	 * The isChecked test leaves only the newly checked button to act. When the old index equals
	 * the new tab, no branch animates, e.g. checking goods while index is 0 only reassigns 0.
	 */
	@CheckedChange({R.id.rb_goods,R.id.rb_shop,R.id.rb_brand})
	void checkChecked(CompoundButton cb,boolean isChecked){
		if(isChecked){
			if(cb.getId()==R.id.rb_goods){
				if(index==1){
					// TranslateAnimation offsets are relative to the animated view. With
					// ll_shop_line.getX() at 240, the shop line slides from where it sits to 240
					// pixels further left.
					TranslateAnimation animation=new TranslateAnimation(0, -ll_shop_line.getX(), ll_shop_line.getY(), ll_goods_line.getY());
					// Every transition uses the same 400 ms duration.
					animation.setDuration(400);
					animation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							// No fillAfter is set, so the moved line returns to its laid-out place
							// once the animation ends. The lasting selection mark comes from these
							// second-row views, and exactly one of them is left visible.
							ll_shop_line2.setVisibility(View.GONE);
							ll_brand_line2.setVisibility(View.GONE);
							ll_goods_line2.setVisibility(View.VISIBLE);
						}
					});
					ll_shop_line.startAnimation(animation);
				}else if(index==2){
					TranslateAnimation animation=new TranslateAnimation(0, -ll_brand_line.getX(), ll_brand_line.getY(), ll_goods_line.getY());
					animation.setDuration(400);
					animation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							ll_shop_line2.setVisibility(View.GONE);
							ll_brand_line2.setVisibility(View.GONE);
							ll_goods_line2.setVisibility(View.VISIBLE);
						}
					});
					ll_brand_line.startAnimation(animation);
				}
				// Assigned right after the animation starts, not in onAnimationEnd, so a quick
				// second tap computes its move from the new tab.
				index=0;
			}else if(cb.getId()==R.id.rb_shop){
				if(index==0){
					// Both ends are absolute x positions used as offsets. With goods at x 0 and
					// shop at x 240, the goods line slides from its own place to 240 pixels right.
					TranslateAnimation animation=new TranslateAnimation(ll_goods_line.getX(), ll_shop_line.getX(), ll_goods_line.getY(),ll_shop_line.getY());
					animation.setDuration(400);
					animation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							ll_brand_line2.setVisibility(View.GONE);
							ll_goods_line2.setVisibility(View.GONE);
							ll_shop_line2.setVisibility(View.VISIBLE);
						}
					});
					ll_goods_line.startAnimation(animation);
				}else if(index==2){
					// Here the brand line is the view animated, shifted left by the shop line's x.
					TranslateAnimation animation=new TranslateAnimation(0, -ll_shop_line.getX(), ll_brand_line.getY(),ll_shop_line.getY());
					animation.setDuration(400);
					animation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							ll_brand_line2.setVisibility(View.GONE);
							ll_goods_line2.setVisibility(View.GONE);
							ll_shop_line2.setVisibility(View.VISIBLE);
						}
					});
					ll_brand_line.startAnimation(animation);
				}
				index=1;
			}else if(cb.getId()==R.id.rb_brand){
				if(index==0){
					// Same pattern as the goods-to-shop move, ending at the brand line's x
					// instead.
					TranslateAnimation animation=new TranslateAnimation(ll_goods_line.getX(), ll_brand_line.getX(), ll_goods_line.getY(), ll_brand_line.getY());
					animation.setDuration(400);
					animation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							ll_goods_line2.setVisibility(View.GONE);
							ll_shop_line2.setVisibility(View.GONE);
							ll_brand_line2.setVisibility(View.VISIBLE);
						}
					});
					ll_goods_line.startAnimation(animation);
				}else if(index==1){
					// The shop line shifts right by its own x, e.g. 240 pixels when it sits at x
					// 240.
					TranslateAnimation animation=new TranslateAnimation(0,ll_shop_line.getX(), ll_shop_line.getY(),ll_brand_line.getY());
					animation.setDuration(400);
					animation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							ll_goods_line2.setVisibility(View.GONE);
							ll_shop_line2.setVisibility(View.GONE);
							ll_brand_line2.setVisibility(View.VISIBLE);
						}
					});
					ll_shop_line.startAnimation(animation);
				}
				// Recorded so the next tap starts its slide from the brand tab.
				index=2;
			}
		}
	}
	//返回
	@Click(R.id.iv_back)
	void back(){
		finish();
	}
}
