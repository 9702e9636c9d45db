/*
 * Shows the account security menu with a title and a visible back arrow, and opens the password
 * change screen or the mobile binding screen when the matching row is tapped. AndroidAnnotations
 * injects the views and wires each click handler, and the back arrow closes the screen.
 */
package com.renbezo.czh.activities.user.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 帐户安全
 */
@EActivity(R.layout.account_security)
public class AccountSecurityActivity extends BaseActivity {
    @ViewById(R.id.iv_back)        ImageView iv_back;
    @ViewById(R.id.tv_title)       TextView tv_title;


    @AfterViews
    void afterViews(){
        tv_title.setText(R.string.user_account_security);
        iv_back.setVisibility(View.VISIBLE);
    }

    @Click(R.id.rl_pwdupdate)
    void goModifyPassword(){
        // Starts the next screen without finishing this one, so back returns to this menu.
        ModifyPasswordActivity_.intent(this).start();
    }

    @Click(R.id.rl_mobilebind)
    void goBindingMobile(){
        BindingMobileActivity_.intent(this).start();
    }

    @Click(R.id.iv_back)
    void back() {
        finish();
    }
}
