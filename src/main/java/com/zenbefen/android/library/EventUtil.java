/*
 * Wraps the default EventBus behind a lazily created singleton. register and unregister check
 * isRegistered first, so repeated or unmatched calls are silently ignored. post either sends any
 * object, or wraps a sign, an action and a payload in an EventBean that subscribers test with
 * isEvent.
 */
package com.zenbefen.android.library;

import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * EventBus 的封装：注册、注销、发送事件
 */
public class EventUtil {

    private static EventUtil mInstance;

    private EventBus eventBus;

    private EventUtil() {
        eventBus = EventBus.getDefault();
    }

    /**
     * synchronized stops two threads from creating two instances on first use.
     */
    public static synchronized EventUtil getInstance() {
        if (mInstance == null) {
            mInstance = new EventUtil();
        }
        return mInstance;
    }

    /**
     * 已注册过的对象不再重复注册；没有 @Subscribe 方法的对象收不到事件，不注册
     */
    public void register(Object subscriber) {
        // EventBus throws on a second registration of the same object, so this check turns that
        // case into a no-op.
        if (subscriber == null || eventBus.isRegistered(subscriber)) {
            return;
        }
        try {
            // An object with no @Subscribe methods makes register throw EventBusException, which
            // is swallowed below.
            eventBus.register(subscriber);
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber != null && eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    public void post(Object event) {
        eventBus.post(event);
    }

    public void post(String sign, String action, Object object) {
        eventBus.post(new EventBean(sign, action, object));
    }

    /**
     * event 是否为 sign 模块的 action 事件
     */
    public static boolean isEvent(Object event, String sign, String action) {
        if (!(event instanceof EventBean)) {
            return false;
        }
        EventBean bean = (EventBean) event;
        // TextUtils.equals is null-safe, so a null sign matches only a null sign.
        return TextUtils.equals(bean.sign, sign) && TextUtils.equals(bean.action, action);
    }
}
