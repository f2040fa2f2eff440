/*
 * Plain holder for a module sign, an action name and a payload; EventUtil.isEvent matches events
 * against it.
 */
package com.zenbefen.android.library.bean;

/**
 * EventBus 事件：sign 为模块标识，action 为动作名，object 为附带数据
 */
public class EventBean {

    public String sign;

    public String action;

    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
