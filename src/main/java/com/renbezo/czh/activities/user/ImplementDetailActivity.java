/*
 * Shows the details of one order passed as the "order" extra: owner, contact, car, store, service
 * time, item rows, a price breakdown and a status label. The status decides which buttons work.
 * For status "1" the gray button asks for confirmation and then cancels the order through doCancel
 * on a background thread, with refreshData on the UI thread closing the screen on success. The
 * yellow button opens CashierActivity with an OrderCreate built from the order. Statuses "4" and
 * "5" hide both buttons.
 */
package com.renbezo.czh.activities.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.CalcUtil;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.utils.Tools;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.order.CashierActivity_;
import com.renbezo.czh.adapter.order.OrderListItemAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.order.OrderCreate;
import com.renbezo.czh.entities.order.OrderEntity;
import com.renbezo.czh.rest.RestClientWrapper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_implement_detail)
public class ImplementDetailActivity extends BaseActivity {

    @ViewById(R.id.iv_back)
    ImageView iv_back;

    @ViewById(R.id.tv_title)
    TextView tv_title;

    @ViewById(R.id.tv_car_owner)
    TextView tv_car_owner;
    @ViewById(R.id.tv_phone_num)
    TextView tv_phone_num;
    @ViewById(R.id.tv_car_num)
    TextView tv_car_num;
    @ViewById(R.id.tv_car_type)
    TextView tv_car_type;
    @ViewById(R.id.tv_imp_store)
    TextView tv_imp_store;
    @ViewById(R.id.tv_imp_time)
    TextView tv_imp_time;
    @ViewById(R.id.tv_content)
    TextView tv_content;
    @ViewById(R.id.tv_totalprice)
    TextView tv_totalprice;
    @ViewById(R.id.tv_totaldiscount)
    TextView tv_totaldiscount;
    @ViewById(R.id.tv_totalamount)
    TextView tv_totalamount;
    @ViewById(R.id.tv_ordersn)
    TextView tv_ordersn;
    @ViewById(R.id.tv_time)
    TextView tv_time;
    @ViewById(R.id.tv_status)
    TextView tv_status;
    @ViewById(R.id.btn_gray_blank)
    Button btn_gray_blank;
    @ViewById(R.id.btn_yellow)
    Button btn_yellow;

    @ViewById(R.id.lv_imp_detail)
    ListView lv_imp_detail;

    /**
     * Required. afterViews closes the screen when this extra is absent.
     */
    @Extra("order")
    OrderEntity order;

    @Bean
    RestClientWrapper wrapper;

    @Click(R.id.iv_back)
    void back(){
        finish();
    }

    /**
     * cancelConfirm checks this before showing its dialog, and refreshData resets it to false.
     */
    boolean isSubmit = false;

    @AfterViews
    void afterViews(){
        tv_title.setText(R.string.user_appointment_detail);
        iv_back.setVisibility(View.VISIBLE);
        if(order == null){
            ToastUtils.shortToast(this,"数据错误");
            finish();
            // The return keeps showUI from reading a null order.
            return;
        }
        showUI();
    }

    @UiThread
    void showUI(){
        lv_imp_detail.setAdapter(new OrderListItemAdapter(this,order.getItems()));
        tv_car_owner.setText(order.getOwner());
        tv_phone_num.setText(order.getOwnercontact());
        tv_car_num.setText(order.getCarnumber());
        // When the brand is empty, the car type keeps the text set in the layout.
        if(!Tools.isStringEmpty(order.getCarBrand()))
            tv_car_type.setText(order.getCarBrand());
        tv_imp_store.setText(order.getStorename());
        // The service time shown is the one from the first item of the order.
        tv_imp_time.setText(order.getItems().get(0).getServiceTime());
        tv_content.setText(order.getRemark());
        // Total before reductions, summed with CalcUtil.add as discount plus reduced coin plus
        // amount paid. Example: 10 + 5 + 85 gives 100, which is then formatted after "￥".
        tv_totalprice.setText("￥"+ Tools.getPriceFormat().format(CalcUtil.add(CalcUtil.add(order.getDiscount(),order.getTotalReducedCoin()),order.getTotalAmount())));
        // Reductions are discount plus reduced coin, the same sum used inside the total above.
        tv_totaldiscount.setText("￥"+ Tools.getPriceFormat().format(CalcUtil.add(order.getDiscount(),order.getTotalReducedCoin())));
        tv_totalamount.setText("￥"+ Tools.getPriceFormat().format(order.getTotalAmount()));
        tv_ordersn.setText("订单编号："+order.getOrdersn());
        tv_time.setText("创建时间："+order.getCreateDate());
        // The status codes are strings, and comparing against the literal also copes with a null
        // status. Any status other than "1", "4" or "5" leaves the label and buttons as the layout
        // sets them.
        if("1".equals(order.getStatus())) {
            tv_status.setText("待付款");
            btn_gray_blank.setText("取消订单");
            btn_yellow.setText("付款");
        }else if("4".equals(order.getStatus())){
            tv_status.setText("待服务");
            btn_gray_blank.setVisibility(View.GONE);
            btn_yellow.setVisibility(View.GONE);
        }else if("5".equals(order.getStatus())){
            tv_status.setText("已完成");
            btn_gray_blank.setVisibility(View.GONE);
            btn_yellow.setVisibility(View.GONE);
        }
    }

    @Click(R.id.btn_gray_blank)
    void clickGray(){

        // Only an unpaid order, status "1", reacts to this button.
        if("1".equals(order.getStatus())) {
            cancelConfirm();
        }
    }

    @Click(R.id.btn_yellow)
    void clickYellow(){
        if("1".equals(order.getStatus())) {
            goPay();
        }
    }

    void cancelConfirm(){
        // The dialog is skipped while isSubmit is true.
        if(!isSubmit){
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否取消此订单？")
                    .setCancelable(false)
                    .setPositiveButton("是",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog covers the background cancel. refreshData
                            // dismisses it.
                            showDialog();
                            // The order id identifies which order the server cancels.
                            doCancel(order.getId());
                        }
                    }).setNegativeButton("否",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    @Background
    void doCancel(String orderId){
        // Runs off the UI thread, because this is a network call.
        ResultEntity<String> result = wrapper.cancelOrder(orderId);
        doCallback(result);
    }

    @UiThread
    void doCallback(ResultEntity<String> result){
        refreshData(result);
    }

    void goPay(){
        if (order != null) {
            OrderCreate oc = new OrderCreate();
            // The cashier gets the amount paid after reductions and the order number.
            oc.setTotalPrice(order.getTotalAmount());
            oc.setOrdersn(order.getOrdersn());
            // Request code 7 marks this cashier request.
            CashierActivity_.intent(this).extra("order",oc).startForResult(7);
        }
    }

    private void refreshData(ResultEntity<String> result){
        // The flag is reset before the result is checked, so a failed cancel can be tried again.
        isSubmit = false;
        dismissDialog();
        // Cancel reports success with code 1, and the screen of the cancelled order closes. A null
        // result or any other code shows the server's message, or "操作失败" when no message is given.
        if( result == null || result.getCode() != 1 ){
            if( result != null && result.getMsg() != null ) {
                ToastUtils.shortToast(this, result.getMsg());
            }else{
                ToastUtils.shortToast(this,"操作失败");
            }
        }else{
            finish();
        }

    }
}
