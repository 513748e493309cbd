/*
 * Binds a list of liquidity pools to rows and turns each row's add and delete buttons into XPopup
 * dialogs. The host passes in the user's positions with setPosisBean, and showDeletePopup needs
 * them to match a pool with its position. The host also registers listeners, and these receive the
 * amount, side and pool id that a dialog submits. The newest dialog of each kind is kept in a
 * field, so the host can close it with dismissAddPopup or dismissDeletePopup after it has handled
 * the submission.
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

import java.util.List;

public class AmmFlowAdapter extends CommonAdapter<AmmLiquidityPoolBean.PoolsBean> {
    OnAmmAddFlowListener addFlowListener;
    OnAmmDeleteFlowListener deleteFlowListener;

    AmmAddFlowPopup addFlowPopup;
    AmmDeleteFlowPopup deleteFlowPopup;

    /**
     * Positions snapshot used only by showDeletePopup; while it is null, a delete click shows a
     * toast and no dialog opens.
     */
    AmmLiquidityPosisBean posisBean;

    public void setPosisBean(AmmLiquidityPosisBean posisBean) {
        this.posisBean = posisBean;
    }

    public void setOnAmmAddFlowListener(OnAmmAddFlowListener addFlowListener) {
        this.addFlowListener = addFlowListener;
    }

    public void setOnAmmDeleteFlowListener(OnAmmDeleteFlowListener deleteFlowListener) {
        this.deleteFlowListener = deleteFlowListener;
    }

    public AmmFlowAdapter(Context context, List<AmmLiquidityPoolBean.PoolsBean> datas) {
        super(context, R.layout.item_amm_flow_layout, datas);
    }


    /**
     * Both click listeners are created again on each call, so each one captures the bean passed to
     * this call and not an earlier one.
     */
    @Override
    protected void convert(ViewHolder holder, AmmLiquidityPoolBean.PoolsBean bean, int position) {
        holder.setText(R.id.tv_symbol, bean.getSymbol());
        holder.setText(R.id.tv_volume, bean.getVolume());
        ((TextView) holder.getView(R.id.tv_coinAmount)).setText(formatAmountText(bean.getCoinAmount(), bean.getCoinUnit()));
        ((TextView) holder.getView(R.id.tv_productAmount)).setText(formatAmountText(bean.getProductAmount(), bean.getProductUnit()));
        ((TextView) holder.getView(R.id.tv_feeRebate)).setText(formatAmountText(bean.getFeeRebate(), "USDT"));
        ((TextView) holder.getView(R.id.tv_liquidationProfit)).setText(formatAmountText(bean.getLiquidationProfit(), "USDT"));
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

    public void showAddPopup(AmmLiquidityPoolBean.PoolsBean bean) {
        // Each click builds a new popup and overwrites the field, so dismissAddPopup reaches only
        // the most recent one. The popup's submit is passed unchanged to addFlowListener; if no
        // listener is set, the submission is dropped.
        addFlowPopup = new AmmAddFlowPopup(context, bean, new AmmAddFlowPopup.OnAmmAddFlowListener() {
            @Override
            public void submit(String amount, String side, String poolId) {
                if (addFlowListener != null) addFlowListener.onFlowAdded(amount, side, poolId);
            }
        });
        // setShadowBgColor is a static XPopup setting, so the colour set here also applies to
        // other XPopup dialogs shown later until something changes it.
        XPopup.setShadowBgColor(Color.parseColor("#99000000"));
        new XPopup.Builder(context).asCustom(addFlowPopup).show();
    }

    public void showDeletePopup(AmmLiquidityPoolBean.PoolsBean bean) {
        if (posisBean == null) {
            ToastUtils.showToastText(context, context.getString(R.string.my_flow_select_filed));
            return;
        }

        // Stays null when no position has this pool id, and in that case the delete popup receives
        // null for the position.
        AmmLiquidityPosisBean.PosisBean posisBeanItem = null;

        // the last position of the same pool wins
        for (AmmLiquidityPosisBean.PosisBean m : posisBean.getPosis()) {
            if (TextUtils.equals(m.getPoolId(), bean.getPoolId())) posisBeanItem = m;
        }

        deleteFlowPopup = new AmmDeleteFlowPopup(context, bean, posisBeanItem, new AmmDeleteFlowPopup.OnAmmAddFlowListener() {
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
        void onFlowAdded(String amount, String side, String poolId);
    }

    public interface OnAmmDeleteFlowListener {
        void onFlowDeleted(String amount, String side, String poolId);
    }

    /**
     * Builds one styled text from the amount, a space and the unit, and applies the grey colour
     * through SpanUtils after the unit is appended. A null unit shows as the text null because
     * plain string concatenation is used.
     */
    public CharSequence formatAmountText(String amount, String unit) {
        return new SpanUtils().append(amount).append(" " + unit).setForegroundColor(Color.parseColor("#4E5467")).create();
    }
}
