/*
 * Popup view binder that leaves the inflated layout untouched, for popups that need no wiring.
 */
package com.lanvetec.pro;

import android.view.View;

import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;

class EmptyPopupView implements CommonPopupWindow.ViewInterface {
    EmptyPopupView() {
    }

    @Override
    public void getChildView(View view, int layoutResId) {
    }
}
