// Stand-in for the DingTalk share SDK's DDShareApiFactory (outside service, not run here): there is no
// DingTalk app, so nothing is sent; handleIntent reads the code a returning DingTalk intent carries
// (0 ok, -2 cancelled, else failed).
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public class DDShareApiFactory {
    private static final String RESP_ERRCODE = "_dd_resp_errcode";

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra(RESP_ERRCODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp() {
                };
                resp.mErrCode = intent.getIntExtra(RESP_ERRCODE, 0);
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean isDDAppInstalled() {
                // Fixed at false, unlike the DingTalk SDK, which checks the device; sendReq never
                // sends anything either.
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
