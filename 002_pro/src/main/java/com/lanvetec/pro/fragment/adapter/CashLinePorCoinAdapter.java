/*
 * Binds each CashAllBean.UnderLyings to a cash_por_main_item tile with the underlying's symbol,
 * its image and a contract-type label. The tile background depends on two inputs, the item's
 * isSelect() flag and the "isDark" preference, which give four drawable choices.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashAllBean;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class CashLinePorCoinAdapter extends CommonAdapter<CashAllBean.UnderLyings> {

    public CashLinePorCoinAdapter(Context context, List<CashAllBean.UnderLyings> datas) {
        super(context, R.layout.cash_por_main_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final CashAllBean.UnderLyings t, int position2) {
        ImageView imageView1 = (ImageView) holder.getView(R.id.iv_delete);
        // A stored false, or no value, selects the _night drawables and colours below; true
        // selects the regular ones.
        Boolean isLight = SPUtils.getInstance().getBoolean("isDark", false);
        if (t.isSelect()) {
            if (!isLight) {
                holder.setBackgroundRes(R.id.ll_back, R.drawable.conner_ffffff_2_night);
            } else {
                holder.setBackgroundRes(R.id.ll_back, R.drawable.conner_ffffff_2);
            }
        } else {
            if (!isLight) {
                holder.setBackgroundRes(R.id.ll_back, R.drawable.stroke_eaeaea_2_night);
            } else {
                holder.setBackgroundRes(R.id.ll_back, R.drawable.stroke_eaeaea_2);
            }
        }
        holder.setTextColor(R.id.tv_name, !isLight?ContextCompat.getColor(context, R.color.color_title_night):ContextCompat.getColor(context, R.color.color_title));
        holder.setTextColor(R.id.tv_type,!isLight?  ContextCompat.getColor(context, R.color.color_text_small_night):ContextCompat.getColor(context, R.color.color_text_small));
        //2、4:1分钟合约，3:2分钟、5分钟合约
        String[] string = t.getOnlyId().split("_");
        // Only the text before the first underscore of getOnlyId() is tested, and an id with no
        // underscore is compared whole. For example, "3_x" yields "3" and the _2_5min_guess label,
        // while any prefix other than 2, 3 or 4 gets guess_king.
        if (string[0].equals("2") || string[0].equals("4")) {
            holder.setText(R.id.tv_type, context.getResources().getString(R.string._1min_guess));
        } else if (string[0].equals("3")) {
            holder.setText(R.id.tv_type, context.getResources().getString(R.string._2_5min_guess));
        } else {
            holder.setText(R.id.tv_type, context.getResources().getString(R.string.guess_king));
        }
        holder.setText(R.id.tv_name, t.getUnderlyingSymbol());
        String string1 = t.getUnderlyingImage();
        ImageView imageView = (ImageView) holder.getView(R.id.iv_bit);
        // The image is reloaded on every bind, so a recycled tile shows this item's image URL
        // rather than the previous one.
        GlideUtils.loadImage(context, string1, imageView);
    }
}
