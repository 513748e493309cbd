package com.lanvetec.pro.fragment.amm;

import android.support.v7.widget.RecyclerView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;

/**
 * Page of the AMM popups' tab pagers. The popups draw their own lists over the pager, so the
 * page only holds an empty list.
 */
public class AmmItemMarketFragment extends LazyLoadFragment {

    RecyclerView recyclerView;

    public AmmItemMarketFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_amm_item_market;
    }

    @Override
    public void initBeforeView() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void loadData() {
    }
}
