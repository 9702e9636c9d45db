/*
 * The host's part of the start command (README): starts the backend replacement, then runs the
 * app under Robolectric from its launcher, through the splash into MainActivity, and prints what
 * the home screen shows. It leaves target/start-screen.png where Robolectric's native graphics run.
 * Not a test: the normal test run leaves it out.
 */
package com.renbezo.czh.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbezo.czh.R;
import com.renbezo.czh.activities.LoadingPageActivity_;
import com.renbezo.czh.activities.MainActivity_;
import com.renbezo.czh.backend.Backend;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend backend = Backend.start(0);
		System.setProperty("czh.rootUrl", backend.rootUrl());
		System.out.println("backend: " + backend.rootUrl());
		LoadingPageActivity_ splash = Robolectric.buildActivity(LoadingPageActivity_.class).setup().get();
		while (shadowOf(splash).peekNextStartedActivity() == null) {
			step();
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
		TextView firstCat = (TextView) main.findViewById(R.id.tv_cat1);
		for (int i = 0; i < 100 && firstCat.getText().length() == 0; i++) {
			step();
		}
		View screen = main.getWindow().getDecorView();
		System.out.println("screen: " + main.getClass().getSimpleName());
		print(screen);
		try {
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("picture: target/start-screen.png");
		} catch (Throwable e) {
			System.out.println("no picture: " + e);
		}
		backend.stop();
	}

	private static void step() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(20);
	}

	/** Prints the text of every text view on the screen, in layout order. */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& view.getGlobalVisibleRect(new Rect())) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
