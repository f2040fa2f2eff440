/*
 * A plain bean for one navigation record. db_nav_urls and nav_urls are separate fields with no
 * conversion between them here, so whoever stores or loads the record must keep the JSON string
 * and the list in step.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import java.util.List;

/**
 * 导航数据，存于 FinalDb（主键 id 即 nav_id）；nav_urls 以 JSON 串存于 db_nav_urls
 */
public class NavBean {

    private String id;
    private String db_nav_urls;
    private List<NavChildBean> nav_urls;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDb_nav_urls() {
        return db_nav_urls;
    }

    public void setDb_nav_urls(String db_nav_urls) {
        this.db_nav_urls = db_nav_urls;
    }

    public List<NavChildBean> getNav_urls() {
        return nav_urls;
    }

    public void setNav_urls(List<NavChildBean> nav_urls) {
        this.nav_urls = nav_urls;
    }
}
