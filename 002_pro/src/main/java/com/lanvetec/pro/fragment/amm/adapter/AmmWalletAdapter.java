/*
 * Lists asset balances per coin with an icon, a name and amounts, and masks the money columns when
 * the funds-visibility preference is off.
 */
package com.lanvetec.pro.fragment.amm.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.bean.AmmBalanceOverViewBean;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class AmmWalletAdapter extends CommonAdapter<AmmBalanceOverViewBean> {
    /**
     * Read from SPUtils only once, in the constructor, so a later change to the preference takes
     * effect only in a new adapter.
     */
    boolean canSeeFunds;
    public AmmWalletAdapter(Context context, List<AmmBalanceOverViewBean> datas) {
        super(context, R.layout.amm_wallet_item, datas);
        canSeeFunds = SPUtils.getInstance().getBoolean("canSeeFunds", false);
    }

    @Override
    protected void convert(ViewHolder holder, AmmBalanceOverViewBean item, int position) {
        GlideUtils.loadImage(context, item.getUnit(), (ImageView) holder.getView(R.id.iv_bit));
        holder.setText(R.id.tv_bit, item.getName());
        if (!canSeeFunds) {
            holder.setText(R.id.tv_avail, "******");
            holder.setText(R.id.tv_avail_price, "******");
            holder.setText(R.id.tv_hold_amount, "******");
            holder.setText(R.id.tv_hold_price, "******");
        } else {
            // The available amount comes from getCoinName, is parsed as a decimal and truncated to
            // getLevel places: "1.23456" at level 2 shows 1.23. toPlainString keeps the result out
            // of exponent notation.
            holder.setText(R.id.tv_avail, new BigDecimal(item.getCoinName()).setScale(item.getLevel(), BigDecimal.ROUND_DOWN).toPlainString()); //可用
            holder.setText(R.id.tv_avail_price, item.getLabel() + " " + item.getRemark()); //可用的换算

            holder.setText(R.id.tv_hold_amount, new BigDecimal(item.getFrozenAmount()).setScale(item.getLevel(), BigDecimal.ROUND_DOWN).toPlainString()); //冻结
            holder.setText(R.id.tv_hold_price, item.getLabel() + " " + item.getDescription()); //冻结的换算
        }

        // tv_hold_num is set outside the mask, so this count shows even when the other amounts are
        // hidden.
        holder.setText(R.id.tv_hold_num, item.getAmount()); //数量
    }
}
