/*
 * Adapts the inherited texture-backed video view to the IVideoPlayer interface, mapping its play,
 * pause, resume, destroy, duration and position calls onto the superclass methods. Every
 * constructor registers the object as its own prepared, error, info and completion listener, and
 * those callbacks forward to an optional VideoPlayerListener with the tag "NORMAL". Seeks are
 * debounced through a Handler. On prepare the video size is cached, and portrait videos get their
 * view width rescaled to the source aspect ratio. Screen capture writes the current frame to a PNG
 * file and reports the result through a callback.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NormalPlayer extends TextureVideoView implements IVideoPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener{

	private String url;
	private VideoPlayerListener listener;
	private IVideoPlayer player;
	/**
	 * Target of the pending debounced seek, stored by seek() and read by seekRunnable when it
	 * fires.
	 */
	private long seekTo;

	private Handler handler = new Handler();

	private Runnable seekRunnable = new Runnable() {
		@Override
		public void run() {
			// The long target is narrowed to int for the inherited seekTo(int).
			seekTo((int) seekTo);
		}
	};

	public NormalPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public NormalPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NormalPlayer(Context context) {
		super(context);
		init();
	}

	/**
	 * Runs from every constructor, so the four callbacks are registered before any caller can pass
	 * a source to setUrl.
	 */
	public void init() {
		player = this;

		setOnPreparedListener(this);
		setOnErrorListener(this);
		setOnInfoListener(this);
		setOnCompletionListener(this);
	}

	@Override
	public void play() {
		start();
	}

	@Override
	public void onpause() {
		pause();
	}

	@Override
	public void onstop() {

	}

	@Override
	public void onDestroy() {
		stopPlayback();
	}

	@Override
	public long getTime() {
		return getDuration();
	}

	@Override
	public long getCurrentPos() {
		return getCurrentPosition();
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setPlayerListener(VideoPlayerListener listener) {
		this.listener = listener;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
		// Keeps the url for getUrl and hands it to the inherited setVideoPath; onPrepared reports
		// back later through the listener set here.
		setVideoPath(url);
	}

	/**
	 * Each call cancels any pending seek and schedules a new one 200 ms later, so calls at 0, 100
	 * and 150 ms perform only the last target, at 350 ms. The return value is always true and says
	 * nothing about whether the seek succeeds.
	 */
	@Override
	public boolean seek(long time) {
		this.seekTo = time;
		handler.removeCallbacks(seekRunnable);
		handler.postDelayed(seekRunnable, 200);
		return true;
	}

	@Override
	public int getPlayerType() {
		return 0;
	}

	@Override
	public boolean isplay() {
		return isPlaying();
	}

	@Override
	public void onresume() {
		resume();
	}

	/**
	 * The file name is the current time in the pattern below plus ".png", appended to the
	 * screenshot directory string. A null frame or a file error calls onFaild; a written file
	 * passes its full path to onSuccess.
	 */
	@Override
	public void captureScreen(VideoPlayerUtil.ICaptureCallBack callBack) {
		//截图
		// 使用时间做为文件的名称
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
		String picName = sdf.format(new Date());
		String mPath = Util.getScreenShotPath() + picName + ".png";
		Bitmap bm = getBitmap();
		if (bm == null) {
			callBack.onFaild();
			return;
		}

		File imageFile = new File(mPath);
		try {
			OutputStream fout = new FileOutputStream(imageFile);
			bm.compress(Bitmap.CompressFormat.PNG, 100, fout);
			fout.flush();
			fout.close();
			callBack.onSuccess(mPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			callBack.onFaild();
		} catch (IOException e) {
			e.printStackTrace();
			callBack.onFaild();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {

		// The buffering listener is attached only when a VideoPlayerListener is already set at
		// prepare time.
		if (listener != null) {
			listener.prepared();
			mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					listener.buffered("NORMAL", percent);
				}
			});
		}
		try {
			// Cached for getVideoWidth and getVideoHeight, which both return 0 until the first
			// prepare.
			width = mediaPlayer.getVideoWidth();
			height = mediaPlayer.getVideoHeight();
			// 竖屏视频
			if (width < height) {
				ViewGroup.LayoutParams params = getView().getLayoutParams();
				if(params!=null){
					// When params.height is MATCH_PARENT or WRAP_CONTENT it is negative, so the
					// laid-out height is used instead.
					int viewHeight = params.height > 0 ? params.height : getHeight();
					// Skipped while no height is known yet, so the width is never set to 0.
					if (viewHeight > 0) {
						params.width = (viewHeight * width) / height;
						setLayoutParams(params);
					}
				}
			}

		} catch (Exception e) {

		}
	}

	private int width;
	private int height;

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
		if (listener != null) {
			listener.error("NORMAL", i, i1);
		}
		// Returning true marks the error as handled, so MediaPlayer does not follow it with an
		// onCompletion call.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
		if (listener != null) {
			listener.info("NORMAL", i, i1);
		}
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if (listener != null) {
			listener.completed();
		}
	}

	@Override
	public void setParams(ViewGroup.LayoutParams params) {
		getView().setLayoutParams(params);
	}

	@Override
	public void setLive(boolean live) {

	}

	@Override
	public int getVideoWidth() {
		return width;
	}

	@Override
	public int getVideoHeight() {
		return height;
	}

	@Override
	public void saveToBackVideoDuration(int currentDuration) {
		super.saveToBackVideoDuration(currentDuration);
	}
}
