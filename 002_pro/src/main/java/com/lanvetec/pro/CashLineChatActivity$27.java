/*
 * Fills the cancel-position confirmation popup for one CashHistoryBeans entry in
 * CashLineChatActivity. getChildView chooses which rows to show from the product id, writes the
 * order quantity and the line price, and attaches the two listener classes to the delete icon and
 * tv_line. Both listeners reach the activity and bean through this object. The popup's rate and
 * price TextViews are also stored in the activity's repoAmountTwoText and repoAmountText fields,
 * so the activity can update them after this call returns.
 */
package com.lanvetec.pro;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;

class CashLineChatActivity$27
implements CommonPopupWindow.ViewInterface {
    final CashLineChatActivity activity;
    final CashHistoryBeans bean;

    CashLineChatActivity$27(CashLineChatActivity cashLineChatActivity, CashHistoryBeans cashHistoryBeans) {
        this.activity = cashLineChatActivity;
        this.bean = cashHistoryBeans;
    }

    @Override
    public void getChildView(View view, int n) {
        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.ll_put);
        LinearLayout linearLayout2 = (LinearLayout)view.findViewById(R.id.ll_put_price);
        LinearLayout linearLayout3 = (LinearLayout)view.findViewById(R.id.ll_amount);
        TextView textView = (TextView)view.findViewById(R.id.tv_buy_put);
        this.activity.repoAmountTwoText = (TextView)view.findViewById(R.id.tv_line_rate);
        TextView textView2 = (TextView)view.findViewById(R.id.tv_amount);
        // Product ids "1" and "5" show the put-price and amount rows and hide the put row and the
        // buy/put label; any other id does the reverse. Visibility 0 is View.VISIBLE and 8 is
        // View.GONE.
        if (this.bean.getProductId().equals("1") || this.bean.getProductId().equals("5")) {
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
        textView2.setText(this.bean.getOrderQty());
        ((ImageView)view.findViewById(R.id.iv_delete)).setOnClickListener(new CashLineChatActivity$27$1(this));
        this.activity.repoAmountText = (TextView)view.findViewById(R.id.tv_line_price);
        // The price is filled in only while the view still reads "--", so a value already written
        // there is kept. Coin id "10000" gets selectedPosition as it is; any other coin gets
        // "USDT" appended.
        if (this.activity.repoAmountText.getText().toString().equals("--")) {
            if (this.bean.getCoinId().equals("10000")) {
                this.activity.repoAmountText.setText(this.activity.selectedPosition);
            } else {
                this.activity.repoAmountText.setText(this.activity.selectedPosition + "USDT");
            }
        }
        ((TextView)view.findViewById(R.id.tv_line)).setOnClickListener(new CashLineChatActivity$27$2(this));
    }

}
