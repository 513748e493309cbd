/*
 * Shows each delivery entry's symbol in a cash_delivery_type row and highlights entries whose
 * select flag is set.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashAllBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class CashDeliveryTypeAdapter extends CommonAdapter<CashAllBean.UnderLyings.Dliverys> {
    public CashDeliveryTypeAdapter(Context context, List<CashAllBean.UnderLyings.Dliverys> datas) {
        super(context, R.layout.cash_delivery_type, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CashAllBean.UnderLyings.Dliverys bean, int position) {
        // Both branches set a colour, so each bind overwrites the row's earlier colour. Selected
        // rows get color_ff9100 and the rest get color_text_small, with no theme check.
        if(bean.isSelect()){
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context,R.color.color_ff9100));
        }else{
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context,R.color.color_text_small));
        }
        holder.setText(R.id.tv_name,bean.getDeliverySymbol());
    }

}
