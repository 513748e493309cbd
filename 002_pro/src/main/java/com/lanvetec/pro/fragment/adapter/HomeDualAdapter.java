/*
 * Fills one item_home_dual row from a DualBean: an icon chosen by category, the annualized yield
 * as a percentage, the linked price with a dollar sign, and the expiry date as given.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.DualBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class HomeDualAdapter extends CommonAdapter<DualBean> {
    public HomeDualAdapter(Context context, List<DualBean> mData) {
        super(context, R.layout.item_home_dual, mData);
    }

    @Override
    protected void convert(ViewHolder holder, DualBean bean, int position) {
        // The category id must not be null. Only "10" gets btc_dual_ico, and every other id gets
        // usdt_dual_ico.
        if (bean.getCategoryId().equals("10")){
            holder.setImageResource(R.id.iv_dual_ico, R.mipmap.btc_dual_ico);
        } else {
            holder.setImageResource(R.id.iv_dual_ico, R.mipmap.usdt_dual_ico);

        }

        // The yield string is a fraction scaled by 100. For example, "0.125" becomes 12.5, then
        // "%" is appended.
        holder.setText(R.id.tv_yield, BigDecimalUtil.formatScale2(BigDecimalUtil.multiplyStrings(bean.getAnnualizedYield(), "100"),2)+"%");
        holder.setText(R.id.tv_price, "$"+bean.getLinkedPrice());
        holder.setText(R.id.tv_time, bean.getExpiryDate());

    }
}
