/*
 * Hosts an inflated layout whose circular image is animated, and lets the player pause or resume
 * that image along with playback.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;

public class VideoPlayerAudioLayout extends FrameLayout {

	private CircleImageView circleImageView;

	public VideoPlayerAudioLayout(Context context) {
		this(context, null);
	}

	public VideoPlayerAudioLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoPlayerAudioLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}

	public void init() {
		// The layout is inflated without a parent and then added as the only child, so the frame
		// holds exactly one inflated view.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.video_player_audio_layout, null);
		circleImageView = (CircleImageView) view
				.findViewById(R.id.video_player_audio_circle_bg);
		// Animation is switched on once here; pause and resume below only toggle it afterwards.
		circleImageView.setAnimation(true);
		addView(view);
	}

	public void pause() {
		circleImageView.pause();
	}

	public void resume() {
		circleImageView.resume();
	}
}
