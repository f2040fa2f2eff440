/*
 * Builds a horizontally scrolling row of tab labels with a cursor view under the selected one, and
 * keeps it in step with a ViewPager or a page select listener. Configuration arrives through
 * chained setters such as setModule_data, setTagsList and setViewPager, and takes effect only when
 * showColunmBar rebuilds the labels and cursor. Selection goes through setCurrentIndex, which
 * either turns the pager (whose onPageSelected then calls updatePosition) or calls updatePosition
 * directly. move slides the cursor during a swipe and locateCursor settles it on the chosen label.
 * A scroll listener registered while attached keeps the edge fades in line with the scroll offset.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.TabPagerView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 栏目条基类：横向滚动的标签行，带游标、两侧渐隐和选中状态，样式类（如 CompColumnBarStyle1）只提供标签与游标视图。
 */
public class CompColumnBarBaseView extends CompColumnBarBase {

    protected Context mContext;
    protected Map<String, String> module_data;
    /**
     * setTagsList copies into this list instead of keeping the caller's, but getTagsList hands out
     * this same list, so outside edits change what showColunmBar builds.
     */
    protected ArrayList<TabData> tagsList = new ArrayList<TabData>();

    protected HorizontalScrollView mScrollView;
    protected RelativeLayout mTagContainer;//游标与标签的容器
    protected LinearLayout mTagLayout;//标签
    /**
     * Moved with translationX under the selected label. It is null until showColunmBar adds one,
     * and move and locateCursor both check for null before using it.
     */
    protected View mCursorView;
    /**
     * Set only by the default cursor factory; a custom IColumnBarCursor leaves it unchanged.
     */
    protected View mCursorLine;
    protected ImageView mFadeLeftView;
    protected ImageView mFadeRightView;
    /**
     * Kept in a field so the same instance can be removed on detach.
     */
    private android.view.ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    /**
     * Optional factories; when they are null, showColunmBar falls back to the default line cursor
     * and the default text label.
     */
    protected IColumnBarCursor iColumnBarCursor;
    protected IColumnBarItem iColumnBarItem;
    protected OnPageSelectListener onPageSelectListener;
    protected ViewPager mViewPager;
    protected HogeActionBar mActionBar;
    protected TabPagerView tabPagerView;

    /**
     * Index of the selected label, changed only by updatePosition after its bounds check. It
     * survives a showColunmBar rebuild while it is still in range.
     */
    protected int mPosition = 0;
    /**
     * Upper bound on how many labels share the width in average mode; with fewer tags the width is
     * divided by the tag count instead.
     */
    protected int maxCount = 5;
    /**
     * Pixels taken off the screen width before it is divided in average mode.
     */
    protected int extraWidthPixels = 0;
    /**
     * Either a pixel width set by initTagWidth or WRAP_CONTENT, which is negative; that is why
     * callers test itemWidth > 0.
     */
    protected int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected boolean isMainTab = false;
    protected boolean columnItemZoom = false;
    protected boolean showDriver = true;
    protected boolean columnAverage = false;
    /**
     * When false, tapping the label that is already selected does nothing.
     */
    protected boolean isCurrentSelect = true;
    /**
     * Recomputed by initTagWidth: average mode turns the edge fades off, and wrap mode turns them
     * on.
     */
    protected boolean isHasFadeView = true;

    /**
     * Label text size in sp.
     */
    protected float columnFontSize = 15;
    protected float columnHeight = 35;
    /**
     * Horizontal padding on each side of a default label, half the configured gap: a columnSpace
     * of 24 dp gives 12 dp per side.
     */
    protected int tagPading = Util.toDip(12);
    /**
     * ARGB colour ints; setModule_data replaces these defaults with configured values.
     */
    protected int columnSelectColor = 0xFFEF4850;
    protected int columnDefaultColor = 0xFF999999;
    protected int columnBackgroundColor = 0xFFFFFFFF;
    /**
     * 0 is fully transparent, so by default only the cursor line shows.
     */
    protected int cursorBackground = 0;
    protected int cursorLineColor = 0xFFEF4850;
    protected int cursorLineHeight = Util.dip2px(2);
    /**
     * 0 makes the line span the cursor's full width; any other value fixes the line width in
     * pixels.
     */
    protected int columnLineWidth = 0;
    protected int columnLineCorner = 0;
    /**
     * Bottom padding on the cursor that lifts the line above the bar's bottom edge.
     */
    protected int columnBottomLineDistance = 0;

    public CompColumnBarBaseView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mScrollView = new HorizontalScrollView(mContext);
        mScrollView.setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the tag container to at least the scroll view's width when the
        // labels are narrower.
        mScrollView.setFillViewport(true);
        mTagContainer = new RelativeLayout(mContext);
        mTagLayout = new LinearLayout(mContext);
        mTagLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTagLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Labels wrap their content inside this container. The cursor is later added as a sibling
        // at index 0, so it draws behind them.
        mTagContainer.addView(mTagLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mScrollView.addView(mTagContainer, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Any scroll in the view tree refreshes the fades. The listener is added on attach and
        // removed on detach, so a detached bar stays unregistered.
        mScrollChangedListener = new android.view.ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                updateFadeView();
            }
        };
        // The fade images are added after the scroll view, so they draw on top of its edges.
        initFadeView();
        // Uses the default white until setModule_data applies the configured colour.
        setBackgroundColor(columnBackgroundColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        super.onDetachedFromWindow();
    }

    /**
     * 两侧渐隐图，样式类设置图片
     */
    protected void initFadeView() {
        // Created once. Each side is a 10 dp strip pinned to its edge and hidden until
        // updateFadeView decides.
        if (mFadeLeftView == null) {
            mFadeLeftView = new ImageView(mContext);
            mFadeLeftView.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams leftpar = new RelativeLayout.LayoutParams(Util.toDip(10), ViewGroup.LayoutParams.MATCH_PARENT);
            leftpar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mFadeLeftView.setVisibility(View.GONE);
            addView(mFadeLeftView, leftpar);
        }
        if (mFadeRightView == null) {
            mFadeRightView = new ImageView(mContext);
            mFadeRightView.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams rightpar = new RelativeLayout.LayoutParams(Util.toDip(10), ViewGroup.LayoutParams.MATCH_PARENT);
            rightpar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mFadeRightView.setVisibility(View.GONE);
            addView(mFadeRightView, rightpar);
        }
    }

    /**
     * 能向某侧滚动时显示该侧渐隐
     */
    protected void updateFadeView() {
        if (!isHasFadeView) {
            Util.setVisibility(mFadeLeftView, View.GONE);
            Util.setVisibility(mFadeRightView, View.GONE);
            return;
        }
        int scrollX = mScrollView.getScrollX();
        // range is how far the labels overflow the view. With a 1200 px container in a 1000 px
        // scroll view, range is 200, so at scrollX 0 only the right fade shows and at 200 only the
        // left.
        int range = mTagContainer.getWidth() - mScrollView.getWidth();
        Util.setVisibility(mFadeLeftView, scrollX > 0 ? View.VISIBLE : View.GONE);
        Util.setVisibility(mFadeRightView, range > 0 && scrollX < range ? View.VISIBLE : View.GONE);
    }

    /**
     * 计算标签宽度：均分时按屏宽除以可见个数，否则随内容
     */
    protected void initTagWidth() {
        if (columnAverage && tagsList.size() > 0) {
            // Example: on a 1080 px screen with no extra pixels and maxCount 5, 8 tags get 216 px
            // each and 3 tags get 360 px each.
            itemWidth = (Variable.WIDTH - extraWidthPixels) / (maxCount < tagsList.size() ? maxCount : tagsList.size());
            isHasFadeView = false;
        } else {
            itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
    }

    protected ColorStateList getColumnTextColor() {
        // Order matters: a ColorStateList picks the first matching state set, and the empty set
        // matches everything, so selected has to come first.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        return new ColorStateList(states, new int[]{columnSelectColor, columnDefaultColor});
    }

    /**
     * 默认游标：底部一条线
     */
    public IColumnBarCursor getiColumnBarCursor() {
        return new IColumnBarCursor() {
            @Override
            public View getCursorView() {
                // Builds a fresh cursor on every call and overwrites mCursorLine and mCursorView
                // with it.
                RelativeLayout cursor = new RelativeLayout(mContext);
                cursor.setBackgroundColor(cursorBackground);
                mCursorLine = new View(mContext);
                mCursorLine.setBackgroundColor(cursorLineColor);
                RelativeLayout.LayoutParams linepar = new RelativeLayout.LayoutParams(
                        columnLineWidth != 0 ? columnLineWidth : ViewGroup.LayoutParams.MATCH_PARENT, cursorLineHeight);
                linepar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                linepar.addRule(RelativeLayout.CENTER_HORIZONTAL);
                cursor.addView(mCursorLine, linepar);
                // Bottom padding raises the bottom-aligned line by the configured distance.
                cursor.setPadding(0, 0, 0, columnBottomLineDistance);
                mCursorView = cursor;
                return mCursorView;
            }
        };
    }

    /**
     * 默认标签：居中文字
     */
    public IColumnBarItem getiColumnBarItem() {
        return new IColumnBarItem() {
            @Override
            public View getItemView(int position, TabData bean) {
                TextView textView = new TextView(mContext);
                textView.setText(bean.getTitle());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                // The colour follows the view's selected state, so updatePosition only needs
                // setSelected to recolour the labels.
                textView.setTextColor(getColumnTextColor());
                textView.setPadding(tagPading, 0, tagPading, 0);
                return textView;
            }
        };
    }

    @Override
    public CompColumnBarBase initNavigatorData(final Context context, String moduleId, final IColumnNavigatorListener listener) {
        // Both outcomes are reposted to the UI thread. This requires context to be an Activity,
        // otherwise the cast throws ClassCastException.
        NavigatorUtil.getNavigatorData(context, module_data, moduleId, "/CompColumnBar", new NavigatorListener() {
            @Override
            public void success(final NavBean mNavBean, final String response) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.success(mNavBean, response);
                        }
                    }
                });
            }

            @Override
            public void error() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.error();
                        }
                    }
                });
            }
        });
        return this;
    }

    @Override
    public CompColumnBarBase setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        if (mViewPager != null) {
            // Each call adds a new listener, so calling this twice with the same pager registers
            // two.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Passing the offset in pixels lets move interpolate between the positions of
                    // two labels.
                    move(position, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    // The bar updates before the page select listener is notified.
                    updatePosition(position, false);
                    if (onPageSelectListener != null) {
                        onPageSelectListener.onPageSelect(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    CompColumnBarBaseView.this.onPageScrollStateChanged(state);
                }
            });
        }
        return this;
    }

    /**
     * 读取栏目条扩展参数 attrs/CompColumnBar/*，无模块数据时用默认值
     */
    @Override
    public CompColumnBarBase setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        // Each key is read from the module data with a default; for example, an absent columnSpace
        // gives 24 dp, split into two paddings.
        columnFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnFontSize", 15);
        columnAverage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnAverage", "0"));
        tagPading = Util.dip2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnSpace", 24)) / 2;
        columnHeight = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        // The selected colour comes from the module's button colour, then the app-wide colour
        // scheme, then a fixed red.
        columnSelectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"));
        columnDefaultColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnFontColor", "#999999");
        columnBackgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff");
        cursorBackground = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnCheckedBackgroundColor", "#00000000");
        // The cursor line always follows the selected text colour.
        cursorLineColor = columnSelectColor;
        cursorLineHeight = Util.dip2px(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineHeight", "2")));
        // The width is cast to int before conversion, so 12.5 becomes 12.
        columnLineWidth = Util.toDip((int) ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineWidth", "0")));
        columnLineCorner = Util.toDip(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineCorner", "0")));
        columnBottomLineDistance = Util.dip2px(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBottomLineDistance", "0")));
        // Reapplied because the constructor used the default background.
        setBackgroundColor(columnBackgroundColor);
        return this;
    }

    @Override
    public CompColumnBarBase setTagsList(ArrayList<TabData> list) {
        // Copies the entries in, so later changes to the caller's list do not reach the bar; null
        // leaves the bar empty.
        tagsList.clear();
        if (list != null) {
            tagsList.addAll(list);
        }
        return this;
    }

    @Override
    public CompColumnBarBase isMainTab(boolean isMainTab) {
        this.isMainTab = isMainTab;
        return this;
    }

    @Override
    public CompColumnBarBase setColumnItemZoom(boolean isZoom) {
        this.columnItemZoom = isZoom;
        return this;
    }

    @Override
    public CompColumnBarBase showDriver(boolean show) {
        this.showDriver = show;
        return this;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public int getTagSize() {
        return tagsList.size();
    }

    @Override
    public ArrayList<TabData> getTagsList() {
        return tagsList;
    }

    /**
     * 翻页过程中游标跟随：按偏移像素占页宽的比例移到下一个标签
     */
    @Override
    public CompColumnBarBase move(int position, float positionOffsetPixels) {
        // Called from onPageScrolled. position is the page on the left of the swipe, and the
        // offset moves toward position + 1.
        View current = mTagLayout.getChildAt(position);
        if (current == null || mCursorView == null) {
            return this;
        }
        View next = mTagLayout.getChildAt(position + 1);
        int pageWidth = mViewPager != null && mViewPager.getWidth() > 0 ? mViewPager.getWidth() : Variable.WIDTH;
        // The offset becomes a fraction of the page width. Swiping 540 px on a 1080 px pager gives
        // 0.5, which puts the cursor halfway between the two labels with the average of their
        // widths.
        float fraction = pageWidth > 0 ? positionOffsetPixels / pageWidth : 0;
        float x = current.getLeft();
        int width = current.getWidth();
        // On the last label there is no next one, so the cursor stays put.
        if (next != null) {
            x += (next.getLeft() - current.getLeft()) * fraction;
            width += (int) ((next.getWidth() - current.getWidth()) * fraction);
        }
        mCursorView.setTranslationX(x);
        setCursorWidth(width);
        return this;
    }

    /**
     * 选中指定标签：设置选中态、移动游标并滚动到可见
     */
    @Override
    public CompColumnBarBase updatePosition(final int position, final boolean isFristCome) {
        // Out-of-range positions are ignored, including any call made before labels are built.
        if (position < 0 || position >= mTagLayout.getChildCount()) {
            return this;
        }
        mPosition = position;
        for (int i = 0; i < mTagLayout.getChildCount(); i++) {
            View child = mTagLayout.getChildAt(i);
            boolean selected = i == position;
            child.setSelected(selected);
            // Zoom scales only the selected label by 10 percent and resets the others to 1, so the
            // previous selection shrinks back.
            float scale = columnItemZoom && selected ? 1.1f : 1.0f;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        final View item = mTagLayout.getChildAt(position);
        if (item.getWidth() == 0) {
            // 尚未布局，布局后再定位游标
            post(new Runnable() {
                @Override
                public void run() {
                    // Skips the deferred placement if another selection happened in between, or if
                    // the label still has no width.
                    if (mPosition == position && item.getWidth() > 0) {
                        locateCursor(item, isFristCome);
                    }
                }
            });
        } else {
            locateCursor(item, isFristCome);
        }
        return this;
    }

    private void locateCursor(View item, boolean isFristCome) {
        if (mCursorView != null) {
            setCursorWidth(item.getWidth());
            // Animates over 200 ms only for changes the user drives with showDriver on. The first
            // placement and the settle after a swipe jump directly.
            if (showDriver && !isFristCome) {
                mCursorView.animate().translationX(item.getLeft()).setDuration(200).start();
            } else {
                mCursorView.setTranslationX(item.getLeft());
            }
        }
        // Centres the label: a 200 px label at left 900 in a 1000 px view gives 900 - 400 = 500.
        // The scroll view clamps targets beyond its ends.
        int scrollTo = item.getLeft() - (mScrollView.getWidth() - item.getWidth()) / 2;
        if (isFristCome) {
            mScrollView.scrollTo(scrollTo, 0);
        } else {
            mScrollView.smoothScrollTo(scrollTo, 0);
        }
        // The fades refresh right away instead of waiting for the scroll listener.
        updateFadeView();
    }

    private void setCursorWidth(int width) {
        // Relayouts only when the width actually changes, which avoids a layout request on every
        // swipe frame that leaves the width unchanged.
        ViewGroup.LayoutParams lp = mCursorView.getLayoutParams();
        if (lp != null && lp.width != width) {
            lp.width = width;
            mCursorView.setLayoutParams(lp);
        }
    }

    /**
     * 生成标签与游标，并选中当前位置（默认第一个）
     */
    @Override
    public void showColunmBar() {
        // Rebuilds from scratch. The old labels and cursor are removed first, so repeated calls do
        // not stack views.
        mTagLayout.removeAllViews();
        if (mCursorView != null) {
            mTagContainer.removeView(mCursorView);
            mCursorView = null;
        }
        // With no tags the bar stays empty and mCursorView stays null, so move and updatePosition
        // do nothing.
        if (tagsList.size() == 0) {
            return;
        }
        // Has to run before the label loop, because each label's width comes from itemWidth.
        initTagWidth();
        IColumnBarItem itemCreator = iColumnBarItem != null ? iColumnBarItem : getiColumnBarItem();
        for (int i = 0; i < tagsList.size(); i++) {
            View itemView = itemCreator.getItemView(i, tagsList.get(i));
            LinearLayout.LayoutParams lp;
            // A factory that set its own LinearLayout params keeps them; otherwise the computed
            // width or wrap content is used, at full height.
            if (itemView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            } else {
                lp = new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == mPosition && !isCurrentSelect) {
                        return;
                    }
                    setCurrentIndex(position);
                }
            });
            mTagLayout.addView(itemView, lp);
        }
        View cursor = (iColumnBarCursor != null ? iColumnBarCursor : getiColumnBarCursor()).getCursorView();
        if (cursor != null) {
            mCursorView = cursor;
            // Index 0 puts the cursor behind the labels. It starts at the average width, or 0
            // until updatePosition sizes it.
            mTagContainer.addView(mCursorView, 0, new RelativeLayout.LayoutParams(
                    itemWidth > 0 ? itemWidth : 0, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // mPosition survives only while it is a valid index; a shorter list restarts at 0.
        int position = mPosition < tagsList.size() ? mPosition : 0;
        // 新建的标签先标出选中态，选中回调对已显示的模块可能不再更新位置
        updatePosition(position, true);
        // Turns the pager if it shows another page; if it already shows this page, only the
        // listener path runs.
        setCurrentIndex(position);
        if (onPageSelectListener == null) {
            // 先显示、后设选中回调的分页列表（如路况列表）在回调设好后也收到首页的选中
            final int first = position;
            post(new Runnable() {
                @Override
                public void run() {
                    // Fires only if a listener was set after this call and the selection has not
                    // moved in the meantime.
                    if (onPageSelectListener != null && mPosition == first) {
                        onPageSelectListener.onPageSelect(first);
                    }
                }
            });
        }
    }

    @Override
    public CompColumnBarBase setColumnAverage(boolean isAverage) {
        this.columnAverage = isAverage;
        return this;
    }

    @Override
    public CompColumnBarBase setActionBar(HogeActionBar mActionbar) {
        this.mActionBar = mActionbar;
        return this;
    }

    @Override
    public CompColumnBarBase setPageSelectListener(OnPageSelectListener onPageSelectListener) {
        this.onPageSelectListener = onPageSelectListener;
        return this;
    }

    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        this.iColumnBarCursor = iColumnBarCursor;
        return this;
    }

    /**
     * 切换到指定标签：有 ViewPager 时翻页（由翻页回调选中），否则交给选中回调，无回调时直接选中
     */
    @Override
    public CompColumnBarBase setCurrentIndex(int index) {
        // Checks against tagsList rather than the built labels; updatePosition checks again
        // against the label count.
        if (index < 0 || index >= tagsList.size()) {
            return this;
        }
        // Four cases. If the pager shows another page, turn it, and onPageSelected later updates
        // the bar and notifies. If the pager is already on this page and a listener exists, update
        // the bar and notify directly. With no pager but a listener, only notify. With neither,
        // update the bar.
        if (mViewPager != null && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index);
        } else if (onPageSelectListener != null) {
            if (mViewPager != null) {
                updatePosition(index, false);
            }
            onPageSelectListener.onPageSelect(index);
        } else {
            updatePosition(index, false);
        }
        return this;
    }

    @Override
    public CompColumnBarBase setIColumnBarItem(IColumnBarItem iColumnBarItem) {
        this.iColumnBarItem = iColumnBarItem;
        return this;
    }

    @Override
    public boolean isOutLinkTag() {
        // Always false for this base class.
        return false;
    }

    @Override
    public CompColumnBarBase setMaxCount(int count) {
        // Takes effect on the next showColunmBar, since itemWidth is computed there.
        this.maxCount = count;
        return this;
    }

    @Override
    public CompColumnBarBase setExtraWidthPixels(int extraWidthPixels) {
        this.extraWidthPixels = extraWidthPixels;
        return this;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 停止滑动后游标回到选中标签
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // isFristCome set to true snaps the cursor and the scroll without animation, putting
            // the cursor back on the selected label after move.
            updatePosition(mPosition, true);
        }
    }

    @Override
    public CompColumnBarBase setCurrentSelect(boolean isCurrentSelect) {
        this.isCurrentSelect = isCurrentSelect;
        return this;
    }

    @Override
    public CompColumnBarBase setTagPagerView(TabPagerView tabPagerView) {
        this.tabPagerView = tabPagerView;
        return this;
    }
}
