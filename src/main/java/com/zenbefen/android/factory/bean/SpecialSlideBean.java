/*
 * Holds two independent lists, list of SpecialBean and slideImgs of Summary; getters return the
 * stored lists themselves, so callers share and can modify them, and either may be null.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * 专题列表：专题与顶部轮播
 */
public class SpecialSlideBean {

    private List<SpecialBean> list;
    private List<Summary> slideImgs;

    public List<SpecialBean> getList() {
        return list;
    }

    public void setList(List<SpecialBean> list) {
        this.list = list;
    }

    public List<Summary> getSlideImgs() {
        return slideImgs;
    }

    public void setSlideImgs(List<Summary> slideImgs) {
        this.slideImgs = slideImgs;
    }
}
