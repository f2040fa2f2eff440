/*
 * Mutable record for one favourite item, combining storage keys (int id, content_id, module_id,
 * save_time) with the display data of the favoured content: title, brief, a nested IndexPicBean
 * cover plus three picture strings, links, counters and timestamps. Every value has a matching
 * getter and setter with no logic, so a record can be filled field by field and read back
 * unchanged. Counters and times are all Strings, so callers parse them before arithmetic or time
 * comparison.
 */
package com.zenbefen.android.factory.bean;

/**
 * 收藏记录：本地存于 FinalDb（按 content_id、module_id 查询，按 save_time 排序），云端收藏由接口 JSON 解析
 */
public class FavorBean {

    /**
     * id is a primitive int, so it reads as 0 until assigned by the caller or the storage layer.
     */
    private int id;
    /**
     * content_id and module_id together identify the favoured item; data_id is held separately,
     * and nothing here keeps it in step with content_id.
     */
    private String content_id;
    private String data_id;
    private String module_id;
    /**
     * app_uniqueid and mod_uniqueid are opaque strings passed through unchanged.
     */
    private String app_uniqueid;
    private String mod_uniqueid;
    private String title;
    private String brief;
    /**
     * The setter stores the IndexPicBean reference itself, not a copy, so later changes to that
     * object show through getIndexpic().
     */
    private IndexPicBean indexpic;
    private String pic1;
    private String pic2;
    private String pic3;
    /**
     * outlink and content_url are separate link fields, and neither is derived from the other.
     */
    private String outlink;
    private String content_url;
    /**
     * Both comment_count and comment_num exist, as do child_num and tuji_Count; they are
     * independent fields, so setting one never updates its partner.
     */
    private String child_num;
    private String tuji_Count;
    private String comment_count;
    private String comment_num;
    /**
     * save_time is kept apart from the content's own create_time and update_time. As Strings they
     * sort by text, which matches time order only when every value uses the same fixed-width
     * format.
     */
    private String create_time;
    private String update_time;
    private String save_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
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

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getChild_num() {
        return child_num;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }

    public String getTuji_Count() {
        return tuji_Count;
    }

    public void setTuji_Count(String tuji_Count) {
        this.tuji_Count = tuji_Count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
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

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
