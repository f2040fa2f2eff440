/*
 * Validates phone numbers: after trimming, the input must be exactly 11 digits, a 1 followed by a
 * digit from 3 to 9.
 */
package com.zenbefen.android.util;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class CheckUtil {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为 11 位手机号
     */
    public static boolean checkPHONE(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
