/*
 * Click handler for the tv_line text in the OptionsFragment$30 popup. It calls
 * OptionsFragment.cancelOrder with the bean's order and contract ids, then dismisses positionPopup
 * if it is showing.
 */
package com.lanvetec.pro.fragment.options;

import android.view.View;

class OptionsFragment$30$2 implements View.OnClickListener {
    final OptionsFragment$30 parent;

    OptionsFragment$30$2(OptionsFragment$30 o) {
        parent = o;
    }

    @Override
    public void onClick(View view) {
        // Unlike the GuessFragment version, no type argument is passed to cancelOrder.
        OptionsFragment.cancelOrder(this.parent.optionsFragment, this.parent.bean.getOrderId(),
                this.parent.bean.getContractId());
        if (this.parent.optionsFragment.positionPopup.isShowing()) {
            this.parent.optionsFragment.positionPopup.dismiss();
        }
        return;
    }
}
