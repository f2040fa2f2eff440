/*
 * Picture-set detail that extends NewsDetailBean with a child count, a comment count, the ordered
 * list of ImageData pictures and one related ImageData cover.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * 图集详情：图片列表与相关图集封面
 */
public class PhotosBean extends NewsDetailBean {

    /**
     * The counts are Strings and must be parsed before any arithmetic.
     */
    private String child_num;
    private String comment_num;
    /**
     * imgs is an ArrayList reference that is set and returned as is; it may be null, and its order
     * is the order the pictures were added.
     */
    private ArrayList<ImageData> imgs;
    private ImageData relateImg;

    public String getChild_num() {
        return child_num;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public ArrayList<ImageData> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<ImageData> imgs) {
        this.imgs = imgs;
    }

    public ImageData getRelateImg() {
        return relateImg;
    }

    public void setRelateImg(ImageData relateImg) {
        this.relateImg = relateImg;
    }
}
