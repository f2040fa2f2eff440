/*
 * Buttons offered when a paid preview ends, each reported to the page.
 */
package com.zenbefen.android.factory.player.impl;

/**
 * 付费试看结束后的操作：登录、单片购买、开通会员、重播
 */
public interface VideoPayListener {
    void goLoginOnClick();

    void movieOnClick();

    void vipOnClick();

    void replayClick();
}
