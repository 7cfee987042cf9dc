/*
 * Keeps a process-wide charging flag, set from outside, and combines it with a device check to
 * mark restricted devices.
 */
package calmevex.utils;

import android.content.Context;

import calmevex.device.DeviceChecker;

/**
 * 设备状态：充电状态由充电广播更新
 */
public class DeviceStateUtils {
    public static boolean charging;

    public static void setCharging(Context context, boolean isCharging) {
        // Overwrites the shared static flag, so the latest call wins; the context is not read.
        charging = isCharging;
    }

    /**
     * 受限设备：一直处于充电状态的模拟器等异常设备
     */
    public static boolean isRestricted(Context context) {
        // Always false until setCharging(true) has run, whatever the device check would say.
        return charging && DeviceChecker.isAbnormal(context);
    }
}
