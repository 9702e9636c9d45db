/*
 * One order read from a JSON object: parseEntity copies every key with optString, optDouble or
 * optInt and parses the items array with OrderEntityItem.parseList, and parseList maps an array of
 * orders through EntityLists. Amounts are doubles and the status code is a string. No value is
 * derived from another here, so the paid amount and the coupon and points deductions are stored as
 * the server sends them. The class declares no serialVersionUID, so Java derives one from its
 * structure, and adding or removing a field changes it.
 */
package com.renbezo.czh.entities.order;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renbezo.czh.entities.EntityLists;

/**
 * One goods or service order with its goods lines. Service orders also carry the car and the
 * store. It travels in the "order" extra, so it is Serializable.
 */
public class OrderEntity implements Serializable {

	private String id;
	private String ordersn;
	/**
	 * Held as text, so comparisons must use strings such as "3"; a numeric status in the reply is
	 * turned into its text by optString.
	 */
	private String status;// 0 已关闭 1 待付款 2 待发货 3 待收货 4 待服务 5 待评价 6 退款中 7 退货中 8 已完成
	private double totalAmount;// 实付金额
	private double discount;// 优惠券金额
	private double totalReducedCoin;// 积分抵扣金额
	/**
	 * Taken from the reply as is, not computed from items.
	 */
	private int totalquantity;
	private String owner;// 收货人/车主
	private String ownercontact;// 联系电话
	private String address;
	private String createDate;
	private String paymentdate;
	private String finishDate;
	private String amountbackfinishdate;// 申请退款时间
	private String memo;// 退款理由
	private String carnumber;// 服务订单：车牌号
	private String carBrand;
	private String storename;
	private String remark;
	private List<OrderEntityItem> items;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrdersn() {
		return ordersn;
	}

	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public double getTotalReducedCoin() {
		return totalReducedCoin;
	}

	public void setTotalReducedCoin(double totalReducedCoin) {
		this.totalReducedCoin = totalReducedCoin;
	}

	public int getTotalquantity() {
		return totalquantity;
	}

	public void setTotalquantity(int totalquantity) {
		this.totalquantity = totalquantity;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getOwnercontact() {
		return ownercontact;
	}

	public void setOwnercontact(String ownercontact) {
		this.ownercontact = ownercontact;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getPaymentdate() {
		return paymentdate;
	}

	public void setPaymentdate(String paymentdate) {
		this.paymentdate = paymentdate;
	}

	public String getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}

	public String getAmountbackfinishdate() {
		return amountbackfinishdate;
	}

	public void setAmountbackfinishdate(String amountbackfinishdate) {
		this.amountbackfinishdate = amountbackfinishdate;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getCarnumber() {
		return carnumber;
	}

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<OrderEntityItem> getItems() {
		return items;
	}

	public void setItems(List<OrderEntityItem> items) {
		this.items = items;
	}

	/**
	 * Null input returns null. Missing strings become "", missing amounts 0 and a missing items
	 * array an empty list.
	 */
	public static OrderEntity parseEntity(JSONObject obj) {
		if (obj == null)
			return null;
		OrderEntity entity = new OrderEntity();
		entity.setId(obj.optString("id"));
		entity.setOrdersn(obj.optString("ordersn"));
		entity.setStatus(obj.optString("status"));
		// optDouble with default 0 means a missing or unreadable amount becomes 0, which cannot be
		// told apart from a real zero amount.
		entity.setTotalAmount(obj.optDouble("totalAmount", 0));
		entity.setDiscount(obj.optDouble("discount", 0));
		entity.setTotalReducedCoin(obj.optDouble("totalReducedCoin", 0));
		// optInt with default 0 truncates a fractional number, e.g. 2.7 becomes 2.
		entity.setTotalquantity(obj.optInt("totalquantity", 0));
		entity.setOwner(obj.optString("owner"));
		entity.setOwnercontact(obj.optString("ownercontact"));
		entity.setAddress(obj.optString("address"));
		// Dates are kept as the server's text; nothing parses them into a date type here, so an
		// absent date is "" and the format is whatever the reply holds.
		entity.setCreateDate(obj.optString("createDate"));
		entity.setPaymentdate(obj.optString("paymentdate"));
		entity.setFinishDate(obj.optString("finishDate"));
		entity.setAmountbackfinishdate(obj.optString("amountbackfinishdate"));
		entity.setMemo(obj.optString("memo"));
		// These keys are read the same way for every order; when a reply leaves them out they are
		// "", so an empty string, not null, marks an order without a car or store.
		entity.setCarnumber(obj.optString("carnumber"));
		entity.setCarBrand(obj.optString("carBrand"));
		entity.setStorename(obj.optString("storename"));
		entity.setRemark(obj.optString("remark"));
		entity.setItems(OrderEntityItem.parseList(obj.optJSONArray("items")));
		return entity;
	}

	/**
	 * A null array gives an empty list. Elements that are not JSON objects are skipped.
	 */
	public static List<OrderEntity> parseList(JSONArray arr) {
		// Each object element becomes one OrderEntity via parseEntity, in array order; an array of
		// three objects and one string gives a list of three.
		return EntityLists.parse(arr, OrderEntity::parseEntity);
	}
}
