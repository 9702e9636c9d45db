/*
 * Holds the drawables for normal and selected dots and where the dot row sits. A drawable id of 0
 * means unset: each getter replaces it with a built-in point drawable on first read and keeps it.
 * The location starts as `BOTTOM_RIGHT`.
 */
package com.renbezo.czh.views.brand;

import com.renbezo.czh.R;

public class BannerDotConfig {
    private int defaultDrawable;
    private int selectedDrawble;

    /**
     * These values are matched by the banner's gravity switch. Any other value gives right
     * alignment.
     */
    public static final int BOTTOM_LEFT = 0;
    public static final int BOTTOM_CENTER = 1;
    public static final int BOTTOM_RIGHT = 2;
    private int location = BOTTOM_RIGHT;

    public BannerDotConfig(int defaultDrawable,int select_Drawble,int location){
        this.defaultDrawable=defaultDrawable;
        this.selectedDrawble=select_Drawble;
        this.location=location;
    }

    public BannerDotConfig(){

    }

    public int getDefaultDrawable() {
        // The default is stored back into the field, so later reads return it without checking
        // again.
        if(defaultDrawable==0){
            defaultDrawable= R.drawable.point_normal;
        }
        return defaultDrawable;
    }

    public void setDefaultDrawable(int defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }

    public int getSelectedDrawble() {
        if(selectedDrawble==0){
            selectedDrawble=R.drawable.point_selected;
        }
        return selectedDrawble;
    }

    public void setSelectedDrawble(int selectedDrawble) {
        this.selectedDrawble = selectedDrawble;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
