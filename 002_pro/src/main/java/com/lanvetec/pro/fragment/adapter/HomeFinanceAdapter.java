/*
 * Fills one item_home_finance row from a FinanceBean. It shows the expected annualized yield as a
 * percentage, the minimum investment followed by the coin's display text, and the running period
 * followed by a unit word picked from the period unit code.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.FinanceBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class HomeFinanceAdapter extends CommonAdapter<FinanceBean> {
    public HomeFinanceAdapter(Context context, List<FinanceBean> mData) {
        super(context, R.layout.item_home_finance, mData);
    }

    @Override
    protected void convert(ViewHolder holder, FinanceBean bean, int position) {
        String periodUnit = bean.getPeriodUnit();
        String period;
        // The period unit must not be null. "1" maps to one_day and "2" to one_month, and every
        // other value falls through to one_year.
        if (periodUnit.equals("1")){
            period = context.getResources().getString(R.string.one_day);
        } else if (periodUnit.equals("2")){
            period = context.getResources().getString(R.string.one_month);
        } else {
            period = context.getResources().getString(R.string.one_year);
        }
        // The coin text comes from the "bit" preferences store, looked up with the bean's invest
        // coin value as the key.
        String investCoin = SPUtils.getInstance("bit").getString(bean.getInvestCoin());
        // The yield fraction is multiplied by 100 before the percent sign is added. For example,
        // "0.08" becomes 8.
        holder.setText(R.id.tv_yield, BigDecimalUtil.formatScale2(BigDecimalUtil.multiplyStrings(bean.getExpectedAnnualizedYield(), "100"),2)+"%");
        holder.setText(R.id.tv_price, bean.getMinimum()+investCoin);
        // The period number and unit string are joined with no separator, for example "30"
        // followed by the one_day text.
        holder.setText(R.id.tv_time, bean.getRunningPeriod()+period);
    }
}
