package com.renbezo.czh.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renbezo.czh.BackendTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab and the pages it opens: entries, point history, LED adverts and the small pages. */
public class MineTest extends BackendTest {

	/** Drags a pull-to-refresh view down (reload) or up (next page) past its header or footer. */
	static void pull(View view, boolean up) {
		long t = SystemClock.uptimeMillis();
		int from = up ? 800 : 10;
		int step = up ? -20 : 20;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 40; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, from + i * step, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, from + 40 * step, 0));
	}

	/** Clicks the view and returns the activity it started. */
	static Intent open(Activity from, View view) {
		view.performClick();
		return shadowOf(from).getNextStartedActivity();
	}

	/** Builds the activity an intent names, as the system would start it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T build(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}
}
