/*
 * Market screen with a ViewPager of tabs: a watchlist tab, an ETF tab, then one TabFragment for
 * each market type in the "arr" store that has a name in the "bit" store. loadData builds the tabs
 * through setupTabs. Pull-to-refresh calls AppConstant.refreshAllData and, one second later, posts
 * Event 81 with the current tab index. The search button opens instrument search with the current
 * tab's list and requires login on the first two tabs. currentTab is shared by the page listener,
 * the delayed refresh event and the initial tab selection.
 */
package com.lanvetec.pro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.fragment.adapter.SimpleFragmentPagerAdapter;
import com.lanvetec.pro.fragment.childfragment.ETFChooseFragment;
import com.lanvetec.pro.fragment.childfragment.TabChooseFragment;
import com.lanvetec.pro.fragment.childfragment.TabFragment;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends LazyLoadFragment {

    @BindView(R.id.pager_market)
    ViewPager pagerMarket;
    @BindView(R.id.stl_coins)
    SlidingTabLayout stlCoins;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private List<Fragment> fragments;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private ETFChooseFragment etfChooseFragment;
    private TabFragment tabFragment;
    private TabChooseFragment tabChooseFragment;
    /**
     * Starts at 1, so the first setupTabs selects the ETF tab; after that it follows page changes.
     */
    int currentTab = 1;
    private List<InstrumentBean> selectedList = new ArrayList<>();
    /**
     * Used only to delay the refresh event.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_selector;
    }

    @Override
    public void initBeforeView() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                AppConstant.refreshAllData(getActivity());
                // currentTab is read when the runnable runs, 1000 ms later, so the event carries
                // the tab selected at that moment, not at the time of the pull.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtil.post(new Event(81, currentTab));
                    }
                }, 1000);

                // The refresh indicator is closed straight away; it does not wait for the data
                // reload or the delayed event.
                refreshLayout.finishRefresh();


            }

        });
    }

    @Override
    public void initData() {




        // Keeps currentTab in step with the pager, so the refresh event and a later tab rebuild
        // use the visible page.
        pagerMarket.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentTab = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    @Override
    public void initView() {


    }

    @Override
    protected void loadData() {
        // The stored value is a bracketed, comma-separated list: "[1,2]" becomes "1,2" and then
        // ["1","2"]; an empty or one-character string builds no tabs.
        String arr = SPUtils.getInstance("arr").getString("arr");
        if (arr.length() > 1) {
            setupTabs(arr.substring(1, arr.length() - 1).split(","));
        }


    }


    @OnClick({R.id.iv_search})
    public void onViewClicked(View view) {

        if (view.getId() == R.id.iv_search) {
            // fragments stays null until setupTabs has run, and the click is ignored until then.
            if (fragments == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // This local shadows the field and is read from the tab strip rather than from the
            // page listener.
            int currentTab = stlCoins.getCurrentTab();
            if (currentTab == 0) {//自选
                // setupTabs always adds TabChooseFragment at index 0 and ETFChooseFragment at
                // index 1, and these casts depend on that order.
                TabChooseFragment tabChooseFragment = (TabChooseFragment) fragments.get(currentTab);
                selectedList = tabChooseFragment.loadChildrenNotHidden();
                // When not logged in, the login screen opens with an empty bundle; the list that
                // was gathered is not passed on.
                if (!SPUtils.getInstance().getBoolean("isLogin")) {
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN , bundle);
                } else {
                    bundle.putSerializable("list", (Serializable) selectedList);
                    bundle.putString("type", "market");
                    My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_INSTRUMENT_SEARCH, bundle);
                }
            } else if (currentTab == 1) {//etf
                ETFChooseFragment etfChooseFragment = (ETFChooseFragment) fragments.get(currentTab);
                selectedList = etfChooseFragment.loadChildrenNotHidden();
                if (!SPUtils.getInstance().getBoolean("isLogin")) {
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                } else {
                    bundle.putSerializable("list", (Serializable) selectedList);
                    bundle.putString("type", "market");
                    My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_INSTRUMENT_SEARCH, bundle);
                }
            } else {
                // Every index from 2 up is a TabFragment, and search opens without a login check.
                TabFragment tabFragment = (TabFragment) fragments.get(currentTab);
                selectedList = tabFragment.loadChildrenNotHidden();
                bundle.putSerializable("list", (Serializable) selectedList);
                bundle.putString("type", "market");
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_INSTRUMENT_SEARCH, bundle);
            }

        }
    }


    private void setupTabs(String[] types) {

        List<String> titleList = new ArrayList<>();
        // Titles and fragments are appended in the same order, so tab i always shows fragment i.
        titleList.add(getActivity().getResources().getString(R.string.choose));
        titleList.add("ETF");

        fragments = new ArrayList<>();
        tabChooseFragment = new TabChooseFragment();
        tabChooseFragment.setType("market");
        fragments.add(tabChooseFragment);
        etfChooseFragment = new ETFChooseFragment();
        etfChooseFragment.setFragmentType("market");
        fragments.add(etfChooseFragment);

        for (int j = 0; j < types.length; j++) {
            String marketType = types[j];
            String bitName = SPUtils.getInstance("bit").getString(marketType);
            // A market type with no name in "bit" gets neither a title nor a fragment, which keeps
            // the two lists aligned: types ["1","2"] with only "1" named give three tabs.
            if (!"".equals(bitName)) {
                titleList.add(bitName);
                tabFragment = new TabFragment();
                tabFragment.setMarketType(marketType);
                fragments.add(tabFragment);
            }

        }

        // The array is sized to the list, so toArray fills it rather than allocating a new one.
        String[] titles = new String[titleList.size()];
        pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), fragments);
        pagerMarket.setAdapter(pagerAdapter);
        stlCoins.setViewPager(pagerMarket, titleList.toArray(titles));
        // Reselects the stored tab, so a rebuild returns to the page that was showing.
        stlCoins.setCurrentTab(currentTab);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }
}
