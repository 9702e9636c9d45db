/*
 * Lists orders filtered by a status tab, loading them page by page from RestClientWrapper on a
 * background thread and showing them through OrderListAdapter on the UI thread. The selected tab
 * index, taken from the launching intent or from a tab tap, becomes a status code in changeIndex,
 * which clears the list and reloads page 1; pull-down reloads page 1 and pull-up asks for the next
 * page. Adapter callbacks open payment, refund, return, evaluation and detail screens, or confirm
 * cancel and receipt actions whose background calls end in refreshData and share the isSubmit
 * flag. The list is reloaded on every resume and when a child screen returns result code 3.
 */
package com.renbezo.czh.activities.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.views.TabPageIndicator;
import com.renbezo.czh.R;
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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.order_main)
public class OrderMainActivity extends BaseActivity {
    /**
     * Tab positions accepted in the index extra; they follow the order of the titles array, and
     * changeIndex maps each one to a server status code.
     */
    public final static int EXTRA_INDEX_ALL = 0;
    public final static int EXTRA_INDEX_UNPAY = 1;
    public final static int EXTRA_INDEX_UNSEND = 2;
    public final static int EXTRA_INDEX_UNRECEIVE = 3;
    public final static int EXTRA_INDEX_UNEVALUATE = 4;
    /**
     * Intent extra key that carries the tab to open first.
     */
    public final static String EXTRA_INDEX = "index";
    @ViewById(R.id.prv_order)
    PullToRefreshView prv_order;
    @ViewById(R.id.lv_order)
    ListView lv_order;
    @ViewById(R.id.tab_order_state)
    TabPageIndicator tab_order_state;
    @ViewById(R.id.iv_back)
    ImageView iv_back;
    @ViewById(R.id.tv_title)
    TextView tv_title;
    @Extra(EXTRA_INDEX)
    int index;
    /**
     * Five tab labels, one for each EXTRA_INDEX_* constant, in the same order.
     */
    final String[] titles = new String[]{"\u5168\u90e8", "\u5f85\u4ed8\u6b3e", "\u5f85\u53d1\u8d27", "\u5f85\u6536\u8d27", "\u5f85\u8bc4\u4ef7"};
    /**
     * Status filter sent with every list request; null asks for orders of all statuses.
     */
    String status = null;
    OrderListAdapter mAdapter;
    /**
     * Orders shown in the list; replaced by the response list for page 1 and appended to for later
     * pages.
     */
    List<OrderEntity> orderList = new ArrayList<>();
    /**
     * Last page requested; pull-up raises it before the request and listCallback lowers it again
     * if that request fails.
     */
    int page = 1;
    @Bean
    RestClientWrapper wrapper;
    /**
     * Set when a cancel or receive confirmation is accepted and cleared in refreshData, so no
     * further confirmation dialog opens while a request is pending.
     */
    boolean isSubmit = false;

    @AfterViews
    void afterViews() {
        tv_title.setText(R.string.user_my_order);
        iv_back.setVisibility(View.VISIBLE);
        // Pull-up paging stays off until a response reports that more pages exist.
        prv_order.setCanFooterRefresh(false);
        prv_order.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                page = 1;
                getList(page);
            }
        });
        prv_order.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Incremented before the request, e.g. page 2 becomes 3; a failed response rolls
                // it back to 2.
                page++;
                getList(page);
            }
        });
        tab_order_state.setTitle(titles);
        tab_order_state.setOnTabChangeListener(new TabPageIndicator.OnTabChangeListener() {
            @Override
            public void tabChange(TabPageIndicator.TabView tabView) {
                // A tap on the tab that is already selected does not reload the list.
                if (tabView.getIndex() != index) {
                    index = tabView.getIndex();
                    changeIndex();
                }
            }
        });
        // changeIndex is called directly below because, even if this selection reaches the tab
        // listener, index already equals the tab index and the listener skips the reload.
        tab_order_state.setCurrentItem(index);
        changeIndex();
    }

    void changeIndex() {
        // Maps the tab to a status code, e.g. EXTRA_INDEX_UNEVALUATE (4) sends "5"; an index
        // outside 0..4 matches no case and keeps the previous status.
        switch (index) {
            case EXTRA_INDEX_ALL:
                status = null;
                break;
            case EXTRA_INDEX_UNPAY:
                status = "1";
                break;
            case EXTRA_INDEX_UNSEND:
                status = "2";
                break;
            case EXTRA_INDEX_UNRECEIVE:
                status = "3";
                break;
            case EXTRA_INDEX_UNEVALUATE:
                status = "5";
                break;
        }
        // Empties the visible rows at once so the previous tab's orders are not shown while the
        // new request runs.
        if (mAdapter != null) {
            mAdapter.refreshList(new ArrayList<OrderEntity>());
        }
        page = 1;
        showDialog();
        getList(page);
    }


    /**
     * Runs off the UI thread; the page argument is passed on so the callback knows whether to
     * replace or append.
     */
    @Background
    void getList(int page) {
        ResultEntity<OrderResult> result = wrapper.getOrderByStatus(page, status);
        listCallback(result, page);

    }

    /**
     * Closes the loading dialog and both refresh indicators whatever the outcome.
     */
    @UiThread
    void listCallback(ResultEntity<OrderResult> result, int page) {
        dismissDialog();
        prv_order.onHeaderRefreshComplete();
        prv_order.onFooterRefreshComplete();
        // Only code 1 with a non-null result counts as success.
        if (result != null && result.getCode() == 1 && result.getResult() != null) {
            if (page == 1) {
                // Page 1 takes the server's list object itself as orderList.
                orderList = result.getResult().getList();
            } else {
                orderList.addAll(result.getResult().getList());
            }
            // Pull-up stays enabled only while the server reports more pages.
            prv_order.setCanFooterRefresh(result.getResult().isHasmore());
            // The adapter and its click listeners are built on the first successful load only;
            // later loads pass the current list to refreshList.
            if (mAdapter == null) {
                mAdapter = new OrderListAdapter(this, orderList, new OrderListAdapter.OrderListListener() {
                    @Override
                    public void goPay(OrderEntity order) {
                        if (order != null) {
                            // Builds the cashier's input from the order's total amount and order
                            // number, and starts the cashier screen with request code 7.
                            OrderCreate oc = new OrderCreate();
                            oc.setTotalPrice(order.getTotalAmount());
                            oc.setOrdersn(order.getOrdersn());
                            CashierActivity_.intent(OrderMainActivity.this).extra("order", oc).startForResult(7);
                        }
                    }

                    @Override
                    public void goRefound(OrderEntity order) {
                        ApplicationForDrawbackActivity_.intent(OrderMainActivity.this).extra("order", order).start();
                    }

                    @Override
                    public void notifySend(OrderEntity order) {
                    }

                    @Override
                    public void sendDetails(OrderEntity order) {
                    }

                    @Override
                    public void doReceive(OrderEntity order) {
                        makesureRecevice(order);
                    }

                    @Override
                    public void goEvaluate(OrderEntity order) {
                        OrderEvaluateActivity_.intent(OrderMainActivity.this).extra("order", order).start();
                    }

                    @SuppressWarnings("SimplifiableIfStatement")
                    @Override
                    public void goCancel(OrderEntity order) {
                        cancelConfirm(order);
                    }

                    @Override
                    public void goReturn(OrderEntity order) {
                        ApplyForReturnActivity_.intent(OrderMainActivity.this).extra("order", order).start();

                    }

                    @Override
                    public void goReturnDetail(OrderEntity order) {
                        SaleReturnDetailActivity_.intent(OrderMainActivity.this).extra("order", order).start();
                    }


                });
                lv_order.setAdapter(mAdapter);
                lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked order is read from the adapter, so it matches the row the
                        // adapter is showing.
                        OrderEntity ol = (OrderEntity) parent.getAdapter().getItem(position);
                        if (ol != null) {
                            OrderDetailActivity_.intent(OrderMainActivity.this).extra("orderId", ol.getId()).start();
                        }
                    }
                });
            } else {
                mAdapter.refreshList(orderList);
            }
        } else if (page > 1) {
            // A failed page is asked for again on the next pull-up.
            this.page = page - 1;
        }
    }


    /**
     * Asks before cancelling; nothing happens while isSubmit is set, and the negative button only
     * closes the dialog.
     */
    void cancelConfirm(final OrderEntity order) {
        if (!isSubmit) {
            new AlertDialog.Builder(this).setTitle("\u63d0\u793a").setMessage("\u662f\u5426\u53d6\u6d88\u6b64\u8ba2\u5355\uff1f")
                    .setCancelable(false).setPositiveButton("\u662f", new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Set before the request starts; refreshData clears it when the result
                    // arrives.
                    isSubmit = true;
                    showDialog();
                    doCancel(order.getId());
                }
            }).setNegativeButton("\u5426", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    @Background
    void doCancel(String orderId) {
        ResultEntity<String> result = wrapper.cancelOrder(orderId);
        doCallback(result);
    }

    @UiThread
    void doCallback(ResultEntity<String> result) {
        refreshData(result);
    }

    /**
     * Shared result handler for cancel, refund and receive requests. On success it reloads page 1
     * and leaves the loading dialog for listCallback to close. On failure it closes the dialog and
     * shows the server message, or a fixed fallback text when there is none.
     */
    private void refreshData(ResultEntity<String> result) {
        isSubmit = false;
        if (result != null && result.getCode() == 1) {
            page = 1;
            getList(page);
        } else {
            dismissDialog();
            if (result != null && result.getMsg() != null) {
                ToastUtils.shortToast(this, result.getMsg());
            } else {
                ToastUtils.shortToast(this, "\u64cd\u4f5c\u5931\u8d25");
            }
        }
    }

    private void applicationMoney(final OrderEntity order) {
        if (!isSubmit) {
            new AlertDialog.Builder(this).setTitle("\u63d0\u793a").setMessage("\u662f\u5426\u9000\u6b3e\uff1f")
                    .setCancelable(false).setPositiveButton("\u662f",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isSubmit = true;
                    showDialog();
                    doApplicationMoney(order.getId(),"");
                }
            }).setNegativeButton("\u5426", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    @Background
    void doApplicationMoney(String id, String memo) {
        ResultEntity<String> result = wrapper.applyOrderRefund(id, memo);
        doCallbackone(result);
    }

    @UiThread
    void doCallbackone(ResultEntity<String> result) {
        refreshData(result);
    }

    /**
     * Asks before marking the order as received, guarded by isSubmit in the same way as
     * cancelConfirm.
     */
    private void makesureRecevice(final OrderEntity order) {
        if (!isSubmit) {
            new AlertDialog.Builder(this).setTitle("\u63d0\u793a").setMessage("\u8bf7\u786e\u5b9a")
                    .setCancelable(false).setPositiveButton("\u662f",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isSubmit = true;
                    showDialog();
                    doMakesureRecevice(order.getId());
                }
            }).setNegativeButton("\u5426", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    @Background
    void doMakesureRecevice(String id) {

        ResultEntity<String> result = wrapper.receiveOrder(id);
        Log.d("result","Ok=" + result);
        doCallbacktwo(result);
    }

    @UiThread
    void doCallbacktwo(ResultEntity<String> result) {
        refreshData(result);
    }

    @Click(R.id.iv_back)
    void back() {
        // Reports RESULT_OK to the calling screen before closing.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 3 from a child screen triggers a reload; requestCode is not checked, so
        // any screen started for a result from here can cause it.
        if (resultCode == 3) {
            page = 1;
            getList(page);
        }
    }

    /**
     * Reloads page 1 whenever the screen comes back into view, which also covers returns from
     * screens opened with start() rather than for a result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getList(page);
    }
}
