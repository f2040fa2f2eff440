/*
 * Picture and outside link for one rolling item; with only getters, both stay null unless written
 * by reflection.
 */
package com.zenbefen.android.factory.bean;

/**
 * 天气轮播条目
 */
public class NewsRollBean {

    private String pic;
    private String outLink;

    public String getPic() {
        return pic;
    }

    public String getOutLink() {
        return outLink;
    }
}
