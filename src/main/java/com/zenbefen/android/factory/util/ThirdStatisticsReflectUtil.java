/*
 * Package-private wrappers around analytics SDKs, called from ThirdStatisticsUtil. Umeng is used
 * directly through MobclickAgent and UMConfigure. The Baidu MTJ, MAgent, GridSum and IRS helpers
 * are looked up by class name at runtime, and their static methods are called by reflection. If
 * one of those helper classes or methods is absent, the call catches the exception and does
 * nothing. Baidu MTJ, MAgent and GridSum failures are swallowed silently, while IRS failures are
 * logged under the "ivy" tag.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;

import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

public class ThirdStatisticsReflectUtil {

    /**
     * 初始化友盟统计
     *
     * @param context
     */
    static void initUmeng(Context context) {
        com.umeng.analytics.MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        com.umeng.commonsdk.UMConfigure.init(context, 1, null);
        com.umeng.analytics.MobclickAgent.setCatchUncaughtExceptions(true);
        // SDK logging is switched on only when the app's Variable.IS_DEBUG flag is set.
        com.umeng.commonsdk.UMConfigure.setLogEnabled(Variable.IS_DEBUG);
        // Automatic per-activity duration tracking is turned off here, so Umeng page timing relies
        // on explicit calls.
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * 初始化百度移动统计
     *
     * @param context
     */
    static void initBaiduMTJ(Context context) {
        try {
            // Class.forName throws ClassNotFoundException when this helper is not in the build,
            // and the empty catch turns initialisation into a no-op.
            Class<?> utils = Class.forName("com.zenbefen.android.factory.BaiduMTJUtils");
            Method method = utils.getMethod("initBaiduMTJ", Context.class);
            // The receiver is null because the target is expected to be static. An instance method
            // would make invoke throw, and that exception is swallowed as well.
            method.invoke(null, context);
        } catch (Exception e) {
        }
    }

    /**
     * 初始化移动分析
     *
     * @param context
     */
    static void initMAgent(Context context) {
        try {

            Class<?> utils = Class.forName("com.zenbefen.android.factory.MAgentUtils");
            Method method = utils.getMethod("initMAgent", Context.class);
            method.invoke(null, context);

        } catch (Exception e) {
        }
    }

    /**
     * 初始化GridSum统计
     */
    static void initGridSum() {
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.GridSumActionAgentUtil");
            // getMethod with no parameter types matches only a public no-argument initGridSum.
            Method method = utils.getMethod("initGridSum");
            method.invoke(null);
        } catch (Exception e) {

        }
    }

    /**
     * 使用GridSum统计
     *
     * @param context
     * @param bean
     */
    static void onEventGridSum(Activity context, ThirdActionStatisticsBean bean) {
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.GridSumActionAgentUtil");
            // getMethod matches parameter types exactly, so the helper must declare
            // onEventGridSum(Activity, ThirdActionStatisticsBean).
            Method method = utils.getMethod("onEventGridSum", Activity.class, ThirdActionStatisticsBean.class);
            method.invoke(null, context, bean);
        } catch (Exception e) {

        }
    }

    /**
     * 初始化IRS统计
     *
     * @param context
     */
    static void initIrsStat(Context context) {
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.IrsStatAgentUtil");
            Method method = utils.getMethod("initIrsStatAgent", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {
            // Exceptions thrown inside the helper arrive wrapped in InvocationTargetException,
            // whose own message is usually null. The real cause is available from getCause().
            LogUtil.e("ivy", e.getMessage());
        }
    }

    /**
     * IRS 文章统计
     *
     * @param context
     * @param bean
     */
    static void onEventIrsArticle(Context context, ThirdActionStatisticsBean bean) {
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.IrsStatAgentUtil");
            Method method = utils.getMethod("onArticleDetailEvent", Context.class, ThirdActionStatisticsBean.class);
            method.invoke(null, context, bean);
        } catch (Exception e) {
            LogUtil.e("ivy", e.getMessage());

        }
    }

    /**
     * IRS 文章收藏
     *
     * @param context
     * @param bean
     */
    static void onEventIrsArticleCollect(Context context, ThirdActionStatisticsBean bean) {
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.IrsStatAgentUtil");
            // Unlike the other IRS calls, this lookup uses Activity as the first parameter type.
            // If the Context passed in is not an Activity, invoke throws IllegalArgumentException,
            // which is caught and logged.
            Method method = utils.getMethod("onArticleCollectEvent", Activity.class, ThirdActionStatisticsBean.class);
            method.invoke(null, context, bean);
        } catch (Exception e) {
            LogUtil.e("ivy", e.getMessage());
        }
    }

    /**
     * IRS 视频播放
     *
     * @param context
     * @param bean
     */
    static void onEventIrsVideo(Context context, ThirdActionStatisticsBean bean) {
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.IrsStatAgentUtil");
            Method method = utils.getMethod("onWatchVideoEvent", Context.class, ThirdActionStatisticsBean.class);
            method.invoke(null, context, bean);
        } catch (Exception e) {
            LogUtil.e("ivy", e.getMessage());

        }
    }


    /**
     * Paired with onPauseUmeng, which ThirdStatisticsUtil calls in its onPause.
     */
    static void onResumeUmeng(Context context) {
        com.umeng.analytics.MobclickAgent.onResume(context);
    }

    /**
     * Same reflective pattern as initBaiduMTJ. A missing helper makes this a silent no-op.
     */
    static void onResumeBaiduMTJ(Context context) {
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.BaiduMTJUtils");
            Method method = utils.getMethod("onResumeBaiduMTJ", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {
        }
    }

    static void onResumeMAgent(Context context) {
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.MAgentUtils");
            Method method = utils.getMethod("onResumeMAgent", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {
        }
    }

    static void onPauseUmeng(Context context) {
        com.umeng.analytics.MobclickAgent.onPause(context);
    }

    static void onPauseBaiduMTJ(Context context) {
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.BaiduMTJUtils");
            Method method = utils.getMethod("onPauseBaiduMTJ", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {
        }
    }

    /**
     * Paired with onResumeMAgent. Failures are swallowed without logging.
     */
    static void onPauseMAgent(Context context) {
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.MAgentUtils");
            Method method = utils.getMethod("onPauseMAgent", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {
        }
    }

    /**
     * Public, unlike its neighbours, so ThirdStatisticsUtil.onEventMAgent can forward to it. Event
     * and title are passed through unchanged.
     */
    public static void onEventMAgent(Context context, String event, String title) {
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.MAgentUtils");
            Method method = utils.getMethod("onEventMAgent", Context.class, String.class, String.class);
            method.invoke(null, context, event, title);
        } catch (Exception e) {
        }
    }
}
