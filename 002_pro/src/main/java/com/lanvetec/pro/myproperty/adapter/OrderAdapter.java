/*
 * Binds OrdersBean through CommonAdapter with a null context, layout id 0, a null list, and a
 * convert step that sets nothing.
 */
package com.lanvetec.pro.myproperty.adapter;

import com.lanvetec.pro.provider.bean.OrdersBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

public class OrderAdapter extends CommonAdapter<OrdersBean> {

    protected OrderAdapter() {
        super(null, 0, null);
    }

    @Override
    protected void convert(ViewHolder holder, OrdersBean bean, int position) {
    }
}
