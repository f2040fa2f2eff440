/*
 * Holds the detail form of one news item. It covers body text and read-aloud text, material lists,
 * IDs for the item and its source, column and bundle, video and audio fields, paid-content
 * settings, outbound links, a list of related NewsBean items and a ShareBean. It has no behaviour
 * beyond getters and setters that store and return values unchanged. Every reference field
 * therefore stays null, and the two ratio ints stay 0, until a setter assigns them. Whatever
 * persistence it has comes from BaseBean; the class itself adds only a serialVersionUID.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class NewsDetailBean extends BaseBean {

    /**
     * When the class is written with Java serialization, this fixed ID is matched against stored
     * streams. Changing it makes previously serialized instances unreadable. Keeping it lets
     * streams written before fields were added or removed still load, with any absent field left
     * at its default.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String content;
    private String content_read;
    private String content_material_list;
    private String content_url;
    private String content_fromid;
    private String content_id;
    private String publish_time;
    private String source;
    private String column_name;
    private String column_id;
    private String comm_num;
    /**
     * indexpic (a String) and indexpicBean (an IndexPicBean) are separate fields with separate
     * setters, so setting one never updates the other. The same holds for content and
     * content_read, and for outlink and outurl.
     */
    private String indexpic;
    private IndexPicBean indexpicBean;
    /**
     * ratio_width and ratio_height start at 0 and stay there unless set, so code that divides one
     * by the other has to allow for a zero height.
     */
    private int ratio_width;
    private int ratio_height;
    private String brief;
    /**
     * The getter and setter hand over this array itself, not a copy, so changes made through
     * either reference show up in the bean. outurl and specialData behave the same way.
     */
    private String[] material;
    private String duration;
    private String keywords;
    private String tag;
    private String site_id;
    private String author;//发布人昵称
    private String user_id;//发布人id
    private String bundle_id;//栏目包ID
    private String video_id;//视频ID
    private String is_audio;//0否 1是
    private String treasure_img;//宝物图片
    private String treasure_id;//宝物id
    private String voice_read;//声音阅读 1代表是
    private String column_avatar;//栏目头像
    private String harvest_id;//关注 type
    private String outlink;//外链
    private String video_url;//详情视频的地址

    private String module_id;
    private String isComment;

    /**
     * is_fee, fee, pay_member_free and free_time are all kept as text. Comparing them, and
     * converting free_time to a number, is left to the caller, which also has to handle null when
     * the field was never set.
     */
    private String is_fee;//1表示付费内容  0表示免费
    //    是否收费
    private String fee;
    //    付费会员是否免费
    private String pay_member_free;
    //    对已经购买的用户，在n秒之内免费播放
    private String free_time;

    private String[] outurl;


    public String getIs_fee() {
        return is_fee;
    }

    public void setIs_fee(String is_fee) {
        this.is_fee = is_fee;
    }

    public String getPay_member_free() {
        return pay_member_free;
    }

    public void setPay_member_free(String pay_member_free) {
        this.pay_member_free = pay_member_free;
    }

    public String getFree_time() {
        return free_time;
    }

    public void setFree_time(String free_time) {
        this.free_time = free_time;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public IndexPicBean getIndexpicBean() {
        return indexpicBean;
    }

    public void setIndexpicBean(IndexPicBean indexpicBean) {
        this.indexpicBean = indexpicBean;
    }

    public String[] getOuturl() {
        return outurl;
    }

    public void setOuturl(String[] outurl) {
        this.outurl = outurl;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_read() {
        return content_read;
    }

    public void setContent_read(String content_read) {
        this.content_read = content_read;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getContent_material_list() {
        return content_material_list;
    }

    public void setContent_material_list(String content_material_list) {
        this.content_material_list = content_material_list;
    }

    public String[] getMaterial() {
        return material;
    }

    public void setMaterial(String[] material) {
        this.material = material;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Declared among the accessors rather than with the other fields. It is still an ordinary
     * instance field that starts null.
     */
    private ArrayList<NewsBean> specialData;

    public ArrayList<NewsBean> getSpecialData() {
        return specialData;
    }

    public void setSpecialData(ArrayList<NewsBean> specialData) {
        this.specialData = specialData;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getRatio_width() {
        return ratio_width;
    }

    public void setRatio_width(int ratio_width) {
        this.ratio_width = ratio_width;
    }

    public int getRatio_height() {
        return ratio_height;
    }

    public void setRatio_height(int ratio_height) {
        this.ratio_height = ratio_height;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getTreasure_img() {
        return treasure_img;
    }

    public void setTreasure_img(String treasure_img) {
        this.treasure_img = treasure_img;
    }

    public String getTreasure_id() {
        return treasure_id;
    }

    public void setTreasure_id(String treasure_id) {
        this.treasure_id = treasure_id;
    }

    public String getVoice_read() {
        return voice_read;
    }

    public void setVoice_read(String voice_read) {
        this.voice_read = voice_read;
    }

    public String getColumn_avatar() {
        return column_avatar;
    }

    public void setColumn_avatar(String column_avatar) {
        this.column_avatar = column_avatar;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getHarvest_id() {
        return harvest_id;
    }

    public void setHarvest_id(String harvest_id) {
        this.harvest_id = harvest_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Like specialData, declared next to its accessors. It holds a single ShareBean reference that
     * starts null.
     */
    private ShareBean shareBean;

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

}
