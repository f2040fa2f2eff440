/*
 * Computes a SHA-1 digest of raw bytes and returns it as a 40-character uppercase hex string.
 */
package com.zenbefen.android.factory.encrypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要
 */
public class SHA1 {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 数据的 SHA-1 摘要，40 位大写十六进制
     */
    public String getDigestOfString(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Each byte gives two characters, high nibble first. The mask after the shift
                // drops sign extension, so byte 0xAB (-85) yields A, then B.
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-1, so this only fires on a broken runtime
            // and is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
