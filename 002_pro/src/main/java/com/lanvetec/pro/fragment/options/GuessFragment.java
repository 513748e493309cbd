/*
 * Runs an up/down option ordering screen for the product id passed in its arguments. It loads that
 * product's underlyings and delivery types, builds the up and down contract ids from the current
 * selection, and loads a WebView chart. It then subscribes a socket whose quotes, index prices,
 * countdowns and balances are written back into the views and forwarded to the page. Orders come
 * from the up/down buttons, either placed at once in one-key mode or through a confirmation popup.
 * Positions arrive as event 53, are merged, sorted and pushed to the page, and are dropped once
 * realtime messages pass their delivery time. initBeforeView must run first, because it binds
 * views, creates the adapters over the shared lists and opens the socket; a Timer polls trade
 * records while the fragment is visible.
 */
package com.lanvetec.pro.fragment.options;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.fragment.adapter.CashDeliveryTypePorAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineGuessPorPositionAdapter;
import com.lanvetec.pro.fragment.adapter.CashLinePorAccountAdapter;
import com.lanvetec.pro.fragment.adapter.CashLinePorCoinAdapter;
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
import com.lanvetec.pro.provider.utils.TimeUtils;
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
import com.lanvetec.pro.views.SwitchView;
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
 * Lazily loaded fragment that turns on event bus delivery, so onEventReceived gets the codes it
 * handles. Most state lives in fields shared between the click handlers, the HTTP callbacks, the
 * socket listener and the Timer task.
 */
public class GuessFragment extends LazyLoadFragment {
    @BindView(R.id.ll_type)
    LinearLayout ll_type;
    @BindView(R.id.recy_coin)
    RecyclerView recy_main;
    @BindView(R.id.recy_time_type)
    RecyclerView recy_time_type;
    @BindView(R.id.tv_bit)
    TextView tv_bit;
    @BindView(R.id.tv_up_price)
    TextView tv_up_price;
    @BindView(R.id.tv_down_price)
    TextView tv_down_price;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.tv_sim_account)
    TextView tv_sim_account;
    @BindView(R.id.tv_usdt_account)
    TextView tv_usdt_account;
    @BindView(R.id.tv_order_tip)
    TextView tv_order_tip;
    @BindView(R.id.iv_history)
    ImageView iv_history;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.iv_btc)
    ImageView iv_btc;
    @BindView(R.id.iv_skin)
    ImageView iv_skin;
    @BindView(R.id.tv_min)
    TextView tv_min;
    @BindView(R.id.tv_max)
    TextView tv_max;
    @BindView(R.id.home_seekbar)
    IndicatorSeekBar home_seekbar;
    @BindView(R.id.edText_num)
    EditText edText_num;
    @BindView(R.id.rb_order)
    RadioButton rb_order;
    @BindView(R.id.rb_trade)
    RadioButton rb_trade;
    @BindView(R.id.rb_curr)
    RadioButton rb_curr;
    @BindView(R.id.rv_trade_up)
    RecyclerView rv_trade_up;
    @BindView(R.id.rv_trade_down)
    RecyclerView rv_trade_down;
    @BindView(R.id.rv_curr)
    RecyclerView rv_curr;
    @BindView(R.id.ll_key_trade)
    LinearLayout ll_key_trade;
    @BindView(R.id.ll_trade)
    LinearLayout ll_trade;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.tv_option_num)
    TextView tv_option_num;
    @BindView(R.id.tv_buy_time)
    TextView tv_buy_time;
    @BindView(R.id.ll_buy_time)
    LinearLayout ll_buy_time;
    @BindView(R.id.ll_button)
    LinearLayout ll_button;
    @BindView(R.id.ll_down_time)
    LinearLayout ll_down_time;
    @BindView(R.id.tv_delivery_time)
    TextView tv_delivery_time;
    @BindView(R.id.sw_view)
    SwitchView sw_view;
    @BindView(R.id.rl_up)
    RelativeLayout rl_up;
    @BindView(R.id.rl_down)
    RelativeLayout rl_down;
    @BindView(R.id.progressBar)
    ProgressBar progressBar; // 进度条
    @BindView(R.id.wv)
    WebView wv;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_account)
    RelativeLayout rl_account;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.tv_disc_main)
    TextView tv_disc_main;
    @BindView(R.id.tv_type_name)
    TextView tv_type_name;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.tv_profit_one)
    TextView tv_profit_one;
    @BindView(R.id.tv_profit_two)
    TextView tv_profit_two;
    @BindView(R.id.tv_sim)
    TextView tv_sim;

    /**
     * Each popup is rebuilt on every show. The show methods return early while the same popup is
     * still showing, which keeps a second tap from stacking a copy.
     */
    private CommonPopupWindow accountPopup, orderPopup, sharePopup;
    private CommonPopupWindow underlyingPopup;
    CommonPopupWindow positionPopup;
    /**
     * Id of the rising contract. It stays "" until selectContract builds it. subscribeSocket and
     * selectContract skip the quote and contract-info subscriptions while it is "".
     */
    private String upContractId = "";
    /**
     * Accounts shown in the account popup. initCoinList builds the entries, and refreshBalances
     * and the option_asset message only update the balances of entries that already exist, matched
     * by coin id.
     */
    private List<CashBalanceBean> coinBalances = new ArrayList<>(); //币种列表
    /**
     * Deliveries of the current underlying only, filled from allDeliveries. deliveryAdapter wraps
     * this same list, so it is cleared and refilled in place and never replaced.
     */
    private List<CashAllBean.UnderLyings.Dliverys> deliveryList = new ArrayList<>(); //时间列表
    private RecyclerView accountRecycler;
    /**
     * Open positions for this product, newest first after each event 53. positionAdapter wraps
     * this same instance, and pushHistoryToWeb sends the entries whose delivery type matches to
     * the chart page.
     */
    private List<CashHistoryBeans> positions = new ArrayList<>();//历史
    /**
     * One entry per matching product. loadProducts fills it, and it is not read anywhere else in
     * this class.
     */
    private List<CashAllBean> productList = new ArrayList<>();
    /**
     * Underlyings of the loaded product. coinAdapter and the underlying popup both wrap this list
     * and use it by position.
     */
    private List<CashAllBean.UnderLyings> underlyingList = new ArrayList<>();
    /**
     * Every delivery of every loaded underlying, tagged with its product and underlying ids.
     * Choosing an underlying copies the matching entries into deliveryList.
     */
    private List<CashAllBean.UnderLyings.Dliverys> allDeliveries = new ArrayList<>();
    private List<TradeRecodeBean> upTrades = new ArrayList<>();
    private List<TradeRecodeBean> downTrades = new ArrayList<>();
    /**
     * Taken from the user info reply. A value of "0" opens the agreement dialog.
     */
    private String agreementOption = "1";//设置区域协议
    /**
     * Coin id that orders are placed with. It starts as "3", which initCoinList also marks as
     * selected. "10000" is the practice account.
     */
    private String selectedCoinId = "3";
    /**
     * Replaced by the "productId" argument in initBeforeView, and again by loadProducts with the
     * id of the first matching underlying's product.
     */
    private String productId = "2";//1分钟竟猜
    private String underlyingId = "2";
    private String deliveryType;
    private String downContractId;
    /**
     * Amount of the last order attempt, kept as text. Event 54 reuses it when an order is repeated
     * after the token is renewed.
     */
    private String orderAmount; //单独下单
    /**
     * The next four fields come from the selected delivery. decimalScale is whatever
     * StringUtils.getDecimalPlaces returns for lotSize, and the two size texts bound the seek bars
     * and the amount field.
     */
    private String lotSize;//精度
    private int decimalScale = 1; //精度
    private String maxSizeText;
    private String minSizeText;
    /**
     * Set to 10 raised to minus decimalScale, so a scale of 2 gives 0.01.
     */
    private double priceStep;
    /**
     * Chart URL. While it is "", selectContract loads the page in full; after that it only calls
     * into the loaded page.
     */
    private String webUrl = "";
    /**
     * Either "up" or "down". It picks the contract for an order, which button the order popup
     * shows, and which percentage the popup's second price shows.
     */
    private String orderDirection = "up"; //按钮涨跌
    private String upPercent, downPercent; //涨跌百分比
    IndicatorSeekBar popupSeekBar;
    TextView popupPriceText, popupPriceTwoText, popupUpDownText, popupMinText, popupMaxText;
    /**
     * Counts shown profit popups. Its remainder modulo 5 rotates the popup's caption.
     */
    private int shareCount = 0;//分享次数
    /**
     * Becomes true on the second and later contract switches. From then on the WebViewClient
     * clears the back history on every history update.
     */
    private boolean clearHistoryFlag = false; // 清空所有历史更新标志

    /**
     * Replaced with a new Timer in setUserVisibleHint each time the fragment becomes visible, and
     * cancelled when it is hidden or its view is destroyed.
     */
    private Timer timer = new Timer();
    private String indexPrice; // 指数的币价
    /**
     * Last option_realtime payload, used as the current time. Expiry of positions and the contract
     * countdowns are computed by subtracting it from delivery timestamps.
     */
    private String latestDeliveryTime;
    private TimerTask timerTask;
    private int counter = 0;
    /**
     * Current order amount as a float, shared by the main seek bar, the popup seek bar and the
     * amount text field. A non-zero value is restored when the order popup opens.
     */
    private float seekValue = 0;
    private String simFreeBalance;

    /**
     * Each adapter wraps one of the list fields above. Callers change the lists in place and then
     * call notifyDataSetChanged.
     */
    private CashLinePorAccountAdapter accountAdapter;
    private CashDeliveryTypePorAdapter deliveryAdapter;
    private CashLineGuessPorPositionAdapter positionAdapter;
    private CashLinePorCoinAdapter coinAdapter;
    private CashTradeUpAdapter tradeUpAdapter;
    private CashTradeDownAdapter tradeDownAdapter;

    /**
     * These three preferences are read once, when the instance is created. The skin flag is read
     * again in applySkin, and the other two change through their own handlers.
     */
    private boolean noShowAgain = SPUtils.getInstance().getBoolean("isShowPw", false);
    /**
     * Holds the stored "isDark" value. When it is false the night layouts and skin are used, and
     * when it is true the default theme is used.
     */
    private boolean lightMode = SPUtils.getInstance().getBoolean("isDark", false);
    private boolean oneKeyOrder = SPUtils.getInstance().getBoolean("isOneKeyOrder", false);
    /**
     * The socket registered under the key "cash". It is looked up at the end of initBeforeView, so
     * it is null before that and every use checks for null.
     */
    private WebSocketManager webSocketManager;

    /**
     * Views found by id in bindViews instead of by annotation, so that applySkin can recolour
     * them.
     */
    LinearLayout selectBgLayout;
    RelativeLayout rootLayout, webBgLayout;
    LinearLayout typeBgLayout, yjxdBgLayout, jgtimeLayout;
    TextView noDataText, yjxdText;
    ImageView arrowIcon;
    View line1, line2, line3;

    /**
     * Routes the clicks of the bound views. The history, order and account actions first check the
     * stored "isLogin" flag and open the login screen when it is false.
     */
    @OnClick({R.id.ll_type, R.id.rl_up, R.id.rl_down, R.id.tv_usdt_account, R.id.tv_sim_account, R.id.tv_account, R.id.iv_history, R.id.iv_skin})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_history:
                Bundle bundle = new Bundle();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    // Type 4 selects which page the market activity opens. The empty bundle
                    // carries no extras.
                    My_Market_Config.startActivityWithType(getActivity(), Activity_Market_View.class, 4, bundle);
                } else {
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.iv_skin:
                // The ripple starts before the preference changes. The new colours arrive through
                // event 89, which calls applySkin.
                RippleAnimation.create(v).setDuration(800L).start();
                // The stored skin flag is flipped based on this field. applySkin
                // reloads the field from storage when event 89 arrives.
                if(!lightMode){
                    SPUtils.getInstance().put("isDark", true);
                }else{
                    SPUtils.getInstance().put("isDark", false);
                }
                EventBusUtil.post(new Event(89));
                break;
            case R.id.ll_type:
                // Lists the underlyings below the type row, where picking one switches the
                // contract.
                showUnderlyingPopup();
                break;
            case R.id.rl_down:
                orderDirection = "down";
                // In one-key mode the amount is the main seek bar's float progress and the order
                // goes out with no confirmation. Otherwise the confirmation popup reads its own
                // seek bar.
                if (oneKeyOrder) {
                    orderAmount = home_seekbar.getProgressFloat() + "";
                    bundle = new Bundle();
                    if (SPUtils.getInstance().getBoolean("isLogin")) {
                        // downContractId is null until selectContract has run once.
                        placeOrder(downContractId, orderAmount, selectedCoinId);
                    } else {
                        My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                    }
                } else {
                    showOrderPopup();
                }
                break;
            case R.id.rl_up:
                orderDirection = "up";
                if (oneKeyOrder) {
                    orderAmount = home_seekbar.getProgressFloat() + "";
                    bundle = new Bundle();
                    if (SPUtils.getInstance().getBoolean("isLogin")) {
                        placeOrder(upContractId, orderAmount, selectedCoinId);
                    } else {
                        My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                    }
                } else {
                    showOrderPopup();
                }
                break;
            case R.id.tv_account:
                bundle = new Bundle();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    // The popup lists coinBalances, so balances already loaded by refreshBalances
                    // show at once.
                    showAccountPopup();
                } else {
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.tv_sim_account:
                // Switches to the practice account "10000". If coinBalances has no such entry,
                // selectedCoinId and the balance text stay as they were while the labels still
                // change.
                tv_sim.setText(getResources().getString(R.string.sim_account));
                tv_sim_account.setVisibility(View.GONE);
                tv_usdt_account.setVisibility(View.VISIBLE);
                for (CashBalanceBean cashBalanceBean : coinBalances) {
                    if (cashBalanceBean.getCoinId().equals("10000")) {
                        String amount = cashBalanceBean.getFree();
                        selectedCoinId = cashBalanceBean.getCoinId();
                        tv_account.setText(BigDecimalUtil.formatStringScale(amount, 4));
                    }
                }
                tv_order_tip.setText(getResources().getString(R.string.order_fund));
                break;
            case R.id.tv_usdt_account:
                // Switches back to coin "3" and adds the "USDT" suffix to the balance. The loop
                // leaves selectedCoinId unchanged if "3" is missing from coinBalances.
                tv_sim.setText(getResources().getString(R.string.trade_account));
                tv_sim_account.setVisibility(View.VISIBLE);
                tv_usdt_account.setVisibility(View.GONE);
                for (CashBalanceBean cashBalanceBean : coinBalances) {
                    if (cashBalanceBean.getCoinId().equals("3")) {
                        String amount = cashBalanceBean.getFree();
                        selectedCoinId = cashBalanceBean.getCoinId();
                        tv_account.setText(BigDecimalUtil.formatStringScale(amount, 4) + "USDT");
                    }
                }
                tv_order_tip.setText(getResources().getString(R.string.order_fund) + "(USDT)");
                break;
        }
    }

    /**
     * Detaches socketListener so socket messages stop reaching views that no longer exist, and
     * cancels the polling timer. A later visibility change creates a new timer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webSocketManager != null) {
            webSocketManager.removeListener(socketListener);
        }
        timer.cancel();
    }

    /**
     * On reconnect, requests tagged 0 are cancelled and the whole screen is initialised again:
     * views are re-bound, adapters recreated, products and balances reloaded and the socket
     * subscribed again.
     */
    @NetworkMonitor(type = NetworkType.CONNECTED)
    public void onNetworkConnect(@NonNull NetworkType type) {
        OkHttpUtils.getInstance().cancelTag(0);
        initBeforeView();
    }

    @NetworkMonitor(type = NetworkType.DISCONNECTED)
    public void onNetworkDisconnected() {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The fragment's visibility drives the trade-record poll. Delay 0 and period 3000 mean a first
     * fetch at once, then one every 3 seconds until the timer is cancelled.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A cancelled Timer cannot schedule again, so each time the fragment becomes visible a
            // new Timer and task are created. The old timer is cancelled first.
            timer.cancel();
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread and reads the productId field at each tick,
                    // so a product change takes effect on the next poll.
                    loadTradeRecords(productId);
                }
            };
            timer.schedule(timerTask, 0, 3000);
        } else {
            timer.cancel();
        }
    }

    /**
     * Sends every subscription for the current selection. The index price and realtime feeds are
     * always subscribed. The k-line feed needs underlyingId, and quotes and contract info need
     * upContractId. The token goes last when the user is logged in. Called from initBeforeView,
     * pull-to-refresh and socketListener.onConnected.
     */
    private void subscribeSocket() {
        if (webSocketManager != null) {
            webSocketManager.addListener(socketListener);
            webSocketManager.send(JsonConstant.subscribeOptionIndexPrice());

            webSocketManager.send(JsonConstant.subscribeOptionRealtime());

            if (!"".equals(underlyingId)) {
                webSocketManager.send(JsonConstant.subscribeOptionKline(underlyingId));
            }

            if (!"".equals(upContractId)) {
                webSocketManager.send(JsonConstant.subscribeOptionQuotePrice(upContractId));
                webSocketManager.send(JsonConstant.subscribeOptionContractInfo(upContractId));
            }

            if (SPUtils.getInstance().getBoolean("isLogin")) {
                sendAuthToken();
            }
        }
    }

    private void checkPendingOrders() {
        // The reply body is not used. Only a non-"0" code matters, and it opens the error page
        // with the server message.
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
     * 选择账户
     */
    private void showAccountPopup() {
        // The layout is inflated here once only to measure its height. The builder inflates the
        // same layout again for the popup, picking night or day with the same test as the line
        // below.
        if (accountPopup != null && accountPopup.isShowing()) return;
        View view = LayoutInflater.from(getContext()).inflate(lightMode == false ? R.layout.account_list_night : R.layout.account_list, null);
        DensityUtils.measureView(view);
        accountPopup = new CommonPopupWindow.Builder(getContext())
                .setView(lightMode ? R.layout.account_list : R.layout.account_list_night)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {

                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        accountRecycler = contentView.findViewById(R.id.por_account);
                        accountAdapter = new CashLinePorAccountAdapter(getContext(), coinBalances);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                        accountRecycler.setLayoutManager(linearLayoutManager);
                        accountRecycler.setAdapter(accountAdapter);
                        accountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // Keeps exactly one entry marked: all flags are cleared, then the
                                // tapped one is set, so the adapter's highlight follows the tap.
                                for (CashBalanceBean cashBalanceBean : coinBalances) {
                                    cashBalanceBean.setSelect(false);
                                }
                                coinBalances.get(position).setSelect(true);
                                String amount = coinBalances.get(position).getFree();
                                selectedCoinId = coinBalances.get(position).getCoinId();
                                // The practice account "10000" is shown without the "USDT" suffix,
                                // and the switch button then offers the real account. Any other
                                // coin gets the suffix and the opposite button.
                                if (selectedCoinId.equals("10000")) { //模拟盘
                                    tv_account.setText(BigDecimalUtil.formatStringScale(amount, 4));
                                    tv_sim.setText(getResources().getString(R.string.sim_account));
                                    tv_sim_account.setVisibility(View.GONE);
                                    tv_usdt_account.setVisibility(View.VISIBLE);
                                    tv_order_tip.setText(getResources().getString(R.string.order_fund));
                                } else {
                                    tv_account.setText(BigDecimalUtil.formatStringScale(amount, 4) + "USDT");
                                    tv_order_tip.setText(getResources().getString(R.string.order_fund) + "(USDT)");
                                    tv_sim.setText(getResources().getString(R.string.trade_account));
                                    tv_sim_account.setVisibility(View.VISIBLE);
                                    tv_usdt_account.setVisibility(View.GONE);
                                }
                                if (accountPopup.isShowing()) accountPopup.dismiss();
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                    }
                }).create();
        accountPopup.showAsDropDown(rl_account, 0, 1);
    }

    /**
     * 涨跌下单
     */
    private void showOrderPopup() {
        // Needs maxSizeText and minSizeText to be set, by loadProducts or a delivery or underlying
        // choice, before it opens, because both are parsed as floats when the seek bar is set up.
        if (orderPopup != null && orderPopup.isShowing()) return;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_option_confirm, null);
        DensityUtils.measureView(view);
        orderPopup = new CommonPopupWindow.Builder(getContext())
                .setView(R.layout.pop_option_confirm)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setOutsideTouchable(false)
                .setAnimationStyle(R.style.DialogAnimation)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        ImageView tv_cancel = contentView.findViewById(R.id.iv_cancel);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (orderPopup.isShowing()) orderPopup.dismiss();
                            }
                        });

                        popupSeekBar = contentView.findViewById(R.id.indicator_seekbar);
                        // The popup seek bar copies the range and decimal scale of the main one,
                        // so both accept the same amounts.
                        popupSeekBar.setMax(Float.parseFloat(maxSizeText));
                        popupSeekBar.setMin(Float.parseFloat(minSizeText));
                        popupSeekBar.setDecimalScale(decimalScale);
                        if (seekValue != 0) popupSeekBar.setProgress(seekValue);
                        popupSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                            @Override
                            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                            }

                            @Override
                            public void onSeeking(SeekParams seekParams) {
                                // Keeps the main seek bar, the amount field and seekValue in step
                                // with the popup. The text gets only the integer part, so 12.7
                                // shows as "12" while seekValue keeps 12.7.
                                seekValue = seekParams.progressFloat;
                                home_seekbar.setProgress(seekValue);
                                edText_num.setText("" + (int) seekValue);
                                edText_num.setSelection(edText_num.getText().length());
                            }
                        });
                        TextView tv_title_tip = contentView.findViewById(R.id.tv_title_tip);
                        tv_title_tip.setText(getContext().getResources().getString(R.string.order_fund));
                        TextView tv_pace_tip = contentView.findViewById(R.id.tv_pace_tip);
                        tv_pace_tip.setText("(USDT)");
                        popupPriceText = contentView.findViewById(R.id.tv_price);
                        popupPriceTwoText = contentView.findViewById(R.id.tv_price_two);
                        popupUpDownText = contentView.findViewById(R.id.tv_up_down);
                        popupMinText = contentView.findViewById(R.id.tv_pop_min);
                        popupMaxText = contentView.findViewById(R.id.tv_pop_max);
                        popupMinText.setText(minSizeText);
                        popupMaxText.setText(maxSizeText);
                        LinearLayout rl_up = contentView.findViewById(R.id.ll_up);
                        LinearLayout rl_down = contentView.findViewById(R.id.ll_down);
                        // Only the button for the chosen direction is shown, so a popup opened
                        // from the down button can only place a down order.
                        if (orderDirection.equals("up")) {
                            rl_up.setVisibility(View.VISIBLE);
                            rl_down.setVisibility(View.GONE);
                        } else if (orderDirection.equals("down")) {
                            rl_up.setVisibility(View.GONE);
                            rl_down.setVisibility(View.VISIBLE);
                        }
                        rl_up.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup is dismissed before the order is sent. The amount
                                // comes from the popup seek bar and not from the main one.
                                if (orderPopup.isShowing()) orderPopup.dismiss();
                                orderAmount = popupSeekBar.getProgressFloat() + "";
                                Bundle bundle1 = new Bundle();
                                if (SPUtils.getInstance().getBoolean("isLogin")) {
                                    placeOrder(upContractId, orderAmount, selectedCoinId);
                                } else {
                                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle1);
                                }
                            }
                        });
                        rl_down.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (orderPopup.isShowing()) {
                                    orderPopup.dismiss();
                                }
                                orderAmount = popupSeekBar.getProgressFloat() + "";
                                Bundle bundle1 = new Bundle();
                                if (SPUtils.getInstance().getBoolean("isLogin")) {
                                    placeOrder(downContractId, orderAmount, selectedCoinId);
                                } else {
                                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle1);
                                }
                            }
                        });
                    }
                }).create();
        orderPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选择标的
     */
    private void showUnderlyingPopup() {
        // Width wraps the content, and the popup drops below ll_type.
        if (underlyingPopup != null && underlyingPopup.isShowing()) return;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_por_type_list, null);
        DensityUtils.measureView(view);
        underlyingPopup = new CommonPopupWindow.Builder(getContext())
                .setView(R.layout.pop_por_type_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, view.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {

                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        RecyclerView recycler_main = contentView.findViewById(R.id.recy_main);
                        MultiItemTypeAdapter<CashAllBean.UnderLyings> mTypeAdapter = new CashLineProMainTypeAdapter(getContext(), underlyingList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                        recycler_main.setLayoutManager(linearLayoutManager);
                        recycler_main.setAdapter(mTypeAdapter);
                        mTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // A pick changes the header symbol, the logo and underlyingId,
                                // then rebuilds the contract ids with the current product and
                                // delivery type. deliveryList and the size limits are not touched
                                // here.
                                tv_bit.setText(underlyingList.get(position).getUnderlyingSymbol());
                                String logoUrl = underlyingList.get(position).getUnderlyingImage();
                                GlideUtils.loadImage(getContext(), logoUrl, iv_btc);
                                underlyingId = underlyingList.get(position).getUnderlyingId();
                                selectContract(productId, deliveryType, underlyingId);
                                if (underlyingPopup.isShowing()) underlyingPopup.dismiss();
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                    }
                }).create();
        underlyingPopup.showAsDropDown(ll_type, 0, 0);
    }

    /**
     * 同意协议
     */
    private void confirmAgreement() {
        // Signs the option agreement. When the server returns code "0", requestAgreementInfo runs
        // next; any other code shows the error page.
        LanveTecUtils.signOptionAgreement(new LanveTecStringCallBack(getContext(), false) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) return;
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    requestAgreementInfo();
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Must run before applySkin, whose views are all found here. Each call ends in applySkin, so
     * the stored theme applies at once.
     */
    private void bindViews() {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main);
        selectBgLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_bg);
        line1 = rootView.findViewById(R.id.v_line1);
        webBgLayout = (RelativeLayout) rootView.findViewById(R.id.rl_web_bg);
        line2 = rootView.findViewById(R.id.v_line2);
        typeBgLayout = (LinearLayout) rootView.findViewById(R.id.ll_type_bg);
        yjxdBgLayout = (LinearLayout) rootView.findViewById(R.id.ll_yjxd_bg);
        noDataText = (TextView) rootView.findViewById(R.id.tv_nodata);
        yjxdText = (TextView) rootView.findViewById(R.id.tv_yjxd);
        line3 = rootView.findViewById(R.id.v_line3);
        jgtimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_jgtime);
        arrowIcon = (ImageView) rootView.findViewById(R.id.im_jt);
        applySkin();
    }

    /**
     * 资产账户
     */
    private void refreshBalances() {

        // Merges the server balances into coinBalances by coin id. Coins the server does not
        // return keep their last values, and coins not in coinBalances are ignored. For example,
        // with entries for "3" and "10000" and a reply holding only "3" with free "12.5", entry
        // "3" gets 12.5 and the practice entry is unchanged. An empty reply changes nothing.
        LanveTecUtils.getOptionBalance(new LanveTecStringCallBack(getContext(), false) {

            @Override
            public void onResponse(String response, int id) {
                if (!isAdded()) return;
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CashBalanceBean> balanceList = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashBalanceBean>>() {
                    }.getType());
                    if (balanceList.size() != 0) {
                        for (int i = 0; i < coinBalances.size(); i++) {
                            for (CashBalanceBean cashBalanceBean : balanceList) {
                                if (cashBalanceBean.getCoinId().equals(coinBalances.get(i).getCoinId())) {
                                    coinBalances.get(i).setFrozen(cashBalanceBean.getFrozen());
                                    coinBalances.get(i).setFree(cashBalanceBean.getFree());
                                }
                            }
                            // The practice balance is kept aside in simFreeBalance on every
                            // refresh, whichever account is selected.
                            if (coinBalances.get(i).getCoinId().equals("10000")) {
                                simFreeBalance = coinBalances.get(i).getFree();
                            }
                            // After each refresh the first entry becomes the account in use and is
                            // shown with the USDT suffix, unless the practice account is in use.
                            if (i == 0 && !"10000".equals(selectedCoinId)) {
                                coinBalances.get(i).setSelect(true);
                                selectedCoinId = coinBalances.get(i).getCoinId();
                                String amount = coinBalances.get(i).getFree();
                                tv_account.setText(BigDecimalUtil.formatStringScale(amount, 4) + "USDT");
                                tv_sim.setText(getResources().getString(R.string.trade_account));
                                tv_usdt_account.setVisibility(View.GONE);
                                tv_sim_account.setVisibility(View.VISIBLE);
                            }
                        }
                        // The account popup's adapter exists only after the popup has been shown
                        // once.
                        if (accountAdapter != null) accountAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The optionAccountPath tag lets event 54 repeat the account requests after a
                    // token renewal.
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.optionAccountPath, R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) return;
                showToast(getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * 交易协议设置
     */
    private void requestAgreementInfo() {
        // Sent after the agreement is signed. Only a failure is shown; a successful body is
        // ignored.
        LanveTecUtils.openOptionAccount(new LanveTecStringCallBack(getContext(), false) {

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if (!"0".equals(resultObj.getCode())) {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) return;
                showToast(getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * 历史单
     */
    private void loadHistoryOrders() {
        // Each position is turned back into JSON and posted as event 53, so fetched positions go
        // through the same merge in onEventReceived as any other event 53. Positions are not
        // written to the list here.
        LanveTecUtils.getOptionPositions(new LanveTecStringCallBack(getContext(), false) {

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CashHistoryBeans> positionsList = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashHistoryBeans>>() {
                    }.getType());
                    for (CashHistoryBeans cashHistoryBean : positionsList) {
                        EventBusUtil.post(new Event(53, JsonProvider.gson.toJson(cashHistoryBean)));
                    }
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 区域协议
     */
    private void fetchAgreement() {
        // Reads the user info and looks only at the agreement option. Option "0" shows the
        // agreement dialog, and its confirm button signs the agreement through confirmAgreement.
        LanveTecUtils.getUserInfo(new LanveTecStringCallBack(getContext(), false) {

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    UserInfoBean userInfo = JsonProvider.fromJson(resultObj.getData(), UserInfoBean.class);
                    UserInfoBean.Agreement agreement = userInfo.getAgreement();
                    agreementOption = agreement.getOption();
                    if (agreementOption.equals("0")) {
                        CustomDialog.showAgreeDialog(getActivity(), "", new CustomDialog.DialogImageClick() {
                            @Override
                            public void onConfirm() {
                                confirmAgreement();
                            }
                        });
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) return;
                showToast(getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * Needs webSocketManager to be non-null. subscribeSocket checks this before calling, but the
     * event 54 path does not.
     */
    private void sendAuthToken() {
        webSocketManager.send(JsonConstant.buildLoginMessage(SPUtils.getInstance().getString("access_token")));
    }

    /**
     * Reads the stored flag again, then sets the web theme, the skin library and the colours of
     * every themed view. The adapters are notified at the end so their rows bind again with the
     * new colours. Called from bindViews and event 89.
     */
    public void applySkin() {
        lightMode = SPUtils.getInstance().getBoolean("isDark", false);
        if (!lightMode){
            changeWebSkin("dark");
            // A false flag loads the night skin file and the "_night" resources. The other branch
            // restores the default theme and uses the plain resources.
            SkinCompatManager.getInstance().loadSkin("night.skin", 0);
            rootLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff_night));
            iv_skin.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.skin_change_night));
            iv_history.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.cash_history_night));
            arrowIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.cash_down_night));
            selectBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_type_night));
            line1.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff_night));
            webBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff_night));
            line2.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_line_night));
            typeBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time_night));
            ll_key_trade.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time_night));
            edText_num.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.conner_f2f3f4_282d37_8_night));
            yjxdBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.conner_f2f3f4_282d37_8_night));
            ll_trade.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time_night));
            rv_curr.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time_night));
            ll_nodata.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time_night));
            noDataText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_night));
            line3.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_line_night));
            ll_button.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff_night));
            ll_down_time.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff_night));
            jgtimeLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.conner_delivery_22_night));
            rb_order.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rb_cash_underline_selector_night));
            rb_trade.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rb_cash_underline_selector_night));
            rb_curr.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rb_cash_underline_selector_night));
            yjxdText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_night));
            tv_min.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_night));
            tv_max.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_night));
        } else {
            SkinCompatManager.getInstance().restoreDefaultTheme(); // 还原
            changeWebSkin("light");
            rootLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff));
            iv_skin.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.skin_change));
            iv_history.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.cash_history));
            arrowIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.cash_down));
            selectBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_type));
            line1.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff));
            webBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff));
            line2.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_line));
            typeBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time));
            ll_key_trade.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time));
            edText_num.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.conner_f2f3f4_282d37_8));
            yjxdBgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.conner_f2f3f4_282d37_8));
            ll_trade.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time));
            rv_curr.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time));
            ll_nodata.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_list_time));
            noDataText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title));
            line3.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_line));
            ll_button.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff));
            ll_down_time.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_ffffff));
            jgtimeLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.conner_delivery_22));
            rb_order.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rb_cash_underline_selector));
            rb_trade.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rb_cash_underline_selector));
            rb_curr.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rb_cash_underline_selector));
            yjxdText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title));
            tv_min.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title));
            tv_max.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title));
        }
        // Each adapter exists only after initBeforeView has created it, which is why each is
        // checked for null.
        if (positionAdapter!=null) positionAdapter.notifyDataSetChanged();
        if (coinAdapter!=null) coinAdapter.notifyDataSetChanged();
        if (tradeUpAdapter!=null) tradeUpAdapter.notifyDataSetChanged();
        if (tradeDownAdapter!=null) tradeDownAdapter.notifyDataSetChanged();
    }

    /**
     * Posts one order for the given contract, amount and coin. The callback returns early when the
     * fragment is no longer attached, since it reads resources and shows toasts.
     */
    private void placeOrder(final String contractId, String orderAmount, String coinId) {
        LanveTecUtils.placeOptionOrder(contractId, orderAmount, coinId, new LanveTecStringCallBack(getContext(), true) {
            @Override
            public void onResponse(String response, int id) {
                if (!isAdded()) return;
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    showToast(getResources().getString(R.string.order_success));
                    // After a successful order the positions are fetched again. Failures go
                    // through the retry path tagged optionOrderPath, which event 54 repeats.
                    loadHistoryOrders();
                } else {
                    // The optionOrderPath tag is what event 54 matches to place this order again.
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.optionOrderPath, R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) return;
                showToast(getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * The up and down lists are emptied when a successful reply arrives, and the adapters hold these
     * same list instances. A record of type "0" goes to the up list, type "1" to the down list, and any
     * other type is dropped. At most 10 records are requested.
     */
    private void loadTradeRecords(String productId) {
        // Asks for up to 10 records of the given product. An error is ignored, and the next timer
        // tick tries again.
        LanveTecUtils.getTradeRecords(productId, 10, new LanveTecStringCallBack(getContext(), false) {

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    // The lists are cleared only after a "0" reply, so a failed poll leaves the
                    // last records on screen.
                    upTrades.clear();
                    downTrades.clear();
                    List<TradeRecodeBean> trades = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<TradeRecodeBean>>() {
                    }.getType());
                    for (TradeRecodeBean tradeInfo : trades) {
                        if (tradeInfo.getType().equals("0")) {
                            GuessFragment.this.upTrades.add(tradeInfo);
                        } else if (tradeInfo.getType().equals("1")) {
                            GuessFragment.this.downTrades.add(tradeInfo);
                        }
                    }
                    if (tradeUpAdapter != null) tradeUpAdapter.notifyDataSetChanged();
                    if (tradeDownAdapter != null) tradeDownAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 产品列表
     */
    private void loadProducts(String productTag) {
        // All four lists are emptied before the request goes out, so the adapters show nothing
        // until the reply arrives.
        productList.clear();
        underlyingList.clear();
        allDeliveries.clear();
        deliveryList.clear();
        // Keeps only products whose id equals productTag. The first delivery of every underlying,
        // and the first underlying of each kept product, are marked selected. The first underlying
        // also becomes productId and underlyingId and fills the header. onlyId is product id plus
        // "_" plus underlying id, so product "2" with underlying "5" gives "2_5". If nothing
        // matches, the lists stay empty, the second loop does nothing and selectContract runs with
        // the earlier ids.
        LanveTecUtils.getOptionProducts(0, new LanveTecStringCallBack(getContext(), false) {

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CashAllBean> cashAllBean = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashAllBean>>() {
                    }.getType());
                    for (int j = 0; j < cashAllBean.size(); j++) {
                        if (productTag.equals(cashAllBean.get(j).getProductId())) {
                            // The index j counts over every product in the reply, so only a match
                            // at position 0 is marked selected.
                            if (j == 0) {
                                CashAllBean cashAllBean1 = new CashAllBean();
                                cashAllBean1.setProductId(cashAllBean.get(j).getProductId());
                                cashAllBean1.setSelect(true);
                                productList.add(cashAllBean1);
                            } else {
                                CashAllBean cashAllBean1 = new CashAllBean();
                                cashAllBean1.setProductId(cashAllBean.get(j).getProductId());
                                cashAllBean1.setSelect(false);
                                productList.add(cashAllBean1);
                            }
                            List<CashAllBean.UnderLyings> underLyingsList = cashAllBean.get(j).getUnderlyings();
                            for (int i = 0; i < underLyingsList.size(); i++) {
                                if (i == 0) {
                                    CashAllBean.UnderLyings underLyings1 = new CashAllBean.UnderLyings();
                                    underLyings1.setProductId(cashAllBean.get(j).getProductId());
                                    underLyings1.setOnlyId(cashAllBean.get(j).getProductId() + "_" + underLyingsList.get(i).getUnderlyingId());
                                    underLyings1.setSelect(true);
                                    underLyings1.setUnderlyingId(underLyingsList.get(i).getUnderlyingId());
                                    underLyings1.setUnderlyingImage(underLyingsList.get(i).getUnderlyingImage());
                                    underLyings1.setUnderlyingSymbol(underLyingsList.get(i).getUnderlyingSymbol());
                                    underlyingList.add(underLyings1);
                                    productId = cashAllBean.get(j).getProductId();
                                    underlyingId = underLyingsList.get(i).getUnderlyingId();
                                    GlideUtils.loadImage(getContext(), underLyingsList.get(i).getUnderlyingImage(), iv_btc);
                                    tv_bit.setText(underLyingsList.get(i).getUnderlyingSymbol());
                                } else {
                                    CashAllBean.UnderLyings underLyings1 = new CashAllBean.UnderLyings();
                                    underLyings1.setProductId(cashAllBean.get(j).getProductId());
                                    underLyings1.setOnlyId(cashAllBean.get(j).getProductId() + "_" + underLyingsList.get(i).getUnderlyingId());
                                    underLyings1.setSelect(false);
                                    underLyings1.setUnderlyingId(underLyingsList.get(i).getUnderlyingId());
                                    underLyings1.setUnderlyingImage(underLyingsList.get(i).getUnderlyingImage());
                                    underLyings1.setUnderlyingSymbol(underLyingsList.get(i).getUnderlyingSymbol());
                                    underlyingList.add(underLyings1);
                                }
                                List<CashAllBean.UnderLyings.Dliverys> deliveriesList = underLyingsList.get(i).getDeliverys();
                                for (int k = 0; k < deliveriesList.size(); k++) {
                                    if (k == 0) {
                                        CashAllBean.UnderLyings.Dliverys dliverys = new CashAllBean.UnderLyings.Dliverys();
                                        dliverys.setProductId(cashAllBean.get(j).getProductId());
                                        dliverys.setUnderlyingId(underLyingsList.get(i).getUnderlyingId());
                                        dliverys.setOnlyId(cashAllBean.get(j).getProductId() + "_" + underLyingsList.get(i).getUnderlyingId());
                                        dliverys.setDeliveryType(deliveriesList.get(k).getDeliveryType());
                                        dliverys.setDeliverySymbol(deliveriesList.get(k).getDeliverySymbol());
                                        dliverys.setLotSize(deliveriesList.get(k).getLotSize());
                                        dliverys.setMinSize(deliveriesList.get(k).getMinSize());
                                        dliverys.setMaxSize(deliveriesList.get(k).getMaxSize());
                                        dliverys.setSelect(true);
                                        allDeliveries.add(dliverys);
                                    } else {
                                        CashAllBean.UnderLyings.Dliverys dliverys = new CashAllBean.UnderLyings.Dliverys();
                                        dliverys.setProductId(cashAllBean.get(j).getProductId());
                                        dliverys.setUnderlyingId(underLyingsList.get(i).getUnderlyingId());
                                        dliverys.setLotSize(deliveriesList.get(k).getLotSize());
                                        dliverys.setMinSize(deliveriesList.get(k).getMinSize());
                                        dliverys.setMaxSize(deliveriesList.get(k).getMaxSize());
                                        dliverys.setOnlyId(cashAllBean.get(j).getProductId() + "_" + underLyingsList.get(i).getUnderlyingId());
                                        dliverys.setDeliveryType(deliveriesList.get(k).getDeliveryType());
                                        dliverys.setDeliverySymbol(deliveriesList.get(k).getDeliverySymbol());
                                        dliverys.setSelect(false);
                                        allDeliveries.add(dliverys);
                                    }
                                }
                            }
                        }
                    }
                    // Copies into deliveryList the deliveries whose onlyId equals that of the
                    // first underlying. The selected one among them sets deliveryType, the limits,
                    // the seek bar and the amount field, which starts at the minimum.
                    for (CashAllBean.UnderLyings.Dliverys dliverys : allDeliveries) {
                        if (underlyingList.get(0).getOnlyId().equals(dliverys.getOnlyId())) { //传默认第一个underlyings
                            if (dliverys.isSelect()) {
                                deliveryType = dliverys.getDeliveryType();
                                lotSize = dliverys.getLotSize();
                                minSizeText = dliverys.getMinSize(); //获取最小可买金额
                                decimalScale = StringUtils.getDecimalPlaces(lotSize); //获取交易精度
                                maxSizeText = dliverys.getMaxSize();
                                priceStep = Math.pow(10d, -decimalScale); //步长
                                tv_min.setText(minSizeText);
                                tv_max.setText(maxSizeText);
                                home_seekbar.setMax(Float.parseFloat(maxSizeText));
                                home_seekbar.setMin(Float.parseFloat(minSizeText));
                                home_seekbar.setDecimalScale(decimalScale);
                                // Setting the text also fires the amount watcher attached in
                                // initBeforeView, which moves the seek bar to the same value.
                                edText_num.setText(minSizeText);
                                seekValue = Float.parseFloat(minSizeText);
                                home_seekbar.setProgress(seekValue);
                            }
                            deliveryList.add(dliverys);
                        }
                    }
                    if (coinAdapter != null) coinAdapter.notifyDataSetChanged();
                    if (deliveryAdapter != null) deliveryAdapter.notifyDataSetChanged();
                    // Builds the contract ids from the new selection, and loads the chart page on
                    // its first call.
                    selectContract(productId, deliveryType, underlyingId);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) return;
                showToast(getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * H5
     */
    private void initWebView(String url) {

        // Turns on JavaScript, which the native-to-page calls need, along with DOM storage and
        // wide viewport. File URLs are not allowed to reach other files or other origins.
        if (wv != null) {
            WebSettings webSettings = wv.getSettings();
            webSettings.setJavaScriptEnabled(true);//支持JS
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js打开新窗口
            webSettings.setDomStorageEnabled(true); //设置适应Html5
            webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
            webSettings.setLoadWithOverviewMode(true);//缩放到屏幕的大小
            webSettings.setAllowContentAccess(true);// 允许访问文件内容
            webSettings.setAllowFileAccessFromFileURLs(false);// 文件页面不可读取其他文件
            webSettings.setAllowUniversalAccessFromFileURLs(false);// 文件页面不可跨源访问

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging of web contents is turned on only when the app is built
                // debuggable.
                boolean debuggable = getContext() != null
                        && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                WebView.setWebContentsDebuggingEnabled(debuggable);
            }

            wv.loadUrl(url);
            // The clients are set right after loadUrl. Their callbacks arrive later on the same
            // thread, so the first page load is still seen.
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    super.doUpdateVisitedHistory(view, url, isReload);
                    // clearHistoryFlag is true only after a contract switch, so from then on the
                    // back stack never keeps earlier chart states.
                    if (clearHistoryFlag) view.clearHistory();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // 将历史记录推送至web
                    pushHistoryToWeb(deliveryType, positions);
                    // Every finished load starts the page fresh, so the positions and the theme
                    // are sent again.
                    if (!lightMode){
                        changeWebSkin("dark");
                    } else {
                        changeWebSkin("light");
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation is kept inside this WebView instead of being handed to
                    // another app.
                    view.loadUrl(url);
                    return true;
                }
            });
            wv.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Below 100 the back layout and the progress bar show and the WebView is
                    // INVISIBLE, so it keeps its space. At 100 they hide, and the WebView shows
                    // again 500 ms later.
                    if (newProgress == 100) {
                        if (progressBar != null) {
                            ll_back.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            progressBar.setProgress(0);
                            // 加载到100%后延迟显示
                            wv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    wv.setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    } else {
                        if (progressBar != null) {
                            ll_back.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(newProgress);
                            wv.setVisibility(View.INVISIBLE);
                        }
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }
    }

    /**
     * JSON.toJSONString wraps the text as a quoted JS string literal, so a JSON array such as
     * [{"a":1}] reaches callCurrent as a string, not as an object. Posting puts the call on the
     * view's thread, and null or "" sends nothing.
     */
    private void callWebCurrent(final String force) {
        if (force == null || "".equals(force)) return;
        if (wv != null) {
            wv.post(new Runnable() {
                @Override
                public void run() {
                    // 以转义后的 JS 字符串字面量传入数据
                    wv.evaluateJavascript(
                            "javascript:callCurrent(" + JSON.toJSONString(force) + ")",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                }
            });

        }
    }

    /**
     * Not posted, so it has to be called on the UI thread, as applySkin, the refresh listener and
     * onPageFinished all do. The theme goes inside single quotes unescaped, and only "dark" and
     * "light" are passed here.
     */
    private void changeWebSkin(final String theme) {
        if (theme == null || "".equals(theme)) return;
        if (wv != null) {
            wv.evaluateJavascript(
                    "javascript:changeSkin('" + theme + "')",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    /**
     * Sets up the whole screen and needs the "productId" argument that newInstance stores. The
     * order matters: views are bound and skinned first, then listeners and adapters are attached
     * over the shared lists, then requests start and the socket is subscribed. onNetworkConnect
     * and the refresh fallback call it again.
     */
    @Override
    public void initBeforeView() {
        bindViews();
        productId = getArguments().getString("productId");
        tv_order_tip.setText(getResources().getString(R.string.order_fund) + "(USDT)");

        // The switch shows the stored one-key flag, and each toggle updates the field and writes
        // the preference, so the choice persists.
        if (oneKeyOrder) {
            sw_view.setOpened(true);
        } else {
            sw_view.setOpened(false);
        }
        sw_view.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                oneKeyOrder = true;
                sw_view.setOpened(true);
                SPUtils.getInstance().put("isOneKeyOrder", true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                oneKeyOrder = false;
                sw_view.setOpened(false);
                SPUtils.getInstance().put("isOneKeyOrder", false);
            }
        });

        tv_usdt_account.setText(getResources().getString(R.string.change_usd));
        tv_sim_account.setText(getResources().getString(R.string.change_sim));
        // The header logo starts as the image stored under key "2" until loadProducts loads the
        // first underlying's logo.
        GlideUtils.loadImage(getContext(), SPUtils.getInstance("imgUrl").getString("2"), iv_btc);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // upContractId starts as "" and selectContract always builds it by concatenation,
                // so only a null wv leads to the full re-initialisation branch. Otherwise the
                // theme and the current contract are pushed to the page and the socket
                // subscriptions are sent again.
                if (wv != null && upContractId != null) {
                    if (!lightMode){
                        changeWebSkin("dark");
                    } else {
                        changeWebSkin("light");
                    }
                    callWebJsFunction(upContractId);
                    subscribeSocket();
                } else {
                    OkHttpUtils.getInstance().cancelTag(0);
                    initBeforeView();
                }
                // Positions are fetched again on every refresh. finishRefresh is called right
                // away, without waiting for the requests.
                loadHistoryOrders();
                refreshLayout.finishRefresh();
            }
        });

        // The three radio buttons are kept exclusive by hand. Each one, when checked, unchecks the
        // other two and shows its own panel: ll_key_trade for order, ll_trade for trade, and for
        // current either rv_curr or ll_nodata, depending on whether positions is empty.
        rb_order.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_curr.setChecked(false);
                rb_trade.setChecked(false);
                rv_curr.setVisibility(View.GONE);
                ll_key_trade.setVisibility(View.VISIBLE);
                ll_trade.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.GONE);
            }
        });

        rb_trade.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_curr.setChecked(false);
                rb_order.setChecked(false);
                rv_curr.setVisibility(View.GONE);
                ll_key_trade.setVisibility(View.GONE);
                ll_trade.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
            }
        });

        rb_curr.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_trade.setChecked(false);
                rb_order.setChecked(false);
                ll_trade.setVisibility(View.GONE);
                ll_key_trade.setVisibility(View.GONE);
                if (positions.size() == 0) {
                    ll_nodata.setVisibility(View.VISIBLE);
                    rv_curr.setVisibility(View.GONE);
                } else {
                    ll_nodata.setVisibility(View.GONE);
                    rv_curr.setVisibility(View.VISIBLE);
                }
            }
        });

        //币种
        coinAdapter = new CashLinePorCoinAdapter(getContext(), underlyingList);
        // Horizontal list of underlyings. A tap selects one, rebuilds deliveryList from
        // allDeliveries by underlying id, and takes the sizes from that underlying's selected
        // delivery.
        LinearLayoutManager coinManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recy_main.setLayoutManager(coinManager);
        recy_main.setAdapter(coinAdapter);
        coinAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                for (CashAllBean.UnderLyings mainType : underlyingList) {
                    mainType.setSelect(false);
                }
                underlyingList.get(position).setSelect(true);
                underlyingId = underlyingList.get(position).getUnderlyingId();
                deliveryList.clear();
                for (CashAllBean.UnderLyings.Dliverys dliverys : allDeliveries) {
                    // Deliveries are matched by underlying id alone here, unlike loadProducts,
                    // which matches product and underlying through onlyId.
                    if (dliverys.getUnderlyingId().equals(underlyingId)) {
                        if (dliverys.isSelect()) {
                            deliveryType = dliverys.getDeliveryType();
                            lotSize = dliverys.getLotSize();
                            minSizeText = dliverys.getMinSize(); //获取最小可买金额
                            decimalScale = StringUtils.getDecimalPlaces(lotSize); //获取交易精度
                            maxSizeText = dliverys.getMaxSize();
                            priceStep = Math.pow(10d, -decimalScale); //步长
                            tv_min.setText(minSizeText);
                            tv_max.setText(maxSizeText);
                            home_seekbar.setMax(Float.parseFloat(maxSizeText));
                            home_seekbar.setMin(Float.parseFloat(minSizeText));
                            home_seekbar.setDecimalScale(decimalScale);
                            edText_num.setText(minSizeText);
                            seekValue = Float.parseFloat(minSizeText);
                            home_seekbar.setProgress(seekValue);
                        }
                        deliveryList.add(dliverys);
                    }
                }
                // After the switch, the contract ids and subscriptions are rebuilt and the
                // positions for the new delivery type are sent to the page.
                selectContract(productId, deliveryType, underlyingId);
                pushHistoryToWeb(deliveryType, positions);
                if (coinAdapter != null) coinAdapter.notifyDataSetChanged();
                if (deliveryAdapter != null) deliveryAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //时间
        deliveryAdapter = new CashDeliveryTypePorAdapter(getContext(), deliveryList);
        // A tap on a delivery type makes it the only selected one, then resets the limits, the
        // decimal scale and the amount to that delivery's minimum before the contract ids are
        // rebuilt.
        FullyLinearLayoutManager timeTypeManager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recy_time_type.setLayoutManager(timeTypeManager);
        recy_time_type.setAdapter(deliveryAdapter);
        deliveryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                for (CashAllBean.UnderLyings.Dliverys mDeliveryType : deliveryList) {
                    mDeliveryType.setSelect(false);
                }
                deliveryList.get(position).setSelect(true);

                // For example, a delivery with min "10" and max "1000" puts the seek bar range at
                // 10 to 1000 and starts the amount field at "10".
                deliveryType = deliveryList.get(position).getDeliveryType();
                lotSize = deliveryList.get(position).getLotSize();
                maxSizeText = deliveryList.get(position).getMaxSize();
                minSizeText = deliveryList.get(position).getMinSize();
                decimalScale = StringUtils.getDecimalPlaces(lotSize); //获取交易精度
                priceStep = Math.pow(10d, -decimalScale); //步长
                tv_min.setText(minSizeText);
                tv_max.setText(maxSizeText);
                home_seekbar.setMax(Float.parseFloat(maxSizeText));
                home_seekbar.setMin(Float.parseFloat(minSizeText));
                home_seekbar.setDecimalScale(decimalScale);
                edText_num.setText(minSizeText);
                seekValue = Float.parseFloat(minSizeText);
                home_seekbar.setProgress(seekValue);
                selectContract(productId, deliveryType, underlyingId);
                pushHistoryToWeb(deliveryType, positions);
                deliveryAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //设置数据文本与进度条联动
        home_seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            // Dragging the main seek bar writes the integer part of the value into the amount
            // field and moves the cursor to the end. seekValue keeps the full float.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                seekValue = seekParams.progressFloat;
                edText_num.setText("" + (int) seekValue);
                edText_num.setSelection(edText_num.getText().length());
            }
        });
        //设置进度条与数据文本联动
        edText_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cleans typed amounts. A leading zero not followed by "." is deleted, so "05"
                // becomes "5", and the deletion fires the watcher again. ".5" becomes "0.5" with
                // the cursor at the end. A value above maxSizeText is replaced by it. Any other
                // value moves the seek bar, and text that trims to "" moves it to the minimum.
                if (editable.length() > 0) {
                    String progressText = edText_num.getText().toString().trim();
                    if (editable.length() > 1 && editable.charAt(0) == '0' && editable.charAt(1) != '.') {
                        editable.delete(0, 1);
                        return;
                    } else if (progressText.startsWith(".")) {
                        edText_num.setText("0" + progressText);
                        edText_num.setSelection(progressText.length() + 1);
                    } else {
                        //超过最大值时取最大值
                        boolean input = BigDecimalUtil.isGreaterThan(progressText, maxSizeText);
                        if (input) {
                            // Setting the maximum fires the watcher again. That value is no longer
                            // greater than the maximum, so the second pass moves the seek bar.
                            edText_num.setText(maxSizeText);
                            seekValue = Float.parseFloat(maxSizeText);
                            edText_num.setSelection(edText_num.getText().length());
                            return;
                        }
                        if ("".equals(progressText)) {
                            home_seekbar.setProgress(Float.parseFloat(minSizeText));
                            seekValue = Float.parseFloat(minSizeText);
                        } else {
                            home_seekbar.setProgress(Float.parseFloat(progressText));
                            seekValue = Float.parseFloat(progressText);
                        }
                    }
                }
            }
        });

        // The trade adapters wrap upTrades and downTrades, which loadTradeRecords fills in place.
        tradeUpAdapter = new CashTradeUpAdapter(getContext(), upTrades);
        LinearLayoutManager tradeUpManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_trade_up.setLayoutManager(tradeUpManager);
        rv_trade_up.setAdapter(tradeUpAdapter);

        tradeDownAdapter = new CashTradeDownAdapter(getContext(), downTrades);
        LinearLayoutManager tradeDownManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_trade_down.setLayoutManager(tradeDownManager);
        rv_trade_down.setAdapter(tradeDownAdapter);

        //持仓
        positionAdapter = new CashLineGuessPorPositionAdapter(getContext(), positions);
        // A tap on a position first loads the order detail, and only then opens the close
        // confirmation for that position.
        LinearLayoutManager positionManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_curr.setLayoutManager(positionManager);
        rv_curr.setAdapter(positionAdapter);
        positionAdapter.setItemClickListener(new CashLineGuessPorPositionAdapter.ItemClick() {
            @Override
            public void onItemClick(int position) {
                if (positions == null || positions.size() == 0) return;
                queryContractDetail(positions.get(position), position);
            }
        });

        // Picks the share image by the stored language. "zh_CN" and "zh_TW" have their own images,
        // and any other value gets the English one.
        String lang = SPUtils.getInstance().getString("language");
        if (lang.equals("zh_CN")) {
            iv_share.setImageResource(R.mipmap.share_qr);
        } else if (lang.equals("zh_TW")) {
            iv_share.setImageResource(R.mipmap.share_qr_tw);
        } else {
            iv_share.setImageResource(R.mipmap.share_qr_en);
        }

        // Account requests are sent only for a logged-in user. Event 0 sends the same agreement,
        // pending-order and balance requests later.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            fetchAgreement();
            refreshBalances();
            checkPendingOrders();
            loadHistoryOrders();
        }

        //商品
        loadProducts(productId);

        // The stored text loses its first and last characters and is split on commas, so "[3,5]"
        // gives "3" and "5". Split does not trim, so "[3, 5]" would give " 5". "[]" gives one
        // empty id. Text of one character or less leaves coinBalances as it is.
        String arr = SPUtils.getInstance("arrCash").getString("arr");
        if (arr.length() > 1) {
            String[] coins = arr.substring(1, arr.length() - 1).split(",");
            initCoinList(coins);//初始化币种
        }

        // The socket is subscribed before the products reply arrives, so upContractId may still be
        // "" here. The quote subscriptions then go out from selectContract once the reply comes
        // back.
        webSocketManager = WebSocketHandler.getWebSocket("cash");
        subscribeSocket();
    }


    private void logSocket(String msg) {
        Log.e("xxxxxx", "socket" + msg);
    }

    /**
     * Stores the product id under "productId", which initBeforeView reads from the arguments.
     */
    public static GuessFragment newInstance(String productId) {
        GuessFragment fragment = new GuessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this fragment. All the @BindView ids and the ids found in bindViews
        // must exist in it.
        return R.layout.option_guess_por_fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    /**
     * Appends the query to the configured chart base URL without encoding. The productId field is
     * used, not a parameter. With underlying "5", delivery type "1", product "2" and contract
     * "5121", the query reads underlyingId=5&productId=2&deliveryType=1&contractId=5121.
     */
    private String buildChartUrl(String underlyingId, String deliveryType, String contractId) {
        StringBuffer sb = new StringBuffer();
        String baseUrl = AppConstant.getOptionChartBaseUrl(getContext()) + "/index.html#/oneMinuteChart?";
        sb.append(baseUrl).append("underlyingId=").append(underlyingId).append("&productId=").append(productId)
                .append("&deliveryType=").append(deliveryType).append("&contractId=").append(contractId);
        return sb.toString();
    }


    /**
     * Rebuilds coinBalances from the given ids, using logos and symbols stored under the same ids.
     * Coin "3" starts selected, and the practice account "10000" is always added last. Balances
     * start at "0.00000000" until refreshBalances or an option_asset message updates them.
     */
    private void initCoinList(String[] coins) {
        coinBalances.clear();
        for (int i = 0; i < coins.length; i++) {
            String logoUrl2 = SPUtils.getInstance("imgUrl").getString(coins[i]);
            String bit = SPUtils.getInstance("bit").getString(coins[i]);
            CashBalanceBean cashBalance = new CashBalanceBean();
            cashBalance.setCoinId(coins[i]);
            cashBalance.setCoinName(getResources().getString(R.string.trade_account));
            cashBalance.setBitSymbol(bit);
            cashBalance.setFree("0.00000000");
            cashBalance.setFrozen("0.00000000");
            cashBalance.setImgUrl(logoUrl2);
            if (cashBalance.getCoinId().equals("3")) {
                cashBalance.setSelect(true);
            } else {
                cashBalance.setSelect(false);
            }
            coinBalances.add(cashBalance);
        }
        //模拟币
        CashBalanceBean cashBalance = new CashBalanceBean();
        cashBalance.setCoinId("10000");
        cashBalance.setCoinName(getResources().getString(R.string.sim_account));
        cashBalance.setFree("0.00000000");
        cashBalance.setFrozen("0.00000000");
        cashBalance.setBitSymbol("");
        cashBalance.setImgUrl("https://assets.example/coin_logo/PRACTISE.png");
        cashBalance.setSelect(false);
        coinBalances.add(cashBalance);
    }

    private void cancelOrder(String orderId, String productId, int pos) {
        // As called from showPositionConfirm, the second argument holds the position's contract
        // id. On success, the positions with that order id are removed, and the count badge and
        // panels are set from the new size. The list panel shows only while the current tab is
        // checked.
        LanveTecUtils.cancelOptionOrder(productId, orderId, new LanveTecStringCallBack(getContext(), false) {

            @Override
            public void onResponse(String response, int id) {
                if (!isAdded()) return;
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    showToast(getResources().getString(R.string.re_success));
                    for (int i = 0; i < positions.size(); i++) {
                        if (orderId.equals(positions.get(i).getOrderId())) {
                            positions.remove(i);
                        }
                    }
                    if (positionAdapter != null) positionAdapter.notifyDataSetChanged();
                    tv_option_num.setVisibility(positions.size() == 0 ? View.GONE : View.VISIBLE);
                    tv_option_num.setText(positions.size() + "");
                    ll_nodata.setVisibility(positions.size() == 0 && rb_curr.isChecked() ? View.VISIBLE : View.GONE);
                    rv_curr.setVisibility(positions.size() > 0 && rb_curr.isChecked() ? View.VISIBLE : View.GONE);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) return;
                showToast(getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * Handles the event bus codes this screen uses. Code 0 repeats the account requests, 39
     * refreshes balances, 53 merges one position, 54 repeats a request after a token renewal, 57
     * subscribes order updates once a reply carries code "0", 89 applies the skin and 96 rebuilds
     * the coin list from preferences.
     */
    @Override
    protected void onEventReceived(Event event) {
        switch (event.getCode()) {
            case 0:
                fetchAgreement();
                checkPendingOrders();
                refreshBalances();
                break;
            // Event 54 carries the URL tag passed to openPageWithSubtitle. After the token is
            // sent again on the socket, the request behind that tag is repeated. A repeated order
            // uses the last direction and amount, not values entered since.
            case 54:
                Log.v("testToken", "Guess刷新token成功");
                sendAuthToken();
                String urlTag = event.getData().toString();
                if (urlTag.equals(AppConstantUrl.optionAccountPath)) {
                    checkPendingOrders();
                    fetchAgreement();
                    refreshBalances();
                } else if (urlTag.equals(AppConstantUrl.optionOrderPath)) {
                    placeOrder("down".equals(orderDirection) ? downContractId : upContractId, orderAmount, selectedCoinId);
                }
                break;

            case 53:
                // Positions of other products are ignored. The loop keeps the last index whose
                // order id matches. Status 4 replaces or adds the entry, and any other status
                // removes it if present. So the same order id arriving twice with status 4 leaves
                // one entry.
                CashHistoryBeans ch = JsonProvider.fromJson(event.getData().toString(), CashHistoryBeans.class);
                if (ch.getProductId().equals(productId)) {
                    if (positions != null) {
                        boolean isExist = false;
                        int position = 0;
                        for (int i = 0; i < positions.size(); i++) {
                            if (ch.getOrderId().equals(positions.get(i).getOrderId())) {
                                isExist = true;
                                position = i;
                            }
                        }
                        if (ch.getOrderStatus() == 4) {
                            if (isExist) {    // 包含该条数据
                                //  更新
                                positions.set(position, ch);
                            } else {
                                //  添加
                                positions.add(ch);
                            }
                        } else {
                            if (isExist) {    // 包含该条数据
                                //  删除
                                positions.remove(position);
                            }
                        }
                        //排序
                        if (positions.size() > 1) {
                            // Sorted with newest first by comparing the order times in reverse,
                            // rhs against lhs.
                            Collections.sort(positions, new Comparator<CashHistoryBeans>() {
                                @Override
                                public int compare(CashHistoryBeans lhs, CashHistoryBeans rhs) {
                                    return rhs.getOrderTime().compareTo(lhs.getOrderTime());
                                }
                            });
                        }
                        pushHistoryToWeb(deliveryType, positions);

                        // The count badge follows the list size. The list panel or the empty panel
                        // shows only while the current-positions tab is checked, and both hide on
                        // the other tabs.
                        if (positions.size() == 0) {
                            positions.clear();
                            tv_option_num.setVisibility(View.GONE);
                            if (rb_curr.isChecked()) {
                                rv_curr.setVisibility(View.GONE);
                                ll_nodata.setVisibility(View.VISIBLE);
                            } else {
                                rv_curr.setVisibility(View.GONE);
                                ll_nodata.setVisibility(View.GONE);
                            }
                        } else {
                            if (rb_curr.isChecked()) {
                                rv_curr.setVisibility(View.VISIBLE);
                                ll_nodata.setVisibility(View.GONE);
                            } else {
                                rv_curr.setVisibility(View.GONE);
                                ll_nodata.setVisibility(View.GONE);
                            }
                            tv_option_num.setVisibility(View.VISIBLE);
                            tv_option_num.setText(positions.size() + "");
                        }

                        if (positionAdapter != null) positionAdapter.notifyDataSetChanged();
                    }
                    // A profit above zero opens the share popup, whatever the status, unless the
                    // user chose not to see it again.
                    if (BigDecimalUtil.isGreaterThan(ch.getDeliveryPnl(), "0")) {
                        if (!noShowAgain) showProfitShare(ch);
                    }
                }
                break;
            case 89:
                applySkin();
                break;

            case 39:
                refreshBalances();
                break;

            case 57:
                // The payload is parsed as a ResultObj. Only code "0" sends the order
                // subscription.
                ResultObj resultObj = JsonProvider.fromJson(event.getData().toString(), ResultObj.class);
                if (resultObj.getCode().equals("0")) {
                    if (webSocketManager != null) {
                        webSocketManager.send(JsonConstant.subscribeOptionOrders());
                    }
                }
                break;
            case 96:
                String arr = SPUtils.getInstance("arrCash").getString("arr");
                if (arr.length() > 1) {
                    String[] coins = arr.substring(1, arr.length() - 1).split(",");
                    initCoinList(coins);//初始化币种
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the contract id in single quotes without escaping. Only contract ids built by
     * selectContract are passed here. The call is posted to the view, and null or "" sends
     * nothing.
     */
    private void callWebJsFunction(final String address) {
        if (address == null || "".equals(address)) return;
        if (wv != null) {
            wv.post(new Runnable() {
                @Override
                public void run() {
                    wv.evaluateJavascript(
                            "javascript:callJsFunction('" + address + "')",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                }
            });
        }
    }

    /**
     * The function name goes in as given and the argument as a quoted, escaped JS string literal.
     * The socket listener uses this to forward raw message text to page functions.
     */
    private void callWebFunctionWithArg(final String functionName, final String arg) {
        if (arg == null || "".equals(arg)) return;
        if (wv != null) {
            wv.post(new Runnable() {
                @Override
                public void run() {
                    // 以转义后的 JS 字符串字面量传入数据
                    wv.evaluateJavascript(
                            "javascript:" + functionName + "(" + JSON.toJSONString(arg) + ")",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                }
            });
        }
    }

    /**
     * Sends only the positions whose delivery type equals delType, as an array of JSON objects.
     * With no match, "[]" is still sent, because callWebCurrent only skips null or "".
     */
    private void pushHistoryToWeb(String delType, List<CashHistoryBeans> cashHistoryBeans) {
        JSONArray extraArray = new JSONArray();
        for (int i = 0; i < cashHistoryBeans.size(); i++) {
            if (cashHistoryBeans.get(i).getDeliveryType().equals(delType)) {
                extraArray.add((JSONObject) JSON.toJSON(cashHistoryBeans.get(i)));
            }
        }
        callWebCurrent(extraArray.toString());
    }

    /**
     * 选择合约
     */
    private void selectContract(String productId, String deliveryType, String underlyingId) {
        // The ids are underlying id, delivery type and product id joined, with "1" for up and "2"
        // for down. Underlying "5", type "1" and product "2" give "5121" and "5122". A null
        // deliveryType goes in as the text "null".
        upContractId = underlyingId + deliveryType + productId + "1";
        downContractId = underlyingId + deliveryType + productId + "2";
        Log.e("OptionApp", upContractId);
        // Only the first call loads the page. Later calls set the history flag and switch the
        // loaded page to the new up contract, which avoids a reload.
        if (webUrl.equals("")) {
            webUrl = buildChartUrl(this.underlyingId, deliveryType, upContractId);
            initWebView(webUrl);
        } else {
            clearHistoryFlag = true;
            callWebJsFunction(upContractId);
        }

        if (positions != null) pushHistoryToWeb(deliveryType, positions);

        // Subscribes quotes and contract info for the new up contract, and the k-line of the
        // current underlying. This method sends no unsubscribe for the earlier contract.
        if (webSocketManager != null) {
            if (!"".equals(upContractId)) {
                webSocketManager.send(JsonConstant.subscribeOptionQuotePrice(upContractId));
                webSocketManager.send(JsonConstant.subscribeOptionContractInfo(upContractId));
            }
            if (!"".equals(this.underlyingId)) {
                webSocketManager.send(JsonConstant.subscribeOptionKline(this.underlyingId));
            }
        }
    }

    /**
     * 分享H5数据
     */
    private void showProfitShare(CashHistoryBeans cashHistoryBeans) {
        // Not shown while AppConstant.loginPending is set, or while the share popup is already
        // showing.
        if (AppConstant.loginPending) return;

        if (sharePopup != null && sharePopup.isShowing()) return;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cash_h5_share, null);
        DensityUtils.measureView(view);
        sharePopup = new CommonPopupWindow.Builder(getContext())
                .setView(R.layout.cash_h5_share)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutsideTouchable(false)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {

                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        TextView tv_precent_one = contentView.findViewById(R.id.precent_one);
                        TextView tv_precent_two = contentView.findViewById(R.id.precent_two);
                        // The profit is written both into the popup and into the share card views
                        // of the fragment's own layout, because the share buttons capture
                        // scrollview and not the popup.
                        String deliveryPnl = cashHistoryBeans.getDeliveryPnl();
                        tv_precent_one.setText("+" + BigDecimalUtil.formatStringScale(deliveryPnl, 4));
                        tv_profit_one.setText("+" + BigDecimalUtil.formatStringScale(deliveryPnl, 4));
                        String bit = SPUtils.getInstance("bit").getString(cashHistoryBeans.getCoinId());
                        // A practice-account profit gets the "(USDT)" suffix. Any other coin gets
                        // its stored symbol in brackets.
                        if (cashHistoryBeans.getCoinId().equals("10000")) {
                            tv_precent_two.setText("");
                            tv_profit_two.setText("(USDT)");
                        } else {
                            tv_precent_two.setText("(" + bit + ")");
                            tv_profit_two.setText("(" + bit + ")");
                        }
                        String pId = cashHistoryBeans.getProductId();

                        // Product ids "2" and "4" get the one-minute title, "3" the 2 to 5 minute
                        // title, and any other id the third title.
                        if (pId.equals("2") || pId.equals("4")) {
                            tv_type_name.setText(getResources().getString(R.string._1min_guess));
                        } else if (pId.equals("3")) {
                            tv_type_name.setText(getResources().getString(R.string._2_5min_guess));
                        } else {
                            tv_type_name.setText(getResources().getString(R.string.guess_king));
                        }
                        tv_name.setText(cashHistoryBeans.getContractSymbol());
                        tv_total.setText(cashHistoryBeans.getOrderAmt());
                        tv_income.setText(BigDecimalUtil.formatStringScale(deliveryPnl, 4));

                        TextView tv_disc = contentView.findViewById(R.id.tv_disc);
                        // The caption rotates through five texts by shareCount modulo 5. The
                        // seventh popup, shown when shareCount is 7, gets the third caption
                        // because 7 % 5 is 2. The count goes up after the popup is shown.
                        if ((shareCount % 5) == 0) {
                            tv_disc.setText(getResources().getString(R.string.profit_one));
                            tv_disc_main.setText(getResources().getString(R.string.profit_one));
                        } else if ((shareCount % 5) == 1) {
                            tv_disc.setText(getResources().getString(R.string.profit_two));
                            tv_disc_main.setText(getResources().getString(R.string.profit_two));
                        } else if ((shareCount % 5) == 2) {
                            tv_disc.setText(getResources().getString(R.string.profit_three));
                            tv_disc_main.setText(getResources().getString(R.string.profit_three));
                        } else if ((shareCount % 5) == 3) {
                            tv_disc.setText(getResources().getString(R.string.profit_four));
                            tv_disc_main.setText(getResources().getString(R.string.profit_four));
                        } else if ((shareCount % 5) == 4) {
                            tv_disc.setText(getResources().getString(R.string.profit_five));
                            tv_disc_main.setText(getResources().getString(R.string.profit_five));
                        }

                        ImageView iv_dismiss = contentView.findViewById(R.id.iv_dismiss);
                        iv_dismiss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (sharePopup.isShowing()) sharePopup.dismiss();
                            }
                        });

                        CheckBox check_tip = contentView.findViewById(R.id.check_tip);
                        check_tip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // The choice is stored under "isShowPw" and mirrored into
                                // noShowAgain, so a checked box stops later event 53 profits from
                                // opening the popup.
                                SPUtils.getInstance().put("isShowPw", isChecked);
                                noShowAgain = isChecked;
                            }
                        });
                        LinearLayout ll_check = contentView.findViewById(R.id.ll_check);
                        ll_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the row toggles the box, which goes through the same
                                // listener and preference write as a tap on the box itself.
                                if (check_tip.isChecked()) {
                                    check_tip.setChecked(false);
                                } else {
                                    check_tip.setChecked(true);
                                }
                            }
                        });

                        TextView tv_cancel = contentView.findViewById(R.id.cancel_tv);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (sharePopup.isShowing()) sharePopup.dismiss();
                            }
                        });

                        TextView tv_wechat = contentView.findViewById(R.id.tv_wechat);
                        tv_wechat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // All four share actions pass the tapped view and the scrollview
                                // capture to the same ShareUtils call. Only the save action also
                                // dismisses the popup.
                                ShareUtils.shareScreenshotToTarget(v, scrollview, getActivity());
                            }
                        });

                        TextView tv_friend_cir = contentView.findViewById(R.id.tv_friend_cir);
                        tv_friend_cir.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollview, getActivity());
                            }
                        });

                        TextView tv_tele = contentView.findViewById(R.id.tv_tele);
                        tv_tele.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollview, getActivity());
                            }
                        });

                        TextView tv_save = contentView.findViewById(R.id.tv_save);
                        tv_save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollview, getActivity());
                                if (sharePopup.isShowing()) sharePopup.dismiss();
                            }
                        });
                    }
                }).create();
        sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        shareCount++;
    }

    /**
     * Receives socket events while it is registered with webSocketManager. subscribeSocket
     * registers it and onDestroyView removes it.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnectFailed(Throwable e) {
            if (e!=null){
                logSocket("onConnectFailed:"+e.toString());
            }else{
                logSocket("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            logSocket("onDisconnect");
        }

        @Override
        public void onConnected() {
            // A new connection gets every subscription and the token again.
            subscribeSocket();
        }

        @Override
        public void onError(ErrorResponse error) {
            logSocket(error.getDescription());
            // The error is logged, then released once it is no longer needed.
            error.release();
        }

        @Override
        @SuppressLint("NewApi")
        public <T> void onMessage(String dest, T message) {
            // Dispatches by destination name, and an unknown name does nothing. Several cases
            // forward the raw message text to page functions before the native views are updated.
            if (dest == null) return;
            switch (dest) {
                case "option_realtime":
                    callWebFunctionWithArg("wsOptionRealtime", message.toString());
                    // The realtime payload is taken as the current time. The position adapter gets
                    // it too, which is likely how each row works out its own countdown.
                    latestDeliveryTime = message.toString();
                    if (positionAdapter != null) positionAdapter.setSysTime(latestDeliveryTime);
                    if (positions != null) {
                        // Walks from the end so that a removal does not shift the entries still to
                        // be checked. A position whose delivery time minus the current time is 0
                        // or less is removed. For example, delivery 1000 against current time 1000
                        // gives 0, so it is removed.
                        for (int i = positions.size() - 1; i >= 0; i--) {
                            if (BigDecimalUtil.subtractAsLong(positions.get(i).getDeliveryTime(), latestDeliveryTime) <= 0) {
                                // 实时更新持仓列表
                                positions.remove(i);
                                positionAdapter.notifyDataSetChanged();
                                if (positions.size() == 0) {
                                    tv_option_num.setVisibility(View.GONE);
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    rv_curr.setVisibility(View.GONE);
                                } else {
                                    tv_option_num.setVisibility(View.VISIBLE);
                                    tv_option_num.setText(positions.size() + "");
                                    ll_nodata.setVisibility(View.GONE);
                                    rv_curr.setVisibility(View.VISIBLE);
                                }
                                pushHistoryToWeb(deliveryType, positions);
                            }
                        }
                    }
                    break;
                case "option_index_price":
                    callWebFunctionWithArg("wsOptionIndexPrice", message.toString());
                    List<SocketIndexBean> indexBeans = JsonProvider.gson.fromJson(message.toString(), new TypeToken<List<SocketIndexBean>>() {
                    }.getType());
                    if (indexBeans != null) {
                        for (SocketIndexBean indexBean : indexBeans) {
                            // Only the current underlying's index counts. The popup price fields
                            // are written only while the order popup is showing.
                            if (indexBean.getUnderlyingId().equals(underlyingId)) {
                                indexPrice = indexBean.getPrice();
                                String delta = BigDecimalUtil.formatStringScale(indexBean.getIndexDelta(), 4);
                                if (orderPopup != null && orderPopup.isShowing()) {
                                    popupPriceText.setText(indexPrice);
                                    // The test is 0 greater than delta. A delta of "-0.1234" shows
                                    // red with the put label, and zero or a positive delta shows
                                    // green with the call label.
                                    if (BigDecimalUtil.isGreaterThan("0", delta)) {
                                        popupUpDownText.setTextColor(getContext().getResources().getColor(R.color.color_d54141));
                                        popupUpDownText.setText("(" + getResources().getString(R.string.put) + delta + ")");
                                    } else {
                                        popupUpDownText.setTextColor(getContext().getResources().getColor(R.color.color_2eac40));
                                        popupUpDownText.setText("(" + getResources().getString(R.string.call) + delta + ")");
                                    }
                                }
                            }
                        }
                    }
                    break;
                case "option_contract_info":
                    callWebFunctionWithArg("wsOptionContractInfo", message.toString());
                    SocketOptionInfoBean optionInfoBean = JsonProvider.fromJson(message.toString(), SocketOptionInfoBean.class);
                    if (optionInfoBean != null) {
                        String delTime = optionInfoBean.getDeliveryTime();
                        // Nothing changes until a realtime message has set latestDeliveryTime. The
                        // countdown is the delivery time minus the current time.
                        if (latestDeliveryTime != null) {
                            long timeStamp = BigDecimalUtil.subtractAsLong(delTime, latestDeliveryTime); // 交割时间减去当前时间
                            if (timeStamp > 0) {    //显示交割倒计时
                                tv_delivery_time.setText(TimeUtils.formatDuration(timeStamp));
                                // At 10000 or less, in the timestamps' units, the order buttons
                                // hide and the countdown panel shows. Delivery 1060000 against
                                // current 1052000 leaves 8000, which hides the buttons. At 0 or
                                // less the buttons come back.
                                if (timeStamp <= 10000) {
                                    ll_button.setVisibility(View.GONE);
                                    ll_down_time.setVisibility(View.VISIBLE);
                                } else {
                                    ll_button.setVisibility(View.VISIBLE);
                                    ll_down_time.setVisibility(View.GONE);
                                }
                            } else {
                                ll_button.setVisibility(View.VISIBLE);
                                ll_down_time.setVisibility(View.GONE);
                            }

                            // The buy-stop countdown shows only while the last buy time is still
                            // ahead of the current time.
                            long timeBuy = BigDecimalUtil.subtractAsLong(optionInfoBean.getLastRepoTime(), latestDeliveryTime); // 禁止买入的时间
                            if (timeBuy > 0) { //显示禁止买入时间倒计时
                                ll_buy_time.setVisibility(View.VISIBLE);
                                tv_buy_time.setText(TimeUtils.formatDuration(timeBuy));
                            } else {  // 隐藏禁止买入时间倒计时
                                ll_buy_time.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case "option_asset":
                    // The pushed balance replaces free and frozen on the matching account entry.
                    // The header changes only when that entry is the selected account, and the
                    // practice account gets no "USDT" suffix.
                    CashBalanceBean balanceBean = JsonProvider.fromJson(message.toString(), CashBalanceBean.class);
                    for (CashBalanceBean cashBalanceBean : coinBalances) {
                        if (cashBalanceBean.getCoinId().equals(balanceBean.getCoinId())) {
                            cashBalanceBean.setFree(balanceBean.getFree());
                            cashBalanceBean.setFrozen(balanceBean.getFrozen());
                        }
                    }
                    if (balanceBean.getCoinId().equals(selectedCoinId)) {
                        if (selectedCoinId.equals("10000")) {
                            tv_account.setText(BigDecimalUtil.formatStringScale(balanceBean.getFree(), 4));
                        } else {
                            tv_account.setText(BigDecimalUtil.formatStringScale(balanceBean.getFree(), 4) + "USDT");
                        }
                    }
                    break;
                case "option_kline":
                    // K-line data goes only to the chart page.
                    callWebFunctionWithArg("wsOptionKline", message.toString());
                    break;
                case "option_quote_price":
                    // Each quote is checked against both current contract ids, so one message can
                    // update both percentages.
                    List<SocketQuoteBean> quoteBeans = JsonProvider.gson.fromJson(message.toString(), new TypeToken<List<SocketQuoteBean>>() {
                    }.getType());
                    if (quoteBeans != null) {
                        for (SocketQuoteBean quoteBean : quoteBeans) {
                            if (quoteBean.getContractId().equals(upContractId)) {
                                if (tv_up_price != null) {
                                    if (quoteBean.getBidPrice() != null) {
                                        try {
                                            // The shown percentage is 1 / bid * 100, cut to zero
                                            // places. A bid of 0.5 gives 1 / 0.5 = 2, shown as
                                            // "200%". A quote for a contract other than
                                            // the current up or down id changes nothing here.
                                            double gap = BigDecimalUtil.divideDefaultStrings("1", quoteBean.getBidPrice()); //比例
                                            double boo = BigDecimalUtil.multiply2(gap, 100.0);
                                            upPercent = BigDecimalUtil.formatScale(boo, 0) + "%";
                                            tv_up_price.setText(upPercent);
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            if (quoteBean.getContractId().equals(downContractId)) {
                                if (tv_down_price != null) {
                                    if (quoteBean.getBidPrice() != null) {
                                        try {
                                            double gap = BigDecimalUtil.divideDefaultStrings("1", quoteBean.getBidPrice()); //比例
                                            double boo = BigDecimalUtil.multiply2(gap, 100.0);
                                            downPercent = BigDecimalUtil.formatScale(boo, 0) + "%";
                                            tv_down_price.setText(downPercent);
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        // The popup's second price shows the last percentage computed for the
                        // chosen direction. It may be from an earlier message if this one lacked
                        // that contract.
                        if (orderPopup != null && orderPopup.isShowing()) {
                            if (orderDirection.equals("up")) {
                                popupPriceTwoText.setText(upPercent);
                            } else if (orderDirection.equals("down")) {
                                popupPriceTwoText.setText(downPercent);
                            }

                        }
                        // The position adapter gets the whole quote list, not just the current
                        // contracts, and rebinds every row.
                        if (positionAdapter != null) {
                            positionAdapter.setQuotes(quoteBeans);
                            positionAdapter.notifyDataSetChanged();
                        }

                    }
                    break;
                default:
                    break;
            }
        }
     };

    /**
     * 确认买出
     */
    private void showPositionConfirm(CashHistoryBeans cashHistoryBean, String data, int position) {
        // Shows the order, its limit price and its current value for one position. The confirm
        // button dismisses the popup and cancels the order, using its order id and contract id.
        if (positionPopup != null && positionPopup.isShowing()) return;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cash_position_por_confirm_item, null);
        DensityUtils.measureView(view);
        positionPopup = new CommonPopupWindow.Builder(getContext())
                .setView(R.layout.cash_position_por_confirm_item)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setOutsideTouchable(false)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        //币种
                        TextView tv_bit = contentView.findViewById(R.id.tv_bit);
                        // The data argument is the order detail JSON. Its contractCurPrice is
                        // shown as the current value, and the order price is used when that field
                        // is absent.
                        tv_bit.setText(cashHistoryBean.getContractSymbol());
                        //单价
                        String action = "";
                        TextView tv_order_price = contentView.findViewById(R.id.tv_order_price);
                        TextView tv_cur_value = contentView.findViewById(R.id.tv_cur_value);

                        // Order type 1 takes the call label and type 2 the put label. Any other
                        // type leaves both price fields empty and adds no action to the title.
                        if (cashHistoryBean.getOrderType() == 1) {
                            action = getResources().getString(R.string.call);
                            String str = getResources().getString(R.string.limit_order) + ":" + StringUtils.formatScale(cashHistoryBean.getOrderPrice(), 0) +
                            "%";
                            tv_order_price.setText(str);
                            String price = JSON.parseObject(data).getString("contractCurPrice");
                            if (price == null) price = cashHistoryBean.getOrderPrice();
                            tv_cur_value.setText(StringUtils.formatScale(price, 0) + "%");
                        } else if (cashHistoryBean.getOrderType() == 2) {
                            action = getResources().getString(R.string.put);
                            String str = getResources().getString(R.string.limit_order) + ":" + StringUtils.formatScale(cashHistoryBean.getOrderPrice(), 0) +
                            "%";
                            tv_order_price.setText(str);
                            String price = JSON.parseObject(data).getString("contractCurPrice");
                            if (price == null) price = cashHistoryBean.getOrderPrice();
                            tv_cur_value.setText(StringUtils.formatScale(price, 0) + "%");
                        }

                        //顶部标题
                        TextView title = contentView.findViewById(R.id.tv_title);
                        // The title is the action text, the contract symbol and the call or put
                        // label, joined without spaces.
                        title.setText(getResources().getString(R.string.action_on) + cashHistoryBean.getContractSymbol() + action);

                        //时间
                        TextView tv_time = contentView.findViewById(R.id.tv_time);
                        tv_time.setText(cashHistoryBean.getDeliveryTime());

                        ImageView iv_cancel = contentView.findViewById(R.id.iv_cancel);
                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (positionPopup.isShowing()) positionPopup.dismiss();
                            }
                        });
                        Button btn_cancel = contentView.findViewById(R.id.btn_cancel);
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (positionPopup.isShowing()) positionPopup.dismiss();
                            }
                        });

                        Button btn_sure = contentView.findViewById(R.id.btn_sure);
                        btn_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (positionPopup.isShowing()) positionPopup.dismiss();
                                // The popup closes before the request, and cancelOrder updates the
                                // list when the reply comes back.
                                cancelOrder(cashHistoryBean.getOrderId(), cashHistoryBean.getContractId(), position);
                            }
                        });
                    }
                }).create();
        positionPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 合约状态
     */
    private void queryContractDetail(CashHistoryBeans cashHistoryBean, int position) {
        // Looks up the order detail by the position's contract id and open time. A "0" reply opens
        // the close confirmation with that detail; any other code shows the error page.
        LanveTecUtils.getOptionOrderDetail(cashHistoryBean.getContractId(), cashHistoryBean.getOpenTime(), new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    showPositionConfirm(cashHistoryBean, resultObj.getData(), position);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                if (!isAdded()) return;
                showToast(getResources().getString(R.string.connect_error));
            }
        });
    }
}
