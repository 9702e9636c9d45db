/*
 * Drives booking a service end to end against the backend as user 1. A test opens service 1's
 * detail, follows its booking button into the confirm screen, picks points, coupon, store, date
 * and car, books, and reaches the cashier. It then reads the saved order, points and coupon back
 * from the backend store. Other tests cover booking without a car, opening the store picker before
 * the screen's data arrives, and the My appointments list and detail, including paying and
 * cancelling an unpaid order. Activities are built with Robolectric, and their starts and results
 * are passed by hand through shadowOf.
 */
package com.renbezo.czh.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbezo.czh.BackendTest;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.order.CashierActivity_;
import com.renbezo.czh.activities.service.AppointmentOrderConfirmActivity_;
import com.renbezo.czh.activities.service.ServiceDetailActivity_;
import com.renbezo.czh.activities.service.StoreLocationMapActivity_;
import com.renbezo.czh.activities.user.ImplementDetailActivity_;
import com.renbezo.czh.activities.user.MyAppointmentActivity_;
import com.renbezo.czh.activities.user.car.MyCarActivity_;
import com.renbezo.czh.entities.order.OrderCreate;
import com.renbezo.czh.entities.user.car.UserCar;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking a service and the user's appointments, against the backend. */
public class AppointmentTest extends BackendTest {

	@Before
	public void logIn() {
		// Runs after BackendTest starts the server. The screens read the logged-in user from the
		// "Prefs" UserId entry.
		RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0).edit().putString("UserId", "1").commit();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(ListView list, int row, int viewId) {
		// A fresh row view is built for the row and its child clicked. The adapter's listeners act
		// on the same data, so the list need not be laid out.
		list.getAdapter().getView(row, null, list).findViewById(viewId).performClick();
	}

	/** What the service detail of service 1 starts the booking screen with. */
	private static Intent bookingIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity_.class).putExtra("id", "1").putExtra("storeid", "1");
		ServiceDetailActivity_ detail = Robolectric.buildActivity(ServiceDetailActivity_.class, intent).setup().get();
		// The booking button is tapped only after the detail has filled tv_remark from the
		// backend, so the intent carries the loaded service.
		waitFor(() -> text(detail, R.id.tv_remark).length() > 0);
		detail.findViewById(R.id.tv_appointment).performClick();
		return shadowOf(detail).getNextStartedActivity();
	}

	/** The booking screen as the service detail of service 1 starts it. */
	private static AppointmentOrderConfirmActivity_ booking() {
		return Robolectric.buildActivity(AppointmentOrderConfirmActivity_.class, bookingIntent()).setup().get();
	}

	/** Picks the user's car of this id in My cars, opened from the booking screen. */
	private static void pickCar(AppointmentOrderConfirmActivity_ book, String id) {
		book.findViewById(R.id.tv_myveh_change).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(book).getNextStartedActivityForResult();
		// My cars is expected to open for a result, and that result is fed back to the booking
		// screen below.
		assertEquals(MyCarActivity_.class.getName(), pick.intent.getComponent().getClassName());
		MyCarActivity_ cars = Robolectric.buildActivity(MyCarActivity_.class, pick.intent).setup().get();
		ListView carList = (ListView) cars.findViewById(R.id.my_car_list);
		waitFor(() -> carList.getCount() > 0);
		for (int row = 0; row < carList.getCount(); row++) {
			if (id.equals(((UserCar) carList.getAdapter().getItem(row)).getId())) {
				// Tapping a row's default mark chooses that car, which finishes My cars with the
				// choice as its result.
				click(carList, row, R.id.iv_default);
			}
		}
		waitFor(cars::isFinishing);
		// Robolectric does not return results between activities, so the result My cars left is
		// handed to the booking screen here.
		shadowOf(book).receiveResult(pick.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
	}

	/** Picks today in the booking screen's date dialog and returns it as the screen shows it. */
	private static String pickToday(AppointmentOrderConfirmActivity_ book) {
		book.findViewById(R.id.ll_appointment_time).performClick();
		// Confirms without touching the wheels, so the date stays at its starting value, which the
		// test expects to be today.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		return text(book, R.id.tv_appointment_time);
	}

	@Test
	public void bookingAddsTickedPointOffersAndCouponAndPaysAtTheCashier() throws Exception {
		// Copied through toString so the snapshot keeps the balances from before booking; the
		// store's own object may change in place.
		JSONObject balances = new JSONObject(backend.store().find("users", "1").getJSONObject("points").toString());
		AppointmentOrderConfirmActivity_ book = booking();
		waitFor(() -> text(book, R.id.tv_company_name).equals("朝阳门店"));
		assertEquals("京 A12345 全额支付 ￥25.00", String.join(" ", text(book, R.id.tv_area), text(book, R.id.tv_num),
				text(book, R.id.tv_pay_type), text(book, R.id.tv_priceafter_total)));

		ListView points = (ListView) book.findViewById(R.id.lv_goods_integral);
		for (int row : new int[] { 0, 1 }) {
			points.performItemClick(points.getAdapter().getView(row, null, points), row, row);
		}
		// Ticking point rows 0 and 1 takes 25.00 to 17.00, and unticking row 0 gives 22.00, so row
		// 0 is worth 5.00 and row 1 is worth 3.00.
		assertEquals("￥17.00", text(book, R.id.tv_priceafter_total));
		points.performItemClick(points.getAdapter().getView(0, null, points), 0, 0);
		assertEquals("￥22.00", text(book, R.id.tv_priceafter_total));
		book.findViewById(R.id.ll_coupon_sel).performClick();
		ListView coupons = (ListView) book.findViewById(R.id.lv_coupon);
		assertEquals(1, coupons.getCount());
		click(coupons, 0, R.id.iv_check);
		book.findViewById(R.id.rl_selcoupon).performClick();
		// The single coupon takes 22.00 back to 17.00. This is the amount the cashier must show.
		assertEquals("￥17.00", text(book, R.id.tv_priceafter_total));

		book.findViewById(R.id.ll_appointment_shop).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView stores = (ListView) popup.getContentView().findViewById(R.id.lv);
		// The map icon on store row 1 opens the store map with that store's longitude and does not
		// select the store; the item click below selects it.
		click(stores, 1, R.id.iv_map);
		Intent map = shadowOf(book).getNextStartedActivity();
		assertEquals(StoreLocationMapActivity_.class.getName(), map.getComponent().getClassName());
		assertEquals(116.316, map.getDoubleExtra("lon", 0), 1e-9);
		stores.performItemClick(stores.getAdapter().getView(1, null, stores), 1, 1);
		assertEquals("海淀门店", text(book, R.id.tv_appointment_shop));

		String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
		assertEquals(today, pickToday(book));

		pickCar(book, "2"); // the seed's default car is 1

		((TextView) book.findViewById(R.id.et_remark)).setText("洗内饰");
		// Earlier starts, such as the map, stay queued. Clearing them makes the wait below see
		// only what the booking button starts.
		shadowOf(book).clearNextStartedActivities();
		book.findViewById(R.id.tv_immediately_booked).performClick();
		// A one-element array lets the lambda store the intent it polled.
		Intent[] cashier = new Intent[1];
		waitFor(() -> (cashier[0] = shadowOf(book).getNextStartedActivity()) != null);
		assertEquals(CashierActivity_.class.getName(), cashier[0].getComponent().getClassName());
		CashierActivity_ pay = Robolectric.buildActivity(CashierActivity_.class, cashier[0]).setup().get();
		assertEquals("17.00", text(pay, R.id.tv_totalprice));
		pay.findViewById(R.id.rl_Alipay).performClick();
		// Payment does not complete in this environment. The wait only makes sure the cashier's
		// request has run before the backend is read.
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		OrderCreate order = (OrderCreate) cashier[0].getSerializableExtra("order");
		JSONObject saved = backend.store().where("serviceOrders", "ordersn", order.getOrdersn()).get(0);
		// The stored service time is the picked day written with dashes instead of the three
		// characters the screen uses.
		assertEquals("1 2 2 洗内饰 " + today.replace("年", "-").replace("月", "-").replace("日", ""), String.join(" ", saved.getString("status"),
				saved.getString("storeId"), saved.getString("carId"), saved.getString("remark"), saved.getString("serviceTime")));
		// put returns the snapshot itself, so this expects only points key "2" to drop by 50, the
		// cost of point row 1 kept ticked.
		assertEquals(balances.put("2", balances.getInt("2") - 50).toString(), backend.store().find("users", "1").getJSONObject("points").toString());
		assertEquals("2", backend.store().find("coupons", "1").getString("status"));
	}

	@Test
	public void bookingWithoutACarShowsTheServersMessageAsksForACarAndBooksThePickedOne() throws Exception {
		// The record is kept so the same car can be inserted again once the missing-car path has
		// been checked.
		JSONObject car = backend.store().find("cars", "2");
		backend.store().table("cars").clear();
		AppointmentOrderConfirmActivity_ book = booking();
		waitFor(() -> "请先添加车辆".equals(ShadowToast.getTextOfLatestToast()));
		int orders = backend.store().table("serviceOrders").size();
		pickToday(book);
		book.findViewById(R.id.tv_immediately_booked).performClick();
		assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
		// No order is saved while no car is chosen; the count taken before the attempt is
		// unchanged.
		assertEquals(orders, backend.store().table("serviceOrders").size());

		backend.store().insert("cars", car); // the user adds a car meanwhile
		pickCar(book, "2");
		assertEquals("沪 B54321", text(book, R.id.tv_area) + " " + text(book, R.id.tv_num));
		shadowOf(book).clearNextStartedActivities();
		book.findViewById(R.id.tv_immediately_booked).performClick();
		Intent[] cashier = new Intent[1];
		waitFor(() -> (cashier[0] = shadowOf(book).getNextStartedActivity()) != null);
		assertEquals(CashierActivity_.class.getName(), cashier[0].getComponent().getClassName());
		JSONObject saved = backend.store().where("serviceOrders", "ordersn", ((OrderCreate) cashier[0].getSerializableExtra("order")).getOrdersn()).get(0);
		assertEquals("1 2", saved.getString("storeId") + " " + saved.getString("carId"));
	}

	@Test
	public void storePickerOpenedBeforeThePreviewArrivedListsTheStoresWhenOpenedAgain() {
		Intent intent = bookingIntent();
		final AppointmentOrderConfirmActivity_ book;
		// The booking screen is built and the store picker opened while this thread holds the
		// store's lock, so the picker opens before the preview has arrived.
		synchronized (backend.store()) { // the backend answers nothing meanwhile
			book = Robolectric.buildActivity(AppointmentOrderConfirmActivity_.class, intent).setup().get();
			book.findViewById(R.id.ll_appointment_shop).performClick();
		}
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView stores = (ListView) popup.getContentView().findViewById(R.id.lv);
		assertEquals(0, stores.getCount());
		// Back closes the empty picker instead of leaving the screen.
		book.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(popup.isShowing());
		waitFor(() -> text(book, R.id.tv_company_name).equals("朝阳门店"));
		book.findViewById(R.id.ll_appointment_shop).performClick();
		// The same list object is checked, so the popup content is reused when the picker opens
		// again and is filled from the preview.
		assertEquals(2, stores.getCount());
	}

	/** My appointments as the Mine tab starts it, once its list holds the unpaid order. */
	private static ListView appointments(Activity[] screen) throws Exception {
		// screen is an out parameter carrying the started activity back with its list. The list
		// only returns once it shows exactly one order.
		MainActivity_ main = MineTest.mine("1");
		screen[0] = MineTest.build(MineTest.open(main, main.findViewById(R.id.ll_my_appointment)));
		assertEquals(MyAppointmentActivity_.class, screen[0].getClass());
		ListView list = (ListView) screen[0].findViewById(R.id.lv_order);
		waitFor(() -> list.getCount() == 1);
		return list;
	}

	private static String state(ListView list) {
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(R.id.tv_ordersn)).getText() + " " + ((TextView) row.findViewById(R.id.tv_order_state)).getText();
	}

	@Test
	public void myAppointmentsByStatusPayAndCancel() throws Exception {
		Activity[] mine = new Activity[1];
		ListView list = appointments(mine);
		assertEquals("订单编号：S202612010001 待付款", state(list));
		click(list, 0, R.id.btn_yellow);
		Intent pay = shadowOf(mine[0]).getNextStartedActivity();
		assertEquals(CashierActivity_.class.getName(), pay.getComponent().getClassName());
		CashierActivity_ cashier = Robolectric.buildActivity(CashierActivity_.class, pay).setup().get();
		assertEquals("20.00", text(cashier, R.id.tv_totalprice));
		cashier.findViewById(R.id.rl_wxin_pay).performClick();
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", backend.store().find("serviceOrders", "S1").getString("status"));

		// The tab strip's first child holds the tabs: 0 lists unpaid, 1 to be served, 2 completed
		// orders, one of each in the seed.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) mine[0].findViewById(R.id.tab_order_state)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		waitFor(() -> list.getCount() == 1 && state(list).equals("订单编号：S202612020002 待服务"));
		tabs.getChildAt(2).performClick();
		waitFor(() -> list.getCount() == 1 && state(list).equals("订单编号：S202611050003 已完成"));
		tabs.getChildAt(0).performClick();
		waitFor(() -> list.getCount() == 1);

		// Cancelling after the confirm dialog removes the order from the unpaid tab and sets its
		// status to "0" in the store.
		click(list, 0, R.id.btn_gray_blank);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getCount() == 0);
		assertEquals("0", backend.store().find("serviceOrders", "S1").getString("status"));
	}

	@Test
	public void appointmentDetailShowsTheOrderAndItsCancelEnds() throws Exception {
		Activity[] mine = new Activity[1];
		ListView list = appointments(mine);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent intent = shadowOf(mine[0]).getNextStartedActivity();
		assertEquals(ImplementDetailActivity_.class.getName(), intent.getComponent().getClassName());
		ImplementDetailActivity_ detail = Robolectric.buildActivity(ImplementDetailActivity_.class, intent).setup().get();
		// Total, discount and paid amount line up as 25.00 - 5.00 = 20.00, the amount the cashier
		// showed.
		assertEquals("待付款 张三 京A12345 奥迪 A4L 朝阳门店 2026-12-20 ￥25.00 ￥5.00 ￥20.00", String.join(" ",
				text(detail, R.id.tv_status), text(detail, R.id.tv_car_owner), text(detail, R.id.tv_car_num), text(detail, R.id.tv_car_type),
				text(detail, R.id.tv_imp_store), text(detail, R.id.tv_imp_time), text(detail, R.id.tv_totalprice),
				text(detail, R.id.tv_totaldiscount), text(detail, R.id.tv_totalamount)));

		detail.findViewById(R.id.btn_gray_blank).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != confirm); // the button's listener runs on the main looper
		// The progress dialog is whatever replaced the confirm. It must be closed by the time the
		// detail finishes after the cancel.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(detail::isFinishing);
		assertFalse(progress.isShowing());
		assertEquals("0", backend.store().find("serviceOrders", "S1").getString("status"));
	}
}
