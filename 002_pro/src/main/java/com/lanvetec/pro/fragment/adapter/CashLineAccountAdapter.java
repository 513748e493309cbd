/*
 * Renders one cash_account_item row per CashBalanceBean. Each row gets a highlighted or plain
 * rounded background from the bean's selection flag, the coin icon loaded through GlideUtils, the
 * coin name and the free balance at four decimal places. Both the tv_deposit label and its click
 * target branch on coin id "10000". That coin opens the transfer-exchange page with its formatted
 * balance; every other coin opens the transfer page.
 */
package com.lanvetec.pro.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.provider.bean.CashBalanceBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class CashLineAccountAdapter extends CommonAdapter<CashBalanceBean> {

    public CashLineAccountAdapter(Context context, List<CashBalanceBean> list) {
        super(context, R.layout.cash_account_item, list);
    }

    @Override
    protected void convert(ViewHolder holder, CashBalanceBean bean, int position) {
        // Rows are reused, so both branches set a background; without the else, a recycled row
        // would keep a previous item's highlight.
        if (bean.isSelect()) {
            holder.setBackgroundRes(R.id.ll_main, R.drawable.conner_1b1b2e_8);
        } else {
            holder.setBackgroundRes(R.id.ll_main, R.drawable.conner_2b2b42_8);
        }
        ImageView iv_bit = (ImageView) holder.getView(R.id.iv_bit);
        GlideUtils.loadImage(context, bean.getImgUrl(), iv_bit);
        holder.setText(R.id.tv_name, bean.getCoinName());
        holder.setText(R.id.tv_balance, BigDecimalUtil.formatStringScale(bean.getFree(), 4));

        // tv_deposit is made visible in both branches and only its label differs: "transfer" for
        // coin "10000" and "deposit" for every other coin.
        if (bean.getCoinId().equals("10000")) {
            holder.setVisible(R.id.tv_deposit, true);
            holder.setText(R.id.tv_deposit, context.getResources().getString(R.string.transfer));
        } else {
            holder.setVisible(R.id.tv_deposit, true);
            holder.setText(R.id.tv_deposit, context.getResources().getString(R.string.deposit));
        }

        holder.setOnClickListener(R.id.tv_deposit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // parseInt throws NumberFormatException unless the coin id is a plain integer
                // string; for example, "10000" is stored as int 10000 under "coinId".
                bundle.putInt("coinId", Integer.parseInt(bean.getCoinId()));
                if (bean.getCoinId().equals("10000")) {
                    // The "from" key tells the opened page which entry point was used, and only
                    // the "10000" path also passes the balance string.
                    bundle.putString("from", "experience");
                    bundle.putString("balance", BigDecimalUtil.formatStringScale(bean.getFree(), 4));
                    My_Property_Config.startFragmentActivity((Activity) context, Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_TRANSFER_EXCHANGE, bundle);
                } else {
                    bundle.putString("from", "cash_right");
                    My_Property_Config.startFragmentActivity((Activity) context, Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, bundle);
                }
            }
        });

    }
}
