/*
 * Shows an anchored popup with two tabs: one lists price quotes whose group name equals
 * filterName, and the other lists chain gas entries, each in its own RecyclerView inside this
 * popup's layout. The tab strip and ViewPager only decide which of the two layouts is visible.
 * Page changes go through showTab, which also toggles a no-data view that both tabs share. Callers
 * may push data with setQtPriceBean and setAmmChainInfoBean before or after the popup is created.
 * Before onCreate the adapters are null, so the data is only stored, and onCreate copies it into
 * the displayed lists through setupPriceList and setupGasList.
 */
package com.lanvetec.pro.custom.xpopup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.AmmItemMarketFragment;
import com.lanvetec.pro.fragment.amm.adapter.GasAdapter;
import com.lanvetec.pro.fragment.amm.adapter.QTPriceAdapter;
import com.lanvetec.pro.fragment.amm.bean.AmmChainInfoBean;
import com.lanvetec.pro.fragment.amm.bean.QTPriceBean;
import com.lanvetec.pro.tab.tab.FragmentParam;
import com.lanvetec.pro.tab.tab.FragmentParamBuilder;
import com.lanvetec.pro.tab.tab.TabFragmentAdapter;
import com.lanvetec.pro.tab.tab.TabPagerLayout;
import com.lanvetec.pro.tab.tab.view.AMMKlinePriceViewHolder;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;
import java.util.List;

public class AmmKlinePricePopup extends AttachPopupView implements View.OnClickListener {

    Context context;

    LinearLayout noDataLayout, qtPriceLayout, gasFeesLayout;

    RecyclerView priceRecyclerView, gasRecyclerView;

    /**
     * Quote groups are kept only when their name equals this value, compared with
     * TextUtils.equals, so a null name matches only a null filter.
     */
    private String filterName = "";
    /**
     * Backing list handed to priceAdapter; it is cleared and refilled in place, so the adapter
     * keeps reading the same instance.
     */
    private List<QTPriceBean.QuotesDTO> priceList = new ArrayList<>();
    /**
     * Backing list handed to gasAdapter, refreshed in place from chainInfoList in the same way.
     */
    private List<AmmChainInfoBean> gasList = new ArrayList<>();
    /**
     * Raw quote groups from the last setQtPriceBean call, kept so the filtered priceList can be
     * rebuilt once the views exist.
     */
    private List<QTPriceBean> qtPriceBeans = new ArrayList<>();
    private List<AmmChainInfoBean> chainInfoList = new ArrayList<>();
    private QTPriceAdapter priceAdapter;
    private GasAdapter gasAdapter;

    TabPagerLayout tabLayout;
    ViewPager viewPager;

    /**
     * Index of the page last selected: 0 shows the quotes layout, and any other value shows the
     * gas fees layout.
     */
    int selectedTab = 0;

    FragmentManager fragmentManager;

    public AmmKlinePricePopup(@NonNull Context context, String filterName, FragmentManager fragmentManager) {
        super(context);
        this.context = context;
        this.filterName = filterName;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Both pages use the same fragment class, so what matters is the page index, which
     * onPageSelected forwards to showTab.
     */
    private void setupTabs(){
        new TabFragmentAdapter(fragmentManager, viewPager).setFragments(new FragmentParam[]{
                FragmentParamBuilder.create()
                        .title(context.getString(R.string.amm_kline_qtjys_price))
                        .fragmentClass(AmmItemMarketFragment.class)
                        .viewHolder(new AMMKlinePriceViewHolder(tabLayout))
                        .build(),
                FragmentParamBuilder.create()
                        .title(context.getString(R.string.amm_kline_gas_fess))
                        .fragmentClass(AmmItemMarketFragment.class)
                        .viewHolder(new AMMKlinePriceViewHolder(tabLayout))
                        .build()
        });

        tabLayout.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
                showTab(selectedTab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Copies chainInfoList instead of handing it to the adapter, so a later setAmmChainInfoBean
     * can replace chainInfoList while the adapter keeps its own list.
     */
    private void setupGasList() {
        gasList.clear();
        gasList.addAll(chainInfoList);

        gasAdapter = new GasAdapter(context, gasList);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        gasRecyclerView.setLayoutManager(manager);
        gasRecyclerView.setAdapter(gasAdapter);
    }

    private void setupPriceList() {
        priceList.clear();
        // Every group whose name matches adds its quotes in list order; for example, two matching
        // groups with 3 and 2 quotes give 5 rows.
        for (int i = 0; i < qtPriceBeans.size(); i++) {
            if (TextUtils.equals(qtPriceBeans.get(i).getName(), filterName)) {
                priceList.addAll(qtPriceBeans.get(i).getQuotes());
            }
        }

        priceAdapter = new QTPriceAdapter(context, priceList);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        priceRecyclerView.setLayoutManager(manager);
        priceRecyclerView.setAdapter(priceAdapter);
    }

    /**
     * setupPriceList and setupGasList must run before showTab, because showTab decides the no-data
     * view from the sizes of the lists they fill.
     */
    private void initData() {
        setupTabs();
        setupPriceList();
        setupGasList();
        showTab(selectedTab);
    }

    /**
     * The no-data view is shared, so it is recomputed from the list of the tab being shown: on tab
     * 0 with an empty priceList it becomes visible even if gasList has entries.
     */
    public void showTab(int position){
        if (position == 0 ){
            qtPriceLayout.setVisibility(View.VISIBLE);
            gasFeesLayout.setVisibility(View.GONE);
            if (priceList.size() <= 0){
                noDataLayout.setVisibility(View.VISIBLE);
            }else {
                noDataLayout.setVisibility(View.GONE);
            }
        }else {
            qtPriceLayout.setVisibility(View.GONE);
            gasFeesLayout.setVisibility(View.VISIBLE);
            if (gasList.size() <= 0){
                noDataLayout.setVisibility(View.VISIBLE);
            }else {
                noDataLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate() {
        // Views are looked up only after super.onCreate, once the layout from getImplLayoutId is
        // in place; initData depends on all of them being found.
        super.onCreate();
        viewPager = findViewById(R.id.pager_view);
        tabLayout = findViewById(R.id.tab);
        noDataLayout = findViewById(R.id.ll_no_data);
        qtPriceLayout = findViewById(R.id.ll_qtjys_price);
        gasFeesLayout = findViewById(R.id.ll_gas_fees);
        priceRecyclerView = findViewById(R.id.recyclerView_price);
        gasRecyclerView = findViewById(R.id.recyclerView_gas);
        initData();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_amm_kline_price;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    /**
     * Keeps the caller's list as the source and rebuilds the displayed gasList from it.
     */
    public void setAmmChainInfoBean(List<AmmChainInfoBean> beans) {
        chainInfoList = beans;
        setInitGasData();
    }

    public void setInitGasData() {
        gasList.clear();
        gasList.addAll(chainInfoList);

        // gasAdapter is null until onCreate has run; setupGasList then redoes this copy, and
        // initData sets the visibility.
        if (gasAdapter != null) {
            gasAdapter.notifyDataSetChanged();
            showTab(selectedTab);
        }
    }

    /**
     * Uses the same name filter as setupPriceList but refreshes the existing adapter instead of
     * creating one; before onCreate it only fills priceList.
     */
    public void setInitPriceData() {
        priceList.clear();

        for (int i = 0; i < qtPriceBeans.size(); i++) {
            if (TextUtils.equals(qtPriceBeans.get(i).getName(), filterName)) {
                priceList.addAll(qtPriceBeans.get(i).getQuotes());
            }
        }

        if (priceAdapter != null) {
            priceAdapter.notifyDataSetChanged();
            showTab(selectedTab);
        }
    }

    /**
     * Replaces the stored groups and refilters them against filterName straight away.
     */
    public void setQtPriceBean(List<QTPriceBean> beans) {
        qtPriceBeans = beans;
        setInitPriceData();
    }

}
