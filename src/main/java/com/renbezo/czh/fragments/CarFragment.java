/*
 * Lists goods that fit the user's car in a paged grid, with keyword search and a choice of sort
 * codes. The car's brand, series and model ids come from shared preferences. When no brand is
 * stored, the user record is fetched and its car is written to preferences before the list loads.
 * Each load runs getList on a background thread and hands the result to listCallback on the UI
 * thread. listCallback ends the pull indicators, replaces or extends dataList, and pushes it to
 * the adapter. keyword, sort and currPage are shared state that each trigger sets before calling
 * getList.
 */
package com.renbezo.czh.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbezo.core.fragment.BaseFragment;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.core.utils.Tools;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.goods.GoodsDetailsActivity_;
import com.renbezo.czh.activities.user.car.MyCarSelectActivity_;
import com.renbezo.czh.adapter.goods.SearchGoodsAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.goods.GoodsBase;
import com.renbezo.czh.entities.user.User;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.Prefs_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.car_fragment)
public class CarFragment extends BaseFragment {
    @ViewById(R.id.iv_back)
    ImageView iv_back;
    @ViewById(R.id.tv_car)
    TextView tv_car;
    @ViewById(R.id.et_keyword)
    EditText et_keyword;// 搜索
    @ViewById(R.id.tv_sort_total)
    TextView tv_sort_total;// 综合
    @ViewById(R.id.ll_sort_price)
    LinearLayout ll_sort_price;
    @ViewById(R.id.tv_sort_price)
    TextView tv_sort_price;// 价格
    @ViewById(R.id.iv_sort_price)
    ImageView iv_sort_price;// 箭头
    @ViewById(R.id.tv_sort_sell)
    TextView tv_sort_sell;// 销量
    @ViewById(R.id.ptrv_result)
    PullToRefreshView ptrv_result;
    @ViewById(R.id.gv_goods)
    GridView gv_goods;
    @Pref
    Prefs_ prefs;
    // 参数
    String brandId;
    /**
     * Filled from preferences by refreshData. The three ids are sent with every search, and the
     * names only build the car label.
     */
    String brand;
    String seriesId;
    String series;
    String modelId;
    String model;

    @Bean
    RestClientWrapper wrapper;
    // 参数
    String keyword = "";
    /**
     * 1-based. A new search, a sort change or a header pull sets it to 1, and a footer pull
     * increments it.
     */
    int currPage = 1;// 分页参数
    /**
     * Sort code sent with the search: 4 for the overall tab, 1 for sales, and 2 or 3 for price
     * (down or up arrow). It starts at 4 to match the overall tab shown first.
     */
    int sort = 4;// 排序参数
    SearchGoodsAdapter mAdapter;
    /**
     * Rows the adapter shows. A page 1 result replaces this reference with the server's list, and
     * later pages are appended to it.
     */
    List<GoodsBase> dataList = new ArrayList<GoodsBase>();

    /**
     * Gate so that refreshData loads the list only once per car; refreshCarData sets it back to
     * true.
     */
    boolean isFirst = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // 从偏好设置读取车辆，已登录时才加载
    public void refreshData() {
        // Nothing happens when no user id is stored.
        if (!Tools.isStringEmpty(prefs.UserId().get())) {
            brandId = prefs.CarBrandId().get();
            brand = prefs.CarBrand().get();
            seriesId = prefs.CarSeriesId().get();
            series = prefs.CarSeries().get();
            modelId = prefs.CarModelId().get();
            model = prefs.CarModel().get();
            // 如果空则查询用户车辆
            if (Tools.isStringEmpty(brandId)) {
                tv_car.setText("");
                // userCallback stores the fetched car in preferences and calls refreshData again.
                // That call takes the else branch and loads, while isFirst is still true.
                getUserCar();
            } else {
                // 有车就刷新一下车辆数据
                if (isFirst) {
                    tv_car.setText(brand + " " + series + " " + model);
                    // 只有第一次进来请求数据
                    isFirst = false;
                    // Uses currPage as it stands; refreshCarData sets it to 1 before arriving
                    // here.
                    getList(currPage);
                }
            }
        }
    }

    // 重置首次标记后从第一页重新加载车辆数据
    public void refreshCarData() {
        // Both must be reset before refreshData, or the isFirst gate would skip the load.
        isFirst = true;
        currPage = 1;
        refreshData();
    }

    /**
     * Runs on a background thread through the annotation, reading keyword, sort and the car ids as
     * they are at that moment. The page is passed along so the callback knows whether to replace
     * the list or append to it.
     */
    @Background
    void getList(int page) {
        ResultEntity<List<GoodsBase>> result = wrapper.searchProductCar(keyword, page,
                sort, brandId, seriesId, modelId);
        listCallback(result, page);
    }

    @UiThread
    void listCallback(ResultEntity<List<GoodsBase>> result, int page) {
        // Both indicators are ended whatever the outcome, since a header pull or a footer pull may
        // have started this load.
        dismissDialog();
        ptrv_result.onHeaderRefreshComplete();
        ptrv_result.onFooterRefreshComplete();
        // Success means code 1 with a non-null list. An empty page turns footer pulls off, and a
        // non-empty page turns them back on. Example: page 3 returns 0 items, so pulling up stays
        // disabled until a later load returns items.
        if (result != null && result.getCode() == 1 && result.getResult() != null) {
            if (result.getResult().size() == 0) {
                ptrv_result.setCanFooterRefresh(false);
            } else {
                ptrv_result.setCanFooterRefresh(true);
            }
            if (page == 1) {
                dataList = result.getResult();
            } else {
                dataList.addAll(result.getResult());
            }
            refreshList();
        } else {
            // On failure or a null list, footer pulls are disabled and the shown rows are kept.
            ptrv_result.setCanFooterRefresh(false);
        }
    }

    void refreshList() {
        // The first call creates the adapter and click handler. Later calls pass the current
        // dataList to the existing adapter, which matters because a page 1 result replaces the
        // dataList reference.
        if (mAdapter == null) {
            mAdapter = new SearchGoodsAdapter(getActivity(), dataList);
            gv_goods.setAdapter(mAdapter);
            gv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is taken from the adapter, so it matches the row shown; its id is
                    // passed to the details screen as "pid".
                    GoodsBase item = (GoodsBase) parent.getAdapter().getItem(position);
                    if (item != null) {
                        GoodsDetailsActivity_.intent(getActivity()).extra("pid", item.getId())
                                .start();
                    }
                }
            });
        } else {
            mAdapter.refreshList(dataList);
        }
    }

    // 综合排序
    @Click(R.id.tv_sort_total)
    void selSortTotal() {
        // Tapping overall while it is already active does nothing. Otherwise it highlights
        // overall, hides the price arrow and reloads from page 1.
        if (sort != 4) {
            sort = 4;
            tv_sort_total.setTextColor(getResources().getColor(R.color.black));
            tv_sort_price.setTextColor(getResources().getColor(R.color.fontbbb));
            iv_sort_price.setVisibility(View.INVISIBLE);
            tv_sort_sell.setTextColor(getResources().getColor(R.color.fontbbb));
            currPage = 1;
            showDialog();
            getList(currPage);
        }
    }

    // 价格
    @Click(R.id.ll_sort_price)
    void selSortPrice() {
        // Coming from any other sort, price starts at 2 with the down arrow. Further taps flip
        // between 2 (down) and 3 (up), each reloading page 1. Example: 4, tap, 2; tap, 3; tap, 2.
        if (sort != 2 && sort != 3) {
            sort = 2;
            tv_sort_total.setTextColor(getResources().getColor(R.color.fontbbb));
            tv_sort_sell.setTextColor(getResources().getColor(R.color.fontbbb));
            tv_sort_price.setTextColor(getResources().getColor(R.color.black));
            iv_sort_price.setVisibility(View.VISIBLE);
            iv_sort_price.setImageResource(R.drawable.yellow_down_arr);
            currPage = 1;
            showDialog();
            getList(currPage);
        } else {
            if (sort == 2) {
                sort = 3;
                iv_sort_price.setImageResource(R.drawable.yellow_up_arr);
                currPage = 1;
                showDialog();
                getList(currPage);
            } else if (sort == 3) {
                sort = 2;
                iv_sort_price.setImageResource(R.drawable.yellow_down_arr);
                currPage = 1;
                showDialog();
                getList(currPage);
            }
        }
    }

    // 销量
    @Click(R.id.tv_sort_sell)
    void selSortSell() {
        // Like overall: no effect when sales is already active; otherwise it highlights sales and
        // reloads page 1.
        if (sort != 1) {
            sort = 1;
            tv_sort_total.setTextColor(getResources().getColor(R.color.fontbbb));
            tv_sort_price.setTextColor(getResources().getColor(R.color.fontbbb));
            iv_sort_price.setVisibility(View.INVISIBLE);
            tv_sort_sell.setTextColor(getResources().getColor(R.color.black));
            currPage = 1;
            showDialog();
            getList(currPage);
        }
    }

    @EditorAction(R.id.et_keyword)
    boolean searchProduct(TextView v, int actionId) {
        // Only the search action is handled and consumed; other actions return false so default
        // handling applies. Empty text clears the keyword, so the search runs without one.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!"".equals(v.getText().toString())) {
                keyword = v.getText().toString();
                currPage = 1;
                showDialog();
                getList(currPage);
            } else {
                keyword = "";
                currPage = 1;
                showDialog();
                getList(currPage);
            }
            return true;
        }
        return false;
    }

    // 获取用户基本信息
    @Background
    void getUserCar() {
        // Fetches the current user on a background thread; only the user's car is used.
        ResultEntity<User> result = wrapper.getKmUserById();
        userCallback(result);
    }

    @UiThread
    void userCallback(ResultEntity<User> result) {
        // A non-null car is copied into the six preference keys, and refreshData is rerun to load
        // with it. When the user has no car, nothing further happens. The dialog is dismissed only
        // when the result is a failure.
        if (result != null && result.getCode() == 1 && result.getResult() != null) {
            if (result.getResult().getCar() != null) {
                prefs.CarBrand().put(result.getResult().getCar().getCarBrand());
                prefs.CarBrandId().put(result.getResult().getCar().getCarBrandId());
                prefs.CarSeries().put(result.getResult().getCar().getCarSeries());
                prefs.CarSeriesId().put(result.getResult().getCar().getCarSeriesId());
                prefs.CarModel().put(result.getResult().getCar().getModels());
                prefs.CarModelId().put(result.getResult().getCar().getModelsId());
                refreshData();
            }
        } else {
            dismissDialog();
        }
    }

    @Click(R.id.tv_car)
    void selCar() {
        // Opens car selection with extra "type" set to 3 and request code 54.
        MyCarSelectActivity_.intent(getActivity()).extra("type", 3).startForResult(54);
    }

    @AfterViews
    void afterViews() {
        // Footer pulls stay off until a load returns a non-empty page.
        ptrv_result.setCanFooterRefresh(false);
        ptrv_result.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull restarts from page 1, so the callback replaces the list.
                currPage = 1;
                getList(currPage);
            }
        });
        ptrv_result.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Advances the page before loading, so the callback appends instead of replacing.
                currPage += 1;
                getList(currPage);
            }
        });
        // First load, run after both pull listeners are in place.
        refreshData();
    }
}
