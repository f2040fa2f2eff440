/*
 * Shows a channel's program schedule as one swipeable page per day, each with its own list, and
 * lets a tap on a program start playback through ComLiveInteractiveListener. Channel details come
 * either from the bean passed in or from a channel_detail request, and their save_time sets how
 * many day tabs setTagData builds. Selecting a page queues a load keyed by the day offset (zone),
 * which shows the local database copy first and then requests the network. setProgramData then
 * builds that day's adapter and highlights the playing program. Lists, loading views and adapters
 * are shared between these steps through SparseArrays keyed by zone.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.LiveInteractiveProgramTypeTwoAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.live.interfaces.ComLiveInteractiveListener;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ComLiveInteractiveStyle1ProgramFragment extends BaseFragment {

    private String channel_name = "";
    private String channel_id = "";
    private boolean isAudio = false;

    private FrameLayout program_layout;
    private SimplePagerView mPagerView;
    private LinearLayout loading_failure_layout;
    private LinearLayout request_layout;

    /**
     * Index of the playing program within its day's list; in audio mode it is taken from the
     * parser on first load, changed by taps, and saved to shared preferences.
     */
    private int nowPosition = 0;
    /**
     * Zone (day offset, 0 = today) that holds the playing program; in audio mode only the list
     * whose zone equals this gets highlighted on load.
     */
    private int day = 0;
    /**
     * Per-day lists, adapters and loading views keyed by zone, which runs from 2 - num up to 1; an
     * adapter entry marks that day as loaded, so onPageSelected does not load it again.
     */
    private SparseArray<XListView> mListMap = new SparseArray<>();
    private SparseArray<LiveInteractiveProgramTypeTwoAdapter> mAdapterMap = new SparseArray<>();
    private SparseArray<LinearLayout> mRequestLayoutMap = new SparseArray<>();
    private int index = 0;
    /**
     * oldPosition is the last highlighted row, num the number of day tabs, begin the week index of
     * the first tab.
     */
    private int oldPosition,num,begin;

    private ComLiveInteractiveListener mLiveInteractiveListener;
    /**
     * When true in audio mode, the first loaded list takes the playing position from
     * LiveInteractiveJsonParse and saves it, then the flag is cleared.
     */
    private boolean isFirst;
    private int dayOfWeek;
    private String save_time;
    /**
     * Tab labels indexed by Calendar.DAY_OF_WEEK - 1, so index 0 is Sunday.
     */
    private static final String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Adapter whose row is currently highlighted; setAdapterPoition clears it before highlighting
     * a row in another adapter.
     */
    private LiveInteractiveProgramTypeTwoAdapter oldAdapter;

    private ComLiveInteractiveChannelBean bean;

    public ComLiveInteractiveStyle1ProgramFragment() {

    }

    /**
     * Must be set before a program loads in audio mode or a row is tapped, since setProgramData
     * calls the listener without a null check.
     */
    public void setLiveInteractiveListener(ComLiveInteractiveListener mLiveInteractiveListener) {
        this.mLiveInteractiveListener = mLiveInteractiveListener;
    }

    /**
     * Receives playback state from the host: nowPosition and day say which program is playing, and
     * a non-null bean skips the channel_detail request.
     */
    public ComLiveInteractiveStyle1ProgramFragment(Map<String, String> module_data, String channel_name, String channel_id,
                                                   int nowPosition, boolean isFirst, boolean isAudio, int day, ComLiveInteractiveChannelBean bean) {
        this.module_data = module_data;
        this.channel_name = channel_name;
        this.channel_id = channel_id;
        this.isAudio = isAudio;
        this.isFirst = isFirst;
        this.nowPosition = nowPosition;
        this.day = day;
        this.bean = bean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached in mContentView, so the pager, listeners, event
        // registration and the data load run once per fragment instance.
        if (mContentView == null) {
            mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.live_interactive_program2, null);
            initBaseViews();
            assignViews(mContentView);
            mPagerView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
            mPagerView.enableTabBar(true);
            mPagerView.setEnablePager(true);
            if (mPagerView.getCompColumnBarBase() != null) {
                mPagerView.getCompColumnBarBase().setColumnAverage(true);
            }
            program_layout.addView(mPagerView);

            // Paired with the unregister in onDestroy.
            EventUtil.getInstance().register(this);
            setListeners();
            if (bean == null) {
                getChannelData();
            }else{
                setData2View(bean);
            }
        }
        // The cached view may still be attached to the container from an earlier onCreateView; it
        // must be detached before being returned, since Android throws when a view that already
        // has a parent is added again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void assignViews(View view) {
        program_layout = (FrameLayout) view.findViewById(R.id.program_layout);
        loading_failure_layout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);
        request_layout = (LinearLayout) view.findViewById(R.id.request_layout);
    }

    private void setListeners() {
        mPagerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPagerView.getCompColumnBarBase().updatePosition(position, true);
                // zone is the day offset from today (0 = today, page num - 2)
                int zone=2 - num + position;
                index = zone;
                // No adapter means the day was never loaded, so the load is posted 500 ms later
                // with the zone as the message code; for example num = 3 and position 2 give zone
                // 1.
                if (mAdapterMap.get(zone) == null) {
                    mLoadDataHandler.sendEmptyMessageDelayed(zone, 500);
                } else if (oldAdapter!=null && oldAdapter == mAdapterMap.get(zone) && mListMap.get(zone) != null) {
                    mListMap.get(zone).setSelection(oldPosition);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the tab indicator moving in step with the swipe.
                mPagerView.getCompColumnBarBase().move(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mLoadDataHandler = new Handler() {
        public void handleMessage(final Message msg) {
            getProgramDataFromDB(msg.what);
        }

    };

    /**
     * Hides the loading view and builds the tabs from the channel's save_time; any exception, such
     * as from a non-numeric save_time, is swallowed and leaves the tabs unbuilt.
     */
    private void setData2View(ComLiveInteractiveChannelBean bean){
        request_layout.setVisibility(View.GONE);
        try {
            save_time = bean.getSave_time();
            program_layout.setVisibility(View.VISIBLE);
            setTagData(save_time);
        } catch (Exception e) {
        }
    }


    private void getChannelData() {
        // Without a connection only a toast appears and no retry view is shown; an empty
        // channel_id does nothing at all.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        } else if (!TextUtils.isEmpty(channel_id)) {
            String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + channel_id;
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    request_layout.setVisibility(View.GONE);
                    if (!Util.isEmpty(result)) {
                        try {
                            // Only the first channel in the response is used; an empty or
                            // unparsable result throws inside the try and is swallowed.
                            ComLiveInteractiveChannelBean bean = LiveInteractiveJsonParse.getChannelData(result).get(0);
                            setData2View(bean);
                        } catch (Exception e) {
                        }
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String errorMsg) {
                    if (Util.isConnected()) {
                        showToast(R.string.error_connection, 100);
                    }
                    loading_failure_layout.setVisibility(View.VISIBLE);
                    // Tapping the failure view returns to the loading state and repeats the
                    // request, and a further failure sets this same listener again.
                    loading_failure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            program_layout.setVisibility(View.GONE);
                            loading_failure_layout.setVisibility(View.GONE);
                            request_layout.setVisibility(View.VISIBLE);
                            getChannelData();
                        }
                    });
                }
            });
        }
    }

    /**
     * 设置标题数据
     */
    private void setTagData(String save_time) {

        // num is the number of day tabs: save_time hours divided by 24, but never fewer than 3;
        // for example "120" gives 5 and "48" gives 3.
        if (TextUtils.isEmpty(save_time)) {
            num = 3;
        } else {
            num = ((Integer.parseInt(save_time)) / 24);
            if (num < 3) {
                num = 3;
            }
        }
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // 0 for Sunday through 6 for Saturday, matching the week array.
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Starts the tabs num - 2 days before today, so today is the second-to-last tab and
        // tomorrow the last; for example num = 3 on a Wednesday (dayOfWeek 3) gives begin (3 + 7 -
        // 3 + 2) % 7 = 2, so the tabs are Tuesday, Wednesday and Thursday.
        begin = (dayOfWeek + 7 - num + 2) % 7;
        List<View> views = new ArrayList<>();
        ArrayList<TabData> tabs = new ArrayList<TabData>();
        // Top padding for each list, converted from the configured column bar height, which
        // defaults to 35.
        int top = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnHeight", "35")));
        for (int i = begin; i < num + begin; i++) {
            TabData tab = new TabData(week[i % 7], week[i % 7]);
            tabs.add(tab);
            View view = mLayoutInflater.inflate(R.layout.live_detail_pager, null);
            XListView mListView = (XListView) view.findViewById(R.id.list_view);
            mListView.init(top, 0);
            LinearLayout requestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
            ConfigureUtils.getLoadingGifView(mContext, requestLayout);
            views.add(view);
            // i - begin is the page index 0..num-1, so the keys run from 2 - num for the earliest
            // day up to 1 for tomorrow, with today at 0, the same formula onPageSelected uses.
            mListMap.put(i - begin - num + 2, mListView);
            mRequestLayoutMap.put(i - begin - num + 2, requestLayout);
        }

        mPagerView.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
        mPagerView.setViews(views);

        // The pager starts on page 0, and num - 2 is at least 1, so selecting today's page fires
        // onPageSelected, which is what starts the first day's load.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                mPagerView.getViewPager().setCurrentItem(num - 2, true);
            }
        }, 100);
    }

    /**
     * 从本地数据库获取数据
     *
     * @param zone
     */
    private void getProgramDataFromDB(int zone) {
        // The request URL doubles as the cache key for DBListBean rows, so this lookup matches
        // what getProgramData saves.
        String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        LinearLayout requestLayout = mRequestLayoutMap.get(zone);
        // A cached copy is shown at once, and the network request below still runs to refresh it.
        if (bean != null) {
            requestLayout.setVisibility(View.GONE);
            setProgramData(url, bean.getData(), zone);
        }
       getProgramData(zone);
    }


    /**
     * 从网络获取数据
     *
     * @param zone
     */
    private void getProgramData(final int zone){
        final String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;
        final LinearLayout requestLayout = mRequestLayoutMap.get(zone);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (requestLayout != null) {
                    requestLayout.setVisibility(View.GONE);
                }
                if (!Util.isEmpty(result)) {
                    // The response is cached under its URL before rendering, so a later load of
                    // this zone can show it without the network.
                    Util.save(fdb, DBListBean.class, result, url);
                    setProgramData(url, result, zone);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (requestLayout != null) {
                    requestLayout.setVisibility(View.GONE);
                }
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                // On failure the cached copy, if there is one, is rendered instead.
                DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (bean != null) {
                    setProgramData(url, bean.getData(), zone);
                }
            }
        });
    }

    /**
     * 刷新数据UI
     *
     * @param result
     * @param zone
     */
    private void setProgramData(String url, String result, final int zone) {
        // Zones without a list are ignored. Each successful call replaces the zone's adapter, so
        // the cached and network results are rendered one after the other.
        final XListView mListView = mListMap.get(zone);
        if (mListView != null) {
            ArrayList<PlayBean> items = LiveInteractiveJsonParse.parseJsonData(result);
            if (items != null && items.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                LiveInteractiveProgramTypeTwoAdapter adapter = new LiveInteractiveProgramTypeTwoAdapter(mContext, module_data, items);
                mAdapterMap.put(zone, adapter);
                mListView.setAdapter(adapter);
                mListView.setPullLoadEnable(false);
                mListView.setPullRefreshEnable(false);
                // In audio mode the highlight follows the saved day and position; otherwise only
                // today's list is highlighted, at the parser's position, and a refreshDrama event
                // carries its adapter.
                if (isAudio) {
                    if (isFirst) {
                        // The position is read from a class-level field of
                        // LiveInteractiveJsonParse, not computed from this list's items.
                        nowPosition = LiveInteractiveJsonParse.nowPosition;
                        isFirst = false;
                        mSharedPreferenceService.put("live_play_position",nowPosition);
                    }
                    if (zone == day) {
                        setAdapterPoition(mAdapterMap.get(zone), zone, LiveInteractiveJsonParse.nowPosition);
                        mListView.setSelection(nowPosition);
                        PlayBean playBean = null;
                        // A saved position past the end of this day's list leaves playBean null,
                        // so no title is set.
                        if (nowPosition < items.size()) {
                            playBean = items.get(nowPosition);
                        }
                        if (playBean != null) {
                            mLiveInteractiveListener.setProgramText(channel_name, playBean.getTheme());
                            mSharedPreferenceService.put("live_play_program",playBean.getTheme());
                        }
                    }
                } else {
                    if (zone == 0) {
                        setAdapterPoition(mAdapterMap.get(zone), zone, LiveInteractiveJsonParse.nowPosition);
                        mListView.setSelection(LiveInteractiveJsonParse.nowPosition);
                        EventUtil.getInstance().post(new EventBean(sign, "refreshDrama", mAdapterMap.get(zone)));
                    }
                }

                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The first two list positions are not program rows, so position 2 maps to
                        // item 0, and taps above it are ignored.
                        int index = position - 2;
                        if(index >= 0){
                            PlayBean bean = (PlayBean) mAdapterMap.get(zone).getItem(index);
                            String time = bean.getDates() + " " + bean.getStart_time();
                            // A program is playable only when its display flag is not "0" and
                            // compareTime of its start time against the current minute returns
                            // false.
                            if (!"0".equals(bean.getDisplay()) && !DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
                                mLiveInteractiveListener.setProgramText(channel_name, bean.getTheme());
                                if (isAudio) {
                                    mLiveInteractiveListener.loadVideoHandler(bean.getM3u8(),bean.getZhi_play(),bean.getChannel_stream());
                                } else {
                                    mLiveInteractiveListener.loadVideoHandler(bean);
                                }

                                // Audio mode records the new day, position and title in shared
                                // preferences.
                                if (isAudio) {
                                    day = zone;
                                    nowPosition = index;
                                    mSharedPreferenceService.put("live_play_program",bean.getTheme());
                                    mSharedPreferenceService.put("live_play_position",nowPosition);
                                    mSharedPreferenceService.put("live_play_zone",day);
                                }

                                setAdapterPoition(mAdapterMap.get(zone), zone, index);
                                if (!isAudio) {
                                    EventUtil.getInstance().post(new EventBean(sign, "refreshDrama", mAdapterMap.get(zone)));
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps a single highlighted row across all day lists: the previous adapter is cleared with -1
     * first, and the new adapter and row are remembered for onPageSelected.
     */
    private void setAdapterPoition(LiveInteractiveProgramTypeTwoAdapter adapter, int zone, int position) {
        if (oldAdapter != null) {
            oldAdapter.setSelected(-1);
        }
        adapter.setSelected(position);
        this.oldAdapter = adapter;
        oldPosition = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
