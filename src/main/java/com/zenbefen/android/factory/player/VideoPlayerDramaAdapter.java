/*
 * Lists a player's episodes and drives switching between them. next() steps to the following
 * episode, wrapping to the first, and onClick jumps to a tapped one. Both mark the new row as
 * selected and start the chosen PlayBean through initAdData when the player has an ad bean,
 * otherwise through setPlayBean, then close the player's dialog. getView shows each episode's
 * image, title and time, with the selected playable row in the configured main color, other
 * playable rows in white and unplayable ones in grey.
 */
package com.zenbefen.android.factory.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

public class VideoPlayerDramaAdapter extends DataListAdapter {

	private Context mContext;
	private int mainColor;
	private View convertView;
	private VideoPlayerBase mVideoPlayerBase;
	private Map<String, String> module_data;

	public VideoPlayerDramaAdapter(Context context, VideoPlayerBase videoPlayerBase, Map<String, String> module_data) {
		mContext = context;
		mVideoPlayerBase = videoPlayerBase;
		// Highlight color comes from the "attrs/colorScheme" config entry, with a fixed fallback
		// color.
		mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
				"attrs/colorScheme", "#FF148F50");
	}
	/**
	 * 下一集
	 */
	public void next(){
		// Any value below -1 skips playback and disables the next button instead.
		if(selected >= -1){
			// Wraps around: with 5 items and selected at 4, selected becomes -1 so the code below
			// targets item 0.
			if(selected >= items.size()-1){
				selected = -1;
			}
			// The event carries the target index and is posted before the playable check, so it
			// goes out even when the episode is not started.
			EventUtil.getInstance().post("vod", "drama_change", selected+1);
			PlayBean bean = (PlayBean) items.get(selected+1);
			if (bean != null && bean.isCanplay()) {
				setSelected(selected+1);
				// Keeps the player's own list adapter on the same row as this one.
				if(mVideoPlayerBase.getDataListAdapter()!=null){
					mVideoPlayerBase.getDataListAdapter().setSelected(selected);
				}
				if (mVideoPlayerBase.getAdbasebean() != null) {
					mVideoPlayerBase.initAdData(mVideoPlayerBase.getAdbasebean(), bean);
				} else {
					mVideoPlayerBase.setPlayBean(bean);
				}
			}
		}else {
			mVideoPlayerBase.banNextBtn();
		}
		mVideoPlayerBase.hideDialog();
	}
	/**
	 * 点击事件
	 * @param position
	 */
	public void onClick(int position){
		PlayBean bean = (PlayBean) items.get(position);
		// Tapping the current row or an unplayable one changes nothing but still closes the
		// dialog. Unlike next(), this path also assigns mPlayBean directly before starting
		// playback.
		if (bean.isCanplay() && position != selected) {
			setSelected(position);
			mVideoPlayerBase.mPlayBean = bean;
			if (mVideoPlayerBase.getAdbasebean() != null) {
				mVideoPlayerBase.initAdData(mVideoPlayerBase.getAdbasebean(), bean);
			} else {
				mVideoPlayerBase.setPlayBean(bean);
			}
		}


		mVideoPlayerBase.hideDialog();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		this.convertView = convertView;
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_player_drama, null);
		}

		ImageView dramaIcon = (ImageView) ViewHolder.getView(convertView, R.id.player_drama_video_icon);
		TextView dramaTitle = (TextView) ViewHolder.getView(convertView, R.id.player_drama_video_title);
		TextView dramaTime = (TextView) ViewHolder.getView(convertView, R.id.player_drama_video_time);

		PlayBean bean = (PlayBean) items.get(position);
		// Falls back to the theme when the title is empty.
		dramaTitle.setText(!Util.isEmpty(bean.getTitle()) ? bean.getTitle() : bean.getTheme());
		// With no dates the publish time is shown; otherwise the dates text is set but the view is
		// hidden.
		if(TextUtils.isEmpty(bean.getDates())){
			dramaTime.setText(bean.getPublishtime());
			dramaTime.setVisibility(View.VISIBLE);
		}else{
			dramaTime.setText(bean.getDates());
			dramaTime.setVisibility(View.GONE);
		}
		ImageLoaderUtil.loadingImg(mContext, bean.getImg(), dramaIcon, R.drawable.default_logo_50);
		// Selection color applies only to playable rows; unplayable rows stay grey even when
		// selected.
		if(bean.isCanplay()){
			if(selected == position){
				dramaTitle.setTextColor(mainColor);
				dramaTime.setTextColor(mainColor);
			}else{
				dramaTitle.setTextColor(Color.parseColor("#FFFFFF"));
				dramaTime.setTextColor(Color.parseColor("#FFFFFF"));
			}
		}else{
			dramaTitle.setTextColor(Color.parseColor("#666666"));
			dramaTime.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}

}
