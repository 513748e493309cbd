/*
 * Static holder whose private constructor always throws UnsupportedOperationException.
 */
package com.lanvetec.pro.provider.utils;

public class DateTimeUtils {
    private DateTimeUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
}
