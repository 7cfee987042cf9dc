/*
 * Converts server timestamps in the fixed pattern to epoch milliseconds and back, and formats a
 * count of seconds as hours, minutes and seconds.
 */
package com.jalbero.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，服务器时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class LYDateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return 毫秒，空串或格式不对时为 0
     */
    public static long parseDateToLong(String date) {
        if (date == null || date.length() == 0) {
            return 0;
        }
        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
            // parsing uses the device's default time zone.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String parseLongTime(long time) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(time));
    }

    /**
     * 秒数转倒计时，例如 5400 为 01:30:00
     */
    public static String parseSecond(long second) {
        // Hours do not wrap at 24: 90061 gives 90061 / 3600 = 25, 61 / 60 = 1 and 1, so
        // "25:01:01".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }
}
