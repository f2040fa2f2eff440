/*
 * Lets a slider ask its owner to load the image for the item at a given position.
 */
package com.zenbefen.android.factory.views.comp.slider;

/**
 * 轮播图按位置加载图片
 */
public interface LoadImageCallback {

    void loadImage(int position, SliderImageViewItem item);
}
