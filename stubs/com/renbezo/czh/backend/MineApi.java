/*
 * The Mine-tab part of the backend replacement (see Backend, Api): the point history
 * (getIntegralFlow) and the LED advert service (RestClientWrapperLed, where code 0 is success),
 * answered from the store's tables "pointFlows" (userId, gType, integral, createDate),
 * "ledDevices" (userId, deviceNo: a user with one has an LED device bound), "ledAdverts"
 * (userId, content) and "users" (leaguerId, the id the LED calls send as leaguerInfoId).
 */
package com.renbezo.czh.backend;

import com.renbezo.czh.backend.Backend.Handler;
import com.renbezo.czh.backend.Backend.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The point-history and LED handlers. */
final class MineApi {

	static final String POINT_FLOWS = "pointFlows";

	static final String LED_DEVICES = "ledDevices";

	static final String LED_ADVERTS = "ledAdverts";

	/** Records per page of both lists. */
	static final int PAGE_SIZE = 10;

	private final Store store;

	private MineApi(Store store) {
		this.store = store;
	}

	static void addRoutes(Map<String, Handler> routes, Store store) {
		MineApi api = new MineApi(store);
		routes.put("/kamiAppHome/getIntegralFlow.do", api::integralFlow);
		routes.put("/kamiAppLed/sendCheck.do", api::sendCheck);
		routes.put("/kamiAppLed/sendList.do", api::sendList);
		routes.put("/kamiAppLed/send.do", api::send);
	}

	/**
	 * One page (pageIndex) of the user's point records of one currency (gType 1 diamond, 2 gold
	 * bar, 3 ingot), newest first: result{currPage, hasmore, list[{createDate, integral}]}.
	 */
	JSONObject integralFlow(Request req) throws JSONException {
		String gType = req.param("gType", "");
		List<JSONObject> flows = new ArrayList<>();
		for (JSONObject flow : store.where(POINT_FLOWS, "userId", req.param("userId", ""))) {
			if (flow.optString("gType").equals(gType)) {
				flows.add(flow);
			}
		}
		flows.sort(Comparator.comparing((JSONObject f) -> f.optString("createDate")).reversed());
		int pageIndex = req.intParam("pageIndex", 1);
		JSONArray list = new JSONArray();
		for (JSONObject flow : Api.page(flows, pageIndex, PAGE_SIZE)) {
			list.put(new JSONObject().put("createDate", flow.optString("createDate"))
					.put("integral", flow.optString("integral")));
		}
		return Api.ok().put("result", new JSONObject().put("currPage", pageIndex)
				.put("hasmore", pageIndex * PAGE_SIZE < flows.size()).put("list", list));
	}

	/** An LED answer: code 0 is success, any other code a failure whose msg the app shows. */
	private static JSONObject led(int code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	/** The id of the user the LED call names by leaguerInfoId, or null. */
	private String ledUser(Request req) {
		List<JSONObject> users = store.where("users", "leaguerId", req.param("leaguerInfoId", ""));
		return users.isEmpty() ? null : users.get(0).optString("id");
	}

	/** code 0 when the user has an LED device bound. */
	JSONObject sendCheck(Request req) throws JSONException {
		String userId = ledUser(req);
		if (userId == null) {
			return led(1, "用户不存在");
		}
		return store.where(LED_DEVICES, "userId", userId).isEmpty() ? led(1, "该用户还没有绑定LED设备")
				: led(0, "success");
	}

	/** One page (page) of the adverts the user has sent, newest first: items[{ADVERTISEMENTCONTENT}]. */
	JSONObject sendList(Request req) throws JSONException {
		String userId = ledUser(req);
		if (userId == null) {
			return led(1, "用户不存在");
		}
		List<JSONObject> adverts = new ArrayList<>(store.where(LED_ADVERTS, "userId", userId));
		Collections.reverse(adverts);
		JSONArray items = new JSONArray();
		for (JSONObject advert : Api.page(adverts, req.intParam("page", 1), PAGE_SIZE)) {
			items.put(new JSONObject().put("ADVERTISEMENTCONTENT", advert.optString("content")));
		}
		return led(0, "success").put("items", items);
	}

	/** Sends content to the user's LED device and keeps it in the user's list: code 0, msg "success". */
	JSONObject send(Request req) throws JSONException {
		String userId = ledUser(req);
		if (userId == null) {
			return led(1, "用户不存在");
		}
		if (store.where(LED_DEVICES, "userId", userId).isEmpty()) {
			return led(1, "该用户还没有绑定LED设备");
		}
		String content = req.param("content", "");
		if (content.trim().isEmpty()) {
			return led(1, "请填写发布内容");
		}
		store.insert(LED_ADVERTS, new JSONObject().put("userId", userId).put("content", content));
		return led(0, "success");
	}
}
