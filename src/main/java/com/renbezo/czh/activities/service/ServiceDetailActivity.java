/*
 * Shows one service offered by a store and lets the user pick a specification before booking it.
 * initWidget reads the service and store ids from the launching intent, shows a progress dialog
 * and starts getData off the main thread. The raw reply is then handed to listCallback on the UI
 * thread, which fills the store, price, sales and HTML description views and builds the
 * specification list. The list's first entry is the base service, and tapping a row updates bbId,
 * specmodelId and current, which goAppointmentOrderConfirm later sends along. The map icon opens a
 * store map with the parsed coordinates.
 */
package com.renbezo.czh.activities.service;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.PullToRefreshScrollView;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.service.GoodsSpecModelTwoAdapter;
import com.renbezo.czh.adapter.service.ServiceDetailAdapter;
import com.renbezo.czh.entities.service.Outlet;
import com.renbezo.czh.entities.service.SpesmodeList;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.service_detail)
public class ServiceDetailActivity extends BaseActivity {

	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.iv_map)
	ImageView iv_map;
	@ViewById(R.id.tv_storename)
	TextView tv_storename;
	@ViewById(R.id.tv_remark)
	TextView tv_remark;
	@ViewById(R.id.service_detail_old_amount)
	TextView service_detail_old_amount;
	@ViewById(R.id.service_detail_amount)
	TextView service_detail_amount;
	@ViewById(R.id.service_detail_sale_count)
	TextView service_detail_sale_count;
	@ViewById(R.id.tv_clicks)
	TextView tv_clicks;
	@ViewById(R.id.tv_conadd)
	TextView tv_conadd;
	@ViewById(R.id.tv_contel)
	TextView tv_contel;
	@ViewById(R.id.service_detail_image)
	ImageView service_detail_image;
	@ViewById(R.id.web_one)
	WebView webOne;
	@ViewById(R.id.web_two)
	WebView webTwo;
	@ViewById(R.id.service_detail_scroll_view)
	PullToRefreshScrollView scrollView;
	@ViewById(R.id.service_detail_appointment)
	TextView service_detail_appointment;
	@ViewById(R.id.btn_add_close)
	ImageView btn_add_close;
	@ViewById(R.id.ll_specmodel)
	LinearLayout ll_specmodel;
	@ViewById(R.id.lv_specmodel)
	ListView lv_specmodel;
	private ServiceDetailAdapter adapter;
	/**
	 * Null until a successful reply is parsed; initList and the row listener assume it already
	 * holds at least the default entry.
	 */
	private List<SpesmodeList> list = null;
	@ViewById(R.id.tv_price)
	TextView tv_price;
	@ViewById(R.id.tv_specmodel_price)
	TextView tv_specmodel_price;                                            //选择服务详情类型最新销售价格
	@ViewById(R.id.tv_specmodel_storenum)
	TextView tv_specmodel_storenum;                                         //选择服务详情类型库存
	@ViewById(R.id.tv_appointment)
	TextView tv_appointment;
	@ViewById(R.id.iv_specmodel_image)
	ImageView iv_specmodel_image;
	@ViewById(R.id.tv_sel_specmodel)
	TextView tv_sel_specmodel;
	@Bean
	RestClientWrapper clientWrapper;
	String storeId;
	String bbId;
	private Outlet.ServiceMap serviceMap;
	SpesmodeList current;
	String specmodelId;
	/**
	 * Coordinates stay 0 when the reply leaves them empty or before any reply arrives, and goMap
	 * passes them on as they are.
	 */
	double lon = 0;
	double lat = 0;
	String storename;
	String shopAddress;

	@Click(R.id.iv_back)
	void back() {
		finish();
	}

	private void initTitle() {
		iv_back.setVisibility(View.VISIBLE);
		iv_map.setVisibility(View.VISIBLE);
		tv_title.setText("服务详情");
	}

	@AfterViews
	void initWidget() {
		initTitle();
		// getExtras() is called without a check, so the launching intent must carry extras; a
		// missing id or storeid key just yields null.
		final String id = getIntent().getExtras().getString("id");
		storeId = getIntent().getExtras().getString("storeid");
		Log.d("result", "id=" + id + "   storeId=" + storeId);
		boolean isService = true;
		// The dialog opened here is closed in listCallback, which getData calls once the fetch
		// returns.
		showDialog();
		getData(id, storeId, isService);
	}

	@Background
	void getData(String id, String storeId, Boolean isService) {
		// Blocking call that runs on a background thread, which is why the result is not applied
		// to views here but passed to listCallback.
		String result = clientWrapper.queryServiceDetail(id, storeId, isService);
		Log.d("result", "result=" + result);
		listCallback(result);
	}

	@SuppressLint("NewApi")
	@UiThread
	void listCallback(String result) {
		// Dismissed before any parsing, so the dialog closes even when the reply is empty, has a
		// code other than "1" or fails to parse.
		dismissDialog();
		if (result != null && !"".equals(result)) {
			try {
				JSONObject objRoot = new JSONObject(result);
				// Only code "1" fills the screen; any other code leaves the views as laid out.
				if ("1".equals(objRoot.getString("code"))) {
					JSONObject serviceMap = objRoot.getJSONObject("serviceMap");
					if (!CommonUtils.isEmpty(serviceMap.getString("lon"))) {
						lon = Double.parseDouble(serviceMap.getString("lon"));
					}
					if (!CommonUtils.isEmpty(serviceMap.getString("lat"))) {
						lat = Double.parseDouble(serviceMap.getString("lat"));
					}
					storename = serviceMap.getString("storename");
					shopAddress = serviceMap.getString("conadd");
					tv_storename.setText(storename);
					tv_remark.setText(serviceMap.getString("productname"));
					service_detail_amount.setText(serviceMap.getString("lowsaleprice"));
					service_detail_old_amount.setText(serviceMap.getString("saleprice"));
					// optString renders a JSON null as the text "null", so that case falls back to
					// a zero sales count together with a Java null.
					if (serviceMap.optString("sales") != null && !serviceMap.optString("sales").equals("null")) {
						service_detail_sale_count.setText("销量" + serviceMap.optString("sales") + "笔");
					} else {
						service_detail_sale_count.setText("销量0笔");
					}
					if (CommonUtils.isEmpty(serviceMap.optString("clicks"))) {
						tv_clicks.setText("浏览0");
					} else {
						tv_clicks.setText("浏览" + serviceMap.optString("clicks"));
					}
					if (!CommonUtils.isEmpty(serviceMap.getString("conadd"))) {
						tv_conadd.setText(serviceMap.getString("conadd"));
					}
					if (!CommonUtils.isEmpty(serviceMap.getString("contel"))) {
						tv_contel.setText(serviceMap.getString("contel"));
					}
					String uploadimgs = serviceMap.getString("uploadimgs");    //上传的图片
					CommonUtils.showImage(service_detail_image, uploadimgs);
					String content = serviceMap.getString("content");
					webOne.getSettings();
					webOne.getSettings().setJavaScriptEnabled(true);
					webOne.getSettings().setBlockNetworkImage(false);
					// content is loaded as inline HTML with no base URL, with JavaScript on and
					// network images allowed; webTwo below does the same for depict.
					webOne.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
					String depict = serviceMap.getString("depict");
					webTwo.getSettings();
					webTwo.getSettings().setJavaScriptEnabled(true);
					webTwo.getSettings().setBlockNetworkImage(false);
					webTwo.loadDataWithBaseURL(null, depict, "text/html", "utf-8", null);
					// getJSONArray throws if spesmodelList is absent, which lands in the catch
					// below after the header views are already filled.
					JSONArray spesmodelList = objRoot.getJSONArray("spesmodelList");
					list = new ArrayList<>();
					// bbId and specmodelId start at the base service and "0", matching the default
					// entry inserted at index 0, so booking without tapping a row sends the base
					// service.
					bbId = serviceMap.getString("id");
					specmodelId = "0";
					for (int i = 0; i < spesmodelList.length(); i++) {
						JSONObject jsonObject = spesmodelList.getJSONObject(i);
						SpesmodeList spesmodeList = new SpesmodeList();
						spesmodeList.setBbid(jsonObject.getString("bbid"));
						spesmodeList.setSpecmodelid(jsonObject.getString("id"));
						spesmodeList.setLowsaleprice(jsonObject.getString("lowsaleprice"));
						spesmodeList.setImage(jsonObject.getString("image"));
						spesmodeList.setSaleprice(jsonObject.getString("saleprice"));
						spesmodeList.setSpecmodel(jsonObject.getString("specmodel"));
						spesmodeList.setStorenum(jsonObject.getString("storenum"));
						list.add(spesmodeList);
						Log.d("result", "OK11");
					}
					// The base service itself becomes a selectable entry; with two specifications
					// in the reply the list ends up with three rows, the base one first.
					SpesmodeList defaultSpec = new SpesmodeList();                            //将默认展示数据放入
					defaultSpec.setBbid(serviceMap.getString("id"));
					defaultSpec.setLowsaleprice(serviceMap.getString("lowsaleprice"));
					defaultSpec.setImage(serviceMap.getString("image"));
					defaultSpec.setSaleprice(serviceMap.getString("saleprice"));
					defaultSpec.setSpecmodel(serviceMap.getString("specmodel"));
					defaultSpec.setStorenum(serviceMap.getString("storenum"));
					defaultSpec.setSpecmodelid("0");
					list.add(0, defaultSpec);
					// The panel image comes from uploadimgs, the same source as the main image,
					// not from the entry's image field.
					CommonUtils.showImage(iv_specmodel_image, serviceMap.getString("uploadimgs"));
					// The panel texts start from entry 0, the same entry initList marks as
					// checked.
					tv_price.setText("￥" + list.get(0).getSaleprice());
					tv_specmodel_price.setText("￥" + list.get(0).getLowsaleprice());
					tv_specmodel_storenum.setText("库存" + list.get(0).getStorenum() + "件");
					tv_sel_specmodel.setText("已选：" + list.get(0).getSpecmodel());
					initList();
				}
			} catch (JSONException e) {
				// A parse failure only prints the trace; views set before the failure keep their
				// values and the list is not built.
				e.printStackTrace();
			}
		}
	}
	void initList() {
		// Index 0 always exists here because listCallback inserts the default entry before calling
		// this.
		list.get(0).setCheck(true);
		current = list.get(0);
		final GoodsSpecModelTwoAdapter adapter = new GoodsSpecModelTwoAdapter(this, list);
		lv_specmodel.setAdapter(adapter);
		lv_specmodel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap copies the row's ids into bbId and specmodelId for booking, makes it
				// current, hands the position to checkOne and refreshes the four panel texts from
				// the same position in list.
				SpesmodeList item = adapter.getItem(position);
				if (null != item) {
					bbId = item.getBbid();
					specmodelId = item.getSpecmodelid();
					current = item;
					adapter.checkOne(position);
					tv_price.setText("￥" + list.get(position).getSaleprice());
					tv_specmodel_price.setText("￥" + list.get(position).getLowsaleprice());
					tv_specmodel_storenum.setText("库存" + list.get(position).getStorenum() + "件");
					tv_sel_specmodel.setText("已选：" + list.get(position).getSpecmodel());
				}

			}
		});
	}

	/**
	 * 点击iv_service按钮弹出提示
	 */
	@Click(R.id.iv_service)
	void other() {
		Toast.makeText(ServiceDetailActivity.this, "title_other", Toast.LENGTH_LONG).show();
	}

	/**
	 * 点击预约弹出选择服务详情规格
	 */
	@Click(R.id.service_detail_appointment)
	void show() {
		// Making the panel focusable before requestFocus lets it take focus once it is shown.
		ll_specmodel.setVisibility(View.VISIBLE);
		ll_specmodel.setFocusable(true);
		ll_specmodel.setFocusableInTouchMode(true);
		ll_specmodel.requestFocus();
	}

	/**
	 * 关闭选择服务详情规格
	 */
	@Click(R.id.btn_add_close)
	void hide() {
		// INVISIBLE keeps the panel's space in the layout, unlike GONE.
		ll_specmodel.setVisibility(View.INVISIBLE);
	}

	/**
	 * 服务地图
	 */
	@Click(R.id.iv_map)
	void goMap() {
		// Before a reply is parsed, storename and shopAddress are null and both coordinates are 0.
		StoreLocationMapActivity_.intent(ServiceDetailActivity.this)
				.extra("tv_storename", storename).extra("lon", lon).extra("lat", lat)
				.extra("shop_address", shopAddress).start();
	}

	/**
	 * 跳转预约订单确认
	 */
	@Click(R.id.tv_appointment)
	void goAppointmentOrderConfirm() {
		// Sends the current selection: the base service with specModelId "0" unless a row was
		// tapped; before the reply arrives, bbId and specmodelId are null.
		AppointmentOrderConfirmActivity_.intent(ServiceDetailActivity.this)
				.extra("bbId", bbId).extra("storeId", storeId).extra("specModelId", specmodelId)
				.start();
	}

}
