/*
 * Runs a bottom tab bar of six radio buttons. Each button shows one of six LinearLayout
 * containers, hides the other five, and creates that tab's fragment the first time it is chosen.
 * The car, service, cart and mine tabs need a stored user id; without one they open the login
 * screen with a request code. onActivityResult then finishes setting up the tab on success, or
 * re-checks the tab recorded in currIndex on cancel. On startup a background task loads the car
 * selection list from local storage or the server and hands it to the application object.
 */
package com.renbezo.czh.activities;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.renbezo.core.activity.BaseFragmentActivity;
import com.renbezo.core.pulltorefresh.library.utils.Tools;
import com.renbezo.czh.CzhApplication_;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.login.LoginActivity_;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.user.car.CarSelect;
import com.renbezo.czh.fragments.BrandFragment_;
import com.renbezo.czh.fragments.CarFragment;
import com.renbezo.czh.fragments.CarFragment_;
import com.renbezo.czh.fragments.CartFragment;
import com.renbezo.czh.fragments.CartFragment_;
import com.renbezo.czh.fragments.MainFragment_;
import com.renbezo.czh.fragments.MineFragment;
import com.renbezo.czh.fragments.MineFragment_;
import com.renbezo.czh.fragments.ServiceFragmentNew;
import com.renbezo.czh.fragments.ServiceFragmentNew_;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.PersistentHelper;
import com.renbezo.czh.utils.Prefs_;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.main)
public class MainActivity extends BaseFragmentActivity {

	@ViewById(R.id.rb_car)
	RadioButton rb_car;// 车
	@ViewById(R.id.ll_car)
	LinearLayout ll_car;
	/**
	 * Stays null until the car tab is first chosen or a login or car-picker result arrives. It is
	 * created once and reused, so each container receives at most one replace transaction.
	 */
	private Fragment carFragment;

	@ViewById(R.id.ll_brand)
	LinearLayout ll_brand;
	private Fragment brandFragment;

	@ViewById(R.id.rb_cart)
	RadioButton rb_cart;// 购物车
	@ViewById(R.id.ll_cart)
	LinearLayout ll_cart;
	private Fragment cartFragment;


	@ViewById(R.id.rb_mine)
	RadioButton rb_mine;// 我的
	@ViewById(R.id.ll_mine)LinearLayout ll_mine;

	private Fragment mineFragment;
	@ViewById(R.id.rb_server)
	RadioButton rb_server;
	
	@ViewById(R.id.ll_server)
	LinearLayout ll_server;
	private Fragment serverFragment;
	@ViewById(R.id.ll_main)
	LinearLayout ll_main;

	@ViewById(R.id.rb_main)
	RadioButton rb_main;// 首页
	@ViewById
	RadioButton rb_brand;
	private Fragment mainFragment;
	/**
	 * Assigned in afterViews. The tab, result and resume handlers use it without a null check, so
	 * they rely on afterViews having run first.
	 */
	private FragmentManager fragmentManager;

	@Pref
	Prefs_ prefs;
	@Bean
	RestClientWrapper wrapper;

	@AfterViews
	void afterViews() {
		fragmentManager = getSupportFragmentManager();
		// On first setup the home tab is the one shown, so its fragment is created here rather
		// than waiting for rb_main to be checked. The guard stops a second add if this runs again.
		if (mainFragment == null) {
			mainFragment = new MainFragment_();
			fragmentManager.beginTransaction().replace(R.id.ll_main, mainFragment).commit();
		}
		initCarData();
	}

	@Background
	void initCarData() {
		// A null or empty cached list falls through to the network request, so an empty list is
		// never treated as loaded data.
		List<CarSelect> carData=(List<CarSelect>) PersistentHelper.getInstance().readObject("carData");
		if (carData!=null&&carData.size()>0){
			CzhApplication_.getInstance().setCarData(carData);
		}else{
			ResultEntity<List<CarSelect>> result = wrapper.getCarTypeOrSeries();
			// Success means a non-null response, a code of 1 and a non-null list. Anything else,
			// including an empty response, counts as failure.
			if (result != null && result.getCode() == 1 && result.getResult() != null) {
				List<CarSelect> newCarData = result.getResult();
				// The list is cached before being handed to the application, so the next launch
				// takes the storage branch and skips the request.
				PersistentHelper.getInstance().saveObject((Serializable) newCarData, "carData");
				CzhApplication_.getInstance().setCarData(newCarData);
			} else {
				// 请求失败时一秒后重试
				SystemClock.sleep(1000);
				// Retries once a second for as long as the request keeps failing. Each retry is
				// nested inside the previous call on the same background thread.
				initCarData();
			}
		}
	}

	/**
	 * Holds the last tab reached while logged in: 0 home, 1 brand, 2 service, 3 cart, 4 mine, 5
	 * car. The car tab uses 5 even though it sits second in the bar. Gated tabs leave this
	 * unchanged when login is still pending, so a cancelled login can restore the previous tab.
	 */
	int currIndex = 0;// 当前页下标

	@CheckedChange({ R.id.rb_brand, R.id.rb_car, R.id.rb_server, R.id.rb_cart, R.id.rb_main, R.id.rb_mine })
	void checkChecked(CompoundButton cb, boolean isChecked) {
		// The listener fires for both the button being checked and the one being unchecked. Only
		// the newly checked one switches containers.
		if (isChecked) {
			switch (cb.getId()) {
			case R.id.rb_main:
				ll_main.setVisibility(View.VISIBLE);
				ll_brand.setVisibility(View.GONE);
				ll_car.setVisibility(View.GONE);
				ll_server.setVisibility(View.GONE);
				ll_cart.setVisibility(View.GONE);
				ll_mine.setVisibility(View.GONE);
				if (mainFragment == null) {
					mainFragment = new MainFragment_();
					fragmentManager.beginTransaction().replace(R.id.ll_main, mainFragment).commit();
				}
				currIndex = 0;
				break;
			case R.id.rb_brand:
				ll_main.setVisibility(View.GONE);
				ll_brand.setVisibility(View.VISIBLE);
				ll_car.setVisibility(View.GONE);
				ll_server.setVisibility(View.GONE);
				ll_cart.setVisibility(View.GONE);
				ll_mine.setVisibility(View.GONE);
				if (brandFragment == null) {
					brandFragment = new BrandFragment_();
					fragmentManager.beginTransaction().replace(R.id.ll_brand, brandFragment).commit();
				}
				currIndex = 1;
				break;
			case R.id.rb_car:
				// Without a user id, login opens with code 13 and the car container is still shown
				// underneath it. currIndex keeps the previous tab until onActivityResult confirms
				// the login.
				if(Tools.isStringEmpty(prefs.UserId().get())){
					LoginActivity_.intent(this).startForResult(13);
				}else{
					currIndex=5;
				}
				ll_main.setVisibility(View.GONE);
				ll_brand.setVisibility(View.GONE);
				ll_car.setVisibility(View.VISIBLE);
				ll_server.setVisibility(View.GONE);
				ll_cart.setVisibility(View.GONE);
				ll_mine.setVisibility(View.GONE);
				if (carFragment == null) {
					carFragment = new CarFragment_();
					fragmentManager.beginTransaction().replace(R.id.ll_car, carFragment).commit();
				}
				break;
			case R.id.rb_server:
				if(Tools.isStringEmpty(prefs.UserId().get())){
					LoginActivity_.intent(this).startForResult(14);
				}else{
					currIndex=2;
				}
					ll_main.setVisibility(View.GONE);
					ll_brand.setVisibility(View.GONE);
					ll_car.setVisibility(View.GONE);
					ll_server.setVisibility(View.VISIBLE);
					ll_cart.setVisibility(View.GONE);
					ll_mine.setVisibility(View.GONE);
					if (serverFragment == null) {
						serverFragment = new ServiceFragmentNew_();
						fragmentManager.beginTransaction().replace(R.id.ll_server, serverFragment).commit();
					}
				break;
			case R.id.rb_cart:
				if(Tools.isStringEmpty(prefs.UserId().get())){
					LoginActivity_.intent(this).startForResult(11);
				}else{
					currIndex=3;
				}
				ll_main.setVisibility(View.GONE);
				ll_brand.setVisibility(View.GONE);
				ll_car.setVisibility(View.GONE);
				ll_server.setVisibility(View.GONE);
				ll_cart.setVisibility(View.VISIBLE);
				ll_mine.setVisibility(View.GONE);
				if (cartFragment == null) {
					cartFragment = new CartFragment_();
					// Revisiting the cart reloads it instead of creating a new fragment, so cart
					// contents track changes made elsewhere.
					fragmentManager.beginTransaction().replace(R.id.ll_cart, cartFragment).commit();
				}else{
					((CartFragment) cartFragment).refreshData();
				}
				break;
			case R.id.rb_mine:
				if(Tools.isStringEmpty(prefs.UserId().get())){
					LoginActivity_.intent(this).startForResult(12);
				}else{
				currIndex=4;
				}
				ll_main.setVisibility(View.GONE);
				ll_brand.setVisibility(View.GONE);
				ll_car.setVisibility(View.GONE);
				ll_server.setVisibility(View.GONE);
				ll_cart.setVisibility(View.GONE);
				ll_mine.setVisibility(View.VISIBLE);
				if(mineFragment==null){
					mineFragment = new MineFragment_();
 					fragmentManager.beginTransaction().replace(R.id.ll_mine, mineFragment).commit();
				}else{
					((MineFragment)mineFragment).refreshData();
				}	
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On success, codes 11 to 14 finish the tab that triggered login and set currIndex to that
		// tab's value. Code 54 stores a picked car, and codes 5 and 9 only refresh or create the
		// mine fragment.
		if(resultCode==RESULT_OK){
			switch(requestCode){
			case 11://点击购物车登录
				currIndex=3;
				if (cartFragment == null) {
					cartFragment = new CartFragment_();
					fragmentManager.beginTransaction().replace(R.id.ll_cart, cartFragment).commit();
				}else{
					((CartFragment) cartFragment).refreshData();
				}
				break;
			case 12://点击我登录
				currIndex=4;
				if(mineFragment==null){
					mineFragment = new MineFragment_();
 					fragmentManager.beginTransaction().replace(R.id.ll_mine, mineFragment).commit();
				}else{
					((MineFragment)mineFragment).refreshData();
				}	
				break;
			case 13:
				currIndex=5;
				if (carFragment == null) {
					carFragment = new CarFragment_();
					fragmentManager.beginTransaction().replace(R.id.ll_car, carFragment).commit();
				}else{
					((CarFragment) carFragment).refreshData();
				}
				break;
			case 14:
				currIndex=2;
				if (serverFragment == null) {
					serverFragment = new ServiceFragmentNew_();
					// Unlike the cart, car and mine cases, an existing service fragment is not
					// refreshed here.
					fragmentManager.beginTransaction().replace(R.id.ll_server, serverFragment).commit();
				}
				break;
			case 54://选择汽车品牌
				// This branch reads extras from data without a null check, so a successful result
				// for code 54 must carry an intent.
				String carBrandId=data.getStringExtra("carBrandId");
				String carBrand=data.getStringExtra("carBrand");
				String carSeriesId=data.getStringExtra("carSeriesId");
				String carSeries=data.getStringExtra("carSeries");
				String carModelId=data.getStringExtra("carModelId");
				String carModel=data.getStringExtra("carModel");
				// All six values go into prefs before the car fragment is created or
				// refreshCarData is called. The fragment is therefore touched only after the new
				// selection is stored.
				prefs.CarBrand().put(carBrand);
				prefs.CarBrandId().put(carBrandId);
				prefs.CarSeries().put(carSeries);
				prefs.CarSeriesId().put(carSeriesId);
				prefs.CarModel().put(carModel);
				prefs.CarModelId().put(carModelId);
				if (carFragment == null) {
					carFragment = new CarFragment_();
					fragmentManager.beginTransaction().replace(R.id.ll_car, carFragment).commit();
				}else{
					((CarFragment) carFragment).refreshCarData();
				}
				break;
			case 5:
				if (mineFragment == null) {
					mineFragment = new MineFragment_();
					fragmentManager.beginTransaction().replace(R.id.ll_mine, mineFragment).commit();
				}else{
					((MineFragment)mineFragment).refreshData();
				}
				break;
			case 9://退出
				if (mineFragment == null) {
					mineFragment = new MineFragment_();
					fragmentManager.beginTransaction().replace(R.id.ll_mine, mineFragment).commit();
				}else{
					((MineFragment)mineFragment).refreshData();
				}
				break;
			}
		}else{
			// A cancelled or failed login re-checks the button matching currIndex, which runs
			// checkChecked again and shows that tab. For example, on brand (1), tapping cart while
			// logged out and then backing out of login re-checks rb_brand, making ll_brand visible
			// again. The four request-code branches below behave identically.
			if(requestCode==11){//取消验证码购物车登录
				if(currIndex==0){
					rb_main.setChecked(true);
				}else if(currIndex==1){
					rb_brand.setChecked(true);
				}else if(currIndex==2){
					rb_server.setChecked(true);
				}else if(currIndex==5){
					rb_car.setChecked(true);
				}else if(currIndex==3){
					rb_cart.setChecked(true);
				}else if(currIndex==4){
					rb_mine.setChecked(true);
				}
			}else if(requestCode==12){//取消验证码我的登录
				if(currIndex==0){
					rb_main.setChecked(true);
				}else if(currIndex==1){
					rb_brand.setChecked(true);
				}else if(currIndex==2){
					rb_server.setChecked(true);
				}else if(currIndex==5){
					rb_car.setChecked(true);
				}else if(currIndex==3){
					rb_cart.setChecked(true);
				}else if(currIndex==4){
					rb_mine.setChecked(true);
				}
			}else if(requestCode==13){//取消验证码车管家登录
				if(currIndex==0){
					rb_main.setChecked(true);
				}else if(currIndex==1){
					rb_brand.setChecked(true);
				}else if(currIndex==2){
					rb_server.setChecked(true);
				}else if(currIndex==5){
					rb_car.setChecked(true);
				}else if(currIndex==3){
					rb_cart.setChecked(true);
				}else if(currIndex==4){
					rb_mine.setChecked(true);
				}
			}else if(requestCode==14){//取消验证码服务登陆
				if(currIndex==0){
					rb_main.setChecked(true);
				}else if(currIndex==1){
					rb_brand.setChecked(true);
				}else if(currIndex==2){
					rb_server.setChecked(true);
				}else if(currIndex==5){
					rb_car.setChecked(true);
				}else if(currIndex==3){
					rb_cart.setChecked(true);
				}else if(currIndex==4){
					rb_mine.setChecked(true);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this activity while on the cart reloads it, covering changes made in
		// screens opened from the cart.
		if(currIndex==3){
			if (cartFragment == null) {
				cartFragment = new CartFragment_();
				fragmentManager.beginTransaction().replace(R.id.ll_cart, cartFragment).commit();
			}else{
				((CartFragment) cartFragment).refreshData();
			}
		}
		//若是已登出则退回到首页
		if(currIndex==4){
		// currIndex reaches 4 only while logged in, so an empty id here means the user logged out
		// elsewhere. Checking rb_main runs checkChecked, which shows home and resets currIndex to
		// 0.
		if(Tools.isStringEmpty(prefs.UserId().get())){
			rb_main.setChecked(true);
		}
		}
	}
}
