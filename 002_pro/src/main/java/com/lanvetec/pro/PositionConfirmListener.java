/*
 * Confirm click for a PositionPopupView. It forwards the entry's order id, contract id and list
 * position to CashLineGuessTwoChatActivity.access$15700, then dismisses confirmPopup if it is
 * still showing.
 */
package com.lanvetec.pro;

import android.view.View;

class PositionConfirmListener implements View.OnClickListener {
    final PositionPopupView this$0;

    PositionConfirmListener(PositionPopupView $this) {
        this$0 = $this;
    }

    public void onClick(View view) {
        CashLineGuessTwoChatActivity.access$15700(this$0.activity, this$0.beans.getOrderId(), this$0.beans.getContractId(), this$0.position);
        if (this$0.activity.confirmPopup.isShowing()) {
            this$0.activity.confirmPopup.dismiss();
        }
    }
}
