/*
 * Wraps calls on the injected RestClient so screens receive a parsed ResultEntity instead of raw
 * reply text. A typical method sets the Content-Type on restClient and builds form parameters or
 * takes a ready JSON string. Many also add the user id or mobile read from prefs at call time. It
 * then sends the request, copies the reply's code and msg, and hands the payload to an entity's
 * static parser, often only when code equals 1. Both fields are shared by every method, which is
 * why each request sets its own header first: calls switch between form and JSON bodies. Most
 * methods catch any exception, print it and return null; a few let request errors reach the caller
 * or return the raw reply text instead of an entity.
 */
package com.renbezo.czh.rest;

import android.util.Log;

import com.renbezo.core.utils.Tools;
import com.renbezo.czh.entities.AreaProvince;
import com.renbezo.czh.entities.PageIndex;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.cart.CartTotal;
import com.renbezo.czh.entities.category.Category;
import com.renbezo.czh.entities.goods.GoodsBase;
import com.renbezo.czh.entities.goods.GoodsDetails;
import com.renbezo.czh.entities.order.OrderBackEntity;
import com.renbezo.czh.entities.order.OrderBefore;
import com.renbezo.czh.entities.order.OrderCreate;
import com.renbezo.czh.entities.order.OrderEntity;
import com.renbezo.czh.entities.order.OrderResult;
import com.renbezo.czh.entities.order.ShipDress;
import com.renbezo.czh.entities.service.NewAppointment;
import com.renbezo.czh.entities.store.StoreInfo;
import com.renbezo.czh.entities.user.IntegralEntity;
import com.renbezo.czh.entities.user.Logbean;
import com.renbezo.czh.entities.user.UserCoupon;
import com.renbezo.czh.entities.user.car.CarSelect;
import com.renbezo.czh.entities.user.car.UserCar;
import com.renbezo.czh.utils.LogUtils;
import com.renbezo.czh.utils.Prefs_;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 服务器数据来源统一管理类
 */

@EBean
public class RestClientWrapper {
    /**
     * Injected by AndroidAnnotations from the RestClient interface. Every method sends through
     * this one instance, and setHeader is called on it, so each request sets the Content-Type it
     * needs just before sending.
     */
    @RestService
    RestClient restClient;

    /**
     * Generated preferences wrapper. UserId() and Mobile() are read at the moment of each call, so
     * an id stored after login is used by the next request without re-creating this bean.
     */
    @Pref
    Prefs_ prefs;

    /**
     * Fetches the home page data with an empty form. The whole reply object, not a sub-field, goes
     * to PageIndex.parseEntity, and only when code is 1.
     */
    public ResultEntity<PageIndex> getPageIndex() {
        ResultEntity<PageIndex> result = null;
        try {
            // Form encoding matches the MultiValueMap body. The JSON-body methods switch this
            // header to application/json, so the form methods set it again every time.
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            // Any network or conversion error, or a reply that is not a JSON object, jumps to the
            // catch, and the method returns null instead of an entity.
            String json = restClient.getIndexPage(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                // optInt yields 0 when code is missing or not a number. A reply like {"msg":"x"}
                // therefore gives code 0 and skips parsing.
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                // Code 1 is the success value checked throughout this class. For any other code
                // the entity carries code and msg with no result set.
                if (result.getCode() == 1) {
                    result.setResult(PageIndex.parseEntity(resultObj));
                }
            }
            // The raw reply is logged only after parsing succeeds; when new JSONObject throws,
            // this line is skipped.
            LogUtils.println(json);
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a null return is the caller's only sign
            // that the request or parse failed.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Product categories come from the pCatList array of the reply.
     */
    public ResultEntity<List<Category>> getProductCat() {
        ResultEntity<List<Category>> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            String json = restClient.getProductCat(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                if (result.getCode() == 1) {
                    // When pCatList is absent, optJSONArray returns null, and that null is what
                    // Category.parseList receives.
                    result.setResult(Category.parseList(resultObj.optJSONArray("pCatList")));
                }
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Cart contents of the stored user; on code 1 the whole reply is handed to
     * CartTotal.parseEntity.
     */
    public ResultEntity<CartTotal> getCartList() {
        ResultEntity<CartTotal> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            // The id comes from prefs at call time. Before a login stores one, whatever default
            // the preference returns is sent.
            params.add("userId", prefs.UserId().get());
            String json = restClient.getCartList(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                if (result.getCode() == 1) {
                    result.setResult(CartTotal.parseEntity(resultObj));
                }
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Keyword search. Paging and sort go as decimal strings, e.g. pageIndex 2 and sort 0 become
     * "2" and "0". The two category ids are optional.
     */
    public ResultEntity<List<GoodsBase>> searchProductNormal(String keyword, int pageIndex, int sort, String cjmcage, String productCageId) {
        ResultEntity<List<GoodsBase>> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("keyWord", keyword);
            params.add("pageIndex", pageIndex + "");
            params.add("sort", sort + "");
            // A null id leaves the key out of the form entirely rather than sending an empty
            // value.
            if (cjmcage != null)
                params.add("cjmCageId", cjmcage);

            if (productCageId != null)
                params.add("productCageId", productCageId);

            String json = restClient.getSearchCommodity(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                if (result.getCode() == 1) {
                    // Items sit two levels down, in result.resultList. A reply with code 1 but no
                    // result object returns an entity with no list.
                    JSONObject object = resultObj.optJSONObject("result");
                    if (object != null)
                        result.setResult(GoodsBase.parseList(object.optJSONArray("resultList")));
                }
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Details for one commodity, sent under the key comId; on code 1 the full reply is parsed into
     * GoodsDetails.
     */
    public ResultEntity<GoodsDetails> getGoodsDetails(String id) {
        ResultEntity<GoodsDetails> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("comId", id);
            String json = restClient.getCommodityDetails(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                if (result.getCode() == 1) {
                    result.setResult(GoodsDetails.parseEntity(resultObj));
                }

            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds num units of a commodity and spec model to the stored user's cart. The count field is
     * copied into the result for every code, with 0 as the default, so a failed reply still
     * carries a result of 0 rather than none.
     */
    public ResultEntity<Integer> saveCommodityToCart(String comId, String specModelId, int num) {
        ResultEntity<Integer> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("comId", comId);
            params.add("specModelId", specModelId);
            // num is sent as a string, e.g. 3 becomes "3".
            params.add("num", num + "");
            String json = restClient.saveCommodityToCart(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                result.setResult(resultObj.optInt("count", 0));

            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * ids is passed through as one string; this method neither splits nor joins it, so the caller
     * must already have built the format the server expects. Only code and msg come back.
     */
    public ResultEntity<String> deleteCart(String ids) {
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("ids", ids);
            String json = restClient.deleteCart(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * data goes out unchanged as the request body, so it must already be serialized JSON, and the
     * header switches to application/json. No user id is added here; any the server needs must be
     * inside data.
     */
    public ResultEntity<String> editCart(String data) {
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/json;charset=UTF-8");
            String json = restClient.editCart(data);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Pre-order step for buying one item directly: bbId, spec model and quantity plus the stored
     * user id. On code 1 the reply is read by OrderBefore.parseSingle.
     */
    public ResultEntity<OrderBefore> singleOrder(String bbId, String specModelId, int quantity) {
        ResultEntity<OrderBefore> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("bbId", bbId);
            params.add("specModelId", specModelId);
            // quantity is sent as a decimal string, e.g. 2 becomes "2".
            params.add("quantity", quantity + "");
            String json = restClient.singleOrder(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                if (result.getCode() == 1)
                    result.setResult(OrderBefore.parseSingle(resultObj));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Pre-order step for selected cart rows passed as one ids string. On code 1 the reply goes to
     * OrderBefore.parseCart rather than parseSingle.
     */
    public ResultEntity<OrderBefore> cartOrder(String ids) {
        ResultEntity<OrderBefore> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("ids", ids);
            String json = restClient.cartOrder(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                if (result.getCode() == 1)
                    result.setResult(OrderBefore.parseCart(resultObj));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Store list with no parameters; on code 1 the whole reply goes to StoreInfo.parseInfo.
     */
    public ResultEntity<List<StoreInfo>> getStoremanage() {
        ResultEntity<List<StoreInfo>> result = null;
        try {

            // Neither a header nor a body is set here, so this request relies on whatever header
            // state the shared restClient already holds.
            String json = restClient.getStoremanage();
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                if (result.getCode() == 1) {
                    result.setResult(StoreInfo.parseInfo(resultObj));
                }
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends only the mobile number. Code and msg are the whole answer; there is no payload.
     */
    public ResultEntity<String> validateMobile(String mobile) {
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("mobile", mobile);
            String json = restClient.validateMobile(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Registration reads nothing from prefs. Every field comes from the arguments; valicode is the
     * code the server sent to the mobile when validateMobile accepted it.
     */
    public ResultEntity<String> register(String mobile, String password, String storeId, String storename, String carnumber, String valicode) {
        // Six form fields are added in argument order, and LinkedMultiValueMap keeps that
        // insertion order.
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("mobile", mobile);
            params.add("password", password);
            params.add("storeId", storeId);
            params.add("storename", storename);
            params.add("carnumber", carnumber);
            params.add("valicode", valicode);
            // The registration request goes to kmRegister; only code and msg are read from the
            // reply.
            String json = restClient.kmRegister(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Login check by mobile and password. A Logbean is built from userId and leaguerInfoId for
     * every code, so a failed login still returns a non-null result; code, not the presence of a
     * result, tells success.
     */
    public ResultEntity<Logbean> checkCustomInfo(String mobile, String password) {
        ResultEntity<Logbean> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("mobile", mobile);
            params.add("password", password);
            String json = restClient.checkCustomInfo(params);
            // The raw reply goes to the Android log under tag result before parsing, so it is
            // logged even when it is not valid JSON.
            Log.d("result", "checkCustomInfo" + json);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                // optString returns an empty string rather than null for a missing key, so neither
                // Logbean field is set to null.
                String userId = resultObj.optString("userId");
                String leaguerInfoId = resultObj.optString("leaguerInfoId");
                Logbean logbean = new Logbean();
                logbean.setLeaguerInfoId(leaguerInfoId);
                logbean.setUserId(userId);
                result.setResult(logbean);
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Profile of the stored user. User.parseEntity runs on every reply regardless of code, so
     * callers check code before trusting the fields.
     */
    public ResultEntity<com.renbezo.czh.entities.user.User> getKmUserById() {
        ResultEntity<com.renbezo.czh.entities.user.User> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            String json = restClient.getKmUserById(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                result.setResult(com.renbezo.czh.entities.user.User.parseEntity(resultObj));
            }
            // Logged after parsing, so a reply that fails to parse shows up only through the
            // printed exception.
            Log.d("result", "getKmUserById" + json);
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Password change keyed by the mobile argument, not by the stored user id. The old and new
     * passwords go as passWordOld and passWord.
     */
    public ResultEntity<String> updateKmUserByPsw(String mobile, String pswOld, String psw) {
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("mobile", mobile);
            params.add("passWordOld", pswOld);
            params.add("passWord", psw);
            String json = restClient.updateKmUserByPsw(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Coupons are looked up by the mobile stored in prefs rather than by user id.
     */
    public ResultEntity<List<UserCoupon>> getCouponList() {
        ResultEntity<List<UserCoupon>> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("mobile", prefs.Mobile().get());
            String json = restClient.getCouponList(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                // The list is parsed from data on every reply, whatever the code.
                result.setResult(UserCoupon.parseList(resultObj.optJSONArray("data")));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shipping addresses of the stored user.
     */
    public ResultEntity<List<ShipDress>> queryKmUserByAddrList() {
        ResultEntity<List<ShipDress>> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            String json = restClient.queryKmUserByAddrList(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                // Parsed from data regardless of code, so a failed reply hands ShipDress.parseList
                // whatever data holds, possibly null.
                result.setResult(ShipDress.parseList(resultObj.optJSONArray("data")));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Marks one address as default. It posts only id and status "1" to the same
     * updateKmUserByAddress endpoint that the edit path of updateOrAddKmUserByAddress uses; no
     * other address fields are sent.
     */
    public ResultEntity<String> setDefaultAddress(String id) {
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("id", id);
            params.add("status", "1");
            String json = restClient.updateKmUserByAddress(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Deletes the address with the given id for the stored user; code and msg only.
     */
    public ResultEntity<String> deleteKmUserByAddress(String id) {
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("id", id);
            String json = restClient.deleteKmUserByAddress(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Area entries for address selection, parsed from the result array for every code. The stored
     * user id is sent as well.
     */
    public ResultEntity<List<AreaProvince>> getArea() {
        ResultEntity<List<AreaProvince>> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            String json = restClient.getArea(params);
            // The reply is logged under tag result before parsing, in addition to the LogUtils
            // line after it.
            Log.d("result", "getArea=" + json);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                result.setResult(AreaProvince.parseList(resultObj.optJSONArray("result")));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * One method for both saving paths: the address id decides whether the insert or the update
     * endpoint is called. Both paths send the stored user id and the same location fields.
     */
    public ResultEntity<String> updateOrAddKmUserByAddress(ShipDress address) {
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            String json;
            //id为空是新增
            if (Tools.isStringEmpty(address.getId())) {
                // Insert path: no id is sent, and the recipient name goes under the key owner.
                params.add("userId", prefs.UserId().get());
                params.add("mobile", address.getMobile());
                params.add("owner", address.getAddressee());
                params.add("provinceCode", address.getProvinceCode());
                params.add("province", address.getProvince());
                params.add("cityCode", address.getCityCode());
                params.add("city", address.getCity());
                params.add("area", address.getArea());
                params.add("areaCode", address.getAreaCode());
                params.add("address", address.getAddress());
                // New rows go to addressInsert; the other branch goes to updateKmUserByAddress
                // instead.
                json = restClient.addressInsert(params);
            } else {
                // Update path: sends the id and names the recipient field addressee instead of
                // owner. Keep each key with its endpoint when changing either branch.
                params.add("userId", prefs.UserId().get());
                params.add("mobile", address.getMobile());
                params.add("id", address.getId());
                params.add("addressee", address.getAddressee());
                params.add("provinceCode", address.getProvinceCode());
                params.add("province", address.getProvince());
                params.add("cityCode", address.getCityCode());
                params.add("city", address.getCity());
                params.add("area", address.getArea());
                params.add("areaCode", address.getAreaCode());
                params.add("address", address.getAddress());
                json = restClient.updateKmUserByAddress(params);
            }
            // json was assigned in exactly one of the two branches above, and both paths parse the
            // reply the same way.
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Updates one profile field chosen by the caller. The body is a JSON object holding userId
     * plus key mapped to value, e.g. key k and value v give {"userId":…,"k":"v"}.
     */
    public ResultEntity<String> uploadKmUserImgUrl(String key, String value) {
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/json;charset=UTF-8");

            JSONObject obj = new JSONObject();
            obj.put("userId", prefs.UserId().get());
            // JSONObject.put replaces an existing mapping, so a key equal to "userId" overwrites
            // the stored id. On Android a null value removes the key instead of sending null.
            obj.put(key, value);
            LogUtils.println(obj.toString());
            // The object is sent as a string, matching the application/json header set above.
            String json = restClient.uploadKmUserImgUrl(obj.toString());
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same endpoint as uploadKmUserImgUrl but with two caller-chosen fields. If key1 equals key,
     * value1 replaces value, because put overwrites.
     */
    public ResultEntity<String> uploadKmUserImgUrlTwo(String key, String value, String key1, String value1) {
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/json;charset=UTF-8");

            JSONObject obj = new JSONObject();
            obj.put("userId", prefs.UserId().get());
            obj.put(key, value);
            obj.put(key1, value1);
            LogUtils.println(obj.toString());
            String json = restClient.uploadKmUserImgUrl(obj.toString());
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts the caller's JSON order body to createSingleOrder. On code 1 OrderCreate.parseEntity
     * reads the whole reply.
     */
    public ResultEntity<OrderCreate> createSingleOrder(String data) {
        ResultEntity<OrderCreate> result = null;
        try {
            // The request body is logged first, so it is visible even if the request throws.
            LogUtils.println(data);
            restClient.setHeader("Content-Type", "application/json;charset=UTF-8");
            String json = restClient.createSingleOrder(data);
            Log.d("result", "json=" + json);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                if (result.getCode() == 1) {
                    result.setResult(OrderCreate.parseEntity(resultObj));
                }
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Same flow and parsing as createSingleOrder; only the endpoint differs.
     */
    public ResultEntity<OrderCreate> createCartOrder(String data) {
        ResultEntity<OrderCreate> result = null;
        try {
            LogUtils.println(data);
            restClient.setHeader("Content-Type", "application/json;charset=UTF-8");
            String json = restClient.createCartOrder(data);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));

                if (result.getCode() == 1) {
                    result.setResult(OrderCreate.parseEntity(resultObj));
                }
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * One page of product orders for the stored user. status is optional and left out of the form
     * when null.
     */
    public ResultEntity<OrderResult> getOrderByStatus(int pageIndex, String status) {
        ResultEntity<OrderResult> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("pageIndex", pageIndex + "");
            if (status != null)
                params.add("status", status);
            String json = restClient.getOrderByStatus(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                if (result.getCode() == 1) {
                    // OrderResult is parsed from the nested result object, not from the whole
                    // reply. A code-1 reply without that object leaves the result unset.
                    JSONObject object = resultObj.optJSONObject("result");
                    if (object != null)
                        result.setResult(OrderResult.parseEntity(object));
                }
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Cancels one order of the stored user by id; code and msg only.
     */
    public ResultEntity<String> cancelOrder(String orderId) {
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("orderId", orderId);
            String json = restClient.cancellOrder(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Details of one order for the stored user. On code 1 the nested result object goes to
     * OrderEntity.parseEntity; if it is missing, optJSONObject passes null to the parser.
     */
    public ResultEntity<OrderEntity> getOrderDetails(String oid){
        ResultEntity<OrderEntity> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("orderId", oid);
            String json = restClient.getOrderDetails(params);
            // The reply is logged here before parsing and again after it, so an invalid reply
            // appears once and a valid one twice.
            Log.d("result=","getOrderDetails"+json);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));

                if (result.getCode() == 1) {
                    result.setResult(OrderEntity.parseEntity(resultObj.optJSONObject("result")));
                }
            }
            Log.d("result","getOrderDetails="+json);
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The stored user's cars, parsed from data on every reply whatever the code.
     */
    public ResultEntity<List<UserCar>> getKmUserCarList() {
        ResultEntity<List<UserCar>> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            String json = restClient.getKmUserCarList(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                result.setResult(UserCar.parseList(resultObj.optJSONArray("data")));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设默认车辆
     */
    public ResultEntity<String> setDefaultCar(String id) {
        // Reuses the save-or-update endpoint but sends only id and status "1".
        // saveOrUpdateKmUserCar sends every car field to the same endpoint.
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("id", id);
            params.add("status", "1");
            String json = restClient.saveOrUpdateKmUserCar(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 修改车辆信息
     */
    public ResultEntity<String> saveOrUpdateKmUserCar(UserCar car) {
        // Adding and editing a car share one endpoint.
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            // The id key is included only when the car has an id, so a car without one is sent
            // with no id key at all.
            if (car.getId() != null)
                params.add("id", car.getId());
            // The remaining fields are added unconditionally, null or not. Insurance and road date
            // come from the car's string getters rather than its raw values.
            params.add("carBrand", car.getCarBrand());
            params.add("carBrandId", car.getCarBrandId());
            params.add("carBrandImg", car.getCarBrandImg());
            params.add("carSeries", car.getCarSeries());
            params.add("carSeriesId", car.getCarSeriesId());
            params.add("models", car.getModels());
            params.add("modelsId", car.getModelsId());
            params.add("years", car.getYears());
            params.add("kilometers", car.getKilometers());
            params.add("licensePlate", car.getLicensePlate());
            params.add("engineNo", car.getEngineNo());
            params.add("vinCode", car.getVinCode());
            params.add("engineDisp", car.getEngineDisp());
            params.add("autoInsurance", car.getAutoInsuStr());
            params.add("roadDate", car.getRoadDateStr());
            String json = restClient.saveOrUpdateKmUserCar(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除车辆信息
     */
    public ResultEntity<String> deleteKmUserCar(String id) {
        // Deletes one car of the stored user by id; code and msg only.
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("id", id);
            String json = restClient.deleteKmUserCar(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends an empty form. The selection list is parsed from the result array regardless of code.
     */
    public ResultEntity<List<CarSelect>> getCarTypeOrSeries() {
        ResultEntity<List<CarSelect>> result = null;

        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            String json = restClient.getCarTypeOrSeries(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                result.setResult(CarSelect.parseList(resultObj.optJSONArray("result")));
            }
            Log.d("result", "getCarTypeOrSeries" + json);
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * 根据条件分页查询门店信息
     */
    public ResultEntity<List<NewAppointment>> queryServiceStoreList(int index, String keyName) {
        // Pages through stores with a fixed page size of "10". index is sent as given, e.g. 3
        // becomes "3", and keyName is left out when null.
        ResultEntity<List<NewAppointment>> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("index", index + "");
            params.add("size", "10");
            if (keyName != null)
                params.add("keyName", keyName);
            String json = restClient.queryServiceStoreList(params);
            Log.d("result", "queryServiceStoreList=" + json);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                if (result.getCode() == 1) {
                    // Stores come from data.list. This method logs the reply only through Log.d,
                    // not LogUtils.
                    JSONObject object = resultObj.optJSONObject("data");
                    if (object != null)
                        result.setResult(NewAppointment.parseList(object.optJSONArray("list")));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * 根据条件分页查询门店信息，按服务分类
     */
    public ResultEntity<List<NewAppointment>> queryServiceStoreListKind(int index, String id) {
        // Same endpoint and paging as queryServiceStoreList, but filtered by artserviceid. That
        // key is added unconditionally, even when id is null, and no keyName is sent.
        ResultEntity<List<NewAppointment>> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("index", index + "");
            params.add("size", "10");
            params.add("artserviceid", id);
            String json = restClient.queryServiceStoreList(params);
            Log.d("result", "queryServiceStoreList=" + json);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                if (result.getCode() == 1) {
                    JSONObject object = resultObj.optJSONObject("data");
                    if (object != null)
                        result.setResult(NewAppointment.parseList(object.optJSONArray("list")));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param id 服务ID
     */
    public String queryServiceDetail(String id, String storeId, Boolean isService) {
        // Returns the raw reply text rather than an entity, leaving parsing to the caller. A null
        // return means building the request or sending it threw.
        String json = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            // isService is a Boolean, so a null value fails on unboxing here and the catch turns
            // that into a null return. true sends id and storeId; false sends storeId only.
            if (isService) {
                params.add("id", id);
                params.add("storeId", storeId);
            } else if (!isService) {
                params.add("storeId", storeId);
            }
            Log.d("result", "id=" + id + "storeId=" + storeId + "userId=" + prefs.UserId().get());
            // userId is added after the branch, so it goes with either shape of the request.
            params.add("userId", prefs.UserId().get());
            json = restClient.queryServiceDetail(params);
            LogUtils.print(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 服务订单确认
     */
    public String serviceOrderConfirm(String bbId, String storeId, String specmodelId) {
        // No try block, so any exception from the request reaches the caller. The quantity is
        // fixed at "1", and the raw reply is returned for the caller to parse.
        restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        params.add("bbId", bbId);
        params.add("storeId", storeId);
        params.add("specModelId", specmodelId);
        params.add("quantity", "1");
        params.add("userId", prefs.UserId().get());
        String json = restClient.serviceOrderConfirm(params);
        System.out.print("serviceOrderConfirm=" + json);
        Log.d("result", "serviceOrderConfirm=" + json);
        return json;
    }

    /**
     * 门店服务订单保存
     */
    public ResultEntity<OrderCreate> saveServiceOrder(String data) {
        // Posts a caller-built JSON body to saveServiceOrder. On code 1 the reply is parsed into
        // OrderCreate, the same as the product order methods.
        ResultEntity<OrderCreate> result = null;
        try {
            LogUtils.println(data);
            restClient.setHeader("Content-Type", "application/json;charset=UTF-8");
            String json = restClient.saveServiceOrder(data);
            Log.d("result", "saveServiceOrder(data)=" + json);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                if (result.getCode() == 1) {
                    result.setResult(OrderCreate.parseEntity(resultObj));
                }
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The caller supplies the whole form map; only the header is set here.
     */
    public ResultEntity<String> orderAliPay(MultiValueMap<String, Object> params) {
        ResultEntity<String> result = null;
        restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        // This request runs before the try, and the catch below takes only JSONException, so
        // transport errors propagate to the caller.
        String json = restClient.orderPay(params);
        Log.d("result", "orderPay=" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject != null) {
                result = new ResultEntity<>();
                result.setCode(jsonObject.optInt("code"));
                result.setMsg(jsonObject.optString("msg"));
                if (result.getCode() == 1) {
                    // getString throws when result is missing. The catch then returns the entity
                    // already holding code 1 and msg but no result; orderWxinPay uses optString
                    // instead.
                    result.setResult(jsonObject.getString("result"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 支付
     */
    public ResultEntity<String> orderWxinPay(String ordersn, String type) {
        // Uses the same orderPay endpoint as orderAliPay but builds the form itself from the
        // stored user id, ordersn and type.
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("ordersn", ordersn);
            params.add("type", type);
            String json = restClient.orderPay(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));

                // Copied for every code; a missing result becomes an empty string through
                // optString.
                result.setResult(resultObj.optString("result"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * One page of service orders. Unlike getOrderByStatus, status is added even when null.
     */
    public ResultEntity<OrderResult> getServiceOrder(int pageIndex, String status) {
        ResultEntity<OrderResult> result = null;
        restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        params.add("userId", prefs.UserId().get());
        params.add("status", status);
        params.add("pageIndex", "" + pageIndex);

        Log.d("result", "userId=" + prefs.UserId().get() + "pageIndex=" + pageIndex + "status=" + status);
        // The request runs outside the try, so only JSON parse errors are caught and network
        // errors reach the caller.
        String json = restClient.getServiceOrder(params);
        Log.d("result", "getServiceOrder=" + json);
        try {
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));

                if (result.getCode() == 1) {
                    JSONObject object = resultObj.optJSONObject("result");
                    if (object != null)
                        result.setResult(OrderResult.parseEntity(object));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * 商品退款接口
     */
    public ResultEntity<String> applyOrderRefund(String orderId, String memo) {
        // Refund request for a whole order, with a memo, sent as form fields; code and msg only.
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("orderId", orderId);
            params.add("memo", memo);
            Log.d("result", "orderId" + orderId + "userId=" + prefs.UserId().get());
            String json = restClient.applyOrderRefund(params);
            Log.d("result", "applyOrderRefund" + json);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * 点击确认收货
     */

    public ResultEntity<String> receiveOrder(String orderId) {
        // Confirms receipt of one order for the stored user; code and msg only.
        ResultEntity<String> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("userId", prefs.UserId().get());
            params.add("orderId", orderId);
            Log.d("result", "orderId" + orderId + "userId=" + prefs.UserId().get());
            String json = restClient.receiveOrder(params);
            Log.d("result", "applyOrderRefund" + json);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /***
     * 订单售后
     */
    public ResultEntity<OrderBackEntity> getOrderReturnDetails(String ordersn) {
        // After-sale details keyed by ordersn rather than orderId. The request is made before the
        // try, so only JSON errors are caught.
        ResultEntity<OrderBackEntity> result = null;
        restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        params.add("userId", prefs.UserId().get());
        params.add("ordersn", ordersn);
        String json = restClient.getOrderReturnDetails(params);
        Log.d("result", "applyOrderRefund" + json);
        try {
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                if (result.getCode() == 1) {
                    // The nested result object is parsed on code 1; when it is missing,
                    // OrderBackEntity.parseEntity receives null.
                    result.setResult(OrderBackEntity.parseEntity(resultObj.optJSONObject("result")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * 订单退款
     */
    public ResultEntity<String> applyOrderItemRefund(String data) {
        // Item-level refund that takes a caller-built JSON body, unlike the form fields of
        // applyOrderRefund.
        ResultEntity<String> result = null;
        try {
            LogUtils.println(data);
            restClient.setHeader("Content-Type", "application/json;charset=UTF-8");
            String json = restClient.applyOrderItemRefund(data);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));

            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts the caller's JSON string to addReivew; only code and msg come back.
     */
    public ResultEntity<String> addReivew(String data) {
        ResultEntity<String> result = null;
        try {
            LogUtils.println(data);
            restClient.setHeader("Content-Type", "application/json;charset=UTF-8");
            String json = restClient.addReivew(data);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * 获取用户积分信息
     */
    public ResultEntity<IntegralEntity> getIntegralFlow(int gType, int pageIndex) {
        // Pages the entries of getIntegralFlow filtered by gType, with both numbers sent as
        // strings, e.g. gType 1 and pageIndex 2 become "1" and "2". The request runs outside the
        // try, so only JSON errors are caught.
        ResultEntity<IntegralEntity> result = null;
        restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        params.add("userId", prefs.UserId().get());
        params.add("gType", "" + gType);
        params.add("pageIndex", "" + pageIndex);
        Log.d("result", "userId=" + prefs.UserId().get() + "gType" + gType + "pageIndex" + pageIndex);
        String json = restClient.getIntegralFlow(params);
        Log.d("getIntegralFlow", json);
        try {
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));

                if (result.getCode() == 1) {
                    JSONObject object = resultObj.optJSONObject("result");
                    // The nested result object is parsed on code 1; if it is absent, the result
                    // stays unset.
                    if (object != null)
                        result.setResult(IntegralEntity.parseEntity(object));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same search endpoint as searchProductNormal, but it filters by car brand, series and model
     * ids instead of category ids. Each id is left out when null.
     */
    public ResultEntity<List<GoodsBase>> searchProductCar(String keyword, int pageIndex, int sort, String carBrandId, String carSeriesId, String carModelId) {
        ResultEntity<List<GoodsBase>> result = null;
        try {
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("keyWord", keyword);
            params.add("pageIndex", pageIndex + "");
            params.add("sort", sort + "");
            if (carBrandId != null)
                params.add("carBrandId", carBrandId);

            if (carSeriesId != null)
                params.add("carSeriesId", carSeriesId);

            if (carModelId != null)
                params.add("carModelId", carModelId);

            // The reply has the same result.resultList shape, so parsing matches
            // searchProductNormal.
            String json = restClient.getSearchCommodity(params);
            JSONObject resultObj = new JSONObject(json);
            if (resultObj != null) {
                result = new ResultEntity<>();
                result.setCode(resultObj.optInt("code"));
                result.setMsg(resultObj.optString("msg"));
                if (result.getCode() == 1) {
                    JSONObject object = resultObj.optJSONObject("result");
                    if (object != null)
                        result.setResult(GoodsBase.parseList(object.optJSONArray("resultList")));
                }
            }
            LogUtils.println(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


}
