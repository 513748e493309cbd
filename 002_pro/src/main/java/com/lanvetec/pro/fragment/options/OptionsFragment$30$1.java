/*
 * Click handler for the delete icon in the OptionsFragment$30 popup. It only dismisses
 * positionPopup, and only if it is showing, without cancelling anything.
 */
package com.lanvetec.pro.fragment.options;

import android.view.View;

class OptionsFragment$30$1 implements View.OnClickListener {
    final OptionsFragment$30 parent;

    OptionsFragment$30$1(OptionsFragment$30 o) {
        parent = o;
    }

    @Override
    public void onClick(View view) {
        if (this.parent.optionsFragment.positionPopup.isShowing()) {
            this.parent.optionsFragment.positionPopup.dismiss();
        }
        return;
    }
}
