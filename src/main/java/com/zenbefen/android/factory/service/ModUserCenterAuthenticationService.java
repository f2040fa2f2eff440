/*
 * Started service that checks the given photo paths, posts them in one multipart request through
 * DataRequestUtil, and reports progress and the result as broadcasts. Each start handles its own
 * upload and stops itself with its own startId when the request ends.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenbefen.android.factory.ModUserCenterAuthenticationActivity;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 实名认证照片的后台上传：Intent 带 uploadUrl 与 picUrlList，照片以 real_name_certificate 提交；
 * 进度与结果以 ModUserCenterAuthenticationActivity.BRACTION 广播发出（upload_state: update/fail/success）
 */
public class ModUserCenterAuthenticationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent is treated like missing extras and ends in fail.
        String uploadUrl = intent != null ? intent.getStringExtra("uploadUrl") : null;
        ArrayList<String> picUrlList = intent != null ? intent.getStringArrayListExtra("picUrlList") : null;
        ArrayList<File> files = new ArrayList<File>();
        if (picUrlList != null) {
            for (String path : picUrlList) {
                // Empty or nonexistent paths are dropped silently; if all are dropped, the upload
                // fails at once.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    files.add(new File(path));
                }
            }
        }
        if (TextUtils.isEmpty(uploadUrl) || files.isEmpty()) {
            sendState("fail", 0);
            // stopSelf(startId) stops the service only if this was the latest start, so a newer
            // upload keeps running.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // One file is sent as a single File value, several as a list under the same field name.
        if (files.size() == 1) {
            params.put("real_name_certificate", files.get(0));
        } else {
            params.put("real_name_certificate", files);
        }
        DataRequestUtil.getInstance(this).postWithProgress(uploadUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                // A response that passes isHogeValidData counts as success and reports 100;
                // anything else is fail with 0.
                if (ValidateHelper.isHogeValidData(ModUserCenterAuthenticationService.this, data)) {
                    sendState("success", 100);
                } else {
                    sendState("fail", 0);
                }
                stopSelf(startId);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String data) {
                sendState("fail", 0);
                stopSelf(startId);
            }
        }, new DataRequestUtil.ProgressResponseListener() {
            @Override
            public void progressResponse(int current) {
                sendState("update", current);
            }
        }, params);
        return START_NOT_STICKY;
    }

    private void sendState(String state, int progress) {
        Intent intent = new Intent(ModUserCenterAuthenticationActivity.BRACTION);
        // Setting the package keeps the broadcast within this app.
        intent.setPackage(getPackageName());
        intent.putExtra("upload_state", state);
        intent.putExtra("progress", progress);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
