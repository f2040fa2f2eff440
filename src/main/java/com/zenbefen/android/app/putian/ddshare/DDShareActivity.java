/*
 * Receives the callback intent from the DingTalk share SDK, turns the share result code into a
 * toast and closes itself. onCreate builds the API object and hands it the launching intent, and
 * the SDK then calls onResp. On success onResp also posts a dingtalk_share_action event through
 * EventUtil, and it finishes the activity for every result code.
 */
package com.zenbefen.android.app.putian.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.zenbefen.android.app.putian.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

public class DDShareActivity extends Activity implements IDDAPIEventHandler{

	private IDDShareApi api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Any failure while creating the API or handling the intent is only logged, so onResp
		// never runs and the activity stays open.
		try{
			api = DDShareApiFactory.createDDShareApi(this, Variable.DINGTALK_APP_ID, false);
			api.handleIntent(getIntent(), this);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		int result = 0;
		// Code 0 is success and -2 maps to the cancel string. Every other code, for example -1,
		// falls to the generic error string.
		switch (baseResp.mErrCode) {
		case 0:
            EventBean eventBean = new EventBean("dingtalk", "dingtalk_share_action", baseResp.mErrCode);
            EventUtil.getInstance().post(eventBean);
            result = R.string.share_success;
            break;
        case -2:
            result = R.string.share_cancle;
            break;
            default:
                result = R.string.share_error;
                break;
		}
		if(result != 0) {
            CustomToast.showToast(this, result, Toast.LENGTH_SHORT);
        }
		finish();
	}

}
