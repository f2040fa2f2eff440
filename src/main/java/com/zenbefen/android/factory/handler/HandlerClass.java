/*
 * Handles messages on an Android handler: a message with what 0 starts the login flow for the
 * stored sign, and once login succeeds it navigates to the page built from that sign and
 * "ModContributeStyle2Edit". handleMessage reads both the context and the sign back from the map
 * that the constructor filled.
 */
package com.zenbefen.android.factory.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.WeakHashMap;

public class HandlerClass extends Handler {
	protected WeakHashMap<String, Object> weakHashMap;

	public HandlerClass(Context context, String sign) {
		if (weakHashMap == null) {
			weakHashMap = new WeakHashMap<String, Object>();
		}
		// Both entries are stored only when context is non-null and sign is non-empty; otherwise
		// the map stays empty.
		if (context != null && sign != null && !sign.isEmpty()) {
			weakHashMap.put("context", context);
			weakHashMap.put("sign", sign);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			LoginUtil.getInstance((Context) weakHashMap.get("context")).goLogin(weakHashMap.get("sign").toString(),
					new ILoginListener() {

						@Override
						public void onLoginSuccess(Context mContext) {
							Go2Util.goTo(mContext,
									Go2Util.join(weakHashMap.get("sign").toString(), "ModContributeStyle2Edit", null),
									"", "", null);
						}
					});
			break;
		default:
			break;
		}
	}
}
