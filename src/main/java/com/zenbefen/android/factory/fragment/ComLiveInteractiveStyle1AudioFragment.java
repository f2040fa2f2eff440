/*
 * Drives the detail screen of a live audio channel. The screen has a rotating channel logo,
 * play/pause and progress controls, and a pager of tabs built from a configured column string.
 * getContentView inflates the layout once. It then either parses the channel JSON it was given or
 * fetches it, and setData2View fills the channel fields and may start live playback. getNewNotice
 * then always ends in initView, which builds the pager, registers the broadcast receivers, wires
 * the listeners and adds the tab buttons. Playback commands go through `handler` to AudioService.
 * The service reports back through local broadcasts that update the `play` state string, the
 * button icon, the seek bar and the logo rotation.
 */
package com.zenbefen.android.factory.fragment;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.constants.ComLiveApi;
import com.zenbefen.android.factory.live.interfaces.ComLiveInteractiveListener;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.CountDownTimer;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InteractionDbUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ComLiveInteractiveListener so the program-list tab fragment can call back into
 * setProgramText and loadVideoHandler when the user picks a program.
 */
public class ComLiveInteractiveStyle1AudioFragment extends BaseSimpleFragment implements ComLiveInteractiveListener {
    private RelativeLayout rootLayout;
    private RelativeLayout topLayout;
    private ImageView mixmediaDetailImg;
    private CircleImageView mixmediaDetaiChannelLogo;
    private FrameLayout pagerLayout;
    private HorizontalScrollView liveVideoTagLayoutHs;
    private LinearLayout liveAudioTagLayout;
    private LinearLayout controlLayout;
    private ImageView pauseBtn;
    private ImageView nextBtn;
    private TextView curTime;
    private NoDragSeekBar seekBar;
    private TextView endTime;
    private LinearLayout videoExtraLayout;
    private CheckedTextView switchVideorate;
    private ImageView volumeBtn;
    private ImageView fullScreen;

    /**
     * Created lazily by the first setAnimation call and then only paused or resumed through
     * animatorUpdateListener; onDetach cancels it and sets it to null.
     */
    private ObjectAnimator animator = null;
    private ComLiveInteractiveChannelBean bean;

    private FragmentPagerView mPagerView;
    /**
     * The four receivers are created only in initReceiver, which runs only if initView finds an
     * attached activity, so onDetach null-checks each before unregistering.
     */
    private MyProgressBroadCastReceiver receiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private TelephoneBroadcastReceiver telReceiver;

    /**
     * Holds one page fragment per recognised column sign, in column order; a sign matching none of
     * the five branches in initView adds no fragment here but still gets a TabData and a tab
     * button.
     */
    private List<Fragment> views;
    private List<ComLiveInteractiveChannelBean> channellist;
    private String audioLiveUrl;
    private String response;
    /**
     * Channel id. It is sent as topic_id for the notice count, as channel_id for channel detail
     * and sharing, and as the "id" argument of every AudioService outLink. It is also compared
     * with the saved live_play_chinnal_id to decide whether playback must restart.
     */
    private String id_2 = "";
    /**
     * Restored in onResume from "live_play_position" with -1 as the default and handed to the
     * program fragment; -1 therefore means no saved position.
     */
    private int nowPosition = 0;
    private String channel_name = "";
    private String program_name = "";
    private String logo = "";
    private String content_url = "";
    private String brief;
    /**
     * True only when setData2View sees a channel id different from the saved one; the program
     * fragment receives it when initView builds that tab.
     */
    private boolean isFirst = false;
    /**
     * Saved zone/day index read from "live_play_zone" in onResume; setData2View resets it to 0
     * when the channel changes.
     */
    private int day = 0;
    private String audioCurUrl;
    /**
     * Playback state string: "play" or "playing" mean active, "pause" means paused, and "stop" or
     * empty fall into the "nothing chosen" branches. The pause button, loadVideoHandler and
     * onResume all branch on it.
     */
    private String play;
    /**
     * Last playback position from the progress broadcast; onStop passes it to the disconnect
     * statistics call.
     */
    private long audioCurPostiopn;

    private Map<String, String> sharemap;
    /**
     * Tab buttons in the same order as columns_list, so changeState can style button i from column
     * i and a click on button i selects page i.
     */
    private ArrayList<View> rbtivelist = new ArrayList<>();
    /**
     * True while the action bar and control bar are visible; show and hide flip it, and the
     * delayed hide checks it so a bar already hidden is not hidden again.
     */
    private boolean isShow = true;

    /**
     * Colour string fed to Color.parseColor for the selected tab background, so it must be a form
     * parseColor accepts, such as the default "#ff4c87".
     */
    private String checkedColor;

    /**
     * Quick-entry switch from app config; only the value "1" makes the back menu save the current
     * program through saveSharePre.
     */
    private String isOpenQuitEnter;

    private CloudStatisticsShareBean cloudStatisticsShareBean;
    private ScheduledExecutorService mScheduledExecutorService;

    private String live_shareImage_isLogo;
    /**
     * Stays 0 until the first onStop sets it to -1. onStart restarts live statistics only after a
     * stop, because the first start is done by setData2View once channel data exists.
     */
    private int videoState = 0;

    /**
     * Handles only HIDE_CONTROLBAR, posted 5 seconds after show(). It hides the bars only if they
     * are still shown, so a manual hide in the meantime is not undone.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_CONTROLBAR:
                    if (isShow) {
                        hide();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Playback command channel to AudioService. what 0 starts live mode with the URL in msg.obj
     * and state "play". 1 resumes audioCurUrl with "playing", 2 pauses it, and 3 stops the
     * service. The same handler is passed to the chat and host fragments, so they can send these
     * commands too.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // AudioService.MODE is switched to "live" only for a fresh start; resume and
                    // pause keep whatever mode the service already has.
                    AudioService.MODE = "live";
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    // msg.obj is turned into a string by concatenation, so callers may put the URL
                    // in as any object.
                    intent.putExtra("url", msg.obj + "");

                    Map<String, String> args = new HashMap<String, String>();
                    args.put("id", id_2);
                    // The outLink joins this module's sign, the "CompLiveInteractiveStyle1"
                    // component name and the channel id, giving the service a route back to this
                    // screen.
                    intent.putExtra("outLink", Go2Util.join(sign, "CompLiveInteractiveStyle1", args));

                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
                    // The local state and icon change at once, before the service answers;
                    // MediaStateBroadcastReceiver later overwrites `play` with the state the
                    // service reports.
                    play = "play";
                    break;

                case 1:
                    Intent intent1 = new Intent(mContext, AudioService.class);
                    intent1.putExtra("state", "playing");
                    intent1.putExtra("url", audioCurUrl);

                    Map<String, String> args1 = new HashMap<String, String>();
                    args1.put("id", id_2);
                    intent1.putExtra("outLink", Go2Util.join(sign, "CompLiveInteractiveStyle1", args1));

                    mContext.startService(intent1);
                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
                    play = "playing";
                    break;

                case 2:
                    Intent intent2 = new Intent(mContext, AudioService.class);
                    intent2.putExtra("state", "pause");
                    intent2.putExtra("url", audioCurUrl);

                    Map<String, String> args2 = new HashMap<String, String>();
                    args2.put("id", id_2);
                    intent2.putExtra("outLink", Go2Util.join(sign, "CompLiveInteractiveStyle1", args2));

                    mContext.startService(intent2);
                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
                    play = "pause";
                    break;

                case 3:
                    Intent intent3 = new Intent(mContext, AudioService.class);
                    // Stopping the service here changes neither the icon nor `play`; those follow
                    // from the service's own "stop" state broadcast, if it sends one.
                    mContext.stopService(intent3);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private Animation anim_top_in;
    private Animation anim_top_out;
    private Animation anim_bottom_in;
    private Animation anim_bottom_out;

    /**
     * Message code used only with mHandler; it is unrelated to case 2 (pause) of `handler`, since
     * the two handlers dispatch separately.
     */
    private static final int HIDE_CONTROLBAR = 2;
    private PlayCompletionBroadCastReceiver playreceiver;

    /**
     * Filled by loadTab from the configured column string before any network work, and read by
     * initView, setActionBarTab and changeState.
     */
    private ArrayList<TagBean> columns_list = new ArrayList<TagBean>();

    private List<TabData> tags;
    private String isLive;
    MyAnimatorUpdateListener animatorUpdateListener = null;

    /**
     * A non-empty channellist tells getContentView that `response` already holds the channel
     * detail JSON, so no channel request is made.
     */
    public ComLiveInteractiveStyle1AudioFragment(String id, List<ComLiveInteractiveChannelBean> channellist, String response) {
        this.id_2 = id;
        this.channellist = channellist;
        this.response = response;
    }

    /**
     * With this constructor id_2 stays empty and channellist null, so getChannelData returns early
     * and no pager is built.
     */
    public ComLiveInteractiveStyle1AudioFragment() {
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The content view is inflated and set up only once; later calls reuse it, so receivers,
        // tabs and requests are not duplicated when the fragment view is recreated.
        if (mContentView == null) {
            mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.live_audio_interactive2, null);
            initAnim();
            assignViews();
            // The quick-entry flag, logo-sharing flag and tab colour are read here, before any
            // network callback can use them in onMenuClick, share or changeState.
            isOpenQuitEnter = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/canShowQuickEntry", "0");
            FloatViewUtil.closeFloatView(mContext);
            live_shareImage_isLogo = ConfigureUtils.getMultiValue(api_data, "live_shareImage_isLogo", "");
            checkedColor = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");
            // loadTab must run before setData2View or getChannelData, because their callbacks end
            // in initView, which iterates columns_list.
            loadTab();
            if (channellist != null && channellist.size() > 0) {
                setData2View(response);
            } else {
                getChannelData();
            }
        }
        // A reused view may still be attached to the container of a previous view; Android allows
        // a view only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void assignViews() {
        rootLayout = (RelativeLayout) mContentView.findViewById(R.id.root_layout);
        topLayout = (RelativeLayout) mContentView.findViewById(R.id.top_layout);
        mixmediaDetailImg = (ImageView) mContentView.findViewById(R.id.mixmedia_detail_img);
        mixmediaDetaiChannelLogo = (CircleImageView) mContentView.findViewById(R.id.mixmedia_detai_channel_logo);
        pagerLayout = (FrameLayout) mContentView.findViewById(R.id.pager_layout);
        liveVideoTagLayoutHs = (HorizontalScrollView) mContentView.findViewById(R.id.live_video_tag_layout_hs);
        liveAudioTagLayout = (LinearLayout) mContentView.findViewById(R.id.live_audio_tag_layout);
        controlLayout = (LinearLayout) mContentView.findViewById(R.id.control_layout);
        pauseBtn = (ImageView) mContentView.findViewById(R.id.pause_btn);
        nextBtn = (ImageView) mContentView.findViewById(R.id.next_btn);
        curTime = (TextView) mContentView.findViewById(R.id.cur_time);
        seekBar = (NoDragSeekBar) mContentView.findViewById(R.id.seek_bar);
        endTime = (TextView) mContentView.findViewById(R.id.end_time);
        videoExtraLayout = (LinearLayout) mContentView.findViewById(R.id.video_extra_layout);
        switchVideorate = (CheckedTextView) mContentView.findViewById(R.id.switch_videorate);
        volumeBtn = (ImageView) mContentView.findViewById(R.id.volume_btn);
        fullScreen = (ImageView) mContentView.findViewById(R.id.full_screen);
        // Full-screen makes no sense for audio, so the shared player layout's button is hidden.
        Util.setVisibility(fullScreen, View.GONE);
        VideoPlayerUtil.setSeekBarBg(seekBar);
    }

    private void initAnim() {
        anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_out);
        anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_out);

    }

    /**
     * Asks the server how many notices the channel has. If the count is higher than the count
     * stored when the notice tab was last opened, the click flag is cleared and the badge is
     * shown. For example, stored 3 and server 5 shows the badge, while stored 5, server 5 and
     * clicked true hides it.
     */
    private void getNewNotice() {
        String url = ConfigureUtils.getUrl(api_data, "live_interactive_new_count") + "&topic_id=" + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response)) {
                    try {
                        // A JSON failure leaves LIVE_NOTICE_NUM at its previous value, and the
                        // comparison below still runs with it.
                        ComLiveApi.LIVE_NOTICE_NUM = ConvertUtils.toInt(JsonUtil.parseJsonBykey(new JSONObject(response), "total"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int notice_num = mSharedPreferenceService.get("LIVE_IINTERACTIVE_NOTICE_NUM", 0);
                    if (notice_num < ComLiveApi.LIVE_NOTICE_NUM) {
                        mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK", false);
                        ComLiveApi.LIVE_NOTICE_SHOW = true;
                    } else {
                        boolean isClicked = mSharedPreferenceService.get("LIVE_IINTERACTIVE_NOTICE_CLICK", false);
                        ComLiveApi.LIVE_NOTICE_SHOW = isClicked ? false : true;
                    }
                }

                // initView runs on success and on error alike, so the pager and controls appear
                // even if the notice count cannot be fetched.
                initView();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                initView();
            }
        });
    }

    /**
     * Each action name is the package name plus a suffix. For a package "p", progress updates
     * arrive on "p.progress" and completion on "p.complete".
     */
    private void initReceiver() {
        playreceiver = new PlayCompletionBroadCastReceiver();
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".complete");
        Util.registerLocalReceiver(mContext, playreceiver, filter);

        receiver = new MyProgressBroadCastReceiver();
        Util.registerLocalReceiver(mContext, receiver, new IntentFilter(mContext.getPackageName() + ".progress"));

        stateReceiver = new MediaStateBroadcastReceiver();
        Util.registerLocalReceiver(mContext, stateReceiver, new IntentFilter(mContext.getPackageName() + ".media.state"));

        telReceiver = new TelephoneBroadcastReceiver();
        Util.registerLocalReceiver(mContext, telReceiver, new IntentFilter(mContext.getPackageName() + ".telephone"));

    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    protected void initActionBar() {
        // The action bar is transparent with white title and a reversed back icon because it sits
        // over the channel artwork; isBelowActionBar returning false lets the content extend under
        // it.
        actionBar.setBackView(R.drawable.nav_back_reversed_selector);
        actionBar.hideDivider();
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setBackgroundColor(Color.TRANSPARENT);

        boolean isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true);
        if (isOpenShare) {
            int pading = Util.toDip(10);
            ImageView menuView = new ImageView(mContext);
            menuView.setPadding(pading, pading, pading, pading);
            ThemeUtil.setImageResource(mContext, menuView, R.drawable.live_interactive_share_2x);
            // Menu id 3 is the id that onMenuClick routes to share().
            actionBar.addMenu(3, menuView);
        }

    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // -2 is the id this code treats as the back button; after going back, the current
            // program is saved as a quick entry only when the config flag is exactly "1".
            case -2:
                goBack();
                if (!Util.isEmpty(isOpenQuitEnter) && TextUtils.equals("1", isOpenQuitEnter)) {
                    saveSharePre();
                }
                Util.hideSoftInput(v);
                break;
            case 3:
                share();
                break;

            default:
                break;
        }
    }

    /**
     * Records the last played program for the floating quick entry. The title comes from
     * "live_play_name", which setProgramText stores, and the image comes from the channel logo.
     */
    public void saveSharePre() {
        VodBean bean = new VodBean();
        bean.setTitle(mSharedPreferenceService.get("live_play_name", ""));
        bean.setIndexpic(logo);
        FloatViewUtil.saveMusic2DBTask(mContext, bean, null, null, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback state may have changed while the screen was hidden, so zone, position and play
        // state are reloaded from shared preferences each time the fragment resumes.
        day = mSharedPreferenceService.get("live_play_zone", 0);
        nowPosition = mSharedPreferenceService.get("live_play_position", -1);
        play = mSharedPreferenceService.get("audio_play_state", "");
        // "play" and "playing" show the pause icon; "pause", "stop", empty or any other value show
        // the play icon.
        if ("play".equals(play) || "playing".equals(play)) {
            ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
        } else if ("pause".equals(play)) {
            ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
        } else {
            ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
        }
        // If the floating window service is running, it is stopped after 100 ms through mHandler,
        // so the floating player does not stay on top of this full screen.
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            }, 100);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (videoState == -1) {
            // Restarts the periodic live statistics task that onStop released, using the share
            // bean built in setData2View.
            mScheduledExecutorService = InteractionDbUtil.onLiveStatisticsAction(mContext, cloudStatisticsShareBean);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the fragment has been stopped, so the next onStart restarts statistics.
        videoState = -1;
        if (cloudStatisticsShareBean != null) {
            // Reports the viewer leaving, with the last known playback position.
            InteractionDbUtil.sendStatisticsLiveDisconnet(mContext, cloudStatisticsShareBean, audioCurPostiopn);
        }
        if (mScheduledExecutorService != null) {
            // The statistics executor is released and set to null, so a later onStart creates a
            // fresh one.
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (playreceiver != null)
            mContext.unregisterReceiver(playreceiver);
        if (receiver != null)
            mContext.unregisterReceiver(receiver);
        if (telReceiver != null)
            mContext.unregisterReceiver(telReceiver);
        if (stateReceiver != null)
            mContext.unregisterReceiver(stateReceiver);

        // Audio keeps playing in the service after this screen goes away, so the user is warned
        // when that happens off Wi-Fi.
        if (!Util.isWifiActive(mContext) && AudioService.playing) {
            showToast(mContext.getString(R.string.audio_playing_tip), 100);
        }

        // Queued messages and runnables are removed before the handlers are dropped, so no delayed
        // hide or playback command runs after detach.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // The timer that freezes a paused rotation is cancelled together with the animator it
        // seeks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /***
     * 设置自定义Tab
     */
    private void setActionBarTab() {
        // Each button width shares the screen minus an 8dp lead and an 8dp right margin per
        // button. For example, with a width of 1080, 8dp equal to 24 and 5 columns, (1080 - 24 -
        // 120) / 5 = 187. split always returns at least one item, so the size is nonzero after
        // loadTab.
        int size = columns_list.size();
        int width = (Variable.WIDTH - Util.toDip(8) - size * Util.toDip(8)) / size;
        for (int i = 0; i < columns_list.size(); i++) {
            View btn = LayoutInflater.from(mContext).inflate(R.layout.live_video_interactive2_radiobtn2, null);
            ImageView tagImg = (ImageView) btn.findViewById(R.id.live_video_interactive3_rbt_img);
            TextView tagTv = (TextView) btn.findViewById(R.id.live_video_interactive3_rbt_txt);
            ImageView live_tab_lable = (ImageView) btn.findViewById(R.id.live_tab_lable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, Util.toDip(30));
            params.setMargins(0, 0, Util.toDip(8), 0);
            btn.setLayoutParams(params);
            // The index is stored as the view tag so the click listener selects the matching pager
            // page.
            btn.setTag(i);
            tagTv.setText(columns_list.get(i).getTitle());
            String titlesign = columns_list.get(i).getSign();

            // 设置按钮的样式
            StateListDrawable drawable1 = null;
            // Each known sign gets its own icon selector; an unknown sign leaves drawable1 null
            // and the button has no icon.
            if ("program".equals(titlesign)) {//节目单
                drawable1 = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_program_active, R.drawable.live_video_interactive3_rbt_program);
            } else if ("chat".equals(titlesign)) {//聊天室
                drawable1 = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_chat_active, R.drawable.live_video_interactive3_rbt_chat);
            } else if ("topic".equals(titlesign)) {//直播主题
                drawable1 = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_theme_active, R.drawable.live_video_interactive3_rbt_theme);
            } else if ("impresario".equals(titlesign)) {//主持人
                drawable1 = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_manager_activce, R.drawable.live_video_interactive3_rbt_manager);
            } else if ("notice".equals(titlesign)) {//公告
                drawable1 = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_notice_activce, R.drawable.live_video_interactive3_rbt_notice);
            }
            // The red badge appears only on the notice tab, and only while getNewNotice has
            // decided there are unread notices.
            if (TextUtils.equals(titlesign, "notice") && ComLiveApi.LIVE_NOTICE_SHOW) {
                Util.setVisibility(live_tab_lable, View.VISIBLE);
            } else {
                Util.setVisibility(live_tab_lable, View.GONE);
            }
            tagImg.setBackgroundDrawable(drawable1);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPagerView.getViewPager().setCurrentItem((int) btn.getTag());
                }
            });

            liveAudioTagLayout.addView(btn, i);
            rbtivelist.add(btn);
        }
        // The first tab is highlighted at start to match the pager's initial page; if it is the
        // notice tab, that also clears the badge.
        changeState(0);
    }

    /**
     * Builds a selector from two drawable resources; the pressed drawable is the one shown in the
     * selected state, which changeState sets through setSelected.
     */
    public StateListDrawable getSelecorDrawableByRes(int pressedname, int normalname) {
        Drawable pressed = mContext.getResources().getDrawable(pressedname);
        Drawable normal = mContext.getResources().getDrawable(normalname);
        return ThemeUtil.getButtonSelector(pressed, normal, true);
    }

    /**
     * 改变Tab背景
     *
     * @param position
     */
    private void changeState(int position) {
        // Highlights the button at `position` with white text, a filled background in checkedColor
        // and a selected icon. Every other button gets grey text, a grey outline and an unselected
        // icon.
        for (int i = 0; i < rbtivelist.size(); i++) {
            //公告时，设置图片隐藏
            if (columns_list != null && columns_list.size() > 0 && columns_list.get(position).getSign().equals("notice")) {
                // The check depends on `position`, not `i`, so selecting the notice tab hides the
                // badge on every button. It also stores the clicked flag and the current notice
                // count, which getNewNotice compares against next time.
                mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK", true);
                View tabView = rbtivelist.get(i);
                ((ImageView) tabView.findViewById(R.id.live_tab_lable)).setVisibility(View.GONE);
                ComLiveApi.LIVE_NOTICE_SHOW = false;
                mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK", true);
                mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_NUM", ComLiveApi.LIVE_NOTICE_NUM);
            }

            if (i == position) {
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

    @Override
    public void left2Right() {

    }

    /**
     * 添加Tab
     */
    private void loadTab() {
        // Each comma-separated item is "sign=title"; for example "chat=Chat" gives sign "chat" and
        // title "Chat". An item without "=" throws on index 1, the exception is swallowed, and the
        // bean is still added with only its sign.
        String help_column = ConfigureUtils.getMultiValue(module_data, "attrs/CompLiveInteractive/liveInteractiveColumnContent", "program=节目单,chat=聊天室,impresario=主持人,topic=直播主题,notice=公告");
        String[] help_column_list = help_column.split(",");
        for (String item : help_column_list) {
            String[] columnarray = item.split("=");
            TagBean bean = new TagBean();
            bean.setSign(columnarray[0]);
            try {
                String title = columnarray[1];
                // Only a title exactly equal to the host label prefixed with "@" has the "@"
                // removed; any other title is used as written.
                if (columnarray[1].equals("@主持人")) {
                    title = title.replace("@主持人", "主持人");
                }
                bean.setTitle(title);
            } catch (Exception e) {

            }
            columns_list.add(bean);
        }
    }

    /**
     * Builds the pager with its own tab bar turned off, since the custom buttons from
     * setActionBarTab replace it. Page changes call changeState so the buttons follow swipes.
     */
    private void initView() {
        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(false);
        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                Util.hideSoftInput(mPagerView);
                changeState(position);
            }
        });

        views = new ArrayList<Fragment>();
        tags = new ArrayList<>();
        int j = columns_list.size();
        for (int i = 0; i < j; i++) {
            String title = columns_list.get(i).getSign();
            if (TextUtils.equals("program", title)) {

                // The program list receives the channel state gathered so far (name, saved
                // position, first-time flag, day and parsed bean) and this fragment as its
                // listener, so program picks reach loadVideoHandler.
                ComLiveInteractiveStyle1ProgramFragment mLiveInteractiveProgramTypeTwoFragment
                        = new ComLiveInteractiveStyle1ProgramFragment(module_data, channel_name, id_2, nowPosition, isFirst, true, day, bean);
                mLiveInteractiveProgramTypeTwoFragment.setLiveInteractiveListener(this);
                views.add(mLiveInteractiveProgramTypeTwoFragment);//节目单类型
            } else if (TextUtils.equals("chat", title)) {
                // The chat and host tabs use the same fragment class and differ only in the
                // boolean argument. Both get `handler` for playback commands and the logo view.
                views.add(new ComLiveInteractiveStyle1ChatFragment(module_data, cloudStatisticsShareBean, id_2, channel_name, false, null, handler, mixmediaDetaiChannelLogo));//聊天室
            } else if (TextUtils.equals("impresario", title)) {
                views.add(new ComLiveInteractiveStyle1ChatFragment(module_data, cloudStatisticsShareBean, id_2, channel_name, true, null, handler, mixmediaDetaiChannelLogo));//主持人
            } else if (TextUtils.equals("topic", title)) {
                views.add(new ComLiveInteractiveStyle1DetailFragment(module_data, id_2));//直播相关主题
            } else if (TextUtils.equals("notice", title)) {
                views.add(new CompLiveInteractiveStyle1NoticeFragment(module_data, id_2));//公告
            }
            tags.add(new TabData(title, i));
        }
        // Attaching child fragments needs a live activity, so a callback arriving after detach
        // skips the pager, receivers, listeners and tabs.
        if (getActivity() != null) {
            mPagerView.setViews(views, getChildFragmentManager());
            pagerLayout.addView(mPagerView);
            initReceiver();
            setListeners();
            setActionBarTab();
        }
    }

    private void setListeners() {
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Active states send pause (2), a paused state sends resume (1), and with no state
                // yet the user is asked to pick a program first.
                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(2);
                } else if ("pause".equals(play)) {
                    handler.sendEmptyMessage(1);
                } else {
                    showToast("请选择要播放的节目", 0);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the current progress is broadcast on the package's ".seekBar" action
                // with the same scale the progress receiver sets (percent of total).
                seekBar.setProgress(seekBar.getProgress());
                Intent intent = new Intent(mContext.getPackageName() + ".seekBar");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("seekBarPosition", seekBar.getProgress());
                mContext.sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a user drag changes the icon and marks the state "play"; progress set by
                // the receiver has fromUser false.
                if (fromUser) {
                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.live_radio_button_play_on);
                    play = "play";
                }
            }
        });

        // Tapping the artwork area toggles the action bar and control bar.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    /**
     * Shows both bars with slide-in animations and schedules a hide after 5000 ms. The mHandler
     * message is removed first, so repeated taps keep a single pending message on that handler.
     */
    private void show() {
        isShow = true;
        Util.setVisibility(actionBar, View.VISIBLE);
        Util.startAnimation(actionBar, anim_top_in);

        Util.setVisibility(controlLayout, View.VISIBLE);
        Util.startAnimation(controlLayout, anim_bottom_in);

        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    hide();
                }
            }
        }, 5000);

        mHandler.removeMessages(HIDE_CONTROLBAR);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROLBAR), 5000);
    }

    /**
     * The views are set to GONE before the slide-out animations are started on them.
     */
    private void hide() {
        isShow = false;
        Util.setVisibility(actionBar, View.GONE);
        Util.startAnimation(actionBar, anim_top_out);

        Util.setVisibility(controlLayout, View.GONE);
        Util.startAnimation(controlLayout, anim_bottom_out);
    }

    /**
     * Called by setData2View and by the program fragment. It stores program, name and current logo
     * in preferences, where onResume-time readers and saveSharePre find them.
     */
    @Override
    public void setProgramText(String channel_name, String name) {
        this.channel_name = channel_name;
        this.program_name = name;
        actionBar.setTitle(channel_name);
        mSharedPreferenceService.put("live_play_program", channel_name);
        mSharedPreferenceService.put("live_play_name", name);
        mSharedPreferenceService.put("live_play_logo", logo);
    }

    /**
     * Starts or toggles playback for a picked program. When isLive is "1", the channel's live
     * stream URL is used instead of `url` and seeking is disabled; otherwise `url` plays and the
     * seek bar is enabled. A null connection shows a toast, and an empty url does nothing.
     */
    @Override
    public void loadVideoHandler(String url, String isLive, ArrayList<VideoRateBean> channel_stream) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //是否是直播
        this.isLive = isLive;

        Message msg = new Message();
        if (!Util.isEmpty(isLive) && TextUtils.equals("1", isLive)) {
            seekBar.setEnabled(false);
            msg.obj = audioLiveUrl;
            audioCurUrl = audioLiveUrl;
        } else {
            seekBar.setEnabled(true);
            msg.obj = url;
            audioCurUrl = url;
        }
        // If the chosen URL equals the one saved as "vod_play_url", it toggles pause and resume
        // like the pause button. Otherwise the URL is saved and a fresh start (what 0) is sent
        // with it in msg.obj.
        if (!Util.isEmpty(mSharedPreferenceService.get("vod_play_url", "")) && TextUtils.equals(mSharedPreferenceService.get("vod_play_url", ""), (String) msg.obj)) {
            if ("play".equals(play) || "playing".equals(play)) {
                handler.sendEmptyMessage(2);
            } else if ("pause".equals(play)) {
                handler.sendEmptyMessage(1);
            } else {
                showToast("请选择要播放的节目", 0);
            }
        } else {
            mSharedPreferenceService.put("vod_play_url", (String) msg.obj);
            msg.what = 0;
            handler.sendMessage(msg);
        }

    }

    /**
     * This overload is required by the listener interface and does nothing in this audio screen.
     */
    @Override
    public void loadVideoHandler(PlayBean bean) {

    }

    /**
     * Parses the first channel from the JSON and fills name, program, share map, logo, content
     * URL, brief, title and live stream URL. Any exception, including an empty channel list, is
     * swallowed, and getNewNotice still runs so the pager is built.
     */
    private void setData2View(String response) {

        try {
            bean = LiveInteractiveJsonParse.getChannelData(response).get(0);
            channel_name = bean.getName();
            program_name = bean.getCur_program_name();
            sharemap = bean.getShareMap();
            logo = bean.getLogo_square();
            ImageLoaderUtil.loadingImg(mContext, logo, mixmediaDetaiChannelLogo, R.drawable.comliveinteractive_detail_channel_defimg, Util.toDip(95), Util.toDip(95));
            content_url = bean.getContent_url();
            brief = bean.getBrief();
            actionBar.setTitle(bean.getName());
            audioLiveUrl = bean.getM3u8();
            // Live playback starts automatically only when this channel differs from the one saved
            // in preferences; returning to the same channel leaves the current playback alone.
            if (!id_2.equals(mSharedPreferenceService.get("live_play_chinnal_id", ""))) {
                isFirst = true;
                day = 0;
                loadVideoHandler(bean.getM3u8(), "1", null);
                setProgramText(channel_name, program_name);
            } else {
                isFirst = false;
            }

            // The share bean is built from the parsed channel and starts the periodic live
            // statistics task; onStop and onStart later stop and restart it.
            cloudStatisticsShareBean = InteractionDbUtil.getCloudShareBean(bean);
            mScheduledExecutorService = InteractionDbUtil.onLiveStatisticsAction(mContext, cloudStatisticsShareBean);

        } catch (Exception e) {

        }
        getNewNotice();
    }

    /**
     * Fetches channel detail when none was passed in. Without a connection or channel id it
     * returns before any request, so initView never runs.
     */
    private void getChannelData() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        if (TextUtils.isEmpty(id_2)) {
            return;
        }

        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response)) {
                    setData2View(response);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failure while still connected calls getNewNotice, which builds the tabs
                // without channel data; a lost connection only shows a toast.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                } else {
                    getNewNotice();
                }
            }
        });
    }

    /**
     * Builds the share bundle. The title defaults to a live-share phrase around program_name, but
     * a configured prefix replaces it with "prefix program"; for prefix "P" and program "X" the
     * title is "P X".
     */
    public void share() {
        String live_shareCopy_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String live_shareCopy_suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
        String title = "直播分享: " + program_name + " 正在热播";
        if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
            title = live_shareCopy_prefix + " " + program_name;
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", brief);
        //默认显示台标
        if (!TextUtils.equals("1", live_shareImage_isLogo)) {
            // The logo is used as the share picture unless live_shareImage_isLogo is "1".
            bundle.putString("pic_url", logo);
        }
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(live_shareCopy_suffix)) {
            bundle.putString("share_from", live_shareCopy_suffix);
        }
        bundle.putString("title", title);
        String sharelink;
        // With no default share link, content_url gets the outlink parameters joined with "&" if
        // it already has a query, or "?" if not. For example, "page?a=1" becomes
        // "page?a=1&_hgOutLink=live/livedetail&channel_id=" plus the id. A configured default link
        // instead points to its live index page with the id.
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (!TextUtils.isEmpty(content_url)) {
                if (content_url.contains("?")) {
                    sharelink = content_url + "&_hgOutLink=live/livedetail&channel_id=" + id_2;
                } else {
                    sharelink = content_url + "?_hgOutLink=live/livedetail&channel_id=" + id_2;
                }
            } else {
                sharelink = Variable.SHARE_URL_DEFAULT;
            }
        } else {
            sharelink = Variable.SHARE_Default_Link + "pages/live/index.html?id=" + id_2;
        }
        bundle.putString("content_url", sharelink);
        bundle.putSerializable("CloudStatisticsbean", cloudStatisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, sharemap);
    }


    /**
     * 台标旋转动画的启动、暂停和继续
     */
    @SuppressLint("NewApi")
    private void setAnimation(boolean isRotat) {

        // The first call creates and starts the rotation whatever isRotat is. Later calls only
        // pause, or resume if paused, through the update listener, because the same animator
        // instance is kept.
        if (animatorUpdateListener == null) {
            animatorUpdateListener = new MyAnimatorUpdateListener();
        }
        if (animator == null) {
            // The logo turns from -1 to 359 degrees, one full turn every 20 seconds at a constant
            // rate, repeating indefinitely.
            animator = ObjectAnimator.ofFloat(mixmediaDetaiChannelLogo, "rotation", -1, 359);
            //设置动画时间
            animator.setDuration(20000);
            //设置插值器，动画变化速率，使用LinearInterpolator使动画匀速执行
            animator.setInterpolator(new LinearInterpolator());
            //动画重复的次数 小于0 的表示无线循环
            animator.setRepeatCount(-1);
            //重复模式
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(animatorUpdateListener);
            animator.start();
        } else {
            //控制动画的暂停和播放
            if (isRotat) {
                if (animatorUpdateListener.isPause) {
                    animatorUpdateListener.play();
                }
            } else {
                animatorUpdateListener.pause();
            }
        }
    }

    /**
     * Freezes the running rotation without stopping the animator. On the first update after
     * pause(), it saves the play time and fraction and installs an interpolator that always
     * returns that fraction. Each later update restarts a one-frame timer that seeks back to the
     * saved play time. play() clears both flags, and the next update restores linear interpolation
     * by setting the interpolator to null.
     */
    class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * 控制动画暂停
         */
        private boolean isPause = false;
        /**
         * Ensures the frozen fraction and play time are captured only once per pause, so repeated
         * paused updates keep the same angle.
         */
        private boolean isPaused = false;
        private float fraction = 0f;
        private long mCurrentPlayTime = 0;

        public boolean isPause() {
            return isPause;
        }

        public void pause() {
            isPause = true;
        }

        public void play() {
            isPause = false;
            isPaused = false;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (isPause) {
                if (!isPaused) {
                    mCurrentPlayTime = animation.getCurrentPlayTime();
                    fraction = animation.getAnimatedFraction();
                    animation.setInterpolator(new TimeInterpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            return fraction;
                        }
                    });
                    isPaused = true;
                }
                // The timer is shared with the fragment field so onDetach can cancel it; once
                // created, it is restarted on every paused frame.
                if (timer == null) {
                    timer = new CountDownTimer(ValueAnimator.getFrameDelay(), ValueAnimator.getFrameDelay()) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (animator != null && animatorUpdateListener != null) {
                                animator.setCurrentPlayTime(mCurrentPlayTime);
                            }
                        }
                    };
                    timer.start();
                } else {
                    timer.start();
                }
            } else {
                // ValueAnimator treats a null interpolator as linear, which matches the
                // interpolator set at creation.
                animation.setInterpolator(null);
            }

        }
    }

    /**
     * Created lazily by MyAnimatorUpdateListener during a pause and cancelled in onDetach.
     */
    CountDownTimer timer = null;

    /**
     * Takes the service's reported state as the new `play` value. "pause" and "stop" show the play
     * icon and freeze the logo, while "playing" shows the pause icon and resumes rotation. Any
     * other value only updates `play`.
     */
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
                setAnimation(false);
            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
                setAnimation(true);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
                setAnimation(false);
            }
        }
    }

    /**
     * 接收来电广播
     */
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        /**
         * An incoming call marks the state as paused with the hover play icon; no command is sent
         * to the service from here.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_typetwo_play_btn_hover);
            play = "pause";
        }

    }

    /**
     * 接收时间进度广播
     */
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        /**
         * Converts the reported position into a percent of the total, for example 30000 of 120000
         * gives 25, and shows both times. If either value is 0, as for a live stream, the end
         * label shows the current clock time and the current label "00:00".
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            audioCurPostiopn = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            if (total > 0 && audioCurPostiopn > 0) {
                // The multiplication by 100 is done on longs before dividing, so the percent is
                // not truncated to 0 for positions below the total.
                int progress = (int) ((audioCurPostiopn * 100) / total);
                seekBar.setProgress(progress);
                seekBar.invalidate();
                String time = Util.generateTime(audioCurPostiopn);
                curTime.setText(time);
                endTime.setText(Util.generateTime(total));
            } else {
                if (endTime != null) {
                    endTime.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                }
                if (curTime != null) {
                    curTime.setText("00:00");
                }
            }


        }

    }

    /**
     * On completion the button shows the off icon and the bar returns to 0; `play` is left
     * unchanged here.
     */
    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.live_radio_button_play_off);
            seekBar.setProgress(0);
        }
    }
}
