/*
 * Fills in OptionsFragment's order popup. It shows the order quantity, sends delete-icon clicks to
 * OptionsFragment$30$1 to close the popup, and sends tv_line clicks to OptionsFragment$30$2 to
 * cancel the order. It also stores the popup's tv_line_price view on the fragment as linePriceView
 * and fills it from the fragment's priceText.
 */
package com.lanvetec.pro.fragment.options;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;

class OptionsFragment$30 implements CommonPopupWindow.ViewInterface {
    final OptionsFragment optionsFragment;
    final CashHistoryBeans bean;

    OptionsFragment$30(OptionsFragment fragment, CashHistoryBeans bean) {
        this.optionsFragment= fragment;
        this.bean= bean;
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        ((TextView) view.findViewById(R.id.tv_amount)).setText(this.bean.getOrderQty());
        ((ImageView) view.findViewById(R.id.iv_delete)).setOnClickListener(new OptionsFragment$30$1(this));
        // linePriceView is replaced each time a popup view is built, so the fragment always holds
        // the line-price view of the latest popup.
        this.optionsFragment.linePriceView= ((TextView) view.findViewById(R.id.tv_line_price));
        // The price is written only while the view still shows "--". For coin id "10000" priceText
        // is shown bare; any other id gets a "USDT" suffix.
        if (this.optionsFragment.linePriceView.getText().toString().equals("--")) {
            if (this.bean.getCoinId().equals("10000")) {
                this.optionsFragment.linePriceView.setText(this.optionsFragment.priceText);
            } else {
                this.optionsFragment.linePriceView.setText(this.optionsFragment.priceText + "USDT");
            }
        }

        ((TextView) view.findViewById(R.id.tv_line)).setOnClickListener(new OptionsFragment$30$2(this));
    }
}
