/*
 * Anchored popup for picking an order type filter from three fixed options built with the numbers
 * -1, 1 and 2: all, and two order kinds labelled by string resources. Any option whose number
 * equals selectedType is flagged before the list is shown. Tapping a row hands that option's
 * number and label to the listener and closes the popup.
 */
package com.lanvetec.pro.custom.xpopup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.adapter.PopupSelectAdapter;
import com.lanvetec.pro.fragment.amm.bean.AmmSelectBean;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;
import java.util.List;

public class AmmOrderSelectTypePopup extends AttachPopupView implements View.OnClickListener {

    Context context;

    RecyclerView recyclerView;

    private List<AmmSelectBean> typeList = new ArrayList<>();

    PopupSelectAdapter typeAdapter;

    private OnAmmSelectCoinListener listener;

    /**
     * Number of the option to flag, matched against getPosition() of each option.
     */
    int selectedType;

    public AmmOrderSelectTypePopup(@NonNull Context context, int selectedType, OnAmmSelectCoinListener listener) {
        super(context);
        this.context = context;
        this.selectedType = selectedType;
        this.listener = listener;
    }

    private void initView(){
        recyclerView = findViewById(R.id.recyclerView);

        // The options are rebuilt each time initView runs, and their order fixes the row positions
        // 0, 1 and 2.
        typeList.add(new AmmSelectBean(context.getString(R.string.all), -1, false));
        typeList.add(new AmmSelectBean(context.getString(R.string.amm_new_price_commit), 1, false));
        typeList.add(new AmmSelectBean(context.getString(R.string.amm_xian_price_commit), 2, false));

        // A selectedType outside -1, 1 and 2 leaves every option unflagged.
        for (AmmSelectBean bean:typeList){
            if (bean.getPosition() == selectedType){
                bean.setSelected(true);
            }else {
                bean.setSelected(false);
            }
        }

        typeAdapter = new PopupSelectAdapter(context, typeList);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position is the row index into typeList, while getPosition() supplies the value
                // reported; for example, row 2 reports 2 and row 0 reports -1.
                listener.onTypeSelected(typeList.get(position).getPosition(), typeList.get(position).getName());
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
        return R.layout.xpopup_amm_order_select_type;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    /**
     * Reports the chosen type number and its localized label through the parameter named symbol.
     */
    public interface OnAmmSelectCoinListener{
        void onTypeSelected(int position, String symbol);
    }

}
