/*
 * Passes decoding straight to Android's Base64 with the caller's flags.
 */
package com.jalbero.base.utils;

import android.util.Base64;

/**
 * Base64 编解码
 */
public class LYBase64 {
    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
