/*
 * Holds one saved weather city as an int id, a city name and a position string, each with plain
 * accessors. The id is 0 on a new instance until setId runs.
 */
package com.zenbefen.android.factory.bean;

/**
 * 已添加的天气城市，存于 FinalDb（按 city_name 查询），id 顺序即列表顺序
 */
public class WeatherCityBean {

    private int id;
    private String city_name;
    private String position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
