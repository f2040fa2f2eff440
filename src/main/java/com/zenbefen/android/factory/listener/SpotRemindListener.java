/*
 * Callback that receives the reminder state after setting it succeeded.
 */
package com.zenbefen.android.factory.listener;

/**
 * 开播提醒设置成功后的新状态
 */
public interface SpotRemindListener {
    void setRemindStatue(boolean isRemind);
}
