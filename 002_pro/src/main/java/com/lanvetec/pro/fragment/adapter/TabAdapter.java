/*
 * Binds each InstrumentBean to one R.layout.maket_item row of a CommonAdapter list. Names, prices
 * and volume go straight into text views. The change ratio picks a signed label and one of two
 * backgrounds. Instrument type 2 also shows a status badge whose text, background and text color
 * follow sellingType.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.graphics.Color;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class TabAdapter extends CommonAdapter<InstrumentBean> {

    public TabAdapter(Context context, List<InstrumentBean> datas) {
        super(context, R.layout.maket_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, InstrumentBean item, int position) {
        String data = SPUtils.getInstance().getString("color");

        holder.setText(R.id.tv_product_name, item.getProductName());
        holder.setText(R.id.tv_bit_name, "/" + item.getCoinName());
        holder.setText(R.id.tv_bit_price, item.getPriceBit());
        holder.setText(R.id.tv_price, item.getLegalSymbol() + " " + item.getPrice());
        holder.setText(R.id.tv_volume, context.getResources().getString(R.string.vol) + item.getVolume());

        // When changeRatio is null, this call sets neither the ll_come background nor the
        // tv_change text.
        String changRatio = item.getChangeRatio();
        if (changRatio != null) {
            String valueNum = BigDecimalUtil.formatStringScale(changRatio, 2);
            // Zero counts as non-negative, so a ratio of "0" takes this branch and gets a "+"
            // prefix. Negative values get no prefix here; any minus sign comes from the formatted
            // value itself.
            if (BigDecimalUtil.isGreaterOrEqual(changRatio, "0")) {
                holder.setBackgroundRes(R.id.ll_come, R.drawable.conner_2eac40_2);
                holder.setText(R.id.tv_change, "+" + valueNum + "%");
            } else {
                holder.setBackgroundRes(R.id.ll_come, R.drawable.conner_d54141_2);
                holder.setText(R.id.tv_change, valueNum + "%");
            }
        }

        int instrumentType = item.getInstrumentType();
        String sellingType = item.getSellingType();
        // Only type 2 shows tv_etf_status, and every other type hides it. A sellingType of "1"
        // picks the sell_more label, and any other value, null included, picks sell_empty.
        if (instrumentType == 2){
            holder.setVisible(R.id.tv_etf_status,true);
            if ("1".equals(sellingType)){
                holder.setText(R.id.tv_etf_status, context.getResources().getString(R.string.sell_more));
                holder.setBackgroundRes(R.id.tv_etf_status, R.drawable.conner_2cac3f_zuoduo);
                holder.setTextColor(R.id.tv_etf_status, Color.parseColor("#2cac3f"));
            }else {
                holder.setText(R.id.tv_etf_status, context.getResources().getString(R.string.sell_empty));
                holder.setBackgroundRes(R.id.tv_etf_status, R.drawable.conner_d64040_zuokong);
                holder.setTextColor(R.id.tv_etf_status, Color.parseColor("#d64040"));
            }
        }else {
            holder.setVisible(R.id.tv_etf_status,false);
        }


    }

}
