/*
 * Mutable record that gathers the sender, an optional quoted reply, gift details, location and
 * topic data into one flat class. The class never branches on type and never checks which groups
 * are filled, so any group may be null when read. All values are stored exactly as passed to the
 * setters, and object fields are held by reference.
 */
package com.zenbefen.android.factory.bean;

/**
 * 图文直播的一条消息（普通、回复或礼物）
 */
public class Spot4LiveMessageBean {

    private String id;
    private String tid;
    private String thid;
    /**
     * type is a String, so checks against it must compare text such as "0", not the int 0.
     */
    private String type; //0 为普通或带回复
    private String content;
    private String status;
    private String status_text;
    private String user_id;
    private String user_name;
    /**
     * avatar, reply_goods_img, goods_img and topic_indexpic use ImageData, while every other field
     * except is_reporter is a String.
     */
    private ImageData avatar;
    /**
     * is_top, is_flag, is_rank and is_admin are flags kept as text, so truth tests are string
     * comparisons and null must be handled.
     */
    private String is_top;
    private String tag_id;
    private String is_flag;
    private String is_rank;
    /**
     * The reply_* fields form a separate group for the quoted message, with its own goods data;
     * nothing here fills them, so they stay null unless their setters are called.
     */
    private String reply_id;
    private String reply_user_id;
    private String reply_user_name;
    private String reply_content;
    private String reply_create_time;
    private String reply_goods_id;
    private String reply_goods_num;
    private ImageData reply_goods_img;
    private String belong_to;
    private String ip;
    /**
     * Coordinates are strings and need parsing before any numeric use; a null or malformed value
     * fails that parse.
     */
    private String baidu_longitude;
    private String baidu_latitude;
    private String address;
    private String create_time;
    /**
     * create_time and create_time_format are independent; setting one does not update the other,
     * so a caller changing the time must set both to keep them consistent.
     */
    private String create_time_format;
    private String is_admin;
    /**
     * getZan returns the stored text unparsed, so numeric use needs a parse that copes with null.
     */
    private String zan;
    private String site_id;
    /**
     * The goods_* fields form the gift group; goods_num is text, so displaying or summing a
     * quantity needs parsing first.
     */
    private String goods_id;
    private String goods_num;
    private String goods_value;
    private String goods_title;
    private ImageData goods_img;
    private String maryane_total;
    /**
     * topic_title, topic_prefix and topic_indexpic form a group; setting one leaves the others
     * untouched.
     */
    private String topic_title;
    private String topic_prefix;
    private ImageData topic_indexpic;
    /**
     * is_reporter is a primitive int, so it holds 0 when never set, unlike the String flags above,
     * which default to null.
     */
    private int is_reporter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setThid(String thid) {
        this.thid = thid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Returns the stored ImageData itself, not a copy.
     */
    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setIs_flag(String is_flag) {
        this.is_flag = is_flag;
    }

    public void setIs_rank(String is_rank) {
        this.is_rank = is_rank;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(String reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getReply_create_time() {
        return reply_create_time;
    }

    public void setReply_create_time(String reply_create_time) {
        this.reply_create_time = reply_create_time;
    }

    public void setReply_goods_id(String reply_goods_id) {
        this.reply_goods_id = reply_goods_id;
    }

    public void setReply_goods_num(String reply_goods_num) {
        this.reply_goods_num = reply_goods_num;
    }

    public void setReply_goods_img(ImageData reply_goods_img) {
        this.reply_goods_img = reply_goods_img;
    }

    public void setBelong_to(String belong_to) {
        this.belong_to = belong_to;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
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

    public void setCreate_time_format(String create_time_format) {
        this.create_time_format = create_time_format;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public void setGoods_value(String goods_value) {
        this.goods_value = goods_value;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public ImageData getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(ImageData goods_img) {
        this.goods_img = goods_img;
    }

    public void setMaryane_total(String maryane_total) {
        this.maryane_total = maryane_total;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public void setTopic_prefix(String topic_prefix) {
        this.topic_prefix = topic_prefix;
    }

    public void setTopic_indexpic(ImageData topic_indexpic) {
        this.topic_indexpic = topic_indexpic;
    }

    public void setIs_reporter(int is_reporter) {
        this.is_reporter = is_reporter;
    }
}
