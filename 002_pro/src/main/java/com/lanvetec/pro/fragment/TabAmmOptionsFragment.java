/*
 * Hosts two pages in a NoScrollViewPager, the AMM trade page first and an options page created
 * with "1" second, under a TabPagerLayout. The tabs are built once in initBeforeView. Events with
 * codes 32, 88 and 98 return the pager to the first page.
 */
package com.lanvetec.pro.fragment;

import android.os.Bundle;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.NoScrollViewPager;
import com.lanvetec.pro.fragment.amm.AmmTradeFragment;
import com.lanvetec.pro.fragment.options.OptionsFragment;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.tab.tab.FragmentParam;
import com.lanvetec.pro.tab.tab.FragmentParamBuilder;
import com.lanvetec.pro.tab.tab.TabFragmentAdapter;
import com.lanvetec.pro.tab.tab.TabPagerLayout;
import com.lanvetec.pro.tab.tab.view.AMMTabViewHolder;

public class TabAmmOptionsFragment extends LazyLoadFragment {
    @BindView(R.id.pager_view)
    NoScrollViewPager pagerView;
    @BindView(R.id.tab)
    TabPagerLayout tab;

    TabFragmentAdapter tabAdapter;
    AMMTabViewHolder ammTabHolder;
    AMMTabViewHolder optionsTabHolder;
    AMMTabViewHolder amm2TabHolder;


    int currentIndex = 0;


    @Override
    protected boolean isForceLoad() {
        return true;
    }

    private void initTabs() {
        tabAdapter = new TabFragmentAdapter(getChildFragmentManager(), pagerView);
        ammTabHolder = new AMMTabViewHolder(tab);
        optionsTabHolder = new AMMTabViewHolder(tab);
        amm2TabHolder = new AMMTabViewHolder(tab);
        // Array order is page order: index 0 is AmmTradeFragment with amm2TabHolder, and index 1
        // is OptionsFragment with optionsTabHolder. Each entry gets a ready fragment instance and
        // a null fragment class.
        tabAdapter.setFragments(new FragmentParam[]{FragmentParamBuilder.create().title(getString(R.string.amm_options)).fragmentClass((Class) null)
                .fragment(AmmTradeFragment.newInstance()).viewHolder(amm2TabHolder).build(), FragmentParamBuilder.create().title(getString(R.string.btc_option)).fragmentClass((Class) null)
                .fragment(OptionsFragment.newInstance("1")).viewHolder(optionsTabHolder).build()});
        tab.setViewPager(pagerView);
        // In AMM mode the tab bar's login action opens the login screen with an empty bundle.
        tab.setAmm(true, new TabPagerLayout.OnTabPagerListener() {
            @Override
            public void onLoginClick() {
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
            }
        });

    }

    @Override
    protected void onEventReceived(Event event) {
        // The base class handles the event first. Each listed code then selects page 0, the AMM
        // trade page, and other codes leave the page unchanged.
        super.onEventReceived(event);
        int code = event.getCode();
        switch (code) {
            case 32:
                pagerView.setCurrentItem(0);
                break;
            case 88:
                pagerView.setCurrentItem(0);
                break;
            case 98:
                pagerView.setCurrentItem(0);
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_tab_amm_options;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initBeforeView() {
        initTabs();
    }

    @Override
    public void loadData() {

    }

}
