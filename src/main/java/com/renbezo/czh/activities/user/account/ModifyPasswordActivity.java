/*
 * Lets the user change the password by entering the old one and the new one twice. A tap on submit
 * validates on the UI thread, sets isSubmit and shows the progress dialog. The two-argument submit
 * then sends the request on a background thread and hands the result to submitCallback on the UI
 * thread, which clears the flag and closes the dialog. The stored mobile number gates the whole
 * action and is sent to name the account.
 */
package com.renbezo.czh.activities.user.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.core.utils.Tools;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.Prefs_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 修改密码
 */
@EActivity(R.layout.modify_password)
public class ModifyPasswordActivity extends BaseActivity{

    @ViewById(R.id.iv_back)             ImageView iv_back;
    @ViewById(R.id.tv_title)            TextView tv_title;
    @ViewById(R.id.et_pwdold)           EditText et_pwdold;
    @ViewById(R.id.iv_del_pwdold)       ImageView iv_del_pwdold;
    @ViewById(R.id.et_pwd)              EditText et_pwd;
    @ViewById(R.id.iv_del_pwd)          ImageView iv_del_pwd;
    @ViewById(R.id.et_pwd2)             EditText et_pwd2;
    @ViewById(R.id.iv_del_pwd2)         ImageView iv_del_pwd2;


    @Bean RestClientWrapper wrapper;
    /**
     * Supplies Mobile: an empty value makes the submit tap do nothing at all, with no toast.
     */
    @Pref Prefs_ prefs;

    /**
     * True from a validated tap until submitCallback runs; taps in between are ignored, so only
     * one request is in flight at a time.
     */
    boolean isSubmit = false;


    @AfterViews
    void afterViews(){
        tv_title.setText(R.string.set_pwd);
        iv_back.setVisibility(View.VISIBLE);

        // The three watchers share one shape: an empty field hides its own clear icon and any text
        // shows it.
        et_pwdold.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if("".equals(s.toString())) {
                    iv_del_pwdold.setVisibility(View.GONE);
                } else {
                    iv_del_pwdold.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if("".equals(s.toString())) {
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

        et_pwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if("".equals(s.toString())) {
                    iv_del_pwd2.setVisibility(View.GONE);
                } else {
                    iv_del_pwd2.setVisibility(View.VISIBLE);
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

    @Click(R.id.iv_del_pwdold)
    void delPwdOld() {
        et_pwdold.setText("");
    }

    @Click(R.id.iv_del_pwd)
    void delPwd() {
        et_pwd.setText("");
    }

    @Click(R.id.iv_del_pwd2)
    void delPwd2() {
        et_pwd2.setText("");
    }

    @Click(R.id.submit)
    void submit(){
        if(!isSubmit) {
            // Without a stored mobile the checks are skipped and no message appears.
            if(!Tools.isStringEmpty(prefs.Mobile().get())) {
                // Checks run in order and stop at the first failure: old, new, confirmation, then
                // equality. Values are not trimmed, so a single space counts as filled and "abc "
                // differs from "abc".
                if ("".equals(et_pwdold.getText().toString())) {
                    ToastUtils.shortToast(this, "请输入原密码");
                } else if ("".equals(et_pwd.getText().toString())) {
                    ToastUtils.shortToast(this, "请输入新密码");
                } else if ("".equals(et_pwd2.getText().toString())) {
                    ToastUtils.shortToast(this, "请输入确认新密码");
                } else if (!et_pwd.getText().toString().equals(et_pwd2.getText().toString())) {
                    ToastUtils.shortToast(this, "两次输入的新密码不一致");
                } else {
                    // The flag is set before the dialog and the background call, so a quick second
                    // tap already sees it.
                    isSubmit = true;
                    showDialog();
                    submit(et_pwdold.getText().toString(), et_pwd.getText().toString());
                }
            }
        }
    }

    /**
     * Overload of submit told apart by its two arguments: this one runs on a background thread and
     * is reached only from the validated click path.
     */
    @Background
    void submit(String op, String np) {
            // Mobile is read from prefs again here rather than passed in by the caller.
            ResultEntity<String> result = wrapper.updateKmUserByPsw(prefs.Mobile().get(), op, np);
            submitCallback(result);
    }

    @UiThread
    void submitCallback(ResultEntity<String> result){
        // Dialog and flag are reset before the outcome is judged, so every result, even null,
        // allows another attempt.
        dismissDialog();
        isSubmit = false;
        // Code 1 means success: the server message is toasted and the screen closes. Any other
        // code shows the server message if present; a null result or a null message shows the
        // generic failure text.
        if(result != null && result.getCode() == 1){
            ToastUtils.shortToast(this, result.getMsg());
            finish();
        }else if (result != null && result.getMsg() != null){
            ToastUtils.shortToast(this, result.getMsg());
        }else{
            ToastUtils.shortToast(this, "修改失败");
        }
    }

    @Click(R.id.iv_back)
    void back() {
        finish();
    }
}
