/*
 * Close-icon click for an OrderPopupView. It only dismisses the activity's orderPopup when that
 * popup is showing, and submits nothing.
 */
package com.lanvetec.pro;

import android.view.View;

class OrderDeleteListener implements View.OnClickListener {
    final OrderPopupView this$0;

    OrderDeleteListener(OrderPopupView $this) {
        this$0 = $this;
    }

    public void onClick(View view) {
        if (this$0.activity.orderPopup.isShowing()) {
            this$0.activity.orderPopup.dismiss();
        }
    }
}
