/*
 * Collects payment for one order passed in through the "order" extra, using either the Alipay or
 * the WeChat SDK. On start it shows the order total and registers the WeChat app id. Tapping a
 * payment row shows a dialog and asks the server in the background for signed payment data, then
 * handles the answer on the UI thread. The Alipay path runs the blocking SDK call on its own
 * thread and posts the result map to a main-thread Handler, which shows a toast; the WeChat path
 * builds a PayReq from the returned JSON and hands it to the WeChat app.
 */
package com.renbezo.czh.activities.order;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.AuthResult;
import com.alipay.PayResult;
import com.alipay.sdk.app.PayTask;
import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.utils.Tools;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.order.OrderCreate;
import com.renbezo.czh.entities.service.Wxinbean;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.Prefs_;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.cashier)
public class CashierActivity extends BaseActivity {
    @ViewById(R.id.iv_back)
    ImageView iv_back;
    @ViewById(R.id.tv_title)
    TextView tv_title;
    @ViewById(R.id.tv_totalprice)
    TextView tv_totalprice;
    @ViewById(R.id.rl_wxin_pay)
    RelativeLayout rl_wxin_pay;
    @ViewById(R.id.rl_Alipay)
    RelativeLayout rl_Alipay;

    @Bean
    RestClientWrapper wrapper;

    /**
     * Both payment paths read its ordersn without a null check, and api is only created when this
     * extra is present.
     */
    @Extra("order")
    OrderCreate order;

    @Pref
    Prefs_ pref;

    @AfterViews
    void afterViews() {
        iv_back.setVisibility(ImageView.VISIBLE);
        tv_title.setText("收银台");
        // Flags equal to exactly 2 show the total amount; any other flag value shows the total
        // price, both through the shared price format.
        if (order != null) {
            if (getIntent().getFlags() == 2) {
                tv_totalprice.setText(Tools.getPriceFormat().format(order.getTotalamount()));
            } else {
                tv_totalprice.setText(Tools.getPriceFormat().format(order.getTotalPrice()));
            }
            // Registration goes through a separate API instance; the one kept in api, which
            // wechatPay uses later, is created on the next line with the same app id.
            WXAPIFactory.createWXAPI(this, null).registerApp("YOUR_WECHAT_APP_ID");
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * Builds the form for the Alipay order request from the stored user id, the order number and a
     * fixed type of "1". The dialog shown here is dismissed in showAlipay.
     */
    private void getOrderByAlipay() {
        showDialog();
        MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
        map.add("userId", pref.UserId().get());
        map.add("ordersn", order.getOrdersn());
        map.add("type", "1");
        getOrderInfoByAlipay(map);
    }

    @Click(R.id.iv_back)
    void back() {
        finish();
    }

    @Click(R.id.rl_Alipay)
    void goToAlipay() {
        getOrderByAlipay();
    }

    /**
     * Runs off the UI thread so the network call cannot block it, then passes the server answer to
     * showAlipay.
     */
    @Background
    void getOrderInfoByAlipay(MultiValueMap<String, Object> map) {
        ResultEntity<String> result = wrapper.orderAliPay(map);
        showAlipay(result);
    }

    /**
     * Only a result code of 1 starts payment; any other code just closes the dialog with no
     * message. The signed order string is stored in orderInfoAlipay so the worker thread can read
     * it.
     */
    @UiThread
    void showAlipay(ResultEntity<String> result) {
        dismissDialog();
        if (result.getCode() == 1) {
            orderInfoAlipay = result.getResult();
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // payV2 blocks until the Alipay flow ends, which is why it runs on a separate
                    // thread rather than on the UI thread.
                    PayTask alipay = new PayTask(CashierActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfoAlipay, true);
                    Log.i("msp", result.toString());

                    // The result cannot be shown from this worker thread, so it is posted to
                    // mHandler, which runs on the main thread.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
            Log.d("result", "AlipayOrderInfo=" + orderInfoAlipay);
            // Result code 3 is set as soon as the payment thread starts, before the SDK has
            // reported any outcome.
            setResult(3);
        }
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created as a field while the activity is constructed on the main thread, so it binds to the
     * main looper and may show toasts. msg.what selects which SDK result class parses msg.obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CashierActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CashierActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(CashierActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()),
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(CashierActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()),
                                Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    Wxinbean orderInfoWxin;
    String orderInfoAlipay;
    /**
     * Ignores taps while a request is pending; wechatPayCallback clears isSubmit whether the
     * request succeeded or failed.
     */
    @Click(R.id.rl_wxin_pay)
    void goWechatPay() {
        if (!isSubmit) {
            isSubmit = true;
            showDialog();
            getWechatPay(order.getOrdersn());
        }
    }

    boolean isSubmit = false;

    @Background
    void getWechatPay(String ordersn) {
        ResultEntity<String> result = wrapper.orderWxinPay(ordersn, "2");
        wechatPayCallback(result);
    }

    /**
     * Success needs code 1 and a non-null result. Otherwise the server message is shown, or a
     * generic failure text when there is none. JSON errors while building the request are caught
     * here and only printed.
     */
    @UiThread
    void wechatPayCallback(ResultEntity<String> result) {
        dismissDialog();
        isSubmit = false;
        if (result != null && result.getCode() == 1 && result.getResult() != null) {
            try {
                wechatPay(result.getResult());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (result != null && result.getMsg() != null) {
            ToastUtils.shortToast(this, result.getMsg());
        } else {
            ToastUtils.shortToast(this, "操作失败");
        }
    }

    private IWXAPI api;

    /**
     * Each field is read with getString, so a missing key throws JSONException before anything is
     * sent to WeChat.
     */
    void wechatPay(String wechatJson) throws JSONException {
        JSONObject json = new JSONObject(wechatJson);
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.packageValue = json.getString("packageValue");
        req.sign = json.getString("sign");
        // Hands the request to the WeChat app; sendReq answers whether it took the payment.
        Toast.makeText(this, api.sendReq(req) ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
    }

}
