/*
 * Empty abstract type, taken as the nullable last argument of Country's loaders.
 */
package com.lanvetec.pro.countrypick;

public abstract class ExceptionCallback {
}
