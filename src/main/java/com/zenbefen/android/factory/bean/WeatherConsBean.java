/*
 * Carries one horoscope reading for the weather page as ten independent string properties: the
 * sign name, a datetime, and the all, color, health, love, money, number, summary and work fields.
 * None is parsed, so numeric-looking values such as number stay text. Every property is null until
 * its setter runs.
 */
package com.zenbefen.android.factory.bean;

/**
 * 天气页的星座运势
 */
public class WeatherConsBean {
    private String name;
    /**
     * Raw text; no date format is parsed or checked here.
     */
    private String datetime;
    private String all;
    private String color;
    private String health;
    private String love;
    private String money;
    private String number;
    private String summary;
    private String work;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getLove() {
        return love;
    }

    public void setLove(String love) {
        this.love = love;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }
}
