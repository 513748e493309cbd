/*
 * Shows the user's AMM balances as a searchable list with a checkbox that hides small holdings,
 * and keeps a local price store updated from a websocket. loadBalanceOverview fetches balances,
 * may reorder them to a stored coin id list, and passes them to updateCoinList. updateCoinList
 * adds icon, name and legal-currency values and refills displayedList and allBalances. The search
 * box and checkbox then filter displayedList in place, and the adapter is told to redraw. Coin
 * prices arrive on the "coin_price" channel and are written to the "price" store that every value
 * calculation reads.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.amm.AmmCoinDetailsActivity;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.fragment.amm.adapter.AmmWalletAdapter;
import com.lanvetec.pro.fragment.amm.bean.AmmBalanceOverViewBean;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitBean;
import com.lanvetec.pro.provider.bean.BitPriceUsdBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentAmm extends LazyLoadFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;
    @BindView(R.id.cb_bit)
    CheckBox cb_bit;
    @BindView(R.id.et_search)
    EditText et_search;
    /**
     * Built once in initBeforeView over displayedList itself, so that list must be changed in
     * place and never reassigned.
     */
    private AmmWalletAdapter walletAdapter;
    /**
     * The shared "main" socket; the listener added in initBeforeView is removed again in
     * onDestroyView.
     */
    private WebSocketManager webSocketManager;
    /**
     * Last server result after any reordering, kept so unticking the checkbox can rebuild the rows
     * without a new request.
     */
    List<AmmBalanceOverViewBean> balanceOverviewList;
    /**
     * Read once when the fragment is created, and false when nothing is stored.
     */
    public boolean fundsVisible = SPUtils.getInstance().getBoolean("canSeeFunds", false);
    /**
     * When true, the next "coin_price" message reloads the balances and clears the flag; nothing
     * in this class sets it to true.
     */
    public boolean pendingPriceRefresh = false;
    /**
     * Rows the adapter shows: a filtered view of allBalances holding the same bean instances.
     */
    private List<AmmBalanceOverViewBean> displayedList = new ArrayList<>();
    /**
     * Every row from the last updateCoinList run; the search filter always starts again from here.
     */
    private List<AmmBalanceOverViewBean> allBalances = new ArrayList<>();
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_amm;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Ticking removes small balances from whatever is shown now. Unticking rebuilds both lists
        // from balanceOverviewList, which also drops any search filter.
        cb_bit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    filterNonZeroBalances();
                } else {
                    // Before the first successful load there is nothing to rebuild, so unticking
                    // does nothing.
                    if (balanceOverviewList != null) { // 重新加载数据
                        updateCoinList(balanceOverviewList);
                        iv_nodata.setVisibility(displayedList.size() <= 0 ? View.VISIBLE : View.GONE);
                        walletAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit, on the whole text.
                filterBySearch(s);

            }
        });
    }


    @Override
    public void initBeforeView() {
        // The adapter gets the displayedList instance, so filters that clear and refill it only
        // need notifyDataSetChanged.
        walletAdapter = new AmmWalletAdapter(getContext(), displayedList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(walletAdapter);
        walletAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes displayedList, and the clicked row's fields are passed to the
                // details screen as named extras.
                Intent intent = new Intent(getContext(), AmmCoinDetailsActivity.class);
                intent.putExtra("coinName", displayedList.get(position).getCoinName());
                intent.putExtra("coinIcon", displayedList.get(position).getCoinIcon());
                intent.putExtra("coinId", displayedList.get(position).getCoinId());
                intent.putExtra("total", displayedList.get(position).getTotal());
                intent.putExtra("frozen", displayedList.get(position).getFrozen());
                intent.putExtra("displayPrecision", displayedList.get(position).getDisplayPrecision());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Registers for price messages; this must pair with the removal in onDestroyView.
        webSocketManager = WebSocketHandler.getWebSocket("main");
        webSocketManager.addListener(socketListener);

    }

    @Override
    public void loadData() {
        loadBalanceOverview();
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops price messages from reaching a fragment whose views are
        // gone.
        webSocketManager.removeListener(socketListener);
        super.onDestroyView();
    }

    /**
     * Rebuilds displayedList from allBalances. An empty query shows every row; otherwise a row
     * stays when its coin name contains the upper-cased query. Only the query is upper-cased, so
     * "eth" matches "ETH" but not "Eth". The checkbox state is not applied here.
     */
    private void filterBySearch(Editable s) {
        displayedList.clear();
        if (TextUtils.isEmpty(s.toString())) {
            displayedList.addAll(allBalances); // 如果搜索框为空，显示全部
        } else {
            for (AmmBalanceOverViewBean balance : allBalances) {
                if (balance.getCoinName().contains(s.toString().toUpperCase())) {
                    displayedList.add(balance);
                }
            }
        }
        if (displayedList.size() <= 0) {
            iv_nodata.setVisibility(View.VISIBLE);
        } else {
            iv_nodata.setVisibility(View.GONE);
        }
        walletAdapter.notifyDataSetChanged();
    }

    /**
     * Removes from displayedList each balance whose value is not above 0.001. The value is the
     * total times (coin price ÷ the price stored under "2"), formatted to the coin's stored
     * precision, or 6 if none is stored. Example: total 5 with prices "4" and "2" gives 5 × 2 =
     * 10, so the row stays. Rows already hidden by search stay hidden.
     */
    private void filterNonZeroBalances() {
        for (AmmBalanceOverViewBean balance : allBalances) {
            double totalAmount = BigDecimalUtil.addStrings(balance.getTotal(), balance.getFrozen());
            String priceString = SPUtils.getInstance("price").getString("" + balance.getCoinId());
            String usdPriceString = SPUtils.getInstance("price").getString("2");
            double balanceVolume = 0;
            try {
                // If the division throws IllegalAccessException, the ratio stays 0, the value
                // becomes 0 and the row is removed.
                balanceVolume = BigDecimalUtil.divideDefaultStrings(priceString, usdPriceString);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            int displayPrecision = SPUtils.getInstance("displayPrecision").getInt("" + balance.getCoinId(), 6); // 默认显小数位数为6位
            BigDecimalUtil.multiply2(totalAmount, balanceVolume);
            String convertedValue = BigDecimalUtil.formatScale3(BigDecimalUtil.multiply2(Double.parseDouble(balance.getTotal()), balanceVolume), displayPrecision);

            if (!BigDecimalUtil.isGreaterThan(convertedValue, "0.001")) {
                // A balance that is not shown now is not in displayedList, so this removal leaves
                // the list unchanged.
                displayedList.remove(balance);
            }
        }

        if (displayedList.size() <= 0) {
            iv_nodata.setVisibility(View.VISIBLE);
        } else {
            iv_nodata.setVisibility(View.GONE);
        }
        walletAdapter.notifyDataSetChanged();
    }

    /**
     * 余额总览
     */
    private void loadBalanceOverview() {
        // A "0" code means success. Any other code opens an error page for the AMM account URL.
        // Network errors are ignored and leave the current list on screen.
        LanveTecAmmUtils.getUserInfo(new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void onResponse(String response, int id) {
                final ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    balanceOverviewList = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<AmmBalanceOverViewBean>>() {
                    }.getType());
                    // Null data is treated as an empty balance list.
                    if (balanceOverviewList == null) {
                        balanceOverviewList = new ArrayList<>();
                    }
                    List<AmmBalanceOverViewBean> arrs = new ArrayList<>();
                    // "arr" holds coin ids wrapped in one leading and one trailing character and
                    // separated by commas. For example, "[1,3,7]" gives ids 1, 3 and 7. Values of
                    // length 2 or less, such as "[]", are skipped.
                    String arrayS = com.lanvetec.pro.provider.utils.SPUtils.getInstance("arrAmm").getString("arr");
                    if (arrayS.length() > 2) {
                        arrayS = arrayS.substring(1, arrayS.length() - 1);
                        String[] arrs2 = arrayS.split(",");
                        // The list is rebuilt in stored order only when the stored id count
                        // differs from the server's count. Each id gets a placeholder with "0.00"
                        // amounts, filled from the server entry with the same coin id. Ids the
                        // server did not return keep zeros; server coins missing from the stored
                        // ids are dropped. Example: stored "[1,3,7]" with server coins 1 and 3
                        // gives rows 1, 3 and a zero row for 7.
                        if (balanceOverviewList.size() != arrs2.length) {
                            for (int i = 0; i < arrs2.length; i++) {
                                arrs.add(new AmmBalanceOverViewBean(Integer.parseInt(arrs2[i]), "0.00", "0.00", "0.00", "0.00"));
                            }
                            for (AmmBalanceOverViewBean sp : arrs) {
                                for (AmmBalanceOverViewBean p : balanceOverviewList) {
                                    if (sp.getCoinId().equals(p.getCoinId())) {
                                        sp.setCoinId(p.getCoinId());
                                        sp.setValuation(p.getMarketValue());
                                        sp.setAvailableLegalValue(p.getAvailableLegalValue());
                                        sp.setFrozen(p.getFrozen());
                                        sp.setTotal(p.getTotal());
                                        sp.setValuation(p.getValuation());
                                        sp.setAvailable(p.getAvailable());
                                    }
                                }
                            }
                            balanceOverviewList.clear();
                            balanceOverviewList.addAll(arrs);
                        }
                    }

                    // updateCoinList refills both lists in place; after that the empty image and
                    // the adapter are refreshed.
                    updateCoinList(balanceOverviewList);
                    if (displayedList.size() <= 0) {
                        iv_nodata.setVisibility(View.VISIBLE);
                    } else {
                        iv_nodata.setVisibility(View.GONE);
                    }
                    walletAdapter.notifyDataSetChanged();
                } else {
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.ammAccountUrl, R.string.error);
                }

            }

            @Override
            public void handleError(Call call, Exception e, int id) {
            }
        });

    }

    /**
     * 整理并更新Coin列表
     */
    private List<AmmBalanceOverViewBean> updateCoinList(List<AmmBalanceOverViewBean> templist) {
        // Clears both lists. For each bean with a matching entry in AppConstant.coinBeans, it sets
        // icon, name, precision and symbol and computes (total + frozen) × price × rate and
        // available × price × rate, each formatted to scale 2. A missing price counts as 0.
        // Example: total 1.5, frozen 0.5, price 10, rate 7 gives a legal value of 140. Beans with
        // no matching coin are still listed, with those fields unchanged.
        displayedList.clear();
        allBalances.clear();
        String legalSymbol = com.lanvetec.pro.provider.utils.SPUtils.getInstance().getString("legalSymbol");
        for (AmmBalanceOverViewBean bean : templist) {
            for (BitBean bit : AppConstant.coinBeans) {
                if (bean.getCoinId() == bit.getCoinId()) {
                    bean.setCoinIcon(bit.getImgUrl());
                    bean.setCoinName(bit.getNameCn());
                    bean.setDisplayPrecision(bit.getDisplayPrecision());
                    bean.setLegalSymbol(legalSymbol);
                    String priceString = SPUtils.getInstance("price").getString("" + bean.getCoinId());
                    double totalWithFrozen = BigDecimalUtil.addStrings(bean.getTotal(), bean.getFrozen());
                    priceString = TextUtils.isEmpty(priceString) ? "0" : priceString;
                    double balanceVolume = BigDecimalUtil.multiply2(totalWithFrozen, Double.parseDouble(priceString));
                    SPUtils.getInstance("currencyPrecision").getInt("" + bean.getCoinId(), 2); // 默认配置两位
                    String rateString = SPUtils.getInstance().getString("rate");
                    String convertedValue = BigDecimalUtil.formatScale3(BigDecimalUtil.multiply2(balanceVolume, Double.parseDouble(rateString)), 2);
                    bean.setLegalValue(convertedValue);
                    bean.setLegalSymbol(legalSymbol);
                    String totalAssets = BigDecimalUtil.formatScale3(BigDecimalUtil.multiply2(BigDecimalUtil.multiply2(Double.parseDouble(bean.getAvailable()), Double.parseDouble(priceString)), Double.parseDouble(rateString)), 2);
                    bean.setAvailableLegalValue(totalAssets);
                }
            }
            displayedList.add(bean);
        }
        // allBalances gets the same bean instances, so filters that remove from displayedList
        // never lose rows for later searches.
        allBalances.addAll(displayedList);
        return displayedList;
    }

    /**
     * The connection callbacks only pass text to logMessage; onMessage is the only one that
     * changes state.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnectFailed(Throwable throwable) {
            if (throwable != null) {
                logMessage("onConnectFailed:" + throwable.toString());
            } else {
                logMessage("onConnectFailed:null");
            }

        }

        @Override
        public void onDisconnect() {
            logMessage("onDisconnect");
        }

        @Override
        public void onConnected() {
            logMessage("onConnected");
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            logMessage(errorResponse.getDescription());
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String channel, T data) {
            // A "coin_price" message replaces the whole "price" store. The store is cleared first,
            // so coins absent from the message lose their stored price.
            if (channel != null && "coin_price".equals(channel)) {
                List<BitPriceUsdBean> bitPriceUsdBean = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<BitPriceUsdBean>>() {
                }.getType());
                SPUtils.getInstance("price").clear();
                for (BitPriceUsdBean bean : bitPriceUsdBean) {
                    SPUtils.getInstance("price").put(bean.getCoinId() + "", bean.getPrice());
                }
                // The new prices are stored before the reload starts, so the reloaded rows use
                // them.
                if (pendingPriceRefresh) {
                    loadData();
                    pendingPriceRefresh = false;
                }
            }

        }
    };

    @Override
    protected void onEventReceived(Event event) {
        // Event code 54 carrying the AMM account URL, the same URL given to the error page,
        // triggers a fresh balance load.
        if (event.getCode() == 54 && event.getData().toString().equals(AppConstantUrl.ammAccountUrl)) {
            loadBalanceOverview();
        }
    }

    /**
     * The body is empty, so every connection message passed here is discarded.
     */
    private void logMessage(String msg) {

    }
}
