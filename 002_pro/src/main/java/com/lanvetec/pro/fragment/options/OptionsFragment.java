/*
 * Drives an options trading screen: it loads the product catalogue, the user's saved delivery
 * types and account balances over HTTP, builds up and down contract ids from the chosen
 * underlying, delivery type and product, and feeds them to an embedded chart page and a shared
 * WebSocket. Socket messages update quotes, balances and open positions and are forwarded to the
 * page through JavaScript calls, while EventBus events bring position updates, theme changes and
 * token-refresh retries back in. initBeforeView must run first, since every other path uses the
 * views it binds; loadCollectionTimes, loadAllContracts and refreshContract then set the fields
 * that ordering reads.
 */
package com.lanvetec.pro.fragment.options;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvetec.pro.CashLineChatActivity;
import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.custom.db.hawk.HawkKey;
import com.lanvetec.pro.fragment.adapter.CashDeliveryAddedAdapter;
import com.lanvetec.pro.fragment.adapter.CashDeliveryTypePorAdapter;
import com.lanvetec.pro.fragment.adapter.CashDeliveryUnAddedAdapter;
import com.lanvetec.pro.fragment.adapter.CashLinePorAccountAdapter;
import com.lanvetec.pro.fragment.adapter.CashLinePorCoinAdapter;
import com.lanvetec.pro.fragment.adapter.CashLinePorPositionAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineProMainTypeAdapter;
import com.lanvetec.pro.fragment.adapter.CashTradeDownAdapter;
import com.lanvetec.pro.fragment.adapter.CashTradeUpAdapter;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.CashAllBean;
import com.lanvetec.pro.provider.bean.CashBalanceBean;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.provider.bean.CollectionTimeBean;
import com.lanvetec.pro.provider.bean.SocketIndexBean;
import com.lanvetec.pro.provider.bean.SocketOptionInfoBean;
import com.lanvetec.pro.provider.bean.SocketQuoteBean;
import com.lanvetec.pro.provider.bean.TradeRecodeBean;
import com.lanvetec.pro.provider.bean.UserInfoBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.networkutils.NetworkMonitor;
import com.lanvetec.pro.provider.networkutils.NetworkType;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.DensityUtils;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.provider.utils.ListUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.ShareUtils;
import com.lanvetec.pro.provider.utils.StringUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.trade.Activity_Market_View;
import com.lanvetec.pro.trade.My_Market_Config;
import com.lanvetec.pro.views.CustomDialog;
import com.lanvetec.pro.views.LoadProgress;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;
import com.lanvetec.pro.views.PopupWindow.FullyLinearLayoutManager;
import com.lanvetec.pro.views.RippleAnimation;
import com.lanvetec.pro.views.SwitchView;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.lanvetec.pro.views.indicatorseekbar.IndicatorSeekBar;
import com.lanvetec.pro.views.indicatorseekbar.OnSeekChangeListener;
import com.lanvetec.pro.views.indicatorseekbar.SeekParams;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import skin.support.SkinCompatManager;

/**
 * State lives in fields shared by the socket listener, the HTTP callbacks, the popups and the
 * EventBus handler, with no locking. The JavaScript bridge and the evaluateJavascript helpers post
 * their work to the WebView because WebView and dialog calls must run on the UI thread.
 */
public class OptionsFragment extends LazyLoadFragment implements View.OnClickListener {
    private ScrollView scrollView;
    private WebView webView;
    private ImageView historyIcon;
    private ImageView skinIcon;
    private ImageView coinIcon;
    private ImageView shareIcon;
    private LinearLayout upLayout;
    private LinearLayout downLayout;
    private IndicatorSeekBar seekBar;
    private SwitchView orderSwitch;
    private RecyclerView coinRecycler;
    private LinearLayout backLayout;
    private LinearLayout keyTradeLayout;
    private LinearLayout tradeLayout;
    private LinearLayout noDataLayout;
    private TextView bitText;

    private TextView minText;
    private TextView maxText;
    private EditText numberInput;
    private LinearLayout typeLayout;
    private RelativeLayout accountLayout;
    private TextView accountText;
    private TextView accountTypeText;
    private TextView upPriceText;
    private TextView downPriceText;

    private TextView optionNumText;
    private TextView usdtAccountText;
    private TextView simAccountText;
    private TextView timeSelectText;
    private RecyclerView timeTypeRecycler;
    private ProgressBar progressBar;
    private RecyclerView tradeUpRecycler;
    private RecyclerView tradeDownRecycler;
    private RecyclerView positionRecycler;
    private SmartRefreshLayout refreshLayout;

    private RadioButton orderRadio;
    private RadioButton tradeRadio;
    private RadioButton currRadio;
    TextView noDataText;

    RelativeLayout mainLayout;
    private TextView discMainText;
    private TextView profitOneText;
    private TextView profitTwoText;
    TextView profitText;
    /**
     * lotSize, minSize and maxSize are set together whenever a delivery type becomes selected: in
     * loadAllContracts, on the coin list click and on the delivery-type click. minSize and maxSize
     * are parsed with Float.parseFloat for the seek bar bounds, so they must hold numeric strings
     * before the order popup opens or the amount watcher runs. lotSize only feeds decimalScale.
     */
    private String lotSize;
    private String minSize;
    private String maxSize;
    /**
     * deliveryType is the delivery type of the selected entry. It is one of the three parts of the
     * contract ids and the filter pushPositionHistory applies before it sends positions to the
     * chart page.
     */
    private String deliveryType;
    /**
     * Latest strike from an option_contract_info message, combined with the stored bid to show the
     * threshold line in the order popup.
     */
    private String strikePrice;
    /**
     * Free balance of the "10000" entry, copied on each balance load.
     */
    private String simBalance;

    private CommonPopupWindow accountPopup;
    private CommonPopupWindow typePopup;
    private CommonPopupWindow orderPopup;
    CommonPopupWindow positionConfirmPopup;
    private TextView typeNameText;
    private TextView nameText;
    private TextView totalText;
    private TextView incomeText;
    private CommonPopupWindow sharePopup;
    /**
     * upContractId starts empty rather than null, so subscribeSocketTopics skips the contract
     * topics until refreshContract has built an id. downContractId starts null and is only
     * meaningful after refreshContract.
     */
    private String upContractId = "";
    private String downContractId;

    private RecyclerView accountRecycler;
    private CashLinePorAccountAdapter accountAdapter;
    /**
     * Account list shown in the account chooser. initAccountBalances builds it as zero-balance
     * placeholders, and loadAccountBalances and option_asset messages then fill it in place,
     * matched by coin id. A coin with no placeholder is never added.
     */
    private List<CashBalanceBean> balanceBeans = new ArrayList<>();
    private CashLinePorCoinAdapter coinAdapter;
    private CashDeliveryTypePorAdapter deliveryTypeAdapter;
    /**
     * Delivery types shown in the horizontal list for the current underlying, in the user's saved
     * order; the entry flagged selected drives deliveryType and the size bounds. Its adapter is
     * given this same list object, which is only cleared and refilled, never reassigned.
     */
    private List<CashAllBean.UnderLyings.Dliverys> selectedDeliverys = new ArrayList<>();
    private CashLinePorPositionAdapter positionAdapter;
    private List<CashHistoryBeans> positionBeans = new ArrayList<>();
    /**
     * allDeliverys holds every delivery entry of the loaded product, each tagged with an onlyId
     * made of the product id, "_" and the underlying id. addedDeliverys and unAddedDeliverys are
     * the two sides of the delivery-type editor in showTimePopup. unAddedDeliverys is reassigned
     * in loadAllContracts, and showTimePopup creates a new adapter for it each time it opens.
     */
    private List<CashAllBean> allBeans = new ArrayList<>();
    private List<CashAllBean.UnderLyings> underlyings = new ArrayList<>();
    private List<CashAllBean.UnderLyings.Dliverys> allDeliverys = new ArrayList<>();
    private List<CashAllBean.UnderLyings.Dliverys> addedDeliverys = new ArrayList<>();
    private List<CashAllBean.UnderLyings.Dliverys> unAddedDeliverys = new ArrayList<>();
    private CashDeliveryAddedAdapter addedAdapter;
    private CashDeliveryUnAddedAdapter unAddedAdapter;
    private CommonPopupWindow timePopup;
    private CashTradeUpAdapter tradeUpAdapter;
    private CashTradeDownAdapter tradeDownAdapter;
    /**
     * Recent trades, split by type in loadTradeHistory. Both lists are cleared and refilled in
     * place and then the trade adapters are notified.
     */
    private List<TradeRecodeBean> upTradeBeans = new ArrayList<>();
    private List<TradeRecodeBean> downTradeBeans = new ArrayList<>();
    /**
     * realtimePrice is the last option_realtime payload, used as the current time against each
     * position's delivery time. amount is the last ordered quantity, kept so that the order
     * retried after a token refresh reuses it.
     */
    private String realtimePrice, upBidPrice, downBidPrice, amount;
    /**
     * "0" makes loadAgreement show the agreement dialog; with the default "1" no dialog opens
     * until the server returns "0".
     */
    private String agreementOption = "1";
    /**
     * Coin id of the account that orders pay with. "3" matches the entry initAccountBalances
     * preselects. "10000" is the entry it labels with the sim_account string, and for that id
     * prices and balances are shown without the USDT suffix.
     */
    private String selectedCoinId = "3";
    /**
     * Defaults only: initBeforeView reads productId from the arguments, and loadAllContracts
     * overwrites both with the first matching product and its first underlying.
     */
    private String productId = "1";
    private String underlyingId = "2";
    /**
     * Decimal places for the seek bar and the amount text, recomputed from lotSize with
     * StringUtils.getDecimalPlaces whenever a delivery type is chosen.
     */
    private int decimalScale = 1;
    /**
     * Empty until the first refreshContract call builds the chart address and loads the page. Once
     * set, later contract changes call into the loaded page instead of reloading it.
     */
    private String chartUrl = "";
    /**
     * "up" or "down", set by the ll_up and ll_down clicks before ordering. The order popup, the
     * socket price updates and the token-retry path all read it to choose between the up and the
     * down contract.
     */
    private String direction = "up";
    /**
     * Counts share sheets shown; its value modulo 5 picks one of five slogans, so consecutive
     * sheets cycle through them.
     */
    private int popupCount = 0;
    /**
     * Index of the position whose cancel sheet was last opened, or -1 before any. Event 53 uses it
     * to refresh that sheet's profit line.
     */
    private int selectedIndex = -1;
    String selectedOrderId;
    private Handler handler = new Handler();
    /**
     * A cancelled java.util.Timer cannot schedule again, so setUserVisibleHint replaces this
     * object each time the fragment becomes visible.
     */
    private Timer refreshTimer = new Timer();
    private TimerTask refreshTask;
    private WebSocketManager socketManager;
    /**
     * These preferences are read once, when the fragment is constructed. pwPromptHidden suppresses
     * share sheets. isLight holds the stored "isDark" flag, and false makes applyTheme load the
     * night skin. oneKeyOrder makes the up and down buttons order without the confirmation sheet.
     */
    private boolean pwPromptHidden = SPUtils.getInstance().getBoolean("isShowPw", false);
    private boolean isLight = SPUtils.getInstance().getBoolean("isDark", false);
    private boolean oneKeyOrder = SPUtils.getInstance().getBoolean("isOneKeyOrder", false);
    /**
     * Progress dialog driven by the chart page through sendPopFlag; a new one is created on each
     * "show" unless one is already visible.
     */
    private LoadProgress loadProgress;
    /**
     * Views of the order sheet, reassigned each time showOrderPopup builds it. The socket handlers
     * only touch them while orderPopup is showing.
     */
    private TextView popupPriceTipText;
    private IndicatorSeekBar popupSeekBar;
    private TextView popupPriceText;
    private TextView popupTotalText;
    private TextView popMinText;
    private TextView popMaxText;
    private TextView strikeText;

    /**
     * Socket callbacks. The listener is added in subscribeSocketTopics and removed in
     * onDestroyView, so messages stop reaching views after they are destroyed.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            // A null WebView means the views were never bound, so pending OkHttp requests tagged 0
            // are cancelled and the whole screen is set up again. Otherwise the reconnected socket
            // only needs the current contract resent to the page and the topics subscribed again.
            if (webView == null || upContractId == null) {
                OkHttpUtils.getInstance().cancelTag(0);
                initBeforeView();
            } else {
                callJsFunction(upContractId);
                subscribeSocketTopics();
            }
        }

        @Override
        public void onConnectFailed(Throwable e) {
            // A failed connect is only logged, with "null" when no cause is given; no retry starts
            // here.
            if (e != null) {
                logSocketMessage("onConnectFailed:" + e.toString());
            } else {
                logSocketMessage("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            logSocketMessage("onDisconnect");
        }

        @Override
        public void onError(ErrorResponse error) {
            logSocketMessage(error.getDescription());
            error.release();
        }

        @SuppressLint("NewApi")
        @Override
        public <T> void onMessage(String message, T data) {
            // Dispatches on the topic name in message, and unknown topics are ignored. Most
            // payloads are forwarded unchanged to a matching page function through callJsWithArg,
            // and some are also parsed to update native views.
            if (message == null) {
                return;
            }
            if ("option_realtime".equals(message)) {
                callJsWithArg("wsOptionRealtime", data.toString());
                // The realtime payload is stored as the current time and handed to the position
                // adapter, and then every position whose delivery time is not after it is dropped.
                realtimePrice = data.toString();
                if (positionAdapter != null) {
                    positionAdapter.setCurrentTime(realtimePrice);
                }
                if (positionBeans != null) {
                    for (int i = 0; i < positionBeans.size(); i++) {
                        // A difference of zero or less means the delivery time has been reached.
                        // After a removal i-- makes the loop check the same index again, which now
                        // holds the next position: with two positions where only index 0 has
                        // expired, index 0 is removed, i goes to -1 and then 0, and the former
                        // index 1 is checked.
                        if (BigDecimalUtil.subtractAsLong(positionBeans.get(i).getDeliveryTime(), realtimePrice) <= 0) {
                            positionBeans.remove(i--);
                            positionAdapter.notifyDataSetChanged();
                            // Each removal refreshes the count badge and the empty state and
                            // pushes the remaining positions of the current delivery type to the
                            // chart.
                            if (positionBeans.size() == 0) {
                                optionNumText.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                positionRecycler.setVisibility(View.GONE);
                            } else {
                                optionNumText.setVisibility(View.VISIBLE);
                                optionNumText.setText(positionBeans.size() + "");
                                noDataLayout.setVisibility(View.GONE);
                                positionRecycler.setVisibility(View.VISIBLE);
                            }
                            pushPositionHistory(deliveryType, positionBeans);
                        }
                    }
                }
            } else if ("option_index_price".equals(message)) {
                callJsWithArg("wsOptionIndexPrice", data.toString());
                // Index prices arrive as a JSON array and are parsed with Gson into
                // SocketIndexBean entries. The position adapter receives the whole list and
                // rebinds.
                List<SocketIndexBean> indexBeans = JsonProvider.gson.fromJson(data.toString(),
                        new TypeToken<List<SocketIndexBean>>() {
                        }.getType());
                if (indexBeans != null) {
                    if (positionAdapter != null) {
                        positionAdapter.setIndexBeans(indexBeans);
                        positionAdapter.notifyDataSetChanged();
                    }
                }
            } else if ("option_contract_info".equals(message)) {
                callJsWithArg("wsOptionContractInfo", data.toString());
                // The strike price is always stored, but the threshold line changes only while the
                // order sheet is open. Up shows strike plus the up bid after ">", and down shows
                // strike minus the down bid after "<", both formatted to 4 places. For example,
                // strike 100 with up bid 2.5 gives 102.5.
                SocketOptionInfoBean socketOptionInfoBean = JsonProvider.fromJson(data.toString(), SocketOptionInfoBean.class);
                if (socketOptionInfoBean != null) {
                    strikePrice = socketOptionInfoBean.getStrikePrice();
                    if (orderPopup != null && orderPopup.isShowing()) {
                        String type = popupPriceText.getText().toString();
                        if (direction.equals("up")) {
                            double plus = BigDecimalUtil.addStrings(strikePrice, upBidPrice);
                            strikeText.setText(">" + BigDecimalUtil.formatScale3(plus, 4));
                        } else if (direction.equals("down")) {
                            double plus = BigDecimalUtil.subtractAsDouble(strikePrice, downBidPrice);
                            strikeText.setText("<" + BigDecimalUtil.formatScale3(plus, 4));
                        }
                    }
                }
            } else if ("option_asset".equals(message)) {
                // The asset update is copied into every balance entry with the same coin id. If
                // that coin is the selected account, the balance text is refreshed as well, with
                // the USDT suffix unless the id is "10000".
                CashBalanceBean cashBalanceBean = JsonProvider.fromJson(data.toString(), CashBalanceBean.class);
                for (CashBalanceBean cashBeans : balanceBeans) {
                    if (cashBeans.getCoinId().equals(cashBalanceBean.getCoinId())) {
                        cashBeans.setFree(cashBalanceBean.getFree());
                        cashBeans.setFrozen(cashBalanceBean.getFrozen());
                    }
                }
                if (cashBalanceBean.getCoinId().equals(selectedCoinId)) {
                    if (selectedCoinId.equals("10000")) {
                        accountText.setText(BigDecimalUtil.formatStringScale(cashBalanceBean.getFree(), 4));
                    } else {
                        accountText.setText(BigDecimalUtil.formatStringScale(cashBalanceBean.getFree(), 4) + "USDT");
                    }
                }
            } else if ("option_kline".equals(message)) {
                callJsWithArg("wsOptionKline", data.toString());
            } else if ("option_quote_price".equals(message)) {
                // The amount on the main seek bar multiplies both bids, so the displayed prices
                // follow the chosen amount as each quote arrives.
                String progress = seekBar.getProgressFloat() + "";
                List<SocketQuoteBean> quoteBeans = JsonProvider.gson.fromJson(data.toString(),
                        new TypeToken<List<SocketQuoteBean>>() {
                        }.getType());
                if (quoteBeans != null) {
                    double upPrice = 0;
                    double downPrice = 0;
                    // Only quotes whose contract id equals upContractId or downContractId are
                    // used, and each one updates the stored bid and its price text. For example,
                    // bid "0.5" with amount 3.0 shows 1.5. A price stays 0 when its contract is
                    // not in the message.
                    for (SocketQuoteBean quoteBean : quoteBeans) {
                        if (quoteBean.getContractId().equals(upContractId)) {
                            upBidPrice = quoteBean.getBidPrice();
                            upPrice = BigDecimalUtil.multiplyStrings(upBidPrice, progress);
                            if (selectedCoinId.equals("10000")) {
                                upPriceText.setText(BigDecimalUtil.formatScale3(upPrice, 4));
                            } else {
                                upPriceText.setText(BigDecimalUtil.formatScale3(upPrice, 4) + "USDT");
                            }
                        }
                        if (quoteBean.getContractId().equals(downContractId)) {
                            downBidPrice = quoteBean.getBidPrice();
                            downPrice = BigDecimalUtil.multiplyStrings(downBidPrice, progress);
                            if (selectedCoinId.equals("10000")) {
                                downPriceText.setText(BigDecimalUtil.formatScale3(downPrice, 4));
                            } else {
                                downPriceText.setText(BigDecimalUtil.formatScale3(downPrice, 4) + "USDT");
                            }
                        }
                    }
                    // The open order sheet shows the price for the current direction, which is the
                    // 0 default if this message carried no quote for that contract.
                    if (orderPopup != null && orderPopup.isShowing()) {
                        if (direction.equals("up")) {
                            popupPriceText.setText(BigDecimalUtil.formatScale3(upPrice, 4));
                        } else if (direction.equals("down")) {
                            popupPriceText.setText(BigDecimalUtil.formatScale3(downPrice, 4));
                        }
                    }
                    if (positionAdapter != null) {
                        positionAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };


    /**
     * Creates the fragment with productId in its arguments. initBeforeView reads it back, so the
     * fragment must be created here and not with a bare constructor.
     */
    public static OptionsFragment newInstance(String productId) {
        OptionsFragment fragment = new OptionsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.option_por_fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Cancelling the timer stops the trade polling. Removing the listener detaches this fragment
     * from the shared "cash" socket without closing the socket.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshTimer.cancel();
        if (socketManager != null) {
            socketManager.removeListener(socketListener);
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Called by the chart page through the "android" interface registered in initWebView. Bridge
     * calls arrive off the UI thread, so the dialog work is posted to the WebView. "show" opens a
     * non-cancelable progress dialog unless one is already showing, any other non-empty value
     * hides it, and null or empty is ignored.
     */
    @JavascriptInterface
    public void sendPopFlag(final String showType) {
        Log.e("12345678", "showType===" + showType);
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (showType == null || TextUtils.isEmpty(showType)) {
                        return;
                    } else if (showType.equals("show")) {
                        if (loadProgress != null && loadProgress.isShowing()) {
                            return;
                        }
                        loadProgress = new LoadProgress(getContext(), R.style.dialog);
                        loadProgress.setCancelable(false);
                        loadProgress.setCanceledOnTouchOutside(false);
                        if (!loadProgress.isShowing()) {
                            loadProgress.show();
                        }
                    } else {
                        if (loadProgress != null && loadProgress.isShowing()) {
                            loadProgress.hide();
                        }
                    }
                }
            });
        }
    }

    /**
     * Becoming visible restarts polling: the old timer is cancelled, and a new one runs
     * loadTradeHistory at once and then every 3000 ms. The region dialog is then offered again.
     * Becoming hidden only cancels the timer. The TimerTask runs on the timer's own thread, not on
     * the UI thread.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshTimer.cancel();
            refreshTimer = new Timer();
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    loadTradeHistory(productId);
                }
            };
            refreshTimer.schedule(refreshTask, 0, 3000);
            showLimitRegionDialog();
        } else {
            refreshTimer.cancel();
        }
    }


    /**
     * Sends the stored access token as a login message over the socket. socketManager must already
     * be set when this is called.
     */
    private void sendAccessTokenSubscription() {
        String accessToken = SPUtils.getInstance().getString("access_token");
        socketManager.send(JsonConstant.buildLoginMessage(accessToken));
    }

    /**
     * Adds the listener and subscribes the topics this screen uses. Realtime and index price need
     * no parameter. K-line needs an underlying id, and contract info and quotes need a contract
     * id, so those are skipped while the ids are empty. The login message is sent only when the
     * stored isLogin flag is set.
     */
    private void subscribeSocketTopics() {
        if (socketManager != null) {
            socketManager.addListener(socketListener);
            socketManager.send(JsonConstant.subscribeOptionRealtime());
            socketManager.send(JsonConstant.subscribeOptionIndexPrice());
            if (!"".equals(underlyingId)) {
                socketManager.send(JsonConstant.subscribeOptionKline(underlyingId));
            }
            if (!"".equals(upContractId)) {
                socketManager.send(JsonConstant.subscribeOptionContractInfo(upContractId));
                socketManager.send(JsonConstant.subscribeOptionQuotePrice(upContractId));
            }
            if (SPUtils.getInstance().getBoolean("isLogin")) {
                sendAccessTokenSubscription();
            }
        }
    }

    /**
     * Requests the order configuration only to surface errors. A non-"0" code goes to openPage, a
     * success body is ignored, and network failures are silent.
     */
    private void loadUserSetting() {
        LanveTecUtils.getOrderConfig(new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if (!"0".equals(resultObj.getCode())) {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Opens the account chooser under the account row unless it is already showing. The layout,
     * chosen by isLight, is inflated and measured once here so the popup can be given its content
     * height, and the popup inflates the same layout again.
     */
    private void showAccountPopup() {
        if (accountPopup != null && accountPopup.isShowing()) {
            return;
        }

        View view = LayoutInflater.from(getContext()).inflate(isLight ?
                R.layout.account_list : R.layout.account_list_night, null);
        DensityUtils.measureView(view);
        accountPopup = new CommonPopupWindow.Builder(getContext())
                .setView(isLight ? R.layout.account_list : R.layout.account_list_night)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        accountRecycler = contentView.findViewById(R.id.por_account);
                        accountAdapter = new CashLinePorAccountAdapter(getContext(), balanceBeans);
                        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                                LinearLayoutManager.VERTICAL, false);
                        accountRecycler.setLayoutManager(manager);
                        accountRecycler.setAdapter(accountAdapter);
                        accountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // Single select: every entry is cleared before the tapped one is
                                // marked. The tapped coin becomes selectedCoinId and the balance
                                // text and account label switch. The "10000" entry shows no USDT
                                // suffix and reveals the link back to the trade account.
                                for (CashBalanceBean balanceBean : balanceBeans) {
                                    balanceBean.setSelect(false);
                                }
                                balanceBeans.get(position).setSelect(true);
                                String free = balanceBeans.get(position).getFree();
                                selectedCoinId = balanceBeans.get(position).getCoinId();
                                if (selectedCoinId.equals("10000")) {
                                    accountText.setText(BigDecimalUtil.formatStringScale(free, 4));
                                    accountTypeText.setText(getResources().getString(R.string.sim_account));
                                    simAccountText.setVisibility(View.GONE);
                                    usdtAccountText.setVisibility(View.VISIBLE);
                                } else {
                                    accountText.setText(BigDecimalUtil.formatStringScale(free, 4) + "USDT");
                                    accountTypeText.setText(getResources().getString(R.string.trade_account));
                                    simAccountText.setVisibility(View.VISIBLE);
                                    usdtAccountText.setVisibility(View.GONE);
                                }

                                if (accountPopup.isShowing()) {
                                    accountPopup.dismiss();
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                    }
                })
                .create();
        accountPopup.showAsDropDown(accountLayout, 0, 1);
    }

    /**
     * Opens the order confirmation sheet for the current direction, unless it is already showing.
     * It parses maxSize and minSize, so a delivery type must already be chosen, and its seek bar
     * starts at the main seek bar's amount.
     */
    private void showOrderPopup() {
        if (orderPopup != null && orderPopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_option_line_confirm, null);
        DensityUtils.measureView(view);
        orderPopup = new CommonPopupWindow.Builder(getContext())
                .setView(R.layout.pop_option_line_confirm)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.DialogAnimation)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {

                        ImageView cancelIcon = view.findViewById(R.id.iv_cancel);
                        cancelIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (orderPopup.isShowing()) {
                                    orderPopup.dismiss();
                                }
                            }
                        });

                        popupSeekBar = view.findViewById(R.id.indicator_seekbar);
                        popupSeekBar.setMax(Float.parseFloat(maxSize));
                        popupSeekBar.setMin(Float.parseFloat(minSize));
                        popupSeekBar.setDecimalScale(decimalScale);
                        popupSeekBar.setProgress(seekBar.getProgressFloat());
                        // Moving the sheet's seek bar sets the main seek bar and the amount text.
                        // The text watcher then sets the main seek bar again from that text, so
                        // all three end on one value.
                        popupSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                            @Override
                            public void onSeeking(SeekParams seekParams) {
                                seekBar.setProgress(seekParams.progressFloat);
                                numberInput.setText(seekParams.progressFloat + "");
                                numberInput.setSelection(numberInput.getText().length());
                            }

                            @Override
                            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                            }
                        });

                        TextView priceRT = view.findViewById(R.id.tv_price_danwei);
                        TextView totalRT = view.findViewById(R.id.tv_total_danwei);
                        popupPriceTipText = view.findViewById(R.id.tv_price_tip);
                        // Amount units follow the selected account: blank for the "10000" entry,
                        // "USDT" for any other.
                        if (selectedCoinId.equals("10000")) {
                            priceRT.setText("");
                            totalRT.setText("");
                        } else {
                            priceRT.setText("USDT");
                            totalRT.setText("USDT");
                        }

                        popupPriceText = view.findViewById(R.id.tv_price);
                        strikeText = view.findViewById(R.id.tv_strike);
                        // Tapping the threshold line shows a tip built from four string resources,
                        // with the two price terms in opposite order for up and for down.
                        strikeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (direction.equals("up")) {
                                    StringBuffer buffer = new StringBuffer();
                                    buffer.append(getResources().getString(R.string.guess_right)).
                                            append(": ").
                                            append(getResources().getString(R.string.out_of_cash)).
                                            append(" = ").
                                            append(getResources().getString(R.string.over_price)).
                                            append(" - ").
                                            append(getResources().getString(R.string.guess_price));
                                    CustomDialog.showTipDialog(getContext(), buffer.toString());
                                } else if (direction.equals("down")) {
                                    StringBuffer buffer = new StringBuffer();
                                    buffer.append(getResources().getString(R.string.guess_right)).
                                            append(": ").
                                            append(getResources().getString(R.string.out_of_cash)).
                                            append(" = ").
                                            append(getResources().getString(R.string.guess_price)).
                                            append(" - ").
                                            append(getResources().getString(R.string.over_price));
                                    CustomDialog.showTipDialog(getContext(), buffer.toString());
                                }

                            }
                        });
                        popupTotalText = view.findViewById(R.id.tv_total);
                        popMinText = view.findViewById(R.id.tv_pop_min);
                        popMaxText = view.findViewById(R.id.tv_pop_max);
                        popMinText.setText(minSize);
                        popMaxText.setText(maxSize);
                        LinearLayout upLayout = view.findViewById(R.id.ll_up);
                        LinearLayout downLayout = view.findViewById(R.id.ll_down);
                        // Only the confirm button for the current direction is shown. The
                        // threshold text uses color_2eac40 for up and color_d54141 for down.
                        if (direction.equals("up")) {
                            popupPriceTipText.setText(getResources().getString(R.string.royalty));
                            strikeText.setTextColor(getResources().getColor(R.color.color_2eac40));
                            upLayout.setVisibility(View.VISIBLE);
                            downLayout.setVisibility(View.GONE);
                        } else if (direction.equals("down")) {
                            popupPriceTipText.setText(getResources().getString(R.string.royalty));
                            strikeText.setTextColor(getResources().getColor(R.color.color_d54141));
                            upLayout.setVisibility(View.GONE);
                            downLayout.setVisibility(View.VISIBLE);
                        }

                        // Confirming closes the sheet, stores the sheet's amount in the amount
                        // field and orders the up contract if logged in; otherwise the login
                        // screen opens and nothing is ordered. Storing amount lets event 54 retry
                        // the same order after a token refresh.
                        upLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (orderPopup.isShowing()) {
                                    orderPopup.dismiss();
                                }
                                amount = popupSeekBar.getProgressFloat() + "";
                                Bundle bundle = new Bundle();
                                if (SPUtils.getInstance().getBoolean("isLogin")) {
                                    placeOrder(upContractId, amount, selectedCoinId);
                                } else {
                                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                                }
                            }
                        });

                        // Works like the up button but orders downContractId.
                        downLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (orderPopup.isShowing()) {
                                    orderPopup.dismiss();
                                }
                                amount = popupSeekBar.getProgressFloat() + "";
                                Bundle bundle = new Bundle();
                                if (SPUtils.getInstance().getBoolean("isLogin")) {
                                    placeOrder(downContractId, amount, selectedCoinId);
                                } else {
                                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                                }
                            }
                        });
                    }
                }).create();
        orderPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens the delivery-type editor under the time selector. Both grids have four columns and
     * show addedDeliverys and unAddedDeliverys. Entries move between them through events 70 and
     * 69, which onEventReceived handles by adding the entry to the other list and sorting it.
     */
    private void showTimePopup() {
        if (timePopup != null && timePopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(isLight ? R.layout.cash_time_item : R.layout.cash_time_item_night, null);
        DensityUtils.measureView(view);
        timePopup = new CommonPopupWindow.Builder(getContext())
                .setView(isLight ? R.layout.cash_time_item : R.layout.cash_time_item_night)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.8F)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        RecyclerView addedTimeRecy = view.findViewById(R.id.rv_added);
                        addedAdapter = new CashDeliveryAddedAdapter(getContext(), addedDeliverys);
                        GridLayoutManager manager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
                        addedTimeRecy.setLayoutManager(manager);
                        addedTimeRecy.setAdapter(addedAdapter);
                        addedAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // The added list never drops below one entry, because a tap does
                                // nothing when only one is left. Otherwise event 70 carries the
                                // entry to the other side and it is removed here.
                                if (addedDeliverys.size() > 1) {
                                    EventBusUtil.post(new Event(70, addedDeliverys.get(position)));
                                    addedDeliverys.remove(position);
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });

                        RecyclerView unAddedTimeRecy = view.findViewById(R.id.rv_unadded);
                        unAddedAdapter = new CashDeliveryUnAddedAdapter(getContext(), unAddedDeliverys);
                        GridLayoutManager unAddedManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
                        unAddedTimeRecy.setLayoutManager(unAddedManager);
                        unAddedTimeRecy.setAdapter(unAddedAdapter);
                        unAddedAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // Event 69 carries the tapped entry to addedDeliverys, and the
                                // entry is then removed from this list.
                                EventBusUtil.post(new Event(69, unAddedDeliverys.get(position)));
                                unAddedDeliverys.remove(position);
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });

                        TextView confirm = view.findViewById(R.id.tv_confirm);
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming puts a comma after each added delivery type, so types
                                // "a" and "b" give "a,b,", and saves the result. A successful save
                                // reloads the catalogue.
                                StringBuffer buffer = new StringBuffer();
                                for (CashAllBean.UnderLyings.Dliverys dliverys : addedDeliverys) {
                                    buffer.append(dliverys.getDeliveryType()).append(",");
                                }
                                submitDeliveryTypes(buffer.toString());

                                if (timePopup.isShowing()) {
                                    timePopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        timePopup.showAsDropDown(timeSelectText);
    }

    /**
     * Opens the underlying chooser under the type row. A choice updates the symbol, icon and
     * underlyingId and rebuilds the contract ids with the current deliveryType. Unlike the coin
     * list, it leaves selectedDeliverys and the size bounds as they are.
     */
    private void showTypePopup() {
        if (typePopup != null && typePopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_por_type_list, null);
        DensityUtils.measureView(view);
        typePopup = new CommonPopupWindow.Builder(getContext())
                .setView(R.layout.pop_por_type_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, view.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0F)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        RecyclerView typeRecy = view.findViewById(R.id.recy_main);
                        MultiItemTypeAdapter<CashAllBean.UnderLyings> adapter = new CashLineProMainTypeAdapter(getContext(), underlyings);
                        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                        typeRecy.setLayoutManager(manager);
                        typeRecy.setAdapter(adapter);
                        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                bitText.setText(underlyings.get(position).getUnderlyingSymbol());
                                String bitUrl = underlyings.get(position).getUnderlyingImage();
                                GlideUtils.loadImage(getContext(), bitUrl, coinIcon);
                                underlyingId = underlyings.get(position).getUnderlyingId();
                                refreshContract(productId, deliveryType, underlyingId);
                                if (typePopup.isShowing()) {
                                    typePopup.dismiss();
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                    }
                })
                .create();
        typePopup.showAsDropDown(typeLayout, 0, 0);
    }

    /**
     * Views used only for theming, bound in bindLayoutViews.
     */
    LinearLayout buttonLayout;
    LinearLayout timeBgLayout;
    View line1;
    LinearLayout selectBgLayout;
    View line2;
    LinearLayout typeBgLayout;
    LinearLayout yjxdBgLayout;
    TextView yjxdText;
    View line3;
    ImageView arrowIcon;
    ImageView timeIcon;
    RelativeLayout webBgLayout;

    /**
     * Binds the themed views and then applies the theme. applyTheme also uses views bound in
     * bindViews, so bindViews must run first, as it does in initBeforeView.
     */
    private void bindLayoutViews() {
        buttonLayout = rootView.findViewById(R.id.ll_button);
        timeBgLayout = rootView.findViewById(R.id.ll_time_bg);
        mainLayout = rootView.findViewById(R.id.rl_main);
        selectBgLayout = rootView.findViewById(R.id.ll_select_bg);
        line1 = rootView.findViewById(R.id.v_line1);
        webBgLayout = rootView.findViewById(R.id.rl_web_bg);
        line2 = rootView.findViewById(R.id.v_line2);
        typeBgLayout = rootView.findViewById(R.id.ll_type_bg);
        yjxdBgLayout = rootView.findViewById(R.id.ll_yjxd_bg);
        noDataText = rootView.findViewById(R.id.tv_nodata);
        yjxdText = rootView.findViewById(R.id.tv_yjxd);
        line3 = rootView.findViewById(R.id.v_line3);
        arrowIcon = rootView.findViewById(R.id.im_jt);
        timeIcon = rootView.findViewById(R.id.im_time);
        applyTheme();
    }

    /**
     * Loads balances and merges them into the placeholders built by initAccountBalances, matched
     * by coin id. Entries the server omits keep zero balances, and server coins with no
     * placeholder are ignored. Responses and errors are dropped once the fragment is detached.
     */
    private void loadAccountBalances() {
        LanveTecUtils.getOptionBalance(new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) {
                    return;
                }
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isAdded()) {
                    return;
                }
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    List<CashBalanceBean> balanceBeansTemp = JsonProvider.gson.fromJson(obj.getData(),
                            new TypeToken<List<CashBalanceBean>>() {
                            }.getType());
                    // An empty server list leaves the placeholders and the selection untouched.
                    if (balanceBeansTemp.size() != 0) {
                        for (int i = 0; i < balanceBeans.size(); i++) {
                            for (CashBalanceBean balanceBean : balanceBeansTemp) {
                                if (balanceBean.getCoinId().equals(balanceBeans.get(i).getCoinId())) {
                                    balanceBeans.get(i).setFrozen(balanceBean.getFrozen());
                                    balanceBeans.get(i).setFree(balanceBean.getFree());
                                }
                            }
                            if (balanceBeans.get(i).getCoinId().equals("10000")) {
                                simBalance = balanceBeans.get(i).getFree();
                            }
                            // Unless the "10000" entry is the selected account, each load makes
                            // the first placeholder the selected account and shows it as a trade
                            // account. A refresh therefore resets any other coin choice: with
                            // placeholders for "3" and "5" and "5" chosen, selectedCoinId is "3"
                            // after the reload.
                            if (i == 0 && !"10000".equals(selectedCoinId)) {
                                balanceBeans.get(i).setSelect(true);
                                selectedCoinId = balanceBeans.get(0).getCoinId();
                                String free = balanceBeans.get(i).getFree();
                                accountText.setText(BigDecimalUtil.formatStringScale(free, 4) + "USDT");
                                accountTypeText.setText(getResources().getString(R.string.trade_account));
                                usdtAccountText.setVisibility(View.GONE);
                                simAccountText.setVisibility(View.VISIBLE);
                            }
                        }
                        if (accountAdapter != null) {
                            accountAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // On failure the account path is passed along. When a token refresh later
                    // posts event 54 with that path, onEventReceived reloads the agreement and
                    // balances.
                    openPageWithSubtitle(obj.getCode(), obj.getMsg(), AppConstantUrl.optionAccountPath, R.string.error);
                }
            }
        });
    }

    /**
     * Calls openOptionAccount after the agreement is signed. Only failures are surfaced, and a
     * success body is ignored.
     */
    private void loadWithdrawConfig() {
        LanveTecUtils.openOptionAccount(new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) {
                    return;
                }
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if (!"0".equals(obj.getCode())) {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Loads open positions and posts each one as event 53 with its JSON. Fetched positions
     * therefore go through the same merge in onEventReceived as pushed updates. Failures are
     * ignored.
     */
    private void loadPositionHistory() {
        LanveTecUtils.getOptionPositions(new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    List<CashHistoryBeans> beans = JsonProvider.gson.fromJson(obj.getData(),
                            new TypeToken<List<CashHistoryBeans>>() {
                            }.getType());
                    for (CashHistoryBeans bean : beans) {
                        EventBusUtil.post(new Event(53, JsonProvider.gson.toJson(bean)));
                    }
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Loads user info to read the option agreement flag. When the flag is "0" the agreement dialog
     * opens, and confirming it signs the agreement.
     */
    private void loadAgreement() {
        LanveTecUtils.getUserInfo(new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) {
                    return;
                }
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    UserInfoBean infoBean = JsonProvider.fromJson(obj.getData(), UserInfoBean.class);
                    UserInfoBean.Agreement agreement = infoBean.getAgreement();
                    agreementOption = agreement.getOption();
                    if (agreementOption.equals("0")) {
                        CustomDialog.showAgreeDialog(getActivity(), "", new CustomDialog.DialogImageClick() {
                            @Override
                            public void onConfirm() {
                                signAgreement();
                            }
                        });
                    }
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }

            }
        });
    }

    /**
     * Signs the agreement. Success continues with loadWithdrawConfig, and any other code goes to
     * openPage.
     */
    private void signAgreement() {
        LanveTecUtils.signOptionAgreement(new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) {
                    return;
                }
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    loadWithdrawConfig();
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Binds the main views and sets this fragment as click listener on the history, up, down,
     * skin, type, account, account-switch and time-select views. onClick dispatches on their ids.
     */
    private void bindViews() {
        webView = rootView.findViewById(R.id.wv);
        scrollView = rootView.findViewById(R.id.scrollview);
        historyIcon = rootView.findViewById(R.id.iv_history);
        historyIcon.setOnClickListener(this);
        upLayout = rootView.findViewById(R.id.ll_up);
        upLayout.setOnClickListener(this);
        downLayout = rootView.findViewById(R.id.ll_down);
        downLayout.setOnClickListener(this);
        skinIcon = rootView.findViewById(R.id.iv_skin);
        skinIcon.setOnClickListener(this);
        seekBar = rootView.findViewById(R.id.home_seekbar);
        orderSwitch = rootView.findViewById(R.id.sw_view);
        coinIcon = rootView.findViewById(R.id.iv_btc);
        shareIcon = rootView.findViewById(R.id.iv_share);
        backLayout = rootView.findViewById(R.id.ll_back);
        keyTradeLayout = rootView.findViewById(R.id.ll_key_trade);
        tradeLayout = rootView.findViewById(R.id.ll_trade);
        noDataLayout = rootView.findViewById(R.id.ll_nodata);
        bitText = rootView.findViewById(R.id.tv_bit);
        minText = rootView.findViewById(R.id.tv_min);
        maxText = rootView.findViewById(R.id.tv_max);
        numberInput = rootView.findViewById(R.id.edText_num);
        typeLayout = rootView.findViewById(R.id.ll_type);
        typeLayout.setOnClickListener(this);
        accountLayout = rootView.findViewById(R.id.rl_account);
        accountText = rootView.findViewById(R.id.tv_account);
        accountText.setOnClickListener(this);
        accountTypeText = rootView.findViewById(R.id.tv_sim);
        upPriceText = rootView.findViewById(R.id.tv_up_price);
        downPriceText = rootView.findViewById(R.id.tv_down_price);
        optionNumText = rootView.findViewById(R.id.tv_option_num);
        usdtAccountText = rootView.findViewById(R.id.tv_usdt_account);
        usdtAccountText.setOnClickListener(this);
        simAccountText = rootView.findViewById(R.id.tv_sim_account);
        simAccountText.setOnClickListener(this);
        timeSelectText = rootView.findViewById(R.id.tv_time_select);
        timeSelectText.setOnClickListener(this);
        progressBar = rootView.findViewById(R.id.progressBar);
        timeTypeRecycler = rootView.findViewById(R.id.recy_time_type);
        coinRecycler = rootView.findViewById(R.id.recy_coin);
        tradeUpRecycler = rootView.findViewById(R.id.rv_trade_up);
        tradeDownRecycler = rootView.findViewById(R.id.rv_trade_down);
        positionRecycler = rootView.findViewById(R.id.rv_curr);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        orderRadio = rootView.findViewById(R.id.rb_order);
        tradeRadio = rootView.findViewById(R.id.rb_trade);
        currRadio = rootView.findViewById(R.id.rb_curr);
        discMainText = rootView.findViewById(R.id.tv_disc_main);
        profitOneText = rootView.findViewById(R.id.tv_profit_one);
        profitTwoText = rootView.findViewById(R.id.tv_profit_two);
        typeNameText = rootView.findViewById(R.id.tv_type_name);
        nameText = rootView.findViewById(R.id.tv_name);
        totalText = rootView.findViewById(R.id.tv_total);
        incomeText = rootView.findViewById(R.id.tv_income);
    }

    /**
     * Re-reads the stored flag so it also sees a value just written by the skin button. false
     * loads the night skin and night drawables and tells the chart page "dark"; true restores the
     * default theme and sends "light". The adapters are then notified so their rows rebind.
     */
    public void applyTheme() {
        isLight = SPUtils.getInstance().getBoolean("isDark", false);
        if (!isLight) {
            changeWebSkin("dark");


            SkinCompatManager.getInstance().loadSkin("night.skin", 0);

            mainLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff_night));
            skinIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.skin_change_night));
            historyIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.cash_history_night));
            arrowIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.cash_down_night));
            timeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.cash_down_night));
            selectBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_type_night));
            line1.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff_night));
            webBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff_night));
            line2.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_line_night));
            typeBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time_night));
            keyTradeLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time_night));
            numberInput.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.conner_f2f3f4_282d37_8_night));
            yjxdBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.conner_f2f3f4_282d37_8_night));
            tradeLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time_night));
            positionRecycler.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time_night));
            noDataLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time_night));
            noDataText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_night));
            line3.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_line_night));
            buttonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff_night));
            orderRadio.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rb_cash_underline_selector_night));
            tradeRadio.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rb_cash_underline_selector_night));
            currRadio.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rb_cash_underline_selector_night));
            yjxdText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_night));
            minText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_night));
            maxText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_night));
            timeBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time_night));
            timeSelectText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_time_title_night));
        } else {
            SkinCompatManager.getInstance().restoreDefaultTheme();

            changeWebSkin("light");

            mainLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff));
            skinIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.skin_change));
            historyIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.cash_history));
            arrowIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.cash_down));
            timeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.cash_down));
            selectBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_type));
            line1.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff));
            webBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff));
            line2.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_line));
            typeBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time));
            keyTradeLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time));
            numberInput.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.conner_f2f3f4_282d37_8));
            yjxdBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.conner_f2f3f4_282d37_8));
            tradeLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time));
            positionRecycler.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time));
            noDataLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time));
            noDataText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title));
            line3.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_line));
            buttonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff));
            orderRadio.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rb_cash_underline_selector));
            tradeRadio.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rb_cash_underline_selector));
            currRadio.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rb_cash_underline_selector));
            yjxdText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title));
            minText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title));
            maxText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title));
            timeBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time));
            timeSelectText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_time_title));
        }

        if (deliveryTypeAdapter != null) {
            deliveryTypeAdapter.notifyDataSetChanged();
        }

        if (positionAdapter != null) {
            positionAdapter.notifyDataSetChanged();
        }

        if (coinAdapter != null) {
            coinAdapter.notifyDataSetChanged();
        }

        if (tradeUpAdapter != null) {
            tradeUpAdapter.notifyDataSetChanged();
        }

        if (tradeDownAdapter != null) {
            tradeDownAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a non-cancelable dialog each time the fragment becomes visible but shows it only when
     * Hawk holds true under IS_LIMIT_REGION. Its confirm button is the only way to close it, and
     * it posts event 98.
     */
    public void showLimitRegionDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.view_limit_region_dialog);
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBusUtil.post(new Event(98));
            }
        });

        boolean showLimitDialog = Hawk.get(HawkKey.IS_LIMIT_REGION, false);
        if (showLimitDialog) {
            dialog.show();
        }
    }

    /**
     * Calls the page's changeSkin with the theme quoted inline; callers pass only "dark" or
     * "light". Does nothing before the WebView exists.
     */
    private void changeWebSkin(String theme) {
        if (theme == null || "".equals(theme) || webView == null) {
            return;
        }
        webView.evaluateJavascript("javascript:changeSkin('" + theme + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    /**
     * Sends a contract id to the page's callJsFunction. The value is encoded as a JSON string
     * literal so quotes and backslashes arrive intact, and the call is posted because
     * evaluateJavascript must run on the UI thread. Empty values are dropped.
     */
    private void callJsFunction(final String content) {
        if (content == null || "".equals(content)) {
            return;
        }
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:callJsFunction(" + toJsString(content) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Sets up the screen; the refresh and reconnect paths also run it again when the WebView is
     * missing. The order matters: views are bound first, then the argument is read, listeners and
     * adapters are attached and requests start. The socket is fetched and subscribed last, so the
     * listener only starts once views exist.
     */
    @Override
    public void initBeforeView() {
        bindViews();
        bindLayoutViews();
        // Needs the arguments set by newInstance.
        productId = getArguments().getString("productId");
        // The switch starts from the stored one-key preference, and each toggle writes it back, so
        // the choice persists.
        if (oneKeyOrder) {
            orderSwitch.setOpened(true);
        } else {
            orderSwitch.setOpened(false);
        }
        orderSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                oneKeyOrder = true;
                orderSwitch.setOpened(true);
                SPUtils.getInstance().put("isOneKeyOrder", true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                oneKeyOrder = false;
                orderSwitch.setOpened(false);
                SPUtils.getInstance().put("isOneKeyOrder", false);
            }
        });

        usdtAccountText.setText(getResources().getString(R.string.change_usd));
        simAccountText.setText(getResources().getString(R.string.change_sim));
        // Shows the icon stored under key "2", the same value as the default underlyingId, until
        // loadAllContracts loads the first underlying's image.
        String btcUrl = SPUtils.getInstance("imgUrl").getString("2");
        GlideUtils.loadImage(getContext(), btcUrl, coinIcon);

        // Pull to refresh repeats the reconnect logic of the socket listener, also resends the
        // skin and reloads positions. finishRefresh is called at once, so the spinner stops before
        // the requests finish.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (webView == null || upContractId == null) {
                    OkHttpUtils.getInstance().cancelTag(0);
                    initBeforeView();
                } else {
                    if (!isLight) {
                        changeWebSkin("dark");
                    } else {
                        changeWebSkin("light");
                    }
                    callJsFunction(upContractId);
                    subscribeSocketTopics();
                }
                loadPositionHistory();
                refreshLayout.finishRefresh();
            }
        });

        // The three tab buttons are kept exclusive by hand: checking one unchecks the other two
        // and shows its panel. Order shows the one-key trade panel and trade shows the trade
        // lists.
        orderRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    currRadio.setChecked(false);
                    tradeRadio.setChecked(false);
                    positionRecycler.setVisibility(View.GONE);
                    keyTradeLayout.setVisibility(View.VISIBLE);
                    tradeLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });

        tradeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    currRadio.setChecked(false);
                    orderRadio.setChecked(false);
                    positionRecycler.setVisibility(View.GONE);
                    keyTradeLayout.setVisibility(View.GONE);
                    tradeLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });

        // The positions tab shows either the list or the no-data view, depending on whether
        // positionBeans is empty.
        currRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    orderRadio.setChecked(false);
                    tradeRadio.setChecked(false);
                    tradeLayout.setVisibility(View.GONE);
                    keyTradeLayout.setVisibility(View.GONE);
                    if (positionBeans.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        positionRecycler.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        positionRecycler.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        coinAdapter = new CashLinePorCoinAdapter(getContext(), underlyings);
        LinearLayoutManager comeManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        coinRecycler.setLayoutManager(comeManager);
        coinRecycler.setAdapter(coinAdapter);
        // Choosing an underlying rebuilds selectedDeliverys from its deliveries, in the order of
        // addedDeliverys. Only the delivery matching the first added type is selected; it sets the
        // bounds and resets the amount to the minimum. Example: added types a and b, and an
        // underlying offering a, b and c, give a (selected) and b. If the underlying lacks a,
        // nothing is selected and deliveryType keeps its old value.
        coinAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                seekBar.requestLayout();
                for (CashAllBean.UnderLyings lyings : underlyings) {
                    lyings.setSelect(false);
                }
                underlyings.get(position).setSelect(true);
                underlyingId = underlyings.get(position).getUnderlyingId();
                selectedDeliverys.clear();
                for (int j = 0; j < addedDeliverys.size(); j++) {
                    for (CashAllBean.UnderLyings.Dliverys dliverys : allDeliverys) {
                        if (dliverys.getUnderlyingId().equals(underlyingId) &&
                                addedDeliverys.get(j).getDeliveryType().equals(dliverys.getDeliveryType())) {
                            if (j == 0) {
                                dliverys.setSelect(true);
                                deliveryType = dliverys.getDeliveryType();
                                lotSize = dliverys.getLotSize();
                                minSize = dliverys.getMinSize();
                                decimalScale = StringUtils.getDecimalPlaces(lotSize);
                                maxSize = dliverys.getMaxSize();
                                minText.setText(minSize);
                                maxText.setText(maxSize);
                                seekBar.setMax(Float.parseFloat(maxSize));
                                seekBar.setMin(Float.parseFloat(minSize));
                                seekBar.setDecimalScale(decimalScale);
                                numberInput.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                                seekBar.setProgress(Float.parseFloat(minSize));
                            } else {
                                dliverys.setSelect(false);
                            }
                            selectedDeliverys.add(dliverys);
                        }
                    }
                }
                // The new underlying and delivery type give new contract ids, and the chart is
                // sent only positions of that delivery type.
                refreshContract(productId, deliveryType, underlyingId);

                pushPositionHistory(deliveryType, positionBeans);

                if (coinAdapter != null){
                    coinAdapter.notifyDataSetChanged();
                }

                if (deliveryTypeAdapter != null){
                    deliveryTypeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        deliveryTypeAdapter = new CashDeliveryTypePorAdapter(getContext(), selectedDeliverys);
        FullyLinearLayoutManager typeLinearManager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        timeTypeRecycler.setLayoutManager(typeLinearManager);
        timeTypeRecycler.setAdapter(deliveryTypeAdapter);
        // Choosing a delivery type marks it alone as selected and copies its bounds and decimals
        // to the seek bar. It resets the amount text and the seek bar to minSize and rebuilds the
        // contract ids.
        deliveryTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                for (CashAllBean.UnderLyings.Dliverys dliverys : selectedDeliverys) {
                    dliverys.setSelect(false);
                }
                selectedDeliverys.get(position).setSelect(true);
                deliveryType = selectedDeliverys.get(position).getDeliveryType();
                lotSize = selectedDeliverys.get(position).getLotSize();
                maxSize = selectedDeliverys.get(position).getMaxSize();
                minSize = selectedDeliverys.get(position).getMinSize();
                decimalScale = StringUtils.getDecimalPlaces(lotSize);
                minText.setText(minSize);
                maxText.setText(maxSize);
                seekBar.setMax(Float.parseFloat(maxSize));
                seekBar.setMin(Float.parseFloat(minSize));
                seekBar.setDecimalScale(decimalScale);
                numberInput.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                seekBar.setProgress(Float.parseFloat(minSize));
                refreshContract(productId, deliveryType, underlyingId);
                pushPositionHistory(deliveryType, positionBeans);
                deliveryTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Dragging the main seek bar writes its value into the amount text with the cursor at the
        // end. The text watcher then runs and sets the seek bar from that text.
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                numberInput.setText(seekParams.progressFloat + "");
                numberInput.setSelection(numberInput.getText().length());
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Normalises typed amounts. Each setText or delete inside this method runs the watcher
            // again on the new text, so a correction either returns or falls through while the
            // nested call does the rest.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String inputNum = numberInput.getText().toString().trim();
                    // After the leading-zero rule, a leading dot gets a zero in front, so ".5"
                    // becomes "0.5". A value above maxSize is replaced by maxSize formatted to
                    // decimalScale places. The text has no lower clamp.
                    if (s.length() > 0) {
                        // drop a leading zero unless it starts a decimal fraction
                        if (s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != '.') {
                            s.delete(0, 1);
                            return;
                        }
                        if (inputNum.startsWith(".")) {
                            numberInput.setText("0" + inputNum);
                            numberInput.setSelection(inputNum.length() + 1);
                        } else if (BigDecimalUtil.isGreaterThan(inputNum, maxSize)) {
                            numberInput.setText(BigDecimalUtil.formatStringScale(maxSize, decimalScale));
                            numberInput.setSelection(numberInput.getText().length());
                        }
                    }
                    // The bounds are applied again before the progress is set, and an empty field
                    // moves the seek bar to minSize. Parse failures, such as "1.2.3" or sizes not
                    // yet loaded, are caught and only printed.
                    seekBar.setMax(Float.parseFloat(maxSize));
                    seekBar.setMin(Float.parseFloat(minSize));
                    seekBar.setDecimalScale(decimalScale);
                    if ("".equals(inputNum)) {
                        seekBar.setProgress(Float.parseFloat(minSize));
                    } else {
                        seekBar.setProgress(Float.parseFloat(inputNum));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });

        // When the field loses focus with non-empty text, the seek bar is synced once more from
        // that text.
        numberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(numberInput.getText().toString().trim())) {
                    seekBar.setProgress(Float.parseFloat(numberInput.getText().toString().trim()));
                }
            }
        });

        // These adapters are given the field lists. This class only changes the lists in place and
        // follows each change with notifyDataSetChanged.
        tradeUpAdapter = new CashTradeUpAdapter(getContext(), upTradeBeans);
        LinearLayoutManager tradeUpManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        tradeUpRecycler.setLayoutManager(tradeUpManager);
        tradeUpRecycler.setAdapter(tradeUpAdapter);
        tradeDownAdapter = new CashTradeDownAdapter(getContext(), downTradeBeans);
        LinearLayoutManager tradeDownManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        tradeDownRecycler.setLayoutManager(tradeDownManager);
        tradeDownRecycler.setAdapter(tradeDownAdapter);
        positionAdapter = new CashLinePorPositionAdapter(getContext(), positionBeans);
        LinearLayoutManager currManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        positionRecycler.setLayoutManager(currManager);
        positionRecycler.setAdapter(positionAdapter);
        // A tapped position is remembered by index and order id before its cancel sheet opens, so
        // event 53 can refresh that sheet's profit line.
        positionAdapter.setItemClick(new CashLinePorPositionAdapter.ItemClick() {
            @Override
            public void onItemClick(int index, String orderId) {
                if (positionBeans == null || positionBeans.size() == 0) {
                    return;
                } else {
                    selectedIndex = index;
                    selectedOrderId = orderId;
                    showPositionConfirm(positionBeans.get(index));
                }
            }
        });

        // The share icon follows the stored language: "zh_CN" and "zh_TW" have their own images,
        // and any other value uses the third image.
        String language = SPUtils.getInstance().getString("language");
        if (language.equals("zh_CN")) {
            shareIcon.setImageResource(R.mipmap.share_qr);
        } else if (language.equals("zh_TW")) {
            shareIcon.setImageResource(R.mipmap.share_qr_tw);
        } else {
            shareIcon.setImageResource(R.mipmap.share_qr_en);
        }


        // Account data is requested only when logged in, but the catalogue chain through
        // loadCollectionTimes always starts.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            loadAgreement();
            loadAccountBalances();
            loadUserSetting();
            loadPositionHistory();
        }
        loadCollectionTimes(productId);
        // The stored "arr" string has its first and last characters stripped and is split on
        // commas, so "[3,7]" yields coin ids "3" and "7". A string of one character or less builds
        // no placeholders. The balance request above is asynchronous, and its response merges into
        // these placeholders.
        String arrStr = SPUtils.getInstance("arrCash").getString("arr");
        if (arrStr.length() > 1) {
            String[] coinIds = arrStr.substring(1, arrStr.length() - 1).split(",");
            initAccountBalances(coinIds);
        }

        // The socket is shared under the key "cash". Contract topics are skipped here while
        // upContractId is still empty, and refreshContract subscribes them once the ids are built.
        socketManager = WebSocketHandler.getWebSocket("cash");
        subscribeSocketTopics();
    }

    private void logSocketMessage(String message) {
        Log.e("xxxxxx", "socket" + message);
    }

    /**
     * Polled by the visibility timer. Each success clears both lists and splits the records again:
     * type "0" goes to the up list, "1" to the down list, and any other type is dropped. After an
     * error the previous lists stay on screen.
     */
    private void loadTradeHistory(String productId) {
        LanveTecUtils.getTradeRecords(productId, 10, new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    upTradeBeans.clear();
                    downTradeBeans.clear();
                    List<TradeRecodeBean> tradeBeans = JsonProvider.gson.fromJson(obj.getData(), new TypeToken<List<TradeRecodeBean>>() {
                    }.getType());
                    for (TradeRecodeBean tradeBean : tradeBeans) {
                        if (tradeBean.getType().equals("0")) {
                            upTradeBeans.add(tradeBean);
                        } else if (tradeBean.getType().equals("1")) {
                            downTradeBeans.add(tradeBean);
                        }
                    }
                    if (tradeUpAdapter != null) {
                        tradeUpAdapter.notifyDataSetChanged();
                    }
                    if (tradeDownAdapter != null) {
                        tradeDownAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Loads the user's saved delivery types and then the product catalogue with them. The field
     * productId is passed on, not the parameter; every caller passes the field, so both hold the
     * same value.
     */
    private void loadCollectionTimes(final String productId) {
        LanveTecUtils.getCollectionTimes(1, new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) {
                    return;
                }
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    List<CollectionTimeBean> collectionTimes = JsonProvider.gson.fromJson(obj.getData(),
                            new TypeToken<List<CollectionTimeBean>>() {
                            }.getType());
                    loadAllContracts(OptionsFragment.this.productId, collectionTimes);
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Configures and loads the chart page. JavaScript and DOM storage are on, access from file
     * URLs is off, the cache is bypassed, and this fragment is exposed to the page as "android"
     * for sendPopFlag. Remote debugging is turned on only for debuggable builds on KitKat and
     * later.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView(String url) {
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.addJavascriptInterface(this, "android");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            webView.loadUrl(url);
            // When the page finishes, the filtered positions and the current skin are sent to it.
            // Navigation stays inside this WebView.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    pushPositionHistory(deliveryType, positionBeans);
                    if (!isLight) {
                        changeWebSkin("dark");
                    } else {
                        changeWebSkin("light");
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            // While the page loads, the WebView is hidden and the back layout and progress bar are
            // shown. At 100 percent both are hidden and the WebView appears 500 ms later.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        if (progressBar != null) {
                            backLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            progressBar.setProgress(0);
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webView.setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    } else {
                        if (progressBar != null) {
                            backLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(newProgress);
                            webView.setVisibility(View.INVISIBLE);
                        }
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }
    }

    /**
     * Saves the chosen delivery types and then reloads the saved times. That reload clears and
     * rebuilds every catalogue list through loadAllContracts.
     */
    private void submitDeliveryTypes(final String deliveryTypes) {
        LanveTecUtils.saveCollectionTimes(1, productId, deliveryTypes, new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) {
                    return;
                }
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    loadCollectionTimes(productId);
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Places an order for the given contract, paid from the coin id in payToken. The first
     * parameter shadows the field, so the down path passes downContractId here. Success shows a
     * toast and reloads positions, which arrive as event 53. Code "401" also reloads balances, and
     * every failure passes the order path on so that a token refresh can retry through event 54.
     */
    private void placeOrder(String upContractId, String amount, final String payToken) {
        LanveTecUtils.placeOptionOrder(upContractId, amount, payToken, new LanveTecStringCallBack(getContext(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) {
                    return;
                }
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isAdded()) {
                    return;
                }
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    showToast(getResources().getString(R.string.order_success));
                    loadPositionHistory();
                } else {
                    if (obj.getCode().equals("401")) {
                        loadAccountBalances();
                    }
                    openPageWithSubtitle(obj.getCode(), obj.getMsg(), AppConstantUrl.optionOrderPath, R.string.error);
                }
            }
        });
    }

    @NetworkMonitor(type = NetworkType.CONNECTED)
    public void onNetworkConnect(@NonNull NetworkType type) {
    }

    @NetworkMonitor(type = NetworkType.DISCONNECTED)
    public void onNetworkDisconnected() {
    }

    @Override
    protected void loadData() {
    }

    /**
     * Dispatches clicks from the views registered in bindViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_history:
                Bundle bundle = new Bundle();
                if (!SPUtils.getInstance().getBoolean("isLogin")) {
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                } else {
                    My_Market_Config.startActivityWithType(getActivity(), Activity_Market_View.class, 4, bundle);
                }
                break;
            // direction is set before either branch, because the order sheet and the token-retry
            // path read it. With one-key ordering on, the main seek bar amount is ordered at once;
            // otherwise the confirmation sheet opens.
            case R.id.ll_up:
                direction = "up";
                if (oneKeyOrder) {
                    amount = seekBar.getProgressFloat() + "";
                    Bundle bundle1 = new Bundle();
                    if (SPUtils.getInstance().getBoolean("isLogin")) {
                        placeOrder(upContractId, amount, selectedCoinId);
                    } else {
                        My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle1);
                    }
                } else {
                    showOrderPopup();
                }
                break;
            case R.id.ll_down:
                direction = "down";
                if (oneKeyOrder) {
                    amount = seekBar.getProgressFloat() + "";
                    Bundle bundle1 = new Bundle();
                    if (SPUtils.getInstance().getBoolean("isLogin")) {
                        placeOrder(downContractId, amount, selectedCoinId);
                    } else {
                        My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle1);
                    }
                } else {
                    showOrderPopup();
                }
                break;
            case R.id.ll_type:
                showTypePopup();
                break;
            // The delivery-type editor and the account chooser need a login; without one the login
            // screen opens.
            case R.id.tv_time_select:
                Bundle bundle2 = new Bundle();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    showTimePopup();
                } else {
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle2);
                }
                break;
            case R.id.tv_account:
                Bundle bundle3 = new Bundle();
                if (!SPUtils.getInstance().getBoolean("isLogin")) {
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle3);
                } else {
                    showAccountPopup();
                }
                break;
            // Switches to the coin "3" account if a balance entry has that id. The labels switch
            // even when no entry has it.
            case R.id.tv_usdt_account:
                accountTypeText.setText(getResources().getString(R.string.trade_account));
                simAccountText.setVisibility(View.VISIBLE);
                usdtAccountText.setVisibility(View.GONE);
                for (CashBalanceBean bean : balanceBeans) {
                    if (bean.getCoinId().equals("3")) {
                        String free = bean.getFree();
                        selectedCoinId = bean.getCoinId();
                        accountText.setText(BigDecimalUtil.formatStringScale(free, 4) + "USDT");
                    }
                }
                break;
            // Switches to the "10000" account the same way, shown without the USDT suffix.
            case R.id.tv_sim_account:
                accountTypeText.setText(getResources().getString(R.string.sim_account));
                simAccountText.setVisibility(View.GONE);
                usdtAccountText.setVisibility(View.VISIBLE);
                for (CashBalanceBean bean : balanceBeans) {
                    if (bean.getCoinId().equals("10000")) {
                        String free = bean.getFree();
                        selectedCoinId = bean.getCoinId();
                        accountText.setText(BigDecimalUtil.formatStringScale(free, 4));
                    }
                }
                break;
            // Plays a ripple, writes the opposite of isLight to the stored "isDark" flag and posts
            // event 89. onEventReceived then runs applyTheme, which reads the flag again. For
            // example, isLight false stores true, and applyTheme then restores the default theme.
            case R.id.iv_skin:
                RippleAnimation.create(v).setDuration(800L).start();
                if (!isLight) {
                    SPUtils.getInstance().put("isDark", true);
                } else {
                    SPUtils.getInstance().put("isDark", false);
                }
                EventBusUtil.post(new Event(89));
                break;
            case R.id.iv_change:
                startActivity(new Intent(getContext(), CashLineChatActivity.class).putExtra("productId", productId));
                break;
        }
    }


    /**
     * Calls the named page function with content encoded as a JSON string literal; the method name
     * is inserted as it is. Empty content is dropped, and the call is posted to the UI thread.
     */
    private void callJsWithArg(final String methodName, final String content) {
        if (content == null || "".equals(content)) {
            return;
        }
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:" + methodName + "(" + toJsString(content) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Encodes a Java string as a JavaScript string literal with fastjson, adding quotes and
     * escapes: abc becomes "abc", and an inner quote becomes \".
     */
    private static String toJsString(String value) {
        return JSON.toJSONString(value);
    }

    /**
     * Builds the chart page address: the configured base, then a hash route with underlyingId,
     * productId, deliveryType and contractId as query parameters. The values are appended without
     * URL encoding.
     */
    private String buildChartUrl(String underlyingId, String deliveryType, String contractId) {
        StringBuffer result = new StringBuffer();
        result.append(AppConstant.getOptionChartBaseUrl(getContext()) + "/index.html#/optionChart?" +
                "underlyingId=")
                .append(underlyingId)
                .append("&productId=")
                .append(productId)
                .append("&deliveryType=")
                .append(deliveryType)
                .append("&contractId=")
                .append(contractId);
        return result.toString();
    }

    /**
     * Sends the chart only the positions whose delivery type equals the given one, so every bean
     * needs a delivery type. Each bean is converted with fastjson, and the array text then goes
     * through toJsString, so callCurrent receives the array as a JSON string, not as an object.
     */
    private void pushPositionHistory(String deliveryType, List<CashHistoryBeans> beans) {
        JSONArray temp = new JSONArray();
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getDeliveryType().equals(deliveryType)) {
                temp.add((JSONObject) JSON.toJSON(beans.get(i)));
            }
        }
        callJsCurrent(temp.toString());
    }

    /**
     * Rebuilds balanceBeans from the stored coin ids as zero-balance placeholders, with icon and
     * symbol read from the "imgUrl" and "bit" preference files. Coin "3" starts selected, matching
     * the default selectedCoinId. A "10000" entry labelled with the sim_account string is always
     * added last.
     */
    private void initAccountBalances(String[] coinIds) {
        balanceBeans.clear();
        for (int i = 0; i < coinIds.length; i++) {
            String icon = SPUtils.getInstance("imgUrl").getString(coinIds[i]);
            String bit = SPUtils.getInstance("bit").getString(coinIds[i]);
            CashBalanceBean bean = new CashBalanceBean();
            bean.setCoinId(coinIds[i]);
            bean.setCoinName(getResources().getString(R.string.trade_account));
            bean.setBitSymbol(bit);
            bean.setFree("0.00000000");
            bean.setFrozen("0.00000000");
            bean.setImgUrl(icon);
            if (bean.getCoinId().equals("3")) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            balanceBeans.add(bean);
        }
        CashBalanceBean bean = new CashBalanceBean();
        bean.setCoinId("10000");
        bean.setCoinName(getResources().getString(R.string.sim_account));
        bean.setFree("0.00000000");
        bean.setFrozen("0.00000000");
        bean.setBitSymbol("");
        bean.setImgUrl("https://coin-img.example/coin_logo/PRACTISE.png");
        bean.setSelect(false);
        balanceBeans.add(bean);
    }

    /**
     * Shows a profit share sheet for a position unless a login is pending or the sheet is already
     * showing. Besides the sheet it fills matching text views in the fragment's own layout, and
     * each share button passes scrollView to ShareUtils.
     */
    private void showSharePopup(CashHistoryBeans bean) {
        if (AppConstant.loginPending) {
            return;
        }
        if (sharePopup != null && sharePopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cash_h5_share, null);
        DensityUtils.measureView(view);
        sharePopup = new CommonPopupWindow.Builder(getContext())
                .setView(R.layout.cash_h5_share)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutsideTouchable(false)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView tv_precent_one = view.findViewById(R.id.precent_one);
                        TextView profitTwo = view.findViewById(R.id.precent_two);
                        String deliveryPnl = bean.getDeliveryPnl();
                        tv_precent_one.setText("+" + BigDecimalUtil.formatStringScale(deliveryPnl, 4));
                        profitOneText.setText("+" + BigDecimalUtil.formatStringScale(deliveryPnl, 4));
                        String bit = SPUtils.getInstance("bit").getString(bean.getCoinId());
                        if (bean.getCoinId().equals("10000")) {
                            profitTwo.setText("");
                            profitTwoText.setText("(USDT)");
                        } else {
                            profitTwo.setText("(" + bit + ")");
                            profitTwoText.setText("(" + bit + ")");
                        }
                        // Product label: "2" and "4" use _1min_guess, "3" uses _2_5min_guess, and
                        // any other id uses guess_king.
                        String productId = bean.getProductId();
                        if (productId.equals("2") ||
                                productId.equals("4")) {
                            typeNameText.setText(getResources().getString(R.string._1min_guess));
                        } else if (productId.equals("3")) {
                            typeNameText.setText(getResources().getString(R.string._2_5min_guess));
                        } else {
                            typeNameText.setText(getResources().getString(R.string.guess_king));
                        }

                        nameText.setText(bean.getContractSymbol());
                        totalText.setText(bean.getOrderAmt());
                        incomeText.setText(BigDecimalUtil.formatStringScale(deliveryPnl, 4));
                        // Example for the rotation below: popupCount 7 gives 7 % 5 = 2 and the
                        // third slogan, for both the sheet and discMainText.
                        TextView disc = view.findViewById(R.id.tv_disc);
                        // rotate through the five profit slogans on each popup
                        if (popupCount % 5 == 0) {
                            disc.setText(getResources().getString(R.string.profit_one));
                            discMainText.setText(getResources().getString(R.string.profit_one));
                        } else if (popupCount % 5 == 1) {
                            disc.setText(getResources().getString(R.string.profit_two));
                            discMainText.setText(getResources().getString(R.string.profit_two));
                        } else if (popupCount % 5 == 2) {
                            disc.setText(getResources().getString(R.string.profit_three));
                            discMainText.setText(getResources().getString(R.string.profit_three));
                        } else if (popupCount % 5 == 3) {
                            disc.setText(getResources().getString(R.string.profit_four));
                            discMainText.setText(getResources().getString(R.string.profit_four));
                        } else if (popupCount % 5 == 4) {
                            disc.setText(getResources().getString(R.string.profit_five));
                            discMainText.setText(getResources().getString(R.string.profit_five));
                        }

                        ImageView dismiss = view.findViewById(R.id.iv_dismiss);
                        dismiss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (sharePopup.isShowing()) {
                                    sharePopup.dismiss();
                                }
                            }
                        });

                        // Checking the box stores isShowPw and updates pwPromptHidden at once, so
                        // later profitable positions stop opening this sheet. Tapping the row
                        // toggles the box.
                        CheckBox checkBox = view.findViewById(R.id.check_tip);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                SPUtils.getInstance().put("isShowPw", isChecked);
                                pwPromptHidden = isChecked;
                            }
                        });
                        LinearLayout checkedLayout = view.findViewById(R.id.ll_check);
                        checkedLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (checkBox.isChecked()) {
                                    checkBox.setChecked(false);
                                } else {
                                    checkBox.setChecked(true);
                                }
                            }
                        });

                        TextView cancel = view.findViewById(R.id.cancel_tv);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (sharePopup.isShowing()) {
                                    sharePopup.dismiss();
                                }
                            }
                        });

                        // All four share targets call the same ShareUtils method with the tapped
                        // view, and only the save button also closes the sheet.
                        TextView wxShare = view.findViewById(R.id.tv_wechat);
                        wxShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollView, getActivity());
                            }
                        });

                        TextView wxFCShare = view.findViewById(R.id.tv_friend_cir);
                        wxFCShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollView, getActivity());
                            }
                        });

                        TextView telShare = view.findViewById(R.id.tv_tele);
                        telShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollView, getActivity());
                            }
                        });

                        TextView saveShare = view.findViewById(R.id.tv_save);
                        saveShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollView, getActivity());
                                if (sharePopup.isShowing()) {
                                    sharePopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Incremented after showing, so the next sheet uses the next slogan.
        popupCount++;
    }

    /**
     * Rebuilds the catalogue for one product. The lists are cleared before the request, so they
     * stay empty until it responds. On success it selects the first underlying, builds that
     * underlying's delivery list from the saved times and ends with refreshContract.
     */
    private void loadAllContracts(String productId, List<CollectionTimeBean> collectionTimes) {
        allBeans.clear();
        underlyings.clear();
        allDeliverys.clear();
        selectedDeliverys.clear();
        addedDeliverys.clear();
        unAddedDeliverys.clear();
        LanveTecUtils.getOptionProducts(0, new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) {
                    return;
                }
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    List<CashAllBean> beans = JsonProvider.gson.fromJson(obj.getData(),
                            new TypeToken<List<CashAllBean>>() {
                            }.getType());
                    for (int i = 0; i < beans.size(); i++) {
                        // Only products whose id equals the parameter are used. The i == 0 test
                        // uses the index in the full response, so a product is flagged selected
                        // only when it comes first there.
                        if (productId.equals(beans.get(i).getProductId())) {
                            if (i == 0) {
                                CashAllBean allBean = new CashAllBean();
                                allBean.setProductId(beans.get(i).getProductId());
                                allBean.setSelect(true);
                                allBeans.add(allBean);
                            } else {
                                CashAllBean allBean = new CashAllBean();
                                allBean.setProductId(beans.get(i).getProductId());
                                allBean.setSelect(false);
                                allBeans.add(allBean);
                            }
                            List<CashAllBean.UnderLyings> underLyings = beans.get(i).getUnderlyings();
                            for (int j = 0; j < underLyings.size(); j++) {
                                // The product's first underlying becomes current: its id, icon and
                                // symbol are shown, and the field productId is set from the
                                // product. Later underlyings are added unselected.
                                if (j == 0) {
                                    CashAllBean.UnderLyings underLying = new CashAllBean.UnderLyings();
                                    underLying.setProductId(beans.get(i).getProductId());
                                    underLying.setOnlyId(beans.get(i).getProductId() + "_" + underLyings.get(j).getUnderlyingId());
                                    underLying.setSelect(true);
                                    underLying.setUnderlyingId(underLyings.get(j).getUnderlyingId());
                                    underLying.setUnderlyingImage(underLyings.get(j).getUnderlyingImage());
                                    underLying.setUnderlyingSymbol(underLyings.get(j).getUnderlyingSymbol());
                                    underlyings.add(underLying);
                                    OptionsFragment.this.productId = beans.get(i).getProductId();
                                    underlyingId = underLyings.get(j).getUnderlyingId();
                                    String coinImgUrl = underLyings.get(j).getUnderlyingImage();
                                    GlideUtils.loadImage(getContext(), coinImgUrl, coinIcon);
                                    bitText.setText(underLyings.get(j).getUnderlyingSymbol());
                                } else {
                                    CashAllBean.UnderLyings underLying = new CashAllBean.UnderLyings();
                                    underLying.setProductId(beans.get(i).getProductId());
                                    underLying.setOnlyId(beans.get(i).getProductId() + "_" + underLyings.get(j).getUnderlyingId());
                                    underLying.setSelect(false);
                                    underLying.setUnderlyingId(underLyings.get(j).getUnderlyingId());
                                    underLying.setUnderlyingImage(underLyings.get(j).getUnderlyingImage());
                                    underLying.setUnderlyingSymbol(underLyings.get(j).getUnderlyingSymbol());
                                    underlyings.add(underLying);
                                }
                                // Each delivery entry is tagged with its product, its underlying
                                // and an onlyId made of the product id, "_" and the underlying id,
                                // such as "1_2" for product "1" and underlying "2". The branches
                                // below use that tag to find the deliveries of the first
                                // underlying.
                                List<CashAllBean.UnderLyings.Dliverys> deliverys = underLyings.get(j).getDeliverys();
                                for (int k = 0; k < deliverys.size(); k++) {
                                    deliverys.get(k).setProductId(beans.get(i).getProductId());
                                    deliverys.get(k).setUnderlyingId(underLyings.get(j).getUnderlyingId());
                                    deliverys.get(k).setOnlyId(beans.get(i).getProductId() + "_" + underLyings.get(j).getUnderlyingId());
                                    deliverys.get(k).setSelect(false);
                                    allDeliverys.add(deliverys.get(k));
                                }
                            }
                        }
                    }

                    // With no saved times, every delivery of the first underlying is listed. That
                    // underlying's deliveries were added to allDeliverys first, so m == 0 is its
                    // first delivery, which becomes selected and sets the bounds.
                    if (collectionTimes.size() == 0) {
                        for (int m = 0; m < allDeliverys.size(); m++) {
                            if (underlyings.get(0).getOnlyId().equals(allDeliverys.get(m).getOnlyId())) {
                                if (m == 0) {
                                    allDeliverys.get(m).setSelect(true);
                                    deliveryType = allDeliverys.get(m).getDeliveryType();
                                    lotSize = allDeliverys.get(m).getLotSize();
                                    minSize = allDeliverys.get(m).getMinSize();
                                    decimalScale = StringUtils.getDecimalPlaces(lotSize);
                                    maxSize = allDeliverys.get(m).getMaxSize();
                                    minText.setText(minSize);
                                    maxText.setText(maxSize);
                                    seekBar.setMax(Float.parseFloat(maxSize));
                                    seekBar.setMin(Float.parseFloat(minSize));
                                    seekBar.setDecimalScale(decimalScale);
                                    numberInput.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                                    seekBar.setProgress(Float.parseFloat(minSize));
                                } else {
                                    allDeliverys.get(m).setSelect(false);
                                }
                                selectedDeliverys.add(allDeliverys.get(m));
                            }
                        }
                    } else {
                        // With saved times, only the entry for the current product is used, and
                        // deliveries are listed in saved order. Only the first saved type can
                        // become selected; if the first underlying lacks it, nothing is selected
                        // and deliveryType keeps its previous value.
                        for (CollectionTimeBean timeBean : collectionTimes) {
                            if (timeBean.getProductId().equals(OptionsFragment.this.productId)) {
                                List<String> deliveryTempTypes = timeBean.getDeliverys();
                                for (int n = 0; n < deliveryTempTypes.size(); n++) {
                                    for (int i1 = 0; i1 < allDeliverys.size(); i1++) {
                                        CashAllBean.UnderLyings.Dliverys curr = allDeliverys.get(i1);
                                        if ((underlyings.get(0).getOnlyId()).equals(curr.getOnlyId()) &&
                                                deliveryTempTypes.get(n).equals(curr.getDeliveryType())) {
                                            if (n == 0) {
                                                curr.setSelect(true);
                                                deliveryType = curr.getDeliveryType();
                                                lotSize = curr.getLotSize();
                                                minSize = curr.getMinSize();
                                                decimalScale = StringUtils.getDecimalPlaces(lotSize);
                                                maxSize = curr.getMaxSize();
                                                minText.setText(minSize);
                                                maxText.setText(maxSize);
                                                seekBar.setMax(Float.parseFloat(maxSize));
                                                seekBar.setMin(Float.parseFloat(minSize));
                                                seekBar.setDecimalScale(decimalScale);
                                                numberInput.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                                                seekBar.setProgress(Float.parseFloat(minSize));
                                            } else {
                                                curr.setSelect(false);
                                            }
                                            selectedDeliverys.add(curr);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The editor starts with the listed types on the added side. The other side
                    // gets every delivery whose type is not listed, reduced to one entry per type,
                    // because allDeliverys holds each type once per underlying.
                    addedDeliverys.addAll(selectedDeliverys);
                    unAddedDeliverys = ListUtils.removeByDeliveryType(allDeliverys, selectedDeliverys);
                    unAddedDeliverys = ListUtils.distinctByDeliveryType(unAddedDeliverys);
                    if (coinAdapter != null) {
                        coinAdapter.notifyDataSetChanged();
                    }
                    if (deliveryTypeAdapter != null) {
                        deliveryTypeAdapter.notifyDataSetChanged();
                    }
                    // New contract ids are built from the chosen delivery; on the first call this
                    // also loads the chart page.
                    refreshContract(OptionsFragment.this.productId, deliveryType, underlyingId);
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }

            }
        });
    }


    /**
     * Handles EventBus events by code; codes not listed here are ignored.
     */
    @Override
    protected void onEventReceived(Event event) {
        switch (event.getCode()) {
            // 89 is posted by the skin button.
            case 89:
                applyTheme();
                break;
            // 0 reloads the agreement, the order settings and the balances.
            case 0:
                loadAgreement();
                loadUserSetting();
                loadAccountBalances();
                break;
            // 53 carries one position as JSON, from loadPositionHistory or another poster. Only
            // positions of the current product are merged. The last entry with the same order id
            // is found: status 4 replaces it or adds the position, and any other status removes
            // it.
            case 53:
                CashHistoryBeans afterBeans = JsonProvider.fromJson(event.getData().toString(), CashHistoryBeans.class);
                if (afterBeans.getProductId().equals(productId)) {
                    if (positionBeans != null) {
                        boolean isContain = false;
                        int containIndex = 0;
                        for (int k = 0; k < positionBeans.size(); k++) {
                            if (afterBeans.getOrderId().equals(positionBeans.get(k).getOrderId())) {
                                isContain = true;
                                containIndex = k;
                            }
                        }
                        if (afterBeans.getOrderStatus() == 4) {
                            if (isContain) {
                                positionBeans.set(containIndex, afterBeans);
                            } else {
                                positionBeans.add(afterBeans);
                            }
                        } else {
                            if (isContain) {
                                positionBeans.remove(containIndex);
                            }
                        }
                        // Sorted newest first by comparing the order-time strings in reverse. This
                        // matches time order only when all strings share one fixed-width format.
                        if (positionBeans.size() > 1) {
                            Collections.sort(positionBeans, new Comparator<CashHistoryBeans>() {
                                @Override
                                public int compare(CashHistoryBeans o1, CashHistoryBeans o2) {
                                    return o2.getOrderTime().compareTo(o1.getOrderTime());
                                }
                            });
                        }
                        // After each merge the chart receives the positions of the current
                        // delivery type, and the badge and positions panel are updated. The list
                        // or the empty view is shown only while the positions tab is checked.
                        pushPositionHistory(deliveryType, positionBeans);
                        if (positionBeans.size() == 0) {
                            positionBeans.clear();
                            optionNumText.setVisibility(View.GONE);
                            if (currRadio.isChecked()) {
                                positionRecycler.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                positionRecycler.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (currRadio.isChecked()) {
                                positionRecycler.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                positionRecycler.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.GONE);
                            }
                            optionNumText.setVisibility(View.VISIBLE);
                            optionNumText.setText(positionBeans.size() + "");
                        }
                        if (positionAdapter != null) {
                            positionAdapter.notifyDataSetChanged();
                        }
                    }
                    // selectedIndex is set just before the cancel sheet is created, so when it is
                    // not -1 the sheet exists. Its profit line is refreshed as repoPrice times
                    // orderQty: 0.8 and 5 give 4, shown with 4 places and " USDT". The "10000"
                    // coin shows "--".
                    if (selectedIndex != -1 && selectedIndex < positionBeans.size()
                            && positionConfirmPopup.isShowing()) {
                        if (positionBeans.get(selectedIndex).getCoinId().equals("10000")) {
                            profitText.setText("--");
                        } else {
                            double income = BigDecimalUtil.multiplyStrings(positionBeans.get(selectedIndex).getRepoPrice(),
                                    positionBeans.get(selectedIndex).getOrderQty());
                            String strV = BigDecimalUtil.formatScale3(income, 4);
                            profitText.setText(strV + " USDT");
                        }
                    }
                    // A positive deliveryPnl opens the share sheet unless the user has checked the
                    // box that hides it.
                    if (BigDecimalUtil.isGreaterThan(afterBeans.getDeliveryPnl(), "0")) {
                        if (!pwPromptHidden) {
                            showSharePopup(afterBeans);
                        }
                    }
                }
                break;
            // 57 carries a result, and code "0" subscribes the option order topic.
            case 57:
                String status = JsonProvider.fromJson(event.getData().toString(), ResultObj.class).getCode();
                if (status.equals("0")) {
                    if (socketManager != null) {
                        socketManager.send(JsonConstant.subscribeOptionOrders());
                    }
                }
                break;
            // 39 reloads the balances.
            case 39:
                loadAccountBalances();
                break;

            // 54 follows a token refresh. The socket login is sent again, and the event data names
            // the request that failed. The account path reloads the agreement and balances, and
            // the order path retries placeOrder with the direction's contract, the stored amount
            // and the selected coin. The user info path needs nothing here.
            case 54:
                Log.v("testToken", "Options刷新token成功");
                sendAccessTokenSubscription();
                if (event.getData().toString().equals(AppConstantUrl.optionAccountPath)) {
                    loadAgreement();
                    loadAccountBalances();
                } else if (event.getData().toString().equals(AppConstantUrl.optionOrderPath)) {
                    placeOrder("down".equals(direction) ? downContractId : upContractId, amount, selectedCoinId);
                } else if (event.getData().toString().equals(AppConstantUrl.userInfoPath)) {
                }
                break;

            // 70 puts an entry removed from the added grid into unAddedDeliverys and keeps that
            // list sorted by delivery type with BigDecimalUtil.compareStrings. Both grids are then
            // refreshed.
            case 70:
                CashAllBean.UnderLyings.Dliverys dlivery = (CashAllBean.UnderLyings.Dliverys) event.getData();
                unAddedDeliverys.add(dlivery);
                Collections.sort(unAddedDeliverys, new Comparator<CashAllBean.UnderLyings.Dliverys>() {
                    @Override
                    public int compare(CashAllBean.UnderLyings.Dliverys o1, CashAllBean.UnderLyings.Dliverys o2) {
                        return BigDecimalUtil.compareStrings(o1.getDeliveryType(), o2.getDeliveryType());
                    }
                });
                if (addedAdapter != null) {
                    addedAdapter.notifyDataSetChanged();
                }
                if (unAddedAdapter != null) {
                    unAddedAdapter.notifyDataSetChanged();
                }

                break;
            // 69 is the reverse: the entry taken from the unadded grid joins addedDeliverys, which
            // is sorted the same way.
            case 69:
                CashAllBean.UnderLyings.Dliverys dliverys = (CashAllBean.UnderLyings.Dliverys) event.getData();
                addedDeliverys.add(dliverys);
                Collections.sort(addedDeliverys, new Comparator<CashAllBean.UnderLyings.Dliverys>() {
                    @Override
                    public int compare(CashAllBean.UnderLyings.Dliverys o1, CashAllBean.UnderLyings.Dliverys o2) {
                        return BigDecimalUtil.compareStrings(o1.getDeliveryType(), o2.getDeliveryType());
                    }
                });
                if (addedAdapter != null) {
                    addedAdapter.notifyDataSetChanged();
                }
                if (unAddedAdapter != null) {
                    unAddedAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Sends the position array text to the page's callCurrent, with the same encoding, empty check
     * and posting as callJsWithArg.
     */
    private void callJsCurrent(final String content) {
        if (content == null || "".equals(content)) {
            return;
        }
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:callCurrent(" + toJsString(content) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Rebuilds both contract ids and points the chart and the socket at them.
     */
    private void refreshContract(String productId, String deliveryType, String underlyingId) {
        // contract ids are underlying + delivery type + product, suffixed 1 for up and 2 for down
        upContractId = underlyingId + deliveryType + productId + "1";
        // Example: underlying "2", delivery type "60" and product "1" give "26011" for up and
        // "26012" for down.
        downContractId = underlyingId + deliveryType + productId + "2";
        // The first call builds the chart address and loads the page. Later calls only pass the
        // new up contract id to the loaded page.
        if (chartUrl.equals("")) {
            chartUrl = buildChartUrl(this.underlyingId, deliveryType, upContractId);
            initWebView(chartUrl);
        } else {
            callJsFunction(upContractId);
        }
        if (positionBeans != null) {
            pushPositionHistory(deliveryType, positionBeans);
        }

        // Topics for the new ids are subscribed; earlier subscriptions are not cancelled here.
        if (socketManager != null) {
            if (!"".equals(upContractId)) {
                socketManager.send(JsonConstant.subscribeOptionContractInfo(upContractId));
                socketManager.send(JsonConstant.subscribeOptionQuotePrice(upContractId));
            }

            if (!"".equals(this.underlyingId)) {
                socketManager.send(JsonConstant.subscribeOptionKline(this.underlyingId));
            }
        }
    }

    /**
     * Opens the cancel sheet for one position, filled from its bean, unless the sheet is already
     * showing.
     */
    private void showPositionConfirm(CashHistoryBeans cashHistoryBeans) {
        if (positionConfirmPopup != null && positionConfirmPopup.isShowing()) {
            return;
        }
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.cash_por_confirm_item, null);
        DensityUtils.measureView(popView);
        positionConfirmPopup = new CommonPopupWindow.Builder(getContext())
                .setView(R.layout.cash_por_confirm_item)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, popView.getMeasuredHeight())
                .setOutsideTouchable(false)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView openTime = view.findViewById(R.id.tv_start);
                        TextView endTime = view.findViewById(R.id.tv_end);
                        TextView openPrice = view.findViewById(R.id.tv_timing);
                        TextView closePrice = view.findViewById(R.id.tv_end_timing);
                        String coinId = cashHistoryBeans.getCoinId();
                        TextView bit = view.findViewById(R.id.tv_bit);
                        bit.setText(cashHistoryBeans.getUnderlyingSymbol());
                        TextView bitToo = view.findViewById(R.id.tv_bit_too);
                        String menoy = SPUtils.getInstance("bit").getString(coinId);
                        TextView confirmTitle = view.findViewById(R.id.tv_confirm_title);
                        confirmTitle.setText(getResources().getString(R.string.is_confirm_cancel) +
                                "(" + menoy + ")");
                        TextView cancelProfit = view.findViewById(R.id.tv_cancel_money);
                        if (coinId.equals("10000")) {
                            cancelProfit.setText(getResources().getString(R.string.cancel_limit));
                            bitToo.setText("");
                        } else {
                            cancelProfit.setText(getResources().getString(R.string.cancel_leave));
                            bitToo.setText(BigDecimalUtil.formatStringScale(cashHistoryBeans.getRefundAmt(), 4));
                        }
                        // Order and delivery times are cut to their first 16 characters, so both
                        // strings must be at least that long.
                        openTime.setText(cashHistoryBeans.getOrderTime().substring(0, 16));
                        endTime.setText(cashHistoryBeans.getDeliveryTime().substring(0, 16));
                        openPrice.setText(cashHistoryBeans.getContractStartPrice());
                        TextView rt3 = view.findViewById(R.id.tv_minute);
                        TextView best = view.findViewById(R.id.tv_best);
                        // Minutes text: product "1" shows 1, "2" shows 5, "3" shows 2.5, and any
                        // other id leaves the layout's text.
                        if (cashHistoryBeans.getProductId().equals("1")) {
                            rt3.setText("1");
                        } else if (cashHistoryBeans.getProductId().equals("2")) {
                            rt3.setText("5");
                        } else if (cashHistoryBeans.getProductId().equals("3")) {
                            rt3.setText("2.5");
                        }

                        // Direction 1 shows breakeven_plus in color_2eac40, and direction 2 shows
                        // breakeven_less in color_d54141.
                        if (cashHistoryBeans.getDirection() == 1) {
                            best.setText(getResources().getString(R.string.breakeven_plus));
                            best.setTextColor(getResources().getColor(R.color.color_2eac40));
                        } else if (cashHistoryBeans.getDirection() == 2) {
                            best.setText(getResources().getString(R.string.breakeven_less));
                            best.setTextColor(getResources().getColor(R.color.color_d54141));
                        }

                        closePrice.setText(cashHistoryBeans.getContractEndPrice());
                        // profitText is kept in a field so event 53 can refresh it with the same
                        // formula while the sheet is open.
                        profitText = view.findViewById(R.id.tv_profit);
                        double income = 0;
                        if (cashHistoryBeans.getCoinId().equals("10000")) {
                            profitText.setText("--");
                        } else {
                            income = BigDecimalUtil.multiplyStrings(cashHistoryBeans.getRepoPrice(), cashHistoryBeans.getOrderQty());
                            String strV = BigDecimalUtil.formatScale3(income, 4);
                            profitText.setText(strV + " USDT");
                        }
                        TextView confirm = view.findViewById(R.id.tv_confirm);
                        // An empty order id stops before any request. Otherwise the cancel request
                        // is sent and the sheet closes without waiting for the result.
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(cashHistoryBeans.getOrderId())) {
                                    showToast(cashHistoryBeans.getOrderId());
                                    return;
                                }
                                cancelPosition(cashHistoryBeans.getOrderId(), cashHistoryBeans.getContractId());
                                if (positionConfirmPopup.isShowing()) {
                                    positionConfirmPopup.dismiss();
                                }
                            }
                        });

                        ImageView cancel = view.findViewById(R.id.iv_cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (positionConfirmPopup.isShowing()) {
                                    positionConfirmPopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        positionConfirmPopup.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Cancels an open position. On success it removes entries with that order id from
     * positionBeans and updates the badge; when none are left, the no-data view appears only if
     * the positions tab is checked. Other codes go to openPage.
     */
    private void cancelPosition(final String orderId, String contractId) {
        LanveTecUtils.cancelOptionOrder(contractId, orderId, new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) {
                    return;
                }
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isAdded()) {
                    return;
                }
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    showToast(getResources().getString(R.string.re_success));
                    for (int i = 0; i < positionBeans.size(); i++) {
                        if (orderId.equals(positionBeans.get(i).getOrderId())) {
                            positionBeans.remove(i);
                        }
                    }
                    if (positionAdapter != null) {
                        positionAdapter.notifyDataSetChanged();
                    }
                    if (positionBeans.size() == 0) {
                        optionNumText.setVisibility(View.GONE);
                        if (currRadio.isChecked()) {
                            positionRecycler.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        optionNumText.setText(positionBeans.size() + "");
                    }
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }
}
