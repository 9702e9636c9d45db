/*
 * Holds one spec of a goods item (owner id, spec id, image, spec text, stock and two prices) and
 * parses it from JSON objects or arrays. parseList walks the array and hands each object element
 * to parseEntity, which fills every field from its same-named key.
 */
package com.renbezo.czh.entities.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品规格数据实体
 */
public class GoodsSpecModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String bbid, id, image1, specmodel;
	private int storenum;
	private double priceafter, pricebefore;
	
	/**
	 * Not read from JSON; it starts false on every parsed entry and changes only through setCheck.
	 */
	private boolean check = false;
	public String getBbid() {
		return bbid;
	}

	public void setBbid(String bbid) {
		this.bbid = bbid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public int getStorenum() {
		return storenum;
	}

	public void setStorenum(int storenum) {
		this.storenum = storenum;
	}

	public String getSpecmodel() {
		return specmodel;
	}

	public void setSpecmodel(String specmodel) {
		this.specmodel = specmodel;
	}

	public double getPriceafter() {
		return priceafter;
	}

	public void setPriceafter(double priceafter) {
		this.priceafter = priceafter;
	}

	public double getPricebefore() {
		return pricebefore;
	}

	public void setPricebefore(double pricebefore) {
		this.pricebefore = pricebefore;
	}
	

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	
	/**
	 * Null or non-object elements are skipped, so the result can be shorter than the array; a null
	 * array gives an empty list, never null.
	 */
	public static List<GoodsSpecModel> parseList(JSONArray arr){
		List<GoodsSpecModel> list=new ArrayList<GoodsSpecModel>();
		if(arr!=null){
			for(int i=0;i<arr.length();i++){
				JSONObject obj=arr.optJSONObject(i);
				if(obj!=null){
					list.add(parseEntity(obj));
				}
			}
		}
		return list;
	}
	
	public static GoodsSpecModel parseEntity(JSONObject obj){
		GoodsSpecModel entity=null;
		if(obj!=null){
			entity=new GoodsSpecModel();
			entity.setBbid(obj.optString("bbid"));
			entity.setId(obj.optString("id"));
			entity.setImage1(obj.optString("image1"));
			entity.setSpecmodel(obj.optString("specmodel"));
			// Missing or non-numeric stock and prices fall back to 0, so a 0 price can also mean
			// the key was absent.
			entity.setStorenum(obj.optInt("storenum",0));
			entity.setPricebefore(obj.optDouble("pricebefore",0));
			entity.setPriceafter(obj.optDouble("priceafter",0));
		}
		return entity;
	}
}
