/*
 * Floats one shared player over a list row and keeps it aligned with that row as the list scrolls.
 * Callers set the container, call init to build the player, then setCurrentView to record the
 * row's window position and size, then play to move and size the container there and load the
 * address. Scroll callbacks follow the row, or park the container near the screen bottom once the
 * row leaves the visible range. setOnConfigurationChanged switches between full screen in
 * landscape and the row's box in portrait, and completion returns to portrait and hides the
 * container.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * 列表视频播放器
 */
public class ListVideoPlayer extends LinearLayout implements VideoPlayListener {

    private View current_view;
    private int screen_location_x;//播放器MARGIN距离左边边距
    private int screen_location_y;//播放器MARGIN距离顶部边距
    private int player_width; //播放器实际宽度
    private int player_height; //播放器实际高度
    private VideoPlayerBase mVideoViewLayout;
    private LinearLayout video_parent_ll;
    private OnVideoStateChangeListener onVideoStateChangeListener;
    /**
     * Visible row count and first visible index from the last setOnScroll call;
     * setOnScrollStateChanged reuses them.
     */
    private int visibleItem;
    private int firstVisible;
    /**
     * List index of the row being played, compared with the visible range to decide whether to
     * follow it.
     */
    private int playerPosition;
    private boolean needReGet; //是否需要重新获取当前view
    private Map<String, String> module_data;
    private Activity mActivity;
    private Context mContext;
    /**
     * Replaced by a fresh instance in init, so params passed through setContainer only last until
     * the player is first created.
     */
    private RelativeLayout.LayoutParams videoPlayerParent_rl_pramas;
    private LinearLayout.LayoutParams videoPlayer_LayoutParams;
    /**
     * Read only in init when the player is created, so it has to be set before the first init
     * call.
     */
    private boolean needDanmu=true;

    public ListVideoPlayer(Context context, Activity activity) {
        super(context);
        mActivity = activity;
        mContext = context;
    }


    public ListVideoPlayer setContainer(LinearLayout video_parent_ll, RelativeLayout.LayoutParams videoPlayerParent_rl_pramas) {
        this.video_parent_ll = video_parent_ll;
        this.videoPlayerParent_rl_pramas = videoPlayerParent_rl_pramas;
        return this;
    }


    public void setNeedDanmu(boolean needDanmu){
        this.needDanmu=needDanmu;
    }
    public void init(Map<String, String> module_data) {
        this.module_data = module_data;
        // Only the first call creates the player and keeps the container hidden until play; later
        // calls only replace module_data, which play() passes to the player.
        if (mVideoViewLayout == null) {
            video_parent_ll.setVisibility(GONE);
            mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext,needDanmu);
            // The 40:30 ratio and full width are starting values; each play() resets the ratio and
            // width from the current row.
            mVideoViewLayout.setVideoLayoutBaseData(module_data.get("sign"), module_data, 40, 30, Variable.WIDTH).setOnVideoPlayListener(ListVideoPlayer.this).setAutoRoate(true).onOrientationPortrait();
            videoPlayer_LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            videoPlayer_LayoutParams.gravity = Gravity.CENTER;
            mVideoViewLayout.setLayoutParams(videoPlayer_LayoutParams);

            videoPlayerParent_rl_pramas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            video_parent_ll.setLayoutParams(videoPlayerParent_rl_pramas);

            video_parent_ll.addView(mVideoViewLayout, videoPlayer_LayoutParams);
            mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onComplement() {
                    // If the video ends in landscape, the screen is turned back to portrait before
                    // the container is hidden.
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    Util.setVisibility(video_parent_ll, View.GONE);
                    if (onVideoStateChangeListener != null) {
                        onVideoStateChangeListener.onCompletion();
                    }
                }
            });
            mVideoViewLayout.setOnVideoPlayListener(this);
            setShowTopBack();
        }
    }

    public void setPause() {
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onPause();
        }
    }

    public void setResume() {
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onResume();
        }
    }

    public void setStop() {
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onStop();
        }
    }

    public void setDestroy() {
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
        }
    }

    /**
     * 传入当前播放视图的view 用以计算坐标
     *
     * @param currentView
     */
    public ListVideoPlayer setCurrentView(View currentView, int playerPosition) {
        current_view = currentView;
        int[] start_location = new int[2];
        // Window coordinates count from the top of the window, so getMenuHeight is subtracted to
        // get the container's y; a row at window y 400 with a menu height of 200 puts the
        // container at y 200.
        currentView.getLocationInWindow(start_location);
        this.screen_location_x = start_location[0];
        this.screen_location_y = start_location[1] - getMenuHeight();
        this.player_height = currentView.getHeight();
        this.player_width = currentView.getWidth();
        this.playerPosition = playerPosition;
        return this;
    }


    public ListVideoPlayer play(String videoUrl) {
        return play(videoUrl, 4, 3);
    }


    /**
     * @param url     地址
     * @param radio_w 视频X轴比例
     * @param radio_h 视频Y轴比例
     * @return
     */
    public ListVideoPlayer play(final String url, int radio_w, int radio_h) {
        // Requires init and setCurrentView first, since it uses the player and the stored row
        // position and size for both the container and the player's params.
        video_parent_ll.setY(screen_location_y);
        video_parent_ll.setX(screen_location_x);
        videoPlayerParent_rl_pramas.width = player_width;
        videoPlayerParent_rl_pramas.height = player_height;
        videoPlayer_LayoutParams.width = player_width;
        videoPlayer_LayoutParams.height = player_height;
        mVideoViewLayout.setVideoLayoutBaseData(module_data.get("sign"), module_data, radio_w, radio_h, player_width).setProgramName("").setOnVideoPlayListener(this).onOrientationPortrait();
        // The current video is stopped before the new address is given; loadVideoUrl is posted
        // through Util.getHandler rather than called inline, while the PlayBean below is set at
        // once.
        mVideoViewLayout.onStop();
        Util.getHandler(mContext).post(new Runnable() {
            @Override
            public void run() {
                loadVideoUrl(url);
            }
        });
        video_parent_ll.setVisibility(VISIBLE);

        PlayBean bt =new PlayBean();
        bt.setM3u8(url);
        mVideoViewLayout.setPlayBean( bt);

        return this;
    }

    public void setOnScrollStateChanged() {
        if (video_parent_ll.getVisibility() == VISIBLE && current_view != null && mVideoViewLayout != null) {
            // Near the top of the list, when both the played index and the first visible index are
            // below 5, the container always follows the row's current window position.
            if (playerPosition < 5 && firstVisible < 5) {
                int[] start_location = new int[2];
                current_view.getLocationInWindow(start_location);
                screen_location_y = start_location[1] - getMenuHeight();
                video_parent_ll.setY(screen_location_y);
            } else {
                // Visible range is firstVisible up to but not including firstVisible plus
                // visibleItem; with 10 and 4, index 12 is followed and index 14 is parked.
                int lastPosition = firstVisible + visibleItem;
                if (playerPosition > (firstVisible - 1) && playerPosition < lastPosition) {
                    int[] start_location = new int[2];
                    current_view.getLocationInWindow(start_location);
                    screen_location_y = start_location[1] - getMenuHeight();
                    video_parent_ll.setY(screen_location_y);
                } else {
                    // Parked position: the screen height minus the player height, 50 dp and the
                    // menu height, which keeps it above the bottom edge.
                    video_parent_ll.setY(Variable.HEIGHT - player_height - Util.dip2px(50) - getMenuHeight());
                }
            }
        }
    }

    public void setOnScroll(int firstVisibleItem, int visibleItem, int totalItemCount) {
        this.firstVisible = firstVisibleItem;
        this.visibleItem = visibleItem;
        if (video_parent_ll.getVisibility() == View.VISIBLE && current_view != null && mVideoViewLayout != null) {
            if (playerPosition < 5 && firstVisibleItem < 5) {
                int[] start_location = new int[2];
                current_view.getLocationInWindow(start_location);
                screen_location_y = start_location[1] - getMenuHeight();
                video_parent_ll.setY(screen_location_y);
            } else {
                int lastPosition = firstVisibleItem + visibleItem;
                if (playerPosition > (firstVisibleItem - 1) && playerPosition < lastPosition) {
                    int[] start_location = new int[2];
                    // needReGet is set when the row leaves the range; on its return the row's view
                    // is fetched again from the listener, when it supplies one, instead of reusing
                    // the stored view.
                    if (needReGet) {
                        needReGet = false;
                        if (onVideoStateChangeListener != null && onVideoStateChangeListener.getCurrentView() != null) {
                            current_view = onVideoStateChangeListener.getCurrentView();
                        }
                    }
                    current_view.getLocationInWindow(start_location);
                    screen_location_y = start_location[1] - getMenuHeight();
                    video_parent_ll.setY(screen_location_y);


                } else {
                    needReGet = true;
                    video_parent_ll.setY(Variable.HEIGHT - player_height - Util.dip2px(50) - getMenuHeight());
                }
            }
        }
    }

    private void setShowTopBack() {
        // The player's top back control is shown only in landscape.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoViewLayout.setShowTopBack(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoViewLayout.setShowTopBack(false);
        }
    }

    public void setOnConfigurationChanged(Activity mActivity) {

        // Landscape puts the container at the origin with both params at MATCH_PARENT; if no video
        // is showing, the activity is sent straight back to portrait.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoViewLayout.onOrientationLandscape();

            video_parent_ll.setY(0);
            video_parent_ll.setX(0);
            videoPlayerParent_rl_pramas.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoPlayerParent_rl_pramas.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoPlayer_LayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            videoPlayer_LayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            if (video_parent_ll.getVisibility() == GONE) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mVideoViewLayout.setShowTopBack(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {


            // Portrait restores the row position and size stored by setCurrentView or by the
            // latest scroll update.
            mVideoViewLayout.onOrientationPortrait();

            video_parent_ll.setY(screen_location_y);
            video_parent_ll.setX(screen_location_x);
            videoPlayerParent_rl_pramas.width = player_width;
            videoPlayerParent_rl_pramas.height = player_height;

            videoPlayer_LayoutParams.width = player_width;
            videoPlayer_LayoutParams.height = player_height;
            mVideoViewLayout.setShowTopBack(false);

        }
    }


    @Override
    public void loadVideoUrl(String url) {
        mVideoViewLayout.setVideoUrl(url);
    }

    @Override
    public void back() {
        // Back is forwarded only in landscape, where it stands for leaving full screen.
        if (onVideoStateChangeListener != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onVideoStateChangeListener.back();
        }
    }

    @Override
    public void fullScreen() {
        // Only requests the other orientation; the layout changes when the host passes the new
        // configuration to setOnConfigurationChanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void finish() {

    }


    @Override
    public void share() {
    }

    @Override
    public void comment() {
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener listener) {
        this.onVideoStateChangeListener = listener;
    }


    private int getMenuHeight() {
        // Offset subtracted from window y coordinates: a 45 dp bar plus the status bar height.
        return Util.dip2px(45) + ScreenUtil.getStatusBarHeight(mActivity);

    }


    /**
     * Host callbacks: getCurrentView supplies the played row's view after it scrolls back into
     * range, onCompletion runs after playback ends and the container is hidden, and back is called
     * only in landscape.
     */
    public interface OnVideoStateChangeListener {
        void back();

        void share();

        void comment();

        View getCurrentView();

        void onCompletion();
    }
}
