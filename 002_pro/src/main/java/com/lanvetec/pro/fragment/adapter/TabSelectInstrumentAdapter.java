/*
 * Binds InstrumentBean rows into R.layout.instrument_select_item with the same text and
 * change-ratio logic as TabAdapter, but without the type-2 status badge, so nothing here touches
 * tv_etf_status.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class TabSelectInstrumentAdapter extends CommonAdapter<InstrumentBean> {

    public TabSelectInstrumentAdapter(Context context, List<InstrumentBean> datas) {
        super(context, R.layout.instrument_select_item, datas);
    }


    @Override
    protected void convert(ViewHolder holder, InstrumentBean item, int position) {
        String data = SPUtils.getInstance().getString("color");

        holder.setText(R.id.tv_product_name, item.getProductName());
        holder.setText(R.id.tv_bit_name, "/" + item.getCoinName());
        holder.setText(R.id.tv_bit_price, item.getPriceBit());
        holder.setText(R.id.tv_price, item.getLegalSymbol() + " " + item.getPrice());
        holder.setText(R.id.tv_volume, context.getResources().getString(R.string.vol) + item.getVolume());

        // A null ratio leaves the change views unset. Otherwise the value is scaled to 2 decimals.
        // Anything >= 0, exactly zero included, gets a "+" prefix and the first background, while
        // negatives get the second background and no added sign.
        String changRatio = item.getChangeRatio();
        if (changRatio != null) {
            String valueNum = BigDecimalUtil.formatStringScale(changRatio, 2);
            if (BigDecimalUtil.isGreaterOrEqual(changRatio, "0")) {
                holder.setBackgroundRes(R.id.ll_come, R.drawable.conner_2eac40_2);
                holder.setText(R.id.tv_change, "+" + valueNum + "%");
            } else {
                holder.setBackgroundRes(R.id.ll_come, R.drawable.conner_d54141_2);
                holder.setText(R.id.tv_change, valueNum + "%");
            }
        }

    }

}
