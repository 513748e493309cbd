/*
 * Shows AmmSelectBean names in a popup list and highlights the selected entry through its text
 * color.
 */
package com.lanvetec.pro.fragment.amm.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.bean.AmmSelectBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class PopupSelectAdapter extends CommonAdapter<AmmSelectBean> {
    public PopupSelectAdapter(Context context, List<AmmSelectBean> datas) {
        super(context, R.layout.item_amm_popup_select_layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AmmSelectBean bean, int position) {
        holder.setText(R.id.tv_name, bean.getName());
        // isSelected() true gives c_4BCCD6 and false gives color_D8D8D8, set on every bind so both
        // states are written explicitly.
        holder.setTextColor(R.id.tv_name, bean.isSelected() ? ContextCompat.getColor(context, R.color.c_4BCCD6) : ContextCompat.getColor(context, R.color.color_D8D8D8));
    }
}
