/*
 * Holds the shared steps of the order tests, built on BackendTest's backend, waitFor and drag.
 * Screens open the way the app opens them: next waits for and consumes the intent an activity
 * started, and open builds the activity that intent names, so tests chain screens one by one. rows
 * and row give a loaded list and a freshly bound row whose buttons can be clicked. confirm and
 * waitForToast wait for dialogs and toasts that appear after background work. buyTwo and detail
 * string these steps into the longer paths to the confirm and detail screens, and status reads an
 * order's state straight from the backend store.
 */
package com.renbezo.czh.activities.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.czh.BackendTest;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.goods.GoodsDetailsActivity_;
import com.renbezo.czh.activities.search.SearchResultActivity;
import com.renbezo.czh.activities.search.SearchResultActivity_;
import com.renbezo.czh.entities.order.OrderEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the order, address and coupon tests: the seeded user "1" logged in, screens started as the app starts them. */
abstract class OrderBase extends BackendTest {

	/**
	 * commit stores synchronously, so screens built right after this already see user "1".
	 */
	static void login() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0).edit()
				.putString("UserId", "1").putString("Mobile", "13800138000").commit();
	}

	/** Builds the activity an intent names, with that intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// The cast is unchecked here. A caller whose T differs from the started class fails where
		// the result is assigned.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity a screen starts, waiting for it. */
	static Intent next(Activity activity) {
		// Peeking first keeps the wait from consuming the intent. getNextStartedActivity then
		// removes it, so each call returns the next start in order.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The list once its adapter holds count rows. */
	static ListView rows(Activity activity, int id, int count) {
		ListView list = (ListView) activity.findViewById(id);
		// The wait is for the exact count, so it also waits for a list to shrink, such as to 0
		// after an order leaves a tab.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** A fresh view of a row, bound as the list binds it. */
	static View row(ListView list, int position) {
		// With no convert view, the adapter inflates and binds a new view. That view is not
		// attached to the list, but its click listeners are the ones the adapter sets.
		return list.getAdapter().getView(position, null, list);
	}

	/** Answers "是" to the confirmation the screen shows. */
	static void confirm() {
		// Waits until the latest dialog is showing, then presses its positive button.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The confirm screen "buy now" opens for two of the first goods found for word, with the backend's preview. */
	static OrderConfirmActivity_ buyTwo(String word) throws Exception {
		SearchResultActivity_ found = open(new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity_.class)
				.putExtra(SearchResultActivity.EXTRA_KEYWORD, word));
		GridView grid = (GridView) found.findViewById(R.id.gv_goods);
		// The grid's adapter is set only once results have loaded, so the tap on position 0 hits
		// real goods.
		waitFor(() -> grid.getAdapter() != null);
		grid.performItemClick(null, 0, 0);
		GoodsDetailsActivity_ details = open(next(found));
		// A filled name means the details have loaded, so the buy buttons act on loaded goods.
		waitFor(() -> text(details, R.id.tv_name).length() > 0);
		// The sequence is buy now, the plus button, then buy now again. The first intent started
		// after that is the confirm screen for two pieces.
		details.findViewById(R.id.btn_buynow).performClick();
		details.findViewById(R.id.iv_add).performClick();
		details.findViewById(R.id.btn_buynow).performClick();
		Intent confirm = next(details);
		shadowOf(details).clearNextStartedActivities(); // the start is logged twice (also as for-result)
		return open(confirm);
	}

	/** The detail a tap on the order's row in "my orders" (all tab) opens, once loaded. */
	static OrderDetailActivity_ detail(String orderId) throws Exception {
		OrderMainActivity_ orders = open(new Intent(RuntimeEnvironment.getApplication(), OrderMainActivity_.class).putExtra("index", 0));
		// Precondition: the order is among the five rows of the all tab's first page. The loop
		// scans the adapter's items until one carries the id.
		ListView list = rows(orders, R.id.lv_order, 5);
		int at = 0;
		while (!orderId.equals(((OrderEntity) list.getAdapter().getItem(at)).getId())) {
			at++;
		}
		// Taps the found row the way the list would, passing a bound view and the position as both
		// position and id.
		list.performItemClick(row(list, at), at, at);
		OrderDetailActivity_ detail = open(next(orders));
		waitFor(() -> text(detail, R.id.tv_ordersn).length() > 0);
		return detail;
	}

	String status(String orderId) {
		return backend.store().find("orders", orderId).optString("status");
	}
}
