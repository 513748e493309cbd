package com.lanvetec.pro.provider.utils;

/**
 * Static holder whose private constructor always throws AssertionError.
 */
public class LogUtils {
    private LogUtils() {
        throw new AssertionError();
    }
}
