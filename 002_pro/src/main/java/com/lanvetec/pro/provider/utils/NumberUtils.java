/*
 * Turns numeric text and doubles into display strings with BigDecimal arithmetic, so decimal text
 * is not rounded through binary doubles. The two count formatters share parse, which yields null
 * for null or non-numeric text so the caller's input comes back unchanged. They also share scaled,
 * which rounds half up to 2 decimals or to a whole number.
 */
package com.lanvetec.pro.provider.utils;

import android.content.Context;

import java.math.BigDecimal;

public class NumberUtils {

    private static final BigDecimal WAN = new BigDecimal(10000);
    private static final BigDecimal YI = new BigDecimal(100000000);
    private static final BigDecimal THOUSAND = new BigDecimal(1000);
    private static final BigDecimal MILLION = new BigDecimal(1000000);
    private static final BigDecimal BILLION = new BigDecimal(1000000000);

    private NumberUtils() {
    }

    /** Rounds half up to 4 decimals. */
    public static double round(double value) {
        // BigDecimal.valueOf throws on NaN and infinities, so they become 0 first; 1.23455 becomes
        // 1.2346.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        return BigDecimal.valueOf(value).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** "1.5000" gives "1.5", "2.00" gives "2"; null or bad input is returned as it is. */
    public static String trimTrailingZeros(String number) {
        if (number == null) {
            return null;
        }
        try {
            // toPlainString keeps "100" as "100", where the stripped value alone would print as
            // 1E+2.
            return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /** A count with Chinese units: 12345 gives "1.23万", 123456789 gives "1.23亿". */
    public static String formatCountZh(Context context, String number, boolean integerOnly) {
        BigDecimal value = parse(number);
        if (value == null) {
            return number;
        }
        // Units are picked by absolute value so negatives scale too: -123456789 gives "-1.23亿".
        if (value.abs().compareTo(YI) >= 0) {
            return scaled(value.divide(YI), integerOnly) + "亿";
        }
        if (value.abs().compareTo(WAN) >= 0) {
            return scaled(value.divide(WAN), integerOnly) + "万";
        }
        return scaled(value, integerOnly);
    }

    /** A count with English units: 12345 gives "12.35K", 1234567 gives "1.23M", then "B". */
    public static String formatCountEn(Context context, String number, boolean integerOnly) {
        BigDecimal value = parse(number);
        if (value == null) {
            return number;
        }
        if (value.abs().compareTo(BILLION) >= 0) {
            return scaled(value.divide(BILLION), integerOnly) + "B";
        }
        if (value.abs().compareTo(MILLION) >= 0) {
            return scaled(value.divide(MILLION), integerOnly) + "M";
        }
        if (value.abs().compareTo(THOUSAND) >= 0) {
            return scaled(value.divide(THOUSAND), integerOnly) + "K";
        }
        return scaled(value, integerOnly);
    }

    private static BigDecimal parse(String number) {
        try {
            // Catching RuntimeException covers both null (which fails at trim) and text that is
            // not a number, and both end as null.
            return new BigDecimal(number.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String scaled(BigDecimal value, boolean integerOnly) {
        // With integerOnly a scaled count rounds to whole units: 15000 in Chinese units is 1.5,
        // which gives "2万".
        return value.setScale(integerOnly ? 0 : 2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
