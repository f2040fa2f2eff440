/*
 * Uploads one local file per start command. Each onStartCommand reads uploadUrl, filePath and
 * fileKey from the intent and posts the file through the shared DataRequestUtil. When that request
 * succeeds or fails, the service stops itself with that command's start id. onDestroy cancels
 * requests tagged with this service, which is how stopUpload aborts uploads still running.
 */
package com.zenbefen.android.factory.fileupload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.DataRequestUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 后台上传单个文件：Intent 带 uploadUrl、filePath、fileKey（表单字段名），上传结束后服务自行停止。
 * 退出登录时通过 stopUpload 取消未完成的上传。
 */
public class SingleFileUploadService extends Service {

    private DataRequestUtil mDataRequestUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        mDataRequestUtil = DataRequestUtil.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String uploadUrl = intent != null ? intent.getStringExtra("uploadUrl") : null;
        String filePath = intent != null ? intent.getStringExtra("filePath") : null;
        String fileKey = intent != null ? intent.getStringExtra("fileKey") : null;
        // A missing URL, a missing path or a path whose file is gone ends this command at once.
        // stopSelf(startId) only stops the service if no later command has started.
        if (TextUtils.isEmpty(uploadUrl) || TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // An empty fileKey falls back to the form field name file.
        params.put(TextUtils.isEmpty(fileKey) ? "file" : fileKey, new File(filePath));
        mDataRequestUtil.post(uploadUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                // Stopping with this start id lets the service live on while later commands are
                // still uploading.
                stopSelf(startId);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String data) {
                stopSelf(startId);
            }
        }, params);
        // START_NOT_STICKY means an upload is not restarted if the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // 取消本服务发起的上传请求
        mDataRequestUtil.cancel(this);
        super.onDestroy();
    }

    /**
     * 停止上传（退出登录时调用）
     */
    public static void stopUpload(Context context) {
        context.stopService(new Intent(context, SingleFileUploadService.class));
    }
}
