/*
 * Fetches weather, news and constellation data and reports each outcome to the IWeatherView given
 * at construction. Each method sends one request through the supplied DataRequestUtil and parses
 * the text with WeatherJsonUtil. It then calls the view's matching success method with the parsed
 * result, or its failure method. A null parse result fails with the data_null string, and a failed
 * request fails with the request's own error text.
 */
package com.zenbefen.android.factory.model;

import android.content.Context;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.WeatherJsonUtil;
import com.zenbefen.android.factory.views.IWeatherView;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

public class WeatherModel implements IWeatherModel {

    /**
     * The single receiver for all three request types; each callback runs from the DataRequestUtil
     * listeners.
     */
    private IWeatherView iWeatherView;

    public WeatherModel(IWeatherView iWeatherView) {
        this.iWeatherView = iWeatherView;
    }

    @Override
    public void getWeather(String url, final Context mContext, DataRequestUtil dataRequestUtil) {

        dataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A null bean from the parser is reported as empty data, not as a request error.
                WeatherStye1Bean weatherStye1Bean = WeatherJsonUtil.getWeather(response);
                if (weatherStye1Bean == null)
                    iWeatherView.onWeatherFail(mContext.getString(R.string.data_null));
                else iWeatherView.onWeatherSuccess(weatherStye1Bean);

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The error text is passed through unchanged, unlike the parse case, which uses
                // the data_null string.
                iWeatherView.onWeatherFail(error);

            }
        });
    }

    @Override
    public void getNewsBeanList(String url, DataRequestUtil dataRequestUtil, final Context mContext, final FinalDb fdb) {

        dataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // fdb and 0 go straight to the parser. Only a null list counts as failure, so an
                // empty list is still delivered through onNewsSuccess.
                ArrayList<NewsBean> beanList = WeatherJsonUtil.getNewsBeanList(fdb, response, 0);
                if (beanList == null) {
                    iWeatherView.onNewsFail(mContext.getString(R.string.data_null));
                } else {
                    iWeatherView.onNewsSuccess(beanList);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                iWeatherView.onNewsFail(error);
            }
        });
    }

    @Override
    public void getConstellation(String url, final Context mContext, DataRequestUtil dataRequestUtil) {
        dataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                WeatherConsBean weatherConsBean = WeatherJsonUtil.getConstellation(response);
                // Same rule as the other requests: only a null parse result is a failure.
                if (null == weatherConsBean) {
                    iWeatherView.onConstellationFail(mContext.getString(R.string.data_null));
                } else {
                    iWeatherView.onConstellationSuccess(weatherConsBean);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Request errors reach the view as raw error text.
                iWeatherView.onConstellationFail(error);
            }
        });

    }
}
