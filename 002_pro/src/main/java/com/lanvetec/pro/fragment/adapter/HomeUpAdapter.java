/*
 * Fills one home_up_item row from an InstrumentBean. It shows the names, both prices, the volume,
 * and a change-ratio badge whose background and leading plus sign follow the ratio's sign.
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

public class HomeUpAdapter extends CommonAdapter<InstrumentBean> {
    public HomeUpAdapter(Context context, List<InstrumentBean> mData) {
        super(context, R.layout.home_up_item, mData);
    }

    @Override
    protected void convert(ViewHolder holder, InstrumentBean bean, int position) {
        String color = SPUtils.getInstance().getString("color");
        holder.setText(R.id.tv_product_name, bean.getProductName());
        holder.setText(R.id.tv_bit_name, "/" + bean.getCoinName());
        holder.setText(R.id.tv_bit_price, bean.getPriceBit());
        // The fiat price is the legal symbol, a space, then the price. The volume has the vol
        // string put before it.
        holder.setText(R.id.tv_price, bean.getLegalSymbol() + " " + bean.getPrice());
        holder.setText(R.id.tv_volume, context.getResources().getString(R.string.vol) + bean.getVolume());
        String rate = bean.getChangeRatio();
        // A null ratio leaves the badge untouched. Zero or positive gets conner_2eac40_2 and a
        // plus sign, and negative gets conner_d54141_2. The sign is judged on the raw string.
        if (rate != null) {
            String formatStr = BigDecimalUtil.formatStringScale(rate, 2);
            if (BigDecimalUtil.isGreaterOrEqual(rate, "0")) {
                holder.setBackgroundRes(R.id.ll_income, R.drawable.conner_2eac40_2);
                holder.setText(R.id.tv_change, "+" + formatStr + "%");
            } else {
                holder.setBackgroundRes(R.id.ll_income, R.drawable.conner_d54141_2);
                holder.setText(R.id.tv_change, formatStr + "%");
            }
        }
    }
}
