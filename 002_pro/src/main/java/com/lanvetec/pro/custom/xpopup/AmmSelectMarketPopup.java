/*
 * Anchored popup for picking a market coin. A two-page tab strip, favourites first and then all
 * coins, sits above one shared RecyclerView and a search box. The ViewPager's page index drives
 * updateList, which rebuilds filteredCoins, the list the adapter displays, from the caller's
 * coins. Typing runs filterList, which narrows the cached favourite or full list by symbol.
 * Picking a row reports its symbol, contract id and coin id to the listener and dismisses the
 * popup.
 */
package com.lanvetec.pro.custom.xpopup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.amm.AmmItemMarketFragment;
import com.lanvetec.pro.fragment.amm.adapter.MarketCoinAdapter;
import com.lanvetec.pro.fragment.amm.bean.AmmMarketCoinBean;
import com.lanvetec.pro.tab.tab.FragmentParam;
import com.lanvetec.pro.tab.tab.FragmentParamBuilder;
import com.lanvetec.pro.tab.tab.TabFragmentAdapter;
import com.lanvetec.pro.tab.tab.TabPagerLayout;
import com.lanvetec.pro.tab.tab.view.AMMMarketTabViewHolder;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;
import java.util.List;

public class AmmSelectMarketPopup extends AttachPopupView implements View.OnClickListener, TextWatcher {

    Context context;

    /**
     * Caller's coin list; favourites are the entries with getFav() == 1.
     */
    List<AmmMarketCoinBean> coins;

    EditText searchEdit;

    TextView emptyView;

    RecyclerView marketRecyclerView;

    private MarketCoinAdapter marketAdapter;

    /**
     * Cache of the full list, filled only when updateList runs for a page other than 0; filterList
     * searches it while that page is current.
     */
    private List<AmmMarketCoinBean> allCoins = new ArrayList<>();

    /**
     * Cache of favourites, refilled by updateList(0) and searched by filterList while page 0 is
     * current.
     */
    private List<AmmMarketCoinBean> favCoins = new ArrayList<>();

    /**
     * The adapter's backing list; every update clears and refills this same instance.
     */
    private List<AmmMarketCoinBean> filteredCoins = new ArrayList<>();

    TabPagerLayout tabLayout;
    ViewPager viewPager;

    OnAmmSelectMarketListener listener;

    /**
     * Starts at 1, so that without favourites setupTabs moves the pager to the all page.
     */
    int currentTab = 1;

    FragmentManager fragmentManager;

    public AmmSelectMarketPopup(@NonNull Context context, List<AmmMarketCoinBean> coins, OnAmmSelectMarketListener selectMarketListener, FragmentManager fragmentManager) {
        super(context);
        this.context = context;
        this.coins = coins;
        this.listener = selectMarketListener;
        this.fragmentManager = fragmentManager;
    }

    private void setupTabs(){
        new TabFragmentAdapter(fragmentManager, viewPager).setFragments(new FragmentParam[]{
                FragmentParamBuilder.create()
                        .title(context.getString(R.string.choose))
                        .fragmentClass(AmmItemMarketFragment.class)
                        .viewHolder(new AMMMarketTabViewHolder(tabLayout))
                        .build(),
                FragmentParamBuilder.create()
                        .title(context.getString(R.string.all))
                        .fragmentClass(AmmItemMarketFragment.class)
                        .viewHolder(new AMMMarketTabViewHolder(tabLayout))
                        .build()
        });

        tabLayout.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clearing the search box runs afterTextChanged, so filterList handles the empty
                // text before currentTab changes; the updateList call that follows then loads the
                // newly selected page.
                searchEdit.setText("");
                currentTab = position;
                updateList(currentTab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 有自选币种时停留在自选页，否则切到全部
        boolean hasFav = false;
        // The first favourite found switches currentTab to 0 and loads that page; the pager itself
        // is not moved, since a ViewPager starts on page 0.
        for (AmmMarketCoinBean coin:coins){
            if (coin.getFav() == 1){
                currentTab = 0;
                hasFav = true;
                updateList(currentTab);
                break;
            }
        }

        // Without favourites, moving to page 1 fires onPageSelected, which loads the full list;
        // for example, five coins with none marked as favourite show all five rows.
        if (!hasFav){
            viewPager.setCurrentItem(currentTab);
        }
    }

    private void initViews() {
        viewPager = findViewById(R.id.pager_view);
        tabLayout = findViewById(R.id.tab);
        marketRecyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.tv_no_data);
        searchEdit = findViewById(R.id.ed_coin);
        searchEdit.addTextChangedListener(this);
        // The adapter is bound to filteredCoins itself, so refilling that list and calling
        // notifyDataSetChanged is enough to refresh the rows.
        marketAdapter = new MarketCoinAdapter(context, filteredCoins);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        marketRecyclerView.setLayoutManager(manager);
        marketRecyclerView.setAdapter(marketAdapter);
        marketAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes filteredCoins, so after a search it refers to the narrowed
                // list, not to coins.
                AmmMarketCoinBean coin = filteredCoins.get(position);
                listener.onMarketSelected(coin.getSymbol(), coin.getContractId(), coin.getCoinId());
                dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Runs last because setupTabs can call updateList at once, and updateList needs
        // marketAdapter and emptyView to be set.
        setupTabs();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_amm_select_market;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    /**
     * Index 0 rebuilds the favourite cache and any other index copies every coin; either way the
     * empty view follows the resulting count, so page 0 with no coin having getFav() == 1 shows
     * it.
     */
    public void updateList(int index){
        filteredCoins.clear();
        if (index == 0 ){
            favCoins.clear();
            for (AmmMarketCoinBean coin:coins){
                if (coin.getFav() == 1){
                    favCoins.add(coin);
                }
            }
            filteredCoins.addAll(favCoins);
        }else {
            allCoins.clear();
            allCoins.addAll(coins);
            filteredCoins.addAll(allCoins);
        }
        if (filteredCoins != null && filteredCoins.size() > 0 ){
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
        marketAdapter.notifyDataSetChanged();
    }

    /**
     * An empty query falls back to updateList for the current page, which restores the unfiltered
     * rows and refreshes the caches.
     */
    private void filterList(Editable editable){
        filteredCoins.clear();
        if (TextUtils.isEmpty(editable.toString())){
            updateList(currentTab);
            return;
        }
        if (currentTab == 0){
            for (AmmMarketCoinBean coin:favCoins){
                // Matching is a substring test with the query upper-cased, so typing "bt" or "TC"
                // both keep a coin whose symbol is "BTC".
                if (coin.getSymbol().contains(editable.toString().toUpperCase())){
                    filteredCoins.add(coin);
                }
            }
        }else {
            for (AmmMarketCoinBean coin:allCoins){
                if (coin.getSymbol().contains(editable.toString().toUpperCase())){
                    filteredCoins.add(coin);
                }
            }
        }

        marketAdapter.notifyDataSetChanged();

        if (filteredCoins != null && filteredCoins.size()>0){
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every edit, including the clear done in onPageSelected.
        filterList(editable);
    }

    /**
     * Receives the picked coin's symbol, contract id and coin id.
     */
    public interface OnAmmSelectMarketListener{
        void onMarketSelected(String symbol, int contractId, int coinId);
    }

}
