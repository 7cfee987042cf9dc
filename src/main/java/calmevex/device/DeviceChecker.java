/*
 * Decides from build properties whether the device looks like an emulator. Any single matching
 * check makes isAbnormal return true.
 */
package calmevex.device;

import android.content.Context;
import android.os.Build;

/**
 * 设备检测：模拟器等异常设备不能提交任务
 */
public class DeviceChecker {
    /**
     * @return 系统属性是模拟器的特征时为 true
     */
    public static boolean isAbnormal(Context context) {
        // The checks short-circuit from left to right, so the first matching fingerprint, model,
        // manufacturer, hardware or product marker ends the evaluation. The brand check needs both
        // the brand and the device to start with "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("sdk");
    }
}
