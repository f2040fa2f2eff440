/*
 * Converts between bytes and standard Base64 text without Android classes. A static block fills
 * the INDEX reverse table from ALPHABET once. decode uses that table to map each character back to
 * its 6-bit value, while encode indexes ALPHABET directly.
 */
package com.zenbefen.android.util.security;

import java.io.ByteArrayOutputStream;

/**
 * 标准 Base64 编解码（RFC 4648 字母表，带 '=' 补位，不换行），不依赖 Android 类
 */
public class Base64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Reverse lookup covering ASCII only; -1 marks a character outside the alphabet.
     */
    private static final int[] INDEX = new int[128];

    static {
        for (int i = 0; i < INDEX.length; i++) {
            INDEX[i] = -1;
        }
        for (int i = 0; i < ALPHABET.length; i++) {
            INDEX[ALPHABET[i]] = i;
        }
    }

    public static String encode(byte[] data) {
        // Output length is always a multiple of four: 5 bytes give (5+2)/3*4 = 8 characters.
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int b0 = data[i] & 0xff;
            int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
            int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
            sb.append(ALPHABET[b0 >> 2]);
            sb.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
            // A final group of one byte yields two characters plus "==", and a group of two bytes
            // yields three characters plus "=".
            sb.append(i + 1 < data.length ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
            sb.append(i + 2 < data.length ? ALPHABET[b2 & 0x3f] : '=');
        }
        return sb.toString();
    }

    /**
     * 解码，跳过空白与换行；遇到非法字符抛 IllegalArgumentException
     */
    public static byte[] decode(String str) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length() * 3 / 4);
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '=') {
                // Padding ends decoding, so anything after the first '=' is ignored.
                break;
            }
            if (Character.isWhitespace(c)) {
                continue;
            }
            int value = c < 128 ? INDEX[c] : -1;
            if (value < 0) {
                throw new IllegalArgumentException("Illegal base64 character: " + c);
            }
            // Only the low bits+8 bits of buffer are ever read, so older bits shifted past the
            // int's width do no harm. Four characters make 24 bits and three bytes, with bits
            // going 6, 4, 2, 0 after each character.
            buffer = (buffer << 6) | value;
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                out.write((buffer >> bits) & 0xff);
            }
        }
        // Leftover bits fewer than eight, as left before padding, are dropped.
        return out.toByteArray();
    }
}
