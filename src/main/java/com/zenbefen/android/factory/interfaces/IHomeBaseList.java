/*
 * Contract for one home-page card row: it receives module settings, builds its views from the
 * adapter, holder and database, then binds a CardItemBean.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 首页卡片列表行必须实现的方法
 */
public interface IHomeBaseList {
    /**
     * Spelled setModuleDate; implementations must override this exact name.
     */
    public void setModuleDate(Map<String, String> module_data);

    public void initView(int position, CardListTypeTwoAdapter adapter, CardItemViewHolder holder, View convertView, FinalDb fdb);

    public void setData(CardItemViewHolder holder, CardItemBean itemBean);

    /** 行内轮播图（无则为 null） */
    public SliderImageViewBase getSlideImageView();
}
