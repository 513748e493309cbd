/*
 * Shows the contract account's per-coin balances in a searchable list with a total valuation, and
 * refreshes them from an HTTP balance call and from price pushes on the shared "main" websocket.
 * loadData first rebuilds balanceList from coin ids cached in SPUtils with zeroed amounts.
 * fetchRemoteBalances then fills remoteBalanceList and passes both lists to updateBalances, which
 * copies matching remote amounts into each entry and has updateBalanceItem format it, set its show
 * flag and add to the running totals. The two check boxes and each coin_price message rerun
 * updateBalances against the kept remoteBalanceList, so filterSmallBalances and balanceVisible are
 * state read on every pass. initBeforeView has to run before loadData, because buildContractList
 * and updateBalances call the adapter it creates.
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
import com.lanvetec.pro.myproperty.adapter.ContractSearchAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitPriceUsdBean;
import com.lanvetec.pro.provider.bean.ContractBalanceBean;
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

public class FragmentContract extends LazyLoadFragment {
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.cb_bit)
    CheckBox cb_bit;
    @BindView(R.id.cb_funds)
    CheckBox cb_funds;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_asset_price)
    TextView tvAssetPrice;
    @BindView(R.id.tv_btc)
    TextView tvBtc;
    private ContractSearchAdapter adapter;
    private WebSocketManager webSocketManager;
    /**
     * Running sum of each coin's total times its price ratio; reset to zero at the start of every
     * updateBalances pass and added to by updateBalanceItem.
     */
    private double totalBtc = 0;
    /**
     * Reset and summed the same way as totalBtc, from each coin's rounded total times its price
     * times the cached rate.
     */
    private double totalAssetValue; //资产折合
    /**
     * Mirrors cb_funds; when false, updateBalances replaces both header totals with asterisks.
     */
    private boolean balanceVisible = true;
    /**
     * The adapter's backing list; buildContractList clears and refills it in place, so the adapter
     * keeps the same reference.
     */
    private List<ContractBalanceBean> balanceList = new ArrayList<>();
    private int hiddenCount = 0;
    private String legalSymbol;
    private String assetPriceText;
    /**
     * Last parsed server reply, kept so the check boxes and price pushes can recompute without a
     * new request.
     */
    private List<ContractBalanceBean> remoteBalanceList = new ArrayList<>();
    private String priceSymbol = SPUtils.getInstance("price").getString("2");
    /**
     * Mirrors cb_bit and is passed to every updateBalances call as hideSmallBalances.
     */
    private boolean filterSmallBalances = false;
    /**
     * Decimal places for the header total, read once at construction from key "2" with 6 as the
     * default.
     */
    private int displayPrecision = SPUtils.getInstance("displayPrecision")
            .getInt("2", 6);
    /**
     * When set, the next coin_price message runs a full loadData instead of a recompute, then
     * clears the flag.
     */
    public boolean needsRefresh = false;

    /**
     * The stored "arr" string is read as a bracketed comma list: its first and last characters are
     * cut and the rest is split on commas, so "[1,3]" gives ids "1" and "3". A string of length
     * one or less leaves the list empty. Each id gets a bean whose available, total and locked are
     * zero, formatted to that coin's displayPrecision (default 2), with type "show".
     */
    private List<ContractBalanceBean> buildContractList() {
        balanceList.clear();
        String items = SPUtils.getInstance("arrContract").getString("arr");
        if (items.length() > 1) {
            String replace = items.substring(1, items.length() - 1);
            String[] split = replace.split(",");
            // Read once per rebuild and reused by updateBalances for the header text.
            legalSymbol = SPUtils.getInstance().getString("legalSymbol");
            for (int i = 0; i < split.length; i++) {
                String price = SPUtils.getInstance("price").getString(split[i]);
                String imgUrl = SPUtils.getInstance("imgUrl").getString(split[i]);
                int prec = SPUtils.getInstance("displayPrecision").getInt(split[i], 2);
                int prec2 = SPUtils.getInstance("currencyPrecision").getInt(split[i], 2);
                ContractBalanceBean balanceBean = new ContractBalanceBean();
                balanceBean.setCoinId(split[i]);//币种
                balanceBean.setLegalSymbol(legalSymbol);
                //这些数据需要更新
                balanceBean.setAvailable(BigDecimalUtil.formatStringScale("0", prec));
                balanceBean.setTotal(BigDecimalUtil.formatStringScale("0", prec));// 余额
                balanceBean.setLocked(BigDecimalUtil.formatStringScale("0", prec));
                balanceBean.setImgUrl(imgUrl);
                balanceBean.setShowType("show");
                balanceList.add(balanceBean);
            }
        }
        // Notifying here lets the rows show zeros before the network reply arrives.
        adapter.notifyDataSetChanged();
        return balanceList;
    }

    /**
     * Both ids are bound through FragmentContract_ViewBinding. Transfer opens the property
     * activity in TRANSFER mode with coin id 3 and source "contract_left". Exchange opens the web
     * view on the web base URL plus the contract route, with an empty title.
     */
    @OnClick({R.id.ll_transfer, R.id.ll_exchange})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_transfer:
                Bundle bundle = new Bundle();
                bundle.putInt("coinId", 3);
                bundle.putString("from", "contract_left");
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, bundle);
                break;
            case R.id.ll_exchange:
                StringBuffer klineURL = new StringBuffer().append(AppConstant.getWebBaseUrl(context) + "/index.html#/contract");
                Bundle bundleContract = new Bundle();
                bundleContract.putString("path", klineURL.toString());
                bundleContract.putString("title", "");
                openActivity(MyWebViewActivity.class, bundleContract);//类转场
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contract;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initBeforeView() {

        // Checking recomputes with small balances hidden and counts the "unShow" entries. The list
        // is swapped for the no-data image only when every entry is hidden, and an empty list
        // counts too, since 0 equals 0. Unchecking restores the list first and then recomputes
        // with nothing hidden.
        cb_bit.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //把小额资产隐藏
                filterSmallBalances = true;
                hiddenCount = 0;
                if (remoteBalanceList != null) {
                    updateBalances(remoteBalanceList, balanceList, filterSmallBalances);
                }
                for (ContractBalanceBean bean : balanceList) {
                    if (bean.getShowType().equals("unShow")) {
                        hiddenCount++;
                    }
                }
                if (hiddenCount == balanceList.size()) {
                    recyclerView.setVisibility(View.GONE);
                    iv_nodata.setVisibility(View.VISIBLE);
                }
            } else {
                filterSmallBalances = false;
                recyclerView.setVisibility(View.VISIBLE);
                iv_nodata.setVisibility(View.GONE);
                if (remoteBalanceList != null) {
                    updateBalances(remoteBalanceList, balanceList, filterSmallBalances);
                }
            }
        });
        // The filter callback passes the filtered result to adapter.setItems, so search text
        // changes the rows shown.
        adapter = new ContractSearchAdapter(getActivity(),
                balanceList, new ContractSearchAdapter.FilterListener() {
            @Override
            public void onFiltered(List<ContractBalanceBean> newList) {
                adapter.setItems(newList);
            }
        });
        adapter.setOnItemClickListener(new ContractSearchAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(ContractBalanceBean contractBalanceBean, int position) {
                Bundle bundle = new Bundle();
                // Integer.parseInt throws NumberFormatException if the coin id is not a plain
                // integer.
                bundle.putInt("coinId", Integer.parseInt(contractBalanceBean.getCoinId()));
                bundle.putString("from", "contract_left");
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, bundle);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Both branches recompute so the header text is masked or restored, then tell the adapter
        // whether rows may show amounts.
        cb_funds.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                balanceVisible = true;
                if (remoteBalanceList != null) {
                    updateBalances(remoteBalanceList, balanceList, filterSmallBalances);
                    adapter.setCanSeeFunds(true);
                    adapter.notifyDataSetChanged();
                }
            } else {
                balanceVisible = false;
                if (remoteBalanceList != null) {
                    updateBalances(remoteBalanceList, balanceList, filterSmallBalances);
                    adapter.setCanSeeFunds(false);
                    adapter.notifyDataSetChanged();

                }
            }
        });
        //搜索框过滤
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    // Every change sends the whole current text to the adapter's filter, not just
                    // the edited characters.
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        webSocketManager = WebSocketHandler.getWebSocket("main");
        // Registered here and removed in onDestroyView; without the removal, price messages would
        // keep calling updateBalances on the views of a destroyed layout.
        webSocketManager.addListener(socketListener);
    }

    @Override
    public void onDestroyView() {
        webSocketManager.removeListener(socketListener);
        super.onDestroyView();
    }

    @Override
    public void loadData() {
        // Rebuilding first makes each refresh start from zero amounts; the async call fills them
        // in later.
        List<ContractBalanceBean> contractBalances = buildContractList();
        fetchRemoteBalances(contractBalances);
    }

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        // Reloads only when the event code is 54 and its data equals the contract account path.
        if (event.getCode() == 54 &&
                event.getData().toString().equals(AppConstantUrl.cfdAccountPath)
        ) {
            loadData();
        }
    }

    /**
     * Clears the kept reply before the request. On success (result code "0") the callback swaps in
     * the parsed list and updates contractBalances, the same list object buildContractList
     * returned. Any other code goes to openPageWithSubtitle with the account path. A network error
     * only shows a toast and leaves remoteBalanceList empty.
     */
    private void fetchRemoteBalances(List<ContractBalanceBean> contractBalances) {
        remoteBalanceList.clear();
        LanveTecUtils.getContractBalances(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    remoteBalanceList = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<ContractBalanceBean>>() {
                    }.getType());//远端余额
                    updateBalances(remoteBalanceList, contractBalances, filterSmallBalances);
                } else {
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.cfdAccountPath, R.string.error);
                }
            }
        });
    }

    /**
     * Entries are matched by coin id, and coins with no remote match keep their current amounts.
     * Locked is total minus available, passed to formatScale3 with scale 8; for example, total 1.5
     * and available 1.2 give 0.3 before scaling.
     */
    private void updateBalances(List<ContractBalanceBean> remoteBalances, List<ContractBalanceBean> contractBalances, boolean hideSmallBalances) {
        totalAssetValue = 0;
        totalBtc = 0;
        boolean anyShown = false;
        for (ContractBalanceBean contractBalanceBean : contractBalances) {
            for (ContractBalanceBean remoteBean : remoteBalances) {
                if (remoteBean.getCoinId().equals(contractBalanceBean.getCoinId())) {
                    //remoteBean.getTotal()--总余额，remoteBean.getAvailable()--可用，remoteBean.getLocked()--冻结
                    contractBalanceBean.setTotal(remoteBean.getTotal());
                    contractBalanceBean.setAvailable(remoteBean.getAvailable());
                    contractBalanceBean.setLocked(BigDecimalUtil.formatScale3(
                            BigDecimalUtil.subtractAsDouble(remoteBean.getTotal(), remoteBean.getAvailable()), 8));
                }
            }
            updateBalanceItem(contractBalanceBean,hideSmallBalances);
            if ("show".equals(contractBalanceBean.getShowType())) {
                anyShown = true;
            }
        }
        // This method only ever shows the list; hiding it is left to the cb_bit handler.
        if (anyShown) {
            recyclerView.setVisibility(View.VISIBLE);
            iv_nodata.setVisibility(View.GONE);
        }
        // The header total uses the currencyPrecision stored under key "2", with 2 as the default.
        int currencyDisplaySize = SPUtils.getInstance("currencyPrecision").getInt("2", 2);
        assetPriceText = BigDecimalUtil.formatScale3(totalAssetValue, currencyDisplaySize);
        if (balanceVisible) {
            tvAssetPrice.setText(legalSymbol + " " + assetPriceText);
            tvBtc.setText(BigDecimalUtil.formatScale2(totalBtc, displayPrecision));
        } else {
            tvBtc.setText("*****");
            tvAssetPrice.setText("*****");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Expects total and available to be numeric strings; Double.parseDouble throws on anything
     * else. The coin's price is divided by the price under key "2" to get a ratio. If that
     * division throws IllegalAccessException the ratio stays 0, and the coin adds nothing to
     * totalBtc. Example: total 10, price 5 and key "2" price 20 give a ratio of 0.25 and add 2.5
     * to totalBtc.
     */
    private void updateBalanceItem(ContractBalanceBean balance, boolean hideSmallBalances) {
        int listprecision = SPUtils.getInstance("displayPrecision")
                .getInt("" + balance.getCoinId(), 6);//小数点保留位数
        int currency = SPUtils.getInstance("currencyPrecision")
                .getInt("" + balance.getCoinId(), 2);//法币小数点
        double btcPrice = Double.parseDouble(balance.getTotal());//总余额
        // The total is rounded before totalPrice is read, so the fiat value below uses the rounded
        // total.
        balance.setTotal(BigDecimalUtil.formatScale2(btcPrice, listprecision));//转换余额为指定的精度
        String totalPrice = balance.getTotal();
        String price = SPUtils.getInstance("price").getString("" + balance.getCoinId());
        String price2 = SPUtils.getInstance("price").getString("2");
        double divided = 0;
        try {
            divided = BigDecimalUtil.divideDefaultStrings(price, price2);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        double btcValue = BigDecimalUtil.multiply2(btcPrice, divided);//当前币种折合的btc
        double availableBtc = BigDecimalUtil.multiply2(Double.parseDouble(balance.getAvailable()), divided);
        // Available is converted by the ratio, rounded to the coin's display precision and
        // compared with 0.001. For example, available 0.003 at ratio 0.25 gives 0.00075, which is
        // below 0.001, so the entry becomes "unShow"; with precision 2 it rounds to 0.00 and is
        // also hidden.
        if (hideSmallBalances) {
            String limitPrice = BigDecimalUtil.formatScale2(availableBtc, listprecision);//对折合btc保留币种小数位位数
            if (BigDecimalUtil.isGreaterOrEqual(limitPrice, "0.001")) {
                balance.setShowType("show");
            } else {
                balance.setShowType("unShow");
            }
        } else {
            balance.setShowType("show");
        }
        totalBtc = BigDecimalUtil.add2(btcValue, totalBtc);
        // Fiat value is the rounded total times the coin price times the cached "rate", for
        // example 10 × 5 × 7 = 350. It fails if "rate" is not numeric.
        double coinUsdPrice = BigDecimalUtil.multiply2(BigDecimalUtil.multiplyStrings(totalPrice, price),
                Double.parseDouble(SPUtils.getInstance().getString("rate")));//剩余币余额*当前币对USDT的汇率*usdt对法币的汇率
        balance.setTotalPrice(BigDecimalUtil.formatScale3(coinUsdPrice, currency));//折合法币btc-》usdt-》法币 -》指定位数精度
        balance.setLegalSymbol(SPUtils.getInstance().getString("legalSymbol"));
        // Available and locked are rounded only after available has been used in the threshold
        // test, so that test sees the unrounded value.
        balance.setAvailable(BigDecimalUtil.formatStringScale(balance.getAvailable(), listprecision));
        balance.setLocked(BigDecimalUtil.formatStringScale(balance.getLocked(), listprecision));
        totalAssetValue = BigDecimalUtil.add2(coinUsdPrice, totalAssetValue);
    }

    /**
     * Connection callbacks only pass text to logStatus, which discards it.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnectFailed(Throwable throwable) {
            if (throwable != null) {
                logStatus("onConnectFailed:" + throwable.toString());
            } else {
                logStatus("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            logStatus("onDisconnect");
        }

        @Override
        public void onConnected() {
            logStatus("onConnected");
        }

        @Override
        public void onError(ErrorResponse error) {
            logStatus(error.getDescription());
            // The description is read before the error is released.
            error.release();
        }

        @Override
        public <T> void onMessage(String channel, T t) {
            if (channel == null) {
                return;
            }
            // A coin_price payload replaces the whole price store. The store is cleared first, so
            // coins missing from the message lose their cached price, and then each id is written
            // before the recompute.
            if ("coin_price".equals(channel)) {
                List<BitPriceUsdBean> arrPrice = JsonProvider.gson.fromJson(t.toString(), new TypeToken<List<BitPriceUsdBean>>() {
                }.getType());
                SPUtils.getInstance("price").clear();
                for (BitPriceUsdBean bitPriceBean : arrPrice) {
                    SPUtils.getInstance("price").put("" + bitPriceBean.getCoinId(), bitPriceBean.getPrice());
                }
                // A full reload rebuilds the list and fetches balances again. Otherwise the kept
                // reply is recomputed against the new prices.
                if (needsRefresh) {
                    loadData();
                    needsRefresh = false;
                } else {
                    if (remoteBalanceList != null) {
                        updateBalances(remoteBalanceList, balanceList, filterSmallBalances);
                    }
                }
            }
        }
    };

    // Connection status messages are currently discarded.
    private void logStatus(String text) {
    }
}
