/*
 * Keeps one video player in a floating container over a RecyclerView and moves it so it stays on
 * top of the list item being played. initVideoView creates the player, setParams adds it to the
 * container, and setPlayInfo binds a list item. After that, the scroll and header-move listeners
 * feed offsets into startMoveFloatContainer through the shared fields mOriginalHeight, mMoveDeltaY
 * and mCurrentY. onDestroy tears the player down when the playing item leaves the visible range,
 * when the header finishes, or when the player's back action fires. Orientation changes resize the
 * container to full screen or back to item size and post tab and play-state events.
 */
package com.zenbefen.android.factory.list.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.list.ViewAnimator;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

public class VideoPlayerOfRecyclerView implements IVideoPlayerOfRecyclerView {

    private OnDestoryListener destoryListener;

    public interface IListScrollListener {

        public void onScrollStateChanged(RecyclerView view, int scrollState);

        public void onScrolled(RecyclerView view, int dx, int dy);

    }

    public void setOnDestoryListener(OnDestoryListener listener) {

        this.destoryListener = listener;
    }


    private boolean mUserTouchHappened;

    private boolean mCanMoveVideoContainer = true;

    /**
     * Set by startMoveFloatContainer; moveFloatContainer adds raw deltas to it.
     */
    private float mCurrentY; // 当前悬浮框的Y轴位置

    /**
     * Screen X of the playing item, measured in the compute path and applied again as translationX
     * on return to portrait.
     */
    private int mCurrentPlayAreaX;

    /**
     * Base for non-compute moves; reset to the container's current translationY when scrolling
     * goes idle and on each header move, so later deltas count from there.
     */
    private float mOriginalHeight; // 悬浮框移动的基准Y轴位置

    /**
     * Offset added to mOriginalHeight in the non-compute path: the negated scroll total since the
     * last idle state, or the header's deltaY.
     */
    private float mMoveDeltaY; // Y轴移动的偏移量

    /**
     * Adapter position of the playing item from setPlayInfo; the scroll listener compares it with
     * the visible range.
     */
    private int mCurrentActiveVideoItem = -1;

    private View mCurrentPlayArea; // 当前正在播放的view

    /**
     * 悬浮框
     */
    private ViewGroup mVideoFloatContainer;
    private LinearLayoutManager mLayoutManager;

    /**
     * 悬浮框的播放器
     */
    private VideoPlayerBase mVideoPlayer;

    /**
     * Item-sized dimensions from initVideoView, restored as the container's layout size in
     * portrait.
     */
    private int videoHeight;
    private int videoWidth;

    private Context mContext;


    /**
     * Must run before setParams, which adds mVideoPlayer to the container, and before setPlayInfo.
     * The completion callback casts context to Activity, so an Activity context is required.
     */
    @Override
    public void initVideoView(Context context, Map<String, String> module_data, final int width, final int height) {
        mContext = context;
        this.module_data = module_data;
        this.videoHeight = height;
        this.videoWidth = width;
        mVideoPlayer = VideoPlayer.createVideoPlayer(context, false);
        mVideoPlayer.setFixSize(width, height);

        mVideoPlayer.setVideoLayoutBaseData(module_data.get("sign"), module_data, width, height, Variable.WIDTH, false, false)
                .setOnVideoPlayListener(videoPlayListener)
                .onOrientationPortrait();
        mVideoPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                // Once the forced rotation is reported, onConfigurationChanged sees this flag,
                // destroys the player and clears it.
                isPlayComplete = true;
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        // Portrait shows the close button; updateLandScapeVideo swaps it for the back button.
        mVideoPlayer.showVideoCloseBtn();
    }

    private boolean isPlayComplete;

    private String sign;
    private ListVideoBean bean;

    /**
     * 执行移动悬浮框，iscompute的含义是，如果需要根据当前播放的视频的UI进行计算相对位置，则传递true即可
     * 如果只是简单的移动视频布局即可，则传递false即可
     */
    @Override
    public void startMoveFloatContainer(View currentPlayArea, boolean iscompute) {
        float currentRootY;
        // While the container is not visible, scroll and header callbacks leave it where it is.
        if (mVideoFloatContainer.getVisibility() == View.VISIBLE) {
            if (iscompute) {
                // 先复位，再计算相对位置
                ViewAnimator.putOn(mVideoFloatContainer).translationY(0);

                // 根据2个控件的位置，将父布局移动到相应的控件位置
                int[] currentLocation = new int[2];
                int[] floatLocation = new int[2];

                mCurrentPlayArea = currentPlayArea;
                mCurrentPlayArea.getLocationOnScreen(currentLocation);

                mVideoFloatContainer.getLocationOnScreen(floatLocation);

                // Measured after translationY was reset to 0, so this is the item's top relative
                // to the container's untranslated position; e.g. item at screen y 640 and
                // container at y 80 gives 560.
                currentRootY = currentLocation[1] - floatLocation[1];
                mOriginalHeight = currentRootY;
                // The item's absolute screen X becomes the container's translationX.
                mCurrentPlayAreaX = currentLocation[0];
                ViewAnimator.putOn(mVideoFloatContainer).translationX(mCurrentPlayAreaX);
            } else {
                currentRootY = mMoveDeltaY;
            }

            // Non-compute position is base plus delta; e.g. base 560 after scrolling content up
            // 120 px (delta -120) gives 440. The compute path keeps the measured offset.
            currentRootY += iscompute ? 0 : mOriginalHeight;

            // Stored so moveFloatContainer can continue from this position.
            mCurrentY = currentRootY;

            ViewAnimator.putOn(mVideoFloatContainer).translationY(currentRootY);
        }
    }

    /**
     * Moves by a delta from the last position; unlike startMoveFloatContainer it checks no
     * visibility and leaves mOriginalHeight unchanged.
     */
    @Override
    public void moveFloatContainer(int deltaY) {
        mCurrentY += deltaY;
        ViewAnimator.putOn(mVideoFloatContainer).translationY(mCurrentY);
    }

    @Override
    public VideoPlayerBase getVideoPlayer() {
        return mVideoPlayer;
    }

    /**
     * These lifecycle calls are forwarded only while a player exists; after onDestroy they do
     * nothing.
     */
    @Override
    public void onStop() {
        if (mVideoPlayer != null)
            mVideoPlayer.onStop();
    }

    @Override
    public void onResume() {
        if (mVideoPlayer != null)
            mVideoPlayer.onResume();
    }

    @Override
    public void onPause() {
        if (mVideoPlayer != null)
            mVideoPlayer.onPause();
    }

    /**
     * Several paths can reach this (item scrolled out, header finished, back, completion then
     * portrait). The null check makes every call after the first do nothing. mContext must be an
     * Activity.
     */
    @Override
    public void onDestroy() {
        if (mVideoPlayer != null) {
            // The listener is notified before the player is destroyed.
            if (destoryListener != null) {
                destoryListener.destory();
            }
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoPlayer.onDestroy();
            mVideoPlayer = null;
            // Empties the container so no player view stays on screen.
            mVideoFloatContainer.removeAllViews();
        }
    }

    /**
     * Needs initVideoView first, since it adds mVideoPlayer. The scroll listener uses the layout
     * manager to find visible positions.
     */
    @Override
    public void setParams(ViewGroup mVideoFloatContainer, LinearLayoutManager mLayoutManager) {
        this.mVideoFloatContainer = mVideoFloatContainer;
        this.mLayoutManager = mLayoutManager;
        mVideoFloatContainer.addView(mVideoPlayer);
    }


    private Map<String, String> module_data;
    private SystemBarTintManager tintManager;
    private View rootView;

    @Override
    public void setFragmentParent(SystemBarTintManager tintManager, View group) {
        // Used to recolor the status bar when orientation changes.
        this.tintManager = tintManager;
        this.rootView = group;
    }

    /**
     * Of these callbacks, only back has an effect, and it tears the player down.
     */
    private VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void loadVideoUrl(String url) {

        }

        @Override
        public void finish() {

        }

        @Override
        public void fullScreen() {

        }

        @Override
        public void back() {
            onDestroy();
        }

        @Override
        public void share() {

        }

        @Override
        public void comment() {

        }
    };

    @Override
    public void setPlayInfo(ListVideoBean bean, String sign) {
        // sign keys the events posted on rotation.
        this.sign = sign;
        this.bean = bean;
        mVideoPlayer.setVideoUrl(bean.getUrl());
        // The scroll listener checks this position to decide when to close the player.
        mCurrentActiveVideoItem = bean.getPosition();
    }

    @Override
    public void showLoading() {
        mVideoPlayer.showLoading();
    }

    private IListScrollListener scrollListener = new IListScrollListener() {
        // Sum of dy since the list last went idle.
        int totalDy;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Rebasing on idle makes the next scroll's total count from where the container
                // stopped.
                mOriginalHeight = mVideoFloatContainer.getTranslationY();
                totalDy = 0;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            totalDy += dy;
            // Content scrolling up (positive dy) moves the container up by the same amount; e.g.
            // dy 30 then 50 gives delta -80 from the idle base.
            mMoveDeltaY = -totalDy;
            startMoveFloatContainer(null, false);

            // Casts the adapter, so the list must use a BaseSimpleRecycleAdapter.
            int start = ((BaseSimpleRecycleAdapter) recyclerView.getAdapter()).getStart();

            int first = mLayoutManager.findFirstVisibleItemPosition();
            int last = mLayoutManager.findLastVisibleItemPosition();
            // A positive start is subtracted from both layout positions before the comparison;
            // e.g. start 1 and visible 3..7 become 2..6.
            if (start > 0) {
                first -= start;
                last -= start;
            }
            // 正在播放的条目滑出可见区域时关闭播放器
            if (mCurrentActiveVideoItem < first || mCurrentActiveVideoItem > last) {
                // Runs once the active item falls outside first..last inclusive.
                onDestroy();
            }
        }
    };

    @Override
    public IListScrollListener getScrollListener() {
        return scrollListener;
    }

    public RecyclerHeaderMoveListener getHeaderMoveListener() {
        return headerMoveListener;
    }

    private RecyclerHeaderMoveListener headerMoveListener = new RecyclerHeaderMoveListener() {
        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
            // Each header move rebases on the current translation and applies deltaY as a new
            // offset, so deltaY is taken as the change since the last callback.
            mOriginalHeight = mVideoFloatContainer.getTranslationY();
            mMoveDeltaY = (float) deltaY;
            startMoveFloatContainer(null, false);
        }

        @Override
        public void onStateFinish() {
            // When the header state finishes, the player is torn down.
            onDestroy();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updatePortraitVideo();
            // After completion forced portrait, the player is destroyed here, and the flag is
            // cleared so later rotations keep the player.
            if (isPlayComplete) {
                onDestroy();
                isPlayComplete = false;
            }
        } else {
            updateLandScapeVideo();
        }
    }


    /**
     * 横屏视频
     */
    private void updateLandScapeVideo() {
        // Layout params are changed in place: height takes Variable.WIDTH and width takes
        // Variable.HEIGHT.
        ViewGroup.LayoutParams params = mVideoFloatContainer.getLayoutParams();

        // The hide-tab event is skipped when isMoreModule(sign) is true; landscape posts action
        // value 2 and portrait posts 1.
        if (!ConfigureUtils.isMoreModule(sign)) {
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
        }
        EventUtil.getInstance().post(sign, "video_play_action", 2);
        SystemBarTintUtil.setSystemBarTintManagerColor(tintManager, 0);
        params.height = Variable.WIDTH;
        params.width = Variable.HEIGHT;

        mVideoPlayer.onOrientationLandscape();
        // Zeroing both translations puts the container at its layout origin to fill the screen.
        ViewAnimator.putOn(mVideoFloatContainer).translationX(0);
        ViewAnimator.putOn(mVideoFloatContainer).translationY(0);

        mVideoPlayer.showVideoBackBtn();
    }

    /**
     * 竖屏视频 横屏的时候默认是屏幕的宽和高，而平时竖屏情况下，则是帖子的宽和高
     */
    private void updatePortraitVideo() {
        // Null checks on the player let this run after onDestroy has cleared it; the container
        // itself is still used.
        ViewGroup.LayoutParams params = mVideoFloatContainer.getLayoutParams();

        if (!ConfigureUtils.isMoreModule(sign)) {
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
        }
        EventUtil.getInstance().post(sign, "video_play_action", 1);

        SystemBarTintUtil.setSystemBarTintManagerColor(tintManager, ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/statusbar_color", "#000000"));

        params.height = videoHeight;
        params.width = videoWidth;
        if (mVideoPlayer != null)
            mVideoPlayer.onOrientationPortrait();
        ViewAnimator.putOn(mVideoFloatContainer).translationX(mCurrentPlayAreaX);
        // Returns to mOriginalHeight rather than mCurrentY, so moves since the last rebase are not
        // restored.
        ViewAnimator.putOn(mVideoFloatContainer).translationY(mOriginalHeight);

        if (mVideoPlayer != null)
            mVideoPlayer.showVideoCloseBtn();
    }
}
