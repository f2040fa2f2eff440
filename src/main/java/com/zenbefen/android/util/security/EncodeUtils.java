/*
 * Computes the MD5 digest of UTF-8 text as lowercase hex.
 */
package com.zenbefen.android.util.security;

import java.security.MessageDigest;

/**
 * 摘要编码
 */
public class EncodeUtils {

    /**
     * 字符串（UTF-8）的 MD5，32 位小写十六进制；入参为 null 时按 "" 计算
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((str == null ? "" : str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives two digits, high nibble first, so a byte 0x0a becomes "0a" and
                // 16 bytes always give 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // Either checked exception, for the algorithm or the encoding, gives an empty string.
            return "";
        }
    }
}
