/*
 * Shows a list of orders, one row per OrderEntity with its number, totals, goods and a toolbar
 * that depends on the status. getView fills a new or recycled row, nests an OrderListItemAdapter
 * for the order's goods and opens the order detail screen when a goods row is tapped. The two
 * toolbar buttons route taps to an OrderListListener from the host, choosing the callback from the
 * status string at tap time. refreshList replaces the data and redraws.
 */
package com.renbezo.czh.adapter;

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
import com.renbezo.czh.activities.user.ImplementDetailActivity_;
import com.renbezo.czh.adapter.order.OrderListItemAdapter;
import com.renbezo.czh.entities.order.OrderEntity;

import java.util.List;

public class MyImplmentsAdapter extends BaseAdapter {
	private Context context;
	private List<OrderEntity> list;
	/**
	 * Receives the button callbacks; when null, every button tap does nothing.
	 */
	OrderListListener mListener;
	public MyImplmentsAdapter(Context context, List<OrderEntity> list, OrderListListener mListener) {
		this.context = context;
		this.list = list;
		this.mListener = mListener;
	}

	/**
	 * Stores the given list itself rather than a copy, then asks the list view to redraw.
	 */
	public void refreshList(List<OrderEntity> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list != null ? list.size() : 0;
	}

	@Override
	public OrderEntity getItem(int position) {
		// Returns null when no list is set; getView then hands back the row unfilled.
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent and attachToRoot false gives the row the parent's layout
			// params without adding it to the parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);
		}
		// These lookups run on every call, for new and recycled rows alike, because each bind must
		// rewrite the row.
		TextView tv_ordersn = ViewHolder.get(convertView, R.id.tv_ordersn);
		TextView tv_order_state = ViewHolder.get(convertView, R.id.tv_order_state);
		TextView tv_order_subtotal = ViewHolder.get(convertView, R.id.tv_order_subtotal);
		TextView tv_needpay_title = ViewHolder.get(convertView, R.id.tv_needpay_title);
		TextView tv_needpay = ViewHolder.get(convertView, R.id.tv_needpay);
		ListView lv_order_goods = ViewHolder.get(convertView, R.id.lv_order_goods);
		Button btn_gray_blank = ViewHolder.get(convertView, R.id.btn_gray_blank);
		Button btn_yellow = ViewHolder.get(convertView, R.id.btn_yellow);

		LinearLayout ll_order_toolbar = ViewHolder.get(convertView, R.id.ll_order_toolbar);
		// Final so the click listeners below can capture the order at this position.
		final OrderEntity bean = getItem(position);
		if (null != bean) {
			tv_ordersn.setText("订单编号：" + bean.getOrdersn());
			// Subtotal line: the total amount, then the savings as discount plus reduced coins
			// summed by CalcUtil.add, both formatted by Tools.getPriceFormat. Example: total 100,
			// discount 10 and reduced coin 5 give a total of 100 and savings of 15 before
			// formatting.
			tv_order_subtotal.setText("合计：￥" + Tools.getPriceFormat().format(bean.getTotalAmount()) + "（已优惠：￥" + Tools.getPriceFormat().format(CalcUtil.add(bean.getDiscount(), bean.getTotalReducedCoin())) + "）");
			// The amount due shown is the total itself, not the total minus savings.
			tv_needpay.setText("￥" + Tools.getPriceFormat().format(bean.getTotalAmount()));
			// A fresh goods adapter is set on every bind, so a recycled row shows only this
			// order's goods.
			lv_order_goods.setAdapter(new OrderListItemAdapter(context, bean.getItems()));
			lv_order_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Any goods row opens the detail screen for the whole order, passed as the
					// "order" extra; the tapped position is not used.
					ImplementDetailActivity_.intent(context).extra("order", bean).start();
				}
			});
			// Rows are recycled, so each branch must set every view it relies on. Status 4 leaves
			// ll_order_toolbar untouched, whose buttons it hides. Any other status (2, 3, 6, 7, 8)
			// has no state text or buttons on this list, so its row shows none.
			if ("0".equals(bean.getStatus())) {
				// 0 ：已关闭
				tv_order_state.setText("已关闭");
				// Status 0 hides the toolbar and the amount due, leaving only the state text.
				ll_order_toolbar.setVisibility(View.GONE);
				tv_needpay_title.setVisibility(View.GONE);
				tv_needpay.setVisibility(View.GONE);
			} else if ("1".equals(bean.getStatus())) {
				// 1：待付款
				tv_needpay_title.setVisibility(View.VISIBLE);
				tv_needpay.setVisibility(View.VISIBLE);
				tv_order_state.setText("待付款");
				ll_order_toolbar.setVisibility(View.VISIBLE);
				btn_gray_blank.setVisibility(View.VISIBLE);
				btn_gray_blank.setText("取消订单");
				btn_yellow.setVisibility(View.VISIBLE);
				btn_yellow.setText("付款");
			} else if ("4".equals(bean.getStatus())) {
				// 4：待服务
				tv_needpay_title.setVisibility(View.GONE);
				tv_needpay.setVisibility(View.GONE);
				tv_order_state.setText("待服务");
				btn_gray_blank.setVisibility(View.GONE);
				btn_yellow.setVisibility(View.GONE);
			}  else if ("5".equals(bean.getStatus())) {
				// 5：已完成
				tv_needpay_title.setVisibility(View.GONE);
				tv_needpay.setVisibility(View.GONE);
				tv_order_state.setText("已完成");
				// Status 5 shows the toolbar but hides both buttons in it.
				ll_order_toolbar.setVisibility(View.VISIBLE);
				btn_gray_blank.setVisibility(View.GONE);
				btn_yellow.setVisibility(View.GONE);
			} else {
				tv_needpay_title.setVisibility(View.GONE);
				tv_needpay.setVisibility(View.GONE);
				tv_order_state.setText("");
				ll_order_toolbar.setVisibility(View.GONE);
			}
			
			// Listeners are set again on every bind so they capture this row's bean; the status is
			// read when the button is tapped, not when the row was built.
			btn_gray_blank.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Gray button: status 1 calls goCancel, 2 notifySend, 3 sendDetails and 5
					// goReturn; 0, 4, 6, 7, 8 and any other status do nothing.
					if ("0".equals(bean.getStatus())) {
						// 0 ：已关闭
					} else if ("1".equals(bean.getStatus())) {
						// 1：待付款
						if (mListener != null)
							mListener.goCancel(bean);
					} else if ("2".equals(bean.getStatus())) {
						// 2：已付款
						if (mListener != null)
							mListener.notifySend(bean);
					} else if ("3".equals(bean.getStatus())) {
						// 3：已发货
						if (mListener != null)
							mListener.sendDetails(bean);
					}  else if ("4".equals(bean.getStatus())) {
						// 4：待服务
					} else if ("5".equals(bean.getStatus())) {
						// 5：已完成
						if (mListener != null)
							mListener.goReturn(bean);
					} else if ("6".equals(bean.getStatus())) {
						// 6：待退款
					} else if ("7".equals(bean.getStatus())) {
						// 7：已退款
					} else if ("8".equals(bean.getStatus())) {
						// 8：申请退款
					}
				}
			});
			// Like the gray button, this listener replaces the one from the row's last bind so a
			// recycled row never acts on an earlier order.
			btn_yellow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Yellow button: status 1 calls goPay, 2 goRefound, 3 doReceive, 5 goEvaluate,
					// 7 goReturnDetail and 8 goReturn; 0, 4, 6 and any other status do nothing.
					if ("0".equals(bean.getStatus())) {
						// 0 ：已关闭
					} else if ("1".equals(bean.getStatus())) {
						// 1：待付款
						if (mListener != null)
							mListener.goPay(bean);
					} else if ("2".equals(bean.getStatus())) {
						// 2：已付款
						if (mListener != null)
							mListener.goRefound(bean);
					} else if ("3".equals(bean.getStatus())) {
						// 3：已发货
						if (mListener != null)
							mListener.doReceive(bean);
					}  else if ("4".equals(bean.getStatus())) {
						// 4：待服务
					} else if ("5".equals(bean.getStatus())) {
						// 5：已完成
						if (mListener != null)
							mListener.goEvaluate(bean);
					} else if ("6".equals(bean.getStatus())) {
						// 6：待退款
					} else if ("7".equals(bean.getStatus())) {
						// 7：已退款
						if (mListener != null)
							mListener.goReturnDetail(bean);
					} else if ("8".equals(bean.getStatus())) {
						// 8：申请退款
						if (mListener != null)
							mListener.goReturn(bean);
					}
				}
			});
		}
		// Returned even when no order exists at this position, keeping whatever the row last
		// showed.
		return convertView;
	}

	/**
	 * Host callbacks for the two toolbar buttons; each gets the tapped row's order, and which one
	 * runs depends on the button and the order status.
	 */
	public interface OrderListListener {
		void goCancel(OrderEntity bean);
		void goPay(OrderEntity bean);
		void notifySend(OrderEntity bean);
		void doReceive(OrderEntity bean);
		void goEvaluate(OrderEntity bean);
		void goRefound(OrderEntity bean);
		void sendDetails(OrderEntity bean);
		void goReturn(OrderEntity bean);
		void goReturnDetail(OrderEntity bean);
	}

}
