/*
 * Mutable holder for one city's weather, with city name, current temperature, temperature range,
 * brief text, icon font code and a list of image strings. Temperatures are plain strings, so no
 * unit, numeric range or min/max order is enforced here. Every field is null until its setter
 * runs.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * 天气信息
 */
public class WeatherBean {

    private String city_name;
    private String cur_temp;
    private String temp_range;
    private String weather_brief;
    private String weather_font; //天气图标字体编码（十六进制）
    /**
     * The setter stores the list reference it is given and the getter returns that same reference,
     * so changes made through either side are shared with the caller.
     */
    private List<String> image_url_list;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCur_temp() {
        return cur_temp;
    }

    public void setCur_temp(String cur_temp) {
        this.cur_temp = cur_temp;
    }

    public String getTemp_range() {
        return temp_range;
    }

    public void setTemp_range(String temp_range) {
        this.temp_range = temp_range;
    }

    public String getWeather_brief() {
        return weather_brief;
    }

    public void setWeather_brief(String weather_brief) {
        this.weather_brief = weather_brief;
    }

    public String getWeather_font() {
        return weather_font;
    }

    public void setWeather_font(String weather_font) {
        this.weather_font = weather_font;
    }

    public List<String> getImage_url_list() {
        return image_url_list;
    }

    public void setImage_url_list(List<String> image_url_list) {
        this.image_url_list = image_url_list;
    }
}
