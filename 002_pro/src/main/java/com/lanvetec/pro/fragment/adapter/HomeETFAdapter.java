/*
 * Fills one home_etf_item row from an InstrumentBean. It shows a status label styled by selling
 * type, the product and coin names, both prices, the volume, and a change-ratio badge whose
 * background and sign follow the ratio's sign.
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

public class HomeETFAdapter extends CommonAdapter<InstrumentBean> {
    public HomeETFAdapter(Context context, List<InstrumentBean> mData) {
        super(context, R.layout.home_etf_item, mData);
    }

    @Override
    protected void convert(ViewHolder holder, InstrumentBean bean, int position) {
        String color = SPUtils.getInstance().getString("color");
        String sellingType = bean.getSellingType();

        // The status label is made visible on every bind, before its text and style are chosen.
        holder.setVisible(R.id.tv_etf_status, true);
        // Selling type "1" gets the sell_more text with the conner_2cac3f_zuoduo background and
        // #2cac3f text. Any other value, including null, gets sell_empty with the
        // conner_d64040_zuokong background and #d64040 text.
        if ("1".equals(sellingType)) {
            holder.setText(R.id.tv_etf_status, context.getResources().getString(R.string.sell_more));
            holder.setBackgroundRes(R.id.tv_etf_status, R.drawable.conner_2cac3f_zuoduo);
            holder.setTextColor(R.id.tv_etf_status, Color.parseColor("#2cac3f"));
        } else {
            holder.setText(R.id.tv_etf_status, context.getResources().getString(R.string.sell_empty));
            holder.setBackgroundRes(R.id.tv_etf_status, R.drawable.conner_d64040_zuokong);
            holder.setTextColor(R.id.tv_etf_status, Color.parseColor("#d64040"));
        }
        // Names, prices and volume are shown exactly as the bean holds them. Only the change ratio
        // is reformatted.
        holder.setText(R.id.tv_product_name, bean.getProductName());
        holder.setText(R.id.tv_bit_name, "/"+bean.getCoinName());
        holder.setText(R.id.tv_bit_price, bean.getPriceBit());
        holder.setText(R.id.tv_price, bean.getLegalSymbol()+" "+bean.getPrice());
        holder.setText(R.id.tv_volume, context.getResources().getString(R.string.vol)+bean.getVolume());

        // A null ratio leaves the badge background and the change text untouched.
        String rate = bean.getChangeRatio();
        if (rate != null) {
            String formatStr = BigDecimalUtil.formatStringScale(rate, 2);
            // The sign is decided on the raw ratio string, not on the two-place text. For example,
            // "1.234" takes conner_2eac40_2 and gets a plus sign, and zero also counts as
            // non-negative.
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
