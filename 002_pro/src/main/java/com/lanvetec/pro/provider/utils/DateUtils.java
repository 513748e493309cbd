/*
 * Formats millisecond timestamps in the default locale, choosing the pattern from a type code: 3,
 * 8 or 9 give a date only, 4 or 5 give hours and minutes, and all others give month, day and time.
 */
package com.lanvetec.pro.provider.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String formatByType(int type, long time) {
        return format2(((type == 3 || type == 8 || type == 9) ? "yyyy-MM-dd" : (type == 4 || type == 5) ? "HH:mm" : "MM-dd HH:mm"), new Date(time));

    }


    public static String format2(String fmt, Date date) {
        // A null or empty pattern falls back to a full date-time, and a null date falls back to
        // now.
        if (TextUtils.isEmpty(fmt)) {
            fmt = "yyyy-MM-dd HH:mm:ss";
        }
        if (date == null) {
            date = new Date();
        }
        return new SimpleDateFormat(fmt, Locale.getDefault()).format(date);
    }


}
