/*
 * The account part of the backend replacement (see Backend, Api): log in, register, the user's
 * page, password change and profile changes, answered from the store's tables "users" (id, mobile,
 * password, name, image, leaguerId, storeId, storename, carnumber, points{"1","2","3"}), "stores" (name),
 * "smsCodes" (id: the mobile, code), "cars", "coupons", "orders" and "products".
 */
package com.renbezo.czh.backend;

import com.renbezo.czh.backend.Backend.Handler;
import com.renbezo.czh.backend.Backend.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;

/** The account handlers. */
final class AccountApi {

	static final String USERS = "users";

	/** The registration codes sent by SMS (no SMS leaves here: the code waits in this table and is printed). */
	static final String SMS_CODES = "smsCodes";

	private static final SecureRandom RANDOM = new SecureRandom();

	private final Store store;

	private AccountApi(Store store) {
		this.store = store;
	}

	static void addRoutes(Map<String, Handler> routes, Store store) {
		AccountApi api = new AccountApi(store);
		routes.put("/kamiAppHome/checkCustomInfo.do", api::login);
		routes.put("/kamiAppHome/getStoremanage.do", api::stores);
		routes.put("/kamiAppHome/validateMobile.do", api::validateMobile);
		routes.put("/kamiAppHome/kmRegister.do", api::register);
		routes.put("/KamiAppUserCenter/getKmUserById.do", api::user);
		routes.put("/KamiAppUserCenter/updateKmUserByPsw.do", api::password);
		routes.put("/KamiAppUserCenter/uploadKmUserImgUrl.do", api::updateUser);
	}

	private JSONObject byMobile(String mobile) {
		return store.where(USERS, "mobile", String.valueOf(mobile)).stream().findFirst().orElse(null);
	}

	/** Log in with mobile and password: userId and leaguerInfoId. */
	JSONObject login(Request req) throws JSONException {
		JSONObject user = byMobile(req.param("mobile"));
		if (user == null) {
			return Api.fail("该手机号未注册");
		}
		if (!user.optString("password").equals(req.param("password"))) {
			return Api.fail("密码错误");
		}
		return Api.ok().put("msg", "登录成功").put("userId", user.optString("id"))
				.put("leaguerInfoId", user.optString("leaguerId"));
	}

	/** The stores a new user may join (StoreInfo.parseInfo): data[{id, storename}]. */
	JSONObject stores(Request req) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject s : store.table("stores")) {
			data.put(new JSONObject().put("id", s.optString("id")).put("storename", s.optString("name")));
		}
		return Api.ok().put("data", data);
	}

	/**
	 * code 1 when the mobile is an 11-digit number nobody has registered; the number is then sent a
	 * new six-digit registration code.
	 */
	JSONObject validateMobile(Request req) throws JSONException {
		JSONObject check = checkMobile(req);
		if (check.optInt("code") == 1) {
			store.delete(SMS_CODES, req.param("mobile"));
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			store.insert(SMS_CODES, new JSONObject().put("id", req.param("mobile")).put("code", code));
			System.out.println("SMS to " + req.param("mobile") + ": " + code);
		}
		return check;
	}

	private JSONObject checkMobile(Request req) {
		String mobile = req.param("mobile", "");
		if (!mobile.matches("1\\d{10}")) {
			return Api.fail("手机号格式不正确");
		}
		return byMobile(mobile) != null ? Api.fail("该手机号已注册") : Api.ok();
	}

	/**
	 * A new user with no points, named by the mobile, in the chosen store, when valicode is the code
	 * last sent to the mobile; the code is then used up.
	 */
	JSONObject register(Request req) throws JSONException {
		JSONObject check = checkMobile(req);
		if (check.optInt("code") != 1) {
			return check;
		}
		JSONObject sent = store.find(SMS_CODES, req.param("mobile"));
		if (sent == null || !sent.optString("code").equals(req.param("valicode", ""))) {
			return Api.fail("验证码错误");
		}
		if (req.param("password", "").isEmpty()) {
			return Api.fail("请输入密码");
		}
		String mobile = req.param("mobile");
		String id = store.nextId(USERS);
		store.insert(USERS, new JSONObject().put("id", id).put("mobile", mobile)
				.put("password", req.param("password")).put("name", mobile).put("image", "user-" + id)
				.put("leaguerId", "L" + id).put("storeId", req.param("storeId", ""))
				.put("storename", req.param("storename", "")).put("carnumber", req.param("carnumber", ""))
				.put("points", new JSONObject().put("1", 0).put("2", 0).put("3", 0)));
		store.delete(SMS_CODES, mobile);
		return Api.ok().put("msg", "注册成功");
	}

	/**
	 * The user's page (User.parseEntity): kmUser{userName, imgUrl}, coupCount, integralList by
	 * type, orderStatus counts (one unpaid, two to ship, three shipped, four to evaluate, five
	 * refunding), carList (the default car first) and tjList (recommended goods).
	 */
	JSONObject user(Request req) throws JSONException {
		String userId = req.param("userId", "");
		JSONObject user = store.find(USERS, userId);
		if (user == null) {
			return Api.fail("用户不存在");
		}
		JSONArray integrals = new JSONArray();
		JSONObject points = user.optJSONObject("points");
		for (String type : new String[] { "1", "2", "3" }) {
			integrals.put(new JSONObject().put("integral", String.valueOf(points == null ? 0 : points.optInt(type)))
					.put("integralAccountInfoId", userId + "-" + type).put("integralType", type));
		}
		JSONObject orderStatus = new JSONObject();
		String[] keys = { "statusone", "statustwo", "statusthree", "statusfour", "statusfive" };
		String[] statuses = { "1", "2", "3", "5", "6" };
		for (int i = 0; i < keys.length; i++) {
			int count = 0;
			for (JSONObject order : store.where("orders", "userId", userId)) {
				count += statuses[i].equals(order.optString("status")) ? 1 : 0;
			}
			orderStatus.put(keys[i], count);
		}
		JSONArray cars = new JSONArray();
		for (JSONObject car : store.where("cars", "userId", userId)) {
			JSONObject c = new JSONObject(car.toString());
			c.remove("userId");
			String img = c.optString("carBrandImg");
			if (!img.isEmpty() && !img.startsWith("http")) {
				c.put("carBrandImg", req.image(img));
			}
			if ("1".equals(c.optString("status"))) {
				JSONArray first = new JSONArray().put(c);
				for (int i = 0; i < cars.length(); i++) {
					first.put(cars.get(i));
				}
				cars = first;
			} else {
				cars.put(c);
			}
		}
		JSONArray goods = new JSONArray();
		for (JSONObject p : store.table("products")) {
			goods.put(new JSONObject().put("id", p.optString("id")).put("productName", p.optString("productName"))
					.put("priceAfter", p.optDouble("priceAfter", 0)).put("priceBefore", p.optDouble("priceBefore", 0))
					.put("image", req.image(p.optString("image"))));
		}
		return Api.ok()
				.put("kmUser", new JSONObject().put("userName", user.optString("name"))
						.put("imgUrl", req.image(user.optString("image"))))
				.put("coupCount", store.where("coupons", "userId", userId).size())
				.put("integralList", integrals).put("orderStatus", orderStatus)
				.put("carList", cars).put("tjList", goods);
	}

	/** Changes the password of the user with this mobile when the old one matches. */
	JSONObject password(Request req) throws JSONException {
		JSONObject user = byMobile(req.param("mobile"));
		if (user == null) {
			return Api.fail("用户不存在");
		}
		if (!user.optString("password").equals(req.param("passWordOld"))) {
			return Api.fail("原密码错误");
		}
		if (req.param("passWord", "").isEmpty()) {
			return Api.fail("请输入新密码");
		}
		user.put("password", req.param("passWord"));
		return Api.ok().put("msg", "修改成功");
	}

	/**
	 * Changes the user's name (userName) and picture (image: base64, suffix); a new picture is
	 * kept with the user and served under a new image name.
	 */
	JSONObject updateUser(Request req) throws JSONException {
		JSONObject user = store.find(USERS, req.param("userId", ""));
		if (user == null) {
			return Api.fail("用户不存在");
		}
		if (req.has("userName")) {
			if (req.param("userName", "").trim().isEmpty()) {
				return Api.fail("请输入姓名");
			}
			user.put("name", req.param("userName"));
		}
		if (req.has("image")) {
			if (req.param("image", "").isEmpty()) {
				return Api.fail("图片为空");
			}
			int version = user.optInt("imageVersion") + 1;
			user.put("imageSuffix", req.param("suffix", ".jpg"))
					.put("imageVersion", version).put("image", "user-" + user.optString("id") + "-" + version);
			store.insert(Backend.UPLOADS, new JSONObject().put("id", user.optString("image")).put("data", req.param("image")));
		}
		return Api.ok().put("msg", "保存成功");
	}
}
