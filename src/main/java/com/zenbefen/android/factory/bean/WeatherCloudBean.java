/*
 * Groups a city's current cloud weather reading (city name, current temperature string, icon
 * typeface code and an ImageData) with a list of per-day forecasts. All fields are plain mutable
 * properties with no validation, and each is null until set.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * 云服务天气信息
 */
public class WeatherCloudBean {

    private String city_name;
    private String now_tmp;
    private String typeface; //天气图标字体编码（十六进制）
    private ImageData nowICon;
    /**
     * One WeatherCloudDayBean per forecast day; the list reference is stored and returned as
     * given, not copied.
     */
    private List<WeatherCloudDayBean> dailyBean;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getNow_tmp() {
        return now_tmp;
    }

    public void setNow_tmp(String now_tmp) {
        this.now_tmp = now_tmp;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public ImageData getNowICon() {
        return nowICon;
    }

    public void setNowICon(ImageData nowICon) {
        this.nowICon = nowICon;
    }

    public List<WeatherCloudDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(List<WeatherCloudDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }
}
