/*
 * Anchored popup for picking an order state filter from three fixed options: all, finished and
 * cancelled, built with the numbers -1, 2 and 3. Any option whose number equals selectedState is
 * flagged as selected before the list appears. A tap passes the option's number and label to the
 * listener and dismisses the popup.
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

public class AmmOrderSelectStatePopup extends AttachPopupView implements View.OnClickListener {

    Context context;

    RecyclerView recyclerView;

    private List<AmmSelectBean> stateList = new ArrayList<>();

    PopupSelectAdapter stateAdapter;

    private OnAmmSelectCoinListener listener;

    /**
     * Number of the option to flag; it is compared with each option's getPosition(), not with its
     * row index.
     */
    int selectedState;

    public AmmOrderSelectStatePopup(@NonNull Context context, int selectedState, OnAmmSelectCoinListener listener) {
        super(context);
        this.context = context;
        this.selectedState = selectedState;
        this.listener = listener;
    }

    private void initView(){
        recyclerView = findViewById(R.id.recyclerView);

        // The numbers given here are not row indexes: the cancelled option sits at row 2 but is
        // built with 3.
        stateList.add(new AmmSelectBean(context.getString(R.string.all), -1, false));
        stateList.add(new AmmSelectBean(context.getString(R.string.order_finish), 2, false));
        stateList.add(new AmmSelectBean(context.getString(R.string.order_cancel), 3, false));


        // A selectedState other than -1, 2 or 3 leaves every option unflagged.
        for (AmmSelectBean bean:stateList){
            if (bean.getPosition() == selectedState){
                bean.setSelected(true);
            }else {
                bean.setSelected(false);
            }
        }

        stateAdapter = new PopupSelectAdapter(context, stateList);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(stateAdapter);
        stateAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position is the row index into stateList, while getPosition() supplies the value
                // sent to the listener.
                listener.onStateSelected(stateList.get(position).getPosition(), stateList.get(position).getName());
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
        return R.layout.xpopup_amm_order_select_state;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    /**
     * Reports the chosen option's number and its localized label; the parameter named symbol
     * carries that label.
     */
    public interface OnAmmSelectCoinListener{
        void onStateSelected(int position, String symbol);
    }

}
