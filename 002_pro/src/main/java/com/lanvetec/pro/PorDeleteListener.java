/*
 * Close-icon click for a PorPositionPopupView. It only dismisses the activity's positionPopup when
 * that popup is showing, and sends no request.
 */
package com.lanvetec.pro;

import android.view.View;

class PorDeleteListener implements View.OnClickListener {
    final PorPositionPopupView this$0;

    PorDeleteListener(PorPositionPopupView $this) {
        this$0 = $this;
    }

    public void onClick(View view) {
        if (this$0.activity.positionPopup.isShowing()) {
            this$0.activity.positionPopup.dismiss();
        }
    }
}
