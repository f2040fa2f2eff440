/*
 * Reports cloud statistics for mixed-media content: on-demand (VOD) items and live channels. VOD
 * calls go straight to VodUtil, while live statistics beans are built here from the channel. A
 * live session runs in order: build the bean with getLiveCloudBean, start it with
 * onLiveStatisticsAction, which sends a click and returns the online-reporting scheduler for the
 * caller to stop, then end it with sendStatisticsLiveDisconnet. A null bean anywhere in this chain
 * skips reporting without error.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 融媒体（点播条目、直播频道）的云统计
 */
public class ModMixMediaUtil {

    public static CloudStatisticsShareBean getVodCloudBean(VodBean bean) {
        return VodUtil.getCloudBean(bean);
    }

    /** 点播页面打开/关闭，按点击上报 */
    public static void vodPageFinished(Context mContext, CloudStatisticsShareBean statisticsBean) {
        VodUtil.vodPageFinished(mContext, statisticsBean);
    }

    /** 上报点播播放时长（秒） */
    public static void onVodStatisticAction(Context mContext, CloudStatisticsShareBean statisticsBean, String duration) {
        VodUtil.onVodStatisticAction(mContext, statisticsBean, duration);
    }

    /** 点播收藏 */
    public static void vodCollectEvent(Context mContext, CloudStatisticsShareBean statisticsBean) {
        if (statisticsBean != null) {
            // The collect event is sent only for a non-null bean, so a missing bean is silently
            // ignored.
            CloudStatisticsUtil.sendContent(mContext, statisticsBean, String.valueOf(CloudEvent.collect));
        }
    }

    public static CloudStatisticsShareBean getLiveCloudBean(MixMediaChannelBean bean) {
        if (bean == null) {
            return null;
        }
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        // The channel id fills both id and content_id; bundle "livmedia" and sign "live" tag the
        // bean as live content for every later live call.
        shareBean.setId(bean.getId());
        shareBean.setContent_id(bean.getId());
        shareBean.setTitle(bean.getName());
        shareBean.setBundle_id("livmedia");
        shareBean.setStsatis_sign("live");
        shareBean.setContent_type(String.valueOf(CloudContentType.live));
        return shareBean;
    }

    /** 开始直播：发点击并开始在线统计（返回的定时任务由调用方停止） */
    public static ScheduledExecutorService onLiveStatisticsAction(Context mContext, CloudStatisticsShareBean statisticsBean) {
        if (statisticsBean == null) {
            return null;
        }
        // The click is sent before the online task starts, so the server sees the click first.
        CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.click));
        return CloudStatisticsUtil.sendLiveOnlineContent(mContext, statisticsBean);
    }

    /**
     * 离开直播：发观看时长和离线
     *
     * @param position 播放时长（毫秒）
     */
    public static void sendStatisticsLiveDisconnet(Context mContext, CloudStatisticsShareBean statisticsBean, long position) {
        if (statisticsBean == null) {
            return;
        }
        // Converts milliseconds to seconds with integer division, which truncates: 65999 becomes
        // "65". The passed bean is changed in place, so data_num stays on it after this call.
        statisticsBean.setData_num(String.valueOf(position / 1000));
        CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.duration));
        // The duration report goes out before the offline report, using the data_num written
        // above.
        CloudStatisticsUtil.sendLiveOnDisContent(mContext, statisticsBean);
    }
}
