/*
 * Shows each delivery entry's symbol in a cash_delivery_added_type row and picks its text colour
 * from the stored "isDark" preference.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashAllBean;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class CashDeliveryAddedAdapter extends CommonAdapter<CashAllBean.UnderLyings.Dliverys> {
    public CashDeliveryAddedAdapter(Context context, List<CashAllBean.UnderLyings.Dliverys> datas) {
        super(context, R.layout.cash_delivery_added_type, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CashAllBean.UnderLyings.Dliverys bean, int position) {
        holder.setText(R.id.tv_name,bean.getDeliverySymbol());
        // The "isDark" preference is read into isLight and reread on every row bind. When it is
        // false or missing (default false), the night text colour is used; when it is true, the
        // regular colour is used.
        Boolean isLight = SPUtils.getInstance().getBoolean("isDark", false);
        if(!isLight){
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context,R.color.color_text_small_night));
        }else{
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context,R.color.color_text_small));
        }
    }

}
