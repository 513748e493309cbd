/*
 * Attached list popup for picking a transfer account. It marks the accounts whose type matches the
 * current selection, shows the list in a vertical RecyclerView, and on a tap hands the tapped
 * account plus the stored selectedIndex to the listener, then closes.
 */
package com.lanvetec.pro.custom.xpopup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.adapter.PopupTransferAccountAdapter;
import com.lanvetec.pro.fragment.amm.amm_utils.AmmTransferUtils;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.List;

public class AmmTransferSelectAccountPopup extends AttachPopupView implements View.OnClickListener {

    Context context;

    private List<AmmTransferUtils.AmmTransferAccount> accounts;

    private OnAmmSelectAccountListener listener;

    RecyclerView recyclerView;

    PopupTransferAccountAdapter accountAdapter;

    /**
     * Read only when marking rows in initList; a tap does not update it.
     */
    AmmTransferUtils.AmmTransferAccount selectedAccount;

    /**
     * Passed back unchanged with every selection; it is not the tapped row's position.
     */
    int selectedIndex;

    public interface OnAmmSelectAccountListener {

        /**
         * item is the tapped account; index is the selectedIndex the popup was built with,
         * whatever row was tapped.
         */
        void onAccountSelected(AmmTransferUtils.AmmTransferAccount item,int index);

    }

    public AmmTransferSelectAccountPopup(@NonNull Context context, List<AmmTransferUtils.AmmTransferAccount> accounts,AmmTransferUtils.AmmTransferAccount selectedAccount,int selectedIndex,OnAmmSelectAccountListener listener) {
        super(context);
        this.context = context;
        this.accounts = accounts;
        this.selectedAccount = selectedAccount;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initList();
    }

    private void initList(){
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // Items are marked by matching getType() against selectedAccount, so selectedAccount must
        // be non-null and every account of that type gets marked. setChecked changes the caller's
        // list items in place.
        for(int i = 0 ; i < accounts.size() ; i++){
            accounts.get(i).setChecked(accounts.get(i).getType() == selectedAccount.getType());
        }

        accountAdapter = new PopupTransferAccountAdapter(context,accounts);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(accountAdapter);

        accountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // position indexes the same list the adapter shows, so it maps straight to an
                // account; listener must be non-null or the tap throws before dismiss runs.
                listener.onAccountSelected(accounts.get(position),selectedIndex);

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
        // The layout must contain a RecyclerView with id recyclerView, which initList looks up.
        return R.layout.xpopup_amm_transfer_select_account;

    }
}
