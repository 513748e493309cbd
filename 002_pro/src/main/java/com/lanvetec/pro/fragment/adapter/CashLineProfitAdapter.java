/*
 * Fills each settled order row with its product label, direction badge, amounts and delivery
 * profit. When the coin is not "10000", the labels carry the coin symbol from the "bit"
 * preferences. Product ids "2", "3" and "4" share one label, and every other id gets a different
 * one.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

/**
 * 收益腿数据
 */
public class CashLineProfitAdapter extends CommonAdapter<CashHistoryBeans> {

    public CashLineProfitAdapter(Context context, List<CashHistoryBeans> s) {
        super(context, R.layout.cash_profit_item, s);
    }

    @Override
    protected void convert(ViewHolder holder, CashHistoryBeans bean, int position) {
        // The symbol is looked up for every row, even though only non-"10000" coins use it.
        String usdSymbol = SPUtils.getInstance("bit").getString(bean.getCoinId());
        String productId = bean.getProductId();
        // Unlike the position list, all three of these product ids share one label here.
        if (productId.equals("2") || productId.equals("3") || productId.equals("4")) {
            holder.setText(R.id.tv_type, context.getResources().getString(R.string.guess_agree));
        } else {
            holder.setText(R.id.tv_type, context.getResources().getString(R.string.guess_king));
        }

        String type = bean.getContractType();
        TextView stats = holder.getView(R.id.tv_stats);
        String typeStr;
        // Contract type "1" gets a green badge with the buy-up text; any other value gets a red
        // badge with the buy-down text.
        if (type.equals("1")) {
            stats.setBackgroundResource(R.drawable.green_conner_2);
            typeStr = context.getResources().getString(R.string.buy_up);
        } else {
            stats.setBackgroundResource(R.drawable.red_conner_2);
            typeStr = context.getResources().getString(R.string.buy_down);
        }
        stats.setText(typeStr);

        // Coin "10000" shows plain amount and income labels, while other coins append the symbol,
        // so "(X)" follows each label.
        if (bean.getCoinId().equals("10000")) {
            holder.setText(R.id.tv_touzi, context.getResources().getString(R.string.usd_amount));
            holder.setText(R.id.tv_pro, context.getResources().getString(R.string.tv_income));
        } else {
            holder.setText(R.id.tv_touzi, context.getResources().getString(R.string.usd_amount) + "(" + usdSymbol + ")");
            holder.setText(R.id.tv_pro, context.getResources().getString(R.string.tv_income) + "(" + usdSymbol + ")");
        }

        holder.setText(R.id.tv_name, bean.getContractSymbol());
        holder.setText(R.id.tv_total, bean.getOrderAmt());
        // The order amount and delivery profit are shown as received, without rescaling, unlike
        // the position list.
        holder.setText(R.id.tv_income, bean.getDeliveryPnl());
    }
}
