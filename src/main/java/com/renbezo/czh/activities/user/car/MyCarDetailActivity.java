/*
 * Edits one car, either an existing UserCar passed in as an extra or a new one built on save, and
 * sends it to the server. Brand, series and model come from the extras, from the passed car, or
 * from MyCarSelectActivity through onActivityResult, and each route ends by refreshing the same
 * header views. The text fields get KeyboardUtil keyboards instead of the system one, shown and
 * hidden by the click and focus handlers. Dates and the year are chosen through one shared
 * MyDatePickerDialog field. Saving copies every field into the car, posts it on a background
 * thread and, on success, finishes with RESULT_OK.
 */
package com.renbezo.czh.activities.user.car;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.DateUtil;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.user.car.UserCar;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.CommonUtils;
import com.renbezo.czh.views.MyDatePickerDialog;
import com.renbezo.czh.views.keyboard.KeyboardUtil;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_car_detail)
public class MyCarDetailActivity extends BaseActivity{
	@Bean
	RestClientWrapper wrapper;
	/**
	 * When present, its brand data overrides the brand extras in initKeyboard.
	 */
	@Extra("car")
	UserCar car;
	@Extra("carBrandId")
	String carBrandId;
	@Extra("carBrand")
	String carBrand;
	@Extra("carBrandImg")
	String carBrandImg;
	@Extra("carSeriesId")
	String carSeriesId;
	@Extra("carSeries")
	String carSeries;
	@Extra("carModelId")
	String carModelId;
	@Extra("carModel")
	String carModel;
	@ViewById(R.id.iv_back)
	ImageView iv_back;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	
	@ViewById(R.id.iv_carbrand)
	ImageView iv_carbrand;
	@ViewById(R.id.tv_car_title)
	TextView tv_car_title;
	@ViewById(R.id.tv_car_desc)
	TextView tv_car_desc;
	
	@ViewById(R.id.tv_roaddate)
	TextView tv_roaddate;
	@ViewById(R.id.tv_insurancedate)
	TextView tv_insurancedate;
	@ViewById(R.id.tv_years)
	TextView tv_years;
	
	@ViewById(R.id.et_carno_prefix)
	EditText et_carno_prefix;
	@ViewById(R.id.et_carno)
	EditText et_carno;
	@ViewById(R.id.et_fdjh)
	EditText et_fdjh;
	@ViewById(R.id.et_cjh)
	EditText et_cjh;
	@ViewById(R.id.et_pl)
	EditText et_pl;
	@ViewById(R.id.et_lc)
	EditText et_lc;
	
	/**
	 * Set in save and cleared in saveCallback, so repeated taps on save send only one request.
	 */
	boolean isSubmit=false;
	
	/**
	 * Each keyboard is null until initKeyboard runs; the handlers below do nothing while it is
	 * null.
	 */
	KeyboardUtil carnoPrefixKeyboard;
	KeyboardUtil carnoKeyboard;
	KeyboardUtil fdjhKeyboard;
	KeyboardUtil cjhKeyboard;
	KeyboardUtil plKeyboard;
	KeyboardUtil lcKeyboard;
	@Click(R.id.et_carno_prefix)
	void showCarnoPrefixKeyboard(){
		if(carnoPrefixKeyboard!=null){
			carnoPrefixKeyboard.showKeyboard();
		}
	}
	/**
	 * Gaining focus opens and losing it hides the matching keyboard; the click handler above
	 * covers taps on a field that already has focus, where no focus change fires.
	 */
	@FocusChange(R.id.et_carno_prefix)
	void focusCarnoPrefix(View view,boolean hasFocus){
		if(hasFocus){
			if(carnoPrefixKeyboard!=null){
				carnoPrefixKeyboard.showKeyboard();
			}
		}else{
			if(carnoPrefixKeyboard!=null){
				carnoPrefixKeyboard.hideKeyboard();
			}
		}
	}
	@Click(R.id.et_carno)
	void showCarnoKeyboard(){
		if(carnoKeyboard!=null){
			carnoKeyboard.showKeyboard();
		}
	}
	@FocusChange(R.id.et_carno)
	void focusCarno(View view,boolean hasFocus){
		if(hasFocus){
			if(carnoKeyboard!=null){
				carnoKeyboard.showKeyboard();
			}
		}else{
			if(carnoKeyboard!=null){
				carnoKeyboard.hideKeyboard();
			}
		}
	}
	@Click(R.id.et_fdjh)
	void showFdjhKeyboard(){
		if(fdjhKeyboard!=null){
			fdjhKeyboard.showKeyboard();
		}
	}
	@FocusChange(R.id.et_fdjh)
	void focusFdjh(View view,boolean hasFocus){
		if(hasFocus){
			if(fdjhKeyboard!=null){
				fdjhKeyboard.showKeyboard();
			}
		}else{
			if(fdjhKeyboard!=null){
				fdjhKeyboard.hideKeyboard();
			}
		}
	}
	@Click(R.id.et_cjh)
	void showCjhKeyboard(){
		if(cjhKeyboard!=null){
			cjhKeyboard.showKeyboard();
		}
	}
	@FocusChange(R.id.et_cjh)
	void focusCjh(View view,boolean hasFocus){
		if(hasFocus){
			if(cjhKeyboard!=null){
				cjhKeyboard.showKeyboard();
			}
		}else{
			if(cjhKeyboard!=null){
				cjhKeyboard.hideKeyboard();
			}
		}
	}
	@Click(R.id.et_pl)
	void showPlKeyboard(){
		if(plKeyboard!=null){
			plKeyboard.showKeyboard();
		}
	}
	@FocusChange(R.id.et_pl)
	void focusPl(View view,boolean hasFocus){
		if(hasFocus){
			if(plKeyboard!=null){
				plKeyboard.showKeyboard();
			}
		}else{
			if(plKeyboard!=null){
				plKeyboard.hideKeyboard();
			}
		}
	}
	@Click(R.id.et_lc)
	void showLcKeyboard(){
		if(lcKeyboard!=null){
			lcKeyboard.showKeyboard();
		}
	}
	@FocusChange(R.id.et_lc)
	void focusLc(View view,boolean hasFocus){
		if(hasFocus){
			if(lcKeyboard!=null){
				lcKeyboard.showKeyboard();
			}
		}else{
			if(lcKeyboard!=null){
				lcKeyboard.hideKeyboard();
			}
		}
	}
	
	@Click(R.id.iv_back)
	void back(){
		finish();
	}
	@AfterViews
	void afterViews(){
		tv_title.setText("我的爱车");
		iv_back.setVisibility(View.VISIBLE);
		initKeyboard();
	}
	void initKeyboard(){
		// On API level 10 and below, TYPE_NULL keeps the system keyboard from opening for these
		// fields.
		if (Build.VERSION.SDK_INT <= 10) {
			et_carno_prefix.setInputType(InputType.TYPE_NULL);
			et_carno.setInputType(InputType.TYPE_NULL);
			et_fdjh.setInputType(InputType.TYPE_NULL);
			et_cjh.setInputType(InputType.TYPE_NULL);
			et_pl.setInputType(InputType.TYPE_NULL);
			et_lc.setInputType(InputType.TYPE_NULL);
		} else {
			// Levels 11 to 13 also keep this default name; if EditText has no such method,
			// getMethod throws, the exception is printed and the fields still get their custom
			// keyboards below.
			String methodName="setSoftInputShownOnFocus";
			if (Build.VERSION.SDK_INT >= 16) {
				methodName="setShowSoftInputOnFocus";
			}else if(Build.VERSION.SDK_INT >= 14){
				methodName="setSoftInputShownOnFocus";
			}
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod(methodName,
						boolean.class);
				setShowSoftInputOnFocus.setAccessible(false);
				// Passing false stops the system keyboard from opening when each field gains
				// focus.
				setShowSoftInputOnFocus.invoke(et_carno_prefix, false);
				setShowSoftInputOnFocus.invoke(et_carno, false);
				setShowSoftInputOnFocus.invoke(et_fdjh, false);
				setShowSoftInputOnFocus.invoke(et_cjh, false);
				setShowSoftInputOnFocus.invoke(et_pl, false);
				setShowSoftInputOnFocus.invoke(et_lc, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		carnoPrefixKeyboard=new KeyboardUtil(this, et_carno_prefix,1,null);
		carnoKeyboard=new KeyboardUtil(this, et_carno, 2, et_fdjh);
		fdjhKeyboard=new KeyboardUtil(this, et_fdjh, 3, et_cjh);
		cjhKeyboard=new KeyboardUtil(this, et_cjh, 3, null);
		plKeyboard=new KeyboardUtil(this, et_pl, 3, null);
		lcKeyboard=new KeyboardUtil(this, et_lc, 4, et_pl);
		// Values from the passed car replace any brand extras, so editing an existing car ignores
		// those extras.
		if(car!=null){
			carBrandImg=car.getCarBrandImg();
			carBrand=car.getCarBrand();
			carBrandId=car.getCarBrandId();
			carSeries=car.getCarSeries();
			carSeriesId=car.getCarSeriesId();
			carModel=car.getModels();
			carModelId=car.getModelsId();
			if(carBrand!=null){
				CommonUtils.showImage(iv_carbrand, carBrandImg);
				tv_car_title.setText(carBrand+" - "+carSeries);
				tv_car_desc.setText(carModel);
			}
			// Each field is filled only when the car's value is non-empty, so otherwise the
			// layout's own content stays.
			if(!CommonUtils.isEmpty(car.getKilometers())){
				et_lc.setText(car.getKilometers());
			}
			if(!CommonUtils.isEmpty(car.getRoadDateStr())){
				tv_roaddate.setText(car.getRoadDateStr());
			}
			if(!CommonUtils.isEmpty(car.getEngineDisp())){
				et_pl.setText(car.getEngineDisp());
			}
			if(!CommonUtils.isEmpty(car.getYears())){
				tv_years.setText(car.getYears());
			}
			if(!CommonUtils.isEmpty(car.getAutoInsuStr())){
				tv_insurancedate.setText(car.getAutoInsuStr());
			}
			if(!CommonUtils.isEmpty(car.getEngineNo())){
				et_fdjh.setText(car.getEngineNo());
			}
			if(!CommonUtils.isEmpty(car.getVinCode())){
				et_cjh.setText(car.getVinCode());
			}
			// The first character goes to the prefix field and the rest to the number field;
			// "X1234" gives "X" and "1234", and a one-character plate fills only the prefix.
			if(car.getLicensePlate()!=null){
				if(car.getLicensePlate().length()>0){
					et_carno_prefix.setText(car.getLicensePlate().substring(0, 1));
				}
				if(car.getLicensePlate().length()>1){
					et_carno.setText(car.getLicensePlate().substring(1));
				}
			}
		}
		// Repeats the header fill so a new car opened with brand extras but no car still shows
		// them; with a car holding a brand it sets the same values again.
		if(carBrand!=null){
			CommonUtils.showImage(iv_carbrand, carBrandImg);
			tv_car_title.setText(carBrand+" - "+carSeries);
			tv_car_desc.setText(carModel);
		}
	}
	
	@Click(R.id.iv_right)
	void selCar(){
		MyCarSelectActivity_.intent(this).extra("type", 2)
		.startForResult(54);
	}
	@Click(R.id.ll_date_roadDate)
	void selRoadDate(){
		selDate(tv_roaddate);
	}
	@Click(R.id.ll_date_insurance)
	void selInsuranceDate(){
		selDate(tv_insurancedate);
	}
	@Click(R.id.ll_date_year)
	void setYears(){
		selYear(tv_years);
	}
	MyDatePickerDialog dpd;
	void selDate(final TextView dateView) {
		// Because dpd is shared, no second picker opens while one is showing.
		if(dpd==null||!dpd.isShowing()){
			Calendar mycalendar=Calendar.getInstance(Locale.CHINA);
			Date mydate;
			String dateStr=dateView.getText().toString();
			// An empty field starts the picker at the current date; otherwise the text is parsed
			// with DateUtil's normal pattern.
			if(dateStr==null||"".equals(dateStr)){
				mydate = new Date();
			}else{
				mydate=DateUtil.getDate(dateStr, DateUtil.NORMAL_DATEFORMAT_STR);
			}
			mycalendar.setTime(mydate);
			int year = mycalendar.get(Calendar.YEAR);
			int month = mycalendar.get(Calendar.MONTH);
			int day = mycalendar.get(Calendar.DAY_OF_MONTH);
			dpd=new MyDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int myyear,
						int monthOfYear, int dayOfMonth) {
					// The picker's month is zero-based, so it is incremented; month and day below
					// 10 get a leading zero, so month index 2 and day 7 become "03" and "07".
					dateView.setText(myyear + "-"
							+ ((monthOfYear + 1 > 9) ? (monthOfYear + 1) : "0"+(monthOfYear + 1)) + "-"
							+ ((dayOfMonth > 9) ? dayOfMonth : "0" + dayOfMonth));
				}
			}, year, month, day,1);
			try {
				// Reaches into the DatePicker's child views by fixed index to make children 1 and
				// 2 visible; if the layout differs the exception is printed and the dialog still
				// opens.
				ViewGroup vg = (ViewGroup) ((ViewGroup) dpd.getDatePicker().getChildAt(0)).getChildAt(0);
				vg.getChildAt(2).setVisibility(View.VISIBLE);
				vg = (ViewGroup) ((ViewGroup) dpd.getDatePicker().getChildAt(0)).getChildAt(0);
				vg.getChildAt(1).setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			dpd.show();
		}
	}
	
	void selYear(final TextView dateView) {
		if(dpd==null||!dpd.isShowing()){
			Calendar mycalendar=Calendar.getInstance(Locale.CHINA);
			Date mydate;
			String dateStr=dateView.getText().toString();
			if(dateStr==null||"".equals(dateStr)){
				mydate = new Date();
			}else{
				mydate=DateUtil.getDate(dateStr, DateUtil.NORMAL_DATEFORMAT_STR);
			}
			mycalendar.setTime(mydate);
			int year = mycalendar.get(Calendar.YEAR);
			int month = mycalendar.get(Calendar.MONTH);
			int day = mycalendar.get(Calendar.DAY_OF_MONTH);
			dpd=new MyDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int myyear,
						int monthOfYear, int dayOfMonth) {
					// Only the year is kept, written as plain digits.
					dateView.setText(myyear+"");
				}
			}, year, month, day,2);
			try {
				ViewGroup vg = (ViewGroup) ((ViewGroup) dpd.getDatePicker().getChildAt(0)).getChildAt(0);
				// Hides the same two children selDate makes visible, then titles the dialog with
				// the starting year.
				vg.getChildAt(2).setVisibility(View.GONE);
				vg = (ViewGroup) ((ViewGroup) dpd.getDatePicker().getChildAt(0)).getChildAt(0);
				vg.getChildAt(1).setVisibility(View.GONE);
				dpd.setTitle(year+"年");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			dpd.show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			switch(requestCode){
			case 54:
				if(data!=null){
					// Any extra missing from the reply becomes null, replacing the previous value.
					carBrandId=data.getStringExtra("carBrandId");
					carBrand=data.getStringExtra("carBrand");
					carBrandImg=data.getStringExtra("carBrandImg");
					carSeriesId=data.getStringExtra("carSeriesId");
					carSeries=data.getStringExtra("carSeries");
					carModelId=data.getStringExtra("carModelId");
					carModel=data.getStringExtra("carModel");
					CommonUtils.showImage(iv_carbrand, carBrandImg);
					tv_car_title.setText(carBrand+" - "+carSeries);
					tv_car_desc.setText(carModel);
				}
				break;
			default:break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Click(R.id.btn_save)
	void save(){
		// The flag is set before the dialog and background call and stays set until saveCallback
		// clears it.
		if(!isSubmit){
			isSubmit=true;
			if(car==null){
				// Without a passed car a new UserCar is filled; otherwise the passed one is
				// changed in place.
				car=new UserCar();
			}
			car.setCarBrandImg(carBrandImg);
			car.setCarBrandId(carBrandId);
			car.setCarBrand(carBrand);
			car.setCarSeries(carSeries);
			car.setCarSeriesId(carSeriesId);
			car.setModels(carModel);
			car.setModelsId(carModelId);
			// Text is copied as shown, so empty fields are sent as empty strings.
			car.setKilometers(et_lc.getText().toString());
			car.setEngineDisp(et_pl.getText().toString());
			car.setEngineNo(et_fdjh.getText().toString());
			car.setVinCode(et_cjh.getText().toString());
			// The prefix "其" (other) is left out of the plate; the number is kept either way.
			car.setLicensePlate(("其".equals(et_carno_prefix.getText().toString())?"":et_carno_prefix.getText().toString())+et_carno.getText().toString());
			car.setYears(tv_years.getText().toString());
			car.setAutoInsuStr(tv_insurancedate.getText().toString());
			car.setRoadDateStr(tv_roaddate.getText().toString());
			showDialog();
			saveCar(car);
		}
	}
	@Background
	void saveCar(UserCar car){
		ResultEntity<String> result=wrapper.saveOrUpdateKmUserCar(car);
		saveCallback(result);
	}
	@UiThread
	void saveCallback(ResultEntity<String> result){
		// Cleared whatever the outcome, so a failed save can be tried again.
		isSubmit=false;
		dismissDialog();
		if(result!=null&&result.getCode()==1){
			// MyCarActivity reloads its list on this RESULT_OK for request code 54.
			setResult(RESULT_OK);
			finish();
		}else{
			if(result!=null&&result.getMsg()!=null){
				ToastUtils.shortToast(this, result.getMsg());
			}else{
				ToastUtils.shortToast(this, "操作失败");
			}
		}
	}
}
