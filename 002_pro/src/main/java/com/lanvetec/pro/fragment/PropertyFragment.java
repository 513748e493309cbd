/*
 * Shows the user's combined asset value across wallet, cash, dual and AMM balances, with a tab
 * pager of per-account fragments below it. A pull-to-refresh reloads the visible tab's fragment
 * and starts a chain of four balance requests. Each request adds its rows into totalBtc and
 * totalWalletPrice through updatePrice and then calls the next one, and the AMM step redraws the
 * header. Pushes of the "coin_price" event on the "main" websocket store fresh prices in the
 * "price" preferences and re-sum the last loaded lists, but they are dropped while the fetching
 * flag marks a chain in progress. A checkbox saved as "canSeeFunds" shows or masks the amounts
 * here and in the child fragments.
 */
package com.lanvetec.pro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.fragment.amm.bean.AmmBalanceOverViewBean;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.myproperty.fragment.FragmentAssets;
import com.lanvetec.pro.myproperty.fragment.FragmentCash;
import com.lanvetec.pro.myproperty.fragment.FragmentDual;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitPriceUsdBean;
import com.lanvetec.pro.provider.bean.CashBalanceBean;
import com.lanvetec.pro.provider.bean.DualBalanceBean;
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
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PropertyFragment extends LazyLoadFragment {

    @BindView(R.id.pager_property)
    ViewPager pagerPro;
    @BindView(R.id.stl_asset)
    SlidingTabLayout stlAsset;
    @BindView(R.id.cb_funds)
    CheckBox cb_funds;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_wallet_price)
    TextView tvWalletPrice;
    @BindView(R.id.ll_recharge)
    LinearLayout llRecharge;
    @BindView(R.id.ll_withdraw)
    LinearLayout llWithdraw;
    @BindView(R.id.ll_transfer)
    LinearLayout llTransfer;
    @BindView(R.id.tv_btc)
    TextView tvBtc;

    /**
     * Running sum of every loaded balance priced against coin id "2". It is reset to 0 before each
     * full recomputation and grown only by updatePrice.
     */
    private double totalBtc;
    /**
     * Running sum in local currency: each amount times its USD price times the stored "rate". It
     * follows the same reset and summing rule as totalBtc.
     */
    private double totalWalletPrice;
    private List<Fragment> fragmentList;
    private FragmentAssets assetsFragment;
    private FragmentCash cashFragment;
    private FragmentDual dualFragment;
    private String legalSymbol;
    /**
     * Each list holds the rows from the last successful response of its chain step. A price push
     * re-sums these lists without fetching again.
     */
    private List<WalletBalanceBean> walletBalances = new ArrayList<>();
    private List<CashBalanceBean> cashBalances = new ArrayList<>();
    private List<DualBalanceBean> dualBalances = new ArrayList<>();
    List<AmmBalanceOverViewBean> ammBalances = new ArrayList<>();
    /**
     * Restores the last checkbox choice, and amounts are hidden when nothing was saved.
     */
    private boolean canSeeFunds = SPUtils.getInstance().getBoolean("canSeeFunds", false);
    /**
     * Digits for the BTC total, read from the "displayPrecision" store under key "2" with 6 as
     * default. This is the same store and key that updatePrice reads for coin id 2.
     */
    private int displayPrecision = SPUtils.getInstance("displayPrecision").getInt("" + 2, 6);
    private WebSocketManager webSocketManager;

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_property;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initBeforeView() {
        // Fragment order must match the tab titles and the indices 0, 1 and 2 tested in the
        // refresh listener.
        fragmentList = new ArrayList<Fragment>();
        assetsFragment = new FragmentAssets();
        fragmentList.add(assetsFragment);
        cashFragment = new FragmentCash();
        fragmentList.add(cashFragment);
        dualFragment = new FragmentDual();
        fragmentList.add(dualFragment);
        String[] stringTitles = {context.getResources().getString(R.string.exchange),
                context.getResources().getString(R.string.cash),
                context.getResources().getString(R.string.dual_account),
                getString(R.string.amm_account)};
        String[] stringTitles2 = {context.getResources().getString(R.string.exchange), context.getResources().getString(R.string.cash), context.getResources().getString(R.string.dual_account)};
        // The pager gets the three titles of stringTitles2, one for each fragment in fragmentList.
        stlAsset.setViewPager(pagerPro, stringTitles2, getActivity(), (ArrayList<Fragment>) fragmentList);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only the visible tab's fragment is reloaded, while loadWalletBalances below
                // always rebuilds the header totals from all four accounts.
                int i = stlAsset.getCurrentTab();
                if (i == 0) {
                    assetsFragment.loadData();
                } else if (i == 1) {
                    cashFragment.loadData();
                    cashFragment.refreshPending = true;
                } else if (i == 2) {
                    dualFragment.loadData();
                    dualFragment.pendingPriceRefresh = true;
                }
                // The spinner started by the refresh is stopped only by this chain, either at its
                // last step or at a failed one.
                loadWalletBalances();
            }
        });
        cb_funds.setChecked(canSeeFunds);
        cb_funds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the choice so the field initialiser restores it next time. It tells all
                // three child fragments, then redraws the header from the current totals without
                // fetching again.
                SPUtils.getInstance().put("canSeeFunds", isChecked);
                canSeeFunds = isChecked;
                assetsFragment.setBalanceVisible(isChecked);
                dualFragment.setAssetsVisible(isChecked);
                cashFragment.setPriceVisible(isChecked);
                updateDisplay(canSeeFunds);
            }
        });

        // The listener added to the shared "main" socket has to be removed in onDestroyView.
        // Otherwise the socket keeps calling into a fragment whose views have been unbound.
        webSocketManager = WebSocketHandler.getWebSocket("main");

        webSocketManager.addListener(socketListener);
    }

    @Override
    public void onDestroyView() {
        webSocketManager.removeListener(socketListener);
        super.onDestroyView();
    }

    /**
     * Set to true when loadWalletBalances starts. It is cleared when the chain ends, fails on a
     * network error or gets a code other than "0". While it is true, price pushes are ignored so
     * they cannot zero totals that the chain is partway through summing.
     */
    boolean fetching = false;

    /**
     * Only "coin_price" messages change state. The connection callbacks pass text to logStatus,
     * whose body is empty.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnected() {
            logStatus("onConnected");
        }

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
        public void onError(ErrorResponse errorResponse) {
            logStatus(errorResponse.getDescription());
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String event, T data) {
            if (event != null && "coin_price".equals(event)) {

                // Skipping here keeps a push from resetting totalBtc and totalWalletPrice between
                // two chain steps.
                if (fetching)
                    return;
                totalBtc = 0;
                totalWalletPrice = 0;
                // The payload's toString form is parsed as a JSON array of price beans.
                List<BitPriceUsdBean> bitPriceUsdBeans = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<BitPriceUsdBean>>() {
                }.getType());
                // Clearing first means a coin missing from this push has no old price left behind.
                // The entries are keyed by coin id as a string, which is the key updatePrice looks
                // up.
                SPUtils.getInstance("price").clear();
                for (BitPriceUsdBean bitPriceUsdBean : bitPriceUsdBeans) {
                    SPUtils.getInstance("price").put("" + bitPriceUsdBean.getCoinId(), bitPriceUsdBean.getPrice());
                }


                // Re-sums with the same inputs each chain step uses, so the totals match a fresh
                // fetch. The header is not redrawn here, so the new totals appear at the next
                // updateDisplay.
                if (walletBalances != null) {
                    for (WalletBalanceBean walletBalance : walletBalances) {
                        updatePrice("" + walletBalance.getCoinId(), walletBalance.getFree(), walletBalance.getFrozen());
                    }
                }

                if (cashBalances != null) {
                    for (CashBalanceBean cashBalance : cashBalances) {
                        updatePrice("" + cashBalance.getCoinId(), cashBalance.getFree(), cashBalance.getFrozen());
                    }
                }

                if (dualBalances != null) {

                    for (DualBalanceBean dualBalance : dualBalances) {

                        // For dual rows, available plus active amount counts as the free part and
                        // locked as the second part. For example, available "1.5" with active
                        // "0.5" passes "2.0" and the locked value.
                        BigDecimal free = new BigDecimal(dualBalance.getAvailable());
                        BigDecimal frozen = new BigDecimal(dualBalance.getActiveAmount());
                        free = free.add(frozen);

                        updatePrice(dualBalance.getCoinId() + "", free.toString(), dualBalance.getLocked());


                    }
                }
                if (ammBalances != null) {
                    for (AmmBalanceOverViewBean ammBalance : ammBalances) {
                        // AMM rows pass their total and frozen fields as the two parts.
                        updatePrice(ammBalance.getCoinId() + "", ammBalance.getTotal(), ammBalance.getFrozen());
                    }
                }

            }
        }
    };

    @Override
    public void loadData() {
        // The currency symbol is read again before each lazy load. autoRefresh fires the refresh
        // listener, which starts the balance chain.
        legalSymbol = SPUtils.getInstance().getString("legalSymbol");
        refreshLayout.autoRefresh();
    }

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    /**
     * When isPrincipal is true, both totals are formatted: currency with the "currencyPrecision"
     * value under key "2" (default 2), and BTC with displayPrecision. When it is false, both texts
     * are masked with asterisks.
     */
    void updateDisplay(boolean isPrincipal) {
        int currentScale = SPUtils.getInstance("currencyPrecision").getInt("" + 2, 2);
        String totalCurrency2 = BigDecimalUtil.formatScale3(totalWalletPrice, currentScale);
        if (isPrincipal) {
            // The binding's unbind sets these views to null, so a late network callback can reach
            // this method after the view is gone.
            if (tvWalletPrice != null) {
                tvWalletPrice.setText(legalSymbol + " " + totalCurrency2);
            }
            if (tvBtc != null) {
                tvBtc.setText(BigDecimalUtil.formatScale2(totalBtc, displayPrecision));
            }

        } else {

            tvBtc.setText("*****");
            tvWalletPrice.setText("*****");
        }
    }

    /**
     * Starts the chain wallet, then cash, then dual, then AMM. Each step sums its rows and calls the next
     * one, and only the last step redraws the header. A code other than "0" stops the chain and
     * opens an error page. A failed step clears fetching and ends the refresh.
     */
    private void loadWalletBalances() {
        // Every chain step adds into these totals, so they start from zero here.
        totalBtc = 0;
        totalWalletPrice = 0;
        fetching = true;
        LanveTecUtils.getExchangeBalance(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                String code = result.getCode();
                if ("0".equals(code)) {
                    // Replaces the stored wallet list and adds each row's free and frozen parts
                    // before moving on to the cash step.
                    walletBalances = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<WalletBalanceBean>>() {
                    }.getType());

                    for (WalletBalanceBean walletBalance : walletBalances) {
                        updatePrice("" + walletBalance.getCoinId(), walletBalance.getFree(), walletBalance.getFrozen());
                    }
                    loadCashBalances();
                } else {
                    // On a code other than "0" the chain stops. It opens the error page for the
                    // cash asset path, clears fetching and ends the spinner, and the header is not
                    // redrawn, so it keeps its previous text.
                    openPageWithSubtitle(result.getCode(), result.getMsg(), AppConstantUrl.cashAssetPath, R.string.error);
                    fetching = false;
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                // On a network failure it shows a toast, clears the flag and stops the spinner,
                // without redrawing the header.
                showToast(context.getResources().getString(R.string.connect_error));
                fetching = false;
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 查询Dual账户余额
     */
    private void loadDualBalances() {
        // Third step of the chain. On success it sums the dual rows and calls loadAmmBalances.
        LanveTecUtils.getDualBalanceList(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                String code = result.getCode();
                if ("0".equals(code)) {
                    dualBalances = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<DualBalanceBean>>() {
                    }.getType());
                    for (DualBalanceBean dualBalance : dualBalances) {

                        BigDecimal free = new BigDecimal(dualBalance.getAvailable());
                        BigDecimal frozen = new BigDecimal(dualBalance.getActiveAmount());
                        free = free.add(frozen);

                        updatePrice(dualBalance.getCoinId() + "", free.toString(), dualBalance.getLocked());
                    }
                    loadAmmBalances();
                } else {
                    // On an error code it opens the error page for the investment account list
                    // path and ends the chain.
                    openPageWithSubtitle(result.getCode(), result.getMsg(), AppConstantUrl.investmentAccountListPath, R.string.error);
                    fetching = false;
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
                fetching = false;
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Last step of the balance chain. fetching is cleared after all four lists have been summed
     * into the totals, or after a network error or a code other than "0"; a null AMM list skips
     * the summing but still redraws.
     */
    private void loadAmmBalances() {
        LanveTecAmmUtils.getUserInfo(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    // Gson returns null when the data is JSON null or empty, which is why the loop
                    // is guarded.
                    ammBalances = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<AmmBalanceOverViewBean>>() {
                    }.getType());
                    if (ammBalances != null) {
                        for (AmmBalanceOverViewBean ammBalance : ammBalances) {
                            updatePrice(ammBalance.getCoinId() + "", ammBalance.getTotal(), ammBalance.getFrozen());
                        }
                    }
                    // Redraws with the current visibility choice before clearing fetching and
                    // stopping the spinner.
                    updateDisplay(canSeeFunds);
                    fetching = false;
                    refreshLayout.finishRefresh();
                } else {
                    openPageWithSubtitle(result.getCode(), result.getMsg(), AppConstantUrl.cashAssetPath, R.string.error);
                    fetching = false;
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
                // Unlike the earlier steps, a network failure here still redraws the header, using
                // the totals from wallet, cash and dual.
                updateDisplay(canSeeFunds);
                fetching = false;
                refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * Second step of the chain. On success it sums the cash rows and calls loadDualBalances, and
     * an error code opens the error page for the option account path.
     */
    private void loadCashBalances() {
        LanveTecUtils.getOptionBalance(new LanveTecStringCallBack(getActivity(), false) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
                fetching = false;
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                String code = result.getCode();
                if ("0".equals(code)) {
                    cashBalances = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<CashBalanceBean>>() {
                    }.getType());
                    for (CashBalanceBean cashBalance : cashBalances) {
                        updatePrice("" + cashBalance.getCoinId(), cashBalance.getFree(), cashBalance.getFrozen());
                    }

                    loadDualBalances();

                } else {
                    openPageWithSubtitle(result.getCode(), result.getMsg(), AppConstantUrl.optionAccountPath, R.string.error);
                    fetching = false;
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Transfer and deposit open the property screen with coinId 3, withdraw uses coinId 2, and the
     * funds row opens the funds detail screen.
     */
    @OnClick({R.id.ll_transfer, R.id.ll_recharge, R.id.ll_withdraw, R.id.rl_funds})
    public void onViewClicked(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.ll_transfer:
                bundle = new Bundle();
                bundle.putInt("coinId", 3);
                bundle.putString("from", "asset");
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, bundle);
                break;
            case R.id.ll_recharge:
                bundle = new Bundle();
                bundle.putInt("coinId", 3);
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.DEPOSIT, bundle);
                break;
            case R.id.ll_withdraw:


                // When TimeUtils reports the current time as outside its hours, the withdraw
                // screen opens only after the user confirms the tip dialog. Otherwise it opens at
                // once with the same coinId.
                if (TimeUtils.isOutsideHongKongHours()) {


                    CustomDialog.showConfirmDialog(getActivity(),
                            getResources().getString(R.string.withdraw_tip_bo), new CustomDialog.DialogImageClick() {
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
            case R.id.rl_funds:
                bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.FUNDS_DETAIL, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onEventReceived(Event event) {
        // Codes 0 and 18 run a full refresh, including the visible tab's fragment. Code 54
        // restarts only the balance chain, and other codes are ignored.
        int code = event.getCode();
        switch (code) {
            case 0:
            case 18:
                refreshLayout.autoRefresh();
                break;
            case 54:
                loadWalletBalances();
                break;

        }
    }

    /**
     * Adds one balance row to both totals. The amount comes from BigDecimalUtil.addStrings of the
     * two parts. It is multiplied by priceBtc, the coin's price divided by coin "2"'s price, for
     * totalBtc, and by the coin's price and the stored "rate" for totalWalletPrice.
     */
    void updatePrice(String coinId, String freeStr, String lockedStr) {
        // The per-coin digits come from the "displayPrecision" store keyed by coin id, with 6 as
        // default.
        int currentScale = SPUtils.getInstance("displayPrecision").getInt("" + coinId, 6);

        double total = BigDecimalUtil.addStrings(freeStr, lockedStr);

        String totalFormat = BigDecimalUtil.formatScale2(total, currentScale);
        String priceUsd = SPUtils.getInstance("price").getString(coinId);
        String defaultCoinPrice = SPUtils.getInstance("price").getString("2");

        double priceBtc = 0;
        try {
            // If the division throws IllegalAccessException, priceBtc stays 0. The row then adds
            // nothing to totalBtc but still counts in the currency total.
            priceBtc = BigDecimalUtil.divideDefaultStrings(priceUsd, defaultCoinPrice);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        totalBtc = BigDecimalUtil.add2(BigDecimalUtil.multiply2(total, priceBtc), totalBtc);

        // The currency part uses the amount after formatting to the coin's precision, while the
        // BTC part above uses the unformatted amount. Double.parseDouble throws on a null or
        // non-numeric "rate".
        double currencyTotal = BigDecimalUtil.multiply2(BigDecimalUtil.multiplyStrings(totalFormat, priceUsd), Double.parseDouble(SPUtils.getInstance().getString("rate")));

        totalWalletPrice = BigDecimalUtil.add2(currencyTotal, totalWalletPrice);
    }

    /**
     * Its body is empty, so socket status text passed here is discarded.
     */
    private void logStatus(String text) {

    }
}
