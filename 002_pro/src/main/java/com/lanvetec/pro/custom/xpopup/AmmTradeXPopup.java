/*
 * Shows an attached list of leverage options with the current one marked, and reports the tapped
 * option to a listener before closing. onCreate builds the RecyclerView and its adapter over an
 * internal list. setData then copies the caller's list into that internal list and flags the entry
 * whose id matches the selected one. setLeverages changes the selection and runs setData again.
 */
package com.lanvetec.pro.custom.xpopup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.adapter.PopupXAdapter;
import com.lanvetec.pro.fragment.amm.bean.AmmMarketCoinBean;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;
import java.util.List;

public class AmmTradeXPopup extends AttachPopupView implements View.OnClickListener {
    Context context;
    /**
     * The adapter is built over this list object, so setData refills it in place; assigning a new
     * list would not reach the adapter.
     */
    private List<AmmMarketCoinBean.Leverages> leverages = new ArrayList<>();
    private OnAmmTradeXListener listener;
    public RecyclerView recyclerView;
    PopupXAdapter adapter;
    private List<AmmMarketCoinBean.Leverages> leverageList;
    AmmMarketCoinBean.Leverages selected;

    public AmmTradeXPopup(@NonNull Context context, AmmMarketCoinBean.Leverages selected, List<AmmMarketCoinBean.Leverages> leverageList, OnAmmTradeXListener listener) {
        super(context);
        this.context = context;
        this.selected = selected;
        this.leverageList = leverageList;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_amm_trade_x;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initRecycler();
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        adapter = new PopupXAdapter(context, leverages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reads from the same list the adapter shows, so position matches the tapped row.
                // The listener is called before dismiss.
                listener.onLeverageSelected(leverages.get(position));
                dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        setData();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * Does nothing more than clear the list until initRecycler has created the adapter, and it
     * leaves the list empty while leverageList or selected is null. The selection flags are set on
     * the caller's objects, so leverageList sees them too. For example, with ids 1, 5 and 10 and a
     * selected id of 5, only the second row is marked.
     */
    public void setData() {
        leverages.clear();
        if (leverageList != null && selected != null && adapter != null) {
            for (AmmMarketCoinBean.Leverages item : leverageList) {
                leverages.add(item);
                if (selected.getId() == item.getId()) {
                    item.setSelect(true);
                } else {
                    item.setSelect(false);

                }

            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Before the popup is created only the selection is stored; initRecycler applies it later
     * through setData.
     */
    public void setLeverages(AmmMarketCoinBean.Leverages selected) {
        this.selected = selected;
        setData();
    }

    public interface OnAmmTradeXListener {
        void onLeverageSelected(AmmMarketCoinBean.Leverages leverage);


    }
}
