package com.lanvetec.pro.provider.utils;

/**
 * Declares an empty public class with no fields or methods.
 */
public class FileUtils {
}
