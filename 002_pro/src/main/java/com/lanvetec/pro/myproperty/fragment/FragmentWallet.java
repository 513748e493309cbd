/*
 * Shows the user's wallet: a list of enabled coins with their balances, plus totals in BTC and in
 * the user's legal currency. loadData builds a zeroed placeholder list from AppConstant.coinBeans,
 * and fetchWalletBalances requests the real balances. updateWalletTotals then merges them into
 * that list by coinId and recomputes each item through updateBalanceItem, which also adds to the
 * two running totals. Prices come from the "price" SPUtils store, which the websocket listener
 * rewrites on each coin_price message before recomputing. Two checkboxes hide small balances and
 * mask amounts, and the search box filters the adapter.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.myproperty.adapter.WalletSearchAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitBean;
import com.lanvetec.pro.provider.bean.BitPriceUsdBean;
import com.lanvetec.pro.provider.bean.WalletBalanceBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.views.CustomDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentWallet extends LazyLoadFragment {

    @BindView(R.id.ll_recharge)
    LinearLayout llRecharge;
    @BindView(R.id.ll_withdraw)
    LinearLayout llWithdraw;
    @BindView(R.id.ll_transfer)
    LinearLayout llTransfer;
    @BindView(R.id.tv_btc)
    TextView tvBtc;
    @BindView(R.id.tv_wallet_price)
    TextView tvWalletPrice;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cb_bit)
    CheckBox cb_bit;
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;
    @BindView(R.id.cb_funds)
    CheckBox cb_funds;
    @BindView(R.id.et_search)
    EditText et_search;
    private WalletSearchAdapter walletAdapter;
    /**
     * Last balance list from the server. It stays null until the first successful response, and
     * every recompute path checks it before use.
     */
    private List<WalletBalanceBean> walletBalances;
    private WebSocketManager webSocketManager;
    /**
     * The adapter is given this exact list instance, so refilling it in place and calling
     * notifyDataSetChanged updates the screen.
     */
    private List<WalletBalanceBean> walletList = new ArrayList<>();
    /**
     * Running totals that updateWalletTotals resets to zero and updateBalanceItem adds to, once
     * per list item.
     */
    private double totalLegalValue;
    private double totalBtcValue = 0;
    private String totalPriceText = "0.00";
    private String legalSymbol = SPUtils.getInstance().getString("legalSymbol");
    private String btcPrice = SPUtils.getInstance("price").getString("2");

    /**
     * Precision stored for coin id "2", default 6. It is used only to format the header BTC total;
     * per-item values read their own coin's precision.
     */
    private int displayPrecision = SPUtils.getInstance("displayPrecision").getInt("2", 6);
    private boolean hideSmallBalances = false;
    /**
     * When false, updateWalletTotals writes a mask instead of the header totals.
     */
    public boolean showBalance = true;
    /**
     * Number of items marked "unShow" after the small-balance check; compared with the list size
     * to decide whether to show the empty image.
     */
    private int hiddenCount = 0;
    private Handler handler = new Handler();
    /**
     * Refills walletList with one item per coin whose enabled flag is 0 and coinType is 1. Each
     * item starts with zero amounts formatted to that coin's stored precision (defaults 6 and 2)
     * and shown. It returns the same shared list, not a copy.
     */
    private List<WalletBalanceBean> buildWalletList() {
        walletList.clear();
        List<BitBean> coinBeans = AppConstant.coinBeans;
        // The currency symbol is re-read on each rebuild so a changed setting takes effect.
        legalSymbol = SPUtils.getInstance().getString("legalSymbol");
        for (int i = 0; i < coinBeans.size(); i++) {
            if (coinBeans.get(i).getEnabled() == 0 && coinBeans.get(i).getCoinType() == 1) {
                SPUtils.getInstance("price").getString("" + coinBeans.get(i).getCoinId());
                String iconUrl = SPUtils.getInstance("imgUrl").getString("" + coinBeans.get(i).getCoinId());
                int displayPrecision = SPUtils.getInstance("displayPrecision").getInt("" + coinBeans.get(i).getCoinId(), 6);
                int currencyPrecision = SPUtils.getInstance("currencyPrecision").getInt("" + coinBeans.get(i).getCoinId(), 2);

                WalletBalanceBean walletBalanceBean = new WalletBalanceBean(coinBeans.get(i).getCoinId());
                walletBalanceBean.setLegalSymbol(legalSymbol);
                walletBalanceBean.setAvailable(BigDecimalUtil.formatStringScale("0", displayPrecision));
                walletBalanceBean.setTotalBit(BigDecimalUtil.formatStringScale("0", displayPrecision));
                walletBalanceBean.setTotalPrice(BigDecimalUtil.formatStringScale("0", currencyPrecision));
                walletBalanceBean.setImgUrl(iconUrl);
                walletBalanceBean.setShowType("show");
                walletBalanceBean.setCoinType(coinBeans.get(i).getCoinType());
                walletList.add(walletBalanceBean);
            }
        }

        // The adapter is null before initBeforeView has run, so the notify is skipped then.
        if (walletAdapter != null) walletAdapter.notifyDataSetChanged();
        return walletList;
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallet;
    }

    @Override
    public void initView() {

    }

    /**
     * Recharge and transfer open the property page with coinId 3; withdraw uses coinId 2. Transfer
     * also passes from=wallet.
     */
    @OnClick({R.id.ll_recharge, R.id.ll_withdraw, R.id.ll_transfer})
    public void OnClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.ll_recharge:
                bundle = new Bundle();
                bundle.putInt("coinId", 3);
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.DEPOSIT, bundle);
                break;
            case R.id.ll_withdraw:
                // When TimeUtils reports outside Hong Kong hours, a tip dialog is shown first and
                // the withdraw page opens only on confirm; otherwise it opens at once.
                if (TimeUtils.isOutsideHongKongHours()) {
                    CustomDialog.showTipDialog(getActivity(), getResources().getString(R.string.withdraw_tip_bo), new CustomDialog.DialogImageClick() {
                        @Override
                        public void onConfirm() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("coinId", 2);
                            My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.WITHDRAW, bundle);
                        }
                    });
                } else {
                    bundle = new Bundle();
                    bundle.putInt("coinId", 2);
                    My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.WITHDRAW, bundle);
                }
                break;
            case R.id.ll_transfer:
                bundle = new Bundle();
                bundle.putInt("coinId", 3);
                bundle.putString("from", "wallet");
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, bundle);
                break;
        }
    }

    @Override
    public void initBeforeView() {
        // Small-balance toggle. Checking sets the hide flag, recomputes if balances are loaded,
        // then counts hidden items. If every item is hidden, the list is swapped for the empty
        // image; an empty list also counts, since 0 equals 0. Unchecking restores the list before
        // recomputing, so every item is marked show again.
        cb_bit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   if (isChecked) {
                       hiddenCount = 0;
                       hideSmallBalances = true; // 隐藏小额资产
                       if (walletBalances != null)
                           updateWalletTotals(walletBalances, walletList, hideSmallBalances);
                       // The count reads showType as it stands now. Before any balances arrive,
                       // items keep the "show" set by buildWalletList, so only an empty list
                       // triggers the empty image.
                       for (WalletBalanceBean bean : walletList) {
                           if (bean.getShowType().equals("unShow")) {
                               hiddenCount++;
                           }
                       }
                       if (hiddenCount == walletList.size()) {
                           recyclerView.setVisibility(View.GONE);
                           iv_nodata.setVisibility(View.VISIBLE);
                       }
                   } else {
                       hideSmallBalances = false; // 不隐藏小额资产
                       recyclerView.setVisibility(View.VISIBLE);
                       iv_nodata.setVisibility(View.GONE);
                       if (walletBalances != null)
                           updateWalletTotals(walletBalances, walletList, hideSmallBalances);
                   }

            }
        });
        // The adapter filters its own copy; the filter callback pushes the result back into the
        // adapter for display.
        walletAdapter = new WalletSearchAdapter(getActivity(), walletList, new WalletSearchAdapter.FilterListener() {
            @Override
            public void onFilterResult(List<WalletBalanceBean> filteredList) {
                walletAdapter.updateData(filteredList);
            }
        });

        // adapter item 点击事件
        walletAdapter.setOnItemClickListener(new WalletSearchAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(WalletBalanceBean data, int position) {

                Bundle bundle = new Bundle();
                bundle.putInt("coinId", data.getCoinId());
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.ASSET_CENTER, bundle);
            }
        });

        LinearLayoutManager linearlayout   = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearlayout);
        recyclerView.setAdapter(walletAdapter);

        // Funds-visibility toggle. It sets showBalance and, if balances are loaded, recomputes so
        // the header shows values or the mask, then tells the adapter whether rows may show
        // amounts. Before balances load, only the flag changes, and the next recompute applies it.
        cb_funds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showBalance = true;
                    if (walletBalances != null){
                        updateWalletTotals(walletBalances, walletList, hideSmallBalances);
                        walletAdapter.setCanSeeFunds(true);
                        walletAdapter.notifyDataSetChanged();
                    }
                } else {
                    showBalance = false;
                    if (walletBalances != null) {
                        updateWalletTotals(walletBalances, walletList, hideSmallBalances);
                        walletAdapter.setCanSeeFunds(false);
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

                if (walletAdapter != null) {
                    // The filter runs on every character typed, using the full text so far.
                    walletAdapter.getFilter().filter(s);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Subscribes to the socket named "main" for price pushes; onDestroyView removes the same
        // listener instance.
        webSocketManager = WebSocketHandler.getWebSocket("main");
        webSocketManager.addListener(socketListener);
    }


    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
        // Each load discards earlier merged values by rebuilding the zeroed list, then fetches
        // balances into that same list.
        fetchWalletBalances(buildWalletList());
    }

    @Override
    protected void onEventReceived(Event eventCenter) {
        // Reloads only for event code 54 whose data string equals the balance path, the same path
        // passed to openPageWithSubtitle when a balance request fails.
        if (eventCenter.getCode() == 54 && eventCenter.getData().toString().equals(AppConstantUrl.assetBalancePath)) {
            loadData();
        }

    }

    private void fetchWalletBalances(List<WalletBalanceBean> items) {
        LanveTecUtils.getWalletBalances(new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int position) {
                // Network failures only show a toast; the list keeps whatever values it already
                // had.
                FragmentWallet.this.showToast(FragmentWallet.this.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int position) {
                ResultObj result = JsonProvider.parseResult(response);
                // Code "0" means success; the data is parsed as a list of balances and kept in
                // walletBalances for later recomputes.
                if ("0".equals(result.getCode())) {
                    walletBalances = JsonProvider.gson.fromJson(result.getData(),
                            new TypeToken<List<WalletBalanceBean>>() {}.getType());
                    updateWalletTotals(walletBalances, items, hideSmallBalances);
                } else {
                    // Any other code hands the server code and message, with the balance path, to
                    // openPageWithSubtitle.
                    FragmentWallet.this.openPageWithSubtitle(result.getCode(), result.getMsg(), AppConstantUrl.assetBalancePath, R.string.error);
                }
            }
        });
    }

    /**
     * Merges server balances into walletList by coinId, recomputes every item, then writes the
     * header totals. The inner loop scans the whole response for each item: with duplicate coinIds
     * the last match wins, and an item with no match keeps its previous amounts but is still
     * recomputed. The parameters shadow the fields of the same names.
     */
    private void updateWalletTotals(List<WalletBalanceBean> walletBalanceBeans, List<WalletBalanceBean> walletList, boolean hideSmallBalances) {
        totalLegalValue = 0;
        totalBtcValue = 0;
        for (WalletBalanceBean walletItem : walletList) {

            for (WalletBalanceBean walletBalanceBean : walletBalanceBeans) {
                if (walletBalanceBean.getCoinId() == walletItem.getCoinId()) {
                    // 这里选取能用的参数
                    // 冻结的币量
                    String walletLocked = walletBalanceBean.getLocked();
                    walletItem.setLocked(walletLocked);
                    // 总资产
                    String walletTotalBit = walletBalanceBean.getTotalBit();
                    walletItem.setTotalBit(walletTotalBit);
                    String walletTotalPrice = walletBalanceBean.getTotalPrice();
                    walletItem.setTotalPrice(walletTotalPrice);
                    String walletAvailable = walletBalanceBean.getAvailable();
                    walletItem.setAvailable(walletAvailable);
                }
            }
            updateBalanceItem(walletItem, hideSmallBalances);

        }
        // The legal total is formatted with the currency precision stored for coin id "2", default
        // 2.
        int currencyPrecision = SPUtils.getInstance("currencyPrecision").getInt("2", 2);
        totalPriceText = BigDecimalUtil.formatScale3(totalLegalValue, currencyPrecision);

        // When showBalance is false, both header texts become a mask, whatever the computed totals
        // are.
        if (showBalance) {
            if (tvWalletPrice != null)
                tvWalletPrice.setText(legalSymbol + " " + totalPriceText);
            if (tvBtc != null)
                tvBtc.setText(BigDecimalUtil.formatScale3(totalBtcValue, displayPrecision));
        } else {
            tvBtc.setText("*****");
            tvWalletPrice.setText("*****");
        }

        if (walletAdapter != null)
            walletAdapter.notifyDataSetChanged();
    }

    /**
     * Recomputes one item from its available and locked amounts and the stored prices, and adds
     * its BTC and legal values to the running totals.
     */
    private void updateBalanceItem(WalletBalanceBean item, boolean hideSmallBalances) {

        int displayPrecision = SPUtils.getInstance("displayPrecision").getInt("" + item.getCoinId(), 6);
        int currencyPrecision = SPUtils.getInstance("currencyPrecision").getInt("" + item.getCoinId(), 2);

        // Total holdings are available plus locked.
        double totalAmount = BigDecimalUtil.addStrings(item.getAvailable(), item.getLocked());
        // 在这里根据精度，更改显示
        String totalBit = BigDecimalUtil.formatScale3(totalAmount, displayPrecision);

        item.setTotalBit(totalBit);
        //价格计算BTC
        String priceUsd = SPUtils.getInstance("price").getString("" + item.getCoinId());
        String btcPrice = SPUtils.getInstance("price").getString("2");
        double dPrice = 0;
        try {
            // The coin's BTC rate is its stored price divided by the price stored under id "2". If
            // the division throws, dPrice stays 0, so the coin adds nothing to the BTC total.
            // Example: price 200 over 40000 gives 0.005.
            dPrice = BigDecimalUtil.divideDefaultStrings(priceUsd, btcPrice);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // With available 1.5 and locked 0.5, totalAmount is 2.0; at 0.005 the coin is worth 0.01
        // BTC in total and 0.0075 BTC available.
        double totalClBit = BigDecimalUtil.multiply2(totalAmount, dPrice);
        // available is read as it was last stored. After the first pass it has already been
        // rounded to displayPrecision by the setter below, so later recomputes start from that
        // rounded value.
        double availableClBit = BigDecimalUtil.multiply2(Double.parseDouble(item.getAvailable()), dPrice);
        if (hideSmallBalances) {
            // 从精度较高数字中，读取显示精度，以此获得的数据进行 比较
            // 1 mBTC = 0.001 BTC
            if (BigDecimalUtil.isGreaterOrEqual(BigDecimalUtil.formatScale2(availableClBit, displayPrecision), "0.001")) {
                item.setShowType("show");
            } else {
                item.setShowType("unShow");
            }
        } else {
            item.setShowType("show");
        }
        // 总BTC
        totalBtcValue = BigDecimalUtil.add2(totalClBit, totalBtcValue);
        // The legal value is the rounded totalBit string times the coin's price times the stored
        // rate. Example: 2.0 × 200 × 7 gives 2800, added to totalLegalValue below.
        double totalUsd = BigDecimalUtil.multiply2(BigDecimalUtil.multiplyStrings(totalBit, priceUsd), Double.parseDouble(SPUtils.getInstance().getString("rate")));
        item.setTotalPrice(BigDecimalUtil.formatScale3(totalUsd, currencyPrecision));
        item.setLegalSymbol(SPUtils.getInstance().getString("legalSymbol"));
        String availableTex = BigDecimalUtil.formatStringScale(item.getAvailable(), displayPrecision);
        item.setAvailable(availableTex);
        totalLegalValue = BigDecimalUtil.add2(totalUsd, totalLegalValue);
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returning true makes the base class deliver events to onEventReceived.
        return true;
    }

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the view is destroyed, because its price handler calls
        // updateWalletTotals, which writes to the header views.
        webSocketManager.removeListener(socketListener);
        super.onDestroyView();
    }

    /**
     * Created once with the fragment, so addListener and removeListener get the same instance.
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
        public void onError(ErrorResponse error) {
            logSocketEvent(error.getDescription());
            error.getErrorCode();
        }


        @Override
        public <T> void onMessage(String channel, T message) {

            // Only the coin_price channel is handled. Its message is parsed as a list of coin
            // prices, replacing the whole price store.
            if (channel != null && "coin_price".equals(channel)) {
                List<BitPriceUsdBean> list = JsonProvider.gson.fromJson(message.toString(),
                        new TypeToken<List<BitPriceUsdBean>>() {}.getType());
                // The store is cleared before refilling, so a coin missing from this message loses
                // its stored price until a later message includes it.
                SPUtils.getInstance("price").clear();
                for (BitPriceUsdBean item : list) {
                    SPUtils.getInstance("price").put("" + item.getCoinId(), item.getPrice());
                }
                // Prices alone do nothing until balances have loaded; after that, each price push
                // recomputes all items and totals.
                if (walletBalances != null)
                    updateWalletTotals(walletBalances, walletList, hideSmallBalances);
            }

        }

    };

    private void logSocketEvent(String log) {
    }

}
