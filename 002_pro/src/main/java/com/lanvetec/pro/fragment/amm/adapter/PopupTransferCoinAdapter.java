/*
 * Shows each TransferCoinBean's coin name in the shared coin row layout; unlike
 * PopupOrderCoinAdapter, it sets no selection color.
 */
package com.lanvetec.pro.fragment.amm.adapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.bean.TransferCoinBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class PopupTransferCoinAdapter extends CommonAdapter<TransferCoinBean> {
    public PopupTransferCoinAdapter(Context context, List<TransferCoinBean> datas) {
        super(context, R.layout.item_amm_popup_trasfer_coin_layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TransferCoinBean transferCoinBean, int position) {
        holder.setText(R.id.tv_coin,transferCoinBean.getCoinName());
    }
}
