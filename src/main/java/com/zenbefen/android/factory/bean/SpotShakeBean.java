/*
 * Holds one shake activity's name, image, link, time_out, action and activity id as strings, each
 * set through a setter. Values are stored unchanged and stay null when not provided.
 */
package com.zenbefen.android.factory.bean;

/**
 * 摇一摇活动
 */
public class SpotShakeBean {

    private String name;
    private String image;
    private String link;
    /**
     * time_out is a string, so any numeric use needs parsing by the caller.
     */
    private String time_out;
    private String action;
    private String activity_id;

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }
}
