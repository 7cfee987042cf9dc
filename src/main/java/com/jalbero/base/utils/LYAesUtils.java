/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a fixed key and IV
 * taken as the UTF-8 bytes of the constants. Cipher text is carried as single-line Base64. Each
 * call builds a fresh Cipher through cipher(mode), so no cipher state is shared between calls. Any
 * exception, null input included, is printed and becomes an empty string, so callers cannot tell
 * an empty result from a failure.
 */
package com.jalbero.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 游戏数据 game_info 的 AES 加解密（AES/CBC/PKCS5Padding，结果为 Base64）
 */
public class LYAesUtils {
    /**
     * This and IV are both 16 ASCII characters, which gives a 128-bit AES key and the 16-byte IV
     * that CBC needs.
     */
    private static final String KEY = "jalbero-gameinfo";
    private static final String IV = "jalbero-game-iv0";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * @return 密文，失败时为空串
     */
    public static String encrypt(String data) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @return 明文，失败时为空串
     */
    public static String decrypt(String data) {
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(LYBase64.decode(data, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
