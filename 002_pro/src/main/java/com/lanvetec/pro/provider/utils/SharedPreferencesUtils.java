/*
 * A holder class with no members that cannot be instantiated.
 */
package com.lanvetec.pro.provider.utils;

public class SharedPreferencesUtils {
    private SharedPreferencesUtils() {
        // Throwing here also blocks construction through reflection, not just ordinary calls.
        throw new AssertionError();
    }
}
