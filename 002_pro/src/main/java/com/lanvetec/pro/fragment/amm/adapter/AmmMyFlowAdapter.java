/*
 * Binds the user's liquidity positions to rows and offers the same add and delete dialogs as the
 * pool list, but starting from a position. The host must first pass in the pool list with
 * setPoolBean. Both show methods search it for the pool that matches the row's pool id, and they
 * show a toast instead while it is missing. Dialog submissions go to listeners typed with
 * AmmFlowAdapter's interfaces, so one host callback can serve both adapters. The latest dialog of
 * each kind is kept for the dismiss methods.
 */
package com.lanvetec.pro.fragment.amm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.SpanUtils;
import com.lanvetec.pro.custom.xpopup.AmmAddFlowPopup;
import com.lanvetec.pro.custom.xpopup.AmmDeleteFlowPopup;
import com.lanvetec.pro.fragment.amm.bean.AmmLiquidityPoolBean;
import com.lanvetec.pro.fragment.amm.bean.AmmLiquidityPosisBean;
import com.lanvetec.pro.provider.utils.ToastUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;
import com.lxj.xpopup.XPopup;

import java.math.BigDecimal;
import java.util.List;

public class AmmMyFlowAdapter extends CommonAdapter<AmmLiquidityPosisBean.PosisBean> {
    AmmFlowAdapter.OnAmmAddFlowListener addFlowListener;
    AmmFlowAdapter.OnAmmDeleteFlowListener deleteFlowListener;

    /**
     * Pool snapshot that both popups need in order to find the pool behind a position.
     */
    AmmLiquidityPoolBean poolBean;

    public AmmMyFlowAdapter(Context context, List<AmmLiquidityPosisBean.PosisBean> datas) {
        super(context, R.layout.item_amm_my_flow_layout, datas);
    }


    public void setPoolBean(AmmLiquidityPoolBean poolBean) {
        this.poolBean = poolBean;
    }

    public void setOnAmmAddFlowListener(AmmFlowAdapter.OnAmmAddFlowListener addFlowListener) {
        this.addFlowListener = addFlowListener;
    }

    public void setOnAmmDeleteFlowListener(AmmFlowAdapter.OnAmmDeleteFlowListener deleteFlowListener) {
        this.deleteFlowListener = deleteFlowListener;
    }

    @Override
    protected void convert(ViewHolder holder, AmmLiquidityPosisBean.PosisBean bean, int position) {
        holder.setText(R.id.tv_symbol, bean.getSymbol());
        // The ratio string is parsed as a decimal, multiplied by 100 and truncated, not rounded,
        // to two places: "0.123456" becomes 12.3456 and shows as 12.34%. A string that BigDecimal
        // cannot parse throws NumberFormatException during binding.
        holder.setText(R.id.tv_liquidityRatio, new BigDecimal(bean.getLiquidityRatio()).multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN).toString() + "%");
        ((TextView) holder.getView(R.id.tv_coinAmount)).setText(formatAmountText(bean.getCoinAmount(), bean.getCoinUnit()));
        ((TextView) holder.getView(R.id.tv_productAmount)).setText(formatAmountText(bean.getProductAmount(), bean.getProductUnit()));
        ((TextView) holder.getView(R.id.tv_price)).setText(formatAmountText(bean.getPrice(), "USDT"));

        holder.setOnClickListener(R.id.tv_add_flow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddPopup(bean);

            }
        });

        holder.setOnClickListener(R.id.tv_delete_flow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeletePopup(bean);
            }
        });

    }

    /**
     * Only the latest dialogs are held; each show call overwrites its field.
     */
    AmmAddFlowPopup addFlowPopup;
    AmmDeleteFlowPopup deleteFlowPopup;


    public void showAddPopup(AmmLiquidityPosisBean.PosisBean bean) {

        if (poolBean == null) {
            ToastUtils.showToastText(context, context.getString(R.string.my_flow_select_filed));
            return;
        }

        AmmLiquidityPoolBean.PoolsBean poolsBean = null;

        // the last pool with the same id wins
        for (AmmLiquidityPoolBean.PoolsBean m : poolBean.getPools()) {
            if (TextUtils.equals(m.getPoolId(), bean.getPoolId())) poolsBean = m;
        }

        // If no pool matched, poolsBean is null at this point and the add popup is built without a
        // pool.
        addFlowPopup = new AmmAddFlowPopup(context, poolsBean, new AmmAddFlowPopup.OnAmmAddFlowListener() {
            @Override
            public void submit(String amount, String side, String poolId) {
                if (addFlowListener != null) addFlowListener.onFlowAdded(amount, side, poolId);
            }
        });
        XPopup.setShadowBgColor(Color.parseColor("#99000000"));
        new XPopup.Builder(context).asCustom(addFlowPopup).show();
    }

    public void showDeletePopup(AmmLiquidityPosisBean.PosisBean bean) {

        if (poolBean == null) {
            ToastUtils.showToastText(context, context.getString(R.string.my_flow_select_filed));
            return;
        }

        AmmLiquidityPoolBean.PoolsBean poolsBean = null;

        // Same last-match search as showAddPopup. Here the popup also receives the row's own
        // position, so only the pool argument can be null.
        for (AmmLiquidityPoolBean.PoolsBean m : poolBean.getPools()) {
            if (TextUtils.equals(m.getPoolId(), bean.getPoolId())) poolsBean = m;
        }

        // Submit is passed to deleteFlowListener unchanged, and it is ignored if no listener is
        // registered.
        deleteFlowPopup = new AmmDeleteFlowPopup(context, poolsBean, bean, new AmmDeleteFlowPopup.OnAmmAddFlowListener() {
            @Override
            public void submit(String amount, String side, String poolId) {
                if (deleteFlowListener != null) deleteFlowListener.onFlowDeleted(amount, side, poolId);
            }
        });
        XPopup.setShadowBgColor(Color.parseColor("#99000000"));
        new XPopup.Builder(context).asCustom(deleteFlowPopup).show();
    }

    public void dismissAddPopup() {
        if (addFlowPopup != null) {
            addFlowPopup.dismiss();
        }
    }

    public void dismissDeletePopup() {
        if (deleteFlowPopup != null) {
            deleteFlowPopup.dismiss();
        }
    }
    public interface OnAmmAddFlowListener {
    }

    public interface OnAmmDeleteFlowListener {

    }

    /**
     * Same formatting as the pool adapter: amount, a space and the unit in one grey-styled text.
     */
    public CharSequence formatAmountText(String amount, String unit) {
        return new SpanUtils().append(amount).append(" " + unit).setForegroundColor(Color.parseColor("#4E5467")).create();
    }
}
