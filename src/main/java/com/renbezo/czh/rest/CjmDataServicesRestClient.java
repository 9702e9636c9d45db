package com.renbezo.czh.rest;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;

/**
 * Data services beside the shop API: the app version check and the LED advert calls that
 * RestClientWrapperLed makes. Every call returns the raw JSON reply as a String.
 */
@Rest(rootUrl = "http://203.0.113.10:57011/", converters = { StringHttpMessageConverter.class,
        FormHttpMessageConverter.class })
public interface CjmDataServicesRestClient {

    /**
     * Replaces the root URL above; callers pass the system property czh.rootUrl when it is set.
     */
    void setRootUrl(String rootUrl);

    /**
     * Latest app version: {code, data:{id, ver, vercode, url, tyoe, title, forceflag, remark}}.
     */
    @Get("/kamiAppHome/getVersion.do")
    String getVersion();

    /**
     * Whether the user (form field leaguerInfoId) has an LED device bound; code 0 means yes.
     */
    @Post("/kamiAppLed/sendCheck.do")
    String sendCheck(MultiValueMap<String, Object> formData);

    /**
     * One page (form fields leaguerInfoId, page) of the adverts the user has sent.
     */
    @Post("/kamiAppLed/sendList.do")
    String sendList(MultiValueMap<String, Object> formData);

    /**
     * Publishes an advert (form fields leaguerInfoId, content) to the user's LED device.
     */
    @Post("/kamiAppLed/send.do")
    String send(MultiValueMap<String, Object> formData);
}
