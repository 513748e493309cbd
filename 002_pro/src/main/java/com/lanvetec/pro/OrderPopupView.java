/*
 * Binds the order popup of a CashLinePorChatActivity from one CashHistoryBeans entry. It shows the
 * entry's quantity and fills the activity's repoPriceText. It attaches OrderDeleteListener to the
 * close icon and OrderConfirmListener to the confirm button.
 */
package com.lanvetec.pro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;

class OrderPopupView implements CommonPopupWindow.ViewInterface {
    OrderPopupView(CashLinePorChatActivity activity, CashHistoryBeans beans) {
        this.activity = activity;
        this.beans = beans;
    }

    final CashLinePorChatActivity activity;
    final CashHistoryBeans beans;

    @Override
    public void getChildView(View view, int layoutResId) {
        TextView amount = view.findViewById(R.id.tv_amount);
        amount.setText(beans.getOrderQty());

        ImageView mBtnDelete = view.findViewById(R.id.iv_delete);
        mBtnDelete.setOnClickListener(new OrderDeleteListener(this));

        // The price view is stored on the activity and filled only while it still shows the "--"
        // placeholder. Coin id "10000" gets selectedOrderId bare; any other coin gets it with a
        // currency suffix.
        activity.repoPriceText = view.findViewById(R.id.tv_line_price);
        if (activity.repoPriceText.getText().toString().equals("--")) {
            if (beans.getCoinId().equals("10000")) {
                activity.repoPriceText.setText(activity.selectedOrderId);
            } else {
                activity.repoPriceText.setText(activity.selectedOrderId+"USDT");
            }
        }

        TextView mBtnConfirm = view.findViewById(R.id.tv_line);
        mBtnConfirm.setOnClickListener(new OrderConfirmListener(this));
    }
}
