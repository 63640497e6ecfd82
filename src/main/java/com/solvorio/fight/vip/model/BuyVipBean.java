package com.solvorio.fight.vip.model;

import com.solvorio.fight.base.bean.BaseBean;

/**
 * A VIP plan. duration is a number of days, price and originalPrice are amounts in yuan.
 */
public class BuyVipBean extends BaseBean {

    private String name;
    private String duration;
    private String price;
    private String originalPrice;
    /**
     * Client side only: the plan picked on the screen.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
