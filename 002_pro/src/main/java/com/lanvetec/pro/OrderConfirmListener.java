/*
 * Confirm click for an OrderPopupView. It passes the order's id and contract id to
 * CashLinePorChatActivity.access$14400, then dismisses orderPopup if it is still showing.
 */
package com.lanvetec.pro;

import android.view.View;

class OrderConfirmListener implements View.OnClickListener {
    final OrderPopupView this$0;

    OrderConfirmListener(OrderPopupView $this) {
        this$0 = $this;
    }

    public void onClick(View view) {
        CashLinePorChatActivity.access$14400(this$0.activity, this$0.beans.getOrderId(), this$0.beans.getContractId());
        if (this$0.activity.orderPopup.isShowing()) {
            this$0.activity.orderPopup.dismiss();
        }
    }
}
