package com.lanvetec.pro.provider.networkutils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method of an object registered with NetworkMonitorManager that is called when
 * the network reaches the given state. The method takes no parameter or one NetworkType.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NetworkMonitor {
    NetworkType type();
}
