/*
 * Favorites row for articles and videos: title on the left, small image on the right, with the
 * image size taken from Util.toDip(105) and Util.toDip(75).
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;

/**
 * 收藏条目（文章、视频）：左侧标题，右侧小图
 */
public class FavorItemView1 extends FavorBaseItemView {

    public FavorItemView1(Context context) {
        super(context);
    }

    public static FavorItemView1 getInstance(Context context) {
        return new FavorItemView1(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_favor_item1;
    }

    @Override
    public void setImageSize() {
        // Call this before setData, or the image is requested with width and height of zero.
        imgWidth = Util.toDip(105);
        imgHeight = Util.toDip(75);
    }
}
