/*
 * Lists orders with status "6" page by page, with pull-down to reload from page 1 and pull-up to
 * append the next page. Each load runs in the background, and callBack applies the result on the
 * UI thread. callBack replaces or extends orderList, turns pull-up on or off from the hasmore
 * flag, and creates the list adapter on the first successful load. The adapter's callbacks open
 * the return-detail, cashier and evaluation screens, and tapping a row opens order details by
 * order id.
 */
package com.renbezo.czh.activities.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.goods.GoodsDetailsActivity_;
import com.renbezo.czh.adapter.order.OrderListAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.order.OrderCreate;
import com.renbezo.czh.entities.order.OrderEntity;
import com.renbezo.czh.entities.order.OrderResult;
import com.renbezo.czh.rest.RestClientWrapper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.order_cancel)
public class OrderCancelActivity extends BaseActivity {
    @ViewById(R.id.tv_title)
    TextView tv_title;
    @ViewById(R.id.iv_back)
    ImageView iv_back;
    @ViewById(R.id.prv_order)
    PullToRefreshView prv_order;
    @ViewById(R.id.lv_order)
    ListView lv_order;
    @Bean
    RestClientWrapper wrapper;

    OrderListAdapter mAdapter;
    /**
     * Number of the last page requested, starting at 1. Pull-up increments it before the request,
     * and callBack steps it back when that page fails.
     */
    int index = 1;
    /**
     * Status sent with every page request; both refresh listeners pass this same value.
     */
    String status = "6";
    List<OrderEntity> orderList = new ArrayList<OrderEntity>();

    @AfterViews
    void afterViews() {
        tv_title.setText(R.string.user_order_return_refond);
        iv_back.setVisibility(ImageView.VISIBLE);
        // Pull-up stays off until a server answer reports that more pages exist.
        prv_order.setCanFooterRefresh(false);
        prv_order.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                index = 1;
                getlistdata(index, status);
            }
        });
        prv_order.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                index++;
                getlistdata(index, status);
            }
        });
        // First load; callBack dismisses the dialog.
        showDialog();
        getlistdata(index, status);
        // getlistdata runs in the background, so mAdapter has not been created yet at this point;
        // callBack builds it and attaches it once the first successful answer arrives.
        lv_order.setAdapter(mAdapter);
    }

    @Background
    void getlistdata(int pageIndex, String status) {
        ResultEntity<OrderResult> result = wrapper.getOrderByStatus(pageIndex, status);
        callBack(result, pageIndex);
    }

    /**
     * Both refresh indicators are closed first so neither keeps spinning after a failure. Page 1
     * replaces orderList and later pages are appended. For example, if pages 1 and 2 each return
     * 10 orders, the list holds 20; a pull-down then brings it back to page 1's 10.
     */
    @UiThread
    void callBack(ResultEntity<OrderResult> result, int index) {
        dismissDialog();
        prv_order.onFooterRefreshComplete();
        prv_order.onHeaderRefreshComplete();
        if (result != null && result.getCode() == 1 && result.getResult() != null) {
            if (index == 1) {
                orderList = result.getResult().getList();
            } else {
                orderList.addAll(result.getResult().getList());
            }
            // Once hasmore is false, pull-up is switched off, so index stops growing past the last
            // page.
            prv_order.setCanFooterRefresh(result.getResult().isHasmore());
            // The adapter is built only once. Later loads pass the list to refreshList, because
            // orderList can be a new object after a page-1 reload.
            if (mAdapter == null) {
                mAdapter = new OrderListAdapter(this, orderList, new OrderListAdapter.OrderListListener() {

                    @Override
                    public void goRefound(OrderEntity order) {

                    }

                    @Override
                    public void goReturnDetail(OrderEntity order) {
                        SaleReturnDetailActivity_.intent(OrderCancelActivity.this).extra("order", order).start();
                    }

                    @Override
                    public void goReturn(OrderEntity order) {

                    }

                    @Override
                    public void goCancel(OrderEntity order) {

                    }

                    @Override
                    public void goPay(OrderEntity order) {
                        if (order != null) {
                            // The cashier needs only the order number and a total price, so a
                            // fresh OrderCreate is filled from the list entry. Its total goes into
                            // totalPrice, which the cashier shows unless the intent flags equal 2.
                            // The value 7 is the request code.
                            OrderCreate oc = new OrderCreate();
                            oc.setTotalPrice(order.getTotalAmount());
                            oc.setOrdersn(order.getOrdersn());
                            CashierActivity_.intent(OrderCancelActivity.this).extra("order", oc).startForResult(7);
                        }
                    }

                    @Override
                    public void notifySend(OrderEntity order) {

                    }

                    @Override
                    public void goEvaluate(OrderEntity order) {
                        OrderEvaluateActivity_.intent(OrderCancelActivity.this).extra("order", order).start();
                    }

                    @Override
                    public void doReceive(OrderEntity order) {

                    }

                    @Override
                    public void sendDetails(OrderEntity order) {

                    }
                });
                lv_order.setAdapter(mAdapter);
                lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row is read back from the adapter at the clicked position rather
                        // than taken from orderList.
                        OrderEntity ol = (OrderEntity) parent.getAdapter().getItem(position);
                        if (ol != null) {
                            OrderDetailActivity_.intent(OrderCancelActivity.this)
                            .extra("orderId", ol.getId())
                            .start();
                        }
                    }
                });
            } else {
                mAdapter.refreshList(orderList);
            }
        } else if (index > 1) {
            // A failed page is asked for again on the next pull-up.
            this.index = index - 1;
        }
    }

    /**
     * Opens order details without the orderId extra that a row tap passes.
     */
    @Click(R.id.tv_gotoorderdetail)
    void goOrderDetail() {
        OrderDetailActivity_.intent(this).start();
    }

    /**
     * Opens goods details with no extras.
     */
    @Click(R.id.tv_gotogoodsdetail)
    void goGoodsDetail() {
        GoodsDetailsActivity_.intent(this).start();
    }

    @Click(R.id.iv_back)
    void back() {
        finish();
    }

}
