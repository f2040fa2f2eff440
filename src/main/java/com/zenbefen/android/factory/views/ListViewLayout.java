/*
 * A LinearLayout that wraps an inflated pull-to-refresh XListView together with loading, failure,
 * empty and optional login panels, and keeps one of them in front as a load starts, succeeds or
 * fails. Loading is handed off: pull-to-refresh, load-more, the retry text and sub-tag clicks all
 * end in DataLoadListener.onLoadMore(this, isRefresh), and the listener reports back through
 * showData or showFailure, which choose a panel from the adapter's row count. An optional
 * horizontal bar of sub-tag buttons stores the chosen TagBean in subTag before each refresh, so
 * the loader can read it through getSubTag. Several kinds of list headers are kept in fields so
 * they can be removed again later. setAdapter must be called before showData, which reads the
 * adapter without a null check.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.PauseOnScrollListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListViewLayout extends LinearLayout implements IXListViewListener, DataListView, XListView.RemoveColumnListener {
    private ImageView emptyView;
    private View view;
    private Context mContext;
    private XListView listView;
    private TextView mEmptyText;
    private LinearLayout mRequestLayout;
    private RelativeLayout mEmptyLayout;
    private LinearLayout mFailureLayout;
    private TextView mFailureRetryText;
    private TextView mFailureSolutionText;
    private TextView solution_text;
    private LinearLayout mLoginLayout;
    private DataListAdapter adapter;
    private DataLoadListener listLoadCall;
    /**
     * Set by firstLoad after the first remote load, so later firstLoad calls only check whether
     * the data is stale.
     */
    private boolean isLoad = false;
    private TabData tabData;
    /**
     * Position value stored for the DataListView interface; nothing in this class reads it.
     */
    private int index;
    private View headerView;
    /**
     * Local lists never set isLoad, so each firstLoad call loads them again.
     */
    private boolean isLocal;
    private HorizontalScrollView list_view_group_subtag_layout;
    private LinearLayout list_view_group_subtag_rg;
    private ArrayList<TextView> btns;
    /**
     * Index of the sub-tag button chosen last, used by scrollHorizontalScrollView to measure the
     * scroll offset.
     */
    private int oldPosition;
    /**
     * The tag whose data the loader should fetch; it starts as the first sub-tab and changes on
     * each button click.
     */
    private TagBean subTag;
    private Map<String, String> module_data;
    /**
     * Button that is selected now, so a click can clear its selected state before marking the new
     * one.
     */
    private View mPreTagView;
    private String title;
    private HogeActionBar actionBar;
    /**
     * Column header added through setColumnHeaderView; while it is non-null, later
     * setColumnHeaderView calls are ignored.
     */
    private View columnView;
    private int tagsize;
    private String firstColumn;
    private View secondHeaderView;
    private View cardView;
    private View cardLineView;
    private boolean hasnewmsg;
    private View marqueeView;
    private View mixTitleHScrollView;
    /**
     * When true, showData shows the empty list itself instead of the empty panel.
     */
    private boolean isIgnoreEmpty = false;
    private RelativeLayout mRootLayout;

    /**
     * Builds the standard list layout. Only this constructor fills in mRootLayout and the sub-tag
     * bar fields; with the login constructor they stay null, so addExtraView does nothing. The
     * inflated view is added as this layout's only child after initLayout has wired it up.
     */
    public ListViewLayout(Context context, AttributeSet attrs , int listTopMargin, int listBottomMargin) {
        super(context, attrs);
        this.mContext = context;
        view = LayoutInflater.from(context)
                .inflate(R.layout.mxu_x_list_layout, null);
        mRootLayout = (RelativeLayout)view.findViewById(R.id.rootRL);
        list_view_group_subtag_layout = (HorizontalScrollView) view.findViewById(R.id.list_view_group_subtag_layout);
        list_view_group_subtag_rg = (LinearLayout) view.findViewById(R.id.list_view_group_subtag_rg);
        initLayout( listTopMargin,  listBottomMargin);
        addView(view);
    }

    /**
     * Builds the login-capable layout, which has a login panel beside the usual ones. module_data
     * is saved first because showLoginLayout and LoginBtnLisent read the login button colour from
     * it.
     */
    public ListViewLayout(Context context, AttributeSet attrs, int listTopMargin, int listBottomMargin, boolean isToLogin, Map<String, String> module_data) {
        super(context, attrs);
        this.mContext = context;
        this.module_data = module_data;
        view = LayoutInflater.from(context).inflate(R.layout.x_list_layout_login, null);
        mLoginLayout = (LinearLayout) view.findViewById(R.id.login_layout);
        initLayout( listTopMargin,  listBottomMargin);
        Util.setVisibility(mEmptyLayout, View.GONE);
        addView(view);
    }

    /**
     * Same as the four-argument constructor with no top or bottom list margin.
     */
    public ListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs , 0 , 0);
        this.mContext = context;
    }

    /**
     * Looks up the list and state panels in the inflated view, so it must run after view is set.
     * It starts in the loading state: only the request panel is visible. This class is registered
     * as the XListView listener, so pull gestures arrive at onRefresh and onLoadMore.
     * Paint.setFlags replaces the retry text's paint flags, leaving underline as the only one.
     */
    private void initLayout(int listTopMargin, int listBottomMargin) {
        listView = (XListView) view.findViewById(R.id.list_view);
        listView.init(listTopMargin, listBottomMargin);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        mRequestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
        mFailureLayout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);
        mFailureRetryText = (TextView) mFailureLayout.findViewById(R.id.failure_retry_text);
        mFailureRetryText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mFailureSolutionText = (TextView) mFailureLayout.findViewById(R.id.failure_solution_text);
        solution_text = (TextView) mFailureLayout.findViewById(R.id.solution_text);
        mEmptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        emptyView = (ImageView) view.findViewById(R.id.empty_layout_img);
        mEmptyText = (TextView) mEmptyLayout.findViewById(R.id.empty_layout_text);
        Util.setVisibility(mEmptyLayout, View.GONE);
        Util.setVisibility(mFailureLayout, View.GONE);
        Util.setVisibility(listView, View.GONE);
        Util.setVisibility(mRequestLayout, View.VISIBLE);

        setListener();
    }

    /**
     * Colours only the list and not this container or its state panels. The null check covers
     * calls made before initLayout has assigned listView.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (null != listView) {
            listView.setBackgroundColor(color);
        }
    }

    /**
     * A non-positive id counts as no resource. Only the three state panels get the background, not
     * the list.
     */
    public void setModeBg(int id) {
        if (id <= 0) {
            return;
        }
        mRequestLayout.setBackgroundResource(id);
        mFailureLayout.setBackgroundResource(id);
        mEmptyLayout.setBackgroundResource(id);
    }

    /**
     * Only switches to the night background; passing false does not restore any earlier
     * background.
     */
    public void setNight(boolean isNightStyle) {
        if (!isNightStyle) {
            return;
        }
        mRequestLayout.setBackgroundResource(R.color.night_bg_color);
        mFailureLayout.setBackgroundResource(R.color.night_bg_color);
        mEmptyLayout.setBackgroundResource(R.color.night_bg_color);
    }

    public void setResetListHeaderListener(XListView.ResetListHeaderListener listHeaderListener) {
        listView.setResetListHeaderListener(listHeaderListener);
    }

    /**
     * Retry shows the loading panel at once and then asks for a fresh load 500 ms later on Util's
     * handler. The solution link swaps itself for the full solution text.
     */
    private void setListener() {
        mFailureRetryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setVisibility(mEmptyLayout, View.GONE);
                Util.setVisibility(mFailureLayout, View.GONE);
                Util.setVisibility(listView, View.GONE);
                Util.setVisibility(mRequestLayout, View.VISIBLE);
                Util.getHandler(mContext).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (null != listLoadCall) {
                            listLoadCall.onLoadMore(ListViewLayout.this, true);
                        }
                    }
                }, 500);

            }
        });

        mFailureSolutionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setVisibility(mFailureSolutionText, View.GONE);
                Util.setVisibility(solution_text, View.VISIBLE);
            }
        });
    }

    /**
     * Only hides the login panel; the list and state panels are left as they are.
     */
    public void showContentLayout() {
        if (null != mLoginLayout && mLoginLayout.getVisibility() == View.VISIBLE) {
            mLoginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the no-argument overload, this leaves the list's visibility unchanged. The login
     * button gets a state selector built from a fixed grey and the module's button colour, falling
     * back to the given default when module_data has no entry.
     */
    public void showLoginLayout(final ILogin iLogin) {
        Util.setVisibility(mEmptyLayout, View.GONE);
        Util.setVisibility(mFailureLayout, View.GONE);
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoginLayout, View.VISIBLE);
        Button loginBtn = (Button) mLoginLayout.findViewById(R.id.submit_login_btn);
        int loginButColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2");
        if (loginBtn != null) {
            loginBtn.setBackgroundDrawable(ThemeUtil.getButtonSelector(new ColorDrawable(Color.parseColor("#dddddd")), new ColorDrawable(loginButColor)));
            loginBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (null != iLogin) {
                        iLogin.goLogin();
                    }
                }
            });
        }
    }

    /**
     * Same button styling and click handling as showLoginLayout(ILogin), but changes no
     * visibility. It needs the login constructor, because mLoginLayout is set only there.
     */
    public void LoginBtnLisent(final ILogin iLogin) {
        Button loginBtn = (Button) mLoginLayout.findViewById(R.id.submit_login_btn);
        int loginButColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2");
        if (loginBtn != null) {
            loginBtn.setBackgroundDrawable(ThemeUtil.getButtonSelector(new ColorDrawable(Color.parseColor("#dddddd")), new ColorDrawable(loginButColor)));
            loginBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (null != iLogin) {
                        iLogin.goLogin();
                    }
                }
            });
        }
    }

    /**
     * Hides the list as well, so only the login panel remains.
     */
    public void showLoginLayout() {
        Util.setVisibility(mEmptyLayout, View.GONE);
        Util.setVisibility(mFailureLayout, View.GONE);
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoginLayout, View.VISIBLE);
        Util.setVisibility(listView, View.GONE);
    }

    /**
     * A null or empty list leaves the sub-tag bar as it is. The bar colour uses
     * subColumnBackgroundColor, which falls back to columnBackgroundColor, which falls back to
     * white. The list is pushed down 40dp to make room for the bar and hidden until the first
     * sub-tag load brings data.
     */
    @Override
    public void setSubTagDates(final List<TabData> subtabs, int listTopMargin, int listBottomMargin) {
        if (subtabs == null || subtabs.size() <= 0) {
            return;
        }
        list_view_group_subtag_layout.setVisibility(View.VISIBLE);
        String back = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff");
        list_view_group_subtag_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
                "attrs/CompColumnBar/subColumnBackgroundColor", back));
        if (null != list_view_group_subtag_layout.getLayoutParams()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) list_view_group_subtag_layout.getLayoutParams();
            params.setMargins(0, listTopMargin, 0, 0);
        }
        listView.addTopMargin(Util.dip2px(40f));
        listView.setVisibility(View.GONE);
        initSubTag(subtabs);

    }

    /**
     * Fewer than 4 tabs share Variable.WIDTH evenly: with Variable.WIDTH 1080, dip2px(5) = 15 and
     * 3 tabs, each button is (1080 - 4*15)/3 = 340 px wide. Four or more tabs wrap their text and
     * rely on the horizontal scroll.
     */
    private void initSubTag(final List<TabData> subtabs) {

        list_view_group_subtag_rg.removeAllViews();
        LinearLayout.LayoutParams params;
        if (subtabs.size() < 4) {
            params = new LinearLayout.LayoutParams((Variable.WIDTH - (subtabs.size() + 1) * Util.dip2px(5)) / subtabs.size(), Util.dip2px(30f));
        } else {
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Util.dip2px(30f));
        }
        params.setMargins(0, 0, Util.dip2px(5), 0);
        btns = new ArrayList<TextView>();
        int size = subtabs.size();
        for (int i = 0; i < size; i++) {
            TagBean bean = (TagBean) subtabs.get(i).getTag();
            TextView rb = (TextView) LayoutInflater.from(mContext).inflate(R.layout.listview_subtag_textview_item, null);

            if (i == 0) {
                mPreTagView = rb;
                subTag = bean;
            }
            // The view id is the tab's index, so the click handler and scrollHorizontalScrollView
            // can find the tab and the button again from v.getId().
            rb.setId(i);
            rb.setTextColor(getTabTextColor());
            rb.setText(bean.getName());
            rb.setBackgroundDrawable(getButtonColor());
            rb.setLayoutParams(params);
            rb.setPadding(Util.dip2px(10f), 0, Util.dip2px(10f), 0);
            rb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab that is already selected still scrolls and reloads; only
                    // the selection swap is skipped.
                    if (mPreTagView != v) {
                        v.setSelected(true);
                        mPreTagView.setSelected(false);
                    }
                    scrollHorizontalScrollView(v.getId());
                    TagBean bean = (TagBean) subtabs.get(v.getId()).getTag();
                    subTag = bean;
                    onRefresh();
                    listView.showRefreshProgress((int) (60f * Variable.DESITY));

                    mPreTagView = v;
                    listView.setSelection(0);
                }
            });
            btns.add(rb);
            list_view_group_subtag_rg.addView(rb);
        }
        // The empty, loading and failure panels move down 75dp so they do not cover the sub-tag
        // bar.
        RelativeLayout.LayoutParams paramsMargin = (RelativeLayout.LayoutParams) mEmptyLayout.getLayoutParams();
        paramsMargin.setMargins(0, Util.dip2px(75f), 0, 0);
        mEmptyLayout.setLayoutParams(paramsMargin);

        RelativeLayout.LayoutParams paramsMargin1 = (RelativeLayout.LayoutParams) mRequestLayout.getLayoutParams();
        paramsMargin1.setMargins(0, Util.dip2px(75f), 0, 0);
        mRequestLayout.setLayoutParams(paramsMargin1);

        RelativeLayout.LayoutParams paramsMargin2 = (RelativeLayout.LayoutParams) mFailureLayout.getLayoutParams();
        paramsMargin2.setMargins(0, Util.dip2px(75f), 0, 0);
        mFailureLayout.setLayoutParams(paramsMargin2);

        // After 200 ms the first button is marked selected and the first load for subTag, which is
        // the first tab, is started.
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!btns.get(0).isSelected())
                    btns.get(0).setSelected(true);
                onRefresh();
            }
        }, 200);

    }

    /**
     * A ColorStateList uses the first state set that matches, so the unselected colour sits under
     * the negated selected state and the selected colour under the plain one.
     */
    public ColorStateList getTabTextColor() {

        int checked = ConfigureUtils.getMultiColor(module_data, "attrs/subColumnBtnSelectedTextColor", "#FFFFFF");
        int uncheck = ConfigureUtils.getMultiColor(module_data, "attrs/subColumnBtnUnSelectedTextColor", "#999999");

        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };

        int[] colors = new int[]{uncheck, checked};
        return new ColorStateList(states, colors);
    }

    /**
     * The selected entry must come before the empty state set, which matches every state and would
     * otherwise always win. Any exception while adding states is dropped, and the drawable is
     * returned with whatever states were added.
     */
    private Drawable getButtonColor() {
        String normalColor = ConfigureUtils.getMultiValue(module_data,
                "attrs/button_backgroundcolor", "#3B9AC6");
        int buttonBgColor = ConfigureUtils.getMultiColor(module_data,
                "attrs/subColumnBtnSelectedBackgroundColor",
                normalColor);
        int buttonBgUnCheckedColor = ConfigureUtils.getMultiColor(module_data,
                "attrs/subColumnBtnUnSelectedBackgroundColor", "#dddddd");
        StateListDrawable stateListDrawable = new StateListDrawable();
        try {
            stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                    new ColorDrawable(buttonBgColor));//选中状态
            stateListDrawable.addState(new int[]{},
                    new ColorDrawable(buttonBgUnCheckedColor));//默认状态
        } catch (Exception e) {
        }
        return stateListDrawable;
    }

    /**
     * Scrolls by a relative amount: the button's screen x plus half the width of the previously
     * selected button, minus Variable.WIDTH / 3. For example, x 700, old width 200 and
     * Variable.WIDTH 1080 give 700 + 100 - 360 = 440 px. For the first tab the amount is forced to
     * 0, so the bar does not move.
     */
    private void scrollHorizontalScrollView(int position) {
        int[] location = new int[2];
        btns.get(position).getLocationOnScreen(location);
        int locPosition = location[0];
        locPosition += btns.get(oldPosition).getWidth() / 2;
        int scrollX = locPosition - Variable.WIDTH / 3;
        if (position == 0) {
            scrollX = 0;
        }
        list_view_group_subtag_layout.smoothScrollBy(scrollX, 0);
        oldPosition = position;

    }

    /**
     * Affects only colours read after this call; sub-tag buttons and login buttons styled earlier
     * keep their colours.
     */
    @Override
    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public LinearLayout getLoginLayout() {
        return mLoginLayout;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean isLocal() {
        return isLocal;
    }

    @Override
    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setEmptyTextColor(String color) {
        mEmptyText.setTextColor(Color.parseColor(color));
    }

    public void setEmptyImage(int imageId) {
        emptyView.setImageResource(imageId);
    }

    public void setEmptyHeadImage(int textId) {

    }


    public View getHeaderView() {
        return headerView;
    }

    /**
     * The header is stored so removeHeaderView, readdHeaderView and showData can use it later; a
     * null header only clears the field.
     */
    @Override
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (headerView != null) {
            getListView().addHeaderView(headerView);
        }
    }

    /**
     * The field is kept, so readdHeaderView can add the same header back.
     */
    public void removeHeaderView() {
        if (headerView != null) {
            getListView().removeHeaderView(headerView);
        }
    }

    public void readdHeaderView() {
        if (headerView != null) {
            getListView().addHeaderView(headerView);
        }
    }

    /**
     * Does nothing for a layout built by the login constructor, where mRootLayout is never set.
     */
    public void addExtraView(View view) {
        if (null != mRootLayout) {
            mRootLayout.addView(view);
        }
    }

    /**
     * The text "-1" turns on isIgnoreEmpty, and only setIsIgnoreEmpty turns it off again. Either
     * way the text is still shown and load-more is switched off.
     */
    @Override
    public void setEmptyText(String text) {
        if (TextUtils.equals("-1", text)) {
            isIgnoreEmpty = true;
        }
        mEmptyText.setText(text);
        listView.setPullLoadEnable(false);//不让列表加载更多
    }

    public void setScrollListener(PauseOnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }

    public XListView getListView() {
        return listView;
    }

    public View getmRequestLayout() {
        return mRequestLayout;
    }

    public LinearLayout getmFailureLayout() {
        return mFailureLayout;
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The adapter must not be null. It gets a reference back to this layout.
     */
    @Override
    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        adapter.setListView(this);
    }

    @Override
    public void setListLoadCall(DataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    /**
     * The first call starts a refresh load; later calls only refresh when checkToRefreshList finds
     * the data stale. Without a listener nothing happens, and isLoad stays false.
     */
    @Override
    public void firstLoad() {
        if (null != listLoadCall) {
            if (!isLoad) {
                if (!isLocal) {
                    isLoad = true;
                }
                listLoadCall.onLoadMore(this, true);
            } else {
                checkToRefreshList();
            }
        }
    }

    /**
     * Pull-to-refresh entry point; true tells the loader to replace the data rather than append to
     * it.
     */
    @Override
    public void onRefresh() {
        if (null != listLoadCall) {
            listLoadCall.onLoadMore(this, true);
        }
    }

    public void updateRefreshTime(String time) {
        listView.setRefreshTime(time);
    }

    /**
     * Stores epoch milliseconds as text, the format checkToRefreshList parses back.
     */
    @Override
    public void updateRefreshTime() {
        listView.setRefreshTime(System.currentTimeMillis() + "");
    }

    /**
     * Does nothing while Variable.NEWS_CAN_CHECKREFRESH is true. With no stored time it loads at
     * once. Otherwise the stored time must be a millisecond number, or Long.parseLong throws
     * NumberFormatException. A refresh happens only when more than Variable.NEWS_CHECKREFRESH_TIME
     * milliseconds have passed, and it shows the progress header and jumps to the top first.
     */
    public void checkToRefreshList() {
        if (Variable.NEWS_CAN_CHECKREFRESH)
            return;
        String refresh_time = listView.getRefreshTime();
        if (TextUtils.isEmpty(refresh_time)) {
            if (listLoadCall != null) {
                listLoadCall.onLoadMore(this, true);
            }
        } else {
            Long timebetween = System.currentTimeMillis() - Long.parseLong(refresh_time);
            if (timebetween > Variable.NEWS_CHECKREFRESH_TIME) {
                listView.showRefreshProgress((int) (80f * Variable.DESITY));
                listView.setSelection(0);
                onRefresh();
            }
        }
    }

    /**
     * Load-more entry point; false tells the loader to append the next page.
     */
    @Override
    public void onLoadMore() {
        if (null != listLoadCall) {
            listLoadCall.onLoadMore(this, false);
        }
    }

    /**
     * Spinners stop 200 ms later. The failure panel appears only when the adapter has no rows;
     * otherwise the list stays on screen with its old data. A null adapter also takes the list
     * branch.
     */
    @Override
    public void showFailure() {
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }, 200);
        mRequestLayout.setVisibility(View.GONE);
        if (null != adapter && adapter.getCount() == 0) {
            Util.setVisibility(mEmptyLayout, View.GONE);
            Util.setVisibility(solution_text, View.GONE);
            Util.setVisibility(listView, View.GONE);
            Util.setVisibility(mFailureLayout, View.VISIBLE);
            Util.setVisibility(mRequestLayout, View.GONE);
            // The solution link is shown only when there is no connection; INVISIBLE keeps its
            // space so the panel does not shift.
            if (!Util.isConnected()) {
                Util.setVisibility(mFailureSolutionText, View.VISIBLE);
            } else {
                Util.setVisibility(mFailureSolutionText, View.INVISIBLE);
            }
        } else {
            Util.setVisibility(mEmptyLayout, View.GONE);
            Util.setVisibility(solution_text, View.GONE);
            Util.setVisibility(mFailureLayout, View.GONE);
            Util.setVisibility(mRequestLayout, View.GONE);
            Util.setVisibility(listView, View.VISIBLE);

        }
    }

    /**
     * Requires setAdapter to have been called first. With an empty adapter, a visible header keeps
     * the list shown so the header is still seen, and isIgnoreEmpty chooses between the empty
     * panel and the bare list.
     */
    @Override
    public void showData(boolean isHideRefresh) {

        if (null != mLoginLayout && mLoginLayout.getVisibility() == View.VISIBLE) {
            mLoginLayout.setVisibility(View.GONE);
        }
        Util.setVisibility(mEmptyLayout, View.GONE);
        Util.setVisibility(mFailureLayout, View.GONE);
        Util.setVisibility(mRequestLayout, View.GONE);

        if (adapter.isEmpty()) {//没有真实数据
            if (headerView != null && headerView.getVisibility() == View.VISIBLE) {//存在header
                Util.setVisibility(listView, View.VISIBLE);//显示列表
                stopListRefresh(isHideRefresh);//停止刷新
                return;
            }

            if (!isIgnoreEmpty) {
                showEmpty();
            } else {
                Util.setVisibility(listView, View.VISIBLE);
            }
        } else {
            Util.setVisibility(listView, View.VISIBLE);
            showContentLayout();
        }
        stopListRefresh(isHideRefresh);
    }

    public void setIsIgnoreEmpty(boolean isIgnoreEmpty) {
        this.isIgnoreEmpty = isIgnoreEmpty;
    }

    /**
     * Load-more always stops 500 ms later; the pull-refresh header stops only when isHideRefresh
     * is true.
     */
    public void stopListRefresh(final boolean isHideRefresh) {
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isHideRefresh)
                    listView.stopRefresh();
                listView.stopLoadMore();
            }
        }, 500);
    }

    /**
     * The touch listener returns true, so the empty panel consumes every touch and none reach the
     * views behind it.
     */
    public void showEmpty() {
        stopListRefresh(true);

        Util.setVisibility(mEmptyLayout, View.VISIBLE);
        Util.setVisibility(mFailureLayout, View.GONE);
        Util.setVisibility(listView, View.GONE);
        Util.setVisibility(mRequestLayout, View.GONE);

        mEmptyLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void showRefreshProgress(int paddingTop) {
        listView.showRefreshProgress(paddingTop);
    }

    @Override
    public void setRefreshTime(String time) {
        listView.setRefreshTime(time);
    }

    /**
     * Centering stays off with this overload.
     */
    @Override
    public void setPullLoadEnable(boolean bool) {
        setPullLoadEnable(bool, false);
    }

    @Override
    public void setPullLoadEnable(boolean bool, boolean isCenter) {
        listView.setPullLoadEnable(bool, isCenter);
    }

    @Override
    public void setPullRefreshEnable(boolean bool) {
        listView.setPullRefreshEnable(bool);
    }

    @Override
    public void setTabData(TabData tabData) {
        this.tabData = tabData;
    }

    @Override
    public TabData getTab() {
        return tabData;
    }

    /**
     * The layout itself is the view to place on screen.
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setColumnCount(int count) {

    }

    /**
     * Only the first call after construction or after removeColumnHeader takes effect, even if its
     * view is null. A non-null view is added as an extra header of
     * ListHeadViewForGZ.HEADVIEWHIGHT, and this class is registered so the list can ask for its
     * removal.
     */
    @Override
    public void setColumnHeaderView(View columnheaderView, HogeActionBar actionBar, String title, int tagsize, String firstColumn) {
        if (null == columnView) {
            columnView = columnheaderView;
            this.actionBar = actionBar;
            this.title = title;
            this.tagsize = tagsize;
            this.firstColumn = firstColumn;
            if (null != columnView) {
                listView.setExtraHeaderView(columnView, ListHeadViewForGZ.HEADVIEWHIGHT);
                listView.setRemoveColumnHeaderListener(this);
            }
        }
    }

    @Override
    public View getColumnHeaderView() {
        return columnView;
    }

    /**
     * The selection is applied 100 ms later on Util's handler rather than immediately.
     */
    @Override
    public void setSelection(final int position) {
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(position);
            }
        }, 100);
    }

    /**
     * Clearing columnView and the listener lets setColumnHeaderView accept a new column header and
     * stops further removal callbacks.
     */
    @Override
    public void removeColumnHeader() {
        if (null != columnView) {
            listView.removeExtraHeaderView(columnView);
            columnView = null;
            listView.setRemoveColumnHeaderListener(null);
        }
    }

    @Override
    public TagBean getSubTag() {
        return subTag;
    }

    public View getSecondHeaderView() {
        return secondHeaderView;
    }

    public void setSecondHeaderView(View view) {
        secondHeaderView = view;
        getListView().addHeaderView(view);
    }

    //获取cardView
    public View getCardView() {
        return cardView;
    }

    //设置cardView
    public void setCardHeaderView(View headerView, boolean needTopPadding) {
        cardView = headerView;
        getListView().addHeaderView(headerView);
        if (needTopPadding) {
            cardLineView = LayoutInflater.from(mContext).inflate(R.layout.h_line_transparent, null);
            try {
                cardLineView.setBackgroundColor(Color.LTGRAY);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(Variable.WIDTH, 1);
                cardLineView.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getListView().addHeaderView(cardLineView);
        }
    }

    //跑马灯
    public View getMarqueeView() {
        return marqueeView;
    }

    //    设置跑马灯
    public void setMarQHeaderView(View headerView, boolean needTopPadding) {
        marqueeView = headerView;
        getListView().addHeaderView(headerView);
    }


    //    设置混合样式中的标题+横向滚动内容
    public void setMixTitleHScrollView(View mixTitleHScrollView) {
        this.mixTitleHScrollView = mixTitleHScrollView;
        getListView().addHeaderView(this.mixTitleHScrollView);
    }

    //    获取混合样式中的标题+横向滚动内容
    public View getMixTitleHScrollView() {
        return mixTitleHScrollView;
    }

    /**
     * Removes the card, its divider row, the marquee and the mixed title view, and nulls each
     * field so repeat calls do nothing. Headers from setHeaderView and setSecondHeaderView are
     * left in place.
     */
    public void removeCardHeaderView() {
        if (null != cardView) {
            listView.removeHeaderView(cardView);
            cardView = null;
        }
        if (null != cardLineView) {
            listView.removeHeaderView(cardLineView);
            cardLineView = null;
        }
        if (null != marqueeView) {
            listView.removeHeaderView(marqueeView);
            marqueeView = null;
        }
        if (null != mixTitleHScrollView) {
            listView.removeHeaderView(mixTitleHScrollView);
            mixTitleHScrollView = null;
        }
    }

    /**
     * Flag stored for callers; nothing in this class reads it.
     */
    public boolean getNewMsg() {
        return hasnewmsg;
    }

    public void setNewMsg(boolean hasnewmsg) {
        this.hasnewmsg = hasnewmsg;
    }

    @Override
    public void removeSecondHeaderView() {
        // The field is nulled, so a second call does nothing.
        if (null != secondHeaderView) {
            listView.removeHeaderView(secondHeaderView);
            secondHeaderView = null;
        }

    }

    @Override
    public void stopRefresh() {
        listView.stopRefresh();
    }

    /**
     * Callback the login button calls when tapped; a null ILogin makes the tap do nothing.
     */
    public interface ILogin {

        void goLogin();
    }
}
