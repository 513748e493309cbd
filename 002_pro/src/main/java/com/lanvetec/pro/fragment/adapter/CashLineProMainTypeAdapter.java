/*
 * Fills each row of the main type list with an underlying's image, loaded through GlideUtils, and
 * its symbol, using the cash_main_type_por layout.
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

/**
 * 主界面 BTC、ETH
 */
public class CashLineProMainTypeAdapter extends CommonAdapter<CashAllBean.UnderLyings> {

    public CashLineProMainTypeAdapter(Context context, List<CashAllBean.UnderLyings> s) {
        super(context, R.layout.cash_main_type_por, s);
    }

    @Override
    protected void convert(ViewHolder holder, CashAllBean.UnderLyings bean, int position) {
        ImageView view = holder.getView(R.id.iv_bit);
        String img = bean.getUnderlyingImage();
        // The image URL is passed through unchecked, so any empty or missing URL is left for
        // GlideUtils to handle.
        GlideUtils.loadImage(context, img, view);
        holder.setText(R.id.tv_bit, bean.getUnderlyingSymbol());
    }
}
