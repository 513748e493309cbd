/*
 * Click listener for the popup's tv_line view: it asks CashLineChatActivity to cancel the position
 * for the bean's order and contract ids, then closes confirmPopup if it is still showing.
 */
package com.lanvetec.pro;

import android.view.View;

class CashLineChatActivity$27$2
implements View.OnClickListener {
    final CashLineChatActivity$27 parent;

    CashLineChatActivity$27$2(CashLineChatActivity$27 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        this.parent.activity.cancelPosition(this.parent.bean.getOrderId(), this.parent.bean.getContractId());
        if (this.parent.activity.confirmPopup.isShowing()) {
            this.parent.activity.confirmPopup.dismiss();
        }
    }
}
