/*
 * Renders delivery entries in cash_delivery_type_por rows. The selected entry gets the highlight
 * colour and the time_select background. Unselected entries take a text colour and background
 * drawable chosen from the stored "isDark" preference.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashAllBean;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class CashDeliveryTypePorAdapter extends CommonAdapter<CashAllBean.UnderLyings.Dliverys> {
    public CashDeliveryTypePorAdapter(Context context, List<CashAllBean.UnderLyings.Dliverys> datas) {
        super(context, R.layout.cash_delivery_type_por, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CashAllBean.UnderLyings.Dliverys bean, int position) {
        // isLight holds the "isDark" value, with a default of false. False selects the night
        // colour and night drawable for unselected rows, and true selects the regular ones;
        // selected rows ignore it.
        final Boolean isLight = SPUtils.getInstance().getBoolean("isDark", false);
        // Any exception during styling is caught and discarded. Because the symbol is set last, a
        // failure in styling, such as a missing ll_back view, leaves that bind without its text
        // update.
        try {
            if (bean.isSelect()) {
                holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.color_ff9100));
                LinearLayout ll_back = holder.getView(R.id.ll_back);
                ll_back.setBackground(ContextCompat.getDrawable(context, R.mipmap.time_select));
            } else {
                if (!isLight) {
                    holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.color_8a8a8a_night));
                    LinearLayout ll_back = holder.getView(R.id.ll_back);
                    ll_back.setBackground(ContextCompat.getDrawable(context, R.drawable.conner_time_unselect_night));
                } else {
                    holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.color_8a8a8a));
                    LinearLayout ll_back = holder.getView(R.id.ll_back);
                    ll_back.setBackground(ContextCompat.getDrawable(context, R.drawable.conner_time_unselect));
                }
            }
            holder.setText(R.id.tv_name, bean.getDeliverySymbol());
        }catch (Exception ignored){

        }
    }

}
