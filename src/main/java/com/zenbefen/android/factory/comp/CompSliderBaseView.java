/*
 * Drives an auto-scrolling image carousel on a SlideViewPager that loops without end. setAttr
 * reads settings from module_data, registers the view in a shared list and wires up the pager.
 * setSliderData merges template items with ads, then pads the list with a copy of the last item at
 * the front and a copy of the first at the end. setImages builds one page per padded slot, and
 * show attaches the adapter and starts on the first real page. When the pager rests on a copy it
 * jumps silently to the real page that copy mirrors, and a scheduled task advances one page per
 * interval while the view is attached and visible.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.comp.adapter.SliderImageViewPager;
import com.zenbefen.android.factory.slider.transforms.DefaultTransformer;
import com.zenbefen.android.factory.ui.util.ViewPagerScroller;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class CompSliderBaseView extends SliderImageViewBase implements ViewPager.OnPageChangeListener, SlideViewPager.OnDispatchTouchEventListener {
    /**
     * After setSliderData this is the padded list (copy of last, real items, copy of first), so a
     * pager position indexes it directly.
     */
    protected List<SliderDataBean> sliderDatas;
    protected List<String> titles;
    protected RelativeLayout titlelayout;
    protected boolean showTitle;
    protected boolean isShowtitleBackground;
    protected OnPageSelectListener pageSelectListener;
    protected int title_textColor;
    protected int title_font_size;
    protected int title_bg_color;
    protected String title_show_status;
    /**
     * Real, unpadded index of the selected page, refreshed on each page selection; show resets it
     * to 1.
     */
    protected int currentPos = 0;
    /**
     * Held in milliseconds; zero or less leaves auto-scroll off.
     */
    protected int scrollingTime;//滚动间隔
    protected SliderImageViewPager adapter;
    /**
     * Page count built by setImages, including the two copies when there is more than one item;
     * removeItemImage resets it to the remaining view count.
     */
    protected int mCount;
    protected List<View> views;
    /**
     * The list passed to setHeadItems is padded in place, so when setSliderData calls it this is
     * the same object as sliderDatas.
     */
    protected List<Object> headItems;
    protected boolean isFontBold = false;
    protected String slider_horizontal_margin;
    protected String slider_aspect_ratio;
    protected int indicatorStyle;
    protected int adTextColor;
    protected int adBackgroundColor;
    protected int adBackgroundCorner;
    protected int adTextFontSize;
    protected SlideViewPager viewPager;
    /**
     * initBaseView looks up the pager and title layout inside this view, so it must be set before
     * setAttr runs.
     */
    protected View slideView;
    /**
     * The window callbacks pass this context to setPageStart, so auto-scroll only runs when it is
     * an Activity.
     */
    protected Context context;

    public CompSliderBaseView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setAttr(Context context, Map<String, String> module_data, int mWidth, int mHeight) {
        super.setAttr(context, module_data, mWidth, mHeight);
        // Settings are read only after the base call, and the pager is wired only after the
        // settings are read.
        initData();
        initBaseView();
        // Applies the shouldShowSlideTitle flag again, with the same default of shown that
        // initModuleData used.
        setShowTitle(ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/" + "shouldShowSlideTitle", "1")));//幻灯片是否显示标题部分
    }

    public void initData() {
        initModuleData();
        // Adds this instance to the shared static list of slide layouts each time initData runs.
        Variable.COMP_SLIDE_LAYOUT_LIST.add(this);
    }

    @Override
    public void initModuleData() {
        showTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/" + "shouldShowSlideTitle", "1"));
        isFontBold = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/" + "slideTitleBold", "0"));
        adBackgroundCorner = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/" + "CompSlider/adBackgroundCorner", "5"));
        adTextColor = ConfigureUtils.getMultiColor(module_data, "attrs/" + "CompSlider/adTextColor", "#ffffffff");
        adBackgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/" + "CompSlider/adBackgroundColor", "#ffd9d9d9");
        adTextFontSize = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/" + "CompSlider/adTextFontSize", "12"));
        indicatorStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/" + "CompSlider/indicatorStyle", "0"));
        isShowtitleBackground = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/" + "CompSlider/titleBackgroundShowStatus", "1"));
        // The configured value is in seconds, so 3 becomes 3000 ms; the default 0 keeps
        // auto-scroll off until setScollTime supplies a positive value.
        scrollingTime = ConfigureUtils.getMultiNum(module_data, "attrs/" + "CompSlider/scrollingTime", 0) * 1000;
        slider_aspect_ratio = ConfigureUtils.getMultiValue(module_data, "attrs/" + "CompSlider/slider_aspect_ratio", "0.563");
        slider_horizontal_margin = ConfigureUtils.getMultiValue(module_data, "attrs/" + "CompSlider/slider_horizontal_margin", "3");

        title_textColor = ConfigureUtils.getMultiColor(module_data, "attrs/" + "CompSlider/title_textColor", "#000000");
        title_font_size = ConfigureUtils.getMultiNum(module_data, "attrs/" + "CompSlider/title_font_size", 15);
        title_show_status = ConfigureUtils.getMultiValue(module_data, "attrs/" + "CompSlider/title_show_status", "1");
        title_bg_color = ConfigureUtils.getMultiColor(module_data, "attrs/" + "CompSlider/title_bg_color", "#ffffff");
    }


    @Override
    public void initBaseView() {
        viewPager = (SlideViewPager) slideView.findViewById(com.zenbefen.android.factory.slider.R.id.viewpager);
        titlelayout = (RelativeLayout) slideView.findViewById(com.zenbefen.android.factory.slider.R.id.slider_title_layout);
        // Sizes the pager to the inherited width and height so each page fills the slider.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageTransformer(true, new DefaultTransformer());
        viewPager.setOnDispatchTouchEventListener(this);
        // 替换 ViewPager 默认的 Scroller
        initViewPagerScroll();
    }

    @Override
    public void initViewPagerScroll() {
        try {
            // Reflection replaces ViewPager's private mScroller with a ViewPagerScroller, so page
            // changes run through that scroller; if the field cannot be found or set, the
            // exception is printed and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewPager getPager() {
        return viewPager;
    }

    @Override
    public int getCurrentPos() {
        // Returns the unpadded index, not the raw pager position.
        return getRealPosition();
    }

    @Override
    public void onTouchDown() {

    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void setPageStart(final Context mContext) {
        // Auto-scroll needs more than one page and a positive interval; with mCount 1 or
        // scrollingTime 0 nothing is scheduled.
        if (mCount > 1 && scrollingTime > 0) {
            // Stopping first means repeated calls from attach and visibility changes never leave
            // two timers running.
            setPageStop();
            // The task casts its context to Activity to reach the UI thread, so other contexts get
            // no timer; the first advance waits one full interval.
            if (scheduledExecutorService == null && mContext instanceof Activity)
                scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new MyTimeTask(mContext), scrollingTime, scrollingTime);
        }
    }

    @Override
    public void setPageStop() {
        if (scheduledExecutorService != null) {
            // Clearing the field after release lets a later setPageStart create a new scheduler.
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
            scheduledExecutorService = null;
        }
    }


    @Override
    public void destoryView() {
        setPageStop();
        // After this the pager has no adapter and the page list is gone, so show must be given new
        // views before the slider can be used again.
        viewPager.setOnPageChangeListener(null);
        pageSelectListener = null;
        viewPager.setAdapter(null);
        if (views != null) {
            views.clear();
            views = null;
        }
    }

    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Runs on a pool thread, then posts the page change to the UI thread, where ViewPager must be
     * changed.
     */
    private class MyTimeTask implements Runnable {
        private Context context;

        public MyTimeTask(Context mContext) {
            context = mContext;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the tick when there are no pages or forbitScroll is set. Advancing
                    // from the last real page lands on the trailing copy, and the idle handler
                    // then jumps to position 1.
                    if (views != null && views.size() > 0 && !forbitScroll) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);// 下一张
                    }
                }
            });
        }
    }

    @Override
    public void setScollTime(int scollTime) {
        scrollingTime = scollTime;
    }

    @Override
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public void setTitles(List<String> titles) {
        // A null list becomes empty and an empty list gets one empty string, so titles always
        // holds at least one entry; an empty list passed in is changed itself.
        if (titles == null)
            titles = new ArrayList<String>();
        if (titles.size() == 0) {
            titles.add("");
        }
        this.titles = titles;
    }

    @Override
    public void setHeadItems(List headItems) {
        this.headItems = headItems;
        // A single item is left unpadded and shows without looping. For [A,B,C] the list becomes
        // [C,A,B,C,A]: after the first insert index 1 holds A, so get(1) appends the original
        // first item.
        if (headItems != null && headItems.size() != 1) {
            if (headItems.size() > 0) {
                headItems.add(0, headItems.get(headItems.size() - 1));
                headItems.add(headItems.get(1));
            }
            // Titles are padded the same way whenever headItems is non-null and its size is not
            // one, even if headItems is empty; titles set after this call are not padded.
            if (titles != null && titles.size() > 0) {
                titles.add(0, titles.get(titles.size() - 1));
                titles.add(titles.get(1));
            }
        }
    }

    public List<Object> getHeadItems() {
        return headItems;
    }

    @Override
    public void setSliderData(List<SliderDataBean> sliderDatas, List<SliderDataBean> sliderAdDatas) {
        if (sliderDatas != null && sliderDatas.size() > 0) {//有模板数据

            if (this.sliderDatas != null) {
                this.sliderDatas.clear();
            } else {
                this.sliderDatas = new ArrayList<SliderDataBean>();
            }

            for (int j = 0; j < sliderDatas.size(); j++) {
                this.sliderDatas.add(sliderDatas.get(j));
            }

            if (sliderAdDatas != null && sliderAdDatas.size() > 0) {//订阅了广告

                // Sorts the caller's ad list in place by ascending adPosition, so ads with lower
                // positions are inserted first.
                Collections.sort(sliderAdDatas, new Comparator<SliderDataBean>() {
                    @Override
                    public int compare(SliderDataBean lhs, SliderDataBean rhs) {
                        return lhs.getAdPosition() - rhs.getAdPosition();
                    }
                });

                for (int i = 0; i < sliderAdDatas.size(); i++) {
                    SliderDataBean dataBean = sliderAdDatas.get(i);
                    int index = dataBean.getAdPosition();
                    // adPosition counts from 1, and the bound is the size of the template list
                    // passed in, not of the growing merged list. With templates [T1,T2,T3], an ad
                    // at 2 goes to index 1, giving T1, ad, T2, T3, while an ad at 5 is appended;
                    // positions below 1 go to the front.
                    if (index > 0 && index < sliderDatas.size()) {
                        this.sliderDatas.add(index - 1, dataBean);
                    } else if (index < 1) {
                        this.sliderDatas.add(0, dataBean);
                    } else {
                        this.sliderDatas.add(dataBean);
                    }
                }
            }

        } else if (sliderAdDatas != null && sliderAdDatas.size() > 0) {
            if (this.sliderDatas != null) {
                this.sliderDatas.clear();
            } else {
                this.sliderDatas = new ArrayList<SliderDataBean>();
            }

            // With no template items the carousel shows only the ads, in the order given, without
            // sorting.
            for (int k = 0; k < sliderAdDatas.size(); k++) {
                this.sliderDatas.add(sliderAdDatas.get(k));
            }
        }

        // Pads this.sliderDatas in place, and titles as well if they were set.
        setHeadItems(this.sliderDatas);

    }

    @Override
    public List<SliderDataBean> getSliderData() {
        return sliderDatas;
    }

    @Override
    public List<String> getTitles() {
        return titles;
    }

    @Override
    public void setImages(int mCount, LoadImageCallback callback) {
        // Adds two pages for the copies unless there is exactly one item: 3 becomes 5, and the
        // callback gets each padded index from 0 to 4.
        if (mCount != 1) {
            mCount = mCount + 2;
        }
        this.mCount = mCount;
        views = new ArrayList<>();
        for (int i = 0; i < mCount; i++) {
            SliderImageViewItem slidItem = new SliderImageViewItem(getContext(), module_data);
            slidItem.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            callback.loadImage(i, slidItem);
            views.add(slidItem);
        }
    }

    @Override
    public void removeItemImage(View view) {
        if (views != null) {
            // After removal mCount equals the real number of pages left, copies included, and the
            // indicator and adapter are refreshed to match.
            views.remove(view);   // 移除数据
            mCount = views.size();
            initPageIndicator();
        }
        if (viewPager != null && viewPager.getAdapter() != null)
            viewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setPageIndicator(int indicatorStyle) {
    }


    @Override
    public void show(Context mContext) {
        currentPos = 1;
        initPageIndicator();
        initTitleLayout();
        // Without views no adapter is set, and the indicator and title hooks have already run.
        if (views == null || views.size() == 0) {
            return;
        }
        adapter = new SliderImageViewPager(views);
        viewPager.setAdapter(adapter);
        // A single page has no padded page to move to, so its ad impression is reported here
        // rather than on a page selection.
        if (views.size() == 1)
            changPinctureText();
        viewPager.setId(1);
        // Starts at position 1, the first real page, without animation, so the leading copy is not
        // shown first.
        viewPager.setCurrentItem(1, false);
        setPageStart(mContext);
    }

    @Override
    public void initTitleLayout() {
    }

    @Override
    public void setVisibility(int visibility) {
        if (slideView != null)
            slideView.setVisibility(visibility);
        super.setVisibility(visibility);
    }

    @Override
    public void setTitlelayoutBackground(int color) {
        if (titlelayout != null) {
            titlelayout.setBackgroundColor(color);
        }
    }

    @Override
    public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }


    @Override
    public void initPageIndicator() {
    }

    @Override
    public void changPinctureText() {
        // Maps the real-page index back into the padded list, so the impression for a copy page is
        // reported against the page it mirrors.
        int pos = getRealPosition();
        if (sliderDatas != null && sliderDatas.size() > 0) {
            // With more than one item the list is padded, so real index 0 reads
            // sliderDatas.get(1); a single unpadded item is read at its own index.
            SliderDataBean sliderDataBean = sliderDatas.get(sliderDatas.size() > 1 ? pos + 1 : pos);
            // Reports only ad items that carry a non-empty impression tracker.
            if (sliderDataBean != null && sliderDataBean.isAd() && !TextUtils.isEmpty(sliderDataBean.getImptracker())) {
                Util.customADStatistics(BaseApplication.getInstance(), "1", sliderDataBean.getOutlink(), sliderDataBean.getAd_id(), sliderDataBean.getTitle(), sliderDataBean.getImptracker());
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Ignores the position argument and derives the real index from the pager's current item.
        currentPos = getRealPosition();
        changPinctureText();
        if (pageSelectListener != null && views != null) {
            pageSelectListener.onPageSelect(getRealPosition());
        }
        /*
         * 列表幻灯片滑动后其他的幻灯片停止滑动
         */
        EventUtil.getInstance().post(new EventBean("", "stopSlide", null));

        // Matches only the last real item in the padded list: for padded size 5 that is position
        // 3. A single unpadded item gives -1 and never matches.
        if (sliderDatas != null && position >= 0 && position == sliderDatas.size() - 2) {
            if (sliderDatas.get(position).isAd() && Variable.IS_OPEN_ADHUB) {
                if (sliderDatas.get(position).getResponse() != null) {
                    Util.AdHubTrankEvent(sliderDatas.get(position).getResponse());
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // adapter is created in show, so this relies on show having set it before the pager
        // reports state changes.
        int count = adapter.getCount();
        int currentPosition = viewPager.getCurrentItem();
        switch (state) {
            // When scrolling stops on a copy, jumps without animation to the real page it mirrors:
            // with count 5, position 0 goes to 3 and position 4 goes to 1.
            case ViewPager.SCROLL_STATE_IDLE:
                if (mCount != 1) {
                    if (currentPosition == 0) {
                        viewPager.setCurrentItem(count - 2, false);
                    } else if (currentPosition == count - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                // The same jump at the start of a drag lets a drag that begins on a copy continue
                // from the real page.
                if (mCount != 1) {
                    if (currentPosition == 0) {
                        viewPager.setCurrentItem(count - 2, false);
                    } else if (currentPosition == count - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;

            default:
                break;
        }
    }

    /**
     * Maps the pager position to an unpadded index: with count 5, position 0 maps to 2, position 4
     * to 0, and others drop by one (2 maps to 1). Returns 0 when there is no adapter; a single
     * page maps to itself.
     */
    public int getRealPosition() {
        int currentPosition = 0;
        if (adapter != null) {
            int count = adapter.getCount();
            currentPosition = viewPager.getCurrentItem();
            if (count != 1) {
                if (currentPosition == 0) {
                    currentPosition = count - 3;
                } else if (currentPosition == count - 1) {
                    currentPosition = 0;
                } else {
                    currentPosition = currentPosition - 1;
                }
            }
        }

        return currentPosition;
    }

    //*************控制幻灯片的停止和滑动begin****************//
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Becoming visible restarts auto-scroll with the constructor context, and any other
        // visibility stops it.
        if (visibility == View.VISIBLE) {
            CompSliderBaseView.this.setPageStart(context);
        } else {
            CompSliderBaseView.this.setPageStop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-scroll on attach; setPageStart stops any earlier timer first, so none is
        // duplicated.
        CompSliderBaseView.this.setPageStart(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer on detach so no UI posts arrive for a detached pager.
        CompSliderBaseView.this.setPageStop();
    }
    //*************控制幻灯片的停止和滑动end****************//

}
