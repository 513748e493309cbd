/*
 * Binds the position confirmation popup of a CashLineGuessTwoChatActivity for one history entry
 * and the price passed in. It picks which rows show by product id and fills the total, quantity
 * and price. PositionDeleteListener and PositionConfirmListener are attached and read this
 * object's activity, beans and position.
 */
package com.lanvetec.pro;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;

class PositionPopupView implements CommonPopupWindow.ViewInterface {
    PositionPopupView(CashLineGuessTwoChatActivity activity, CashHistoryBeans beans, String price, int position) {
        this.activity = activity;
        this.beans = beans;
        this.price = price;
        this.position = position;
    }

    final CashLineGuessTwoChatActivity activity;
    final CashHistoryBeans beans;
    final String price;
    final int position;

    @Override
    public void getChildView(View view, int layoutResId) {
        LinearLayout mLlPut =  view.findViewById(R.id.ll_put);
        LinearLayout mLlPutPrice = view.findViewById(R.id.ll_put_price);
        LinearLayout mLlAmount = view.findViewById(R.id.ll_amount);
        TextView mTvBuyPut = view.findViewById(R.id.tv_buy_put);
        TextView lprice = view.findViewById(R.id.tv_line_rate);
        TextView amount = view.findViewById(R.id.tv_amount);
        // Product id "1" shows the price and amount rows and hides the put row and its label. Any
        // other id shows the reverse, and the comparison is an exact string match.
        if (beans.getProductId().equals("1")) {
            mLlPutPrice.setVisibility(View.VISIBLE);
            mLlAmount.setVisibility(View.VISIBLE);
            mLlPut.setVisibility(View.GONE);
            mTvBuyPut.setVisibility(View.GONE);
        } else {
            mLlPutPrice.setVisibility(View.GONE);
            mLlAmount.setVisibility(View.GONE);
            mLlPut.setVisibility(View.VISIBLE);
            mTvBuyPut.setVisibility(View.VISIBLE);
        }
        // The total is price multiplied by order quantity, formatted at scale 4; for example, "2"
        // times "1.5" gives 3 shown with four decimals. Coin id "10000" shows it bare, and other
        // coins append the currency suffix.
        if (beans.getCoinId().equals("10000")) {
            lprice.setText(BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(price, beans.getOrderQty()), 4));
        } else {
            lprice.setText(BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(price, beans.getOrderQty()), 4)+"USDT");
        }
        amount.setText(beans.getOrderQty());
        ImageView mBtnDelete = view.findViewById(R.id.iv_delete);
        mBtnDelete.setOnClickListener(new PositionDeleteListener(this));
        TextView mTvPrice = view.findViewById(R.id.tv_line_price);
        // The raw price string is shown unchanged beside the computed total.
        mTvPrice.setText(price);
        TextView mBtnConfirm = view.findViewById(R.id.tv_line);
        mBtnConfirm.setOnClickListener(new PositionConfirmListener(this));
    }
}
