package com.lanvetec.pro.provider.utils;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class EventCode {
}
