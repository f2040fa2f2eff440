/*
 * A column tab bar that shows one title per TagBean in a CommonNavigator and drives a ViewPager,
 * with an optional column-sort button that opens a sort page. setModuleData reads the module's
 * "attrs/CompColumnBar/..." settings into fields, and setTagBeanList supplies the columns. Call
 * both before setCompBar, because the navigator's adjust mode and its lazily built adapter read
 * those fields. initColumnSortLayout picks a sort style from columnOrderType and creates
 * mTabSortBase, which setColumnSortParams and openColumnSort then use. openColumnSort toggles
 * either a popup or an in-place container, keeping sortPageVisibility and
 * Variable.InterceptSystemBackAction in step with what is on screen.
 */
package com.zenbefen.android.factory.comp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.views.tab.TabSortStyle1LayoutNew;
import com.zenbefen.android.factory.views.tab.TabSortStyle2LayoutNew;
import com.zenbefen.android.factory.views.tab.TabSortStyle3Layout;
import com.zenbefen.android.factory.views.tab.TabSortStyle3LayoutPop;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class CompColumnBarBaseViewOfTabLayout extends CompColumnBarBaseOfTabLayout {
    protected HogeTabLayout mTabLayout;
    protected HogeActionBar actionBar;
    protected int barHeight;
    /**
     * Color of the divider added under the tabs by addDivider; setModuleData replaces it from the
     * module config.
     */
    protected int columnBottomLineColor = 0xFFCCCCCC;
    /**
     * Kept as a string and parsed with ConvertUtils.toFloat whenever the divider or the bar height
     * is computed.
     */
    protected String columnBottomLineHeight = "0.5";
    /**
     * Tab row height before conversion through Util.toDip; 35 is the default that setModuleData
     * and initColumnSortLayout compare against before resizing any views.
     */
    protected float columnHeight = 35;
    /**
     * Text color of the selected title, also passed to CommonNavigator.updateTitle when
     * changeCompBarBg restores normal colors.
     */
    private int columnSelectColor = 0xFFCCCCCC;
    private int columnDefaultColor = 0xFFCCCCCC;
    protected int cursorBackground = 0;
    protected int cursorLineColor = 0;
    protected int cursorLineHeight = Util.dip2px(1.5f);
    protected int columnLineWidth = 0;
    protected int columnLineCorner = 0;
    /**
     * Kept after setModuleData so changeCompBarBg can restore it and the sort button can be
     * painted to match the bar.
     */
    protected int columnBackgroundColor = 0xFFFFFFFF;//背景颜色
    protected int columnBottomLineDistance = 0;//线条两边距离
    protected int columnShowSeparationLine;
    protected int displayRedPoint = 0; //是否显示小红点
    protected Map<String, String> module_data;
    protected List<TagBean> tagBeanList;
    /**
     * 1 makes the sort button open the column sort page; any other value lets it follow
     * columnBarRightOutlink instead, if one is set.
     */
    protected int openColumnSort = 0;//是否开启栏目排序
    private String columnBarRightOutlink;//排序按钮右侧出按钮外链
    protected int paddingLeft;
    protected int paddingTop;//内边间距顶部
    protected ViewPager mViewPager;
    protected View view;
    protected CommonNavigator commonNavigator;
    /**
     * True while the sort page is shown; openColumnSort flips it and getTabSortVibility reports
     * it.
     */
    private boolean sortPageVisibility; //排序页面的可见性
    protected Animation animIn;
    protected Animation animOut;
    protected ImageView mTabSortView;
    protected ImageView mFadeLeftView;
    protected ImageView mFadeRightView;
    protected boolean columnAverage = true;//是否平均分布 默认是
    /**
     * Total spacing between two titles; setCompBar gives each side of a title 0.8 of half of it.
     */
    protected int tagPading = Util.toDip(12);
    protected float columnFontSize = 15;
    protected float selectedColumnFontSize = 15;
    private RelativeLayout.LayoutParams fadeleftpar;
    private RelativeLayout mTabSortContainerLayout;//顶部排序样式
    private RelativeLayout mTabSortTopLayout;//顶部排序样式
    private RelativeLayout mTabSortHeader1;//顶部排序样式
    private RelativeLayout mTabSortHeader2;//顶部排序样式
    private ImageView mTabSortViewStyle1;//展开按钮1
    private ImageView mTabSortViewStyle2;//展开按钮2
    private String colunnOrderType;//栏目排序类型  1 = 原来的  2 = 新样式1(关闭动画) 3= 新样式2(有动画)
    /**
     * When true, openColumnSort rotates the sort arrow; style 2 turns it off.
     */
    private boolean sortBtnChangeAnim = true;
    private TextView mTabSortSearchCancle;
    protected int marginLeft;
    protected int marginTop;
    /**
     * Hides rather than removes the edge fades: GONE takes them out of layout, and VISIBLE brings
     * them back.
     */
    @Override
    public void setFadeView(boolean isFadeLeftVisable, boolean isFadeRightVisable) {
        Util.setVisibility(mFadeLeftView, isFadeLeftVisable ? View.VISIBLE : View.GONE);
        Util.setVisibility(mFadeRightView, isFadeRightVisable ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses changeColor as the bar background when needChange is true, otherwise
     * columnBackgroundColor. The titles are then recolored for the current
     * Variable.selectedPosition using either the special or the configured colors.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     * commonNavigator must already exist, so setCompBar has to run first.
     */
    @Override
    public void changeCompBarBg(boolean needChange,String changeColor,int specialSelectColor,int specialNormalColor) {
        if (needChange){
            setBackgroundColor(Color.parseColor(changeColor));
        }else {
            setBackgroundColor(columnBackgroundColor);
        }
        commonNavigator.updateTitle(needChange
                ,Variable.selectedPosition
                ,columnDefaultColor
                ,columnSelectColor
                ,specialNormalColor
                ,specialSelectColor);
    }

    /**
     * Reads every bar setting from the module map, each with a fallback used when the key is
     * missing, and forwards the map to mTabLayout. Resizing uses getLayoutParams, so the bar must
     * already have layout params when a non-default height is configured. Each call ends by adding
     * one more divider view.
     */
    @Override
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        mTabLayout.setModuleData(module_data);
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff"));
        columnFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnFontSize", 14);
        selectedColumnFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/selectedColumnFontSize", 14);
        // With the fallback "0", titles are spread at equal width only when the config turns this
        // on; setCompBar reads it.
        columnAverage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnAverage", "0"));
        //计算每个栏目间距
        tagPading = Util.dip2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnSpace", 30));
        columnBottomLineHeight = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBottomLineHeight", "1");
        columnBottomLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBottomLineColor", "#cccccc");
        columnHeight = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        // The selected title color falls back to the app-wide "attrs/colorScheme" value from
        // ConfigureUtils.config_map when the module gives no button color.
        columnSelectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"));
        columnDefaultColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnFontColor", "#999999");
        cursorBackground = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnCheckedBackgroundColor", "#00000000");
        openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
        columnBarRightOutlink = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBarRightOutlink", "");

        //设置导航栏颜色
        columnBackgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff");

        // Only a height other than the default 35 resizes views. The bar gets the full
        // getColumnBarHeight (tabs plus divider plus barHeight), while the tab layout gets the tab
        // height alone.
        if (columnHeight != 35) {
            getLayoutParams().height = getColumnBarHeight();
            mTabLayout.getLayoutParams().height = Util.toDip(columnHeight);
        }

        // Reads the same key as columnSelectColor but falls back to a transparent color instead of
        // the color scheme.
        cursorLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#00000000");
        cursorLineHeight = Util.dip2px(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineHeight", "2")));
        columnLineWidth = Util.toDip((int) ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineWidth", "0")));
        columnLineCorner = Util.toDip(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineCorner", "0")));

        columnShowSeparationLine = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnShowSeparationLine", 0);
        columnBottomLineDistance = Util.dip2px(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBottomLineDistance", "0")));
        displayRedPoint = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/displayRedPoint", 0);
        // Runs last so the divider takes the line color, line height and column height just read.
        addDivider();
    }

    @Override
    public void setTagBeanList(List<TagBean> tagBeanList) {
        this.tagBeanList = tagBeanList;
    }

    /**
     * Builds a bar with the single-argument constructor, so initView runs before the instance is
     * returned.
     */
    public static CompColumnBarBaseViewOfTabLayout getInstance(Context mContext) {
        return new CompColumnBarBaseViewOfTabLayout(mContext);
    }

    protected Context mContext;

    /**
     * Both constructors store the context before initView, because inflation and the fade view
     * need it.
     */
    public CompColumnBarBaseViewOfTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public CompColumnBarBaseViewOfTabLayout(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        // initConfig runs before inflation so a subclass can set fields that getContentLayout or
        // the later setup read.
        initConfig();
        view = LayoutInflater.from(mContext).inflate(getContentLayout(), null);
        mTabLayout = (HogeTabLayout) view.findViewById(com.zenbefen.android.factory.compcolumnbarbase.R.id.hoge_tab_layout);
        mTabSortViewStyle1 = (ImageView) view.findViewById(com.zenbefen.android.factory.compcolumnbarbase.R.id.tab_right_sort_style1);
        mTabSortViewStyle2 = (ImageView) view.findViewById(com.zenbefen.android.factory.compcolumnbarbase.R.id.tab_right_sort_style2);
        mTabSortTopLayout = (RelativeLayout) view.findViewById(com.zenbefen.android.factory.compcolumnbarbase.R.id.tab_sort_top_layout);
        mTabSortHeader1 = (RelativeLayout) view.findViewById(com.zenbefen.android.factory.compcolumnbarbase.R.id.tab_sort_style1_header_layout);
        mTabSortHeader2 = (RelativeLayout) view.findViewById(com.zenbefen.android.factory.compcolumnbarbase.R.id.tab_sort_style2_header_layout);
        mTabSortSearchCancle = (TextView) view.findViewById(com.zenbefen.android.factory.compcolumnbarbase.R.id.tab_sort_search_cancle);
        mFadeRightView = (ImageView) view.findViewById(com.zenbefen.android.factory.compcolumnbarbase.R.id.fade_view);
        // The inflated content fills the width and is centered vertically inside this
        // RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(view, lp);
        initFadeView();
        // After every layout pass this posts a task, so sizes are read once measurement is done.
        // The task sets the navigator's right padding to the sort button's measured width, or to
        // Util.toDip(45) when the button is not wider. For example, a 120 px button against a 90
        // px minimum gives 120, and an unmeasured button with width 0 gives 90. It also stretches
        // the button to the tab height.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CompColumnBarBaseViewOfTabLayout.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTabSortView != null && commonNavigator != null) {
                            commonNavigator.setRightPadding(mTabSortView != null && mTabSortView.getMeasuredWidth() > Util.toDip(45) ? mTabSortView.getMeasuredWidth() : Util.toDip(45));
                        }
                        if (mTabSortView != null) {
                            mTabSortView.getLayoutParams().height = Util.toDip(columnHeight);
                            mTabSortView.invalidate();
                        }
                    }
                });
            }
        });

    }
    /**
     * add bottom divider view
     */
    protected void addDivider() {
        View divider = new View(mContext);
        divider.setBackgroundColor(columnBottomLineColor);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, Util.dip2px(ConvertUtils.toFloat(columnBottomLineHeight)));
        lp.setMargins(0, Util.toDip(columnHeight), 0, 0);
        divider.setLayoutParams(lp);
        addView(divider);
    }
    /**
     * Empty hook called from initView before the layout is inflated; subclasses override it.
     */
    protected void initConfig(){

    }

    /**
     * The left fade is created in code only once, 10 wide scaled by Util.toDip, and pinned to the
     * left edge. Because it is added after the inflated content, it is drawn above it. The right
     * fade comes from the layout and only gets its scale type and height here.
     */
    protected void initFadeView() {
        if (mFadeLeftView == null) {
            mFadeLeftView = new ImageView(mContext);
            mFadeLeftView.setScaleType(ImageView.ScaleType.FIT_XY);
            fadeleftpar = new RelativeLayout.LayoutParams(Util.toDip(10), Util.toDip(columnHeight));
            fadeleftpar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            addView(mFadeLeftView, fadeleftpar);
        }

        if (mFadeRightView != null) {
            mFadeRightView.setScaleType(ImageView.ScaleType.FIT_XY);
            mFadeRightView.getLayoutParams().height = Util.toDip(columnHeight);
        }
    }


    private List<TagBean> net_list;
    private FinalDb fdb;

    /**
     * Casts the context to Activity. Until this runs, barHeight stays 0 and getColumnBarHeight
     * leaves out the status bar.
     */
    protected void initStateBarHeight() {
        barHeight = ScreenUtil.getStatusBarHeight((Activity) mContext);
    }

    @Override
    public void setActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * Sum of the tab height, the divider height and barHeight. For example, columnHeight 35 and a
     * line height of "1" with barHeight 0 give Util.toDip(35) + Util.dip2px(1.0).
     */
    @Override
    public int getColumnBarHeight() {
        return Util.toDip(columnHeight) + Util.dip2px(ConvertUtils.toFloat(columnBottomLineHeight)) + barHeight;
    }

    /**
     * Does nothing until setCompBar has built the navigator and its adapter; isJustAddData is
     * passed straight to the navigator.
     */
    @Override
    public void updateViewPager(boolean isJustAddData) {
        if (commonNavigator != null && commonNavigatorAdapter != null) {
            commonNavigator.notifyDataSetChanged(isJustAddData);
        }
    }



    /**
     * Builds a new CommonNavigator on every call, but reuses the cached adapter, and attaches the
     * navigator to mTabLayout.
     */
    @Override
    public void setCompBar(ViewPager mViewPager, ViewPager.OnPageChangeListener listener) {
        this.mViewPager = mViewPager;
        commonNavigator = new CommonNavigator(mContext);
        // && binds tighter than ||, so adjust mode is on whenever columnAverage is true, or when
        // there are fewer than 5 tags and sorting is off. For example, 3 tags with openColumnSort
        // 0 gives equal widths even if columnAverage is false.
        if (tagBeanList != null && tagBeanList.size() < 5 && openColumnSort == 0 || columnAverage) {
            commonNavigator.setAdjustMode(true);//平铺等宽
        }
        //打开排序按钮有点击样式的，需要设置右侧padding值避免冲突
        if(openColumnSort == 1 || !TextUtils.isEmpty(columnBarRightOutlink)){
            // Reserves room on the right so the last titles do not slide under the sort or outlink
            // button; the same width rule as the layout listener applies.
            commonNavigator.setRightPadding(mTabSortView != null && mTabSortView.getMeasuredWidth() > Util.toDip(45) ? mTabSortView.getMeasuredWidth() : Util.toDip(45));
        }
        //左右各取间距的一半(乘以0.8)
        commonNavigator.setTabItemPadding((int) (tagPading * 0.8 / 2), paddingTop);
        commonNavigator.setTabItemMargin(marginLeft,marginTop);
        commonNavigator.setAdapter(getCommonNavigatorAdapter());
        mTabLayout.setNavigator(commonNavigator);
    }

    private CommonNavigatorAdapter commonNavigatorAdapter;

    /**
     * The adapter is created once and cached. Its methods read the fields each time a title is
     * built, so colors and font size set later apply to titles made afterwards.
     */
    protected CommonNavigatorAdapter getCommonNavigatorAdapter() {
        return commonNavigatorAdapter == null ?
                commonNavigatorAdapter = new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        // No tag list yet means zero titles rather than an exception.
                        return tagBeanList == null ? 0 : tagBeanList.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        SimplePagerTitleView simplePagerTitleView = getPagerTitleView();
                        simplePagerTitleView.setNormalColor(columnDefaultColor);
                        simplePagerTitleView.setSelectedColor(columnSelectColor);
                        simplePagerTitleView.setTextSize(columnFontSize);
                        simplePagerTitleView.setText(tagBeanList.get(index).getName());
                        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicking a title scrolls the pager to that page with smooth
                                // scrolling; mViewPager comes from setCompBar.
                                mViewPager.setCurrentItem(index, true);
                            }
                        });
                        IPagerTitleView titleView = simplePagerTitleView;
                        // When displayRedPoint is 1, the plain title is wrapped in a
                        // BadgePagerTitleView that shows a red dot image. The dot is offset
                        // dip2px(10) to the left of the content's left edge and dip2px(3) above
                        // the vertical center.
                        if (displayRedPoint == 1) {
                            BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                            titleView = badgePagerTitleView;
                            badgePagerTitleView.setAutoCheckBadge(true);
                            ImageView badgeImageView = new ImageView(mContext);
                            badgeImageView.setImageResource(com.zenbefen.android.factory.compcolumnbarbase.R.drawable.column_red_dot);
                            badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                            badgePagerTitleView.setBadgeView(badgeImageView);
                            badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_LEFT, -Util.dip2px(10)));
                            badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CENTER_Y, -Util.dip2px(3)));
                        }
                        return titleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        return getPagerIndicator();
                    }
                } :
                commonNavigatorAdapter;
    }

    /**
     * Subclasses override this to change the title view; the default fades between the normal and
     * selected colors.
     */
    protected SimplePagerTitleView getPagerTitleView() {
        return new ColorTransitionPagerTitleView(mContext);
    }

    /**
     * Subclasses override this to supply a different indicator under the selected title.
     */
    protected IPagerIndicator getPagerIndicator() {
        return new LinePagerIndicator(mContext);
    }


    /**
     * 获取布局
     */
    protected int getContentLayout() {
        return com.zenbefen.android.factory.compcolumnbarbase.R.layout.default_tablayout;
    }

    /**
     * 获取当前导航栏的位置
     */
    @Override
    public int getPosition() {
        return commonNavigator.getCurrentPosition();
    }

    @Override
    public boolean isOutLinkTag() {
        return false;
    }


    /**
     * Replaces the click listener on whichever view mTabSortView points to at the time, so it must
     * be called after mTabSortView is chosen. Opening the sort page takes priority: the outlink is
     * followed only when sorting is off and the link is non-empty.
     */
    protected void setListener() {
        mTabSortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openColumnSort == 1) {
                    openColumnSort(sortPageVisibility, getPosition());
                } else if (!TextUtils.isEmpty(columnBarRightOutlink)) {
                    Go2Util.goTo(mContext, "", columnBarRightOutlink, "", null);
                }
            }
        });


    }

    /**
     * Uses the style 1 button without a sort page, sets its background to the bar color, shows it
     * and wires its click.
     */
    @Override
    public void initTabSortView() {

        mTabSortView = mTabSortViewStyle1;
        mTabSortView.setBackgroundColor(columnBackgroundColor);
        Util.setVisibility(mTabSortView, View.VISIBLE);
        setListener();
    }
    TabSortStyle3LayoutPop sortPop;
    private void initFullLayout() {
        mTabSortBase = TabSortStyle3Layout.getInstance(mContext);
        sortPop = new TabSortStyle3LayoutPop(mContext, mTabSortBase);
        mTabSortView = mTabSortViewStyle1;
        mTabSortView.setBackgroundColor(columnBackgroundColor);
        Util.setVisibility(mTabSortView, View.VISIBLE);
    }

    /**
     * "3" uses the style 1 button with a TabSortStyle3Layout hosted in a popup. "2" uses the style
     * 2 button, a TabSortStyle2LayoutNew, the second header and extra padding. Any other value,
     * including the fallback "1", uses the style 1 button, a TabSortStyle1LayoutNew and the first
     * header. If either header is missing from the layout, none of these branches runs and the
     * earlier button and sort view stay as they were.
     */
    @Override
    public void initColumnSortLayout(RelativeLayout mTabSortContainerLayout) {
        this.mTabSortContainerLayout = mTabSortContainerLayout;
        animIn = AnimationUtils.loadAnimation(mContext, com.zenbefen.android.factory.compbase.R.anim.slide_in_top);
        animOut = AnimationUtils.loadAnimation(mContext, com.zenbefen.android.factory.compbase.R.anim.slide_out_top);
        colunnOrderType = ConfigureUtils.getMultiValue(module_data,"attrs/CompColumnBar/columnOrderType","1");
        if(mTabSortHeader2 != null && mTabSortHeader1 != null){
            if(TextUtils.equals("3",colunnOrderType)){
                sortBtnChangeAnim = true;//样式3开启动画
                mTabSortView = mTabSortViewStyle1;
                mTabSortBase = TabSortStyle3Layout.getInstance(mContext);
                sortPop = new TabSortStyle3LayoutPop(mContext, mTabSortBase);
            }else if(TextUtils.equals("2",colunnOrderType)){
                sortBtnChangeAnim = false;
                mTabSortView = mTabSortViewStyle2;
                mTabSortBase = TabSortStyle2LayoutNew.getInstance(mContext);
                mTabSortBase.setModule_data(module_data);
                mTabSortSearchCancle.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
                Util.setVisibility(mTabSortHeader2,View.VISIBLE);
                mTabSortHeader2.setPadding(Util.toDip(12),Util.toDip(5),Util.toDip(12),Util.toDip(5));
                mTabSortContainerLayout.setPadding(0,Util.toDip(15),0,0);
            }else {
                sortBtnChangeAnim = true;
                mTabSortView = mTabSortViewStyle1;
                mTabSortBase = TabSortStyle1LayoutNew.getInstance(mContext);
                Util.setVisibility(mTabSortHeader1,View.VISIBLE);
            }
        }

        // Moves the right fade 45 units, scaled by Util.toDip, in from the right edge so it ends
        // before the sort button.
        if(mFadeRightView != null){
            RelativeLayout.LayoutParams marginVar = (RelativeLayout.LayoutParams)mFadeRightView.getLayoutParams();
            marginVar.setMargins(0,0, Util.toDip(45),0);
        }
        setListener();
        mTabSortView.setBackgroundColor(columnBackgroundColor);
        Util.setVisibility(mTabSortView, View.VISIBLE);

        // The sort view builds its header inside the top layout. That layout follows a non-default
        // column height so it lines up with the tab row.
        mTabSortBase.initHeaderView(mTabSortTopLayout);
        if (columnHeight != 35) {
            mTabSortTopLayout.getLayoutParams().height = Util.toDip(columnHeight);
        }
        // Choosing a column on the sort page calls openColumnSort with the current visibility,
        // which toggles the page and passes the chosen position on.
        mTabSortBase.setOnTabItemClickListener(new TabSortBaseViewNew.OnTabItemClickListener() {
            @Override
            public void onTabItemClick(int position) {
                openColumnSort(sortPageVisibility,position);
            }
        });

        // Without a popup, the sort view is put straight into the container so it fills it; with
        // style 3 the popup hosts it.
        if (sortPop == null && mTabSortContainerLayout != null && mTabSortBase != null) {
            mTabSortContainerLayout.addView(mTabSortBase,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }


    /**
     * Stores the lists, then posts setTagList to the handler, so the sort view is filled on that
     * handler's thread after this call returns. mTabSortBase must already be set by
     * initColumnSortLayout. The module's "uniqueid" falls back to "news".
     */
    @Override
    public void setColumnSortParams(final List<TagBean> tagBeanList, final List<TagBean> net_list, final int currentIndex, final FinalDb fdb) {
        this.tagBeanList = tagBeanList;
        this.net_list = net_list;
        this.fdb = fdb;
        handler.post(new Runnable() {

            @Override
            public void run() {
                mTabSortBase.setTagList(tagBeanList, net_list, fdb, ConfigureUtils.getMultiValue(module_data, "uniqueid", "news"));
            }
        });
    }

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this view.
     */
    private Handler handler = new Handler();

    private TabSortBaseViewNew.ITabSort listener;

    @Override
    public void setTabSortListener(TabSortBaseViewNew.ITabSort listener) {
        this.listener = listener;
    }

    private TabSortBaseViewNew mTabSortBase;

    /**
     * Reports sortPageVisibility, which openColumnSort keeps up to date.
     */
    @Override
    public boolean getTabSortVibility() {
        return sortPageVisibility;
    }

    @Override
    public CommonNavigator getCommonNavigator() {
        return commonNavigator;
    }

    @Override
    public MagicIndicator getTabLayout() {
        return mTabLayout;
    }

    @Override
    public void refreshSortLogo() {

    }

    /**
     * Loads navigation data for the "/CompColumnBar" path and relays success or failure to the
     * caller's listener on the UI thread. The context must be an Activity because of the cast.
     * Returns this bar for chaining; the listener is told later, not before the method returns.
     */
    @Override
    public CompColumnBarBaseOfTabLayout initNavigatorData(final Context mContext, String default_url, final IColumnNavigatorListener mIColumnNavigatorListener) {
        NavigatorUtil.getNavigatorData(mContext, module_data, default_url, "/CompColumnBar", new NavigatorListener() {
            @Override
            public void success(final NavBean mNavBean, final String response) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIColumnNavigatorListener != null) {
                            mIColumnNavigatorListener.success(mNavBean, response);
                        }
                    }
                });
            }

            @Override
            public void error() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIColumnNavigatorListener != null) {
                            mIColumnNavigatorListener.error();
                        }
                    }
                });
            }
        });

        return CompColumnBarBaseViewOfTabLayout.this;
    }

    /**
     * With a popup, the back-key flag is cleared and the popup dismissed directly. Otherwise it
     * calls openColumnSort with true, which closes the in-place page only when it is currently
     * shown.
     */
    @Override
    public void closeColumnSort() {
        if (sortPop != null) {
            Variable.InterceptSystemBackAction = false;
            sortPop.dismiss();
        }else {
            openColumnSort(true,getPosition());
        }
    }

    /**
     * Popup path: pageVisibility is ignored; the popup is shown or dismissed depending on
     * isShowing, and sortPageVisibility is then read back from it. In-place path: the arrow
     * animation runs first, but the page changes only when pageVisibility equals the current
     * state, and the stored state then becomes its opposite. For example, from hidden,
     * openColumnSort(false, 2) shows the page and sets the state to true; a later call with true
     * hides it again. Variable.InterceptSystemBackAction is true while the page is open and false
     * once it closes.
     */
    @Override
    public void openColumnSort(boolean pageVisibility, int position) {
            if (mTabSortView != null) {
                if (sortPop != null) {
                    if (!sortPop.isShowing()) {
                        Variable.InterceptSystemBackAction = true;
                        mTabSortBase.setTabSortVisibility(true, position, listener);
                        sortPop.showAtLocation(findViewById(com.zenbefen.android.factory.compcolumnbarbase.R.id.main_tablayout), Gravity.BOTTOM,0,0);
                    } else {
                        Variable.InterceptSystemBackAction = false;
                        mTabSortBase.setTabSortVisibility(false, position, listener);
                        sortPop.dismiss();
                    }
                    sortPageVisibility = sortPop.isShowing();
                }else {
                    // Rotates from 45 to 0 when the page is shown and from 0 to 45 when it is
                    // hidden, so the arrow's angle tracks the page.
                    if(sortBtnChangeAnim){//样式二未开启动画
                        mTabSortView.startAnimation(pageVisibility ? //用当前显示页面的状态，判断箭头方向
                                getRotateAnim(45f, 0f) : getRotateAnim(0f, 45f));
                    }
                    if (sortPageVisibility == pageVisibility) {
                        if (sortPageVisibility) {
                            Variable.InterceptSystemBackAction = false;
                            // The container is set to GONE right after its exit animation is
                            // started.
                            mTabSortContainerLayout.startAnimation(animOut);
                            Util.setVisibility(mTabSortContainerLayout, View.GONE);
                            Util.setVisibility(mTabSortTopLayout, View.GONE);
                            mTabSortView.setBackgroundColor(columnBackgroundColor);
                            mTabSortBase.setTabSortVisibility(false, position, listener);
                        } else {
                            Variable.InterceptSystemBackAction = true;
                            mTabSortView.setBackgroundColor(Color.TRANSPARENT);
                            Util.setVisibility(mTabSortContainerLayout, View.VISIBLE);
                            Util.setVisibility(mTabSortTopLayout, View.VISIBLE);
                            mTabSortBase.setTabSortVisibility(true, position, listener);
                            mTabSortContainerLayout.startAnimation(animIn);
                        }
                        // The edge fades are hidden on both opening and closing.
                        setFadeView(false, false);
                        sortPageVisibility = !pageVisibility;
                    }
                }
            }
        }

    /**
     * Rotates around the view's own center for 500 ms. setFillAfter keeps the final angle, so the
     * arrow stays at 45 degrees while the page is open.
     */
    public static RotateAnimation getRotateAnim(Float start, Float end) {
        RotateAnimation rotateAnimation = new RotateAnimation(start,
                end, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(0);
        return rotateAnimation;
    }
}
