/*
 * Click listener for the confirm popup's delete icon: it closes the parent activity's confirmPopup
 * and does nothing if the popup is already hidden.
 */
package com.lanvetec.pro;

import android.view.View;

class CashLineChatActivity$27$1
implements View.OnClickListener {
    final CashLineChatActivity$27 parent;

    CashLineChatActivity$27$1(CashLineChatActivity$27 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if (this.parent.activity.confirmPopup.isShowing()) {
            this.parent.activity.confirmPopup.dismiss();
        }
    }
}
