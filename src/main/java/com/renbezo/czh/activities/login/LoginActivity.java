/*
 * Signs a user in with a mobile number and password, and opens the registration flow from the
 * title bar. A tap on the login button checks both fields, runs the server check on a background
 * thread, and then handles the reply on the UI thread. On success the reply's user id, mobile and
 * member id are saved to preferences. The activity then returns RESULT_OK to its caller and
 * finishes, while the area list is fetched separately. When registration returns a mobile and
 * password, they are filled into the form and login runs on its own.
 */
package com.renbezo.czh.activities.login;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.CzhApplication_;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.AreaProvince;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.user.Logbean;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.PersistentHelper;
import com.renbezo.czh.utils.Prefs_;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Description: 登录<br>
 */
@EActivity(R.layout.login)
public class LoginActivity extends BaseActivity {
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.et_mobile)
	EditText et_mobile;
	@ViewById(R.id.iv_del_mobile)
	ImageView iv_del_mobile;
	@ViewById(R.id.et_password)
	EditText et_password;
	@ViewById(R.id.iv_del_pwd)
	ImageView iv_del_pwd;
	@ViewById(R.id.tv_forget_pwd)
	TextView tv_forget_pwd;
	@ViewById(R.id.iv_close)
	ImageView iv_close;
	@ViewById(R.id.tv_title_right)
	TextView tv_title_right;
	/**
	 * Holds the session values written after a successful login, for use elsewhere in the app.
	 */
	@Pref
	Prefs_ pref;
	@Bean
	RestClientWrapper wrapper;

	/**
	 * Stops repeat submissions: it is set before the background call and cleared only in
	 * loginCallback, so extra taps in between do nothing.
	 */
	boolean isSubmit = false;

	@AfterViews
	void afterViews() {
		tv_forget_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_title.setText(R.string.login_str);
		tv_title_right.setText(R.string.register_str);
		tv_title_right.setVisibility(View.VISIBLE);
		iv_close.setVisibility(View.VISIBLE);
		// Only onTextChanged does anything: the clear icon shows while the field has text and
		// hides when it is empty.
		et_mobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ("".equals(s.toString())) {
					iv_del_mobile.setVisibility(View.GONE);
				} else {
					iv_del_mobile.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ("".equals(s.toString())) {
					iv_del_pwd.setVisibility(View.GONE);
				} else {
					iv_del_pwd.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Click(R.id.iv_del_mobile)
	void delMobile() {
		et_mobile.setText("");
	}

	@Click(R.id.iv_del_pwd)
	void delPwd() {
		et_password.setText("");
	}

	@Click(R.id.tv_login)
	void login() {
		// Mobile is checked before password, so with both empty only the mobile prompt appears;
		// values are not trimmed, so a field of spaces passes.
		if (!isSubmit) {
			if ("".equals(et_mobile.getText().toString())) {
				ToastUtils.shortToast(this, "请输入手机号");
			} else {
				if ("".equals(et_password.getText().toString())) {
					ToastUtils.shortToast(this, "请输入密码");
				} else {
					String mobile = et_mobile.getText().toString();
					String password = et_password.getText().toString();
					isSubmit = true;
					doLogin(mobile, password);
				}

			}
		}
	}

	/**
	 * Runs off the main thread because the credential check is a network call; the result is
	 * handed to the UI thread through loginCallback.
	 */
	@Background
	void doLogin(String mobile, String password) {
		ResultEntity<Logbean> result = wrapper.checkCustomInfo(mobile, password);
		loginCallback(result, mobile);
	}

	@UiThread
	void loginCallback(ResultEntity<Logbean> result, String mobile) {
		dismissDialog();
		// The flag is cleared before branching, so every outcome, failure included, lets the user
		// submit again.
		isSubmit = false;
		// Success needs code 1 and a non-null payload; a code-1 reply with no payload falls
		// through to the message or generic failure toast.
		if (result != null && result.getCode() == 1 && result.getResult() != null) {
			pref.UserId().put(result.getResult().getUserId());
			pref.Mobile().put(mobile);
			pref.LeaguerId().put(result.getResult().getLeaguerInfoId());
			ToastUtils.shortToast(this, result.getMsg());
			// getArea runs in the background, so setResult and finish go ahead without waiting for
			// the area download.
			getArea();
			setResult(RESULT_OK);
			finish();
		} else if (result != null && result.getMsg() != null) {
			ToastUtils.shortToast(this, result.getMsg());
		} else {
			ToastUtils.shortToast(this, "登录失败");
		}
	}

	/**
	 * Reads the cached "area" object first and calls the server only when it is missing or empty.
	 * A good reply is stored under the same key and set on the application, so later logins skip
	 * the request.
	 */
	@Background
	void getArea() {
		List<AreaProvince> area = (List<AreaProvince>) PersistentHelper.getInstance().readObject("area");
		if (area == null || area.size() == 0) {
			ResultEntity<List<AreaProvince>> result = wrapper.getArea();
			if (result != null && result.getCode() == 1 && result.getResult() != null) {
				PersistentHelper.getInstance().saveObject((Serializable) result.getResult(), "area");
				CzhApplication_.getInstance().setArea(result.getResult());
			}
		}
	}

	@Click(R.id.tv_title_right)
	void goRegister() {
		// Request code 2 is the one onActivityResult looks for to auto-login after registration.
		RegisterOneActivity_.intent(this).startForResult(2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The registration chain returns the new mobile and password in data; both are put into
		// the form, and login() runs the same checks as a manual tap.
		if (resultCode == RESULT_OK && requestCode == 2 && data != null) {
			String mobile = data.getStringExtra("mobile");
			String password = data.getStringExtra("password");
			et_mobile.setText(mobile);
			et_password.setText(password);
			login();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Click(R.id.iv_close)
	void close() {
		finish();
	}
}
