/*
 * Binds one dual order record per row using the dual_record_item layout. The invest and settle
 * coin ids are mapped to names through the "bit" SPUtils store and appended to the amount and
 * refund labels. The order status code chooses the status text. Settle price and settle amount
 * fall back to "--" when empty. Whether both settle values are present decides which of two time
 * layouts is visible.
 */
package com.lanvetec.pro.myproperty.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.DualBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class DualTabAdapter extends CommonAdapter<DualBean> {

    public DualTabAdapter(Context context, List<DualBean> list) {
        super(context, R.layout.dual_record_item, list);
    }

    @Override
    protected void convert(ViewHolder holder, final DualBean bean, int position) {
        String investBit = bean.getInvestCoin();
        String settleBit = bean.getSettleCoin();

        // A getString lookup by coin id; the resulting names appear in brackets after the amount
        // and refund label texts.
        String invest = SPUtils.getInstance("bit").getString(investBit);
        String settle = SPUtils.getInstance("bit").getString(settleBit);
        holder.setText(R.id.tv_expiry,bean.getExpiryDate());
        String status = bean.getOrderStatus();
        // Status "2" and "3" use the holding and reback resources and "1" shows a fixed literal.
        // Any other value, including an empty string, shows a second literal. A null status throws
        // here.
        if (status.equals("2")) {
            holder.setText(R.id.tv_order_status,context.getResources().getString(R.string.holding));
        } else  if (status.equals("3")){
            holder.setText(R.id.tv_order_status,context.getResources().getString(R.string.reback));
        }else  if (status.equals("1")){
            holder.setText(R.id.tv_order_status,"下单失败");
        }else {
            holder.setText(R.id.tv_order_status,"待确认");
        }

        holder.setText(R.id.tv_order_time,context.getResources().getString(R.string.order_time)+bean.getCreateTime());
        holder.setText(R.id.tv_product_name,context.getResources().getString(R.string.pro_name)+bean.getProductName());
        holder.setText(R.id.tv_amount_tip,context.getResources().getString(R.string.amount_out_invest)+"("+invest+")");

        holder.setText(R.id.tv_amount,bean.getOrderAmount());


        holder.setText(R.id.tv_link_price_tip,context.getResources().getString(R.string.dual_price)+"($)");

        holder.setText(R.id.tv_link_price,bean.getLinkedPrice());

        // The yield is passed through multiplyStrings with "100" and then formatScale2 at two
        // decimal places, and a percent sign is appended.
        holder.setText(R.id.tv_rate,BigDecimalUtil.formatScale2(BigDecimalUtil.multiplyStrings(bean.getYield(),"100"),2)+"%");

        holder.setText(R.id.tv_over_price_tip,context.getResources().getString(R.string.over_price)+"($)");

        String settlePrice = bean.getSettlePrice();
        // An empty or null settle price shows "--", and the same check later decides which time
        // layout appears.
        if(TextUtils.isEmpty(settlePrice)){
            holder.setText(R.id.tv_over_price,"--");
        }else {
            holder.setText(R.id.tv_over_price,settlePrice);
        }


        holder.setText(R.id.tv_reback_tip,context.getResources().getString(R.string.back_fund)+"("+settle+")");

        String amount = bean.getSettleAmount();
        if(TextUtils.isEmpty(amount)){
            holder.setText(R.id.tv_reback,"--");
        }else {
            holder.setText(R.id.tv_reback, amount);
        }

        // If either settle value is missing, ll_time_two is shown in place of ll_time. Only when
        // both are present is ll_time visible.
        if(TextUtils.isEmpty(settlePrice) ||TextUtils.isEmpty(amount)){
            holder.setVisible(R.id.ll_time,false);
            holder.setVisible(R.id.ll_time_two,true);
        }else {
            holder.setVisible(R.id.ll_time,true);
            holder.setVisible(R.id.ll_time_two,false);
        }

        // The tenor and the day suffix are written to both layouts, so whichever one is visible
        // shows the holding time.
        holder.setText(R.id.tv_hold_time,bean.getTenor()+context.getResources().getString(R.string.tv_day));
        holder.setText(R.id.tv_hold_time_two,bean.getTenor()+context.getResources().getString(R.string.tv_day));

    }
}
