/*
 * Builds random alphanumeric strings from one shared SecureRandom for request signing.
 */
package com.zenbefen.android.util.security;

import java.security.SecureRandom;

/**
 * 请求签名用的随机串
 */
public class SecurityUtil {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * length 位的随机字母数字串
     */
    public static String getRandomData(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn evenly from the 62 in CHARS; a length of 0 gives an empty
            // string.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
