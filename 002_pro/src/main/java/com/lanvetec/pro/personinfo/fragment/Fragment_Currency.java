/*
 * Shows a selectable list of currencies copied from AppConstant.rateBeans and saves the user's
 * pick. initBeforeView builds the adapter over rateList, fills the list, and marks the entry whose
 * name matches the stored "currency" preference, comparing in upper case. It then refreshes the
 * adapter. Clicking an entry stores its name in lower case, its rate as a string and its symbol
 * under "currency", "rate" and "legalSymbol". It also posts a currency-changed event with the name
 * and closes the activity. The close button finishes without saving.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.personinfo.fragment.childadapter.CurrencyAdapter;
import com.lanvetec.pro.provider.bean.RateBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Currency extends LazyLoadFragment {
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String currencyPref;
    private CurrencyAdapter currencyAdapter;


    /**
     * Filled only after it has been handed to the adapter, which is why notifyDataSetChanged is
     * called at the end of initBeforeView.
     */
    private List<RateBean> rateList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_currency;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initBeforeView() {
        currencyPref = SPUtils.getInstance().getString("currency");
        currencyAdapter = new CurrencyAdapter(getActivity(), rateList);
        currencyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The name is saved in lower case while the check below compares in upper case.
                // For example, "USD" is saved as "usd" and matches "USD" again on the next visit.
                SPUtils.getInstance().put("currency", rateList.get(position).getName().toLowerCase());
                // 1118480: currency changed
                EventBusUtil.post(new Event(1118480, rateList.get(position).getName()));
                // The rate is concatenated with "" to store it as a string; for example, 6.8
                // becomes "6.8".
                SPUtils.getInstance().put("rate", rateList.get(position).getRate() + "");
                SPUtils.getInstance().put("legalSymbol", rateList.get(position).getSymbol());
                getActivity().finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(currencyAdapter);
        // addAll copies references, so the setCheck calls below also change the flags on the
        // shared AppConstant entries.
        rateList.addAll(AppConstant.rateBeans);
        for (RateBean rateBean : rateList) {
            // Entries whose name matches are checked and every other entry is cleared, so a stale
            // flag from an earlier visit does not remain.
            if (currencyPref.toUpperCase().equals(rateBean.getName())) {
                rateBean.setCheck(true);
            } else {
                rateBean.setCheck(false);
            }
        }
        currencyAdapter.notifyDataSetChanged();

    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returns false; this screen only posts events and does not ask for delivery.
        return false;
    }

    @Override
    protected void loadData() {

    }


    @OnClick(R.id.iv_delete)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
