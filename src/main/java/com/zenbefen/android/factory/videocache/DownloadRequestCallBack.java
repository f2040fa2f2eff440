/*
 * Subclasses override only the events they need; onSuccess is the last call a record gets, since
 * its mapping is then removed.
 */
package com.zenbefen.android.factory.videocache;

/**
 * 单条下载的过程回调；DownloadManager 先更新 DownloadInfo 并存库，再调用这里。默认不做额外处理
 */
public class DownloadRequestCallBack {

    public void onStart(DownloadInfo info) {
    }

    public void onLoading(DownloadInfo info, long total, long current) {
    }

    public void onSuccess(DownloadInfo info) {
    }

    public void onFailure(DownloadInfo info, String msg) {
    }

    public void onCancelled(DownloadInfo info) {
    }
}
