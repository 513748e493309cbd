/*
 * Builds the cancel-order confirmation popup for one CashHistoryBeans entry in
 * CashLineGuessChatActivity. The constructor captures the bean, a price string and a list index.
 * getChildView toggles layout rows by product id, computes and shows the total, and shows the
 * quantity and price. It then attaches the close and confirm listeners, which read these fields
 * back through this object.
 */
package com.lanvetec.pro;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;

class CashLineGuessChatActivity$24
implements CommonPopupWindow.ViewInterface {
    final CashLineGuessChatActivity activity;
    final CashHistoryBeans bean;
    /**
     * Position that the confirm listener passes unchanged to cancelOrder.
     */
    final int index;
    final String price;

    CashLineGuessChatActivity$24(CashLineGuessChatActivity cashLineGuessChatActivity, CashHistoryBeans cashHistoryBeans, String string, int n) {
        this.activity = cashLineGuessChatActivity;
        this.bean = cashHistoryBeans;
        this.price = string;
        this.index = n;
    }

    @Override
    public void getChildView(View view, int n) {
        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.ll_put);
        LinearLayout linearLayout2 = (LinearLayout)view.findViewById(R.id.ll_put_price);
        LinearLayout linearLayout3 = (LinearLayout)view.findViewById(R.id.ll_amount);
        TextView textView = (TextView)view.findViewById(R.id.tv_buy_put);
        TextView textView2 = (TextView)view.findViewById(R.id.tv_line_rate);
        TextView textView3 = (TextView)view.findViewById(R.id.tv_amount);
        // Only product id "1" shows the put-price and amount rows and hides the put row and the
        // buy/put label; every other id does the reverse (0 is VISIBLE, 8 is GONE).
        if (this.bean.getProductId().equals("1")) {
            linearLayout2.setVisibility(0);
            linearLayout3.setVisibility(0);
            linearLayout.setVisibility(8);
            textView.setVisibility(8);
        } else {
            linearLayout2.setVisibility(8);
            linearLayout3.setVisibility(8);
            linearLayout.setVisibility(0);
            textView.setVisibility(0);
        }
        // The total is the price multiplied by the order quantity through multiplyStrings, then
        // passed to formatScale3 with 4; for example, price "2.5" and quantity "4" multiply to 10
        // before formatting. Coin id "10000" shows the bare number, and any other coin adds a
        // "USDT" suffix.
        if (this.bean.getCoinId().equals("10000")) {
            textView2.setText(BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(this.price, this.bean.getOrderQty()), 4));
        } else {
            textView2.setText(BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(this.price, this.bean.getOrderQty()), 4) + "USDT");
        }
        textView3.setText(this.bean.getOrderQty());
        ((ImageView)view.findViewById(R.id.iv_delete)).setOnClickListener(new CashLineGuessChatActivity$24$1(this));
        ((TextView)view.findViewById(R.id.tv_line_price)).setText(this.price);
        ((TextView)view.findViewById(R.id.tv_line)).setOnClickListener(new CashLineGuessChatActivity$24$2(this));
    }

}
