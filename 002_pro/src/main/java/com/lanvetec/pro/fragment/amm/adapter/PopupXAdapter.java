/*
 * Lists the leverage choices of an AmmMarketCoinBean as "<n>X" labels and highlights the selected
 * one.
 */
package com.lanvetec.pro.fragment.amm.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.bean.AmmMarketCoinBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class PopupXAdapter extends CommonAdapter<AmmMarketCoinBean.Leverages> {
     public PopupXAdapter(Context context, List<AmmMarketCoinBean.Leverages> datas) {
        super(context, R.layout.item_amm_popup_x_layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AmmMarketCoinBean.Leverages leverages, int position) {
        // getLeverage() followed by "X", so 10 shows "10X"; isSelect() true gives c_2EF0FF and
        // false gives color_D8D8D8.
        holder.setText(R.id.tv_number, leverages.getLeverage()+"X");
        holder.setTextColor(R.id.tv_number, leverages.isSelect()?ContextCompat.getColor(context, R.color.c_2EF0FF): ContextCompat.getColor(context, R.color.color_D8D8D8));
    }
}
