/*
 * Shows the return request for one order. The order passed as an extra supplies its order number.
 * The return details are then fetched in the background through RestClientWrapper, and showView
 * fills in the order number, apply time, reason, status and returned items on the UI thread.
 */
package com.renbezo.czh.activities.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.order.OrderListItemAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.order.OrderBackEntity;
import com.renbezo.czh.entities.order.OrderEntity;
import com.renbezo.czh.entities.order.OrderEntityItem;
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

@EActivity(R.layout.activity_sale_return_detail)
public class SaleReturnDetailActivity extends BaseActivity {
    @ViewById(R.id.tv_ordernum)
    TextView tv_ordernum;
    @ViewById(R.id.tv_back_reason)
    TextView tv_back_reason;
    @ViewById(R.id.tv_aplaytime)
    TextView tv_aplaytime;
    @ViewById(R.id.iv_order_goods)
    ImageView iv_order_goods;
    @ViewById(R.id.tv_order_goods_name)
    TextView tv_order_goods_name;
    @ViewById(R.id.tv_order_goods_price)
    TextView tv_order_goods_price;
    @ViewById(R.id.lv)
    ListView lv;
    @ViewById(R.id.tv_title)
    TextView tv_title;
    @ViewById(R.id.iv_back)
    ImageView iv_back;
    /**
     * Order passed in by the caller; only its order number is read here.
     */
    @Extra
    OrderEntity order;
    @Bean
    RestClientWrapper wrapper;
    /**
     * Returned items shown in the list, filled from the response in showView.
     */
    List<OrderEntityItem> itemList = new ArrayList<>();
    @ViewById(R.id.tv_status)
    TextView tv_status;
    /**
     * Holds the server status code at first and is then replaced by its display label.
     */
    String status;

    @Click(R.id.iv_back)
    void back() {
        finish();
    }

    @AfterViews
    void AfterView() {
        tv_title.setText("\u9000\u8d27\u8be6\u60c5");
        String ordersn = order.getOrdersn();
        iv_back.setVisibility(View.VISIBLE);
        // The loading dialog stays up until showView runs.
        showDialog();
        getData(ordersn);
    }

    @Background
    void getData(String ordersn) {
        ResultEntity<OrderBackEntity> result = wrapper.getOrderReturnDetails(ordersn);
        showView(result);

    }

    @UiThread
    void showView(ResultEntity<OrderBackEntity> resultEntity) {
        dismissDialog();
        // Fields are filled only for code 1 with a non-null result; the dialog is closed in every
        // case.
        if (resultEntity != null && resultEntity.getCode() == 1 && resultEntity.getResult() != null) {
            tv_ordernum.setText("\u8ba2\u5355\u7f16\u53f7\uff1a" + resultEntity.getResult().getOrdersn());
            tv_aplaytime.setText("\u7533\u8bf7\u9000\u8d27\u65f6\u95f4\uff1a" + resultEntity.getResult().getApplytime());
            tv_back_reason.setText("\u9000\u8d27\u539f\u56e0\uff1a" + resultEntity.getResult().getMemo());
            status = resultEntity.getResult().getStatus();
            // The known codes 1, 6, 5 and 0 become display labels; any other code is shown as
            // received.
            if (status.equals("1")) {
                status = "\u5f85\u5ba1\u6838";
            }else if (status.equals("6")){
                status = "\u5ba1\u6838\u672a\u901a\u8fc7";
            }else if (status.equals("5")){
                status = "\u5ba1\u6838\u901a\u8fc7";
            }else if (status.equals("0")){
                status = "\u5df2\u5173\u95ed";
            }
            tv_status.setText(status);
            // Items are appended to itemList and a new adapter is set each time this runs.
            itemList.addAll(resultEntity.getResult().getItems());
            OrderListItemAdapter adapter = new OrderListItemAdapter(this, itemList);
            lv.setAdapter(adapter);
        }
    }
}
