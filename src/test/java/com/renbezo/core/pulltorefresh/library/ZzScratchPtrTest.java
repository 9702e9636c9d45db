package com.renbezo.core.pulltorefresh.library;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ZzScratchPtrTest {
	int down, up;

	@Test
	public void wiring() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshScrollView v = new PullToRefreshScrollView(a, null);
		assertEquals(3, v.getChildCount());
		assertTrue(v.getChildAt(1) instanceof ScrollView);
		assertSame(v.getRefreshableView(), v.getChildAt(1));
		TextView child = new TextView(a);
		v.addView(child, new android.widget.LinearLayout.LayoutParams(-1, -2));
		assertEquals(3, v.getChildCount());
		assertSame(v.getRefreshableView(), child.getParent());
		v.onFinishInflate();
		assertEquals(3, v.getChildCount());
		a.setContentView(v);
		v.setMode(PullToRefreshBase.Mode.BOTH);
		v.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> r) { down++; r.getLoadingLayoutProxy().setLastUpdatedLabel("x"); }
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> r) { up++; }
		});
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		drag(v, 100, 700);
		assertEquals(1, down);
		assertTrue(v.getScrollY() < 0);
		v.onRefreshComplete();
		assertEquals(0, v.getScrollY());
		drag(v, 700, 100);
		assertEquals(1, up);
		assertTrue(v.getScrollY() > 0);
		v.onRefreshComplete();
		assertEquals(0, v.getScrollY());
		v.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		drag(v, 700, 100);
		assertEquals(1, up);
		ShadowLooper.idleMainLooper();
	}

	void drag(View v, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, y1, 0));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}
}
