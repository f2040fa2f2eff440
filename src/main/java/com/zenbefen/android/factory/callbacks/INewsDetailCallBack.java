/*
 * Three callbacks that apply the font size, the favourite state and the day or night styling.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * 详情页字体、收藏、夜间模式的回调
 */
public interface INewsDetailCallBack {

    void setFontSize(int size);

    void setFavor(boolean isFavor);

    void changeStyle(boolean isNight, boolean change);
}
