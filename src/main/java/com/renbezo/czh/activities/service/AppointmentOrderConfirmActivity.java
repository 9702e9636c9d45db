/*
 * Confirms an appointment-based service order. On open, a background call fetches confirmation
 * data for the bbId, storeId and specmodelId extras. It parses points accounts, stores, the user's
 * car, coupons and the service item into fields, then fills the screen on the UI thread. Points
 * selected in the goods view and a chosen coupon both feed refreshDiscountData, which recomputes
 * point balances, both discounts and the payable total, and refilters the coupon list. Booking
 * builds a JSON order from these fields, saves it in the background and, on success, opens the
 * cashier screen with the created order.
 */
package com.renbezo.czh.activities.service;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.utils.Tools;
import com.renbezo.core.utils.CalcUtil;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.order.CashierActivity_;
import com.renbezo.czh.activities.user.car.MyCarActivity_;
import com.renbezo.czh.adapter.order.OrderCouponAdapter;
import com.renbezo.czh.adapter.service.ServiceStoreAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.order.GoodsIntegral;
import com.renbezo.czh.entities.order.OrderBeforeGoods;
import com.renbezo.czh.entities.order.OrderCreate;
import com.renbezo.czh.entities.service.StoreDetailTwo;
import com.renbezo.czh.entities.user.UserCoupon;
import com.renbezo.czh.entities.user.UserIntegral;
import com.renbezo.czh.entities.user.car.UserCar;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.DateUtils;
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
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_appointment_order_confirm)
public class AppointmentOrderConfirmActivity  extends BaseActivity {
	/**
	 * Sent unchanged both to the confirm request and to the saved order.
	 */
	@Extra(EXTRA_BBID)
	String bbId;

	/**
	 * Starts as the intent extra; picking a store in the popup replaces it, and goPay sends
	 * whatever value it holds at that moment.
	 */
	@Extra(EXTRA_STOREID)
	String storeId;

	@Extra(EXTRA_SPECMODELID)
	String specmodelId;

	@ViewById(R.id.tv_appointment_shop)
	TextView tv_appointment_shop;// 可选门店

	@Bean
	RestClientWrapper wrapper;

	/**
	 * Built on the first store-list click and reused afterwards; onKeyDown closes it before the
	 * activity itself.
	 */
	private PopupWindow popupWindow;
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.tv_area)
	TextView tv_area;
	@ViewById(R.id.tv_company_name)
	TextView tv_company_name;
	@ViewById(R.id.tv_num)
	TextView tv_num;
	@ViewById(R.id.tv_coupcount)
	TextView tv_coupcount;
	@ViewById(R.id.tv_coupon_sel)
	TextView tv_coupon_sel;
	@ViewById(R.id.ll_order_items)
	LinearLayout ll_order_items;
	@ViewById(R.id.ll_coupon)
	LinearLayout ll_coupon;
	@ViewById(R.id.lv_coupon)
	ListView lv_coupon;
	/**
	 * Created by the first setCouponList call and refreshed by later ones; selCoupon reads the
	 * checked item from it.
	 */
	OrderCouponAdapter couponAdapter;
	// 预约门店
	@ViewById(R.id.ll_appointment_shop)
	LinearLayout ll_appointment_shop;
	@ViewById(R.id.ll_appointment_time)
	LinearLayout ll_appointment_time;// 预约时间
	@ViewById(R.id.tv_appointment_time)
	TextView tv_appointment_time; // 显示预约的时间
	@ViewById(R.id.tv_pricebefore_total)
	TextView tv_pricebefore_total;
	@ViewById(R.id.tv_priceafter_total)
	TextView tv_priceafter_total;
	@ViewById(R.id.et_remark)
	EditText et_remark;
	// 付款方式
	@ViewById(R.id.tv_pay_type)
	TextView tv_pay_type;

	/**
	 * Exists only when the confirm reply produced serviceGoods; it holds the integrals the user
	 * has selected, which refreshDiscountData and goPay read.
	 */
	OrderConfirmGoodsView goodsView;
	/**
	 * Filled by the confirm parse and shown by the store popup; a selected row's id and name
	 * become storeId and storeName.
	 */
	private List<StoreDetailTwo> storeList;

	@Pref
	Prefs_ prefs;

	/**
	 * Every coupon in the confirm reply, appended during the parse; the list shown to the user is
	 * the filtered useCouponList.
	 */
	List<UserCoupon> couponList = new ArrayList<>();
	/**
	 * Cleared and rebuilt on each setCouponList call, so it only ever holds coupons whose
	 * threshold the current price meets.
	 */
	List<UserCoupon> useCouponList = new ArrayList<>();

	UserCar userCar;
	/**
	 * The applied coupon; refreshDiscountData drops it when the points discount pushes the price
	 * below its threshold.
	 */
	UserCoupon currCoupon;
	List<UserIntegral> userIntegrals;// 账户积分
	OrderBeforeGoods serviceGoods = null;
	List<GoodsIntegral> goodsIntegrals = null;
	/**
	 * Payable total = priceBeforeTotal - discountIntegral - discountCoupon, e.g. 100 - 5 - 10 =
	 * 85.
	 */
	double priceBeforeTotal = 0;
	double discountIntegral = 0;
	double discountCoupon = 0;
	String storeName;
	public static final String EXTRA_BBID="bbId";
	public static final String EXTRA_STOREID="storeId";
	public static final String EXTRA_SPECMODELID="specModelId";
	/**
	 * Taken from the reply's serviceDetail and used only to choose the payment label in showUi.
	 */
	String payType;

	@AfterViews
	void afterViews() {
		initdata();
		tv_title.setText("确认订单");
		iv_back.setVisibility(View.VISIBLE);
		Log.d("result", "bbId="+bbId+"storeId="+storeId+"specmodelId"+specmodelId);
		showDialog();
		serviceOrderConfirm(bbId, storeId, specmodelId);
	}

	/**
	 * 计算订单总金额
	 */
	private void initTotalData() {
		if (serviceGoods != null) {
			priceBeforeTotal = serviceGoods.getPrice();// 总金额
		}
		tv_pricebefore_total.setText("￥"
				+ Tools.getPriceFormat().format(priceBeforeTotal));
		tv_priceafter_total.setText("￥"
				+ Tools.getPriceFormat().format(priceBeforeTotal));
	}

	@Background
	void serviceOrderConfirm(String bbId, String storeId, String specModelId) {
		String result = wrapper.serviceOrderConfirm(bbId, storeId, specModelId);
		Log.d("result", "serviceOrderConfirm=" + result);
		
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("code").equals("1")) {
					// 订单确认成功
					JSONArray integralArr = jsonObject.getJSONArray("userIntegral");
					// integralLeft starts equal to integral and serves as the working balance that
					// valiIntegral checks and refreshDiscountData deducts from.
					userIntegrals = new ArrayList<>();
					for (int i = 0; i < integralArr.length(); i++) {
						JSONObject object = integralArr.getJSONObject(i);
						UserIntegral bean = new UserIntegral();
						bean.setIntegral(Integer.parseInt(object.getString("integral")));
						bean.setIntegralAccountInfoId(object.getString("integralAccountInfoId"));
						bean.setIntegralType(object.getString("integralType"));
						bean.setIntegralLeft(Integer.parseInt(object.getString("integral")));
						userIntegrals.add(bean);
					}
					// 门店列表
					JSONArray storeArr = jsonObject.getJSONArray("storeList");
					storeList = new ArrayList<StoreDetailTwo>();
					for (int i = 0; i < storeArr.length(); i++) {
						JSONObject object = storeArr.getJSONObject(i);
						StoreDetailTwo bean = new StoreDetailTwo();
						bean.setCity(object.getString("city"));
						bean.setConadd(object.getString("conadd"));
						bean.setContel(object.getString("contel"));
						bean.setImage(object.getString("image"));
						bean.setCounty(object.getString("county"));
						bean.setLat(object.getString("lat"));
						bean.setLon(object.getString("lon"));
						bean.setProvince(object.getString("province"));
						bean.setRemark(object.getString("remark"));
						bean.setStorename(object.getString("storename"));
						bean.setStoreid(object.getString("storeid"));
						storeList.add(bean);
					}
					
					// 用户的车
					JSONObject userCarObj = jsonObject.getJSONObject("userCar");
					userCar = new UserCar();
					userCar.setId(userCarObj.getString("id"));
					userCar.setLicensePlate(userCarObj.getString("licensePlate"));

					// 优惠券
					JSONArray couponArr = jsonObject.getJSONArray("couponList");
					// Appended to the existing list rather than replacing it.
					for (int i = 0; i < couponArr.length(); i++) {
						JSONObject obj = couponArr.getJSONObject(i);
						UserCoupon uc = new UserCoupon();
						uc.setDiscount(Double.parseDouble(obj.getString("discount")));
						uc.setThreshold(Double.parseDouble(obj.getString("threshold")));
						uc.setEndtsp(obj.getString("endtsp"));
						uc.setStarttsp(obj.getString("starttsp"));
						uc.setStatus(obj.getString("status"));
						uc.setId(obj.getString("id"));
						uc.setTitle(obj.getString("title"));
						uc.setType(obj.getString("type"));
						uc.setMobile(obj.getString("mobile"));
						uc.setPublisher(obj.getString("publisher"));
						uc.setPublisherid(obj.getString("publisherid"));
						couponList.add(uc);
						Log.d("result","size="+couponList.size());
					}
					storeName = jsonObject.getString("storeName");
					serviceGoods = new OrderBeforeGoods();
					JSONObject det = jsonObject.getJSONObject("serviceDetail");
					// Kept in its own field as well, so showUi can pick the label without reading
					// serviceGoods.
					payType = det.getString("payType");
					serviceGoods.setPayType(det.getString("payType"));
					serviceGoods.setBbId(det.getString("bbId"));
					serviceGoods.setProductName(det.getString("productName"));
					serviceGoods.setSpecModel(det.getString("specModel"));
					serviceGoods.setSpecModelId(det.getString("specModelId"));
					serviceGoods.setImage(det.getString("image"));
					serviceGoods.setCount(Integer.parseInt(det.getString("buyNum")));
					serviceGoods.setPrice(Double.parseDouble(det.getString("price")));
					serviceGoods.setComTotalprice(Double.parseDouble(det.getString("comTotalprice")));

					goodsIntegrals = new ArrayList<>();
					JSONArray giArr = det.getJSONArray("integralLists");
					for (int i = 0; i < giArr.length(); i++) {
						JSONObject obj = giArr.optJSONObject(i);
						GoodsIntegral gi = new GoodsIntegral();
						gi.setIntegralId(obj.getString("integralId"));
						gi.setIntegralStatus(obj.getString("integralStatus"));
						gi.setIntegralType(obj.getString("integralType"));
						gi.setMaxIntegral(Integer.parseInt(obj.getString("maxIntegral")));
						gi.setReducedCoin(Double.parseDouble(obj.getString("reducedCoin")));
						goodsIntegrals.add(gi);
					}

					// The goods view later offers these integrals for selection.
					serviceGoods.setIntegralList(goodsIntegrals);
					
				} else if (jsonObject.getString("code").equals("0")) {
					// 订单确认失败
				String message = jsonObject.getString("msg");
				// Posted to the UI thread through the @UiThread method, because this code runs in
				// the background.
				showToast(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		// Called whatever the outcome, so the dialog opened in afterViews is always dismissed and
		// the screen shows whatever was parsed.
		showUi(result);
	}

	@UiThread
	void showToast(String message) {
		ToastUtils.longToast(this, message);
	}

	@UiThread
	void showUi(String result) {
		initTotalData(); // 初始化总金额的值
		if (("1").equals(payType)) {
			tv_pay_type.setText("全额支付");
		} else if (("2").equals(payType)) {
			tv_pay_type.setText("免费");
		} else if (("3").equals(payType)) {
			tv_pay_type.setText("订金支付");
		}

		// 店铺名称
		tv_company_name.setText(storeName);

		// 显示用户的车
		if (userCar != null && userCar.getLicensePlate() != null) {
			// Splits the plate after its first character, e.g. "ABC123" shows "A" in tv_area and
			// "BC123" in tv_num.
			tv_area.setText(userCar.getLicensePlate().substring(0, 1));
			tv_num.setText(userCar.getLicensePlate().substring(1,
					(userCar.getLicensePlate().length())));
		}
		// The coupon list is built first, from the undiscounted price, because no integrals are
		// selected before the goods view exists.
		setCouponList();
		// 组装商品布局
		setGoodsViews();

		dismissDialog();
	}

	// 选择预约时间
	@Click(R.id.ll_appointment_time)
	void showTimeList() {
		// goPay later reads the text of tv_appointment_time and rejects the booking while it is
		// empty.
		DateUtils.setDate(this, tv_appointment_time, "");
	}

	// 优惠券弹出框
	@Click(R.id.ll_coupon_sel)
	void showCoupon() {
		// Checks the full parsed list, so the panel can open even when no coupon passes the
		// threshold filter in useCouponList.
		if(couponList.size() > 0){
			ll_coupon.setVisibility(View.VISIBLE);
		}else {
			ToastUtils.shortToast(AppointmentOrderConfirmActivity.this, "暂无可用优惠券");
		}
	}

	List<String> st = new ArrayList<>();

	void initdata() {
		st.add(0, "123");
		st.add(1, "456");
	}

	// 预约门店
	@Click(R.id.ll_appointment_shop)
	void showPopWindow() {
		LinearLayout ll_appointment_shop = (LinearLayout) findViewById(R.id.ll_appointment_shop);
		View contentView = View.inflate(this, R.layout.fragment_popup, null);
		if (popupWindow == null) {
			// Created with focusable set to false; onKeyDown handles the back key and closes it.
			popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		}
		popupWindow.showAsDropDown(ll_appointment_shop);
		// The list of the view the window was made with, the one it shows.
		ListView lv = (ListView) popupWindow.getContentView().findViewById(R.id.lv);
		//设置list内容adapter

		lv.setAdapter(new ServiceStoreAdapter(this,storeList));

		// Picking a store updates both labels and the storeId and storeName that goPay sends.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (popupWindow != null & popupWindow.isShowing()){
					popupWindow.dismiss();
					tv_appointment_shop.setText(storeList.get(position).getStorename());
					tv_company_name.setText(storeList.get(position).getStorename());
					storeId = storeList.get(position).getStoreid();
					storeName = storeList.get(position).getStorename();
				}
			}
		});
	}

	// 关闭优惠券弹出框
	@Click({R.id.rl_coupontop,R.id.vw_close_coupon_layout})
	void hideCoupon() {

		ll_coupon.setVisibility(View.GONE);
	}

	// 优惠券的选择
	@Click(R.id.rl_selcoupon)
	void selCoupon() {
		if (couponAdapter != null) {
			for (int i = 0; i < couponAdapter.getCount(); i++) {
				if (couponAdapter.getItem(i) != null
						&& couponAdapter.getItem(i).isCheck()) {
					currCoupon = couponAdapter.getItem(i);
					ll_coupon.setVisibility(View.GONE);
					refreshDiscountData();
				}

			}
		}

	}

	@Click(R.id.iv_back)
	void back() {
		finish();
	}


	/**
	 * The listener lets the goods view ask valiIntegral whether a selection is allowed, and call
	 * refreshDiscountData after each change.
	 */
	void setGoodsViews(){

		if(serviceGoods!=null){
			goodsView = new OrderConfirmGoodsView(this, serviceGoods);
			goodsView.setOrderConfirmGoodsListener(new OrderConfirmGoodsView.OrderConfirmGoodsListener() {
				@Override
				public boolean onSelIntegral(GoodsIntegral integral, OrderBeforeGoods goods) {
					return valiIntegral(integral,goods);
				}

				@Override
				public void refreshData() {
					refreshDiscountData();
				}
			});
			ll_order_items.addView(goodsView);
		}

	}


	/**
	 * Check state comes only from matching currCoupon's id, so at most one listed coupon is
	 * checked. The adapter gets priceBeforeTotal only when it is created.
	 */
	private void setCouponList() {
		useCouponList.clear();
		if (couponList != null) {
			for (UserCoupon uc:couponList) {
				// A coupon is listed only when price minus the points discount reaches its
				// threshold. For example, 100 - 20 = 80 admits threshold 80 but not 90. serviceGoods
				// must be non-null here.
				if(CalcUtil.sub(serviceGoods.getPrice(),discountIntegral) >= uc.getThreshold()){
					if(currCoupon!=null && currCoupon.getId().equals(uc.getId())){
						uc.setCheck(true);
					}else {
						uc.setCheck(false);
					}
					useCouponList.add(uc);
				}
			}
		}
		if (couponAdapter == null) {
			couponAdapter = new OrderCouponAdapter(this, useCouponList,priceBeforeTotal);
			lv_coupon.setAdapter(couponAdapter);
		} else {
			couponAdapter.refreshList(useCouponList);
		}
	}



	/**
	 * True when some account of the same integralType still has integralLeft of at least
	 * maxIntegral. For example, left 300 against max 200 passes, and left 150 fails. Because
	 * integralLeft reflects points reserved by refreshDiscountData, earlier selections reduce what
	 * later ones can use.
	 */
	boolean valiIntegral(GoodsIntegral integral,OrderBeforeGoods goods){
		boolean canUse  = false;
		if(userIntegrals!=null){
			for (UserIntegral ui:userIntegrals) {
				if(ui.getIntegralType().equals(integral.getIntegralType())){
					if(ui.getIntegralLeft()>=integral.getMaxIntegral()){
						canUse = true;
					}
				}
			}
		}
		return canUse;
	}


	/**
	 * Replays every selection in the goods view's order. For example, an account with 500 points
	 * and two selections of 300 (reducedCoin 3 each): the first leaves 200 and adds 3, the second
	 * is skipped, so discountIntegral is 3. The coupon threshold is then checked against the price
	 * after points.
	 */
	void refreshDiscountData(){
		discountIntegral = 0;
		discountCoupon = 0;
		// Balances are reset to the full integral before replaying, so repeated refreshes never
		// deduct the same selection twice.
		for (UserIntegral ui:userIntegrals) {
			ui.setIntegralLeft(ui.getIntegral());
		}
		if(goodsView!=null && goodsView.getSelIntegral()!=null){
			if(userIntegrals!=null) {
				for (GoodsIntegral gi : goodsView.getSelIntegral()) {
					for (UserIntegral ui : userIntegrals) {
						if (ui.getIntegralType().equals(gi.getIntegralType())) {
							if (ui.getIntegralLeft() >= gi.getMaxIntegral()) {
								ui.setIntegralLeft(ui.getIntegralLeft()-gi.getMaxIntegral());
								// Each selection whose account still had enough points adds
								// its reducedCoin.
								discountIntegral += gi.getReducedCoin();
							}
						}
					}
				}
			}
		}
		if(currCoupon!=null){
			if(CalcUtil.sub(priceBeforeTotal,discountIntegral)<currCoupon.getThreshold()){
				currCoupon = null;
				tv_coupon_sel.setText("");
			}else {
				discountCoupon = currCoupon.getDiscount();
				tv_coupon_sel.setText("已优惠"+currCoupon.getDiscount()+"元");
			}
		}else {
			tv_coupon_sel.setText("");
		}
		// Refiltered after the points discount changes, because thresholds are compared with the
		// price minus discountIntegral.
		setCouponList();
		tv_priceafter_total.setText("￥"
				+ Tools.getPriceFormat().format(CalcUtil.sub(CalcUtil.sub(priceBeforeTotal,discountIntegral),discountCoupon)));
	}

	// 马上预约
	@Click(R.id.tv_immediately_booked)
	void goPay() {
		// The year and month markers become hyphens and the day marker is dropped. Validation
		// checks the time first, then the car.
		String serviceTime =tv_appointment_time.getText().toString().replace("年","-").replace("月","-").replace("日","");

		if(serviceTime.isEmpty()){
			ToastUtils.shortToast(AppointmentOrderConfirmActivity.this, "请填写预约时间");
		}else if(userCar==null){
			// No car came with the confirm reply and none was picked.
			ToastUtils.shortToast(AppointmentOrderConfirmActivity.this, "请选择车辆");
		}else {
			JSONObject object = new JSONObject();
			try {
				// The user id is read from shared preferences, not from the confirm reply.
				object.put("userId",prefs.UserId().get());
				object.put("userCarId",userCar.getId());
				object.put("bbId", bbId);
				object.put("specModelId", specmodelId);
				// The order always requests one unit with payType "1", whatever the reply held.
				object.put("buyNum", "1");
				if(currCoupon!=null){
				object.put("couponId", currCoupon.getId());
				}
				object.put("payType", "1");
				object.put("serviceTime",serviceTime);
				object.put("remark", et_remark.getText().toString());
				object.put("storeId", storeId);
				object.put("storeName", storeName);
				// "0" means points are used and "1" means none. gUseInfo lists the selected
				// integrals. There are none to select when the confirm reply held no goods.
				if(goodsView!=null && goodsView.getSelIntegral().size()>0){
					object.put("gUseState", "0");
					JSONArray integralArr = new JSONArray();
					for (GoodsIntegral gi:goodsView.getSelIntegral()) {
						JSONObject giObj = new JSONObject();
						giObj.put("iUseState","0");
						giObj.put("integralType",gi.getIntegralType());
						integralArr.put(giObj);
					}
					object.put("gUseInfo",integralArr);
				}else {
					object.put("gUseState", "1");
				}
				Log.d("result", "object="+object.toString());
				// The dialog stays open until createCallback runs on the UI thread.
				showDialog();
				saveServiceOrder(object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Background
	void saveServiceOrder(String json) {
		ResultEntity<OrderCreate> result = wrapper.saveServiceOrder(json);
		Log.d("result", "saveServiceOrder=" + result);
		createCallback(result);
	}

	@UiThread
	void createCallback(ResultEntity<OrderCreate> result) {
		dismissDialog();
		if (result != null && result.getCode() == 1 && result.getResult() != null) {
			setResult(Activity.RESULT_OK);
			CashierActivity_.intent(this).extra("order", result.getResult()).flags(2).start();
			finish();
		} else if (result != null && result.getMsg() != null) {
			ToastUtils.shortToast(this, result.getMsg());
		} else {
			ToastUtils.shortToast(this, "操作失败");
		}
	}

	@Click(R.id.tv_myveh_change)
	void changeMyCar(){
		// Request code 8 is the one onActivityResult checks for.
		MyCarActivity_.intent(this).extra("type","implment").startForResult(8);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 from the car picker is handled. The chosen car's id and plate
		// overwrite userCar, made here when the confirm reply held no car.
		if(requestCode==8 && resultCode==2){
			UserCar car = (UserCar) data.getSerializableExtra("car");
			if(userCar==null){
				userCar = new UserCar();
			}
			userCar.setLicensePlate(car.getLicensePlate());
			userCar.setId(car.getId());
			// Splits the plate the same way showUi does.
			tv_area.setText(userCar.getLicensePlate().substring(0, 1));
			tv_num.setText(userCar.getLicensePlate().substring(1,
					(userCar.getLicensePlate().length())));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) { //Android实体返回键
			//拦截事件
			if(popupWindow != null && popupWindow.isShowing()){
				popupWindow.dismiss();
				return false;
			}else{
				finish();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
