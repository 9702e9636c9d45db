/*
 * Shows one store: the "id" and "storeid" extras are sent to the shared detail query with the
 * service flag false. On the UI thread the reply fills the store name, address, phone and banner,
 * and a list of the store's products. Name, coordinates and address are kept in fields so the map
 * button can pass them to StoreLocationMapActivity.
 */
package com.renbezo.czh.activities.service;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.PullToRefreshScrollView;
import com.renbezo.core.views.MyListView;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.service.StoreDetailAdapter;
import com.renbezo.czh.entities.service.StoreDetail;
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

@EActivity(R.layout.store_detail)
public class StoreDetailActivity extends BaseActivity {
    /**
     * id: tv_title
     */
    @ViewById(R.id.tv_title)
    TextView tv_title;
    /**
     * id: iv_back
     */
    @ViewById(R.id.iv_back)
    ImageView iv_back;

    @Click(R.id.iv_back)
    void back() {
        finish();
    }

    @ViewById(R.id.iv_map)
    ImageView iv_map;

    @Click(R.id.tv_other)
    void other() {
        Toast.makeText(this, "title_other", Toast.LENGTH_LONG).show();
    }

    @ViewById(R.id.brand_area_scroll_view)
    PullToRefreshScrollView scrollView;

    /**
     * id:banner
     */
    @ViewById(R.id.banner)
    ImageView banner;

    /**
     * id:store_detail_listView
     */
    @ViewById(R.id.store_detail_listView)
    MyListView listView;

    @ViewById(R.id.tv_storename)
    TextView tv_storename;
    @ViewById(R.id.tv_conadd)
    TextView tv_conadd;
    @Bean
    RestClientWrapper clientWrapper;
    List<StoreDetail> list;
    private StoreDetailAdapter adapter;

    @ViewById(R.id.web_two)
    WebView web_two;
    Boolean isService;
    /**
     * Stay 0 unless the reply has a non-empty lon or lat; goMap sends whatever they hold.
     */
    double lon = 0;
    double lat = 0;
    /**
     * Null until a reply arrives; goMap sends it as the map title.
     */
    String storename;
    @ViewById(R.id.tv_content)
    TextView tv_content;
    @ViewById(R.id.tv_contel)
    TextView tv_contel;

    @AfterViews
    void initWidget() {
        //显示返回键和标题
        initTitle();
        // The service id and store id arrive as the "id" and "storeid" intent extras.
        String id = getIntent().getExtras().getString("id");
        String storeId = getIntent().getExtras().getString("storeid");
        getData(id, storeId, isService);
        Log.d("result", "id=" + id+"   storeId="+storeId);
    }

    /**
     * 对标题初始化
     */
    private void initTitle() {

        tv_title.setText("门店详情");
        iv_back.setVisibility(View.VISIBLE);
        iv_map.setVisibility(View.VISIBLE);
    }

    @Background
    void getData(String id, String storeId, Boolean isService) {
       // Passes false as the service flag, whatever the isService argument holds.
       String result = clientWrapper.queryServiceDetail(id, storeId, false);
        listCallback(result);
    }

    @UiThread
    void listCallback(String result) {
        dismissDialog();
        if (result != null&&result!="") {
            try {
                JSONObject jsonObject = new JSONObject(result);
                list = new ArrayList<StoreDetail>();
                // Only code "1" fills the screen; the product list stays empty otherwise.
                if ("1".equals(jsonObject.getString("code"))) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    storename = data.getString("storename");
                    tv_storename.setText(storename);//门店名称
                    // An empty coordinate leaves the field at 0; otherwise the text is parsed as a
                    // double.
                    if (!CommonUtils.isEmpty(data.getString("lon"))) {
                        lon = Double.parseDouble(data.getString("lon"));
                    }
                    if (!CommonUtils.isEmpty(data.getString("lat"))) {
                        lat = Double.parseDouble(data.getString("lat"));
                    }
                    // The address is kept even when empty, but the label is set only when it has
                    // text.
                    shopAddress = data.getString("conadd");
                    if (!CommonUtils.isEmpty(data.getString("conadd"))) {
                        tv_conadd.setText(data.getString("conadd"));//地址
                    }
                    // The phone key is read as "conTel", with a capital T.
                    if (!CommonUtils.isEmpty(data.getString("conTel"))) {
                        tv_contel.setText(data.getString("conTel"));//联系电话
                    }
                    String image = data.getString("image");
                    CommonUtils.showImage(banner, image);
                    // Each product row needs all six keys; a missing one throws JSONException, and
                    // no adapter is bound.
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObj = jsonArray.getJSONObject(i);
                        StoreDetail detail = new StoreDetail();
                        detail.setStoreAmount(itemObj.getString("lowsaleprice"));
                        detail.setStoreBrowsing(itemObj.getString("clicks"));
                        detail.setStoreIcon(itemObj.getString("uploadimgs"));
                        detail.setStoreTitle(itemObj.getString("productname"));
                        detail.setId(itemObj.getString("id"));
                        detail.setStoreid(itemObj.getString("storeid"));
                        list.add(detail);
                    }
                    // A new adapter is made on each reply over the freshly built list.
                    adapter = new StoreDetailAdapter(StoreDetailActivity.this, list);
                    listView.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The store's address as the reply gave it; null until the reply has arrived.
     */
    String shopAddress;

    @Click(R.id.iv_map)
    void goMap() {
        // If tapped before the reply, this sends null name and address and coordinates of 0.
        StoreLocationMapActivity_.intent(this).extra("tv_storename", storename).extra("lon", lon).extra("lat", lat).extra("shop_address", shopAddress).start();
    }


}
