/*
 * Lists AmmMarketCoinBean symbols for a selection popup, reusing the transfer-coin row layout, and
 * marks the chosen entry by text color.
 */
package com.lanvetec.pro.fragment.amm.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.bean.AmmMarketCoinBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class PopupOrderCoinAdapter extends CommonAdapter<AmmMarketCoinBean> {
    public PopupOrderCoinAdapter(Context context, List<AmmMarketCoinBean> datas) {
        super(context, R.layout.item_amm_popup_trasfer_coin_layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AmmMarketCoinBean orderCoin, int position) {
        holder.setText(R.id.tv_coin, orderCoin.getSymbol());
        // isSelect() true gives c_4BCCD6 and false gives color_D8D8D8; the color follows the flag
        // only when the row is bound again.
        holder.setTextColor(R.id.tv_coin, orderCoin.isSelect() ? ContextCompat.getColor(context, R.color.c_4BCCD6) : ContextCompat.getColor(context, R.color.color_D8D8D8));

    }
}
