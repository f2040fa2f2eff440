/*
 * Turns one list-page JSON response into the header widgets of a mixed news list: a slider, a grid
 * module card, a marquee with weather, and a horizontal title scroller, each hosted by the shared
 * ListViewLayout. Each widget is created only when the layout has none yet and is refilled on
 * later calls, so repeated responses update the same views. It also hands out a subscribe
 * component built once and refreshed afterwards. AdHub ads are loaded through reflection and a
 * dynamic proxy, and the results go back through AdResponseListener, either as one slider ad or as
 * a growing list of in-feed ads.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.bean.AdHubResponseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MarqueeFlipperView;
import com.zenbefen.android.factory.view.MixTitleHScrollView;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModMixListStyle1Helper {
    private ListViewLayout mListViewLayout;
    private Map<String, String> module_data;
    private Context mContext;
    /**
     * Number of proxy callbacks seen during the current ad load; adHubDataAccept resets it before
     * each load.
     */
    private int count;
    /**
     * Slot index passed with each ad request; it starts at -1 (slider ad) or 0 (first in-feed ad)
     * and grows by one per request.
     */
    private int position;
    private final String subscribeLine;
    private String shouldShowSlideTitle;
    /**
     * Slide image height in pixels used when sizing image URLs; stays 0 when the configured ratio
     * is empty or "0".
     */
    private int slideHeight;

    public ModMixListStyle1Helper(Context context, Map<String, String> module_data, ListViewLayout mListViewLayout) {
        this.mContext = context;
        this.module_data = module_data;
        this.mListViewLayout = mListViewLayout;
        shouldShowSlideTitle = ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1");
        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");
        String radio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(radio) && !"0".equals(radio)) {//0.563是模板默认值
            // Height is screen width times the ratio, e.g. 1080 px wide with 0.563 gives (int)
            // 608.04 = 608.
            slideHeight = (int) ((Variable.WIDTH - 0 * Variable.DESITY) * Float.parseFloat(radio));
        }
    }

    //解析所有接口数据
    public void adapterData(String json, NewsBean bean) {
        // Only JSON objects are parsed. Only the JSONObject constructor can throw here, so a
        // malformed object builds no widgets at all.
        if (json.startsWith("{")) {
            try {
                JSONObject o = new JSONObject(json);
                // The steps run in this order: slider, grid module, marquee, title scroller.
                adapterSliderData(o, bean);
                adapterModuleData(o);
                adapterMarqueeView(o);
                adapterMixTitleHScrollView(o);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //解析主要列表上方的跑马灯和天气
    private void adapterMarqueeView(JSONObject o) {
        ArrayList<NewsBean> turnList = NewsJsonUtil.getNewsListOfTurn(o);
        NewsBean rollWeather = NewsJsonUtil.getNewsBeanOfRoll(o);
        // The marquee is added only when there are turn items or a weather item; otherwise an
        // existing marquee is left as it is.
        if (listIsEmpty(turnList) && rollWeather == null) {
            return;
        }
        MarqueeFlipperView marqueeView = (MarqueeFlipperView) mListViewLayout.getMarqueeView();
        if (null == marqueeView) {
            marqueeView = MarqueeFlipperView.getInstance(mContext);
            marqueeView.setModule_data(module_data);
            ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalMargin", 0);
            mListViewLayout.setMarQHeaderView(marqueeView, true);
        }
        marqueeView.initData(turnList, rollWeather);
    }

    //解析标题轮播列表
    private void adapterMixTitleHScrollView(JSONObject o) {
        ArrayList<NewsBean> titleScrollItems = NewsJsonUtil.getNewsBeanOfCycle(o);
        // With no cycle items this returns early, so an existing scroller keeps showing its old
        // titles.
        if (listIsEmpty(titleScrollItems)) {
            return;
        }
        MixTitleHScrollView mixTitleHScrollView = (MixTitleHScrollView) mListViewLayout.getMixTitleHScrollView();
        if (null == mixTitleHScrollView) {
            mixTitleHScrollView = MixTitleHScrollView.getInstance(mContext);
            mixTitleHScrollView.setModule_data(module_data);
            mListViewLayout.setMixTitleHScrollView(mixTitleHScrollView);
        }
        mixTitleHScrollView.showRollNews(titleScrollItems);
    }

    //解析九宫格模块
    private void adapterModuleData(JSONObject o) {
        // There is no empty check here. The card gets the list even when it is empty, and its
        // listener decides whether the header stays.
        final ArrayList<NewsBean> moduleList = NewsJsonUtil.getNewsListOfModule(o);
        CompModuleBase cardItem = (CompModuleBase) mListViewLayout.getCardView();
        if (null == cardItem) {
            cardItem = CompUtil.getCompModule(mContext, module_data);
            if (null != cardItem) {
                mListViewLayout.setCardHeaderView(cardItem, false);
            }
        }
        if (cardItem != null) {
            cardItem.initData(moduleList, new CompModuleBase.INavigatorListener() {
                @Override
                public void handleCompModuleView(boolean visibility) {
                    // When the card reports it should be hidden, its header is removed from the
                    // layout; a later call then builds a new card.
                    if (!visibility) {
                        mListViewLayout.removeCardHeaderView();
                    }
                }
            });
        }
    }

    //解析轮播图
    private void adapterSliderData(JSONObject o, NewsBean bean) {
        final ArrayList<NewsBean> slideList = NewsJsonUtil.getNewsListOfSlide(o);
        ArrayList<String> titleList = new ArrayList<String>();
        // Titles are collected only after this check, so an empty slide list leaves any existing
        // slider untouched, even when an ad bean is passed.
        if (listIsEmpty(slideList)) {
            return;
        }
        for (int i = 0; i < slideList.size(); i++) {
            titleList.add(slideList.get(i).getTitle());
        }
        // The optional extra bean, such as a slider ad, is appended as the last slide and keeps
        // titles and items the same length.
        if (bean != null) {
            slideList.add(bean);
            titleList.add(bean.getTitle());
        }
        SliderImageViewBase sliderImageView = (SliderImageViewBase) mListViewLayout.getHeaderView();
        if (sliderImageView == null) {
            sliderImageView = getSlideImage();
            if (sliderImageView != null) {
                mListViewLayout.setHeaderView(sliderImageView);
            }
        }
        if (sliderImageView != null) {
            sliderImageView.setVisibility(View.VISIBLE);
            sliderImageView.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle));
            sliderImageView.setTitles(titleList);
            // Ad-aware slider data is built only when AdHub is on and an extra bean was given; it
            // mirrors slideList item by item with ad flag, title and response.
            if (Variable.IS_OPEN_ADHUB && bean != null) {
                List<SliderDataBean> sliderDataBeanList = new ArrayList<>();
                for (int i = 0; i < slideList.size(); i++) {
                    NewsBean newsBean = slideList.get(i);
                    SliderDataBean sliderDataBean = new SliderDataBean();
                    sliderDataBean.setAd(newsBean.isAd());
                    sliderDataBean.setTitle(newsBean.getTitle());
                    sliderDataBean.setResponse(newsBean.getResponse());
                    sliderDataBeanList.add(sliderDataBean);
                }
                if (sliderDataBeanList.size() > 0) {
                    sliderImageView.setSliderData(sliderDataBeanList, null);
                }
            }
            sliderImageView.setHeadItems(slideList);
            // For two or more slides setHeadItems has added two wrap-around copies to slideList, so
            // the count given is the number of slides; loadImage indexes into the full slideList.
            sliderImageView.setImages(slideList.size() - 2, new LoadImageCallback() {
                @Override
                public void loadImage(int index, SliderImageViewItem sliderImageViewItem) {
                    initImageView(slideList, index, sliderImageViewItem);
                }
            });
            sliderImageView.show(mContext);
        }
    }

    //设置轮播的图片及点击事件，传入的参数是所有轮播数据的列表
    private void initImageView(List headerItems, int index, SliderImageViewItem imageViewItem) {
        // The index refers to the full slide list handed to setHeadItems, so one bean is read per
        // slider page.
        final NewsBean bean = (NewsBean) headerItems.get(index);
        if (imageViewItem.getSlider_suspend_view() != null) {
            //展示日期和标题
            imageViewItem.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(), "MM" + Util.getString(R.string.mix_month) + "dd" + Util.getString(R.string.mix_day)));
            imageViewItem.getSuspend_title().setText(bean.getTitle());
        }
        ImageView imageView = imageViewItem.getImageView();
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            // The requested image is sized to the screen width and the slideHeight field, which
            // may be 0 when no ratio is configured.
            String imgUrl = Util.getImageUrlByWidthHeight(bean.getImgUrl(), Variable.WIDTH, slideHeight);
            ImageLoaderUtil.loadingImg(mContext, imgUrl, imageView, ImageLoaderUtil.loading_400);
        } else {
            ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                // A click on an AdHub ad is reported first, and only when the bean carries a
                // response; navigation and history saving run for ads and news alike.
                if (bean.isAd() && Variable.IS_OPEN_ADHUB && bean.getResponse() != null) {
                    Util.AdHubClickEvent(bean.getResponse());
                }
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
                // Every slide click is recorded in browse history, after navigation starts.
                BrowseHistoryDBUtil.save(Util.getFinalDb(), bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time(), "");
            }
        });
    }

    //获取轮播view
    private SliderImageViewBase getSlideImage() {
        int width = Variable.WIDTH;
        // The configured height (default 200) goes through Util.parseSize320 and is then replaced
        // by width times ratio whenever a non-zero ratio is set.
        int slideHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String radio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(radio) && !"0".equals(radio)) {//0.563是模板默认值
            slideHeight = (int) ((Variable.WIDTH - 0 * Variable.DESITY) * Float.parseFloat(radio));
        }
        SliderImageViewBase sliderImageView = CompUtil.getSliderImage(mContext, module_data);
        if (sliderImageView != null) {
            sliderImageView.setAttr(mContext, module_data, width, slideHeight);
            // A newly built slider starts with its page indicator at 0 and is made visible before
            // the layout adopts it.
            sliderImageView.setPageIndicator(0);
            sliderImageView.setVisibility(View.VISIBLE);
        }
        return sliderImageView;
    }

    private boolean listIsEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * Created once by getComSubscribeView and reused; setSubscribePosition fills it only after it
     * exists.
     */
    private CompSubscirbeBase compSubscirbeBase;

    /**
     * Returns null and drops any cached view when subscribeLine is not an integer, which includes
     * the empty default. The sign is applied only when the view is first built; later calls just
     * refresh it.
     */
    public CompSubscirbeBase getComSubscribeView(String sign) {
        try {
            Integer.parseInt(subscribeLine);
        } catch (Exception e) {
            compSubscirbeBase = null;
            return compSubscirbeBase;
        }
        if (compSubscirbeBase == null) {
            compSubscirbeBase = CompUtil.getCompSubscribe(mContext, module_data);
            if (compSubscirbeBase != null) {
                compSubscirbeBase.setParams(sign);
                compSubscirbeBase.setModule_data(module_data);
            }
        } else {
            compSubscirbeBase.refreshData();
        }
        return compSubscirbeBase;
    }

    public void setSubscribePosition(ArrayList beans) {
        if (compSubscirbeBase != null) {
            // The beans go to the subscribe view together with a new empty NewsBean; nothing
            // happens if getComSubscribeView has not built the view.
            compSubscirbeBase.setDataList(beans, new NewsBean());
        }
    }

    public void adHubDataAccept(String sign, String type_name, String params, final AdResponseListener listener) {
        if (Variable.IS_OPEN_ADHUB) {

            // The slot and callback count are reset on every call, so a second load started before
            // the first finishes shares and overwrites these counters.
            position = 0;
            count = 0;
            int start = 0, end = 0;
            // Recommend pages request ids 0 to 4 starting at slot -1, so ids 0..4 get slots -1, 0,
            // 1, 2, 3, and the count starts at -1.
            if (TextUtils.equals(type_name, "推荐")) {
                position = -1;
                count = -1;
                start = 0;
                end = 5;
            } else if (params != null && params.contains("推荐")) {
                start = 0;
                end = 5;
                position = -1;
                count = -1;
            } else if (TextUtils.equals(sign, "tuijian")) {
                start = 0;
                end = 5;
                position = -1;
                count = -1;
            }

            // The 民生 range (ids 5 to 8, slots 0..3) is checked after the recommend one and
            // replaces its start and end but not its slot, which stays -1 if both matched.
            // Channels matching neither keep start = end = 0 and request nothing.
            if (TextUtils.equals(type_name, "民生")) {
                start = 5;
                end = 9;
            } else if (params != null && params.contains("民生")) {
                start = 5;
                end = 9;
            }
            if (!TextUtils.isEmpty(Variable.ADHUB_AD_ID_SETS)) {
                // ADHUB_AD_ID_SETS is a comma-separated id list; the loop below indexes into it by
                // range.
                String[] idArrs = Variable.ADHUB_AD_ID_SETS.split(",");
                final ArrayList<NewsBean> adHubBeans = new ArrayList<>();
                try {
                    Class<?> clazz = Class.forName("com.zenbefen.android.factory.AdHubUtils"); // 需要执行的类
                    Class<?> proxyClass = Class.forName("com.zenbefen.android.factory.AdHubResponseListener");
                    Method loadMethod;
                    // loadAdHubData is looked up as a static method taking context, ad id, slot
                    // and the listener proxy; a missing class or method lands in the generic catch
                    // below and nothing is loaded.
                    loadMethod = clazz.getMethod("loadAdHubData", new Class[]{Context.class, String.class, int.class, proxyClass});
                    // Every method called on the proxy goes through this handler and counts as one
                    // callback, whatever its name.
                    Object proxyInstance = Proxy.newProxyInstance(ModMixListStyle1SubFragment.class.getClassLoader(), new Class[]{proxyClass}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args)
                                throws Throwable {
                            Log.e("AdHub", "invoke:" + method.getName());
                            count++;
                            if (TextUtils.equals(method.getName(), "onAdLoaded")) {
                                AdHubResponseBean responseBean = ((AdHubResponseBean) args[0]);
                                Log.e("AdHub", "onAdLoaded:" + responseBean.toString());
                                NewsBean newsBean = new NewsBean();
                                // Slot -1 marks a slider ad; slots 0 to 3 map to in-feed positions
                                // 4, 10, 16 and 25. Any other slot leaves the position unset.
                                switch (responseBean.getPosition()) {
                                    case -1:
                                        newsBean.setSlide(true);
                                        break;
                                    case 0:
                                        newsBean.setAdPos(4);
                                        break;
                                    case 1:
                                        newsBean.setAdPos(10);
                                        break;
                                    case 2:
                                        newsBean.setAdPos(16);
                                        break;
                                    case 3:
                                        newsBean.setAdPos(25);
                                        break;
                                }
                                newsBean.setResponse(responseBean.getResponse());
                                // Ad beans are shaped like feed items: css id "9", module id "ad",
                                // empty card mark, and the first image URL or "" when there is
                                // none.
                                newsBean.setCssid("9");
                                newsBean.setModule_id("ad");
                                newsBean.setCard_mark("");
                                newsBean.setCard_mark_color("");
                                newsBean.setTitle(responseBean.getHeadline());
                                newsBean.setOutlink(responseBean.getClickUrl());
                                newsBean.setImgUrl(responseBean.getImageUrls() != null && responseBean.getImageUrls().size() > 0 ? responseBean.getImageUrls().get(0) : "");
                                newsBean.setAd(true);
                                // A slider ad is sent to the listener alone. In-feed ads build up
                                // in adHubBeans, and the whole list is sent again after each
                                // loaded ad, so the listener sees 1, then 2, then 3 items and so
                                // on.
                                if (responseBean.getPosition() != -1) {
                                    adHubBeans.add(newsBean);
                                } else {
                                    if (listener != null) {
                                        listener.adResponse(newsBean, false);
                                    }
                                }
                                if (listener != null) {
                                    listener.adResponse(adHubBeans, false);
                                }
                            }
                            // After four callbacks the listener gets a null final signal. On
                            // recommend pages the count starts at -1, so five callbacks are
                            // needed; failed loads count as well if they reach the proxy.
                            if (count >= 4 && listener != null) {
                                listener.adResponse(null, true);
                            }
                            return null;
                        }
                    });
                    // The upper bound is the smaller of end and the id count, e.g. 7 ids with the
                    // 5 to 9 range request only ids 5 and 6.
                    for (int i = start; i < ((idArrs.length < end) ? idArrs.length : end); i++) {
                        loadMethod.invoke(null, mContext, idArrs[i], position, proxyInstance);
                        position++;
                    }
                } catch (InvocationTargetException e) {// 处理目标方法中存在的异常
                    System.out.println("此处接收被调用方法内部未被捕获的异常");
                    Throwable sourceException = e.getTargetException();
                    sourceException.printStackTrace();
                } catch (Exception e) {
                    Log.e("AdHub", "loadAdHubData:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Receives either one ad NewsBean, a list of in-feed ad beans, or null with isLast true once
     * the callback count reaches four.
     */
    public interface AdResponseListener {
        void adResponse(Object object, Boolean isLast);
    }
}
