/*
 * Click listener for the delete icon: it dismisses CashLineGuessPorChatActivity's positionPopup,
 * and only does so when the popup is currently showing.
 */
package com.lanvetec.pro;

import android.view.View;

class CashLineGuessPorChatActivity$24$1
implements View.OnClickListener {
    final CashLineGuessPorChatActivity$24 parent;

    CashLineGuessPorChatActivity$24$1(CashLineGuessPorChatActivity$24 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if (this.parent.activity.positionPopup.isShowing()) {
            this.parent.activity.positionPopup.dismiss();
        }
    }
}
