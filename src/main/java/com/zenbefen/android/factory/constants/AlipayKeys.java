/*
 * Mutable static holders for the Alipay partner, seller and key strings; they stay empty until
 * something assigns them.
 */
package com.zenbefen.android.factory.constants;

/**
 * 支付宝参数，由配置文件填入
 */
public class AlipayKeys {

    public static String DEFAULT_PARTNER = "";
    public static String DEFAULT_SELLER = "";
    public static String PRIVATE = "";
    public static String PUBLIC = "";
}
