/*
 * Binds each CashAllBean to a cash_main_type_item row through CommonAdapter's convert callback,
 * which sets only the tv_bit view's background and label text.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashAllBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class CashLineMainTypeAdapter extends CommonAdapter<CashAllBean> {
    public CashLineMainTypeAdapter(Context context, List<CashAllBean> datas) {
        super(context, R.layout.cash_main_type_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final CashAllBean t, final int position2) {
        if (t.isSelect()) {
            holder.setBackgroundRes(R.id.tv_bit, R.drawable.white_conner_one);
        } else {
            holder.setBackgroundRes(R.id.tv_bit, R.drawable.white_conner_one);
        }
        // Only product id "2" selects guess_agree; any other id falls back to guess_king, and a
        // null id would throw because equals is called on it.
        if (t.getProductId().equals("2")) {
            holder.setText(R.id.tv_bit, context.getResources().getString(R.string.guess_agree));
        } else {
            holder.setText(R.id.tv_bit, context.getResources().getString(R.string.guess_king));
        }
    }
}
