/*
 * Base model for list items, with content fields, ad data, tracking strings and child lists.
 * Unlike the other beans it does not implement Serializable. Most content fields are protected, so
 * subclasses can read and write them directly and skip the setters, while ad and display fields
 * are private and reached only through accessors. Fields are scattered between methods; where they
 * are declared has no effect on behaviour.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

public class ItemBaseBean {
	/**
	 * Protected fields like this one can be changed by subclasses without going through setImgUrl.
	 */
	protected String imgUrl;
	private String column_info_name;
	private String content_type_info_name;
	protected String title;
	private String ori_url;
	/**
	 * Holds any object with no type check. Callers must know what they stored and cast it back
	 * when reading.
	 */
	private Object response;
	/**
	 * Defaults to false, so items count as non-ads unless setAd(true) is called.
	 */
	private boolean isAd;
	/**
	 * An int that defaults to 0 when never set, so 0 cannot tell "unset" apart from an explicit 0.
	 */
	private int adPos;

	protected String id;
	protected String column_id;
	protected String bundle_id;

	private String ad_id;
	protected String outlink;
	protected String create_user;
	private String tagColor;

	protected String duanzi_is_praise;

	private String praise_count;

	protected String content_fromid;

	protected String is_have_content_video;
	protected String is_have_content_audio;

	protected String module_id;
	protected String comment_num;
	/**
	 * A raw List with no element type, unlike child_datas below, so reads need a cast and a wrong
	 * element type fails only at that point.
	 */
	private List child_list_datas;

	protected String tuji_num;
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List getChild_list_datas() {
		return child_list_datas;
	}

	public void setChild_list_datas(List child_list_datas) {
		this.child_list_datas = child_list_datas;
	}

	private String tag;

	public String getContent_type_info_name() {
		return content_type_info_name;
	}

	public void setContent_type_info_name(String content_type_info_name) {
		this.content_type_info_name = content_type_info_name;
	}

	public String getTip() {
		return tip;
	}

	/**
	 * Reads is_top, a separate field from isTop. setIsTop("1") does not change what getIs_top
	 * returns.
	 */
	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	/**
	 * Reads isTop only. The two top flags must be set one by one if both are used.
	 */
	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getTagColor() {
		return tagColor;
	}

	public void setTagColor(String tagColor) {
		this.tagColor = tagColor;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getColumn_info_name() {
		return column_info_name;
	}

	public void setColumn_info_name(String column_info_name) {
		this.column_info_name = column_info_name;
	}

	private String start_time;
	private String end_time;

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	private String clktracker;
	private String imptracker;
	private String adv_duration;

	public String getClktracker() {
		return clktracker;
	}

	public void setClktracker(String clktracker) {
		this.clktracker = clktracker;
	}

	public String getImptracker() {
		return imptracker;
	}

	public void setImptracker(String imptracker) {
		this.imptracker = imptracker;
	}

	public String getAdv_duration() {
		return adv_duration;
	}

	public void setAdv_duration(String adv_duration) {
		this.adv_duration = adv_duration;
	}

	public Object getResponse() {
		return response;
	}

	public void setResponse(Object response) {
		this.response = response;
	}

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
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

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	/**
	 * Several fields share one declaration here. Each is an independent protected String that
	 * starts as null.
	 */
	protected String content_id, cssid;
	protected String brief, source, author, keywords, click_num;

	/**
	 * Defaults to false and changes only through setRead or direct subclass access.
	 */
	protected boolean isRead;

	protected String content_url;

	protected String duration, is_have_content_tuji;

	/**
	 * A typed list of strings, held by reference like child_list_datas.
	 */
	protected List<String> child_datas;

	public String getContent_fromid() {
		return content_fromid;
	}

	public void setContent_fromid(String content_fromid) {
		this.content_fromid = content_fromid;
	}

	public String getOutlink() {
		return outlink;
	}

	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}

	public String getCssid() {
		return cssid;
	}

	public void setCssid(String cssid) {
		this.cssid = cssid;
	}

	public String getColumn_id() {
		return column_id;
	}

	public void setColumn_id(String column_id) {
		this.column_id = column_id;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public String getIs_have_content_tuji() {
		return is_have_content_tuji;
	}

	public void setIs_have_content_tuji(String is_have_content_tuji) {
		this.is_have_content_tuji = is_have_content_tuji;
	}

	public String getIs_have_content_video() {
		return is_have_content_video;
	}

	public void setIs_have_content_video(String is_have_content_video) {
		this.is_have_content_video = is_have_content_video;
	}

	public String getIs_have_content_audio() {
		return is_have_content_audio;
	}

	public void setIs_have_content_audio(String is_have_content_audio) {
		this.is_have_content_audio = is_have_content_audio;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getClick_num() {
		return click_num;
	}

	public void setClick_num(String click_num) {
		this.click_num = click_num;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getColumn_name() {
		return column_name;
	}

	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}

	public String getTuji_num() {
		return tuji_num;
	}

	public void setTuji_num(String tuji_num) {
		this.tuji_num = tuji_num;
	}

	protected String column_name;

	protected String publish_time;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getCreate_user() {
		return create_user;
	}

	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}

	public List<String> getChild_datas() {
		return child_datas;
	}

	public void setChild_datas(List<String> child_datas) {
		this.child_datas = child_datas;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	protected String praise_num;

	protected String video;

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	/**
	 * Boolean getter for the private isAd field; setAd is its only writer.
	 */
	public boolean isAd() {
		return isAd;
	}

	public void setAd(boolean ad) {
		isAd = ad;
	}

	/**
	 * Returns 0 if setAdPos was never called.
	 */
	public int getAdPos() {
		return adPos;
	}

	public void setAdPos(int adPos) {
		this.adPos = adPos;
	}

	public String getCard_mark() {
		return card_mark;
	}

	public void setCard_mark(String card_mark) {
		this.card_mark = card_mark;
	}

	public String getOri_url() {
		return ori_url;
	}

	public void setOri_url(String ori_url) {
		this.ori_url = ori_url;
	}

	/**
	 * Declared after its accessors; getCard_mark returns null until setCard_mark is called.
	 */
	private String card_mark;
	public String getCard_mark_color() {
		return card_mark_color;
	}

	public void setCard_mark_color(String card_mark_color) {
		this.card_mark_color = card_mark_color;
	}

	private String card_mark_color;
	protected String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDuanzi_is_praise() {
		return duanzi_is_praise;
	}

	public void setDuanzi_is_praise(String duanzi_is_praise) {
		this.duanzi_is_praise = duanzi_is_praise;
	}

	public String getBundle_id() {
		return bundle_id;
	}

	public void setBundle_id(String bundle_id) {
		this.bundle_id = bundle_id;
	}

	private String live_status;

	public String getLive_status() {
		return live_status;
	}

	public void setLive_status(String live_status) {
		this.live_status = live_status;
	}

	private String subscribe_logo;
	private String subscribe_name;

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

	/**
	 * Backing field for getTip and setTip, declared at the end of the class.
	 */
	private String tip;
	private String isTop;
	/**
	 * Separate from isTop above, so the two top values can differ.
	 */
	private String is_top;
}
