/*
 * Extends BaseBean with every field that a spot list item, its reports or its detail view may
 * carry, in one flat mutable class. Setters store values as given and getters return them as
 * stored; nothing is derived, parsed or checked, so each screen reads only the fields its data
 * fills and must expect the rest to be null. Lists such as picList, material and ranking_reply are
 * held by reference, and ranking_reply nests further SpotBean instances.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * 现场（图文直播）条目、报道与详情
 */
public class SpotBean extends BaseBean {

    /**
     * id, sid, tid and aid are independent strings; setting one never fills the others.
     */
    private String id;
    private String sid;
    private String tid;
    private String aid;
    private String title;
    private String brief;
    private String content;
    /**
     * content_url, share_url and outlink are separate strings; nothing here falls back from one to
     * another, so a caller wanting a default must choose it.
     */
    private String content_url;
    private String share_url;
    private String outlink;
    private String module_id;
    private String user_id;
    private String username;
    private ImageData avatar;
    /**
     * is_reporter is a String here, whereas Spot4LiveMessageBean keeps is_reporter as an int, so
     * values cannot be copied across without conversion.
     */
    private String is_reporter;
    /**
     * status, status_text and status_colour are set independently; changing status does not update
     * the text or colour, so all three must be set together to stay consistent.
     */
    private String status;
    private String status_text;
    private String status_colour;
    private String style;
    /**
     * time_status and is_open_remind are primitive ints that default to 0 when never set, while
     * the remaining flags are Strings that default to null.
     */
    private int time_status;
    private String topic_title;
    private String topic_prefix;
    /**
     * Because the value is text, the check is a comparison with "1"; null or any other value fails
     * it.
     */
    private String tuwenol_manage; //1 为有管理权限
    /**
     * live_type_zh is never derived from live_type, so both must be set.
     */
    private String live_type;
    private String live_type_zh;
    /**
     * is_live_detail, is_comment, is_reward, is_device and show_tailer are flags kept as text, so
     * each test is a string comparison and must allow for null.
     */
    private String is_live_detail;
    private String is_comment;
    private String is_reward;
    private String is_device;
    private int is_open_remind;
    private String show_tailer;
    /**
     * start_time, start_time_show and end_time are separate strings; the shown form is not
     * computed from start_time, and no order between start and end is enforced.
     */
    private String start_time;
    private String start_time_show;
    private String end_time;
    /**
     * Three formatted variants of the creation time and report_create_time are stored side by
     * side; none is computed from create_time, so each must be set explicitly.
     */
    private String create_time;
    private String create_time_format;
    private String format_create_time;
    private String report_create_time;
    /**
     * Counters such as clickCount, commentCount and dingCount are strings, so changing one means
     * parsing, adding and storing the result as text: "12" plus one becomes "13".
     */
    private String clickCount;
    private String commentCount;
    private String dingCount;
    private String forwardCount;
    private String updateCount;
    private String comment;
    private String favorite;
    private String total;
    /**
     * distance, latitude and longitude are stored as the given text; no distance is computed from
     * the coordinates here.
     */
    private String distance;
    private String latitude;
    private String longitude;
    /**
     * latest_user_name and latest_avatar are set separately and have no link to user_id or avatar
     * above.
     */
    private String latest_user_name;
    private ImageData latest_avatar;
    /**
     * The harvest_* trio is a separate group with its own image; nothing connects it to title or
     * brief.
     */
    private String harvest_name;
    private String harvest_brief;
    private ImageData harvest_indexpic;
    private String imgUrl;
    private ImageData indexPic;
    private ImageData videoPic;
    /**
     * material and picList are lists of ImageData, while picsUrlList holds plain strings; each
     * list is set on its own, so picList and picsUrlList can differ in size or order.
     */
    private ArrayList<ImageData> material;
    private ArrayList<ImageData> picList;
    private ArrayList<String> picsUrlList;
    /**
     * ranking_reply nests SpotBean objects, so a reply can carry its own ranking_reply, and code
     * that walks it recursively should stop at null.
     */
    private ArrayList<SpotBean> ranking_reply;
    /**
     * spot_live_infos holds SpotLiveInfo items by reference; the setter keeps the caller's list,
     * not a copy.
     */
    private ArrayList<SpotLiveInfo> spot_live_infos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setAid(String aid) {
        this.aid = aid;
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

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getIs_reporter() {
        return is_reporter;
    }

    public void setIs_reporter(String is_reporter) {
        this.is_reporter = is_reporter;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getStatus_colour() {
        return status_colour;
    }

    public void setStatus_colour(String status_colour) {
        this.status_colour = status_colour;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_prefix() {
        return topic_prefix;
    }

    public void setTopic_prefix(String topic_prefix) {
        this.topic_prefix = topic_prefix;
    }

    public String getTuwenol_manage() {
        return tuwenol_manage;
    }

    public void setTuwenol_manage(String tuwenol_manage) {
        this.tuwenol_manage = tuwenol_manage;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public void setLive_type_zh(String live_type_zh) {
        this.live_type_zh = live_type_zh;
    }

    public void setIs_live_detail(String is_live_detail) {
        this.is_live_detail = is_live_detail;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public void setIs_reward(String is_reward) {
        this.is_reward = is_reward;
    }

    public void setIs_device(String is_device) {
        this.is_device = is_device;
    }

    public void setIs_open_remind(int is_open_remind) {
        this.is_open_remind = is_open_remind;
    }

    public String getShow_tailer() {
        return show_tailer;
    }

    public void setShow_tailer(String show_tailer) {
        this.show_tailer = show_tailer;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStart_time_show(String start_time_show) {
        this.start_time_show = start_time_show;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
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

    public void setFormat_create_time(String format_create_time) {
        this.format_create_time = format_create_time;
    }

    public void setReport_create_time(String report_create_time) {
        this.report_create_time = report_create_time;
    }

    public String getClickCount() {
        return clickCount;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getDingCount() {
        return dingCount;
    }

    public void setDingCount(String dingCount) {
        this.dingCount = dingCount;
    }

    public void setForwardCount(String forwardCount) {
        this.forwardCount = forwardCount;
    }

    public void setUpdateCount(String updateCount) {
        this.updateCount = updateCount;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatest_user_name(String latest_user_name) {
        this.latest_user_name = latest_user_name;
    }

    public void setLatest_avatar(ImageData latest_avatar) {
        this.latest_avatar = latest_avatar;
    }

    public void setHarvest_name(String harvest_name) {
        this.harvest_name = harvest_name;
    }

    public void setHarvest_brief(String harvest_brief) {
        this.harvest_brief = harvest_brief;
    }

    public void setHarvest_indexpic(ImageData harvest_indexpic) {
        this.harvest_indexpic = harvest_indexpic;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public void setVideoPic(ImageData videoPic) {
        this.videoPic = videoPic;
    }

    public ArrayList<ImageData> getMaterial() {
        return material;
    }

    public void setMaterial(ArrayList<ImageData> material) {
        this.material = material;
    }

    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    public ArrayList<String> getPicsUrlList() {
        return picsUrlList;
    }

    public void setPicsUrlList(ArrayList<String> picsUrlList) {
        this.picsUrlList = picsUrlList;
    }

    /**
     * Returns the stored list itself, so callers that add or remove items change this bean's list.
     */
    public ArrayList<SpotBean> getRanking_reply() {
        return ranking_reply;
    }

    public void setRanking_reply(ArrayList<SpotBean> ranking_reply) {
        this.ranking_reply = ranking_reply;
    }

    public ArrayList<SpotLiveInfo> getSpot_live_infos() {
        return spot_live_infos;
    }

    public void setSpot_live_infos(ArrayList<SpotLiveInfo> spot_live_infos) {
        this.spot_live_infos = spot_live_infos;
    }
}
