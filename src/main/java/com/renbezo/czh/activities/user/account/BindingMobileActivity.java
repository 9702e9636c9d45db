/*
 * Collects a mobile number to bind and moves on to the SMS code screen. afterViews sets the title
 * and ties the clear icon's visibility to whether the field has text. Tapping the icon empties the
 * field, which hides the icon again through the same watcher. The next button opens the
 * verification screen without reading the entered number.
 */
package com.renbezo.czh.activities.user.account;

import android.text.Editable;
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
 * 绑定手机
 */
@EActivity(R.layout.binding_mobile)
public class BindingMobileActivity extends BaseActivity {
    @ViewById(R.id.iv_back)         ImageView iv_back;
    @ViewById(R.id.tv_title)        TextView tv_title;
    @ViewById(R.id.et_mobile)       EditText et_mobile;
    @ViewById(R.id.iv_del_mobile)   ImageView iv_del_mobile;

    @AfterViews
    void afterViews(){
        tv_title.setText(R.string.user_binding_mobile);
        iv_back.setVisibility(View.VISIBLE);

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged acts: the icon is hidden while the field is empty and shown
                // as soon as it holds one character.
                if("".equals(s.toString())) {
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
    }


    @Click(R.id.iv_del_mobile)
    void delMobile(){
        et_mobile.setText("");
    }

    @Click(R.id.btn_next)
    void next(){
            goNext();
    }

    /**
     * No check of et_mobile happens here, so an empty field still moves on.
     */
    void goNext(){
         ValiMobileActivity_.intent(this).start();
    }

    @Click(R.id.iv_back)
    void back() {
        finish();
    }
}
