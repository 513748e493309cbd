/*
 * Fills in the popup view for one order. It shows price times order quantity, sends delete-icon
 * clicks to GuessFragment$24$1 to close the popup, and sends tv_line clicks to GuessFragment$24$2
 * to cancel the order. The fragment, bean, price and type captured here are read by those two
 * listeners through their parent field.
 */
package com.lanvetec.pro.fragment.options;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;

class GuessFragment$24 implements CommonPopupWindow.ViewInterface {
    final GuessFragment guessFragment;
    final CashHistoryBeans bean;
    final String price;
    final int type;

    GuessFragment$24(GuessFragment fragment, CashHistoryBeans bean, String price, int type) {
        this.guessFragment= fragment;
        this.bean= bean;
        this.price= price;
        this.type= type;
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        TextView tv_tip= (TextView) view.findViewById(R.id.tv_line_rate);
        // For coin id "10000" the amount is shown bare; any other id gets a "USDT" suffix. The
        // value is the result of multiplyStrings on price and order quantity, passed through
        // formatScale3 with 4. getCoinId must not return null, or equals throws.
        if (this.bean.getCoinId().equals("10000")) {
            tv_tip.setText(BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(this.price
                    , this.bean.getOrderQty()), 4));
        } else {
            tv_tip.setText(BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(this
                    .price, this.bean.getOrderQty()), 4) + "USDT");
        }
        ((ImageView) view.findViewById(R.id.iv_delete)).setOnClickListener(new GuessFragment$24$1
                (this));
        ((TextView) view.findViewById(R.id.tv_line)).setOnClickListener(new GuessFragment$24$2
                (this));
    }
}
