/*
 * Holds one hint message for a live topic as plain string fields, each filled by its own setter.
 * Nothing in the class reads the values back, checks them or converts them, so every field stays
 * null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * 直播提示消息
 */
public class SpotHintBean {

    private String id;
    private String topic_id;
    private String user_id;
    private String user_name;
    private String content;
    /**
     * The create, expire and duration values are independent strings. Setting one never derives or
     * updates another.
     */
    private String create_time;
    private String expire_time;
    private String duration;
    private String site_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }
}
