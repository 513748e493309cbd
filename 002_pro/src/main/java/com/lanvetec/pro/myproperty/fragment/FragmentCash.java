/*
 * Shows the cash account's per-coin balances and their combined value. loadData first builds one
 * zero-valued row per coin id held in preferences, then requests the server balances and merges
 * them into those rows by coin id. updateTotals and updateBalance use cached prices to recompute
 * each row and the two header totals. A websocket "coin_price" message rewrites the price cache
 * and then either reloads or recomputes. Two checkboxes control hiding small balances and masking
 * amounts, and the search box filters the adapter. initBeforeView must run before loadData,
 * because loadCashBalances and updateTotals use searchAdapter.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.myproperty.adapter.CashSearchAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitPriceUsdBean;
import com.lanvetec.pro.provider.bean.CashBalanceBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentCash extends LazyLoadFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_asset_price)
    TextView tvAssetPrice;

    @BindView(R.id.tv_btc)
    TextView tvBtc;

    //隐藏小额资产
    @BindView(R.id.cb_bit)
    CheckBox cb_bit;
    //显示/隐藏金额
    @BindView(R.id.cb_funds)
    CheckBox cb_funds;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;

    /**
     * Rows shown by the adapter, which receives this exact list. loadCashBalances therefore clears
     * and refills it in place instead of replacing it, so the adapter keeps seeing the same rows.
     */
    private List<CashBalanceBean> cashBalances = new ArrayList<>();
    /**
     * Latest server balances. fetchRemoteBalances empties it, and the response replaces it with a
     * new list. A recompute between request and response finds no matches and leaves the row
     * amounts unchanged.
     */
    private List<CashBalanceBean>remoteBalances=new ArrayList<>();
    private List<CashBalanceBean> unusedBalances = new ArrayList<>();
    private CashSearchAdapter searchAdapter;

    /**
     * Both totals are set to zero at the start of updateTotals and accumulated by updateBalance
     * for each row, so they always reflect one full pass.
     */
    private double totalAssetPrice;
    private double totalBtc = 0;
    private String totalPriceText;
    private String basePrice = SPUtils.getInstance("price").getString("2");
    private String legalSymbol;
    private WebSocketManager webSocketManager;
    /**
     * Decimal places used for the BTC header total. It is read once when the fragment is
     * constructed and falls back to 6.
     */
    private int pricePrecision = SPUtils.getInstance("displayPrecision").getInt("2", 6);
    /**
     * When true, the next coin_price message runs a full loadData instead of a recompute, and then
     * clears the flag.
     */
    public boolean refreshPending = false;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_cash;
    }
    /**
     * Mirrors cb_bit; when true, updateBalance marks rows below the threshold as "unShow".
     */
    private boolean hideSmallBalances=false;
    /**
     * When false, the header totals are replaced by asterisks and the adapter is told to mask row
     * amounts.
     */
    public boolean priceVisible = true;
    @Override
    protected boolean isForceLoad() {
        return true;
    }
    @Override
    public void initView() {

    }

    /**
     * ll_exchange registers a callback on the host MainActivity and then calls skipToPage. The
     * callback moves the pager to item 4 and selects the ll_my tab. The cast assumes the host
     * activity is a MainActivity.
     */
    @OnClick({R.id.ll_transfer, R.id.ll_exchange})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_exchange:
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.setSkipListener(new MainActivity.FragmentSkipInterface() {
                    @Override
                    public void skipPage(ViewPager mViewPager, String instrumentId) {
                        mViewPager.setCurrentItem(4);
                        mainActivity.selectTab(R.id.ll_my);
                    }
                });
                mainActivity.skipToPage("");
                break;
            // Opens the transfer screen with a fixed coinId of 3, tagged as coming from
            // "cash_left".
            case R.id.ll_transfer:
                Bundle from_3 = new Bundle();
                from_3.putInt("coinId",3);
                from_3.putString("from", "cash_left");
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, from_3);
                break;
        }
    }

    /**
     * Returning true enables event delivery, so onEventReceived can trigger reloads.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initBeforeView() {
        // Checking the box recomputes with hiding on and then counts the hidden rows. If every row
        // is hidden, for example 3 of 3, the list is swapped for the no-data image. An empty list
        // also matches, since 0 equals 0. Unchecking always restores the list.
        cb_bit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    // hiddenCount is a field that keeps the previous count, so it must be reset
                    // before counting again.
                    hiddenCount=0;
                    hideSmallBalances=true;
                    if (remoteBalances!=null){
                        // This must run before the count, because updateTotals is what sets each
                        // row's showType under the new setting.
                        updateTotals(remoteBalances, cashBalances, hideSmallBalances);
                    }

                    for (CashBalanceBean item : cashBalances
                    ) {
                        if (item.getShowType().equals("unShow"))
                            hiddenCount++;
                    }
                    if (hiddenCount== cashBalances.size()){
                        recyclerView.setVisibility(View.GONE);
                        iv_nodata.setVisibility(View.VISIBLE);
                    }
                }else {
                    hideSmallBalances=false;
                    recyclerView.setVisibility(View.VISIBLE);
                    iv_nodata.setVisibility(View.GONE);

                    if (remoteBalances!=null){
                        updateTotals(remoteBalances, cashBalances, hideSmallBalances);
                    }
                }

            }
        });
        // The adapter starts with cashBalances. Filter results come back through this callback and
        // replace the items the adapter shows.
        searchAdapter = new CashSearchAdapter(getActivity(), cashBalances, new CashSearchAdapter.FilterListener() {
            @Override
            public void onItemsFiltered(List<CashBalanceBean> filteredItems) {
                searchAdapter.setItems(filteredItems);
            }
        });
        searchAdapter.setOnItemClickListener(new CashSearchAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(CashBalanceBean item,int position) {
                Bundle from_3 = new Bundle();
                from_3.putInt("coinId",Integer.parseInt(item.getCoinId()));
                from_3.putString("from", "cash_left");
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, from_3);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(searchAdapter);
        // Toggling recomputes the totals so the header is masked or unmasked, then tells the
        // adapter to redraw the rows with amounts shown or masked.
        cb_funds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    priceVisible=true;
                    if (remoteBalances!=null){
                        updateTotals(remoteBalances, cashBalances, hideSmallBalances);
                        searchAdapter.setFundsVisible(true);
                        searchAdapter.notifyDataSetChanged();
                    }


                }else {
                    priceVisible=false;

                    if (remoteBalances!=null){
                        updateTotals(remoteBalances, cashBalances, hideSmallBalances);
                        searchAdapter.setFundsVisible(false);
                        searchAdapter.notifyDataSetChanged();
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
                if (searchAdapter != null) {
                    // The adapter's filter runs on every text change, and its result arrives at
                    // onItemsFiltered above.
                    searchAdapter.getFilter().filter(s); // 使用适配器的 getFilter() 方法
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The listener goes on the "main" socket and is removed in onDestroyView, so price
        // messages stop updating views that have been torn down.
        webSocketManager = WebSocketHandler.getWebSocket("main");
        webSocketManager.addListener(socketListener);
    }

    @Override
    public void onDestroyView() {
        webSocketManager.removeListener(socketListener);
        super.onDestroyView();
    }

    @Override
    public void loadData() {
        // This rebuilds the local rows first. fetchRemoteBalances then receives that same list
        // object, so the server response updates the rows on screen in place.
        List<CashBalanceBean> cash = loadCashBalances();

        fetchRemoteBalances(cash);

    }
    /**
     * Only the adapter's row masking changes here; the header text keeps its old form until the
     * next updateTotals.
     */
    public void setPriceVisible(boolean visible) {
        priceVisible = visible;
        if (searchAdapter != null) {
            searchAdapter.setFundsVisible(visible);
            searchAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onEventReceived(Event event) {
        // A reload happens only for event code 54 carrying optionAccountPath as its data; all
        // other events are ignored.
        if (event.getCode() == 54 && event.getData().toString().equals(AppConstantUrl.optionAccountPath)) {
            loadData();
        }
    }
    private int hiddenCount = 0;
    /**
     * Connection lifecycle callbacks only pass a text to logSocketEvent. Real work happens only in
     * onMessage.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnectFailed(Throwable e) {
            if (e != null) {
                logSocketEvent("onConnectFailed:" + e.toString());
            } else {
                logSocketEvent("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            logSocketEvent("onDisconnect");
        }

        @Override
        public void onConnected() {
            logSocketEvent("onConnected");
        }

        @Override
        public void onError(ErrorResponse e) {
            logSocketEvent(e.getDescription());
            // The error response is released only after its description has been read.
            e.release();
        }

        @Override
        public <T> void onMessage(String s, T t) {
            // The prices file is cleared before the new prices are written, so a coin missing from
            // the message loses its cached price. Each price is stored under its coin id as a
            // string.
            if (s != null && "coin_price".equals(s)) {
                Type type = new TypeToken<List<BitPriceUsdBean>>() {
                }.getType();
                List<BitPriceUsdBean> message = JsonProvider.gson.fromJson(t.toString(), type);
                SPUtils.getInstance("price").clear();
                for (BitPriceUsdBean bitPriceUsdBean : message
                ){
                    SPUtils.getInstance("price").put(""+bitPriceUsdBean.getCoinId(),bitPriceUsdBean.getPrice());
                }
                // A pending refresh rebuilds everything. Otherwise only the totals are recomputed
                // against the new prices.
                if (refreshPending) {
                    loadData();
                    refreshPending=false;
                }else if (remoteBalances!=null){
                    updateTotals(remoteBalances, cashBalances, hideSmallBalances);
                }
            }
        }
    };
    /**
     * The stored id string loses its first and last characters and is split on commas. For
     * example, "[1,2,5]" becomes the ids "1", "2" and "5". Elements are not trimmed, so the ids
     * must not have spaces around the commas.
     */
    private List<CashBalanceBean> loadCashBalances() {
        cashBalances.clear();
        String coinIds = SPUtils.getInstance("arrCash").getString("arr");
        // A string of length 0 or 1 yields no rows, which leaves the list empty.
        if (coinIds.length()>1) {
            String string1 = coinIds.substring(1, coinIds.length()-1);
            String[] split = string1.split(",");
            legalSymbol = SPUtils.getInstance().getString( "legalSymbol");
            for (int i = 0; i < split.length; i++) {
                String coinPrice = SPUtils.getInstance("price").getString(split[i]);
                String imgUrl = SPUtils.getInstance("imgUrl").getString(split[i]);
                int displayPrecision = SPUtils.getInstance("displayPrecision").getInt(split[i], 2);
                int currencyPrecision = SPUtils.getInstance("currencyPrecision").getInt(split[i], 2);
                CashBalanceBean cashBalanceBean = new CashBalanceBean();
                cashBalanceBean.setCoinId(split[i]);
                cashBalanceBean.setLegalSymbol(legalSymbol);
                // Each new row starts as "show" with zero amounts, formatted to that coin's
                // precisions (default 2), until the server values are merged in.
                cashBalanceBean.setFree(BigDecimalUtil.formatStringScale("0", displayPrecision));
                cashBalanceBean.setFrozen(BigDecimalUtil.formatStringScale("0",displayPrecision));
                cashBalanceBean.setTotalBit(BigDecimalUtil.formatStringScale("0", displayPrecision));
                cashBalanceBean.setTotalPrice(BigDecimalUtil.formatStringScale2("0", currencyPrecision));
                cashBalanceBean.setImgUrl(imgUrl);
                cashBalanceBean.setShowType("show");
                cashBalances.add(cashBalanceBean);


            }
        }
        // The adapter is notified here because the list it holds was just cleared and refilled.
        searchAdapter.notifyDataSetChanged(); // 确保更新视图
        return cashBalances;
    }
    /**
     * On a response with code "0", the parsed list replaces remoteBalances and the totals are
     * recomputed over the given rows. Any other code opens the error page with the server's code
     * and message, and a network failure shows the connect_error toast.
     */
    private void fetchRemoteBalances(final List<CashBalanceBean> balances) {
        remoteBalances.clear();
        LanveTecUtils.getOptionBalance(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String s, int i) {
                ResultObj resultObj = JsonProvider.parseResult(s);
                if ("0".equals(resultObj.getCode())) {
                    remoteBalances = JsonProvider.gson.fromJson(resultObj.getData(),new TypeToken<List<CashBalanceBean>>() {
                    }.getType());
                    updateTotals(remoteBalances, balances, hideSmallBalances);
                } else {
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.optionAccountPath, R.string.error);
                }
            }
        });
    }

    private void logSocketEvent(String event) {

    }

    /**
     * For each local row, this copies free, frozen, totalBit and totalPrice from the server row
     * with the same coinId; with duplicate ids, the last match wins. A row with no match keeps its
     * earlier values. updateBalance then recomputes that row and adds it to the totals. This
     * method can show the list but never hides it.
     */
    private void updateTotals(List<CashBalanceBean> remoteBalances, List<CashBalanceBean> cashBalances, boolean hideSmallBalances) {
        totalAssetPrice=0;
        totalBtc=0;
        boolean anyShown = false;
        for (CashBalanceBean item2 : cashBalances
        ) {
            for (CashBalanceBean item1 : remoteBalances
            ) {
                if (item1.getCoinId().equals(item2.getCoinId())) {
                    item2.setFree(item1.getFree());
                    item2.setFrozen(item1.getFrozen());
                    item2.setTotalBit(item1.getTotalBit());
                    item2.setTotalPrice(item1.getTotalPrice());
                }
            }
            updateBalance(item2, hideSmallBalances);
            if ("show".equals(item2.getShowType())) {
                anyShown = true;
            }
        }
        if (anyShown) {
            recyclerView.setVisibility(View.VISIBLE);
            iv_nodata.setVisibility(View.GONE);
        }
        // Header precision is read under key "2" and defaults to 2.
        int currencyPrecision = SPUtils.getInstance("currencyPrecision").getInt( "2", 2);
        totalPriceText = BigDecimalUtil.formatScale3(totalAssetPrice, currencyPrecision);
        if (priceVisible) {
            tvAssetPrice.setText(legalSymbol + " " + totalPriceText);
            tvBtc.setText(BigDecimalUtil.formatScale2(totalBtc, pricePrecision));
        } else {
            tvBtc.setText("*****");
            tvAssetPrice.setText("*****");
        }

        searchAdapter.notifyDataSetChanged();
    }

    /**
     * The total is computed as free + frozen, for example 1.5 + 0.5 = 2. ratio is the coin price
     * divided by the price stored under "2", for example 100 / 50 = 2. The row then adds 2 × 2 = 4
     * to totalBtc, and 2 × 100 × rate to totalAssetPrice.
     */
    private void updateBalance(CashBalanceBean cashBalanceBean,boolean hideSmallBalances) {
        int displayPrecision = SPUtils.getInstance("displayPrecision").getInt("" + cashBalanceBean.getCoinId(), 6);
        int currencyPrecision = SPUtils.getInstance("currencyPrecision").getInt("" + cashBalanceBean.getCoinId(), 2);
        double totalValue = BigDecimalUtil.addStrings(cashBalanceBean.getFree(), cashBalanceBean.getFrozen());
        String totalBitValue = BigDecimalUtil.formatScale2(totalValue, displayPrecision);
        cashBalanceBean.setTotalBit(totalBitValue);
        String coinPrice = SPUtils.getInstance("price").getString(""+cashBalanceBean.getCoinId());
        String basePrice = SPUtils.getInstance("price").getString("2");

        double usdValue = 0;
        try {
            // If the division throws, usdValue stays 0. The coin then adds nothing to totalBtc and
            // falls under the threshold whenever hiding is on.
            usdValue = BigDecimalUtil.divideDefaultStrings(coinPrice, basePrice);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        double btcTempTotal = BigDecimalUtil.multiply2(totalValue, usdValue);
        double btcTempFree = BigDecimalUtil.multiply2(Double.parseDouble(cashBalanceBean.getFree()), usdValue);
        //当隐藏小额资产时
        if (hideSmallBalances){
            // Only the free amount is tested. For example, free 0.0004 × ratio 2 = 0.0008 is below
            // 0.001, so the row becomes "unShow"; frozen funds are ignored for this test.
            if (BigDecimalUtil.isGreaterOrEqual(BigDecimalUtil.formatScale2(btcTempFree,displayPrecision),"0.001"))
                cashBalanceBean.setShowType("show");
            else cashBalanceBean.setShowType("unShow");
        }else {
            cashBalanceBean.setShowType("show");
        }

        totalBtc = BigDecimalUtil.add2(btcTempTotal, totalBtc);
        double coinPriceTotal = BigDecimalUtil.multiply2(BigDecimalUtil.multiplyStrings(totalBitValue, coinPrice), Double.parseDouble(SPUtils.getInstance().getString("rate")));
        cashBalanceBean.setTotalPrice(BigDecimalUtil.formatScale3(coinPriceTotal, currencyPrecision));
        cashBalanceBean.setLegalSymbol(SPUtils.getInstance().getString( "legalSymbol"));
        // free is reformatted last, after its raw value has been used in the sums above.
        cashBalanceBean.setFree(BigDecimalUtil.formatStringScale(cashBalanceBean.getFree(), displayPrecision));
        totalAssetPrice = BigDecimalUtil.add2(coinPriceTotal, totalAssetPrice);
    }

}
