/*
 * The car-service part of the backend replacement (see Backend): stores, the service products each
 * store offers, and the users' service orders (appointments), in the shapes the app's service
 * screens parse. Tables: stores {id, name, province, city, county, address, phone, lon, lat,
 * picture, remark}; services {id, storeId, categoryId, name, price, marketPrice, views, sales, stock,
 * image, specModel, payType, content, depict (HTML), specs[{id, name, price, marketPrice, stock,
 * image}], integrals[{id, type, max, coin}]}; serviceOrders {id "S…", userId, ordersn, status
 * ("1" to pay, "0" cancelled, "4" to serve, "5" done), serviceId, specModelId, storeId, carId,
 * serviceTime, remark, price, reducedCoin, discount, amount, createDate, points{type: n},
 * couponId}. It reads users (points), cars and coupons (status "1" usable, "2" used).
 */
package com.renbezo.czh.backend;

import com.renbezo.czh.backend.Backend.Handler;
import com.renbezo.czh.backend.Backend.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The service handlers. Service orders have ids "S1", "S2"… so they never meet goods orders' ids. */
final class ServiceApi {

	static final String STORES = "stores";
	static final String SERVICES = "services";
	static final String ORDERS = "serviceOrders";
	static final String CANCEL = "/kamiAppUserOrder/cancellOrder.do";

	private final Store store;

	private ServiceApi(Store store) {
		this.store = store;
	}

	/** Registers the service routes; cancelling an order that is no service order goes to the route there was. */
	static void addRoutes(Map<String, Handler> routes, Store store) {
		ServiceApi api = new ServiceApi(store);
		routes.put("/KamiAppService/queryServiceStoreList.do", api::list);
		routes.put("/KamiAppService/queryServiceDetail.do", api::detail);
		routes.put("/KamiAppService/serviceOrderConfirm.do", api::confirm);
		routes.put("/KamiAppService/saveServiceOrder.do", api::save);
		routes.put("/kamiAppUserOrder/getServiceOrders.do", api::orders);
		Handler other = routes.get(CANCEL);
		routes.put(CANCEL, req -> api.cancel(req, other));
	}

	/** One page (index from 1, size) of services matching keyName (service or store name) and artserviceid: data{list}. */
	JSONObject list(Request req) throws JSONException {
		int size = req.intParam("size", 10);
		String key = req.param("keyName", "");
		String cat = req.param("artserviceid", "");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject s : store.table(SERVICES)) {
			JSONObject shop = shop(s.optString("storeId"));
			if ((cat.isEmpty() || cat.equals(s.optString("categoryId")))
					&& (s.optString("name").contains(key) || shop.optString("name").contains(key))) {
				found.add(s);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject s : Api.page(found, req.intParam("index", 1), size)) {
			JSONObject shop = shop(s.optString("storeId"));
			list.put(new JSONObject().put("id", s.optString("id")).put("storeid", shop.optString("id"))
					.put("productname", s.optString("name")).put("lowsaleprice", s.optString("price"))
					.put("saleprice", s.optString("marketPrice")).put("clicks", s.optString("views"))
					.put("county", shop.optString("county")).put("storename", shop.optString("name"))
					.put("uploadimgs", req.image(s.optString("image"))).put("conadd", shop.optString("address"))
					.put("lat", shop.optString("lat")).put("lon", shop.optString("lon")));
		}
		return Api.ok().put("data", new JSONObject().put("list", list));
	}

	/**
	 * With an id: that service (its views counted) as serviceMap, its specs and the stores offering a
	 * service of that name. Without: the store of storeId as data and its services as list.
	 */
	JSONObject detail(Request req) throws JSONException {
		String id = req.param("id");
		if (id == null) {
			JSONObject shop = store.find(STORES, req.param("storeId", ""));
			if (shop == null) {
				return Api.fail("门店不存在");
			}
			JSONArray list = new JSONArray();
			for (JSONObject s : store.where(SERVICES, "storeId", shop.optString("id"))) {
				list.put(new JSONObject().put("id", s.optString("id")).put("storeid", shop.optString("id"))
						.put("productname", s.optString("name")).put("lowsaleprice", s.optString("price"))
						.put("clicks", s.optString("views")).put("uploadimgs", req.image(s.optString("image"))));
			}
			JSONObject data = new JSONObject().put("storename", shop.optString("name"))
					.put("lon", shop.optString("lon")).put("lat", shop.optString("lat"))
					.put("conadd", shop.optString("address")).put("conTel", shop.optString("phone"))
					.put("image", req.image(shop.optString("picture")));
			return Api.ok().put("data", data).put("list", list);
		}
		JSONObject s = store.find(SERVICES, id);
		if (s == null) {
			return Api.fail("服务不存在");
		}
		s.put("views", String.valueOf(s.optInt("views") + 1));
		JSONObject shop = shop(s.optString("storeId"));
		JSONObject map = new JSONObject().put("id", id).put("productname", s.optString("name"))
				.put("lowsaleprice", s.optString("price")).put("saleprice", s.optString("marketPrice"))
				.put("sales", s.optString("sales")).put("clicks", s.optString("views"))
				.put("storename", shop.optString("name")).put("conadd", shop.optString("address"))
				.put("contel", shop.optString("phone")).put("lon", shop.optString("lon")).put("lat", shop.optString("lat"))
				.put("uploadimgs", req.image(s.optString("image"))).put("image", req.image(s.optString("image")))
				.put("content", s.optString("content")).put("depict", s.optString("depict"))
				.put("specmodel", s.optString("specModel")).put("storenum", s.optString("stock"));
		JSONArray specs = new JSONArray();
		for (JSONObject spec : Api.list(s.optJSONArray("specs"))) {
			specs.put(new JSONObject().put("id", spec.optString("id")).put("bbid", id)
					.put("lowsaleprice", spec.optString("price")).put("saleprice", spec.optString("marketPrice"))
					.put("image", req.image(spec.optString("image", s.optString("image"))))
					.put("specmodel", spec.optString("name")).put("storenum", spec.optString("stock")));
		}
		return Api.ok().put("serviceMap", map).put("spesmodelList", specs).put("storeList", offering(req, s));
	}

	/**
	 * The booking preview of bbId/specModelId ("0" the service itself) at storeId for userId: the
	 * user's points, default car and usable coupons, the stores offering it, and the service's price
	 * and point offers. Code 0 with a message when the user has no car.
	 */
	JSONObject confirm(Request req) throws JSONException {
		JSONObject user = store.find("users", req.param("userId", ""));
		JSONObject s = store.find(SERVICES, req.param("bbId", ""));
		if (user == null || s == null) {
			return Api.fail(user == null ? "请先登录" : "服务不存在");
		}
		JSONObject spec = spec(s, req.param("specModelId", "0"));
		List<JSONObject> cars = store.where("cars", "userId", user.optString("id"));
		if (spec == null || cars.isEmpty()) {
			return Api.fail(spec == null ? "规格不存在" : "请先添加车辆");
		}
		JSONObject car = cars.get(0);
		for (JSONObject c : cars) {
			if ("1".equals(c.optString("status"))) {
				car = c;
			}
		}
		JSONArray offers = new JSONArray();
		for (JSONObject o : Api.list(s.optJSONArray("integrals"))) {
			offers.put(new JSONObject().put("integralId", o.optString("id")).put("integralStatus", "1")
					.put("integralType", o.optString("type")).put("maxIntegral", o.optString("max"))
					.put("reducedCoin", o.optString("coin")));
		}
		String price = spec == s ? s.optString("price") : spec.optString("price");
		JSONObject detail = new JSONObject().put("payType", s.optString("payType", "1"))
				.put("bbId", s.optString("id")).put("productName", s.optString("name"))
				.put("specModel", spec == s ? s.optString("specModel") : spec.optString("name"))
				.put("specModelId", req.param("specModelId", "0")).put("image", req.image(s.optString("image")))
				.put("buyNum", "1").put("price", price).put("comTotalprice", price).put("integralLists", offers);
		return Api.ok().put("userIntegral", Api.userIntegral(user)).put("storeList", offering(req, s))
				.put("userCar", new JSONObject().put("id", car.optString("id")).put("licensePlate", car.optString("licensePlate")))
				.put("couponList", Api.unusedCoupons(store, user))
				.put("storeName", shop(req.param("storeId", s.optString("storeId"))).optString("name"))
				.put("serviceDetail", detail);
	}

	/**
	 * Books a service (JSON body as the booking screen sends it): checks the car, store, time,
	 * points (gUseState "0" with gUseInfo[{integralType}]) and coupon, takes the points and the
	 * coupon, and saves an order to pay: ordersn, totalPrice, totalamount (what is left to pay).
	 */
	JSONObject save(Request req) throws JSONException {
		String userId = req.param("userId", "");
		JSONObject user = store.find("users", userId);
		JSONObject s = store.find(SERVICES, req.param("bbId", ""));
		JSONObject spec = s == null ? null : spec(s, req.param("specModelId", "0"));
		JSONObject car = store.find("cars", req.param("userCarId", ""));
		JSONObject shop = store.find(STORES, req.param("storeId", ""));
		if (user == null || spec == null) {
			return Api.fail(user == null ? "请先登录" : "服务不存在");
		}
		if (car == null || !userId.equals(car.optString("userId")) || shop == null) {
			return Api.fail(shop == null ? "请选择门店" : "请选择车辆");
		}
		if (req.param("serviceTime", "").isEmpty()) {
			return Api.fail("请填写预约时间");
		}
		double price = Double.parseDouble(spec == s ? s.optString("price") : spec.optString("price"));
		double coin = 0;
		JSONObject used = new JSONObject();
		JSONObject balances = user.optJSONObject("points");
		JSONArray useInfo = req.json().optJSONArray("gUseInfo");
		if ("0".equals(req.param("gUseState")) && useInfo != null) {
			for (JSONObject use : Api.list(useInfo)) {
				String type = use.optString("integralType");
				JSONObject offer = null;
				for (JSONObject o : Api.list(s.optJSONArray("integrals"))) {
					if (type.equals(o.optString("type"))) {
						offer = o;
					}
				}
				if (offer == null || balances == null) {
					return Api.fail("积分抵扣无效");
				}
				int need = used.optInt(type) + offer.optInt("max");
				if (balances.optInt(type) < need) {
					return Api.fail("积分不足");
				}
				used.put(type, need);
				coin += offer.optDouble("coin", 0);
			}
		}
		double discount = 0;
		JSONObject coupon = store.find("coupons", req.param("couponId", ""));
		if (req.param("couponId") != null) {
			if (coupon == null || !userId.equals(coupon.optString("userId")) || !"1".equals(coupon.optString("status"))
					|| price - coin < coupon.optDouble("threshold", 0)) {
				return Api.fail("优惠券不可用");
			}
			discount = coupon.optDouble("discount", 0);
			coupon.put("status", "2");
		}
		for (Iterator<String> it = used.keys(); it.hasNext();) {
			String type = it.next();
			balances.put(type, balances.optInt(type) - used.optInt(type));
		}
		double amount = Math.max(0, Math.round((price - coin - discount) * 100) / 100.0);
		Date now = new Date();
		int n = store.table(ORDERS).size();
		String id;
		do {
			id = "S" + (++n);
		} while (store.find(ORDERS, id) != null);
		String ordersn = "S" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + id.substring(1);
		store.insert(ORDERS, new JSONObject().put("id", id).put("userId", userId).put("ordersn", ordersn)
				.put("status", "1").put("serviceId", s.optString("id")).put("specModelId", req.param("specModelId", "0"))
				.put("storeId", shop.optString("id")).put("carId", car.optString("id"))
				.put("serviceTime", req.param("serviceTime")).put("remark", req.param("remark", ""))
				.put("price", price).put("reducedCoin", coin).put("discount", discount).put("amount", amount)
				.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now)).put("points", used)
				.put("couponId", coupon != null ? coupon.optString("id") : ""));
		return Api.ok().put("ordersn", ordersn).put("totalPrice", price).put("totalamount", amount);
	}

	/** One page (pageIndex from 1, 10 a page, newest first) of userId's service orders of a status: result{currPage, hasmore, list}. */
	JSONObject orders(Request req) throws JSONException {
		int page = Math.max(1, req.intParam("pageIndex", 1));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject o : store.where(ORDERS, "userId", req.param("userId", ""))) {
			if (o.optString("status").equals(req.param("status", ""))) {
				found.add(0, o);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject o : Api.page(found, page, 10)) {
			list.put(order(req, o));
		}
		return Api.ok().put("result", new JSONObject().put("currPage", page)
				.put("hasmore", found.size() > page * 10).put("list", list));
	}

	/** Cancels userId's service order orderId while it is unpaid, giving back its points and coupon. */
	JSONObject cancel(Request req, Handler other) throws Exception {
		JSONObject o = store.findOwn(ORDERS, req.param("orderId", ""), req.param("userId", ""));
		if (o == null) {
			return other != null ? other.handle(req) : Api.fail("订单不存在");
		}
		if (!"1".equals(o.optString("status"))) {
			return Api.fail("该订单不能取消");
		}
		o.put("status", "0");
		JSONObject balances = store.find("users", o.optString("userId")).optJSONObject("points");
		JSONObject used = o.optJSONObject("points");
		for (Iterator<String> it = used != null ? used.keys() : new ArrayList<String>().iterator(); it.hasNext();) {
			String type = it.next();
			balances.put(type, balances.optInt(type) + used.optInt(type));
		}
		JSONObject coupon = store.find("coupons", o.optString("couponId"));
		if (coupon != null) {
			coupon.put("status", "1");
		}
		return Api.ok().put("msg", "订单已取消");
	}

	/** A service order as OrderEntity reads it, its one item being the service. */
	private JSONObject order(Request req, JSONObject o) throws JSONException {
		JSONObject user = store.find("users", o.optString("userId"));
		JSONObject car = store.find("cars", o.optString("carId"));
		JSONObject s = store.find(SERVICES, o.optString("serviceId"));
		JSONObject spec = s == null ? null : spec(s, o.optString("specModelId"));
		JSONObject item = new JSONObject().put("orderItemId", o.optString("id"))
				.put("image", req.image(s != null ? s.optString("image") : "service"))
				.put("title", s != null ? s.optString("name") : "")
				.put("specmodel", spec == null ? "" : spec == s ? s.optString("specModel") : spec.optString("name"))
				.put("price", o.optDouble("price", 0)).put("quantity", 1).put("serviceTime", o.optString("serviceTime"));
		return new JSONObject().put("id", o.optString("id")).put("ordersn", o.optString("ordersn"))
				.put("status", o.optString("status")).put("totalAmount", o.optDouble("amount", 0))
				.put("discount", o.optDouble("discount", 0)).put("totalReducedCoin", o.optDouble("reducedCoin", 0))
				.put("totalquantity", 1).put("createDate", o.optString("createDate"))
				.put("owner", user != null ? user.optString("name") : "")
				.put("ownercontact", user != null ? user.optString("mobile") : "")
				.put("carnumber", car != null ? car.optString("licensePlate") : "")
				.put("carBrand", car != null ? (car.optString("carBrand") + " " + car.optString("carSeries")).trim() : "")
				.put("storename", shop(o.optString("storeId")).optString("name"))
				.put("remark", o.optString("remark")).put("items", new JSONArray().put(item));
	}

	/** The store record, or an empty one. */
	private JSONObject shop(String id) {
		JSONObject shop = store.find(STORES, id);
		return shop != null ? shop : new JSONObject();
	}

	/** The spec of a service with this id; the service itself for "0"; null when there is none. */
	private static JSONObject spec(JSONObject s, String specId) {
		if ("0".equals(specId)) {
			return s;
		}
		for (JSONObject spec : Api.list(s.optJSONArray("specs"))) {
			if (spec.optString("id").equals(specId)) {
				return spec;
			}
		}
		return null;
	}

	/** The stores that offer a service of this one's name, as storeList entries. */
	private JSONArray offering(Request req, JSONObject s) throws JSONException {
		JSONArray stores = new JSONArray();
		List<String> seen = new ArrayList<>();
		for (JSONObject other : store.where(SERVICES, "name", s.optString("name"))) {
			JSONObject shop = store.find(STORES, other.optString("storeId"));
			if (shop != null && !seen.contains(shop.optString("id"))) {
				seen.add(shop.optString("id"));
				stores.put(new JSONObject().put("storeid", shop.optString("id")).put("storename", shop.optString("name"))
						.put("province", shop.optString("province")).put("city", shop.optString("city"))
						.put("county", shop.optString("county")).put("conadd", shop.optString("address"))
						.put("contel", shop.optString("phone")).put("image", req.image(shop.optString("picture")))
						.put("lat", shop.optString("lat")).put("lon", shop.optString("lon"))
						.put("remark", shop.optString("remark")));
			}
		}
		return stores;
	}
}
