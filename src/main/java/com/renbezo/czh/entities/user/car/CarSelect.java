/*
 * Groups car brands under one ZmName value. parseList turns a JSONArray into groups, and each
 * group's parseEntity reads "ZmName" and hands "CarbrandList" to CarBrand.parseList.
 */
package com.renbezo.czh.entities.user.car;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarSelect implements Serializable {
    private String zmName;//":"A",
    private List<CarBrand> carbrandList;

    public String getZmName() {
        return zmName;
    }

    public void setZmName(String zmName) {
        this.zmName = zmName;
    }

    public List<CarBrand> getCarbrandList() {
        return carbrandList;
    }

    public void setCarbrandList(List<CarBrand> carbrandList) {
        this.carbrandList = carbrandList;
    }

    /**
     * Null in, null out. A missing "ZmName" becomes "", and a missing "CarbrandList" still yields
     * an empty brand list because CarBrand.parseList maps null to an empty list.
     */
    public static CarSelect parseEntity(JSONObject json) {
        CarSelect entity;
        if (json == null) {
            entity = null;
        } else {
            entity = new CarSelect();
            entity.setZmName(json.optString("ZmName"));
            entity.setCarbrandList(CarBrand.parseList(json.optJSONArray("CarbrandList")));
        }
        return entity;
    }

    /**
     * Always returns a list, empty for a null array. Elements that are not JSON objects are
     * skipped, so no null groups are added.
     */
    public static List<CarSelect> parseList(JSONArray jsonArray) {
        List<CarSelect> datas = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null) {
                    datas.add(CarSelect.parseEntity(obj));
                }
            }
        }
        return datas;
    }
}
