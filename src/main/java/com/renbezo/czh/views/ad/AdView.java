/*
 * ViewPager that, once setPagerView gives it an outer pager, calls
 * requestDisallowInterceptTouchEvent(true) on that pager before handling each key or touch event,
 * so the outer pager does not take this pager's swipes. Without an outer pager it behaves as a
 * plain ViewPager.
 */
package com.renbezo.czh.views.ad;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class AdView extends ViewPager {
	private ViewPager viewPager;

	public AdView(Context context) {
		this(context, null);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagerView(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}
}
