/*
 * Binds each AmmEntrustListBean to an order row. The pair text comes from getCreateTime() and is
 * split on "/" into zhi and biao. A getSide() of 1 picks the sell_more label, c_34D89C and the
 * biao unit; any other side picks sell_empty, c_E75455 and zhi. Amounts are shown as given,
 * without rounding. Tapping tv_zyzs opens a popup, and tapping tv_cancel hands getSymbol() to the
 * listener that setCancelListener must supply first.
 */
package com.lanvetec.pro.fragment.amm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.BinSizeTextView;
import com.lanvetec.pro.custom.SpanUtils;
import com.lanvetec.pro.custom.xpopup.AmmTradeZYZSPopup;
import com.lanvetec.pro.fragment.amm.bean.AmmEntrustListBean;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class EntrustAdapter extends CommonAdapter<AmmEntrustListBean> {


    /**
     * Null until setCancelListener runs; the tv_cancel click calls it without a check.
     */
    OnEntrustCancelListener cancelListener;

    public interface OnEntrustCancelListener{
        void onCancel(String id);
    }

    public EntrustAdapter(Context context, List<AmmEntrustListBean> datas) {
        super(context, R.layout.item_amm_entrust_layout, datas);
    }

    /**
     * Creates a new AmmTradeZYZSPopup with an empty anonymous listener on each call and keeps no
     * reference, so nothing in this adapter can dismiss it later.
     */
    public void showZYZSPopup() {
        XPopup.setShadowBgColor(Color.parseColor("#99000000"));
        new XPopup.Builder(context).asCustom(new AmmTradeZYZSPopup(context, new AmmTradeZYZSPopup.OnAmmTradeZYZSListener() {
        })).show();
    }

    public void setCancelListener(OnEntrustCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    protected void convert(ViewHolder holder, AmmEntrustListBean bean, int position) {

        holder.setText(R.id.tv_symbol, bean.getCreateTime());
        holder.setText(R.id.tv_posiSide, bean.getSide() == 1 ? context.getString(R.string.sell_more) : context.getString(R.string.sell_empty));
        holder.setTextColor(R.id.tv_posiSide, bean.getSide() == 1 ? ContextCompat.getColor(context, R.color.c_34D89C) : ContextCompat.getColor(context, R.color.c_E75455));

        holder.setText(R.id.tv_leverage, bean.getLeverage() + "X");
        holder.setTextColor(R.id.tv_leverage, bean.getSide() == 1 ? ContextCompat.getColor(context, R.color.c_34D89C) : ContextCompat.getColor(context, R.color.c_E75455));

        // getCreateTime() must contain "/", or split[1] throws ArrayIndexOutOfBoundsException;
        // "BTC/USDT" gives zhi "BTC" and biao "USDT".
        String[] split = bean.getCreateTime().split("/");

        String zhi = split[0];
        String biao = split[1];
        BinSizeTextView tvFee = holder.getView(R.id.tv_fee);//已成交
        // Side 1 labels the filled amount in biao and other sides in zhi; both amount cells below
        // use the same rule.
        CharSequence charSequence = buildSpan(bean.getFilledAmount(), bean.getSide() == 1 ? biao : zhi);
        tvFee.setText(charSequence);



        BinSizeTextView tvOrderPrice = holder.getView(R.id.tv_orderPrice);

        // The price unit is the fixed text USDT, not taken from the pair.
        CharSequence charSequence2 = buildSpan(bean.getPrice(),  "USDT");

        tvOrderPrice.setText(charSequence2);
//开仓时间

        holder.setText(R.id.tv_openTime, TimeUtils.formatDateTimeMillis(bean.getQty()));

//开仓量（委托）
        BinSizeTextView tvOrderQty = holder.getView(R.id.tv_openAmt);

        CharSequence charSequence3 = buildSpan(bean.getAmount(), bean.getSide() == 1 ? biao : zhi);

        tvOrderQty.setText(charSequence3);

        BinSizeTextView tvFrozenCloseQty = holder.getView(R.id.tv_frozenCloseQty);//冻结平仓数量

        // The frozen close quantity shows getAmount(), the same value as tv_openAmt.
        CharSequence charSequence4 = buildSpan(bean.getAmount(), bean.getSide() == 1 ? biao : zhi);

        tvFrozenCloseQty.setText(charSequence4);

        holder.setOnClickListener(R.id.tv_zyzs, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZYZSPopup();
            }
        });

        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes getSymbol() as the id argument of onCancel.
                cancelListener.onCancel(bean.getSymbol());
            }
        });

    }

    /**
     * Same span format as CurrentAdapter.buildSpan: the amount, a space, then the symbol.
     */
    public CharSequence buildSpan(String amount, String symbol) {
        return new SpanUtils().append(amount).append(" " + symbol).setForegroundColor(Color.parseColor("#4E5467")).create();
    }
}
