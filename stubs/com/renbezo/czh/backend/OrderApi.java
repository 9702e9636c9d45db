/*
 * Order, address and coupon routes of the backend replacement (see Backend): creating an order from
 * goods, paying it (the pay strings the Alipay/WeChat stand-ins take; no money moves, so an order
 * stays unpaid), the order lists and detail, and the status changes the app asks for (cancel 1→0,
 * refund 2→6, receive 3→5, return 5|8→7, review 5→8); the address book and the user's coupons.
 * Tables: orders (userId, status "0".."8", items, amounts, dates, address), addresses, coupons;
 * it reads products, users (points) and cart.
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
import java.util.List;
import java.util.Map;

/** The handlers of the order part. */
final class OrderApi {

	static final String ORDERS = "orders";
	static final String ADDRESSES = "addresses";
	static final String COUPONS = "coupons";
	static final String PRODUCTS = "products";
	static final String USERS = "users";
	static final String CART = "cart";

	/** Orders per page of getOrderByStatus. */
	static final int PAGE_SIZE = 5;

	private final Store store;

	private OrderApi(Store store) {
		this.store = store;
	}

	static void addRoutes(Map<String, Handler> routes, Store store) {
		OrderApi api = new OrderApi(store);
		routes.put("/kamiAppOrder/createSingleOrder.do", api::createSingleOrder);
		routes.put("/kamiAppOrder/createCartOrder.do", api::createCartOrder);
		routes.put("/kamiAppPay/orderPay.do", api::orderPay);
		routes.put("/kamiAppUserOrder/getOrderByStatus.do", api::ordersByStatus);
		routes.put("/kamiAppUserOrder/getOrderDetails.do", api::orderDetails);
		routes.put("/kamiAppUserOrder/cancellOrder.do", req -> api.move(req, "订单不能取消", "0", "1"));
		routes.put("/kamiAppUserOrder/receiveOrder.do", req -> api.move(req, "订单不能确认收货", "5", "3"));
		routes.put("/kamiAppUserOrder/applyOrderRefund.do", req -> api.move(req, "订单不能退款", "6", "2"));
		routes.put("/kamiAppUserOrder/applyOrderItemRefund.do", api::applyReturn);
		routes.put("/kamiAppUserOrder/getOrderReturnDetails.do", api::returnDetails);
		routes.put("/kamiAppCommodity/addReivew.do", api::review);
		routes.put("/KamiAppUserCenter/queryKmUserByAddrList.do", api::addresses);
		routes.put("/kamiAppOrder/addressInsert.do", api::addressInsert);
		routes.put("/KamiAppUserCenter/updateKmUserByAddress.do", api::addressUpdate);
		routes.put("/KamiAppUserCenter/deleteKmUserByAddress.do", api::addressDelete);
		routes.put("/KamiAppUserCenter/getCouponList.do", api::coupons);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- creating and paying ----

	/** {memo, addressId, couponId?, userId, bbId, specModelId, buyNum, gUseState, gUseInfo?} → ordersn, totalPrice, totalamount. */
	JSONObject createSingleOrder(Request req) throws JSONException {
		JSONObject body = req.json();
		return create(body, new JSONArray().put(body));
	}

	/** {memo, addressId, couponId?, userId, comList[{bbId, specModelId, buyNum, gUseState, gUseInfo?}]}; the ordered cart lines go. */
	JSONObject createCartOrder(Request req) throws JSONException {
		JSONObject body = req.json();
		JSONArray goods = body.optJSONArray("comList");
		JSONObject answer = create(body, goods != null ? goods : new JSONArray());
		if (answer.optInt("code") == 1) {
			for (JSONObject g : Api.list(goods)) {
				store.table(CART).removeIf(line -> line.optString("userId").equals(body.optString("userId"))
						&& line.optString("bbId").equals(g.optString("bbId"))
						&& line.optString("specModelId").equals(g.optString("specModelId")));
			}
		}
		return answer;
	}

	/**
	 * Makes an unpaid order ("1") of the goods: each line at its spec's price (spec "0" is the
	 * product itself), less the point offers (the product's points) it uses, maxIntegral × count
	 * points of that type each, taken from the user's balance, which must hold them; less an unused
	 * coupon (status "1", then "2") whose threshold the rest reaches.
	 */
	private JSONObject create(JSONObject body, JSONArray goods) throws JSONException {
		String userId = body.optString("userId");
		JSONObject user = store.find(USERS, userId);
		JSONObject address = store.findOwn(ADDRESSES, body.optString("addressId"), userId);
		if (user == null) {
			return Api.fail("请先登录");
		}
		if (address == null) {
			return Api.fail("请选择收货地址");
		}
		if (goods.length() == 0) {
			return Api.fail("没有商品");
		}
		JSONObject points = new JSONObject(user.optJSONObject("points") != null ? user.optJSONObject("points").toString() : "{}");
		JSONArray items = new JSONArray();
		double subtotal = 0;
		double reduced = 0;
		int quantity = 0;
		for (JSONObject g : Api.list(goods)) {
			JSONObject product = store.find(PRODUCTS, g.optString("bbId"));
			int count = g.optInt("buyNum", 0);
			if (product == null || count < 1) {
				return Api.fail("商品不存在");
			}
			String specId = g.optString("specModelId", "0");
			double price = product.optDouble("priceAfter", 0);
			String specName = product.optString("specModel");
			for (JSONObject spec : Api.list(product.optJSONArray("specs"))) {
				if (spec.optString("id").equals(specId)) {
					price = spec.optDouble("priceAfter", price);
					specName = spec.optString("specmodel");
				}
			}
			for (JSONObject use : Api.list(g.optJSONArray("gUseInfo"))) {
				for (JSONObject offer : Api.list(product.optJSONArray("points"))) {
					String type = offer.optString("integralType");
					if (type.equals(use.optString("integralType"))) {
						int need = offer.optInt("maxIntegral") * count;
						if (points.optInt(type) < need) {
							return Api.fail("积分不足");
						}
						points.put(type, points.optInt(type) - need);
						reduced += offer.optDouble("reducedCoin") * count;
					}
				}
			}
			subtotal += price * count;
			quantity += count;
			items.put(new JSONObject().put("orderItemId", store.nextId("orderItems")).put("bbId", product.optString("id"))
					.put("specModelId", specId).put("title", product.optString("productName")).put("specmodel", specName)
					.put("image", product.optString("image")).put("price", price).put("quantity", count));
		}
		double discount = 0;
		JSONObject coupon = null;
		if (!body.optString("couponId").isEmpty()) {
			coupon = store.findOwn(COUPONS, body.optString("couponId"), userId);
			if (coupon == null || !"1".equals(coupon.optString("status"))
					|| subtotal - reduced < coupon.optDouble("threshold")) {
				return Api.fail("优惠券不可用");
			}
			discount = coupon.optDouble("discount");
		}
		if (coupon != null) {
			coupon.put("status", "2");
		}
		user.put("points", points);
		double amount = Math.round((subtotal - reduced - discount) * 100) / 100.0;
		String id = store.nextId(ORDERS);
		String ordersn = "CZH" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", Integer.parseInt(id));
		store.insert(ORDERS, new JSONObject().put("id", id).put("userId", userId).put("ordersn", ordersn).put("status", "1")
				.put("owner", address.optString("addressee")).put("ownercontact", address.optString("mobile"))
				.put("address", address.optString("province") + " " + address.optString("city") + " "
						+ address.optString("area") + " " + address.optString("address"))
				.put("memo", body.optString("memo")).put("createDate", now()).put("items", items)
				.put("totalquantity", quantity).put("discount", discount).put("totalReducedCoin", reduced)
				.put("totalAmount", amount).put("couponId", coupon != null ? coupon.optString("id") : ""));
		return Api.ok().put("ordersn", ordersn).put("totalPrice", amount).put("totalamount", amount);
	}

	/**
	 * userId, ordersn, type "1" (Alipay: result = the order string) or "2" (WeChat: result = the
	 * pay request). Only an unpaid order of the user can be paid; the order stays unpaid, as no
	 * payment can reach this server.
	 */
	JSONObject orderPay(Request req) throws JSONException {
		String userId = req.param("userId", "");
		String ordersn = req.param("ordersn", "");
		JSONObject order = null;
		for (String table : new String[] { ORDERS, "serviceOrders" }) {
			for (JSONObject o : store.where(table, "ordersn", ordersn)) {
				if (o.optString("userId").equals(userId)) {
					order = o;
				}
			}
		}
		if (order == null || !"1".equals(order.optString("status"))) {
			return Api.fail("订单不可支付");
		}
		String amount = String.format("%.2f", order.optDouble("amount", amount(order))); // a service order keeps its amount
		if ("2".equals(req.param("type"))) {
			JSONObject pay = new JSONObject().put("appid", "local-app").put("partnerid", "local-partner")
					.put("prepayid", "prepay-" + ordersn).put("noncestr", Long.toHexString(System.nanoTime()))
					.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
					.put("packageValue", "Sign=WXPay").put("sign", "local-" + ordersn);
			return Api.ok().put("result", pay.toString());
		}
		return Api.ok().put("result", "out_trade_no=\"" + ordersn + "\"&total_fee=\"" + amount + "\"&subject=\"order\"&sign=\"local\"");
	}

	// ---- lists, detail, status changes ----

	private static double amount(JSONObject order) {
		double subtotal = 0;
		for (JSONObject item : Api.list(order.optJSONArray("items"))) {
			subtotal += item.optDouble("price") * item.optInt("quantity");
		}
		return order.optDouble("totalAmount", subtotal - order.optDouble("discount", 0) - order.optDouble("totalReducedCoin", 0));
	}

	/** An order as OrderEntity.parseEntity reads it. */
	private static JSONObject view(Request req, JSONObject order) throws JSONException {
		JSONObject out = new JSONObject(order.toString());
		JSONArray items = new JSONArray();
		int quantity = 0;
		for (JSONObject item : Api.list(order.optJSONArray("items"))) {
			items.put(new JSONObject(item.toString()).put("image", req.image(item.optString("image"))));
			quantity += item.optInt("quantity");
		}
		out.remove("returnInfo");
		return out.put("items", items).put("totalAmount", amount(order)).put("totalquantity", quantity);
	}

	/** userId, pageIndex (from 1), status (absent: all) → result{currPage, hasmore, list}, newest first. */
	JSONObject ordersByStatus(Request req) throws JSONException {
		String status = req.param("status");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject order : store.where(ORDERS, "userId", req.param("userId", ""))) {
			if (status == null || status.equals(order.optString("status"))) {
				found.add(0, order);
			}
		}
		int page = Math.max(1, req.intParam("pageIndex", 1));
		JSONArray list = new JSONArray();
		for (JSONObject order : Api.page(found, page, PAGE_SIZE)) {
			list.put(view(req, order));
		}
		return Api.ok().put("result", new JSONObject().put("currPage", page)
				.put("hasmore", page * PAGE_SIZE < found.size()).put("list", list));
	}

	/** userId, orderId → result{order}. */
	JSONObject orderDetails(Request req) throws JSONException {
		JSONObject order = store.findOwn(ORDERS, req.param("orderId", ""), req.param("userId", ""));
		return order == null ? Api.fail("订单不存在") : Api.ok().put("result", view(req, order));
	}

	/** userId, orderId (memo): moves the user's order from status `from` to `to`, stamping the date the step brings. */
	private JSONObject move(Request req, String refusal, String to, String from) throws JSONException {
		JSONObject order = store.findOwn(ORDERS, req.param("orderId", ""), req.param("userId", ""));
		if (order == null || !from.equals(order.optString("status"))) {
			return Api.fail(refusal);
		}
		order.put("status", to);
		if ("5".equals(to)) {
			order.put("finishDate", now());
		} else if ("6".equals(to)) {
			order.put("amountbackfinishdate", now()).put("memo", req.param("memo", ""));
		}
		return Api.ok();
	}

	/** {userId, orderItemIds "a,b", orderId, memo, imageList[{image, suffix}]}: an order in 5 or 8 goes to 7. */
	JSONObject applyReturn(Request req) throws JSONException {
		JSONObject body = req.json();
		JSONObject order = store.findOwn(ORDERS, body.optString("orderId"), body.optString("userId"));
		if (order == null || !"5".equals(order.optString("status")) && !"8".equals(order.optString("status"))) {
			return Api.fail("订单不能退货");
		}
		JSONArray ids = new JSONArray();
		for (String id : body.optString("orderItemIds").split(",")) {
			boolean inOrder = false;
			for (JSONObject item : Api.list(order.optJSONArray("items"))) {
				inOrder |= item.optString("orderItemId").equals(id);
			}
			if (!inOrder) {
				return Api.fail("没有这件商品");
			}
			ids.put(id);
		}
		JSONArray images = body.optJSONArray("imageList");
		if (images != null && images.length() > 3) {
			return Api.fail("最多只能上传3张图片");
		}
		order.put("status", "7").put("returnInfo", new JSONObject().put("applytime", now())
				.put("memo", body.optString("memo")).put("status", "1").put("orderItemIds", ids)
				.put("images", images != null ? images.length() : 0));
		return Api.ok();
	}

	/** userId, ordersn → result{ordersn, applytime, memo, status, items (the returned ones)}. */
	JSONObject returnDetails(Request req) throws JSONException {
		for (JSONObject order : store.where(ORDERS, "ordersn", req.param("ordersn", ""))) {
			JSONObject info = order.optJSONObject("returnInfo");
			if (order.optString("userId").equals(req.param("userId", "")) && info != null) {
				List<Object> ids = new ArrayList<>();
				for (int i = 0; i < info.optJSONArray("orderItemIds").length(); i++) {
					ids.add(info.optJSONArray("orderItemIds").optString(i));
				}
				JSONArray items = new JSONArray();
				for (JSONObject item : Api.list(view(req, order).optJSONArray("items"))) {
					if (ids.contains(item.optString("orderItemId"))) {
						items.put(item);
					}
				}
				return Api.ok().put("result", new JSONObject().put("ordersn", order.optString("ordersn"))
						.put("applytime", info.optString("applytime")).put("memo", info.optString("memo"))
						.put("status", info.optString("status")).put("items", items));
			}
		}
		return Api.fail("没有退货记录");
	}

	/** {userId, orderId, evaluates[{star, orderItemId, message?, imageList}]}: an order in 5 goes to 8. */
	JSONObject review(Request req) throws JSONException {
		JSONObject body = req.json();
		JSONObject order = store.findOwn(ORDERS, body.optString("orderId"), body.optString("userId"));
		if (order == null || !"5".equals(order.optString("status"))) {
			return Api.fail("订单不能评价");
		}
		JSONArray reviews = new JSONArray();
		for (JSONObject e : Api.list(body.optJSONArray("evaluates"))) {
			int star = e.optInt("star");
			if (star < 1 || star > 5) {
				return Api.fail("请为商品打分");
			}
			JSONArray images = e.optJSONArray("imageList");
			reviews.put(new JSONObject().put("orderItemId", e.optString("orderItemId")).put("star", star)
					.put("message", e.optString("message")).put("images", images != null ? images.length() : 0));
		}
		order.put("status", "8").put("finishDate", now()).put("reviews", reviews);
		return Api.ok();
	}

	// ---- addresses and coupons ----

	/** userId → data[ShipDress]. */
	JSONObject addresses(Request req) throws JSONException {
		return Api.ok().put("data", new JSONArray(store.where(ADDRESSES, "userId", req.param("userId", ""))));
	}

	private static final String[] ADDRESS_FIELDS = { "mobile", "province", "provinceCode", "city", "cityCode", "area",
			"areaCode", "address" };

	/** userId, owner, mobile, province(Code), city(Code), area(Code), address; the user's first address is the default. */
	JSONObject addressInsert(Request req) throws JSONException {
		String userId = req.param("userId", "");
		if (store.find(USERS, userId) == null) {
			return Api.fail("请先登录");
		}
		JSONObject address = new JSONObject().put("userId", userId).put("addressee", req.param("owner", ""))
				.put("status", store.where(ADDRESSES, "userId", userId).isEmpty() ? "1" : "0");
		for (String field : ADDRESS_FIELDS) {
			address.put(field, req.param(field, ""));
		}
		store.insert(ADDRESSES, address);
		return Api.ok();
	}

	/** userId, id and status "1" only: make it the default; else the fields sent (addressee, …) replace the stored ones. */
	JSONObject addressUpdate(Request req) throws JSONException {
		String userId = req.param("userId", "");
		JSONObject address = store.findOwn(ADDRESSES, req.param("id", ""), userId);
		if (address == null) {
			return Api.fail("地址不存在");
		}
		if ("1".equals(req.param("status"))) {
			for (JSONObject other : store.where(ADDRESSES, "userId", userId)) {
				other.put("status", other == address ? "1" : "0");
			}
		}
		if (req.has("addressee")) {
			address.put("addressee", req.param("addressee", ""));
		}
		for (String field : ADDRESS_FIELDS) {
			if (req.has(field)) {
				address.put(field, req.param(field, ""));
			}
		}
		return Api.ok();
	}

	/** userId, id. */
	JSONObject addressDelete(Request req) {
		JSONObject address = store.findOwn(ADDRESSES, req.param("id", ""), req.param("userId", ""));
		if (address == null) {
			return Api.fail("地址不存在");
		}
		store.delete(ADDRESSES, address.optString("id"));
		return Api.ok();
	}

	/** mobile (the user's) → data[UserCoupon], with that mobile. */
	JSONObject coupons(Request req) throws JSONException {
		String mobile = req.param("mobile", "");
		JSONArray data = new JSONArray();
		for (JSONObject user : store.where(USERS, "mobile", mobile)) {
			for (JSONObject coupon : store.where(COUPONS, "userId", user.optString("id"))) {
				data.put(new JSONObject(coupon.toString()).put("mobile", mobile));
			}
		}
		return Api.ok().put("data", data);
	}
}
