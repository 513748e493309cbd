package com.lanvetec.pro.provider.utils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^\\+?[0-9]{5,15}$");

    private StringUtils() {
    }

    /** Digits after the decimal point of a step such as "0.001" (3); "1" and bad input give 0. */
    public static int getDecimalPlaces(String step) {
        if (step == null || step.trim().isEmpty()) {
            return 0;
        }
        try {
            return Math.max(0, new BigDecimal(step.trim()).stripTrailingZeros().scale());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The number cut (rounded down) to scale decimals; null or bad input gives "0". */
    public static String formatScale(String number, int scale) {
        try {
            return new BigDecimal(number.trim()).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
        } catch (RuntimeException e) {
            return "0";
        }
    }

    public static boolean containsDigit(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
