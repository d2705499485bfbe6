/*
 * Turns a timestamp into a short label that grows coarser with age: clock time for today, a
 * localized word for yesterday, a weekday name within the same week, month and day within the same
 * year, and a full date otherwise. The checks run from the narrowest range outward, so the first
 * matching range wins.
 */
package com.soltalix.chat.yame.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.soltalix.chat.yame.R;

public class RelativeTimeFormatter {
    public static String formatRelativeTime(Context context, long timestamp) {
        if (DateUtil.isToday(timestamp)) {
            return DateUtil.formatTimeOrDate(timestamp);
        }
        if (DateUtil.isYesterday(timestamp)) {
            return context.getApplicationContext().getResources().getString(R.string.str_time_yesterday);
        }
        // Today and yesterday have already returned, so this branch names only earlier days of the
        // current week, as DateUtil decides it.
        if (DateUtil.isSameWeek(timestamp)) {
            int week = DateUtil.getDayOfWeek(timestamp);
            return getWeekdayName(context.getApplicationContext(),week);
        }
        if (DateUtil.isSameYear(timestamp)) {
            return DateUtil.formatTime(timestamp, DateUtil.DATE_PATTERN_MD);
        }
        return DateUtil.formatTime(timestamp, DateUtil.DATE_PATTERN_YMD);
    }

    /**
     * Maps 1 to Sunday through 7 to Saturday and reads the string from the given context's
     * resources. Any other number returns null.
     */
    public static String getWeekdayName(Context context,int week) {
        Resources resources;
        int resId;
        switch (week) {
            case 1:
                resources = context.getResources();
                resId = R.string.str_time_sunday;
                break;
            case 2:
                resources = context.getResources();
                resId = R.string.str_time_monday;
                break;
            case 3:
                resources = context.getResources();
                resId = R.string.str_time_tuesday;
                break;
            case 4:
                resources = context.getResources();
                resId = R.string.str_time_wednesday;
                break;
            case 5:
                resources = context.getResources();
                resId = R.string.str_time_thursday;
                break;
            case 6:
                resources = context.getResources();
                resId = R.string.str_time_friday;
                break;
            case 7:
                resources = context.getResources();
                resId = R.string.str_time_saturday;
                break;
            default:
                return null;
        }
        return resources.getString(resId);
    }
}
