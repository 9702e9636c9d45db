/*
 * The backend replacement's car routes (see Backend, Api): each user's cars (table "cars", records
 * with userId and the UserCar fields) listed, saved, deleted and made the default, and the goods
 * search for a car (getSearchCommodity with carBrandId, carSeriesId, carModelId).
 */
package com.renbezo.czh.backend;

import com.renbezo.czh.backend.Backend.Handler;
import com.renbezo.czh.backend.Backend.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The user's cars and the goods that fit a car. */
final class CarApi {

	/** Each user's cars: userId plus the UserCar fields below; status "1" marks the default car. */
	static final String CARS = "cars";

	/** Goods (GoodsBase fields); carBrandIds, carSeriesIds, carModelIds list the cars a product fits. */
	static final String PRODUCTS = "products";

	/** The UserCar fields saveOrUpdateKmUserCar takes, as the app sends and reads them. */
	static final String[] FIELDS = { "carBrand", "carBrandId", "carBrandImg", "carSeries", "carSeriesId", "models",
			"modelsId", "years", "kilometers", "licensePlate", "engineNo", "vinCode", "engineDisp", "autoInsurance",
			"roadDate", "status" };

	/** Goods per page of a car search. */
	static final int PAGE_SIZE = 4;

	static final String SEARCH = "/kamiAppCommodity/getSearchCommodity.do";

	private final Store store;

	private CarApi(Store store) {
		this.store = store;
	}

	/**
	 * Registers the car routes. A getSearchCommodity handler registered before this one keeps the
	 * searches that name no car.
	 */
	static void addRoutes(Map<String, Handler> routes, Store store) {
		CarApi api = new CarApi(store);
		routes.put("/KamiAppUserCenter/getKmUserCarList.do", api::list);
		routes.put("/KamiAppUserCenter/saveOrUpdateKmUserCar.do", api::save);
		routes.put("/KamiAppUserCenter/deleteKmUserCar.do", api::delete);
		Handler other = routes.get(SEARCH);
		routes.put(SEARCH, req -> other == null || req.has("carBrandId") || req.has("carSeriesId")
				|| req.has("carModelId") ? api.search(req) : other.handle(req));
	}

	/** data[UserCar]: the user's cars in the order they were added; a seeded logo name as its URL. */
	JSONObject list(Request req) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject car : store.where(CARS, "userId", req.param("userId", ""))) {
			JSONObject copy = new JSONObject(car.toString());
			if (!copy.optString("carBrandImg").startsWith("http")) {
				copy.put("carBrandImg", req.image(copy.optString("carBrandImg")));
			}
			data.put(copy);
		}
		return Api.ok().put("data", data);
	}

	/**
	 * Without id: adds a car (the user's first becomes the default). With id: changes the fields
	 * sent (a bare field empties it); status "1" makes it the default and the user's other cars not.
	 */
	JSONObject save(Request req) throws JSONException {
		String userId = req.param("userId", "");
		if (userId.isEmpty()) {
			return Api.fail("请先登录");
		}
		JSONObject car;
		if (req.param("id", "").isEmpty()) {
			car = new JSONObject().put("userId", userId)
					.put("status", store.where(CARS, "userId", userId).isEmpty() ? "1" : "0");
			for (String field : FIELDS) {
				if (req.has(field)) {
					car.put(field, req.param(field, ""));
				}
			}
			store.insert(CARS, car);
		} else {
			car = own(userId, req.param("id"));
			if (car == null) {
				return Api.fail("车辆不存在");
			}
			for (String field : FIELDS) {
				if (req.has(field)) {
					car.put(field, req.param(field, ""));
				}
			}
		}
		if ("1".equals(car.optString("status"))) {
			for (JSONObject other : store.where(CARS, "userId", userId)) {
				if (other != car) {
					other.put("status", "0");
				}
			}
		}
		return Api.ok();
	}

	/** Deletes one of the user's cars. */
	JSONObject delete(Request req) {
		JSONObject car = own(req.param("userId", ""), req.param("id", ""));
		if (car == null) {
			return Api.fail("车辆不存在");
		}
		store.delete(CARS, car.optString("id"));
		return Api.ok();
	}

	private JSONObject own(String userId, String id) {
		JSONObject car = store.find(CARS, id);
		return car != null && car.optString("userId").equals(userId) ? car : null;
	}

	/**
	 * result{resultList[GoodsBase]}: the goods that fit every car id sent and whose name holds the
	 * key (keyword or keyWord); sort 1 sales, 2 price high to low, 3 low to high, else as stored;
	 * PAGE_SIZE a page from pageIndex 1, an empty page past the end.
	 */
	JSONObject search(Request req) throws JSONException {
		String key = req.param("keyword", req.param("keyWord", ""));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject product : store.table(PRODUCTS)) {
			if (product.optString("productName").contains(key) && fits(product, "carBrandIds", req.param("carBrandId"))
					&& fits(product, "carSeriesIds", req.param("carSeriesId"))
					&& fits(product, "carModelIds", req.param("carModelId"))) {
				found.add(product);
			}
		}
		int sort = req.intParam("sort", 4);
		if (sort == 1) {
			found.sort(Comparator.comparingInt((JSONObject p) -> p.optInt("orderNum")).reversed());
		} else if (sort == 2 || sort == 3) {
			Comparator<JSONObject> byPrice = Comparator.comparingDouble(p -> p.optDouble("priceAfter"));
			found.sort(sort == 2 ? byPrice.reversed() : byPrice);
		}
		int from = (Math.max(req.intParam("pageIndex", 1), 1) - 1) * PAGE_SIZE;
		JSONArray page = new JSONArray();
		for (int i = from; i < Math.min(from + PAGE_SIZE, found.size()); i++) {
			JSONObject p = found.get(i);
			page.put(new JSONObject().put("id", p.optString("id"))
					.put("productName", p.optString("productName"))
					.put("priceAfter", p.optDouble("priceAfter"))
					.put("priceBefore", p.optDouble("priceBefore"))
					.put("image", req.image(p.optString("image")))
					.put("storeNum", p.optInt("storeNum"))
					.put("orderNum", p.optInt("orderNum")));
		}
		return Api.ok().put("result", new JSONObject().put("resultList", page));
	}

	/** Whether the product lists this id under the field; an id not sent fits every product. */
	private static boolean fits(JSONObject product, String field, String id) {
		if (id == null || id.isEmpty()) {
			return true;
		}
		JSONArray ids = product.optJSONArray(field);
		for (int i = 0; ids != null && i < ids.length(); i++) {
			if (id.equals(ids.optString(i))) {
				return true;
			}
		}
		return false;
	}
}
