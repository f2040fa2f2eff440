/*
 * Holds the enum of currency types a recharge response may report; gold is its only value.
 */
package com.zenbefen.android.factory.constants;

/**
 * 充值相关常量
 */
public class CompLoginConstant {

    /**
     * currency_type 接口返回的货币类型
     */
    public enum CURRENCY_TYPE {
        gold
    }
}
