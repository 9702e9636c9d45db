/*
 * Declares the shop server's endpoints as annotated methods, and AndroidAnnotations generates the
 * HTTP client from them. Each form method posts its MultiValueMap through
 * FormHttpMessageConverter, and each String-body method posts its text through
 * StringHttpMessageConverter. Every reply body comes back as text through the same String
 * converter. Headers, cookies and credentials stored on one client instance are shared by all
 * calls on it, so a header stored before one call is still there for later ones. No method parses
 * or checks the reply, and a failing request surfaces as an exception from the call.
 */
package com.renbezo.czh.rest;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.RequiresHeader;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;

/**
 * The main server API. Every call returns the raw JSON reply as a String; RestClientWrapper
 * parses it. Form methods send their map as an x-www-form-urlencoded body, and the String-body
 * methods send JSON with the Content-Type stored through setHeader. The implementation is
 * RestClient_.
 */
@Rest(rootUrl = "http://203.0.113.10:57011/", converters = { StringHttpMessageConverter.class,
        FormHttpMessageConverter.class })
public interface RestClient {

    // AndroidAnnotations generates the credential setters from these exact names; they only change
    // state on the client instance and send nothing themselves.
    void setHttpBasicAuth(String username, String password);

    void setBearerAuth(String token);

    void setAuthentication(HttpAuthentication authentication);

    // Reads back a cookie value held by the client instance, as stored through setCookie.
    String getCookie(String cookie);

    String getHeader(String header);

    void setCookie(String cookie, String value);

    /**
     * Stores a header value. Only Content-Type is sent, and only by the String-body methods.
     */
    void setHeader(String header, String value);

    // The only GET here; it sends no query parameters and no body.
    @Get("/kamiAppHome/getStoremanage.do")
    String getStoremanage();

    // Form methods need no header setup, because the form converter labels the body itself; a key
    // added more than once to the map is sent once per value.
    @Post("/kamiAppOrder/addressInsert.do")
    String addressInsert(MultiValueMap<String, Object> formData);

    @Post("/kamiAppCommodity/deleteCart.do")
    String deleteCart(MultiValueMap<String, Object> formData);

    @Post("/kamiAppCommodity/getSearchCommodity.do")
    String getSearchCommodity(MultiValueMap<String, Object> formData);

    @Post("/KamiAppUserCenter/saveOrUpdateKmUserCar.do")
    String saveOrUpdateKmUserCar(MultiValueMap<String, Object> formData);

    @Post("/kamiAppHome/kmRegister.do")
    String kmRegister(MultiValueMap<String, Object> formData);

    @Post("/KamiAppUserCenter/deleteKmUserByAddress.do")
    String deleteKmUserByAddress(MultiValueMap<String, Object> formData);

    @Post("/KamiAppUserCenter/getKmUserById.do")
    String getKmUserById(MultiValueMap<String, Object> formData);

    @Post("/KamiAppUserCenter/getKmUserCarList.do")
    String getKmUserCarList(MultiValueMap<String, Object> formData);

    @Post("/KamiAppUserCenter/queryKmUserByAddrList.do")
    String queryKmUserByAddrList(MultiValueMap<String, Object> formData);

    @Post("/kamiAppHome/getProductCat.do")
    String getProductCat(MultiValueMap<String, Object> formData);

    @Post("kamiAppPay/orderPay.do")
    String orderPay(MultiValueMap<String, Object> formData);

    @Post("/kamiAppHome/getIndexPage.do")
    String getIndexPage(MultiValueMap<String, Object> formData);

    @Post("/kamiAppOrder/singleOrder.do")
    String singleOrder(MultiValueMap<String, Object> formData);

    // Every String-body method needs Content-Type stored with setHeader before the call, because
    // the header is read from the client's stored headers when the request is built; the body is
    // sent as the raw string, so the caller does the JSON encoding.
    @Post("/kamiAppOrder/createSingleOrder.do")
    @RequiresHeader("Content-Type")
    String createSingleOrder(String body);

    @Post("/kamiAppCommodity/saveCommodityToCart.do")
    String saveCommodityToCart(MultiValueMap<String, Object> formData);

    @Post("/KamiAppUserCenter/updateKmUserByAddress.do")
    String updateKmUserByAddress(MultiValueMap<String, Object> formData);

    // Same Content-Type precondition as createSingleOrder; the body is ready-made JSON text.
    @Post("/KamiAppService/saveServiceOrder.do")
    @RequiresHeader("Content-Type")
    String saveServiceOrder(String body);

    @Post("/kamiAppUserOrder/getOrderDetails.do")
    String getOrderDetails(MultiValueMap<String, Object> formData);

    @Post("/kamiAppHome/checkCustomInfo.do")
    String checkCustomInfo(MultiValueMap<String, Object> formData);

    @Post("kamiAppUserOrder/receiveOrder.do")
    String receiveOrder(MultiValueMap<String, Object> formData);

    @Post("/kamiAppOrder/getArea.do")
    String getArea(MultiValueMap<String, Object> formData);

    @Post("/KamiAppUserCenter/getCarTypeOrSeries.do")
    String getCarTypeOrSeries(MultiValueMap<String, Object> formData);

    @Post("/KamiAppService/serviceOrderConfirm.do")
    String serviceOrderConfirm(MultiValueMap<String, Object> formData);

    // The server receives the path's spelling addReivew; the method name matches it, but only the
    // annotation value decides the URL.
    @Post("kamiAppCommodity/addReivew.do")
    @RequiresHeader("Content-Type")
    String addReivew(String body);

    @Post("kamiAppUserOrder/getOrderReturnDetails.do")
    String getOrderReturnDetails(MultiValueMap<String, Object> formData);

    @Post("/kamiAppOrder/createCartOrder.do")
    @RequiresHeader("Content-Type")
    String createCartOrder(String body);

    @Post("/KamiAppService/queryServiceStoreList.do")
    String queryServiceStoreList(MultiValueMap<String, Object> formData);

    @Post("/KamiAppService/queryServiceDetail.do")
    String queryServiceDetail(MultiValueMap<String, Object> formData);

    @Post("/KamiAppUserCenter/deleteKmUserCar.do")
    String deleteKmUserCar(MultiValueMap<String, Object> formData);

    // The Java name is singular while the path is getServiceOrders.do; only the annotation decides
    // which endpoint is hit.
    @Post("kamiAppUserOrder/getServiceOrders.do")
    String getServiceOrder(MultiValueMap<String, Object> formData);

    @Post("/kamiAppOrder/cartOrder.do")
    String cartOrder(MultiValueMap<String, Object> formData);

    @Post("/kamiAppCommodity/getCartList.do")
    String getCartList(MultiValueMap<String, Object> formData);

    @Post("kamiAppHome/getIntegralFlow.do")
    String getIntegralFlow(MultiValueMap<String, Object> formData);

    @Post("/kamiAppUserOrder/getOrderByStatus.do")
    String getOrderByStatus(MultiValueMap<String, Object> formData);

    // Line items are refunded through a JSON body, while applyOrderRefund below posts a form, so
    // the two need different argument shapes.
    @Post("kamiAppUserOrder/applyOrderItemRefund.do")
    @RequiresHeader("Content-Type")
    String applyOrderItemRefund(String body);

    @Post("/KamiAppUserCenter/updateKmUserByPsw.do")
    String updateKmUserByPsw(MultiValueMap<String, Object> formData);

    @Post("kamiAppUserOrder/applyOrderRefund.do")
    String applyOrderRefund(MultiValueMap<String, Object> formData);

    @Post("/kamiAppUserOrder/cancellOrder.do")
    String cancellOrder(MultiValueMap<String, Object> formData);

    @Post("/kamiAppHome/validateMobile.do")
    String validateMobile(MultiValueMap<String, Object> formData);

    @Post("/KamiAppUserCenter/uploadKmUserImgUrl.do")
    @RequiresHeader("Content-Type")
    String uploadKmUserImgUrl(String body);

    @Post("/KamiAppUserCenter/getCouponList.do")
    String getCouponList(MultiValueMap<String, Object> formData);

    @Post("/kamiAppCommodity/getCommodityDetails.do")
    String getCommodityDetails(MultiValueMap<String, Object> formData);

    // Editing the cart posts JSON, unlike deleteCart and saveCommodityToCart, which post forms;
    // the same Content-Type precondition applies.
    @Post("/kamiAppCommodity/editCart.do")
    @RequiresHeader("Content-Type")
    String editCart(String body);
}
