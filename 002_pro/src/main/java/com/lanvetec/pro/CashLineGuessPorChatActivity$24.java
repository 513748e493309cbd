/*
 * Fills the cancel-order popup for CashLineGuessPorChatActivity from a CashHistoryBeans entry, a
 * price string and an index, all stored at construction. getChildView writes the total to
 * tv_line_rate and attaches the close and cancel listeners to the delete icon and tv_line. Both
 * listeners act on the activity's positionPopup through this object.
 */
package com.lanvetec.pro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;

class CashLineGuessPorChatActivity$24
implements CommonPopupWindow.ViewInterface {
    final CashLineGuessPorChatActivity activity;
    final CashHistoryBeans bean;
    final int index;
    final String price;

    CashLineGuessPorChatActivity$24(CashLineGuessPorChatActivity cashLineGuessPorChatActivity, CashHistoryBeans cashHistoryBeans, String string, int n) {
        this.activity = cashLineGuessPorChatActivity;
        this.bean = cashHistoryBeans;
        this.price = string;
        this.index = n;
    }

    @Override
    public void getChildView(View view, int n) {
        TextView textView = (TextView)view.findViewById(R.id.tv_line_rate);
        // The total is the price times the order quantity, formatted by formatScale3 with 4. Coin
        // id "10000" shows it as it is; other coins append "USDT".
        if (this.bean.getCoinId().equals("10000")) {
            textView.setText(BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(this.price, this.bean.getOrderQty()), 4));
        } else {
            textView.setText(BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(this.price, this.bean.getOrderQty()), 4) + "USDT");
        }
        ((ImageView)view.findViewById(R.id.iv_delete)).setOnClickListener(new CashLineGuessPorChatActivity$24$1(this));
        ((TextView)view.findViewById(R.id.tv_line)).setOnClickListener(new CashLineGuessPorChatActivity$24$2(this));
    }

}
