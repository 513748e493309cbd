/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.lanvetec.pro.provider.bean;

public class TestAdapterBean {
}
