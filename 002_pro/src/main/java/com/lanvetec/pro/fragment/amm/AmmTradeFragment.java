/*
 * Drives a trading screen for one market at a time, with data from HTTP calls, a websocket
 * listener and event bus events. loadMarketData fetches the ticker list and picks currentMarket.
 * applyMarket then sets the leverage, the price display and the limit price field. loadBalances
 * fills balances, and loadChildrenUserVisible then updateSymbolLabels and loadChildrenNotHidden
 * redraw the balance, available and label views from currentMarket, balances and direction. Typing
 * in the quantity field recomputes margin, and submitOrder sends that margin, not the typed
 * amount. Failed authenticated calls pass a URL to openPageWithSubtitle, and event 54 compares its
 * payload with the same URLs to retry the matching action.
 */
package com.lanvetec.pro.fragment.amm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.amm.AmmAddFlowActivity;
import com.lanvetec.pro.amm.AmmKlineActivity;
import com.lanvetec.pro.amm.AmmMyFlowActivity;
import com.lanvetec.pro.amm.AmmTradeRecordActivity;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.custom.BinEditView;
import com.lanvetec.pro.custom.BinSizeTextView;
import com.lanvetec.pro.custom.BinTextView;
import com.lanvetec.pro.custom.CXKeyHelper;
import com.lanvetec.pro.custom.PointLengthFilter;
import com.lanvetec.pro.custom.db.hawk.HawkKey;
import com.lanvetec.pro.provider.utils.StringUtils;
import com.lanvetec.pro.custom.xpopup.AmmSelectMarketPopup;
import com.lanvetec.pro.custom.xpopup.AmmTradeMorePopup;
import com.lanvetec.pro.custom.xpopup.AmmTradeTransferPopup;
import com.lanvetec.pro.custom.xpopup.AmmTradeXPopup;
import com.lanvetec.pro.fragment.amm.amm_utils.AccountBalanceUtils;
import com.lanvetec.pro.fragment.amm.amm_utils.AssetsTransferUtils;
import com.lanvetec.pro.fragment.amm.bean.AmmBalanceBean;
import com.lanvetec.pro.fragment.amm.bean.AmmMarketCoinBean;
import com.lanvetec.pro.fragment.amm.bean.ContractNewPriceBean;
import com.lanvetec.pro.fragment.amm.bean.NoticeCurrentRefreshBean;
import com.lanvetec.pro.fragment.amm.bean.TransferCoinBean;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitBean;
import com.lanvetec.pro.provider.bean.UserInfoBean;
import com.lanvetec.pro.provider.bean.WalletBalanceBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.ToastUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.tab.tab.FragmentParam;
import com.lanvetec.pro.tab.tab.FragmentParamBuilder;
import com.lanvetec.pro.tab.tab.TabFragmentAdapter;
import com.lanvetec.pro.tab.tab.TabPagerLayout;
import com.lanvetec.pro.tab.tab.view.AMMTradeTabViewHolder;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.orhanobut.hawk.Hawk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AmmTradeFragment extends LazyLoadFragment {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tv_market)
    TextView tv_market;
    @BindView(R.id.im_market)
    ImageView im_market;
    @BindView(R.id.tv_market_price)
    BinTextView tv_market_price;
    @BindView(R.id.im_rate)
    ImageView im_rate;
    @BindView(R.id.tv_rate)
    BinTextView tv_rate;
    @BindView(R.id.im_more)
    ImageView im_more;
    @BindView(R.id.ll_x)
    LinearLayout ll_x;
    @BindView(R.id.tv_leverages)
    BinTextView tv_leverages;
    @BindView(R.id.im_buy)
    View im_buy;
    @BindView(R.id.tv_buy)
    TextView tv_buy;
    @BindView(R.id.ll_buy)
    LinearLayout ll_buy;
    @BindView(R.id.im_sell)
    View im_sell;
    @BindView(R.id.tv_sell)
    TextView tv_sell;
    @BindView(R.id.ll_sell)
    LinearLayout ll_sell;

    @BindView(R.id.im_trade_type)
    ImageView im_trade_type;
    @BindView(R.id.tv_trade_type_title)
    TextView tv_trade_type_title;
    /**
     * Shown only in market price mode (priceType 1); togglePriceType swaps it with ed_xian_price.
     */
    @BindView(R.id.tv_shi_price)
    TextView tv_shi_price;
    /**
     * Editable limit price, visible only when priceType is 2; applyMarket prefills it and sets its
     * decimal filter.
     */
    @BindView(R.id.ed_xian_price)
    BinEditView ed_xian_price;
    @BindView(R.id.tv_symbol_right)
    TextView tv_symbol_right;

    @BindView(R.id.tv_kekai_title)
    TextView tv_kekai_title;
    @BindView(R.id.tv_kekai)
    BinSizeTextView tv_kekai;
    @BindView(R.id.tv_kekai_coin)
    BinTextView tv_kekai_coin;

    @BindView(R.id.tv_kekai_number_title)
    TextView tv_kekai_number_title;
    @BindView(R.id.tv_kekai_number)
    BinSizeTextView tv_kekai_number;
    @BindView(R.id.tv_kekai_number_coin)
    BinTextView tv_kekai_number_coin;

    /**
     * Shows the margin string with the coin name for buy or the product name for sell; written by
     * the quantity watcher and by updateSymbolLabels.
     */
    @BindView(R.id.tv_paid_margin)
    BinSizeTextView tv_paid_margin;

    /**
     * Quantity input; its TextWatcher turns each edit into the margin field, and its filter
     * switches with direction.
     */
    @BindView(R.id.ed_cc_number)
    BinEditView ed_cc_number;

    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    @BindView(R.id.tab)
    TabPagerLayout tab;

    @BindView(R.id.pager_view)
    ViewPager pagerView;

    @BindView(R.id.ll_wallet)
    LinearLayout ll_wallet;

    @BindView(R.id.tv_assets_rate)
    BinTextView tv_assets_rate;

    @BindView(R.id.tv_product_balance)
    BinSizeTextView tv_product_balance;

    @BindView(R.id.tv_market_balance)
    BinSizeTextView tv_market_balance;

    /**
     * Set in connectWebSocket from WebSocketHandler under the key "amm"; onDestroyView relies on
     * it being set.
     */
    private WebSocketManager webSocketManager;

    /**
     * Leverage chosen for the current market; null until applyMarket finds a non-empty leverage
     * list, and while null no margin is computed and submitOrder refuses to send.
     */
    AmmMarketCoinBean.Leverages leverage;

    /**
     * Wallet balances keyed by name as AccountBalanceUtils returns them; handed to the transfer
     * popup.
     */
    Map<String, List<WalletBalanceBean>> walletBalances;

    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    /**
     * Kept in step with the quantity field's focus so the keyboard-shown callback scrolls the app
     * bar only for that field.
     */
    boolean isCcNumberFocused = false;

    AmmTradeXPopup tradeXPopup;
    AmmSelectMarketPopup selectMarketPopup;
    AmmTradeTransferPopup transferPopup;


    /**
     * Created in initBeforeView; onResume calls into it, so it must exist before the first resume.
     */
    CXKeyHelper keyHelper;
    //方向 买:1  卖:2
    private int direction = 1;

    //价格类型 市价:1  限价:2
    private int priceType = 1;

    /**
     * Latest ticker list, replaced on each load; onPriceUpdate patches its entries in place.
     */
    List<AmmMarketCoinBean> marketCoins;
    /**
     * Selected market; its symbol is split on "/" with the left part used as the product name and
     * the right part as the coin name.
     */
    private AmmMarketCoinBean currentMarket;
    /**
     * Replaced whole by loadBalances and patched entry by entry by websocket pushes.
     */
    List<AmmBalanceBean> balances = new ArrayList<>();
    /**
     * Margin computed by the quantity watcher as a decimal string; submitOrder sends it as the
     * order amount and refuses values below 1.
     */
    String margin = "0.00000";

    /**
     * Five decimal places until loadChildrenUserVisible rebuilds both filters from the current
     * market's lot sizes. Sell uses the product filter and buy uses the coin filter.
     */
    private PointLengthFilter productLotFilter = new PointLengthFilter(5);
    private PointLengthFilter coinLotFilter = new PointLengthFilter(5);

    public AmmTradeFragment() {

    }

    /**
     * Arguments are set to an empty Bundle, so the fragment carries no parameters.
     */
    public static AmmTradeFragment newInstance() {
        AmmTradeFragment fragment = new AmmTradeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.amm_trade_fragment;
    }


    /**
     * Called by the base class and again on event 0; it reloads the ticker list while keeping the
     * selected symbol, and reloads balances.
     */
    @Override
    public void initView() {

        // Both branches leave selectedCoinBean equal to currentMarket.
        AmmMarketCoinBean selectedCoinBean = null;
        if (currentMarket == null) {
            selectedCoinBean = null;
        } else {
            selectedCoinBean = currentMarket;
        }
        // An empty symbol makes loadMarketData select the first market; false shows the progress
        // HUD during the load.
        loadMarketData(selectedCoinBean == null ? "" : selectedCoinBean.getSymbol(), false);
        loadBalances();
    }

    /**
     * Lazy loading only refreshes balances; market data comes from initView.
     */
    @Override
    protected void loadData() {
        loadBalances();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


    @Override
    public void initData() {
        // Only records focus, for the keyboard-shown callback in initBeforeView.
        ed_cc_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //此处为得到焦点时的处理内容
                if (hasFocus) {
                    Log.e("abc", "et1获取到焦点了。。。。。。");
                    isCcNumberFocused = true;
                } else {
                    Log.e("abc", "et1失去焦点了。。。。。。");
                    isCcNumberFocused = false;
                    // 此处为失去焦点时的处理内容
                }
            }
        });
        // Recomputes margin on every edit, including the clear done by switchDirection and the
        // self-assignment done after a leverage change.
        ed_cc_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Defaults used before a market is loaded; the names then stay empty, so the label
                // shows the margin with no unit.
                String lotSize = "5";
                String coinName = "";
                String productName = "";

                if (currentMarket != null) {
                    String marketName = currentMarket.getSymbol();
                    String[] nameArr = marketName.split("/");
                    productName = nameArr[0];
                    coinName = nameArr[1];
                    // Buy rounds the margin to the coin lot size's decimal places and sell to the
                    // product lot size's, matching the input filter used for each direction.
                    lotSize = direction == 1 ? currentMarket.getCoinLotSize() : currentMarket.getProductLotSize();
                }
                if (!TextUtils.isEmpty(ed_cc_number.getText().toString())) {
                    BigDecimal amount;
                    try {
                        // Text that is not a number, such as ".", counts as zero and so yields
                        // margin "0".
                        amount = new BigDecimal(ed_cc_number.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = BigDecimal.ZERO;
                    }
                    // Amounts under 1, or no leverage, give margin "0". Otherwise margin = amount
                    // / leverage, truncated. Example with 2 decimal places: amount 7 at leverage 3
                    // gives 2.33; amount 8 at leverage 10 gives 0.80, which submitOrder later
                    // refuses as under 1.
                    if (leverage == null || amount.compareTo(BigDecimal.ONE) == -1) {
                        margin = "0";
                    } else {
                        margin = amount.divide(new BigDecimal(leverage.getLeverage()), StringUtils.getDecimalPlaces(lotSize), BigDecimal.ROUND_DOWN).toString();

                    }

                } else {
                    margin = "0";
                }
                // The unit follows direction: the coin name (right of "/") for buy, the product
                // name (left) for sell.
                String symbolMargin = direction == 1 ? coinName : productName;
                tv_paid_margin.setText(margin + " " + symbolMargin);
            }
        });

    }

    /**
     * Sets up pull-to-refresh, the app bar gate, the initial quantity filter, tabs, the websocket
     * and keyboard handling; keyHelper must be created here before onResume uses it.
     */
    @Override
    public void initBeforeView() {
        swipeLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.c_4BCCD6));
        // Passes true so loadMarketData skips the progress HUD; the spinner is stopped in that
        // load's callbacks.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AmmMarketCoinBean selectedCoinBean = null;
                if (currentMarket == null) {
                    selectedCoinBean = null;
                } else {
                    selectedCoinBean = currentMarket;
                }
                loadMarketData(selectedCoinBean == null ? "" : selectedCoinBean.getSymbol(), true);
                loadBalances();

            }
        });
        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0); any
        // collapse gives a negative offset and disables it.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                //verticalOffset是头部折叠的距离，为负值，所以小于0
                if (i >= 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }

        });

        // Installs the five-decimal default filter for the starting direction; it is replaced once
        // market data arrives.
        ed_cc_number.setFilters(direction == 1 ? new InputFilter[]{coinLotFilter} : new InputFilter[]{productLotFilter});
        setupTabs();
        connectWebSocket();

        keyHelper = new CXKeyHelper(getActivity());
        keyHelper.setSoftInputAdjustResize();
        keyHelper.init(ll_main);
        // Nothing is done on keyboard hide; the app bar stays where scrollAppBar left it.
        keyHelper.setKeyboardHiddenCallback(new Runnable() {
            @Override
            public void run() {

            }
        });
        // When the keyboard opens over the quantity field, the app bar is pushed up by 150 so the
        // field stays visible.
        keyHelper.setKeyboardShownCallback(new Runnable() {
            @Override
            public void run() {
                if (isCcNumberFocused) {
                    scrollAppBar(150);
                }
            }
        });
    }

    private void logSocket(String message) {
        Log.e("WebSocket", message);
    }

    /**
     * Kept as one instance so onDestroyView can remove the same listener it added.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            logSocket("onConnected:");
            // Reconnection re-runs connectWebSocket, which sends the contract subscription again
            // and, when logged in, the login message.
            connectWebSocket();
        }


        @Override
        public void onConnectFailed(Throwable e) {
            if (e != null) {
                logSocket("onConnectFailed:" + e.toString());
            } else {
                logSocket("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            logSocket("onDisconnect");
        }

        // The error response is released after its description is logged.
        @Override
        public void onError(ErrorResponse errorResponse) {
            logSocket(errorResponse.getDescription());
            errorResponse.release();
        }

        // Handles only the "amm_account" channel; other channels are ignored.
        @Override
        public <T> void onMessage(String channel, T message) {
            // 资产
            if ("amm_account".equals(channel)) {
                logSocket("message====（" + channel + "）---->> json=\n" + message.toString());
                // The pushed message is parsed as a list of balances from its string form.
                List<AmmBalanceBean> list = JsonProvider.gson.fromJson(message.toString(), new TypeToken<List<AmmBalanceBean>>() {
                }.getType());
                // A pushed balance replaces the entry with the same coin id and is appended at the
                // end; a coin id not already in balances is dropped, so pushes only update coins
                // that loadBalances has loaded.
                for (AmmBalanceBean newBean : list) {
                    for (int i = 0; i < balances.size(); i++) {
                        if (newBean.getCoinId() == balances.get(i).getCoinId()) {
                            balances.remove(i);
                            balances.add(newBean);
                        }
                    }
                }
                // Redraws the balances, filters and labels from the updated list.
                loadChildrenUserVisible();
            }
        }


    };

    /**
     * Sends the contract subscription each time; the account login message is sent only when the
     * "isLogin" preference is true.
     */
    private void connectWebSocket() {
        webSocketManager = WebSocketHandler.getWebSocket("amm");
        webSocketManager.addListener(socketListener);
        webSocketManager.send(JsonConstant.subscribeAmmContract());
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            subscribeAccount();
        }
    }


    /**
     * Sends the login message built from the stored access token; the account channel is
     * subscribed separately, when event 57 carries code "0".
     */
    private void subscribeAccount() {
        webSocketManager.send(JsonConstant.buildLoginMessage(SPUtils.getInstance().getString("access_token")));
    }

    @Override
    public void onDestroyView() {
        // Detaches this fragment's listener from the shared manager before the view is destroyed,
        // so pushes no longer reach unbound views.
        webSocketManager.removeListener(socketListener);
        super.onDestroyView();
    }

    /**
     * Switches between market (1) and limit (2) mode, swapping the fixed label and the editable
     * price and retitling the row; submitOrder reads priceType to decide whether to send a price.
     */
    private void togglePriceType() {
        if (priceType == 1) {
            priceType = 2;
            tv_shi_price.setVisibility(View.GONE);
            ed_xian_price.setVisibility(View.VISIBLE);
            tv_trade_type_title.setText(getString(R.string.amm_trade_xian_price));
        } else {
            priceType = 1;
            tv_shi_price.setVisibility(View.VISIBLE);
            ed_xian_price.setVisibility(View.GONE);
            tv_trade_type_title.setText(getString(R.string.amm_trade_shijia));
        }
    }

    /**
     * Shows the HUD, loads wallet balances and opens the transfer popup with them. On an auth
     * error, ammTradeAllBalanceUrl is the key that event 54 checks to call this method again.
     */
    private void showWalletBalance() {
        showProgressHud();
        AccountBalanceUtils.newInstance(getContext(), new AccountBalanceUtils.OnAccountBalanceListener() {
            @Override
            public void onBalancesLoaded(Map<String, List<WalletBalanceBean>> walletBalancesMap) {
                dismissProgressHud();
                walletBalances = walletBalancesMap;
                showTransferPopup(walletBalances);
            }

            @Override
            public void onAuthError(String errorCode, String errorMsg) {
                openPageWithSubtitle(errorCode, errorMsg, AppConstantUrl.ammTradeAllBalanceUrl, R.string.error);
            }

            @Override
            public void onLoadFailed() {
                dismissProgressHud();
            }
        });
    }


    /**
     * Errors are ignored and the label keeps its last value.
     */
    private void loadAssetsRate() {
        LanveTecStringCallBack callBack = new LanveTecStringCallBack(context, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String responseBody, int id) {
                ResultObj resultObj = JsonProvider.parseResult(responseBody);
                if ("0".equals(resultObj.getCode())) {
                    // The data is an object keyed by contract id as a string; currentMarket is
                    // read when the response arrives, not when the request is made.
                    String rateStr = JsonProvider.getJsonString(resultObj.getData(), String.valueOf(currentMarket.getContractId()));
                    // A missing key counts as 0. The rate is multiplied by 100 and truncated to 2
                    // places: "0.000125" becomes 0.01, shown as "0.01%".
                    BigDecimal rate = new BigDecimal(TextUtils.isEmpty(rateStr) ? "0" : rateStr).multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN);

                    tv_assets_rate.setText(rate.toString() + "%");
                }
            }
        };
        LanveTecAmmUtils.getFundingRate(callBack);
    }

    /**
     * Checks run in this order and each failure shows a toast and returns: leverage, limit price
     * present and positive, quantity present, margin at least 1, email bound. It is also re-run by
     * event 54 for ammOrderPlaceUrl.
     */
    private void submitOrder() {
        if (leverage == null) {
            ToastUtils.showToastText(context, getString(R.string.leverages_select_error));
            return;
        }
        if (priceType == 2 && TextUtils.isEmpty(ed_xian_price.getText().toString())) {
            ToastUtils.showToastText(context, getString(R.string.amm_cc_price_error));
            return;
        }
        // The emptiness check above must come first, because new BigDecimal("") throws
        // NumberFormatException. The limit price must be strictly greater than zero; text that
        // is no number, such as ".", counts as zero.
        if (priceType == 2) {
            BigDecimal limitPrice;
            try {
                limitPrice = new BigDecimal(ed_xian_price.getText().toString());
            } catch (NumberFormatException e) {
                limitPrice = BigDecimal.ZERO;
            }
            if (limitPrice.compareTo(BigDecimal.ZERO) != 1) {
                ToastUtils.showToastText(context, getString(R.string.amm_price_min_hint));
                return;
            }
        }
        if (TextUtils.isEmpty(ed_cc_number.getText().toString())) {
            ToastUtils.showToastText(context, getString(R.string.amm_cc_number_error));
            return;
        }
        // The check uses the computed margin, not the typed amount, so the amount must reach the
        // leverage: at leverage 10, 8 gives 0.80 and is refused, 10 gives 1.00 and passes.
        if (new BigDecimal(margin).compareTo(BigDecimal.ONE) == -1) {
            ToastUtils.showToastText(context, getString(R.string.amm_number_min_hint));
            return;
        }
        // With no stored user info the email check is skipped; with info, hasBindEmail must be
        // exactly "1".
        UserInfoBean userInfoBean = Hawk.get(HawkKey.USER_INFO);
        if (userInfoBean != null && !TextUtils.equals(userInfoBean.getHasBindEmail(), "1")) {
            ToastUtils.showToastText(context, getString(R.string.amm_show_email_bind));
            return;
        }

        showProgressHud();

        // Success clears the quantity field, which makes the watcher reset margin to "0". A
        // non-zero code passes ammOrderPlaceUrl so event 54 can resubmit.
        LanveTecStringCallBack callBack = new LanveTecStringCallBack(context, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                dismissProgressHud();
                if (isAdded()) {
                    AmmTradeFragment.this.showToast(getResources().getString(R.string.connect_error));
                }
            }

            @Override
            public void onResponse(String responseBody, int id) {
                dismissProgressHud();
                ResultObj resultObj = JsonProvider.parseResult(responseBody);
                if ("0".equals(resultObj.getCode())) {
                    ToastUtils.showToastText(AmmTradeFragment.this.context, getString(R.string.amm_success));
                    ed_cc_number.setText("");
                } else {
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.ammOrderPlaceUrl, R.string.error);
                }
            }
        };

        // A market order sends an empty price string; the current market price and the leverage
        // value are sent along with the margin.
        LanveTecAmmUtils.openPosition(currentMarket.getContractId(), direction, margin, priceType == 1 ? "" : ed_xian_price.getText().toString(), leverage.getLeverage(), currentMarket.getPrice(), callBack);


    }

    @OnClick({R.id.ll_x, R.id.tv_confirm, R.id.ll_buy, R.id.ll_sell, R.id.ll_wallet, R.id.im_kline, R.id.tv_market, R.id.im_market, R.id.im_trade_type, R.id.tv_trade_type_title, R.id.im_more, R.id.im_price_delete, R.id.im_price_add})
    public void onClick(View view) {
        // Parsed for every click so the step buttons share it. An empty price field, or one that
        // is no number, counts as 0.
        BigDecimal price;
        try {
            price = new BigDecimal(TextUtils.isEmpty(ed_xian_price.getText().toString()) ? "0" : ed_xian_price.getText().toString());
        } catch (NumberFormatException e) {
            price = BigDecimal.ZERO;
        }
        // The market icon and label open the same popup, and the trade type icon and title both
        // toggle price mode.
        switch (view.getId()) {
            case R.id.ll_x:
                showLeveragePopup();
                break;
            case R.id.im_market:
            case R.id.tv_market:
                showMarketPopup();
                break;
            case R.id.ll_buy:
                switchDirection(R.id.ll_buy);
                break;

            case R.id.ll_sell:
                switchDirection(R.id.ll_sell);
                break;
            case R.id.im_trade_type:
            case R.id.tv_trade_type_title:
                togglePriceType();
                break;
            case R.id.ll_wallet:
                showWalletBalance();
                break;
            case R.id.im_kline:
                // The chart needs a market; the bean is passed whole under "contractData".
                if (currentMarket == null) {
                    ToastUtils.showToastResource(context, R.string.data_error_retry);
                    return;
                }
                Intent intent = new Intent(getContext(), AmmKlineActivity.class);
                intent.putExtra("contractData", currentMarket);
                startActivity(intent);
                break;
            case R.id.tv_confirm:
                submitOrder();
                break;
            case R.id.im_more:
                // Opens the more-actions popup.
                isParentUserVisible();
                break;
            case R.id.im_price_add:
                // Steps by a whole unit whatever the lot size, and drops trailing zeros: "2.50"
                // becomes "3.5". The cursor is then moved to the end.
                ed_xian_price.setText(price.add(BigDecimal.ONE).stripTrailingZeros().toPlainString());
                ed_xian_price.setSelection(ed_xian_price.getText().length());
                break;
            case R.id.im_price_delete:
                // The result is floored at 0: "0.8" minus 1 gives -0.2, which is not above zero,
                // so "0" is written.
                BigDecimal cc_price = price.subtract(BigDecimal.ONE);
                if (cc_price.compareTo(BigDecimal.ZERO) == 1) {
                    ed_xian_price.setText(cc_price.stripTrailingZeros().toPlainString());
                } else {
                    ed_xian_price.setText("0");
                }
                ed_xian_price.setSelection(ed_xian_price.getText().length());
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on keyHelper from initBeforeView.
        keyHelper.onResume();
    }

    /**
     * Shows a popup anchored at im_more with five actions: add flow, trade record, my flow,
     * deposit and help; each opens another screen.
     */
    public void isParentUserVisible() {
        // Sets the popup shadow color again before each show, because showTransferPopup uses a
        // different one.
        XPopup.setShadowBgColor(Color.parseColor("#40000000"));
        new XPopup.Builder(getContext()).atView(im_more).asCustom(new AmmTradeMorePopup(getContext(), new AmmTradeMorePopup.OnAmmTradeMoreListener() {
            @Override
            public void onAddClick() {
                Intent intent = new Intent(getActivity(), AmmAddFlowActivity.class);
                getActivity().startActivity(intent);
            }

            @Override
            public void onRecordClick() {
                Intent intent = new Intent(getActivity(), AmmTradeRecordActivity.class);
                getActivity().startActivity(intent);
            }

            @Override
            public void onMyCwClick() {
                Intent intent = new Intent(getActivity(), AmmMyFlowActivity.class);
                getActivity().startActivity(intent);
            }

            @Override
            public void onCzClick() {
                Bundle bundle = new Bundle();
                bundle.putInt("coinId",3);
                // Deposit opens the property screen in DEPOSIT mode with a fixed coinId in the
                // bundle.
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.DEPOSIT,bundle);
            }

            @Override
            public void onXsClick() {
                String title = getResources().getString(R.string.help);
                Bundle bundle = new Bundle();
                // The help page path takes the web language mapped by localeToWebLanguage from the
                // stored "language" setting.
                String webLanguage = AppConstant.localeToWebLanguage(SPUtils.getInstance().getString("language"));
                String path = "https://support.exchange.example/hc/" + webLanguage + "/categories/360001794134";
                bundle.putString("path", path);
                bundle.putString("title", title);
                openActivity(MyWebViewActivity.class, bundle);
            }
        })).show();
    }

    /**
     * Requires a loaded, non-empty market list; otherwise only a toast is shown.
     */
    public void showMarketPopup() {
        if (marketCoins == null || marketCoins.size() <= 0) {
            ToastUtils.showToastText(context, getString(R.string.amm_market_coin_error_1));
            return;
        }
        selectMarketPopup = new AmmSelectMarketPopup(getContext(), marketCoins, new AmmSelectMarketPopup.OnAmmSelectMarketListener() {
            @Override
            public void onMarketSelected(String marketSymbol, int contractId, int productLotSize) {
                // The chosen market is applied by reloading the whole ticker list and matching its
                // symbol, so the selection gets fresh data; the contract id and lot size passed in
                // are not used.
                loadMarketData(marketSymbol, false);
            }
        }, getChildFragmentManager());
        XPopup.setShadowBgColor(Color.parseColor("#40000000"));
        new XPopup.Builder(getContext()).atView(im_market).asCustom(selectMarketPopup).show();

    }

    /**
     * Needs both a market and a current leverage, which the popup shows as selected.
     */
    public void showLeveragePopup() {
        if (currentMarket == null || leverage == null) {
            ToastUtils.showToastText(context, getString(R.string.data_error_retry));
            return;
        }
        tradeXPopup = new AmmTradeXPopup(getContext(), leverage, currentMarket.getLeverages(), new AmmTradeXPopup.OnAmmTradeXListener() {
            @Override
            public void onLeverageSelected(AmmMarketCoinBean.Leverages leverages) {
                leverage = leverages;
                // Setting the quantity to its own text fires the TextWatcher, so margin is
                // recomputed with the new leverage.
                ed_cc_number.setText(ed_cc_number.getText().toString());
                updateLeverageLabel();
            }
        });
        XPopup.setShadowBgColor(Color.parseColor("#40000000"));
        new XPopup.Builder(getContext()).atView(ll_x).asCustom(tradeXPopup).show();

    }

    /**
     * Buy shows the coin name (right of "/") and sell the product name (left) on the price unit,
     * margin and both available labels.
     */
    public void updateSymbolLabels() {
        if (currentMarket == null) {
            return;
        }
        String marketName = currentMarket.getSymbol();
        String[] nameArr = marketName.split("/");
        tv_symbol_right.setText(direction == 1 ? nameArr[1] : nameArr[0]);
        tv_paid_margin.setText(margin + " " + (direction == 1 ? nameArr[1] : nameArr[0]));

        tv_kekai_coin.setText(direction == 1 ? nameArr[1] : nameArr[0]);
        tv_kekai_number_coin.setText(direction == 1 ? nameArr[1] : nameArr[0]);


        // Titles use getString, which needs the fragment attached, so they are set only when
        // isAdded.
        if (isAdded()) {
            tv_kekai_number_title.setText(getString(direction == 1 ? R.string.amm_kekaiduo_number : R.string.amm_kekaikong_number));
            tv_kekai_title.setText(getString(direction == 1 ? R.string.amm_kekaiduo : R.string.amm_kekaikong));
        }
        // Recomputes the available amounts for the current direction.
        loadChildrenNotHidden();

    }

    /**
     * Requires leverage to be non-null; with leverage 10 the label reads "10X".
     */
    public void updateLeverageLabel() {
        tv_leverages.setText(leverage.getLeverage() + "X");
        loadChildrenNotHidden();

    }


    /**
     * Fetches the ticker list, caches it under AMM_MARKET_LIST and reselects a market. An empty
     * symbol picks the first market; otherwise the entry with the same symbol is applied. If none
     * matches, currentMarket and the view stay as they were.
     */
    private void loadMarketData(String symbol, boolean isRefresh) {
        if (!isRefresh) {
            showProgressHud();
        }
        LanveTecStringCallBack callBack = new LanveTecStringCallBack(context, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                // Both callbacks stop the refresh spinner and the HUD, whichever of them showed.
                swipeLayout.setRefreshing(false);
                dismissProgressHud();
            }

            @Override
            public void onResponse(String responseBody, int id) {
                swipeLayout.setRefreshing(false);
                dismissProgressHud();
                ResultObj resultObj = JsonProvider.parseResult(responseBody);
                if ("0".equals(resultObj.getCode())) {
                    marketCoins = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<AmmMarketCoinBean>>() {
                    }.getType());
                    Hawk.put(HawkKey.AMM_MARKET_LIST, marketCoins);
                    // The funding rate is refetched with every ticker load.
                    loadAssetsRate();
                    if (TextUtils.isEmpty(symbol)) {
                        if (marketCoins != null && marketCoins.size() > 0) {
                            currentMarket = marketCoins.get(0);
                            applyMarket(currentMarket);
                            loadChildrenUserVisible();
                        }
                    } else {
                        for (int i = 0; i < marketCoins.size(); i++) {
                            if (TextUtils.equals(symbol, marketCoins.get(i).getSymbol())) {
                                currentMarket = marketCoins.get(i);
                                applyMarket(currentMarket);
                                loadChildrenUserVisible();
                            }
                        }
                    }
                    if (currentMarket == null) {
                        return;
                    }
                    // Copies the selected market's price, sizes and close fee rate into static
                    // AppConstant fields for other screens.
                    AppConstant.totalBalance = currentMarket.getPrice();
                    AppConstant.floatingProfit = currentMarket.getCoinSize();
                    AppConstant.marketValue = currentMarket.getProductSize();
                    AppConstant.dailyProfit = currentMarket.getCloseFeeRate();

                    // Posts event 83 with the contract id, price, close fee rate and both lot
                    // sizes, so other listeners follow the selected market.
                    NoticeCurrentRefreshBean data = new NoticeCurrentRefreshBean(currentMarket.getContractId(), currentMarket.getPrice(), currentMarket.getCloseFeeRate());
                    data.setSellPrice(currentMarket.getCoinLotSize());
                    data.setBuyPrice(currentMarket.getProductLotSize());
                    EventBusUtil.post(new Event(83, data));
                }
            }
        };
        LanveTecAmmUtils.getTickerList(callBack);

    }


    /**
     * Silent reload used by events 85 and 54: no HUD, no redraw and no applyMarket. It only
     * refreshes marketCoins, currentMarket and the AppConstant fields.
     */
    private void loadMarkets() {
        // The symbol is captured at call time, so a selection made while the request runs is
        // overwritten by the entry matching the earlier symbol.
        String previousSymbol = currentMarket == null ? "" : currentMarket.getSymbol();
        LanveTecStringCallBack callBack = new LanveTecStringCallBack(context, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String responseBody, int id) {
                ResultObj resultObj = JsonProvider.parseResult(responseBody);
                if ("0".equals(resultObj.getCode())) {
                    marketCoins = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<AmmMarketCoinBean>>() {
                    }.getType());
                    Hawk.put(HawkKey.AMM_MARKET_LIST, marketCoins);
                    if (TextUtils.isEmpty(previousSymbol)) {
                        if (marketCoins != null && marketCoins.size() > 0) {
                            currentMarket = marketCoins.get(0);
                        }
                    } else {
                        for (int i = 0; i < marketCoins.size(); i++) {
                            if (TextUtils.equals(previousSymbol, marketCoins.get(i).getSymbol())) {
                                currentMarket = marketCoins.get(i);
                            }
                        }
                    }
                    AppConstant.totalBalance = currentMarket.getPrice();
                    AppConstant.floatingProfit = currentMarket.getCoinSize();
                    AppConstant.marketValue = currentMarket.getProductSize();
                    AppConstant.dailyProfit = currentMarket.getCloseFeeRate();
                }
            }
        };
        LanveTecAmmUtils.getTickerList(callBack);
    }

    /**
     * Rebuilds both lot filters from the current market, then shows each side's balance truncated:
     * product to 5 places and coin to 4. Example: "12.3456789" shows as "12.34567" for the product
     * and "12.3456" for the coin. A coin with no balance entry shows "0".
     */
    public void loadChildrenUserVisible() {
        if (currentMarket != null) {
            productLotFilter = new PointLengthFilter(StringUtils.getDecimalPlaces(currentMarket.getProductLotSize()));
            coinLotFilter = new PointLengthFilter(StringUtils.getDecimalPlaces(currentMarket.getCoinLotSize()));
            String marketName = currentMarket.getSymbol();
            String[] nameArr = marketName.split("/");
            String productName = nameArr[0];
            String coinName = nameArr[1];
            String productBalance = "0 " + productName;
            String marketBalance = "0 " + coinName;
            for (AmmBalanceBean balance : balances) {
                if (balance.getCoinId() == currentMarket.getProductId()) {
                    productBalance = new BigDecimal(balance.getBalance()).setScale(5, BigDecimal.ROUND_DOWN).toString() + " " + productName;
                }
                if (balance.getCoinId() == currentMarket.getCoinId()) {
                    marketBalance = new BigDecimal(balance.getBalance()).setScale(4, BigDecimal.ROUND_DOWN).toString() + " " + coinName;

                }
            }

            tv_product_balance.setText(productBalance);
            tv_market_balance.setText(marketBalance);

        }
        // Runs even with no market, so the quantity field always gets the filter for the current
        // direction.
        ed_cc_number.setFilters(direction == 1 ? new InputFilter[]{coinLotFilter} : new InputFilter[]{productLotFilter});
        // Also triggers loadChildrenNotHidden through updateSymbolLabels.
        updateSymbolLabels();

    }

    /**
     * Available amount = balance minus margin of the side being traded, truncated to 4 places with
     * trailing zeros dropped. Example: 100.123456 - 20.5 = 79.623456, shown as "79.6234". Coins
     * missing from balances count as 0.
     */
    public void loadChildrenNotHidden() {
        if (currentMarket == null) {
            return;
        }
        BigDecimal coinBg = BigDecimal.ZERO;
        BigDecimal coinBz = BigDecimal.ZERO;
        BigDecimal productBg = BigDecimal.ZERO;
        BigDecimal productBz = BigDecimal.ZERO;

        for (AmmBalanceBean balance : balances) {
            if (balance.getCoinId() == currentMarket.getCoinId()) {
                coinBg = new BigDecimal(balance.getBalance());
                coinBz = new BigDecimal(balance.getMargin());
            }
            if (balance.getCoinId() == currentMarket.getProductId()) {
                productBg = new BigDecimal(balance.getBalance());
                productBz = new BigDecimal(balance.getMargin());
            }
        }
        BigDecimal coinSize = new BigDecimal(currentMarket.getCoinSize());
        BigDecimal productSize = new BigDecimal(currentMarket.getProductSize());
        // The second label shows the side's size times ten: coinSize "3.5" for buy shows "35".
        if (direction == 1) {
            tv_kekai.setText(coinBg.subtract(coinBz).setScale(4, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString());
            tv_kekai_number.setText((coinSize.multiply(BigDecimal.TEN).stripTrailingZeros().toPlainString()));
        } else {
            tv_kekai.setText(productBg.subtract(productBz).setScale(4, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString());
            tv_kekai_number.setText((productSize.multiply(BigDecimal.TEN).stripTrailingZeros().toPlainString()));
        }


    }


    /**
     * Picks the first leverage when the market has any; otherwise the previous leverage stays. The
     * symbol label reads currentMarket, so callers must have assigned currentMarket to the same
     * market first.
     */
    public void applyMarket(AmmMarketCoinBean recommendedMarket) {
        if (recommendedMarket.getLeverages() != null && recommendedMarket.getLeverages().size() > 0) {
            leverage = recommendedMarket.getLeverages().get(0);
            updateLeverageLabel();
        }

        tv_market.setText(currentMarket.getSymbol());
        // The price is truncated to the decimal places of the product lot size; if that is 2,
        // "123.4567" becomes "123.45".
        updatePriceDisplay(new BigDecimal(recommendedMarket.getPrice()).setScale(StringUtils.getDecimalPlaces(recommendedMarket.getProductLotSize()), BigDecimal.ROUND_DOWN).toString(), recommendedMarket.getPriceLimitRate());
        // The limit price field gets a filter with the same number of decimals and is prefilled
        // with the truncated price.
        ed_xian_price.setFilters(new InputFilter[]{new PointLengthFilter(StringUtils.getDecimalPlaces(recommendedMarket.getProductLotSize()))});
        ed_xian_price.setText(new BigDecimal(recommendedMarket.getPrice()).setScale(StringUtils.getDecimalPlaces(recommendedMarket.getProductLotSize()), BigDecimal.ROUND_DOWN).toString());
    }

    /**
     * The rate is multiplied by 100 and truncated to 2 places: "-0.0123" gives "-1.23%". Negative
     * rates get the falling color and icon, while zero or positive get the rising ones. "-0.00001"
     * truncates to 0.00, so it uses the rising style.
     */
    public void updatePriceDisplay(String price, String changeRate) {

        BigDecimal rate = new BigDecimal(changeRate).multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN);
        tv_market_price.setText("$" + price);
        tv_rate.setText(rate.toString() + "%");

        if (rate.compareTo(BigDecimal.ZERO) == -1) {
            tv_market_price.setTextColor(ContextCompat.getColor(context, R.color.c_E75455));
            tv_rate.setTextColor(ContextCompat.getColor(context, R.color.c_E75455));
            im_rate.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.amm_trade_die_icon));

        } else {
            tv_market_price.setTextColor(ContextCompat.getColor(context, R.color.c_34D89C));
            tv_rate.setTextColor(ContextCompat.getColor(context, R.color.c_34D89C));
            im_rate.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.amm_trade_zhang_icon));

        }

    }

    /**
     * Dispatches on the event code; codes not listed are ignored.
     */
    @Override
    protected void onEventReceived(final Event event) {
        switch (event.getCode()) {

            case 0:
                // Reloads market and balance data and sends the login message.
                initView();
                subscribeAccount();
                break;
            case 97:
                onPriceUpdate(event.getData().toString());
                break;
            case 86:
                switchDirection(R.id.ll_buy);
                break;
            case 87:
                switchDirection(R.id.ll_sell);
                break;
            case 85:
                loadMarkets();
                break;
            case 57:
                // Only a payload whose code is "0" subscribes the account channel, and only once
                // the manager exists.
                ResultObj jsonCall = JsonProvider.fromJson(event.getData().toString(), ResultObj.class);
                if (jsonCall.getCode().equals("0")) {
                    if (webSocketManager != null) {
                        webSocketManager.send(JsonConstant.subscribeAmmAccount());
                    }
                }
                break;
            case 54:
                // Balances and markets are reloaded without waiting; the retry below then runs for
                // whichever of the three URLs matches the payload.
                loadBalances();
                loadMarkets();

                if (event.getData().toString().equals(AppConstantUrl.ammOrderPlaceUrl)) {

                    submitOrder();
                }
                if (event.getData().toString().equals(AppConstantUrl.ammTradeAllBalanceUrl)) {


                    showWalletBalance();
                }
                if (event.getData().toString().equals(AppConstantUrl.ammTradeTransferUrl)) {


                    // The transfer retry reaches the still-open popup, which submits again with
                    // its own inputs.
                    if (transferPopup != null) {
                        transferPopup.submitTransfer();

                    }
                }
                break;
        }
    }

    /**
     * Patches the selected market only when the contract id matches, but patches the matching
     * entry in marketCoins regardless. Updates before the market list loads are ignored; otherwise
     * the display is always redrawn from currentMarket.
     */
    public void onPriceUpdate(String json) {
        if (currentMarket == null || marketCoins == null) {
            return;
        }
        ContractNewPriceBean contractNewPriceBean = JsonProvider.fromJson(json.toString(), ContractNewPriceBean.class);
        if (currentMarket.getContractId() == contractNewPriceBean.getContractId()) {
            currentMarket.setPriceLimitRate(contractNewPriceBean.getPriceLimitRate());
            // The stored price is truncated to the lot size decimals, while the AppConstant fields
            // below take the raw pushed values.
            currentMarket.setPrice(new BigDecimal(contractNewPriceBean.getPrice()).setScale(StringUtils.getDecimalPlaces(currentMarket.getProductLotSize()), BigDecimal.ROUND_DOWN).toString());
            currentMarket.setCoinSize(contractNewPriceBean.getCoinSize());
            currentMarket.setProductSize(contractNewPriceBean.getProductSize());

            AppConstant.totalBalance = contractNewPriceBean.getPrice();
            AppConstant.floatingProfit = contractNewPriceBean.getCoinSize();
            AppConstant.marketValue = contractNewPriceBean.getProductSize();
        }
        for (int i = 0; i < marketCoins.size(); i++) {
            if (marketCoins.get(i).getContractId() == contractNewPriceBean.getContractId()) {
                marketCoins.get(i).setPriceLimitRate(contractNewPriceBean.getPriceLimitRate());
                marketCoins.get(i).setPrice(new BigDecimal(contractNewPriceBean.getPrice()).setScale(StringUtils.getDecimalPlaces(marketCoins.get(i).getProductLotSize()), BigDecimal.ROUND_DOWN).toString());
                marketCoins.get(i).setCoinSize(contractNewPriceBean.getCoinSize());
                marketCoins.get(i).setProductSize(contractNewPriceBean.getProductSize());
            }
        }
        // Redraws from currentMarket; an update for another contract only redraws the unchanged
        // price.
        updatePriceDisplay(new BigDecimal(currentMarket.getPrice()).setScale(StringUtils.getDecimalPlaces(currentMarket.getProductLotSize()), BigDecimal.ROUND_DOWN).toString(), currentMarket.getPriceLimitRate());
        loadChildrenNotHidden();
    }

    /**
     * Any id other than ll_buy selects sell (2).
     */
    public void switchDirection(int id) {
        if (id == R.id.ll_buy) {
            direction = 1;
            // Labels are updated before the quantity clear, so the margin label briefly keeps the
            // old margin until the clear fires the watcher.
            updateSymbolLabels();
            tv_buy.setTextColor(ContextCompat.getColor(getContext(), R.color.c_E4E9FF));
            tv_sell.setTextColor(ContextCompat.getColor(getContext(), R.color.c_50525D));
            im_buy.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bottom_indicator_33_line));
            im_sell.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bottom_indicator_transparent_line));

            tv_confirm.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.amm_trade_buy_btu_bg));
            tv_confirm.setText(getString(R.string.amm_trade_buy));
        } else {
            direction = 2;
            updateSymbolLabels();

            tv_buy.setTextColor(ContextCompat.getColor(getContext(), R.color.c_50525D));
            tv_sell.setTextColor(ContextCompat.getColor(getContext(), R.color.c_E4E9FF));
            im_buy.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bottom_indicator_transparent_line));
            im_sell.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bottom_indicator_33_line));

            tv_confirm.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.amm_trade_sell_btu_bg));
            tv_confirm.setText(getString(R.string.amm_trade_sell));
        }
        // Clearing the quantity fires the watcher, resetting margin to "0" with the new
        // direction's unit; the filter for the new direction is then installed.
        ed_cc_number.setText("");
        ed_cc_number.setFilters(direction == 1 ? new InputFilter[]{coinLotFilter} : new InputFilter[]{productLotFilter});
    }

    /**
     * The response data is parsed as a list of balances and replaces the whole list before the
     * redraw.
     */
    private void loadBalances() {
        LanveTecStringCallBack callBack = new LanveTecStringCallBack(getContext()) {
            @Override
            public void handleError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String responseBody, int id) {
                ResultObj resultObj = JsonProvider.parseResult(responseBody);
                if ("0".equals(resultObj.getCode())) {
                    balances = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<AmmBalanceBean>>() {
                    }.getType());
                    loadChildrenUserVisible();
                } else {
                    // A non-zero code passes ammAccountUrl; event 54 reloads balances for any
                    // payload, so this case is retried as well.
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.ammAccountUrl, R.string.error);
                }
            }
        };
        LanveTecAmmUtils.getMarketList(callBack);
    }

    /**
     * Builds two child tabs, current and entrust, from fresh instances; the fragment class is null
     * because each tab is given an instance.
     */
    private void setupTabs() {
        TabFragmentAdapter backTabAdapter = new TabFragmentAdapter(getChildFragmentManager(), pagerView);
        backTabAdapter.setFragments(new FragmentParam[]{
                FragmentParamBuilder.create()
                        .title(getString(R.string.amm_trade_tab_current))
                        .fragmentClass((Class) null)
                        .fragment(AmmCurrentFragment.newInstance())
                        .viewHolder(new AMMTradeTabViewHolder(tab))
                        .build(),
                FragmentParamBuilder.create()
                        .title(getString(R.string.amm_trade_tab_entrust))
                        .fragmentClass((Class) null)
                        .fragment(AmmEntrustFragment.newInstance())
                        .viewHolder(new AMMTradeTabViewHolder(tab))
                        .build()
        });
        tab.setViewPager(pagerView);
    }

    public void showTransferPopup(Map<String, List<WalletBalanceBean>> walletBalances) {
        XPopup.setShadowBgColor(Color.parseColor("#99000000"));

        List<TransferCoinBean> available = new ArrayList<>();
        // Coin ids come from the "arr" string in the "arrAmm" preferences. The first and last
        // characters are dropped and the rest is split on ",": "[1,2]" gives "1" and "2". Each
        // part must equal a coin id as text exactly, so in "[1, 2]" the part " 2" matches nothing.
        String s = SPUtils.getInstance("arrAmm").getString("arr");
        if (s.length() > 1) {
            String content = s.substring(1, s.length() - 1);
            String[] arrCoinIds = content.split(",");
            // Result order follows AppConstant.coinBeans, not the stored string.
            for (BitBean bitBean : AppConstant.coinBeans) {
                for (String it : arrCoinIds) {
                    if (TextUtils.equals(it, String.valueOf(bitBean.getCoinId()))) {
                        available.add(new TransferCoinBean(bitBean.getCoinId(), bitBean.getNameCn()));
                    }
                }
            }
        }
        // With no matching coin the popup is not shown.
        if (available.size() <= 0) {
            ToastUtils.showToastText(getContext(), getString(R.string.data_error_retry));
            return;
        }
        transferPopup = new AmmTradeTransferPopup(getContext(), available, walletBalances, new AmmTradeTransferPopup.OnAmmTradeTransferListener() {
            @Override
            public void onTransfer(int coinId, String amount, int fromAccount, int toAccount) {
                transferAssets(coinId, amount, fromAccount, toAccount);
            }
        });
        // Touching outside does not dismiss the popup, so it closes only through its own controls
        // or a transfer result.
        new XPopup.Builder(getContext()).dismissOnTouchOutside(Boolean.FALSE).asCustom(transferPopup).show();

    }

    /**
     * A result closes the popup, shows the message and reloads balances, while an error only shows
     * the message and leaves the popup open. An auth error passes ammTradeTransferUrl, the key
     * event 54 uses to resubmit through the popup.
     */
    private void transferAssets(int coinId, String amount, int fromAccount, int toAccount) {
        showProgressHud();
        AssetsTransferUtils.newInstance(getContext(), new AssetsTransferUtils.OnAssetsTransferListener() {
            @Override
            public void onTransferResult(String code, String message) {
                if (transferPopup != null) {
                    transferPopup.dismiss();
                }

                dismissProgressHud();
                ToastUtils.showToastText(context, message);
                loadBalances();
            }

            @Override
            public void onError(String code, String message) {
                dismissProgressHud();
                ToastUtils.showToastText(context, message);
            }

            @Override
            public void onAuthError(String errorCode, String errorMsg) {
                openPageWithSubtitle(errorCode, errorMsg, AppConstantUrl.ammTradeTransferUrl, R.string.error);
            }
        }).submitTransfer(coinId, amount, fromAccount, toAccount);
    }

    /**
     * Only when the app bar's behavior is an AppBarLayout.Behavior is its offset set straight to
     * -value: 150 moves the bar up by 150 with no animation.
     */
    public void scrollAppBar(int value) {
        //获取参数
        CoordinatorLayout.LayoutParams Params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        //获取Behavior对象
        CoordinatorLayout.Behavior barBehavior = Params.getBehavior();
        if (barBehavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior topAppBarBehavior = (AppBarLayout.Behavior) barBehavior;
            //设置滚动
            topAppBarBehavior.setTopAndBottomOffset(-value);
        }
    }
}
