/*
 * Bundles every player ad setting for one video: single pause, start and end ads, plus lists of
 * insert, roll, float and logo ads, each entry an AdBean. It and AdBean are both Serializable, so
 * the whole set is written as one object graph.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 播放器广告配置：暂停、片头、片尾、插播、轮播、浮层、角标广告
 */
public class AdBaseBean implements Serializable {

    /**
     * A fixed UID keeps saved copies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * At most one ad each for pause, start and end; any of them may be null, since nothing here
     * creates them.
     */
    private AdBean pause_bean;
    private AdBean start_bean;
    private AdBean end_bean;
    /**
     * These lists can hold several ads each and also start as null until a setter fills them.
     */
    private ArrayList<AdBean> insert_bean;
    private ArrayList<AdBean> roll_bean;
    private ArrayList<AdBean> float_bean;
    private ArrayList<AdBean> logo_bean;

    public AdBean getPause_bean() {
        return pause_bean;
    }

    public void setPause_bean(AdBean pause_bean) {
        this.pause_bean = pause_bean;
    }

    public AdBean getStart_bean() {
        return start_bean;
    }

    public void setStart_bean(AdBean start_bean) {
        this.start_bean = start_bean;
    }

    public AdBean getEnd_bean() {
        return end_bean;
    }

    public void setEnd_bean(AdBean end_bean) {
        this.end_bean = end_bean;
    }

    public ArrayList<AdBean> getInsert_bean() {
        return insert_bean;
    }

    public void setInsert_bean(ArrayList<AdBean> insert_bean) {
        this.insert_bean = insert_bean;
    }

    public ArrayList<AdBean> getRoll_bean() {
        return roll_bean;
    }

    public void setRoll_bean(ArrayList<AdBean> roll_bean) {
        this.roll_bean = roll_bean;
    }

    public ArrayList<AdBean> getFloat_bean() {
        return float_bean;
    }

    public void setFloat_bean(ArrayList<AdBean> float_bean) {
        this.float_bean = float_bean;
    }

    public ArrayList<AdBean> getLogo_bean() {
        return logo_bean;
    }

    public void setLogo_bean(ArrayList<AdBean> logo_bean) {
        this.logo_bean = logo_bean;
    }
}
