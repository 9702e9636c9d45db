/*
 * Binds each order to a list row showing its order number, total with the combined discount,
 * amount to pay, a nested list of its goods, and a status label with two action buttons whose
 * visibility and captions depend on the order's status code. Taps on the nested goods list open
 * the order detail screen. Taps on either button are routed, by the status read at tap time, to
 * the OrderListListener given by the caller. refreshList swaps the backing list and redraws, and a
 * null list shows no rows.
 */
package com.renbezo.czh.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.utils.CalcUtil;
import com.renbezo.core.utils.Tools;
import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.order.OrderDetailActivity_;
import com.renbezo.czh.entities.order.OrderEntity;

import java.util.List;

/** 
* @ClassName: OrderListAdapter 
* @Description: 订单列表页面的适配器 
*/
public class OrderListAdapter extends BaseAdapter {

	/**
	 * May be null; every button dispatch checks it before calling, so a null listener makes the
	 * buttons do nothing.
	 */
	OrderListListener mListener;
	private Context context;
	private List<OrderEntity> list;

	public OrderListAdapter(Context context, List<OrderEntity> list, OrderListListener mListener) {
		this.context = context;
		this.list = list;
		this.mListener = mListener;
	}

	/**
	 * Stores the given reference and asks the list view to rebind; passing null is allowed and
	 * makes getCount return 0.
	 */
	public void refreshList(List<OrderEntity> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public OrderEntity getItem(int position) {
		// Only returns null when the list is null, and then getCount is 0, so a bound row normally
		// always has an order.
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates only when the list view offers no row to recycle; a reused row keeps whatever
		// text and visibility an earlier order left, so each status branch below resets the views
		// it relies on.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);
		}
		TextView tv_ordersn = ViewHolder.get(convertView, R.id.tv_ordersn);//订单编号
		TextView tv_order_state = ViewHolder.get(convertView, R.id.tv_order_state);//订单状态
		TextView tv_order_subtotal = ViewHolder.get(convertView, R.id.tv_order_subtotal);//合计
		TextView tv_needpay_title = ViewHolder.get(convertView, R.id.tv_needpay_title);//需付款
		TextView tv_needpay = ViewHolder.get(convertView, R.id.tv_needpay);//实际价格
		ListView lv_order_goods = ViewHolder.get(convertView, R.id.lv_order_goods);
		Button btn_gray_blank = ViewHolder.get(convertView, R.id.btn_gray_blank);
		Button btn_yellow = ViewHolder.get(convertView, R.id.btn_yellow);
		LinearLayout ll_order_toolbar = ViewHolder.get(convertView, R.id.ll_order_toolbar);

		final OrderEntity bean = getItem(position);
		if (bean != null) {
			tv_ordersn.setText("订单编号：" + bean.getOrdersn());
			// The discount shown is the sum of getDiscount and getTotalReducedCoin from
			// CalcUtil.add; e.g. a discount of 5 and a reduced coin of 3 show as 8, in the format
			// Tools.getPriceFormat gives.
			tv_order_subtotal.setText("合计：￥" + Tools.getPriceFormat().format(bean.getTotalAmount()) + "（已优惠：￥" + Tools.getPriceFormat().format(CalcUtil.add(bean.getDiscount(), bean.getTotalReducedCoin())) + "）");
			tv_needpay.setText("￥" + Tools.getPriceFormat().format(bean.getTotalAmount()));
			// A new goods adapter is built on every bind, because a recycled row may hold the
			// goods of another order.
			lv_order_goods.setAdapter(new OrderListItemAdapter(context, bean.getItems()));
			lv_order_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Every goods row in this order opens the same detail screen, passing the
					// whole order's id under the key "orderId".
					OrderDetailActivity_.intent(context).extra("orderId", bean.getId()).startForResult(7);
				}
			});

			// Status is a string code "0" to "8"; each branch sets the label, hides or shows the
			// payable amount and toolbar, and captions the gray and yellow buttons. A status
			// outside these codes leaves the label and buttons as they were.
			if ("0".equals(bean.getStatus())) {
				tv_order_state.setText("已关闭");
				ll_order_toolbar.setVisibility(View.GONE);
				tv_needpay_title.setVisibility(View.GONE);
				tv_needpay.setVisibility(View.GONE);

			} else if ("1".equals(bean.getStatus())) {
				tv_needpay_title.setVisibility(View.VISIBLE);
				tv_needpay.setVisibility(View.VISIBLE);
				tv_order_state.setText("待付款");
				ll_order_toolbar.setVisibility(View.VISIBLE);
				btn_gray_blank.setVisibility(View.VISIBLE);
				btn_gray_blank.setText("取消订单");
				btn_yellow.setVisibility(View.VISIBLE);
				btn_yellow.setText("付款");

			} else if ("2".equals(bean.getStatus())) {
				tv_needpay_title.setVisibility(View.GONE);
				tv_needpay.setVisibility(View.GONE);
				tv_order_state.setText("待发货");

				ll_order_toolbar.setVisibility(View.VISIBLE);
				btn_gray_blank.setVisibility(View.GONE);
				btn_gray_blank.setText("提醒发货");
				btn_yellow.setVisibility(View.VISIBLE);
				btn_yellow.setText("申请退款");

			} else if ("3".equals(bean.getStatus())) {
				tv_needpay_title.setVisibility(View.GONE);
				tv_needpay.setVisibility(View.GONE);
				tv_order_state.setText("待收货");

				ll_order_toolbar.setVisibility(View.VISIBLE);
				btn_gray_blank.setVisibility(View.GONE);
				btn_gray_blank.setText("查看物流");
				btn_yellow.setVisibility(View.VISIBLE);
				btn_yellow.setText("确认收货");
			} else if ("4".equals(bean.getStatus())) {
				tv_needpay_title.setVisibility(View.GONE);
				tv_needpay.setVisibility(View.GONE);
				tv_order_state.setText("待服务");
				btn_gray_blank.setVisibility(View.GONE);
				btn_yellow.setVisibility(View.GONE);

			} else if ("5".equals(bean.getStatus())) {
				tv_needpay_title.setVisibility(View.GONE);
				tv_needpay.setVisibility(View.GONE);
				tv_order_state.setText("待评价");

				ll_order_toolbar.setVisibility(View.VISIBLE);
				btn_gray_blank.setVisibility(View.VISIBLE);
				btn_gray_blank.setText("申请退货");
				btn_yellow.setVisibility(View.VISIBLE);
				btn_yellow.setText("去评价");

			} else if ("6".equals(bean.getStatus())) {
				tv_needpay_title.setVisibility(View.GONE);
				tv_needpay.setVisibility(View.GONE);
				tv_order_state.setText("退款中");
				btn_gray_blank.setVisibility(View.GONE);
				btn_yellow.setVisibility(View.GONE);
			} else if ("7".equals(bean.getStatus())) {
				tv_needpay_title.setVisibility(View.GONE);
				tv_needpay.setVisibility(View.GONE);
				tv_order_state.setText("退货中");
				ll_order_toolbar.setVisibility(View.VISIBLE);
				btn_gray_blank.setVisibility(View.GONE);
				btn_yellow.setVisibility(View.VISIBLE);
				btn_yellow.setText("退货详情");
			} else if ("8".equals(bean.getStatus())) {
				tv_needpay_title.setVisibility(View.GONE);
				tv_needpay.setVisibility(View.GONE);
				tv_order_state.setText("已完成");
				ll_order_toolbar.setVisibility(View.VISIBLE);
				btn_gray_blank.setVisibility(View.GONE);
				btn_yellow.setVisibility(View.GONE);
			}

			// 灰色按钮：按订单状态分发给监听器
			btn_gray_blank.setOnClickListener(new View.OnClickListener() {
				// A fresh listener is set on every bind, replacing the one from the row's previous
				// order, and it reads bean's status when tapped rather than when bound.
				@Override
				public void onClick(View v) {
					// Gray button mapping: "1" cancels, "2" asks for shipping, "3" shows
					// logistics, "5" requests a return; other codes do nothing.
					if ("0".equals(bean.getStatus())) {
					} else if ("1".equals(bean.getStatus())) {
						if (null!=mListener) {
							mListener.goCancel(bean);
						}

					} else if ("2".equals(bean.getStatus())) {
						if (null!=mListener) {
							mListener.notifySend(bean);
						}
					} else if ("3".equals(bean.getStatus())) {
						if (null!=mListener) {
							mListener.sendDetails(bean);
						}
					} else if ("4".equals(bean.getStatus())) {
					} else if ("5".equals(bean.getStatus())) {
						if (null!=mListener) {
							mListener.goReturn(bean);
						}
					} else if ("6".equals(bean.getStatus())) {
					} else if ("7".equals(bean.getStatus())) {
					} else if ("8".equals(bean.getStatus())) {
					}

				}
			});
			// 黄色按钮：按订单状态分发给监听器
			btn_yellow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Yellow button mapping: "1" pays, "2" requests a refund, "3" confirms
					// receipt, "5" opens evaluation, "7" shows return details, "8" calls goReturn;
					// other codes do nothing.
					if ("0".equals(bean.getStatus())) {

					} else if ("1".equals(bean.getStatus())) {
						if (null!=mListener) {
							mListener.goPay(bean);
						}

					} else if ("2".equals(bean.getStatus())) {
						if (null!=mListener) {
							mListener.goRefound(bean);
						}

					} else if ("3".equals(bean.getStatus())) {
						if (null!=mListener) {
							mListener.doReceive(bean);
						}
					} else if ("4".equals(bean.getStatus())) {
					} else if ("5".equals(bean.getStatus())) {
						if (null!=mListener) {
							mListener.goEvaluate(bean);
						}
					} else if ("6".equals(bean.getStatus())) {
					} else if ("7".equals(bean.getStatus())) {
						if (null!=mListener) {
							mListener.goReturnDetail(bean);
						}
					} else if ("8".equals(bean.getStatus())) {
						if (null!=mListener) {
							mListener.goReturn(bean);
						}
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Callbacks the caller implements for the row buttons; each receives the order of the tapped
	 * row, and each is called only for the status codes mapped in the two click handlers.
	 */
	public interface OrderListListener{
		void goCancel(OrderEntity bean);
		void sendDetails(OrderEntity bean);
		void doReceive(OrderEntity bean);
		void notifySend(OrderEntity bean);
		void goRefound(OrderEntity bean);
		void goPay(OrderEntity bean);
		void goReturn(OrderEntity bean);
		void goReturnDetail(OrderEntity bean);
		void goEvaluate(OrderEntity bean);
	}

}
