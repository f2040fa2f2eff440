/*
 * Binds spot list rows with a title, a screen-wide cover image, a participation count and a status
 * badge chosen from show_tailer, and opens a detail screen on click. Items with show_tailer "1"
 * get a per-row CountDownTimer kept in leftTimeMap, keyed by the row's status TextView. That key
 * lets a recycled row cancel the timer of the item it showed before. Timers outlive getView;
 * cancelAllTimers stops and forgets every one still held.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle4.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ModSpotStyle4Adapter extends DataListAdapter{
	private Context mContext;
	private int width = 0;
	private int height = 0;
	private Map<String, String> module_data;
	/**
	 * Holds at most one timer per status TextView; put replaces the entry when a recycled row
	 * starts a new countdown.
	 */
	private Map<TextView, Object> leftTimeMap = new HashMap<>();
	private String sign;

	public ModSpotStyle4Adapter(Context context, String sign) {
		this.mContext = context;
		this.sign = sign;
		module_data = ConfigureUtils.getModuleData(sign);
		width = Variable.WIDTH;
		height = Util.toDip(155f);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spot4_item_list_spot, parent, false);
			viewHolder = new ViewHolder(convertView);
			// Size is applied only on first inflate, since recycled rows keep the layout params
			// already set.
			if (viewHolder.ivSpot.getLayoutParams() != null){
				viewHolder.ivSpot.getLayoutParams().width = width;
				viewHolder.ivSpot.getLayoutParams().height = height;
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may still have a countdown running for its previous item; cancelling it
		// stops that timer from overwriting this item's status.
		MyCountDownTime cdt = (MyCountDownTime) leftTimeMap.get(viewHolder.tvSpotStatus);
		if (cdt != null){
			cdt.cancel();
		}
		// Reset the badge so show_tailer values other than 0, 1 and 2, and upcoming items whose
		// start has passed, show no leftover text or background.
		viewHolder.tvSpotStatus.setText("");
		viewHolder.tvSpotStatus.setBackgroundResource(0);

		final SpotBean bean = (SpotBean) items.get(position);
		Util.setText(viewHolder.tvSpotTitle,bean.getTitle());
		final String showTailer = bean.getShow_tailer();

		if (!TextUtils.isEmpty(showTailer)){
			if ("0".equals(showTailer)){//回看
				Util.setText(viewHolder.tvSpotStatus,Util.getString(R.string.look_back));
				ThemeUtil.setSolideBg(viewHolder.tvSpotStatus, Color.parseColor("#828384"), Util.toDip(10));
			}else if("1".equals(showTailer)){
				//即将开播,倒计时
				long startTime = Long.parseLong(bean.getStart_time());
				// start_time is compared in seconds; e.g. a start 1000 s ahead gives countDownTime
				// 1000 and a 1,000,000 ms timer ticking every second, while a zero or negative gap
				// starts no timer.
				long currentTime = System.currentTimeMillis() / 1000;
				long countDownTime = startTime - currentTime;
				if (countDownTime > 0){
					MyCountDownTime myCountDownTime =  new MyCountDownTime(countDownTime * 1000L, 1000L,viewHolder.tvSpotStatus);
					myCountDownTime.start();
					leftTimeMap.put(viewHolder.tvSpotStatus,myCountDownTime);
				}
			}else if ("2".equals(showTailer)){
				Util.setText(viewHolder.tvSpotStatus,Util.getString(R.string.living));
				ThemeUtil.setSolideBg(viewHolder.tvSpotStatus, Color.parseColor("#FD2F0F"), Util.toDip(10));
			}
		}

		// Counts above 10000 are shown in units of 10000 with one decimal and the 万 suffix, e.g.
		// 25000 becomes 2.5万; 10000 and smaller non-negative counts print as is, and a negative
		// count leaves the number empty.
		int times = ConvertUtils.toInt(bean.getClickCount());
		String timesStr = "";
		if (times > 10000) {
			timesStr = ConvertUtils.round((float) (times * 1.0 / 10000), 1) + "万";
		} else if (times >= 0) {
			timesStr = times + "";
		}
		Util.setText(viewHolder.tv_spot_person,timesStr + "参与");
		SpotUtil.loadImage(mContext, bean.getIndexPic(), viewHolder.ivSpot, width, height, 0);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Upcoming items ignore clicks. Otherwise the target gets the item id in the
				// bundle plus its outlink, and live_type "1" uses the class configured under
				// attrs/spotLiveDetailStyle, falling back to ModSpotStyle4LiveDetail.
				if ("1".equals(showTailer)) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.getId());
				if (TextUtils.equals(bean.getLive_type(), "1")) { // 跳转视频播放界面
					String className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle4LiveDetail");
					Go2Util.goTo(mContext, Go2Util.join(sign, className, null), bean.getOutlink(), "", bundle);
					return;
				}
				Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle4Detail", null), bean.getOutlink(), "", bundle);
			}
		});


		return convertView;
	}

	//格式化倒计时
	public String formatLongToTimeStr(Long millisUntilFinished) {
		// Works in whole seconds, dropping the remainder; e.g. 3,725,000 ms is 3725 s, then 62 min
		// 5 s, then 1 h 2 min, giving 01:02:05. Hours are not wrapped, so 100 hours prints
		// 100:00:00.
		int second = (int) (millisUntilFinished / 1000);
		String hourStr;
		String minuteStr;
		String secondStr;

		if (second < 60) {
			hourStr = "00";
			minuteStr = "00";
			if (second < 10) {
				secondStr = "0" + second;
			} else {
				secondStr = second + "";
			}
		} else {
			int minute = second / 60;
			second = second % 60;
			if (second < 10) {
				secondStr = "0" + second;
			} else {
				secondStr = second + "";
			}
			if (minute < 60) {
				hourStr = "00";
				if (minute < 10) {
					minuteStr = "0" + minute;
				} else {
					minuteStr = minute + "";
				}
			} else {
				int hour = minute / 60;
				minute = minute % 60;
				if (hour < 10) {
					hourStr = "0" + hour;
				} else {
					hourStr = hour + "";
				}
				if (minute < 10) {
					minuteStr = "0" + minute;
				} else {
					minuteStr = minute + "";
				}
			}
		}
		return hourStr + ":" + minuteStr + ":" + secondStr;
	}

	class ViewHolder {
		ImageView ivSpot;
		TextView tvSpotTitle;
		TextView tvSpotStatus;
		TextView tv_spot_person;
		public ViewHolder(View view) {
			ivSpot = (ImageView) view.findViewById(R.id.iv_spot);
			tvSpotTitle = (TextView) view.findViewById(R.id.tv_spot_title);
			tvSpotStatus = (TextView) view.findViewById(R.id.tv_spot_status);
			tv_spot_person = (TextView) view.findViewById(R.id.tv_spot_person);
		}
	}
	/**
	 * Cancels each stored timer, ignoring a failure on any one entry so the rest are still
	 * cancelled, then empties the map.
	 */
	public void cancelAllTimers() {
		Set<Map.Entry<TextView, Object>> s =  leftTimeMap.entrySet();
		Iterator<Map.Entry<TextView, Object>> it = s.iterator();
		while (it.hasNext()){
			try {
				Map.Entry<TextView, Object> pairs = it.next();
				MyCountDownTime cdt = (MyCountDownTime) pairs.getValue();
				cdt.cancel();
			} catch (Exception ignored) {
			}
		}
		leftTimeMap.clear();
	}
	/**
	 * Rewrites the given TextView on every tick with the count_down prefix and the remaining time,
	 * then switches it to the living label when done. Since that TextView may belong to a recycled
	 * row, getView cancels the old timer before rebinding.
	 */
	public class MyCountDownTime extends CountDownTimer {
		private TextView textView;
		public MyCountDownTime(long millisInFuture, long countDownInterval, TextView textView) {
			super(millisInFuture, countDownInterval);
			this.textView = textView;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Util.setText(textView,Util.getString(R.string.count_down) + formatLongToTimeStr(millisUntilFinished));
			ThemeUtil.setSolideBg(textView, Color.parseColor("#FD2F0F"), Util.toDip(10));
		}

		@Override
		public void onFinish() {
			Util.setText(textView,Util.getString(R.string.living));
			ThemeUtil.setSolideBg(textView, Color.parseColor("#FD2F0F"), Util.toDip(10));
		}
	}
}
