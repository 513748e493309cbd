/*
 * Callback that reports a "more" click with its symbol string and integer period.
 */
package com.lanvetec.pro.custom.xpopup.impl;

public interface OnKlineMoreListener {
    void onMoreClicked(String symbol,int period);
}
