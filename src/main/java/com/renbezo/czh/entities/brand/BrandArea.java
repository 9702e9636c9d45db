/*
 * Plain bean for one merchant's brand area: name, logo, attention rate and advert text, all as
 * strings, plus a product list. It has no parsing or logic, and unlike the other models here it is
 * not Serializable.
 */
package com.renbezo.czh.entities.brand;

import java.util.List;

public class BrandArea {
	private String merchantName;
	private String merchantLogo;
	private String merchantAttentionRate;
	private String merchantAdvert;

	/**
	 * Null until setProducts is called; the getter returns whatever list was set.
	 */
	private List<BrandAreaProduct> products;

	public List<BrandAreaProduct> getProducts() {
		return products;
	}

	public void setProducts(List<BrandAreaProduct> products) {
		this.products = products;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantLogo() {
		return merchantLogo;
	}

	public void setMerchantLogo(String merchantLogo) {
		this.merchantLogo = merchantLogo;
	}

	public String getMerchantAttentionRate() {
		return merchantAttentionRate;
	}

	public void setMerchantAttentionRate(String merchantAttentionRate) {
		this.merchantAttentionRate = merchantAttentionRate;
	}

	public String getMerchantAdvert() {
		return merchantAdvert;
	}

	public void setMerchantAdvert(String merchantAdvert) {
		this.merchantAdvert = merchantAdvert;
	}
}
