/*
 * Represents one goods line in the pre-order view, with its spec, count, unit price, line total,
 * payment type and the points options that apply to it. Two parsers build these lines from
 * differently shaped JSON. parseCartResult walks an array of groups whose "sameCommodity" items
 * share one "integralLists" array, and parseSingleEntity reads one object. The two shapes use
 * different keys for the same fields: "quantity" versus "buyNum" for the count, and
 * "cartItemPrice" versus "comTotalprice" for the line total.
 */
package com.renbezo.czh.entities.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderBeforeGoods implements Serializable
{
	private String bbId, productName, specModel, specModelId, image, payType;
	private double comTotalprice, price;
	private int count;
	/**
	 * In cart parsing, this is the same list object given to every line of the same group.
	 */
	private List<GoodsIntegral> integralList;

	public String getPayType()
	{
		return payType;
	}

	public void setPayType(String payType)
	{
		this.payType = payType;
	}

	public String getBbId()
	{
		return bbId;
	}

	public void setBbId(String bbId)
	{
		this.bbId = bbId;
	}

	public String getProductName()
	{
		return productName;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	
	public String getSpecModel()
	{
		return specModel;
	}

	public void setSpecModel(String specModel)
	{
		this.specModel = specModel;
	}

	public String getSpecModelId()
	{
		return specModelId;
	}

	public void setSpecModelId(String specModelId)
	{
		this.specModelId = specModelId;
	}

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public double getPrice()
	{
		return price;
	}

	public void setPrice(double price)
	{
		this.price = price;
	}

	public double getComTotalprice()
	{
		return comTotalprice;
	}

	public void setComTotalprice(double comTotalprice)
	{
		this.comTotalprice = comTotalprice;
	}

	public List<GoodsIntegral> getIntegralList()
	{
		return integralList;
	}

	public void setIntegralList(List<GoodsIntegral> integralList)
	{
		this.integralList = integralList;
	}

	/**
	 * Returns an empty list, not null, for a null array. For example, two groups holding three and
	 * one "sameCommodity" objects give four lines in group order, and the first three share one
	 * points list.
	 */
	public static List<OrderBeforeGoods> parseCartResult(JSONArray arr)
	{
		List<OrderBeforeGoods> list = new ArrayList<OrderBeforeGoods>();
		if (arr != null)
		{
			for (int i = 0; i < arr.length(); i++)
			{
				JSONObject obj = arr.optJSONObject(i);
				if (obj != null)
				{
					// Parsed once per group before its items, so every item of the group receives
					// this single instance; changing one line's points list, such as setting check
					// on an option, shows on every line in that group.
					List<GoodsIntegral> giList = GoodsIntegral.parseList(obj.optJSONArray("integralLists"));
					JSONArray goodsArr = obj.optJSONArray("sameCommodity");
					// A group without a "sameCommodity" array contributes no lines, and its points
					// options are dropped.
					if (goodsArr != null)
					{
						for (int j = 0; j < goodsArr.length(); j++)
						{
							JSONObject goodsObj = goodsArr.optJSONObject(j);
							if (goodsObj != null)
							{
								OrderBeforeGoods entity = new OrderBeforeGoods();
								entity.setBbId(goodsObj.optString("bbId"));
								entity.setProductName(goodsObj.optString("productName"));
								entity.setImage(goodsObj.optString("image"));
								entity.setSpecModel(goodsObj.optString("specModel"));
								entity.setSpecModelId(goodsObj.optString("specModelId"));
								entity.setCount(goodsObj.optInt("quantity", 0));
								entity.setPrice(goodsObj.optDouble("price", 0));
								entity.setComTotalprice(goodsObj.optDouble("cartItemPrice", 0));
								entity.setIntegralList(giList);
								// Only this parser sets payType; lines from parseSingleEntity
								// leave it null.
								entity.setPayType(goodsObj.optString("payType"));
								list.add(entity);
							}
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Wraps the single object in a list so both parsers give OrderBefore the same type; a null
	 * object gives an empty list.
	 */
	public static List<OrderBeforeGoods> parseSingleEntity(JSONObject obj)
	{
		List<OrderBeforeGoods> list = new ArrayList<OrderBeforeGoods>();
		if (obj != null)
		{
			OrderBeforeGoods entity = new OrderBeforeGoods();
			entity.setBbId(obj.optString("bbId"));
			entity.setProductName(obj.optString("productName"));
			entity.setImage(obj.optString("image"));
			entity.setSpecModel(obj.optString("specModel"));
			entity.setSpecModelId(obj.optString("specModelId"));
			// The count comes from "buyNum" here, not "quantity", and defaults to 0 when absent.
			entity.setCount(obj.optInt("buyNum", 0));
			entity.setPrice(obj.optDouble("price", 0));
			entity.setComTotalprice(obj.optDouble("comTotalprice", 0));
			entity.setIntegralList(GoodsIntegral.parseList(obj.optJSONArray("integralLists")));
			list.add(entity);
		}
		return list;
	}
}
