/*
 * Shows the weather for one city. onCreate picks the city, loadWeather asks WeatherModel for it,
 * and the model reports back through the IWeatherView callbacks, of which only the weather ones
 * are used. The activity is registered on the event bus from onCreate to onDestroy, so a
 * WeatherCityBean posted by the city manager reloads the page for that city. The stored city list,
 * read through fdb, decides the starting city and is seeded from the first successful load.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.model.WeatherModel;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.IWeatherView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气页（天气卡片的 sign/Weather）：当前城市的天气；城市管理中选中的城市成为当前城市
 */
public class WeatherActivity extends BaseSimpleActivity implements IWeatherView {
    private TextView weather_city;
    private TextView weather_temp;
    private TextView weather_brief;
    private WeatherModel weatherModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // This registration is paired with the unregister in onDestroy; without that pair, events
        // would go undelivered or the bus would keep holding the activity.
        EventUtil.getInstance().register(this);
        weather_city = (TextView) findViewById(R.id.weather_city);
        weather_temp = (TextView) findViewById(R.id.weather_temp);
        weather_brief = (TextView) findViewById(R.id.weather_brief);
        findViewById(R.id.weather_city_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, WeatherAddCityActivity.class));
            }
        });
        weatherModel = new WeatherModel(this);
        // 已添加的第一个城市为当前城市，没有时取定位城市
        List<WeatherCityBean> cities = fdb.findAll(WeatherCityBean.class);
        // With no stored city, the location city name is requested instead, and onWeatherSuccess
        // then saves the returned name so the next launch starts from the list.
        loadWeather(cities.isEmpty() ? Variable.LOCATION_CITY_NAME : cities.get(0).getCity_name());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    private void loadWeather(String city) {
        // The city only changes the URL built by ConfigureUtils.getWeatherUrl; the result arrives
        // later through onWeatherSuccess or onWeatherFail.
        weatherModel.getWeather(ConfigureUtils.getWeatherUrl(city), mContext, mDataRequestUtil);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so loadWeather runs there whichever
     * thread posted the selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherCityBean bean) {
        loadWeather(bean.getCity_name());
    }

    @Override
    public void onWeatherSuccess(WeatherStye1Bean bean) {
        weather_city.setText(bean.getCity_name());
        // Temperature and brief are shown as received, with the unit and a two-space separator
        // appended; a null field prints as "null" through string concatenation.
        weather_temp.setText(bean.getCur_temp() + "℃");
        weather_brief.setText(bean.getWeather_brief() + "  " + bean.getTemp_range());
        // 第一次打开时把当前城市存入城市列表
        if (fdb.findAll(WeatherCityBean.class).isEmpty()) {
            WeatherCityBean city = new WeatherCityBean();
            city.setCity_name(bean.getCity_name());
            fdb.save(city);
        }
    }

    @Override
    public void onWeatherFail(String error) {
        // The failure text is shown as a toast, and the texts from the previous load stay on
        // screen.
        CustomToast.showToast(mContext, error, 0);
    }

    // 本页只显示天气，不加载新闻和星座运势
    @Override
    public void onNewsSuccess(ArrayList<NewsBean> list) {
    }

    @Override
    public void onNewsFail(String error) {
    }

    @Override
    public void onConstellationSuccess(WeatherConsBean bean) {
    }

    @Override
    public void onConstellationFail(String error) {
    }
}
