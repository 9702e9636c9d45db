/*
 * Binds cart items to rows and keeps four widgets outside the list in step with the rows: the
 * total count label, the total amount label and two check-all boxes. Normal mode uses each item's
 * check flag, and that flag drives the totals. Edit mode uses a separate editCheck flag and shows
 * plus and minus quantity buttons. Row clicks change the CartItem directly, then rebind through
 * notifyDataSetChanged and refresh the matching check-all box and, in normal mode, the totals. The
 * refresh methods write to the widgets passed in, so those widgets must be non-null.
 */
package com.renbezo.czh.adapter.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbezo.core.utils.CalcUtil;
import com.renbezo.core.utils.Tools;
import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.cart.CartItem;
import com.renbezo.czh.utils.CommonUtils;

import java.util.List;

/**
 * 购物车adapter
 * 
 */
public class CartItemAdapter extends BaseAdapter {
	private Context context;
	private boolean isEdit;//是否编辑模式
	// 当前商品
	private List<CartItem> list;

	// 订单总数量
	TextView tv_totalcount;
	// 订单总价格
	TextView tv_totalamount;
	// 全选
	CheckBox cb_cart_checkall;
	// 全选编辑模式
	CheckBox cb_cart_checkall_edit;

	/**
	 * @param context
	 * @param list
	 * @param isEdit 是否是编辑模式
	 * @param tv_totalcount 合计数量
	 * @param tv_totalamount 合计价格
	 * @param cb_cart_checkall 全选
	 * @param cb_cart_checkall_edit 全选编辑模式
	 */
	public CartItemAdapter(Context context, List<CartItem> list,
			boolean isEdit, TextView tv_totalcount,
			TextView tv_totalamount, CheckBox cb_cart_checkall,
			CheckBox cb_cart_checkall_edit) {
		this.context = context;
		this.list = list;
		this.isEdit=isEdit;
		this.tv_totalcount = tv_totalcount;
		this.tv_totalamount = tv_totalamount;
		this.cb_cart_checkall = cb_cart_checkall;
		this.cb_cart_checkall_edit = cb_cart_checkall_edit;

		// Totals are computed at once so the labels match the first list. The check-all boxes are
		// not set here; only refreshData and row clicks update them.
		refreshTotalData();
	}

	/**
	 * 修改编辑模式
	 * @param isEdit
	 */
	public void changeEdit(boolean isEdit){
		this.isEdit=isEdit;
		// Changing the mode only rebinds the rows; the totals and check-all boxes stay as they
		// were.
		notifyDataSetChanged();
	}

	/***
	 * 更新数据
	 * 
	 * @param list
	 *            新的数据
	 * @param isEdit
	 *            编辑模式
	 */
	public void refreshData(List<CartItem> list, boolean isEdit) {
		this.list = list;
		this.isEdit = isEdit;

		// Totals and the check-all boxes are recomputed before the rows rebind, so they match the
		// new list.
		refreshTotalData();
		refreshCheckAll();
		refreshCheckAllEdit();
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public CartItem getItem(int position) {
		// A null list gives a null item, and getView then leaves that row's views as they were.
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cart_list_item, parent, false);
		}

		final CartItem item = getItem(position);

		ImageView iv_cart_item = ViewHolder.get(convertView, R.id.iv_cart_item);
		TextView tv_cart_item_name = ViewHolder.get(convertView,
				R.id.tv_cart_item_name);
		TextView tv_cart_item_specmodel = ViewHolder.get(convertView,
				R.id.tv_cart_item_specmodel);
		TextView tv_cart_item_price = ViewHolder.get(convertView,
				R.id.tv_cart_item_price);
		LinearLayout ll_cart_item_count = ViewHolder.get(convertView,
				R.id.ll_cart_item_count);
		TextView tv_cart_item_count = ViewHolder.get(convertView,
				R.id.tv_cart_item_count);
		Button btn_cart_item_minue = ViewHolder.get(convertView,
				R.id.btn_cart_item_minue);
		Button btn_cart_item_plus = ViewHolder.get(convertView,
				R.id.btn_cart_item_plus);
		TextView tv_cart_item_count2 = ViewHolder.get(convertView,
				R.id.tv_cart_item_count2);

		ImageView iv_cart_item_cb = ViewHolder.get(convertView,
				R.id.iv_cart_item_cb);

		if (item != null) {
			CommonUtils.showImage(iv_cart_item, item.getImage());
			tv_cart_item_name.setText(item.getProductName());
			tv_cart_item_specmodel.setText(item.getSpecModel());
			// The price is formatted with Tools.getPriceFormat and prefixed with the yuan sign.
			tv_cart_item_price.setText("￥"
					+ Tools.getPriceFormat().format(item.getPrice()));

            //如果非编辑模式
			if(!isEdit){
				//判断是否选择checkbox
				if(item.isCheck()){
					iv_cart_item_cb.setImageResource(R.drawable.radio_sel);
				} else {
					iv_cart_item_cb.setImageResource(R.drawable.radio);
				}
			} else {
				//判断是否选择checkbox
				if(item.isEditCheck()){
					iv_cart_item_cb.setImageResource(R.drawable.radio_sel);
				} else {
					iv_cart_item_cb.setImageResource(R.drawable.radio);
				}
			}

			//根据是否编辑模式显示相应内容
			if(isEdit){
				ll_cart_item_count.setVisibility(View.VISIBLE);
				tv_cart_item_count2.setVisibility(View.GONE);
			} else {
				ll_cart_item_count.setVisibility(View.INVISIBLE);
				tv_cart_item_count2.setVisibility(View.VISIBLE);
			}
            //显示商品数量
			tv_cart_item_count.setText(item.getQuantityAfter()+"");
			tv_cart_item_count2.setText("x"+item.getQuantityAfter());

			//checkbox 点击事件
			iv_cart_item_cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click toggles only the flag for the current mode. Edit mode refreshes only
					// the edit check-all box, while normal mode also recomputes the totals,
					// because they depend on the check flag.
					if(isEdit){
						if(item.isEditCheck()){
							item.setEditCheck(false);
							notifyDataSetChanged();
						} else{
							item.setEditCheck(true);
							notifyDataSetChanged();
						}
						refreshCheckAllEdit();
					} else {
						if(item.isCheck()){
							item.setCheck(false);
							notifyDataSetChanged();
						} else{
							item.setCheck(true);
							notifyDataSetChanged();
						}
						refreshCheckAll();
						refreshTotalData();
					}
				}
			});
			//减商品数量按钮 点击事件
			btn_cart_item_minue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The quantity never drops below 1. A press at 3 gives 2, and a press at 1
					// does nothing.
					if(item.getQuantityAfter()>1){
						item.setQuantityAfter(item.getQuantityAfter()-1);
						notifyDataSetChanged();
					}
				}
			});
			//加商品数量按钮 点击事件
			btn_cart_item_plus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The plus button has no upper bound.
					item.setQuantityAfter(item.getQuantityAfter()+1);
					notifyDataSetChanged();
				}
			});
		}

		return convertView;
	}

	/**
	 * 刷新全选状态
	 */
	void refreshCheckAll() {
		// The flag starts true and any unchecked item clears it, so an empty or null list marks
		// the box checked. For example, three items with one unchecked give false.
		boolean isCheckAll = true;
		if (list != null) {
			for (CartItem ci : list) {
				if (!ci.isCheck()) {
					isCheckAll = false;
				}
			}
		}

		cb_cart_checkall.setChecked(isCheckAll);
	}

	/**
	 * 刷新全选编辑模式状态
	 */
	void refreshCheckAllEdit() {
		// This uses the same rule as refreshCheckAll but applied to editCheck, so an empty or null
		// list also marks the edit box checked.
		boolean isCheckAll = true;
		if (list != null) {
			for (CartItem ci : list) {
				if (!ci.isEditCheck()) {
					isCheckAll = false;
				}
			}
		}

		cb_cart_checkall_edit.setChecked(isCheckAll);
	}

	/**
	 * 刷新合计数据
	 */
	void refreshTotalData() {
		// A null list leaves the labels unchanged. Only checked items count: their getQuantity
		// values are summed, so checked quantities of 2 and 1 give 3. Each item's quantity times
		// price is computed with CalcUtil.mul and added into the amount with CalcUtil.add.
		if (list != null) {
			int totalCount = 0;
			double totalAmount = 0;

			for (CartItem ci : list) {
				if (ci.isCheck()) {
					totalCount += ci.getQuantity();
					totalAmount = CalcUtil.add(totalAmount, CalcUtil.mul(ci.getQuantity(), ci.getPrice()));
				}
			}

			tv_totalcount.setText("合计" + totalCount + "件");
			tv_totalamount.setText("￥"
					+ Tools.getPriceFormat().format(totalAmount));
		}
	}

	/**
	 * 全选，改变所有item 选中状态
	 * @param isCheck
	 */
	public void checkAll(boolean isCheck){
		// Every item's check flag is set, and the rows and totals are refreshed. cb_cart_checkall
		// itself is not changed here.
		if (list != null) {
			for (CartItem ci : list) {
				ci.setCheck(isCheck);
				notifyDataSetChanged();
				refreshTotalData();
			}
		}
	}

	/**
	 * 全选编辑模式，改变所有item 编辑模式的 选中状态
	 * @param isCheck
	 */
	public void checkAllEdit(boolean isCheck){
		// Only editCheck changes, so the totals, which read the check flag, are not recomputed.
		if (list != null) {
			for (CartItem ci : list) {
				ci.setEditCheck(isCheck);
				notifyDataSetChanged();
			}
		}
	}

}
