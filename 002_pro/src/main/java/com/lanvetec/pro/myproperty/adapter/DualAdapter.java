/*
 * Binds DualBean rows with the dual_item layout; the bean's data is not read, and each row's
 * ll_dual container only gets a shadow from AppConstant.applyShadow with the value 10.
 */
package com.lanvetec.pro.myproperty.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.provider.bean.DualBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class DualAdapter extends CommonAdapter<DualBean> {

    public DualAdapter(Context context, List<DualBean> list) {
        super(context, R.layout.dual_item, list);
    }

    @Override
    protected void convert(ViewHolder holder, DualBean s, int position) {
        LinearLayout ll_dual = (LinearLayout) holder.getView(R.id.ll_dual);
        AppConstant.applyShadow(context, 10, ll_dual);
    }
}
