/*
 * Date helpers that take epoch milliseconds: fixed-format output, relative "time ago" text, and a
 * check for whether a time lies within the last day.
 */
package cn.lanvelin.circle.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间处理类，时间均为毫秒
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 格式化为 yyyy-MM-dd HH:mm
     */
    public static String formatTime(long time) {
        // A new formatter is built on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * 格式化为 yyyy-MM-dd
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 友好时间：刚刚、n分钟前、n小时前，一天以上显示具体时间
     */
    public static String formatFriendlyTime(long time) {
        long diff = System.currentTimeMillis() - time;
        // A time in the future gives a negative diff, so it also shows "刚刚".
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division rounds down: a diff of 150000 ms gives 150000 / 60000 = 2, so the
            // text is "2分钟前".
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return formatTime(time);
    }

    /**
     * 上次请求的时间是否仍在有效期（一天）内，在有效期内无需再次请求
     *
     * @param time 上次请求的时间
     */
    public static boolean isWithinOneDay(long time) {
        long diff = System.currentTimeMillis() - time;
        // Times in the future give a negative diff and return false. Exactly 24 hours ago is
        // already outside the window.
        return diff >= 0 && diff < DAY;
    }
}
