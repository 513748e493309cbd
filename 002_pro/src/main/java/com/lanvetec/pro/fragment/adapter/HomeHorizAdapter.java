/*
 * Fills one item_home row from an InstrumentBean with the product and coin names, the change
 * ratio, and the price. The change ratio's sign sets one colour that is shared by the ratio text
 * and the price text.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class HomeHorizAdapter extends CommonAdapter<InstrumentBean> {
    public HomeHorizAdapter(Context context, List<InstrumentBean> mData) {
        super(context, R.layout.item_home, mData);
    }

    @Override
    protected void convert(ViewHolder holder, InstrumentBean bean, int position) {

        holder.setText(R.id.tv_product_name, bean.getProductName());
        holder.setText(R.id.tv_bit_name, "/"+bean.getCoinName());
        String rate = bean.getChangeRatio();
        // With a null ratio neither text colour is set, so the ratio label is also left as it was.
        if (rate != null) {
            String formatStr = BigDecimalUtil.formatStringScale(rate, 2);
            // Zero or positive takes color_2eac40 for both the ratio and the price, and the ratio
            // gets a plus sign. A negative ratio takes color_d54141. The sign is judged on the raw
            // string.
            if (BigDecimalUtil.isGreaterOrEqual(rate, "0")) {
                holder.setTextColor(R.id.tv_rate, ContextCompat.getColor(context, R.color.color_2eac40));
                holder.setTextColor(R.id.tv_bit_price, ContextCompat.getColor(context, R.color.color_2eac40));
                holder.setText(R.id.tv_rate, "+" + formatStr + "%");
            } else {
                holder.setTextColor(R.id.tv_rate, ContextCompat.getColor(context, R.color.color_d54141));
                holder.setTextColor(R.id.tv_bit_price, ContextCompat.getColor(context, R.color.color_d54141));
                holder.setText(R.id.tv_rate, formatStr + "%");
            }
        }
        // The price text is set whatever the ratio is, after the colour choice above.
        holder.setText(R.id.tv_bit_price, bean.getPriceBit());
    }
}
