/*
 * Holds one category entry as seven strings set through plain setters; childs, parents and depath
 * are each a single raw string, not a list or number, so any use of them needs parsing first.
 */
package com.zenbefen.android.factory.bean;

/**
 * 现场分类
 */
public class SpotHeaderBean {

    private String id;
    private String name;
    private String fid;
    private String childs;
    private String parents;
    private String depath;
    private String is_last;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setChilds(String childs) {
        this.childs = childs;
    }

    public void setParents(String parents) {
        this.parents = parents;
    }

    public void setDepath(String depath) {
        this.depath = depath;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }
}
