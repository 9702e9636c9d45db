/*
 * Carries five integer counters, one per order status named in the field comments, which
 * parseEntity reads from a JSON object; the rest is plain accessors.
 */
package com.renbezo.czh.entities.user.car;

import java.io.Serializable;

import org.json.JSONObject;

public class UserOrderStatus implements Serializable {
    private int statusone;// 待付款
    private int statustwo;// 待商家确认
    private int statusthree;// 待消费
    private int statusfour;// 待评价
    private int statusfive;// 退款

    public int getStatusone() {
        return statusone;
    }

    public void setStatusone(int statusone) {
        this.statusone = statusone;
    }

    public int getStatustwo() {
        return statustwo;
    }

    public void setStatustwo(int statustwo) {
        this.statustwo = statustwo;
    }

    public int getStatusthree() {
        return statusthree;
    }

    public void setStatusthree(int statusthree) {
        this.statusthree = statusthree;
    }

    public int getStatusfour() {
        return statusfour;
    }

    public void setStatusfour(int statusfour) {
        this.statusfour = statusfour;
    }

    public int getStatusfive() {
        return statusfive;
    }

    public void setStatusfive(int statusfive) {
        this.statusfive = statusfive;
    }

    /**
     * Null in, null out. Each counter is read with optInt and a default of 0, so a missing key or
     * a value that cannot be read as a number becomes 0 instead of throwing. For example,
     * {"statusone":2} gives statusone 2 and 0 for the other four counters.
     */
    public static UserOrderStatus parseEntity(JSONObject json) {
        UserOrderStatus entity;
        if (json == null) {
            entity = null;
        } else {
            entity = new UserOrderStatus();
            entity.setStatusone(json.optInt("statusone", 0));
            entity.setStatustwo(json.optInt("statustwo", 0));
            entity.setStatusthree(json.optInt("statusthree", 0));
            entity.setStatusfour(json.optInt("statusfour", 0));
            entity.setStatusfive(json.optInt("statusfive", 0));
        }
        return entity;
    }
}
