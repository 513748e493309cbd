/*
 * Binds the position popup of a CashLineGuessTwoPorChatActivity for one history entry. It shows
 * price times order quantity and keeps the price and position so PorConfirmListener can forward
 * them. PorDeleteListener is wired to the close icon and PorConfirmListener to the confirm button.
 */
package com.lanvetec.pro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;

class PorPositionPopupView implements CommonPopupWindow.ViewInterface {
    PorPositionPopupView(CashLineGuessTwoPorChatActivity activity, CashHistoryBeans beans, String price, int position) {
        this.activity = activity;
        this.beans = beans;
        this.price = price;
        this.position = position;
    }

    final CashLineGuessTwoPorChatActivity activity;
    final CashHistoryBeans beans;
    final String price;
    /**
     * Index of the entry in the activity's list, handed to access$12700 on confirm.
     */
    final int position;

    @Override
    public void getChildView(View view, int layoutResId) {
        TextView mTvPrice = view.findViewById(R.id.tv_line_rate);
        // The total is price multiplied by quantity, formatted at scale 4; for example, "2.5"
        // times "3" gives 7.5 shown with four decimals. Coin id "10000" shows the total bare, and
        // every other coin appends the currency suffix.
        if (beans.getCoinId().equals("10000")) {
            mTvPrice.setText(BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(price, beans.getOrderQty()), 4));
        } else {
            mTvPrice.setText(BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(price, beans.getOrderQty()), 4)+"USDT");
        }

        ImageView mBtnDelete = view.findViewById(R.id.iv_delete);
        mBtnDelete.setOnClickListener(new PorDeleteListener(this));

        TextView mBtnConfirm = view.findViewById(R.id.tv_line);
        mBtnConfirm.setOnClickListener(new PorConfirmListener(this));
    }
}
