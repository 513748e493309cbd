/*
 * Popup view callback that does nothing: getChildView leaves the popup view as it is.
 */
package com.lanvetec.pro.fragment.options;

import android.view.View;

import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;

class OptionsFragment$28 implements CommonPopupWindow.ViewInterface {
    OptionsFragment$28() {
    }

    @Override
    public void getChildView(View view, int layoutResId) {
    }
}
