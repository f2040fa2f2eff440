/*
 * Gathers the identifiers and labels of one content item into String fields so the whole object
 * can be serialized as one piece. Callers fill it through setters before passing it on, and no
 * code here computes or checks any value.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 云统计（内容、直播、分享）所需的内容参数，经 Bundle 传给分享和评论页
 */
public class CloudStatisticsShareBean implements Serializable {

    /**
     * Fixed at 1L, so adding or removing fields keeps older serialized forms readable, with the
     * missing fields left null; changing a field's type would make deserialization fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id and content_id are separate fields, and no code here keeps them equal.
     */
    private String id;
    /**
     * The site, bundle, module and column ids are all text, so an unset id is null rather than 0.
     */
    private String site_id;
    private String bundle_id;
    private String module_id;
    private String column_id;
    private String column_name;
    private String content_id;
    private String content_fromid;
    private String content_type;
    private String title;
    /**
     * publish_time is not parsed here, so its format is whatever the caller stored.
     */
    private String publish_time;
    /**
     * Because this is text, a duration of two minutes arrives as "120" and must be parsed to a
     * number before use.
     */
    private String data_num; //直播时长（秒）等数值
    private String statiticsPreAction;
    private String stsatis_sign; //统计标识，空时按 content 处理

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getData_num() {
        return data_num;
    }

    public void setData_num(String data_num) {
        this.data_num = data_num;
    }

    public String getStatiticsPreAction() {
        return statiticsPreAction;
    }

    public void setStatiticsPreAction(String statiticsPreAction) {
        this.statiticsPreAction = statiticsPreAction;
    }

    public String getStsatis_sign() {
        return stsatis_sign;
    }

    public void setStsatis_sign(String stsatis_sign) {
        this.stsatis_sign = stsatis_sign;
    }
}
