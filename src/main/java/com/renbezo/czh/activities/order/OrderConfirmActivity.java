/*
 * Builds the order confirmation screen from an OrderBefore extra. It lists each goods item as an
 * OrderConfirmGoodsView, shows the shipping address and the available coupons, and keeps the
 * payable total up to date. Selecting points on an item or choosing a coupon runs
 * refreshDiscountData, which shares priceBeforeTotal, discountIntegral, discountCoupon and the
 * users' remaining points with setCouponList. Pressing pay serialises the address, coupon, items
 * and chosen point types to JSON. It then creates the order on a background thread, either as a
 * single buy-now order or as a cart order, and hands the result to the cashier screen.
 */
package com.renbezo.czh.activities.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.utils.Tools;
import com.renbezo.core.utils.CalcUtil;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.user.address.AddressMainActivity_;
import com.renbezo.czh.adapter.order.OrderCouponAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.order.GoodsIntegral;
import com.renbezo.czh.entities.order.OrderBefore;
import com.renbezo.czh.entities.order.OrderBeforeGoods;
import com.renbezo.czh.entities.order.OrderCreate;
import com.renbezo.czh.entities.order.ShipDress;
import com.renbezo.czh.entities.user.UserCoupon;
import com.renbezo.czh.entities.user.UserIntegral;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.Prefs_;
import com.renbezo.czh.views.order.OrderConfirmGoodsView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONArray;
import org.json.JSONObject;

/** 确认订单
 *
 * */
@EActivity(R.layout.order_confirm)
public class OrderConfirmActivity extends BaseActivity {

	/**
	 * The pre-order data passed in by the caller; afterViews finishes the activity at once when it
	 * is missing.
	 */
	@Extra(EXTRA_ORDER_BEFORE)
	OrderBefore order;
	
	/**
	 * Either TYPE_BUYNOW or TYPE_CART; goPay uses it to choose the request shape and endpoint.
	 */
	@Extra(EXTRA_TYPE)
	int type;
	
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	
	//商品清单
	@ViewById(R.id.ll_order_items)
	LinearLayout ll_order_items;
	
	/**
	 * The address sent with the order; it comes from the order first and is replaced by the
	 * address picker's result.
	 */
	ShipDress currAddress;
	/**
	 * The applied coupon, or null; refreshDiscountData clears it when the discounted price falls
	 * below its threshold.
	 */
	UserCoupon currCoupon;
	/**
	 * Each entry's integralLeft is working state, reset to its full integral and re-spent on every
	 * refreshDiscountData pass.
	 */
	List<UserIntegral> userIntegrals;
	
	/**
	 * Replaced by the order's coupon list in afterViews, so it may become null.
	 */
	List<UserCoupon> couponList=new ArrayList<UserCoupon>();
	//可用优惠券
	List<UserCoupon> useCouponList=new ArrayList<UserCoupon>();
	List<OrderBeforeGoods> goodslist;
	
	/**
	 * Kept in display order; refreshDiscountData spends points in this order and goPay reads the
	 * goods from it.
	 */
	List<OrderConfirmGoodsView> orderItemViews=new ArrayList<OrderConfirmGoodsView>();
	
	//优惠券部分
	OrderCouponAdapter couponAdapter;
	
	
	/**
	 * Sum of count × price over all goods, accumulated once by initTotalData; every discount is
	 * subtracted from it.
	 */
	double priceBeforeTotal=0.0;
	double discountIntegral=0.0;
	double discountCoupon=0.0;
	
	//收货地址
	@ViewById(R.id.tv_order_detail_username)
	TextView tv_order_detail_username;
	@ViewById(R.id.tv_order_detail_mobile)
	TextView tv_order_detail_mobile;
	@ViewById(R.id.tv_order_detail_address)
	TextView tv_order_detail_address;
	
	//合计
	@ViewById(R.id.tv_coupcount)
	TextView tv_coupcount;
	@ViewById(R.id.tv_count_total)
	TextView tv_count_total;
	@ViewById(R.id.tv_pricebefore_total)
	TextView tv_pricebefore_total;
	@ViewById(R.id.tv_coupon_sel)
	TextView tv_coupon_sel;
	@ViewById(R.id.tv_priceafter_total)
	TextView tv_priceafter_total;
	@ViewById(R.id.tv_price_total)
	TextView tv_price_total;
	//留言
	@ViewById(R.id.et_remark)
	EditText et_remark;
	//优惠券列表
	@ViewById(R.id.ll_coupon)
	LinearLayout ll_coupon;
	@ViewById(R.id.lv_coupon)
	ListView lv_coupon;
	@Bean
	RestClientWrapper wrapper;
	@Pref
	Prefs_ prefs;
	
	@AfterViews
	void afterViews()
	{
		
		// initTotalData must run before setCouponList, because coupon eligibility compares against
		// priceBeforeTotal.
		tv_title.setText(R.string.user_order_confirm);
		iv_back.setVisibility(View.VISIBLE);
		if(order==null)
		{
			ToastUtils.shortToast(this, "数据错误");
			finish();
			return;
		}
		// Draws the pre-discount total struck through, beside the payable amount.
		tv_pricebefore_total.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); 
		initTotalData();
		//收货地址
		currAddress=order.getShipDress();
		fillAddress();
		//积分
		userIntegrals=order.getUserIntegralList();
		//优惠券
		couponList=order.getCouponList();
		
		setCouponList();
		
		//设置商品项
		goodslist=order.getGoodsList();
		
		setGoodsViews();
	}
	
	@Click(R.id.ll_order_address)
	void selAddress()
	{
		// Request code 55 is the one onActivityResult checks to pick up the chosen address.
		AddressMainActivity_.intent(this).extra("type","oc").startForResult(55);
	}
	
	/**设置商品项*/
	void setGoodsViews()
	{
		if(goodslist!=null)
		{
			for(OrderBeforeGoods obg:goodslist)
			{
				if(obg!=null)
				{
					// Null goods entries are skipped, so there can be fewer views than list
					// entries.
					OrderConfirmGoodsView goodsView=new OrderConfirmGoodsView(this, obg);
					// The view asks valiIntegral before accepting a point selection and calls
					// refreshData afterwards so the totals are recomputed.
					goodsView.setOrderConfirmGoodsListener(new OrderConfirmGoodsView.OrderConfirmGoodsListener() {
						
						@Override
						public boolean onSelIntegral(GoodsIntegral integral,OrderBeforeGoods goods) {
							return valiIntegral(integral,goods);
						}
						
						@Override
						public void refreshData() {
							refreshDiscountData();
						}
					});
					orderItemViews.add(goodsView);
					ll_order_items.addView(goodsView);
				}
			}
		}
		
	}
	
	/**设置可用的优惠券*/
	void setCouponList()
	{
		// Rebuilt from scratch on each call, because eligibility shifts with the point discount.
		useCouponList.clear();
		if(couponList!=null)
			for(UserCoupon uc:couponList)
			{
				//优惠券可用
				if(CalcUtil.sub(priceBeforeTotal, discountIntegral)>=uc.getThreshold())
				{
					// Re-marks the applied coupon by id, so the list keeps showing the current
					// choice after a refresh.
					if(currCoupon!=null&&currCoupon.getId().equals(uc.getId()))
					{
						uc.setCheck(true);
					}
					else
						uc.setCheck(false);
					useCouponList.add(uc);
				}
			}
		// The adapter is created once; later calls only hand it the rebuilt list.
		if(couponAdapter==null)
		{
			couponAdapter=new OrderCouponAdapter(this, useCouponList,priceBeforeTotal);
			lv_coupon.setAdapter(couponAdapter);
		}
		else
		{
			couponAdapter.refreshList(useCouponList);
		}
		if(useCouponList!=null)
			tv_coupcount.setText(useCouponList.size()+"张可用卷");
		else
			tv_coupcount.setText("0张可用卷");
	}
	
	/**验证积分是否可用*/
	boolean valiIntegral(GoodsIntegral integral,OrderBeforeGoods goods)
	{
		// Checks against what is still left after the previous refreshDiscountData allocation. For
		// example, 500 left with maxIntegral 100 and count 3 needs 300, so the selection is
		// accepted.
		boolean canUse=false;
		if(userIntegrals!=null)
			for(UserIntegral ui:userIntegrals)
			{
				if(ui.getIntegralType().equals(integral.getIntegralType()))
				{
					if(ui.getIntegralLeft()>=integral.getMaxIntegral()*goods.getCount())
					{
						canUse=true;
					}
				}
			}
		return canUse;
	}
	
	/**刷新商品可用优惠数据*/
	void refreshDiscountData()
	{
		// Everything is recomputed from zero, because any selection change can shift which items
		// get their points.
		discountIntegral=0.0;
		discountCoupon=0.0;
		if(userIntegrals!=null)
			for(UserIntegral ui:userIntegrals)
			{
				// Restores every balance in full before reallocating.
				ui.setIntegralLeft(ui.getIntegral());
			}
		for(OrderConfirmGoodsView ocgv:orderItemViews)
		{
			if(ocgv!=null&&ocgv.getSelIntegral()!=null&&userIntegrals!=null)
			{
				// Points go to items in view order: an item whose need (maxIntegral × count)
				// exceeds the balance left gets no discount, and the later items still try.
				for(GoodsIntegral gi:ocgv.getSelIntegral())
				{
					for(UserIntegral ui:userIntegrals)
					{
						if(ui.getIntegralType().equals(gi.getIntegralType()))
						{
							if(ui.getIntegralLeft()>=gi.getMaxIntegral()*ocgv.getGoods().getCount())
							{
								ui.setIntegralLeft(ui.getIntegralLeft()-(gi.getMaxIntegral()*ocgv.getGoods().getCount()));
								// The discount is reducedCoin per unit, so reducedCoin 5 with
								// count 3 adds 15.
								discountIntegral=CalcUtil.add(discountIntegral, 
										CalcUtil.mul(gi.getReducedCoin(),ocgv.getGoods().getCount()));
							}
						}
					}
				}
			}
		}
		//判断优惠券是否可用
		if(currCoupon!=null)
		{
			// A coupon chosen earlier is dropped if the added point discounts push the price below
			// its threshold.
			if(CalcUtil.sub(priceBeforeTotal, discountIntegral)<currCoupon.getThreshold())
			{
				currCoupon=null;
				tv_coupon_sel.setText("");
			}
			else
			{
				discountCoupon=currCoupon.getDiscount();
				tv_coupon_sel.setText("已优惠" + currCoupon.getDiscount() + "元");
			}
		}
		else
			tv_coupon_sel.setText("");
		//刷新优惠券列表
		setCouponList();
		//刷新实付金额
		tv_priceafter_total.setText("￥"+Tools.getPriceFormat().format(CalcUtil.sub(CalcUtil.sub(priceBeforeTotal, discountIntegral), discountCoupon)));
	}
	
	/**初始化合计页面*/
	void initTotalData()
	{
		// Adds to the field's starting value rather than resetting it, so this must run only once.
		int totalCount=0;
		if(order.getGoodsList()!=null)
			for(OrderBeforeGoods obg:order.getGoodsList())
			{
				priceBeforeTotal=CalcUtil.add(priceBeforeTotal, CalcUtil.mul(obg.getCount(), obg.getPrice()));
				totalCount+=obg.getCount();
			}
		tv_pricebefore_total.setText("￥"+Tools.getPriceFormat().format(priceBeforeTotal));
		tv_count_total.setText("合计 "+totalCount+" 件");
		tv_priceafter_total.setText("￥"+Tools.getPriceFormat().format(priceBeforeTotal));
		tv_price_total.setText(""+Tools.getPriceFormat().format(priceBeforeTotal));
	}
	
	
	/**填充地址数据*/
	void fillAddress()
	{
		if(currAddress!=null)
		{
			if(!Tools.isStringEmpty(currAddress.getAddressee()))
				tv_order_detail_username.setText(currAddress.getAddressee());
			if(!Tools.isStringEmpty(currAddress.getMobile()))
				tv_order_detail_mobile.setText(currAddress.getMobile());
			// Province, city and area are each included only when non-empty; the street address is
			// always appended.
			StringBuffer sb=new StringBuffer();
			if(!Tools.isStringEmpty(currAddress.getProvince()))
				sb.append(currAddress.getProvince()+" ");
			if(!Tools.isStringEmpty(currAddress.getCity()))
				sb.append(currAddress.getCity()+" ");
			if(!Tools.isStringEmpty(currAddress.getArea()))
				sb.append(currAddress.getArea()+" ");
			sb.append(currAddress.getAddress());
			tv_order_detail_address.setText(sb.toString());
		}
	}
	
	@Click(R.id.ll_coupon_sel)
	void showCoupon()
	{
		// Opens the panel only when at least one coupon is currently eligible.
		if(useCouponList.size()>0)
			ll_coupon.setVisibility(View.VISIBLE);
		else
			ToastUtils.shortToast(this, "暂无可用优惠卷");
		
	}
	
	@Click(R.id.ll_coupon_top)
	void coupon()
	{
		
	}
	
	/**
	 * Tapping the dimmed overlay closes the coupon panel without applying a choice.
	 */
	@Click(R.id.ll_coupon)
	void hideCoupon()
	{
		ll_coupon.setVisibility(View.GONE);
	}
	
	//选择优惠券
	@Click(R.id.btn_coupon_exe)
	void selCoupon()
	{
		// Every checked item is applied in turn, so with several checked the last one wins. With
		// none checked nothing changes and the panel stays open.
		if(couponAdapter!=null)
			for(int i=0;i<couponAdapter.getCount();i++)
			{
				if(couponAdapter.getItem(i)!=null&&couponAdapter.getItem(i).isCheck())
				{
					currCoupon=couponAdapter.getItem(i);
					ll_coupon.setVisibility(View.GONE);
					//优惠券选择之后刷新
					refreshDiscountData();
				}
			}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and other request codes are ignored, and the current address is kept.
		if(resultCode==Activity.RESULT_OK)
		{
			switch (requestCode) {
			case 55:
				if(data!=null)
				{
					ShipDress temp=(ShipDress) data.getSerializableExtra("address");
					if(temp!=null)
					{
						currAddress=temp;
						fillAddress();
					}
				}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Set before the request is built and cleared on an exception or in createCallback, so
	 * repeated taps cannot submit twice.
	 */
	boolean isSubmit=false;
	/**去支付*/
	@Click(R.id.tv_order_confirm_pay)
	void goPay()
	{
		if(!isSubmit)
		{
			// An address without an id is rejected as well as a missing one, since the id is what
			// the server receives.
			if(currAddress==null||Tools.isStringEmpty(currAddress.getId()))
			{
				ToastUtils.shortToast(this, "请选择收货地址");
				return;
			}
			if(orderItemViews==null||orderItemViews.size()==0)
			{
				ToastUtils.shortToast(this, "数据错误");
				return;
			}
			try {
				isSubmit=true;
				JSONObject object=new JSONObject();
				object.put("memo", et_remark.getText().toString());
				object.put("addressId", currAddress.getId());
				if(currCoupon!=null)
					object.put("couponId", currCoupon.getId());
				object.put("userId", prefs.UserId().get());
				// A buy-now order carries a single item, so only the first view is sent, with its
				// fields at the top level.
				if(type==TYPE_BUYNOW)
				{
					OrderConfirmGoodsView ocgv=orderItemViews.get(0);
					object.put("bbId", ocgv.getGoods().getBbId());
					object.put("specModelId", ocgv.getGoods().getSpecModelId());
					object.put("buyNum", ocgv.getGoods().getCount());
					// gUseState "0" means points are used, and the types are listed in gUseInfo;
					// "1" means no points are used for that item.
					if(ocgv.getSelIntegral().size()>0)
					{
						object.put("gUseState", "0");
						JSONArray integralArr=new JSONArray();
						for(GoodsIntegral gi:ocgv.getSelIntegral())
						{
							JSONObject giObj=new JSONObject();
							giObj.put("iUseState", "0");
							giObj.put("integralType", gi.getIntegralType());
							integralArr.put(giObj);
						}
						object.put("gUseInfo", integralArr);
					}
					else
						object.put("gUseState", "1");
					
					showDialog();
					createOrderSingle(object.toString());
				}
				else if(type==TYPE_CART)
				{
					// A cart order nests one object per item under comList, with the same per-item
					// fields as buy now.
					JSONArray goodsArr=new JSONArray();
					for(OrderConfirmGoodsView ocgv:orderItemViews)
					{
						JSONObject goodsObj=new JSONObject();
						goodsObj.put("bbId", ocgv.getGoods().getBbId());
						goodsObj.put("specModelId", ocgv.getGoods().getSpecModelId());
						goodsObj.put("buyNum", ocgv.getGoods().getCount());
						if(ocgv.getSelIntegral().size()>0)
						{
							goodsObj.put("gUseState", "0");
							JSONArray integralArr=new JSONArray();
							for(GoodsIntegral gi:ocgv.getSelIntegral())
							{
								JSONObject integralObj=new JSONObject();
								integralObj.put("iUseState", "0");
								integralObj.put("integralType", gi.getIntegralType());
								integralArr.put(integralObj);
							}
							goodsObj.put("gUseInfo", integralArr);
						}
						else
							goodsObj.put("gUseState", "1");
						
						goodsArr.put(goodsObj);
							
					}
					object.put("comList", goodsArr);
					showDialog();
					createOrderCart(object.toString());
				}
				
			} catch (Exception e) {
				isSubmit=false;
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs off the UI thread; the result is posted back through createCallback.
	 */
	@Background
	void createOrderSingle(String json)
	{
		ResultEntity<OrderCreate> result=wrapper.createSingleOrder(json);
		Log.d("result", "createSingleOrder="+result);
		createCallback(result);
	}
	
	@Background
	void createOrderCart(String json)
	{
		ResultEntity<OrderCreate> result=wrapper.createCartOrder(json);
		createCallback(result);
	}
	
	/**
	 * Runs on the UI thread, where it closes the progress dialog and re-enables submission
	 * whatever the outcome.
	 */
	@UiThread
	void createCallback(ResultEntity<OrderCreate> result)
	{
		dismissDialog();
		isSubmit=false;
		// Success needs code 1 and a created order; otherwise the server message is shown, or a
		// generic failure if there is none.
		if(result!=null&&result.getCode()==1&&result.getResult()!=null)
		{
			// RESULT_OK tells the calling screen that the order was placed before this screen
			// closes.
			setResult(RESULT_OK);
			CashierActivity_.intent(OrderConfirmActivity.this)
			.extra("order", result.getResult())
			.flags(1)
			.start();
			finish();
		}
		else
		{
			if(result!=null&&result.getMsg()!=null)
			{
				ToastUtils.shortToast(OrderConfirmActivity.this, result.getMsg());
			}
			else
				ToastUtils.shortToast(OrderConfirmActivity.this, "操作失败");
		}
	}
	
	@Click(R.id.iv_back)
	void back()
	{
		finish();
	}
	
	
	//type
	public static final String EXTRA_ORDER_BEFORE="orderBefore";
	public static final String EXTRA_TYPE="type";
	/**立即购买*/
	public static final int TYPE_BUYNOW=1;
	/**提交购物车*/
	public static final int TYPE_CART=2;
}
