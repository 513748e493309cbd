/*
 * Builds one row per CashBalanceBean in cash_por_account_item: the coin icon loaded through
 * GlideUtils, the coin name, the free balance at four decimals, and an action button. Coin id
 * "10000" turns the button into a transfer that opens the FRAGMENT_TRANSFER_EXCHANGE screen. Any
 * other coin gets a deposit button that opens the TRANSFER screen, and both screens are hosted in
 * Activity_Property_View. Text and divider colours are read again from the "isDark" preference on
 * each bind.
 */
package com.lanvetec.pro.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.provider.bean.CashBalanceBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class CashLinePorAccountAdapter extends CommonAdapter<CashBalanceBean> {

    public CashLinePorAccountAdapter(Context context, List<CashBalanceBean> datas) {
        super(context, R.layout.cash_por_account_item, datas);

    }

    @Override
    protected void convert(ViewHolder holder, final CashBalanceBean t, int position2) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_bit);
        GlideUtils.loadImage(context, t.getImgUrl(), imageView);
        holder.setText(R.id.tv_name, t.getCoinName());
        // Coin "10000" shows the formatted balance alone; other coins get "USDT" appended after
        // formatting.
        if (t.getCoinId().equals("10000")) {
            holder.setText(R.id.tv_balance, BigDecimalUtil.formatStringScale(t.getFree(), 4));
            holder.setText(R.id.tv_deposit, context.getResources().getString(R.string.transfer));
            holder.setBackgroundRes(R.id.tv_deposit, R.drawable.conner_ff9100_2);
        } else {
            holder.setText(R.id.tv_deposit, context.getResources().getString(R.string.deposit));
            holder.setBackgroundRes(R.id.tv_deposit, R.drawable.green_conner_2);
            holder.setText(R.id.tv_balance, BigDecimalUtil.formatStringScale(t.getFree(), 4) + "USDT");

        }

        // The listener captures this bind's bean, so a recycled holder always opens the screen for
        // the row it currently shows.
        holder.setOnClickListener(R.id.tv_deposit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The coin id must parse as an int; a non-numeric id throws NumberFormatException
                // when the button is tapped, not at bind time.
                bundle.putInt("coinId", Integer.parseInt(t.getCoinId()));
                if (t.getCoinId().equals("10000")) {
                    bundle.putString("from", "cash_right");
                    // Only the transfer path forwards the balance, formatted the same way the row
                    // shows it.
                    bundle.putString("balance", BigDecimalUtil.formatStringScale(t.getFree(), 4));

                    // Casting context to Activity requires the adapter to be built with an
                    // Activity context.
                    My_Property_Config.startFragmentActivity((Activity) context, Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_TRANSFER_EXCHANGE, bundle);
                } else {
                    bundle.putString("from", "cash_right");
                    My_Property_Config.startFragmentActivity((Activity) context, Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, bundle);
                }
            }
        });
        // A stored false, or no stored value, applies the _night colours; true applies the regular
        // ones.
        Boolean isLight = SPUtils.getInstance().getBoolean("isDark", false);
        holder.setTextColor(R.id.tv_name, !isLight?ContextCompat.getColor(context, R.color.item_text_color_night):ContextCompat.getColor(context, R.color.item_text_color));
        holder.setTextColor(R.id.tv_balance, !isLight?ContextCompat.getColor(context, R.color.item_text_color_night):ContextCompat.getColor(context, R.color.item_text_color));
        holder.setBackgroundColor(R.id.v_line,!isLight? ContextCompat.getColor(context, R.color.color_account_line_night):ContextCompat.getColor(context, R.color.color_account_line));

    }
}
