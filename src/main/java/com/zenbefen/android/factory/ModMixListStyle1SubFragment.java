/*
 * Shows one column's mixed news list: it builds a list with an optional search header and a
 * back-to-top button, fetches pages of news from the configured content URL, and caches each
 * refreshed first page by its URL. onLoadMore is the central path: it works out the offset and
 * query params, fetches ad news on refresh, shows cached data first when the list is empty, then
 * schedules loadDataFromUrl to parse, save and append the result. Loading starts in getContentView
 * when the arguments ask for it, otherwise on first becoming visible, and goes through loadSubTag
 * first when second-level columns exist. Event-bus messages trigger refreshes, voice-reading
 * highlights and favorite actions, and a floating video player is created on image clicks and torn
 * down on refresh, pause or hide.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.adapter.ModMixListStyle1Adapter;
import com.zenbefen.android.factory.baiduspeech.utils.ReflectServices;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.beans.NewsAsyncTask;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.list.BaseListVideoPlayer;
import com.zenbefen.android.factory.list.IListVideoPlayer;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModMixListStyle1SubFragment extends BaseSimpleFragment implements DataLoadListener {

    /**
     * Set when the validation tip dialog first opens, so it opens at most once per fragment
     * instance.
     */
    private boolean hasShow = false;//验证提示是否已显示过
    /**
     * Marker returned by NewsJsonUtil after each parse and passed back on the next page; cleared
     * to empty on every successful refresh.
     */
    private String loadedId = "";
    /**
     * Running total of parsed items since the last refresh.
     */
    private int loadedCount = 0;
    private ListViewLayout mListViewLayout;
    protected RelativeLayout mContentView;
    private ModMixListStyle1Adapter mAdapter;
    public String audio_column_id;
    public NewsAsyncTask mNewsAsyncTask;
    public String mNowNewsId;//当前播放的条目id
    private String searchSign, isSearchBarHidden;//是否有顶部、底部搜索栏模式
    private String keywords;//搜索栏
    private String suspensionButtonOutLink;//返回顶部按钮的外链地址
    private boolean showBackTop;//是否显示返回顶部按钮
    private boolean openInstantlyRefresh;//回到前台时是否立即刷新
    private View topSearchView;
    private ModMixListStyle1Helper mixHepler;
    private ImageView scrollToTopBtn;
    private ViewGroup parent;
    /**
     * Ad news from the "ad_news" URL, refilled only when a refresh gets a valid response; it is
     * handed to the adapter on a refreshed first page and also reduces the offset on later pages.
     */
    private ArrayList adBeans = new ArrayList();
    /**
     * Ad items delivered by the helper's ad callback; each one's ad position decides whether it
     * counts against the offset.
     */
    private ArrayList adHubBeans = new ArrayList();
    /**
     * Value sent as the "offset" query parameter: the number of real news rows already shown, with
     * ad and subscribe rows taken out.
     */
    private int offset;
    /**
     * When true, a refresh asks the helper for ads. The helper's refresh callback sets it false
     * just before re-entering onLoadMore, so that nested call does not ask again; the outer call
     * sets it back to true afterwards.
     */
    private boolean isShowAD = true;
    /**
     * Slide ad from the helper, passed to adapterData whenever fresh or cached data replaces the
     * list.
     */
    private NewsBean slideAdBean;
    /**
     * The "params" argument; when it is non-empty, data loads as soon as the view is built.
     */
    private String first;
    private String mxu_params;
    private String column_name, column_id;
    private String secondColumnParams;
    private String statiticsPreAction_tab;
    private String statiticsPreAction_column;
    private String containerSign;
    private String isCloudCollection;
    private int readNewsStyle;
    /**
     * Class name used for reflective calls to the voice-reading service.
     */
    private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";
    private boolean isFavor;
    /**
     * Non-null only when readNewsStyle is 1 and the reflective "ExitsSpeechFile" call returns
     * non-null; after that, every non-empty page starts a NewsAsyncTask.
     */
    private Object isExistSpeechService;
    private IListVideoPlayer listVideoPlayer;
    private BaseListVideoPlayer.IListScrollListener listScrollListener;
    /**
     * Height in dp, converted with dip2px; it is given to ListViewLayout and lifts the back-to-top
     * button above the menu.
     */
    private int menuHight;
    /**
     * A value of 1 makes data load immediately and makes the video player use containerSign
     * instead of sign.
     */
    private int isFromListContainer;
    private boolean haveSecondColumn, isOpenColumn;
    private Dialog dialog;

    /**
     * Set by initData, so setUserVisibleHint does not start a second initial load; onStart also
     * needs it before it refreshes.
     */
    private boolean dataIsInView;//当前fragment是否已获取数据

    private boolean isRestVedio = false;

    /**
     * getParams must run first because initView reads menuHight and searchSign, and initView must
     * come before initData and setListener because they use the list, adapter and button it
     * creates.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        getParams();
        initView();
        if (isFromListContainer == 1 || !TextUtils.isEmpty(first)) {
            initData();
        }
        setListener();
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initReadNews runs on a pooled background thread, so event-bus registration happens
        // there, after the activity exists.
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                initReadNews();
            }
        });
    }
    /**
     * Changed only in onStop, and only when openInstantlyRefresh is on; onStart refreshes when it
     * finds this false.
     */
    private boolean isCurrentRunningForeground = true;

    @Override
    public void onStart() {
        super.onStart();
        if (!isCurrentRunningForeground) {
            LogUtil.i(">>>>>>>>>>>>>>>>>>>切到前台 activity process");
            // The refresh needs data already loaded, the openInstantlyRefresh attribute, and a
            // built list.
            if (dataIsInView && openInstantlyRefresh && mListViewLayout != null) {
                onLoadMore(mListViewLayout, true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Without openInstantlyRefresh the flag stays true, so onStart never refreshes.
        if (openInstantlyRefresh) {
            isCurrentRunningForeground = isRunningForeground();
        }
        if (!isCurrentRunningForeground) {
            LogUtil.i(">>>>>>>>>>>>>>>>>>>切到后台 activity process");
        }
    }

    /**
     * Returns true only when some running process has foreground importance and the same process
     * name as this application.
     */
    public boolean isRunningForeground() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        // 枚举进程
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcessInfo.processName.equals(mContext.getApplicationInfo().processName)) {
                    LogUtil.d("在前台运行");
                    return true;
                }
            }
        }
        LogUtil.d("在后台运行");
        return false;
    }

    /**
     * 获取参数
     */
    private void getParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            column_name = bundle.getString("column_name");
            column_id = bundle.getString("column_id");
            mxu_params = bundle.getString("mxu_params");
            keywords = bundle.getString("keywords");
            // Second-level columns are switched on by the boolean argument, a non-empty
            // SecondColumnParams string, or mxu_params containing "sub_column=1"; for example
            // "&sub_column=1&id=3" turns them on.
            haveSecondColumn = bundle.getBoolean("SecondColumnParams", false);
            secondColumnParams = bundle.getString("SecondColumnParams");
            containerSign = bundle.getString("sign_of_listcontainer");
            if (!TextUtils.isEmpty(secondColumnParams) || (!TextUtils.isEmpty(mxu_params) && mxu_params.contains("sub_column=1"))) {
                haveSecondColumn = true;
            }
            first = bundle.getString("params");
            searchSign = bundle.getString("searchSign");
            // An empty or missing searchSign argument falls back to the module's
            // "attrs/searchSign" attribute.
            if (searchSign == null || "".equals(searchSign)) {
                searchSign = ConfigureUtils.getMultiValue(module_data, "attrs/searchSign", "");
            }
            // The bundle never supplies this value, so it comes from module attributes whenever it
            // is not already set.
            if (isSearchBarHidden == null || "".equals(isSearchBarHidden)) {
                isSearchBarHidden = ConfigureUtils.getMultiValue(module_data, "attrs/isSearchBarHidden", "");
            }
            isFromListContainer = bundle.getInt("isFromListContainer");
            menuHight = bundle.getInt(Constants.MENU_HEIGHT);
            // Global attribute, "0" by default; "1" sends favorites through the network path in
            // onStoreAction.
            isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");//开启新版云收藏
            statiticsPreAction_tab = bundle.getString("Statitics_TAB_Action");
            statiticsPreAction_column = bundle.getString("Statitics_Column_Action");
            isOpenColumn = bundle.getBoolean("isOpenColumn");
            if (module_data != null) {
                // The statistics action name is the column action plus "_列表" when the column is
                // open, otherwise the tab action.
                module_data.put("Statitics_Action_Name", isOpenColumn ? statiticsPreAction_column + "_列表" : statiticsPreAction_tab);
            }
        }

        //容器中的子模块不进行判断
        if (menuHight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            // When no height was passed and the sign is not a "more" module, it falls back to
            // menuActualHeight, then menuHeight, then 0.
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
    }

    private void getAdhubData(int start, int end) {
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);

        if (EventUtil.isEvent(event, sign, "refresh")) {
            // A "refresh" event for this sign only redraws the existing rows; "refreshMixList"
            // below reloads them from the server.
            mAdapter.notifyDataSetChanged();
        } else if (EventUtil.isEvent(event, "ReadNewsService", "refrashitem")) {// 语音播报更新 args1 = String newsId
            // The object is the id of the item now being read aloud; the adapter reads mNowNewsId
            // when redrawing.
            mNowNewsId = (String) event.object;
            mAdapter.notifyDataSetChanged();
        } else if (EventUtil.isEvent(event, sign, "share_action_collect_from_list")) {// 收藏
            Bundle bundle = (Bundle) event.object;
            onStoreAction(bundle);
        } else if (EventUtil.isEvent(event, sign, "refreshMixList")) {
            onLoadMore(mListViewLayout, true);
        }
    }

    /**
     * Safe to call repeatedly, because the field is cleared after onDestroy.
     */
    private void destoryListVideoPlayer() {
        if (listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
            listVideoPlayer = null;
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mContentView = new RelativeLayout(mContext);
        mListViewLayout = new ListViewLayout(mContext, null, 0, Util.dip2px(menuHight));
        mListViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        mixHepler = new ModMixListStyle1Helper(mContext, module_data, mListViewLayout);
        // The adapter starts with no items and receives this fragment and sign.
        mAdapter = new ModMixListStyle1Adapter(mContext, null, fdb, 0, this, sign);
        mListViewLayout.setListLoadCall(this);

        if (!TextUtils.isEmpty(searchSign)) {
            addNewsSearchLayout();
        }

        // Module data is loaded by sign only when it is missing and the sign is neither empty nor
        // "web"; setModuleData below then gets the reloaded map.
        if (module_data == null && !TextUtils.isEmpty(sign) && !TextUtils.equals("web", sign)) {
            module_data = ConfigureUtils.getModuleData(sign);
        }

        // The "_listStyleSet" attribute is parsed into a map for the adapter's row styles.
        mAdapter.setModuleData(module_data, ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", "")));
        try {
            mListViewLayout.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListViewLayout.setEmptyImage(R.drawable.mxu_empty_icon);
        // Pull-to-load stays off until a page with at least 20 items arrives in loadDataFromUrl.
        mListViewLayout.setPullLoadEnable(false);
        mAdapter.setVideoParent(imgListener);
        mContentView.addView(mListViewLayout);

        suspensionButtonOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/suspensionButtonOutLink", "");
        scrollToTopBtn = new ImageView(mContext);
        Util.setVisibility(scrollToTopBtn, View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util.dip2px(40f), Util.dip2px(40f));
        lp.rightMargin = Util.dip2px(15f);
        lp.bottomMargin = Util.dip2px(menuHight + 30);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ThemeUtil.setImageResource(mContext, scrollToTopBtn, R.drawable.mix1_back_top);
        mContentView.addView(scrollToTopBtn, lp);
        // With an out-link configured, the button is visible from the start and opens that link;
        // otherwise it starts hidden and resetTopBtn controls it.
        Util.setVisibility(scrollToTopBtn, TextUtils.isEmpty(suspensionButtonOutLink) ? View.GONE : View.VISIBLE);
        showBackTop = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showBackTop", "0"));
        openInstantlyRefresh = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openInstantlyRefresh", "0"));
    }

    /**
     * Acts only when showBackTop is on and there is no out-link: the button is hidden at row 0 and
     * shown otherwise, so firstVisibleItem 3 shows it.
     */
    private void resetTopBtn(int firstVisibleItem) {
        if (showBackTop && TextUtils.isEmpty(suspensionButtonOutLink)) {
            if (firstVisibleItem == 0) {
                scrollToTopBtn.setVisibility(View.GONE);
            } else {
                scrollToTopBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Scroll events go to the current video player's listener, when there is one, so the
        // floating player can follow the list.
        mListViewLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listScrollListener != null) {
                    listScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                resetTopBtn(firstVisibleItem);
            }
        });

        scrollToTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(suspensionButtonOutLink)) {
                    setListViewPos(0);
                } else {
                    Go2Util.goTo(mContext, "", suspensionButtonOutLink, "", null);
                }
            }
        });
    }

    /**
     * Listview 定位
     *
     * @param position list到达定位位置
     */
    private void setListViewPos(int position) {
        // smoothScrollToPosition needs API 8; older devices jump straight to the row.
        if (Build.VERSION.SDK_INT >= 8) {
            mListViewLayout.getListView().smoothScrollToPosition(position);
        } else {
            mListViewLayout.getListView().setSelection(position);
        }
    }

    private void initData() {
        // Set before the out-link check, so an "mxu_outlink" column is also never retried by
        // setUserVisibleHint.
        dataIsInView = true;
        if (TextUtils.equals("mxu_outlink", mxu_params)) {
            return;
        }
        // With second-level columns, the tag list is fetched first; loadSubTag falls back to a
        // plain refresh if it gets no tags.
        if (haveSecondColumn) {
            mListViewLayout.setModule_data(module_data);
            loadSubTag();
        } else {
            onLoadMore(mListViewLayout, true);
        }
    }

    @SuppressLint("NewApi")
    private void initReadNews() {
        readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "0"));
        // Style 1 binds the reading service reflectively when its static instance is still null,
        // then checks whether the speech file exists.
        if (readNewsStyle == 1) {
            if (ReflectServices.mReadNewsService == null) {
                ReflectUtil.invoke(mReflectServices_Path, "BindSercice", new Class[]{Context.class, int.class, String.class}, mContext, readNewsStyle,
                        sign);
            }
            if (ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]) != null) {
                isExistSpeechService = true;
            }
        }
        // Registration happens here and is undone in onDetach, so events are handled only after
        // this background step has run.
        EventUtil.getInstance().register(this);
        GuideDialog.checkNeedGuide(module_data, mContext, "guide_1080_1920_mixlist_style1");
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, boolean isRefresh) {
        String params = "";
        if (isRefresh) {
            // The player is destroyed because its floating container is tied to rows that the
            // refresh replaces.
            destoryListVideoPlayer();//刷新，需要重新创建视频播放容器
            offset = 0;
            // The subscribe component view is fetched again on each refresh, keyed by tab action
            // and column action.
            mAdapter.setCompSubscirbeBase(mixHepler.getComSubscribeView(statiticsPreAction_tab + "_" + statiticsPreAction_column));
            if (isShowAD) {
                // The helper either returns ad data (a list for the adapter or a single slide
                // NewsBean) or asks for another refresh.
                mixHepler.adHubDataAccept(sign, column_name, mxu_params, new ModMixListStyle1Helper.AdResponseListener() {
                    @Override
                    public void adResponse(Object object, Boolean isRefresh) {
                        if (isRefresh) {
                            isShowAD = false;
                            onLoadMore(xListLayout, true);
                        } else {
                            if (object instanceof ArrayList) {
                                mAdapter.setAdHubData((ArrayList) object);
                                adHubBeans = (ArrayList) object;
                            }
                            if (object instanceof NewsBean) {
                                slideAdBean = (NewsBean) object;
                            }
                        }
                    }
                });
            }
            isShowAD = true;
        } else {
            // On load-more, ad rows already counted by the adapter are taken out of the offset.
            // Example: 25 rows and ad items at positions 5 and 30 give a count of 1 (26 ≥ 5, 26 <
            // 30), so offset is 24.
            if (Variable.IS_OPEN_ADHUB) {
                int count = 0;
                for (int i = 0; i < adHubBeans.size(); i++) {
                    NewsBean bean = (NewsBean) adHubBeans.get(i);
                    if (mAdapter.getCount() + 1 >= bean.getAdPos()) {
                        count++;
                    }
                }
                offset = mAdapter.getCount() - count;
            } else {
                offset = mAdapter.getCount();
            }
            if (mAdapter.getCompSubscirbeBase() != null) {
                // The subscribe component takes one adapter row, so one more is subtracted unless
                // the offset is already negative; in the example above 24 becomes 23.
                offset = offset >= 0 ? offset - 1 : offset;
            }
            // Ad news already inside the adapter is subtracted too: one ad at position 10 with 25
            // rows turns 23 into 22.
            if (null != adBeans && adBeans.size() > 0) {
                int count = 0;
                for (int i = 0; i < adBeans.size(); i++) {
                    NewsBean bean = (NewsBean) adBeans.get(i);
                    if (mAdapter.getCount() >= bean.getAdPos()) {
                        count++;
                    }
                }
                offset = offset - count;
            }
        }
        // With mxu_params and no second-level columns, the params are used as they are and the
        // column id is taken from them.
        if (!TextUtils.isEmpty(mxu_params) && !haveSecondColumn) {
            column_id = getColumnId();
            audio_column_id = column_id;
            params = mxu_params;
        } else {
            // Otherwise the params come from the selected sub tag, then search keywords, then the
            // column id, in that order of priority.
            TagBean subtag = mListViewLayout.getSubTag();
            String encodedColumnName = null;
            if (subtag != null) {
                column_id = subtag.getId();
                audio_column_id = column_id;
                try {
                    // The encoded name is written back into column_name, so the append below uses
                    // it directly.
                    column_name = Util.enCodeUtf8(subtag.getName());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(keywords)) {
                // Keywords are appended without encoding, as both title and search_text.
                params = "&a=xs_get_content&title=" + keywords + "&search_text=" + keywords;
            } else if (!TextUtils.isEmpty(column_id)) {
                audio_column_id = column_id;
                try {
                    encodedColumnName = Util.enCodeUtf8(column_name);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(column_id)) {
                // Encoded column name is preferred when the column-id branch produced one;
                // column_id can also be appended after the keyword params.
                params += "&column_id=" + column_id + "&column_name=" + (encodedColumnName != null ? encodedColumnName : column_name);
            }
        }

        // API data is loaded lazily from the sign; with an empty or "web" sign, the empty view is
        // shown and nothing is requested.
        if (api_data == null) {
            if (TextUtils.isEmpty(sign) || TextUtils.equals("web", sign)) {
                showContentView(false, mListViewLayout);
                return;
            } else {
                module_data = ConfigureUtils.getModuleData(sign);
                api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
            }
        }
        // Example: offset 22 and params "&column_id=7&column_name=x" produce content_url +
        // "&count=20&offset=22&column_id=7&column_name=x". The full URL is also the cache key.
        final String url = ConfigureUtils.getUrl(api_data, "content_url") + "&count=" + 20 + "&offset=" + offset + params;
        if (isRefresh) {
            // The ad request runs alongside the content request and refills adBeans only on valid
            // data, so setExData may see the old list if the ads arrive later.
            offset = 0;
            String adUrl = ConfigureUtils.getUrl(api_data, "ad_news") + "&colid=" + column_id;
            DataRequestUtil.getInstance(BaseApplication.getInstance()).request(adUrl, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                        List<NewsBean> adBeanList = NewsJsonUtil.getNewsAdBean(response);
                        adBeans.clear();
                        adBeans.addAll(adBeanList);
                    }
                }
            }, null);
        }

        int delayReqTime = 100;
        // Cache is read only when refreshing an empty list; on a hit, the network request waits
        // 1500 ms instead of 100 ms, so the cached page stays visible for a while.
        if (isRefresh && mAdapter.isEmpty()) {
            delayReqTime = loadDataFromDB(url, isRefresh);
        }
        final boolean finalIsRefresh = isRefresh;
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                loadDataFromUrl(url, finalIsRefresh);
            }
        }, delayReqTime);

    }

    /**
     * Looks up the raw response saved under the same URL, replaces the adapter's items with its
     * parsed news, shows the saved time, and returns 1500 on a hit or 100 on a miss.
     */
    private int loadDataFromDB(String url, boolean isRefresh) {
        int delayReqTime = 100;
        DBListBean listBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (listBean != null) {
            ArrayList<NewsBean> newitems = NewsJsonUtil.getNewsList(fdb, listBean.getData(), offset, "");
            mAdapter.clearData();
            mListViewLayout.setRefreshTime(listBean.getSave_time());
            mAdapter.appendData(newitems);
            /***********广告处理********************/
            mixHepler.adapterData(listBean.getData(), slideAdBean);
            mListViewLayout.showData(false);
            refreshSearchHintText();
            delayReqTime = 1500;
        }
        return delayReqTime;
    }

    private void loadDataFromUrl(final String url, final boolean isRefresh) {
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // An empty response is dropped without showing data or failure, so the list keeps
                // whatever it had.
                if (Util.isEmpty(t)) {
                } else {
                    // The validation tip is shown only while the fragment is visible to the user.
                    if (getUserVisibleHint()) {
                        showValidateTip(t);
                    }
                    if (isRefresh) {
                        loadedId = "";
                        loadedCount = 0;
                        // Only a refreshed first page is cached, under the URL that loadDataFromDB
                        // uses as its key.
                        Util.save(fdb, DBListBean.class, t, url);
                    }
                    ArrayList<NewsBean> newitems = NewsJsonUtil.getNewsList(fdb, t, offset, loadedId);
                    loadedId = NewsJsonUtil.getLoadedId();
                    loadedCount += NewsJsonUtil.getLoadedCount();
                    if (isRefresh) {
                        // The old rows are cleared only after a good response arrives, so they
                        // stay on screen while the request is pending.
                        mAdapter.clearData();
                        mListViewLayout.updateRefreshTime();

                        /***********广告处理********************/
                        mixHepler.adapterData(t, slideAdBean);
                    } else {
                        if (newitems.size() == 0) {
                            CustomToast.showToast(mContext, R.string.mix_no_more_data, 0);
                        }
                    }
                    if (newitems.size() > 0) {
                        if (isRefresh) {
                            // Ad news is merged only into a refreshed first page; later pages pass
                            // null.
                            mAdapter.setExData(adBeans);
                        } else {
                            mAdapter.setExData(null);
                        }
                        mAdapter.appendData(newitems);
                        //语音播报：更新新闻列表
                        if (isExistSpeechService != null) {
                            // The voice service gets the first new item, the whole adapter list
                            // and the audio column id.
                            mNewsAsyncTask = new NewsAsyncTask(newitems.get(0), (ArrayList) mAdapter.getItems(), audio_column_id);
                            mNewsAsyncTask.execute();
                        }
                    }
                    refreshSearchHintText();
                    // Pull-to-load stays enabled only while a page returns at least 20 items,
                    // matching the count in the URL.
                    mListViewLayout.setPullLoadEnable(NewsJsonUtil.getLoadedCount() >= 20, false);
                    mListViewLayout.showData(true);
                    // When the search header is set to hidden, the refreshed list scrolls by the
                    // header's height over 100 ms, and after the same delay the floating video
                    // container moves up by that height so it stays over its row.
                    if (isRefresh && !TextUtils.isEmpty(searchSign) && topSearchView != null && TextUtils.equals("1", isSearchBarHidden)) {
                        mListViewLayout.getListView().setSmoothScroll(new XListView.OnExtraHeaderSmoothScrollListener() {

                            @Override
                            public void SmoothScroll() {
                                final int height = topSearchView.getMeasuredHeight();
                                mListViewLayout.getListView().smoothScrollBy(height, 100);
                                Util.getHandler(mContext).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listVideoPlayer != null) {
                                            listVideoPlayer.moveFloatContainer(-height);
                                        }
                                    }
                                }, 100);
                            }
                        });
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(final String error) {
                // A failed request shows the failure view and the error message.
                mListViewLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * 获取栏目ID 自带参数调用
     */
    private String getColumnId() {
        // Splits the params on "&" and returns the first piece containing "column_id=" with that
        // text removed, or null when none does; "a=1&column_id=12" gives "12".
        String column_id = null;
        if (!TextUtils.isEmpty(mxu_param)) {
            String[] param = mxu_param.split("&");//处理带参数的情况
            if (param != null && param.length > 0) {
                for (int i = 0; i < param.length; i++) {
                    if (param[i].contains("column_id=")) {
                        column_id = param[i].replace("column_id=", "");
                        return "" + column_id;
                    }
                }
            }
        }
        return column_id;
    }

    private void showValidateTip(String t) {
        if (!TextUtils.isEmpty(NewsJsonUtil.getValidatebyTip(t))) {
            // A dialog needs a non-empty tip, no earlier dialog in this fragment, and no dialog
            // showing now.
            if (!hasShow && (dialog == null || !dialog.isShowing())) {
                hasShow = true;
                dialog = MMAlert.showAlert(mContext, null, NewsJsonUtil.getValidatebyTip(t),
                        "提示", null, "取消", null, false, false);
            }
        }
    }

    @Override
    public void goBack() {
    }

    public boolean canGoBack() {
        View siv = mAdapter.getHeaderView();
        // Back is allowed unless the header is a slider that is not on its first page.
        return (siv == null) || !(siv instanceof SliderImageViewBase) || (((SliderImageViewBase) siv).getCurrentPos() == 0);
    }

    private void loadSubTag() {
        String subTagUrl = ConfigureUtils.getUrl(api_data, "column_url", null);
        // Without SecondColumnParams, the parent id and name are sent as fid and name; otherwise
        // the params are joined with "&", or added directly when the URL already ends in "?".
        if (TextUtils.isEmpty(secondColumnParams)) {
            subTagUrl += ("&fid=" + column_id + "&name=" + column_name);
        } else {
            subTagUrl += (subTagUrl.endsWith("?") ? "" : "&") + secondColumnParams;
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(subTagUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<TagBean> tag_list = JsonUtil.getTagBeanList(response);
                // Missing or empty tags fall back to a plain refresh, as does a request error;
                // when tags exist they are handed to the layout with index 0 and no load is
                // started here.
                if (tag_list == null || tag_list.size() == 0) {
                    onLoadMore(mListViewLayout, true);
                } else {
                    List<TabData> datas = new ArrayList<>();
                    for (int i = 0; i < tag_list.size(); i++) {
                        datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
                    }
                    mListViewLayout.setSubTagDates(datas, 0, 0);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                onLoadMore(mListViewLayout, true);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Runs only before the first load, once the view has been built (mAdapter non-null)
            // and while the list is empty.
            if (!dataIsInView && mAdapter != null && mAdapter.getCount() == 0) {
                initData();
            }
        }
        if (!isVisibleToUser) {
            destoryListVideoPlayer();
        }
    }

    /**
     * Each map pairs a list layout with the search header's hint text; refreshSearchHintText
     * writes the first item's title into it.
     */
    private List<Map<DataListView, TextView>> searchList = new ArrayList<>();

    // 顶部搜索栏
    private void addNewsSearchLayout() {
        // 顶部搜索栏2
        if ("1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/searchType", "0"))) {
            topSearchView = LayoutInflater.from(mContext).inflate(R.layout.mix1_extra_search_header2, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(48f));
            topSearchView.setLayoutParams(params);
            mListViewLayout.getListView().setExtraHeaderView(topSearchView, Util.toDip(48f));
            final TextView mix1_search_text = (TextView) topSearchView.findViewById(R.id.mix1_search_text);
            Map<DataListView, TextView> map = new HashMap<DataListView, TextView>();
            map.put(mListViewLayout, mix1_search_text);
            searchList.add(map);
            RelativeLayout content_ll = (RelativeLayout) topSearchView.findViewById(R.id.search_content_ll);
            RelativeLayout search_left_btn = (RelativeLayout) topSearchView.findViewById(R.id.search_left_btn);

            content_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Go2Util.goTo(mContext, Go2Util.join(searchSign, "", null), null, null, null);
                }
            });
            //首次设置标题
            if (mAdapter != null && mAdapter.getCount() > 0) {
                mix1_search_text.setText(((ItemBaseBean) mAdapter.getItem(0)).getTitle());
            }
            //编辑按钮
            if (ConfigureUtils.getMultiValue(module_data, "attrs/isShowEdit", "0").equals("1")) {
                topSearchView.setVisibility(View.VISIBLE);
                search_left_btn.setVisibility(View.VISIBLE);
            } else {
                topSearchView.setVisibility(View.VISIBLE);
                search_left_btn.setVisibility(View.GONE);
            }

            search_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The edit button opens the contribute edit screen for the configured sign,
                    // "contribute" by default.
                    String sign = ConfigureUtils.getMultiValue(module_data, "attrs/editJumpModuleSign", "contribute");
                    Bundle bundle = new Bundle();
                    bundle.putString("sign", sign);
                    Go2Util.startDetailActivity(mContext, sign, "ModContributeStyle6Edit", null, bundle);
                }
            });

        } else {
// 顶部搜索栏1
            topSearchView = LayoutInflater.from(mContext).inflate(
                    R.layout.mix1_extra_search_header, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(55f));
            topSearchView.setLayoutParams(params);
            mListViewLayout.getListView().setExtraHeaderView(topSearchView, Util.toDip(55f));
            TextView time_text = (TextView) topSearchView
                    .findViewById(R.id.time_text);
            LinearLayout content_ll = (LinearLayout) topSearchView
                    .findViewById(R.id.search_content_ll);
            // Date is shown as "MM月dd日" followed by the current weekday.
            String date = DataConvertUtil.timestampToString(System.currentTimeMillis(), "MM月dd日");
            String day = DataConvertUtil.getNowWeek();
            Util.setText(time_text, date + " " + day);
            content_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Go2Util.goTo(mContext, Go2Util.join(searchSign, "", null), null, null, null);
                }
            });

        }
    }

    @Override
    protected void destoryRequest() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters what initReadNews registered.
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing tears down the video player, just as refreshing or hiding the fragment does.
        destoryListVideoPlayer();
    }

    public void refreshSearchHintText() {
        if (searchList == null) {
            return;
        }
        // Each stored pair is skipped if it has no text view for this list, and updated only when
        // the adapter has items.
        for (Map<DataListView, TextView> map : searchList) {
            if (map.get(mListViewLayout) == null) {
                continue;
            }
            if (mAdapter != null && mAdapter.getCount() > 0) {
                String title = ((ItemBaseBean) mAdapter.getItem(0)).getTitle();
                map.get(mListViewLayout).setText(title);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The FrameLayout added to layout_4 becomes the container that imgListener gives each new
        // video player.
        parent = new FrameLayout(mContext);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(lp1);
        layout_4.addView(parent);
        return layout_4;
    }

    /**
     * Each click on a video image replaces any running player with a new one, sized to the clicked
     * view and fed by the ListVideoBean in its tag.
     */
    View.OnClickListener imgListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            destoryListVideoPlayer();
            listVideoPlayer = new BaseListVideoPlayer();
            listVideoPlayer.initVideoView(mContext, module_data, v.getMeasuredWidth(), v.getMeasuredHeight());
            listVideoPlayer.setParent(parent);
            listVideoPlayer.setFragmentParent(tintManager, layout_4);
            // Wiring the player's scroll and header-reset listeners lets the floating player
            // follow scrolling and list resets.
            listScrollListener = listVideoPlayer.getScrollListener();
            mListViewLayout.setResetListHeaderListener(listVideoPlayer.getResetHeaderListener());

            ListVideoBean videoBean = (ListVideoBean) v.getTag();
            listVideoPlayer.setPlayInfo(videoBean, isFromListContainer == 1 ? containerSign : sign);
            listVideoPlayer.startMoveFloatContainer(v, true);

            // A view event is recorded only when a column action name was passed in.
            if (!TextUtils.isEmpty(statiticsPreAction_column)) {
                ThirdStatisticsUtil.onNormalAction(mContext, videoBean.getTitle(), isOpenColumn ? statiticsPreAction_column + "_列表" : statiticsPreAction_tab,
                        videoBean.getVideoId(), "视频", "视频观看");
            }
        }
    };


    protected void onStoreAction(Bundle bundle) {
        String collect_id = bundle.getString("id", "");
        String collect_moduleId = bundle.getString("module_id", "");
        String collect_title = bundle.getString("title", "");
        String collect_indexpic = bundle.getString("pic1", "");
        String collect_commNum = bundle.getString("comment_count", "");
        // The bundle's current favorite state is passed to the helper; the success callbacks then
        // set isFavor true after adding and false after removing.
        isFavor = bundle.getBoolean("share_is_favor");

        // Cloud collection "1" builds a FavorBean, using the module id as both app and module id,
        // and goes through the network helper.
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            FavorBean favorBean = new FavorBean();
            favorBean.setApp_uniqueid(collect_moduleId);
            favorBean.setMod_uniqueid(collect_moduleId);
            favorBean.setContent_id(collect_id);
            favorBean.setTitle(collect_title);
            IndexPicBean pic = new IndexPicBean();
            pic.setUrl(collect_indexpic);
            favorBean.setIndexpic(pic);
            favorBean.setModule_id(collect_moduleId);
            favorBean.setContent_url(bundle.getString("content_url", ""));
            favorBean.setBrief(collect_title);
            FavoriteUtil.handlerNetFavor(isFavor, mContext, sign, favorBean,
                    new FavoriteUtil.FavorListener() {
                        @Override
                        public void success(String response) {
                            // 统计代码：增加一次收藏量
                            ThirdStatisticsUtil.onEventMAgent(mContext, "shoucang", sign);
                            isFavor = true;
                            CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                        }

                        @Override
                        public void error() {
                            CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
                        }
                    }, new FavoriteUtil.FavorListener() {
                        @Override
                        public void success(String response) {
                            isFavor = false;
                            CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                        }

                        @Override
                        public void error() {
                            CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
                        }
                    });
        } else {
            final Map<String, String> map = new HashMap<String, String>();
            map.put("id", collect_id);
            map.put("module_id", collect_moduleId);
            // The local path needs a title; without one it shows the add-failure toast and stops.
            // A missing comment count is stored as "0".
            if (!TextUtils.isEmpty(collect_title)) {
                map.put("title", collect_title);
            } else {
                CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
                return;
            }
            map.put("pic1", collect_indexpic);
            if (TextUtils.isEmpty(collect_commNum)) {
                collect_commNum = "0";
            }
            map.put("comment_count", collect_commNum);


            FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {

                @Override
                public void removeFavorite() {
                    isFavor = false;
                    CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                }

                @Override
                public void addFavorite() {
                    // 统计代码：增加一次收藏量
                    ThirdStatisticsUtil.onEventMAgent(mContext, "shoucang", sign);
                    isFavor = true;

                    CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                }
            });

        }
    }

    // 适配屏幕旋转
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is forwarded only while a player and its inner video player exist.
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
    }
}
