/*
 * The shop part of the backend replacement (see Backend): the goods catalogue (products with specs,
 * prices, stock, images, HTML details, params and point offers; the categories of getProductCat),
 * the search, the goods details, each user's cart, and the order previews for buying one item
 * (singleOrder) or the ticked cart lines (cartOrder), which the order confirm screen shows.
 */
package com.renbezo.czh.backend;

import com.renbezo.czh.backend.Backend.Handler;
import com.renbezo.czh.backend.Backend.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop handlers. Tables: products, productCats, cart (userId), and, read for the previews,
 * users (points), addresses and coupons (userId).
 */
final class ShopApi {

	/**
	 * Goods: id, productName, priceAfter, priceBefore, image, images[image names], storeNum, specModel,
	 * extend ("a,b" params), content (HTML), orderNum (sales), cjmCageId (home category), productCageId
	 * (productCats id), carBrandIds, carSeriesIds, carModelIds (the cars it fits), specs[{id, specmodel, priceAfter, priceBefore, storeNum, image}],
	 * points[{integralType, maxIntegral, reducedCoin}] (per unit: so many points take so much off).
	 */
	static final String PRODUCTS = "products";

	/** The categories of getProductCat: id, name. */
	static final String CATEGORIES = "productCats";

	/** Cart lines: id, userId, bbId (product id), specModelId ("0" = the product itself), quantity. */
	static final String CART = "cart";

	/** Goods per search page. */
	static final int PAGE_SIZE = 4;

	private final Store store;

	private ShopApi(Store store) {
		this.store = store;
	}

	static void addRoutes(Map<String, Handler> routes, Store store) {
		ShopApi api = new ShopApi(store);
		routes.put("/kamiAppHome/getProductCat.do", api::categories);
		routes.put("/kamiAppCommodity/getSearchCommodity.do", api::search);
		routes.put("/kamiAppCommodity/getCommodityDetails.do", api::details);
		routes.put("/kamiAppCommodity/saveCommodityToCart.do", api::addToCart);
		routes.put("/kamiAppCommodity/getCartList.do", api::cartList);
		routes.put("/kamiAppCommodity/editCart.do", api::editCart);
		routes.put("/kamiAppCommodity/deleteCart.do", api::deleteCart);
		routes.put("/kamiAppOrder/singleOrder.do", api::singleOrder);
		routes.put("/kamiAppOrder/cartOrder.do", api::cartOrder);
	}

	/** pCatList[{id, name}] (Category.parseList). */
	JSONObject categories(Request req) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject cat : store.table(CATEGORIES)) {
			list.put(new JSONObject().put("id", cat.optString("id")).put("name", cat.optString("name")));
		}
		return Api.ok().put("pCatList", list);
	}

	/**
	 * result{resultList[{id, productName, priceAfter, priceBefore, image}]}: the goods whose name holds
	 * the keyword (keyWord), in the home
	 * category cjmCageId and the category productCageId when given, fitting the car ids
	 * carBrandId, carSeriesId and carModelId when given, sorted by sort (1 sales, 2 price
	 * high to low, 3 price low to high, else as listed), page pageIndex (from 1) of PAGE_SIZE.
	 */
	JSONObject search(Request req) throws JSONException {
		String keyword = req.param("keyWord", "").trim().toLowerCase();
		String cjmCageId = req.param("cjmCageId");
		String productCageId = req.param("productCageId");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject p : store.table(PRODUCTS)) {
			if (p.optString("productName").toLowerCase().contains(keyword)
					&& (cjmCageId == null || cjmCageId.equals(p.optString("cjmCageId")))
					&& (productCageId == null || productCageId.equals(p.optString("productCageId")))
					&& fits(p, "carBrandIds", req.param("carBrandId")) && fits(p, "carSeriesIds", req.param("carSeriesId"))
					&& fits(p, "carModelIds", req.param("carModelId"))) {
				found.add(p);
			}
		}
		Comparator<JSONObject> byPrice = Comparator.comparingDouble(p -> p.optDouble("priceAfter"));
		switch (req.intParam("sort", 4)) {
		case 1: found.sort(Comparator.comparingInt((JSONObject p) -> p.optInt("orderNum")).reversed()); break;
		case 2: found.sort(byPrice.reversed()); break;
		case 3: found.sort(byPrice); break;
		default: break;
		}
		JSONArray list = new JSONArray();
		for (JSONObject p : Api.page(found, req.intParam("pageIndex", 1), PAGE_SIZE)) {
			list.put(summary(req, p));
		}
		return Api.ok().put("result", new JSONObject().put("resultList", list));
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

	private static JSONObject summary(Request req, JSONObject p) throws JSONException {
		return new JSONObject()
				.put("id", p.optString("id"))
				.put("productName", p.optString("productName"))
				.put("priceAfter", p.optDouble("priceAfter"))
				.put("priceBefore", p.optDouble("priceBefore"))
				.put("image", req.image(p.optString("image")))
				.put("storeNum", p.optInt("storeNum"))
				.put("orderNum", p.optInt("orderNum"));
	}

	/**
	 * commodity{id, productName, priceAfter, priceBefore, image, images[url], storeNum, specModel,
	 * extend, orderNum, content} and specModel[{bbid, id, image1, specmodel, storenum,
	 * pricebefore, priceafter}] (GoodsDetails.parseEntity) for the product comId; its image alone when
	 * it lists no images.
	 */
	JSONObject details(Request req) throws JSONException {
		JSONObject p = store.find(PRODUCTS, req.param("comId", ""));
		if (p == null) {
			return Api.fail("商品不存在");
		}
		JSONArray names = p.has("images") ? p.optJSONArray("images") : new JSONArray().put(p.optString("image"));
		JSONArray images = new JSONArray();
		for (int i = 0; i < names.length(); i++) {
			images.put(req.image(names.optString(i)));
		}
		JSONObject commodity = summary(req, p)
				.put("images", images)
				.put("storeNum", p.optInt("storeNum"))
				.put("specModel", p.optString("specModel"))
				.put("extend", p.optString("extend"))
				.put("orderNum", p.optInt("orderNum"))
				.put("content", p.optString("content"));
		JSONArray specs = new JSONArray();
		for (JSONObject s : Api.list(p.optJSONArray("specs"))) {
			specs.put(new JSONObject()
					.put("bbid", p.optString("id"))
					.put("id", s.optString("id"))
					.put("image1", req.image(s.optString("image")))
					.put("specmodel", s.optString("specmodel"))
					.put("storenum", s.optInt("storeNum"))
					.put("pricebefore", s.optDouble("priceBefore"))
					.put("priceafter", s.optDouble("priceAfter")));
		}
		return Api.ok().put("commodity", commodity).put("specModel", specs);
	}

	/**
	 * The spec specId of a product as {id, specmodel, priceAfter, priceBefore, storeNum, image}:
	 * "0" is the product itself; null when the product has no such spec.
	 */
	private static JSONObject spec(JSONObject product, String specId) throws JSONException {
		if ("0".equals(specId)) {
			return new JSONObject()
					.put("id", "0")
					.put("specmodel", product.optString("specModel"))
					.put("priceAfter", product.optDouble("priceAfter"))
					.put("priceBefore", product.optDouble("priceBefore"))
					.put("storeNum", product.optInt("storeNum"))
					.put("image", product.optString("image"));
		}
		for (JSONObject s : Api.list(product.optJSONArray("specs"))) {
			if (s.optString("id").equals(specId)) {
				return s;
			}
		}
		return null;
	}

	/** The user record of the request's userId, or null when nobody (known) is logged in. */
	private JSONObject user(Request req) {
		return store.find("users", req.param("userId", ""));
	}

	/**
	 * Puts num of the spec specModelId of product comId into the user's cart (added to a line of the
	 * same goods and spec), within the stock; count: the user's number of cart lines.
	 */
	JSONObject addToCart(Request req) throws JSONException {
		JSONObject user = user(req);
		if (user == null) {
			return Api.fail("请先登录");
		}
		String bbId = req.param("comId", "");
		String specId = req.param("specModelId", "");
		JSONObject product = store.find(PRODUCTS, bbId);
		JSONObject spec = product == null ? null : spec(product, specId);
		int num = req.intParam("num", 0);
		if (spec == null || num < 1) {
			return Api.fail("商品不存在");
		}
		JSONObject line = null;
		for (JSONObject l : store.where(CART, "userId", user.optString("id"))) {
			if (l.optString("bbId").equals(bbId) && l.optString("specModelId").equals(specId)) {
				line = l;
			}
		}
		int quantity = num + (line == null ? 0 : line.optInt("quantity"));
		if (quantity > spec.optInt("storeNum")) {
			return Api.fail("库存不足");
		}
		if (line == null) {
			store.insert(CART, new JSONObject().put("userId", user.optString("id")).put("bbId", bbId)
					.put("specModelId", specId).put("quantity", quantity));
		} else {
			line.put("quantity", quantity);
		}
		return Api.ok().put("count", store.where(CART, "userId", user.optString("id")).size());
	}

	/**
	 * cartList[{id, bbId, productName, shelvesStatus, specmodelId, specModel, image, quantity, price,
	 * storeNum}] (CartTotal.parseEntity): the user's cart lines, oldest first.
	 */
	JSONObject cartList(Request req) throws JSONException {
		JSONObject user = user(req);
		if (user == null) {
			return Api.fail("请先登录");
		}
		JSONArray list = new JSONArray();
		for (JSONObject line : store.where(CART, "userId", user.optString("id"))) {
			JSONObject product = store.find(PRODUCTS, line.optString("bbId"));
			JSONObject spec = spec(product, line.optString("specModelId"));
			list.put(new JSONObject()
					.put("id", line.optString("id"))
					.put("bbId", product.optString("id"))
					.put("productName", product.optString("productName"))
					.put("shelvesStatus", "1")
					.put("specmodelId", spec.optString("id"))
					.put("specModel", spec.optString("specmodel"))
					.put("image", req.image(spec.optString("image")))
					.put("quantity", line.optInt("quantity"))
					.put("price", spec.optDouble("priceAfter"))
					.put("storeNum", spec.optInt("storeNum")));
		}
		return Api.ok().put("cartList", list);
	}

	/** The user's cart lines named in ids ("5,8"), in that order; null when one is not the user's. */
	private List<JSONObject> lines(JSONObject user, String ids) {
		List<JSONObject> lines = new ArrayList<>();
		for (String id : ids.split(",")) {
			JSONObject line = store.findOwn(CART, id.trim(), user.optString("id"));
			if (line == null) {
				return null;
			}
			lines.add(line);
		}
		return lines;
	}

	/** JSON {userId, cartIds[{cartId, count}]}: sets the quantities (1 up to the stock). */
	JSONObject editCart(Request req) throws JSONException {
		JSONObject user = user(req);
		if (user == null) {
			return Api.fail("请先登录");
		}
		List<JSONObject> changes = Api.list(req.json().optJSONArray("cartIds"));
		for (JSONObject change : changes) {
			List<JSONObject> line = lines(user, change.optString("cartId"));
			int count = change.optInt("count");
			if (line == null) {
				return Api.fail("购物车中没有该商品");
			}
			JSONObject spec = spec(store.find(PRODUCTS, line.get(0).optString("bbId")), line.get(0).optString("specModelId"));
			if (count < 1 || count > spec.optInt("storeNum")) {
				return Api.fail("库存不足");
			}
		}
		for (JSONObject change : changes) {
			store.find(CART, change.optString("cartId")).put("quantity", change.optInt("count"));
		}
		return Api.ok();
	}

	/** Removes the user's cart lines named in ids ("5,8"). */
	JSONObject deleteCart(Request req) {
		JSONObject user = user(req);
		if (user == null) {
			return Api.fail("请先登录");
		}
		List<JSONObject> lines = lines(user, req.param("ids", ""));
		if (lines == null) {
			return Api.fail("购物车中没有该商品");
		}
		for (JSONObject line : lines) {
			store.delete(CART, line.optString("id"));
		}
		return Api.ok();
	}

	/**
	 * The preview of buying quantity of the spec specModelId of product bbId (OrderBefore.parseSingle):
	 * the common part (see preview) and comDetails{bbId, productName, image, specModel, specModelId,
	 * buyNum, price, comTotalprice, integralLists}.
	 */
	JSONObject singleOrder(Request req) throws JSONException {
		JSONObject user = user(req);
		if (user == null) {
			return Api.fail("请先登录");
		}
		JSONObject product = store.find(PRODUCTS, req.param("bbId", ""));
		JSONObject spec = product == null ? null : spec(product, req.param("specModelId", ""));
		int quantity = req.intParam("quantity", 0);
		if (spec == null || quantity < 1) {
			return Api.fail("商品不存在");
		}
		if (quantity > spec.optInt("storeNum")) {
			return Api.fail("库存不足");
		}
		JSONObject goods = goods(req, product, spec);
		goods.put("buyNum", quantity)
				.put("comTotalprice", spec.optDouble("priceAfter") * quantity)
				.put("integralLists", offers(product));
		return preview(user).put("comDetails", goods);
	}

	/**
	 * The preview of buying the user's cart lines ids ("5,8") (OrderBefore.parseCart): the common part
	 * (see preview) and cartResult[{integralLists, sameCommodity[{bbId, productName, image, specModel,
	 * specModelId, quantity, price, cartItemPrice, payType}]}], one group per product, its lines in
	 * the order asked.
	 */
	JSONObject cartOrder(Request req) throws JSONException {
		JSONObject user = user(req);
		if (user == null) {
			return Api.fail("请先登录");
		}
		List<JSONObject> lines = lines(user, req.param("ids", ""));
		if (lines == null) {
			return Api.fail("购物车中没有该商品");
		}
		Map<String, JSONObject> groups = new LinkedHashMap<>();
		for (JSONObject line : lines) {
			JSONObject product = store.find(PRODUCTS, line.optString("bbId"));
			JSONObject spec = spec(product, line.optString("specModelId"));
			if (line.optInt("quantity") > spec.optInt("storeNum")) {
				return Api.fail("库存不足");
			}
			JSONObject group = groups.get(product.optString("id"));
			if (group == null) {
				group = new JSONObject().put("integralLists", offers(product)).put("sameCommodity", new JSONArray());
				groups.put(product.optString("id"), group);
			}
			group.getJSONArray("sameCommodity").put(goods(req, product, spec)
					.put("quantity", line.optInt("quantity"))
					.put("cartItemPrice", spec.optDouble("priceAfter") * line.optInt("quantity"))
					.put("payType", "1"));
		}
		return preview(user).put("cartResult", new JSONArray(groups.values()));
	}

	private static JSONObject goods(Request req, JSONObject product, JSONObject spec) throws JSONException {
		return new JSONObject()
				.put("bbId", product.optString("id"))
				.put("productName", product.optString("productName"))
				.put("image", req.image(spec.optString("image")))
				.put("specModel", spec.optString("specmodel"))
				.put("specModelId", spec.optString("id"))
				.put("price", spec.optDouble("priceAfter"));
	}

	/** A product's point offers: [{integralId, integralStatus, integralType, maxIntegral, reducedCoin}]. */
	private static JSONArray offers(JSONObject product) throws JSONException {
		JSONArray offers = new JSONArray();
		for (JSONObject o : Api.list(product.optJSONArray("points"))) {
			offers.put(new JSONObject()
					.put("integralId", product.optString("id") + "-" + o.optString("integralType"))
					.put("integralStatus", "1")
					.put("integralType", o.optString("integralType"))
					.put("maxIntegral", o.optInt("maxIntegral"))
					.put("reducedCoin", o.optDouble("reducedCoin")));
		}
		return offers;
	}

	/**
	 * What both previews share: shipDress (the user's default address, else the first; absent when
	 * there is none), userIntegral[{integral, integralAccountInfoId, integralType}] (the user's point
	 * balances) and couponList (the user's unused coupons, status "1").
	 */
	private JSONObject preview(JSONObject user) throws JSONException {
		String userId = user.optString("id");
		JSONObject answer = Api.ok();
		List<JSONObject> addresses = store.where("addresses", "userId", userId);
		JSONObject address = null;
		for (JSONObject a : addresses) {
			if (address == null || "1".equals(a.optString("status")) && !"1".equals(address.optString("status"))) {
				address = a;
			}
		}
		if (address != null) {
			JSONObject shipDress = new JSONObject(address.toString());
			shipDress.remove("userId");
			answer.put("shipDress", shipDress);
		}
		return answer.put("userIntegral", Api.userIntegral(user)).put("couponList", Api.unusedCoupons(store, user));
	}
}
