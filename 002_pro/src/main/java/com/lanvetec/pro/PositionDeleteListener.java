/*
 * Close-icon click for a PositionPopupView. It only dismisses the activity's confirmPopup when
 * that popup is showing, and sends nothing.
 */
package com.lanvetec.pro;

import android.view.View;

class PositionDeleteListener implements View.OnClickListener {
    final PositionPopupView this$0;

    PositionDeleteListener(PositionPopupView $this) {
        this$0 = $this;
    }

    public void onClick(View view) {
        if (this$0.activity.confirmPopup.isShowing()) {
            this$0.activity.confirmPopup.dismiss();
        }
    }
}
