/*
 * Extends ItemBaseBean with site_id, update_time and a Summary array; setSummary stores the
 * caller's array itself, so later changes to it show through.
 */
package com.zenbefen.android.factory.bean;

/**
 * 专题条目
 */
public class SpecialBean extends ItemBaseBean {

    private String site_id;
    private String update_time;
    private Summary[] summary;

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setSummary(Summary[] summary) {
        this.summary = summary;
    }
}
