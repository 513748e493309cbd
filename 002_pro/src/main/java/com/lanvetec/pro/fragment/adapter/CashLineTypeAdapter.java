/*
 * Shows each underlying's symbol as a tab and swaps its background based on the bean's selected
 * flag, so the caller sets the flags and refreshes the list to move the selection.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashAllBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

/**
 * 收益腿类型切换
 */
public class CashLineTypeAdapter extends CommonAdapter<CashAllBean.UnderLyings> {

    public CashLineTypeAdapter(Context context, List<CashAllBean.UnderLyings> s) {
        super(context, R.layout.cash_type_item, s);
    }

    @Override
    protected void convert(ViewHolder holder, CashAllBean.UnderLyings bean, int position) {
        // Both branches set the background, so a recycled row never keeps the previous item's
        // state.
        if (bean.isSelect()) {
            holder.setBackgroundRes(R.id.tv_bit, R.drawable.color_2b2b42_222235_check_two);
        } else {
            holder.setBackgroundRes(R.id.tv_bit, R.drawable.color_2b2b42_222235_uncheck_two);
        }

        holder.setText(R.id.tv_bit, bean.getUnderlyingSymbol());
    }
}
