/*
 * Binds AddressBean items to the main_bit_type layout, showing each token type as a name. The
 * bean's select flag picks either the conner_f5f5f5_0 background with black text or the
 * stroke_f5f5f5_0 background with color_999999 text.
 */
package com.lanvetec.pro.myproperty.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.AddressBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class MainBitTypeAdapter extends CommonAdapter<AddressBean> {


    public MainBitTypeAdapter(Context context, List<AddressBean> datas) {
        super(context, R.layout.main_bit_type, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AddressBean bean, int position) {

        // Both branches set both the background and the text color, so a recycled row never keeps
        // the selection style of an earlier item.
        if(bean.isSelect()){
            holder.setBackgroundRes(R.id.ll_back,R.drawable.conner_f5f5f5_0);
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context,R.color.black));
        }else {
            holder.setBackgroundRes(R.id.ll_back,R.drawable.stroke_f5f5f5_0);
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context,R.color.color_999999));
        }

        holder.setText(R.id.tv_name,bean.getTokenType());

    }
}
