/*
 * Turns a live interactive channel into a statistics bean and reports viewing with it. Call
 * onLiveStatisticsAction on entry and sendStatisticsLiveDisconnet on leaving, using the same bean.
 * A null bean makes each step a no-op.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 直播互动频道的云统计
 */
public class InteractionDbUtil {

    public static CloudStatisticsShareBean getCloudShareBean(ComLiveInteractiveChannelBean bean) {
        if (bean == null) {
            return null;
        }
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        shareBean.setId(bean.getId());
        // The channel id serves as both record id and content id. Bundle, sign and content type
        // are fixed values that mark live interactive content.
        shareBean.setContent_id(bean.getId());
        shareBean.setTitle(bean.getName());
        shareBean.setBundle_id("live_interactive");
        shareBean.setStsatis_sign("live");
        shareBean.setContent_type(String.valueOf(CloudContentType.live));
        return shareBean;
    }

    /** 开始收看：发点击并开始在线统计（返回的定时任务由调用方停止） */
    public static ScheduledExecutorService onLiveStatisticsAction(Context mContext, CloudStatisticsShareBean statisticsBean) {
        if (statisticsBean == null) {
            return null;
        }
        CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.click));
        // Sends the click first, then returns the scheduler from sendLiveOnlineContent. The caller
        // owns it and must stop it when viewing ends.
        return CloudStatisticsUtil.sendLiveOnlineContent(mContext, statisticsBean);
    }

    /**
     * 离开：发收看时长和离线
     *
     * @param position 收看时长（毫秒）
     */
    public static void sendStatisticsLiveDisconnet(Context mContext, CloudStatisticsShareBean statisticsBean, long position) {
        if (statisticsBean == null) {
            return;
        }
        // Converts milliseconds to whole seconds by truncation, so 90500 ms becomes "90". The
        // value stays on the bean, so the following disconnect send carries it too.
        statisticsBean.setData_num(String.valueOf(position / 1000));
        CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.duration));
        CloudStatisticsUtil.sendLiveOnDisContent(mContext, statisticsBean);
    }
}
