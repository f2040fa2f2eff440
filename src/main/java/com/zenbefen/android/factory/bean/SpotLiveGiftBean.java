/*
 * Describes a gift that can be sent in a live room: a title, a value kept as a string, an
 * ImageData picture and a nested Score object. Each accessor reads or writes its field directly,
 * without copying or checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * 直播可送的礼物；score 为计价的积分（金币）类型
 */
public class SpotLiveGiftBean {

    private String goods_title;
    private String goods_value;
    private ImageData goods_img;
    private Score score;

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(String goods_value) {
        this.goods_value = goods_value;
    }

    public ImageData getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(ImageData goods_img) {
        this.goods_img = goods_img;
    }

    public Score getScore() {
        return score;
    }

    public void setScore(Score score) {
        this.score = score;
    }

    /**
     * Score is a static nested class, so it holds no reference to its gift and can be created on
     * its own. A gift without one returns null from getScore.
     */
    public static class Score {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
