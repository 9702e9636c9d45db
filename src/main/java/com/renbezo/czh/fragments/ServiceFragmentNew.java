/*
 * Shows service stores as a grid with pull-to-refresh paging and keyword search, using the same
 * request and paging flow as the list version. A header pull or a search resets index to 1, a
 * footer pull raises it, and getList calls the store query off the UI thread before listCallback
 * merges the page on the UI thread. Page 1 replaces dataList, later pages are appended, and
 * refreshData builds a ServiceGoodsAdapter once and refreshes it afterwards. The map button passes
 * the current list to StoreListMapActivity_.
 */
package com.renbezo.czh.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.renbezo.core.fragment.BaseFragment;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.service.StoreListMapActivity_;
import com.renbezo.czh.adapter.service.ServiceGoodsAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.service.NewAppointment;
import com.renbezo.czh.rest.RestClientWrapper;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.service_fragment_new)
public class ServiceFragmentNew extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Bean
    RestClientWrapper clientWrapper;
    @ViewById(R.id.et_content)
    EditText content;
    @ViewById(R.id.service_fragment_list)
    PullToRefreshView pullToRefreshView;
    @ViewById(R.id.gv_goods)
    GridView gridView;
    private ServiceGoodsAdapter adapter;
    /**
     * Null until the first successful page; it is the one list that later pages are added to.
     */
    private List<NewAppointment> dataList;
    /**
     * 1-based page counter; it stays raised after a footer request even when that request fails.
     */
    private int index = 1;
    /**
     * Keyword reused by every pull; it changes only when a non-empty search is submitted.
     */
    String keyName = "";

    @AfterViews
    void initWidget() {
        // Loading more waits for the first page; listCallback turns it on once a page arrives.
        pullToRefreshView.setCanFooterRefresh(false);
        pullToRefreshView.setCanHeaderRefresh(true);
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                index = 1;
                getList(index, keyName);
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Example: after page 1, a footer pull requests page 2 with the same keyword.
                index = index + 1;

                getList(index, keyName);
            }
        });
        getList(index, keyName);
    }

    @EditorAction({R.id.et_content})
    boolean searchProduct(TextView v, int actionId) {
        boolean flag = true;
        // Returns true only for the search action, so other editor actions fall through to default
        // handling; blank text gives a toast and no request.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            if (!"".equals(v.getText().toString())) {
                keyName = v.getText().toString();
                index = 1;
                showDialog();
                getList(index, keyName);
            } else {
                ToastUtils.shortToast(getActivity(), "请输入关键字搜索");
            }

        } else {
            flag = false;
        }

        return flag;
    }

    @Click(R.id.ll_cinema_map)
    void goStoreMap() {
        Intent intent = new Intent();
        // The list must implement Serializable at runtime for this cast to succeed; before any
        // page loads the extra is null.
        intent.putExtra("list", (Serializable) dataList);
        Log.d("result", "datalist=" + dataList);
        StoreListMapActivity_.intent(this).extras(intent).start();
    }

    @Background
    void getList(int pageIndex, String keyName) {

        // pageIndex is passed on with the result because index may change while this blocking
        // request runs.
        ResultEntity<List<NewAppointment>> result = clientWrapper.queryServiceStoreList(pageIndex, keyName);
        listCallback(result, pageIndex);
    }

    @UiThread
    void listCallback(ResultEntity<List<NewAppointment>> result, int pageIndex) {
        dismissDialog();
        // Both pull indicators are stopped on every reply, whichever one started it.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (result != null && result.getCode() == 1 && result.getResult() != null) {
            // Loading more is enabled only after a non-empty page; an empty page or a failure
            // disables it.
            if (result.getResult().size() == 0) {
                pullToRefreshView.setCanFooterRefresh(false);
            } else {
                pullToRefreshView.setCanFooterRefresh(true);
            }
            // Page 1 replaces dataList; any other page is appended, e.g. 10 items plus a page of 8
            // gives 18.
            if (pageIndex == 1) {
                dataList = result.getResult();
            } else {
                dataList.addAll(result.getResult());
            }
            refreshData();
        } else {
            pullToRefreshView.setCanFooterRefresh(false);
        }
    }

    void refreshData() {
        // The adapter is created the first time data arrives and refreshed with refreshList on
        // later calls.
        if (adapter == null) {
            adapter = new ServiceGoodsAdapter(getActivity(), dataList);
            gridView.setAdapter(adapter);
        } else {
            adapter.refreshList(dataList);
        }
    }

}
