/*
 * Values are stored exactly as given through setter and getter pairs, with no parsing or checks;
 * Java serialization writes the whole object graph, including pic.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 路况：位置、分类、内容与配图，经 Bundle 传给地图标记
 */
public class RoadTypeTwoBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies loadable after compatible edits; changing
     * it makes older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String group_id;
    private String sort_name;
    private String color;
    private String content;
    private String address;
    /**
     * Latitude and longitude are strings, so any numeric use needs them parsed first, and a null
     * or malformed value fails that parse.
     */
    private String baidu_latitude;
    private String baidu_longitude;
    private String create_time;
    /**
     * Serializing succeeds only if pic is null or its class is serializable too, since pic is a
     * non-transient field.
     */
    private RoadIndexPicBean pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }

    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public RoadIndexPicBean getPic() {
        return pic;
    }

    public void setPic(RoadIndexPicBean pic) {
        this.pic = pic;
    }
}
