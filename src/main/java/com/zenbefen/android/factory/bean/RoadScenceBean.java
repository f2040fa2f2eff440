/*
 * Mutable holder for one scene entry; every field is set and read through a plain getter and
 * setter pair with no checks, conversion or defaults, so any field never set reads back as null.
 * The userinfo field nests further instances of this same class, so one type serves both the entry
 * and the people attached to it, and each nested instance may carry its own userinfo.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * 路况现场（直播）条目；点赞用户列表 userinfo 也用它（只有 user_name、avatar）
 */
public class RoadScenceBean {

    private String id;
    private String user_name;
    /**
     * avatar and indexpic share the RoadIndexPicBean type, so image data for the poster and for
     * the entry have one shape.
     */
    private RoadIndexPicBean avatar;
    private RoadIndexPicBean indexpic;
    private String content;
    private String content_url;
    private String address;
    private String create_time;
    /**
     * comment_num and praise_num are kept as text, so numeric use needs a parse that copes with
     * null or non-numeric values.
     */
    private String comment_num;
    private String praise_num;
    private ArrayList<RoadScenceBean> userinfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public RoadIndexPicBean getAvatar() {
        return avatar;
    }

    public void setAvatar(RoadIndexPicBean avatar) {
        this.avatar = avatar;
    }

    public RoadIndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(RoadIndexPicBean indexpic) {
        this.indexpic = indexpic;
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

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public ArrayList<RoadScenceBean> getUserinfo() {
        // Returns the stored list itself, not a copy, so a caller's changes to it show through
        // this bean.
        return userinfo;
    }

    public void setUserinfo(ArrayList<RoadScenceBean> userinfo) {
        this.userinfo = userinfo;
    }
}
