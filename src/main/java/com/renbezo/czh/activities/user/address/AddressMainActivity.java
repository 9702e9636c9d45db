/*
 * Lists the user's shipping addresses and lets each be edited, deleted or made default. The list
 * loads on a background thread, and listCallback builds the adapter once and refreshes it on later
 * loads. Adding and editing both open AddressEditActivity with request code 55, and RESULT_OK from
 * it reloads the list. Each network step shows the progress dialog first and its callback
 * dismisses it; a successful delete or default change reloads the list, except that with type "oc"
 * a new default is returned to the caller instead.
 */
package com.renbezo.czh.activities.user.address;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.utils.Tools;
import com.renbezo.czh.R;
import com.renbezo.czh.adapter.user.AddressAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.order.ShipDress;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.Prefs_;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 收货地址
 */
@EActivity(R.layout.address_main)
public class AddressMainActivity extends BaseActivity {
    @ViewById(R.id.iv_back)         ImageView iv_back;
    @ViewById(R.id.tv_title)        TextView tv_title;
    @ViewById(R.id.lv_address)      ListView lv_address;

    /**
     * When this equals "oc", setting a default ends the screen with the chosen ShipDress as the
     * "address" result extra.
     */
    @Extra("type") String type;

    /**
     * Null until the first successful load; later loads reuse it through refreshList.
     */
    AddressAdapter addressAdapter;

    @Bean RestClientWrapper wrapper;
    @Pref Prefs_ prefs;

    boolean isSubmit = false;

    @AfterViews
    void afterViews(){
        tv_title.setText(R.string.user_my_address);
        iv_back.setVisibility(View.VISIBLE);

        // The list loads only when a UserId is stored; otherwise it stays empty with no message.
        if(!Tools.isStringEmpty(prefs.UserId().get())) {
            showDialog();
            getAddressList();
        }
    }

    @Background
    void getAddressList(){
        ResultEntity<List<ShipDress>> result = wrapper.queryKmUserByAddrList();
        listCallback(result);
    }

    @UiThread
    void listCallback(ResultEntity<List<ShipDress>> result){
        dismissDialog();

        // A failed load or a null list only closes the dialog; whatever the list shows is kept.
        if (result != null && result.getCode() == 1 && result.getResult() != null) {
            if(addressAdapter == null){
                // The listener routes each row action from the adapter to the matching method in
                // this class.
                addressAdapter = new AddressAdapter(this, result.getResult(), new AddressAdapter.AddressEditListener() {
                    @Override
                    public void setDefault(ShipDress bean) {
                        setDefaultAddress(bean);
                    }

                    @Override
                    public void onDelete(ShipDress bean) {
                        deleteAddress(bean);
                    }

                    @Override
                    public void onEdit(ShipDress bean) {
                        goEdit(bean);

                    }
                });
                lv_address.setAdapter(addressAdapter);
            }else{
                addressAdapter.refreshList(result.getResult());
            }
        }
    }

    void goEdit(ShipDress bean){
        // Same request code as addAddress, so both cases share the reload in onActivityResult.
        AddressEditActivity_.intent(this).extra("address", bean).startForResult(55);
    }

    void deleteAddress(final ShipDress bean){
        // Nothing happens while isSubmit is true; otherwise a confirmation dialog appears, and
        // only its positive button starts the delete.
        if(!isSubmit) {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("是否删除此条收货地址？")
                    .setCancelable(false)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDialog();
                            doDelete(bean.getId());
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    @Background
    void doDelete(String id){
        ResultEntity<String> result = wrapper.deleteKmUserByAddress(id);
        deleteCallback(result);
    }

    @UiThread
    void deleteCallback(ResultEntity<String> result){
        dismissDialog();
        isSubmit = false;
        // Success reloads the whole list from the server instead of removing the row locally, so
        // the dialog is shown again for that load.
        if(result != null && result.getCode() == 1){
            showDialog();
            getAddressList();
        }else if (result != null && result.getMsg() != null){
            ToastUtils.shortToast(this, result.getMsg());
        }else{
            ToastUtils.shortToast(this, "编辑失败");
        }
    }

    void setDefaultAddress(final ShipDress bean){
        if(!isSubmit) {
            // A null bean is ignored without a message.
            if(bean != null) {
                showDialog();
                doDefault(bean);
            }
        }
    }

    @Background
    void doDefault(ShipDress bean){
        ResultEntity<String> result = wrapper.setDefaultAddress(bean.getId());
        // The bean is carried to the callback so it can be returned when type is "oc".
        defaultCallback(result, bean);
    }

    @UiThread
    void defaultCallback(ResultEntity<String> result, ShipDress bean){
        dismissDialog();
        isSubmit = false;
        if(result != null && result.getCode() == 1){
            // Only the "oc" caller receives the address; any other type stays here and reloads to
            // show the new default.
            if("oc".equals(type)){
                Intent data = new Intent();
                data.putExtra("address", bean);
                setResult(RESULT_OK, data);
                finish();
            }else {
                showDialog();
                getAddressList();
            }
        }else if (result != null && result.getMsg() != null){
            ToastUtils.shortToast(this, result.getMsg());
        }else{
            ToastUtils.shortToast(this, "编辑失败");
        }
    }

    @Click(R.id.rl_add_address)
    void addAddress() {
        AddressEditActivity_.intent(this).startForResult(55);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only 55 is handled; other codes go straight to super.
                case 55:
                    showDialog();
                    getAddressList();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Click(R.id.iv_back)
    void back() {
        finish();
    }
}
