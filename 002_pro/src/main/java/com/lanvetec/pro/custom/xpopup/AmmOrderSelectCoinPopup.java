/*
 * Anchored popup that lists an "all" entry followed by the given coins, with every entry whose
 * contract id equals selectedContractId marked as selected. Tapping a row reports that row's
 * contract id and symbol to the listener and closes the popup. Choosing the first row reports -1
 * with the localized "all" text.
 */
package com.lanvetec.pro.custom.xpopup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.adapter.PopupOrderCoinAdapter;
import com.lanvetec.pro.fragment.amm.bean.AmmMarketCoinBean;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;
import java.util.List;

public class AmmOrderSelectCoinPopup extends AttachPopupView implements View.OnClickListener {

    Context context;

    RecyclerView recyclerView;

    private List<AmmMarketCoinBean> coinList = new ArrayList<>();

    PopupOrderCoinAdapter coinAdapter;

    private OnAmmSelectCoinListener listener;

    List<AmmMarketCoinBean> coins;

    /**
     * Contract id to mark as selected; -1 marks the leading "all" row.
     */
    int selectedContractId;

    public AmmOrderSelectCoinPopup(@NonNull Context context, int selectedContractId, List<AmmMarketCoinBean> coins, OnAmmSelectCoinListener listener) {
        super(context);
        this.context = context;
        this.selectedContractId = selectedContractId;
        this.coins = coins;
        this.listener = listener;
    }

    private void initView(){
        recyclerView = findViewById(R.id.recyclerView);

        // "全部" 选项，合约 id 为 -1
        AmmMarketCoinBean allBean = new AmmMarketCoinBean();
        allBean.setContractId(-1);
        allBean.setSymbol(context.getString(R.string.all));
        coinList.add(allBean);

        // The caller's bean objects are added by reference, so the selection flags set below are
        // written onto the caller's beans as well.
        coinList.addAll(coins);

        // Rows whose id equals selectedContractId are flagged and all others are cleared; if
        // nothing matches, no row ends up marked.
        for (int i=0;i<coinList.size();i++){
            if (coinList.get(i).getContractId() == selectedContractId){
                coinList.get(i).setSelect(true);
            }else {
                coinList.get(i).setSelect(false);
            }
        }

        coinAdapter = new PopupOrderCoinAdapter(context, coinList);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(coinAdapter);
        coinAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes coinList, which is the adapter's list, so position 0 is the
                // "all" row and a coin at index k of coins is at position k+1.
                listener.onCoinSelected(coinList.get(position).getContractId(), coinList.get(position).getSymbol());
                dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_amm_order_select_account;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    /**
     * Receives the chosen contract id, or -1 for "all", together with the row's symbol text.
     */
    public interface OnAmmSelectCoinListener{
        void onCoinSelected(int id, String symbol);
    }

}
