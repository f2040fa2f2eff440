/*
 * Holds one row of a card list as a flat set of properties: card-level settings sit beside the
 * item's own content, ad fields come from CustomAdBean, and nested pictures hang off childs_data.
 * Almost every field is a String, so numbers, flags and colors arrive as text, and each reader
 * must parse them and check them for null. The four booleans are the only state not kept as text,
 * and they stay false until a setter runs. Through its parent the class is Serializable, so an
 * instance can be written whole with Java serialization when the objects it references allow it.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * 卡片列表的一行：卡片头、内容条目（广告）或卡片底部；卡片级配置由 CardBean 复制而来
 */
public class CardItemBean extends CustomAdBean {

    /**
     * cardId and fid are separate fields, and no code here keeps them equal, so set each one when
     * a row's card is known.
     */
    private String cardId;
    private String fid; //所属卡片 id
    private String cssid;
    private String title;
    private String brief;
    /**
     * Identifiers are text, so a missing id is null rather than 0, and comparisons must use equals
     * rather than ==.
     */
    private String content_id;
    private String module_id;
    private String outlink;
    /**
     * The item picture is an ImageData object while material is a bare String, so the two pictures
     * are read through different types.
     */
    private ImageData indexpic;
    private String material; //广告图片
    private String create_time;
    /**
     * Counters are stored as text such as "12"; check them for null and digits before
     * Integer.parseInt, which throws NumberFormatException on a missing or non-numeric value.
     */
    private String comment_num;
    private String praise_num;
    /**
     * duration is kept as given, and this class fixes neither its unit nor its format.
     */
    private String duration;
    private String source_from;
    private String subscribe_logo;
    private String subscribe_name;
    /**
     * tag and card_mark each carry a separate color string; the pair is linked only by name, so
     * setting one never changes the other.
     */
    private String tag;
    private String tag_color;
    private String card_mark;
    private String card_mark_color;
    /**
     * live_status and the is_ fields are flags kept as text, so a check compares strings, for
     * example "1".equals(is_top), which also returns false when the value is null.
     */
    private String live_status;
    private String is_top;
    private String itemTag;
    private String is_title;
    private String is_front_title;
    private String front_color;
    private String title_icon;
    /**
     * These link and text fields are set independently, and nothing here requires more_link to be
     * present when showMore is set.
     */
    private String more_link;
    private String moreText;
    private String showMore;
    private String showChange;
    private String change_type;
    /**
     * display_num is text, so convert it before using it as a count, and handle null and "0"
     * explicitly.
     */
    private String display_num;
    private String dingbian_inner_show;
    private String dingbian_outer_show;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * through getChilds_data, and readers must handle a null list.
     */
    private List<CardPicBean> childs_data;
    /**
     * These booleans are row state set in code rather than parsed text, and all of them start
     * false.
     */
    private boolean isRead;
    private boolean firstItem;
    private boolean lastItem;
    private boolean firstSlider;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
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

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSource_from() {
        return source_from;
    }

    public void setSource_from(String source_from) {
        this.source_from = source_from;
    }

    public String getSubscribe_logo() {
        return subscribe_logo;
    }

    public void setSubscribe_logo(String subscribe_logo) {
        this.subscribe_logo = subscribe_logo;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag_color() {
        return tag_color;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }

    public String getCard_mark() {
        return card_mark;
    }

    public void setCard_mark(String card_mark) {
        this.card_mark = card_mark;
    }

    public String getCard_mark_color() {
        return card_mark_color;
    }

    public void setCard_mark_color(String card_mark_color) {
        this.card_mark_color = card_mark_color;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getItemTag() {
        return itemTag;
    }

    public void setItemTag(String itemTag) {
        this.itemTag = itemTag;
    }

    public String getIs_title() {
        return is_title;
    }

    public void setIs_title(String is_title) {
        this.is_title = is_title;
    }

    public String getIs_front_title() {
        return is_front_title;
    }

    public void setIs_front_title(String is_front_title) {
        this.is_front_title = is_front_title;
    }

    public String getFront_color() {
        return front_color;
    }

    public void setFront_color(String front_color) {
        this.front_color = front_color;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }

    public String getMore_link() {
        return more_link;
    }

    public void setMore_link(String more_link) {
        this.more_link = more_link;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public String getShowMore() {
        return showMore;
    }

    public void setShowMore(String showMore) {
        this.showMore = showMore;
    }

    public String getShowChange() {
        return showChange;
    }

    public void setShowChange(String showChange) {
        this.showChange = showChange;
    }

    public void setChange_type(String change_type) {
        this.change_type = change_type;
    }

    public String getDisplay_num() {
        return display_num;
    }

    public void setDisplay_num(String display_num) {
        this.display_num = display_num;
    }

    public String getDingbian_inner_show() {
        return dingbian_inner_show;
    }

    public void setDingbian_inner_show(String dingbian_inner_show) {
        this.dingbian_inner_show = dingbian_inner_show;
    }

    public String getDingbian_outer_show() {
        return dingbian_outer_show;
    }

    public void setDingbian_outer_show(String dingbian_outer_show) {
        this.dingbian_outer_show = dingbian_outer_show;
    }

    public List<CardPicBean> getChilds_data() {
        return childs_data;
    }

    public void setChilds_data(List<CardPicBean> childs_data) {
        this.childs_data = childs_data;
    }

    /**
     * The getter is isRead and the setter is setRead, so bean introspection sees the property as
     * read, not isRead.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * firstItem and lastItem are independent, so one row can have both true or both false; set
     * both again whenever rows are rebuilt, because a reused object keeps its old values.
     */
    public boolean isFirstItem() {
        return firstItem;
    }

    public void setFirstItem(boolean firstItem) {
        this.firstItem = firstItem;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    public void setFirstSlider(boolean firstSlider) {
        this.firstSlider = firstSlider;
    }
}
