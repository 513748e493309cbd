/*
 * Holds no fields or methods, so its instances carry no data.
 */
package com.lanvetec.pro.provider;

public class CommonResponseEntity
{
}
