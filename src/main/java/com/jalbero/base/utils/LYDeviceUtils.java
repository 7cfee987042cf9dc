/*
 * Stateless helpers for screen metrics, dp-to-pixel conversion, reading the IMEI and checking
 * whether an activity is still alive.
 */
package com.jalbero.base.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class LYDeviceUtils {
    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 没有权限或系统不再提供时为空串
     */
    public static String getImei(Context context) {
        try {
            // Any exception here, such as a SecurityException when the phone-state permission is
            // not held, is caught and gives an empty string.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isActivityFinished(Activity activity) {
        // The null check runs first and the checks short-circuit, so a null activity counts as
        // finished without being dereferenced.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
