/*
 * Builds the order-management tab page shown inside Fragment_Orders_All. It creates three child
 * fragments, for open orders, order history and deal details, and hands them with matching titles
 * to the tab layout and pager. It does not use the event bus, and its load and init hooks do
 * nothing.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.personinfo.fragment.childfragment.DealInfoFragment;
import com.lanvetec.pro.personinfo.fragment.childfragment.OrderActiveFragment;
import com.lanvetec.pro.personinfo.fragment.childfragment.OrderLastestHistoryFragment;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Orders_Manage extends LazyLoadFragment {
    private List<Fragment> fragments;

    @BindView(R.id.stl_orders)
    SlidingTabLayout stlOrders;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private OrderActiveFragment activeFragment;

    private OrderLastestHistoryFragment historyFragment;

    private DealInfoFragment dealFragment;

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initBeforeView() {
        // Attaches to the host activity's root content view before the tabs are built, so it needs
        // the activity's content to exist at this point.
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        // The fragments go into the list in the same order as the three titles passed below (open
        // orders, history, deal details); the two orders must stay aligned.
        fragments = new ArrayList<>();
        activeFragment = new OrderActiveFragment();
        fragments.add(activeFragment);

        historyFragment = new OrderLastestHistoryFragment();
        fragments.add(historyFragment);

        dealFragment = new DealInfoFragment();
        fragments.add(dealFragment);

        // Unlike the parent screen, no pager adapter is set here before this call; the tab layout
        // receives the pager, the titles, the activity and the fragment list directly. The cast
        // relies on the list being an ArrayList.
        stlOrders.setViewPager(viewPager,new String[]{context.getResources().getString(R.string.open_orders),context.getResources().getString(R.string.order_history),context.getResources().getString(R.string.deal_details)},getActivity(),(ArrayList<Fragment>) fragments);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_orders_manage;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }
}
