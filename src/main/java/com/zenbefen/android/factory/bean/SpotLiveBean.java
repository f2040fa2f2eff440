/*
 * Holds one entry of the on-site live list as string fields with setters only. Each setter stores
 * its argument unchanged, so null, empty or malformed values pass through, and anything left unset
 * stays null.
 */
package com.zenbefen.android.factory.bean;

/**
 * 现场直播列表条目
 */
public class SpotLiveBean {

    private String id;
    private String title;
    private String brief;
    private String status;
    private String total; //点击数
    /**
     * live_type and live_type_zh are separate fields, and setting one does not fill the other.
     * Both must be set to keep them consistent.
     */
    private String live_type;
    private String live_type_zh;
    private String create_time;
    private String sort_name;
    private String module_id;
    /**
     * outlink is stored as given, with no check of its form. An empty string and null remain
     * distinct values.
     */
    private String outlink;
    private String column_name;
    private String indexPic;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public void setLive_type_zh(String live_type_zh) {
        this.live_type_zh = live_type_zh;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }
}
