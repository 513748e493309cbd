/*
 * Attached list popup that shows the given coins in a vertical RecyclerView and, when a row is
 * tapped, hands that coin to the listener and closes. It reuses the account-picker layout
 * xpopup_amm_transfer_select_account, so it needs the same recyclerView id. No row is marked as
 * checked here.
 */
package com.lanvetec.pro.custom.xpopup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.adapter.PopupTransferCoinAdapter;
import com.lanvetec.pro.fragment.amm.bean.TransferCoinBean;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.List;

public class AmmTransferSelectCoinPopup extends AttachPopupView implements View.OnClickListener {


    Context context;

    private List<TransferCoinBean> coins;

    private OnAmmSelectCoinListener listener;

    RecyclerView recyclerView;

    PopupTransferCoinAdapter coinAdapter;

    public interface OnAmmSelectCoinListener {

        void onCoinSelected(TransferCoinBean item);

    }

    public AmmTransferSelectCoinPopup(@NonNull Context context, List<TransferCoinBean> coins, OnAmmSelectCoinListener listener) {
        super(context);
        this.context = context;
        this.coins = coins;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initList();
    }

    private void initList(){
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // The adapter gets the same list that onItemClick indexes, so a tapped position maps
        // straight to a coin.
        coinAdapter = new PopupTransferCoinAdapter(context,coins);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(coinAdapter);

        coinAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // listener must be non-null, or the tap throws before dismiss runs and the popup
                // stays open.
                listener.onCoinSelected(coins.get(position));

                dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_amm_transfer_select_account;

    }
}
