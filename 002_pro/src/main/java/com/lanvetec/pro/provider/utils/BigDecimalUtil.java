/*
 * Performs decimal arithmetic, formatting and comparison on doubles and numeric strings by routing
 * them through BigDecimal. Double inputs go through BigDecimal.valueOf, which uses the double's
 * shortest string form, so 0.1 plus 0.2 yields 0.3 instead of 0.30000000000000004. The string
 * helpers map null and empty input to zero, or to one for a divisor. Every scaled method except
 * formatScale treats a scale of 0 as 6. Results are converted back to double, long or plain
 * string.
 */
package com.lanvetec.pro.provider.utils;

import java.math.BigDecimal;

public class BigDecimalUtil {
    private BigDecimalUtil() {
    }

    /**
     * Example: add2(0.1, 0.2) turns each operand into BigDecimal 0.1 and 0.2, adds exactly and
     * returns 0.3.
     */
    public static double add2(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double subtract2(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static String formatScale(double v, int scale) {
        // ROUND_DOWN truncates toward zero, so (2.789, 2) gives "2.78" and (-2.789, 2) gives
        // "-2.78"; scale 0 is kept here, giving "2". Exponent forms such as "1.0E10" from
        // String.valueOf are parsed and then written plainly.
        return new BigDecimal(String.valueOf(v)).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
    }

    public static String formatScale2(double v, int scale) {
        // Scale 0 is replaced by 6, so formatScale2(1.5, 0) gives "1.500000"; formatScale3 below
        // follows the same steps.
        if (scale == 0) {
            scale = 6;
        }
        return new BigDecimal(String.valueOf(v)).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
    }


    public static String formatScale3(double v, int scale) {
        if (scale == 0) {
            scale = 6;
        }
        return new BigDecimal(String.valueOf(v)).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
    }

    public static String formatStringScale(String v, int scale) {
        if (scale == 0) {
            scale = 6;
        }
        // Null yields "0.00000" and an empty string yields "0"; other text is truncated, so
        // ("3.14159265", 4) gives "3.1415", while non-numeric text throws NumberFormatException.
        return ((v != null) ? (v.length() == 0) ? BigDecimal.ZERO : new BigDecimal(v).setScale(scale, BigDecimal.ROUND_DOWN) : new BigDecimal("0.00000")).toPlainString();
    }

    public static String formatStringScale2(String v, int scale) {
        if (scale == 0) {
            scale = 6;
        }
        return ((v != null) ? (v.length() == 0) ? BigDecimal.ZERO : new BigDecimal(v).setScale(scale, BigDecimal.ROUND_DOWN) : new BigDecimal("0.00000")).toPlainString();
    }


    /**
     * 四舍五入
     */
    public static double roundToScale(String v, int scale) {
        if (scale == 0) {
            scale = 6;
        }
        // Rounds half up, so ("2.345", 2) gives 2.35; null and empty both end as 0.0 once
        // converted to double.
        BigDecimal bigDecimal = (v != null) ? (v.length() == 0) ? BigDecimal.ZERO : new BigDecimal(v).setScale(scale, BigDecimal.ROUND_HALF_UP) : new BigDecimal("0.00000");
        return bigDecimal.doubleValue();
    }

    public static double divide2(double v1, double v2, int scale) throws IllegalAccessException {
        // A negative scale is rejected with IllegalAccessException before any arithmetic.
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        if (scale == 0) {
            scale = 6;
        }
        // A zero divisor is replaced by one, so divide2(5, 0, 2) returns 5.0 instead of throwing
        // ArithmeticException.
        if (v2 == 0) {
            return BigDecimal.valueOf(v1).divide(BigDecimal.ONE, scale, BigDecimal.ROUND_DOWN).doubleValue();
        }
        // The quotient is truncated, not rounded: divide2(2, 3, 2) gives 0.66.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, BigDecimal.ROUND_DOWN).doubleValue();
    }


    public static double divideStrings(String v1, String v2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        if (scale == 0) {
            scale = 6;
        }
        // Null, empty or zero-valued dividends become ZERO, and such divisors become ONE, so ("7",
        // "0.00", 1) returns 7.0.
        BigDecimal bd1 = (v1 == null || "".equals(v1)) ? BigDecimal.ZERO :
                (Double.parseDouble(v1) == 0) ? BigDecimal.ZERO : new BigDecimal(v1);
        BigDecimal bd2 = (v2 == null || "".equals(v2)) ? BigDecimal.ONE :
                (Double.parseDouble(v2) == 0) ? BigDecimal.ONE : new BigDecimal(v2);
        return bd1.divide(bd2, scale, BigDecimal.ROUND_DOWN).doubleValue();
    }

    public static double divideDefaultStrings(String v1, String v2) throws IllegalAccessException {
        // Fixed scale of 11 digits, truncated; divideDefault below does the same for doubles.
        return divideStrings(v1, v2, 11);
    }


    public static double divideDefault(double v1, double v2) throws IllegalAccessException {
        return divide2(v1, v2, 11);
    }

    public static double multiply2(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }


    public static double multiplyStrings(String v1, String v2) {
        // Null or empty operands count as zero, so multiplyStrings("2.5", null) returns 0.0.
        BigDecimal bd1 = v1 == null ? BigDecimal.ZERO : (v1.length() == 0 ? BigDecimal.ZERO : new BigDecimal(v1));
        BigDecimal bd2 = v2 == null ? BigDecimal.ZERO : (v2.length() == 0 ? BigDecimal.ZERO : new BigDecimal(v2));
        return bd1.multiply(bd2).doubleValue();
    }


    public static double addStrings(String v1, String v2) {
        // Example: addStrings("1.1", "") treats the empty string as zero and returns 1.1.
        BigDecimal bd1 = v1 == null ? BigDecimal.ZERO : (v1.length() == 0 ? BigDecimal.ZERO : new BigDecimal(v1));
        BigDecimal bd2 = v2 == null ? BigDecimal.ZERO : (v2.length() == 0 ? BigDecimal.ZERO : new BigDecimal(v2));
        return bd1.add(bd2).doubleValue();
    }


    public static double subtractAsDouble(String v1, String v2) {
        BigDecimal bd1 = v1 == null ? BigDecimal.ZERO : (v1.length() == 0 ? BigDecimal.ZERO : new BigDecimal(v1));
        BigDecimal bd2 = v2 == null ? BigDecimal.ZERO : (v2.length() == 0 ? BigDecimal.ZERO : new BigDecimal(v2));
        return bd1.subtract(bd2).doubleValue();
    }


    public static long subtractAsLong(String v1, String v2) {
        BigDecimal bd1 = (v1 == null) ? BigDecimal.ZERO : (v1.length() == 0 ? BigDecimal.ZERO : new BigDecimal(v1));
        BigDecimal bd2 = v2 == null ? BigDecimal.ZERO : (v2.length() == 0 ? BigDecimal.ZERO : new BigDecimal(v2));
        // longValue discards the fraction, so ("5.9", "1") gives 4 and ("-5.9", "1") gives -6.
        return bd1.subtract(bd2).longValue();
    }

    public static String subtractAsString(String v1, String v2) {
        BigDecimal bd1 = v1 == null ? BigDecimal.ZERO : (v1.length() == 0 ? BigDecimal.ZERO : new BigDecimal(v1));
        BigDecimal bd2 = v2 == null ? BigDecimal.ZERO : (v2.length() == 0 ? BigDecimal.ZERO : new BigDecimal(v2));
        // The difference is exact and keeps the larger operand scale, so ("1.50", "0.2") gives
        // "1.30".
        return bd1.subtract(bd2).toPlainString();
    }


    public static boolean isEqual(String v1, String v2) {
        // compareTo ignores scale, so "1.0" equals "1.00"; null counts as zero, but an empty
        // string goes to Double.parseDouble and throws NumberFormatException.
        BigDecimal bd1 = v1 == null ? BigDecimal.ZERO : (Double.parseDouble(v1) == 0) ? BigDecimal.ZERO : new BigDecimal(v1);
        BigDecimal bd2 = v2 == null ? BigDecimal.ZERO : (Double.parseDouble(v2) == 0) ? BigDecimal.ZERO : new BigDecimal(v2);
        return bd1.compareTo(bd2) == 0;
    }


    public static int compareStrings(String v1, String v2) {
        // Returns -1, 0 or 1, with null and empty counting as zero; for example ("", "-0.5") gives
        // 1.
        BigDecimal bd1 = (v1 == null || "".equals(v1)) ? BigDecimal.ZERO :
                (Double.parseDouble(v1) == 0) ? BigDecimal.ZERO : new BigDecimal(v1);
        BigDecimal bd2 = (v2 == null || "".equals(v2)) ? BigDecimal.ZERO :
                (Double.parseDouble(v2) == 0) ? BigDecimal.ZERO : new BigDecimal(v2);
        return bd1.compareTo(bd2);
    }


    public static boolean isGreaterOrEqual(String v1, String v2) {
        BigDecimal bd1 = (v1 == null || "".equals(v1)) ? BigDecimal.ZERO :
                (Double.parseDouble(v1) == 0) ? BigDecimal.ZERO : new BigDecimal(v1);
        BigDecimal bd2 = (v2 == null || "".equals(v2)) ? BigDecimal.ZERO :
                (Double.parseDouble(v2) == 0) ? BigDecimal.ZERO : new BigDecimal(v2);

        // True when compareTo gives 1 or 0, so ("2.0", "2") is true.
        return 1 == bd1.compareTo(bd2) ||
                0 == bd1.compareTo(bd2);
    }


    public static boolean isGreaterThan(String v1, String v2) {
        BigDecimal bd1 = (v1 == null || "".equals(v1)) ? BigDecimal.ZERO :
                (Double.parseDouble(v1) == 0) ? BigDecimal.ZERO : new BigDecimal(v1);
        BigDecimal bd2 = (v2 == null || "".equals(v2)) ? BigDecimal.ZERO :
                (Double.parseDouble(v2) == 0) ? BigDecimal.ZERO : new BigDecimal(v2);
        // Strictly greater only: ("2.0", "2") is false, because the values compare equal.
        return 1 == bd1.compareTo(bd2);
    }

    public static int compareInts(int i1, int i2) {
        // Uses comparisons rather than subtraction, so (Integer.MIN_VALUE, 1) still gives -1, with
        // no overflow.
        if (i1 < i2) {
            return -1;
        } else if (i1 > i2) {
            return 1;
        } else {
            return 0;
        }
    }
}
