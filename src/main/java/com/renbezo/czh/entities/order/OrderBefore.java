/*
 * Gathers the data shown before an order is placed: a shipping address, the user's points, usable
 * coupons and the goods being bought. Both entry points read the same address, points and coupon
 * keys and differ only in where the goods come from. parseSingle reads one "comDetails" object as
 * a one-entry goods list, while parseCart flattens the "cartResult" array of groups through
 * OrderBeforeGoods.
 */
package com.renbezo.czh.entities.order;

import com.renbezo.czh.entities.user.UserCoupon;
import com.renbezo.czh.entities.user.UserIntegral;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单结算数据实体
 */
public class OrderBefore implements Serializable
{
	private ShipDress shipDress;
	private List<UserIntegral> userIntegralList;
	private List<UserCoupon> couponList;
	private List<OrderBeforeGoods> goodsList;

	public ShipDress getShipDress()
	{
		return shipDress;
	}

	public void setShipDress(ShipDress shipDress)
	{
		this.shipDress = shipDress;
	}

	public List<UserIntegral> getUserIntegralList()
	{
		return userIntegralList;
	}

	public void setUserIntegralList(List<UserIntegral> userIntegralList)
	{
		this.userIntegralList = userIntegralList;
	}

	public List<UserCoupon> getCouponList()
	{
		return couponList;
	}

	public void setCouponList(List<UserCoupon> couponList)
	{
		this.couponList = couponList;
	}

	public List<OrderBeforeGoods> getGoodsList()
	{
		return goodsList;
	}

	public void setGoodsList(List<OrderBeforeGoods> goodsList)
	{
		this.goodsList = goodsList;
	}

	/**
	 * Returns null for a null argument; otherwise the goods list holds at most one entry.
	 */
	public static OrderBefore parseSingle(JSONObject obj)
	{
		OrderBefore entity = null;
		if (obj != null)
		{
			entity = new OrderBefore();
			entity.setShipDress(ShipDress.parseEntity(obj.optJSONObject("shipDress")));
			entity.setUserIntegralList(UserIntegral.parseList(obj.optJSONArray("userIntegral")));
			entity.setCouponList(UserCoupon.parseList(obj.optJSONArray("couponList")));
			entity.setGoodsList(OrderBeforeGoods.parseSingleEntity(obj.optJSONObject("comDetails")));
		}
		return entity;
	}

	/**
	 * The goods list may hold several entries per cart group, and each entry shares its group's
	 * points options.
	 */
	public static OrderBefore parseCart(JSONObject obj)
	{
		OrderBefore entity = null;
		if (obj != null)
		{
			entity = new OrderBefore();
			entity.setShipDress(ShipDress.parseEntity(obj.optJSONObject("shipDress")));
			entity.setUserIntegralList(UserIntegral.parseList(obj.optJSONArray("userIntegral")));
			entity.setCouponList(UserCoupon.parseList(obj.optJSONArray("couponList")));
			entity.setGoodsList(OrderBeforeGoods.parseCartResult(obj.optJSONArray("cartResult")));
		}
		return entity;
	}
}
