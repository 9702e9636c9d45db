/*
 * Walks the address book as the order confirmation opens it for a result. The test deletes a row,
 * then adds an address: saving without an area is refused first, and the area is then picked
 * through three levels of the area screen. Last, it edits an existing row. Every screen is built
 * separately, so choose() reads what a level started and returnTo() carries each result back to
 * its caller by hand, in reverse order. The backend store is queried at the end to check the saved
 * area code.
 */
package com.renbezo.czh.activities.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.czh.R;
import com.renbezo.czh.activities.AreaChooseActivity_;
import com.renbezo.czh.activities.user.address.AddressEditActivity_;
import com.renbezo.czh.activities.user.address.AddressMainActivity_;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The address book as the order confirmation opens it: list, delete, add with the area picker, edit. */
public class AddressTest extends OrderBase {

	/** Picks row `position` of an area level; the level returns its choice (with the levels below) to its caller. */
	private static IntentForResult choose(Activity level, int position) {
		ListView list = (ListView) level.findViewById(R.id.lv_common);
		waitFor(() -> list.getAdapter() != null);
		// The position is passed as both the position and the id of the clicked row.
		list.performItemClick(null, position, position);
		// Null when the level started nothing, which is how the last level is recognised.
		return shadowOf(level).getNextStartedActivityForResult();
	}

	/**
	 * Checks that done finished with RESULT_OK. It then passes done's result intent to the
	 * caller's onActivityResult under the request code the caller used to start it.
	 */
	private static void returnTo(Activity caller, IntentForResult started, Activity done) {
		assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
		shadowOf(caller).callOnActivityResult(started.requestCode, Activity.RESULT_OK, shadowOf(done).getResultIntent());
	}

	@Test
	public void bookListsDeletesAddsAndEdits() throws Exception {
		login();
		OrderConfirmActivity_ confirm = buyTwo("壳牌");
		confirm.findViewById(R.id.ll_order_address).performClick();
		AddressMainActivity_ book = open(shadowOf(confirm).getNextStartedActivityForResult().intent);
		// Two rows before the delete; confirming the dialog leaves one.
		ListView list = rows(book, R.id.lv_address, 2);
		row(list, 1).findViewById(R.id.ll_address_del).performClick();
		confirm();
		rows(book, R.id.lv_address, 1);

		book.findViewById(R.id.rl_add_address).performClick();
		IntentForResult add = shadowOf(book).getNextStartedActivityForResult();
		AddressEditActivity_ edit = open(add.intent);
		((EditText) edit.findViewById(R.id.et_receive_name)).setText("王五");
		((EditText) edit.findViewById(R.id.et_receive_mobile)).setText("13700137000");
		((EditText) edit.findViewById(R.id.et_receive_address)).setText("天河路1号");
		edit.findViewById(R.id.btn_save).performClick();
		// Name, mobile and street are filled but no area is chosen, so saving is refused with a
		// toast.
		waitForToast("请选择省市区");

		// Port 1 on loopback takes no connections. The root URL property points there only while
		// the first area screen is opened and is restored on the next line; the test then waits
		// for that screen's dialog to close and backs out of it.
		System.setProperty("czh.rootUrl", "http://127.0.0.1:1/");
		edit.findViewById(R.id.ll_receive_area).performClick();
		AreaChooseActivity_ unreached = open(shadowOf(edit).getNextStartedActivityForResult().intent);
		System.setProperty("czh.rootUrl", backend.rootUrl());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		unreached.findViewById(R.id.iv_back).performClick();
		edit.findViewById(R.id.ll_receive_area).performClick();
		IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		AreaChooseActivity_ provinces = open(pick.intent);
		// Picks province row 2, then city row 0, then region row 1. The region level starts
		// nothing, so its choice ends the walk.
		IntentForResult toCities = choose(provinces, 2);
		AreaChooseActivity_ cities = open(toCities.intent);
		IntentForResult toRegions = choose(cities, 0);
		AreaChooseActivity_ regions = open(toRegions.intent);
		assertEquals(null, choose(regions, 1));
		// Results travel back up from regions to cities, from cities to provinces and from
		// provinces to the edit screen, so the edit screen receives the full area chain.
		returnTo(cities, toRegions, regions);
		returnTo(provinces, toCities, cities);
		returnTo(edit, pick, provinces);
		assertEquals("广东省 广州市 天河区", ((TextView) edit.findViewById(R.id.tv_receive_area)).getText().toString());
		edit.findViewById(R.id.btn_save).performClick();
		waitFor(edit::isFinishing);
		returnTo(book, add, edit);
		// After the added address comes back, the book must show two rows again, and row 1 must
		// exist.
		row(rows(book, R.id.lv_address, 2), 1);
		JSONObject added = backend.store().where("addresses", "addressee", "王五").get(0);
		// The stored area code must be the one for the three chosen levels, 440106.
		assertEquals("440106", added.optString("areaCode"));

		// Reuses the list view fetched earlier, which still shows the book after its reloads.
		row(list, 0).findViewById(R.id.ll_address_edit).performClick();
		IntentForResult change = shadowOf(book).getNextStartedActivityForResult();
		edit = open(change.intent);
		assertEquals("张三", ((EditText) edit.findViewById(R.id.et_receive_name)).getText().toString());
		((EditText) edit.findViewById(R.id.et_receive_name)).setText("张三丰");
		edit.findViewById(R.id.btn_save).performClick();
		waitFor(edit::isFinishing);
		returnTo(book, change, edit);
		// Polls because the row shows the new name only after the book reloads.
		waitFor(() -> "张三丰".equals(((TextView) row(list, 0).findViewById(R.id.tv_receive_name)).getText().toString()));
	}
}
