/*
 * Binds each RecordListBean into an order_item row for the deposit, withdrawal and transfer
 * records, filling amount, coin, time and status text and choosing the status icon from a record
 * type set on the adapter from outside.
 */
package com.lanvetec.pro.myproperty.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.RecordListBean;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

//充值、提现、划转adapter
public class RecordAdapter extends CommonAdapter<RecordListBean> {

    /**
     * Matched against "deposit", "withdraw" and "transfer" in convert; while null or any other
     * value, no icon is loaded into iv_status.
     */
    private String recordType;

    public RecordAdapter(Context context, List<RecordListBean> list) {
        super(context, R.layout.order_item, list);
    }

    @Override
    protected void convert(ViewHolder holder, final RecordListBean wb, int position) {
        // Appending an empty string turns the amount into text for setText.
        holder.setText(R.id.tv_num, wb.getNum() + "");
        holder.setText(R.id.tv_bit, wb.getBitName());
        holder.setText(R.id.tv_time, wb.getRechargeTime());
        // Shows the audit text when present and falls back to the transfer text only when audit is
        // null.
        holder.setText(R.id.tv_status, wb.getAudit() == null ? wb.getTransfer() : wb.getAudit());
        ImageView ivStatus = holder.getView(R.id.iv_status);
        // Calling equals on the literal lets a null recordType fall through every branch without
        // an exception.
        if ("deposit".equals(recordType)) {
            GlideUtils.loadImageResource(this.context, R.mipmap.deposit, ivStatus);
        } else if ("withdraw".equals(recordType)) {
            GlideUtils.loadImageResource(this.context, R.mipmap.withdraw, ivStatus);
        } else if ("transfer".equals(recordType)) {
            GlideUtils.loadImageResource(this.context, R.mipmap.transfer_home, ivStatus);
        }
    }

    /**
     * convert reads the type at bind time, so it must be set before the rows are bound or
     * refreshed.
     */
    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
}
