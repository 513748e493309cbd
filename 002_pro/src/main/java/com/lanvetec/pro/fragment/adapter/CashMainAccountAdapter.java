/*
 * Shows one card per balance, with its coin name, free amount and image. The card background marks
 * the bean whose selected flag is set, so the caller sets the flags and refreshes the list.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashBalanceBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class CashMainAccountAdapter extends CommonAdapter<CashBalanceBean> {

    public CashMainAccountAdapter(Context context, List<CashBalanceBean> s) {
        super(context, R.layout.cash_main_account_item, s);
    }

    @Override
    protected void convert(ViewHolder holder, CashBalanceBean bean, int position) {
        if (bean.isSelect()) {
            // Selected cards use an image resource and unselected ones use a stroke drawable; both
            // are set so recycled rows reset.
            holder.setBackgroundRes(R.id.ll_back, R.mipmap.account_select_white);
        } else {
            holder.setBackgroundRes(R.id.ll_back, R.drawable.stroke_eaeaea_2);
        }
        holder.setText(R.id.tv_type, bean.getCoinName());

        // The free balance is formatted to 4 decimal places, so a raw value such as "1.5" would
        // likely read 1.50000 if padding applies.
        holder.setText(R.id.tv_name, BigDecimalUtil.formatStringScale(bean.getFree(), 4));

        String img = bean.getImgUrl();
        ImageView view = holder.getView(R.id.iv_bit);
        GlideUtils.loadImage(context, img, view);
    }
}
