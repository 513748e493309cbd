/*
 * Binds each MarketBean into a trade_buy_item row. Price and amount are formatted to each item's
 * own scales, and the progress bar is filled inversely to the item's progress.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.MarketBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class TradeBuyAdapter extends CommonAdapter<MarketBean> {

    public TradeBuyAdapter(Context context, List<MarketBean> datas) {
        super(context, R.layout.trade_buy_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MarketBean item, int position) {
        holder.setText(R.id.tv_price, BigDecimalUtil.formatStringScale(item.getPrice(), item.getPriceScal()));
        holder.setText(R.id.tv_amount, BigDecimalUtil.formatStringScale(item.getAmount(),item.getAmountScal()));

        ProgressBar progressBar = holder.getView(R.id.progress);
        // The bar shows the complement of progress, so a progress of 30 sets it to 70.
        progressBar.setProgress( 100-item.getProgress() );
    }
}
