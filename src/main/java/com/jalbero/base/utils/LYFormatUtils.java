package com.jalbero.base.utils;

import java.util.Locale;

/**
 * 数字格式化
 */
public class LYFormatUtils {
    /**
     * 四舍五入保留两位小数，例如 0.125 为 0.13；Infinity 与 NaN 原样返回
     */
    public static float formatFloatRound(float value) {
        return Float.parseFloat(String.format(Locale.US, "%.2f", value));
    }
}
