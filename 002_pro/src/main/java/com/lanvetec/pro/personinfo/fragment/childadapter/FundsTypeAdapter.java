/*
 * Shows one fund type per row of adapter_funds_type_item, using only the type name from each bean.
 */
package com.lanvetec.pro.personinfo.fragment.childadapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.FundTypeBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class FundsTypeAdapter extends CommonAdapter<FundTypeBean> {

    public FundsTypeAdapter(Context context, List<FundTypeBean> data) {
        super(context, R.layout.adapter_funds_type_item, data);
    }

    @Override
    protected void convert(ViewHolder holder, FundTypeBean fundTypeBean, int position) {
        holder.setText(R.id.tv_type,fundTypeBean.getTypeName());
    }
}
