/*
 * A plain mutable bean for one navigation entry holding an id, a display name, a target url and
 * the normal_pic image. The accessors store and return values unchanged, with no checks.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import com.zenbefen.android.factory.bean.ImageData;

/**
 * 导航条目
 */
public class NavChildBean {

    private String id;
    private String name;
    private String url;
    /**
     * normal_pic stays null when an entry has no image set.
     */
    private ImageData normal_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageData getNormal_pic() {
        return normal_pic;
    }

    public void setNormal_pic(ImageData normal_pic) {
        this.normal_pic = normal_pic;
    }
}
