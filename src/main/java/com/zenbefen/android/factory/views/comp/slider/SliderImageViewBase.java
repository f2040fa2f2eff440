/*
 * Provides the shared base for an image carousel: setAttr stores the module settings and the size,
 * and subclasses then run the numbered steps, loading data, building views, setting up ViewPager
 * scrolling, the title and the indicator, and finally show. Starting and stopping ViewPager
 * scrolling, data setters and getters, and teardown are left abstract. The base itself only holds
 * the size, the module map and a scroll-forbid flag, and offers a helper that clears a LEFT_OF
 * layout rule across API levels.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.List;
import java.util.Map;

public abstract class SliderImageViewBase extends RelativeLayout {


    /**
     * 点标记
     */
    public static final int CIRCLEPOINT = 0;

    /**
     * Further indicator style codes following CIRCLEPOINT; the values 0 to 4 are distinct, so a
     * single int selects one style.
     */
    public static final int DASHPOINT = 1;

    public static final int UNDERLINEPOINT = 2;

    /**
     * youkuLine标记
     */
    public static final int YOUKULINEPOINT = 3;

    public static final int SUZHOULINEPOINT = 4;

    /**
     * Horizontal placement choices for the page indicator, named like the matching RelativeLayout
     * rules.
     */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /**
     * Size passed to setAttr; both stay 0 until setAttr runs, so subclasses should read them only
     * after that call.
     */
    protected int width;
    protected int height;

    /**
     * Defaults to false; here it is only stored and read through setForbitScroll and
     * isForbitScroll, and any effect on swiping is left to subclasses.
     */
    protected boolean forbitScroll;

    public SliderImageViewBase(Context context) {
        super(context);
    }

    /**
     * 设置属性
     *
     * @param context
     */
    public void setAttr(Context context, Map<String, String> module_data, int mWidth, int mHeight) {
        // Keeps the caller's map reference as given, so later changes to that map are visible
        // through this field.
        this.module_data = module_data;

        this.width = mWidth;
        this.height = mHeight;
    }

    /**
     * 模块存储的数据
     */
    protected Map<String, String> module_data;

    /**
     * 1.初始化数据
     */
    public abstract void initModuleData();

    /**
     * 2.初始化基本view
     */
    public abstract void initBaseView();

    /**
     * 3.初始化viewpager的scroll方式
     */
    public abstract void initViewPagerScroll();

    /**
     * 4.初始化title的布局
     */
    @SuppressLint("NewApi")
    public abstract void initTitleLayout();

    /**
     * 5.初始化pageindicator
     */
    public abstract void initPageIndicator();


    /**
     * 6.加载视图
     */
    public abstract void show(Context context);

    /**
     * 6.1 修改pageindicator的逻辑
     */
    public abstract void changPinctureText();

    /**
     * @param sliderData 设置sliderData
     * @param ForOther
     */
    public abstract void setSliderData(List<SliderDataBean> sliderData, List<SliderDataBean> ForOther);

    /**
     * @param headData 设置数据
     */
    public abstract void setHeadItems(List headData);

    /**
     * @param isshow 设置标题是否显示
     */
    public abstract void setShowTitle(boolean isshow);

    /**
     * 设置标题背景颜色，用于单独设置标题栏背景颜色
     *
     * @param color
     */
    public abstract void setTitlelayoutBackground(int color);

    /**
     * 开始viewpager滚动
     */
    public abstract void setPageStart(Context context);

    /**
     * 停止viewpager的选择
     */
    public abstract void setPageStop();

    /**
     * 设置标题集合的数据
     *
     * @param titles
     */
    public abstract void setTitles(List<String> titles);

    /**
     * slider所有的title
     */
    public abstract List<String> getTitles();


    /**
     * 设置滑动的时间
     */
    public abstract void setScollTime(int millis);

    /**
     * 设置指示图标
     */
    public abstract void setPageIndicator(int visibility);

    /**
     * 设置viewpager滑动的监听
     *
     * @param pageSelectListener
     */
    public abstract void setPageSelectListener(OnPageSelectListener pageSelectListener);

    /**
     * 返回viewpager
     */
    public abstract ViewPager getPager();

    /**
     * 获取数据
     */
    public abstract List<SliderDataBean> getSliderData();


    /**
     * 销毁视图
     */
    public abstract void destoryView();

    /**
     * sliderView设置图片扩展接口
     *
     * @param loadImageCallback 扩展加载图片接口
     */
    public abstract void setImages(int tag, LoadImageCallback loadImageCallback);

    /**
     * 返回当前位置
     */
    public abstract int getCurrentPos();

    /**
     * 清除item的image
     *
     * @param itemImage
     */
    public abstract void removeItemImage(View itemImage);

    public void removeRule(RelativeLayout.LayoutParams layoutParams, int order) {
        // RelativeLayout.LayoutParams.removeRule exists only from API 17 onward, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= 17) {
            layoutParams.removeRule(RelativeLayout.LEFT_OF);
        } else {
            // Before API 17, setting the rule's anchor to 0 clears LEFT_OF, which gives the same
            // result as removeRule.
            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
        }
    }

    /**
     * 是否需要禁止滑动
     */
    public boolean isForbitScroll() {
        return forbitScroll;
    }

    /**
     * 设置是否禁止滑动
     *
     * @param forbitScroll
     */
    public void setForbitScroll(boolean forbitScroll) {
        this.forbitScroll = forbitScroll;
    }
}
