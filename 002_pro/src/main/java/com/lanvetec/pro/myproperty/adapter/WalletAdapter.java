/*
 * Binds each wallet balance into a row: the coin name is looked up by coin id in the "bit"
 * preferences store, then available and total amounts, the total price prefixed by its legal
 * symbol and a space, and the coin icon loaded from its image URL through Glide.
 */
package com.lanvetec.pro.myproperty.adapter;

import android.widget.ImageView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.WalletBalanceBean;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

/**
 * 展示图片加载币种返回的imgUrl
 */
public class WalletAdapter extends CommonAdapter<WalletBalanceBean> {
    @Override
    protected void convert(ViewHolder holder, WalletBalanceBean wb, int position) {

        // The coin id is turned into a string key, so id 3 reads key "3".
        holder.setText(R.id.tv_bit, SPUtils.getInstance("bit").getString(wb.getCoinId() + ""));
        holder.setText(R.id.tv_avail, wb.getAvailable());
        holder.setText(R.id.tv_total, wb.getTotalBit());
        holder.setText(R.id.tv_total_price, wb.getLegalSymbol() + " " + wb.getTotalPrice());

        ImageView iv = holder.getView(R.id.iv_bit);
        GlideUtils.loadImage(this.context, wb.getImgUrl(), iv);

    }

    /**
     * Passes a null context, layout 0 and null list; convert reads this.context, so it must be set
     * some other way before rows are bound.
     */
    protected WalletAdapter() {
        super(null, 0, null);
    }

}
