/*
 * The two states handed to annotated methods, coming from onAvailable and onLost.
 */
package com.lanvetec.pro.provider.networkutils;

public enum NetworkType {
    CONNECTED,
    DISCONNECTED
}
