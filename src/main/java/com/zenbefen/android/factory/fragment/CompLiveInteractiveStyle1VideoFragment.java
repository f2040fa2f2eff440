/*
 * Shows a live channel's video player above a row of custom tab buttons and a pager of
 * sub-fragments: program list, chat room, host chat, topic and notice. getContentView builds the
 * view once, reads the tab list from configuration, then uses the channel list passed to the
 * constructor or fetches it through getChannelData. setData2View fills the player and starts live
 * statistics, then getNewNotice fetches the notice count and always ends in initView, which builds
 * the pages and tab buttons. columns_list fixes the order of both the pages and the buttons, so
 * pager position i and button i refer to the same column. The notice badge state is shared through
 * static ComLiveApi fields and shared preferences, and each lifecycle callback is forwarded to the
 * player.
 */
package com.zenbefen.android.factory.fragment;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.LiveInteractiveProgramTypeTwoAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.constants.ComLiveApi;
import com.zenbefen.android.factory.live.interfaces.ComLiveInteractiveListener;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InteractionDbUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is registered as the program fragment's ComLiveInteractiveListener (in initView) and as the
 * player's VideoPlayListener, so program selection and player buttons call back into the methods
 * below.
 */
public class CompLiveInteractiveStyle1VideoFragment extends BaseSimpleFragment implements ComLiveInteractiveListener, VideoPlayListener {
    private VideoPlayerBase live_video_detail_video_layout;
    private LinearLayout live_video_video_layout, live_video_tag_layout;
    private RelativeLayout main_layout;
    private FrameLayout pager_layout;
    private FragmentPagerView mPagerView;
    private TextView live_video_detail_video_watch_num;

    private List<Fragment> views;
    private DownloadManager downloadmanager;

    /**
     * The 4:3 defaults are replaced by the channel bean's ratio in setData2View, which always runs
     * before initView because initView is reached only through getNewNotice.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;
    /**
     * nowPosition and day are passed as they stand to the program fragment; day is reset to 0 when
     * a different channel is opened.
     */
    private int nowPosition = 0;
    private int day = 0;
    private String channel_name = "", program_name = "";
    /**
     * Tab button views in the same order as columns_list, so a pager position can index them
     * directly.
     */
    private ArrayList<View> rbtivelist = new ArrayList<>();
    /**
     * Fill color of the selected tab; it goes through Color.parseColor in changeState, so the
     * configured value must be a valid color string.
     */
    private String checkedColor;
    private LiveInteractiveProgramTypeTwoAdapter currentadapter;
    /**
     * Built from the channel bean in setData2View and null before that, so onStop skips the
     * disconnect report until data has loaded; it is also handed to the chat pages and the share
     * screen.
     */
    private CloudStatisticsShareBean cloudStatisticsShareBean;
    private Map<String, String> sharemap;
    private String logo;
    private ComLiveInteractiveChannelBean bean;
    /**
     * id_2 is the channel id from the constructor and appears in every request and share URL;
     * click_num stays null until channel data arrives, which keeps the watch-count events in
     * onEventMainThread from acting.
     */
    private String id_2, click_num;
    private String live_shareImage_isLogo;
    private String brief;
    /**
     * Set to true when the opened channel differs from the stored "live_play_id" value, and passed
     * to the program fragment.
     */
    private boolean isFirst;

    /**
     * 0 until the first onStop sets it to -1; onStart then restarts statistics, because on the
     * first start setData2View starts them instead.
     */
    private int videoState = 0;
    private List<ComLiveInteractiveChannelBean> channellist;
    /**
     * Raw channel JSON, kept so setData2View can parse ad data from the same response.
     */
    private String response;

    /**
     * Used when the caller already holds channel data, which lets getContentView skip the network
     * fetch.
     */
    @SuppressLint("ValidFragment")
    public CompLiveInteractiveStyle1VideoFragment(String id, List<ComLiveInteractiveChannelBean> channellist, String response) {
        this.id_2 = id;
        this.channellist = channellist;
        this.response = response;
    }

    /**
     * With this constructor id_2, channellist and response stay null, so getContentView always
     * falls through to getChannelData.
     */
    public CompLiveInteractiveStyle1VideoFragment() {
    }

    @Override
    protected View getContentView(LayoutInflater inflaterView) {
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The view is built only on the first call; later calls reuse mContentView, so loadTab and
        // the data load are not repeated and columns_list does not grow.
        if (mContentView == null) {
            ((Activity) mContext).setRequestedOrientation(SCREEN_ORIENTATION_SENSOR);
            mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.live_video_interactive2, null);
            assignViews(mContentView);
            // The player is created in code and placed inside the layout's video container.
            live_video_detail_video_layout = VideoPlayer.createVideoPlayer(mContext);
            live_video_video_layout.addView(live_video_detail_video_layout);
            initBaseViews(mContentView);
            FloatViewUtil.closeFloatView(mContext);
            live_shareImage_isLogo = ConfigureUtils.getMultiValue(api_data, "live_shareImage_isLogo", "");//APP默认分享截图处理
            // Selected-tab color falls back from the module's button color to the global
            // colorScheme, then to a fixed color.
            checkedColor = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
            // Tapping the failure view retries the channel fetch.
            mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getChannelData();
                }
            });
            // Must run before the data load, because initView and setActionBarTab iterate
            // columns_list.
            loadTab();
            if (channellist != null && channellist.size() > 0) {
                setData2View(channellist, response);
            } else {
                getChannelData();
            }
        }
        // A reused view may still be attached to an earlier container; Android throws when a view
        // that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Registered on every call and unregistered in onDestroy.
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    private void assignViews(View mContentView) {
        main_layout = (RelativeLayout) mContentView.findViewById(R.id.main_layout);
        live_video_video_layout = (LinearLayout) mContentView.findViewById(R.id.live_video_detail_video_layout);
        live_video_tag_layout = (LinearLayout) mContentView.findViewById(R.id.live_video_tag_layout);
        pager_layout = (FrameLayout) mContentView.findViewById(R.id.pager_layout);
        live_video_detail_video_watch_num = (TextView) mContentView.findViewById(R.id.live_video_detail_video_watch_num);
        live_video_detail_video_watch_num.setTextColor(Color.WHITE);
        // White text on a rounded, semi-transparent black background keeps the watch count
        // readable over video.
        live_video_detail_video_watch_num.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(10), 0xb2000000));
    }

    /**
     * Executor returned by InteractionDbUtil.onLiveStatisticsAction; it is released and set to
     * null in onStop.
     */
    private ScheduledExecutorService mScheduledExecutorService;

    @Override
    public void onStart() {
        super.onStart();
        //执行直播统计
        if (videoState == -1) {
            mScheduledExecutorService = InteractionDbUtil.onLiveStatisticsAction(mContext, cloudStatisticsShareBean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        live_video_detail_video_layout.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        live_video_detail_video_layout.onStop();
        // Marks the fragment as stopped so the next onStart knows to restart statistics.
        videoState = -1;
        //直播统计
        if (cloudStatisticsShareBean != null) {
            // Reports the disconnect together with the player's current duration.
            InteractionDbUtil.sendStatisticsLiveDisconnet(mContext, cloudStatisticsShareBean, live_video_detail_video_layout.getCurrentDuration());
        }
        if (mScheduledExecutorService != null) {
            // Setting it to null after release keeps a later onStop from releasing it again and
            // leaves room for onStart to create a new one.
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        live_video_detail_video_layout.onPause();
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    /**
     * Fetches the total notice count and compares it with the count stored when the notice tab was
     * last opened. For example, stored 3 and total 5 shows the badge and clears the clicked flag;
     * stored 5 and total 5 shows it only if the tab has not been clicked. Both success and error
     * paths end in initView, so pages are built only after this request returns.
     */
    private void getNewNotice() {
        String url = ConfigureUtils.getUrl(api_data, "live_interactive_new_count") + "&topic_id=" + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response)) {
                    try {
                        // On a parse error LIVE_NOTICE_NUM keeps its previous value, and the
                        // comparison below still runs.
                        ComLiveApi.LIVE_NOTICE_NUM = ConvertUtils.toInt(JsonUtil.parseJsonBykey(new JSONObject(response), "total"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int  notice_num=mSharedPreferenceService.get("LIVE_IINTERACTIVE_NOTICE_NUM",0);
                    if(notice_num<ComLiveApi.LIVE_NOTICE_NUM){
                        mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK",false);
                        ComLiveApi.LIVE_NOTICE_SHOW=true;
                    }else{
                        // With no new notices, the badge shows only until the user has opened the
                        // notice tab.
                        ComLiveApi.LIVE_NOTICE_SHOW = mSharedPreferenceService.get("LIVE_IINTERACTIVE_NOTICE_CLICK", false)?false:true;
                    }
                }
                initView();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                initView();
            }
        });

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");
        actionBar.setTitleColor(Color.parseColor("#ffffff"));
        actionBar.setBackView(R.drawable.nav_back_selector);
        // The share icon is added only when isOpenShare is enabled; its id 3 is matched in
        // onMenuClick.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true)) {// 我要分享按钮
            int pading = Util.toDip(10);
            ImageView menuView = new ImageView(mContext);
            menuView.setPadding(pading, pading, pading, pading);
            ThemeUtil.setImageResource(mContext, menuView, R.drawable.live_interactive_share_2x);
            actionBar.addMenu(3, menuView);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // Id -2 is the back item; it goes through back(), so in landscape it first returns to
            // portrait.
            case -2:
                back();
                Util.hideSoftInput(v);
                break;
            case 3://分享
                goShare("");
                break;
            default:
                break;
        }
    }

    /**
     * Splits the screen width among the tabs after subtracting one 8dp gap per tab plus one more.
     * For example, if toDip(8) gives 24 px on a 1080 px screen with 5 tabs, 1080 - (24 + 24*5) =
     * 936, so each button is 187 px wide with a 24 px right margin.
     */
    private void setActionBarTab() {
        int size = columns_list.size();
        int btween = Util.toDip(8);
        int btn_width = Variable.WIDTH - (btween + btween * size);
        int btn_witdh = btn_width / size;
        for (int i = 0; i < columns_list.size(); i++) {

            final View btn = LayoutInflater.from(mContext).inflate(R.layout.live_video_interactive2_radiobtn2, null);
            ImageView tagImg = (ImageView) btn.findViewById(R.id.live_video_interactive3_rbt_img);
            TextView tagTv = (TextView) btn.findViewById(R.id.live_video_interactive3_rbt_txt);
            ImageView live_tab_lable = (ImageView) btn.findViewById(R.id.live_tab_lable);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(btn_witdh, Util.toDip(30));
            param.setMargins(0, 0, Util.toDip(8), 0);
            btn.setLayoutParams(param);
            // The tag holds the column index; a click moves the pager there, and the page listener
            // then calls changeState.
            btn.setTag(i);
            tagTv.setText(columns_list.get(i).getTitle());
            StateListDrawable defaultBg = null;
            String titlesign = columns_list.get(i).getSign();
            // A sign not listed here leaves defaultBg null, so that tab's image gets no
            // background.
            if ("program".equals(titlesign)) {
                defaultBg = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_program_active, R.drawable.live_video_interactive3_rbt_program);
            } else if ("chat".equals(titlesign)) {
                defaultBg = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_chat_active, R.drawable.live_video_interactive3_rbt_chat);
            } else if ("topic".equals(titlesign)) {
                defaultBg = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_theme_active, R.drawable.live_video_interactive3_rbt_theme);
            } else if ("impresario".equals(titlesign)) {
                defaultBg = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_manager_activce, R.drawable.live_video_interactive3_rbt_manager);
            } else if ("notice".equals(titlesign)) {
                defaultBg = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_notice_activce, R.drawable.live_video_interactive3_rbt_notice);
            }
            // The badge dot appears only on the notice tab, and only while LIVE_NOTICE_SHOW is
            // set.
            if (TextUtils.equals(titlesign,"notice")&&ComLiveApi.LIVE_NOTICE_SHOW){
                Util.setVisibility(live_tab_lable,View.VISIBLE);
            }else {
                Util.setVisibility(live_tab_lable,View.GONE);
            }
            tagImg.setBackgroundDrawable(defaultBg);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPagerView.getViewPager().setCurrentItem((int) btn.getTag());
                }
            });
            live_video_tag_layout.addView(btn, i);
            rbtivelist.add(btn);
        }
        // Highlights the first tab at start; if that tab is the notice tab, this also marks
        // notices as read.
        changeState(0);
    }

    /**
     * The first resource is used for the pressed/selected state and the second for the normal
     * state; changeState toggles setSelected on the tab image to switch between them.
     */
    public StateListDrawable getSelecorDrawableByRes(int pressedname, int normalname) {
        Drawable pressed = mContext.getResources().getDrawable(pressedname);
        Drawable normal = mContext.getResources().getDrawable(normalname);
        return ThemeUtil.getButtonSelector(pressed, normal, true);
    }

    /**
     * Gives the tab at step a solid checkedColor background with white text and gives every other
     * tab a gray outline with gray text. step must be a valid index into columns_list. When the
     * chosen column is the notice tab, it hides the badge on every button, clears LIVE_NOTICE_SHOW
     * and stores the current LIVE_NOTICE_NUM, so the next getNewNotice compares against that
     * count.
     */
    private void changeState(int step) {
        for (int i = 0; i < rbtivelist.size(); i++) {
            if (columns_list != null && columns_list.size() > 0 && columns_list.get(step).getSign().equals("notice")) {
                mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK",true);
                View btn = rbtivelist.get(i);
                ImageView live_tab_lable = (ImageView) btn.findViewById(R.id.live_tab_lable);
                live_tab_lable.setVisibility(View.GONE);
                ComLiveApi.LIVE_NOTICE_SHOW = false;
                mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK",true);
                mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_NUM",ComLiveApi.LIVE_NOTICE_NUM);
            }
            if (i == step) {
                ((TextView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_txt)).setTextColor(Color.parseColor("#ffffff"));
                ThemeUtil.setSolideBg(rbtivelist.get(i), Color.parseColor(checkedColor), Util.toDip(5));
                ((ImageView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_img)).setSelected(true);
            } else {
                ((TextView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_txt)).setTextColor(Color.parseColor("#999999"));
                ThemeUtil.setStrokeBg(rbtivelist.get(i), Color.parseColor("#999999"), Util.toDip(5));
                ((ImageView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_img)).setSelected(false);
            }
        }
    }

    /**
     * Tab columns in configuration order; this order drives both the pager pages and the buttons.
     */
    private ArrayList<TagBean> columns_list = new ArrayList<>();

    /**
     * Parses a comma-separated list of sign=title pairs from module config, with a built-in
     * default, and appends one TagBean per entry.
     */
    private void loadTab() {
//先加载column配置
        String liveInteractiveColumnContent = ConfigureUtils.getMultiValue(module_data, "attrs/CompLiveInteractive/liveInteractiveColumnContent",
                "program=节目单,chat=聊天室,impresario=主持人,topic=直播主题,notice=公告");
        String[] help_column = liveInteractiveColumnContent.split(",");
        for (String s : help_column) {
            // An entry without '=' throws on columnarray[1]; the exception is caught, so the bean
            // is still added with only its sign.
            String[] columnarray = s.split("=");
            TagBean bean = new TagBean();
            bean.setSign(columnarray[0]);
            try {
                String title=columnarray[1];
                // Only a title exactly equal to "@主持人" is rewritten, dropping the '@'.
                if (columnarray[1].equals("@主持人")){
                    title=title.replace("@主持人","主持人");
                }
                bean.setTitle(title);
            } catch (Exception e) {
            }
            columns_list.add(bean);
        }
    }

    /**
     * Reapplies the player setup using the bean's aspect ratio, then builds the pager with its own
     * tab bar turned off, because the custom buttons from setActionBarTab replace it. One page is
     * added per column in columns_list order; a sign that matches no branch adds no page.
     */
    private void initView() {
        live_video_detail_video_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                .setOnVideoPlayListener(this).showWithActionBar(actionBar).setAutoRoate(true).setLive(true).setModule_sign(sign).onOrientationPortrait();
        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);// 包裹fragment的容器
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(false);
        // Both swipes and button clicks end here, which keeps the button highlight in step with
        // the page.
        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                Util.hideSoftInput(mPagerView);
                changeState(position);
            }
        });
        views = new ArrayList<>();
        int j = columns_list.size();
        for (int i = 0; i < j; i++) {
            String title = columns_list.get(i).getSign();
            // 节目单
            if (TextUtils.equals("program", title)) {
                // Program page gets this fragment as its listener, so choosing a program can reset
                // the video and the title through loadVideoHandler, loadVideoUrl and
                // setProgramText.
                ComLiveInteractiveStyle1ProgramFragment mLiveInteractiveProgramTypeTwoFragment = new ComLiveInteractiveStyle1ProgramFragment(module_data, channel_name, id_2, nowPosition, isFirst, false, day, bean);
                mLiveInteractiveProgramTypeTwoFragment.setLiveInteractiveListener(this);
                views.add(mLiveInteractiveProgramTypeTwoFragment);

            } else if (TextUtils.equals("chat", title)) {
                // 聊天室列表（聊天室）
                views.add(new ComLiveInteractiveStyle1ChatFragment(module_data, cloudStatisticsShareBean, id_2, channel_name, false, live_video_detail_video_layout,
                        null, null));

            } else if (TextUtils.equals("impresario", title)) {
                // 聊天室列表(主持人)
                views.add(new ComLiveInteractiveStyle1ChatFragment(module_data, cloudStatisticsShareBean, id_2, channel_name, true, live_video_detail_video_layout,
                        null, null));

            } else if (TextUtils.equals("topic", title)) {
                // 直播主题
                views.add(new ComLiveInteractiveStyle1DetailFragment(module_data, id_2));

            } else if (TextUtils.equals("notice", title)) {
                views.add(new CompLiveInteractiveStyle1NoticeFragment(module_data, id_2));
            }
          }
        // Pages are nested in this fragment, so the child fragment manager is used.
        mPagerView.setViews(views, getChildFragmentManager());
        pager_layout.addView(mPagerView);
        // Buttons are built after the pages so that changeState(0) can act on the finished tab
        // row.
        setActionBarTab();
    }

    /**
     * Uses only the first channel in the list. It fills the title, watch count and player, sets up
     * ads when needed and starts statistics, then calls getNewNotice, which leads to initView.
     */
    private void setData2View(List<ComLiveInteractiveChannelBean> channellist, String response) {
        bean = channellist.get(0);
        channel_name = bean.getName();
        program_name = bean.getCur_program_name();
        sharemap = bean.getShareMap();
        logo = bean.getLogo_square();
        content_url = bean.getContent_url();
        actionBar.setTitle(channel_name);
        ratioWidth = bean.getRatioWidth();
        ratioHeight = bean.getRatioHeight();
        click_num = bean.getClick_num();
        live_video_detail_video_watch_num.setText(bean.getClick_num());
        live_video_detail_video_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                .setUploadData(true, bean.getId(), channel_name, "", "").displayLogo(logo).setProgramName(channel_name + " " + bean.getCur_program_name())
                .onOrientationPortrait();
        // 设置视频广告播放
        if (!id_2.equals(mSharedPreferenceService.get("live_play_id", ""))) {
            isFirst = true;
            PlayBean playBean = new PlayBean();
            playBean.setCanplay(true);
            playBean.setLive(true);
            playBean.setM3u8(bean.getM3u8());
            playBean.setId(bean.getId());
            // Ad data is parsed from the same raw channel response.
            live_video_detail_video_layout.initAdData(ADJsonUtil.parseAdData(response), playBean);
            day = 0;
        }
        cloudStatisticsShareBean = InteractionDbUtil.getCloudShareBean(bean);
        // Starts live statistics; the executor is kept so onStop can release it.
        mScheduledExecutorService = InteractionDbUtil.onLiveStatisticsAction(mContext, cloudStatisticsShareBean);
        showContentView(false, main_layout);
        getNewNotice();
    }

    /**
     * When offline, it shows a toast and leaves the current view unchanged. Otherwise it shows
     * progress and requests the channel detail; an empty response, a parse exception or an empty
     * list shows the failure view, whose click listener retries.
     */
    private void getChannelData() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        } else {
            showProgressView(false, main_layout);
            String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id_2 + "&ad_group=mobile";
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (!Util.isEmpty(response)) {
                        try {
                            List<ComLiveInteractiveChannelBean> channellist = LiveInteractiveJsonParse.getChannelData(response);
                            if (channellist == null || channellist.size() == 0) {
                                showLoadingFailureContainer(false, main_layout);
                            } else {
                                setData2View(channellist, response);
                            }
                        } catch (Exception e) {
                            showLoadingFailureContainer(false, main_layout);
                        }
                    } else {
                        showLoadingFailureContainer(false, main_layout);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // The extra toast appears only when the connection is gone; the failure view
                    // is shown either way.
                    if (!Util.isConnected()) {
                        showToast(R.string.error_connection, 100);
                    }
                    showLoadingFailureContainer(false, main_layout);
                }
            });
        }

    }

    /**
     * In landscape the pager and the watch count are hidden and the system bar tint is turned off;
     * portrait brings back the pager and the tint. The watch count is shown again only through the
     * liveinteractive_show event. Side swiping is turned off in both orientations.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 全屏横屏都选择禁止滑动左右页面的操作
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            live_video_detail_video_layout.onOrientationLandscape();
            pager_layout.setVisibility(View.GONE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, mActivity, layout_4, false);
            Util.setVisibility(live_video_detail_video_watch_num, View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = false;
            live_video_detail_video_layout.onOrientationPortrait();
            pager_layout.setVisibility(View.VISIBLE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, mActivity, layout_4, true);
        }
    }

    /**
     * Forcing landscape causes onConfigurationChanged to switch the player to its landscape
     * layout.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);

    }

    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    @Override
    public void share() {
        // The "1" marks the share as coming from the full-screen player, so the bundle gets
        // from_full_video.
        goShare("1");
    }

    private String content_url;

    /**
     * Title is a fixed template around program_name unless a configured prefix replaces it. The
     * link comes from SHARE_Default_Link when that is set; otherwise content_url gets the
     * live-detail parameters appended with '&' if it already has a '?' and with '?' if not;
     * otherwise SHARE_URL_DEFAULT is used.
     */
    private void goShare(String full_screen) {
        String live_shareCopy_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", ""); //APP  默认分享文案 链接上方
        String live_shareCopy_suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", ""); //APP  默认分享文案 链接后方
        String title = "直播分享: " + program_name + " 正在热播";
        if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
            title = live_shareCopy_prefix + " " + program_name;
        }
        String sharelink;
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (!TextUtils.isEmpty(content_url)) {
                if (content_url.contains("?"))
                    sharelink = content_url + "&_hgOutLink=live/livedetail&channel_id=" + id_2;
                else
                    sharelink = content_url + "?_hgOutLink=live/livedetail&channel_id=" + id_2;
            } else {
                sharelink = Variable.SHARE_URL_DEFAULT;
            }
        } else {
            sharelink = Variable.SHARE_Default_Link + "pages/live/index.html?id=" + id_2;
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("content", brief);
        // The channel logo is attached as the share picture only when live_shareImage_isLogo is
        // not "1".
        if (!TextUtils.equals("1", live_shareImage_isLogo)) {
            mBundle.putString("pic_url", logo);
        }
        mBundle.putString("module", "common");
        if (!TextUtils.isEmpty(live_shareCopy_suffix)) {
            mBundle.putString("share_from", live_shareCopy_suffix);
        }
        mBundle.putString("title", title);
        mBundle.putString("content_url", sharelink);
        if (!TextUtils.isEmpty(full_screen)) {
            mBundle.putString("from_full_video", full_screen);
        }
        // Null if channel data has not loaded yet.
        mBundle.putSerializable("CloudStatisticsbean", cloudStatisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, mBundle, sharemap);
    }

    @Override
    public void comment() {
    }

    /**
     * 重新设置播放地址
     *@param url 播放地址
     */
    @Override
    public void loadVideoHandler(String url, String isLive, ArrayList<VideoRateBean> channel_stream) {
        // Keeps the player's current ad data and replaces only the play URL.
        live_video_detail_video_layout.initAdData(live_video_detail_video_layout.getAdbasebean(), url);
    }

    @Override
    public void loadVideoHandler(PlayBean bean) {
        live_video_detail_video_layout.initAdData(live_video_detail_video_layout.getAdbasebean(), bean);
    }

    /**
     * Updates program_name as well, so later share titles use the program now selected.
     */
    @Override
    public void setProgramText(String channel, String program) {
        channel_name = channel;
        program_name = program;
        actionBar.setTitle(channel);
        live_video_detail_video_layout.setProgramName(channel + " " + program);
    }

    @Override
    public void onDetach() {
        live_video_detail_video_layout.onDestroy();
        super.onDetach();

    }

    @Override
    public void back() {
        // In landscape, back only returns to portrait; a second back then leaves the screen.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void loadVideoUrl(String item_url) {
        // An empty URL is ignored and the current stream keeps playing.
        if (!TextUtils.isEmpty(item_url)) {
            live_video_detail_video_layout.setVideoUrl(item_url);
        }
    }

    @Override
    public void finish() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        live_video_detail_video_layout.onDestroy();
        // Removes the registration made in getContentView.
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        // Only events for this module's sign with a non-null object are handled.
        if (eventBean.object != null && sign.equals(eventBean.sign)) {
            super.onEventMainThread(eventBean);
            // This event carries the program list adapter, which is handed to the player.
            if (eventBean.action.equals("refreshDrama")) {
                currentadapter = (LiveInteractiveProgramTypeTwoAdapter) eventBean.object;
                live_video_detail_video_layout.setDramaAdapter(currentadapter);
            }

            // Watch-count show and hide requests apply only once a click count has been loaded.
            if (!TextUtils.isEmpty(click_num)) {
                if (eventBean.object.equals("liveinteractive_hide")) {
                    Util.setVisibility(live_video_detail_video_watch_num, View.GONE);
                }
                if (eventBean.object.equals("liveinteractive_show")) {
                    Util.setVisibility(live_video_detail_video_watch_num, View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK; the screen-capture permission intent is stored globally
        // only when none has been stored yet, and the grant is saved to preferences.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == -1 && Variable.CAPTUREINTENT == null) {
            Variable.CAPTUREINTENT = data;
            Variable.CAPTURERESULT = resultCode;
            mSharedPreferenceService.put("screenpermission", true);
        }
    }

}
