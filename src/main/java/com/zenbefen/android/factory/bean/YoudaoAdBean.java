/*
 * Holds a list of ad slot entries, each made of an ad id and a cssid string. Neither class has
 * setters or assigns its fields in this code, so getCard can return null.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * 有道广告，card 为插入卡片列表的广告位
 */
public class YoudaoAdBean {

    private ArrayList<YouDaoeChildAdBean> card;

    public ArrayList<YouDaoeChildAdBean> getCard() {
        return card;
    }

    public static class YouDaoeChildAdBean {

        private String ad_id;
        private String cssid;

        public String getAd_id() {
            return ad_id;
        }

        public String getCssid() {
            return cssid;
        }
    }
}
