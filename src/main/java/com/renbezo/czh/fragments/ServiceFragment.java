/*
 * Lists service stores in a pull-to-refresh list, paged by index and filtered by keyName. Pulling
 * the header reloads page 1, pulling the footer asks for the next page, and the search key sets a
 * new keyword and starts again from page 1. getList fetches on a background thread, and
 * listCallback, on the UI thread, replaces the list for page 1 or appends to it for later pages,
 * after which refreshData creates the adapter once and refreshes it from then on. The map button
 * hands the current list to StoreListMapActivity_ as a Serializable extra.
 */
package com.renbezo.czh.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.fragment.BaseFragment;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.service.StoreListMapActivity_;
import com.renbezo.czh.adapter.service.NewAppointAdapter;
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

@EFragment(R.layout.service_fragment)
public class ServiceFragment extends BaseFragment {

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
    @ViewById(R.id.lv)
    ListView listView;
    private NewAppointAdapter adapter;
    /**
     * Null until the first page arrives; later pages are added to this same list.
     */
    private List<NewAppointment> dataList;
    /**
     * 1-based page number, raised before each footer request whether or not that request succeeds.
     */
    private int index = 1;
    /**
     * Last searched keyword, empty at start; header and footer pulls reuse it, and an empty search
     * leaves it unchanged.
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
                // Example: with pages 1 and 2 loaded, index is 2 and a footer pull asks for page
                // 3.
                index = index + 1;

                getList(index, keyName);
            }
        });
        getList(index, keyName);
    }

    @EditorAction({R.id.et_content})
    boolean searchProduct(TextView v, int actionId) {
        boolean flag = true;
        // Only the search action is consumed (true); any other action returns false so default
        // handling goes on. Empty input shows a toast asking for a keyword and sends nothing.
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
        // The cast succeeds only if the runtime list type implements Serializable; before the
        // first page this passes null.
        intent.putExtra("list", (Serializable) dataList);
        Log.d("result", "datalist=" + dataList);
        StoreListMapActivity_.intent(this).extras(intent).start();
    }

    @Background
    void getList(int pageIndex, String keyName) {

        // pageIndex travels with the result so the callback knows whether to replace or append,
        // even if index has changed since.
        ResultEntity<List<NewAppointment>> result = clientWrapper.queryServiceStoreList(pageIndex, keyName);
        listCallback(result, pageIndex);
    }

    @UiThread
    void listCallback(ResultEntity<List<NewAppointment>> result, int pageIndex) {
        dismissDialog();
        // Both indicators are ended whichever pull started the request.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (result != null && result.getCode() == 1 && result.getResult() != null) {
            // An empty page turns off loading more; a failed request turns it off too, so only a
            // header pull retries.
            if (result.getResult().size() == 0) {
                pullToRefreshView.setCanFooterRefresh(false);
            } else {
                pullToRefreshView.setCanFooterRefresh(true);
            }
            // Page 1 replaces the list, for example after a new search; later pages are appended,
            // so with 10 shown and 10 more received there are 20.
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
        // The adapter is built on the first data and given new data through refreshList
        // afterwards.
        if (adapter == null) {
            adapter = new NewAppointAdapter(getContext(), dataList);
            listView.setAdapter(adapter);
        } else {
            adapter.refreshList(dataList);
        }
    }

}
