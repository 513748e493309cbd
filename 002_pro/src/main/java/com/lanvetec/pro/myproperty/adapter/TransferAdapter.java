/*
 * Binds each RecordListBean into a transfer_item row with transfer status, amount, coin name and
 * update time; unlike RecordAdapter it loads no icon and reads the amount and update time instead
 * of num and recharge time.
 */
package com.lanvetec.pro.myproperty.adapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.RecordListBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

//划转记录adapter
public class TransferAdapter extends CommonAdapter<RecordListBean> {

    public TransferAdapter(Context context, List<RecordListBean> list) {
        super(context, R.layout.transfer_item, list);
    }

    @Override
    protected void convert(ViewHolder holder, final RecordListBean wb, int position) {
        holder.setText(R.id.tv_status, wb.getTransfer());
        holder.setText(R.id.tv_num, wb.getAmount());
        holder.setText(R.id.tv_bit, wb.getBitName());
        holder.setText(R.id.tv_time, wb.getUpdateTime());
    }


}
