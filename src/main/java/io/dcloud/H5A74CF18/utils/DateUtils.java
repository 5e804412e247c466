/*
 * Converts between epoch-millisecond timestamps, date strings and Date objects, and formats a
 * count of seconds as hh:mm:ss. The one-argument forms share a single static yyyy-MM-dd HH:mm:ss
 * formatter in the device's default locale and pass it to the overloads that take a DateFormat.
 * Parse failures are printed and reported through a return value instead of being thrown.
 */
package io.dcloud.H5A74CF18.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * 时间戳转日期
     * @param timestamp 时间戳
     * @return  日期
     */
    public static String formatTime(long timestamp) {
        return formatTime(timestamp, dateFormat);
    }

    /**
     * 时间戳转日期
     * @param timestamp 时间戳
     * @param format    日期格式
     * @return  日期
     */
    public static String formatTime(long timestamp, DateFormat format) {
        return format.format(new Date(timestamp));
    }

    /**
     * 日期转时间戳
     * @param date  日期 yyyy-MM-dd HH:mm:ss
     * @return  时间戳
     */
    public static long parseTime(String date) {
        return parseTime(date, dateFormat);
    }

    /**
     * 日期转时间戳
     * @param date   日期
     * @param format 格式化方式
     * @return 时间戳
     */
    public static long parseTime(String date, DateFormat format) {
        // If the text cannot be parsed, -1 is returned, so callers must treat that value as a
        // failure marker and not as a time.
        long value = -1;
        try {
            value = format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 日期字符串转 Date
     */
    public static Date parseDate(String date) {
        return parseDate(date, dateFormat);
    }

    /**
     * 日期字符串转 Date
     */
    public static Date parseDate(String date, DateFormat format) {
        // If parsing fails, null is returned.
        Date value = null;
        try {
            value = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 根据秒数,返回是多少小时,多少分钟,多少秒的一个时间格式
     */
    public static String formatDuration(String totalS) {
        // Example: "3725" gives seconds 5, minutes 62, minuteOfHour 2 and hour 1, which is
        // formatted as 01:02:05. A non-numeric string throws NumberFormatException.
        int totalSeconds = Integer.valueOf(totalS);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds - seconds) / 60;
        int minuteOfHour = minutes % 60;
        // Hours are not wrapped at 24, so 90000 seconds gives 25:00:00.
        String hour = String.valueOf((minutes - minuteOfHour) / 60);
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        String minute = String.valueOf(minuteOfHour);
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        String second = String.valueOf(seconds);
        // A single-digit seconds value gets its leading zero here, not through the second string.
        if (second.length() == 1) {
            return hour + ":" + minute + ":0" + seconds;
        }
        return hour + ":" + minute + ":" + seconds;
    }

    /**
     * 返回秒
     */
    public static int toSeconds(int hour, int minutes, int second) {
        return hour * 60 * 60 + second + minutes * 60;
    }

    public static long  currentTime(){
        return System.currentTimeMillis();
    }

}
