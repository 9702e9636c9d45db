/*
 * Lists the adverts that have been sent, with pull-down to reload from page 1 and pull-up to load
 * the next page. An edit button opens LEDPublishActivity for a result, and a returned RESULT_OK
 * reloads page 1. getList calls wrapperLed.SendList(page) on a background thread, and listCallback
 * applies the answer on the UI thread. The page field is shared by the listeners, listCallback and
 * onActivityResult. The inner MyAdapter draws its rows from the activity's orderList.
 */
package com.renbezo.czh.activities.singlecenter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.core.views.ViewHolder;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.user.SendListBean;
import com.renbezo.czh.rest.RestClientWrapperLed;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_led_advertising_management)
public class LEDAdvertisingManagementActivity extends BaseActivity {
    @ViewById(R.id.iv_back)
    ImageView iv_back;
    @ViewById(R.id.tv_title)
    TextView tv_title;
    @ViewById(R.id.bt_edit)
    TextView bt_edit;
    @ViewById(R.id.prv)
    PullToRefreshView prv;
    @ViewById(R.id.lv)
    ListView lv;
    @Bean
    RestClientWrapperLed wrapperLed;
    /**
     * Page last asked for. The listeners and onActivityResult set it before calling getList, and
     * listCallback reads it to choose between replacing and appending, and rolls it back when a
     * request fails.
     */
    int page = 1;
    /**
     * Rows shown. A page-1 response replaces this reference, and later pages append to it.
     */
    List<SendListBean.SendListItem> orderList = new ArrayList<SendListBean.SendListItem>();
    MyAdapter mAdapter;

    @AfterViews
    void AfterView(){
        tv_title.setText("LED广告管理");
        iv_back.setVisibility(View.VISIBLE);
        // Load-more is off until a page has loaded; listCallback turns it on.
        prv.setCanFooterRefresh(false);
        prv.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
                page = 1;
                getList(page);
            }
        });
        prv.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
                page = page + 1;
                getList(page);
            }
        });
        // mAdapter is still null the first time views are bound, so this refresh is skipped then.
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
        // The first load always starts from page 1.
        page=1;
        showDialog();
        getList(page);
    }
    @Background
    void getList(int page){
        ResultEntity<SendListBean> result = wrapperLed.SendList(page);
        listCallback(result,page);
    }
    @UiThread
    void listCallback(ResultEntity<SendListBean> result,int page){
        dismissDialog();
        prv.onHeaderRefreshComplete();
        prv.onFooterRefreshComplete();
        // This endpoint reports success with code 0, not 1. On failure, the spinners are stopped
        // and a failed next page is asked for again on the next pull-up.
        if (result != null && result.getCode() == 0 && result.getResult() != null) {

            // This reads the field rather than the parameter, because the field holds the latest
            // page asked for, so a page-1 reload replaces the list.
            if (this.page == 1) {
                orderList = result.getResult().getItems();
            } else {
                orderList.addAll(result.getResult().getItems());
            }
            // Load-more is turned on after every successful page. No has-more flag is read here.
            prv.setCanFooterRefresh(true);
            // The adapter is built and set on the first successful load, and refreshed after.
            if (mAdapter == null) {
                mAdapter = new MyAdapter(orderList);
                lv.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else if (page > 1) {
            // Example: a failed request for page 3 sets page back to 2, so the next pull-up asks
            // for page 3 again.
            this.page = page - 1;
        }
    }
    @Click(R.id.iv_back)
    void back(){
        finish();
    }
    @Click(R.id.bt_edit)
    void goEdit(){
        // Request code 0. onActivityResult does not check it.
        LEDPublishActivity_.intent(LEDAdvertisingManagementActivity.this).startForResult(0);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked. RESULT_OK from LEDPublishActivity reloads from page 1, so
        // the new advert shows and no page is appended twice.
        switch (resultCode){
            case RESULT_OK:
                page = 1;
                getList(page);
                break;
        }
    }
    /**
     * Adapter for the advert rows. getCount, getItem and getView all read the activity's
     * orderList, so a list replaced on page 1 is shown after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter{
        List<SendListBean.SendListItem> items;
        public MyAdapter(List<SendListBean.SendListItem> items ) {
            this.items = items;
        }
        @Override
        public int getCount() {
            // A null list counts as empty.
            return orderList == null ? 0 : orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since the rows carry no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled view is given. ViewHolder.get then finds
                // the TextView inside it.
                convertView = View.inflate(LEDAdvertisingManagementActivity.this, R.layout.led_item, null);
            }
            TextView tv = (TextView) ViewHolder.get(convertView, R.id.tv);
            tv.setText(orderList.get(position).getADVERTISEMENTCONTENT());
            return convertView;
        }

        /**
         * Stores the given list and redraws. The rows shown still come from orderList, as the
         * getters above read that field.
         */
        public void refreshList(List<SendListBean.SendListItem> list) {
            items = list;
            notifyDataSetChanged();
        }

    }
}
