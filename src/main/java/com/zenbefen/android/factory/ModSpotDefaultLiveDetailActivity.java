/*
 * Shows one live topic: it loads the topic detail, plays its live or recorded entries in an
 * embedded video player, and lists the topic's posts or comments under two tabs. getDetailData
 * reads a cached copy keyed by the request URL and then fetches fresh JSON; setData2View keeps the
 * first item as spotBean and its entries as infos, and setVideoDatas plays
 * infos[currentPlayerIndex] and rebuilds the thumbnail strip used to switch entries. onLoadMore
 * fills the shared adapter for the tab held in currentPostion, with sort order and offset added to
 * the URL. Footer buttons and the menu post praise, follow, report, comment, share and moderation
 * requests, and record_handler plays the list's audio clips on a separate MediaPlayer. Portrait
 * and landscape layouts are swapped in onConfigurationChanged, and touches above y_max block
 * tab-switching swipes.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModSpotDefaultDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.constants.SpotManageCallBack;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotManageUtil;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's load callback (DataLoadListener) and as the video player's listener
 * (VideoPlayListener); the player calls back into fullScreen, share, back and loadVideoUrl.
 */
public class ModSpotDefaultLiveDetailActivity extends BaseSimpleActivity implements DataLoadListener, VideoPlayListener {
    /**
     * One adapter serves both tabs; a refresh in onLoadMore clears it before new items are
     * appended.
     */
    private ModSpotDefaultDetailAdapter adapter;
    /**
     * Created in initHeaderView, which onCreate calls, so the lifecycle methods call it without a
     * null check.
     */
    private VideoPlayerBase mVideoViewLayout;
    /**
     * Built by setVideoDatas for the selected entry and handed to the player in loadVideoUrl.
     */
    private PlayBean currentPlayBean;
    /**
     * Name of the selected entry; loadVideoUrl shows it in the player and as the action bar title,
     * or an empty title when it is empty.
     */
    private String current_program_name;

    /**
     * Comment poller; getLastMessage creates it at most once, and onDestroy releases it.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private ListViewLayout listView;
    private TextView intro;
    private TextView intro_btn;
    private RelativeLayout intro_layout;
    private View etvBottomLine;
    /**
     * Set from the isShowBrief setting; the intro row is shown only when this is true and the
     * brief is non-empty.
     */
    private boolean isShowBrief;
    private LinearLayout spot_live_detail_videolayout_ll, spot_live_detail_hor_ll;
    private HorizontalScrollView spot_live_detail_hor;
    /**
     * Entries of the first detail item; currentPlayerIndex indexes into it, and more than one
     * entry brings up the thumbnail strip.
     */
    private ArrayList<SpotLiveInfo> infos;

    /**
     * Comma-split footer labels: index 0 is used on tab 0 and index 1 on tab 1. When an index is
     * missing, the caught exception puts fixed text in its place.
     */
    private String[] spotButtonPlaceholder;

    private RelativeLayout mContentView;

    private String topic_id;
    private SpotBean spotBean;
    private RelativeLayout new_footer;
    private LinearLayout old_footer;
    private ImageView spot_footer_share;

    private TextView mMenuTv1, mMenuTv2;
    private ImageView mMenuRedTip;
    private View mMenuRightLine;
    private LinearLayout mMenuRightLl;
    private TextView mMenuSortTv;
    private ImageView mMenuSortIv;
    private int sort_text_color;

    /**
     * Request code for the report and comment screens; onActivityResult reloads the detail
     * whenever it comes back.
     */
    public static final int SPOTDETAILSCALLBACK = 0x70;

    /**
     * The value "0" turns sort_positive off in onCreate.
     */
    private String contenSortType;// 默认为0，倒序
    /**
     * Selected tab, 0 or 1. It picks the list URL in onLoadMore, the listMap key, the footer
     * labels and the screen bottomCreate opens.
     */
    private int currentPostion = 0;
    private String isOpenShare;
    private String content_title;
    private String content;
    /**
     * Keyed by tab; onLoadMore puts in the last page it loaded, and clickZanAction looks up item
     * positions there.
     */
    private SparseArray<ArrayList<SpotBean>> listMap = new SparseArray<>();
    private String userid;
    private String username;
    private TextView spot_footer_comment;
    private ImageView spot_footer_zan;
    private LinearLayout spot_footer_zan_layout;// 点赞按钮
    /**
     * "1" shows new_footer and hides old_footer; any other value does the reverse, in onCreate and
     * on rotation.
     */
    private String spot_detail_foot_type = "";
    private String tuwenol_should_report = "";
    /**
     * false when tuwenol_should_report is "0"; the tab-0 footer button then opens the comment
     * screen instead of the report screen.
     */
    private boolean should_report = true;
    /**
     * Adds the report item (举报) to the menu built in showMenu.
     */
    private boolean open_report = false;
    /**
     * Detail status, or "" when the bean has none. Sharing in showMenu needs "1", and manageMenu
     * picks its items from it.
     */
    private String status;
    /**
     * Built from spotBean in setData2View and used by the statistics calls and passed along to
     * share and comment screens.
     */
    private CloudStatisticsShareBean statisticsShareBean;
    private SparseArray<Boolean> dataIsInView = new SparseArray<>();
    private ImageView spot_footer_following_iv;
    private TextView spot_footer_report_tv;
    /**
     * Set once the poller finds newer comments, so later poll runs skip the request; a refresh of
     * the comment tab clears it again.
     */
    private boolean isHasLastestMessage = false;
    private String updateTime = "";
    /**
     * true when the detail's tuwenol_manage is "1"; it adds the manage item to showMenu and is
     * passed to the adapter.
     */
    private boolean isManage = false;

    private LinearLayout header;
    /**
     * Drives the sort label and icon. When false, tab-0 requests carry order_by=asc; the comment
     * tab ignores it.
     */
    private boolean sort_positive = true;

    private String liveChat;

    private int currentReportCount = 0;

    /**
     * Can run one past the last entry after the final completion; setVideoDatas then returns at
     * its bounds check.
     */
    private int currentPlayerIndex = 0; // 当前要播放的索引
    /**
     * Aspect ratio for the player, 4:3 until an entry supplies a valid pair; a value below 1 on
     * either side restores 4:3.
     */
    private int ratioWidth = 4, ratioHeight = 3;

    @Override
    public void onMenuClick(int mid, View v) {
        // Id 3 is the "more" button that onCreate adds only when isOpenShare is "1".
        switch (mid) {
            case 3:
                showMenu(isManage);
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    /**
     * Settings are read before initHeaderView because it uses the colour, footer type and labels.
     * topic_id is set afterwards, but the praise check that needs it runs 200 ms later.
     * setListener must follow initHeaderView because it attaches to the views found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.spot1_live_detail_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        setContentView(mContentView, false);
        isShowBrief = TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/isShowBrief", "0"));
        isOpenShare = ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0");
        spot_detail_foot_type = ConfigureUtils.getMultiValue(module_data, "attrs/spot_detail_foot_type", "0");
        tuwenol_should_report = ConfigureUtils.getMultiValue(module_data, "attrs/tuwenol_should_report", "1");
        sort_text_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc");
        contenSortType = ConfigureUtils.getMultiValue(module_data, "attrs/contentSortType", "0");
        open_report = TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/hasReportFunction", "0"));
        // With the default text this gives two labels, one per tab.
        spotButtonPlaceholder = ConfigureUtils.getMultiValue(module_data, "attrs/spotButtonPlaceholder", "我要报道,我要评论").split(",");
        if (TextUtils.equals("0", contenSortType))
            sort_positive = false;
        if (TextUtils.equals(tuwenol_should_report, "0"))
            should_report = false;
        // Builds the "more" button: an image inside a full-height LinearLayout so the action bar
        // can centre it.
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(lp1);
        LinearLayout spot_detail_more_ll = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // lp1 is the same object already set on imageView, so these margins still apply to it at
        // layout time.
        lp1.setMargins(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        spot_detail_more_ll.setLayoutParams(lp2);
        spot_detail_more_ll.addView(imageView);
        ThemeUtil.setBackground(mContext, imageView, R.drawable.spot_detail_more);
        if (TextUtils.equals("1", isOpenShare)) {
            actionBar.addMenu(3, spot_detail_more_ll, false);
        }
        initHeaderView();
        // bundle is the launch extras; the id becomes topic_id in every request URL built here.
        topic_id = bundle.getString("id");
        setListener();
        getDetailData();
        // Login events reach this activity until onDestroy unregisters it.
        LoginUtil.getInstance(mContext).register(this);
        mMenuSortTv.setTextColor(sort_text_color);
        resetSortViewAndText(mMenuSortIv, mMenuSortTv);
    }

    // 重置mMenuSortIv与mMenuSortTv内容
    private void resetSortViewAndText(ImageView spot_out_sort_iv, TextView spot_out_sort_tv) {
        if (sort_positive) {
            ThemeUtil.setImageResource(mContext, spot_out_sort_iv, R.drawable.spot_sort_up);
            spot_out_sort_tv.setText(R.string.spot_positive_order);
        } else {
            ThemeUtil.setImageResource(mContext, spot_out_sort_iv, R.drawable.spot_sort_down);
            spot_out_sort_tv.setText(R.string.spot_reverse_order);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // record_handler is set by a field initialiser, so the check always passes. STATE_PAUSE
        // pauses a playing clip, and the adapter resets its play state.
        if (record_handler != null) {
            record_handler.sendEmptyMessage(STATE_PAUSE);
            if (adapter != null)
                adapter.resetState();
        }
        mVideoViewLayout.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops any clip player left from before the pause so clips start fresh.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // Checks the follow state only when a user id is set; checkForWard also returns early when
        // offline.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_ID))
            checkForWard();
        mVideoViewLayout.onResume();
        // In portrait the current tab is reloaded 100 ms after each resume, including the first
        // one; this is what first fills the list.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listView, true);
                }
            }, 100);
    }

    @Override
    protected void onDestroy() {
        // The clip player is stopped, the video player is told, login events are unregistered and
        // the comment poller is released.
        super.onDestroy();
        if (player != null) {
            player.stop();
            player = null;
        }
        mVideoViewLayout.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        if (scheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
        }
    }

    /**
     * Finds and sets up the header, list, player, tab and footer views, then fills the footer
     * icons and labels from settings.
     */
    private void initHeaderView() {
        intro = (TextView) findViewById(R.id.spot_detail_intro);
        intro_layout = (RelativeLayout) findViewById(R.id.spot_detail_intro_layout);
        intro_btn = (TextView) findViewById(R.id.spot_detail_intro_btn);
        intro_btn.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#4c8fcc"));
        etvBottomLine = findViewById(R.id.etv_bottom_line);
        listView = (ListViewLayout) findViewById(R.id.listView);
        listView.getListView().init(0, Util.toDip(50));
        listView.setEmptyText(Util.getString(R.string.no_data));
        listView.setEmptyTextColor("#999999");
        listView.setListLoadCall(this);
        // The adapter gets record_handler, so clip play, pause and stop requests from list items
        // arrive as messages on it.
        adapter = new ModSpotDefaultDetailAdapter(record_handler, mContext, module_data, api_data, sign);
        listView.setAdapter(adapter);

        spot_live_detail_videolayout_ll = (LinearLayout) findViewById(R.id.spot_live_detail_videolayout_ll);
        spot_live_detail_hor = (HorizontalScrollView) findViewById(R.id.spot_live_detail_hor);
        spot_live_detail_hor_ll = (LinearLayout) findViewById(R.id.spot_live_detail_hor_ll);

        // The player is set up here with the 4:3 default; setVideoDatas sets it up again with each
        // entry's own ratio.
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext, 11);
        mVideoViewLayout.setVideoLayoutBaseData(sign, this.module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                .setOnVideoPlayListener(this)
                .showWithActionBar(actionBar)
                .setAutoRoate(false)
                .setHasFixedActionBar(false)
                .onOrientationPortrait();
        spot_live_detail_videolayout_ll.addView(mVideoViewLayout);
        mVideoViewLayout.setTopShareBtnVisible(false);
        // When an entry finishes, the next one plays, e.g. index 0 to 1; after the last entry the
        // bounds check in setVideoDatas stops playback from advancing.
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                currentPlayerIndex++;
                setVideoDatas();
            }
        });

        header = (LinearLayout) findViewById(R.id.header);
        mMenuTv1 = (TextView) findViewById(R.id.menu_tv1);
        mMenuTv2 = (TextView) findViewById(R.id.menu_tv2);
        liveChat = ConfigureUtils.getMultiValue(module_data, "attrs/liveChat", "");
        // The second tab's label comes from the liveChat setting, or a string resource when that
        // is empty.
        if (Util.isEmpty(liveChat))
            mMenuTv2.setText(R.string.spot_live_chat);
        else
            mMenuTv2.setText(liveChat);
        mMenuRedTip = (ImageView) findViewById(R.id.menu_red_tip);
        mMenuRightLine = findViewById(R.id.menu_right_line);
        mMenuRightLl = (LinearLayout) findViewById(R.id.menu_right_ll);
        mMenuSortTv = (TextView) findViewById(R.id.menu_sort_tv);
        mMenuSortIv = (ImageView) findViewById(R.id.menu_sort_iv);

        mMenuTv1.setTextColor(sort_text_color);
        mMenuTv2.setTextColor(0xff666666);

        old_footer = (LinearLayout) findViewById(R.id.old_footer);
        new_footer = (RelativeLayout) findViewById(R.id.new_footer);
        spot_footer_following_iv = (ImageView) findViewById(R.id.spot_footer_following_iv);
        spot_footer_report_tv = (TextView) findViewById(R.id.spot_footer_report_tv);
        spot_footer_report_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, Color.WHITE, 1, -6710887));
        spot_footer_comment = (TextView) findViewById(R.id.spot_footer_comment);
        spot_footer_zan = (ImageView) findViewById(R.id.spot_footer_zan);
        spot_footer_share = (ImageView) findViewById(R.id.spot_footer_share);
        spot_footer_zan_layout = (LinearLayout) findViewById(R.id.spot_footer_zan_layout);
        // After 200 ms, marks the footer praise icon active if a local praise record exists for
        // this topic and user.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<SpotPraiseBean> praiseNum = SpotPraiseDataUtil.getSupportDate(fdb, sign, topic_id, Variable.SETTING_USER_ID);
                if (praiseNum != null && praiseNum.size() > 0) {
                    ThemeUtil.setImageResource(mContext, spot_footer_zan, R.drawable.spot_z2_active);
                } else {
                    ThemeUtil.setImageResource(mContext, spot_footer_zan, R.drawable.spot_z2_a);
                }
            }
        }, 200);

        // Type "1" uses the new footer, whose report button shows label 0; otherwise the old
        // footer's comment button shows it.
        if (TextUtils.equals(spot_detail_foot_type, "1")) {
            old_footer.setVisibility(View.GONE);
            try {
                spot_footer_report_tv.setText(spotButtonPlaceholder[0]);
            } catch (Exception e1) {
                spot_footer_report_tv.setText("我要报道");
            }
            new_footer.setVisibility(View.VISIBLE);
        } else {
            old_footer.setVisibility(View.VISIBLE);
            new_footer.setVisibility(View.GONE);
            try {
                spot_footer_comment.setText(spotButtonPlaceholder[0]);
            } catch (Exception e1) {
                spot_footer_comment.setText("我要报道");
            }
        }
        resetSortViewAndText(mMenuSortIv, mMenuSortTv);
    }

    /**
     * 从缓存获取帖子详情数据并获取最新数据
     */
    private void getDetailData() {
        // The request URL doubles as the cache key: the cached copy is read first, valid fresh
        // data replaces it and is shown, and on error the cached copy is shown if there is one.
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + topic_id;
        final DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                            Util.save(fdb, DBDetailBean.class, response, url);
                            setData2View(response);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        if (detailBean != null)
                            setData2View(detailBean.getData());
                    }
                }
        );
    }

    /**
     * 拿到详情数据-填充到主页面
     *
     * @param t json数据
     */
    private void setData2View(String t) {
        // Only the first parsed item is used as the topic; an empty or null result leaves the
        // screen unchanged.
        ArrayList<SpotBean> list = SpotJsonUtil.getSpotDetailList(t);
        listView.setRefreshTime("" + System.currentTimeMillis());
        if (list != null && list.size() != 0) {
            spotBean = list.get(0);// 存整个详情，方便分享使用
            if (spotBean != null) {
                statisticsShareBean = SpotUtil.getCloudBean(spotBean);
                // Restarts live statistics on every load; onStatisticsAction releases any earlier
                // executor first.
                onStatisticsAction();
                isManage = TextUtils.equals("1", spotBean.getTuwenol_manage());
                status = (TextUtils.isEmpty(spotBean.getStatus())) ? "" : spotBean.getStatus();
                updateTime = list.get(0).getCreate_time();
                content_title = spotBean.getTitle();
                content = spotBean.getBrief();
                userid = spotBean.getUser_id();
                username = spotBean.getUsername();
                infos = list.get(0).getSpot_live_infos();
                
                if (!TextUtils.isEmpty(content)) {
                    if (isShowBrief) {
                        Util.setVisibility(intro_layout, View.VISIBLE);
                        Util.setVisibility(etvBottomLine, View.VISIBLE);
                        // The intro starts as one line; intro_btn expands it to any number of
                        // lines.
                        intro.setMaxLines(1);
                        intro.setText(getString(R.string.spot_detail_introduce) + content);
                    } else {
                        Util.setVisibility(etvBottomLine, View.GONE);
                        Util.setVisibility(intro_layout, View.GONE);
                    }
                } else {
                    Util.setVisibility(etvBottomLine, View.GONE);
                    Util.setVisibility(intro_layout, View.GONE);
                }
                // currentPlayerIndex is not reset here, so a reload keeps the selected entry.
                setVideoDatas();
            }
        }
    }

    /**
     * Needs spotBean to be set, since the play bean takes its picture and title. It is called from
     * setData2View, from completion and from thumbnail taps.
     */
    private void setVideoDatas() {
        if (infos != null && infos.size() > 0) {
            // An index outside infos does nothing; this ends playback after the last entry.
            if (currentPlayerIndex < 0 || currentPlayerIndex > infos.size() - 1) return;
            SpotLiveInfo info = infos.get(currentPlayerIndex);
            final String url = infos.get(currentPlayerIndex).getUrl();
            current_program_name = infos.get(currentPlayerIndex).getName();

            currentPlayBean = new PlayBean();
            currentPlayBean.setCanplay(true);
            currentPlayBean.setId(topic_id);
            currentPlayBean.setImg(spotBean.getImgUrl());
            currentPlayBean.setTitle(spotBean.getTitle());
            currentPlayBean.setM3u8(info.getUrl());
            // Only a type equal to "live" marks the bean live; an empty or other type makes it a
            // recorded clip.
            currentPlayBean.setLive(TextUtils.isEmpty(info.getType()) ? false : (info.getType().equals("live") ? true : false)); // 是否为直播

            // The URL is captured now, but the ratio and audio flag are read from
            // currentPlayerIndex when this runs 200 ms later.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ratioWidth = infos.get(currentPlayerIndex).getRatioWidth();
                    ratioHeight = infos.get(currentPlayerIndex).getRatioHeight();
                    // E.g. an entry with 16 by 9 keeps 16:9, but 0 by 9 falls back to 4:3.
                    if (ratioWidth < 1 || ratioHeight < 1) {
                        ratioWidth = 4;
                        ratioHeight = 3;
                    }

                    mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                            .showWithActionBar(actionBar)
                            .setAutoRoate(false)
                            .setHasFixedActionBar(false)
                            .onOrientationPortrait();
                    mVideoViewLayout.setTopShareBtnVisible(false);
                    mVideoViewLayout.setIs_audio(infos.get(currentPlayerIndex).getIsAudio());
                    loadVideoUrl(url);
                    if (infos.get(currentPlayerIndex).getIndexPic() != null && !TextUtils.isEmpty(infos.get(currentPlayerIndex).getIndexPic().getUrl())) {
                    }
                }
            }, 200);

            // The strip is rebuilt on every switch so the red border follows the current index.
            if (infos.size() > 1) {
                updateRecommend(currentPlayerIndex);
            }
        } else {
            Util.setVisibility(spot_live_detail_hor, View.GONE);
        }

        // After 300 ms, records the window y of the tab row in y_max; dispatchTouchEvent treats
        // touches above it as outside the list.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] startLocation = new int[2];
                mMenuTv1.getLocationInWindow(startLocation);
                y_max = startLocation[1];
            }
        }, 300);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // videoState is -1 only after onStop, so statistics restart when the activity returns, not
        // on the first start.
        if (videoState == -1 && statisticsShareBean != null) {
            onStatisticsAction();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops statistics and reports the disconnect with the player's current position; onStart
        // restarts statistics.
        mVideoViewLayout.onStop();
        videoState = -1;
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
        SpotUtil.onSpotLiveStatisticsDisconnet(mContext, statisticsShareBean, mVideoViewLayout.getCurrentPosition());
    }

    private ScheduledExecutorService mScheduledExecutorService;

    /**
     * Keeps at most one statistics executor by releasing the old one before SpotUtil starts a new
     * one.
     */
    private void onStatisticsAction() {
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
        }
        mScheduledExecutorService = SpotUtil.onSpotLiveStatistic(mContext, statisticsShareBean);
    }

    /**
     * Fills the horizontal strip with one thumbnail per entry and gives the entry at player_index
     * a red border.
     */
    private void updateRecommend(int player_index) {
        if (spot_live_detail_hor_ll.getChildCount() > 0) {
            spot_live_detail_hor_ll.removeAllViews();
        }
        // Each tile is a third of the screen width less 8 dp, at 5:3. E.g. width 1080 with 8 dp as
        // 24 px gives w = 336 and h = 201.
        int w = Variable.WIDTH / 3 - Util.dip2px(8);
        int h = w * 3 / 5;
        final int size = infos.size();
        for (int i = 0; i < size; i++) {
            View view = mLayoutInflater.inflate(R.layout.spot1_live_detail_reco_item, null);
            final RelativeLayout rela = (RelativeLayout) view.findViewById(R.id.item_rl);
            RelativeLayout.LayoutParams pa = (android.widget.RelativeLayout.LayoutParams) rela.getLayoutParams();
            pa.width = w;
            pa.height = h;
            pa.setMargins(0, 0, Util.dip2px(5), 0);
            ImageView item_iv = (ImageView) view.findViewById(R.id.item_iv);
            TextView item_tv = (TextView) view.findViewById(R.id.item_tv);
            SpotUtil.loadImage(mContext, infos.get(i).getIndexPic(), item_iv, w, h, 0);

            item_tv.setText(TextUtils.isEmpty(infos.get(i).getName()) ? "" : infos.get(i).getName());
            // The current tile gets a 2-px red border; the others get a border of colour 0, which
            // is transparent.
            if (i == player_index) {
                rela.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(0, 0, 2, 0xffff0000));
            } else {
                rela.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(0, 0, 2, 0));
            }
            final int index = i;
            rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current tile does nothing; any other tile becomes current and
                    // playback switches.
                    if (index != currentPlayerIndex) {
                        currentPlayerIndex = index;
                        setVideoDatas();
                    }
                }
            });
            spot_live_detail_hor_ll.addView(view);
        }

        // Any entry produces a tile, so the strip is shown whenever infos is non-empty.
        if (spot_live_detail_hor_ll.getChildCount() > 0) {
            Util.setVisibility(spot_live_detail_hor, View.VISIBLE);
        } else {
            Util.setVisibility(spot_live_detail_hor, View.GONE);
        }
    }

    /**
     * Attaches click handling to the sort control, footer buttons, tab labels and intro button.
     */
    private void setListener() {
        mMenuRightLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort toggle only affects tab 0; the SORT_REFRESH message makes
                // record_handler reload the list.
                sort_positive = !sort_positive;
                resetSortViewAndText(mMenuSortIv, mMenuSortTv);
                Message msg = new Message();
                msg.what = SORT_REFRESH;
                record_handler.sendMessage(msg);
            }
        });

        spot_footer_following_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Without a token, the login screen opens 500 ms after the toast. With a token,
                // the current isFroWard value picks "ignore" to unfollow or "focus" to follow.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context mContext) {
                                }
                            });
                        }
                    }, 500);
                } else if (isFroWard) {
                    forWard("ignore");
                } else {
                    forWard("focus");
                }
            }
        });
        spot_footer_report_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                bottomCreate();
            }
        });
        spot_footer_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                bottomCreate();
            }
        });
        // A topic can be praised once per user. The local record is checked after 200 ms, and the
        // request is sent only when none exists.
        spot_footer_zan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "需登录后才可点赞", 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                        }
                    });
                } else {
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<SpotPraiseBean> praiseNum = SpotPraiseDataUtil.getSupportDate(fdb, sign, topic_id, Variable.SETTING_USER_ID);
                            if (praiseNum == null || praiseNum.size() <= 0) {
                                // Id "-1" with position -1 selects the topic-level praise path in
                                // clickZanAction.
                                clickZanAction("-1", -1, spot_footer_zan);
                            }
                        }
                    }, 200);
                }
            }
        });

        spot_footer_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Does nothing until the detail has loaded.
                if (spotBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content", spotBean.getBrief());
                    bundle.putString("module", sign);
                    bundle.putString("title", spotBean.getTitle());
                    bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                    Go2Util.goShareActivity(mContext, sign, bundle, spotBean.getShareMap());
                }
            }
        });

        mMenuTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does not reload the list.
                if (currentPostion != 0) {
                    currentPostion = 0;
                    changeListLayout(currentPostion);
                }

            }
        });
        mMenuTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPostion != 1) {
                    currentPostion = 1;
                    changeListLayout(currentPostion);
                }
            }
        });

        intro_btn.setOnClickListener(new OnClickEffectiveListener() {
            // Expansion state lives in this listener and starts collapsed, so the first tap
            // expands.
            boolean isExpend;

            @Override
            public void onClickEffective(View v) {
                isExpend = !isExpend;
                if (isExpend) {
                    intro.setMaxLines(Integer.MAX_VALUE);
                    intro_btn.setText("收起");
                } else {
                    intro.setMaxLines(1);
                    intro_btn.setText("详情");
                }
            }
        });
    }

    /**
     * Opens the report screen on tab 0 when reporting is allowed, and the comment screen
     * otherwise. Both need a token, and neither opens before the detail loads.
     */
    private void bottomCreate() {
        if (spotBean != null) {
            if (currentPostion == 0 && should_report) {
                Bundle bundle = new Bundle();
                bundle.putString("tid", spotBean.getId());
                bundle.putString("title", spotBean.getTitle());
                bundle.putString("t_title", spotBean.getTitle());
                bundle.putString("prefx", spotBean.getTopic_prefix());
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                        }
                    }, 500);
                } else {
                    // Started for result, so returning reloads the detail through
                    // onActivityResult.
                    Go2Util.startDetailActivityForResult(mContext, sign, "SpotReport", null, bundle, SPOTDETAILSCALLBACK);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", topic_id);
                bundle.putString("thread_id", spotBean.getId());
                bundle.putBoolean("sendComment", true);
                bundle.putSerializable("statiscsBean", statisticsShareBean);
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                        }
                    }, 500);
                } else {
                    Go2Util.startDetailActivityForResult(mContext, sign, "SpotCreateComment", null, bundle, SPOTDETAILSCALLBACK);
                }
            }
        }
    }

    // 点赞
    private void clickZanAction(final String id, final int position, final ImageView mSpotItemzanImg) {
        String url;
        if (id.equals("-1")) {
            url = ConfigureUtils.getUrl(api_data, "tuwenol_interact") + "&type=ding&topic_id=" + topic_id;
        } else {
            url = ConfigureUtils.getUrl(api_data, "tuwenol_interact") + "&type=ding&topic_id=" + topic_id
                    + "&thread_id=" + id;// 赞
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                            // For a list item, the bean at position in the current tab's listMap
                            // page is updated, and the adapter is redrawn.
                            if (position != -1) {
                                // 根据当前的listview类型去取值
                                ArrayList<SpotBean> list;
                                list = listMap.get(currentPostion);
                                if (list != null && list.size() > position) {
                                    SpotBean b = list.get(position);
                                    try {
                                        // A count of "赞" means none yet and becomes "1". A number
                                        // goes up by one, e.g. "12" to "13", and any other text
                                        // becomes "1" through the catch.
                                        if (TextUtils.equals("赞", b.getDingCount())) {
                                            b.setDingCount("1");
                                            ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_detail_zan_on);
                                            Util.getHandler(mContext).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SpotPraiseDataUtil.saveSupportDate(fdb, sign, id, Variable.SETTING_USER_ID);
                                                }
                                            }, 200);
                                        } else {
                                            b.setDingCount((Integer.parseInt(b.getDingCount()) + 1) + "");
                                            ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_detail_zan_on);
                                            Util.getHandler(mContext).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SpotPraiseDataUtil.saveSupportDate(fdb, sign, id, Variable.SETTING_USER_ID);
                                                }
                                            }, 200);
                                        }
                                    } catch (NumberFormatException e) {
                                        b.setDingCount("1");
                                    }
                                    list.set(position, b);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // Topic-level praise lights the footer icon and stores a local
                                // record under topic_id, which the footer click checks next time.
                                ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_z2_active);
                                Util.getHandler(mContext).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SpotPraiseDataUtil.saveSupportDate(fdb, sign, topic_id, Variable.SETTING_USER_ID);
                                    }
                                }, 200);
                            }
                        }
                    }
                }, null
        );
    }

    private boolean isFroWard = false;

    /**
     * Asks the server whether the user follows this topic and sets isFroWard and the follow icon
     * to match.
     */
    private void checkForWard() {
        if (!Util.isConnected())
            return;

        String url = ConfigureUtils.getUrl(api_data, "tuwenol_check_fav") + "&topic_id=" + topic_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                            try {
                                JSONArray jsonAr = new JSONArray(response);
                                // The first object's "fav" value of "1" means followed; any other
                                // value means not followed.
                                String info = JsonUtil.parseJsonBykey(jsonAr.getJSONObject(0), "fav");
                                if (TextUtils.equals("1", info)) {
                                    isFroWard = true;
                                } else {
                                    isFroWard = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The icon is set even when the response is invalid or unparsable; it then
                        // reflects the previous isFroWard.
                        if (isFroWard) {
                            ThemeUtil.setImageResource(mContext, spot_footer_following_iv, R.drawable.spot_following_on);
                        } else {
                            ThemeUtil.setImageResource(mContext, spot_footer_following_iv, R.drawable.spot_following);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {

                    }
                }
        );
    }

    /**
     * Sends op ("focus" or "ignore") and, on success, flips isFroWard and the icon; a failure
     * leaves both unchanged.
     */
    private void forWard(String op) {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_forward") + "&op=" + op + "&topic_id=" + topic_id;

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        String tip;
                        // An empty body, "[]", a quoted empty string or "null" counts as failure.
                        if (!TextUtils.isEmpty(response) && !response.equals("[]") && !response.equals("\"\"") && !response.equalsIgnoreCase("null")) {
                            // A body with ErrorText shows that text and returns without toggling
                            // the follow state.
                            if (!TextUtils.isEmpty(response) && response.contains("ErrorText")) {
                                try {
                                    String error = JsonUtil.parseJsonBykey(new JSONObject(response), "ErrorText");
                                    if (!TextUtils.isEmpty(error)) {
                                        showToast(error, 102);
                                    }
                                } catch (JSONException e) {
                                }
                                return;
                            }
                            if (isFroWard) {
                                tip = "已取消跟踪";
                                isFroWard = false;
                                ThemeUtil.setImageResource(mContext, spot_footer_following_iv, R.drawable.spot_following);
                            } else {
                                tip = "已跟踪";
                                isFroWard = true;
                                ThemeUtil.setImageResource(mContext, spot_footer_following_iv, R.drawable.spot_following_on);
                            }
                            showToast(tip, 102);
                        } else {
                            if (isFroWard) {
                                tip = "取消跟踪失败";
                            } else {
                                tip = "跟踪失败";
                            }
                            showToast(tip, 101);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        String tip;
                        // The failure message depends on which action was attempted: unfollow when
                        // isFroWard is true, follow otherwise.
                        if (isFroWard) {
                            tip = "取消跟踪失败";
                        } else {
                            tip = "跟踪失败";
                        }
                        showToast(tip, 101);
                    }
                }
        );
    }

    /**
     * Starts a repeating poll for comments newer than create_time; a second call does nothing
     * while the poller exists.
     */
    private void getLastMessage(final String create_time, final String topic_id) {
        if (scheduledExecutorService == null) {
            scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (!isHasLastestMessage) {
                        // Runs only while no newer comment has been seen; once one is found, runs
                        // stop requesting until the comment tab refreshes.
                        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&create_time=" + create_time + "&topic_id=" + topic_id;
                        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                                    @Override
                                    public void successResponse(String response) {
                                        if (mMenuRedTip != null) {
                                            // Valid data means newer comments exist: the red tip
                                            // on the second tab is shown, and otherwise hidden.
                                            // Both changes go through runOnUiThread.
                                            if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                                                isHasLastestMessage = true;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mMenuRedTip.setVisibility(View.VISIBLE);
                                                    }
                                                });

                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mMenuRedTip.setVisibility(View.GONE);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }, null
                        );
                    }
                }
            }, 10000);
        }
    }

    // 0发言1评论界面切换
    private void changeListLayout(int position) {
        currentPostion = position;
        if (currentPostion == 0) {
            mMenuTv1.setTextColor(sort_text_color);
            mMenuTv2.setTextColor(0xff666666);
            Util.setVisibility(mMenuRightLl, View.VISIBLE);
            Util.setVisibility(mMenuRightLine, View.VISIBLE);
        } else {
            mMenuTv1.setTextColor(0xff666666);
            mMenuTv2.setTextColor(sort_text_color);
            // INVISIBLE rather than GONE keeps the tab row's layout unchanged while the sort
            // control is hidden.
            Util.setVisibility(mMenuRightLl, View.INVISIBLE);
            Util.setVisibility(mMenuRightLine, View.INVISIBLE);
        }
        // Footer labels follow the tab: label 0 on tab 0, label 1 on tab 1, with fixed texts if
        // the setting has too few entries.
        if (currentPostion == 0) {
            try {
                spot_footer_comment.setText(spotButtonPlaceholder[0]);
                spot_footer_report_tv.setText(spotButtonPlaceholder[0]);
            } catch (Exception e) {
                spot_footer_comment.setText("我要发言");
                spot_footer_report_tv.setText("我要报道");
            }
        } else {
            try {
                spot_footer_comment.setText(spotButtonPlaceholder[1]);
                spot_footer_report_tv.setText(spotButtonPlaceholder[1]);
            } catch (Exception e) {
                spot_footer_comment.setText("我要评论");
                spot_footer_report_tv.setText("我要评论");
            }
        }
        onLoadMore(listView, true);
    }

    /**
     * A swipe that started above y_max is ignored. On tab 0 the base class handles it; on tab 1 it
     * returns to tab 0.
     */
    @Override
    protected void left2Right() {
        if (!isHorizontalScroll) {
            if (currentPostion == 0) {
                super.left2Right();
            } else {
                changeListLayout(0);
            }
        }
    }

    @Override
    protected void right2Left() {
        // A swipe from tab 0 opens the comment tab; on tab 1 it does nothing.
        if (!isHorizontalScroll) {
            if (currentPostion == 0) {
                changeListLayout(1);
            }
        }
    }

    /**
     * Rebuilt at the start of each onLoadMore; the callbacks do not read it.
     */
    String url;

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        if (currentPostion == 0)
            url = ConfigureUtils.getUrl(api_data, "tuwenol_thread") + "&topic_id=" + topic_id;
        else
            url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + topic_id;

        if (currentPostion == 0) {
            if (!sort_positive)
                url = url + "&order_by=asc";
        }

        if (!isRefresh)
            url = url + "&offset=" + adapter.getCount();

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            ArrayList<SpotBean> list = new ArrayList<>();
                            listView.setVisibility(View.VISIBLE);
                            if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                                list = SpotJsonUtil.getSpotDetailList(response);
                                if (list != null && list.size() > 0) {
                                    // A refresh clears the adapter only once a non-empty page
                                    // arrives, so the old list stays on screen until then.
                                    if (isRefresh) {
                                        updateTime = list.get(0).getCreate_time();
                                        xListLayout.setRefreshTime("" + System.currentTimeMillis());
                                        if (adapter.getCount() > 0) {
                                            adapter.clearData();
                                        }
                                    }
                                    adapter.appendData(list);
                                    // listMap keeps only this page, so positions in it match the
                                    // adapter only for the first page.
                                    listMap.put(currentPostion, list);
                                    dataIsInView.put(currentPostion, true);
                                    adapter.setData(isManage, topic_id, currentPostion);
                                    // On the comment tab, each refresh clears the red tip and
                                    // starts polling for newer comments from the newest item's
                                    // create_time, once the detail has loaded. The poller is only
                                    // created once, so later calls keep the first create_time.
                                    if (currentPostion == 1) {
                                        isHasLastestMessage = false;
                                        mMenuRedTip.setVisibility(View.GONE);
                                        SpotBean bean = list.get(0);
                                        if (bean != null && spotBean != null) {
                                            getLastMessage(bean.getCreate_time(), spotBean.getId());
                                        }
                                    }
                                }
                            } else {
                                if (isRefresh) {
                                    if (adapter.getCount() > 0) {
                                        adapter.clearData();
                                    }
                                }
                            }
                            // Fewer than five items, e.g. 4, is treated as the last page and
                            // disables pull-to-load.
                            xListLayout.setPullLoadEnable(list.size() >= 5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after success, invalid data or an exception, so the list always
                            // leaves its loading state here.
                            xListLayout.showData(true);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        listView.showFailure();
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
        // Any result code reloads the detail; the list itself is refreshed by onResume.
        if (requestCode == SPOTDETAILSCALLBACK)
            getDetailData();
    }

    /**
     * Plays audio clips from list items; it is separate from the video player.
     */
    private MediaPlayer player = null;
    private String play;
    /**
     * Set to -1 by onStop and read by onStart to restart statistics.
     */
    private int videoState = 0;
    /**
     * Message codes for record_handler; the switch matches 0 to 3 as literals with these meanings.
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    public static final int SORT_REFRESH = 4;

    /**
     * Created on the thread that builds the activity, so messages run on the main thread. For play
     * messages obj is the clip URL and arg1 the list position.
     */
    private Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String url = "" + msg.obj;
                    final int position = msg.arg1;
                    try {
                        playRecord(url, position);
                        play = "play";
                    } catch (Exception e) {
                    }

                    break;
                case 1:
                    // Resumes a paused clip, or starts a new one when no player exists.
                    if (player != null) {
                        player.start();
                        play = "playing";
                    } else {
                        String url1 = "" + msg.obj;
                        int position1 = msg.arg1;
                        try {
                            playRecord(url1, position1);
                            play = "play";
                        } catch (Exception e) {

                        }
                    }
                    break;
                case 2:
                    if (player != null) {
                        player.pause();
                        play = "pause";
                    }
                    break;
                case 3:
                    if (player != null) {
                        player.pause();
                        // Stop is a pause plus a rewind to 0, so the player can be resumed from
                        // the start.
                        player.seekTo(0);
                        play = "pause";
                    }
                    break;
                case SORT_REFRESH:
                    onLoadMore(listView, true);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * An empty URL does nothing. Any earlier player is released first, so one clip plays at a
     * time.
     */
    private void playRecord(String url, final int position) throws Exception {
        if (TextUtils.isEmpty(url))
            return;
        if (player != null) {
            player.release();
            player = null;
        }
        player = new MediaPlayer();

        player.reset();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            // Prepared in the background, so playback is started by the prepared listener
            // registered after this call. Setup exceptions are only logged, which leaves an
            // unprepared player behind.
            player.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer arg0) {
                // A player replaced before its preparation finished does not start.
                if (arg0 == player) {
                    player.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                // When a clip ends, the adapter is told which position stopped so it can reset
                // that item.
                if (adapter != null) {
                    adapter.setPlayState(position);
                }
            }
        });
    }

    /**
     * Builds the menu from three flags in a fixed order: manage first, then share when isOpenShare
     * and status are both "1", then report. With nothing to show it returns without a dialog.
     */
    private void showMenu(final boolean showManage) {
        if (spotBean == null)
            return;
        String[] items;
        if (showManage) {
            if (TextUtils.equals(isOpenShare, "1") && TextUtils.equals(status, "1")) {// 可分享
                if (open_report) {// 可举报
                    items = new String[]{"管理", "分享", "举报"};
                } else {// 不可举报
                    items = new String[]{"管理", "分享"};
                }
            } else {
                if (open_report) {
                    items = new String[]{"管理", "举报"};
                } else {
                    items = new String[]{"管理"};
                }
            }

        } else {// 不可管理
            if (TextUtils.equals(isOpenShare, "1") && TextUtils.equals(status, "1")) {
                if (open_report) {
                    items = new String[]{"分享", "举报"};
                } else {
                    items = new String[]{"分享"};
                }
            } else {
                if (open_report) {
                    items = new String[]{"举报"};
                } else {
                    return;
                }
            }
        }

        // The click handler recomputes the same conditions to map a button index back to an
        // action, so its cases must stay in step with the arrays. E.g. manage with report but no
        // share gives {管理, 举报}, and index 1 reports.
        MMAlert.showAlert(mContext, null, items, null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        if (showManage) {
                            switch (whichButton) {
                                case 0:
                                    manageMenu(status, topic_id);
                                    break;
                                case 1:
                                    if (TextUtils.equals(isOpenShare, "1") && TextUtils.equals(status, "1")) {
                                        share();
                                    } else {
                                        if (open_report)
                                            report(topic_id);
                                    }
                                    break;
                                case 2:
                                    if (TextUtils.equals(isOpenShare, "1") && TextUtils.equals(status, "1")) {
                                        if (open_report)
                                            report(topic_id);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switch (whichButton) {
                                case 0:
                                    if (TextUtils.equals(isOpenShare, "1") && TextUtils.equals(status, "1")) {
                                        share();
                                    } else {
                                        if (open_report)
                                            report(topic_id);
                                    }
                                    break;
                                case 1:
                                    if (TextUtils.equals(isOpenShare, "1") && TextUtils.equals(status, "1")) {
                                        if (open_report)
                                            report(topic_id);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    private void share() {
                        // content_url wins over share_url. Sharing needs at least one of them: a
                        // non-null share_url or a non-empty content_url.
                        if (spotBean != null && (spotBean.getShare_url() != null || !TextUtils.isEmpty(spotBean.getContent_url()))) {
                            String share_url;
                            if (!TextUtils.isEmpty(spotBean.getContent_url()))
                                share_url = spotBean.getContent_url();
                            else
                                share_url = spotBean.getShare_url();
                            // The tracking parameter starts with "&" when the URL already has a
                            // query, and with "?" otherwise.
                            String outlink = share_url.contains("?") ? "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id
                                    : "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
                            String pic_url = "";
                            try {
                                if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl()))
                                    pic_url = spotBean.getIndexPic().url;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
                            bundle.putString("title", spotBean.getTitle());
                            bundle.putString("content_url", share_url + outlink);
                            // The picture URL is asked for at 640 by 480 dp; with no picture an
                            // empty URL is passed on.
                            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
                            bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                            Go2Util.goShareActivity(mContext, sign, bundle, null);
                        }
                    }

                    // Opens the report screen with the topic id and the title, brief and author
                    // kept by setData2View.
                    private void report(String id) {
                        Bundle b = new Bundle();
                        b.putString("id", id);
                        b.putString("content_title", content_title);
                        b.putString("content", content);
                        b.putString("userid", userid);
                        b.putString("username", username);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCreateReport", null), "", "", b);
                    }
                }
        );
    }

    /**
     * Status "0" or "2" offers pass (通过) and delete; status "1" offers send back (打回) and delete;
     * any other status shows nothing.
     */
    public void manageMenu(final String status, final String id) {
        String[] items;
        if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
            items = new String[]{"通过", "删除"};
        } else if (TextUtils.equals("1", status)) {
            items = new String[]{"打回", "删除"};
        } else {
            return;
        }
        MMAlert.showAlert(mContext, null, items, null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        // The result callback is stored in a static field on SpotManageUtil before
                        // the request. It clears itself on both success and failure.
                        SpotManageUtil.MANAGE_CALLBACK = new SpotManageCallBack() {
                            @Override
                            public void manageSuccess(String state) {
                                super.manageSuccess(state);
                                // A delete leaves the screen; any other success reloads the detail
                                // so the new status shows.
                                if (TextUtils.equals("delete", state)) {
                                    goBackFI_SR();
                                } else {
                                    getDetailData();
                                }

                                clearManageCallBack();
                            }

                            @Override
                            public void manageFailed() {
                                super.manageFailed();
                                clearManageCallBack();
                            }
                        };
                        switch (whichButton) {
                            case 0:
                                String url = ConfigureUtils.getUrl(api_data, "tuwenol_thread_audit") + "&id=" + id;
                                // Button 0 sets status 1 (pass) for pending or returned topics,
                                // and 2 (send back) for passed ones.
                                if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
                                    url = url + "&status=1";
                                } else {
                                    url = url + "&status=2";
                                }
                                SpotManageUtil.doPassOrBack(mContext, url);
                                break;
                            case 1:
                                String deleteurl = ConfigureUtils.getUrl(api_data, "tuwenol_delete") + "&id=" + id + "&type=1";
                                SpotManageUtil.doDelete(mContext, deleteurl);
                                break;
                        }
                    }
                }
        );
    }

    /**
     * The url argument is not read; the play bean built in setVideoDatas carries the stream URL.
     */
    @Override
    public void loadVideoUrl(String url) {
        mVideoViewLayout.setProgramName(current_program_name);
        actionBar.setTitle(TextUtils.isEmpty(current_program_name) ? "" : current_program_name);
        mVideoViewLayout.setPlayBean(currentPlayBean);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape leaves only the player: the list, tab header, strip, footer and intro are
        // hidden.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoViewLayout.onOrientationLandscape();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, false);
            listView.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            spot_live_detail_hor.setVisibility(View.GONE);
            if (TextUtils.equals(spot_detail_foot_type, "1")) {
                new_footer.setVisibility(View.GONE);
            } else {
                old_footer.setVisibility(View.GONE);
            }
            Util.setVisibility(etvBottomLine, View.GONE);
            Util.setVisibility(intro_layout, View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoViewLayout.onOrientationPortrait();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, true);
            header.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(spot_detail_foot_type, "1")) {
                new_footer.setVisibility(View.VISIBLE);
            } else {
                old_footer.setVisibility(View.VISIBLE);
            }
            // The strip comes back only for more than one entry, and the intro follows the same
            // rules as setData2View.
            if (infos != null && infos.size() > 1) {
                spot_live_detail_hor.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(content)) {
                if (isShowBrief) {
                    Util.setVisibility(intro_layout, View.VISIBLE);
                    Util.setVisibility(etvBottomLine, View.VISIBLE);
                } else {
                    Util.setVisibility(etvBottomLine, View.GONE);
                    Util.setVisibility(intro_layout, View.GONE);
                }
            } else {
                Util.setVisibility(etvBottomLine, View.GONE);
                Util.setVisibility(intro_layout, View.GONE);
            }
        }
    }

    @Override
    public void fullScreen() {
        // The player's full-screen request forces landscape; back() returns to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        // In landscape the player's share button shares directly and marks it from_full_video; in
        // portrait it opens the same menu as the "more" button.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (spotBean != null && (spotBean.getShare_url() != null || !TextUtils.isEmpty(spotBean.getContent_url()))) {
                String share_url;
                if (!TextUtils.isEmpty(spotBean.getContent_url()))
                    share_url = spotBean.getContent_url();
                else
                    share_url = spotBean.getShare_url();
                String outlink = share_url.contains("?") ? "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id
                        : "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
                String pic_url = "";
                try {
                    if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl()))
                        pic_url = spotBean.getIndexPic().url;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
                bundle.putString("title", spotBean.getTitle());
                bundle.putString("content_url", share_url + outlink);
                bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
                bundle.putString("from_full_video", "1");
                bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }
        } else {
            showMenu(isManage);
        }
    }

    @Override
    public void comment() {
    }

    @Override
    public void back() {
        // In landscape, back leaves full screen by forcing portrait; only in portrait does it
        // close the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back is always consumed here so it goes through back().
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击了回退按钮
            back();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Set on each ACTION_DOWN: true when the touch starts above y_max, which makes left2Right and
     * right2Left ignore that gesture.
     */
    private boolean isHorizontalScroll = false;
    /**
     * Window y of the tab row, set 300 ms after setVideoDatas; until then 0, so no touch counts as
     * above it.
     */
    private int y_max = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // E.g. with y_max 600, a touch starting at raw y 400 (the player area) cannot
                // switch tabs by swiping.
                if (ev.getRawY() < y_max) {
                    isHorizontalScroll = true;
                } else {
                    isHorizontalScroll = false;
                }
                break;
        }
        // The event is always passed on; this only records where the gesture began.
        return super.dispatchTouchEvent(ev);
    }
}
