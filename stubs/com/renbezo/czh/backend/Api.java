/*
 * The route table of the backend replacement (see Backend): each path the app calls, with the
 * handler that computes its JSON answer from the Store and the request, in the shape the app's
 * entity classes parse.
 */
package com.renbezo.czh.backend;

import com.renbezo.czh.backend.Backend.Handler;
import com.renbezo.czh.backend.Backend.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The API handlers. Each one runs under the store's lock and returns the whole answer object.
 */
final class Api {

	private final Store store;

	Api(Store store) {
		this.store = store;
	}

	/** Path → handler. Paths are case-sensitive, spelled as the app sends them. */
	Map<String, Handler> routes() {
		Map<String, Handler> routes = new LinkedHashMap<>();
		routes.put("/kamiAppHome/getVersion.do", this::version);
		routes.put("/kamiAppHome/getIndexPage.do", this::indexPage);
		routes.put("/KamiAppUserCenter/getCarTypeOrSeries.do", this::carTypes);
		routes.put("/kamiAppOrder/getArea.do", this::area);
		ShopApi.addRoutes(routes, store);
		OrderApi.addRoutes(routes, store);
		ServiceApi.addRoutes(routes, store);
		AccountApi.addRoutes(routes, store);
		CarApi.addRoutes(routes, store);
		MineApi.addRoutes(routes, store);
		return routes;
	}

	/** {code:1, msg} and nothing else yet. */
	static JSONObject ok() {
		return answer(1, "成功");
	}

	/** {code:0, msg}: the app shows msg. */
	static JSONObject fail(String msg) {
		return answer(0, msg);
	}

	private static JSONObject answer(int code, String msg) {
		try {
			return new JSONObject().put("code", code).put("msg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The app version check (CjmDataServicesRestClient.getVersion, VersionInfo.parseVersionInfo):
	 * data{id, ver, vercode, url, tyoe, title, forceflag, remark}, url pointing at the update file.
	 */
	JSONObject version(Request req) throws JSONException {
		JSONObject v = store.version();
		JSONObject data = new JSONObject()
				.put("id", v.optString("id"))
				.put("ver", v.optString("ver"))
				.put("vercode", v.optInt("vercode"))
				.put("url", req.url("download/" + v.optString("file")))
				.put("tyoe", v.optString("type"))
				.put("title", v.optString("title"))
				.put("forceflag", v.optInt("forceflag"))
				.put("remark", v.optString("remark"));
		return ok().put("data", data);
	}

	/**
	 * The home page (PageIndex.parseEntity): advertiseList[{id, imgUrl, linkUrl}], the goods
	 * categories split by layout into pCatHorizontalList and pCatVerticalList, and serverCatList,
	 * each [{id, name, imgUrl}].
	 */
	JSONObject indexPage(Request req) throws JSONException {
		JSONArray ads = new JSONArray();
		for (JSONObject banner : store.table(Store.BANNERS)) {
			String id = banner.optString("id");
			ads.put(new JSONObject()
					.put("id", id)
					.put("imgUrl", req.image(banner.optString("image")))
					.put("linkUrl", req.url("ad/" + id + ".html")));
		}
		JSONArray horizontal = new JSONArray();
		JSONArray vertical = new JSONArray();
		for (JSONObject cat : store.table(Store.PRODUCT_CATEGORIES)) {
			("vertical".equals(cat.optString("layout")) ? vertical : horizontal).put(category(req, cat));
		}
		JSONArray services = new JSONArray();
		for (JSONObject cat : store.table(Store.SERVICE_CATEGORIES)) {
			services.put(category(req, cat));
		}
		return ok().put("advertiseList", ads)
				.put("pCatHorizontalList", horizontal)
				.put("pCatVerticalList", vertical)
				.put("serverCatList", services);
	}

	private static JSONObject category(Request req, JSONObject cat) throws JSONException {
		return new JSONObject()
				.put("id", cat.optString("id"))
				.put("name", cat.optString("name"))
				.put("imgUrl", req.image(cat.optString("image")));
	}

	/**
	 * The car brand tree (CarSelect, CarBrand, CarSeries, CarModel): result[{ZmName, CarbrandList[
	 * {carBrandId, picsrc, CarbrandName, CarseriesList[{carseriesId, CarseriesName, CarmodelList[
	 * {carmodelId, CarmodelName}]}]}]}], brands grouped by initial letter in letter order.
	 */
	JSONObject carTypes(Request req) throws JSONException {
		Map<String, JSONArray> byLetter = new TreeMap<>();
		for (JSONObject brand : store.table(Store.CAR_BRANDS)) {
			JSONArray seriesList = new JSONArray();
			for (JSONObject series : list(brand.optJSONArray("series"))) {
				JSONArray models = new JSONArray();
				for (JSONObject model : list(series.optJSONArray("models"))) {
					models.put(new JSONObject()
							.put("carmodelId", model.optString("id"))
							.put("CarmodelName", model.optString("name")));
				}
				seriesList.put(new JSONObject()
						.put("carseriesId", series.optString("id"))
						.put("CarseriesName", series.optString("name"))
						.put("CarmodelList", models));
			}
			String letter = brand.optString("letter", "#").toUpperCase();
			byLetter.computeIfAbsent(letter, k -> new JSONArray()).put(new JSONObject()
					.put("carBrandId", brand.optString("id"))
					.put("picsrc", req.image(brand.optString("logo")))
					.put("CarbrandName", brand.optString("name"))
					.put("CarseriesList", seriesList));
		}
		JSONArray result = new JSONArray();
		for (Map.Entry<String, JSONArray> group : byLetter.entrySet()) {
			result.put(new JSONObject().put("ZmName", group.getKey()).put("CarbrandList", group.getValue()));
		}
		return ok().put("result", result);
	}

	/**
	 * Provinces, cities and regions (AreaProvince.parseList): result[{provinceId, name, cityList[
	 * {cityId, name, regionList[{regionId, name}]}]}]; the ids are area codes.
	 */
	JSONObject area(Request req) throws JSONException {
		JSONArray result = new JSONArray();
		for (JSONObject province : store.table(Store.PROVINCES)) {
			JSONArray cities = new JSONArray();
			for (JSONObject city : list(province.optJSONArray("cities"))) {
				JSONArray regions = new JSONArray();
				for (JSONObject region : list(city.optJSONArray("regions"))) {
					regions.put(new JSONObject()
							.put("regionId", region.optString("id"))
							.put("name", region.optString("name")));
				}
				cities.put(new JSONObject()
						.put("cityId", city.optString("id"))
						.put("name", city.optString("name"))
						.put("regionList", regions));
			}
			result.put(new JSONObject()
					.put("provinceId", province.optString("id"))
					.put("name", province.optString("name"))
					.put("cityList", cities));
		}
		return ok().put("result", result);
	}

	/**
	 * The user's point balances as the order previews give them: userIntegral[{integral,
	 * integralAccountInfoId, integralType}] for the types 1, 2 and 3 of the user's points.
	 */
	static JSONArray userIntegral(JSONObject user) throws JSONException {
		JSONArray integrals = new JSONArray();
		JSONObject points = user.optJSONObject("points");
		for (String type : new String[] { "1", "2", "3" }) {
			integrals.put(new JSONObject()
					.put("integral", points == null ? 0 : points.optInt(type))
					.put("integralAccountInfoId", user.optString("id") + "-" + type)
					.put("integralType", type));
		}
		return integrals;
	}

	/** The user's unused coupons (status "1") as the order previews give them, with the user's mobile. */
	static JSONArray unusedCoupons(Store store, JSONObject user) throws JSONException {
		JSONArray coupons = new JSONArray();
		for (JSONObject c : store.where("coupons", "userId", user.optString("id"))) {
			if ("1".equals(c.optString("status"))) {
				JSONObject coupon = new JSONObject(c.toString()).put("mobile", user.optString("mobile"));
				coupon.remove("userId");
				coupons.put(coupon);
			}
		}
		return coupons;
	}

	/** The records of one page (from 1) of a list, size a page; none past the end. */
	static List<JSONObject> page(List<JSONObject> all, int page, int size) {
		int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** The objects of a JSON array (none for null). */
	static List<JSONObject> list(JSONArray arr) {
		List<JSONObject> list = new ArrayList<>();
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.optJSONObject(i);
				if (obj != null) {
					list.add(obj);
				}
			}
		}
		return list;
	}
}
