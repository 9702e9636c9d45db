/*
 * Holds one car brand and builds brands from org.json data. parseList walks a JSONArray, skips
 * entries that are not objects, and hands each object to parseEntity. parseEntity copies the id,
 * picture, name and nested series array into a new instance, passing the series array on to
 * CarSeries.parseList. zmName has only its accessors here, and parseEntity leaves it unset.
 */
package com.renbezo.czh.entities.user.car;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarBrand implements Serializable {
    private String carBrandId;//":"FCB5C610-C73B-4F8D-82CF-88A35C5B749E",
    private String picsrc;
    private String carbrandName;//":"保时捷",
    private String zmName;//(视图而已)
    private List<CarSeries> carseriesList;
    private int position;

    public String getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarbrandName() {
        return carbrandName;
    }

    public void setCarbrandName(String carbrandName) {
        this.carbrandName = carbrandName;
    }

    public String getPicsrc() {
        return picsrc;
    }

    public void setPicsrc(String picsrc) {
        this.picsrc = picsrc;
    }

    public String getZmName() {
        return zmName;
    }

    public void setZmName(String zmName) {
        this.zmName = zmName;
    }

    public List<CarSeries> getCarseriesList() {
        return carseriesList;
    }

    public void setCarseriesList(List<CarSeries> carseriesList) {
        this.carseriesList = carseriesList;
    }

    /**
     * Returns null only for a null argument. A missing key becomes "" through optString. The name
     * is read from "CarbrandName" and the series from "CarseriesList", which are capitalised
     * unlike "carBrandId".
     */
    public static CarBrand parseEntity(JSONObject json) {
        CarBrand entity;
        if (json == null) {
            entity = null;
        } else {
            entity = new CarBrand();
            entity.setCarBrandId(json.optString("carBrandId"));
            entity.setPicsrc(json.optString("picsrc"));
            entity.setCarbrandName(json.optString("CarbrandName"));
            entity.setCarseriesList(CarSeries.parseList(json.optJSONArray("CarseriesList")));
        }
        return entity;
    }

    /**
     * Never returns null: a null array gives an empty list. Non-object elements are dropped, so an
     * array holding two objects and one string gives 2 brands.
     */
    public static List<CarBrand> parseList(JSONArray jsonArray) {
        List<CarBrand> datas = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null) {
                    datas.add(CarBrand.parseEntity(obj));
                }
            }
        }
        return datas;
    }
}
