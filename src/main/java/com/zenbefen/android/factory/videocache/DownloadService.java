/*
 * Keeps one DownloadManager for the whole process in a static field. When the service is destroyed
 * it stops every job, which saves running and waiting records as CANCELLED. It cannot be bound.
 */
package com.zenbefen.android.factory.videocache;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import net.tsz.afinal.db.FinalDb;

/**
 * 持有全局唯一的缓存下载管理；服务结束时暂停全部下载
 */
public class DownloadService extends Service {

    private static DownloadManager DOWNLOAD_MANAGER;

    /**
     * Only the first call's arguments build the manager; later calls return the same instance and
     * ignore theirs.
     */
    public static synchronized DownloadManager getDownloadManager(Context appContext, FinalDb fdb, int notificationIcon) {
        if (DOWNLOAD_MANAGER == null) {
            DOWNLOAD_MANAGER = new DownloadManager(appContext, fdb, notificationIcon);
        }
        return DOWNLOAD_MANAGER;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (DOWNLOAD_MANAGER != null) {
            DOWNLOAD_MANAGER.stopAllDownload();
        }
        super.onDestroy();
    }
}
