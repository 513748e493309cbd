/*
 * Hosts a two-tab pager of deposit and withdrawal histories for one coin. initBeforeView reads the
 * history type and coin id from the activity intent and builds the two child fragments. It binds
 * them to the pager and tab strip and loads the page that the type picks. After that, a
 * page-change listener passes the coin id and reloads the selected page, and updates the title,
 * each time the user switches tabs. The delete icon closes the activity.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.adapter.SimpleFragmentPagerAdapter;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentHistory extends LazyLoadFragment {
    @BindView(R.id.stl_history)
    SlidingTabLayout stlHistory;
    @BindView(R.id.pager_history)
    ViewPager pagerHistory;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Defaults to "0", which matches neither branch below. Without a type extra, no tab is
     * preselected and nothing loads until a page is selected.
     */
    private String historyType = "0";
    private List<Fragment> fragments;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private FragmentDepositHistory depositFragment;
    private FragmentWithDrawHistory withdrawFragment;
    /**
     * Defaults to 1 when the intent carries no coinId; it is set on a child fragment before each
     * load.
     */
    private int coinId = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initBeforeView() {
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        if (getActivity().getIntent().hasExtra("type")) {
            historyType = getActivity().getIntent().getStringExtra("type");
        }
        if (getActivity().getIntent().hasExtra("coinId")) {
            coinId = getActivity().getIntent().getIntExtra("coinId", 1);
        }
        // Order matters: index 0 is deposit and index 1 is withdraw, matching the tab titles array
        // and the position test in onPageSelected.
        fragments = new ArrayList<>();
        depositFragment = new FragmentDepositHistory();
        fragments.add(depositFragment);
        withdrawFragment = new FragmentWithDrawHistory();
        fragments.add(withdrawFragment);
        // The child fragment manager is used because these pages are nested inside this fragment.
        pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), fragments);
        pagerHistory.setAdapter(pagerAdapter);
        stlHistory.setViewPager(pagerHistory, new String[]{context.getResources().getString(R.string.deposit), context.getResources().getString(R.string.withdraw)});

        // Data is loaded here explicitly because the page listener is only added below and does
        // not see this initial selection; posted, so it runs once the pager has made its pages.
        if (historyType.equals("deposit")) {
            stlHistory.setCurrentTab(0);
            // setCoinId comes before loadData so the first request uses the intent's coin.
            depositFragment.setCoinId(coinId);
            pagerHistory.post(depositFragment::loadData);
            tv_title.setText(context.getResources().getString(R.string.deposit_history));
        } else if (historyType.equals("withdraw")) {
            stlHistory.setCurrentTab(1);
            withdrawFragment.setCoinId(coinId);
            pagerHistory.post(withdrawFragment::loadData);
            tv_title.setText(context.getResources().getString(R.string.withdrawal_history));
        }
        pagerHistory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as withdraw, which holds because the pager
                // has just these two pages.
                if (position == 0) {
                    depositFragment.setCoinId(coinId);
                    // Data is reloaded on every selection, including a return to a tab that was
                    // loaded before.
                    depositFragment.loadData();
                    tv_title.setText(context.getResources().getString(R.string.deposit_history));
                } else {
                    withdrawFragment.setCoinId(coinId);
                    withdrawFragment.loadData();
                    tv_title.setText(context.getResources().getString(R.string.withdrawal_history));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void initData() {
    }

    @Override
    protected void loadData() {
    }

    @OnClick({R.id.iv_delete})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
        }
    }
}
