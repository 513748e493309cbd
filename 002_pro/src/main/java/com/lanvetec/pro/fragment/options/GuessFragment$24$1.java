/*
 * Click handler for the delete icon in the popup that GuessFragment$24 fills in; it dismisses the
 * fragment's positionPopup only if it is showing.
 */
package com.lanvetec.pro.fragment.options;

import android.view.View;

class GuessFragment$24$1 implements View.OnClickListener {
    final GuessFragment$24 parent;

    GuessFragment$24$1(GuessFragment$24 o) {
        parent = o;
    }

    @Override
    public void onClick(View view) {
        if (this.parent.guessFragment.positionPopup.isShowing()) {
            this.parent.guessFragment.positionPopup.dismiss();
        }
        return;
    }
}
