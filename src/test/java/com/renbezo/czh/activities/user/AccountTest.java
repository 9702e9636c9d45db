package com.renbezo.czh.activities.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.renbezo.czh.BackendTest;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.MainActivity_;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The account screens against the backend replacement. */
public class AccountTest extends BackendTest {

	static MainActivity_ main(String userId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0).edit().putString("UserId", userId)
				.putString("Mobile", "13800138000").commit();
		return Robolectric.buildActivity(MainActivity_.class).setup().get();
	}

	static MainActivity_ mineTab() {
		MainActivity_ main = main("1");
		main.findViewById(R.id.rb_mine).performClick();
		waitFor(() -> main.findViewById(R.id.tv_user_name) != null
				&& ((TextView) main.findViewById(R.id.tv_user_name)).getText().length() > 0);
		return main;
	}

	static String text(MainActivity_ main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void mineTabShowsTheUsersPage() throws Exception {
		backend.store().insert("orders", new JSONObject().put("userId", "1").put("status", "1"));
		backend.store().insert("orders", new JSONObject().put("userId", "1").put("status", "1"));
		backend.store().insert("orders", new JSONObject().put("userId", "2").put("status", "3"));
		MainActivity_ main = mineTab();
		assertEquals("张三", text(main, R.id.tv_user_name));
		assertEquals("2", text(main, R.id.tv_coupcount));
		assertEquals("1200", text(main, R.id.tv_demond));
		assertEquals("30", text(main, R.id.tv_bar));
		assertEquals("500", text(main, R.id.tv_ingot));
		assertEquals("2", text(main, R.id.tv_unpay_count));
		assertEquals(View.GONE, main.findViewById(R.id.tv_unreceive_count).getVisibility());
		assertEquals(2, ((android.widget.GridView) main.findViewById(R.id.gv_goods)).getAdapter().getCount());
	}
}
