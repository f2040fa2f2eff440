/*
 * Adapts java.util.Observer so that every notification from an Observable, whatever its data
 * argument, becomes one call to the abstract ontifyDownloadDataChange.
 */
package com.zenbefen.android.factory.videocache;

import java.util.Observable;
import java.util.Observer;

/**
 * 缓存数据变化的观察者，注册到 DataChanger
 */
public abstract class Watcher implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        ontifyDownloadDataChange();
    }

    public abstract void ontifyDownloadDataChange();
}
