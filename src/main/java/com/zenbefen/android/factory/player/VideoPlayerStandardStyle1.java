/*
 * Supplies the standard layout to VideoPlayerBase and a right-side "more" dialog with download and
 * share entries, volume and brightness sliders and a four-way video size choice. The dialog is
 * built on the first showMoreLayout call and reused afterwards; later calls only refresh the
 * download entry, volume and brightness. Danmaku hooks are empty here. After playback completes,
 * the pause/resume toggle rewinds to the start.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;

/**
 * 播放器，样式一
 *
 */
public class VideoPlayerStandardStyle1 extends VideoPlayerBase {
	private CustomDialog moredialog;
	private LinearLayout download_layout;
	private LinearLayout share_layout;
	private LinearLayout opr_more_layout;
	private SeekBar volumn_seekbar;
	private SeekBar light_seekbar;
	private RadioGroup video_screen_size;
	private int currentVolume;

	public VideoPlayerStandardStyle1(Context context) {
		super(context);
	}

	public VideoPlayerStandardStyle1(Context context, int playerMode) {
		super(context, playerMode);
	}

	@Override
	public int getLayoutId() {
		return R.layout.video_player_standard;
	}

	@Override
	public void showSendDanmuLayout() {
	}

	@Override
	public void showMoreLayout() {
		// First call builds and wires the dialog; the else branch only refreshes it.
		if (moredialog == null) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.video_player_standard_more, null);
			download_layout = (LinearLayout) view.findViewById(R.id.download_layout);
			opr_more_layout = (LinearLayout) view.findViewById(R.id.opr_more_layout);
			share_layout = (LinearLayout) view.findViewById(R.id.share_layout);
			volumn_seekbar = (SeekBar) view.findViewById(R.id.volumn_seekbar);
			light_seekbar = (SeekBar) view.findViewById(R.id.light_seekbar);
			video_screen_size = (RadioGroup) view.findViewById(R.id.video_screen_size);

			VideoPlayerUtil.setSeekBarColor(volumn_seekbar, mainColor);
			VideoPlayerUtil.setSeekBarColor(light_seekbar, mainColor);
			RadioButton video_50 = (RadioButton) video_screen_size.getChildAt(0);
			RadioButton video_75 = (RadioButton) video_screen_size.getChildAt(1);
			RadioButton video_100 = (RadioButton) video_screen_size.getChildAt(2);
			RadioButton video_full = (RadioButton) video_screen_size.getChildAt(3);
			int unchecked_color=getResources().getColor(R.color.video_typetwo_screensize_unchecked);
			video_50.setTextColor(ShapeUtil.getTabTextColor(unchecked_color,mainColor));
			video_75.setTextColor(ShapeUtil.getTabTextColor(unchecked_color,mainColor));
			video_100.setTextColor(ShapeUtil.getTabTextColor(unchecked_color,mainColor));
			video_full.setTextColor(ShapeUtil.getTabTextColor(unchecked_color,mainColor));

			// Download appears only when offline use, the global video cache flag and the download
			// switch are all on.
			if (canOffline && Variable.VIDEOCACHE && isOpenDownloadLayout) {
				Util.setVisibility(download_layout, View.VISIBLE);
			} else {
				Util.setVisibility(download_layout, View.GONE);
			}
			if (isOpenShareLayout) {
				Util.setVisibility(share_layout, View.VISIBLE);
			} else {
				Util.setVisibility(share_layout, View.GONE);
			}
			// The extra operations row is hidden during list playback.
			Util.setVisibility(opr_more_layout, isListPLay ? View.GONE : View.VISIBLE);
			//////////////////////////音量、亮度重置///////////////////////////////////////
			volumn_seekbar.setMax(maxVolume);
			// 255 is the top of the system brightness setting read just below, so the slider maps
			// one-to-one onto it.
			light_seekbar.setMax(255);

			currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumn_seekbar.setProgress(currentVolume);
			ContentResolver cr = mContext.getContentResolver();
			try {
				// If the setting is missing the slider stays at its default position.
				light_seekbar.setProgress(Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
			} catch (Settings.SettingNotFoundException e) {

			}
			////////////////////////////比例初始化////////////////////////////////////////////
			videoratio = shared.get("videoratio",2);
			switch (videoratio){
				case 0:
					video_screen_size.check(R.id.video_50);
					break;
				case 1:
					video_screen_size.check(R.id.video_75);
					break;
				case 2:
					video_screen_size.check(R.id.video_100);
					break;
				case 3:
					video_screen_size.check(R.id.video_full);
					break;
			}
			///////////////////////////事件监听//////////////////////////////////////////////////
			video_screen_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int i) {
					if (i == R.id.video_50){
						shared.put("videoratio", 0);
						setVideoSize(0);
					} else if (i == R.id.video_75){
						shared.put("videoratio", 1);
						setVideoSize(1);
					} else if(i == R.id.video_100){
						shared.put("videoratio", 2);
						setVideoSize(2);
					} else {
						shared.put("videoratio", 3);
						setVideoSize(3);
					}
				}
			});
			download_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					download();
					hideDialog();
				}
			});
			share_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideDialog();
					videoPlayListener.share();
				}
			});
			volumn_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) { }
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) { }
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Also runs when code calls setProgress, which then writes back the volume
					// just read.
					mAM.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				}
			});
			light_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) { }
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) { }
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Only drags change brightness, so the programmatic setProgress on reopen
					// leaves the window alone. Progress is scaled to 0..1 and clamped: 128 gives
					// 0.502, 0 gives the 0.01 floor, 255 gives 1.0.
					if (fromUser) {
						WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
						float f = progress / 255.0f;
						if (f >= 1.0f) {
							lp.screenBrightness = 1.0f;
						} else if (f < 0.01f) {
							lp.screenBrightness = 0.01f;
						} else {
							lp.screenBrightness = f;
						}
						((Activity) mContext).getWindow().setAttributes(lp);
					}
				}
			});
			moredialog = new CustomDialog(mContext, view, R.style.myDialogTheme);
			Window dialogWindow = moredialog.getDialog().getWindow();
			WindowManager.LayoutParams layoutparams = dialogWindow.getAttributes();
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			// Dialog takes 70% of the screen width at full height, docked right: a 1080 px wide
			// screen gives 756 px.
			double width = dm.widthPixels * 0.7;
			layoutparams.width = (int) width;
			layoutparams.height = dm.heightPixels;
			dialogWindow.setAttributes(layoutparams);
			dialogWindow.setGravity(Gravity.RIGHT);
			moredialog.showOfTypeTwoView();
		} else {
			// On reuse only the download entry is re-evaluated; share, operations row and size
			// choice keep their first-built state.
			if (canOffline && Variable.VIDEOCACHE && isOpenDownloadLayout) {
				Util.setVisibility(download_layout, View.VISIBLE);
			} else {
				Util.setVisibility(download_layout, View.GONE);
			}
			currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumn_seekbar.setProgress(currentVolume);
			// Window lightness is clamped to 0.01..1.0 and scaled back to the slider range, e.g.
			// 0.5 gives progress 127.
			float lightness = getLightness(mContext);
			if (lightness >= 1.0f) {
				lightness = 1.0f;
			} else if (lightness <= 0.01f) {
				lightness = 0.01f;
			}
			light_seekbar.setProgress((int) (255 * lightness));
			moredialog.showOfTypeTwoView();
		}
	}

	@Override
	public void hideDialog() {
		super.hideDialog();
		// Nothing to dismiss before the first showMoreLayout call.
		if (moredialog != null) {
			moredialog.getDialog().dismiss();
		}
	}

	@Override
	public DanmakuUtil getDanmakuUtil() {
		return null;
	}

	@Override
	public void pauseDanmu() {
	}

	@Override
	public void resumeDanmu() {
	}

	@Override
	public void seekTo() {
	}

	/**
	 * The base toggle runs first; if playback had completed, position tracking is reset to -1, the
	 * player seeks to 0 and both seek bar progresses return to 0, so the next play starts from the
	 * beginning.
	 */
	@Override
	public void doPauseOrResume() {
		super.doPauseOrResume();
		if (isComplete) {
			oldPosition = -1;
			video_view.seek(0);
			seek_bar.setProgress(0);
			seek_bar.setSecondaryProgress(0);
			isComplete = false;
		}
	}// 点击播放暂停按钮，完成动作
}
