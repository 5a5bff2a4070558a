/*
 * Turns a past timestamp in milliseconds into a relative Chinese label, and falls back to a
 * yyyy-MM-dd date from 30 days on.
 */
package com.elvevan.blindbox.other;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把时间（毫秒）显示成“刚刚”“5分钟前”“3小时前”“昨天”“2天前”，更早的显示日期
 */
public final class GetTimeAgo {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private GetTimeAgo() {}

    public static String getTimeAgo(long time) {
        long diff = System.currentTimeMillis() - time;
        // 未来的时间（手机时间偏差）也算刚刚
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division rounds down: 119 seconds gives 1分钟前, and 90 minutes gives 1小时前.
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 2 * DAY) {
            // Any gap from 24 to under 48 hours counts as 昨天, whatever the calendar day.
            return "昨天";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        // Formats in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
