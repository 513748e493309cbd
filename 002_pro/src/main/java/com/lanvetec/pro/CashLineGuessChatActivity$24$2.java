/*
 * Confirm listener: it asks CashLineGuessChatActivity to cancel the order using the bean's order
 * id, its contract id and the stored index, then dismisses confirmPopup if it is still showing.
 */
package com.lanvetec.pro;

import android.view.View;

class CashLineGuessChatActivity$24$2
implements View.OnClickListener {
    final CashLineGuessChatActivity$24 parent;

    CashLineGuessChatActivity$24$2(CashLineGuessChatActivity$24 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        this.parent.activity.cancelOrder(this.parent.bean.getOrderId(), this.parent.bean.getContractId(), this.parent.index);
        if (this.parent.activity.confirmPopup.isShowing()) {
            this.parent.activity.confirmPopup.dismiss();
        }
    }
}
