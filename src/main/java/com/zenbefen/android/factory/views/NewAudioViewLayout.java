/*
 * An audio-player bar that inflates its own layout, sends play, pause and resume commands to
 * AudioService, and shows the service's state as it comes back in broadcasts. A tap on the bar
 * picks an action from the current state string and posts it to a Handler, which starts the
 * service with a "state" extra, swaps the icon and updates the state. registerReceiver subscribes
 * to progress, telephone, media-state and completion broadcasts that move the seek bar, remaining
 * time and state. unregisterReceiver undoes that and either stops the service or leaves it
 * playing. Name, URL, time and progress are also written to AudioSharedPreference as they change.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SharedPreferenceService;

public class NewAudioViewLayout extends RelativeLayout {
	/**
	 * Keys under which this bar writes its name, URL, time and progress into
	 * AudioSharedPreference.
	 */
	public static String AUDIO_NAME = "audio_name", AUDIO_URL = "audio_url", AUDIO_TIME = "audio_time", AUDIO_STATE = "audio_state", AUDIO_ID = "audio_id", AUDIO_CLOSE = "audio_close", AUDIO_PROGRESS = "audio_progress";
	private TextView audioName, audioTime;
	private ImageView audioImg;
	private SeekBar audioSeekbar;
	/**
	 * state holds "play", "playing", "pause", "stop" or an empty string. The Handler, setState and
	 * the receivers all write it, and the bar's click listener reads it to choose the next
	 * command.
	 */
	private String url, state;
	/**
	 * removeTouchEvent is true while the user drags the seek bar and is exposed through
	 * getTouchEvent. cacheAudio decides whether a tap on the download icon reaches the callback.
	 */
	private boolean removeTouchEvent, cacheAudio;
	private VideoDownloadIcon download;
	private RelativeLayout audioNewLayout, download_layout;
	private Context context;
	private int maincolor;
	private boolean isFirst = true;
	private MyProgressBroadCastReceiver progressReceiver;
	private TelephoneBroadcastReceiver telReceiver;
	private MediaStateBroadcastReceiver stateReceiver;
	private CompleteBroadCastReceiver completeReceiver;
	private boolean isStop = false;
	/**
	 * Message codes for the Handler: STATE_PLAY starts playback with the URL, STATE_PLAYING
	 * resumes, and STATE_PAUSE pauses.
	 */
	private static final int STATE_PLAY = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PAUSE = 2;
	private DownLoadCallBack downLoadCallBack;
	private AudioSharedPreference audioSharedPreference = null;
	private SharedPreferenceService mSharedPreferenceService = null;
	public String detail_id;

	public interface DownLoadCallBack {
		void download(String url);
	}

	public NewAudioViewLayout(Context context) {
		super(context);
		audioSharedPreference = AudioSharedPreference.getInstance(context);
		init(context);
	}

	public NewAudioViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		audioSharedPreference = AudioSharedPreference.getInstance(context);
		init(context);
	}

	/**
	 * The service passed in makes setName also record the name under "live_play_program". The id
	 * is sent to AudioService as the "outLink" extra on every fresh play.
	 */
	public NewAudioViewLayout(Context context, SharedPreferenceService sharedPreferenceService, String id) {
		super(context);
		audioSharedPreference = AudioSharedPreference.getInstance(context);
		mSharedPreferenceService = sharedPreferenceService;
		this.detail_id = id;
		init(context);
	}

	public void init(Context context) {
		this.context = context;
		// "#03b6a7" is used only when the configuration has no colour scheme entry. The result
		// colours the bar in assignViews and again in resetBg.
		maincolor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
		View view = LayoutInflater.from(context).inflate(R.layout.view_new_audio, null);
		assignViews(view);
	}

	private void assignViews(View view) {
		download_layout = (RelativeLayout) view.findViewById(R.id.download_layout);
		audioNewLayout = (RelativeLayout) view.findViewById(R.id.audio_new_layout);
		audioImg = (ImageView) view.findViewById(R.id.audio_img);
		audioName = (TextView) view.findViewById(R.id.audio_name);
		audioTime = (TextView) view.findViewById(R.id.audio_time);
		audioSeekbar = (SeekBar) view.findViewById(R.id.audio_seekbar);
		download = (VideoDownloadIcon) view.findViewById(R.id.download);
		audioSeekbar.setProgress(0);
		audioNewLayout.setBackgroundColor(maincolor);
		ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_on);
		// Zeroing both margins lets the seek bar span the full width of its container whatever
		// margins the layout file gives it.
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) audioSeekbar.getLayoutParams();
		p.leftMargin = 0;
		p.rightMargin = 0;
		// The inflated layout becomes this view's only child, and listeners are wired only
		// afterwards because initData needs every view found above.
		addView(view);
		initData();
	}

	public VideoDownloadIcon getDownloadIcon() {
		return download;
	}

	/**
	 * Hiding the download area and clearing cacheAudio together keep the download callback from
	 * firing while caching is off.
	 */
	public void setCacheAudio(boolean cache) {
		this.cacheAudio = cache;
		download_layout.setVisibility(cache ? VISIBLE : GONE);
	}

	public void setDownload(DownLoadCallBack downLoadCallBack) {
		this.downLoadCallBack = downLoadCallBack;
	}

	public void initData() {
		// The flag follows whether the user moved the bar. When a drag ends, the new position is
		// broadcast through seekTo before the flag is cleared.
		audioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					removeTouchEvent = true;
				} else {
					removeTouchEvent = false;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				removeTouchEvent = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekTo(seekBar.getProgress());
				removeTouchEvent = false;
			}
		});
		// Empty state or "stop" sends STATE_PLAY, "play" or "playing" sends STATE_PAUSE, and
		// "pause" sends STATE_PLAYING. Any other string only shows a toast. For example, after the
		// completion receiver sets state to "", the next tap restarts playback from the URL.
		audioNewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (url != null && !TextUtils.isEmpty(url)) {
					if (TextUtils.isEmpty(state)) {
						handler.sendEmptyMessage(STATE_PLAY);
					} else if ("play".equals(state) || "playing".equals(state)) {
						handler.sendEmptyMessage(STATE_PAUSE);
					} else if ("pause".equals(state)) {
						handler.sendEmptyMessage(STATE_PLAYING);
					} else if ("stop".equals(state)) {
						handler.sendEmptyMessage(STATE_PLAY);
					} else {
						CustomToast.showToast(NewAudioViewLayout.this.context, Util.getString(R.string.select_play_audio), 100);
					}

				} else {
					CustomToast.showToast(NewAudioViewLayout.this.context, Util.getString(R.string.no_play_address), 100);
				}

			}
		});

		download.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The current URL is passed as it stands and may still be null if setUrl was never
				// called.
				if (cacheAudio && downLoadCallBack != null) {
					downLoadCallBack.download(url);
				}
			}
		});
	}

	/**
	 * The URL is stored in the field and in AudioSharedPreference, so the next STATE_PLAY message
	 * sends this address.
	 */
	public void setUrl(String url) {
		this.url = url;
		if (this.audioSharedPreference != null) {
			this.audioSharedPreference.putString(NewAudioViewLayout.AUDIO_URL, url);
		}
	}

	/**
	 * The flag set here stays until the seek bar listener next reports a change that the user did
	 * not make, or the end of a drag.
	 */
	public void removeTouchEvent() {
		this.removeTouchEvent = true;
	}

	public boolean getTouchEvent() {
		return removeTouchEvent;
	}

	public void resetBg() {
		audioNewLayout.setBackgroundColor(maincolor);
	}

	/**
	 * The translucent grey stays until resetBg restores the theme colour read in init.
	 */
	public void setBg() {
		audioNewLayout.setBackgroundColor(Color.parseColor("#99909090"));

	}

	/**
	 * Nothing happens when the name view is missing. The preferences are written only when
	 * AudioSharedPreference exists, and "live_play_program" only when the three-argument
	 * constructor supplied a service.
	 */
	public void setName(String name) {
		if (this.audioName != null) {
			this.audioName.setText(name);
			if (this.audioSharedPreference != null) {
				if (this.mSharedPreferenceService != null) {
					this.mSharedPreferenceService.put("live_play_program", name);
				}
				this.audioSharedPreference.putString(NewAudioViewLayout.AUDIO_NAME, name);
			}
		}
	}

	/**
	 * A null time leaves both the label and the stored value unchanged.
	 */
	public void setTime(String time) {
		if (time != null) {
			this.audioTime.setText(time);
			if (this.audioSharedPreference != null) {
				this.audioSharedPreference.putString(NewAudioViewLayout.AUDIO_TIME, time);
			}
		}
	}

	/**
	 * Always sends STATE_PLAY when a URL is set, whatever the current state, so the service is
	 * restarted with the URL instead of resumed.
	 */
	public void play() {
		if (url != null && !TextUtils.isEmpty(url)) {
			handler.sendEmptyMessage(STATE_PLAY);
		} else {
			CustomToast.showToast(NewAudioViewLayout.this.context, Util.getString(R.string.select_play_audio), 100);
		}
	}

	/**
	 * Updates only the field and the icon and sends nothing to the service. "playing" gets
	 * audio_off and every other value gets audio_on, matching the Handler's choices.
	 */
	public void setState(String state) {
		this.state = state;
		if (TextUtils.equals(this.state, "playing")) {
			ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_off);
		} else {
			ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_on);
		}
	}

	public void showSeekbar() {
		audioSeekbar.setVisibility(VISIBLE);
	}

    public void onResume() {
	}

	/**
	 * Each touch event asks the parent not to intercept, so a scrolling container does not take
	 * over a drag on the seek bar.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		(parent).requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	public void initProgress() {
		if (audioSeekbar != null) {
			audioSeekbar.setProgress(0);
		}
	}

	/**
	 * Besides moving the bar, this sends STATE_PLAY, so each call starts the service again with
	 * the current URL.
	 */
	public void setProgress(int progress) {

		if (url != null && !TextUtils.isEmpty(url)) {
			if (audioSeekbar != null) {
				handler.sendEmptyMessage(STATE_PLAY);
				audioSeekbar.setProgress(progress);
			}
		} else {
			CustomToast.showToast(NewAudioViewLayout.this.context, Util.getString(R.string.select_play_audio), 100);
		}

	}

	/**
	 * A progress of 0 is never broadcast. The value is the seek bar's own progress, which the
	 * progress receiver keeps as a percentage of the duration. setPackage limits delivery to this
	 * app.
	 */
	public void seekTo(int progress) {
		if (progress != 0) {
			Intent it = new Intent(context.getPackageName() + ".seekBar");
			it.setPackage(context.getPackageName());
			it.putExtra("seekBarPosition", progress);
			context.sendBroadcast(it);
		}
	}

	/**
	 * A Handler built with no Looper uses the Looper of the thread that creates this view.
	 * Commands run when the message is handled, after the posting call has returned.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent it = null;
			switch (msg.what) {
				case STATE_PLAY:
					it = new Intent(context, AudioService.class);
					// The static MODE is set only on a fresh play, not on resume or pause.
					AudioService.MODE = "audio";
					it.putExtra("state", "play");
					it.putExtra("url", url);
					it.putExtra("outLink", detail_id);
					context.startService(it);
					ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_off);
					state = "play";
					break;
				case STATE_PLAYING:
					// A resume intent carries no URL or id, so the service goes on with whatever
					// it was already playing.
					it = new Intent(context, AudioService.class);
					it.putExtra("state", "playing");
					context.startService(it);
					ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_off);
					state = "playing";
					break;
				case STATE_PAUSE:
					it = new Intent(context, AudioService.class);
					it.putExtra("state", "pause");
					context.startService(it);
					ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_on);
					state = "pause";
					break;
			}
			super.handleMessage(msg);
		}

		;
	};

	/**
	 * Each action is the package name plus a suffix, so only broadcasts using this app's package
	 * prefix match. This must be called before unregisterReceiver.
	 */
	public void registerReceiver() {
		progressReceiver = new MyProgressBroadCastReceiver();
		IntentFilter filter = new IntentFilter(context.getPackageName() + ".progress");
		Util.registerLocalReceiver(context, progressReceiver, filter);

		telReceiver = new TelephoneBroadcastReceiver();
		IntentFilter filter1 = new IntentFilter(context.getPackageName() + ".telephone");
		Util.registerLocalReceiver(context, telReceiver, filter1);

		stateReceiver = new MediaStateBroadcastReceiver();
		IntentFilter filter2 = new IntentFilter(context.getPackageName() + ".media.state");
		Util.registerLocalReceiver(context, stateReceiver, filter2);

		completeReceiver = new CompleteBroadCastReceiver();
		IntentFilter filter3 = new IntentFilter(context.getPackageName() + ".complete");
		Util.registerLocalReceiver(context, completeReceiver, filter3);
	}

	/**
	 * Each receiver is unregistered only if registerReceiver created it. With needPlayBack false
	 * the service is stopped. Otherwise playback goes on, a tip is shown if off Wi-Fi while
	 * playing, and this bar's child views are removed.
	 */
	public void unregisterReceiver(boolean needPlayBack) {
		if (progressReceiver != null) {
			context.unregisterReceiver(progressReceiver);
		}
		if (telReceiver != null) {
			context.unregisterReceiver(telReceiver);
		}
		if (stateReceiver != null) {
			context.unregisterReceiver(stateReceiver);
		}
		if (completeReceiver != null) {
			context.unregisterReceiver(completeReceiver);
		}
		if (!needPlayBack) {
			context.stopService(new Intent(context, AudioService.class));
		} else {
			if (!Util.isWifiActive(context) && AudioService.playing) {
				CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
			}
			removeAllViews();
		}
	}

	private class MyProgressBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long position = intent.getLongExtra("position", 0);
			long duration = intent.getLongExtra("total", 0);
			// A zero or missing total is skipped, which avoids dividing by zero. For example,
			// position 30000 and total 120000 give progress 25, and the remaining 90000 is
			// formatted as "mm:ss".
			if (duration > 0) {
				int progress = (int) (position * 100 / duration);
				audioSeekbar.setProgress(progress);
				audioTime.setText(DataConvertUtil.timestampToString(duration - position, "mm:ss"));
				audioSharedPreference.putInt(AUDIO_PROGRESS, progress);
				audioSeekbar.invalidate();
			}
		}
	}

	/**
	 * A telephone broadcast marks the bar paused and resets the icon without sending any command
	 * to the service.
	 */
	private class TelephoneBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_on);
			state = "pause";
		}
	}

	private class MediaStateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The service's reported state replaces the local one. "stop" shows the same icon as
			// "playing", and a later tap on "stop" sends STATE_PLAY. Other values are stored
			// without changing the icon.
			state = intent.getStringExtra("state");
			if (state.equals("pause")) {
				ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_on);
			}
			if (state.equals("playing")) {
				ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_off);
			}
			if (state.equals("stop")) {
				ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_off);
			}
		}
	}

	private class CompleteBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An empty state makes the next tap start playback from the URL again, and the bar
			// returns to zero.
			state = "";
			ThemeUtil.setImageResource(NewAudioViewLayout.this.context, audioImg, R.drawable.audio_on);
			audioSeekbar.setProgress(0);
		}
	}

}
