/*
 * Shows the order screens as two swipeable tabs: order management first, ETF deals second. The tab
 * shown first depends on the host activity's intent: an extra "type" of "webView" opens the ETF
 * tab, and anything else opens the management tab. The close button finishes the activity.
 * Event-bus delivery is switched on for this fragment.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.adapter.SimpleFragmentPagerAdapter;
import com.lanvetec.pro.personinfo.fragment.childfragment.DealETFFragment;
import com.lanvetec.pro.provider.event.Event;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Orders_All extends LazyLoadFragment {

    @BindView(R.id.pager_order)
    ViewPager pager_order;
    @BindView(R.id.stl_order)
    SlidingTabLayout stl_order;

    private List<Fragment> fragments;

    private Fragment_Orders_Manage manageFragment;

    private DealETFFragment etfFragment;

    private SimpleFragmentPagerAdapter pagerAdapter;


    /**
     * Stays "other" when the intent has no "type" extra, which leads to the first tab.
     */
    private String orderType = "other";

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        event.getCode();
    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    @Override
    public void initBeforeView() {

        // The extra is read from the host activity's intent, not from fragment arguments.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("type")) {

            orderType = intent.getStringExtra("type");
        }

        // Pages go into the list in the same order as the titles passed to the tab layout below,
        // so index 0 is "order_bit" and index 1 is "order_etf"; changing one order without the
        // other pairs titles with the wrong pages.
        fragments = new ArrayList<>();

        manageFragment = new Fragment_Orders_Manage();
        fragments.add(manageFragment);

        etfFragment = new DealETFFragment();
        fragments.add(etfFragment);

        pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), fragments);
        pager_order.setAdapter(pagerAdapter);

        // The cast succeeds only because the list was created as an ArrayList above.
        stl_order.setViewPager(pager_order, new String[]{getResources().getString(R.string.order_bit), getResources().getString(R.string.order_etf)}, getActivity(), (ArrayList<Fragment>) fragments);

        // The string comparison is exact, so "webView" selects index 1 (ETF) and any other value,
        // "other" included, selects index 0.
        if (orderType.equals("webView")) {

            stl_order.setCurrentTab(1);
        } else {

            stl_order.setCurrentTab(0);
        }

    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_all;
    }

    @OnClick(R.id.iv_delete)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
        }
    }
}
