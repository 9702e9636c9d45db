/*
 * Implements the RestClient interface as a thin HTTP wrapper around one shared RestTemplate. Each
 * endpoint method appends a fixed path to rootUrl, sends a request, and returns the response body
 * as a String. Most endpoints POST a caller-built MultiValueMap, which the template's form
 * converter encodes. The string-body endpoints instead send a ready-made string and copy the
 * Content-Type stored earlier through setHeader, so that header must be set before calling them.
 * Authentication, cookies and headers live in per-instance mutable fields held in plain,
 * unsynchronized HashMaps, and any exception thrown by the template reaches the caller unchanged.
 */
package com.renbezo.czh.rest;

import android.content.Context;

import java.util.HashMap;

import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Final class, so every behaviour comes from this one body; each instance carries its own
 * template, base URL and header/cookie maps.
 */
public final class RestClient_ implements RestClient {
  
  /**
   * Created and configured once in the constructor, then reused by every endpoint method.
   */
  private RestTemplate restTemplate;
  /**
   * Holds whichever of the three authentication setters ran last; each call replaces the previous
   * value outright.
   */
  private HttpAuthentication authentication;
  /**
   * Cookie name to value, filled only by setCookie and read only by getCookie.
   */
  private HashMap<String, String> availableCookies;
  /**
   * Header name to value; apart from getHeader, only the "Content-Type" entry is read, by the
   * string-body methods.
   */
  private HashMap<String, String> availableHeaders;
  /**
   * Fixed at construction, so changing the system property afterwards does not affect an existing
   * instance.
   */
  private String rootUrl;
  
  public RestClient_(Context context) {
    this.availableCookies = new HashMap();
    this.availableHeaders = new HashMap();
    // The property is read once here and the literal default applies only when the property is
    // unset; every request URL starts with this value.
    this.rootUrl = System.getProperty("czh.rootUrl", "http://203.0.113.10:57011/");
    restTemplate = new RestTemplate();
    // Appended after any converters already in the template's list; RestTemplate uses the first
    // converter that can handle a type, so earlier entries take precedence for String bodies.
    restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    // Lets MultiValueMap request bodies be written as form data: URL-encoded when every value is a
    // String, multipart when any value is another object.
    restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
    
  }

  @Override
  public void setHttpBasicAuth(String username, String password) {
    // The username and password are turned into a Basic header value by HttpBasicAuthentication;
    // this discards any bearer or custom authentication set before.
    authentication = new HttpBasicAuthentication(username, password);
  }

  @Override
  public void setBearerAuth(String token) {
    // The anonymous class captures the token and builds the header value on each getHeaderValue
    // call, e.g. token "abc" gives "Bearer abc"; a null token gives "Bearer null" by string
    // concatenation.
    authentication = new HttpAuthentication() {
      @Override
      public String getHeaderValue() {
        return "Bearer " + token;
      }
    };
  }

  @Override
  public void setAuthentication(HttpAuthentication authentication) {
      // Stores the caller's object as given; passing null clears whatever an earlier setter
      // stored.
      this.authentication = authentication;
}

  @Override
  public String getCookie(String cookie) {
    // Returns null both for a name never set and for a name explicitly set to null.
    return availableCookies.get(cookie);
  }

  @Override
  public String getHeader(String header) {
    // Lookup is exact and case-sensitive, as HashMap keys are.
    return availableHeaders.get(header);
  }

  @Override
  public void setCookie(String cookie, String value) {
    // A second call with the same name overwrites the earlier value.
    availableCookies.put(cookie, value);
  }

  @Override
  public void setHeader(String header, String value) {
    // The string-body methods look up exactly "Content-Type", so a value stored under another
    // spelling such as "content-type" is never sent.
    availableHeaders.put(header, value);
  }

  /**
   * The only GET endpoint; it takes no arguments and sends nothing but the request line.
   */
  @Override
  public String getStoremanage() {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.GET;
    // A null entity means no body and no extra headers on the request.
    HttpEntity<?> requestEntity = null;
    
    // The path is joined to rootUrl by plain concatenation with no separator added, so the final
    // URL is exactly the two strings end to end; with the default error handler, a 4xx or 5xx
    // status makes exchange throw instead of returning.
    response = restTemplate.exchange(rootUrl.concat("/kamiAppHome/getStoremanage.do"), method, requestEntity, String.class);
    // getBody returns null when the response carries no body, and that null is passed straight
    // back to the caller.
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Form-data endpoints like this one all follow one pattern: wrap the map in an entity with no
   * explicit headers, POST it, return the body text.
   */
  @Override
  public String addressInsert(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    // With no headers given, the form converter picks the content type from the map's values, as
    // described at the converter registration above.
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppOrder/addressInsert.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts the caller's form map to the cart-deletion path under kamiAppCommodity.
   */
  @Override
  public String deleteCart(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppCommodity/deleteCart.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts the search form under kamiAppCommodity and returns the server's text unparsed.
   */
  @Override
  public String getSearchCommodity(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppCommodity/getSearchCommodity.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to a KamiAppUserCenter path; note that this segment starts with an upper-case K, unlike
   * the kamiApp paths.
   */
  @Override
  public String saveOrUpdateKmUserCar(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/KamiAppUserCenter/saveOrUpdateKmUserCar.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts the registration form under kamiAppHome.
   */
  @Override
  public String kmRegister(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppHome/kmRegister.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the KamiAppUserCenter address-deletion path.
   */
  @Override
  public String deleteKmUserByAddress(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/KamiAppUserCenter/deleteKmUserByAddress.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts the lookup form to KamiAppUserCenter; the form map alone carries any identifier.
   */
  @Override
  public String getKmUserById(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/KamiAppUserCenter/getKmUserById.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the car-list path under KamiAppUserCenter.
   */
  @Override
  public String getKmUserCarList(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/KamiAppUserCenter/getKmUserCarList.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the address-list query path under KamiAppUserCenter.
   */
  @Override
  public String queryKmUserByAddrList(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/KamiAppUserCenter/queryKmUserByAddrList.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the product-category path under kamiAppHome.
   */
  @Override
  public String getProductCat(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppHome/getProductCat.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * This path has no leading slash, so rootUrl is followed directly by "kamiAppPay".
   */
  @Override
  public String orderPay(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("kamiAppPay/orderPay.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the index-page path under kamiAppHome.
   */
  @Override
  public String getIndexPage(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppHome/getIndexPage.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the single-order path under kamiAppOrder.
   */
  @Override
  public String singleOrder(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppOrder/singleOrder.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * String-body endpoints like this one send the given text as-is rather than form-encoding a map.
   */
  @Override
  public String createSingleOrder(String body) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpHeaders headers = new HttpHeaders();
    // Copies the stored Content-Type; if setHeader("Content-Type", ...) was never called, the
    // lookup yields null, so that header has to be stored first.
    headers.set("Content-Type", availableHeaders.get("Content-Type"));
    // The string is written unchanged, so it must already be in the format the Content-Type names,
    // e.g. JSON text with "application/json".
    HttpEntity<?> requestEntity = new HttpEntity<String>(body, headers);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppOrder/createSingleOrder.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts the add-to-cart form under kamiAppCommodity.
   */
  @Override
  public String saveCommodityToCart(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppCommodity/saveCommodityToCart.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts the address-update form under KamiAppUserCenter.
   */
  @Override
  public String updateKmUserByAddress(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/KamiAppUserCenter/updateKmUserByAddress.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Raw-string POST to the KamiAppService path, using the stored Content-Type header as explained
   * for createSingleOrder.
   */
  @Override
  public String saveServiceOrder(String body) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpHeaders headers = new HttpHeaders();
    headers.set("Content-Type", availableHeaders.get("Content-Type"));
    HttpEntity<?> requestEntity = new HttpEntity<String>(body, headers);
    
    response = restTemplate.exchange(rootUrl.concat("/KamiAppService/saveServiceOrder.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the order-details path under kamiAppUserOrder.
   */
  @Override
  public String getOrderDetails(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppUserOrder/getOrderDetails.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the custom-info check path under kamiAppHome.
   */
  @Override
  public String checkCustomInfo(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppHome/checkCustomInfo.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  @Override
  public String receiveOrder(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    // This path has no leading slash, so the URL is rootUrl immediately followed by
    // "kamiAppUserOrder".
    response = restTemplate.exchange(rootUrl.concat("kamiAppUserOrder/receiveOrder.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the area path under kamiAppOrder.
   */
  @Override
  public String getArea(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppOrder/getArea.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the car type/series path under KamiAppUserCenter.
   */
  @Override
  public String getCarTypeOrSeries(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/KamiAppUserCenter/getCarTypeOrSeries.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts the confirmation form under KamiAppService.
   */
  @Override
  public String serviceOrderConfirm(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/KamiAppService/serviceOrderConfirm.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Raw-string endpoint that depends on the stored Content-Type header, like the other string-body
   * methods.
   */
  @Override
  public String addReivew(String body) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpHeaders headers = new HttpHeaders();
    headers.set("Content-Type", availableHeaders.get("Content-Type"));
    HttpEntity<?> requestEntity = new HttpEntity<String>(body, headers);
    
    // No leading slash here either; the URL becomes rootUrl followed directly by
    // "kamiAppCommodity".
    response = restTemplate.exchange(rootUrl.concat("kamiAppCommodity/addReivew.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  @Override
  public String getOrderReturnDetails(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    // Form POST whose path also lacks a leading slash.
    response = restTemplate.exchange(rootUrl.concat("kamiAppUserOrder/getOrderReturnDetails.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Raw-string POST for cart orders; the body text must match the stored Content-Type.
   */
  @Override
  public String createCartOrder(String body) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpHeaders headers = new HttpHeaders();
    headers.set("Content-Type", availableHeaders.get("Content-Type"));
    HttpEntity<?> requestEntity = new HttpEntity<String>(body, headers);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppOrder/createCartOrder.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the service-store list path under KamiAppService.
   */
  @Override
  public String queryServiceStoreList(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/KamiAppService/queryServiceStoreList.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the service-detail path under KamiAppService.
   */
  @Override
  public String queryServiceDetail(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/KamiAppService/queryServiceDetail.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the car-deletion path under KamiAppUserCenter.
   */
  @Override
  public String deleteKmUserCar(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/KamiAppUserCenter/deleteKmUserCar.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  @Override
  public String getServiceOrder(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    // The server path ends in "getServiceOrders", with a trailing s that the method name lacks,
    // and it has no leading slash.
    response = restTemplate.exchange(rootUrl.concat("kamiAppUserOrder/getServiceOrders.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the cart-order path under kamiAppOrder; createCartOrder is the separate raw-string
   * variant.
   */
  @Override
  public String cartOrder(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppOrder/cartOrder.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the cart-list path under kamiAppCommodity.
   */
  @Override
  public String getCartList(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppCommodity/getCartList.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  @Override
  public String getIntegralFlow(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    // Path without a leading slash, appended directly to rootUrl.
    response = restTemplate.exchange(rootUrl.concat("kamiAppHome/getIntegralFlow.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the order-status path under kamiAppUserOrder.
   */
  @Override
  public String getOrderByStatus(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppUserOrder/getOrderByStatus.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Raw-string refund request for a single item; it needs the stored Content-Type header.
   */
  @Override
  public String applyOrderItemRefund(String body) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpHeaders headers = new HttpHeaders();
    headers.set("Content-Type", availableHeaders.get("Content-Type"));
    HttpEntity<?> requestEntity = new HttpEntity<String>(body, headers);
    
    // Path without a leading slash, under kamiAppUserOrder.
    response = restTemplate.exchange(rootUrl.concat("kamiAppUserOrder/applyOrderItemRefund.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts the password-update form under KamiAppUserCenter.
   */
  @Override
  public String updateKmUserByPsw(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/KamiAppUserCenter/updateKmUserByPsw.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Form-encoded refund request for an order; the path, like the item refund's, lacks a leading
   * slash.
   */
  @Override
  public String applyOrderRefund(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("kamiAppUserOrder/applyOrderRefund.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the order-cancellation path under kamiAppUserOrder.
   */
  @Override
  public String cancellOrder(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppUserOrder/cancellOrder.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the mobile validation path under kamiAppHome.
   */
  @Override
  public String validateMobile(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppHome/validateMobile.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Sends the given string, not a file upload, so any image data or reference must already be
   * encoded in the body under the stored Content-Type.
   */
  @Override
  public String uploadKmUserImgUrl(String body) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpHeaders headers = new HttpHeaders();
    headers.set("Content-Type", availableHeaders.get("Content-Type"));
    HttpEntity<?> requestEntity = new HttpEntity<String>(body, headers);
    
    response = restTemplate.exchange(rootUrl.concat("/KamiAppUserCenter/uploadKmUserImgUrl.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the coupon-list path under KamiAppUserCenter.
   */
  @Override
  public String getCouponList(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/KamiAppUserCenter/getCouponList.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Posts to the commodity-details path under kamiAppCommodity.
   */
  @Override
  public String getCommodityDetails(MultiValueMap<String, Object> formData) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(formData);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppCommodity/getCommodityDetails.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }

  /**
   * Raw-string cart edit, unlike the form-based cart add and delete methods; it also relies on the
   * stored Content-Type header.
   */
  @Override
  public String editCart(String body) {
    ResponseEntity<String> response;
    HttpMethod method = HttpMethod.POST;
    HttpHeaders headers = new HttpHeaders();
    headers.set("Content-Type", availableHeaders.get("Content-Type"));
    HttpEntity<?> requestEntity = new HttpEntity<String>(body, headers);
    
    response = restTemplate.exchange(rootUrl.concat("/kamiAppCommodity/editCart.do"), method, requestEntity, String.class);
    String result = ((String) response.getBody());
    return result;
  }
}
