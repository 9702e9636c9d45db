/*
 * Shows a paged grid of the services in one category; the "name" and "id" extras set the title and
 * the query. The page number starts at 1: pulling down resets it to 1, and pulling up moves it one
 * page forward. Each fetch runs on a background thread, and listCallback on the UI thread either
 * replaces the data for page 1 or appends it for later pages. refreshData then binds or refreshes
 * the adapter, and an empty page or a failed reply turns off loading more.
 */
package com.renbezo.czh.activities.service;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.service.ServiceGoodsAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.service.NewAppointment;
import com.renbezo.czh.rest.RestClientWrapper;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 这是查询分类的一个activity
 */
@EActivity(R.layout.activity_service_kind)
public class ServiceKindActivity extends BaseActivity {

    @ViewById(R.id.iv_back)
    ImageView iv_back;
    @Extra("name")
    String name;
    @Extra("id")
    String id;
    @ViewById(R.id.tv_title)
    TextView tv_title;
    @Bean
    RestClientWrapper clientWrapper;
    @ViewById(R.id.gv_goods)
    GridView gridView;
    /**
     * 下拉刷新控件
     */
    @ViewById(R.id.prv)
    PullToRefreshView pullToRefreshView;

    private ServiceGoodsAdapter adapter;
    private List<NewAppointment> dataList;
    /**
     * 1-based number of the page to request next.
     */
    private int index = 1;

    @AfterViews
    void AfterView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(name);
        pullToRefreshView.setCanFooterRefresh(true);
        pullToRefreshView.setCanHeaderRefresh(true);
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A pull-down always restarts from page 1, so the callback replaces the list
                // rather than appending.
                index = 1;
                getList(index, id);
            }
        });

        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page number is advanced before the request, so the footer asks for the page
                // after the last one loaded.
                index++;
                getList(index, id);
            }
        });
        showDialog();
        getList(index, id);


    }

    @Background
    void getList(int index, String id) {
        // The page number is passed as an argument, so the callback knows which page this reply is
        // for even if the field changes meanwhile.
        ResultEntity<List<NewAppointment>> result = clientWrapper.queryServiceStoreListKind(index, id);
        listCallback(result, index);
    }

    @UiThread
    void listCallback(ResultEntity<List<NewAppointment>> result, int index) {
        dismissDialog();
        // Both indicators are stopped whichever pull started the request.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (result != null && result.getCode() == 1 && result.getResult() != null) {
            // An empty page is taken as the end of the data, so pulling up is switched off until a
            // later non-empty reply turns it back on.
            if (result.getResult().size() == 0) {
                pullToRefreshView.setCanFooterRefresh(false);
            } else {
                pullToRefreshView.setCanFooterRefresh(true);
            }
            // Page 1 replaces the data; later pages append, so two pages of 10 give 20 items.
            if (index == 1) {
                dataList = result.getResult();
            } else {
                dataList.addAll(result.getResult());
            }
            refreshData();
        } else {
            // A null reply, a code other than 1 or a null result also turns off loading more.
            pullToRefreshView.setCanFooterRefresh(false);
        }
    }

    void refreshData() {
        // The adapter is made on the first load and only refreshed with the current list
        // afterwards.
        if (adapter == null) {
            adapter = new ServiceGoodsAdapter(this, dataList);
            gridView.setAdapter(adapter);
        } else {
            adapter.refreshList(dataList);
        }
    }


    @Click(R.id.iv_back)
    void back() {
        finish();
    }
}
