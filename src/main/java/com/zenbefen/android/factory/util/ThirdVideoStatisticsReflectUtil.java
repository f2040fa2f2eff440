package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ThirdVideoStatisticsBean;
import com.zenbefen.android.util.LogUtil;

import java.lang.reflect.Method;

/**
 * Drives a GridSum video-on-demand helper, GridSumVodAgentUtil, by reflection. Each method loads
 * the class, creates a fresh instance with newInstance and invokes one instance method on it.
 * Because no instance is kept between calls, any playback state that must survive from init to
 * destory has to live in the helper itself, not in its instance fields. Every failure is logged
 * under "ivy". Only init reports failure to the caller, through IInitFailedCallBack.
 */
public class ThirdVideoStatisticsReflectUtil {

    /**
     * 初始化点量视频统计
     *
     * @param context
     * @param bean
     * @param videoListener
     */
    static void initVideoGridSum(Context context, ThirdVideoStatisticsBean bean,
                                 GetVideoInfoListener videoListener, ThirdVideoStatisticsUtil.IInitFailedCallBack callBack) {
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
            Method method = utils.getMethod("init", Context.class, ThirdVideoStatisticsBean.class,
                    GetVideoInfoListener.class);
            // newInstance needs an accessible no-argument constructor. If it is missing, the
            // exception goes to the catch and triggers the failure callback just as a missing
            // class does.
            method.invoke(utils.newInstance(), context, bean, videoListener);
        } catch (Exception e) {
            LogUtil.e("ivy", e.getMessage());
            // The callback is optional. A null callBack means a failed init is only logged.
            if (callBack != null) {
                callBack.failed();
            }
        }
    }

    /**
     * 点量接口
     */
    static void beginPreparing(){
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
            Method method = utils.getMethod("beginPreparing");
            // A new, short-lived instance is created just for this call and discarded afterwards.
            Object instance = utils.newInstance();
            method.invoke(instance);
        } catch (Exception e) {
            LogUtil.e("ivy", e.getMessage());

        }
    }

    static void endPreparing(ThirdVideoStatisticsBean statisticsBean){
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
            // The bean is handed to the helper as is, with no null check here.
            Method method = utils.getMethod("endPreparing", ThirdVideoStatisticsBean.class);
            Object instance = utils.newInstance();
            method.invoke(instance, statisticsBean);
        } catch (Exception e) {
            LogUtil.e("ivy", e.getMessage());


        }
    }

    static void endPlay(){
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
            Method method = utils.getMethod("endPlay");
            Object instance = utils.newInstance();
            method.invoke(instance);
        } catch (Exception e) {
            LogUtil.e("ivy", e.getMessage());

        }
    }

    static void onPause(){
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
            Method method = utils.getMethod("onPause");
            Object instance = utils.newInstance();
            method.invoke(instance);
        } catch (Exception e) {
            LogUtil.e("ivy", e.getMessage());
        }
    }

    static void onResume(){
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
            Method method = utils.getMethod("onResume");
            Object instance = utils.newInstance();
            method.invoke(instance);
        } catch (Exception e) {
            LogUtil.e("ivy", e.getMessage());
        }
    }

    static void onStateChanged(int playbackState){
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
            // Lookup uses the primitive int.class, so the helper must declare an int parameter.
            // invoke unboxes the autoboxed playbackState.
            Method method = utils.getMethod("onStateChanged", int.class);
            Object instance = utils.newInstance();
            method.invoke(instance, playbackState);
        } catch (Exception e) {
            LogUtil.e("ivy", e.getMessage());
        }
    }

    static void destory(){
        try {
            Class<?> utils = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
            Method method = utils.getMethod("destory");
            // Like the other lifecycle calls, teardown runs on a fresh instance, not on the one
            // used for init.
            Object instance = utils.newInstance();
            method.invoke(instance);
        } catch (Exception e) {
            LogUtil.e("ivy", e.getMessage());
        }
    }
}
