/*
 * Drives the order flow end to end through Robolectric screens against the test backend: a buy-now
 * confirm with a points offer, a coupon and a changed address, a cart checkout, and the cashier's
 * pay buttons. The private submit helper is the common end of both confirm paths. It presses pay,
 * expects the cashier screen with the created order, and returns the order the backend stored, so
 * each test can check what was saved. The pay helper resets toasts before each click so that one
 * toast can be awaited per button. The test that turns on the pay SDKs' paid switches turns them
 * off again in a finally block.
 */
package com.renbezo.czh.activities.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.MainActivity_;
import com.renbezo.czh.activities.user.address.AddressMainActivity_;
import com.renbezo.czh.entities.order.OrderCreate;
import com.soltetia.AppRegister;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Confirming an order from "buy now" and from the cart, and paying it at the cashier. */
public class CheckoutTest extends OrderBase {

	/**
	 * Precondition: the confirm screen has no other started intent queued, since next returns the
	 * oldest one. The total is compared within 0.001 because the created order's price is a
	 * double.
	 */
	private JSONObject submit(OrderConfirmActivity_ confirm, double total) {
		confirm.findViewById(R.id.tv_order_confirm_pay).performClick();
		Intent cashier = next(confirm);
		assertEquals(CashierActivity_.class.getName(), cashier.getComponent().getClassName());
		OrderCreate created = (OrderCreate) cashier.getSerializableExtra("order");
		assertEquals(total, created.getTotalPrice(), 0.001);
		// The order is looked up by the serial number the cashier received, so the stored row is
		// the one this click created.
		JSONObject order = backend.store().where("orders", "ordersn", created.getOrdersn()).get(0);
		assertEquals("1", order.optString("status"));
		return order;
	}

	@Test
	public void buyNowTakesPointsCouponAndAnotherAddress() throws Exception {
		login();
		// Sets the user's "3" points balance to 80 before the confirm screen loads, so the preview
		// is computed from it.
		backend.store().find("users", "1").getJSONObject("points").put("3", 80);
		OrderConfirmActivity_ confirm = buyTwo("壳牌");
		assertEquals("张三", text(confirm, R.id.tv_order_detail_username));
		assertEquals("3张可用卷", text(confirm, R.id.tv_coupcount));

		ListView offers = (ListView) confirm.findViewById(R.id.lv_goods_integral);
		// Row 1 of the offers is refused with the "积分不足" toast and leaves the total alone. Row 0
		// is accepted and brings the total to 516.00.
		offers.performItemClick(null, 1, 1);
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		offers.performItemClick(null, 0, 0);
		assertEquals("￥516.00", text(confirm, R.id.tv_priceafter_total));
		// Opens the coupon picker, checks the row at position 2 and applies it. The total falls
		// from 516.00 to 496.00, so that coupon takes 20 off.
		confirm.findViewById(R.id.ll_coupon_sel).performClick();
		ListView coupons = (ListView) confirm.findViewById(R.id.lv_coupon);
		row(coupons, 2).findViewById(R.id.iv_check).performClick();
		confirm.findViewById(R.id.btn_coupon_exe).performClick();
		assertEquals("￥496.00", text(confirm, R.id.tv_priceafter_total));

		// The address book is started for result. The test builds it from the pick intent and taps
		// row 1's default marker, which finishes the book. It then feeds the book's result back to
		// the confirm screen as the framework would.
		confirm.findViewById(R.id.ll_order_address).performClick();
		IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
		assertEquals(55, pick.requestCode);
		AddressMainActivity_ book = open(pick.intent);
		row(rows(book, R.id.lv_address, 2), 1).findViewById(R.id.iv_default).performClick();
		waitFor(book::isFinishing);
		shadowOf(confirm).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(book).getResultIntent());
		assertEquals("李四", text(confirm, R.id.tv_order_detail_username));
		// The address pick is still queued as a started activity. Without clearing it, submit's
		// next would return that intent instead of the cashier's.
		shadowOf(confirm).clearNextStartedActivities();

		// The stored order must carry the picked address's owner. The user's "1" points and coupon
		// 3's status are also checked in the backend after the confirm.
		JSONObject order = submit(confirm, 496);
		assertEquals("李四", order.optString("owner"));
		assertEquals(1000, backend.store().find("users", "1").optJSONObject("points").optInt("1"));
		assertEquals("2", backend.store().find("coupons", "3").optString("status"));
	}

	@Test
	public void cartCheckoutSendsEveryLineAndTakesThemOutOfTheCart() throws Exception {
		login();
		// The cart tab's list and adapter appear only after the tab is shown and loaded, hence the
		// wait on both before check-all.
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.rb_cart).performClick();
		waitFor(() -> main.findViewById(R.id.lv_cart) != null && ((ListView) main.findViewById(R.id.lv_cart)).getAdapter() != null);
		// Check-all and then settle send every cart line to the confirm screen: 3 items over 2
		// lines, totalling 625. The stored order must hold both lines, and the user's cart rows
		// must be gone from the store.
		main.findViewById(R.id.cb_cart_checkall).performClick();
		main.findViewById(R.id.btn_gosettle).performClick();
		OrderConfirmActivity_ confirm = open(next(main));
		assertEquals("合计 3 件", text(confirm, R.id.tv_count_total));
		assertEquals(2, submit(confirm, 625).optJSONArray("items").length());
		assertTrue(backend.store().where("cart", "userId", "1").isEmpty());
	}

	/**
	 * Resetting first matters when two clicks expect the same toast in a row; otherwise the second
	 * wait would pass on the first click's toast.
	 */
	private static void pay(CashierActivity_ cashier, int button, String toast) {
		ShadowToast.reset();
		cashier.findViewById(button).performClick();
		waitForToast(toast);
	}

	@Test
	public void paymentsAnswerUnpaidUnlessATestSaysPaid() throws Exception {
		login();
		// The unpaid tab (index 1) holds one order. Its yellow button opens the cashier for it at
		// 268.00.
		OrderMainActivity_ orders = open(new Intent(RuntimeEnvironment.getApplication(), OrderMainActivity_.class).putExtra("index", 1));
		row(rows(orders, R.id.lv_order, 1), 0).findViewById(R.id.btn_yellow).performClick();
		CashierActivity_ cashier = open(next(orders));
		assertEquals("268.00", text(cashier, R.id.tv_totalprice));
		// With the switches off, both buttons fail and order 2 keeps status "1"; with them on,
		// both succeed. The finally block turns them off even if a wait fails, so later tests
		// still see unpaid answers.
		pay(cashier, R.id.rl_Alipay, "支付失败");
		pay(cashier, R.id.rl_wxin_pay, "支付失败");
		assertEquals("1", status("2"));
		PayTask.setPaidForTest(true);
		WXAPIFactory.setPaidForTest(true);
		try {
			pay(cashier, R.id.rl_Alipay, "支付成功");
			pay(cashier, R.id.rl_wxin_pay, "支付成功");
		} finally {
			PayTask.setPaidForTest(false);
			WXAPIFactory.setPaidForTest(false);
		}

		// Changing order 2 to status "2" in the backend behind the open cashier makes the next
		// attempt answer "订单不可支付". So the order's state is read when paying, not when the cashier
		// opened.
		backend.store().find("orders", "2").put("status", "2");
		pay(cashier, R.id.rl_wxin_pay, "订单不可支付");

		// Checks that an AppRegister receiver is registered for this action. It then sends the
		// broadcast and drains the main looper so the receiver runs. The step passes as long as
		// nothing throws.
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).stream().anyMatch(r -> r instanceof AppRegister));
		RuntimeEnvironment.getApplication().sendBroadcast(refresh);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
