/*
 * Click listener for the popup's delete icon: it dismisses CashLineGuessChatActivity's
 * confirmPopup, and only does so when the popup is currently showing.
 */
package com.lanvetec.pro;

import android.view.View;

class CashLineGuessChatActivity$24$1
implements View.OnClickListener {
    final CashLineGuessChatActivity$24 parent;

    CashLineGuessChatActivity$24$1(CashLineGuessChatActivity$24 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if (this.parent.activity.confirmPopup.isShowing()) {
            this.parent.activity.confirmPopup.dismiss();
        }
    }
}
