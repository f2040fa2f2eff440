/*
 * Builds a vertical header with two marquee rows, one for weather and one for news titles, and a
 * divider line beneath them. The header and divider stay hidden until data arrives. Callers set
 * module_data first so the accent colour is resolved, then call initData with the news list and an
 * optional weather bean. initData wires the title marquee's item views and clicks, then hands off
 * to initWeather, which fills or hides the weather row, starts both marquees and reveals the
 * header and divider. If initData runs before setModule_data, checkedColor is still the int
 * default 0 when title items are styled.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsRollBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.MarqueeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarqueeFlipperView extends LinearLayout{
    private Map<String, String> module_data;
    private View child,space;
    private MarqueeView weather_marqueeView,title_marqueeView;
    private List<WeatherCloudBean> data_list;
    /**
     * Accent colour for each title's source badge, used for both its stroke and its text.
     */
    private int checkedColor;
    private Context context;

    public MarqueeFlipperView(Context context) {
        super(context);
        this.context=context;
        this.setOrientation(VERTICAL);
        initView(context);
    }
    public static MarqueeFlipperView getInstance(Context context){
        return new MarqueeFlipperView(context);
    }
    public MarqueeFlipperView setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        // Resolution order: the module's button colour first, then the global colour scheme, then
        // a fixed hex value.
        checkedColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
        return this;
    }
    /**
     * The header and divider are inflated without a parent and added in this order, so the divider
     * sits below the marquees.
     */
    private void initView(Context context){
        child= LayoutInflater.from(context).inflate(R.layout.mix_marquee_header_layout,null);
        weather_marqueeView=child.findViewById(R.id.mix_header_weather_marqueeView);
        title_marqueeView=child.findViewById(R.id.mix_header_title_marqueeView);
        addView(child);

        space = LayoutInflater.from(context).inflate(R.layout.marquee_line,null);
        addView(space);

        // Both start hidden so an empty header takes no room until initWeather reveals them.
        child.setVisibility(GONE);
        space.setVisibility(GONE);
    }
    public void initData(final List<NewsBean> list,final NewsBean weatherBean){
        title_marqueeView.setNewsList(list);
        title_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int position, Object data) {
                NewsBean bean = (NewsBean) data;
                View view = LayoutInflater.from(context).inflate(R.layout.marquee_title_layout, null);
                TextView mark=(TextView)view.findViewById(R.id.marquee_title_mark);
                TextView title=(TextView)view.findViewById(R.id.marquee_title);
                ThemeUtil.setStrokeBg(mark, checkedColor, Util.toDip(3));
                mark.setTextColor(checkedColor);
                if (bean != null) {
                    mark.setText(bean.getSource());
                    title.setText(bean.getTitle());
                }
                return view;
            }
        });
        title_marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View item) {
                Map<String, String> args = new HashMap<>();
                // position indexes the same list given to setNewsList, so the route built from
                // module_id carries that item's id and title, and its outlink is passed alongside.
                args.put("id", list.get(position).getId());
                args.put("title", list.get(position).getTitle());
                Go2Util.goTo(context, Go2Util.join(list.get(position).getModule_id(), "", args), list.get(position).getOutlink(), "", null);
            }
        });

        initWeather(weatherBean);
    }
    /**
     * Can be called on its own to refresh the weather row; it ends by starting both marquees and
     * showing the header whether or not weatherBean is null.
     */
    public void initWeather(final NewsBean weatherBean){
        if(weatherBean!=null){
            Util.setVisibility(weather_marqueeView,View.VISIBLE);
            weather_marqueeView.setNewsList(weatherBean.getRollList());
            weather_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
                @Override
                public View getItemView(int position, Object data) {
                    NewsRollBean bean = (NewsRollBean) data;
                    View weatherView = LayoutInflater.from(context).inflate(R.layout.marquee_weather_layout, null);
                    ImageView icon = (ImageView) weatherView.findViewById(R.id.marquee_weather_icon);
                    ImageLoaderUtil.loadingImg(context,bean.getPic(),icon,R.drawable.weather_weather_img);
                    return weatherView;
                }
            });
            weather_marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View item) {
                    // Guards against an empty or missing roll list before indexing it by position.
                    if (weatherBean.getRollList() == null || weatherBean.getRollList().size() <= 0) {
                        return;
                    }
                    NewsRollBean bean = weatherBean.getRollList().get(position);
                    // Weather items only navigate through an out link; an item without one ignores
                    // the click.
                    if (!TextUtils.isEmpty(bean.getOutLink())) {
                        Go2Util.goTo(context, "", bean.getOutLink(), "", null);
                    }
                }
            });
        }else {
            // With no weather data only that row is hidden, and the title marquee still runs.
            Util.setVisibility(weather_marqueeView,View.GONE);
        }
        title_marqueeView.start();
        weather_marqueeView.start();
        child.setVisibility(VISIBLE);
        space.setVisibility(VISIBLE);
    }
}
