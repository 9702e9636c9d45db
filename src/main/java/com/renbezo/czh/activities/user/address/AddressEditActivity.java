/*
 * Edits a shipping address passed in as the address extra, or creates one when none is passed.
 * afterViews fills the form from the extra. The area row opens the area chooser for a result, and
 * onActivityResult stores the picked province, city and region names with their codes in six
 * fields and rewrites the label. saveAddress validates, copies the form and those fields into the
 * ShipDress and sends it from a background thread; saveCallback either returns RESULT_OK and
 * closes or shows an error.
 */
package com.renbezo.czh.activities.user.address;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.utils.Tools;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.AreaChooseActivity;
import com.renbezo.czh.activities.AreaChooseActivity_;
import com.renbezo.czh.entities.AreaCity;
import com.renbezo.czh.entities.AreaProvince;
import com.renbezo.czh.entities.AreaRegion;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.order.ShipDress;
import com.renbezo.czh.rest.RestClientWrapper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 收货地址编辑
 */
@EActivity(R.layout.address_edit)
public class AddressEditActivity extends BaseActivity {
    @ViewById(R.id.iv_back)                 ImageView iv_back;
    @ViewById(R.id.tv_title)                TextView tv_title;
    @ViewById(R.id.et_receive_name)         EditText et_receive_name;
    @ViewById(R.id.et_receive_mobile)       EditText et_receive_mobile;
    @ViewById(R.id.ll_receive_area)         LinearLayout ll_receive_area;
    @ViewById(R.id.tv_receive_area)         TextView tv_receive_area;
    @ViewById(R.id.et_receive_address)      EditText et_receive_address;

    /**
     * Null means a new address; saveAddress then creates one and keeps it in this field, so a
     * retry after a failed save reuses that object.
     */
    @Extra("address") ShipDress address;

    @Bean RestClientWrapper wrapper;

    /**
     * Current area selection; each name changes together with its code, and empty strings mean
     * nothing picked. These fields, not the label text, are what get saved.
     */
    String province = "";
    String provinceId = "";
    String city = "";
    String cityId = "";
    String region = "";
    String regionId = "";

    boolean isSubmit = false;

    @AfterViews
    void afterViews(){
        tv_title.setText(R.string.user_receive_address);
        iv_back.setVisibility(View.VISIBLE);

        // Without an extra the inputs stay empty and the area label keeps its layout text.
        if(address != null){
            et_receive_name.setText(address.getAddressee());
            et_receive_mobile.setText(address.getMobile());
            et_receive_address.setText(address.getAddress());
            // The name's emptiness decides both values: a province with an empty name but a code
            // set ends up with both cleared.
            if(Tools.isStringEmpty(address.getProvince())){
                province = "";
                provinceId = "";
            }else{
                province = address.getProvince();
                provinceId = address.getProvinceCode();
            }
            if(Tools.isStringEmpty(address.getCity())){
                city = "";
                cityId = "";
            }else{
                city = address.getCity();
                cityId = address.getCityCode();
            }
            if(Tools.isStringEmpty(address.getArea())){
                region = "";
                regionId = "";
            }else{
                region = address.getArea();
                regionId = address.getAreaCode();
            }

            // Joined with single spaces: names "A", "B" and "C" give "A B C". With none set the
            // label is two spaces, which saveAddress takes for no area.
            tv_receive_area.setText(province+" "+city+" "+region);
        }
    }

    @Click(R.id.ll_receive_area)
    void selArea(){
        // TYPE_AREA_PROVINCE is passed both as the "type" extra and as the request code that
        // onActivityResult matches.
        AreaChooseActivity_.intent(this)
                .extra("type", AreaChooseActivity.TYPE_AREA_PROVINCE)
                .startForResult(AreaChooseActivity.TYPE_AREA_PROVINCE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the current selection and label untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AreaChooseActivity.TYPE_AREA_PROVINCE:{
                    // A result without an Intent also keeps the previous selection.
                    if(data != null){
                        AreaProvince provinceItem = (AreaProvince) data.getSerializableExtra("province");
                        AreaCity cityItem = (AreaCity) data.getSerializableExtra("city");
                        AreaRegion regionItem = (AreaRegion) data.getSerializableExtra("region");
                        // Each level missing from the result is cleared, so picking only province
                        // "P" leaves city and region empty and gives the label "P" followed by two
                        // spaces, which still passes the area check.
                        if(provinceItem != null) {
                            province = provinceItem.getName();
                            provinceId = provinceItem.getProvinceId();
                        }else{
                            province = "";
                            provinceId = "";
                        }
                        if(cityItem != null) {
                            city = cityItem.getName();
                            cityId = cityItem.getCityId();
                        }else{
                            city = "";
                            cityId = "";
                        }
                        if(regionItem != null) {
                            region = regionItem.getName();
                            regionId = regionItem.getRegionId();
                        }else{
                            region = "";
                            regionId = "";
                        }
                        tv_receive_area.setText(province+" "+city+" "+region);
                    }
                    break;
                }
                default:{
                    break;
                }
            }
        }
        // super is called for every result, including TYPE_AREA_PROVINCE.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Click(R.id.btn_save)
    void saveAddress(){
        if(!isSubmit) {
            String receiveName = et_receive_name.getText().toString();
            String receiveMobile = et_receive_mobile.getText().toString();
            // The label is read only for validation; the saved area comes from the six fields.
            String receiveArea = tv_receive_area.getText().toString();
            String receiveAddress = et_receive_address.getText().toString();
            // Fields are checked in form order and the first empty one is reported. Text is not
            // trimmed, but for the area label, whose parts are joined with spaces.
            if ("".equals(receiveName)) {
                ToastUtils.shortToast(this, "请填写收货人姓名");
            } else if ("".equals(receiveMobile)) {
                ToastUtils.shortToast(this, "请填写联系方式");
            } else if ("".equals(receiveArea.trim())) {
                ToastUtils.shortToast(this, "请选择省市区");
            } else if ("".equals(receiveAddress)) {
                ToastUtils.shortToast(this, "请填写详细地址");
            } else {
                // isSubmit is set before the dialog and the background call, so further taps are
                // ignored until saveCallback clears it.
                isSubmit = true;
                showDialog();
                if(address == null){
                    address = new ShipDress();
                }
                // Every field is overwritten from the form, empty codes included, so an existing
                // address loses any area level now unset.
                address.setAddressee(receiveName);
                address.setMobile(receiveMobile);
                address.setAddress(receiveAddress);
                address.setProvince(province);
                address.setProvinceCode(provinceId);
                address.setCity(city);
                address.setCityCode(cityId);
                address.setArea(region);
                address.setAreaCode(regionId);
                save(address);
            }
        }
    }

    @Background
    void save(ShipDress address){
        // One wrapper call serves both adding and updating.
        ResultEntity<String> result = wrapper.updateOrAddKmUserByAddress(address);
        saveCallback(result);
    }

    @UiThread
    void saveCallback(ResultEntity<String> result){
        dismissDialog();
        // Reset first so any failure leaves the form ready for another try.
        isSubmit = false;
        if (result != null && result.getCode() == 1) {
            // RESULT_OK is what AddressMainActivity checks before reloading its list; no data
            // Intent is returned.
            setResult(RESULT_OK);
            finish();
        } else if (result != null && result.getMsg() != null){
            ToastUtils.shortToast(this, result.getMsg());
        } else {
            ToastUtils.shortToast(this, "操作失败");
        }
    }

    @Click(R.id.iv_back)
    void back() {
        // Closing this way sets no result, so the caller does not reload.
        finish();
    }
}
