/*
 * Lists contracts by symbol in a single centred text view, one row per ContractInfoBean.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.ContractInfoBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class ContractIdAdapter extends CommonAdapter<ContractInfoBean> {

    public ContractIdAdapter(Context context, List<ContractInfoBean> s) {
        super(context, R.layout.text_item_center, s);
    }

    @Override
    protected void convert(ViewHolder holder, ContractInfoBean bean, int position) {
        // Only the contract symbol is bound, so the rest of the bean's data does not appear in the
        // row.
        holder.setText(R.id.tv_bit, bean.getContractSymbol());
    }

}
