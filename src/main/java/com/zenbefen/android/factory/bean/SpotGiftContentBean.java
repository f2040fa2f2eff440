/*
 * Holds one gift record, with the goods_* fields describing what was sent and the send_* fields
 * describing who sent it; all are set through plain setters with no checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * 现场直播收到的礼物
 */
public class SpotGiftContentBean {

    private String id;
    private String goods_id;
    private String goods_title;
    /**
     * goods_img is a String, whereas send_user_img and the goods images in Spot4LiveMessageBean
     * use ImageData, so the two cannot be assigned to each other directly.
     */
    private String goods_img;
    private String goods_value;
    /**
     * send_goods_num and goods_value are text, so any arithmetic on them needs both parsed first.
     */
    private String send_goods_num;
    private String send_user_id;
    private String send_user_name;
    private ImageData send_user_img;

    public void setId(String id) {
        this.id = id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public void setGoods_value(String goods_value) {
        this.goods_value = goods_value;
    }

    public void setSend_goods_num(String send_goods_num) {
        this.send_goods_num = send_goods_num;
    }

    public void setSend_user_id(String send_user_id) {
        this.send_user_id = send_user_id;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public void setSend_user_img(ImageData send_user_img) {
        this.send_user_img = send_user_img;
    }
}
