/*
 * Fills one kline_deep_sell_item depth row from a MarketBean. It colours the price by the "color"
 * preference, formats the price and amount with the bean's own scales, shrinks the font for long
 * values, and fills the progress bar with the bean's progress as is.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.MarketBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class KLineDeepSellAdapter extends CommonAdapter<MarketBean> {
    public KLineDeepSellAdapter(Context context, List<MarketBean> mData) {
        super(context, R.layout.kline_deep_sell_item, mData);
    }

    @Override
    protected void convert(ViewHolder holder, MarketBean bean, int position) {
        String color = SPUtils.getInstance().getString("color");
        // On this sell side "red" mode uses color_41bb6d and "green" mode uses color_eb3c3c, the
        // reverse of the buy adapter. Any other value sets no colour.
        if ("red".equals(color)) {
            holder.setTextColor(R.id.tv_price, ContextCompat.getColor(context, R.color.color_41bb6d));
        } else if ("green".equals(color)) {
            holder.setTextColor(R.id.tv_price, ContextCompat.getColor(context, R.color.color_eb3c3c));
        }

        TextView textView = (TextView) holder.getView(R.id.tv_price);
        // A price scale above 8 uses 11sp, and 8 or less uses 13sp. For example, scale 9 gives
        // 11sp.
        if (bean.getPriceScal() > 8) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }

        TextView textView1 = (TextView) holder.getView(R.id.tv_amount);
        String amount = bean.getAmount();
        // An amount of 100000 or more, including exactly 100000, uses 11sp. Anything smaller uses
        // 13sp.
        if (BigDecimalUtil.isGreaterOrEqual(amount, "100000")) {
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        } else {
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }


        holder.setText(R.id.tv_price, BigDecimalUtil.formatStringScale(bean.getPrice(), bean.getPriceScal()));
        holder.setText(R.id.tv_amount, BigDecimalUtil.formatStringScale(bean.getAmount(), bean.getAmountScal()));
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progress);
        // The progress goes to the bar unchanged, so 30 fills 30, unlike the buy adapter's 100
        // minus progress.
        progressBar.setProgress(bean.getProgress());
    }
}
