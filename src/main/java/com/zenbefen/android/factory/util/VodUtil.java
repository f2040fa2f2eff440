/*
 * Reports on-demand video detail pages to cloud statistics. getCloudBean copies the identifying
 * fields of a VodBean into a CloudStatisticsShareBean marked as vod. The caller keeps that bean
 * and passes it to vodPageFinished for the open and close click, and to onVodStatisticAction for
 * watch time. Both send through CloudStatisticsUtil.sendLiveContent, differing only in the event
 * code.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;

/**
 * 点播详情页的云统计：打开/关闭页面发点击，离开时发播放时长
 */
public class VodUtil {

    /**
     * Null in gives null out. Otherwise a new bean is returned, to be reused for the later
     * reports.
     */
    public static CloudStatisticsShareBean getCloudBean(VodBean bean) {
        if (bean == null) {
            return null;
        }
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        shareBean.setId(bean.getId());
        shareBean.setSite_id(bean.getSite_id());
        shareBean.setBundle_id(bean.getBundle_id());
        shareBean.setModule_id(bean.getModule_id());
        shareBean.setColumn_id(bean.getColumn_id());
        shareBean.setColumn_name(bean.getColumn_name());
        shareBean.setContent_id(bean.getContent_id());
        shareBean.setContent_fromid(bean.getContent_fromid());
        shareBean.setTitle(bean.getTitle());
        shareBean.setPublish_time(bean.getPublish_time());
        // The "vod" sign and the CloudContentType.vod content type mark the record as on-demand.
        shareBean.setStsatis_sign("vod");
        shareBean.setContent_type(String.valueOf(CloudContentType.vod));
        return shareBean;
    }

    /**
     * 点播页面打开/关闭，按点击事件上报
     */
    public static void vodPageFinished(Context mContext, CloudStatisticsShareBean statisticsBean) {
        // Unlike the duration report, there is no null check here; the bean is passed on as it is.
        CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.click));
    }

    /**
     * 上报播放时长
     *
     * @param duration 播放时长（秒）
     */
    public static void onVodStatisticAction(Context mContext, CloudStatisticsShareBean statisticsBean, String duration) {
        if (statisticsBean != null) {
            // The duration is written into the shared bean itself, so data_num keeps the last
            // value for any later send with that bean.
            statisticsBean.setData_num(duration);
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.duration));
        }
    }
}
