/*
 * Describes one points option attached to an order line (id, status, type, a cap on points and a
 * coin reduction) and parses such options from JSON. parseList returns a list for any input and
 * skips elements that are not objects, while parseEntity maps each object's keys onto the fields.
 */
package com.renbezo.czh.entities.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsIntegral implements Serializable
{
	private String integralId, integralStatus, integralType;
	private int maxIntegral;
	private double reducedCoin;
	/**
	 * Selection flag kept outside the JSON; parsing never sets it, so it starts false.
	 */
	private boolean check = false;

	public String getIntegralId()
	{
		return integralId;
	}

	public void setIntegralId(String integralId)
	{
		this.integralId = integralId;
	}

	public String getIntegralStatus()
	{
		return integralStatus;
	}

	public void setIntegralStatus(String integralStatus)
	{
		this.integralStatus = integralStatus;
	}

	public String getIntegralType()
	{
		return integralType;
	}

	public void setIntegralType(String integralType)
	{
		this.integralType = integralType;
	}

	public int getMaxIntegral()
	{
		return maxIntegral;
	}

	public void setMaxIntegral(int maxIntegral)
	{
		this.maxIntegral = maxIntegral;
	}

	public double getReducedCoin()
	{
		return reducedCoin;
	}

	public void setReducedCoin(double reducedCoin)
	{
		this.reducedCoin = reducedCoin;
	}

	public boolean isCheck()
	{
		return check;
	}

	public void setCheck(boolean check)
	{
		this.check = check;
	}

	/**
	 * A null array yields an empty list, and only object elements count; for example, [{...}, 5,
	 * {...}] gives two entries.
	 */
	public static List<GoodsIntegral> parseList(JSONArray arr)
	{
		List<GoodsIntegral> list = new ArrayList<GoodsIntegral>();
		if (arr != null)
		{
			for (int i = 0; i < arr.length(); i++)
			{
				JSONObject obj = arr.optJSONObject(i);
				if (obj != null)
				{
					list.add(parseEntity(obj));
				}
			}
		}
		return list;
	}

	public static GoodsIntegral parseEntity(JSONObject obj)
	{
		GoodsIntegral entity = null;
		if (obj != null)
		{
			entity = new GoodsIntegral();
			entity.setIntegralId(obj.optString("integralId"));
			entity.setIntegralStatus(obj.optString("integralStatus"));
			entity.setIntegralType(obj.optString("integralType"));
			// Absent or non-numeric maxIntegral and reducedCoin become 0.
			entity.setMaxIntegral(obj.optInt("maxIntegral", 0));
			entity.setReducedCoin(obj.optDouble("reducedCoin", 0));
		}
		return entity;
	}
}
