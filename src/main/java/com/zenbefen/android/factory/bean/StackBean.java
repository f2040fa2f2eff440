/*
 * Holds one quote's name, price and change text as strings, plus a rise flag. Nothing ties rise to
 * the sign of range, so both must be set together.
 */
package com.zenbefen.android.factory.bean;

/**
 * 股票行情
 */
public class StackBean {

    private String name;
    private String nowPrice;
    private String range; //涨跌幅
    /**
     * Defaults to false, so a quote whose flag was never set reads as not rising.
     */
    private boolean rise; //是否上涨

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public boolean getRise() {
        return rise;
    }

    public void setRise(boolean rise) {
        this.rise = rise;
    }
}
