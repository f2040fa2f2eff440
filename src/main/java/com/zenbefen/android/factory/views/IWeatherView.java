/*
 * Three independent result pairs for a weather page: weather, news list and constellation. Each
 * has a success callback that carries its bean or list and a failure callback that carries an
 * error string, so each section can fail on its own.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;

import java.util.ArrayList;

/**
 * 天气页面，接收 WeatherModel 的加载结果
 */
public interface IWeatherView {
    void onWeatherSuccess(WeatherStye1Bean bean);

    void onWeatherFail(String error);

    void onNewsSuccess(ArrayList<NewsBean> list);

    void onNewsFail(String error);

    void onConstellationSuccess(WeatherConsBean bean);

    void onConstellationFail(String error);
}
