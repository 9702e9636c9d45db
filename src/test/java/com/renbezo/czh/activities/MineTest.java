/*
 * Exercises the Mine tab of the main screen and the pages reached from it, against the test
 * backend. Static helpers build the screen for a given user and click a view to read the Intent
 * Robolectric recorded. They then build the activity that Intent names, so a test can walk several
 * screens deep. Results between separately built activities are passed back by hand with
 * receiveResult or callOnActivityResult. Paging is driven by scrolling a list to one end and
 * dragging its pull-to-refresh view. Backend records are inserted or deleted between steps to show
 * that each page and each reload really fetches.
 */
package com.renbezo.czh.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.czh.BackendTest;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.KeyValueEntity;
import com.renbezo.czh.activities.order.OrderCancelActivity_;
import com.renbezo.czh.activities.order.OrderMainActivity_;
import com.renbezo.czh.activities.singlecenter.IntegralFlowActivity_;
import com.renbezo.czh.activities.singlecenter.LEDAdvertisingManagementActivity_;
import com.renbezo.czh.activities.singlecenter.LEDPublishActivity_;
import com.renbezo.czh.activities.user.AdviceActivity_;
import com.renbezo.czh.activities.user.msg.MessageListActivity_;
import com.renbezo.czh.activities.user.shop.ShopCardActivity_;
import com.renbezo.czh.activities.user.wallet.BalanceRechargeActivity_;
import com.renbezo.czh.activities.user.MyAppointmentActivity_;
import com.renbezo.czh.activities.user.SettingActivity_;
import com.renbezo.czh.activities.user.VipRuleActivity_;
import com.renbezo.czh.activities.user.account.AccountSecurityActivity_;
import com.renbezo.czh.activities.user.collect.ColleactMainActivity_;
import com.renbezo.czh.activities.user.info.UserInfoActivity_;
import com.renbezo.czh.activities.user.msg.MessageMainActivity_;
import com.renbezo.czh.activities.user.shop.BindingShopActivity_;
import com.renbezo.czh.activities.user.wallet.BalanceMainActivity_;
import com.renbezo.czh.activities.user.wallet.CouponMainActivity_;
import com.mining.app.zxing.ScanActivityCapture_;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab and the pages it opens: entries, point history, LED adverts and the small pages. */
public class MineTest extends BackendTest {

	/** Scrolls a list to its end and pulls up for the next page. */
	static void pullUp(View pull, ListView list) {
		// The list must sit at its last row for a pull-up to load another page.
		list.setSelection(list.getCount() - 1);
		// Idling the main looper lets the selection and layout settle before the drag.
		shadowOf(Looper.getMainLooper()).idle();
		// Dragging from 800 up to 0 is the pull-up gesture.
		drag(pull, 800, 0);
	}

	/** Clicks the view and returns the activity it started. */
	static Intent open(Activity from, View view) {
		// Returns null if the click started nothing.
		view.performClick();
		return shadowOf(from).getNextStartedActivity();
	}

	/** Builds the activity an intent names, as the system would start it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T build(Intent intent) throws Exception {
		// Resolves the class from the name in the Intent's component and passes the Intent itself,
		// so the new activity receives the same extras. Class.forName throws if that name has no
		// loadable class.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/** The main screen on the Mine tab, its user loaded; user "1" has an LED device, "2" has none. */
	static MainActivity_ mine(String userId) {
		// LeaguerId is derived from the user id, for example "1001" for user "1". Both values are
		// committed before the activity is built so that its setup reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0).edit().putString("UserId", userId)
				.putString("LeaguerId", "100" + userId).commit();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// Switches to the Mine tab. Its views exist only after that, so the wait checks the name
		// view for null before reading its text.
		main.findViewById(R.id.rb_mine).performClick();
		waitFor(() -> main.findViewById(R.id.tv_user_name) != null
				&& ((TextView) main.findViewById(R.id.tv_user_name)).getText().length() > 0);
		return main;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String row(ListView list, int position) {
		// Inflates the row through the adapter with no recycled view and reads its tv label.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv)).getText().toString();
	}

	@Test
	public void everyEntryOpensItsScreen() {
		MainActivity_ main = mine("1");
		int[] views = { R.id.iv_setting, R.id.tv_message, R.id.tv_my_data, R.id.ll_order_all, R.id.ll_order_unpay,
				R.id.ll_order_unsend, R.id.ll_order_unreceive, R.id.ll_order_unevaluate, R.id.ll_order_cancel,
				R.id.ll_my_wallet, R.id.ll_my_coupon, R.id.ll_to_binding, R.id.ll_myfocus, R.id.ll_my_appointment,
				R.id.ll_vip, R.id.ll_scan_sign, R.id.iv_account_security, R.id.tv_demond_flow, R.id.tv_barl_flow,
				R.id.tv_ingot_flow };
		Class<?>[] screens = { SettingActivity_.class, MessageMainActivity_.class, UserInfoActivity_.class,
				OrderMainActivity_.class, OrderMainActivity_.class, OrderMainActivity_.class, OrderMainActivity_.class,
				OrderMainActivity_.class, OrderCancelActivity_.class, BalanceMainActivity_.class,
				CouponMainActivity_.class, BindingShopActivity_.class, ColleactMainActivity_.class,
				MyAppointmentActivity_.class, VipRuleActivity_.class, ScanActivityCapture_.class,
				AccountSecurityActivity_.class, IntegralFlowActivity_.class, IntegralFlowActivity_.class,
				IntegralFlowActivity_.class };
		// Order tabs 0-4; the point rows open the history of their own currency: 1 diamond, 2 gold bar, 3 ingot.
		int[] index = { -1, -1, -1, 0, 1, 2, 3, 4, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1, 2, 3 };
		// Each view pairs with the screen and index at the same position. For example, position 4,
		// ll_order_unpay, must open OrderMainActivity_ with index 1. An index of -1 is
		// getIntExtra's default, so those entries must send no index extra at all.
		for (int i = 0; i < views.length; i++) {
			Intent started = open(main, main.findViewById(views[i]));
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(index[i], started.getIntExtra("index", -1));
		}
	}

	@Test
	public void pointHistoryShowsItsCurrencyAndPages() throws Exception {
		// Inserts 11 diamond records for user "1", all with gType "1" and with amounts from +10 to
		// +20.
		for (int day = 10; day < 21; day++) {
			backend.store().insert("pointFlows", new JSONObject().put("userId", "1").put("gType", "1")
					.put("integral", "+" + day).put("createDate", "2026-10-" + day + " 08:00:00"));
		}
		MainActivity_ main = mine("1");
		IntegralFlowActivity_ flow = build(open(main, main.findViewById(R.id.tv_demond_flow)));
		assertEquals("卡侎钻石", text(flow, R.id.tv_title));
		ListView list = (ListView) flow.findViewById(R.id.lv);
		waitFor(() -> list.getAdapter() != null);
		// The first page holds only 10 rows even though more records exist.
		assertEquals(10, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("2026-11-20 16:40:00", ((TextView) first.findViewById(R.id.tv_createdate)).getText().toString());
		// The first row shows -50, which none of the inserted positive amounts match, so records
		// the backend already held sort ahead of them.
		assertEquals("-50钻石", ((TextView) first.findViewById(R.id.tv_num)).getText().toString());

		pullUp(flow.findViewById(R.id.prv), list);
		// 13 rows after the second page: the 11 inserted plus 2 the backend already held for this
		// currency.
		waitFor(() -> list.getAdapter().getCount() == 13);
		// Deleting record "2" before the reload makes the new first row differ, which shows the
		// pull-down fetched again instead of reusing the list.
		backend.store().delete("pointFlows", "2");
		// The pull-down refreshes only with the list at its top, so the list is scrolled there and
		// the looper idled first.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		drag(flow.findViewById(R.id.prv), 10, 810);
		// A refresh returns to page one, so the count drops from 13 to 10.
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("+200钻石", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_num)).getText().toString());
	}

	@Test
	public void ledEntryOpensTheListThatPagesAndShowsAPublishedAdvertFromPageOne() throws Exception {
		for (int i = 1; i <= 9; i++) {
			// Nine adverts for user "1"; together with the adverts already stored, the first page
			// fills to 10.
			backend.store().insert("ledAdverts", new JSONObject().put("userId", "1").put("content", "广告" + i));
		}
		MainActivity_ main = mine("1");
		main.findViewById(R.id.tv_led_management).performClick();
		// The activity is started asynchronously, so the test waits until one is recorded.
		// peekNextStartedActivity leaves it in place for the next line to take.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(LEDAdvertisingManagementActivity_.class.getName(), started.getComponent().getClassName());
		LEDAdvertisingManagementActivity_ led = build(started);
		ListView list = (ListView) led.findViewById(R.id.lv);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());
		// The last inserted advert is listed first.
		assertEquals("广告9", row(list, 0));
		pullUp(led.findViewById(R.id.prv), list);
		waitFor(() -> list.getAdapter().getCount() == 11);
		// Row 10, on the second page, is an advert the backend already held, listed after the nine
		// inserted.
		assertEquals("本店洗车八折", row(list, 10));

		Intent publishIntent = open(led, led.findViewById(R.id.bt_edit));
		LEDPublishActivity_ publish = build(publishIntent);
		((EditText) publish.findViewById(R.id.et_content)).setText("新车上市");
		publish.findViewById(R.id.bt_confirm).performClick();
		// Publishing finishes the page asynchronously, so the test waits for isFinishing before it
		// checks the result code.
		waitFor(publish::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
		// Hands the result to the list page by hand, matched by the Intent that opened the publish
		// page; the list then reloads.
		shadowOf(led).receiveResult(publishIntent, Activity.RESULT_OK, null);
		waitFor(() -> "新车上市".equals(row(list, 0)));
		// The reload replaces the list with page one, so the count goes from 11 back to 10, with
		// the new advert on top.
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void ledEntryTellsAUserWithoutADevice() {
		// In the backend data, user "2" has no LED device.
		MainActivity_ main = mine("2");
		main.findViewById(R.id.tv_led_management).performClick();
		waitFor(() -> "该用户还没有绑定LED设备".equals(ShadowToast.getTextOfLatestToast()));
		// The toast takes the place of navigation, so no activity was started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void messagesAndShopBinding() throws Exception {
		MainActivity_ main = mine("1");
		MessageMainActivity_ messages = build(open(main, main.findViewById(R.id.tv_message)));
		// The order entry of the messages page opens the message list titled for orders.
		MessageListActivity_ orderMessages = build(open(messages, messages.findViewById(R.id.ll_order)));
		assertEquals("订单信息", text(orderMessages, R.id.tv_title));

		BindingShopActivity_ binding = build(open(main, main.findViewById(R.id.ll_to_binding)));
		binding.findViewById(R.id.tv_carno_prefix).performClick();
		// The plate prefix is chosen through a picker opened for a result with type 101.
		ShadowActivity.IntentForResult choose = shadowOf(binding).getNextStartedActivityForResult();
		assertEquals(101, choose.intent.getIntExtra("type", 0));
		CommonChooseActivity_ provinces = build(choose.intent);
		ListView list = (ListView) provinces.findViewById(R.id.lv_common);
		// The province picker's items are KeyValueEntity objects, and the first value is 京.
		assertEquals("京", ((KeyValueEntity) list.getAdapter().getItem(0)).getValue());
		// Picking a province opens the letter picker with a plain start, not one for a result.
		list.performItemClick(null, 0, 0);
		Intent chooseLetter = shadowOf(provinces).getNextStartedActivity();
		CommonChooseActivity_ letters = build(chooseLetter);
		((ListView) letters.findViewById(R.id.lv_common)).performItemClick(null, 1, 1);
		assertTrue(letters.isFinishing());
		// Forwards the letter picker's result to the province picker, which then finishes with the
		// combined value.
		shadowOf(provinces).receiveResult(chooseLetter, Activity.RESULT_OK, shadowOf(letters).getResultIntent());
		assertTrue(provinces.isFinishing());
		// Both pickers' intents differ only in extras, so the result goes back by request code.
		shadowOf(binding).callOnActivityResult(choose.requestCode, Activity.RESULT_OK, shadowOf(provinces).getResultIntent());
		assertEquals("京B", text(binding, R.id.tv_carno_prefix));
		ShopCardActivity_ cards = build(open(binding, binding.findViewById(R.id.btn_submit)));
		assertEquals("门店卡", text(cards, R.id.tv_title));
	}

	@Test
	public void collectionsVipWalletScanAndAdvice() throws Exception {
		MainActivity_ main = mine("1");
		ColleactMainActivity_ collect = build(open(main, main.findViewById(R.id.ll_myfocus)));
		collect.findViewById(R.id.rb_shop).performClick();
		// Switching to the shop tab shows the shop line and hides the goods line; the wait lets
		// that switch complete before the visibility checks.
		waitFor(() -> collect.findViewById(R.id.ll_shop_line2).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, collect.findViewById(R.id.ll_goods_line2).getVisibility());

		VipRuleActivity_ vip = build(open(main, main.findViewById(R.id.ll_vip)));
		assertEquals("生日当月消费可得双倍卡侎钻石", text(vip, R.id.tv_birthday_tip1));

		BalanceMainActivity_ wallet = build(open(main, main.findViewById(R.id.ll_my_wallet)));
		BalanceRechargeActivity_ recharge = build(open(wallet, wallet.findViewById(R.id.btn_recharge)));
		assertEquals("余额充值", text(recharge, R.id.tv_title));
		recharge.findViewById(R.id.iv_back).performClick();
		// The back arrow finishes the recharge page.
		assertTrue(recharge.isFinishing());

		ScanActivityCapture_ scan = build(open(main, main.findViewById(R.id.ll_scan_sign)));
		// Pressing back on the scan page finishes it.
		scan.onBackPressed();
		assertTrue(scan.isFinishing());

		SettingActivity_ settings = build(open(main, main.findViewById(R.id.iv_setting)));
		AdviceActivity_ advice = build(open(settings, settings.findViewById(R.id.ll_advice)));
		// The advice page shows a right-hand title action, labelled for submitting.
		assertEquals(View.VISIBLE, advice.findViewById(R.id.tv_title_right).getVisibility());
		assertEquals("提交", text(advice, R.id.tv_title_right));
	}
}
