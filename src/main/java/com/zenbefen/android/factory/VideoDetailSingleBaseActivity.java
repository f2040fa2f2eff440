/*
 * A base screen for a single video: a player with a cover and a play button, a list of related
 * videos, and a bottom bar. Subclasses supply the layout and, through initViewAndAdapter, the
 * container, cover, play icon, list and adapter. onCreate calls everything in a fixed order.
 * initConfig sets up the presenter and id. initVideoView sizes and attaches the player from a
 * height-to-width ratio. getDetailData asks the presenter for the detail. playVideo builds a
 * PlayBean from videoBean and starts the player. The class also handles rotation, the back key,
 * forwarding the activity lifecycle to the player, queuing offline downloads, and reporting play
 * time.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.VideoRelateAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.presenter.VideoDetailPresenter;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;
import com.zenbefen.android.factory.views.IVideoDetailView;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 视频详情
 */
public abstract class VideoDetailSingleBaseActivity extends BaseSimpleActivity implements IVideoDetailView, RecyclerDataLoadListener {
    /**
     * Detail id read from the launch bundle and appended to the detail URL.
     */
    protected String id;
    protected VideoRelateAdapter mAdapter;

    /**
     * Created once in initVideoView and placed inside mVideoContainer. Every lifecycle method
     * passes its event on to it.
     */
    protected VideoPlayerBase videoPlayerBase;
    protected RelativeLayout mVideoContainer;
    protected ImageView mIndexPic;
    protected ImageView mPlayIcon;

    /**
     * Parsed from "attrs/heightWidthRatio", with 0.5625 as the fallback. The player, its container
     * and the cover image all use it.
     */
    protected float heightWidthRatio;

    protected RecyclerViewLayout recyclerViewLayout;
    protected PlayBean playBean;
    protected VideoDetailPresenter presenter;
    protected String isAutoPlay;
    protected NewsDetailBottomBaseView bottomView;
    /**
     * The loaded detail. getPlayBean, playVideo, share, download and statistics all read it, so it
     * must be set before any of them is used.
     */
    protected VideoDetailBean videoBean;
    protected NewsDetailSimpleUtil newsDetailUtil;
    /**
     * These two values are passed to newsDetailUtil.setParams in initConfig.
     */
    private String hgOutlink = "vod/VideoDetail";
    private String moduleId = "video";
    /**
     * Private and never reassigned in this class, so the bottom view always hides in landscape and
     * shows in portrait.
     */
    private boolean showBottomView = true;


    /**
     * Layout resource set in onCreate before any view lookups.
     */
    protected abstract int getResId();

    /**
     * Must assign mVideoContainer, mIndexPic, mPlayIcon, recyclerViewLayout and mAdapter. The
     * steps after it in onCreate use all of these without a null check.
     */
    protected abstract void initViewAndAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViewAndAdapter looks up views. initVideoView
        // then needs the container, and setView needs the ratio that initVideoView computes. The
        // detail request is sent last, once the presenter and id exist.
        setContentView(getResId());
        actionBar.setVisibility(View.GONE);
        initConfig();
        initViewAndAdapter();
        initVideoView();
        setView();
        initHeaderView();
        setListener();
        getDetailData();
    }

    protected void initConfig() {
        id = bundle.getString("id");
        // Defaults to "0" when the module attribute is not set.
        isAutoPlay = ConfigureUtils.getMultiValue(module_data, "attrs/newsVodAutoPlay", "0");
        presenter = new VideoDetailPresenter(mActivity, this);
        newsDetailUtil = new NewsDetailSimpleUtil(mActivity, sign);
        newsDetailUtil.setParams(hgOutlink, moduleId, null);
    }

    protected void setView() {
        recyclerViewLayout.setEmpty_tip(ResourceUtils.getString(R.string.no_data));
        recyclerViewLayout.setListLoadCall(VideoDetailSingleBaseActivity.this);
        recyclerViewLayout.setAdapter(mAdapter);
        recyclerViewLayout.setPullRefreshEnable(false);
        recyclerViewLayout.setItemAnimator(new DefaultItemAnimator());
        // The container height is written straight into its existing layout params, e.g. 1080 *
        // 0.5625 = 607 px. Nothing here requests a new layout.
        mVideoContainer.getLayoutParams().height = (int) (Variable.WIDTH * heightWidthRatio);
    }

    protected void initHeaderView() {

    }

    protected void getDetailData() {
        // The detail URL is the configured "publish/detail_url" with "&id=" and the bundle id
        // added to the end.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id;
        presenter.getDetailData(url);
    }

    protected void setListener() {
        mPlayIcon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                playVideo();
            }
        });
    }

    private void initVideoView() {
        // The empty default sends this to the 0.5625 fallback, which is also used when the value
        // is not a number. That gives a 16:9 frame, e.g. 1080 px wide by 607 px high.
        String heightWidthRatioStr = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/heightWidthRatio", "");
        if (!TextUtils.isEmpty(heightWidthRatioStr)) {
            try {
                heightWidthRatio = Float.parseFloat(heightWidthRatioStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                heightWidthRatio = Float.parseFloat("0.5625");
            }
        } else {
            heightWidthRatio = Float.parseFloat("0.5625");
        }

        //通用播放器
        videoPlayerBase = VideoPlayer.createVideoPlayer(mContext, false);
        videoPlayerBase.setOnVideoPlayListener(videoPlayListener);
        videoPlayerBase.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio), Variable.WIDTH).setHasFixedActionBar(true).setAutoRoate(true);
        videoPlayerBase.onOrientationPortrait();
        mVideoContainer.addView(videoPlayerBase);
        videoPlayerBase.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                if (videoPlayerBase.isFull()) {
                    // When playback ends in full screen, the screen is asked to go back to
                    // portrait (orientation constant 1).
                    setRequestedOrientation(1);
                }
            }
        });

        // The cover gets the same width and ratio height as the player, so swapping one for the
        // other does not shift the layout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
        mIndexPic.setLayoutParams(lp);
    }

    protected void getPlayBean() {
        // If videoBean is still null, playBean keeps its earlier value, which is null before the
        // first detail.
        if (videoBean != null) {
            playBean = new PlayBean();
            playBean.setM3u8(videoBean.getVideo_url());
            playBean.setId(videoBean.getId());
            playBean.setTitle(videoBean.getTitle());
            playBean.setImg(videoBean.getIndexpic());
            playBean.setDuration(videoBean.getDuration());
        }
    }

    protected void playVideo() {
        // The tap is ignored only when the player is already playing and its PlayBean has the same
        // stream URL as videoBean. If nothing is playing, there is no PlayBean, or the URL
        // differs, a fresh PlayBean is built and playback starts.
        if (!videoPlayerBase.isPlaying() || videoPlayerBase.getPlayBean() == null || !TextUtils.equals(videoPlayerBase.getPlayBean().getM3u8(), videoBean.getVideo_url())) {
            getPlayBean();
            videoPlayerBase.setPlayBean(playBean);
            Util.setVisibility(mVideoContainer, View.VISIBLE);
            Util.setVisibility(mIndexPic, View.GONE);
            Util.setVisibility(mPlayIcon, View.GONE);
            // No ad data is passed, so on this screen the player starts straight from playBean.
            videoPlayerBase.initAdData(null, playBean);
            videoPlayerBase.setVideoLayout(true);
            //设置视频占位图，用于点击播放时显示视频截图loading效果
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.news_player_loading);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The loading placeholder takes its size from the container's layout params, so it
            // matches the current orientation.
            videoPlayerBase.setLoadImage(imageView, mVideoContainer.getLayoutParams().width,
                    mVideoContainer.getLayoutParams().height);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape enlarges the container and hides the related list and the bottom bar. Portrait
        // restores them. Both branches also switch the system bar tint.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateLandScapeVideo();
            Util.setVisibility(recyclerViewLayout, View.GONE);
            videoPlayerBase.onOrientationLandscape();
            if (showBottomView) {
                Util.setVisibility(bottomView, View.GONE);
            }
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            updatePortraitVideo();
            Util.setVisibility(recyclerViewLayout, View.VISIBLE);

            videoPlayerBase.onOrientationPortrait();
            if (showBottomView) {
                Util.setVisibility(bottomView, View.VISIBLE);
            }
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. In landscape it only asks for portrait instead of leaving, in
        // portrait it closes the screen, and in any other orientation it does nothing. Other keys
        // go to the parent.
        boolean isProcessed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(1);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
        } else {
            isProcessed = super.onKeyDown(keyCode, event);
        }
        return isProcessed;
    }

    private void updateLandScapeVideo() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoContainer.getLayoutParams();
        // The stored WIDTH and HEIGHT are swapped so the container fills the turned screen.
        // updatePortraitVideo sets the ratio size back.
        lp.width = Variable.HEIGHT;
        lp.height = Variable.WIDTH;
        mVideoContainer.setLayoutParams(lp);
    }

    private void updatePortraitVideo() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoContainer.getLayoutParams();
        lp.width = Variable.WIDTH;
        lp.height = (int) (Variable.WIDTH * heightWidthRatio);
        mVideoContainer.setLayoutParams(lp);
    }

    /**
     * Of the player callbacks, only share does something here. It opens sharing for videoBean with
     * the true flag.
     */
    public VideoPlayListener videoPlayListener = new VideoPlayListener() {

        @Override
        public void back() {

        }

        @Override
        public void share() {
            newsDetailUtil.goShareActivity(sign, videoBean, id, true);
        }

        @Override
        public void comment() {

        }

        @Override
        public void finish() {

        }

        @Override
        public void fullScreen() {

        }

        @Override
        public void loadVideoUrl(String url) {

        }
    };


    public void download() {
        if (videoBean != null) {
            // If the URL is empty, a toast is shown and nothing is queued. If videoBean is null,
            // the method does nothing at all.
            if (TextUtils.isEmpty(videoBean.getVideo_url())) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.video_cache_error), 0);
            } else {
                DownloadManager downloadmanager = DownloadService.getDownloadManager(BaseApplication.getInstance(), Util.getFinalDb(), R.drawable.app_logo);
                String id = videoBean.getId();
                // When the detail has no id, "1" is used so that the integer video id can still be
                // set below.
                if (Util.isEmpty(id)) {
                    id = "1";
                }
                // Each video gets its own folder, named from the MD5 of its URL. If the folder
                // already exists, the video counts as already queued and the user gets the cache
                // tip instead.
                String target = VideoCacheUtil.getPath(mContext, Variable.PACKAGE_NAME)
                        + EncodeUtils.md5(videoBean.getVideo_url()) + "/";
                File fileDir = new File(target);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setDownloadUrl(videoBean.getVideo_url());
                    downloadInfo.setAutoRename(true);
                    downloadInfo.setAutoResume(true);
                    downloadInfo.setFileName(videoBean.getTitle());
                    downloadInfo.setFileSavePath(target);
                    downloadInfo.setVideo_id(Integer.parseInt(id));
                    downloadInfo.setIndexpic(videoBean.getIndexpic());
                    downloadInfo.setCreate_time("" + System.currentTimeMillis());
                    try {
                        // If the duration is not a whole number, the error is only printed and the
                        // download is still queued without a duration.
                        downloadInfo.setDuration(Long.parseLong(videoBean.getDuration()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    downloadmanager.addNewDownload(mContext, downloadInfo, new DownloadRequestCallBack());
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.video_cache_tip), 0);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayerBase != null) {
            videoPlayerBase.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayerBase != null) {
            videoPlayerBase.onPause();
        }
        // When the activity is finishing, the player is torn down here at pause, before onStop and
        // onDestroy run.
        if (mActivity.isFinishing()) {
            if (videoPlayerBase != null) {
                videoPlayerBase.onDestroy();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoPlayerBase != null) {
            videoPlayerBase.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayerBase != null) {
            videoPlayerBase.onDestroy();
        }
    }


    @Override
    public void showSuccessPage(JSONObject jsonObject, VideoDetailBean bean, boolean isNet) {
        //非联网数据时在此统计点击
        if (!isNet && bean != null) {
            newsDetailUtil.onStatiticsAction(bean, String.valueOf(CloudEvent.click));
        }
    }

    @Override
    public void showFailurePage() {
    }

    @Override
    public void setCommentCount(int count) {

    }

    @Override
    public void loadRelateNewsSuccess(ArrayList<VideoDetailBean> relateListData, boolean isRefresh) {

    }

    @Override
    public void loadRelateNewsFailure(boolean isRefresh) {

    }

    @Override
    public void setDataToPraiseView(String total, String isUp) {

    }

    @Override
    public void praiseSuccess() {

    }

    @Override
    public void canclePraiseSuccess() {

    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            // A refresh starts at offset 0. Loading more starts after the rows already shown, e.g.
            // 20 items give offset 20. The second argument is true when the list is still empty.
            offset = mAdapter.getAdapterItemCount();
        }
        presenter.getRelateData(isRefresh, mAdapter.getAdapterItemCount() == 0, NewsDetailApiUtil.getVideoRelateUrl(videoBean, offset));
    }

    @Override
    protected void left2Right() {

    }

    @Override
    public void loadPastProgrameSuccess(ArrayList<VideoDetailBean> list) {
    }

    @Override
    public void loadPastProgrameFailure() {
    }

    /**
     * 上报内容播放时长统计
     */
    protected void sendCloudStatisticsConent() {
        // videoBean and videoPlayerBase are used without a null check, so call this only after the
        // detail has loaded. The player position is divided by 1000 before it is sent as the
        // duration value.
        CloudStatisticsUtil.sendContent(mContext, videoBean.getId(), videoBean.getContent_fromid(), videoBean.getTitle(), videoBean.getColumn_id(),
                videoBean.getColumn_name(), videoBean.getBundle_id(), String.valueOf(CloudEvent.duration), String.valueOf(videoPlayerBase.getCurrentPosition() / 1000),
                String.valueOf(CloudContentType.content));
    }
}
