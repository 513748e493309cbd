/*
 * Binds exchange quotes from SocketIndexBean.ExchangeBeans into cash_cash_item rows. An icon for
 * the tv_rank background is chosen from the exchange name, and each row shows that name with the
 * price rounded to four decimal places.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.SocketIndexBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

/**
 * 现货
 */
public class CashLineCashAdapter extends CommonAdapter<SocketIndexBean.ExchangeBeans> {

    public CashLineCashAdapter(Context context, List<SocketIndexBean.ExchangeBeans> robotList) {
        super(context, R.layout.cash_cash_item, robotList);
    }

    @Override
    protected void convert(ViewHolder holder, SocketIndexBean.ExchangeBeans bean, int position) {
        // Lowercasing first makes the match case-insensitive, so "OKEx" and "OKEX" both reach the
        // okex icon; a null exchange name throws here.
        String name = bean.getExchange();
        name = name.toLowerCase();

        if (name.equals("okex")) {
            holder.setBackgroundRes(R.id.tv_rank, R.mipmap.okex_ico);
        } else if (name.equals("bitstamp")) {
            holder.setBackgroundRes(R.id.tv_rank, R.mipmap.bitstamp_ico);
        } else if (name.equals("coinbase")) {
            // The name "coinbase" maps to the gdax_ico resource.
            holder.setBackgroundRes(R.id.tv_rank, R.mipmap.gdax_ico);
        } else if (name.equals("huobi")) {
            holder.setBackgroundRes(R.id.tv_rank, R.mipmap.huobi_ico);
        } else if (name.equals("kraken")) {
            holder.setBackgroundRes(R.id.tv_rank, R.mipmap.kraken_ico);
        } else if (name.equals("binance")) {
            holder.setBackgroundRes(R.id.tv_rank, R.mipmap.binance);
        } else if (name.equals("bitfinex")) {
            holder.setBackgroundRes(R.id.tv_rank, R.mipmap.bitfinex_ico);
        } else {
            // Any name not listed falls back to the bitstamp icon, so every bind sets a background
            // and a recycled row never keeps an old icon.
            holder.setBackgroundRes(R.id.tv_rank, R.mipmap.bitstamp_ico);
        }

        holder.setText(R.id.tv_name, bean.getExchange());
        holder.setText(R.id.tv_price, BigDecimalUtil.formatStringScale(bean.getPrice(), 4));

    }
}
