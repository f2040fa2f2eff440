/*
 * Callback a gift panel calls with the chosen gift and how many to send.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;

/**
 * 礼物面板点“发送”：送出 num 个 gift
 */
public interface OnSendGiftListener {
    void onSendGift(SpotLiveGiftBean gift, int num);
}
