/*
 * Binds one WalletBalanceBean to each row of a CommonAdapter. The coin name comes from the "bit"
 * SPUtils store, keyed by the coin id as text, the amounts come straight from the bean, and
 * GlideUtils loads the icon from the bean's image URL.
 */
package com.lanvetec.pro.myproperty.adapter;

import android.widget.ImageView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.WalletBalanceBean;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

public class AssetsAdapter extends CommonAdapter<WalletBalanceBean> {
    @Override
    protected void convert(ViewHolder holder, WalletBalanceBean bean, int position) {
        holder.setText(R.id.tv_bit, SPUtils.getInstance("bit").getString(bean.getCoinId() + ""));
        holder.setText(R.id.tv_avail, bean.getAvailable());
        holder.setText(R.id.tv_total, bean.getTotalBit());
        holder.setText(R.id.tv_total_price, bean.getLegalSymbol() + " " + bean.getTotalPrice());
        ImageView iv = (ImageView) holder.getView(R.id.iv_bit);
        GlideUtils.loadImage(context, bean.getImgUrl(), iv);
    }

    /**
     * Passes null, 0 and null to CommonAdapter, and is protected, so only this package or a
     * subclass can create it.
     */
    protected AssetsAdapter() {
        super(null, 0, null);
    }

}
