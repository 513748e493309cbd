/*
 * Confirm listener: it asks CashLineGuessPorChatActivity to cancel the order with the bean's order
 * id, its contract id and the stored index, then dismisses positionPopup if it is still showing.
 */
package com.lanvetec.pro;

import android.view.View;

class CashLineGuessPorChatActivity$24$2
implements View.OnClickListener {
    final CashLineGuessPorChatActivity$24 parent;

    CashLineGuessPorChatActivity$24$2(CashLineGuessPorChatActivity$24 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        this.parent.activity.cancelOrder(this.parent.bean.getOrderId(), this.parent.bean.getContractId(), this.parent.index);
        if (this.parent.activity.positionPopup.isShowing()) {
            this.parent.activity.positionPopup.dismiss();
        }
    }
}
