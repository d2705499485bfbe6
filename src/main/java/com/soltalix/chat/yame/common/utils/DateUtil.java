/*
 * Formats epoch-millisecond timestamps and compares them with the current time for chat-style
 * display. The day checks format both values with SimpleDateFormat and compare the strings, so
 * they follow the device's default time zone; Locale.US fixes only digits and names.
 * formatTimeOrDate builds on isToday, which builds on isSameDay and formatTime. Every call creates
 * its own SimpleDateFormat or Calendar, so no formatter state is shared between threads.
 */
package com.soltalix.chat.yame.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    /**
     * These patterns are public and not final; isToday reads DATE_PATTERN_YMD on each call, so
     * reassigning it changes what counts as today.
     */
    public static String DATE_PATTERN_YMD = "yyyy-MM-dd";
    public static String DATE_PATTERN_MD = "MM-dd";
    public static String DATE_PATTERN_DMY = "dd-MM-yyyy";

    public static String formatTimeOrDate(long dateTime) {
        String pattern;
        // A timestamp from today shows only hours and minutes; any other timestamp, including one
        // in the future, also shows month and day.
        if (isToday(dateTime)) {
            pattern = "HH:mm";
        } else {
            pattern = "MM/dd HH:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        return sdf.format(new Date(dateTime));
    }

    public static String formatTime(long dateTime, String pattern) {
        // DateFormat.format(Object) accepts the long boxed as a Number and treats it as epoch
        // milliseconds.
        return new SimpleDateFormat(pattern, Locale.US).format(dateTime);
    }

    public static String formatDuration(Long dateTime) {
        // Input is in seconds and hours are discarded: 125 gives minutes 2 and seconds 5, so
        // 02:05, and 3725 also gives 02:05. A null argument throws NullPointerException on
        // unboxing.
        long minutes = dateTime / 60 % 60;
        long seconds = dateTime % 60;
        String m = "00";
        String s = "00";
        // A zero part keeps its 00 default; values up to 9 get a leading zero.
        if (minutes != 0) {
            m = minutes <= 9 ? "0" + minutes : minutes + "";
        }
        if (seconds != 0) {
            s = seconds <= 9 ? "0" + seconds : seconds + "";
        }
        return m + ":" + s;
    }

    public static int getDayOfWeek(long dat) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTimeInMillis(dat);
        // Returns Calendar's constants, SUNDAY = 1 through SATURDAY = 7.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static boolean isSameWeek(long dat) {
        Calendar cal1 = Calendar.getInstance(Locale.US);
        Calendar cal2 = Calendar.getInstance(Locale.US);
        cal1.setTimeInMillis(System.currentTimeMillis());
        cal2.setTimeInMillis(dat);
        // Only WEEK_OF_YEAR is compared, so timestamps in different years with the same week
        // number also match; week boundaries follow the US locale, where weeks start on Sunday.
        return cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR);
    }

    public static boolean isSameYear(long dat) {
        Calendar cal1 = Calendar.getInstance(Locale.US);
        Calendar cal2 = Calendar.getInstance(Locale.US);
        cal1.setTimeInMillis(System.currentTimeMillis());
        cal2.setTimeInMillis(dat);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    public static boolean isSameDay(long day, String pattern) {
        // The pattern sets the granularity: with DATE_PATTERN_MD the year is left out, so the same
        // month and day in any year counts.
        return formatTime(day, pattern).equals(formatTime(System.currentTimeMillis(), pattern));
    }

    public static boolean isToday(long day) {
        return isSameDay(day, DATE_PATTERN_YMD);
    }

    public static boolean isYesterday(long day) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN_YMD, Locale.US);
        String today = sdf.format(System.currentTimeMillis());
        String nowDay = sdf.format(day);
        try {
            Date date = sdf.parse(today);
            Date date1 = sdf.parse(nowDay);
            // Both values are parsed back to midnight. True only when the calendar day after the
            // given day is today.
            Calendar next = Calendar.getInstance(Locale.US);
            next.setTime(date1);
            next.add(Calendar.DAY_OF_MONTH, 1);
            if (date.getTime() - date1.getTime() > 0 && sdf.format(next.getTime()).equals(today)) {
                return true;
            }
        } catch (ParseException e) {
            // A parse failure is only printed, and the method then returns false.
            e.printStackTrace();
        }
        return false;
    }
}
