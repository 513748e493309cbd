/*
 * Binds a list of CashBalanceBean items into text_item_center rows through the CommonAdapter
 * convert callback. Each row shows only the bean's coin name in the tv_bit text view.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashBalanceBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class CashHistoryBitAdapter extends CommonAdapter<CashBalanceBean> {

    public CashHistoryBitAdapter(Context context, List<CashBalanceBean> list) {
        super(context, R.layout.text_item_center, list);
    }

    @Override
    protected void convert(ViewHolder holder, CashBalanceBean coinBean, int position) {
        holder.setText(R.id.tv_bit, coinBean.getCoinName());
    }

}
