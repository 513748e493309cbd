/*
 * Fills cash_main_item rows for CashAllBean.UnderLyings. Each row gets a selected or unselected
 * frame, a game-type label chosen from the prefix of the item's only id, the underlying symbol and
 * its image loaded through GlideUtils.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashAllBean;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class CashLineCoinAdapter extends CommonAdapter<CashAllBean.UnderLyings> {

    public CashLineCoinAdapter(Context context, List<CashAllBean.UnderLyings> list) {
        super(context, R.layout.cash_main_item, list);
    }

    @Override
    protected void convert(ViewHolder holder, CashAllBean.UnderLyings underLyings, int position) {
        ImageView iv = (ImageView) holder.getView(R.id.iv_delete);
        if (underLyings.isSelect()) {
            // Both branches set the frame, so a recycled row never carries over the previous
            // item's selection look.
            holder.setBackgroundRes(R.id.ll_back, R.drawable.conner_ffffff_2);
        } else {
            holder.setBackgroundRes(R.id.ll_back, R.drawable.stroke_eaeaea_2);
        }

        // Only the part before the first underscore picks the label: "2_x" or "4_x" gives
        // _1min_guess, "3_x" gives _2_5min_guess and any other prefix gives guess_king. An id with
        // no underscore yields a single part, the whole id.
        String s[] = underLyings.getOnlyId().split("_");
        if (s[0].equals("2") || s[0].equals("4")) {
            holder.setText(R.id.tv_type, context.getResources().getString(R.string._1min_guess));
        } else if (s[0].equals("3")) {
            holder.setText(R.id.tv_type, context.getResources().getString(R.string._2_5min_guess));
        } else{
            holder.setText(R.id.tv_type, context.getResources().getString(R.string.guess_king));
        }


        holder.setText(R.id.tv_name, underLyings.getUnderlyingSymbol());

        String img = underLyings.getUnderlyingImage();
        ImageView iv_bit = (ImageView) holder.getView(R.id.iv_bit);
        GlideUtils.loadImage(context, img, iv_bit);
    }
}
