/*
 * Confirm click for a PorPositionPopupView. It forwards the entry's order id, contract id and list
 * position to CashLineGuessTwoPorChatActivity.access$12700, then dismisses positionPopup if it is
 * showing.
 */
package com.lanvetec.pro;

import android.view.View;

class PorConfirmListener implements View.OnClickListener {
    final PorPositionPopupView this$0;

    PorConfirmListener(PorPositionPopupView $this) {
        this$0 = $this;
    }

    public void onClick(View view) {
        CashLineGuessTwoPorChatActivity.access$12700(this$0.activity, this$0.beans.getOrderId(), this$0.beans.getContractId(), this$0.position);
        if (this$0.activity.positionPopup.isShowing()) {
            this$0.activity.positionPopup.dismiss();
        }
    }
}
