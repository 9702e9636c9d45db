/*
 * Shows the signed-in user's page: name, avatar, coupon count, three integral balances, five
 * order-status badges and a grid of goods, plus links to order, wallet, settings and other
 * screens. When the views are ready, and again whenever refreshData is called, it loads the user
 * on a background thread, but only if prefs hold a user id. userCallback then fills the views on
 * the UI thread and keeps the result in the user field, which settings and profile clicks need
 * before they open anything. The LED entry first checks with the server through wrapperled and
 * opens management only when the reply has code 0.
 */
package com.renbezo.czh.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbezo.core.fragment.BaseFragment;
import com.renbezo.core.utils.DensityUtil;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.utils.Tools;
import com.renbezo.core.views.MyGridView;
import com.renbezo.core.views.ObservableScrollView;
import com.renbezo.core.views.RoundImageView;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.goods.GoodsDetailsActivity_;
import com.renbezo.czh.activities.order.OrderCancelActivity_;
import com.renbezo.czh.activities.order.OrderMainActivity_;
import com.renbezo.czh.activities.singlecenter.IntegralFlowActivity;
import com.renbezo.czh.activities.singlecenter.IntegralFlowActivity_;
import com.renbezo.czh.activities.singlecenter.LEDAdvertisingManagementActivity_;
import com.renbezo.czh.activities.user.MyAppointmentActivity_;
import com.renbezo.czh.activities.user.SettingActivity_;
import com.renbezo.czh.activities.user.VipRuleActivity_;
import com.renbezo.czh.activities.user.account.AccountSecurityActivity_;
import com.renbezo.czh.activities.user.collect.ColleactMainActivity_;
import com.renbezo.czh.activities.user.info.UserInfoActivity_;
import com.renbezo.czh.activities.user.msg.MessageMainActivity_;
import com.renbezo.czh.activities.user.shop.BindingShopActivity_;
import com.renbezo.czh.activities.user.wallet.BalanceMainActivity_;
import com.renbezo.czh.activities.user.wallet.CouponMainActivity_;
import com.renbezo.czh.adapter.goods.MineGoodsAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.goods.GoodsMine;
import com.renbezo.czh.entities.user.User;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.rest.RestClientWrapperLed;
import com.renbezo.czh.utils.CommonUtils;
import com.renbezo.czh.utils.Prefs_;
import com.mining.app.zxing.ScanActivityCapture_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.mine_fragment)
public class MineFragment extends BaseFragment {
    @ViewById(R.id.gv_goods)
    MyGridView gv_goods;
    /**
     * Goods shown in the grid: an empty list from afterViews until a load succeeds, then the
     * user's goods list from the latest successful load.
     */
    List<GoodsMine> dataList;
    @ViewById(R.id.ll_mine_title)
    LinearLayout ll_mine_title;
    @ViewById(R.id.sv_main)
    ObservableScrollView sv_main;
    // 用户信息相关
    @ViewById(R.id.ll_user_info)
    LinearLayout ll_user_info;
    @ViewById(R.id.riv_user_icon)
    RoundImageView riv_user_icon;
    @ViewById(R.id.tv_user_name)
    TextView tv_user_name;
    @ViewById(R.id.tv_coupcount)
    TextView tv_coupcount;
    @ViewById(R.id.tv_ingot)
    TextView tv_ingot;
    @ViewById(R.id.tv_demond)
    TextView tv_demond;
    @ViewById(R.id.tv_bar)
    TextView tv_bar;
    @ViewById(R.id.tv_unpay_count)
    TextView tv_unpay_count;
    @ViewById(R.id.tv_unsend_count)
    TextView tv_unsend_count;
    @ViewById(R.id.tv_unreceive_count)
    TextView tv_unreceive_count;
    @ViewById(R.id.tv_unevalute_count)
    TextView tv_unevalute_count;
    @ViewById(R.id.tv_cancel_count)
    TextView tv_cancel_count;

    @Bean
    RestClientWrapper wrapper;
    @Bean
    RestClientWrapperLed wrapperled;
    @Pref
    Prefs_ prefs;
    /**
     * Null until the first successful load; goSetting and goUserInfo do nothing while it is null.
     */
    User user;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Public reload entry with the same guard as afterViews: with no stored user id it neither
     * shows the dialog nor sends a request.
     */
    public void refreshData() {
        if (!Tools.isStringEmpty(prefs.UserId().get())) {
            showDialog();
            getUser();
        }
    }

    @AfterViews
    void afterViews() {
        dataList = new ArrayList<>();
        // The title bar turns to the title colour once the content scrolls past 66 dp (converted
        // to pixels by DensityUtil) and goes transparent again above that.
        sv_main.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                if (y > DensityUtil.dip2px(getActivity(), 66)) {
                    ll_mine_title.setBackgroundColor(getResources().getColor(R.color.title_bg));
                } else {
                    ll_mine_title.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            }
        });

        // Without a stored user id no request is sent, so the views keep their layout defaults and
        // user stays null.
        if (!Tools.isStringEmpty(prefs.UserId().get())) {
            showDialog();
            getUser();
        }
    }

    @Background
    void getUser() {
        // Blocking call made off the UI thread; its result, null included, is handed to
        // userCallback, which AndroidAnnotations posts back to the UI thread.
        ResultEntity<User> result = wrapper.getKmUserById();
        userCallback(result);
    }

    @UiThread
    void userCallback(ResultEntity<User> result) {
        // The dialog is closed before the result is checked, so it also closes when the load
        // fails.
        dismissDialog();
        // A load counts only with a non-null result, code 1 and a non-null payload; otherwise the
        // previous user and goods stay on screen.
        if (result != null && result.getCode() == 1 && result.getResult() != null) {
            dataList = result.getResult().getGoodsBaseList();
            user = result.getResult();
            fillData();
        }

    }

    /**
     * Needs user to be non-null with base info, integral list and status present, since their
     * getters are chained without checks. A new adapter and click listener are set on every call.
     */
    void fillData() {
        MineGoodsAdapter adapter = new MineGoodsAdapter(getActivity(), dataList);
        gv_goods.setAdapter(adapter);
        gv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back from the adapter at the tapped position, and its id goes
                // to goods details as the "pid" extra.
                GoodsMine item = (GoodsMine) parent.getAdapter().getItem(position);
                if (item != null) {
                    GoodsDetailsActivity_.intent(getActivity()).extra("pid", item.getId()).start();
                }
            }
        });

        tv_user_name.setText(user.getBaseInfo().getUserName());
        // Appending "" makes a String, so setText shows the number instead of treating an int as a
        // string resource id.
        tv_coupcount.setText(user.getCoupCount() + "");
        // Each balance starts empty, so a type with no entry in the list clears its view. Types
        // other than "1", "2" and "3" are ignored, and if a type appears twice the later entry
        // wins. Example: entries (type "2", "40") and (type "1", "15") give demond "15", bar "40"
        // and ingot "".
        String demond = "";
        String bar = "";
        String ingot = "";
        for (int i = 0; i < user.getList().size(); i++) {
            if (user.getList().get(i).getIntegralType().equals("1")) {
                demond = user.getList().get(i).getIntegral();
            } else if (user.getList().get(i).getIntegralType().equals("2")) {
                bar = user.getList().get(i).getIntegral();
            } else if (user.getList().get(i).getIntegralType().equals("3")) {
                ingot = user.getList().get(i).getIntegral();
            }
        }
        tv_demond.setText(demond);
        tv_bar.setText(bar);
        tv_ingot.setText(ingot);
        CommonUtils.showImage(riv_user_icon, user.getBaseInfo().getImgUrl(), R.drawable.user_icon_def);

        // The same rule applies to each of the five status counts: zero hides the badge, and
        // anything else shows the number. For example, statusone 3 shows "3" on the unpaid badge.
        if (user.getStatus().getStatusone() == 0) {
            tv_unpay_count.setVisibility(View.GONE);
        } else {
            tv_unpay_count.setText(user.getStatus().getStatusone() + "");
            tv_unpay_count.setVisibility(View.VISIBLE);
        }
        if (user.getStatus().getStatustwo() == 0) {
            tv_unsend_count.setVisibility(View.GONE);
        } else {
            tv_unsend_count.setText(user.getStatus().getStatustwo() + "");
            tv_unsend_count.setVisibility(View.VISIBLE);
        }
        if (user.getStatus().getStatusthree() == 0) {
            tv_unreceive_count.setVisibility(View.GONE);
        } else {
            tv_unreceive_count.setText(user.getStatus().getStatusthree() + "");
            tv_unreceive_count.setVisibility(View.VISIBLE);
        }
        if (user.getStatus().getStatusfour() == 0) {
            tv_unevalute_count.setVisibility(View.GONE);
        } else {
            tv_unevalute_count.setText(user.getStatus().getStatusfour() + "");
            tv_unevalute_count.setVisibility(View.VISIBLE);
        }
        if (user.getStatus().getStatusfive() == 0) {
            tv_cancel_count.setVisibility(View.GONE);
        } else {
            tv_cancel_count.setText(user.getStatus().getStatusfive() + "");
            tv_cancel_count.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.iv_setting)
    void goSetting() {
        if (user != null) {
            // Passes the loaded user as the "user" extra; settings and profile both use request
            // code 5.
            SettingActivity_.intent(getActivity()).extra("user", user).startForResult(5);
        }
    }

    @Click(R.id.tv_message)
    void goMessage() {
        MessageMainActivity_.intent(this).start();
    }

    @Click(R.id.tv_my_data)
    void goUserInfo() {
        if (user != null) {
            UserInfoActivity_.intent(getActivity()).extra("user", user).startForResult(5);
        }
    }

    @Click(R.id.ll_order_all)
    void goOrderAll() {
        // The order screen gets an "index" extra from 0 to 4, in the order of the all, unpaid,
        // unsent, unreceived and unevaluated rows, and every row uses request code 9. Cancelled
        // orders open a separate activity that is not started for a result.
        OrderMainActivity_.intent(getActivity()).extra("index", 0).startForResult(9);
    }

    @Click(R.id.ll_order_unpay)
    void goOrderUnpay() {
        OrderMainActivity_.intent(getActivity()).extra("index", 1).startForResult(9);
    }

    @Click(R.id.ll_order_unsend)
    void goOrderUnsend() {
        OrderMainActivity_.intent(getActivity()).extra("index", 2).startForResult(9);
    }

    @Click(R.id.ll_order_unreceive)
    void goOrderUnreceive() {
        OrderMainActivity_.intent(getActivity()).extra("index", 3).startForResult(9);
    }

    @Click(R.id.ll_order_unevaluate)
    void goOrderUnevaluate() {
        OrderMainActivity_.intent(getActivity()).extra("index", 4).startForResult(9);
    }

    @Click(R.id.ll_order_cancel)
    void goOrderCancel() {
        OrderCancelActivity_.intent(this).start();
    }

    @Click(R.id.ll_my_wallet)
    void goMyWallet() {
        BalanceMainActivity_.intent(getActivity()).start();
    }

    @Click(R.id.ll_my_coupon)
    void goMyCoupon() {
        CouponMainActivity_.intent(getActivity()).start();
    }

    @Click(R.id.ll_to_binding)
    void goUserBinding() {
        BindingShopActivity_.intent(getActivity()).start();
    }

    @Click(R.id.ll_myfocus)
    void goMyFocus() {
        ColleactMainActivity_.intent(getActivity()).start();
    }

    @Click(R.id.ll_my_appointment)
    void goMyAppointment() {
        MyAppointmentActivity_.intent(getContext()).start();
    }

    @Click(R.id.ll_vip)
    void goVip() {
        VipRuleActivity_.intent(getActivity()).start();
    }

    @Click(R.id.ll_scan_sign)
    void goScan() {
        ScanActivityCapture_.intent(getActivity()).start();
    }

    @Click(R.id.iv_account_security)
    void goAccountSecurity() {
        AccountSecurityActivity_.intent(getActivity()).start();
    }

    @Click(R.id.tv_led_management)
    void sendCheck() {
        // The dialog stays up until sendCheckCallback runs on the UI thread after the background
        // check.
        showDialog();
        getSendCheck();
    }

    @Background
    void getSendCheck() {
        ResultEntity<String> result = wrapperled.sendCheck();
        sendCheckCallback(result);
    }

    @UiThread
    void sendCheckCallback(ResultEntity<String> result) {
        dismissDialog();
        // Here success is code 0, whereas the user load expects 1. On any other reply the server
        // message is toasted, and a fixed text saying the user has no bound LED device is used
        // when there is no reply or no message.
        if (result != null && result.getCode() == 0) {
            LEDAdvertisingManagementActivity_.intent(getContext()).start();
        } else {
            dismissDialog();
            if (result != null && result.getMsg() != null)
                ToastUtils.shortToast(getActivity(), result.getMsg());
            else
                ToastUtils.shortToast(getContext(), "该用户还没有绑定LED设备");
        }
    }

    @Click(R.id.tv_ingot_flow)
    void goIntegralFlowOne() {
        // The "index" extra picks the integral flow as IntegralFlowActivity numbers them: 3 from
        // the ingot row, 1 from demond, 2 from bar.
        IntegralFlowActivity_.intent(getContext()).extra("index", IntegralFlowActivity.EXTRA_INDEX_INGOT).start();
    }

    @Click(R.id.tv_demond_flow)
    void goIntegralFlowTwo() {
        IntegralFlowActivity_.intent(getContext()).extra("index", IntegralFlowActivity.EXTRA_INDEX_DIAMOND).start();
    }

    @Click(R.id.tv_barl_flow)
    void goIntegralFlowThree() {
        IntegralFlowActivity_.intent(getContext()).extra("index", IntegralFlowActivity.EXTRA_INDEX_BAR).start();
    }
}
