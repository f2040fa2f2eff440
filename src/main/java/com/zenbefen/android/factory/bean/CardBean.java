/*
 * Serializable card model. It holds a card's text, display flags, size values and its list of
 * CardItemBean entries, all as fields read and written through getters and setters. Every scalar
 * is a String, so flags and numbers are not parsed or checked here. The width and height fields
 * each have two accessor pairs that differ only in capitalisation, and both pairs read and write
 * the same field.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class CardBean implements Serializable {

	/**
	 * Fixed at 1, so serialized cards still load after fields are added. Removing a field or
	 * changing its type can still break loading of data written earlier.
	 */
	private static final long serialVersionUID = 1L;

	private String cardId;
	private String title;
	private String validtime;
	private String contentnumber;
	private String create_time;
	private String update_time;
	/**
	 * Stored and returned by reference. The setter does not copy, so changes made by the caller
	 * show up in the card.
	 */
	private List<CardItemBean> cardItems;
	/**
	 * Like the other is_ and show fields, this keeps whatever string was supplied. Any meaning as
	 * a boolean is left to the code that reads it.
	 */
	private String is_title;
	private String is_html;
	private String htmltext;
	private String more_link;
	private String dingbian_outer_show;
	private String dingbian_inner_show;
	private String is_front_title;
	private String front_color;
	/**
	 * Also reached through getHtmlWidth and setHtmlWidth. For example, setHtmlWidth("300") makes
	 * getHtmlwidth() return "300".
	 */
	private String htmlwidth;
	/**
	 * Shared by getHtmlHeigh/setHtmlHeigh and getHtmlheigh/setHtmlheigh, so a value written
	 * through either setter is read back by both getters.
	 */
	private String htmlheigh;
	private String moreText;
	private String showChange;
	private String showMore;
	private String change_type;
	/**
	 * Kept as text: a value such as "3" is stored as written, with no conversion or range check
	 * here.
	 */
	private String display_num;
	private String title_icon;
	/**
	 * One of two getter spellings for htmlwidth. The lowercase pair further down touches the same
	 * field.
	 */
	public String getHtmlWidth() {
		return htmlwidth;
	}

	public void setHtmlWidth(String htmlWidth) {
		this.htmlwidth = htmlWidth;
	}

	public String getHtmlHeigh() {
		return htmlheigh;
	}

	public void setHtmlHeigh(String htmlHeigh) {
		this.htmlheigh = htmlHeigh;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIs_title() {
		return is_title;
	}

	public void setIs_title(String is_title) {
		this.is_title = is_title;
	}

	public String getValidtime() {
		return validtime;
	}

	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}

	public String getContentnumber() {
		return contentnumber;
	}

	public void setContentnumber(String contentnumber) {
		this.contentnumber = contentnumber;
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

	public List<CardItemBean> getCardItems() {
		return cardItems;
	}

	/**
	 * Replaces the whole list, and null is accepted as it is.
	 */
	public void setCardItems(List<CardItemBean> cardItems) {
		this.cardItems = cardItems;
	}

	public String getIs_html() {
		return is_html;
	}

	public void setIs_html(String is_html) {
		this.is_html = is_html;
	}

	public String getHtmltext() {
		return htmltext;
	}

	public void setHtmltext(String htmltext) {
		this.htmltext = htmltext;
	}

	public String getMore_link() {
		return more_link;
	}

	public void setMore_link(String more_link) {
		this.more_link = more_link;
	}

	public String getDingbian_outer_show() {
		return dingbian_outer_show;
	}

	public void setDingbian_outer_show(String dingbian_outer_show) {
		this.dingbian_outer_show = dingbian_outer_show;
	}

	public String getDingbian_inner_show() {
		return dingbian_inner_show;
	}

	public void setDingbian_inner_show(String dingbian_inner_show) {
		this.dingbian_inner_show = dingbian_inner_show;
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

	/**
	 * Same field as getHtmlWidth; keep both pairs pointing at htmlwidth if either one is changed.
	 */
	public String getHtmlwidth() {
		return htmlwidth;
	}

	public void setHtmlwidth(String htmlwidth) {
		this.htmlwidth = htmlwidth;
	}

	/**
	 * Same field as getHtmlHeigh, so both return the last value set through either setter.
	 */
	public String getHtmlheigh() {
		return htmlheigh;
	}

	public void setHtmlheigh(String htmlheigh) {
		this.htmlheigh = htmlheigh;
	}

	public String getMoreText() {
		return moreText;
	}

	public void setMoreText(String moreText) {
		this.moreText = moreText;
	}

	public String getShowChange() {
		return showChange;
	}

	public void setShowChange(String showChange) {
		this.showChange = showChange;
	}

	public String getShowMore() {
		return showMore;
	}

	public void setShowMore(String showMore) {
		this.showMore = showMore;
	}

	public String getChange_type() {
		return change_type;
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

	public String getTitle_icon() {
		return title_icon;
	}

	public void setTitle_icon(String title_icon) {
		this.title_icon = title_icon;
	}

}
