package com.teltebex.lili.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for display. Every timestamp here is in milliseconds since the epoch: the beans
 * passed in keep milliseconds (cstart/cend, pstart/pend, rstart/rend, mtime, message times), and
 * the callers that hold seconds multiply by 1000 first (AddWechatClassFragment, TemplateFragment).
 */
public class DateUtil {

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** "08:30" */
    public static String getHourMinute(long millis) {
        return format("HH:mm", millis);
    }

    /** "08:30-10:30" */
    public static String getHourMinute(long start, long end) {
        return getHourMinute(start) + "-" + getHourMinute(end);
    }

    /** "08:30 - 10:30   2课时": the time span and the number of class hours. */
    public static String getHourMinuteCount(long start, long end, int classHours) {
        return String.format(Locale.CHINA, "%s - %s   %d课时", getHourMinute(start), getHourMinute(end), classHours);
    }

    /** "08:30-10:30 2课时" */
    public static String getHourMinuteCountShort(long start, long end, int classHours) {
        return String.format(Locale.CHINA, "%s %d课时", getHourMinute(start, end), classHours);
    }

    /** "3月" */
    public static String getMonth(Date date) {
        return new SimpleDateFormat("M月", Locale.CHINA).format(date);
    }

    /** "2017-03-05 08:30" */
    public static String getTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** "03月05日" */
    public static String getMonthDay(long millis) {
        return format("MM月dd日", millis);
    }

    /** "03月05日 08:30" */
    public static String getMonthDayHHmm(long millis) {
        return format("MM月dd日 HH:mm", millis);
    }

    /** "2017-03-05" */
    public static String getYearMonthDay(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** "2017年03月05日" */
    public static String getYearMonthDay2(long millis) {
        return format("yyyy年MM月dd日", millis);
    }

    /** "2017-03-05 08:30" */
    public static String getYearMonthDayHHmm(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** "2017年03月05日 08:30" */
    public static String getYearMonthDayHHmm2(long millis) {
        return format("yyyy年MM月dd日 HH:mm", millis);
    }

    /**
     * For message lists: "08:30" today, "昨天" yesterday, "03-05" earlier this year, otherwise
     * "2016-03-05".
     */
    public static String prettyFormatTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return format("HH:mm", millis);
            } else if (days == 1) {
                return "昨天";
            }
            return format("MM-dd", millis);
        }
        return format("yyyy-MM-dd", millis);
    }

    /** "2017-03-05"; also the date form sent as a query parameter (pdate). */
    public static String toYYmmDD(long millis) {
        return format("yyyy-MM-dd", millis);
    }
}
