/*
 * Posts one comment on a live topic, optionally aimed at a single thread. The send button builds
 * the form parameters and posts them. A valid reply shows a toast, sets RESULT_OK and closes the
 * screen, while a failed request shows the error and keeps the screen open for another try.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.SpotApi;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;

/**
 * 现场评论：评论发到 tuwenol_comment_create，成功后返回详情页（详情页 onResume 时重新加载列表）
 */
public class SpotCreateCommentActivity extends BaseSimpleActivity {

    private EditText mContentEt;
    private TextView mSendTv;
    private String topic_id;
    private String thread_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_create_comment);
        actionBar.setTitle("评论");
        topic_id = bundle.getString("topic_id");
        // 评论某条发言时带着它的 thread_id
        thread_id = bundle.getString("thread_id");
        mContentEt = (EditText) findViewById(R.id.spot_comment_et);
        mSendTv = (TextView) findViewById(R.id.spot_comment_send);
        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    private void sendComment() {
        // 请求结束前不能再点发送
        mSendTv.setClickable(false);
        HashMap<String, Object> params = new HashMap<>();
        // Content is sent exactly as typed, without trimming.
        params.put("content", mContentEt.getText().toString());
        params.put("topic_id", topic_id);
        params.put("type", "comment");
        // thread_id is left out when it is absent or empty, so the comment then goes to the topic
        // alone.
        if (!TextUtils.isEmpty(thread_id)) {
            params.put("thread_id", thread_id);
        }
        mDataRequestUtil.post(ConfigureUtils.getUrl(api_data, SpotApi.TUWENOL_COMMENT_CREATE), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // The button is re-enabled on any reply, valid or not, so the user can send again
                // after a rejected reply.
                mSendTv.setClickable(true);
                if (ValidateHelper.isHogeValidData(mContext, t)) {
                    CustomToast.showToast(mContext, getString(R.string.spot_live_send_success), 102);
                    // The result is set before finish so the caller receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The error path also re-enables the button, so every finished request releases
                // it.
                mSendTv.setClickable(true);
                ValidateHelper.showFailureError(SpotCreateCommentActivity.this, error);
            }
        }, params);
    }
}
