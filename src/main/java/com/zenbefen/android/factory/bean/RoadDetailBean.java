/*
 * Mutable detail of one road report: category name and colour, text, page url, address, creation
 * time, a main picture and a list of further pictures, all pictures as RoadIndexPicBean.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * 路况详情
 */
public class RoadDetailBean {

    private String sort_name;
    /**
     * color is a String kept as given; turning it into a colour value, and handling a bad format,
     * is left to the caller.
     */
    private String color;
    private String content;
    private String content_url;
    private String address;
    private String create_time;
    /**
     * pic and pics are independent: nothing here puts pic into pics or checks that it appears
     * there. pics may be null or empty, so callers check it before indexing.
     */
    private RoadIndexPicBean pic;
    private ArrayList<RoadIndexPicBean> pics;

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

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public ArrayList<RoadIndexPicBean> getPics() {
        return pics;
    }

    public void setPics(ArrayList<RoadIndexPicBean> pics) {
        this.pics = pics;
    }
}
