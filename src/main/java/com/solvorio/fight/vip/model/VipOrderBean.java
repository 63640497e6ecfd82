/*
 * Carries one VIP order as BaseBean data, with a plain getter and setter for each field and no
 * checks on any value.
 */
package com.solvorio.fight.vip.model;

import com.solvorio.fight.base.bean.BaseBean;

/**
 * A VIP order; state 1 is completed, anything else unpaid.
 */
public class VipOrderBean extends BaseBean {

    private String name;
    private String time;
    private String price;
    private String orderNum;
    /**
     * An absent value keeps Java's default 0, which counts as unpaid; the setter takes any int.
     */
    private int state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
