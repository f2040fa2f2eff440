/*
 * Serializable picture reference that keeps the address split into host, dir, filepath and
 * filename, and also holds a full url.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 索引图，url 为 host + dir + filepath + filename 拼接后的地址
 */
public class IndexPicBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String host;
    private String dir;
    private String filepath;
    private String filename;
    /**
     * url is stored on its own and never recomputed here, so setting host or filename leaves
     * getUrl() unchanged. RoadIndexPicBean differs: it rebuilds its address on every call.
     */
    private String url;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
