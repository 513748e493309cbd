/*
 * Fills each gas row from an AmmChainInfoBean: a title plus two prices parsed as BigDecimal,
 * rounded down to two decimals and prefixed with "$".
 */
package com.lanvetec.pro.fragment.amm.adapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.bean.AmmChainInfoBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class GasAdapter extends CommonAdapter<AmmChainInfoBean> {

    //标题 chainName  急速 chainCode   快速 chainIcon

    public GasAdapter(Context context, List<AmmChainInfoBean> datas) {
        super(context, R.layout.item_amm_gas_layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AmmChainInfoBean bean, int position) {
        holder.setText(R.id.tv_title,bean.getChainName());
        // Parsing throws NumberFormatException for non-numeric text. ROUND_DOWN truncates toward
        // zero, so "1.239" shows "$1.23" and "-1.239" shows "$-1.23".
        holder.setText(R.id.tv_rapid,"$"+ new BigDecimal(bean.getChainCode()).setScale(2,BigDecimal.ROUND_DOWN).toString());
        holder.setText(R.id.tv_fast,"$"+new BigDecimal(bean.getChainIcon()).setScale(2,BigDecimal.ROUND_DOWN).toString());
    }
}
