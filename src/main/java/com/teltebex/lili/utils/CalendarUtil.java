package com.teltebex.lili.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day and weekday helpers. Timestamps are in milliseconds; a "day offset" counts days from today
 * (0 is today, 1 tomorrow).
 */
public class CalendarUtil {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static Calendar dayFromToday(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return calendar;
    }

    /** "03月05日" */
    public static String getDayAndMonth(long millis) {
        return format("MM月dd日", millis);
    }

    /** "03-05" */
    public static String getDayMonth(long millis) {
        return format("MM-dd", millis);
    }

    /** "08:30" */
    public static String getHourAndMin(long millis) {
        return format("HH:mm", millis);
    }

    /** The hour of the day, 0 to 23. */
    public static int getHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * The time "HH:mm" (e.g. "15:00") on the day dayOffset days from today, in milliseconds.
     */
    public static long getTimeInMillis(String hourMinute, int dayOffset) {
        String[] parts = hourMinute.trim().split(":");
        Calendar calendar = dayFromToday(dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        calendar.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** "星期一" for the calendar's day. */
    public static String getWeekDay(Calendar calendar) {
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** "今天" for offset 0, otherwise the weekday name of that day, e.g. "星期三". */
    public static String getWeekDay(int dayOffset) {
        return dayOffset == 0 ? "今天" : getWeekDay(dayFromToday(dayOffset));
    }

    /**
     * The weekday label of getWeekDay(dayOffset) with the server's summary for that day on a
     * second line. The label follows the button's day offset, so the summary's own date is not
     * read.
     */
    public static String getWeekDayWithInfo(int dayOffset, long date, String info) {
        String label = getWeekDay(dayOffset);
        return TextUtils.isEmpty(info) ? label : label + "\n" + info;
    }

    /** "03月05日\n星期日" for the day dayOffset days from today ("今天" for offset 0). */
    public static String getDateWithInfo(int dayOffset) {
        return getDayAndMonth(dayFromToday(dayOffset).getTimeInMillis()) + "\n" + getWeekDay(dayOffset);
    }

    /** Whether millis falls on the day dayOffset days from today. */
    public static boolean isSameDay(long millis, int dayOffset) {
        Calendar day = dayFromToday(dayOffset);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        return day.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }
}
