/*
 * Fills one home_turn_over row from an InstrumentBean with the names and price. It shows the
 * turnover rounded to two places and passed to a count formatter picked by the stored "language"
 * preference, in a fixed color_ffa500 colour.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.NumberUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class HomeTurnOverAdapter extends CommonAdapter<InstrumentBean> {
    public HomeTurnOverAdapter(Context context, List<InstrumentBean> mData) {
        super(context, R.layout.home_turn_over, mData);
    }

    @Override
    protected void convert(ViewHolder holder, InstrumentBean bean, int position) {
        // The language preference is read on every bind and must not be null, since equals is
        // called on it.
        String language = SPUtils.getInstance().getString("language");
        holder.setText(R.id.tv_product_name, bean.getProductName());
        holder.setText(R.id.tv_bit_name, "/" + bean.getCoinName());
        holder.setText(R.id.tv_bit_price, bean.getPriceBit());

        String turnover = bean.getTurnover();
        if (turnover != null) {
            // The turnover is rounded to two places before formatting. "zh_CN" uses formatCountZh,
            // and every other language uses formatCountEn.
            String formatStr = BigDecimalUtil.formatStringScale(turnover, 2);
            if (language.equals("zh_CN")) {
                holder.setText(R.id.tv_change, NumberUtils.formatCountZh(context, formatStr, false));
            } else {
                holder.setText(R.id.tv_change, NumberUtils.formatCountEn(context, formatStr, false));
            }
            // The colour is only applied when the turnover is non-null, together with its text.
            holder.setTextColor(R.id.tv_change, (context.getResources().getColor(R.color.color_ffa500)));
        }
    }
}
