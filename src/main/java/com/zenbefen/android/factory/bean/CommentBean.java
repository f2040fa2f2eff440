/*
 * Serializable comment record. It carries the comment's own text, author and counts as Strings,
 * plus a second set of ori_ fields held next to them. Every member is a plain getter or setter
 * with no checks or conversion, so empty or null values pass through unchanged. Praise state is
 * kept twice, as the String is_praise and the boolean isPraise, and nothing in the class links the
 * two.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {

	/**
	 * Fixed at 1, so added fields do not break reading older serialized comments. Type changes or
	 * removals still can.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Identifiers are Strings, so no numeric parsing happens in this class.
	 */
	private String userID;
	private String userName;
	private String pubTime;
	private String id;
	private String title;
	private String author;
	private String memberId;
	private String fid;
	private String contentID;
	private String content;
	private String address;
	/**
	 * Counts such as replyNum, useful and floor stay as text. A caller that needs a number must
	 * parse it and handle null or non-numeric input itself.
	 */
	private String replyNum;
	private String useful;
	private String state;
	private String avatar;
	private String nickName;
	private String tablename;
	private String cmid;
	private String mod_uniqueid;
	private String app_uniqueid;
	/**
	 * The ori_ fields are separate from title, username and content. Setting one group never
	 * changes the other.
	 */
	private String ori_title;
	private String ori_username;
	private String ori_content;
	private String ori_release_time;
	private String ori_useful;
	private String floor;
	private String client_url;
	/**
	 * String form of the praise state, separate from the boolean below. Setting "1" here leaves
	 * isPraise false.
	 */
	private String is_praise;
	/**
	 * Starts as false for a new instance and changes only through setPraise.
	 */
	private boolean isPraise;

	/**
	 * Static accessor that returns the constant 1 and does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getOri_release_time() {
		return ori_release_time;
	}

	public void setOri_release_time(String ori_release_time) {
		this.ori_release_time = ori_release_time;
	}

	public String getCmid() {
		return cmid;
	}

	public void setCmid(String cmid) {
		this.cmid = cmid;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(String replyNum) {
		this.replyNum = replyNum;
	}

	public String getUseful() {
		return useful;
	}

	public void setUseful(String useful) {
		this.useful = useful;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAuthor() {
		return author;
	}

	public String getContent() {
		return content;
	}

	public String getContentID() {
		return contentID;
	}

	public String getId() {
		return id;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getPubTime() {
		return pubTime;
	}

	public String getTitle() {
		return title;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getOri_title() {
		return ori_title;
	}

	public void setOri_title(String ori_title) {
		this.ori_title = ori_title;
	}

	public String getOri_content() {
		return ori_content;
	}

	public void setOri_content(String ori_content) {
		this.ori_content = ori_content;
	}

	public String getOri_username() {
		return ori_username;
	}

	public void setOri_username(String ori_username) {
		this.ori_username = ori_username;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getOri_useful() {
		return ori_useful;
	}

	public void setOri_useful(String ori_useful) {
		this.ori_useful = ori_useful;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getClient_url() {
		return client_url;
	}

	public void setClient_url(String client_url) {
		this.client_url = client_url;
	}

	/**
	 * Returns only the string field. It does not consult isPraise.
	 */
	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	/**
	 * Named like a boolean getter but reads only the boolean field, never is_praise.
	 */
	public boolean isPraise() {
		return isPraise;
	}

	/**
	 * Changes only the boolean, so is_praise keeps its old text.
	 */
	public void setPraise(boolean praise) {
		isPraise = praise;
	}
}
