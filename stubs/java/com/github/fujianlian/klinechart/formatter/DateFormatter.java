// Stand-in for KLineChart (com.github.fujianlian.klinechart): formats a candle's time label for the
// date axis. The entity's date is already text ("yyyy-MM-dd", "MM-dd HH:mm" or "HH:mm"); the axis
// drops the year of a full date to stay short.
package com.github.fujianlian.klinechart.formatter;

public class DateFormatter {

    public String format(String date) {
        if (date == null) {
            return "";
        }
        if (date.length() == 10 && date.charAt(4) == '-' && date.charAt(7) == '-') {
            return date.substring(5);
        }
        return date;
    }
}
