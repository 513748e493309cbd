/*
 * Hosts two pages behind a swipeable tab strip, with a CashGuessFragment first and a CashFragment
 * second, each titled from a string resource. All setup happens in initBeforeView, and the other
 * lifecycle hooks are left empty.
 */
package com.lanvetec.pro.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.adapter.SimpleFragmentPagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CashChooseFragment extends LazyLoadFragment{

    @BindView(R.id.pager_cash)
    ViewPager pager_cash;
    @BindView(R.id.stl_cash)
    SlidingTabLayout stl_cash;


    private SimpleFragmentPagerAdapter pagerAdapter;
    private CashGuessFragment guessFragment;
    private CashFragment cashFragment;
    private List<Fragment> fragments;


    @Override
    protected boolean isForceLoad() {
        // Answers true to the base class's force-load hook, as CashGuessFragment does, while
        // CashFragment answers false.
        return true;
    }


    @Override
    public void initBeforeView() {
        fragments = new ArrayList<>();
        guessFragment = new CashGuessFragment();
        fragments.add(guessFragment);
        cashFragment=new CashFragment();
        fragments.add(cashFragment);
        // The child fragment manager makes the two pages belong to this fragment rather than to
        // the activity.
        pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), fragments);
        pager_cash.setAdapter(pagerAdapter);
        // The title array must keep the same order and count as fragments: index 0 labels the
        // guess page and index 1 the cash page.
        stl_cash.setViewPager(pager_cash,new String[]{ context.getResources().getString(R.string.guess_agree),
                context.getResources().getString(R.string.guess_king)});
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cash_select;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void loadData() {

    }
}
