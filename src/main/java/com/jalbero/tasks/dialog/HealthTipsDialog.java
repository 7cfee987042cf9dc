/*
 * Keeps a running per-day total of play time in config storage, under the health_day and
 * health_time keys.
 */
package com.jalbero.tasks.dialog;

import android.content.Context;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYLog;

/**
 * 健康游戏提示：累计当天在前台的游戏时长
 */
public class HealthTipsDialog {
    /**
     * 把一段前台时长计入当天，日期变了从 0 重新累计
     */
    public static void addHealthTime(Context context, long time) {
        // The first ten characters of the formatted time serve as the day key, so that format must
        // begin with the date.
        String today = LYDateUtils.parseLongTime(System.currentTimeMillis()).substring(0, 10);
        long healthTime = 0;
        if (today.equals(LYConfigUtils.getString(context, "health_day"))) {
            healthTime = LYConfigUtils.getLong(context, "health_time");
        }
        healthTime += time;
        LYConfigUtils.setString(context, "health_day", today);
        LYConfigUtils.setLong(context, "health_time", healthTime);
        LYLog.d("HealthTipsDialog", "addHealthTime: 今日游戏时长=" + healthTime / 1000 + "秒");
    }
}
