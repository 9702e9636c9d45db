/*
 * Aggregates a user profile from one JSON object: the base info, order status, points records, a
 * coupon count, one car and a list of goods. parseEntity fills these in order from keys that do
 * not match the field names. An exception partway through stops the remaining steps, and the
 * partly filled user is still returned.
 */
package com.renbezo.czh.entities.user;

import com.renbezo.czh.entities.goods.GoodsMine;
import com.renbezo.czh.entities.user.car.UserCar;
import com.renbezo.czh.entities.user.car.UserOrderStatus;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable {

	private UserBase baseInfo;
	private UserOrderStatus status;
	private List<Integral> list;
	/**
	 * Number of coupons, which is 0 when the JSON lacks "coupCount".
	 */
	private int coupCount;

	/**
	 * Only one car is kept, even though the JSON carries a car list.
	 */
	private UserCar car;
	private List<GoodsMine> goodsBaseList;

	public List<GoodsMine> getGoodsBaseList() {
		return goodsBaseList;
	}

	public void setGoodsBaseList(List<GoodsMine> goodsBaseList) {
		this.goodsBaseList = goodsBaseList;
	}

	public UserCar getCar() {
		return car;
	}

	public void setCar(UserCar car) {
		this.car = car;
	}

	public List<Integral> getList() {
		return list;
	}

	public void setList(List<Integral> list) {
		this.list = list;
	}

	public int getCoupCount() {
		return coupCount;
	}

	public void setCoupCount(int coupCount) {
		this.coupCount = coupCount;
	}

	public UserBase getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(UserBase baseInfo) {
		this.baseInfo = baseInfo;
	}

	public UserOrderStatus getStatus() {
		return status;
	}

	public void setStatus(UserOrderStatus status) {
		this.status = status;
	}

	/**
	 * Returns null only for a null object. The order of steps matters because getJSONArray throws
	 * when a key is missing or is not an array. For example, with no "carList" the points list is
	 * already set, but the goods list and the car stay null.
	 */
	public static User parseEntity(JSONObject obj) {
		if (obj == null)
			return null;
		User entity = new User();
		try {
			entity.setCoupCount(obj.optInt("coupCount", 0));
			// The base info comes from the "kmUser" key, and the order status from "orderStatus".
			entity.setBaseInfo(UserBase.parseEntity(obj.optJSONObject("kmUser")));
			entity.setStatus(UserOrderStatus.parseEntity(obj.optJSONObject("orderStatus")));
			// Integral.parseList returns an empty list for a null array, but getJSONArray throws
			// before that can happen when "integralList" is absent.
			entity.setList(Integral.parseList(obj.getJSONArray("integralList")));
			List<UserCar> carList = UserCar.parseList(obj.getJSONArray("carList"));

			entity.setGoodsBaseList(GoodsMine.parseList(obj.getJSONArray("tjList")));
			// The size check covers an empty car array, and in that case car stays null. When the
			// array has cars, the first one wins.
			if (carList != null && carList.size() > 0) {
				entity.setCar(carList.get(0));
			}

		} catch (JSONException e) {
			// The exception is only printed. The caller gets a non-null user and cannot tell which
			// fields were skipped.
			e.printStackTrace();
		}
		return entity;

	}

}
