/*
 * Publishes a text post with optional album images to a live topic by handing the work to
 * SpotUploadService rather than posting from here. Picking an image goes through UploadActionUtil
 * and startActivityForResult, and each chosen path is added to picUrlList; send puts the text, the
 * paths and the upload URL into the service Intent. The outcome returns as a broadcast on
 * SpotApi.BRACTION, handled by UpLoadReceiver, which closes the screen on success or re-enables
 * sending on failure. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.SpotApi;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.service.SpotUploadService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

/**
 * 现场发言：文字和相册图片交给 SpotUploadService 在后台发布（tuwenol_thread_create），
 * 收到发布成功的广播后返回详情页
 */
public class SpotReportActivity extends BaseSimpleActivity {

    private EditText mContentEt;
    private TextView mPicTv, mSendTv;
    private String tid;
    /**
     * Paths are gathered across picks in pick order and nothing removes them, so each send carries
     * every image picked so far.
     */
    private ArrayList<String> picUrlList = new ArrayList<String>();
    private UploadActionUtil uploadUtil;
    private UpLoadReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_report);
        actionBar.setTitle(bundle.getString("title"));
        tid = bundle.getString("tid");
        uploadUtil = new UploadActionUtil(this);
        mContentEt = (EditText) findViewById(R.id.spot_report_et);
        mPicTv = (TextView) findViewById(R.id.spot_report_pic);
        mSendTv = (TextView) findViewById(R.id.spot_report_send);
        mPicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadUtil.onUploadImageAction(new UploadActionUtil.OnUploadActionListener() {
                    @Override
                    public void onUploadAction(String timeAdd, Intent intent, int RESULT, Boolean isCamera) {
                        // The picker intent and request code come from UploadActionUtil, and the
                        // result returns to onActivityResult below.
                        startActivityForResult(intent, RESULT);
                    }
                }, false);
            }
        });
        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        receiver = new UpLoadReceiver();
        // The receiver stays registered for the whole life of the activity, so a result is handled
        // even while this screen is in the background.
        registerReceiver(receiver, new IntentFilter(SpotApi.BRACTION));
    }

    /**
     * type 不为 "0" 时 SpotUploadService 按发布处理：brief 作 thread，图片作 image[i]
     */
    private void upload() {
        // Send stays disabled until the receiver gets a fail or error state, so one post is not
        // started twice.
        mSendTv.setClickable(false);
        Intent service = new Intent(this, SpotUploadService.class);
        service.putExtra("type", "1");
        service.putExtra("id", tid);
        service.putExtra("brief", mContentEt.getText().toString());
        service.putStringArrayListExtra("picUrlList", picUrlList);
        // The topic id travels both as the id extra and as the topic_id parameter of the upload
        // URL.
        service.putExtra("uploadUrl", ConfigureUtils.getUrl(api_data, SpotApi.TUWENOL_THREAD_CREATE) + "&topic_id=" + tid);
        startService(service);
    }

    private class UpLoadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("upload_state");
            // Only "success" closes the screen. "fail" and "error" re-enable send, and any other
            // state is ignored, which leaves the button disabled.
            if (TextUtils.equals(state, "success")) {
                CustomToast.showToast(mContext, intent.getStringExtra("backstr"), 102);
                // setResult is called on the outer activity explicitly because this code runs
                // inside the inner receiver class.
                SpotReportActivity.this.setResult(RESULT_OK);
                finish();
            } else if (TextUtils.equals(state, "fail") || TextUtils.equals(state, "error")) {
                mSendTv.setClickable(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only image results matter here; the video and recording callbacks do nothing.
        uploadUtil.onUploadResult(requestCode, resultCode, data, new UploadActionUtil.OnSaveResultListener() {
            @Override
            public void onSaveVideoResult(String videoUrl, Bitmap bmp, Boolean isPhotograph) {
            }

            @Override
            public void onSaveRecordResult(String records, Bitmap bmp) {
            }

            @Override
            public void onSaveImageResult(String paths, Bitmap bmp, Boolean isPhotograph) {
                picUrlList.add(paths);
                // The label shows the running count after the fixed prefix; for example, it ends
                // in 2 after two picks.
                mPicTv.setText("图片 " + picUrlList.size());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy to match its registration in
        // onCreate, so it does not outlive the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
