/*
 * Serializable holder of five String values with getters and setters. brief and content_url are
 * declared at the end but behave like the others. No serialVersionUID is declared, so Java derives
 * one from the class shape, and changing the fields alters it.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ExtraBean implements Serializable{
	private String tuji_Count;
	private String module_id;
	private String outLink;

	public String getTuji_Count() {
		return tuji_Count;
	}

	public void setTuji_Count(String tuji_Count) {
		this.tuji_Count = tuji_Count;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getOutLink() {
		return outLink;
	}

	public void setOutLink(String outLink) {
		this.outLink = outLink;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	private String brief;
	private String content_url;

}
