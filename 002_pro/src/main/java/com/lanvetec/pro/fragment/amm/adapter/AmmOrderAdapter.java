/*
 * Renders trade records, one row per order, and picks labels, colours and the visible detail block
 * from numeric codes on each record. Side and position effect choose the direction label. Order
 * status chooses one of three detail blocks and the status text, and a forced-close rule applied
 * afterwards overrides both. The first row also gets its own background.
 */
package com.lanvetec.pro.fragment.amm.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.bean.AmmTradeRecordBean;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class AmmOrderAdapter extends CommonAdapter<AmmTradeRecordBean> {
    public AmmOrderAdapter(Context context, List<AmmTradeRecordBean> list) {
        super(context, R.layout.item_amm_order_layout, list);
    }

    @Override
    protected void convert(ViewHolder holder, AmmTradeRecordBean item, int position) {

        LinearLayout ll_main = (LinearLayout) holder.getView(R.id.ll_main);
        holder.setText(R.id.tv_symbol, item.getSymbol());
        // The Integer effect is unboxed for the switch, so a null value throws. Effects other than
        // 1 and 2 set no side label. Inside each case, side 1 picks the first label and any other
        // side picks the second.
        switch (item.getPositionEffect()) {
            case 1:
                if (item.getSide().intValue() == 1) {
                    holder.setText(R.id.tv_side, context.getString(R.string.open_more_buy));
                } else {
                    holder.setText(R.id.tv_side, context.getString(R.string.open_kong_sell));
                }
                break;
            case 2:
                if (item.getSide().intValue() == 1) {
                    holder.setText(R.id.tv_side, context.getString(R.string.close_more_buy));
                } else {
                    holder.setText(R.id.tv_side, context.getString(R.string.close_kong_sell));
                }
                break;
        }

        // Side 1 colours both the side label and the leverage with c_34D89C, and any other side
        // with c_E75455; the forced-close block below can recolour both.
        holder.setTextColor(R.id.tv_side, item.getSide().intValue() == 1 ? ContextCompat.getColor(context, R.color.c_34D89C) : ContextCompat.getColor(context, R.color.c_E75455));
        // A leverage of 10 shows as 10X.
        holder.setText(R.id.tv_leverage, item.getLeverage() + "X");
        holder.setTextColor(R.id.tv_leverage, item.getSide().intValue() == 1 ? ContextCompat.getColor(context, R.color.c_34D89C) : ContextCompat.getColor(context, R.color.c_E75455));
        holder.setText(R.id.tv_openAmt, item.getMatchQty()); //成交数量
        holder.setText(R.id.tv_ch_open_amt, item.getOrderAmt()); //委托数量

        holder.setText(R.id.tv_openPrice, item.getMatchPrice()); //开仓均价
        holder.setText(R.id.tv_ch_open_price, item.getOrderPrice()); //委托价格

        holder.setText(R.id.tv_fee, item.getFee());
        holder.setText(R.id.tv_orderTime, TimeUtils.formatDateTimeMillis(item.getOrderTime()));
        holder.setText(R.id.tv_updateTime, TimeUtils.formatDateTimeMillis(item.getUpdateTime()));

        holder.setText(R.id.tv_ch_time, TimeUtils.formatDateTimeMillis(item.getUpdateTime()));//撤销时间
        // tv_shouyi gets the formatted profit on every row, while the tv_closeProfitLoss pair
        // below shows only when the raw value is not empty.
        holder.setText(R.id.tv_shouyi, item.getCloseProfitLossStr());//已实现盈亏/Realized PNL

        // The visibility test uses the raw getCloseProfitLoss string, but the text shown is the
        // formatted getCloseProfitLossStr.
        if (TextUtils.isEmpty(item.getCloseProfitLoss())) {
            holder.setVisible(R.id.tv_closeProfitLoss, false);
            holder.setVisible(R.id.tv_closeProfitLoss_hint, false);
        } else {
            holder.setText(R.id.tv_closeProfitLoss, item.getCloseProfitLossStr());
            holder.setVisible(R.id.tv_closeProfitLoss, true);
            holder.setVisible(R.id.tv_closeProfitLoss_hint, true);
        }

        holder.setText(R.id.tv_qp_time, TimeUtils.formatDateTimeMillis(item.getUpdateTime()));//强平时间
        holder.setText(R.id.tv_jg_price, item.getMatchPrice());//交割均价
        holder.setText(R.id.tv_qp_number, item.getOrderAmt());//强平数量

        // Unknown statuses set no block visibility, so the blocks keep whatever the previous
        // binding left.
        switch (item.getOrderStatus()) {
            case 1: //待成交
                holder.setVisible(R.id.ll_cehui, false);
                holder.setVisible(R.id.ll_cj, false);
                holder.setVisible(R.id.ll_qp, false);
                holder.setText(R.id.tv_orderStatus, context.getString(R.string.declared));
                holder.setVisible(R.id.im_state, false);
                break;
            case 2: //成交
                holder.setVisible(R.id.ll_cehui, false);
                holder.setVisible(R.id.ll_cj, true);
                holder.setVisible(R.id.ll_qp, false);
                holder.setText(R.id.tv_orderStatus, context.getString(R.string.order_finish));
                holder.setVisible(R.id.im_state, true);
                break;
            // Status 3 shows the order_cancel text and leaves only ll_cehui visible.
            case 3:
                holder.setVisible(R.id.ll_cehui, true);
                holder.setVisible(R.id.ll_cj, false);
                holder.setVisible(R.id.ll_qp, false);
                holder.setText(R.id.tv_orderStatus, context.getString(R.string.order_cancel));
                holder.setVisible(R.id.im_state, false);
                break;
            default:
                break;
        }

        // This runs after the status switch, so a record with effect 2 and forceClose 1 always
        // ends with only ll_qp visible, the amm_order_qp label and c_E75455 colours, whatever its
        // status set. getForceClose is read only when the effect is 2, and it is then unboxed, so
        // it must not be null there.
        if (item.getPositionEffect().intValue() == 2 && item.getForceClose().intValue() == 1) {
            holder.setVisible(R.id.ll_cehui, false);
            holder.setVisible(R.id.ll_cj, false);
            holder.setVisible(R.id.ll_qp, true);
            holder.setVisible(R.id.im_state, false);
            holder.setText(R.id.tv_side, context.getString(R.string.amm_order_qp));
            holder.setTextColor(R.id.tv_side, ContextCompat.getColor(context, R.color.c_E75455));
            holder.setTextColor(R.id.tv_leverage, ContextCompat.getColor(context, R.color.c_E75455));
        }

        // The holder's adapter position decides the background, not the position argument. The row
        // at adapter position 0 gets the amm_trade_end_bg drawable, and every other row gets the
        // solid c_1F222F colour, which replaces any drawable set on that view earlier.
        if (holder.getAdapterPosition() == 0) {
            ll_main.setBackground(ContextCompat.getDrawable(context, R.drawable.amm_trade_end_bg));
        } else {
            ll_main.setBackgroundColor(ContextCompat.getColor(context, R.color.c_1F222F));
        }
    }
}
