/*
 * Callback that hands a listener the KlineIndicatorsBean the user selected.
 */
package com.lanvetec.pro.custom.xpopup.impl;

import com.lanvetec.pro.custom.db.pojo.KlineIndicatorsBean;

public interface OnKlineIndicatorsListener {
    void onIndicatorsSelected(KlineIndicatorsBean k);
}
