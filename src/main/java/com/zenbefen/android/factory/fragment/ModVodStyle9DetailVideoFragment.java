/*
 * Builds a video-on-demand detail screen: a player at the top fed from a VodBean, and below it a
 * two-tab pager with a related-videos list and a detail header plus comment list. getContentView
 * builds the view once, in this order: assignViews, then setVodDetailDate (player setup and a
 * delayed first load), then setTabPagerView (tabs and lists), then setListener. Both lists page
 * through onLoadMore, which builds a request URL from the selected tab's tag, shows the fdb cache
 * first on refresh, then fetches, caches and appends. Related results also become the player's
 * episode list. Player callbacks and lifecycle events link the player, the hosting activity and
 * the share and comment screens.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.adapter.VodNewSingleListAdapter;
import com.zenbefen.android.factory.adapter.VodNewTwoWayListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.ExpandableTextView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModVodStyle9DetailVideoFragment extends BaseSimpleFragment implements RecyclerDataLoadListener, VideoPlayListener {

    /**
     * Content id given to the constructor and replaced by either refreshData; it is the comment
     * id, the share-link id and part of the comment adapter's bundle data.
     */
    private String id_2;
    private VodBean bean;
    private static int selectPisition = 0;
    private VideoPlayerBase videoPlayer;
    private LinearLayout tabpager_layout, video_detail_layout;
    private RelativeLayout vod_detail_player_extra;
    private ImageView sharescreen_buttom, share_buttom;
    private String content_fromid;
    private String requesturl;
    /**
     * Index of the selected tab. It indexes tags, listViews and dataIsInViewList, which are filled
     * in step so index 0 is the related tab and index 1 is the comment tab.
     */
    private int currentindex = 0;
    /**
     * One flag per tab. onLoadMore sets it once a success response is handled, so onPageSelected
     * loads a tab only on its first visit; after an error it stays false and the next visit
     * retries.
     */
    private List<Boolean> dataIsInViewList = new ArrayList<Boolean>();
    /**
     * Pager pages. For the comment tab this holds the wrapping layout, not the list, so
     * views.get(1) and listViews.get(1) are different objects.
     */
    private List<View> views = new ArrayList<View>();
    private List<RecyclerViewLayout> listViews = new ArrayList<RecyclerViewLayout>();
    private SimplePagerView dataView;
    private List<TabData> tags = new ArrayList<TabData>();
    /**
     * Placeholder ratio that setVodDetailDate overwrites with the bean's values before the player
     * is laid out.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;
    private RecyclerViewLayout relatedList;
    private String title, content_id, content_url, url, column_id, module_id, bundle_id, brife, logo_url, pic_url, is_audio, column_name;
    private CloudStatisticsShareBean statisticsShareBean;
    private Map<String, String> share_map;
    private int listbackgroundcolor;
    private TextView vod_detail_year, vod_detail_area, vod_detail_type, vod_detail_playernum, play_num;
    private View vod_detail_mark, vod_detail_brief_line;
    private RelativeLayout vod_detail_mark_layout;
    private ExpandableTextView vod_detail_brief;
    private ImageView vod_detail_expandimage;
    private int tabHight, columnHeight, columnBottomLineHeight;
    /**
     * Page size sent as the related request's count, and the threshold for pull-to-load: a page
     * with fewer items than this turns further loading off.
     */
    public final static int DEFAULT_SIZE = 5;
    private boolean showVodCommentNum;
    private boolean showVodPayNum;
    /**
     * Related items in adapter order, reassigned after each append, so refreshData(int) can turn a
     * list position into a VodBean.
     */
    private List vodBeanList = new ArrayList<>();
    /**
     * Request code used when launching the external projection app.
     */
    private int ACTIVITY_NORMAL_CHANGE_SUCCESS = 1;
    /**
     * Set to -1 in onStop so onStart reports a page view again only when the page restarts, not on
     * its first start.
     */
    private int videoState = 0;

    /**
     * The statistics bean is derived from the VodBean once here; refreshData(VodBean) derives it
     * again.
     */
    public ModVodStyle9DetailVideoFragment(String id, VodBean bean) {
        this.id_2 = id;
        this.bean = bean;
        this.statisticsShareBean = VodUtil.getCloudBean(bean);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is built only once and reused on later calls. The screen stays on, and sensor
        // orientation lets the player follow device rotation.
        if (mContentView == null) {
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.vod_detail_typetwo_player, null);
            assignViews(mContentView);
            // Both flags default to "1", so comment and play counts are shown unless the module
            // config turns them off.
            showVodCommentNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVodCommentNum", "1"));
            showVodPayNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVodPayNum", "1"));
            // setVodDetailDate posts the first list load; it runs only after setTabPagerView below
            // has filled listViews.
            setVodDetailDate();
            setTabPagerView();
            setListener();
            // Share defaults to "0" (hidden). INVISIBLE keeps the button's space in the layout.
            share_buttom.setVisibility(ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0")) ? View.VISIBLE : View.INVISIBLE);
            sharescreen_buttom.setVisibility(ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "hasScreenProjectionFunction", "0")) ? View.VISIBLE : View.INVISIBLE);
        }
        // A View can have only one parent, so the cached view is detached from its earlier
        // container before it is returned to be attached again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void assignViews(View mContentView) {
        RelativeLayout video_container = (RelativeLayout) mContentView.findViewById(R.id.video_container);
        // The player is created in code and inserted into the layout's container, not inflated
        // from XML.
        videoPlayer = VideoPlayer.createVideoPlayer(mContext);
        video_container.addView(videoPlayer);
        video_detail_layout = (LinearLayout) mContentView.findViewById(R.id.video_detail_layout);
        vod_detail_player_extra = (RelativeLayout) mContentView.findViewById(R.id.vod_detail_player_extra);
        play_num = (TextView) mContentView.findViewById(R.id.play_num);
        sharescreen_buttom = (ImageView) mContentView.findViewById(R.id.sharescreen_buttom);
        share_buttom = (ImageView) mContentView.findViewById(R.id.share_buttom);
        tabpager_layout = (LinearLayout) mContentView.findViewById(R.id.tabpager_layout);
    }

    @Override
    public void left2Right() {
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Reads the bean's title, so the bean must be non-null before the action bar is set up.
        actionBar.setTitle(bean.getTitle());
        actionBar.setBackView(R.drawable.nav_back_selector);
    }

    /**
     * Copies the bean's fields into fields that sharing and requests use, sets up the player and
     * reports the page view. refreshData(VodBean) runs it again.
     */
    private void setVodDetailDate() {
        url = bean.getVideo();
        title = bean.getTitle();
        brife = bean.getBrief();
        is_audio = bean.getIs_audio();
        ratioWidth = bean.getRatioWidth();
        ratioHeight = bean.getRatioHeight();
        // Falls back to the index picture when the logo is empty; the result is the picture sent
        // to the share screen.
        logo_url = TextUtils.isEmpty(bean.getLogo()) ? bean.getIndexpic() : bean.getLogo();
        column_id = bean.getColumn_id();
        column_name = bean.getColumn_name();
        bundle_id = bean.getBundle_id();
        module_id = bean.getModule_id();
        content_id = bean.getContent_id();
        content_fromid = bean.getContent_fromid();
        initVideoView();
        VodUtil.vodPageFinished(mContext, statisticsShareBean);
        // The 100 ms delay matters on the first call: listViews is still empty here and is filled
        // by setTabPagerView right after, so an immediate get(currentindex) would fail.
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoadMore(listViews.get(currentindex), true);
            }
        }, 100);
    }

    private void initVideoView() {
        // The ratio and screen width set the player's layout size. The player starts in portrait;
        // onConfigurationChanged switches it later.
        videoPlayer.showWithActionBar(actionBar).setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH).setOnVideoPlayListener(this).setAutoRoate(true).onOrientationPortrait();
        // With ad data, the player gets the ad bean plus the URL. Otherwise a PlayBean is built
        // from the bean's fields and the URL is used as its m3u8 source.
        if (bean != null && bean.getAd_basebean() != null) {
            videoPlayer.initAdData(bean.getAd_basebean(), url);
        } else {
            videoPlayer.setVideoTitle(bean.getTitle());
            PlayBean playBean = new PlayBean();
            playBean.setTitle(bean.getTitle());
            playBean.setM3u8(url);
            playBean.setIs_audio(bean.getIs_audio());
            playBean.setId(bean.getContent_id());
            playBean.setBundle_id(bean.getBundle_id());
            videoPlayer.setPlayBean(playBean);
        }
    }

    /**
     * 设置标签页布局
     */
    private void setTabPagerView() {
        dataView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        dataView.enableTabBar(true);
        dataView.getCompColumnBarBase().setColumnAverage(true);
        // With the defaults, 35 plus 0 gives tabHight 35, and each list is then padded by
        // Util.toDip(45) so its rows start below the tab bar.
        columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);

        columnBottomLineHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnBottomLineHeight", 0);
        tabHight = columnHeight + columnBottomLineHeight;
        // getTags also builds both pages into views and listViews, so it must run before setViews.
        List<TabData> tags = getTags();
        dataView.getCompColumnBarBase().setTagsList((ArrayList<TabData>) tags).showColunmBar();
        dataView.setViews(views);
        tabpager_layout.addView(dataView);
    }

    /**
     * 增加tab
     */
    private List<TabData> getTags() {
        // The tag values "related" and "comment" are what onLoadMore uses to choose the request
        // and the parser.
        tags.add(new TabData(getString(R.string.vod_relate), "related"));
        tags.add(new TabData(getString(R.string.vod_detail) + "·" + getString(R.string.vod_comment), "comment"));
        initRelatedView();
        initDetailView();
        return tags;
    }

    /**
     * 初始化相关视频列表
     */
    private void initRelatedView() {
        relatedList = new RecyclerViewLayout(mContext);
        relatedList.setPadding(0, Util.toDip(tabHight + 10), 0, 0);
        relatedList.setListLoadCall(this);
        // A vodDetailLineNum of 2 gives a two-column grid with the two-way adapter; any other
        // value, including the default 0, uses the single-column adapter.
        int type = ConfigureUtils.getMultiNum(module_data, "attrs/vodDetailLineNum", 0);
        if (type == 2) {
            VodNewTwoWayListAdapter adapter = new VodNewTwoWayListAdapter(mContext, module_data);
            relatedList.setLayoutManager(new GridLayoutManager(mContext, 2));
            adapter.setRefreshData(true);
            relatedList.setAdapter(adapter);
        } else {
            VodNewSingleListAdapter adapter = new VodNewSingleListAdapter(mContext, module_data);
            adapter.setRefreshData(true);
            relatedList.setAdapter(adapter);
        }
        relatedList.setEmpty_tip(getString(R.string.vod_no_relative_data));
        relatedList.setEmptyTipColor(Color.parseColor("#999999"));
        relatedList.setBackgroundColor(listbackgroundcolor);
        // Pull-to-load starts on here; onLoadMore resets it after each page from that page's size.
        relatedList.setPullLoadEnable(true);

        // Appended in the same order as tags so that all three lists share tab indexes.
        dataIsInViewList.add(false);
        views.add(relatedList);
        listViews.add(relatedList);
    }

    /**
     * 初始化详细信息view
     */
    private void initDetailView() {
        // The comment tab wraps its list in an inflated layout that also holds a comment button,
        // which opens the comment screen through comment().
        View comment_layout = LayoutInflater.from(mContext).inflate(R.layout.vod_detail_typetwo_player_comment, null);
        LinearLayout list_layout = (LinearLayout) comment_layout.findViewById(R.id.list_layout);
        TextView comment_img = (TextView) comment_layout.findViewById(R.id.comment_img);
        comment_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                ModVodStyle9DetailVideoFragment.this.comment();
            }
        });
        RecyclerViewLayout detailList = new RecyclerViewLayout(mContext);
        detailList.setPadding(0, Util.toDip(tabHight + 10), 0, 0);
        detailList.setListLoadCall(this);
        // Metadata header: area, date, column and play count, shown above the comments.
        View headerView = initDetailTopView();
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        detailList.setHeaderView(headerView);
        NewCommentListAdapter comment_adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
        // Uses the bean's content, module and column ids read in setVodDetailDate, which runs
        // before this.
        comment_adapter.setBundleData(sign, id_2, content_id, module_id, null, column_id, null, id_2);
        detailList.setAdapter(comment_adapter);
        detailList.setEmpty_tip(getString(R.string.vod_no_relative_comment));
        detailList.setEmptyTipColor(Color.parseColor("#999999"));
        detailList.setBackgroundColor(listbackgroundcolor);
        // Starts with pull-to-load off; onLoadMore turns it on if the first comment page returns
        // DEFAULT_SIZE or more items.
        detailList.setPullLoadEnable(false);
        dataIsInViewList.add(false);
        listViews.add(detailList);
        // The list goes into the wrapper layout and the wrapper becomes the pager page.
        list_layout.addView(detailList);
        views.add(comment_layout);
    }

    /**
     * 初始化详情页的头部信息
     */
    private View initDetailTopView() {
        View topView = mLayoutInflater.inflate(R.layout.vod_detail_typetwo_player_top, null);
        vod_detail_area = (TextView) topView.findViewById(R.id.vod_detail_area);
        vod_detail_year = (TextView) topView.findViewById(R.id.vod_detail_year);
        vod_detail_type = (TextView) topView.findViewById(R.id.vod_detail_type);
        vod_detail_playernum = (TextView) topView.findViewById(R.id.vod_detail_playernum);
        vod_detail_mark = topView.findViewById(R.id.vod_detail_mark);
        vod_detail_brief_line = topView.findViewById(R.id.vod_detail_brief_line);
        vod_detail_brief = (ExpandableTextView) topView.findViewById(R.id.vod_detail_brief);
        vod_detail_expandimage = (ImageView) topView.findViewById(R.id.vod_detail_expandimage);
        vod_detail_mark_layout = (RelativeLayout) topView.findViewById(R.id.vod_detail_mark_layout);
        // The marker color comes from module config, defaulting to the red given here.
        vod_detail_mark.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850"));
        setTopView();
        return topView;
    }

    private void setTopView() {
        // The header fields exist only after initDetailTopView has run; the check lets refreshData
        // call this safely before that or after a bean swap.
        if (vod_detail_area != null && bean != null) {
            vod_detail_area.setText(getString(R.string.vod_location) + Variable.CITY_NAME);
            // The timestamp is expected in seconds as a numeric string and is multiplied to
            // milliseconds: "1500000000" becomes 1500000000000 ms, formatted as yyyy-MM-dd.
            vod_detail_year.setText(getString(R.string.vod_date) + DataConvertUtil.timestampToString(Long.valueOf(bean.getPublish_time_stamp()) * 1000, "yyyy-MM-dd"));
            vod_detail_type.setText(getString(R.string.vod_type) + ConvertUtils.toString(bean.getColumn_name()));
            // The extra bar under the player shows if any one of play count, share or screen
            // projection is turned on, and is removed from the layout otherwise.
            Util.setVisibility(vod_detail_player_extra, showVodPayNum || ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0")) ||
                    ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "hasScreenProjectionFunction", "0"))
                    ? View.VISIBLE : View.GONE);
            // The play count shows only when enabled and the click count is neither empty nor "0";
            // a count of "0" hides both labels but keeps their space.
            Util.setVisibility(vod_detail_playernum, showVodPayNum && !TextUtils.isEmpty(bean.getClick_num()) && !TextUtils.equals(bean.getClick_num(), "0") ? View.VISIBLE : View.INVISIBLE);
            Util.setVisibility(play_num, showVodPayNum && !TextUtils.isEmpty(bean.getClick_num()) && !TextUtils.equals(bean.getClick_num(), "0") ? View.VISIBLE : View.INVISIBLE);
            if (showVodPayNum && !TextUtils.isEmpty(bean.getClick_num()) && !TextUtils.equals(bean.getClick_num(), "0")) {
                vod_detail_playernum.setText(getString(R.string.vod_play_num) + ConvertUtils.toString(bean.getClick_num()));
                play_num.setText(ConvertUtils.toString(bean.getClick_num() + getString(R.string.vod_ci_paly)));
            }
            // With an empty brief, the brief and its divider are both removed from the layout.
            if (TextUtils.isEmpty(bean.getBrief())) {
                vod_detail_brief.setVisibility(View.GONE);
                vod_detail_brief_line.setVisibility(View.GONE);
            } else {
                vod_detail_brief.setVisibility(View.VISIBLE);
                vod_detail_brief_line.setVisibility(View.VISIBLE);
                vod_detail_brief.setText(getString(R.string.vod_introduce) + ConvertUtils.toString(bean.getBrief()));
            }
        }
    }

    private void setListener() {
        share_buttom.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // An empty argument means no full-screen flag is added to the share bundle.
                goShare("");
            }
        });
        dataView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Updates the tab bar and skips tabs already loaded. The delayed load reads
                // currentindex when it runs, so after a quick swipe it loads whichever tab is
                // current then.
                currentindex = arg0;
                dataView.getCompColumnBarBase().updatePosition(arg0, false);
                if (dataIsInViewList.get(currentindex) == true) {
                    return;
                }
                Util.getHandler(mContext).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        RecyclerViewLayout lsitview = listViews.get(currentindex);
                        onLoadMore(lsitview, true);
                    }
                }, 100);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Moves the tab indicator with the pager's scroll offset as the user drags.
                dataView.getCompColumnBarBase().move(arg0, arg1);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        sharescreen_buttom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the external projection app is installed, it gets the video URL and title; if
                // not, the user is sent to a web page to get it.
                if (Util.isApkExist(mContext, "com.arcsoft.hrmtp")) {
                    goGRTNController(url, title);
                } else {
                    Intent intent = new Intent(
                            "android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.arcsoft.hrmtp");
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Launches the external app through an explicit component name. Any exception, for example
     * when the activity is missing, is caught and only printed.
     */
    private void goGRTNController(String url, String displayName) {
        try {
            Intent mIntent = new Intent();
            ComponentName comp = new ComponentName("com.arcsoft.hrmtp", "com.arcsoft.hrmt.SplashScreen");
            mIntent.setComponent(comp);
            mIntent.setAction("android.intent.action.VIEW");
            mIntent.putExtra("url", url);
            mIntent.putExtra("displayName", displayName);
            startActivityForResult(mIntent, ACTIVITY_NORMAL_CHANGE_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // Without an adapter there is nothing to load into, so the call is a no-op.
        @SuppressWarnings("unchecked")
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter == null) {
            return;
        }
        // A refresh starts from offset 0; loading more starts after the loaded items, so with 10
        // rows the next request uses offset 10.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }

        // The tag comes from currentindex, not from recyclerLayout, so callers must pass the list
        // of the selected tab.
        final String mark = (String) tags.get(currentindex).getTag();
        Map<String, String> map = new HashMap<String, String>();
        if ("comment".equals(mark)) {
            // The comment API gets the source content id under three key names.
            map.put("cid", content_fromid);
            map.put("contentid", content_fromid);
            map.put("content_id", content_fromid);
            map.put("column_id", column_id);
            map.put("mod_uniqueid", module_id);
            map.put("app_uniqueid", bundle_id);//comment bundle_id
            map.put("offset", String.valueOf(offset));
            requesturl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
        } else {
            // The related request takes all of its parameters from the bean, so with no bean the
            // load stops here.
            if (bean == null) {
                return;
            }
            map.put("site_id", bean.getSite_id());
            map.put("column_id", bean.getColumn_id());
            map.put("title", bean.getTitle());
            // Excludes the current video from its own related list and asks for a page of
            // DEFAULT_SIZE.
            map.put("exclude_id", bean.getContent_id());
            map.put("bundle_id", bean.getBundle_id());
            map.put("keywords", bean.getKeywords());
            map.put("offset", String.valueOf(offset));
            map.put("count", String.valueOf(DEFAULT_SIZE));
            requesturl = ConfigureUtils.getUrl(api_data, "related_content", map);
        }
        // On a first load into an empty list, the page cached in fdb under the same URL is shown
        // right away; the network response below replaces it.
        if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, requesturl);
            if (bean != null) {
                adapter.clearData();
                ArrayList<?> lsitdata = null;
                if ("comment".equals(mark)) {
                    lsitdata = JsonUtil.getCommentBeanList(bean.getData());
                } else {
                    lsitdata = VodJsonParse.getVodDetailList(bean.getData());
                    vodBeanList = (ArrayList<VodBean>) lsitdata;
                }
                adapter.appendData(lsitdata);
                recyclerLayout.showData(false);
            }
        }
        mDataRequestUtil.request(requesturl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, t, false)) {
                        // An invalid response empties the list and hides the marker on refresh;
                        // when loading more, rows already loaded are kept.
                        if (isRefresh) {
                            adapter.clearData();
                            vod_detail_mark_layout.setVisibility(View.GONE);
                        }
                        return;
                    }
                    if (isRefresh) {
                        // Only first pages are cached, keyed by the offset-0 request URL that the
                        // cache lookup above uses.
                        Util.save(fdb, DBListBean.class, t, requesturl);
                    }
                    ArrayList<?> lsitdata = null;
                    if ("comment".equals(mark)) {
                        lsitdata = JsonUtil.getCommentBeanList(t);
                    } else {
                        lsitdata = VodJsonParse.getVodDetailList(t);
                        vodBeanList = (ArrayList<VodBean>) lsitdata;
                    }

                    int lsitsize = lsitdata.size();
                    if (lsitsize == 0) {
                        // An empty page shows a toast only when loading more; an empty refresh
                        // leaves any cached rows in place.
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            vod_detail_mark_layout.setVisibility(View.VISIBLE);
                        }
                        adapter.appendData(lsitdata);
                        if (!"comment".equals(mark)) {
                            // The player gets all related rows so far as its episode list, and
                            // vodBeanList is resynced so positions match the adapter.
                            vodBeanList = adapter.getItems();
                            videoPlayer.setDramaDataList(VodJsonParse.getVodPlaybeanList(adapter.getItems()), -1);
                            videoPlayer.setDramaText("剧集");
                        }
                    }
                    // Example: 5 returned items keep pull-to-load on, while 3 items turn it off.
                    recyclerLayout.setPullLoadEnable(lsitsize >= DEFAULT_SIZE ? true : false);
                } finally {
                    // Runs even if parsing throws, so the tab is marked loaded and the list always
                    // leaves its loading state.
                    dataIsInViewList.set(currentindex, true);
                    recyclerLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The tab's loaded flag stays false, so selecting the tab again retries the
                // request.
                recyclerLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    @Override
    public void loadVideoUrl(String url) {
        // Both empty and null URLs show an invalid-address toast and the player is left unchanged.
        if (!"".equals(url) && url != null) {
            videoPlayer.setVideoUrl(url);
        } else {
            showToast(getString(R.string.vod_invalid_address) + "！", 100);
        }
    }

    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        // Share from the player passes "1" so the share screen receives the from_full_video flag.
        goShare("1");
    }

    private void goShare(final String full_screen) {
        // The share content falls back to this composed sentence when the brief is empty.
        String text = getString(R.string.vod_i_use) + "@" + Variable.APP_NAME + getString(R.string.vod_client_watch) + "《" + title + "》 ";
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", TextUtils.isEmpty(brife) ? text : brife);
        bundle.putString("module", sign);
        String share_link = "";
        // The link prefers the configured default link with the id. Otherwise the extra parameters
        // are added to the content URL: "x?a=1" becomes "x?a=1&_hgOutLink=vod/NewsDetail&id=…",
        // and "x" gets "?" instead. With neither, the link is empty.
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            share_link = Variable.SHARE_Default_Link + "pages/dianbo/index.html?id=" + id_2;
        } else if (!Util.isEmpty(bean.getContent_url())) {
            if (bean.getContent_url().contains("?")) {
                share_link = bean.getContent_url() + "&_hgOutLink=vod/NewsDetail" + "&id=" + id_2;
            } else {
                share_link = bean.getContent_url() + "?_hgOutLink=vod/NewsDetail" + "&id=" + id_2;
            }
        }
        bundle.putString("content_url", share_link);
        bundle.putString("pic_url", logo_url);
        if (!TextUtils.isEmpty(full_screen)) {
            bundle.putString("from_full_video", full_screen);
        }
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    @Override
    public void comment() {
        // Opens the comment screen only when the bean has a module id; otherwise the tap does
        // nothing.
        if (!TextUtils.isEmpty(module_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("cmid", id_2);
            bundle.putString("app_uniqueid", bundle_id);
            bundle.putString("mod_uniqueid", module_id);
            bundle.putString("content_id", content_id);
            bundle.putString("column_id", column_id);
            bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
            Go2Util.goToComment(mContext, sign, true, bundle);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the resource configuration rather than newConfig. Landscape hides the details and
        // turns off system-bar tinting; portrait restores both.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoPlayer.onOrientationLandscape();
            video_detail_layout.setVisibility(View.GONE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, (Activity) mContext, layout_4, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoPlayer.onOrientationPortrait();
            video_detail_layout.setVisibility(View.VISIBLE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, (Activity) mContext, layout_4, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SystemBarTintUtil.enabledSystemBarTintManager(tintManager, (Activity) mContext, layout_4, true);
        videoPlayer.onResume();
        // If the floating-window service is running, it is stopped shortly after the page resumes.
        if (Util.isServiceRunning(FloatWindowService.class.getName())) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            }, 100);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        videoPlayer.onStop();
        videoState = -1;
        // Reports the playback position in whole seconds: 65432 ms becomes "65".
        VodUtil.onVodStatisticAction(mContext, statisticsShareBean, String.valueOf(videoPlayer.getCurrentDuration() / 1000));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a restart after onStop reports the page view again; the first report happens in
        // setVodDetailDate.
        if (videoState == -1 && bean != null) {
            VodUtil.vodPageFinished(mContext, statisticsShareBean);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onPause();
    }

    @Override
    public void onDetach() {
        // The player is destroyed before the fragment detaches.
        videoPlayer.onDestroy();
        super.onDetach();
    }

    @Override
    public void back() {
        // Back in landscape only rotates to portrait; a second back leaves the page.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void finish() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stores the first granted screen-capture result in global variables and remembers the
        // permission; later grants are ignored while one is stored.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION) {
            if (resultCode == Activity.RESULT_OK) {
                if (null == Variable.CAPTUREINTENT) {
                    Variable.CAPTUREINTENT = data;
                    Variable.CAPTURERESULT = resultCode;
                    mSharedPreferenceService.put("screenpermission", true);
                }
            }
        }
    }

    /**
     * Swaps in the related item at this position, which must be within vodBeanList, and updates
     * only the id, title and header; the player and statistics bean are left as they were.
     */
    public void refreshData(int position) {
        bean = (VodBean) vodBeanList.get(position);
        id_2 = bean.getId();
        actionBar.setTitle(bean.getTitle());
        setTopView();
    }

    /**
     * Full switch to another video: new statistics bean, player setup, page-view report and a
     * reload of the current tab, then the header is updated.
     */
    public void refreshData(VodBean bean) {
        this.bean = bean;
        this.id_2 = bean.getId();
        this.statisticsShareBean = VodUtil.getCloudBean(bean);
        setVodDetailDate();
        setTopView();
    }
}
