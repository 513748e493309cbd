/*
 * Click handler for the tv_line text in the GuessFragment$24 popup. It asks
 * GuessFragment.cancelOrder to cancel the order, passing the bean's order and contract ids and the
 * popup's type.
 */
package com.lanvetec.pro.fragment.options;

import android.view.View;

class GuessFragment$24$2 implements View.OnClickListener {
    final GuessFragment$24 parent;

    GuessFragment$24$2(GuessFragment$24 o) {
        parent = o;
    }

    @Override
    public void onClick(View view) {
        GuessFragment.cancelOrder(this.parent.guessFragment, this.parent.bean.getOrderId(),
                this.parent.bean.getContractId(), this.parent.type);
        // The popup is dismissed after the cancel call. The isShowing check skips dismissing a
        // popup that is already closed.
        if (this.parent.guessFragment.positionPopup.isShowing()) {
            this.parent.guessFragment.positionPopup.dismiss();
        }
        return;
    }
}
