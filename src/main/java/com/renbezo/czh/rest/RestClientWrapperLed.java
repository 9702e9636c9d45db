/*
 * Wraps the LED endpoints of CjmDataServicesRestClient. Each public method builds a form keyed by
 * the logged-in user's leaguerInfoId from prefs, posts it, and turns the JSON reply into a
 * ResultEntity holding code and msg. initRootUrl runs once after injection, so an overridden root
 * applies to every later call.
 */
package com.renbezo.czh.rest;

import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.user.SendListBean;
import com.renbezo.czh.utils.LogUtils;
import com.renbezo.czh.utils.Prefs_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * LED advert calls. Unlike RestClientWrapper, success here is code 0. The user is sent as
 * leaguerInfoId, the value stored at login. Each method returns null when the request or the
 * parsing fails, and blocks on the network, so run it off the main thread.
 */
@EBean
public class RestClientWrapperLed {

    /**
     * AndroidAnnotations injects the generated implementation here; its root URL is set once in
     * initRootUrl.
     */
    @RestService
    CjmDataServicesRestClient restClient;

    @Pref
    Prefs_ prefs;

    /**
     * Runs after the fields are injected, so restClient is present here, and this runs before any
     * public method can.
     */
    @AfterInject
    void initRootUrl() {
        if (System.getProperty("czh.rootUrl") != null) restClient.setRootUrl(System.getProperty("czh.rootUrl"));
    }

    /**
     * Checks whether the user has an LED device bound (code 0).
     */
    public ResultEntity<String> sendCheck() {
        // Stays null when posting or JSON parsing throws before the entity is created, for example
        // on a network error or a non-JSON reply.
        ResultEntity<String> result = null;
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("leaguerInfoId", prefs.LeaguerId().get());
            String json = restClient.sendCheck(params);
            JSONObject resultObj = new JSONObject(json);
            result = new ResultEntity<>();
            result.setCode(resultObj.getInt("code"));
            // optString gives an empty string, not an exception, when msg is missing.
            result.setMsg(resultObj.optString("msg"));
            // The raw reply is logged only when parsing got this far; a failure goes to the stack
            // trace instead.
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * One page (1-based) of the adverts the user has sent. The list is read only on code 0.
     */
    public ResultEntity<SendListBean> SendList(int page) {
        ResultEntity<SendListBean> result = null;
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("leaguerInfoId", prefs.LeaguerId().get());
            // Form values go as text, so the page number is converted; page 1 is the first page.
            params.add("page", String.valueOf(page));
            String json = restClient.sendList(params);
            JSONObject resultObj = new JSONObject(json);
            result = new ResultEntity<>();
            result.setCode(resultObj.getInt("code"));
            result.setMsg(resultObj.optString("msg"));
            // Any other code leaves result without a list, so callers must check the code before
            // reading it.
            if (result.getCode() == 0) {
                result.setResult(SendListBean.parseEntity(resultObj));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Publishes content to the user's LED device. The server answers code 0 with msg "success".
     */
    public ResultEntity<String> send(String content) {
        ResultEntity<String> result = null;
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("leaguerInfoId", prefs.LeaguerId().get());
            // content is posted exactly as given; no trimming or length check happens here.
            params.add("content", content);
            String json = restClient.send(params);
            JSONObject resultObj = new JSONObject(json);
            result = new ResultEntity<>();
            result.setCode(resultObj.getInt("code"));
            result.setMsg(resultObj.optString("msg"));
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
