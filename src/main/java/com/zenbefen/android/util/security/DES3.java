/*
 * Encrypts and decrypts configuration text with Triple-DES in CBC mode with PKCS5 padding under a
 * fixed key and IV, carrying the ciphertext as Base64 through this package's Base64. encode and
 * decode each build a fresh Cipher through getCipher, so no cipher state is shared between calls.
 * main applies encode to every file in a folder.
 */
package com.zenbefen.android.util.security;

import java.io.File;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 配置文件的编码格式：Triple-DES（DESede/CBC/PKCS5Padding，固定 IV）加密 UTF-8 文本，结果为密文的 Base64
 */
public class DES3 {

    /** 24 字节密钥 */
    private static final String SECRET_KEY = "zbf-config-des3-key-2024";

    /**
     * CBC with DESede needs an 8-byte IV, which this string must yield in UTF-8.
     */
    private static final String IV = "01234567";

    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    private static final String ENCODING = "UTF-8";

    public static String encode(String plainText) throws Exception {
        Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
        // Padding rounds up to whole 8-byte blocks: 10 bytes of text encrypt to 16 bytes, which
        // Base64 turns into 24 characters.
        return Base64.encode(cipher.doFinal(plainText.getBytes(ENCODING)));
    }

    public static String decode(String encryptText) throws Exception {
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
        // A non-Base64 character fails in Base64.decode with IllegalArgumentException before the
        // cipher runs.
        return new String(cipher.doFinal(Base64.decode(encryptText)), ENCODING);
    }

    private static Cipher getCipher(int mode) throws Exception {
        // DESedeKeySpec uses the first 24 bytes of the key and rejects a shorter one.
        DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING));
        SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(spec);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key, new IvParameterSpec(IV.getBytes(ENCODING)));
        return cipher;
    }

    /**
     * 构建时用：把 args[0] 目录下每个文件编码后写到 args[1] 目录，文件名不变
     */
    public static void main(String[] args) throws Exception {
        File outDir = new File(args[1]);
        outDir.mkdirs();
        File[] files = new File(args[0]).listFiles();
        // listFiles returns null when args[0] is not a readable folder. Below, subfolders are
        // skipped and existing output files are overwritten.
        if (files == null) {
            throw new IllegalArgumentException("not a folder: " + args[0]);
        }
        for (File file : files) {
            if (file.isFile()) {
                String text = new String(Files.readAllBytes(file.toPath()), ENCODING);
                Files.write(new File(outDir, file.getName()).toPath(), encode(text).getBytes(ENCODING));
            }
        }
    }
}
