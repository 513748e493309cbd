/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvetec.pro.provider.utils;

public class UriUtils {
}
