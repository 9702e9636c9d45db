/*
 * Holds one specification option, with its prices, deposit, stock and image, plus a check flag
 * that callers can toggle to mark a selected option. It has no JSON parsing of its own. Values
 * come in through the nine-argument constructor or the setters.
 */
package com.renbezo.czh.entities.service;

public class SpesmodeList {
	
	String id;
	String specmodelid;
	/**
	 * Selection state starts false. Neither constructor changes it, so only setCheck changes it.
	 */
	private boolean check = false;//default false;

	/**
	 * Leaves every string field null and check false.
	 */
	public SpesmodeList() {
		super();
	}

	String bbid;
	String deposit;// 押金
	String image;
	String lowsaleprice;
	String saleprice;
	String specmodel;
	/**
	 * Stock is a string, so any comparison against a quantity needs a conversion first.
	 */
	String storenum;// 库存
	String storeprice;

	
	
	
	
	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLowsaleprice() {
		return lowsaleprice;
	}

	public void setLowsaleprice(String lowsaleprice) {
		this.lowsaleprice = lowsaleprice;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}

	public String getSpecmodel() {
		return specmodel;
	}

	public void setSpecmodel(String specmodel) {
		this.specmodel = specmodel;
	}

	public String getStorenum() {
		return storenum;
	}

	public void setStorenum(String storenum) {
		this.storenum = storenum;
	}

	public String getStoreprice() {
		return storeprice;
	}

	public void setStoreprice(String storeprice) {
		this.storeprice = storeprice;
	}
	

	public String getSpecmodelid() {
		return specmodelid;
	}

	public void setSpecmodelid(String specmodelid) {
		this.specmodelid = specmodelid;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	/**
	 * Sets nine of the string fields. specmodelid is not among the parameters and stays null until
	 * setSpecmodelid is called, and check keeps its false default.
	 */
	public SpesmodeList(String bbid, String deposit, String id, String image,
			String lowsaleprice, String saleprice, String specmodel,
			String storenum, String storeprice) {
		super();
		
		this.bbid = bbid;
		this.deposit = deposit;
		this.id = id;
		this.image = image;
		this.lowsaleprice = lowsaleprice;
		this.saleprice = saleprice;
		this.specmodel = specmodel;
		this.storenum = storenum;
		this.storeprice = storeprice;
	}


	
	
	

}
