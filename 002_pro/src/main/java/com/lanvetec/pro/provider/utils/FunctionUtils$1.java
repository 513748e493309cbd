/*
 * When the timer fires, this task takes the input method manager from the view's context and
 * toggles the soft keyboard if that view is not the active input target. The view field must be
 * set before the task is scheduled, or run will fail.
 */
package com.lanvetec.pro.provider.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class FunctionUtils$1 extends TimerTask {
    View view;

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!inputManager.isActive(this.view)) {
            inputManager.toggleSoftInput(0, 2);
        }
    }
}
