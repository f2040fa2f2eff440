/*
 * Weather page data contract: each method takes a request URL, a Context and a DataRequestUtil,
 * and the news loader also gets a FinalDb.
 */
package com.zenbefen.android.factory.model;

import android.content.Context;

import com.zenbefen.android.factory.util.DataRequestUtil;

import net.tsz.afinal.db.FinalDb;

/**
 * 天气页的数据加载：天气、新闻列表、星座运势
 */
public interface IWeatherModel {
    void getWeather(String url, Context mContext, DataRequestUtil dataRequestUtil);

    void getNewsBeanList(String url, DataRequestUtil dataRequestUtil, Context mContext, FinalDb fdb);

    void getConstellation(String url, Context mContext, DataRequestUtil dataRequestUtil);
}
