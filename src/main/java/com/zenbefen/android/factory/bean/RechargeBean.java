/*
 * Result of placing a recharge order: a name, an order number string and a double price.
 */
package com.zenbefen.android.factory.bean;

/**
 * 充值下单结果
 */
public class RechargeBean {

    private String name;
    private String orderNumber;
    /**
     * price is a double, so an amount such as 0.1 is held only approximately and reads as exactly
     * 0.1 only after rounding.
     */
    private double price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
