/*
 * Shows one live channel: it inflates a layout that holds a video player and a child program-list
 * fragment, then requests the channel detail by id. On success it feeds the channel's name, logo,
 * aspect ratio, stream and ads into the player and starts live statistics reporting. The child
 * fragment drives playback through the MixMediaListener callbacks: swapping the stream, updating
 * program names, sharing, going full screen and going back. Lifecycle calls are forwarded to the
 * player. onStop releases the statistics executor and sends a disconnect report, and onStart
 * restarts reporting after a stop once a channel bean exists.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.ModMixMediaStyle1LiveProgramAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixMediaUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class ModMixMediaStyle1LiveDetailVideoFragment extends BaseSimpleFragment implements MixMediaListener, VideoPlayListener {

    /**
     * The default 4:3 ratio lays out the player in initView until the detail response replaces it
     * with the channel's own width and height ratio.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;

    private VideoPlayerBase mVideoPlayer;
    private RelativeLayout root_layout;
    private RelativeLayout video_container;
    private FrameLayout program_layout;
    private MixMediaChannelBean bean;

    private ModMixMediaStyle1LiveProgramFragment mLive2ProgramFragment;

    /**
     * nowPosition, day and isFirst are read only when initView passes them to the program
     * fragment's constructor.
     */
    private int nowPosition = 0;
    private int day = 0;
    private boolean isFirst = true;
    /**
     * Holds the executor returned by the live statistics helper; onStop releases it and sets it
     * back to null.
     */
    private ScheduledExecutorService mScheduledExecutorService;

    private String channel_name = "";
    private String program_name = "";
    private String live_shareImage_isLogo;
    private String id_2; // 频道id
    private String logo;
    private String brief;
    private String content_url;
    private Map<String, String> sharemap;
    /**
     * Built from the loaded channel, so it is null until the detail response arrives; it is passed
     * to statistics reporting, the disconnect report and the share bundle.
     */
    private CloudStatisticsShareBean statisticsShareBean;

    public ModMixMediaStyle1LiveDetailVideoFragment() {

    }

    /**
     * The id is used in the detail request, the program fragment, the player's upload data and the
     * share links.
     */
    public ModMixMediaStyle1LiveDetailVideoFragment(String id) {
        id_2 = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration routes EventUtil events to onEventMainThread.
        EventUtil.getInstance().register(this);

    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        //sets the screen to remain lit
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The view tree and player are built once; later calls reuse the cached view and only
        // detach it from its old parent, since a view can belong to just one parent.
        if (null == mContentView) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mContentView = inflater.inflate(R.layout.mixmedia_video_layout, null);
            root_layout = (RelativeLayout) mContentView.findViewById(R.id.root_layout);
            video_container = (RelativeLayout) mContentView.findViewById(R.id.video_container);
            // Runs before createVideoPlayer, so the static flag it may set is already in place
            // when the player is created.
            setPlayerType();
            mVideoPlayer = VideoPlayer.createVideoPlayer(mContext, 11);
            program_layout = (FrameLayout) mContentView.findViewById(R.id.program_layout);
            // When the detail response arrives it re-applies the layout data to the player that
            // initView sets up below.
            getChannelData();
            initView();
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }


    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    protected void initActionBar() {
        actionBar.setBackView(R.drawable.nav_back_reversed_selector);
        actionBar.hideDivider();
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        // The share icon is added as menu id 3, which onMenuClick maps to share().
        String share = ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0");
        if (ConvertUtils.toBoolean(share, true)) {
            int pading = Util.toDip(12);
            ImageView menuView = new ImageView(mContext);
            menuView.setPadding(pading, pading, pading, pading);
            ThemeUtil.setImageResource(mContext, menuView, R.drawable.mixmedia_share_icon);
            actionBar.addMenu(3, menuView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoPlayer.onResume();
        // If the floating-window service is running, it is stopped after a 100 ms delay while this
        // page resumes playback.
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            }, 100);
        }
    }

    private int videoState = 0;

    @Override
    public void onStart() {
        super.onStart();
        // videoState becomes -1 only in onStop, so reporting restarts only when returning from a
        // stop; the first start happens in the detail response handler instead.
        if (videoState == -1 && bean != null) {
            onStatisticsAction();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mVideoPlayer.onStop();
        videoState = -1;
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
        // The disconnect report carries the player's current position at the moment the page
        // stops.
        ModMixMediaUtil.sendStatisticsLiveDisconnet(
                mContext, statisticsShareBean,
                mVideoPlayer.getCurrentPosition());
    }

    private void onStatisticsAction() {
        mScheduledExecutorService = ModMixMediaUtil.onLiveStatisticsAction(
                mContext, statisticsShareBean);
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoPlayer.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoPlayer.onDestroy();
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // -2 is the back menu and 3 is the share menu added in initActionBar; other ids are
        // ignored.
        switch (mid) {
            case -2:
                back();
                break;
            case 3:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * -------------------------------------------------------------
     * 初始化视图
     * -------------------------------------------------------------
     */
    private void initView() {
        // The player starts with the default 4:3 ratio at screen width in portrait, with
        // auto-rotate enabled, and is then placed in the container.
        mVideoPlayer.showWithActionBar(actionBar).
                setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH).
                setOnVideoPlayListener(this).
                setAutoRoate(true).onOrientationPortrait();
        video_container.addView(mVideoPlayer);

        // The program list is a child fragment listening back to this fragment, so its list
        // actions reach loadVideoHandler, setProgramText and share.
        mLive2ProgramFragment = new ModMixMediaStyle1LiveProgramFragment(module_data, channel_name,
                id_2, day, nowPosition, isFirst,false);
        mLive2ProgramFragment.setLiveInteractiveListener(this);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.program_layout, mLive2ProgramFragment);
        ft.commit();
    }

    private void setPlayerType() {
        // Checks by reflection whether the QiNiuPlayer class exists. Only a found class sets the
        // static flag; a missing class prints the exception and leaves the flag unchanged.
        Class clazz = null;
        try {
            clazz = Class.forName("com.zenbefen.android.factory.QiNiuPlayer");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (clazz != null) {
            VideoPlayer.openQiuNiu = true;
        }
    }

    /**
     * 获取频道的详细信息
     */
    private void getChannelData() {
        // When offline it shows a toast and sends no request, so bean stays null and statistics
        // reporting never starts.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "channel_detail");
        // The parameters are appended with "&", so the configured channel_detail URL is expected
        // to carry a query already.
        url = url + "&channel_id=" + id_2 + "&ad_group=mobile";
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                if (!Util.isEmpty(json)) {
                    // Only the first channel in the response is used; an empty list is ignored.
                    List<MixMediaChannelBean> channels = MixMediaJsonParse.getChannelData(json);
                    if (channels.isEmpty()) {
                        return;
                    }
                    bean = channels.get(0);
                    channel_name = bean.getName();
                    program_name = bean.getCur_program_name();
                    sharemap = bean.getShareMap();
                    logo = bean.getLogo_square();
                    content_url = bean.getContent_url();
                    actionBar.setTitle(channel_name);
                    // The channel's ratio replaces the 4:3 default and is pushed into the player
                    // again along with upload data, logo and title.
                    ratioWidth = bean.getRatioWidth();
                    ratioHeight = bean.getRatioHeight();
                    mVideoPlayer.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH).
                            setUploadData(true, id_2, channel_name, "", "").
                            displayLogo(logo).
                            setProgramName(channel_name + " " + bean.getCur_program_name()).
                            onOrientationPortrait();
                    // Ads and the stream are initialised only when this channel id differs from
                    // the one stored under "live_play_id"; for the same id the player is not
                    // re-initialised here.
                    if (!TextUtils.equals(id_2, mSharedPreferenceService.get("live_play_id", ""))) {
                        isFirst = true;
                        PlayBean playBean = new PlayBean();
                        playBean.setCanplay(true);
                        playBean.setLive(true);
                        playBean.setM3u8(bean.getM3u8());
                        playBean.setId(bean.getId());
                        mVideoPlayer.initAdData(ADJsonUtil.parseAdData(json), playBean);
                        day = 0;
                    }
                    // The statistics bean is built from the loaded channel before reporting
                    // starts, so onStatisticsAction never sees a bean from an earlier channel
                    // here.
                    statisticsShareBean = ModMixMediaUtil.getLiveCloudBean(bean);
                    onStatisticsAction();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                // The error toast shows only while still connected, so a failure caused by going
                // offline stays silent.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the program list and turns system bar tint off; portrait restores both
        // and puts the player back in portrait layout.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换到横屏
            mCanL2R = false;
            mVideoPlayer.onOrientationLandscape();
            program_layout.setVisibility(View.GONE);
            SystemBarTintUtil.enabledSystemBarTintManager(
                    tintManager, mActivity, layout_4, false);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //切换到竖屏
            mCanL2R = true;
            mVideoPlayer.onOrientationPortrait();
            program_layout.setVisibility(View.VISIBLE);
            SystemBarTintUtil.enabledSystemBarTintManager(
                    tintManager, mActivity, layout_4, true);
        }

    }

    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    @Override
    public void loadVideoUrl(String url) {
        // A null or empty URL leaves the current stream playing.
        if (!TextUtils.isEmpty(url))
            mVideoPlayer.setVideoUrl(url);
    }

    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        // The title defaults to the built-in live-share wording around program_name. A configured
        // prefix P replaces it with "P " plus program_name, and a configured suffix is sent
        // separately as share_from.
        String live_shareCopy_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String live_shareCopy_suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
        String live_shareCopy = "直播分享: " + program_name + " 正在热播";
        if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
            live_shareCopy = live_shareCopy_prefix + " " + program_name;
        }
        Bundle bundle = new Bundle();
        String url = content_url;
        // A configured default share link wins over content_url; before the channel has loaded the
        // default share URL is used; otherwise the out-link parameters are appended with "?" or
        // "&" depending on whether content_url already has a query.
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            url = Variable.SHARE_Default_Link + "pages/live/index.html?id=" + id_2;
        } else if (url == null) {
            url = Variable.SHARE_URL_DEFAULT;
        } else if (url.contains("?")) {
            url = url + "&_hgOutLink=live/livedetail&channel_id=" + id_2;
        } else {
            url = url + "?_hgOutLink=live/livedetail&channel_id=" + id_2;
        }
        bundle.putString("content", brief);
        // The logo goes out as pic_url unless live_shareImage_isLogo is exactly "1".
        if (!TextUtils.equals("1", live_shareImage_isLogo)) {
            bundle.putString("pic_url", logo);
        }
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(live_shareCopy_suffix)) {
            bundle.putString("share_from", live_shareCopy_suffix);
        }
        bundle.putString("title", live_shareCopy);
        bundle.putString("content_url", url);
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    @Override
    public void comment() {

    }

    @Override
    public void loadVideoHandler(String path, ArrayList<VideoRateBean> channel_stream) {
        // The player's current ad base data is kept and only the play path changes, so switching
        // programs reuses the ads already loaded.
        mVideoPlayer.initAdData(mVideoPlayer.getAdbasebean(), path);
    }

    @Override
    public void loadVideoHandler(PlayBean path, ArrayList<VideoRateBean> channel_stream) {
        mVideoPlayer.initAdData(mVideoPlayer.getAdbasebean(), path);
    }

    @Override
    public void setProgramText(String channelName, String programName) {
        // The stored names feed the player title here and the share text later.
        channel_name = channelName;
        program_name = programName;
        mVideoPlayer.setProgramName(channel_name + " " + programName);
    }

    @Override
    public void onDetach() {
        // The player is destroyed before detaching, and the child manager field is then cleared.
        // If the field or access is missing, the reflection error is rethrown unchecked and
        // detaching fails.
        mVideoPlayer.onDestroy();
        super.onDetach();
        // 通过反射清空 mChildFragmentManager
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void back() {
        // In landscape, back only returns to portrait; it leaves the page only from portrait.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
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
        // Only the first granted media-projection result is kept in the static fields and recorded
        // in preferences; later results are ignored while CAPTUREINTENT is set.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK) {
            if (Variable.CAPTUREINTENT == null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);

            }
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        // Only "refreshDrama" events for this module's sign that carry an object are handled, and
        // only those reach super. The object is cast to the program adapter and handed to the
        // player.
        if (eventBean.object != null && sign.equals(eventBean.sign) && eventBean.action.equals("refreshDrama")) {
            super.onEventMainThread(eventBean);
            ModMixMediaStyle1LiveProgramAdapter adapter = (ModMixMediaStyle1LiveProgramAdapter) eventBean.object;
            mVideoPlayer.setDramaAdapter(adapter);
        }
    }
}
