/*
 * Carries one statistics event as an action name and four free-form string values. They are set
 * through setters only and are null when not provided, and the class gives the values no fixed
 * meaning.
 */
package com.zenbefen.android.factory.bean;

/**
 * 第三方统计的行为事件：事件名与四个取值
 */
public class ThirdActionStatisticsBean {

    private String actionName;
    private String value1;
    private String value2;
    private String value3;
    private String value4;

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }
}
