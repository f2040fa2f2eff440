/*
 * A single app-wide Observable. postStatus marks it changed first, because Observable ignores
 * notifyObservers otherwise, then hands the DownloadInfo to every observer.
 */
package com.zenbefen.android.factory.videocache;

import java.util.Observable;

/**
 * 缓存数据变化的广播源：下载状态、进度变化时通知所有 Watcher
 */
public class DataChanger extends Observable {

    private static DataChanger instance;

    private DataChanger() {
    }

    public static synchronized DataChanger getInstance() {
        if (instance == null) {
            instance = new DataChanger();
        }
        return instance;
    }

    public void postStatus(DownloadInfo info) {
        setChanged();
        notifyObservers(info);
    }
}
