/*
 * Screen for dual orders of one coin: reads coinType from the activity intent to pick the product
 * code ("10" for btc, "11" otherwise), title and background, then builds three DualTabFragment
 * pages in a ViewPager tied to a sliding tab bar, and loads the header totals through loadBalance.
 * All setup runs in initBeforeView; initView, initData and loadData do nothing. The same orderType
 * is given to every tab and to the balance request, so it must be settled before either is
 * created.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.adapter.SimpleFragmentPagerAdapter;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.DualBalanceBean;
import com.lanvetec.pro.provider.event.Event;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DualDetailFragment extends LazyLoadFragment {


    @BindView(R.id.pager_dual)
    ViewPager pagerDual;
    @BindView(R.id.stl_dual)
    SlidingTabLayout stlDual;
    @BindView(R.id.tv_hold_amount)
    TextView tv_hold_amount;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    /**
     * Its order must match the three tab titles given to the tab bar.
     */
    private List<Fragment> tabFragments;
    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * Reassigned for each tab, so after setup it holds the last one created.
     */
    private DualTabFragment currentTabFragment;
    private String coinType;
    /**
     * Default product code, used when the intent carries no coinType.
     */
    private String orderType = "10";
    private String statusFilter = "";

    @OnClick({R.id.iv_back})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back arrow closes the whole host activity.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void initBeforeView() {
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));

        Intent intent = getActivity().getIntent();
        // The guard keeps the switch from running on a null coinType, which would throw.
        if (intent.hasExtra("coinType")) {
            coinType = intent.getStringExtra("coinType");
            switch (coinType) {
                case "btc":
                    orderType = "10";
                    tv_title.setText(context.getResources().getString(R.string.btc_orders));
                    ll_bg.setBackgroundResource(R.mipmap.dual_btc_bg);
                    break;
                // Any coinType other than "btc", such as "usdt", selects product code "11" and the
                // USDT title and background.
                default:
                    orderType = "11";
                    tv_title.setText(context.getResources().getString(R.string.usdt_orders));
                    ll_bg.setBackgroundResource(R.mipmap.dual_hold);
                    break;
            }
        }

        tabFragments = new ArrayList<>();
        // Status filters "", "2" and "3" in the same order as the titles all, holding and reback;
        // each tab uses the same orderType.
        currentTabFragment = new DualTabFragment("", orderType);
        tabFragments.add(currentTabFragment);
        currentTabFragment = new DualTabFragment("2", orderType);
        tabFragments.add(currentTabFragment);
        currentTabFragment = new DualTabFragment("3", orderType);
        tabFragments.add(currentTabFragment);
        // 给嵌套的Fragment传递的是getChildFragmentManager

        pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), tabFragments);
        pagerDual.setAdapter(pagerAdapter);


        // The cast holds because tabFragments was created as an ArrayList.
        stlDual.setViewPager(pagerDual, new String[]{context.getResources().getString(R.string.all), context.getResources().getString(R.string.holding), context.getResources().getString(R.string.reback)}, getActivity(), (ArrayList<Fragment>) tabFragments);
        stlDual.setCurrentTab(0);

        // Called after orderType is settled so the header matches the tabs.
        loadBalance(orderType);

    }

    /**
     * Asks the server for the balance of one product code; code "0" means success and the data is
     * parsed into a DualBalanceBean.
     */
    private void loadBalance(final String orderType) {
        LanveTecUtils.getDualBalance(orderType, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj resultData = JsonProvider.parseResult(response);

                if ("0".equals(resultData.getCode())) {
                    DualBalanceBean dualBalanceBean = JsonProvider.fromJson(resultData.getData(), DualBalanceBean.class);
                    if (orderType.equals("10")) {
                        // The unit follows the code: amount 0.5 with "10" shows "0.5BTC", with
                        // "11" shows "0.5USDT".
                        tv_hold_amount.setText(dualBalanceBean.getActiveAmount() + "BTC");
                    } else {
                        tv_hold_amount.setText(dualBalanceBean.getActiveAmount() + "USDT");
                    }

                    // The active count is followed directly by the localized trading label.
                    tv_account.setText(dualBalanceBean.getActiveCount() + context.getResources().getString(R.string.num_trading));

                } else {
                    // Any code other than "0" is handed to openPage with the server message.
                    openPage(resultData.getCode(), resultData.getMsg(), R.string.error);
                }

            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                // Network failures only show a toast; the header keeps its layout values.
                showToast(context.getResources().getString(R.string.connect_error));
            }
        });
    }


    @Override
    public void initView() {

    }

    @Override
    protected void onEventReceived(Event event) {
        event.getCode();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dual_record;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

}
