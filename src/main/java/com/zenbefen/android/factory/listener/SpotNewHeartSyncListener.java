/*
 * Callback that receives the latest synced heart count as an int.
 */
package com.zenbefen.android.factory.listener;

/**
 * 同步到的最新助力（心）数
 */
public interface SpotNewHeartSyncListener {
    void spotNewHeartSync(int heartNumber);
}
