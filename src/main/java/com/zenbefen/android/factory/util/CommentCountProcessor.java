/*
 * Requests a comment count and hands it to the given Handler as message 2000, with the count in
 * arg1, arg2 and obj. Both overloads skip the request when offline, and neither sends a message
 * for an empty or unparsable response.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentCountProcessor {

	public static final String TAG = "CommentCountProcessor";

	public void getCommentCount(Context mContext, Map<String, String> map, final Handler mHandler) {
		// Puts "a"="count" into the caller's own map, so the caller sees the change, before the
		// map becomes the query for the comment_url endpoint.
		map.put("a", "count");
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
				"comment/comment_url", map);
		if (!Util.isConnected()) {
			return;
		}
		DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (!TextUtils.isEmpty(response))
					try {
						JSONObject jsonObject = new JSONObject(response);
						// getInt throws if "total" is missing or not a number; the exception is
						// caught, so no message is sent.
						int count = jsonObject.getInt("total");
						mHandler.obtainMessage(2000,
								count, count, count).sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}

		}, null);
	}

	/**
	 * 根据给定的url请求评论数
	 */
	public void getCommentCount(Context mContext, String url, final Handler mHandler) {
		if (!Util.isConnected()) {
			return;
		}
		DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (!TextUtils.isEmpty(response))
					try {
						JSONObject jsonObject = new JSONObject(response);
						int count = jsonObject.getInt("total");
						// Sends the same count as message 2000 that the map-based overload sends,
						// so one Handler can serve both.
						mHandler.obtainMessage(2000,
								count, count, count).sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
        }, null);
	}

}
