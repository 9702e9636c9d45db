/*
 * Shows one service's detail screen and drives booking it. After layout it reads the service id,
 * shows the loading dialog and runs the detail query on a background thread. listCallback then
 * parses the JSON reply on the UI thread into text, two WebViews, a store list and a spec-model
 * list. The main product is put at position 0 of the spec list with spec id "0", so it is
 * preselected. Tapping a spec row changes bbId, specmodelId and the price labels, and picking a
 * store in the popup sets storeId. The appointment button needs storeId before it opens order
 * confirmation with bbId, storeId and specmodelId; otherwise it reopens the store popup.
 */
package com.renbezo.czh.activities.service;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.PullToRefreshScrollView;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.service.GoodsSpecModelTwoAdapter;
import com.renbezo.czh.adapter.service.ServiceDetailAdapter;
import com.renbezo.czh.adapter.service.ServiceStoreAdapter;
import com.renbezo.czh.entities.service.Outlet;
import com.renbezo.czh.entities.service.SpesmodeList;
import com.renbezo.czh.entities.service.StoreDetailTwo;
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

/**
 * 服务详情的activity
 */
@EActivity(R.layout.service_detail_new)
public class ServiceDetailNewActivity extends BaseActivity {

    @ViewById(R.id.iv_back)
    ImageView iv_back;
    @ViewById(R.id.tv_title)
    TextView tv_title;
    @Bean
    RestClientWrapper clientWrapper;
    @ViewById(R.id.service_detail_scroll_view)
    PullToRefreshScrollView scrollView;
    @ViewById(R.id.service_detail_image)
    ImageView service_detail_image;
    @ViewById(R.id.tv_remark)
    TextView tv_remark;
    @ViewById(R.id.service_detail_sale_count)
    TextView service_detail_sale_count;//销量
    @ViewById(R.id.web_one)
    WebView webOne;
    @ViewById(R.id.web_two)
    WebView webTwo;
    @ViewById(R.id.tv_clicks)
    TextView tv_clicks;
    @ViewById(R.id.service_detail_appointment)
    TextView service_detail_appointment;//预约
    @ViewById(R.id.service_detail_amount)
    TextView service_detail_amount;//金额
    @ViewById(R.id.service_detail_old_amount)
    TextView service_detail_old_amount;//原来的金额

    /**
     * 下面是规格型号的控件
     */
    @ViewById(R.id.tv_price)
    TextView tv_price;
    @ViewById(R.id.iv_specmodel_image)
    ImageView iv_specmodel_image;
    @ViewById(R.id.tv_specmodel_price)
    TextView tv_specmodel_price;
    @ViewById(R.id.tv_specmodel_storenum)
    TextView tv_specmodel_storenum;
    @ViewById(R.id.tv_sel_specmodel)
    TextView tv_sel_specmodel;
    private ServiceDetailAdapter adapter;
    /**
     * Spec-model rows, with the main product at index 0 once a reply is parsed; null before that,
     * so initList may only run after listCallback has filled it.
     */
    private List<SpesmodeList> list = null;

    private Outlet.ServiceMap serviceMap;

    @ViewById(R.id.ll_specmodel)
    LinearLayout ll_specmodel;

    @Click(R.id.iv_back)
    void back() {
        finish();
    }

    @ViewById(R.id.btn_add_close)
    ImageView btn_add_close;

    /**
     * Stores from the reply's storeList array, in reply order; the popup adapter and its click
     * handler both read it by row position.
     */
    private ArrayList<StoreDetailTwo> storeList;
    double lon = 0;
    double lat = 0;
    String shopAddress;//地址
    String storename;//门店名称
    @ViewById(R.id.tv_storename)
    TextView tv_storename;//门店名称
    @ViewById(R.id.tv_conadd)
    TextView tv_conadd;

    /**
     * 对标题初始化
     */
    private void initTitle() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("服务详情");
    }


    /**
     * Set only when a store is picked in the popup; goAppointmentOrderConfirm checks it before
     * booking.
     */
    String storeId;//门店id
    /**
     * Starts as the main product's id from serviceMap and is then replaced by the bbid of
     * whichever spec row is tapped.
     */
    String bbId;//预约大分类id

    /**
     * "0" stands for the main product, matching the spec id given to its entry in list.
     */
    String specmodelId;//规格型号id

    @ViewById(R.id.tv_appointment)
    TextView tv_appointment;//立即预约

    @ViewById(R.id.lv_specmodel)
    ListView lv_specmodel;//规格型号

    /**
     * The selected spec entry: entry 0 after initList, then each tapped row.
     */
    SpesmodeList current;

    @AfterViews
    void initWidget() {
        //显示返回键和标题
        initTitle();
        // The service to show arrives as the "id" intent extra.
        String id = getIntent().getExtras().getString("id");
        boolean isService = true;
        // listCallback dismisses this dialog in its finally block, so it closes on success, on a
        // JSONException and on a non-"1" code.
        showDialog();
        // No store has been picked yet, so storeId is still null on this first query.
        getData(id, storeId, isService);
    }

    /**
     * Preselects entry 0, the main product, and binds the spec list. listCallback calls this after
     * adding the main product, so list always has at least one entry here.
     */
    void initList() {
        list.get(0).setCheck(true);
        current = list.get(0);
        final GoodsSpecModelTwoAdapter specModelAdapter = new GoodsSpecModelTwoAdapter(this, list);

        lv_specmodel.setAdapter(specModelAdapter);
        lv_specmodel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpesmodeList item = specModelAdapter.getItem(position);
                if (item != null) {
                    // These two values are what the appointment button sends; for row 0 they are
                    // the serviceMap id and "0".
                    bbId = item.getBbid();
                    specmodelId = item.getSpecmodelid();
                    current = item;
                    specModelAdapter.checkOne(position);
                    // Reading from list by position works because specModelAdapter was built over this
                    // same list.
                    tv_price.setText("￥" + list.get(position).getSaleprice());
                    tv_specmodel_price.setText("￥" + list.get(position).getLowsaleprice());
                    tv_specmodel_storenum.setText("库存" + list.get(position).getStorenum() + "件");
                    tv_sel_specmodel.setText("已选：" + list.get(position).getSpecmodel());
                }
            }
        });
    }


    /**
     * Runs off the UI thread, so the blocking network call does not freeze the screen; the raw
     * reply text is then passed to listCallback, which runs on the UI thread.
     */
    @Background
    void getData(String id, String storeId, Boolean isService) {
        String result = clientWrapper.queryServiceDetail(id, storeId, isService);
        Log.d("result", "result=" + result);
        listCallback(result);
    }

    @SuppressLint("NewApi")
    @UiThread
    void listCallback(String result) {
        try {
            if (result != null && result != "") {
                JSONObject jsonObject = new JSONObject(result);
                // Only code "1" fills the screen; any other code leaves the views as they were.
                if ("1".equals(jsonObject.getString("code"))) {
                    JSONObject serviceMapObj = jsonObject.getJSONObject("serviceMap");
                    tv_remark.setText(serviceMapObj.getString("productname"));
                    service_detail_amount.setText(serviceMapObj.getString("lowsaleprice"));//现在的价格
                    service_detail_old_amount.setText(serviceMapObj.getString("saleprice"));//原来的价格
                    // optString gives back a JSON null as the text "null", which is shown as zero
                    // sales.
                    if(serviceMapObj.optString("sales")==null||serviceMapObj.optString("sales").equals("null")){
                       service_detail_sale_count.setText("销量0笔");
                    }else{
                    service_detail_sale_count.setText("销量" + serviceMapObj.optString("sales") + "笔");//销量
                    }
                    // When CommonUtils.isEmpty reports the clicks text empty, the view count is
                    // shown as 0.
                    if (CommonUtils.isEmpty(serviceMapObj.optString("clicks"))) {
                        tv_clicks.setText("浏览0");
                    } else {
                        tv_clicks.setText("浏览" + serviceMapObj.optString("clicks"));
                    }
                    String uploadimgs = serviceMapObj.getString("uploadimgs");
                    CommonUtils.showImage(service_detail_image, uploadimgs);


                    // The detail HTML is loaded as a string with no base URL; JavaScript is turned
                    // on and network images are allowed so its embedded pictures can load.
                    String content = serviceMapObj.getString("content");//商品详情,图文详情
                    webOne.getSettings();
                    webOne.getSettings().setJavaScriptEnabled(true);  //加载js
                    webOne.getSettings().setBlockNetworkImage(false);
                    webOne.loadDataWithBaseURL(null,  //图片加载出来
                            content,

                            "text/html", "utf-8", null);

                    // The second HTML block goes into webTwo with the same settings as webOne.
                    String depict = serviceMapObj.getString("depict");
                    webTwo.getSettings();
                    webTwo.getSettings().setJavaScriptEnabled(true);  //加载js
                    webTwo.getSettings().setBlockNetworkImage(false);
                    webTwo.loadDataWithBaseURL(null,  //图片加载出来
                            depict,

                            "text/html", "utf-8", null);
                    // Every store object must have all eleven keys read below. getString throws
                    // JSONException on a missing one, which stops the rest of this parse.
                    JSONArray storeArray = jsonObject.getJSONArray("storeList");
                    storeList = new ArrayList<StoreDetailTwo>();
                    for (int i = 0; i < storeArray.length(); i++) {
                        JSONObject obj = storeArray.getJSONObject(i);
                        StoreDetailTwo sd = new StoreDetailTwo();
                        sd.setCity(obj.getString("city"));
                        sd.setConadd(obj.getString("conadd"));
                        sd.setContel(obj.getString("contel"));
                        sd.setImage(obj.getString("image"));
                        sd.setCounty(obj.getString("county"));
                        sd.setLat(obj.getString("lat"));
                        sd.setLon(obj.getString("lon"));
                        sd.setProvince(obj.getString("province"));
                        sd.setRemark(obj.getString("remark"));
                        sd.setStorename(obj.getString("storename"));
                        sd.setStoreid(obj.getString("storeid"));
                        storeList.add(sd);
                    }
                    JSONArray spesmodelArray = jsonObject.getJSONArray("spesmodelList");
                    // The spec list is rebuilt from scratch on each reply rather than appended to.
                    list = new ArrayList<SpesmodeList>();
                    //这里把主产品也添加到这里来
                    bbId = serviceMapObj.getString("id");//这里放预约大分类id了
                    specmodelId = "0";//这里是规格型号id
                    for (int i = 0; i < spesmodelArray.length(); i++) {
                        JSONObject obj = spesmodelArray.getJSONObject(i);
                        SpesmodeList spe = new SpesmodeList();
                        spe.setBbid(obj.getString("bbid"));
                        spe.setSpecmodelid(obj.getString("id"));
                        spe.setLowsaleprice(obj.getString("lowsaleprice"));
                        spe.setImage(obj.getString("image"));
                        spe.setSaleprice(obj.getString("saleprice"));
                        spe.setSpecmodel(obj.getString("specmodel"));
                        spe.setStorenum(obj.getString("storenum"));
                        list.add(spe);
                        Log.d("result", "OK11");
                    }
                    SpesmodeList spe = new SpesmodeList();
                    spe.setBbid(serviceMapObj.getString("id"));
                    spe.setLowsaleprice(serviceMapObj.getString("lowsaleprice"));
                    // Only the image uses optString with a "" fallback, so a missing image does
                    // not abort the parse, unlike the other keys.
                    spe.setImage(serviceMapObj.optString("image", ""));
                    spe.setSaleprice(serviceMapObj.getString("saleprice"));
                    spe.setSpecmodel(serviceMapObj.getString("specmodel"));
                    spe.setStorenum(serviceMapObj.getString("storenum"));
                    spe.setSpecmodelid("0");//主产品的规格型号id为0
                    // The main product goes in front after the loop. For example, two specs from
                    // the reply give three rows: main product at 0 and the specs at 1 and 2. These
                    // positions are what onItemClick reads.
                    list.add(0, spe);
                    //显示主产品的图片、价格、库存和规格
                    CommonUtils.showImage(iv_specmodel_image, serviceMapObj.getString("uploadimgs"));
                    tv_price.setText("￥" + list.get(0).getSaleprice());
                    tv_specmodel_price.setText("￥" + list.get(0).getLowsaleprice());
                    tv_specmodel_storenum.setText("库存" + list.get(0).getStorenum() + "件");
                    tv_sel_specmodel.setText("已选：" + list.get(0).getSpecmodel());
                    // Called only after list is complete, because initList selects list.get(0).
                    initList();//加载
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            dismissDialog();
        }
    }

    @Click(R.id.tv_other)
    void other() {
        Toast.makeText(this, "title_other", Toast.LENGTH_LONG).show();
    }

    @Click(R.id.iv_specmodel_image)
    void show() {
        ll_specmodel.setVisibility(View.VISIBLE);
    }

    @Click(R.id.btn_add_close)
    void hide() {
        // INVISIBLE keeps the panel's layout space, while the appointment path uses GONE to remove
        // it.
        ll_specmodel.setVisibility(View.INVISIBLE);
    }

    /**
     * Created on the first tap of the store name and reused after that.
     */
    private PopupWindow popupWindow;

    /**
     * 显示门店列表
     */
    @Click(R.id.tv_storename)
    void showPopWindow() {

        LinearLayout ll_store_location = (LinearLayout) this.findViewById(R.id.ll_store_location);
        //显示popupWindow
        View view = View.inflate(this, R.layout.fragment_popup, null);

        // A view is inflated on every tap, but only the first one becomes the window's content,
        // since the window is built once.
        if (popupWindow == null) {
            //设置popupwindow显示的大小
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        }

        // The popup opens below the store-location row.
        popupWindow.showAsDropDown(ll_store_location);

        // The list of the view the window was made with, the one it shows.
        ListView lv = (ListView) popupWindow.getContentView().findViewById(R.id.lv);
        // storeList is null until a response with storeList has been parsed.
        ServiceStoreAdapter adapter = new ServiceStoreAdapter(this, storeList);
        // A fresh adapter is bound on each opening, so the list always reflects the current
        // storeList.
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean showing = popupWindow.isShowing();
                if (popupWindow != null & showing) {
                    popupWindow.dismiss();
                    // The chosen store's name goes into tv_conadd, and its id becomes the storeId
                    // used for booking.
                    tv_conadd.setText(storeList.get(position).getStorename());
                    storeId = storeList.get(position).getStoreid();
                    // Brings the spec panel back, since the appointment path hid it before opening
                    // this popup.
                    ll_specmodel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Click(R.id.tv_appointment)
    void goAppointmentOrderConfirm() {
        // For example, with no store picked the spec panel is hidden, the store popup opens and a
        // toast asks for a store. Once a store is chosen, the next tap books.
        if (CommonUtils.isEmpty(storeId)) {
            ll_specmodel.setVisibility(View.GONE);
            showPopWindow();
            ToastUtils.shortToast(this, "请先选择门店");
        } else {
            // The spec id is sent under the key "specModelId", with a capital M, unlike the field
            // name.
            AppointmentOrderConfirmActivity_.intent(this)
                    .extra("bbId", bbId)
                    .extra("storeId", storeId)
                    .extra("specModelId", specmodelId)
                    .start();
        }


    }

    /**
     * 点击返回键 使菜单消失
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so key repeats from a held key fall through to
        // super. The event is consumed: the first press closes an open store popup, and otherwise
        // it closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode,  event);
    }

}
