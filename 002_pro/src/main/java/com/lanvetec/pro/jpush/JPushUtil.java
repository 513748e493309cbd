package com.lanvetec.pro.jpush;

/**
 * Helpers for the push messages' texts.
 */
public final class JPushUtil {

    private JPushUtil() {
    }

    /** null, empty or only blanks. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
