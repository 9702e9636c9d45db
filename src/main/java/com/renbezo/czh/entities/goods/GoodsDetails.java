/*
 * Turns a goods-detail JSON object into one entity. Base info comes from its "commodity" object. A
 * spec list is then built from a synthesized entry for the base goods followed by the parsed
 * "specModel" array, and the base info's extend text is split on commas into a list of parameter
 * strings. The spec list and parameters are replaced only when base info is present; otherwise the
 * empty lists from the field initializers remain.
 */
package com.renbezo.czh.entities.goods;

import com.renbezo.core.pulltorefresh.library.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品详情数据实体
 */
public class GoodsDetails implements Serializable {

	private GoodsBase baseInfo;
	/**
	 * Starts as an empty list, which parseEntity keeps when base info is absent.
	 */
	private List<GoodsSpecModel> specModelList = new ArrayList<GoodsSpecModel>();
	private List<String> params = new ArrayList<String>();

	public GoodsBase getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(GoodsBase baseInfo) {
		this.baseInfo = baseInfo;
	}

	public List<GoodsSpecModel> getSpecModelList() {
		return specModelList;
	}

	public void setSpecModelList(List<GoodsSpecModel> specModelList) {
		this.specModelList = specModelList;
	}

	public List<String> getParams() {
		return params;
	}

	public void setParams(List<String> params) {
		this.params = params;
	}

	/**
	 * Returns null for a null argument.
	 */
	public static GoodsDetails parseEntity(JSONObject obj) {
		GoodsDetails entity = null;
		if (obj != null) {
			entity = new GoodsDetails();
			entity.setBaseInfo(GoodsBase.parseEntity(obj
					.optJSONObject("commodity")));
			List<GoodsSpecModel> specModels = new ArrayList<GoodsSpecModel>();
			if (entity.getBaseInfo() != null) {
				GoodsSpecModel baseSpecModel = new GoodsSpecModel();
				baseSpecModel.setBbid(entity.getBaseInfo().getId());
				// The fixed id "0" is given to the base goods entry, which sits first in the list
				// ahead of the server-supplied specs.
				baseSpecModel.setId("0");
				// Only the first image is used; with no images, image1 stays null.
				if (entity.getBaseInfo().getImages() != null
						&& entity.getBaseInfo().getImages().size() > 0)
					baseSpecModel.setImage1(entity.getBaseInfo().getImages()
							.get(0));
				baseSpecModel.setStorenum(entity.getBaseInfo().getStoreNum());
				baseSpecModel.setPriceafter(entity.getBaseInfo()
						.getPriceAfter());
				baseSpecModel.setPricebefore(entity.getBaseInfo()
						.getPriceBefore());
				baseSpecModel.setSpecmodel(entity.getBaseInfo().getSpecModel());
				specModels.add(baseSpecModel);
				// Server specs are appended after the base entry, so index 0 is always the base
				// goods; with no "specModel" array the list holds just that entry.
				specModels.addAll(GoodsSpecModel.parseList(obj
						.optJSONArray("specModel")));
				entity.setSpecModelList(specModels);
				if (!Tools.isStringEmpty(entity.getBaseInfo().getExtend())) {
					// For example, extend "red,large" gives params ["red","large"]; String.split
					// drops trailing empty pieces, so "a,b," gives two entries.
					String[] strArr = entity.getBaseInfo().getExtend()
							.split(",");
					List<String> strList = new ArrayList<String>();
					for(String s : strArr){
						strList.add(s);
					}
					entity.setParams(strList);
				}
			}
		}
		return entity;
	}
}
