/*
 * Static helpers that fill special card views: a weather card, a three-row stock card, and a paged
 * icon grid with dot indicators. Weather comes from either a cloud source or a plain source,
 * chosen on each call by a configuration flag. The fetched result is kept in static fields, so
 * later calls redraw from that cache without a new request. The stock and weather paths request
 * data asynchronously and write into the passed views when the response arrives. The grid path
 * splits items into pages and builds one grid per page, sizes the pager from the first page's item
 * height, and keeps the dots in step with page changes.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardGrid_8Adapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.StackBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardSpecialUtil {

    /**
     * Index 1 (dot) marks the selected page and index 0 (circle) marks the others; both drawables
     * are shared by every indicator view.
     */
    private static Drawable[] page_indicatorId = {
            SliderIndicatorDrawable.getCircleDrawable(Color.parseColor("#d9d9d9")),
            SliderIndicatorDrawable.getDotDrawable(Color.parseColor("#d5d5d5")),
    };

    /**
     * Cached result of the plain weather request; once set, initWeather draws from it and no
     * longer requests.
     */
    private static WeatherBean bean;
    /**
     * Rewritten from configuration at the start of every initWeather call.
     */
    private static boolean isCloudServicesWeather;
    /**
     * Cached result of the cloud weather request, used for the cloud branch the same way bean is
     * used for the plain one.
     */
    private static WeatherCloudBean cloudbean;

    /**
     * Fills the weather views and refreshes the adapter, choosing the cloud or plain source from
     * the attrs/isCloudServicesWeather setting. When the matching cache is filled it draws at once
     * and returns. Otherwise it starts a request whose Handler callback stores the result in the
     * cache and then draws. The no-argument Handler binds to the calling thread's Looper, so the
     * callback that touches the views runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    public static void initWeather(final Context mContext, final TextView city, final TextView temperature,
                                   final TextView brief, final ImageView weathericon, final BaseAdapter adapter) {

        //查询云服务天气显示
        isCloudServicesWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isCloudServicesWeather", ""));

        if (isCloudServicesWeather) {
            if (cloudbean != null) {
                setCloudeWeatherView(mContext, city, temperature, brief, weathericon, adapter);
                return;
            }

            //初始化天气
            new WeatherProcessor().getCloudWeather(mContext, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Codes 1 and 3 are handled the same way; any other code leaves the views
                    // untouched and the cache empty, so the next call requests again.
                    switch (msg.what) {
                        case 1:
                            try {
                                // The cache is assigned before the null check, so a null payload
                                // leaves it empty and the next call requests again.
                                cloudbean = (WeatherCloudBean) msg.obj;
                                if (cloudbean != null) {
                                    setCloudeWeatherView(mContext, city, temperature, brief, weathericon, adapter);
                                }
                            } catch (Exception e) {

                            }
                            break;
                        case 3:
                            try {
                                cloudbean = (WeatherCloudBean) msg.obj;
                                if (cloudbean != null) {
                                    setCloudeWeatherView(mContext, city, temperature, brief, weathericon, adapter);
                                }
                            } catch (Exception e) {
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

        } else {
            if (bean != null) {
                setWeatherView(mContext, city, temperature, brief, weathericon, adapter);
                return;
            }

            //初始化天气
            new WeatherProcessor().getWeather(mContext, new Handler() {
                @SuppressWarnings("unchecked")
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            try {
                                // The plain source delivers a list; only its first entry is cached
                                // and shown, and a null or empty list leaves bean unset.
                                List<WeatherBean> data_list = (List<WeatherBean>) msg.obj;
                                if (data_list != null && data_list.size() > 0) {
                                    bean = data_list.get(0);
                                    if (bean != null) {
                                        setWeatherView(mContext, city, temperature, brief, weathericon, adapter);
                                    }
                                }
                            } catch (Exception e) {

                            }
                            break;
                        case 3:
                            // Code 3 checks the payload for null before the cast, but it ends the
                            // same way as code 1.
                            if (msg.obj != null) {
                                try {
                                    List<WeatherBean> data_list = (List<WeatherBean>) msg.obj;
                                    if (data_list != null && data_list.size() > 0) {
                                        bean = data_list.get(0);
                                        if (bean != null) {
                                            setWeatherView(mContext, city, temperature, brief, weathericon, adapter);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Reads everything from the static bean, so it may run only after bean is set; the icon is
     * requested at 50 dip square with a placeholder drawable.
     */
    private static void setWeatherView(Context mContext, TextView city, TextView temperature,
                               TextView brief, ImageView weathericon, BaseAdapter adapter) {
        city.setText(bean.getCity_name());
        temperature.setText(bean.getTemp_range());
        brief.setText(bean.getWeather_brief());
        // The icon is loaded only when the image url list has at least one element.
        if (bean.getImage_url_list().size() > 0) {
            ImageLoaderUtil.loadingImg(mContext, bean.getImage_url_list().get(0), weathericon,
                    R.drawable.card_weather_weather_img, Util.toDip(50), Util.toDip(50));
        }
        // Tells the adapter its data changed so that views built from it are redrawn with the new
        // values.
        adapter.notifyDataSetChanged();
    }

    /**
     * Draws from the static cloudbean, which must be set first. Temperature and brief come from
     * the first daily forecast; for example, min 12 and max 20 give "12°C~20°C". With no daily
     * forecasts it falls back to the current temperature, or an empty string, and leaves brief as
     * it was.
     */
    public static void setCloudeWeatherView(Context mContext, TextView city, TextView temperature,
                                            TextView brief, ImageView weathericon, BaseAdapter adapter) {
        city.setText(cloudbean.getCity_name());
        // The icon loads only when a current-conditions icon exists; otherwise the view keeps
        // whatever image it had.
        if (cloudbean.getNowICon() != null) {
            ImageLoaderUtil.loadingImg(mContext, cloudbean.getNowICon().getUrl(), weathericon,
                    R.drawable.card_weather_weather_img, Util.toDip(50), Util.toDip(50));
        }
        if (cloudbean.getDailyBean() != null && cloudbean.getDailyBean().size() > 0) {
            WeatherCloudDayBean cbean = cloudbean.getDailyBean().get(0);
            if (cbean != null) {
                temperature.setText(cbean.getTmpMin() + "°C~" + cbean.getTmpMax() + "°C");
                brief.setText(cbean.getTxt_d());
            }
        } else {
            temperature.setText(!Util.isEmpty(cloudbean.getNow_tmp()) ? cloudbean.getNow_tmp() : "");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes the URL from the "stock" key of the module's "api" entry and requests it. Nothing is
     * shown until the response arrives, and with no error listener a failed request leaves the
     * three rows unchanged.
     */
    public static void getStackData(final Context mContext, Map<String, String> module_data, final CardItemViewHolder holder) {
        Map<String, String> api_map = null;
        if (module_data != null) {
            api_map = ConfigureUtils.toMap(module_data.get("api"));
        }
        String url = ConfigureUtils.getMultiValue(api_map, "stock", "");
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<StackBean> stackList = CardJosnUtil.parseStack(response);
                // The holder has exactly three stock rows, so the list is shown only when it has
                // exactly three entries; any other size, or a null result, leaves the rows as they
                // were.
                if (stackList != null && stackList.size() == 3) {
                    setStockView(holder.card_stock1_name, holder.card_stock1_num, holder.card_stock1_range, stackList.get(0));
                    setStockView(holder.card_stock2_name, holder.card_stock2_num, holder.card_stock2_range, stackList.get(1));
                    setStockView(holder.card_stock3_name, holder.card_stock3_num, holder.card_stock3_range, stackList.get(2));
                }
            }
        }, null);
    }

    /**
     * Price and change always share one color, picked by getRise: one color for a rise and another
     * for anything else.
     */
    private static void setStockView(TextView name, TextView price, TextView range, StackBean bean) {
        name.setText(bean.getName());
        price.setText(bean.getNowPrice());
        range.setText(bean.getRange());
        if (bean.getRise()) {
            price.setTextColor(Color.parseColor("#fe3232"));
            range.setTextColor(Color.parseColor("#fe3232"));
        } else {
            price.setTextColor(Color.parseColor("#06a95a"));
            range.setTextColor(Color.parseColor("#06a95a"));
        }
    }

    /**
     * Builds one grid page per chunk of row×column items, attaches the pages to the holder's
     * pager, and sets up the indicator dots. The layout is read from attrs/modulePagerStyle as
     * "rows,columns" and defaults to "2,4".
     */
    public static void initModulePagerGridViews(final Context mContext, Map<String, String> module_data, int cardWidth,
                                                int card_content_top_distance, final CardItemViewHolder hv, final ArrayList<Object> data_list, float moduleIconPercent, int cssid) {
        List<View> mModuleViews = new ArrayList<>();
        final ArrayList<ImageView> mPointViews = new ArrayList<>();

        String style = ConfigureUtils.getMultiValue(module_data, "attrs/modulePagerStyle", "2,4");
        // A value without a comma cannot be split into two parts, so it is replaced by the
        // default.
        if (!style.contains(",")) {
            style = "2,4";
        }
        // Unparsable or non-positive parts fall back to 2 rows and 4 columns; for example, "0,3"
        // gives 2 rows of 3.
        int row = ConvertUtils.toInt(style.split(",")[0], 2) <= 0 ? 2 : ConvertUtils.toInt(style.split(",")[0], 2);
        final int column = ConvertUtils.toInt(style.split(",")[1], 4) <= 0 ? 4 : ConvertUtils.toInt(style.split(",")[1], 4);
        int rowcount = row * column;

        // Items are grouped into chunks of rowcount, one chunk per page; tCount is the page count.
        List<List> pagerList = Util.splitList(data_list, rowcount);
        int tCount = 0;
        if (pagerList != null) {
            tCount = pagerList.size();
        }

        // With a single page, the row count shrinks to the rows actually used so the pager is no
        // taller than its items. With 4 columns, 5 items give 5/4+1 = 2 rows and 4 items give 1
        // row.
        if (tCount == 1) {
            if (pagerList.get(0).size() % column == 0) {
                row = pagerList.get(0).size() / column;
            } else {
                row = pagerList.get(0).size() / column + 1;
            }
        }

        int grid_height = 0;

        for (int i = 0, pagerSize = pagerList.size(); i < pagerSize; i++) {
            final ArrayList<Object> item_list = (ArrayList<Object>) pagerList.get(i);

            View view = LayoutInflater.from(mContext).inflate(R.layout.home_modulegrid_pager, null);
            NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.home_modulegrid_grid);
            gridView.setNumColumns(column);
            // The last argument tells the adapter whether this is the first page.
            final CardGrid_8Adapter mCardModuleAdapter = new CardGrid_8Adapter(mContext, module_data, row, column, cardWidth, moduleIconPercent, cssid, i == 0);
            mCardModuleAdapter.appendData(item_list);
            gridView.setAdapter(mCardModuleAdapter);
            // Only the first page's item height is used, so every page shares one height: item
            // height times row, applied to the pager below.
            if (grid_height == 0) {
                grid_height = mCardModuleAdapter.getItemLayoutHeight() * row;
            }

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes this page's own chunk, not the full data list.
                    Object object = item_list.get(position);
                    if (object instanceof ChannelItem) {
                        ChannelItem channel = (ChannelItem) object;
                        // A channel item opens the module registered under its id in
                        // Variable.mCusAppMap; an id with no entry does nothing.
                        ModuleBean bean = Variable.mCusAppMap.get(channel.getModule_id());
                        if (bean != null) {
                            Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", null), bean.getOutlink(), "", null);
                        }
                    } else if (object instanceof CardPicBean) {
                        Go2Util.goTo(mContext, "", ((CardPicBean) object).getOutlink(), "", null);
                    }
                }
            });
            mModuleViews.add(view);
        }

        // The pager height is set to the grid height so it fits the grid; the cast requires the
        // pager's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutpar = (RelativeLayout.LayoutParams) hv.card_pagerview.getLayoutParams();
        layoutpar.height = grid_height;
        hv.card_pagerview.setLayoutParams(layoutpar);
        hv.card_pagerview.setAdapter(new MyPagerAdapter(mModuleViews));
        hv.card_pagerview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int new_position) {
                // Only page selection is handled; the dots are recolored to mark the new page.
                scrollModulePoint(hv, new_position, mPointViews);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Fills mPointViews, the same list the page listener above reads, so the dots and listener
        // stay linked.
        initModulePoint(mContext, hv, tCount, mPointViews);
    }

    /**
     * Rebuilds the dot row from scratch, clearing views left by any earlier call, and hides it
     * when there are zero or one pages. Each dot is 6 dip with 3 dip margins on each side. The
     * first dot added gets the selected drawable, matching the pager's start at page 0.
     */
    private static void initModulePoint(Context mContext, CardItemViewHolder hv, int totle_count, ArrayList<ImageView> mPointViews) {
        hv.indicator_layout.removeAllViews();
        mPointViews.clear();
        Util.setVisibility(hv.indicator_layout, totle_count <= 1 ? View.GONE : View.VISIBLE);
        if (totle_count > 1) {
            for (int count = 0; count < totle_count; count++) {
                ImageView pointView = new ImageView(mContext);
                LinearLayout.LayoutParams pointpar = new LinearLayout.LayoutParams(Util.toDip(6), Util.toDip(6));
                pointpar.leftMargin = Util.toDip(3);
                pointpar.rightMargin = Util.toDip(3);
                Drawable page_indicator = mPointViews.isEmpty() ? page_indicatorId[1] : page_indicatorId[0];
                pointView.setBackgroundDrawable(page_indicator);
                mPointViews.add(pointView);
                hv.indicator_layout.addView(pointView, pointpar);
            }
        }
    }

    /**
     * Gives the selected drawable to the dot at new_position and the normal one to all the others;
     * a position past the last dot leaves every dot normal.
     */
    private static void scrollModulePoint(CardItemViewHolder hv, int new_position, ArrayList<ImageView> mPointViews) {
        for (int i = 0; i < mPointViews.size(); i++) {
            if (new_position != i) {
                mPointViews.get(i).setBackgroundDrawable(page_indicatorId[0]);
            } else {
                mPointViews.get(new_position).setBackgroundDrawable(page_indicatorId[1]);
            }
        }
    }

}
