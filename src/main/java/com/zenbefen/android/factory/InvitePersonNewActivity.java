/*
 * Shows the member's inviter or, when there is none, a field for entering an invite code.
 * getInviter requests the inviter URL and switches between the two views depending on whether an
 * invite_code comes back. updateInviter posts the entered code and, on success, calls getInviter
 * again, so the screen shows what the server now holds. The label comes from module configuration,
 * with a default string. It is passed to both methods for the title and the display line.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.UserCenterModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 邀请人：显示会员的邀请人（inviterUserUrl）；尚无邀请人的会员填写邀请码并提交（inviterUserUpdateUrl）
 */
public class InvitePersonNewActivity extends BaseSimpleActivity {
    private TextView invite_person_txt;
    private View invite_code_layout;
    private EditText invite_code_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter0_invite_person_new);
        // Made final so the click listener and both request methods use the same label.
        final String inviterText = ConfigureUtils.getMultiValue(module_data, UserCenterModuleData.inviterText, getString(R.string.account_inviter));
        actionBar.setTitle(inviterText);
        invite_person_txt = (TextView) findViewById(R.id.invite_person_txt);
        invite_code_layout = findViewById(R.id.invite_code_layout);
        invite_code_et = (EditText) findViewById(R.id.invite_code_et);
        findViewById(R.id.invite_submit_btn).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Trimmed, so input made only of spaces counts as empty and sends no request.
                String invite_code = invite_code_et.getText().toString().trim();
                if (TextUtils.isEmpty(invite_code)) {
                    // The toast joins the invite-code label and the not-empty reminder.
                    showToast(getString(R.string.account_invite_code) + getString(R.string.user_info_unempty_remind));
                } else {
                    updateInviter(invite_code, inviterText);
                }
            }
        });
        getInviter(inviterText);
    }

    /**
     * 有邀请人时显示其昵称与邀请码，没有时显示邀请码输入
     */
    private void getInviter(final String inviterText) {
        String url = ConfigureUtils.getUrl(module_data, UserCenterModuleData.inviterUserUrl);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Invalid data returns early and leaves both views as they were.
                if (!ValidateHelper.isHogeValidData(mContext, result)) {
                    return;
                }
                // Both start empty, so a parse failure is treated as having no inviter.
                String invite_code = "";
                String nick_name = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    invite_code = JsonUtil.parseJsonBykey(jsonObject, "invite_code");
                    nick_name = JsonUtil.parseJsonBykey(jsonObject, "nick_name");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Presence depends on the code alone; a missing nick_name still counts as an
                // inviter and shows an empty name.
                boolean hasInviter = !TextUtils.isEmpty(invite_code);
                // For label L, nick_name abc and code 1234 the text is L：abc（1234）, using
                // full-width punctuation.
                invite_person_txt.setText(inviterText + "：" + nick_name + "（" + invite_code + "）");
                Util.setVisibility(invite_person_txt, hasInviter ? View.VISIBLE : View.GONE);
                Util.setVisibility(invite_code_layout, hasInviter ? View.GONE : View.VISIBLE);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The message depends on current connectivity: a connection error when online, no
                // connection otherwise; the views are left unchanged.
                showToast(Util.isConnected() ? R.string.error_connection : R.string.no_connection, 100);
            }
        });
    }

    private void updateInviter(String invite_code, final String inviterText) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("invite_code", invite_code);
        String url = ConfigureUtils.getUrl(module_data, UserCenterModuleData.inviterUserUpdateUrl);
        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // When validation fails nothing happens here: no toast and no reload.
                if (ValidateHelper.isHogeValidData(mContext, result)) {
                    showToast(R.string.user_update_success, 0);
                    // Reloads from the server instead of switching views locally.
                    getInviter(inviterText);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(Util.isConnected() ? R.string.error_connection : R.string.no_connection, 100);
            }
        }, params);
    }
}
