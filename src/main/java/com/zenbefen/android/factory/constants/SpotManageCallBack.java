/*
 * Base for result callbacks of spot live management actions. Both hooks default to doing nothing,
 * so subclasses override only what they need.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.SpotManageUtil;

/**
 * 图文直播管理操作（通过、退审、删除）的结果回调，由 SpotManageUtil.MANAGE_CALLBACK 持有
 */
public abstract class SpotManageCallBack {

    /**
     * 操作成功
     *
     * @param state "refresh"（通过或退审）或 "delete"
     */
    public void manageSuccess(String state) {
    }

    public void manageFailed() {
    }

    /** 用完后清掉静态回调，避免持有页面 */
    public void clearManageCallBack() {
        // The identity check keeps a callback from clearing a newer one that has since replaced it
        // in SpotManageUtil.MANAGE_CALLBACK.
        if (SpotManageUtil.MANAGE_CALLBACK == this) {
            SpotManageUtil.MANAGE_CALLBACK = null;
        }
    }
}
