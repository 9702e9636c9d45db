/*
 * Shows the SMS verification step of mobile binding: the title, a two-line resend hint and a tip
 * naming the masked number the code went to. The code field has the same watcher and clear icon
 * pattern as the other forms here, and the back arrow closes the screen.
 */
package com.renbezo.czh.activities.user.account;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 验证手机
 */
@EActivity(R.layout.vali_mobile)
public class ValiMobileActivity extends BaseActivity {
    @ViewById(R.id.iv_back)         ImageView iv_back;
    @ViewById(R.id.tv_title)        TextView tv_title;
    @ViewById(R.id.tv_tip)          TextView tv_tip;
    @ViewById(R.id.tv_valitime)     TextView tv_valitime;
    @ViewById(R.id.et_valicode)     EditText et_valicode;
    @ViewById(R.id.iv_del_valicode) ImageView iv_del_valicode;

    @AfterViews
    void afterViews(){
        tv_title.setText(R.string.user_vali_mobile);
        iv_back.setVisibility(View.VISIBLE);

        // Html.fromHtml turns the br tag into a line break, so the seconds and the resend text sit
        // on separate lines; the 60 is fixed text, not a running count.
        tv_valitime.setText(Html.fromHtml("60秒<br/>再次发送"));
        // The masked number is a fixed literal filled into the %s of the tip.
        tv_tip.setText(String.format("绑定手机号需要短信确认，验证码已发送到手机： %s，请按提示操作", "138****1234"));


        et_valicode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear icon; any character shows it.
                if("".equals(s.toString())) {
                    iv_del_valicode.setVisibility(View.GONE);

                } else {
                    iv_del_valicode.setVisibility(View.VISIBLE);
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


    @Click(R.id.iv_del_valicode)
    void delValicode(){
        et_valicode.setText("");
    }

    @Click(R.id.btn_next)
    void next(){
    }

    @Click(R.id.iv_back)
    void back() {
        finish();
    }
}
