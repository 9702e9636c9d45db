/*
 * Inflates one row of an order-confirmation screen for a single goods item, filling image, name,
 * spec, price and count. It also lists the item's integral options. Only the goods constructor
 * sets goods before init runs; the attribute-set constructors inflate an empty row. Tapping an
 * option toggles its check state. Checking asks the listener for permission first. selIntegral
 * tracks checked items, and refreshData is called after each change so the host can re-read them.
 */
package com.renbezo.czh.views.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.utils.Tools;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.order.OrderGoodsIntegralAdapter;
import com.renbezo.czh.entities.order.GoodsIntegral;
import com.renbezo.czh.entities.order.OrderBeforeGoods;
import com.renbezo.czh.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单商品详情
 * 
 * 
 */
public class OrderConfirmGoodsView extends LinearLayout {
	Context mContext;
	ImageView iv_order_goods;
	TextView tv_order_goods_name, tv_order_goods_specmodel,
			tv_order_goods_price, tv_order_goods_count;
	ListView lv_goods_integral;

	OrderBeforeGoods goods;
	OrderGoodsIntegralAdapter integralAdapter;
	List<GoodsIntegral> selIntegral = new ArrayList<GoodsIntegral>();

	OrderConfirmGoodsListener mListener;

	public OrderConfirmGoodsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OrderConfirmGoodsView(Context context, OrderBeforeGoods goods) {
		super(context);
		this.goods = goods;
		init(context);
	}

	public OrderConfirmGoodsView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	void init(Context context) {
		mContext = context;
		View.inflate(mContext, R.layout.order_confirm_item, this);
		iv_order_goods = (ImageView) findViewById(R.id.iv_order_goods);
		tv_order_goods_name = (TextView) findViewById(R.id.tv_order_goods_name);
		tv_order_goods_specmodel = (TextView) findViewById(R.id.tv_order_goods_specmodel);
		tv_order_goods_price = (TextView) findViewById(R.id.tv_order_goods_price);
		tv_order_goods_count = (TextView) findViewById(R.id.tv_order_goods_count);
		lv_goods_integral = (ListView) findViewById(R.id.lv_goods_integral);
		// goods is assigned before init only in the goods constructor, so the XML constructors
		// skip all filling and set no list adapter.
		if (goods != null) {
			CommonUtils.showImage(iv_order_goods, goods.getImage());
			tv_order_goods_name.setText(goods.getProductName());
			tv_order_goods_specmodel.setText(goods.getSpecModel());
			tv_order_goods_price.setText("\uffe5"+Tools.getPriceFormat().format(goods.getPrice()));
			// Quantity shown as, for example, "X3" for a count of 3.
			tv_order_goods_count.setText("X" + goods.getCount());

			if (goods.getIntegralList() != null) {
				// The adapter also receives the item count along with the integral list.
				integralAdapter = new OrderGoodsIntegralAdapter(mContext, goods.getIntegralList(), goods.getCount());
				lv_goods_integral.setAdapter(integralAdapter);
				lv_goods_integral
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								GoodsIntegral item = integralAdapter.getItem(position);
								if (item != null) {
									// Taps are ignored until a listener is set.
									if (mListener != null) {
										// Unchecking is always allowed. Checking needs
										// onSelIntegral to return true, otherwise a short toast is
										// shown and nothing changes.
										if (item.isCheck()) {
											item.setCheck(false);
											selIntegral.remove(item);
											integralAdapter.notifyDataSetChanged();
											// Called after selIntegral is updated, so a listener
											// reading getSelIntegral sees the new selection.
											mListener.refreshData();
										} else {
											if (mListener.onSelIntegral(item, goods)) {
												item.setCheck(true);
												integralAdapter.notifyDataSetChanged();
												selIntegral.add(item);
												mListener.refreshData();
											} else {
												ToastUtils.shortToast(mContext, "积分不足");
											}
										}
									}
								}
							}
						});
			}
		}

	}

	public void setOrderConfirmGoodsListener(OrderConfirmGoodsListener listener) {
		this.mListener = listener;
	}

	/**
	 * Returns the same list this view adds to and removes from, so later taps change what the
	 * caller holds.
	 */
	public List<GoodsIntegral> getSelIntegral() {
		return selIntegral;
	}

	public OrderBeforeGoods getGoods() {
		return goods;
	}

	/**
	 * 确认订单回调
	 * 
	 * 
	 */
	public interface OrderConfirmGoodsListener {
		/**
		 * Return true to let the tapped item be checked. Returning false keeps it unchecked and
		 * shows the toast.
		 */
		boolean onSelIntegral(GoodsIntegral selIntegral,
				OrderBeforeGoods beforeGoods);

		/**
		 * Called after each check or uncheck.
		 */
		void refreshData();
	}

}
