package com.lanvetec.pro.provider.utils;

/** MainActivity keeps a location helper that it never starts; stopping it has nothing to undo. */
public class MyLocationUtils {

    public void stop() {
    }
}
