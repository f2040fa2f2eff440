/*
 * Shows a channel's programme list as three swipeable pages for yesterday, today and tomorrow,
 * each a list keyed by zone -1, 0 or 1. Every load shows any cached response first and then the
 * network one. Tapping a playable programme clears the highlight on the other pages, records the
 * zone and row as the playing one, and hands the stream to the MixMediaListener. Today's adapter
 * is also posted as a refreshDrama event.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.ModMixMediaStyle1LiveProgramAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 融媒体直播的节目单：昨天、今天、明天三页（zone -1、0、1），点已开始的节目回看或回到直播，
 * 今天的节目单同时交给播放器作选集（refreshDrama 事件）
 */
public class ModMixMediaStyle1LiveProgramFragment extends BaseFragment {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final int FIRST_ZONE = -1;
    /**
     * Zones run from -1 to 1, and a page's position equals its zone minus FIRST_ZONE, so page 1 is
     * today.
     */
    private static final int ZONE_COUNT = 3;

    private String channel_name;
    private String channel_id;
    /**
     * day and nowPosition mark the zone and row that is playing; the highlight is applied when
     * that zone's data arrives.
     */
    private int day;
    private int nowPosition;
    /**
     * While true, the playing row is taken from LiveInteractiveJsonParse.nowPosition instead of
     * nowPosition; a tap sets it to false.
     */
    private boolean isFirst;
    private boolean isAudio;
    private MixMediaListener mMixMediaListener;

    private FrameLayout program_layout;
    private LinearLayout request_layout;
    private LinearLayout loading_failure_layout;
    private SimplePagerView mPagerView;
    /**
     * Both maps are keyed by zone. An adapter is stored only after a non-empty list was parsed, so
     * a missing adapter means the zone still needs loading.
     */
    private final SparseArray<XListView> mListMap = new SparseArray<>();
    private final SparseArray<ModMixMediaStyle1LiveProgramAdapter> mAdapterMap = new SparseArray<>();

    /**
     * No-argument constructor for framework re-creation; all fields then keep their defaults.
     */
    public ModMixMediaStyle1LiveProgramFragment() {
    }

    public ModMixMediaStyle1LiveProgramFragment(Map<String, String> module_data, String channel_name, String channel_id,
                                                int day, int nowPosition, boolean isFirst, boolean isAudio) {
        this.module_data = module_data;
        this.channel_name = channel_name;
        this.channel_id = channel_id;
        this.day = day;
        this.nowPosition = nowPosition;
        this.isFirst = isFirst;
        this.isAudio = isAudio;
    }

    public void setLiveInteractiveListener(MixMediaListener listener) {
        this.mMixMediaListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is built once and reused when the fragment's view is recreated.
        // Detaching it from its old parent below avoids the exception for adding a child that
        // already has a parent.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live_interactive_program2, null);
            program_layout = (FrameLayout) mContentView.findViewById(R.id.program_layout);
            request_layout = (LinearLayout) mContentView.findViewById(R.id.request_layout);
            loading_failure_layout = (LinearLayout) mContentView.findViewById(R.id.loading_failure_layout);
            Util.setVisibility(request_layout, View.GONE);
            Util.setVisibility(loading_failure_layout, View.GONE);
            mPagerView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
            mPagerView.enableTabBar(true);
            mPagerView.setEnablePager(true);
            program_layout.addView(mPagerView);
            initPages();
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void initPages() {
        Calendar calendar = Calendar.getInstance();
        // Converts to 0 for Sunday through 6 for Saturday, matching WEEK.
        int today = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        ArrayList<TabData> tabs = new ArrayList<TabData>();
        List<View> views = new ArrayList<View>();
        int top = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
        for (int i = 0; i < ZONE_COUNT; i++) {
            int zone = FIRST_ZONE + i;
            // Adding 7 before the modulo keeps the index non-negative. On a Sunday (today 0), zone
            // -1 gives (0 - 1 + 7) % 7 = 6, Saturday's label.
            String title = zone == 0 ? "今天" : WEEK[(today + zone + 7) % 7];
            tabs.add(new TabData(title, title));
            View view = mLayoutInflater.inflate(R.layout.live_detail_pager, null);
            XListView listView = (XListView) view.findViewById(R.id.list_view);
            listView.init(top, 0);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            mListMap.put(zone, listView);
            views.add(view);
        }
        mPagerView.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
        mPagerView.setViews(views);
        mPagerView.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPagerView.getCompColumnBarBase().updatePosition(position, true);
                int zone = FIRST_ZONE + position;
                // A zone loads only while it has no adapter, so a zone whose response parsed empty
                // loads again each time it is selected.
                if (mAdapterMap.get(zone) == null) {
                    loadProgram(zone);
                }
            }
        });
        // Opens on position 1, today's page, without animation.
        mPagerView.getViewPager().setCurrentItem(-FIRST_ZONE, false);
        loadProgram(0);
    }

    private void loadProgram(final int zone) {
        // The full URL, including channel and zone, serves as both the request address and the
        // cache key.
        final String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;
        DBListBean cache = (DBListBean) Util.find(fdb, DBListBean.class, url);
        // Cached data is shown immediately. A non-empty network response then replaces it and
        // updates the cache.
        if (cache != null) {
            setProgramData(cache.getData(), zone);
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!Util.isEmpty(result)) {
                    Util.save(fdb, DBListBean.class, result, url);
                    setProgramData(result, zone);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The toast appears only when nothing is shown for the zone yet and the device is
                // online, so a cached list or an offline device stays silent.
                if (mAdapterMap.get(zone) == null && Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    private void setProgramData(String result, final int zone) {
        XListView listView = mListMap.get(zone);
        // A zone without a list page is ignored.
        if (listView == null) {
            return;
        }
        ArrayList<PlayBean> items = LiveInteractiveJsonParse.parseJsonData(result);
        // An empty parse leaves any earlier adapter in place and stores nothing.
        if (items.isEmpty()) {
            return;
        }
        final ModMixMediaStyle1LiveProgramAdapter adapter = new ModMixMediaStyle1LiveProgramAdapter(mContext, module_data, items);
        mAdapterMap.put(zone, adapter);
        listView.setAdapter(adapter);
        // Only the playing zone restores its highlighted row; a position past the end of the list
        // is ignored.
        if (zone == day) {
            int position = isFirst ? LiveInteractiveJsonParse.nowPosition : nowPosition;
            if (position < items.size()) {
                adapter.setSelected(position);
                listView.setSelection(position);
                if (mMixMediaListener != null) {
                    mMixMediaListener.setProgramText(channel_name, items.get(position).getTheme());
                }
            }
        }
        // Only today's adapter is published as refreshDrama, tagged with this fragment's sign.
        if (zone == 0) {
            EventUtil.getInstance().post(new EventBean(sign, "refreshDrama", adapter));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表前两行是下拉刷新头和附加头
                int index = position - 2;
                // Clicks on the header rows or past the end are ignored; row 2 maps to item 0.
                if (index < 0 || index >= adapter.getCount()) {
                    return;
                }
                PlayBean bean = (PlayBean) adapter.getItem(index);
                // A non-playable item or a missing listener does nothing and leaves the selection
                // unchanged.
                if (!ModMixMediaStyle1LiveProgramAdapter.isPlayable(bean) || mMixMediaListener == null) {
                    return;
                }
                // Clears the highlight on other days, so only one row across all pages is
                // selected.
                for (int i = 0; i < mAdapterMap.size(); i++) {
                    if (mAdapterMap.valueAt(i) != adapter) {
                        mAdapterMap.valueAt(i).setSelected(-1);
                    }
                }
                adapter.setSelected(index);
                // Remembering zone and index means a later reload of this zone restores this
                // highlight instead of the initial position.
                day = zone;
                nowPosition = index;
                isFirst = false;
                mMixMediaListener.setProgramText(channel_name, bean.getTheme());
                // A zhi_play of "1" passes the m3u8 address directly; any other programme is
                // marked playable and passed as a whole bean.
                if ("1".equals(bean.getZhi_play())) {
                    mMixMediaListener.loadVideoHandler(bean.getM3u8(), bean.getChannel_stream());
                } else {
                    bean.setCanplay(true);
                    mMixMediaListener.loadVideoHandler(bean, bean.getChannel_stream());
                }
            }
        });
    }
}
