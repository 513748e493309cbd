/*
 * Runs a two-way up/down option trading screen with a WebView chart page, a picker of underlyings
 * and delivery periods, live up and down payout percentages, recent trades and the user's open
 * positions. loadProducts fills the underlying and delivery lists from the server and ends in
 * switchContract, which derives the up and down contract ids, loads the chart page once and
 * afterwards only pushes the new contract id and the filtered positions into it through JavaScript
 * calls. A cash WebSocket feeds index prices, quotes, k-lines and asset changes into both the
 * native views and the page, a Timer polls recent trades every three seconds, and EventBus events
 * upsert positions, reload balances and retry failed requests. Orders go through a confirm popup
 * whose amount slider is bounded by the selected delivery's minSize and maxSize, and the shared
 * fields underlyingId, deliveryType, contractId, downContractId, coinId and direction decide which
 * contract and account each order uses.
 */
package com.lanvetec.pro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.fragment.adapter.CashDeliveryTypePorAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineGuessTwoPorPositionAdapter;
import com.lanvetec.pro.fragment.adapter.CashLinePorAccountAdapter;
import com.lanvetec.pro.fragment.adapter.CashLinePorCoinAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineProMainTypeAdapter;
import com.lanvetec.pro.fragment.adapter.CashTradeDownAdapter;
import com.lanvetec.pro.fragment.adapter.CashTradeUpAdapter;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.CashAllBean;
import com.lanvetec.pro.provider.bean.CashBalanceBean;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;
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
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;
import com.lanvetec.pro.views.PopupWindow.FullyLinearLayoutManager;
import com.lanvetec.pro.views.RippleAnimation;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.lanvetec.pro.views.indicatorseekbar.IndicatorSeekBar;
import com.lanvetec.pro.views.indicatorseekbar.OnSeekChangeListener;
import com.lanvetec.pro.views.indicatorseekbar.SeekParams;
import com.google.gson.reflect.TypeToken;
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
 * 喜好交易：展示走势，以及买跌和买涨
 */

public class CashLineGuessTwoPorChatActivity extends BaseNightActivity implements View.OnClickListener {

    private WebView webView;

    private ScrollView scrollView;

    private ImageView historyButton;

    private RelativeLayout upLayout;

    private RelativeLayout downLayout;

    private ImageView changeButton;

    private ImageView skinButton;

    private ImageView backButton;

    private ImageView coinImage;

    private ImageView shareImage;

    private LinearLayout backLayout;

    private LinearLayout tradeLayout;

    private TextView bitView;

    private LinearLayout typeLayout;

    private RelativeLayout accountLayout;

    private TextView accountText;

    private TextView simText;

    private TextView upPriceView;

    private TextView downPriceView;

    private TextView optionNumView;

    private TextView usdtAccountText;

    private TextView simAccountText;

    private ProgressBar progressBar;

    private RecyclerView timeTypeRecycler;

    private RecyclerView coinRecycler;

    private RecyclerView upTradeRecycler;

    private RecyclerView downTradeRecycler;

    private RecyclerView currRecycler;

    private SmartRefreshLayout refreshLayout;

    private RadioButton tradeRadio;

    private RadioButton currRadio;

    private LinearLayout noDataLayout;

    private TextView totalView;

    private TextView discMainView;

    private TextView profitOneView;

    private TextView profitTwoView;

    private TextView typeNameView;

    private TextView nameView;

    private TextView incomeView;

    /**
     * Product filter passed to loadProducts and loadTradeRecords. loadProducts writes the server's
     * matching product id back into it, and event 53 accepts only positions whose productId equals
     * it.
     */
    private String productId = "3";
    private String deliveryType;
    /**
     * Starts as "2" and is replaced by the first underlying of the loaded product. Coin and type
     * picks change it afterwards. Index-price messages are matched against it, and the k-line
     * subscription is keyed by it.
     */
    private String underlyingId = "2";
    /**
     * Stays "" until the first switchContract. subscribeSocket and onNetworkConnect treat "" as
     * "no contract chosen yet" and skip the quote and contract-info subscriptions or reload
     * everything.
     */
    private String contractId = "";
    /**
     * The down-side contract that pairs with contractId. It is null until switchContract runs, so
     * quote messages match nothing on the down side before that.
     */
    private String downContractId;
    //账户数据
    private List<CashBalanceBean> balanceList = new ArrayList<>();
    //交割周期数据
    private List<CashAllBean.UnderLyings.Dliverys> deliveryList = new ArrayList<>();
    //当前持仓数据
    private List<CashHistoryBeans> historyList = new ArrayList<>();
    //产品数据
    private List<CashAllBean> productList = new ArrayList<>();
    //币种数据
    private List<CashAllBean.UnderLyings> underlyingList = new ArrayList<>();
    /**
     * Every delivery of every underlying of the product. deliveryList holds references to the same
     * objects for the current underlying only, so a select flag set through either list is seen by
     * both.
     */
    private List<CashAllBean.UnderLyings.Dliverys> allDeliveryList = new ArrayList<>();
    /**
     * Rows of type "0" from loadTradeRecords go here; tradeUpAdapter reads this same list
     * instance.
     */
    private List<TradeRecodeBean> tradeUpList = new ArrayList<>();
    /**
     * Rows of type "1" from loadTradeRecords go here; tradeDownAdapter reads this same list
     * instance.
     */
    private List<TradeRecodeBean> tradeDownList = new ArrayList<>();
    //账户选择列表
    private CommonPopupWindow accountPopup;
    /**
     * Exists only once the account popup has been built; the list is rebuilt each time the popup
     * is created.
     */
    private RecyclerView accountRecycler;
    private CashLinePorAccountAdapter accountAdapter;
    private CashLinePorCoinAdapter coinAdapter;
    private CashDeliveryTypePorAdapter deliveryAdapter;
    private CashLineGuessTwoPorPositionAdapter positionAdapter;
    private CashTradeUpAdapter tradeUpAdapter;
    private CashTradeDownAdapter tradeDownAdapter;
    private IndicatorSeekBar seekBar;
    private CommonPopupWindow typePopup;
    private CommonPopupWindow sharePopup;
    /**
     * The shared "cash" socket from WebSocketHandler. It stays null until initData runs, which is
     * why subscribeSocket and switchContract check it first.
     */
    private WebSocketManager socketManager;

    /**
     * Free balance of the practice entry "10000", copied by loadBalances on each successful
     * response.
     */
    private String simBalance;
    /**
     * Agreement flag from the user info; "0" makes loadUserInfo show the agreement dialog.
     */
    private String agreementOption = "1";
    /**
     * Account used for orders and for the balance label. "3" matches the entry preselected in
     * loadCoinBalances, and "10000" is the practice entry appended there. The label shows a "USDT"
     * suffix for every coin except "10000".
     */
    private String coinId = "3";
    /**
     * Set to "up" or "down" just before showConfirmPopup. The popup, quote updates and the event
     * 54 retry all read it to pick between contractId and downContractId.
     */
    private String direction = "up";
    private TextView priceTwoView;
    /**
     * Size limits of the selected delivery, kept as server strings. showConfirmPopup parses
     * minSize and maxSize as the slider bounds.
     */
    private String lotSize;
    private String maxSize;
    private String minSize;
    /**
     * Decimal places of lotSize, used by the slider display. It starts at 1 until a delivery is
     * selected.
     */
    private int decimalScale = 1;
    /**
     * Last payout percent computed for the up contract from a quote. It is copied into the confirm
     * popup while that popup shows.
     */
    private String upPercent;
    private String downPercent;
    private TextView popMinView;
    private TextView popMaxView;
    /**
     * Smallest step for the current lot size, 10 raised to minus decimalScale; for example a scale
     * of 2 gives 0.01.
     */
    private double priceStep;
    private CommonPopupWindow confirmPopup;
    /**
     * priceView, priceTwoView and upDownView belong to the confirm popup and are bound only when
     * it is built. Socket handlers write to them only while the popup is showing.
     */
    private TextView priceView;
    private TextView upDownView;
    /**
     * Latest index price of the current underlying, taken from the option_index_price channel.
     */
    private String indexPrice;
    private String h5OnlineUrl;
    private String h5Url;
    private String htmlOnlineUrl;
    private String htmlUrl;
    /**
     * Amount of the last order attempt as text, kept so the event 54 retry can resend it.
     */
    private String orderAmount;

    /**
     * Registered with the network monitor for disconnects; no action is taken on them.
     */
    @NetworkMonitor(type = NetworkType.DISCONNECTED)
    public void onNetworkDisconnected() {
    }

    @Override
    public void onClick(View view) {
        // Each handled id is a view that initViews registered with this listener. Any other id
        // falls through to default.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_change:
                // Opens the other chart screen and finishes this one, so the two replace each
                // other rather than stacking.
                startActivity(new Intent(this, CashLineGuessTwoChatActivity.class));
                finish();
                break;
            case R.id.iv_history: {
                Bundle bundle = new Bundle();
                // Guests are sent to login. Logged-in users open the market screen, passing type 4
                // and an empty bundle.
                if (!SPUtils.getInstance().getBoolean("isLogin")) {
                    My_Login_Config.launchActivity(
                            this,
                            Activity_Login_View.class,
                            My_Login_Config.LOGIN, bundle);
                } else {
                    My_Market_Config.startActivityWithType(this, Activity_Market_View.class, 4, bundle);
                }
                break;
            }
            case R.id.iv_skin:
                // The ripple runs on the skin button while the native theme and the web page
                // switch together below.
                RippleAnimation.create(view).setDuration(800).start();
                // The value written to "isDark" is the inverse of the current lightMode, and the
                // page receives "light" when switching to light. The refresh listener and
                // onPageFinished use the same lightMode-to-page mapping, and all three must stay in
                // agreement.
                if (!lightMode) {
                    SPUtils.getInstance().put("isDark", true);
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                    applySkinToWeb("light");
                } else {
                    SPUtils.getInstance().put("isDark", false);
                    SkinCompatManager.getInstance().loadSkin("night.skin", 0);
                    applySkinToWeb("dark");
                }
                // setStatusBarDark receives the value from before the toggle, because lightMode is
                // flipped only on the next line.
                setStatusBarDark(lightMode);
                lightMode = !lightMode;
                // Rebinding both row adapters makes their items redraw with the new skin. Event 89
                // is then posted for any other subscribers.
                coinAdapter.notifyDataSetChanged();
                deliveryAdapter.notifyDataSetChanged();
                EventBusUtil.post(new Event(89));
                break;
            case R.id.ll_type:
                showTypePopup();
                break;
            case R.id.rl_down:
                // direction must be set before showConfirmPopup, because the popup reads it to
                // decide which of its two buy layouts to show.
                direction = "down";
                showConfirmPopup();
                break;
            case R.id.rl_up:
                direction = "up";
                showConfirmPopup();
                break;
            case R.id.tv_account: {
                Bundle bundle = new Bundle();
                if (!SPUtils.getInstance().getBoolean("isLogin")) {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                } else {
                    showAccountPopup();
                }
                break;
            }
            case R.id.tv_sim_account:
                // Switches to the practice entry "10000" and shows its free balance to four places
                // without a suffix. If balanceList holds no such entry, coinId and the label keep
                // their old values.
                simText.setText(getResources().getString(R.string.sim_account));
                simAccountText.setVisibility(View.GONE);
                usdtAccountText.setVisibility(View.VISIBLE);
                for (CashBalanceBean bean: balanceList) {
                    if (bean.getCoinId().equals("10000")) {
                        String free = bean.getFree();
                        coinId = bean.getCoinId();
                        accountText.setText(BigDecimalUtil.formatStringScale(free, 4));
                    }
                }
                break;
            case R.id.tv_usdt_account:
                // Switches back to coin "3" and shows its balance with a "USDT" suffix. The toggle
                // texts swap visibility so only the opposite choice is offered.
                simText.setText(getResources().getString(R.string.trade_account));
                simAccountText.setVisibility(View.VISIBLE);
                usdtAccountText.setVisibility(View.GONE);
                for (CashBalanceBean bean: balanceList) {
                    if (bean.getCoinId().equals("3")) {
                        String free = bean.getFree();
                        coinId = bean.getCoinId();
                        accountText.setText(BigDecimalUtil.formatStringScale(free, 4) + "USDT");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Calls the page's changeSkin function. The skin value goes into the script without escapeJs,
     * so callers pass only the fixed words "light" and "dark".
     */
    private void applySkinToWeb(String skin) {
        if (skin != null && !"".equals(skin) && webView != null) {
            webView.evaluateJavascript("javascript:changeSkin('" + skin + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }

    /**
     * Read once when the activity is constructed. The share popup's checkbox updates both the
     * preference and this field, and a true value stops the profit share popup in event 53.
     */
    private boolean showPassword = SPUtils.getInstance().getBoolean("isShowPw", false);
    /**
     * Read from "isDark" once at construction, defaulting to false. The skin toggle flips it, and
     * the refresh listener, onPageFinished and isTransparentStatusBar all read it.
     */
    private boolean lightMode = SPUtils.getInstance().getBoolean("isDark", false);

    @Override
    protected void onDestroy() {
        // Cleanup removes the same listener instance that subscribeSocket added, and then stops
        // the polling task and its timer.
        super.onDestroy();
        if (socketManager != null) {
            socketManager.removeListener(socketListener);
        }
        if (refreshTask != null) {
            // The task is cancelled first and then the Timer thread itself, and the timer
            // reference is dropped.
            refreshTask.cancel();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * A single listener instance, so that removeListener in onDestroy matches what subscribeSocket
     * registered.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnected() {
            logSocket("WebSocket connect success");
            // On every connect or reconnect all subscriptions are sent again, plus the access
            // token when logged in.
            subscribeSocket();
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            logSocket(errorResponse.getDescription());
            // The error response is released after its description has been logged.
            errorResponse.release();
        }

        @Override
        public void onDisconnect() {
            logSocket("onDisconnect");
        }

        @Override
        public void onConnectFailed(Throwable cause) {
            if (cause != null) {
                logSocket("onConnectFailed:" + cause.toString());
            } else {
                logSocket("onConnectFailed:null");
            }
        }

        @Override
        @SuppressLint("NewApi")
        public <T> void onMessage(String channel, T message) {
            // Routes by channel name. Chart-related payloads are forwarded raw to a same-named
            // page function through runJsFunction, and some are also parsed to update native
            // views.
            if (channel != null) {
                if ("option_realtime".equals(channel)) {
                    runJsFunction("wsOptionRealtime", message.toString());
                    // The raw realtime payload is kept and handed to positionAdapter as its server
                    // time.
                    optionRealtimeData = message.toString();
                    if (positionAdapter != null) {
                        positionAdapter.setServerTime(optionRealtimeData);
                    }
                } else if ("option_index_price".equals(channel)) {
                    runJsFunction("wsOptionIndexPrice", message.toString());
                    // Parses the index list and stops when the payload parses to null. Only the
                    // entry whose underlyingId equals the current one is used.
                    List<SocketIndexBean> indexList = JsonProvider.gson.
                            fromJson(message.toString(), new TypeToken<List<SocketIndexBean>>() {}.getType());
                    if (indexList == null) return;
                    for (SocketIndexBean bean : indexList) {
                        if (bean.getUnderlyingId().equals(underlyingId)) {
                            indexPrice = bean.getPrice();
                            // The delta goes to four places. When 0 is greater than or equal to
                            // the delta, the text turns red with the put label, otherwise green
                            // with the call label; for example a delta of -12.5 shows in red as
                            // put -12.5000.
                            String delta = BigDecimalUtil.formatStringScale(bean.getIndexDelta(), 4);
                            // The price row belongs to the confirm popup, so it is updated only
                            // while that popup is showing. indexPrice above is kept current either
                            // way.
                            if (confirmPopup != null && confirmPopup.isShowing()) {
                                priceView.setText(indexPrice);
                                if (BigDecimalUtil.isGreaterOrEqual("0", delta)) {
                                    upDownView.setTextColor(getContext().getResources().getColor(R.color.color_d54141));
                                    upDownView.setText("(" + getResources().getString(R.string.put) + delta + ")");
                                } else {
                                    upDownView.setTextColor(getContext().getResources().getColor(R.color.color_2eac40));
                                    upDownView.setText("(" + getResources().getString(R.string.call) + delta + ")");
                                }
                            }
                        }
                    }
                } else if ("option_contract_info".equals(channel)) {
                    runJsFunction("wsOptionContractInfo", message.toString());
                    SocketOptionInfoBean bean = JsonProvider.fromJson(message.toString(), SocketOptionInfoBean.class);
                } else if ("option_asset".equals(channel)) {
                    // An asset message updates free and frozen amounts on the matching balanceList
                    // entry, which the account popup shares.
                    CashBalanceBean bean = JsonProvider.fromJson(message.toString(), CashBalanceBean.class);
                    for (CashBalanceBean bean1: balanceList) {
                        if (bean1.getCoinId().equals(bean.getCoinId())) {
                            bean1.setFree(bean.getFree());
                            bean1.setFrozen(bean.getFrozen());
                        }
                    }
                    // The label changes only when the message is for the account in use. The
                    // practice entry "10000" is shown without the USDT suffix.
                    if (bean.getCoinId().equals(coinId)) {
                        if (coinId.equals("10000")) {
                            accountText.setText(BigDecimalUtil.formatStringScale(bean.getFree(), 4));
                        } else {
                            accountText.setText(BigDecimalUtil.formatStringScale(bean.getFree(), 4) + "USDT");
                        }
                    }
                } else if ("option_kline".equals(channel)) {
                    runJsFunction("wsOptionKline", message.toString());
                } else if ("option_quote_price".equals(channel)) {
                    // Quote lists carry prices for many contracts; only the current up and down
                    // contracts are turned into payout percentages.
                    List<SocketQuoteBean> quoteList = JsonProvider.gson.
                            fromJson(message.toString(), new TypeToken<List<SocketQuoteBean>>() {}.getType());
                    if (quoteList == null) return;
                    for (SocketQuoteBean bean: quoteList) {
                        if (bean.getContractId().equals(contractId)) {
                            if (upPriceView != null && bean.getBidPrice() != null) {
                                try {
                                    // The percent is 100 divided by the bid price, rounded to
                                    // whole numbers. A bid of 0.5 gives 2 × 100 = "200%", and a
                                    // bid of 1.25 gives 0.8 × 100 = "80%".
                                    double percent = BigDecimalUtil.multiply2(BigDecimalUtil.divideDefaultStrings("1", bean.getBidPrice()), 100.0);
                                    upPercent = BigDecimalUtil.formatScale(percent, 0) + "%";
                                    upPriceView.setText(upPercent);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same calculation for the down contract, kept separately in downPercent.
                        if (bean.getContractId().equals(downContractId)) {
                            if (downPriceView != null && bean.getBidPrice() != null) {
                                try {
                                    double percent = BigDecimalUtil.multiply2(BigDecimalUtil.divideDefaultStrings("1", bean.getBidPrice()), 100.0);
                                    downPercent = BigDecimalUtil.formatScale(percent, 0) + "%";
                                    downPriceView.setText(downPercent);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // The open popup shows the percent for the side the user chose, using the
                    // values just computed or the last ones if this message had none.
                    if (confirmPopup != null && confirmPopup.isShowing()) {
                        if (direction.equals("up")) {
                            priceTwoView.setText(upPercent);
                        } else if (direction.equals("down")) {
                            priceTwoView.setText(downPercent);
                        }
                    }

                    if (positionAdapter != null) {
                        // The whole quote list goes to the position adapter, which rebinds every
                        // row.
                        positionAdapter.setQuotes(quoteList);
                        positionAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * Slider value remembered between confirm popups; 0 means none. It is reset when a delivery is
     * picked, because the new delivery has different bounds.
     */
    private float seekProgress = 0;

    /**
     * Builds a fresh account popup each time it is opened, unless one is already showing.
     */
    private void showAccountPopup() {
        if (accountPopup != null && accountPopup.isShowing()) return;
        // This copy of the layout is inflated only to measure its height. The builder inflates its
        // own copy for display.
        View view = LayoutInflater.from(this).inflate(R.layout.account_list, null);
        DensityUtils.measureView(view);
        // A width of -1 is ViewGroup.LayoutParams.MATCH_PARENT, and the measured height sizes the
        // popup. Touching outside dismisses it.
        accountPopup = new CommonPopupWindow.Builder(this).setView(R.layout.account_list)
                .setWidthAndHeight(-1, view.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1f).setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        accountRecycler = view.findViewById(R.id.por_account);
                        // The adapter is given balanceList itself, so balance and selection
                        // updates from loadBalances and socket messages appear on the next bind.
                        accountAdapter = new CashLinePorAccountAdapter(CashLineGuessTwoPorChatActivity.this, balanceList);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(CashLineGuessTwoPorChatActivity.this
                                , 1, false);
                        accountRecycler.setLayoutManager(layoutManager);
                        accountRecycler.setAdapter(accountAdapter);

                        accountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // Keeps exactly one entry selected by clearing every flag before
                                // setting the tapped one.
                                for (CashBalanceBean bean: balanceList) {
                                    bean.setSelect(false);
                                }
                                balanceList.get(position).setSelect(true);
                                String free = balanceList.get(position).getFree();
                                coinId = balanceList.get(position).getCoinId();
                                // The practice entry shows a bare number and offers the switch to
                                // USDT; any other coin shows the USDT suffix and offers the switch
                                // to practice.
                                if (coinId.equals("10000")) {
                                    accountText.setText(BigDecimalUtil.formatStringScale(free, 4));
                                    simText.setText(getResources().getString(R.string.sim_account));
                                    simAccountText.setVisibility(View.GONE);
                                    usdtAccountText.setVisibility(View.VISIBLE);
                                } else {
                                    accountText.setText(BigDecimalUtil.formatStringScale(free, 4) + "USDT");
                                    simText.setText(getResources().getString(R.string.trade_account));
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
        // Drops down under the account row with a 1-pixel vertical offset.
        accountPopup.showAsDropDown(accountLayout, 0, 1);
    }

    /**
     * Builds the order popup for the current direction. Its amount slider and buy buttons send the
     * order with contractId or downContractId and the current coinId.
     */
    private void showConfirmPopup() {
        if (confirmPopup != null && confirmPopup.isShowing()) return;
        View view = LayoutInflater.from(this).inflate(R.layout.pop_option_confirm, null);
        DensityUtils.measureView(view);
        // The popup does not close on outside touches, so the cancel icon or a buy tap is the way
        // to close it. The background dims to 0.5.
        confirmPopup = new CommonPopupWindow.Builder(this).setView(R.layout.pop_option_confirm)
                .setWidthAndHeight(-1, view.getMeasuredHeight())
                .setOutsideTouchable(false)
                .setAnimationStyle(R.style.DialogAnimation)
                .setBackGroundLevel(0.5f).setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        ImageView dimissImage = view.findViewById(R.id.iv_cancel);
                        dimissImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (confirmPopup.isShowing()) {
                                    confirmPopup.dismiss();
                                }
                            }
                        });

                        seekBar = view.findViewById(R.id.indicator_seekbar);
                        // minSize and maxSize must already hold numbers taken from a delivery (set
                        // by loadProducts or a coin, type or delivery pick). Float.parseFloat
                        // throws on null.
                        seekBar.setMax(Float.parseFloat(maxSize));
                        seekBar.setMin(Float.parseFloat(minSize));
                        // Slider values show with as many decimals as the lot size has.
                        seekBar.setDecimalScale(decimalScale);
                        // Restores the amount from the last popup unless it was reset to 0.
                        if (seekProgress != 0) {
                            seekBar.setProgress(seekProgress);
                        }
                        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                            @Override
                            public void onSeeking(SeekParams seekParams) {
                                // Tracks the value while dragging, so the next popup can restore
                                // it.
                                seekProgress = seekParams.progressFloat;
                            }

                            @Override
                            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                            }
                        });

                        TextView tipTitleView = view.findViewById(R.id.tv_title_tip);
                        tipTitleView.setText(getContext().getResources().getString(R.string.order_fund));
                        TextView tipPaceView = view.findViewById(R.id.tv_pace_tip);
                        tipPaceView.setText("(USDT)");

                        priceView = view.findViewById(R.id.tv_price);
                        priceTwoView = view.findViewById(R.id.tv_price_two);
                        upDownView = view.findViewById(R.id.tv_up_down);

                        popMinView = view.findViewById(R.id.tv_pop_min);
                        popMaxView = view.findViewById(R.id.tv_pop_max);

                        // The bounds are shown exactly as the server strings, not as the parsed
                        // floats.
                        popMinView.setText(minSize);
                        popMaxView.setText(maxSize);

                        LinearLayout upLayout = view.findViewById(R.id.ll_up);
                        LinearLayout downLayout = view.findViewById(R.id.ll_down);

                        // Only the layout for the chosen side is visible, so a single tap confirms
                        // that side.
                        if (direction.equals("up")) {
                            upLayout.setVisibility(View.VISIBLE);
                            downLayout.setVisibility(View.GONE);
                        } else if (direction.equals("down")) {
                            upLayout.setVisibility(View.GONE);
                            downLayout.setVisibility(View.VISIBLE);
                        }

                        upLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (confirmPopup.isShowing()) {
                                    confirmPopup.dismiss();
                                }
                                // A float such as 12.5f becomes "12.5". The value is kept in a
                                // field so the retry for optionOrderPath in event 54 can send the
                                // same amount again.
                                orderAmount = seekBar.getProgressFloat() + "";
                                Bundle bundle = new Bundle();
                                if (SPUtils.getInstance().getBoolean("isLogin")) {
                                    // The up layout always orders contractId; a guest is sent to
                                    // login instead and nothing is ordered.
                                    placeOrder(contractId, orderAmount, coinId);
                                } else {
                                    My_Login_Config.launchActivity(
                                            CashLineGuessTwoPorChatActivity.this,
                                            Activity_Login_View.class,
                                            My_Login_Config.LOGIN, bundle);
                                }
                            }
                        });

                        downLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (confirmPopup.isShowing()) {
                                    confirmPopup.dismiss();
                                }
                                orderAmount = seekBar.getProgressFloat() + "";
                                Bundle bundle = new Bundle();
                                if (SPUtils.getInstance().getBoolean("isLogin")) {
                                    // The down layout orders downContractId with the same amount
                                    // and account rules as the up side.
                                    placeOrder(downContractId, orderAmount, coinId);
                                } else {
                                    My_Login_Config.launchActivity(
                                            CashLineGuessTwoPorChatActivity.this,
                                            Activity_Login_View.class,
                                            My_Login_Config.LOGIN, bundle);
                                }
                            }
                        });
                    }
                })
                .create();
        // 80 is Gravity.BOTTOM, so the popup slides up from the bottom of the window.
        confirmPopup.showAtLocation(view, 80, 0,0);
    }

    /**
     * Drop-down list of underlyings. Choosing one does the same switch as tapping the horizontal
     * coin row and also updates the header symbol and icon.
     */
    private void showTypePopup() {
        if (typePopup != null && typePopup.isShowing()) return;
        View view = LayoutInflater.from(this).inflate(R.layout.pop_por_type_list, null);
        DensityUtils.measureView(view);
        // A width of -2 is WRAP_CONTENT; the height comes from the measured layout.
        typePopup = new CommonPopupWindow.Builder(this).setView(R.layout.pop_por_type_list)
                .setWidthAndHeight(-2, view.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1f).setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        RecyclerView mainRecycler = view.findViewById(R.id.recy_main);
                        // Built on the same underlyingList that coinAdapter shows, so select flags
                        // set here also mark the coin row.
                        MultiItemTypeAdapter<CashAllBean.UnderLyings> typeAdapter = new CashLineProMainTypeAdapter(CashLineGuessTwoPorChatActivity.this, underlyingList);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(CashLineGuessTwoPorChatActivity.this
                                , 1, false);
                        mainRecycler.setLayoutManager(layoutManager);
                        mainRecycler.setAdapter(typeAdapter);
                        typeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // This switches the symbol, icon and underlying, refreshes the
                                // delivery row and limits, then rebuilds the contract with the
                                // underlying's selected deliveryType.
                                bitView.setText(underlyingList.get(position).getUnderlyingSymbol());
                                String image = underlyingList.get(position).getUnderlyingImage();
                                GlideUtils.loadImage(CashLineGuessTwoPorChatActivity.this, image, coinImage);
                                underlyingId = underlyingList.get(position).getUnderlyingId();
                                for (CashAllBean.UnderLyings bean: underlyingList) {
                                    bean.setSelect(false);
                                }
                                underlyingList.get(position).setSelect(true);
                                deliveryList.clear();
                                for (CashAllBean.UnderLyings.Dliverys delivery: allDeliveryList) {
                                    if (delivery.getUnderlyingId().equals(underlyingId)) {
                                        // Only the delivery already flagged as selected for that
                                        // underlying sets deliveryType and the size limits. Flags
                                        // persist per underlying, so returning to an underlying
                                        // restores its last delivery.
                                        if (delivery.isSelect()) {
                                            deliveryType = delivery.getDeliveryType();
                                            lotSize = delivery.getLotSize();
                                            minSize = delivery.getMinSize();
                                            decimalScale = StringUtils.getDecimalPlaces(lotSize);
                                            maxSize = delivery.getMaxSize();
                                            // With lotSize "0.01" and two decimal places,
                                            // priceStep becomes 10^-2 = 0.01.
                                            priceStep = Math.pow(10, -decimalScale);
                                        }
                                        deliveryList.add(delivery);
                                    }
                                }
                                // The contract ids are rebuilt from productId, the chosen delivery
                                // type and the new underlyingId before the page receives the
                                // positions filtered by that delivery.
                                switchContract(productId, deliveryType, underlyingId);
                                sendHistoryByDelivery(deliveryType, historyList);
                                if (coinAdapter != null) {
                                    coinAdapter.notifyDataSetChanged();
                                }
                                if (deliveryAdapter != null) {
                                    deliveryAdapter.notifyDataSetChanged();
                                }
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
        // Anchored under the type row with no offset.
        typePopup.showAsDropDown(typeLayout, 0, 0);
    }

    /**
     * Tells the page which contract to show by calling its callJsFunction with the escaped data.
     * null or empty data is ignored.
     */
    private void updateWebData(String data) {
        if (data != null && !"".equals(data)) {
            if (webView != null) {
                // Posting to the WebView runs the script on its thread, which matters because
                // socket messages may arrive from other threads.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript("javascript:callJsFunction('"
                                + escapeJs(data) + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Most recent option_realtime payload, also handed to positionAdapter as its server time.
     */
    private String optionRealtimeData;
    /**
     * Signs the option agreement; only on success does it go on to open the option account through
     * requestUserState.
     */
    private void requestOptionAgreement() {
        LanveTecUtils.signOptionAgreement(new LanveTecStringCallBack(this, false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                // A code of "0" is success here, as in every server call in this class; any other
                // code opens the error page with the server message.
                if ("0".equals(obj.getCode())) {
                    requestUserState();
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * Counts shown share popups; its remainder modulo 5 picks the slogan text.
     */
    private int shareCount = 0;

    /**
     * Binds layout views and registers this activity as click listener on exactly the views that
     * onClick handles.
     */
    private void initViews() {
        webView = findViewById(R.id.wv);
        scrollView = findViewById(R.id.scrollview);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        historyButton = findViewById(R.id.iv_history);
        historyButton.setOnClickListener(this);
        upLayout = findViewById(R.id.rl_up);
        upLayout.setOnClickListener(this);
        downLayout = findViewById(R.id.rl_down);
        downLayout.setOnClickListener(this);
        changeButton = findViewById(R.id.iv_change);
        changeButton.setOnClickListener(this);
        skinButton = findViewById(R.id.iv_skin);
        skinButton.setOnClickListener(this);
        coinImage = findViewById(R.id.iv_btc);
        shareImage = findViewById(R.id.iv_share);
        backLayout = findViewById(R.id.ll_back);
        tradeLayout = findViewById(R.id.ll_trade);
        noDataLayout = findViewById(R.id.ll_nodata);
        bitView = findViewById(R.id.tv_bit);
        typeLayout = findViewById(R.id.ll_type);
        typeLayout.setOnClickListener(this);
        accountLayout = findViewById(R.id.rl_account);
        accountText = findViewById(R.id.tv_account);
        accountText.setOnClickListener(this);
        simText = findViewById(R.id.tv_sim);
        upPriceView = findViewById(R.id.tv_up_price);
        downPriceView = findViewById(R.id.tv_down_price);
        optionNumView = findViewById(R.id.tv_option_num);
        usdtAccountText = findViewById(R.id.tv_usdt_account);
        usdtAccountText.setOnClickListener(this);
        simAccountText = findViewById(R.id.tv_sim_account);
        simAccountText.setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);
        timeTypeRecycler = findViewById(R.id.recy_time_type);
        coinRecycler = findViewById(R.id.recy_coin);
        upTradeRecycler = findViewById(R.id.rv_trade_up);
        downTradeRecycler = findViewById(R.id.rv_trade_down);
        currRecycler = findViewById(R.id.rv_curr);
        refreshLayout = findViewById(R.id.refreshLayout);
        tradeRadio = findViewById(R.id.rb_trade);
        currRadio = findViewById(R.id.rb_curr);
        discMainView = findViewById(R.id.tv_disc_main);
        profitOneView = findViewById(R.id.tv_profit_one);
        profitTwoView = findViewById(R.id.tv_profit_two);
        typeNameView = findViewById(R.id.tv_type_name);
        nameView = findViewById(R.id.tv_name);
        totalView = findViewById(R.id.tv_total);
        incomeView = findViewById(R.id.tv_income);
    }

    /**
     * Started in initView and stopped in onDestroy. A TimerTask can be scheduled only once, so
     * initView must run once per instance.
     */
    private Timer timer = new Timer();
    private TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's own thread every three seconds with the current productId.
            loadTradeRecords(productId);
        }
    };

    /**
     * Fetches account balances and merges them into the entries that loadCoinBalances created.
     */
    private void loadBalances() {
        LanveTecUtils.getOptionBalance(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    List<CashBalanceBean> cashList = JsonProvider.gson.fromJson(obj.getData(), new TypeToken<List<CashBalanceBean>>() {}.getType());
                    // An empty server list leaves all balances as they were.
                    if (cashList.size() == 0) return;
                    // Matching is by coinId, so server coins with no entry in balanceList are
                    // ignored, and entries the server omits keep their old amounts.
                    for (int i = 0; i < balanceList.size(); i ++) {
                        for (CashBalanceBean bean: cashList) {
                            if (bean.getCoinId().equals(balanceList.get(i).getCoinId())) {
                                balanceList.get(i).setFrozen(bean.getFrozen());
                                balanceList.get(i).setFree(bean.getFree());
                            }
                        }
                        // The practice entry's free amount is also kept in simBalance.
                        if (balanceList.get(i).getCoinId().equals("10000")) {
                            simBalance = balanceList.get(i).getFree();
                        }
                        // Unless the practice account is in use, whatever coin sits first in
                        // balanceList becomes the active account and is shown with the USDT
                        // suffix. By the order built in loadCoinBalances, this is never the
                        // simulated account unless that is the only entry.
                        if (i == 0 && !"10000".equals(coinId)) {
                            balanceList.get(i).setSelect(true);
                            coinId = balanceList.get(i).getCoinId();
                            String free = balanceList.get(i).getFree();
                            accountText.setText(BigDecimalUtil.formatStringScale(free, 4) + "USDT");
                            simText.setText(getResources().getString(R.string.trade_account));
                            usdtAccountText.setVisibility(View.GONE);
                            simAccountText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The error page gets cashAssetPath as subtitle; an event 54 carrying that
                    // path runs loadUserInfo and loadBalances again.
                    openPageWithSubtitle(obj.getCode(), obj.getMsg(), AppConstantUrl.cashAssetPath, R.string.error);
                }
            }
        });
    }

    /**
     * Opens the option account after the agreement is signed; only a failure code produces visible
     * output.
     */
    private void requestUserState() {
        LanveTecUtils.openOptionAccount(new LanveTecStringCallBack(this, false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if (!"0".equals(obj.getCode())) {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * Reads the user's agreement state; an unsigned option agreement ("0") brings up the agreement
     * dialog, whose confirm starts requestOptionAgreement.
     */
    private void loadUserInfo() {
        LanveTecUtils.getUserInfo(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    UserInfoBean userInfoBean = JsonProvider.fromJson(obj.getData(), UserInfoBean.class);
                    UserInfoBean.Agreement agreement = userInfoBean.getAgreement();
                    // The option flag from the agreement replaces the default "1".
                    agreementOption = agreement.getOption();
                    if (agreementOption.equals("0")) {
                        CustomDialog.showAgreeDialog(CashLineGuessTwoPorChatActivity.this, "", new CustomDialog.DialogImageClick() {
                            @Override
                            public void onConfirm() {
                                requestOptionAgreement();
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
     * Sends the stored access token as a login message on the cash socket. socketManager must
     * already be set, which happens in initData.
     */
    private void sendAccessToken() {
        String msgToken = SPUtils.getInstance().getString("access_token");
        socketManager.send(JsonConstant.buildLoginMessage(msgToken));
    }

    /**
     * Registers the listener and subscribes to the index and realtime channels. K-line, quote and
     * contract-info channels are added only once an underlying or contract id exists.
     */
    private void subscribeSocket() {
        if (socketManager != null) {
            socketManager.addListener(socketListener);

            socketManager.send(JsonConstant.subscribeOptionIndexPrice());
            socketManager.send(JsonConstant.subscribeOptionRealtime());

            // The k-line channel is keyed by underlying, while quote and contract info are keyed
            // by the up contract id.
            if (!"".equals(underlyingId)) {
                socketManager.send(JsonConstant.subscribeOptionKline(underlyingId));
            }
            if (!"".equals(contractId)) {
                socketManager.send(JsonConstant.subscribeOptionQuotePrice(contractId));
                socketManager.send(JsonConstant.subscribeOptionContractInfo(contractId));
            }
            // Logged-in users also authenticate the socket, which event 57 builds on by
            // subscribing to order updates.
            if (SPUtils.getInstance().getBoolean("isLogin")) {
                sendAccessToken();
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.option_guess_two_por);
        AndroidBug54971Workaround.attach(findViewById(android.R.id.content));
        initViews();
        // The first poll runs at once and then every 3000 ms.
        timer.schedule(refreshTask, 0, 3000);
    }

    @Override
    public void initData() {
        usdtAccountText.setText(getResources().getString(R.string.change_usd));
        simAccountText.setText(getResources().getString(R.string.change_sim));
        String currImage = SPUtils.getInstance("imgUrl").getString("2");
        GlideUtils.loadImage(this, currImage, coinImage);

        // Pull-to-refresh with the WebView present re-applies the skin, resends the contract id
        // and resubscribes; otherwise it cancels requests tagged 0 and runs initData again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (webView != null && contractId != null) {
                    if (lightMode) {
                        applySkinToWeb("light");
                    } else {
                        applySkinToWeb("dark");
                    }
                    updateWebData(contractId);
                    subscribeSocket();
                } else {
                    OkHttpUtils.getInstance().cancelTag(0);
                    initData();
                }
                // The spinner is closed at once; the requests started above finish later.
                refreshlayout.finishRefresh();
            }
        });

        // The two radios are made mutually exclusive by hand, each unchecking the other when it is
        // checked.
        tradeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    currRadio.setChecked(false);
                    currRecycler.setVisibility(View.GONE);
                    tradeLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });
        currRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tradeRadio.setChecked(false);
                    tradeLayout.setVisibility(View.GONE);
                    // The positions tab shows the no-data layout when historyList is empty, and
                    // the list otherwise.
                    if (historyList.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        currRecycler.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        currRecycler.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Horizontal row of underlyings (orientation 0) built on underlyingList, which
        // loadProducts fills later.
        coinAdapter = new CashLinePorCoinAdapter(this, underlyingList);
        LinearLayoutManager coinLayout = new LinearLayoutManager(this, 0, false);
        coinRecycler.setLayoutManager(coinLayout);
        coinRecycler.setAdapter(coinAdapter);
        coinAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Same switch as the type popup: mark the tapped underlying, rebuild deliveryList
                // from allDeliveryList, take the limits of its selected delivery, then rebuild the
                // contract.
                for (CashAllBean.UnderLyings bean: underlyingList) {
                    bean.setSelect(false);
                }
                underlyingList.get(position).setSelect(true);
                underlyingId = underlyingList.get(position).getUnderlyingId();
                deliveryList.clear();
                for (CashAllBean.UnderLyings.Dliverys delivery: allDeliveryList) {
                    if (delivery.getUnderlyingId().equals(underlyingId)) {
                        if (delivery.isSelect()) {
                            deliveryType = delivery.getDeliveryType();
                            lotSize = delivery.getLotSize();
                            minSize = delivery.getMinSize();
                            decimalScale = StringUtils.getDecimalPlaces(lotSize);
                            maxSize = delivery.getMaxSize();
                            priceStep = Math.pow(10, -decimalScale);
                        }
                        deliveryList.add(delivery);
                    }
                }
                switchContract(productId, deliveryType, underlyingId);
                sendHistoryByDelivery(deliveryType, historyList);
                if (coinAdapter != null) {
                    coinAdapter.notifyDataSetChanged();
                }
                if (deliveryAdapter != null) {
                    deliveryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Horizontal row of delivery periods for the current underlying, built on deliveryList.
        deliveryAdapter = new CashDeliveryTypePorAdapter(this, deliveryList);
        FullyLinearLayoutManager deliveryLayout = new FullyLinearLayoutManager(this, 0, false);
        timeTypeRecycler.setLayoutManager(deliveryLayout);
        timeTypeRecycler.setAdapter(deliveryAdapter);
        deliveryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A new delivery has different bounds, so the remembered slider value is dropped.
                seekProgress = 0;
                // Only deliveries of the current underlying are cleared, so other underlyings keep
                // their own selected delivery.
                for (CashAllBean.UnderLyings.Dliverys delivery: deliveryList) {
                    delivery.setSelect(false);
                }
                deliveryList.get(position).setSelect(true);
                deliveryType = deliveryList.get(position).getDeliveryType();
                lotSize = deliveryList.get(position).getLotSize();
                maxSize = deliveryList.get(position).getMaxSize();
                minSize = deliveryList.get(position).getMinSize();
                // For example, lotSize "0.1" gives a decimalScale of 1 and a priceStep of 0.1.
                decimalScale = StringUtils.getDecimalPlaces(lotSize);
                priceStep = Math.pow(10, -decimalScale);
                switchContract(productId, deliveryType, underlyingId);
                sendHistoryByDelivery(deliveryType, historyList);
                deliveryAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The up and down trade lists are vertical (orientation 1) and filled by the polling task.
        tradeUpAdapter = new CashTradeUpAdapter(this, tradeUpList);
        LinearLayoutManager upLayout = new LinearLayoutManager(this, 1, false);
        upTradeRecycler.setLayoutManager(upLayout);
        upTradeRecycler.setAdapter(tradeUpAdapter);

        tradeDownAdapter = new CashTradeDownAdapter(this, tradeDownList);
        LinearLayoutManager downLayout = new LinearLayoutManager(this, 1, false);
        downTradeRecycler.setLayoutManager(downLayout);
        downTradeRecycler.setAdapter(tradeDownAdapter);

        positionAdapter = new CashLineGuessTwoPorPositionAdapter(this, historyList);
        LinearLayoutManager currLayout = new LinearLayoutManager(this, 1, false);
        currRecycler.setLayoutManager(currLayout);
        currRecycler.setAdapter(positionAdapter);

        // Tapping a position fetches its detail and then opens the cancel popup; taps are ignored
        // while the list is empty.
        positionAdapter.setItemClickListener(new CashLineGuessTwoPorPositionAdapter.ItemClick() {
            @Override
            public void onItemClick(int position) {
                if (historyList == null || historyList.size() == 0) return;
                requestPositionDetail(historyList.get(position), position);
            }
        });

        // Picks the share QR image by stored language. Any value other than zh_CN or zh_TW gets
        // the English image.
        String language = SPUtils.getInstance().getString("language");
        if (language.equals("zh_CN")) {
            shareImage.setImageResource(R.mipmap.share_qr);
        } else if (language.equals("zh_TW")) {
            shareImage.setImageResource(R.mipmap.share_qr_tw);
        } else {
            shareImage.setImageResource(R.mipmap.share_qr_en);
        }

        //根据状态加载相应的账户数据
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            // Account data is loaded only when logged in; event 0 later runs the same three loads.
            loadUserInfo();
            // The response merges into the entries that loadCoinBalances creates below; coins
            // absent from that list are not shown.
            loadBalances();
            loadUserOrderConfig();
        }

        // Products load for guests too, so the chart and prices work without login.
        loadProducts(productId);

        String symbolsCash = SPUtils.getInstance("arrCash").getString("arr");
        // The stored text's first and last characters are cut off and the rest is split on commas;
        // for example "[3,5]" becomes the ids "3" and "5". Spaces are not trimmed.
        if (symbolsCash.length() > 1) {
            loadCoinBalances(symbolsCash.substring(1, symbolsCash.length() - 1).split(","));
        }

        // Subscribing right away covers a socket that is already connected; onConnected subscribes
        // again on each new connection.
        socketManager = WebSocketHandler.getWebSocket("cash");
        subscribeSocket();

        htmlOnlineUrl = SPUtils.getInstance().getString("updateOptionHtmlOnline");
        htmlUrl = SPUtils.getInstance().getString("updateOptionHtml");
        h5OnlineUrl = SPUtils.getInstance().getString("updateOptionH5Online");
        h5Url = SPUtils.getInstance().getString("updateOptionH5");
    }

    @Override
    protected boolean isTransparentStatusBar() {
        // The status bar is transparent exactly when lightMode is true.
        return lightMode;
    }

    /**
     * Rebuilds the product, underlying and delivery lists from the server and selects the first
     * underlying and its first delivery.
     */
    private void loadProducts(String productId) {
        // The lists are emptied before the request, so the rows stay empty until a successful
        // response arrives.
        productList.clear();
        underlyingList.clear();
        allDeliveryList.clear();
        deliveryList.clear();

        // The request is created with 0 as its first argument; cancelTag(0) in the refresh and
        // reconnect paths is applied with that same value.
        LanveTecUtils.getOptionProducts(0, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    List<CashAllBean> allList = JsonProvider.gson.fromJson(obj.getData(), new TypeToken<List<CashAllBean>>() {}.getType());
                    for (int i = 0; i < allList.size(); i ++) {
                        if (productId.equals(allList.get(i).getProductId())) {
                            // A matching product is flagged selected only when it is the first
                            // entry of the server list.
                            if (i == 0) {
                                CashAllBean bean = new CashAllBean();
                                bean.setProductId(allList.get(i).getProductId());
                                bean.setSelect(true);
                                productList.add(bean);
                            } else {
                                CashAllBean bean = new CashAllBean();
                                bean.setProductId(allList.get(i).getProductId());
                                bean.setSelect(false);
                                productList.add(bean);
                            }
                            //标的合集
                            List<CashAllBean.UnderLyings> underList = allList.get(i).getUnderlyings();
                            for (int j = 0; j < underList.size(); j ++) {
                                // The first underlying becomes current, setting the productId
                                // field, underlyingId, the header icon and the symbol.
                                if (j == 0) {
                                    CashAllBean.UnderLyings underPro = new CashAllBean.UnderLyings();
                                    underPro.setProductId(allList.get(i).getProductId());
                                    underPro.setOnlyId(allList.get(i).getProductId() + "_" + underList.get(j).getUnderlyingId());
                                    underPro.setSelect(true);
                                    underPro.setUnderlyingId(underList.get(j).getUnderlyingId());
                                    underPro.setUnderlyingImage(underList.get(j).getUnderlyingImage());
                                    underPro.setUnderlyingSymbol(underList.get(j).getUnderlyingSymbol());
                                    underlyingList.add(underPro);

                                    // The parameter shadows the field, so the field is written
                                    // through the outer-class reference.
                                    CashLineGuessTwoPorChatActivity.this.productId = allList.get(i).getProductId();
                                    underlyingId = underList.get(j).getUnderlyingId();

                                    String image = underList.get(j).getUnderlyingImage();
                                    GlideUtils.loadImage(CashLineGuessTwoPorChatActivity.this, image, coinImage);

                                    String symbol = underList.get(j).getUnderlyingSymbol();
                                    bitView.setText(symbol);
                                } else {
                                    CashAllBean.UnderLyings underPro = new CashAllBean.UnderLyings();
                                    underPro.setProductId(allList.get(i).getProductId());
                                    underPro.setOnlyId(allList.get(i).getProductId() + "_" + underList.get(j).getUnderlyingId());
                                    underPro.setSelect(false);
                                    underPro.setUnderlyingId(underList.get(j).getUnderlyingId());
                                    underPro.setUnderlyingImage(underList.get(j).getUnderlyingImage());
                                    underPro.setUnderlyingSymbol(underList.get(j).getUnderlyingSymbol());
                                    underlyingList.add(underPro);
                                }
                                //交割周期
                                List<CashAllBean.UnderLyings.Dliverys> dliveryList = underList.get(j).getDeliverys();
                                for (int k = 0; k < dliveryList.size(); k ++) {
                                    // The first delivery of each underlying starts selected, so
                                    // every underlying has one chosen delivery.
                                    if (k == 0) {
                                        CashAllBean.UnderLyings.Dliverys delivery = new CashAllBean.UnderLyings.Dliverys();
                                        delivery.setProductId(allList.get(i).getProductId());
                                        delivery.setUnderlyingId(underList.get(j).getUnderlyingId());
                                        // onlyId joins product and underlying with "_", for
                                        // example "3_2". The final pass below uses it to find the
                                        // first underlying's deliveries.
                                        delivery.setOnlyId(allList.get(i).getProductId() + "_" + underList.get(j).getUnderlyingId());
                                        delivery.setDeliveryType(dliveryList.get(k).getDeliveryType());
                                        delivery.setDeliverySymbol(dliveryList.get(k).getDeliverySymbol());
                                        delivery.setLotSize(dliveryList.get(k).getLotSize());
                                        delivery.setMinSize(dliveryList.get(k).getMinSize());
                                        delivery.setMaxSize(dliveryList.get(k).getMaxSize());
                                        delivery.setSelect(true);
                                        allDeliveryList.add(delivery);
                                    } else {
                                        CashAllBean.UnderLyings.Dliverys delivery = new CashAllBean.UnderLyings.Dliverys();
                                        delivery.setProductId(allList.get(i).getProductId());
                                        delivery.setUnderlyingId(underList.get(j).getUnderlyingId());
                                        delivery.setLotSize(dliveryList.get(k).getLotSize());
                                        delivery.setMinSize(dliveryList.get(k).getMinSize());
                                        delivery.setMaxSize(dliveryList.get(k).getMaxSize());
                                        delivery.setOnlyId(allList.get(i).getProductId() + "_" + underList.get(j).getUnderlyingId());
                                        delivery.setDeliveryType(dliveryList.get(k).getDeliveryType());
                                        delivery.setDeliverySymbol(dliveryList.get(k).getDeliverySymbol());
                                        delivery.setSelect(false);
                                        allDeliveryList.add(delivery);
                                    }
                                }
                            }
                        }
                    }

                    // Picks the deliveries of the first underlying and takes the selected one's
                    // type and limits. underlyingList must hold at least one entry, otherwise
                    // get(0) throws IndexOutOfBoundsException.
                    for (CashAllBean.UnderLyings.Dliverys delivery: allDeliveryList) {
                        if (underlyingList.get(0).getOnlyId().equals(delivery.getOnlyId())) {
                            if (delivery.isSelect()) {
                                deliveryType = delivery.getDeliveryType();
                                lotSize = delivery.getLotSize();
                                minSize = delivery.getMinSize();
                                decimalScale = StringUtils.getDecimalPlaces(lotSize);
                                maxSize = delivery.getMaxSize();
                                priceStep = Math.pow(10, -decimalScale);
                            }
                            deliveryList.add(delivery);
                        }
                    }

                    if (coinAdapter != null) {
                        coinAdapter.notifyDataSetChanged();
                    }
                    if (deliveryAdapter != null) {
                        deliveryAdapter.notifyDataSetChanged();
                    }

                    // Builds the contract from the loaded values; on the first run this also loads
                    // the chart page.
                    switchContract(CashLineGuessTwoPorChatActivity.this.productId, deliveryType, underlyingId);

                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Builds the chart page address from the base URL and the ids. For underlying "2", product
     * "3", delivery "1" and contract "2131" the query is
     * underlyingId=2&productId=3&deliveryType=1&contractId=2131.
     */
    private String buildOptionUrl(String underlyingId, String type, String contractId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AppConstant.getOptionChartBaseUrl(self) + "/index.html#/optionChart?underlyingId=").append(underlyingId)
                .append("&productId=").append(productId).append("&deliveryType=").append(type)
                .append("&contractId=").append(contractId);
        return buffer.toString();
    }

    /**
     * Empty until the first switchContract; once set, later switches talk to the loaded page
     * instead of reloading it.
     */
    private String webUrl = "";

    /**
     * Sends one order. Success only shows a toast, since positions arrive through event 53.
     */
    private void placeOrder(String contractId, String orderAmount, String coinId) {
        LanveTecUtils.placeOptionOrder(contractId, orderAmount, coinId, new LanveTecStringCallBack(this, true) {

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    showToast(getResources().getString(R.string.order_success));
                } else {
                    // The error page gets optionOrderPath as subtitle; event 54 with that path
                    // replays the order with orderAmount and coinId.
                    openPageWithSubtitle(obj.getCode(), obj.getMsg(), AppConstantUrl.optionOrderPath, R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

        });
    }

    /**
     * The lists are cleared when a successful response arrives, so until then the adapters keep
     * the previous rows. Request errors are dropped, and the next 3-second tick asks again.
     */
    private void loadTradeRecords(String productId) {
        // Asks for recent trades of the product, passing 10 as the second argument.
        LanveTecUtils.getTradeRecords(productId, 10, new LanveTecStringCallBack(this, false) {

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    List<TradeRecodeBean> allList = JsonProvider.gson.fromJson(obj.getData(), new TypeToken<List<TradeRecodeBean>>() {}.getType());
                    tradeUpList.clear();
                    tradeDownList.clear();
                    for (TradeRecodeBean bean: allList) {
                        // Type "0" rows go to the up list and "1" rows to the down list; any other
                        // type is dropped.
                        if (bean.getType().equals("0")) {
                            tradeUpList.add(bean);
                        } else if (bean.getType().equals("1")) {
                            tradeDownList.add(bean);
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
     * Sends the page the positions whose delivery type equals the given one, as a JSON array built
     * by fastjson from each bean.
     */
    private void sendHistoryByDelivery(String deliveryType, List<CashHistoryBeans> optionHistoryList) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < optionHistoryList.size(); i ++) {
            if (optionHistoryList.get(i).getDeliveryType().equals(deliveryType)) {
                JSONObject object = (JSONObject) JSON.toJSON(optionHistoryList.get(i));
                array.add(object);
            }
        }
        // With no matches the text is "[]", which is not empty, so the page is still told that the
        // list is now empty.
        String json = array.toString();
        pushCurrentData(json);
    }

    /**
     * Calls the page's callCurrent with the escaped positions JSON; null or empty data is ignored.
     */
    private void pushCurrentData(String data) {
        if (data != null && !"".equals(data)) {
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript("javascript:callCurrent('"
                                + escapeJs(data) + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Cancels an order; on success the order is removed from historyList and the count badge is
     * updated.
     */
    private void cancelOrder(String orderId, String contractId, int position) {
        LanveTecUtils.cancelOptionOrder(contractId, orderId, new LanveTecStringCallBack(this, false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    showToast(getResources().getString(R.string.re_success));
                    // Removes the entry whose orderId matches, comparing every remaining position.
                    for (int i = 0; i < historyList.size(); i ++) {
                        if (orderId.equals(historyList.get(i).getOrderId())) {
                            historyList.remove(i);
                        }
                    }
                    if (positionAdapter != null) {
                        positionAdapter.notifyDataSetChanged();
                    }
                    // The badge shows the remaining count and hides at zero.
                    optionNumView.setText("" + historyList.size());
                    if (historyList.size() == 0) {
                        optionNumView.setVisibility(View.GONE);
                    }
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * Configures the WebView once and loads the chart page. Later contract changes go through
     * JavaScript calls instead of new loads.
     */
    private void initWebView(String url) {
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowContentAccess(true);
            // Pages loaded from file URLs may not read other files or other origins.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            // LOAD_NO_CACHE makes every load fetch the page from the network.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging of web contents is on only when the app is built debuggable.
                WebView.setWebContentsDebuggingEnabled(
                        (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // After each page load the page has lost its state, so the current positions
                    // and skin are pushed again.
                    sendHistoryByDelivery(deliveryType, historyList);
                    if (lightMode) {
                        applySkinToWeb("light");
                    } else {
                        applySkinToWeb("dark");
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links open inside this WebView instead of handing off to another app.
                    view.loadUrl(url);
                    return true;
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 the loading views hide and the WebView appears 500 ms later; below
                    // 100 the WebView stays invisible and the bar shows progress.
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
     * 当网络可用时，直接调用该方法即可
     */
    @NetworkMonitor(type = NetworkType.CONNECTED)
    public void onNetworkConnect(@NonNull NetworkType type) {
        // After a reconnect, the page receives the contract id again and every channel is
        // resubscribed; while no contract is set yet, the data is loaded again.
        if (webView != null && !"".equals(contractId)) {
            updateWebData(contractId);
            subscribeSocket();
        } else {
            OkHttpUtils.getInstance().cancelTag(0);
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        // Events from the app's event bus: 0 reloads account data, 39 reloads balances, 54 resends
        // the token and replays a request, 53 updates one position, and 57 subscribes to orders.
        switch (event.getCode()) {
            case 0:
                loadUserInfo();
                loadUserOrderConfig();
                loadBalances();
                break;
            case 39:
                loadBalances();
                break;
            case 54:
                sendAccessToken();
                // A 54 event first resends the socket token and then replays the request named by
                // the event data. For optionOrderPath it replays the order with the contract of
                // the current direction, orderAmount and coinId.
                if (event.getData().toString().equals(AppConstantUrl.cashAssetPath)) {
                    loadUserInfo();
                    loadBalances();
                } else if (event.getData().toString().equals(AppConstantUrl.optionOrderPath)) {
                    placeOrder(direction.equals("down") ? downContractId : contractId, orderAmount, coinId);
                }
                break;
            case 53:
                // The event data is one position as JSON. Only positions of this screen's product
                // are handled.
                CashHistoryBeans bean = JsonProvider.fromJson(event.getData().toString(), CashHistoryBeans.class);
                if (bean.getProductId().equals(productId)) {
                    if (historyList != null) {
                        boolean isOne = false;
                        int label = 0;
                        // Finds the index of an existing entry with the same orderId; if several
                        // match, the last one wins.
                        for (int i = 0; i < historyList.size(); i++) {
                            if (bean.getOrderId().equals(historyList.get(i).getOrderId())) {
                                isOne = true;
                                label = i;
                            }
                        }
                        // Status 4 replaces or appends the position; any other status removes it
                        // when present.
                        if (bean.getOrderStatus() == 4) {
                            if (isOne) {
                                historyList.set(label, bean);
                            } else {
                                historyList.add(bean);
                            }
                        } else {
                            if (isOne) {
                                historyList.remove(label);
                            }
                        }
                        if (historyList.size() > 1) {
                            // Sorts by orderTime in descending order using string comparison,
                            // which puts the newest first when the times share one length and
                            // format.
                            Collections.sort(historyList, new Comparator<CashHistoryBeans>() {
                                @Override
                                public int compare(CashHistoryBeans o1, CashHistoryBeans o2) {
                                    return o2.getOrderTime().compareTo(o1.getOrderTime());
                                }
                            });
                        }
                        // The page gets the updated positions of the current delivery type.
                        sendHistoryByDelivery(deliveryType, historyList);
                        if (historyList.size() == 0) {
                            optionNumView.setVisibility(View.GONE);
                            // With no positions left the badge hides, and the positions tab shows
                            // the no-data layout only while it is the checked tab.
                            historyList.clear();
                            if (currRadio.isChecked()) {
                                currRecycler.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                currRecycler.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (currRadio.isChecked()) {
                                currRecycler.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                currRecycler.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.GONE);
                            }
                            optionNumView.setVisibility(View.VISIBLE);
                            optionNumView.setText("" + historyList.size());
                        }
                        if (positionAdapter != null) {
                            positionAdapter.notifyDataSetChanged();
                        }
                    }
                    // A settled position with profit above 0 opens the share popup unless the user
                    // ticked the box that sets showPassword.
                    if (BigDecimalUtil.isGreaterThan(bean.getDeliveryPnl(), "0")) {
                        if (!showPassword) {
                            showSharePopup(bean);
                        }
                    }
                }
                break;
            case 57:
                // A result code of "0" subscribes the socket to order updates.
                ResultObj result = JsonProvider.fromJson(event.getData().toString(), ResultObj.class);
                if (result.getCode().equals("0")) {
                    if (socketManager != null) {
                        socketManager.send(JsonConstant.subscribeOptionOrders());
                    }
                }
                break;
        }
    }

    /**
     * Calls the named page function with one escaped string argument; null or empty arguments are
     * ignored.
     */
    private void runJsFunction(String func, String arg) {
        if (arg != null && !"".equals(arg)) {
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript("javascript:" + func + "('"
                                + escapeJs(arg) + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }
                });
            }
        }
    }

    // 转义后放入 JS 单引号字符串，页面收到的值与原文一致
    private static String escapeJs(String value) {
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again. For example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Rebuilds both contract ids, then updates the page, sends it the positions and subscribes the
     * socket to the new contract.
     */
    private void switchContract(String productId, String deliveryType, String underlyingId) {
        // 合约 ID 由标的、交割类型、产品拼接，末位 1 为买涨、2 为买跌
        contractId = underlyingId + deliveryType + productId + "1";
        downContractId = underlyingId + deliveryType + productId + "2";
        // The first call loads the page with the full URL. Later calls only send the new contract
        // id, which needs the page to have loaded.
        if (webUrl.equals("")) {
            webUrl = buildOptionUrl(this.underlyingId, deliveryType, contractId);
            initWebView(webUrl);
        } else {
            updateWebData(contractId);
        }
        if (historyList != null) {
            sendHistoryByDelivery(deliveryType, historyList);
        }
        // Each switch subscribes to the new contract's quotes and info and to the current
        // underlying's k-lines.
        if (socketManager != null) {
            socketManager.send(JsonConstant.subscribeOptionQuotePrice(contractId));
            socketManager.send(JsonConstant.subscribeOptionContractInfo(contractId));
            socketManager.send(JsonConstant.subscribeOptionKline(this.underlyingId));
        }
    }

    /**
     * Popup with the cancel action for one position, rebuilt on each opening.
     */
    CommonPopupWindow positionPopup;

    /**
     * Fetches the order configuration; only a failure code leads to visible output.
     */
    private void loadUserOrderConfig() {
        LanveTecUtils.getOrderConfig(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {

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
     * Fills a full-screen profit share popup and also writes the same values into the activity's
     * own profit views. The share buttons hand scrollView to ShareUtils.
     */
    private void showSharePopup(CashHistoryBeans bean) {
        if (sharePopup != null && sharePopup.isShowing()) return;
        View view = LayoutInflater.from(this).inflate(R.layout.cash_h5_share, null);
        DensityUtils.measureView(view);
        // Both sizes are -1, MATCH_PARENT, so the popup covers the window.
        sharePopup = new CommonPopupWindow.Builder(this).setView(R.layout.cash_h5_share)
                .setWidthAndHeight(-1, -1)
                .setOutsideTouchable(false)
                .setBackGroundLevel(1f).setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
            @Override
            public void getChildView(View view, int layoutResId) {
                TextView percentView = view.findViewById(R.id.precent_one);
                TextView prePercentView = view.findViewById(R.id.precent_two);
                String profitNum = bean.getDeliveryPnl();
                // The profit is shown to four places with a leading "+", in the popup and in
                // profitOneView.
                percentView.setText("+" + BigDecimalUtil.formatStringScale(profitNum, 4));
                profitOneView.setText("+" + BigDecimalUtil.formatStringScale(profitNum, 4));
                // The coin symbol comes from the "bit" preferences. The practice entry "10000" is
                // labelled USDT on the page view and gets no symbol in the popup.
                String symbol = SPUtils.getInstance("bit").getString(bean.getCoinId());
                if (bean.getCoinId().equals("10000")) {
                    prePercentView.setText("");
                    profitTwoView.setText("(USDT)");
                } else {
                    prePercentView.setText("(" + symbol + ")");
                    profitTwoView.setText("(" + symbol + ")");
                }
                String productId = bean.getProductId();
                // Product "2" and "3" each get their own title; any other product gets the general
                // title.
                if (productId.equals("2")) {
                    typeNameView.setText(getResources().getString(R.string._1min_guess));
                } else if (productId.equals("3")) {
                    typeNameView.setText(getResources().getString(R.string._2_5min_guess));
                } else {
                    typeNameView.setText(getResources().getString(R.string.guess_king));
                }
                nameView.setText(bean.getContractSymbol());
                totalView.setText(bean.getOrderAmt());
                incomeView.setText(BigDecimalUtil.formatStringScale(profitNum, 4));

                TextView discTipView = view.findViewById(R.id.tv_disc);
                // The count is read before being incremented below, so the first popup shows
                // profit_one and the sixth (count 5) starts the cycle again.
                if (shareCount % 5 == 0) {
                    discTipView.setText(getResources().getString(R.string.profit_one));
                    discMainView.setText(getResources().getString(R.string.profit_one));
                } else if (shareCount % 5 == 1) {
                    discTipView.setText(getResources().getString(R.string.profit_two));
                    discMainView.setText(getResources().getString(R.string.profit_two));
                } else if (shareCount % 5 == 2) {
                    discTipView.setText(getResources().getString(R.string.profit_three));
                    discMainView.setText(getResources().getString(R.string.profit_three));
                } else if (shareCount % 5 == 3) {
                    discTipView.setText(getResources().getString(R.string.profit_four));
                    discMainView.setText(getResources().getString(R.string.profit_four));
                } else if (shareCount % 5 == 4) {
                    discTipView.setText(getResources().getString(R.string.profit_five));
                    discMainView.setText(getResources().getString(R.string.profit_five));
                }

                ImageView dismissImage = view.findViewById(R.id.iv_dismiss);
                dismissImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sharePopup.isShowing()) {
                            sharePopup.dismiss();
                        }
                    }
                });

                // Ticking the box stores "isShowPw" and sets showPassword, which stops later share
                // popups.
                CheckBox tipBox = view.findViewById(R.id.check_tip);
                tipBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SPUtils.getInstance().put("isShowPw", isChecked);
                        showPassword = isChecked;
                    }
                });

                LinearLayout checkLayout = view.findViewById(R.id.ll_check);
                // Tapping anywhere on the row toggles the box, which runs the listener above.
                checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tipBox.isChecked()) {
                            tipBox.setChecked(false);
                        } else {
                            tipBox.setChecked(true);
                        }
                    }
                });

                TextView cancelView = view.findViewById(R.id.cancel_tv);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sharePopup.isShowing()) {
                            sharePopup.dismiss();
                        }
                    }
                });

                TextView weChatShare = view.findViewById(R.id.tv_wechat);
                weChatShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every share target uses the same screenshot call with scrollView. Only
                        // the save button also closes the popup.
                        ShareUtils.shareScreenshotToTarget(view, scrollView, CashLineGuessTwoPorChatActivity.this);
                    }
                });

                TextView timeShare = view.findViewById(R.id.tv_friend_cir);
                timeShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareUtils.shareScreenshotToTarget(view, scrollView, CashLineGuessTwoPorChatActivity.this);
                    }
                });

                TextView teleShare = view.findViewById(R.id.tv_tele);
                teleShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareUtils.shareScreenshotToTarget(view, scrollView, CashLineGuessTwoPorChatActivity.this);
                    }
                });

                TextView saveShare = view.findViewById(R.id.tv_save);
                saveShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareUtils.shareScreenshotToTarget(view, scrollView, CashLineGuessTwoPorChatActivity.this);
                        if (sharePopup.isShowing()) {
                            sharePopup.dismiss();
                        }
                    }
                });
            }
        })
                .create();
        // Shown at the bottom (Gravity.BOTTOM, 80), then the rotation counter advances.
        sharePopup.showAtLocation(view, 80, 0, 0);
        shareCount += 1;
    }

    private void logSocket(String message) {
        // Every socket log line is prefixed with "socket" under one tag, at error level.
        Log.e("xxxxxx", "socket" + message);
    }

    //加载相应币种余额
    private void loadCoinBalances(String[] symbolsCash) {
        // Builds one zero-balance entry per coin id, with icon and symbol read from preferences.
        // Coin "3" starts selected, and loadBalances later fills in the real amounts.
        balanceList.clear();
        for (int i = 0; i < symbolsCash.length; i ++) {
            String coinUrl = SPUtils.getInstance("imgUrl").getString(symbolsCash[i]);
            String coinName = SPUtils.getInstance("bit").getString(symbolsCash[i]);

            CashBalanceBean bean = new CashBalanceBean();
            bean.setCoinId(symbolsCash[i]);
            bean.setCoinName(getResources().getString(R.string.trade_account));
            bean.setBitSymbol(coinName);
            bean.setFree("0.00000000");
            bean.setFrozen("0.00000000");
            bean.setImgUrl(coinUrl);
            if (bean.getCoinId().equals("3")) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }

            balanceList.add(bean);
        }

        // The practice entry "10000" is always appended last, so it is first only when no coin ids
        // were given.
        CashBalanceBean beanSim = new CashBalanceBean();
        beanSim.setCoinId("10000");
        beanSim.setCoinName(getResources().getString(R.string.sim_account));
        beanSim.setFree("0.00000000");
        beanSim.setFrozen("0.00000000");
        beanSim.setBitSymbol("");
        beanSim.setImgUrl("https://img.example/coin_logo/PRACTISE.png");
        beanSim.setSelect(false);
        balanceList.add(beanSim);
    }

    /**
     * Shows cancel and advance amounts for one position, taken from the detail JSON and converted
     * by dividing by the exercise price.
     */
    private void showPositionConfirm(CashHistoryBeans bean, String dataJson, int position) {
        if (positionPopup != null && positionPopup.isShowing()) return;
        View view = LayoutInflater.from(this).inflate(R.layout.cash_position_por_confirm_item, null);
        DensityUtils.measureView(view);
        positionPopup = new CommonPopupWindow.Builder(this).setView(R.layout.cash_position_por_confirm_item)
                .setWidthAndHeight(-1, view.getMeasuredHeight())
                .setOutsideTouchable(false)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        LinearLayout advanceLayout = view.findViewById(R.id.ll_advance);
                        LinearLayout cancelLayout = view.findViewById(R.id.ll_cancel);

                        TextView advancePriceView = view.findViewById(R.id.tv_advance_price);
                        TextView cancelPriceView = view.findViewById(R.id.tv_cancel_price);

                        try {
                            JSONObject object = JSON.parseObject(dataJson);
                            // A missing key makes toString throw, which the catch below logs; the
                            // cancel action is still wired after it.
                            String exerPrice = object.get("exerPrice").toString();
                            String disableAmt = object.get("disableAmt").toString();
                            String cancelableAmt = object.get("cancelableAmt").toString();
                            String advanceableAmt = object.get("advanceableAmt").toString();
                            //0表示可用
                            if (!disableAmt.equals("0")) {
                                // A non-zero disableAmt hides both actions and returns before the
                                // cancel listener is attached.
                                advanceLayout.setVisibility(View.GONE);
                                cancelLayout.setVisibility(View.GONE);
                                return;
                            }

                            // The amount divided by exerPrice goes to four places; for example 50
                            // over 25000 is 0.002. Positive amounts get a "+" prefix.
                            String cancelValue = BigDecimalUtil.formatScale3(BigDecimalUtil.divideDefaultStrings(cancelableAmt, exerPrice), 4);
                            if (BigDecimalUtil.isGreaterThan(cancelableAmt, "0")) {
                                cancelPriceView.setText("(+" + cancelValue + ")");
                            } else {
                                cancelPriceView.setText("(" + cancelValue + ")");
                            }

                            String advanceValue = BigDecimalUtil.formatScale3(BigDecimalUtil.divideDefaultStrings(advanceableAmt, exerPrice), 4);
                            if (BigDecimalUtil.isGreaterThan(advanceableAmt, "0")) {
                                advancePriceView.setText("(+" + advanceValue + ")");
                            } else {
                                advancePriceView.setText("(" + advanceValue + ")");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //撤单
                        cancelLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (positionPopup.isShowing()) {
                                    positionPopup.dismiss();
                                }
                                // The popup closes first, then the cancel request runs; its
                                // success removes the row from historyList.
                                cancelOrder(bean.getOrderId(), bean.getContractId(), position);
                            }
                        });
                    }
                })
                .create();
        positionPopup.showAtLocation(view, 80, 0,0);
    }

    /**
     * Loads the detail of one position by contract id and delivery time; on success it opens the
     * cancel popup with the returned data.
     */
    private void requestPositionDetail(CashHistoryBeans bean, int position) {
        LanveTecUtils.getOptionOrderDetail(bean.getContractId(), bean.getDeliveryTime(), new LanveTecStringCallBack(this, false) {

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    showPositionConfirm(bean, obj.getData(), position);
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }
        });
    }

}
