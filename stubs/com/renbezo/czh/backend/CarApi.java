/*
 * The backend replacement's car routes (see Backend, Api): each user's cars (table "cars", records
 * with userId and the UserCar fields) listed, saved, deleted and made the default. The goods for a
 * car are ShopApi's search.
 */
package com.renbezo.czh.backend;

import com.renbezo.czh.backend.Backend.Handler;
import com.renbezo.czh.backend.Backend.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The user's cars. */
final class CarApi {

	/** Each user's cars: userId plus the UserCar fields below; status "1" marks the default car. */
	static final String CARS = "cars";

	/** The UserCar fields saveOrUpdateKmUserCar takes, as the app sends and reads them. */
	static final String[] FIELDS = { "carBrand", "carBrandId", "carBrandImg", "carSeries", "carSeriesId", "models",
			"modelsId", "years", "kilometers", "licensePlate", "engineNo", "vinCode", "engineDisp", "autoInsurance",
			"roadDate", "status" };

	private final Store store;

	private CarApi(Store store) {
		this.store = store;
	}

	/** Registers the car routes. */
	static void addRoutes(Map<String, Handler> routes, Store store) {
		CarApi api = new CarApi(store);
		routes.put("/KamiAppUserCenter/getKmUserCarList.do", api::list);
		routes.put("/KamiAppUserCenter/saveOrUpdateKmUserCar.do", api::save);
		routes.put("/KamiAppUserCenter/deleteKmUserCar.do", api::delete);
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
			car = store.findOwn(CARS, req.param("id"), userId);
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
		JSONObject car = store.findOwn(CARS, req.param("id", ""), req.param("userId", ""));
		if (car == null) {
			return Api.fail("车辆不存在");
		}
		store.delete(CARS, car.optString("id"));
		return Api.ok();
	}
}
