/*
 * Checks the my-orders screen, the order detail, the refunds-in-progress list and the coupon list
 * against the seeded backend. Tests switch tabs with tab, read row text with label, and press row
 * buttons with clickFor, which asserts the screen started and returns the order id passed to it.
 * pullUp loads the next page by scrolling to the end and dragging the pull view. Several steps
 * change backend state mid-test, either by a confirmed action or by writing the store. They then
 * wait for the list to reach its new size.
 */
package com.renbezo.czh.activities.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.czh.R;
import com.renbezo.czh.backend.Backend;
import com.renbezo.czh.activities.user.wallet.CouponMainActivity_;
import com.renbezo.czh.entities.order.OrderEntity;

import java.net.URI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** My orders (five tabs, paging, each status's buttons), the order detail, refunds in progress and coupons. */
public class OrderListTest extends OrderBase {

	private static String label(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Clicks a row button and returns the screen it starts and the order it passes. */
	private static String clickFor(OrderMainActivity_ orders, View row, int button, Class<?> screen) {
		// Precondition: nothing else is queued as started on the orders screen, since next takes
		// the oldest start. Returns null when the intent carries no "order" extra.
		row.findViewById(button).performClick();
		Intent started = next(orders);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started.hasExtra("order") ? ((OrderEntity) started.getSerializableExtra("order")).getId() : null;
	}

	/** Scrolls to the list's last row and pulls the list up past it: the next page. */
	private static void pullUp(Activity screen, ListView list) {
		// Selecting the last row and idling the main looper lays the list out at its end first.
		// The 800 drag then pulls past the end instead of scrolling.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(screen.findViewById(R.id.prv_order), 800, 0);
	}

	private static void tab(OrderMainActivity_ orders, int index) {
		((ViewGroup) ((ViewGroup) orders.findViewById(R.id.tab_order_state)).getChildAt(0)).getChildAt(index).performClick();
	}

	@Test
	public void tabsListOrdersByStatusAndButtonsActOnThem() throws Exception {
		login();
		OrderMainActivity_ orders = open(new Intent(RuntimeEnvironment.getApplication(), OrderMainActivity_.class).putExtra("index", 0));
		ListView list = rows(orders, R.id.lv_order, 5);
		// The all tab starts with 5 orders and one pull brings it to 9, so the second page adds 4.
		pullUp(orders, list);
		rows(orders, R.id.lv_order, 9);
		View returning = list.getAdapter().getView(1, row(list, 8), list); // bound over the closed order's row, toolbar hidden
		// Rebinding must restore the toolbar that the closed order's row hid. The row at position
		// 1 is order 8, whose yellow button opens the return detail.
		assertEquals(View.VISIBLE, returning.findViewById(R.id.ll_order_toolbar).getVisibility());
		assertEquals("8", clickFor(orders, returning, R.id.btn_yellow, SaleReturnDetailActivity_.class));

		tab(orders, 1);
		View unpaid = row(rows(orders, R.id.lv_order, 1), 0);
		assertEquals("待付款", label(unpaid, R.id.tv_order_state));
		// Cancelling the unpaid order goes through the confirm dialog. Afterwards the unpaid tab
		// is empty and order 2's status is "0".
		unpaid.findViewById(R.id.btn_gray_blank).performClick();
		confirm();
		rows(orders, R.id.lv_order, 0);
		assertEquals("0", status("2"));

		tab(orders, 2);
		// The tab at index 2 lists order 3, whose yellow button opens the drawback application for
		// it.
		assertEquals("3", clickFor(orders, row(rows(orders, R.id.lv_order, 1), 0), R.id.btn_yellow, ApplicationForDrawbackActivity_.class));

		tab(orders, 3);
		// On the tab at index 3 the yellow button also asks for confirmation, after which its only
		// order leaves the tab.
		row(rows(orders, R.id.lv_order, 1), 0).findViewById(R.id.btn_yellow).performClick();
		confirm();
		rows(orders, R.id.lv_order, 0);

		tab(orders, 4);
		// The tab at index 4 has two rows. The second is order 4, and both of its buttons pass
		// that order: one to the return application, one to the evaluation.
		View received = row(rows(orders, R.id.lv_order, 2), 1);
		assertEquals("4", clickFor(orders, received, R.id.btn_gray_blank, ApplyForReturnActivity_.class));
		assertEquals("4", clickFor(orders, received, R.id.btn_yellow, OrderEvaluateActivity_.class));
	}

	@Test
	public void detailShowsTheOrderAndEachShownButtonDoesWhatItSays() throws Exception {
		login();
		OrderDetailActivity_ detail = detail("6");
		// Order 6's totals are 446.00 minus a 10.00 discount, giving 436.00, for 3 pieces on 2
		// goods lines.
		assertEquals("订单编号：CZH20261206001", text(detail, R.id.tv_ordersn));
		assertEquals("北京市 北京市 朝阳区 建国路88号", text(detail, R.id.tv_order_detail_address));
		assertEquals("3", text(detail, R.id.tv_order_count));
		assertEquals("￥446.00 ￥10.00 ￥436.00", text(detail, R.id.tv_totalprice) + " " + text(detail, R.id.tv_totaldiscount) + " " + text(detail, R.id.tv_totalamount));
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_order_goods)).getAdapter().getCount());

		// The detail's yellow button depends on the order. For order 8 it opens the return detail,
		// which loads its status and reason; for order 9 it opens the return application.
		OrderDetailActivity_ returning = detail("8");
		assertEquals("退货详情", text(returning, R.id.btn_yellow));
		returning.findViewById(R.id.btn_yellow).performClick();
		SaleReturnDetailActivity_ back = open(next(returning));
		waitFor(() -> "待审核".equals(text(back, R.id.tv_status)));
		assertEquals("退货原因：尺寸不合", text(back, R.id.tv_back_reason));

		OrderDetailActivity_ done = detail("9");
		assertEquals("退货", text(done, R.id.btn_yellow));
		done.findViewById(R.id.btn_yellow).performClick();
		assertEquals(ApplyForReturnActivity_.class.getName(), next(done).getComponent().getClassName());
	}

	@Test
	public void refundsInProgressAndCouponsComeFromTheBackend() throws Exception {
		login();
		OrderCancelActivity_ refunds = open(new Intent(RuntimeEnvironment.getApplication(), OrderCancelActivity_.class));
		ListView list = rows(refunds, R.id.lv_order, 1);
		// The one refunding order's row passes its id, "7", as a plain string extra rather than an
		// order object.
		assertEquals("退款中", label(row(list, 0), R.id.tv_order_state));
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("7", next(refunds).getStringExtra("orderId"));

		CouponMainActivity_ coupons = open(new Intent(RuntimeEnvironment.getApplication(), CouponMainActivity_.class));
		// The coupon list loads 4 rows from the backend, and the first row's name is checked.
		assertEquals("洗车立减券", label(row(rows(coupons, R.id.lv_coupon, 4), 0), R.id.tv_name));
	}

	@Test
	public void aRefundsPageThatFailedLoadsOnTheNextPullUp() throws Exception {
		login();
		// Moving orders 2 to 6 into status "6" gives six orders on this list. The first load shows
		// 5 of them, leaving order 2 for the second page.
		for (String id : new String[] { "2", "3", "4", "5", "6" }) {
			backend.store().find("orders", id).put("status", "6");
		}
		OrderCancelActivity_ refunds = open(new Intent(RuntimeEnvironment.getApplication(), OrderCancelActivity_.class));
		ListView list = rows(refunds, R.id.lv_order, 5);
		View pull = refunds.findViewById(R.id.prv_order);
		// The port is kept so the restarted backend answers at the same root URL, with the same
		// store.
		int port = URI.create(backend.rootUrl()).getPort();
		backend.stop();
		// The first pull fails while the backend is down; the pull view settling back to scroll 0
		// shows that attempt has ended. The retry after the restart must fetch the same page,
		// giving 5 + 1 = 6 rows with order 2 last, so a failed load does not advance the page.
		pullUp(refunds, list);
		waitFor(() -> pull.getScrollY() == 0);
		backend = Backend.start(port, backend.store());
		pullUp(refunds, list);
		waitFor(() -> pull.getScrollY() == 0);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("2", ((OrderEntity) list.getAdapter().getItem(5)).getId());
	}
}
