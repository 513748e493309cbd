/*
 * Converts Date objects and numeric timestamp strings to display text, checks the current hour in
 * Hong Kong and renders millisecond durations. The "Stripped" formatters drop the last three
 * characters of their input before reading it as epoch milliseconds, which fits the microsecond
 * strings that toMicrosecondString produces. The other string formatters read the whole input as
 * milliseconds and use epoch zero when it is null. Each call builds a new SimpleDateFormat that
 * uses the default time zone and locale.
 */
package com.lanvetec.pro.provider.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    private TimeUtils() {
        throw new AssertionError();
    }

    public static String toMicrosecondString(Date date) {
        long microsecond = date.getTime();
        // Milliseconds times 1000 give microseconds, e.g. 1500 ms becomes "1500000".
        microsecond *= 1000;
        return String.valueOf(microsecond);
    }

    public static String formatDateTime(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    public static String formatTimeMonthDayStripped(String longStampDate) {
        String strStampDate = "";
        // Null, empty and "0" all return an empty string instead of a formatted epoch.
        if (longStampDate != null && !"".equals(longStampDate) && !"0".equals(longStampDate)) {
            // Dropping three trailing digits turns microseconds back into milliseconds, e.g.
            // "1500000" becomes "1500"; the input must have at least three characters.
            String s1 = longStampDate.substring(0, longStampDate.length() - 3);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss MM/dd");
            long temp = Long.valueOf(s1);
            strStampDate = simpleDateFormat.format(new Date(temp));
        }
        return strStampDate;
    }

    public static String formatHourMinuteMonthDayStripped(String longStampDate) {
        // Same three-digit trimming as formatTimeMonthDayStripped, but with no null or empty
        // guard, so the input must be at least three characters long.
        String s1 = longStampDate.substring(0, longStampDate.length() - 3);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm MM/dd");
        long temp = 0;
        if (s1 != null) {
            temp = new Long(s1);
        }
        return simpleDateFormat.format(new Date(temp));
    }

    public static String formatClockTimeStripped(String longStampDate) {
        String s1 = longStampDate.substring(0, longStampDate.length() - 3);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        long temp = 0;
        if (s1 != null) {
            temp = new Long(s1);
        }
        return simpleDateFormat.format(new Date(temp));
    }

    public static String formatMonthDayTime(String longStampDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        long temp = 0;
        if (longStampDate != null) {
            // The whole string is parsed as milliseconds; a null input formats epoch zero, and
            // non-numeric text throws NumberFormatException.
            temp = new Long(longStampDate);
        }
        return simpleDateFormat.format(new Date(temp));
    }

    public static String formatDate(String longStampDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        long temp = 0;
        if (longStampDate != null) {
            temp = new Long(longStampDate);
        }
        return simpleDateFormat.format(new Date(temp));
    }

    public static String formatYearMonth(String longStampDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM");
        long temp = 0;
        if (longStampDate != null) {
            temp = new Long(longStampDate);
        }
        return simpleDateFormat.format(new Date(temp));
    }

    public static String formatDateTimeMillis(String longStampDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        long temp = 0;
        if (longStampDate != null) {
            temp = new Long(longStampDate);
        }
        return simpleDateFormat.format(new Date(temp));
    }

    public static String formatTimeMonthDayMillis(String longStampDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss MM/dd");
        long temp = 0;
        if (longStampDate != null) {
            temp = new Long(longStampDate);
        }
        return simpleDateFormat.format(new Date(temp));
    }

    /**
     * The hour is read in the Asia/Hong_Kong zone whatever the device zone is.
     */
    public static boolean isOutsideHongKongHours() {
        final Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));
        final int time = c.get(Calendar.HOUR_OF_DAY);
        // True for hours 0 to 9 and 22 to 23, e.g. 21:59 gives false and 22:00 gives true.
        return  time < 10 || time > 21;
    }


    public static String formatDuration(long ms) {
        // Each unit is taken from the remainder left by the larger units, e.g. 90061000 ms splits
        // into 1 day, 1 hour, 1 minute and 1 second.
        long dd = ms / (1 * 24 * 60 * 60 * 1000);
        long hh = (ms % (1 * 24 * 60 * 60 * 1000))
                / (1 * 60 * 60 * 1000);
        long mi = (ms % (1 * 24 * 60 * 60 * 1000) % (1 * 60 * 60 * 1000))
                / (1 * 60 * 1000);
        long ss = (ms % (1 * 24 * 60 * 60 * 1000) % (1 * 60 * 60 * 1000) % (1 * 60 * 1000))
                / (1 * 1000);
        StringBuffer sb = new StringBuffer();
        // Days and hours are printed only when above zero, so 65000 ms gives "01 : 05"; 90061000
        // ms gives "01/01 : 01 : 01".
        if (dd > 0) {
            if (dd < 10) {
                sb.append(0);
                sb.append(dd);
            } else {
                sb.append(dd);
            }
            sb.append("/");
        }
        if (hh > 0) {
            if (hh < 10) {
                sb.append(0);
                sb.append(hh);
            } else {
                sb.append(hh);
            }
            sb.append(" : ");
        }
        // Minutes and seconds always appear, zero-padded to two digits.
        if (mi >= 0 && mi < 10) {
            sb.append(0);
            sb.append(mi);
        } else {
            sb.append(mi);
        }
        sb.append(" : ");
        if (ss >= 0 && ss < 10) {
            sb.append(0);
            sb.append(ss);
        } else {
            sb.append(ss);
        }
        return sb.toString();
    }
}
