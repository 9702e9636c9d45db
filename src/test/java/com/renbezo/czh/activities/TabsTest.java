/*
 * Checks the main screen's tab bar with the login state written to shared preferences beforehand.
 * With an empty user id, four of the tabs start the login screen for a result, each with its own
 * request code, and a cancelled result leaves the brand tab selected. With user "1", three tabs
 * only switch which container is visible and start nothing.
 */
package com.renbezo.czh.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.renbezo.czh.BackendTest;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.login.LoginActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The six tabs: the login-only ones ask for a login, and a cancelled login goes back. */
public class TabsTest extends BackendTest {

	private static MainActivity_ main(String userId) {
		// commit() writes synchronously, so the stored user id is already in place when the
		// activity is built on the next line.
		RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0).edit().putString("UserId", userId).commit();
		return Robolectric.buildActivity(MainActivity_.class).setup().get();
	}

	@Test
	public void loginOnlyTabsAskForLoginAndCancelGoesBack() {
		MainActivity_ main = main("");
		main.findViewById(R.id.rb_brand).performClick();
		waitFor(() -> main.findViewById(R.id.ll_brand).getVisibility() == View.VISIBLE);
		int[] tabs = { R.id.rb_car, R.id.rb_server, R.id.rb_cart, R.id.rb_mine };
		// The codes pair with the tabs by index: car 13, server 14, cart 11, mine 12.
		int[] requests = { 13, 14, 11, 12 };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(LoginActivity_.class.getName(), login.intent.getComponent().getClassName());
			assertEquals(requests[i], login.requestCode);
			// After each cancel, the brand tab must again be checked and visible, which is the
			// state set up before the loop.
			shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
			assertTrue(((RadioButton) main.findViewById(R.id.rb_brand)).isChecked());
			assertEquals(View.VISIBLE, main.findViewById(R.id.ll_brand).getVisibility());
		}
	}

	@Test
	public void loggedInUserSwitchesTabs() {
		MainActivity_ main = main("1");
		int[] tabs = { R.id.rb_brand, R.id.rb_server, R.id.rb_main };
		int[] containers = { R.id.ll_brand, R.id.ll_server, R.id.ll_main };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			int container = containers[i];
			waitFor(() -> main.findViewById(container).getVisibility() == View.VISIBLE);
		}
		// Null here proves that no tab switch started any screen, the login screen included.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
