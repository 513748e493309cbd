/*
 * Binds each quote of a QTPriceBean to one row of item_amm_qt_price_layout through CommonAdapter.
 */
package com.lanvetec.pro.fragment.amm.adapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.bean.QTPriceBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

/**
 * A market's price on other exchanges, one exchange per row.
 */
public class QTPriceAdapter extends CommonAdapter<QTPriceBean.QuotesDTO> {

    public QTPriceAdapter(Context context, List<QTPriceBean.QuotesDTO> datas) {
        super(context, R.layout.item_amm_qt_price_layout, datas);
    }

    /**
     * Both values are shown as the strings received; the price gets no formatting.
     */
    @Override
    protected void convert(ViewHolder holder, QTPriceBean.QuotesDTO quote, int position) {
        holder.setText(R.id.tv_name, quote.getExchange());
        holder.setText(R.id.tv_price, quote.getPrice());
    }
}
