/*
 * Shows one order, loaded by the id passed as the "orderId" extra, and offers the actions its
 * status allows. afterViews checks the id and shows a progress dialog. getDetails makes the REST
 * call off the UI thread, and detailsCallback stores the result in order and calls fillData.
 * fillData maps the status strings "0" to "8" to a label and to the text and visibility of the two
 * toolbar buttons, and clickGray and clickYellow branch on the same strings to route taps.
 * Cancelling and confirming receipt each go through a confirmation dialog, a background request
 * and a UI-thread callback that clears isSubmit and, on success, opens the order list at a tab.
 */
package com.renbezo.czh.activities.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.CalcUtil;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.utils.Tools;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.order.OrderListItemAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.order.OrderCreate;
import com.renbezo.czh.entities.order.OrderEntity;
import com.renbezo.czh.rest.RestClientWrapper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * <p>
 * 订单详情
 */
@EActivity(R.layout.order_detail)
public class OrderDetailActivity extends BaseActivity {
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.tv_back_amount_time)
	TextView tv_back_amount_time;
	@ViewById(R.id.tv_back_reason)
	TextView tv_back_reason;
	@Bean
	RestClientWrapper wrapper;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.tv_order_detail_username)
	TextView tv_order_detail_username;
	@ViewById(R.id.tv_order_detail_mobile)
	TextView tv_order_detail_mobile;
	@ViewById(R.id.tv_order_detail_address)
	TextView tv_order_detail_address;
	@ViewById(R.id.lv_order_goods)
	ListView lv_order_goods;
	@ViewById(R.id.tv_totalprice)
	TextView tv_totalprice;
	@ViewById(R.id.tv_totaldiscount)
	TextView tv_totaldiscount;
	@ViewById(R.id.tv_ordersn)
	TextView tv_ordersn;
	@ViewById(R.id.tv_time)
	TextView tv_time;
	@ViewById(R.id.tv_order_count)
	TextView tv_order_count;
	@ViewById(R.id.btn_gray_blank)
	Button btn_gray_blank;
	@ViewById(R.id.btn_yellow)
	Button btn_yellow;
	@ViewById(R.id.tv_order_state)
	TextView tv_order_state;
	@ViewById(R.id.tv_pay_time)
	TextView tv_pay_time;
	@ViewById(R.id.tv_finish_time)
	TextView tv_finish_time;
	@ViewById(R.id.tv_totalamount)
	TextView tv_totalamount;
	@ViewById(R.id.ll_order_toolbar)
	LinearLayout ll_order_toolbar;

	/**
	 * Filled from the launching intent; when absent, afterViews ends the activity before any
	 * request is made.
	 */
	@Extra("orderId")
	String orderId;
	/**
	 * Assigned only by a successful detailsCallback; fillData, both click handlers and goPay read
	 * it, so they expect the details to have loaded.
	 */
	OrderEntity order;

	/**
	 * Set when a confirmed request goes out. Both confirmation dialogs are shown only while this
	 * is false, and both result callbacks reset it to false.
	 */
	boolean isSubmit = false;

	@AfterViews
	void afterViews() {
		tv_title.setText(R.string.user_order_detail);
		iv_back.setVisibility(View.VISIBLE);

		// Returning after finish() keeps getDetails from running with no id, since finish() alone
		// does not stop the rest of this method.
		if (orderId == null) {
			ToastUtils.shortToast(this, "数据错误");
			finish();
			return;
		}
		// The progress dialog is dismissed in detailsCallback on every outcome, so each request
		// started here has exactly one matching dismiss.
		showDialog();
		// 获取详情
		getDetails();

	}

	@Background
	void getDetails() {
		// Runs on a background thread; the result is handed to a @UiThread method because views
		// may only be touched on the UI thread.
		ResultEntity<OrderEntity> result = wrapper.getOrderDetails(orderId);
		detailsCallback(result);
	}

	@UiThread
	void detailsCallback(ResultEntity<OrderEntity> result) {
		dismissDialog();
		// Success needs both code 1 and a non-null payload; otherwise the server message is shown
		// if there is one, else a fixed failure text.
		if (result != null && result.getCode() == 1 && result.getResult() != null) {
			order = result.getResult();
			fillData();
		} else if (result != null && result.getMsg() != null) {
			ToastUtils.shortToast(this, result.getMsg());
		} else {
			ToastUtils.shortToast(this, "订单信息获取失败");
		}
	}

	void fillData() {
		tv_order_detail_username.setText(order.getOwner());
		tv_order_detail_mobile.setText(order.getOwnercontact());
		tv_order_detail_address.setText(order.getAddress());
		// Appending an empty string makes a String, so the CharSequence overload of setText is
		// used.
		tv_order_count.setText(order.getTotalquantity() + "");
		lv_order_goods.setAdapter(new OrderListItemAdapter(this, order.getItems()));
		// Shows the price before reductions as discount plus reduced coin plus paid amount; for
		// example 5 + 2 + 93 shows 100, formatted by Tools.getPriceFormat().
		tv_totalprice.setText("￥"
				+ Tools.getPriceFormat().format(
						CalcUtil.add(
								CalcUtil.add(order.getDiscount(), order.getTotalReducedCoin()),
								order.getTotalAmount())));
		// Same reductions as above without the paid amount, so the example shows 7.
		tv_totaldiscount.setText("￥"
				+ Tools.getPriceFormat().format(
						CalcUtil.add(order.getDiscount(), order.getTotalReducedCoin())));
		tv_totalamount.setText("￥" + Tools.getPriceFormat().format(order.getTotalAmount()));
		tv_ordersn.setText("订单编号：" + order.getOrdersn());
		tv_time.setText("创建时间：" + order.getCreateDate());
		tv_back_amount_time.setText("申请退款时间：" + order.getAmountbackfinishdate());
		tv_back_reason.setText("申请退款理由：" + order.getMemo());
		tv_pay_time.setText("付款时间：" + order.getPaymentdate());
		tv_finish_time.setText("完成时间：" + order.getFinishDate());
		// Each branch only sets the views it lists, and the others keep their previous state.
		// Status 4 changes only the label, and statuses 6 and 7 never touch the toolbar's
		// visibility.
		if ("0".equals(order.getStatus())) {
			tv_order_state.setText("已关闭");
			ll_order_toolbar.setVisibility(View.GONE);

		} else if ("1".equals(order.getStatus())) {
			tv_order_state.setText("待付款");
			ll_order_toolbar.setVisibility(View.VISIBLE);
			btn_gray_blank.setVisibility(View.VISIBLE);
			btn_gray_blank.setText("取消订单");
			btn_yellow.setVisibility(View.VISIBLE);
			btn_yellow.setText("付款");

		} else if ("2".equals(order.getStatus())) {
			tv_order_state.setText("待发货");
			ll_order_toolbar.setVisibility(View.VISIBLE);
			btn_gray_blank.setVisibility(View.GONE);
			btn_yellow.setVisibility(View.VISIBLE);
			btn_yellow.setText("申请退款");
			tv_pay_time.setVisibility(View.VISIBLE);

		} else if ("3".equals(order.getStatus())) {
			tv_order_state.setText("待收货");
			ll_order_toolbar.setVisibility(View.VISIBLE);
			btn_gray_blank.setVisibility(View.GONE);
			btn_gray_blank.setText("查看物流");
			btn_yellow.setVisibility(View.VISIBLE);
			btn_yellow.setText("确认收货");
			tv_pay_time.setVisibility(View.VISIBLE);

		} else if ("4".equals(order.getStatus())) {
			tv_order_state.setText("待服务");
		} else if ("5".equals(order.getStatus())) {
			tv_order_state.setText("待评价");
			ll_order_toolbar.setVisibility(View.VISIBLE);
			btn_gray_blank.setVisibility(View.VISIBLE);
			btn_gray_blank.setText("申请退货");
			btn_yellow.setVisibility(View.VISIBLE);
			btn_yellow.setText("去评价");
			tv_pay_time.setVisibility(View.VISIBLE);
			tv_finish_time.setVisibility(View.VISIBLE);
		} else if ("6".equals(order.getStatus())) {
			tv_order_state.setText("退款中");
			tv_back_amount_time.setVisibility(View.VISIBLE);
			tv_back_reason.setVisibility(View.VISIBLE);
			btn_yellow.setVisibility(View.GONE);
			btn_gray_blank.setVisibility(View.GONE);
		} else if ("7".equals(order.getStatus())) {
			tv_order_state.setText("退货中");
			btn_gray_blank.setVisibility(View.GONE);
			btn_yellow.setVisibility(View.VISIBLE);
			btn_yellow.setText("退货详情");

		} else if ("8".equals(order.getStatus())) {
			tv_order_state.setText("已完成");
			ll_order_toolbar.setVisibility(View.VISIBLE);
			btn_gray_blank.setVisibility(View.GONE);
			btn_yellow.setVisibility(View.VISIBLE);
			btn_yellow.setText("退货");
		}
	}

	/**
	 * Only status 1, which asks to cancel, and status 5, which opens the return application, act
	 * on this button. Every other status leaves the empty branch and ignores the tap.
	 */
	@Click(R.id.btn_gray_blank)
	void clickGray() {
		if ("0".equals(order.getStatus())) {

		} else if ("1".equals(order.getStatus())) {
			cancelConfirm(); // 取消订单

		} else if ("2".equals(order.getStatus())) {

		} else if ("3".equals(order.getStatus())) {

		} else if ("4".equals(order.getStatus())) {

		} else if ("5".equals(order.getStatus())) {
			// go to 退货界面
			ApplyForReturnActivity_.intent(this).extra("order", order).start();

		} else if ("6".equals(order.getStatus())) {

		} else if ("7".equals(order.getStatus())) {

		} else if ("8".equals(order.getStatus())) {

		}
	}

	/**
	 * Status 1 opens the cashier, 2 the refund application, 3 the receipt confirmation, 5 the
	 * evaluation screen, 7 the return details and 8 the return application. All other statuses
	 * ignore the tap.
	 */
	@Click(R.id.btn_yellow)
	void clickYellow() {
		if ("0".equals(order.getStatus())) {

		} else if ("1".equals(order.getStatus())) {
			// 去支付
			goPay();

		} else if ("2".equals(order.getStatus())) {
			ApplicationForDrawbackActivity_.intent(this).extra("order", order).start();

		} else if ("3".equals(order.getStatus())) {
			// Passes the loaded order so the dialog's listener can read its id when the user
			// confirms.
			makesureRecevice(order);
		} else if ("4".equals(order.getStatus())) {

		} else if ("5".equals(order.getStatus())) {
			OrderEvaluateActivity_.intent(this).extra("order", order).start();

		} else if ("6".equals(order.getStatus())) {

		} else if ("7".equals(order.getStatus())) {
			SaleReturnDetailActivity_.intent(this).extra("order", order).start();
		} else if ("8".equals(order.getStatus())) {
			ApplyForReturnActivity_.intent(this).extra("order", order).start();
		}
	}

	// 取消订单
	void cancelConfirm() {
		// While a cancel or receipt request is in flight, further taps show no dialog. The flag is
		// shared with makesureRecevice, so either request blocks both.
		if (!isSubmit) {
			// confirm

			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("是否取消此订单？")
					.setCancelable(false)
					.setPositiveButton("是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Set before the request starts so repeated taps are ignored;
							// doCallback clears it when the result arrives.
							isSubmit = true;
							// query in thread pool
							showDialog();
							// Uses the id of the loaded entity, not the orderId extra.
							doCancel(order.getId());
						}
					})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
		}
	}

	@Background
	void doCancel(String orderId) {
		// Blocking REST call on a background thread; its result goes to the UI-thread callback.
		ResultEntity<String> result = wrapper.cancelOrder(orderId);
		doCallback(result);
	}

	// 去支付
	void goPay() {
		// Hands the cashier only the payable amount and the order number, and uses request code 7.
		if (order != null) {
			OrderCreate oc = new OrderCreate();
			oc.setTotalPrice(order.getTotalAmount());
			oc.setOrdersn(order.getOrdersn());
			CashierActivity_.intent(this).extra("order", oc)
					.startForResult(7);
		}
	}

	@UiThread
	void doCallback(ResultEntity<String> result) {
		// Cleared before branching so that a failed cancel can be retried. The progress dialog is
		// dismissed only on failure; on success the order list opens on the unpaid tab.
		isSubmit = false;
		if (result != null && 1 == result.getCode()) {
			// to 订单列表
			OrderMainActivity_.intent(this).extra(OrderMainActivity.EXTRA_INDEX, OrderMainActivity.EXTRA_INDEX_UNPAY)
					.start();
		} else {
			dismissDialog();
			if (result != null && result.getMsg() != null) {
				ToastUtils.shortToast(OrderDetailActivity.this, result.getMsg());
			} else {
				ToastUtils.shortToast(OrderDetailActivity.this, "操作失败");
			}
		}
	}

	// 确认收货
	private void makesureRecevice(final OrderEntity order) {
		// Uses the same isSubmit guard as cancelConfirm, so a pending cancel also blocks this
		// dialog.
		if (!isSubmit) {
			// confirm

			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确认收货？")
					.setCancelable(false)
					.setPositiveButton("是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							isSubmit = true;
							// query in thread pool
							showDialog();
							doMakesureRecevice(order.getId());
						}
					})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
		}
	}

	@Background
	void doMakesureRecevice(String id) {
		// Receipt confirmation request; the result is logged and passed to the UI thread.
		ResultEntity<String> result = wrapper.receiveOrder(id);
		Log.d("result", "Ok=" + result);
		doCallbacktwo(result);
	}

	@UiThread
	void doCallbacktwo(ResultEntity<String> result) {
		// Mirrors doCallback, except that success opens the order list on the unreceived tab.
		isSubmit = false;
		if (result != null && 1 == result.getCode()) {
			// to 订单列表
			OrderMainActivity_.intent(this).extra(OrderMainActivity.EXTRA_INDEX, OrderMainActivity.EXTRA_INDEX_UNRECEIVE)
					.start();
		} else {
			dismissDialog();
			if (result != null && result.getMsg() != null) {
				ToastUtils.shortToast(OrderDetailActivity.this, result.getMsg());
			} else {
				ToastUtils.shortToast(OrderDetailActivity.this, "操作失败");
			}
		}
	}

	@Click(R.id.iv_back)
	void back() {
		finish();
	}

}
