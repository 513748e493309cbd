/*
 * Renders each market coin's symbol, its price rounded to the coin's own lot-size scale, and its
 * change rate as a percentage colored by sign.
 */
package com.lanvetec.pro.fragment.amm.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.utils.StringUtils;
import com.lanvetec.pro.fragment.amm.bean.AmmMarketCoinBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class MarketCoinAdapter extends CommonAdapter<AmmMarketCoinBean> {


    public MarketCoinAdapter(Context context, List<AmmMarketCoinBean> datas) {
        super(context, R.layout.item_amm_market_coin_layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AmmMarketCoinBean bean, int position) {

        holder.setText(R.id.tv_coin, bean.getSymbol());
        // The price scale comes from StringUtils.getDecimalPlaces applied to this coin's
        // getProductLotSize().
        holder.setText(R.id.tv_price, new BigDecimal(bean.getPrice()).setScale(StringUtils.getDecimalPlaces(bean.getProductLotSize()), BigDecimal.ROUND_DOWN).toString());

        // getPriceLimitRate() is treated as a fraction: it is multiplied by 100 and then rounded
        // down to two places, so 0.01239 becomes 1.23.
        BigDecimal bigDecimal = new BigDecimal(bean.getPriceLimitRate()).multiply(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_DOWN);
        holder.setText(R.id.tv_priceLimitRate,bigDecimal.toString() + "%");
        // A positive rate gets c_34D89C; everything else first gets c_E75455.
        holder.setTextColor(R.id.tv_priceLimitRate,bigDecimal.compareTo(BigDecimal.ZERO) == 1?ContextCompat.getColor(context,R.color.c_34D89C) : ContextCompat.getColor(context,R.color.c_E75455));
        // Zero overrides that color with c_8d8d8d. The check runs after truncation, so -0.00004
        // becomes 0.00 and also counts as zero.
        if(bigDecimal.compareTo(BigDecimal.ZERO) == 0){
            holder.setTextColor(R.id.tv_priceLimitRate,ContextCompat.getColor(context,R.color.c_8d8d8d));
        }
    }
}
