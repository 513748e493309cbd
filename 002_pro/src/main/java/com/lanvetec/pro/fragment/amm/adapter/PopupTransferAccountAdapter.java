/*
 * Lists AmmTransferUtils.AmmTransferAccount entries by title for a transfer popup and colors the
 * checked account differently from the others.
 */
package com.lanvetec.pro.fragment.amm.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.amm_utils.AmmTransferUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class PopupTransferAccountAdapter extends CommonAdapter<AmmTransferUtils.AmmTransferAccount> {
    public PopupTransferAccountAdapter(Context context, List<AmmTransferUtils.AmmTransferAccount> datas) {
        super(context, R.layout.item_amm_popup_trasfer_account_layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AmmTransferUtils.AmmTransferAccount account, int position) {
        holder.setText(R.id.tv_product_name, account.getTitle());
        // isChecked() true gives c_4BCCD6 and false gives color_D8D8D8; a change to the flag shows
        // only after the row is bound again.
        holder.setTextColor(R.id.tv_product_name, account.isChecked() ? ContextCompat.getColor(context, R.color.c_4BCCD6) : ContextCompat.getColor(context, R.color.color_D8D8D8));


    }
}
