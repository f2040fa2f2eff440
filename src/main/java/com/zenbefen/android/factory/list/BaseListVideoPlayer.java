/*
 * Plays one video inline over a scrolling list. A single player view sits in a floating container
 * that is translated to cover the tapped item and follows the list as it scrolls. initVideoView
 * must run before setParent, which adds the player to the container, and setPlayInfo then loads an
 * item and records its position. The scroll listener adds up scroll distance to move the
 * container, and tears the player down once the active item leaves view. onConfigurationChanged
 * switches the container between its list size and full screen, and onDestroy releases the player,
 * empties the container and forces portrait.
 */
package com.zenbefen.android.factory.list;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

/**
 * 列表视频播放对象
 */

public class BaseListVideoPlayer implements IListVideoPlayer {

	private ViewGroup mVideoFloatContainer; //ListVideoPlayer的容器
	private float mCurrentY;               // 当前的Y坐标
	private VideoPlayerBase mVideoPlayer;
	private View mCurrentPlayArea;         // 当前点击的列表item的播放区域
	private int mCurrentPlayAreaX;       // 当前点击的列表item的播放区域X轴坐标
	/**
	 * Stays -1 until setPlayInfo records the list position of the playing item.
	 */
	private int mCurrentActiveVideoItem = -1; //当前播放视频的列表item位置
	private boolean mCanMoveVideoContainer = true;  // 是否可以移动播放面板
	/**
	 * Y offset of the container when it last came to rest. Scroll distance is added to this value.
	 */
	private float mOriginalHeight;
	private boolean mUserTouchHappened;
	private ListVideoBean bean;
	private String sign;
	private SystemBarTintManager tintManager;
	private View rootView;
	private ListScrollDistanceCalculator mDistanceListener = new ListScrollDistanceCalculator();
	private Context mContext;
	private int videoWidth;
	private int videoheight;
	private Map<String, String> module_data;
	
	@Override
	public void initVideoView(Context mContext, Map<String, String> module_data, int width, int height) {
		this.mContext = mContext;
		this.module_data = module_data;
		videoheight = height;
		videoWidth = width;
		mVideoPlayer = VideoPlayer.createVideoPlayer(mContext, false);// 设置视频播放对象窗口大小
		mVideoPlayer.setFixSize(width, height);
		// 初始化播放参数
		mVideoPlayer
				.setVideoLayoutBaseData(module_data.get("sign"), module_data, width, height, Variable.WIDTH)
				.setOnVideoPlayListener(videoPlayListener).setHideScreeShot(true)
				.showisListPLay(true).setAutoRoate(true).onOrientationPortrait();
		// When playback completes, the container goes back to list size, the player is released,
		// events with value 1 are posted (as in the portrait branch), and the status bar colour is
		// reset from config.
		mVideoPlayer.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onComplement() {
				ViewGroup.LayoutParams params = mVideoFloatContainer.getLayoutParams();
				params.height = videoheight;
				params.width = videoWidth;
				mVideoFloatContainer.setLayoutParams(params);
				// After this call mVideoPlayer is null until initVideoView runs again.
				onDestroy();
				if (!ConfigureUtils.isMoreModule(sign)) {
					EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
				}
				EventUtil.getInstance().post("video_play_sign", "video_play_action", 1);
				SystemBarTintUtil.setSystemBarTintManagerColor(tintManager, ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/statusbar_color", "#000000"));
			}
		});
		mVideoPlayer.showVideoCloseBtn();
	}

	@Override
	public void startMoveFloatContainer(View playArea ,boolean isClick) {
		if(mVideoFloatContainer.getVisibility() == View.VISIBLE){
			float tmp;
			if(isClick){
				ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
				int[] currentLocation = new int[2];
				int[] containerLocation = new int[2];
				mCurrentPlayArea = playArea;
				mCurrentPlayArea.getLocationOnScreen(currentLocation);
				mVideoFloatContainer.getLocationOnScreen(containerLocation);
				tmp = currentLocation[1] - containerLocation[1];
				mOriginalHeight = tmp;
				mCurrentPlayAreaX = currentLocation[0];
				ViewAnimator.putOn(mVideoFloatContainer).translationX(mCurrentPlayAreaX);
			}else {
				tmp = mDistanceListener.getTotalScrollDistance();
				if(tmp == 0) return;
			}

			mCurrentY = tmp + (isClick ? 0 :mOriginalHeight);

			ViewAnimator.putOn(mVideoFloatContainer).translationY(mCurrentY);
		}
	}

	@Override
	public void moveFloatContainer(int dy) {
		// Moves by a delta from the last Y, so 550 plus a dy of 20 gives 570.
		mCurrentY += dy ;
		ViewAnimator.putOn(mVideoFloatContainer).translationY(mCurrentY);
	}

	@Override
	public VideoPlayerBase getVideoPlayer() {
		return mVideoPlayer;
	}

	@Override
	public void onStop() {
		if (null != mVideoPlayer) {
			mVideoPlayer.onStop();
		}
	}

	@Override
	public void onResume() {
		if (null != mVideoPlayer) {
			mVideoPlayer.onResume();
		}
	}

	@Override
	public void onPause() {
		if (null != mVideoPlayer) {
			mVideoPlayer.onPause();
		}
	}

	@Override
	public void onDestroy() {
		// A second call does nothing, because the player is already null. mContext must be an
		// Activity, or the cast below throws.
		if (null != mVideoPlayer) {
			mVideoPlayer.onDestroy();
			mVideoPlayer = null;
			mVideoFloatContainer.removeAllViews();
			((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void setParent(ViewGroup floatContainer) {
		this.mVideoFloatContainer = floatContainer;
		// Adds the player created in initVideoView, so that method must be called first.
		floatContainer.addView(mVideoPlayer);
	}

	@Override
	public void setFragmentParent(SystemBarTintManager tintManager, View rootView) {
		this.tintManager = tintManager;
		this.rootView = rootView;
	}

	@Override
	public void setPlayInfo(ListVideoBean bean,String sign) {
		this.sign = sign;
		this.bean = bean;
		PlayBean mPlayBean = new PlayBean();
		mPlayBean.setTitle(bean.getTitle());
		mPlayBean.setColumnName(bean.getColumnName());
		mPlayBean.setId(bean.getVideoId());
		mPlayBean.setM3u8(bean.getUrl());
		mVideoPlayer.setPlayBean(mPlayBean);
		// The scroll listener compares this position with the visible range.
		mCurrentActiveVideoItem = bean.getPosition();
	}

	@Override
	public void showLoading() {
		mVideoPlayer.showLoading();
	}

	@Override
	public XListView.ResetListHeaderListener getResetHeaderListener() {
		// Resetting the list header releases the player.
		return new XListView.ResetListHeaderListener() {
			@Override
			public void resetHeader() {
				onDestroy();
			}
		} ;
	}

	private VideoPlayListener videoPlayListener = new VideoPlayListener() {

		@Override
		public void back() {
			onDestroy();
		}


		@Override
		public void finish() {

		}

		@Override
		public void fullScreen() {

		}

		@Override
		public void share() {

		}

		@Override
		public void comment() {

		}

		@Override
		public void loadVideoUrl(String url) {

		}

	};

	@Override
	public IListScrollListener getScrollListener() {
		return scrollListener;
	}

	private IListScrollListener scrollListener = new IListScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mCanMoveVideoContainer) {
				mDistanceListener.onScrollStateChanged(view, scrollState);
			}
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mUserTouchHappened = false;
					if (mCanMoveVideoContainer) {
						// At rest, the current translation becomes the base for the next
						// scroll-driven move.
						mOriginalHeight = mVideoFloatContainer
								.getTranslationY();
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mUserTouchHappened = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mUserTouchHappened = true;
					break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Scroll callbacks count only after a touch scroll or fling and before the next idle
			// state.
			if (mUserTouchHappened) {
				if (mCanMoveVideoContainer) {
					mDistanceListener.onScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount);
					startMoveFloatContainer(null, false);
				}
				// 去掉列表头部后的第一个可见item位置
				if (firstVisibleItem >= ((ListView) view).getHeaderViewsCount()) {
					firstVisibleItem = firstVisibleItem - ((ListView) view).getHeaderViewsCount();
				} else {
					firstVisibleItem = 0;
				}

				// Example: first item 3 with 4 visible covers items 3 to 6, so an active item at 7
				// releases the player.
				if (mCurrentActiveVideoItem < firstVisibleItem || mCurrentActiveVideoItem > firstVisibleItem + visibleItemCount - 1) {
					onDestroy();
				}
			}
		}
	};


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The container must already be set by setParent. Player calls are null-checked, because
		// the player may already have been released.
		ViewGroup.LayoutParams params = mVideoFloatContainer.getLayoutParams();
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (!ConfigureUtils.isMoreModule(sign)) {
				EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
			}
			EventUtil.getInstance().post("video_play_sign", "video_play_action", 1);
			// Portrait restores the list size and the saved X and Y offsets.
			params.height = videoheight;
			params.width = videoWidth;
			if (null != mVideoPlayer) {
				mVideoPlayer.onOrientationPortrait();
			}
			ViewAnimator.putOn(mVideoFloatContainer).translationX(mCurrentPlayAreaX);
			ViewAnimator.putOn(mVideoFloatContainer).translationY(mOriginalHeight);
			if (null != mVideoPlayer) {
				mVideoPlayer.showVideoCloseBtn();
			}
		} else {
			if (!ConfigureUtils.isMoreModule(sign)) {
				EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
			}
			EventUtil.getInstance().post("video_play_sign", "video_play_action", 2);
			// Landscape sets height from Variable.WIDTH and width from Variable.HEIGHT, and moves
			// the container to 0,0.
			params.height = Variable.WIDTH;
			params.width = Variable.HEIGHT;
			if (null != mVideoPlayer) {
				mVideoPlayer.onOrientationLandscape();
			}
			ViewAnimator.putOn(mVideoFloatContainer).translationX(0);
			ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
			if (null != mVideoPlayer) {
				mVideoPlayer.showVideoBackBtn();
			}
		}
		mVideoFloatContainer.setLayoutParams(params);
	}

	/**
	 * Takes the same two calls as AbsListView.OnScrollListener, so a list can forward its scroll
	 * events here.
	 */
	public interface IListScrollListener {

		void onScrollStateChanged(AbsListView view, int scrollState);

		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}
}
