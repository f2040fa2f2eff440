/*
 * Recharge plan with an id, a String cost and an int amount credited.
 */
package com.zenbefen.android.factory.bean;

/**
 * 充值方案
 */
public class PlanBean {

    private String id;
    private String cost; //支付金额（元）
    /**
     * value is an int and reads as 0 when not set, while cost stays null.
     */
    private int value; //到账金币数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
