/*
 * Holds one submission with its text, submitter details, review state, media flags and three
 * picture collections. Every scalar field is a String, including flags and counts, so readers
 * parse them and check them for null, and the lists are stored by reference. No field is derived
 * from another.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * 爆料（投稿）条目及详情
 */
public class ContributeBean {

    private String id;
    private String title;
    private String brief;
    private String text; //正文
    private String name; //分类名
    /**
     * nickName and userName are separate, and there is no fallback from one to the other.
     */
    private String nickName;
    private String userName;
    private String tel;
    private String client;
    /**
     * user_id is text, so a missing id is null rather than 0.
     */
    private String user_id;
    /**
     * Despite its name, avatarUrl holds an ImageData object, not a URL string.
     */
    private ImageData avatarUrl;
    private String addr;
    /**
     * audit is text, so a check must compare with "2" as a string, not the int 2.
     */
    private String audit; //审核状态，2 为已通过
    private String opinion; //回复内容
    /**
     * comm_num is numeric text and must be parsed before arithmetic.
     */
    private String comm_num;
    private String content_url;
    /**
     * create_time and update_time are kept unparsed, so ordering by them needs parsing first.
     */
    private String create_time;
    private String update_time;
    private String indexPic; //视频封面
    /**
     * videolog is a text flag, so test it with "1".equals(videolog), which also returns false when
     * it is null.
     */
    private String videolog; //1 为带视频
    private String videoSource;
    /**
     * is_audio is another text flag, independent of videolog.
     */
    private String is_audio;
    /**
     * Unlike the int ratio fields in the channel bean, these are Strings, so a pair such as "16"
     * and "9" must be parsed, and null or "0" must be rejected before dividing.
     */
    private String ratioWidth;
    private String ratioHeight;
    /**
     * picsList, picList and picImageDataLists are independent: setting one leaves the others
     * unchanged, and each setter keeps the caller's list rather than a copy.
     */
    private ArrayList<String> picsList;
    private ArrayList<String> picList;
    private ArrayList<ImageData> picImageDataLists;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public ImageData getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(ImageData avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getVideolog() {
        return videolog;
    }

    public void setVideolog(String videolog) {
        this.videolog = videolog;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(String ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public String getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(String ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public ArrayList<String> getPicsList() {
        return picsList;
    }

    public void setPicsList(ArrayList<String> picsList) {
        this.picsList = picsList;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    public ArrayList<ImageData> getPicImageDataLists() {
        return picImageDataLists;
    }

    public void setPicImageDataLists(ArrayList<ImageData> picImageDataLists) {
        this.picImageDataLists = picImageDataLists;
    }
}
