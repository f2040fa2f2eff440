/*
 * Serializable road-report picture. Its four address parts start non-null, and its url is rebuilt
 * from them on every getUrl() call. It also holds size, rotation and id values, all as Strings.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 路况图片，地址为 host + dir + filepath + filename
 */
public class RoadIndexPicBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Non-null defaults keep getUrl() from inserting the text null for a part that was never set;
     * passing null to a setter brings that back.
     */
    private String host = "";
    private String dir = "";
    private String filepath = "";
    private String filename = "";
    /**
     * Width, height and angle are Strings, so a caller must parse them, for example turning angle
     * into the int 90 before rotating, and must handle null.
     */
    private String imgwidth;
    private String imgheight;
    private String angle; //旋转角度
    /**
     * content_id, mtype and original_id have setters only and play no part in building the url.
     */
    private String content_id;
    private String mtype;
    private String original_id;

    /**
     * Plain concatenation with no separators, so each part must carry its own slashes. Parts h/,
     * d/, p/ and f.jpg give h/d/p/f.jpg, while a dir of d and a filepath of p would run together
     * as dp.
     */
    public String getUrl() {
        return host + dir + filepath + filename;
    }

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

    public String getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public String getImgheight() {
        return imgheight;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }
}
