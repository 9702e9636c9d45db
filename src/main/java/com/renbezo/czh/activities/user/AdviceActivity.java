/*
 * Screen for entering advice. afterViews sets the title from string resources, shows the back
 * arrow, and shows a right-hand title label captioned as submit. The back arrow closes the screen.
 */
package com.renbezo.czh.activities.user;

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

@EActivity(R.layout.advice)
public class AdviceActivity extends BaseActivity {

    @ViewById(R.id.tv_title)
    TextView tv_title;
    @ViewById(R.id.iv_back)
    ImageView iv_back;
    @ViewById(R.id.tv_title_right)
    TextView tv_title_right;

    /**
     * Text box where the advice is typed.
     */
    @ViewById(R.id.et_advice)
    EditText et_advice;

    @AfterViews
    void afterViews(){
        tv_title.setText(R.string.user_advice);
        iv_back.setVisibility(View.VISIBLE);
        // The right-hand label acts as the submit button, and submitAdvice is bound to its click.
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText(R.string.user_advice_submit);
    }

    @Click(R.id.tv_title_right)
    void submitAdvice(){
    }

    @Click(R.id.iv_back)
    void back(){
        finish();
    }

}
