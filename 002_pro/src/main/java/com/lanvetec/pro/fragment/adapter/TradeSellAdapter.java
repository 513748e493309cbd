/*
 * Binds each MarketBean into a trade_sell_item row exactly as the buy-side adapter does, differing
 * only in layout. Price and amount use each item's own scales, and the bar is filled inversely to
 * progress.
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

public class TradeSellAdapter extends CommonAdapter<MarketBean> {

    public TradeSellAdapter(Context context, List<MarketBean> datas) {
        super(context, R.layout.trade_sell_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MarketBean item, int position) {
        holder.setText(R.id.tv_price, BigDecimalUtil.formatStringScale(item.getPrice(),item.getPriceScal()));
        holder.setText(R.id.tv_amount, BigDecimalUtil.formatStringScale(item.getAmount(),item.getAmountScal()));

        ProgressBar progressBar = holder.getView(R.id.progress);
        // Inverted value: a progress of 25 sets the bar to 75.
        progressBar.setProgress( 100-item.getProgress() );
    }
}
