/*
 * Shows a searchable list of per-coin balances with header totals, a filter that hides small
 * balances and a switch that masks amounts. loadData first rebuilds balanceList as zero-valued
 * rows for the coin ids cached under "arrDual" and then requests balances from the server.
 * refreshTotals merges the response into those rows, and calculateBalance formats each row,
 * decides whether it is shown and accumulates the totalBit and totalPrice fields. Prices come from
 * the "price" preferences store, which the "main" socket listener rewrites on each coin_price
 * message before recomputing totals or, when pendingPriceRefresh is set, reloading. The
 * checkboxes, the search box and one event-bus event all feed back into refreshTotals or loadData.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.myproperty.adapter.DualSearchAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitPriceUsdBean;
import com.lanvetec.pro.provider.bean.DualBalanceBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentDual extends LazyLoadFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.tv_asset_price)
    TextView tvAssetPrice;//账户总资产
    @BindView(R.id.tv_btc)
    TextView tvBtc;
    @BindView(R.id.cb_bit)
    CheckBox cb_bit;
    @BindView(R.id.cb_funds)
    CheckBox cb_funds;

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;

    /**
     * Rows shown by the adapter. The same instance is handed to the adapter, and buildBalanceList
     * clears and refills it in place rather than replacing it.
     */
    private List<DualBalanceBean> balanceList = new ArrayList<>();
    /**
     * Last server response, replaced as a whole on success. Gson yields null for a JSON null
     * payload, which is why callers check it before use. The list is emptied when a request
     * starts, so a refresh before the response arrives merges nothing.
     */
    private List<DualBalanceBean> serverBalances = new ArrayList<>();
    private List<DualBalanceBean> cachedBalances = new ArrayList<>();
    /**
     * Running sum filled by calculateBalance during one refreshTotals pass. refreshTotals resets
     * it and totalPrice to zero first; without that reset, each refresh would add onto the
     * previous totals.
     */
    private double totalBit = 0.00;
    private  String  totalAsset;
    private double totalPrice;
    private String  legalSymbol;
    private String basePrice = SPUtils.getInstance("price").getString("2");
    /**
     * Read once when the fragment object is constructed, from key "2" with a default of 6, and
     * used for the header amount; later preference changes do not reach it.
     */
    private int displayPrecision = SPUtils.getInstance("displayPrecision").getInt("2", 6);

    /**
     * Public and not assigned in this class. When it is true, the next coin_price message runs a
     * full loadData instead of a recompute and then resets the flag.
     */
    public boolean pendingPriceRefresh = false;
    /**
     * Mirrors cb_bit. It is passed to refreshTotals so that calculateBalance can mark a row unShow
     * when its available value is below 0.001.
     */
    private boolean hideSmallBalances = false;
    /**
     * When false, refreshTotals writes ***** into both header texts instead of the totals.
     */
    public boolean showAssets = true;
    private DualSearchAdapter adapter;
    /**
     * Count of unShow rows found on the last cb_bit check, restarted from zero each time the box
     * is checked.
     */
    private int hiddenCount=0;

    private WebSocketManager webSocketManager;

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dual;
    }

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    /**
     * Wires the listeners, the adapter and the socket subscription. buildBalanceList and
     * refreshTotals call adapter.notifyDataSetChanged, so this must have run before loadData.
     */
    @Override
    public void initBeforeView() {

        cb_bit.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                hideSmallBalances = true;
                // Recomputes with hiding on and then counts the unShow rows. When every row is
                // hidden, the list gives way to the empty-state image; with an empty balanceList,
                // 0 equals 0, so the image shows then as well.
                hiddenCount = 0;
                if (serverBalances != null) {
                    refreshTotals(serverBalances, balanceList, hideSmallBalances);
                }
                for (DualBalanceBean balance : balanceList) {

                    if (balance.getShowType().equals("unShow")) {
                        hiddenCount++;

                    }
                }

                if (hiddenCount == balanceList.size()) {
                    recyclerView.setVisibility(View.GONE);
                    iv_nodata.setVisibility(View.VISIBLE);
                }
            } else {
                // Unchecking always restores the list, because refreshTotals only ever makes it
                // visible and never hides it.
                hideSmallBalances = false;
                recyclerView.setVisibility(View.VISIBLE);
                iv_nodata.setVisibility(View.GONE);
                if (serverBalances != null) {
                    refreshTotals(serverBalances, balanceList, hideSmallBalances);
                }

            }
        });

        // The adapter filters on its own and passes the result back here, where setItems receives
        // the filtered rows.
        adapter = new DualSearchAdapter(getActivity(), balanceList, new DualSearchAdapter.FilterListener() {
            @Override
            public void onFiltered(List<DualBalanceBean> list) {
                adapter.setItems(list);
            }
        });

        adapter.setOnItemClickListener(new DualSearchAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(DualBalanceBean item, int pos) {
                Bundle bundle = new Bundle();
                // coinId must be a numeric string; Integer.parseInt throws NumberFormatException
                // otherwise.
                bundle.putInt("coinId", Integer.parseInt(item.getCoinId()));
                bundle.putString("from", "dual_left");
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, bundle);

            }
        });


        RecyclerView.LayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);


        // Toggling redraws the header, masked or not, and tells the adapter whether row amounts
        // may be shown. When serverBalances is null, only showAssets changes.
        cb_funds.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                showAssets = true;
                if (serverBalances != null) {
                    refreshTotals(serverBalances, balanceList, hideSmallBalances);
                    adapter.setCanSeeFunds(true);
                    adapter.notifyDataSetChanged();
                }
            } else {
                showAssets = false;
                if (serverBalances != null) {
                    refreshTotals(serverBalances, balanceList, hideSmallBalances);
                    adapter.setCanSeeFunds(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //搜索
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (adapter != null) {
                    // Every text change re-runs the adapter's filter on the full text entered so
                    // far.
                    adapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Subscribes to the shared "main" socket for price updates. onDestroyView removes the same
        // listener, which pairs the registration with the view's lifetime.
        webSocketManager = WebSocketHandler.getWebSocket("main");
        webSocketManager.addListener(socketListener);

    }

    @Override
    public void onDestroyView() {
        webSocketManager.removeListener(socketListener);
        super.onDestroyView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {
        // The returned list is balanceList itself, so the server response is merged into the rows
        // the adapter already holds.
        List<DualBalanceBean> cachedList = buildBalanceList();
        loadRemoteBalances(cachedList);
    }

    /**
     *  隐藏资产数据
     */

    public void setAssetsVisible(boolean visible) {
        // Only the rows change here; the header totals keep their current text until the next
        // refreshTotals call.
        showAssets = visible;
        if (adapter != null) {
            adapter.setCanSeeFunds(visible);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     *  设置缓存数据
     */

    private List<DualBalanceBean> buildBalanceList() {
        balanceList.clear();
        // For a stored value "[1,2,3]", the first and last characters are dropped and the rest is
        // split on commas, giving ids "1", "2" and "3". A value of one character or fewer yields
        // no rows.
        String coinArr = SPUtils.getInstance("arrDual").getString("arr");
        if (coinArr.length() > 1) {
            String[] newArr2 = coinArr.substring(1, coinArr.length() - 1).split(",");
            legalSymbol = SPUtils.getInstance().getString("legalSymbol");
            for (int i = 0; i < newArr2.length; i++) {
                String price = SPUtils.getInstance("price").getString(newArr2[i]);
                String imgUrl = SPUtils.getInstance("imgUrl").getString(newArr2[i]);
                int digit = SPUtils.getInstance("displayPrecision").getInt(newArr2[i], 2);
                int digit2 = SPUtils.getInstance("currencyPrecision").getInt(newArr2[i], 2);

                // Each row starts as zeros formatted to the coin's display precision (default 2
                // here, while calculateBalance defaults to 6) and stays shown until a refresh
                // decides otherwise.
                DualBalanceBean bean = new DualBalanceBean();
                bean.setCoinId(newArr2[i]);
                bean.setLegalSymbol(legalSymbol);
                bean.setAvailable(BigDecimalUtil.formatStringScale("0", digit));
                bean.setActiveAmount(BigDecimalUtil.formatStringScale("0", digit));
                bean.setActiveCount("0");
                bean.setLocked(BigDecimalUtil.formatStringScale("0", digit));
                bean.setTotalBit(BigDecimalUtil.formatStringScale("0", digit));
                bean.setTotalPrice(BigDecimalUtil.formatStringScale("0",digit2));
                bean.setImgUrl(imgUrl);
                bean.setShowType("show");
                balanceList.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
        return balanceList;
    }


    private void loadRemoteBalances(List<DualBalanceBean> cachedList) {
        serverBalances.clear();
        LanveTecUtils.getDualBalanceList(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                // Only code "0" counts as success. Any other code goes to openPageWithSubtitle with
                // this request's path.
                if ("0".equals(resultObj.getCode())) {
                    // Replaces serverBalances with the parsed list and merges it into the rows
                    // this request was started for.
                    serverBalances = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<DualBalanceBean>>() {
                    }.getType());
                    refreshTotals(serverBalances, cachedList, hideSmallBalances);
                } else {
                    FragmentDual.this.openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.investmentAccountListPath, R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                // A network failure only shows a toast; the rows keep their zero or previous
                // values.
                FragmentDual.this.showToast(FragmentDual.this.context.getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     *  计算总资产
     */

    private void refreshTotals(List<DualBalanceBean> currentServer, List<DualBalanceBean> targetList, boolean hideSmall) {
        totalBit = 0.00;
        totalPrice = 0.00;
        boolean anyShown = false;
        // For each row, amounts are copied from every server entry with the same coinId. Server
        // coins that have no row are ignored, and a row with no server entry keeps its current
        // strings before calculateBalance reformats them.
        for (DualBalanceBean mybean : targetList) {

            for (DualBalanceBean serverBean : currentServer) {
                if (serverBean.getCoinId().equals(mybean.getCoinId())) {
                    mybean.setLocked(serverBean.getLocked());
                    mybean.setTotalBit(serverBean.getTotalBit());
                    mybean.setTotalPrice(serverBean.getTotalPrice());
                    mybean.setAvailable(serverBean.getAvailable());
                    mybean.setActiveCount(serverBean.getActiveCount());
                    mybean.setActiveAmount(serverBean.getActiveAmount());
                }
            }

            calculateBalance(mybean, hideSmall);
            if ("show".equals(mybean.getShowType())) {
                anyShown = true;
            }
        }
        // anyShown can only turn the list on; hiding it when nothing is shown is left to the
        // cb_bit listener.
        if (anyShown) {
            recyclerView.setVisibility(View.VISIBLE);
            iv_nodata.setVisibility(View.GONE);
        }

        // The header total uses the fiat precision stored for coin id "2" (default 2), not a
        // per-coin precision.
        int digit2 = SPUtils.getInstance("currencyPrecision").getInt("" + 2, 2);
        totalAsset=BigDecimalUtil.formatScale3(totalPrice, digit2);
        if (showAssets) {
            tvAssetPrice.setText(legalSymbol + " " + totalAsset);
            tvBtc.setText(BigDecimalUtil.formatScale2(totalBit, displayPrecision));
        } else {
            tvBtc.setText("*****");
            tvAssetPrice.setText("*****");
        }
        // Rows were changed in place above, so a full notify is needed for the adapter to redraw
        // them.
        adapter.notifyDataSetChanged();
    }

    //socket
    private SocketListener socketListener = new SimpleListener() {
        // Registered on the "main" socket in initBeforeView. onMessage acts only on coin_price
        // messages.
        @Override
        public void onConnected() {
            logSocketEvent("onConnected");

        }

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
        public <T> void onMessage(String message, T data) {



            if (message != null) {
                // The whole "price" store is cleared and then rewritten from the message, so a
                // coin that is missing from the message loses its stored price.
                if ("coin_price".equals(message)) {
                    List<BitPriceUsdBean> bitPrice = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<BitPriceUsdBean>>() {
                    }.getType());
                    SPUtils.getInstance("price").clear();
                    for (BitPriceUsdBean bean : bitPrice) {
                        SPUtils.getInstance("price").put(bean.getCoinId() + "", bean.getPrice());

                    }
                    // A pending flag means the rows are rebuilt from scratch; otherwise the
                    // current rows are recomputed with the new prices.
                    if (pendingPriceRefresh) {
                        loadData();
                        pendingPriceRefresh = false;
                    } else {
                        if (serverBalances != null) {
                            refreshTotals(serverBalances, balanceList, hideSmallBalances);
                        }
                    }
                }
            }
        }

        @Override
        public void onError(ErrorResponse error) {
            logSocketEvent(error.getDescription());
            // The error object is released once its description has been read.
            error.release();

        }
    };

    /**
     * 单位转换
     */
    private void calculateBalance(DualBalanceBean bean, boolean hideSmall) {

        //总保留位数
        int digit = SPUtils.getInstance("displayPrecision").getInt("" + bean.getCoinId(), 6);
        // 法币保留位数
        int digit2 = SPUtils.getInstance("currencyPrecision").getInt("" + bean.getCoinId(), 2);

        //总数量
        double amount = BigDecimalUtil.addStrings(bean.getAvailable(), bean.getLocked());
        //总数量保留x位小数
        String amount2 = BigDecimalUtil.formatScale2(amount, digit);
        //设置保留后的总数量
        bean.setTotalBit(amount2);
        //算币种价值USDT 的价格

        String price = SPUtils.getInstance("price").getString("" + bean.getCoinId());

        // Coin id "2" is the reference price, so rateB expresses one unit of this coin in units of
        // that coin. Example: available "1.5" and locked "0.5" give an amount of 2.0; a price of
        // "10" against a reference of "5" gives a rateB of 2 and a btcValue of 4.0.
        String usdPrice1 = SPUtils.getInstance("price").getString("" + 2);
        double rateB = 0;
        try {
            // If the division throws IllegalAccessException, rateB stays 0. This coin then adds
            // nothing to totalBit and, with hiding on, is marked unShow.
            rateB = BigDecimalUtil.divideDefaultStrings(price, usdPrice1);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }



        double btcValue = BigDecimalUtil.multiply2(amount, rateB);

        // 价值来隐藏判断

        double multiply = BigDecimalUtil.multiply2(Double.parseDouble(bean.getAvailable()), rateB);

        // The small-balance test uses only the available amount and ignores locked. For example,
        // available "1.5" with a rateB of 2 gives 3.0, which is at least 0.001, so the row stays
        // shown.
        if (hideSmall) {
            if (BigDecimalUtil.isGreaterOrEqual(BigDecimalUtil.formatScale2(multiply, digit), "0.001")) {
                bean.setShowType("show");
            } else {
                bean.setShowType("unShow");
            }
        } else {
            bean.setShowType("show");
        }

        // totalBit accumulates over every row in the current pass; only refreshTotals resets it.
        totalBit = BigDecimalUtil.add2(btcValue, totalBit);

        //浮冻资金法币价值（转换率）
        double activeValue = BigDecimalUtil.multiplyStrings(bean.getActiveAmount(), price);
        //总资产法币价值（转换率）
        double totalValue = BigDecimalUtil.multiplyStrings(amount2, price);
        //汇率
        String rate = SPUtils.getInstance().getString("rate");

        //浮冻资金法币价值

        double activeFiatValue = BigDecimalUtil.multiply2(activeValue, Double.parseDouble(rate));
        // 总资产法币价值
        double totalFiatValue = BigDecimalUtil.multiply2(totalValue, Double.parseDouble(rate));
        // Fiat value is amount times price times the stored "rate". With amount2 "2.0", price "10"
        // and rate "7", totalValue is 20 and the row shows 140 at the coin's fiat precision.
        bean.setActiveAmountPrice(BigDecimalUtil.formatScale3(activeFiatValue, digit2));
        bean.setTotalPrice(BigDecimalUtil.formatScale3(totalFiatValue, digit2));
        bean.setLegalSymbol(SPUtils.getInstance().getString("legalSymbol"));
        // available and activeAmount are overwritten with their rounded form, so a later refresh
        // with no matching server entry starts from these rounded strings.
        bean.setActiveAmount(BigDecimalUtil.formatStringScale(bean.getActiveAmount(), digit));
        //保留x几位小数
        bean.setAvailable(BigDecimalUtil.formatStringScale(bean.getAvailable(), digit));


        // The total uses the unrounded totalFiatValue, so it can differ slightly from the sum of the
        // displayed row values.
        totalPrice = BigDecimalUtil.add2(totalFiatValue, totalPrice);

    }

    //socket

    private void logSocketEvent(String message) {


    }

    @Override
    protected void onEventReceived(Event event) {
        // Reloads only for event code 54 whose data equals investmentAccountListPath, the same
        // path this fragment passes along with a failed balance response.
        if (event.getCode() == 54 && event.getData().toString().equals(AppConstantUrl.investmentAccountListPath)) {
            loadData();
        }
    }

    @OnClick({R.id.ll_transfer, R.id.ll_exchange, R.id.ll_finance})
    public void OnClick(View view) {
        // Handles the three rows bound in FragmentDual_ViewBinding; any other id falls through the
        // switch with no effect.
        switch (view.getId()) {
            case R.id.ll_transfer:
                Bundle bundle = new Bundle();
                // The transfer row always opens with coinId 3, unlike list rows, which pass the
                // coinId of the tapped row.
                bundle.putInt("coinId", 3);
                bundle.putString("from", "dual_left");
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, bundle);
                break;
            case R.id.ll_exchange:
                // Both web entries open MyWebViewActivity with the web base URL plus a hash route,
                // and a localized title.
                StringBuffer dualPath = new StringBuffer().append(AppConstant.getWebBaseUrl(context) + "/index.html#/finance/list");
                Bundle bundleDual = new Bundle();
                bundleDual.putString("path", dualPath.toString());
                bundleDual.putString("title", context.getResources().getString(R.string.dual_title));
                openActivity(MyWebViewActivity.class, bundleDual);
                break;
            case R.id.ll_finance:
                StringBuffer financePath = new StringBuffer().append(AppConstant.getWebBaseUrl(context) + "/index.html#/quantFund/list");
                Bundle bundleFinance = new Bundle();
                bundleFinance.putString("path", financePath.toString());
                bundleFinance.putString("title", context.getResources().getString(R.string.q_finance));
                openActivity(MyWebViewActivity.class, bundleFinance);
                break;
        }
    }
}
