/*
 * Supplies FavorBaseItemView with this row's layout resource and the size of its image through two
 * overridden hooks, and getInstance builds a new view on every call instead of reusing one.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 收藏条目（图集）：标题下方大图
 */
public class FavorItemView2 extends FavorBaseItemView {

    public FavorItemView2(Context context) {
        super(context);
    }

    public static FavorItemView2 getInstance(Context context) {
        return new FavorItemView2(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_favor_item2;
    }

    @Override
    public void setImageSize() {
        // The width follows Variable.WIDTH minus Util.toDip(24) and the height stays fixed, so
        // only the image width changes from one device to another.
        imgWidth = Variable.WIDTH - Util.toDip(24);
        imgHeight = Util.toDip(180);
    }
}
