/*
 * d, v and i forward to Android's Log only while EnableLog is true, and e always forwards.
 * String.valueOf lets any object, null included, be logged as text.
 */
package com.jalbero.base.utils;

import android.util.Log;

/**
 * 日志工具，EnableLog 为 false 时只输出错误
 */
public class LYLog {
    /**
     * Public and mutable so the host can turn debug output on at run time.
     */
    public static boolean EnableLog = false;

    public static void d(String tag, Object msg) {
        if (EnableLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, Object msg) {
        if (EnableLog) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, Object msg) {
        if (EnableLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
