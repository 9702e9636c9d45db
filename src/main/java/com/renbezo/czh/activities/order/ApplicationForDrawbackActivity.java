/*
 * Refund request screen for a whole order. It shows the first item and the order totals, asks the
 * user to confirm, and sends the refund on a background thread. On success it opens the order list
 * on the unsent tab. Calls run in this order: commit, applyBackMoney, the dialog's "是" button,
 * doCommit in the background, then callBackdata on the UI thread. The isSubmit flag is shared
 * along that path so that only one request runs at a time.
 */
package com.renbezo.czh.activities.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.CalcUtil;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.utils.Tools;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.order.OrderEntity;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.CommonUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 申请退款;
 * 
 */
@EActivity(R.layout.activity_application_for_drawback)
public class ApplicationForDrawbackActivity extends BaseActivity {
	@ViewById(R.id.iv_back)
	ImageView iv_back;

	@ViewById(R.id.tv_title)
	TextView tv_title;

	@ViewById(R.id.iv_order_goods)
	ImageView iv_order_goods;

	@ViewById(R.id.tv_order_goods_name)
	TextView tv_order_goods_name;

	@ViewById(R.id.tv_order_goods_specmodel)
	TextView tv_order_goods_specmodel;

	@ViewById(R.id.tv_order_goods_price)
	TextView tv_order_goods_price;

	@ViewById(R.id.tv_order_goods_count)
	TextView tv_order_goods_count;

	@ViewById(R.id.tv_pricebefore_total)
	TextView tv_pricebefore_total;

	@ViewById(R.id.tv_priceafter_total)
	TextView tv_priceafter_total;

	@ViewById(R.id.et_content)
	EditText et_content;

	@Extra
	OrderEntity order;
	
	@Bean
	RestClientWrapper wrapper;
	
	/**
	 * Set to true when the user confirms and back to false in callBackdata; while it is true, taps
	 * on commit do nothing.
	 */
	Boolean isSubmit = false;
	@AfterViews
	void afterViews() {
		tv_title.setText("申请退款");
		iv_back.setVisibility(View.VISIBLE);
		// A missing order extra ends the screen here; the return keeps showView from dereferencing
		// null.
		if (order == null) {
			ToastUtils.shortToast(this, "数据错误");
			finish();
			return;
		}
		showView();
	}

	/**
	 * Shows only the first order item and expects getItems() to be non-empty. The item shows its
	 * unit price; the totals are the order's, before and after its discounts.
	 */
	private void showView() {
		CommonUtils.showImage(iv_order_goods, order.getItems().get(0)
				.getImage());
		tv_order_goods_name.setText(order.getItems().get(0).getTitle());
		tv_order_goods_specmodel.setText(order.getItems().get(0).getSpecmodel());
		tv_order_goods_price.setText("￥"
				+ Tools.getPriceFormat().format(
						order.getItems().get(0).getPrice()));
		tv_order_goods_count.setText("X"
				+ order.getItems().get(0).getQuantity());
		tv_priceafter_total.setText("￥"
				+ Tools.getPriceFormat().format(
						order.getTotalAmount()));
		// The before-discount total is discount + totalReducedCoin + totalAmount. For example, 5 +
		// 2 + 93 gives 100, which is formatted by Tools.getPriceFormat() after "￥".
		tv_pricebefore_total.setText("￥"
				+ Tools.getPriceFormat().format(CalcUtil.add(
						CalcUtil.add(order.getDiscount(), order.getTotalReducedCoin()), order.getTotalAmount())));
	}

	@Click(R.id.ll_commit)
	void commit() {
		// The reason text is passed on as typed and may be empty.
		final String content = et_content.getText().toString();
		applyBackMoney(content);
	}
	
	void applyBackMoney(final String content){
		if (!isSubmit) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("是否退款？")
					.setCancelable(false)
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Set before the request starts so that a second tap cannot
									// queue another confirmation.
									isSubmit = true;
									ApplicationForDrawbackActivity.this.showDialog();
									// Runs on a background thread because of @Background, so the
									// network call stays off the UI thread.
									doCommit(content);
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		}
	}
	@Background
	void doCommit(String content){
		ResultEntity<String> result = wrapper.applyOrderRefund(order.getId(), content);
		callBackdata(result);
	}
	@UiThread
	void callBackdata(ResultEntity<String> result){
		// Cleared for both outcomes, so a failed request can be confirmed again.
		isSubmit = false;
		// A result code of 1 is the only outcome treated as success; a null result counts as
		// failure.
		if(result!=null&&result.getCode()==1){
			ToastUtils.shortToast(this, "正在退款");
			OrderMainActivity_.intent(this).extra(OrderMainActivity.EXTRA_INDEX, OrderMainActivity.EXTRA_INDEX_UNSEND).start();
		}else{
			// On failure the dialog is dismissed and the server message is shown, or "操作失败" when
			// there is none.
			dismissDialog();
			if(result!=null&&result.getMsg()!=null){
				ToastUtils.shortToast(this, result.getMsg());
			}else{
				ToastUtils.shortToast(this, "操作失败");
			}
		}
	}
}
