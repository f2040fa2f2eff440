/*
 * Public analytics facade over ThirdStatisticsReflectUtil. Initialisation is split into three
 * entry points: Umeng, Baidu MTJ and MAgent together; GridSum for the welcome screen; and IRS for
 * the application. Lifecycle onResume and onPause fan out to Umeng, Baidu MTJ and MAgent in that
 * order. IRS events drop null beans. GridSum events fire only when the context is an Activity, and
 * three string-based methods package their five strings into a ThirdActionStatisticsBean. Process
 * exit, plain Umeng events and Baidu MTJ events are handled here directly.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;

import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;

import java.lang.reflect.Method;

public class ThirdStatisticsUtil {
    public final static String EVENT_START_MODULE = "start_module";

    public static void initThirdStatistics(Context context) {
        // Umeng is initialised before the reflective SDKs. Its calls are not wrapped in a try, so
        // an Umeng exception stops the two calls after it.
        ThirdStatisticsReflectUtil.initUmeng(context);
        ThirdStatisticsReflectUtil.initBaiduMTJ(context);
        ThirdStatisticsReflectUtil.initMAgent(context);
    }


    public static void initThirdStatisticsInWel(Context context) {
        ThirdStatisticsReflectUtil.initGridSum();
    }

    public static void initThirdStatisticsOfApplication(Context context) {
        ThirdStatisticsReflectUtil.initIrsStat(context);
    }

    public static void onResume(Context context) {
        ThirdStatisticsReflectUtil.onResumeUmeng(context);
        ThirdStatisticsReflectUtil.onResumeBaiduMTJ(context);
        ThirdStatisticsReflectUtil.onResumeMAgent(context);
    }

    public static void onPause(Context context) {
        ThirdStatisticsReflectUtil.onPauseUmeng(context);
        ThirdStatisticsReflectUtil.onPauseBaiduMTJ(context);
        ThirdStatisticsReflectUtil.onPauseMAgent(context);
    }

    /**
     * IRS 文章统计
     *
     * @param mContext
     * @param bean
     */
    public static void onArticalClickAction(Context mContext, ThirdActionStatisticsBean bean) {
        // A null bean is dropped here, so the IRS helper never receives one.
        if (bean != null) {
            ThirdStatisticsReflectUtil.onEventIrsArticle(mContext, bean);
        }
    }

    /**
     * irs视频观看量
     *
     * @param mContext
     * @param bean
     */
    public static void onVideoClickAction(Context mContext, ThirdActionStatisticsBean bean) {
        if (bean != null) {
            ThirdStatisticsReflectUtil.onEventIrsVideo(mContext, bean);
        }
    }

    /**
     * IRS 文章收藏
     *
     * @param mContext
     * @param bean
     */
    public static void onArticalCollectAction(Context mContext, ThirdActionStatisticsBean bean) {
        if (bean != null) {
            ThirdStatisticsReflectUtil.onEventIrsArticleCollect(mContext, bean);
        }

    }

    /**
     * GridSum统计方法
     *
     * @param mContext
     * @param bean
     */
    public static void onTabMenuAction(Context mContext, ThirdActionStatisticsBean bean) {

        // Only an Activity is forwarded, because the GridSum helper's signature takes Activity.
        // Any other context, including null, is silently ignored, and the bean itself is not
        // null-checked.
        if (mContext instanceof Activity) {
            ThirdStatisticsReflectUtil.onEventGridSum((Activity) mContext, bean);
        }

    }

    /**
     * 记录tag统计数据
     *
     * @param mContext
     * @param eventName
     * @param label
     * @param channel
     * @param name
     * @param tag
     */
    public static void onTabMenuAction(Context mContext, String eventName, String label,
                                       String channel, String name, String tag) {
        if (mContext instanceof Activity) {
            // Fields map positionally, for example label "L", channel "C", name "N", tag "T" and
            // eventName "E" give value1=L, value2=C, value3=N, value4=T, actionName=E.
            ThirdActionStatisticsBean statisticsBean = new ThirdActionStatisticsBean();
            statisticsBean.setValue1(label);
            statisticsBean.setValue2(channel);
            statisticsBean.setValue3(name);
            statisticsBean.setValue4(tag);
            statisticsBean.setActionName(eventName);
            ThirdStatisticsReflectUtil.onEventGridSum((Activity) mContext, statisticsBean);
        }

    }

    /**
     * 记录栏目切换统计数据
     *
     * @param mContext
     * @param eventName
     * @param label
     * @param channel
     * @param name
     * @param tag
     */
    public static void onColumnTabAction(Context mContext, String eventName, String label,
                                         String channel, String name, String tag) {
        // Builds the bean with the same mapping as the string overload of onTabMenuAction.
        if (mContext instanceof Activity) {
            ThirdActionStatisticsBean statisticsBean = new ThirdActionStatisticsBean();
            statisticsBean.setValue1(label);
            statisticsBean.setValue2(channel);
            statisticsBean.setValue3(name);
            statisticsBean.setValue4(tag);
            statisticsBean.setActionName(eventName);
            ThirdStatisticsReflectUtil.onEventGridSum((Activity) mContext, statisticsBean);
        }

    }

    public static void onNormalAction(Context mContext,String eventName, String label,
                                      String channel, String name, String tag){
        // Same Activity check and field mapping as onColumnTabAction.
        if (mContext instanceof Activity) {
            ThirdActionStatisticsBean statisticsBean = new ThirdActionStatisticsBean();
            statisticsBean.setValue1(label);
            statisticsBean.setValue2(channel);
            statisticsBean.setValue3(name);
            statisticsBean.setValue4(tag);
            statisticsBean.setActionName(eventName);
            ThirdStatisticsReflectUtil.onEventGridSum((Activity) mContext, statisticsBean);
        }
    }

    /**
     * 退出程序时调用
     *
     * @param context
     */
    public static void onKillProcessEvent(Context context) {
        // Umeng runs outside the try, so a missing MAgent helper cannot stop the Umeng
        // process-exit call.
        com.umeng.analytics.MobclickAgent.onKillProcess(context);

        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.MAgentUtils");
            Method method = utils.getMethod("destroyMAgent", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {
        }
    }

    public static void onEventUmeng(Context context, String eventName) {
        com.umeng.analytics.MobclickAgent.onEvent(context, eventName);
    }


    public static void onEventBaiduMTJ(final Context context, final String eventName, final String sign) {
        try {
            // The class and method are resolved on the calling thread. If either is missing,
            // nothing is posted.
            final Class<?> utils = Class.forName("com.zenbefen.android.factory.BaiduMTJUtils");
            final Method method = utils.getMethod("onEventBaiduMTJ", Context.class, String.class, String.class);
            // The actual MTJ call is posted to the Handler from Util.getHandler(context), so it
            // runs later on that Handler's thread rather than inside this call.
            Util.getHandler(context).post(new Runnable() {
                @Override
                public void run() {
                    try {

                        // The third argument sent to MTJ is a name that ConfigureUtils derives
                        // from the module data for sign, not sign itself. Any failure here is
                        // swallowed inside the Runnable.
                        String name = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "name", sign);
                        method.invoke(null, context, eventName, name);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void onEventMAgent(Context context, String event, String title){
        ThirdStatisticsReflectUtil.onEventMAgent(context, event, title);
    }
}
