/*
 * Handles WeChat Open SDK callbacks for both login authorization and sharing, then finishes.
 * onCreate and onNewIntent pass the current intent to the API, which calls onResp. A successful
 * SendAuth response forwards its auth code to LoginUtil as a weixin_entry_action event. Any other
 * successful response is treated as a share and is posted via EventUtil. Error codes map to toast
 * strings, and the isSend flag suppresses the toast for a successful share.
 */
package com.zenbefen.android.app.putian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.app.putian.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Set only for a successful share so that its success toast is skipped, and cleared at the end
     * of every onResp.
     */
    private boolean isSend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, Variable.WEIXIN_APP_ID, false);
        // The app id is registered before the launching intent is dispatched to this handler.
        api.registerApp(Variable.WEIXIN_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity can receive a new callback without being recreated, so the stored intent is
        // replaced and then handled the same way as in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        int result = 0;


        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // An auth response with an empty code posts nothing and leaves result at 0, so no
                // toast is shown.
                if(resp instanceof SendAuth.Resp) {
                    SendAuth.Resp authResp = (SendAuth.Resp)resp;
                    if(!TextUtils.isEmpty(authResp.code)) {
                        //登录接口使用EventBus直接获取登录结果
                        EventBean eventBean = new EventBean("weixin", "weixin_entry_action", authResp.code);
                        LoginUtil.getInstance(this).post(eventBean);
                    }
                    // Leaves the switch with result still 0, so the login path never shows a
                    // toast.
                    break;
                } else {
                    isSend = true;
                    EventBean eventBean = new EventBean("weixin", "weixin_share_action", resp.errCode);
                    EventUtil.getInstance().post(eventBean);
                    result = R.string.errcode_success;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        // For a cancelled share, result is errcode_cancel and isSend is false, so the toast shows.
        // For a successful share, isSend is true and the toast is skipped.
        if(result != 0 && !isSend) {
            CustomToast.showToast(this, result, Toast.LENGTH_SHORT);
        }
        isSend = false;
        finish();
    }
}
