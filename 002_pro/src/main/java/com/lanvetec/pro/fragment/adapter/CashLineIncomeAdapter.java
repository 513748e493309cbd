/*
 * Shows an income ranking in cash_income_item rows, with rank taken only from list position, so
 * the caller's ordering decides who appears first. convert fills each row from its bean and
 * position: a medal or a number for rank, the user name, and the income colored by sign.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashIncomeBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class CashLineIncomeAdapter extends CommonAdapter<CashIncomeBean> {
    public CashLineIncomeAdapter(Context context, List<CashIncomeBean> list) {
        super(context, R.layout.cash_income_item,list);
    }

    @Override
    protected void convert(ViewHolder viewHolder, CashIncomeBean bean,final int position) {
        // Positions 0–2 show a medal image with empty text. Later positions clear the background
        // and show the 1-based rank, e.g. position 3 shows "4". Each branch sets both background
        // and text, so a cell never mixes a medal with a number.
        if (position == 0){
            viewHolder.setBackgroundRes(R.id.tv_rank,R.mipmap.champion_ico);
            viewHolder.setText(R.id.tv_rank,"");
        }else if (position == 1){
            viewHolder.setBackgroundRes(R.id.tv_rank,R.mipmap.second_ico);
            viewHolder.setText(R.id.tv_rank,"");
        }else if (position == 2){
            viewHolder.setBackgroundRes(R.id.tv_rank,R.mipmap.third_ico);
            viewHolder.setText(R.id.tv_rank,"");
        }else {
            viewHolder.setBackgroundRes(R.id.tv_rank, android.R.color.transparent);
            viewHolder.setText(R.id.tv_rank,(position +1)+"");
        }

        viewHolder.setText(R.id.tv_name,bean.getUsername());
        String income = bean.getPnl();
        // Zero or positive income is green and negative is red; the value is then shown with four
        // decimals via formatStringScale.
        if (BigDecimalUtil.isGreaterOrEqual(income,"0")){
            viewHolder.setTextColor(R.id.tv_income,ContextCompat.getColor(context,R.color.color_29a76c));
        }else {
            viewHolder.setTextColor(R.id.tv_income,ContextCompat.getColor(context,R.color.color_eb3c3c));
        }
        viewHolder.setText(R.id.tv_income, BigDecimalUtil.formatStringScale(income,4));
    }

}
