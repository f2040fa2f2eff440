/*
 * One method hands over the related-set pager, its item layout and its indicator for building grid
 * pages; show and hide are paired visibility calls.
 */
package com.zenbefen.android.factory.callbacks;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.util.NestViewPager;

/**
 * 组图详情：相关组图页的初始化及单击图片时显示/隐藏标题栏与底栏
 */
public interface IRelateTujiCallback {

    void initModuleGridViews(NestViewPager mRelateViewPager, RelativeLayout mRelateItemLayout, LinearLayout mRelateIndicator);

    void show();

    void hide();
}
