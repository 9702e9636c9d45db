/*
 * Form for publishing the text of an LED advert. confirm checks that the text is not empty, then
 * send posts it through wrapperLed.send on a background thread. callBackSend runs on the UI
 * thread. It returns RESULT_OK and closes the form when the server answers code 0 with the message
 * "success", and otherwise shows the server's message.
 */
package com.renbezo.czh.activities.singlecenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.rest.RestClientWrapperLed;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_led_publish)
public class LEDPublishActivity extends BaseActivity {
    @ViewById(R.id.iv_back)
    ImageView iv_back;
    @ViewById(R.id.tv_title)
    TextView tv_title;
    @ViewById(R.id.et_content)
    EditText et_content;
    @Bean
    RestClientWrapperLed wrapperLed;

    @AfterViews
    void AfterView(){
        tv_title.setText("LED发布");
        iv_back.setVisibility(View.VISIBLE);
    }

    @Click(R.id.iv_back)
    void back(){
        finish();
    }
    @Click(R.id.bt_confirm)
    void confirm(){
        // Only empty text is rejected. Text made only of spaces passes this check.
        if (!(et_content.getText().toString().equals("") ||
                et_content.getText().toString().isEmpty())) {
            String content = et_content.getText().toString();
            send(content);
        }else {
            ToastUtils.shortToast(this, "请填写发布内容");
        }

    }

    @Background
    void send(String content){
        // Runs off the UI thread, because this is a network call.
        ResultEntity<String> result = wrapperLed.send(content);
        callBackSend(result);
    }
    @UiThread
    void callBackSend(ResultEntity<String> result){
        dismissDialog();
        // Both code 0 and the exact message "success" are required. Any other outcome shows msg
        // and keeps the form open, so the text can be sent again.
        if (result.getCode() == 0 && result.getMsg().equals("success")) {
            // RESULT_OK makes LEDAdvertisingManagementActivity reload its list from page 1.
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.shortToast(this, result.getMsg());
        }
    }
}
