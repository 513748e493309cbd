/*
 * Shows a tabbed pager for picking a trading pair while setting an alert, with a choose tab, an
 * ETF tab and one tab for each market code read from preferences, and the ETF tab selected first.
 * initView parses the stored market list and calls setupTabs, which builds the fragments list. The
 * search click later indexes that list by the current tab to collect the visible pairs and open
 * the search screen. The close button and event code 19 both finish the host activity.
 */
package com.lanvetec.pro.trade.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.adapter.SimpleFragmentPagerAdapter;
import com.lanvetec.pro.fragment.childfragment.ETFChooseFragment;
import com.lanvetec.pro.fragment.childfragment.TabChooseFragment;
import com.lanvetec.pro.fragment.childfragment.TabSelectFragment;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置预警，选择市场
 */

public class Fragment_Instrument_select extends LazyLoadFragment {

    @BindView(R.id.stl_coins)
    SlidingTabLayout stlCoins;
    @BindView(R.id.pager_market)
    ViewPager pagerMarket;
    private TabSelectFragment selectFragment;
    private TabChooseFragment chooseFragment;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    /**
     * Replaced on each search click by the pairs the current tab reports, and then passed in the
     * bundle.
     */
    private List<InstrumentBean> list = new ArrayList<>();
    private ETFChooseFragment etfFragment;

    @OnClick({R.id.iv_delete, R.id.et_search})
    public void OnClick(View view) {
        // Handles the close button and the search field, both bound with OnClick.
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.et_search:
                Bundle bundle = new Bundle();
                int currentTab = stlCoins.getCurrentTab();
                // fragments stays null when the stored "arr" string was too short for setupTabs to
                // run, so a search tap then does nothing.
                if (fragments == null) {
                    break;
                }
                // Tabs 0 and 1 require login before the search screen opens, while tabs from index
                // 2 open it without that check. The type is "market" only for the ETF tab and
                // "search" for all others.
                if (currentTab == 0) {
                    TabChooseFragment fragment = (TabChooseFragment) fragments.get(currentTab);
                    list = fragment.loadChildrenNotHidden();
                    if (SPUtils.getInstance().getBoolean("isLogin")) {
                        bundle.putSerializable("list", (Serializable) list);
                        bundle.putString("type", "search");
                        My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_INSTRUMENT_SEARCH, bundle);
                    } else {
                        My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                    }
                } else if (currentTab == 1) {
                    ETFChooseFragment etfFragment = (ETFChooseFragment) fragments.get(currentTab);
                    list = etfFragment.loadChildrenNotHidden();
                    if (SPUtils.getInstance().getBoolean("isLogin")) {
                        bundle.putSerializable("list", (Serializable) list);
                        bundle.putString("type", "market");
                        My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_INSTRUMENT_SEARCH, bundle);
                    } else {
                        My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                    }
                } else {
                    TabSelectFragment fragment = (TabSelectFragment) fragments.get(currentTab);
                    list = fragment.loadChildrenNotHidden();
                    bundle.putSerializable("list", (Serializable) list);
                    bundle.putString("type", "search");
                    My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_INSTRUMENT_SEARCH, bundle);
                }
                break;

        }
    }

    /**
     * 初始化tabView
     */
    private void setupTabs(String[] tab_coin) {
        // Titles and fragments must be added in the same order, because the pager and the tab
        // strip pair them by index.
        List<String> tabs = new ArrayList<>();
        tabs.add(getActivity().getResources().getString(R.string.choose));
        tabs.add("ETF");
        fragments = new ArrayList<>();
        chooseFragment = new TabChooseFragment();
        chooseFragment.setType("search");
        fragments.add(chooseFragment);

        etfFragment = new ETFChooseFragment();
        etfFragment.setFragmentType("search");
        fragments.add(etfFragment);

        for (int i = 0; i < tab_coin.length; i++) {
            // Each code's display name comes from the "bit" preferences; codes whose stored name
            // equals "" get no tab, so tab positions after 1 need not match positions in tab_coin.
            String coinName = SPUtils.getInstance("bit").getString(tab_coin[i]);
            if (!"".equals(coinName)) {
                tabs.add(coinName);
                selectFragment = new TabSelectFragment();
                selectFragment.setMarketType(tab_coin[i]);
                fragments.add(selectFragment);
            }
        }
        // The array is sized to the title list so that toArray fills it in place.
        String[] titles = new String[tabs.size()];
        pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), fragments);
        pagerMarket.setAdapter(pagerAdapter);
        stlCoins.setViewPager(pagerMarket, tabs.toArray(titles));
        // Index 1 is the ETF tab, so the pager opens there rather than on the choose tab.
        stlCoins.setCurrentTab(1);
    }

    @Override
    public void initView() {
        // The first and last characters are stripped and the rest is split on commas, e.g. "[a,b]"
        // becomes "a,b" and then {"a","b"}; a stored value of length 0 or 1 skips setupTabs
        // entirely.
        String arrTab = SPUtils.getInstance("arr").getString("arr");
        if (arrTab.length() > 1) {
            String s = arrTab.substring(1, arrTab.length() - 1);
            String[] tab_coin = s.split(",");
            setupTabs(tab_coin);
        }
    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initBeforeView() {
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));

    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        switch (event.getCode()) {
            // Any event with code 19 closes the host activity; Fragment_Bit_Notice reacts to the
            // same code by reloading its pair.
            case 19:
                    getActivity().finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_instrument_select;
    }
}
