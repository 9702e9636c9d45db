/*
 * Base of the app tests that need a server. Before each test it starts a Backend and sets the
 * czh.rootUrl system property to its rootUrl; after the test it stops it. The helpers give
 * subclasses a scripted finger drag and a way to run the main looper until asynchronous work
 * lands.
 */
package com.renbezo.czh;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renbezo.czh.backend.Backend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the app against a fresh backend replacement on this machine for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		// Started before each subclass @Before, because JUnit runs superclass befores first, so
		// login setup in subclasses already has a server.
		backend = Backend.start(0);
		System.setProperty("czh.rootUrl", backend.rootUrl());
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Drags a finger across the view from one height to another, in 40 moves, and lets go. */
	protected static void drag(View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 40; i++) {
			// Evenly spaced moves: from 800 to 0, move i is at 800 - 20 * i, and the last move
			// reaches toY. All events share one timestamp.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 40, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** Runs the main looper, 100 ms of its clock a step, until the condition holds; fails after 30 s. */
	protected static void waitFor(BooleanSupplier condition) {
		// Two clocks are used: the deadline is wall time, while idleFor moves the looper's own
		// clock 100 ms and runs what falls due.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// The short real sleep gives background threads time to reach the backend and post
				// their results back to the main looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
