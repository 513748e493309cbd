/*
 * Drives an option trading screen. It loads products, underlyings and delivery periods over HTTP,
 * builds up and down contract ids from the current selection, and shows a chart page in a WebView
 * that it feeds through evaluateJavascript calls. The WebSocket named "cash" streams index prices,
 * real-time values, contract info, quotes, K-lines and balances into socketListener, which passes
 * chart channels to the page and updates prices, balances and open positions on screen. Orders go
 * out through placeOrder, either at once or after a bottom confirmation popup. Positions come back
 * as event code 53, which loadHistory posts once per position, and are merged into historyList.
 * Most state lives in fields that several handlers read and rewrite (productId, underlyingId,
 * deliveryType, the size range, selectedCoinId), so updateContracts must run after any of them
 * changes.
 */
package com.lanvetec.pro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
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
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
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
 * Implements View.OnClickListener so bindViews can register this activity on each button, and
 * onClick dispatches on the view id. The fields carry the current product, underlying, delivery
 * period, size range and account between the UI listeners, the HTTP callbacks, the socket listener
 * and the event handler.
 */
public class CashLinePorChatActivity extends BaseNightActivity implements View.OnClickListener {
    private ScrollView scrollView;
    private WebView webView;
    private ImageView backImage, historyImage;
    private LinearLayout upLayout, downLayout, tradeLayout, keyTradeLayout, noDataLayout, backLayout, typeLayout;
    private ImageView changeImage;
    private ImageView skinImage;
    private IndicatorSeekBar seekBar;
    private IndicatorSeekBar popSeekBar;
    private SwitchView switchView;
    private ImageView coinImage;
    private ImageView shareImage;
    private TextView bitText, typeNameText, nameText, incomeText, totalText, optionNumText, profitOneText,
            profitTwoText, discMainText, timeSelectText, usdtAccountText, simAccountText,
            popMaxText, popMinText, priceText, minText, maxText, strikeText, titleText, popTotalText, priceTipText;
    /**
     * Set when the position popup is built, and refreshed by event 53 while that popup is showing.
     */
    TextView repoPriceText;
    private EditText amountEdit;
    //模拟账户，交易账户
    private TextView simText, accountText;
    /**
     * Holds "up" or "down". The up and down buttons set it before an order. The confirmation
     * popup, the strike display in the socket listener and the retry in event 54 read it to choose
     * between upContractId and downContractId.
     */
    private String direction = "up";
    //上涨价格，下跌价格
    private TextView upPriceText, downPriceText;
    private RecyclerView timeTypeRecyclerView, coinRecyclerView, tradeUpRecyclerView, accountRecyclerView;

    private SmartRefreshLayout refreshLayout;
    /**
     * Order id of the position last tapped in the list. The popup's cancel button and the
     * repo-price refresh in event 53 look the position up by this id, not by its index.
     */
    String selectedOrderId;

    /**
     * One entry per account coin, built by initCoinBalances from stored ids, with a last entry of
     * coin id "10000" for the simulated account. loadBalances and the option_asset channel only
     * overwrite free and frozen amounts of entries already here, so a coin missing from this list
     * is never shown.
     */
    private List<CashBalanceBean> balanceList = new ArrayList<>();
    /**
     * Delivery periods shown as tabs for the selected underlying, in the order of
     * addedDeliveryList. deliveryTypeAdapter renders this same list object, so it is cleared and
     * refilled in place, never replaced.
     */
    private List<CashAllBean.UnderLyings.Dliverys> deliveryList = new ArrayList<>();
    /**
     * Open positions of the current product, newest order time first. positionAdapter holds this
     * same list, so every change has to be followed by notifyDataSetChanged.
     */
    private List<CashHistoryBeans> historyList = new ArrayList<>();
    private List<CashAllBean> productList = new ArrayList<>();
    /**
     * Underlyings of the current product; the first one is marked selected after loading.
     * coinAdapter and the type popup's adapter both render this list.
     */
    private List<CashAllBean.UnderLyings> underlyingList = new ArrayList<>();
    /**
     * Every delivery period of every underlying of the current product. Each one is tagged with an
     * onlyId of the form productId_underlyingId, for example "1_2", so it can be matched to its
     * underlying.
     */
    private List<CashAllBean.UnderLyings.Dliverys> allDeliveryList = new ArrayList<>();
    /**
     * Delivery periods the user keeps as tabs, in saved order. The time popup can move entries to
     * unAddedDeliveryList, but never leaves fewer than one here.
     */
    private List<CashAllBean.UnderLyings.Dliverys> addedDeliveryList = new ArrayList<>();
    /**
     * Delivery periods not kept as tabs, one per delivery type. loadProductList reassigns this
     * field rather than refilling it, and the time popup builds its adapter from the current list
     * each time it opens.
     */
    private List<CashAllBean.UnderLyings.Dliverys> unAddedDeliveryList = new ArrayList<>();
    /**
     * Recent trades split by type: type "0" goes to tradeUpList and type "1" to tradeDownList.
     * loadTradeRecords rebuilds both on every timer tick.
     */
    private List<TradeRecodeBean> tradeUpList = new ArrayList<>();
    private List<TradeRecodeBean> tradeDownList = new ArrayList<>();
    private CashLinePorCoinAdapter coinAdapter;
    private CashTradeUpAdapter tradeUpAdapter;
    private CashLinePorAccountAdapter accountAdapter;
    private CashTradeDownAdapter tradeDownAdapter;
    private RecyclerView tradeDownRecyclerView, currentRecyclerView;
    private RadioButton orderRadio, tradeRadio, currentRadio;
    private CashLinePorPositionAdapter positionAdapter;
    private LoadProgress loadProgress2;
    private String simBalance;
    /**
     * Option agreement flag from the user info. The value "0" makes loadUserAgreement show the
     * agreement dialog.
     */
    private String agreementOption = "1";
    /**
     * Coin id of the account used for orders and for price units. "10000" is the simulated account
     * and shows amounts without a unit; any other id adds the USDT suffix. Starts at "3".
     */
    private String selectedCoinId = "3";

    private CashDeliveryTypePorAdapter deliveryTypeAdapter;
    private CashDeliveryAddedAdapter addedAdapter;
    private CashDeliveryUnAddedAdapter unAddedAdapter;
    private ProgressBar loadingBar;
    /**
     * Defaults used until the intent or the product response supplies real ids. loadProductList
     * overwrites both with the matched product and its first underlying.
     */
    private String productId = "1";
    private String underlyingId = "2";
    /**
     * Latest strike from option_contract_info. It is combined with the bid prices to show the
     * break-even bound in the order popup.
     */
    private String strikePrice;
    /**
     * Decimal places for order amounts, taken from the selected delivery's lotSize through
     * StringUtils.getDecimalPlaces. Both seek bars and the amount field use it.
     */
    private int decimalScale = 1;
    /**
     * Built by updateContracts. upContractId starts empty, so the empty-id checks in
     * subscribeSocket and callJsFunction skip it. downContractId stays null until the first
     * updateContracts.
     */
    private String upContractId = "", downContractId;
    /**
     * Empty until the chart page is first built. updateContracts loads the WebView only while this
     * is empty; after that it only switches the contract inside the loaded page.
     */
    private String webUrl = "";
    /**
     * Counts the share popups shown. Its remainder by 5 picks one of five captions, so the caption
     * rotates across profitable deliveries.
     */
    private int shareCount = 0;
    /**
     * Index of the tapped position, or -1 before any tap. Event 53 only touches the position popup
     * once this is set, and by then positionPopup has been created.
     */
    private int selectedPosition = -1;
    private RelativeLayout accountLayout;
    private Handler handler = new Handler();
    /**
     * The Timer runs refreshTask on its own background thread every 3000 ms, starting from
     * initView. The task reads the productId field on each run, so a changed product is picked up
     * on the next tick. onDestroy cancels both.
     */
    private Timer timer = new Timer();
    private TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            loadTradeRecords(productId);
        }
    };
    /**
     * Preference flags read once, when the activity is built. A true showPwPrompt suppresses the
     * profit share popup. lightMode holds the "isDark" preference. oneKeyOrder makes the up and
     * down buttons order without the confirmation popup.
     */
    private boolean showPwPrompt = SPUtils.getInstance().getBoolean("isShowPw", false);
    private boolean lightMode = SPUtils.getInstance().getBoolean("isDark", false);
    private boolean oneKeyOrder = SPUtils.getInstance().getBoolean("isOneKeyOrder", false);
    /**
     * Amount of the last order attempt as text. Event 54 reuses it to repeat the same order after
     * the order path comes back.
     */
    private String orderAmount;
    /**
     * Size limits of the selected delivery period, as decimal strings. They stay null until a
     * delivery is selected, so any code that parses them needs loadProductList to have finished
     * first.
     */
    private String deliveryType, lotSize, maxSize, minSize, realtimeData;
    /**
     * Latest bid prices of the up and down contracts from option_quote_price. The strike display
     * adds the up bid to the strike and subtracts the down bid from it.
     */
    private String upBidPrice, downBidPrice;
    private CommonPopupWindow accountPopup, orderPopup, sharePopup, timePopup, typePopup;
    CommonPopupWindow positionPopup;
    private WebSocketManager socketManager;

    /**
     * Sets the layout and applies AndroidBug54971Workaround to the content view. Then it binds the
     * views, starts the three-second trade refresh at once, and shows the region limit dialog when
     * the stored flag asks for it.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.option_por);
        AndroidBug54971Workaround.attach(findViewById(android.R.id.content));
        bindViews();
        timer.schedule(refreshTask, 0, 3000);
        showLimitDialog();
    }

    /**
     * Wires every list, listener and adapter, then starts the loading chain: user data when logged
     * in, then loadCollectionTimes, which calls loadProductList and then updateContracts. It also
     * runs again from the refresh listener and from onConnected when the WebView is missing, and
     * each run replaces the listeners and adapters.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        // The productId extra selects the product for all later requests. Only "1" and "5" change
        // the title; other ids keep the layout's title.
        if (intent.hasExtra("productId")) {
            productId = intent.getStringExtra("productId");
            if (productId.equals("1")) {
                titleText.setText(getResources().getString(R.string.btc_option));
            } else if (productId.equals("5")) {
                titleText.setText(getResources().getString(R.string.option_defi));
            }
        }
        // The switch follows the stored one-key preference, and each toggle writes the preference
        // back, so the choice survives restarts.
        if (oneKeyOrder) {
            switchView.setOpened(true);
        } else {
            switchView.setOpened(false);
        }
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchButton) {
                oneKeyOrder = true;
                switchView.setOpened(true);
                SPUtils.getInstance().put("isOneKeyOrder", true);
            }

            @Override
            public void toggleToOff(SwitchView switchButton) {
                oneKeyOrder = false;
                switchView.setOpened(false);
                SPUtils.getInstance().put("isOneKeyOrder", false);
            }
        });
        usdtAccountText.setText(getResources().getString(R.string.change_usd));
        simAccountText.setText(getResources().getString(R.string.change_sim));
        GlideUtils.loadImage(this, SPUtils.getInstance("imgUrl").getString("2"), coinImage);
        // Pull-to-refresh sends the skin and the contract to the loaded chart again and renews the
        // socket subscriptions. Both branches reload the position history, and the spinner closes
        // at once without waiting for the requests.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (webView != null && upContractId != null) {
                    if (lightMode) {
                        changeSkinJs("light");
                    } else {
                        changeSkinJs("dark");
                    }
                    callJsFunction(upContractId);
                    subscribeSocket();
                } else {
                    // Requests tagged 0 are cancelled first; initData then restarts the loading
                    // chain from the collection times.
                    OkHttpUtils.getInstance().cancelTag(0);
                    initData();
                }
                loadHistory();
                refreshLayout.finishRefresh();
            }
        });
        // The three radio buttons are grouped by hand. Checking one unchecks the other two and
        // shows only its own panel: the one-key trade panel, the trade list or the position list.
        orderRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                if (b) {
                    currentRadio.setChecked(false);
                    tradeRadio.setChecked(false);
                    currentRecyclerView.setVisibility(View.GONE);
                    keyTradeLayout.setVisibility(View.VISIBLE);
                    tradeLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });
        tradeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                if (b) {
                    currentRadio.setChecked(false);
                    orderRadio.setChecked(false);
                    currentRecyclerView.setVisibility(View.GONE);
                    keyTradeLayout.setVisibility(View.GONE);
                    tradeLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });
        currentRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                if (b) {
                    orderRadio.setChecked(false);
                    tradeRadio.setChecked(false);
                    tradeLayout.setVisibility(View.GONE);
                    keyTradeLayout.setVisibility(View.GONE);
                    // The position tab shows the no-data layout when historyList is empty. Event
                    // 53 keeps these two views in step later on.
                    if (historyList.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        currentRecyclerView.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        currentRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // coinAdapter shares underlyingList, so loadProductList only has to notify it after
        // refilling the list.
        coinAdapter = new CashLinePorCoinAdapter(this, underlyingList);
        LinearLayoutManager coinLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        coinRecyclerView.setLayoutManager(coinLayoutManager);
        coinRecyclerView.setAdapter(coinAdapter);
        // Choosing an underlying rebuilds deliveryList from allDeliveryList in the order of
        // addedDeliveryList. The first kept type is selected and its size range applied.
        coinAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                seekBar.requestLayout();
                for (CashAllBean.UnderLyings underLyings : underlyingList) {
                    underLyings.setSelect(false);
                }
                underlyingList.get(position).setSelect(true);
                underlyingId = underlyingList.get(position).getUnderlyingId();
                // For each kept type in order, the inner loop adds the matching delivery of the
                // chosen underlying. Example: kept types A then B give tabs A and B, with A
                // selected. If the underlying has no delivery of the first kept type, deliveryType
                // and the size range keep their old values.
                deliveryList.clear();
                for (int i = 0; i < addedDeliveryList.size(); i++) {
                    for (CashAllBean.UnderLyings.Dliverys dliverys : allDeliveryList) {
                        if (dliverys.getUnderlyingId().equals(underlyingId)) {
                            if (addedDeliveryList.get(i).getDeliveryType().equals(dliverys.getDeliveryType())) {
                                if (i == 0) {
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
                                    amountEdit.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                                    seekBar.setProgress(Float.parseFloat(minSize));
                                } else {
                                    dliverys.setSelect(false);
                                }
                                deliveryList.add(dliverys);
                            }
                        }
                    }
                }
                // A new underlying changes both contract ids, and the chart's positions are
                // filtered by deliveryType, so both are pushed again before the adapters redraw.
                updateContracts(productId, deliveryType, underlyingId);
                sendHistoryToWeb(deliveryType, historyList);
                if (coinAdapter != null) {
                    coinAdapter.notifyDataSetChanged();
                }
                if (deliveryTypeAdapter != null) {
                    deliveryTypeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        deliveryTypeAdapter = new CashDeliveryTypePorAdapter(this, deliveryList);
        FullyLinearLayoutManager deliveryLayoutManager = new FullyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        timeTypeRecyclerView.setLayoutManager(deliveryLayoutManager);
        timeTypeRecyclerView.setAdapter(deliveryTypeAdapter);
        // Choosing a delivery tab takes deliveryType and the size range from that entry, and
        // resets the amount to the entry's minimum.
        deliveryTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                for (CashAllBean.UnderLyings.Dliverys dliverys : deliveryList) {
                    dliverys.setSelect(false);
                }
                deliveryList.get(position).setSelect(true);
                deliveryType = deliveryList.get(position).getDeliveryType();
                lotSize = deliveryList.get(position).getLotSize();
                maxSize = deliveryList.get(position).getMaxSize();
                minSize = deliveryList.get(position).getMinSize();
                decimalScale = StringUtils.getDecimalPlaces(lotSize);
                minText.setText(minSize);
                maxText.setText(maxSize);
                // Max and min are set before the progress so the progress falls inside the new
                // range. The amount field gets the minimum formatted to decimalScale places.
                seekBar.setMax(Float.parseFloat(maxSize));
                seekBar.setMin(Float.parseFloat(minSize));
                seekBar.setDecimalScale(decimalScale);
                amountEdit.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                seekBar.setProgress(Float.parseFloat(minSize));
                updateContracts(productId, deliveryType, underlyingId);
                sendHistoryToWeb(deliveryType, historyList);
                deliveryTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Dragging the seek bar writes its float into the amount field as text (2.5f becomes
        // "2.5") and moves the cursor to the end. The text watcher then feeds the value back to
        // the bar.
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                amountEdit.setText(seekParams.progressFloat + "");
                amountEdit.setSelection(amountEdit.getText().length());
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        // Keeps the amount field and the seek bar in step, and keeps the typed amount at or below
        // maxSize.
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String input = amountEdit.getText().toString().trim();
                    // A leading zero not followed by a dot is dropped, so "05" becomes "5". The
                    // delete runs this watcher again, so the method returns instead of going on
                    // with the old input.
                    if (editable.length() > 0) {
                        if (editable.length() > 1) {
                            if (editable.charAt(0) == '0' && editable.charAt(1) != '.') {
                                editable.delete(0, 1);
                                return;
                            }
                        }
                        // Input that starts with a dot gets a zero in front, so ".5" becomes
                        // "0.5", and the cursor goes to the input length plus one, right after the
                        // text.
                        if (input.startsWith(".")) {
                            amountEdit.setText("0" + input);
                            amountEdit.setSelection(input.length() + 1);
                        } else {
                            // Input above maxSize is replaced by maxSize formatted to decimalScale
                            // places. Values below minSize are left as typed.
                            if (BigDecimalUtil.isGreaterThan(input, maxSize)) {
                                amountEdit.setText(BigDecimalUtil.formatStringScale(maxSize, decimalScale));
                                amountEdit.setSelection(amountEdit.getText().length());
                            }
                        }
                    }
                    // The range is set again each time because maxSize, minSize and decimalScale
                    // may have changed since the last edit. An empty field puts the bar at the
                    // minimum.
                    seekBar.setMax(Float.parseFloat(maxSize));
                    seekBar.setMin(Float.parseFloat(minSize));
                    seekBar.setDecimalScale(decimalScale);
                    if ("".equals(input)) {
                        seekBar.setProgress(Float.parseFloat(minSize));
                    } else {
                        seekBar.setProgress(Float.parseFloat(input));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // When the field loses focus, the seek bar is set from its text once more. Empty text
        // leaves the bar where it is.
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    String text = amountEdit.getText().toString().trim();
                    if (!"".equals(text)) {
                        seekBar.setProgress(Float.parseFloat(text));
                    }
                }
            }
        });
        // Each adapter holds the list field it is given, so refresh code clears and refills
        // tradeUpList, tradeDownList and historyList in place and then notifies.
        tradeUpAdapter = new CashTradeUpAdapter(this, tradeUpList);
        LinearLayoutManager tradeUpLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tradeUpRecyclerView.setLayoutManager(tradeUpLayoutManager);
        tradeUpRecyclerView.setAdapter(tradeUpAdapter);
        tradeDownAdapter = new CashTradeDownAdapter(this, tradeDownList);
        LinearLayoutManager tradeDownLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tradeDownRecyclerView.setLayoutManager(tradeDownLayoutManager);
        tradeDownRecyclerView.setAdapter(tradeDownAdapter);
        positionAdapter = new CashLinePorPositionAdapter(this, historyList);
        LinearLayoutManager rvLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        currentRecyclerView.setLayoutManager(rvLayoutManager);
        currentRecyclerView.setAdapter(positionAdapter);
        // Tapping a position records its index and order id and opens the position popup for that
        // entry. Taps on an empty history are ignored.
        positionAdapter.setItemClick(new CashLinePorPositionAdapter.ItemClick() {
            @Override
            public void onItemClick(int position, String orderId) {
                if (historyList == null || historyList.size() == 0) {
                    return;
                }
                selectedPosition = position;
                selectedOrderId = orderId;
                showPositionPopup(historyList.get(position));
            }
        });
        // Picks the share QR image from the stored language; any language other than the two
        // Chinese ones uses the English image.
        String language = SPUtils.getInstance().getString("language");
        if (language.equals("zh_CN")) {
            shareImage.setImageResource(R.mipmap.share_qr);
        } else if (language.equals("zh_TW")) {
            shareImage.setImageResource(R.mipmap.share_qr_tw);
        } else {
            shareImage.setImageResource(R.mipmap.share_qr_en);
        }
        // Account data is requested only when logged in; the product and delivery chain below runs
        // either way.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            loadUserAgreement();
            loadBalances();
            loadAccountInfo();
            loadHistory();
        }
        loadCollectionTimes(productId);
        // The stored account coin list is a bracketed comma list; for example "[3,5]" gives the
        // ids "3" and "5". Values of one character or less are skipped.
        String arr = SPUtils.getInstance("arrCash").getString("arr");
        if (arr.length() > 1) {
            String[] ids = arr.substring(1, arr.length() - 1).split(",");
            initCoinBalances(ids);
        }
        // Uses the WebSocket named "cash" and registers socketListener with the first
        // subscriptions. Contract subscriptions are skipped until updateContracts has built the
        // ids.
        socketManager = WebSocketHandler.getWebSocket("cash");
        subscribeSocket();
    }

    /**
     * The status bar's transparency follows the stored "isDark" flag, read into lightMode.
     */
    @Override
    protected boolean isTransparentStatusBar() {
        return lightMode;
    }

    /**
     * Builds a dialog that back presses and outside taps cannot cancel. It is shown only when the
     * Hawk region flag is true, and its confirm button closes the dialog and finishes the
     * activity.
     */
    public void showLimitDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.view_limit_region_dialog);
        TextView confirmText = (TextView) dialog.findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        if (Hawk.get(HawkKey.IS_LIMIT_REGION, false)) {
            dialog.show();
        }
    }

    /**
     * Dispatches the clicks registered in bindViews by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_up:
                direction = "up";
                // With one-key ordering the amount is the seek bar's current float (1.5f is sent
                // as "1.5") and the order goes straight out for that side's contract. Otherwise
                // the confirmation popup opens first. A user who is not logged in is sent to the
                // login screen with an empty bundle.
                if (oneKeyOrder) {
                    orderAmount = seekBar.getProgressFloat() + "";
                    Bundle bundle = new Bundle();
                    if (SPUtils.getInstance().getBoolean("isLogin")) {
                        placeOrder(upContractId, orderAmount, selectedCoinId);
                    } else {
                        My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                    }
                } else {
                    showOrderPopup();
                }
                break;
            case R.id.ll_down:
                direction = "down";
                if (oneKeyOrder) {
                    orderAmount = seekBar.getProgressFloat() + "";
                    Bundle bundle = new Bundle();
                    if (SPUtils.getInstance().getBoolean("isLogin")) {
                        placeOrder(downContractId, orderAmount, selectedCoinId);
                    } else {
                        My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                    }
                } else {
                    showOrderPopup();
                }
                break;
            // The account chooser needs balances, so it opens only when logged in.
            case R.id.tv_account:
                Bundle bundle = new Bundle();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    showAccountPopup();
                } else {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_history:
                bundle = new Bundle();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    My_Market_Config.startActivityWithType(this, Activity_Market_View.class, 4, bundle);
                } else {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            // Opens CashLineChatActivity for the same product and closes this screen.
            case R.id.iv_change:
                startActivity(new Intent(this, CashLineChatActivity.class).putExtra("productId", productId));
                finish();
                break;
            case R.id.ll_type:
                showTypePopup();
                break;
            // Toggles the skin. When lightMode is false it stores "isDark" true, restores the
            // default theme and tells the chart "light". When it is true it stores false, loads
            // the night.skin asset skin and tells the chart "dark". setStatusBarDark gets the old
            // lightMode before the flip, and the adapters and event 89 let other views redraw.
            case R.id.iv_skin:
                RippleAnimation.create(view).setDuration(800).start();
                if (!lightMode) {
                    SPUtils.getInstance().put("isDark", true);
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                    changeSkinJs("light");
                } else {
                    SPUtils.getInstance().put("isDark", false);
                    SkinCompatManager.getInstance().loadSkin("night.skin", SkinCompatManager.SKIN_LOADER_STRATEGY_ASSETS);
                    changeSkinJs("dark");
                }
                setStatusBarDark(lightMode);
                lightMode = !lightMode;
                coinAdapter.notifyDataSetChanged();
                deliveryTypeAdapter.notifyDataSetChanged();
                EventBusUtil.post(new Event(89));
                break;
            // Switches to the account with coin id "3" and shows its free balance to four places
            // with the USDT suffix. Nothing changes if balanceList has no such entry, for example
            // before initCoinBalances has run.
            case R.id.tv_usdt_account:
                simText.setText(getResources().getString(R.string.trade_account));
                simAccountText.setVisibility(View.VISIBLE);
                usdtAccountText.setVisibility(View.GONE);
                for (CashBalanceBean balanceBean : balanceList) {
                    if (balanceBean.getCoinId().equals("3")) {
                        String account = balanceBean.getFree();
                        selectedCoinId = balanceBean.getCoinId();
                        accountText.setText(BigDecimalUtil.formatStringScale(account, 4) + "USDT");
                    }
                }
                break;
            // Switches to the simulated account "10000", whose balance is shown without a unit.
            case R.id.tv_sim_account:
                simText.setText(getResources().getString(R.string.sim_account));
                simAccountText.setVisibility(View.GONE);
                usdtAccountText.setVisibility(View.VISIBLE);
                for (CashBalanceBean balanceBean : balanceList) {
                    if (balanceBean.getCoinId().equals("10000")) {
                        String account = balanceBean.getFree();
                        selectedCoinId = balanceBean.getCoinId();
                        accountText.setText(BigDecimalUtil.formatStringScale(account, 4));
                    }
                }
                break;
            // The delivery-period editor saves to the server, so it also needs a login.
            case R.id.tv_time_select:
                bundle = new Bundle();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    showTimePopup();
                } else {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
        }
    }

    /**
     * Removes socketListener from the shared manager, then cancels the refresh task and the timer.
     * timer is nulled so a second call does not cancel it again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (socketManager != null)
            socketManager.removeListener(socketListener);
        if (refreshTask != null) {
            refreshTask.cancel();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the account list popup under the account row. The layout is inflated and measured
     * here only to learn its height; the builder inflates its own copy, which getChildView wires
     * up.
     */
    private void showAccountPopup() {
        if (accountPopup != null && accountPopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.account_list, null);
        DensityUtils.measureView(view);
        accountPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.account_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        accountRecyclerView = view.findViewById(R.id.por_account);
                        accountAdapter = new CashLinePorAccountAdapter(CashLinePorChatActivity.this, balanceList);
                        LinearLayoutManager coinLayoutManager = new LinearLayoutManager(CashLinePorChatActivity.this, LinearLayoutManager.VERTICAL, false);
                        accountRecyclerView.setLayoutManager(coinLayoutManager);
                        accountRecyclerView.setAdapter(accountAdapter);
                        accountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // Selecting an account marks only that entry, updates
                                // selectedCoinId and swaps the labels. Coin "10000" shows the
                                // simulated-account text with no unit; any other coin shows the
                                // trade-account text with USDT.
                                for (CashBalanceBean balanceBean : balanceList) {
                                    balanceBean.setSelect(false);
                                }
                                balanceList.get(position).setSelect(true);
                                String account = balanceList.get(position).getFree();
                                selectedCoinId = balanceList.get(position).getCoinId();
                                if (selectedCoinId.equals("10000")) {
                                    accountText.setText(BigDecimalUtil.formatStringScale(account, 4));
                                    simText.setText(getResources().getString(R.string.sim_account));
                                    simAccountText.setVisibility(View.GONE);
                                    usdtAccountText.setVisibility(View.VISIBLE);
                                } else {
                                    accountText.setText(BigDecimalUtil.formatStringScale(account, 4) + "USDT");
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
        accountPopup.showAsDropDown(accountLayout, 0, 1);
    }

    /**
     * Opens the delivery-period editor with two four-column grids, one for kept periods and one
     * for the rest. Moves between the grids travel as events 69 and 70, which onEventReceived
     * applies.
     */
    private void showTimePopup() {
        if (timePopup != null && timePopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.cash_time_item, null);
        DensityUtils.measureView(view);
        timePopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.cash_time_item)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.8f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        RecyclerView logRecycler = view.findViewById(R.id.rv_added);
                        addedAdapter = new CashDeliveryAddedAdapter(CashLinePorChatActivity.this, addedDeliveryList);
                        logRecycler.setLayoutManager(new GridLayoutManager(CashLinePorChatActivity.this, 4, LinearLayoutManager.VERTICAL, false));
                        logRecycler.setAdapter(addedAdapter);
                        addedAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // A kept period can be removed only while more than one is kept,
                                // so at least one tab always remains. The item is posted as event
                                // 70, which adds it to the other list, and is then removed here.
                                if (addedDeliveryList.size() > 1) {
                                    EventBusUtil.post(new Event(70, addedDeliveryList.get(position)));
                                    addedDeliveryList.remove(position);
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                        RecyclerView unAddedRecycler = view.findViewById(R.id.rv_unadded);
                        unAddedAdapter = new CashDeliveryUnAddedAdapter(CashLinePorChatActivity.this, unAddedDeliveryList);
                        unAddedRecycler.setLayoutManager(new GridLayoutManager(CashLinePorChatActivity.this, 4, LinearLayoutManager.VERTICAL, false));
                        unAddedRecycler.setAdapter(unAddedAdapter);
                        unAddedAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // Posts the item as event 69, which adds it to the kept list in
                                // sorted order, then removes it from this list.
                                EventBusUtil.post(new Event(69, unAddedDeliveryList.get(position)));
                                unAddedDeliveryList.remove(position);
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                        TextView confirmText = view.findViewById(R.id.tv_confirm);
                        confirmText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Joins the kept delivery types with a trailing comma, for example
                                // "60,300,", and saves them. A successful save reloads the
                                // collection times and so rebuilds every list.
                                StringBuffer stringBuffer = new StringBuffer();
                                for (CashAllBean.UnderLyings.Dliverys dliverys : addedDeliveryList) {
                                    stringBuffer.append(dliverys.getDeliveryType()).append(",");
                                }
                                saveDeliveryTypes(stringBuffer.toString());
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
     * Opens the order confirmation popup at the bottom for the current direction. Its seek bar
     * mirrors the main one, and socket messages fill its price and strike texts while it is
     * showing.
     */
    private void showOrderPopup() {
        if (orderPopup != null && orderPopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.pop_option_line_confirm, null);
        DensityUtils.measureView(view);
        orderPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_option_line_confirm)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.DialogAnimation)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View layout, int layoutResId) {
                        ImageView closeImage = layout.findViewById(R.id.iv_cancel);
                        closeImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (orderPopup.isShowing()) {
                                    orderPopup.dismiss();
                                }
                            }
                        });
                        // The popup seek bar uses the same range and scale as the main bar and
                        // starts at its progress. It needs maxSize and minSize to be loaded, since
                        // they are parsed here.
                        popSeekBar = layout.findViewById(R.id.indicator_seekbar);
                        popSeekBar.setMax(Float.parseFloat(maxSize));
                        popSeekBar.setMin(Float.parseFloat(minSize));
                        popSeekBar.setDecimalScale(decimalScale);
                        popSeekBar.setProgress(seekBar.getProgressFloat());
                        // Dragging here also moves the main seek bar and the amount field, so both
                        // show the amount that will be ordered.
                        popSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                            @Override
                            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                            }

                            @Override
                            public void onSeeking(SeekParams seekParams) {
                                seekBar.setProgress(seekParams.progressFloat);
                                amountEdit.setText(seekParams.progressFloat + "");
                                amountEdit.setSelection(amountEdit.getText().length());
                            }

                            @Override
                            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                            }
                        });
                        TextView ydText = layout.findViewById(R.id.tv_price_danwei);
                        TextView totalDwText = layout.findViewById(R.id.tv_total_danwei);
                        priceTipText = layout.findViewById(R.id.tv_price_tip);
                        // Unit labels are blank for the simulated account and USDT otherwise, the
                        // same rule used for balances.
                        if (selectedCoinId.equals("10000")) {
                            ydText.setText("");
                            totalDwText.setText("");
                        } else {
                            ydText.setText("USDT");
                            totalDwText.setText("USDT");
                        }
                        priceText = layout.findViewById(R.id.tv_price);
                        strikeText = layout.findViewById(R.id.tv_strike);
                        // Tapping the strike text explains the payout from string resources: for
                        // up, over price minus guess price; for down, the reverse.
                        strikeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (direction.equals("up")) {
                                    StringBuffer yzAm = new StringBuffer().append(getResources().getString(R.string.guess_right)).append(": ").append(getResources().getString(R.string.out_of_cash))
                                            .append(" = ").append(getResources().getString(R.string.over_price)).append(" - ").append(getResources().getString(R.string.guess_price));
                                    CustomDialog.showTipDialog(getContext(), yzAm.toString());
                                } else if (direction.equals("down")) {
                                    StringBuffer winAm = new StringBuffer().append(getResources().getString(R.string.guess_right)).append(": ").append(getResources().getString(R.string.out_of_cash))
                                            .append(" = ").append(getResources().getString(R.string.guess_price)).append(" - ").append(getResources().getString(R.string.over_price));
                                    CustomDialog.showTipDialog(getContext(), winAm.toString());
                                }
                            }
                        });
                        popTotalText = layout.findViewById(R.id.tv_total);
                        popMinText = layout.findViewById(R.id.tv_pop_min);
                        popMaxText = layout.findViewById(R.id.tv_pop_max);
                        popMinText.setText(minSize);
                        popMaxText.setText(maxSize);
                        LinearLayout upLayout = layout.findViewById(R.id.ll_up);
                        LinearLayout downLayout = layout.findViewById(R.id.ll_down);
                        // Both directions use the royalty label. The strike colour and which
                        // confirm button shows depend on the direction.
                        if (direction.equals("up")) {
                            priceTipText.setText(getResources().getString(R.string.royalty));
                            strikeText.setTextColor(getResources().getColor(R.color.color_2eac40));
                            upLayout.setVisibility(View.VISIBLE);
                            downLayout.setVisibility(View.GONE);
                        } else if (direction.equals("down")) {
                            priceTipText.setText(getResources().getString(R.string.royalty));
                            strikeText.setTextColor(getResources().getColor(R.color.color_d54141));
                            upLayout.setVisibility(View.GONE);
                            downLayout.setVisibility(View.VISIBLE);
                        }
                        upLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (orderPopup.isShowing()) {
                                    orderPopup.dismiss();
                                }
                                // The amount is read from the popup seek bar when the order is
                                // confirmed, and orderAmount keeps it for a later retry through
                                // event 54.
                                orderAmount = popSeekBar.getProgressFloat() + "";
                                Bundle bundle = new Bundle();
                                if (SPUtils.getInstance().getBoolean("isLogin")) {
                                    placeOrder(upContractId, orderAmount, selectedCoinId);
                                } else {
                                    My_Login_Config.launchActivity(CashLinePorChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                                }
                            }
                        });
                        downLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (orderPopup.isShowing()) {
                                    orderPopup.dismiss();
                                }
                                orderAmount = popSeekBar.getProgressFloat() + "";
                                Bundle bundle = new Bundle();
                                if (SPUtils.getInstance().getBoolean("isLogin")) {
                                    placeOrder(downContractId, orderAmount, selectedCoinId);
                                } else {
                                    My_Login_Config.launchActivity(CashLinePorChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                                }
                            }
                        });
                    }
                })
                .create();
        orderPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Lists the underlyings in a dropdown. Picking one updates the symbol, the icon and
     * underlyingId, and rebuilds the contracts with the current deliveryType; unlike the coin
     * tabs, it does not rebuild deliveryList.
     */
    private void showTypePopup() {
        if (typePopup != null && typePopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.pop_por_type_list, null);
        DensityUtils.measureView(view);
        typePopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_por_type_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, view.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View layout, int layoutResId) {
                        RecyclerView mainRv = layout.findViewById(R.id.recy_main);
                        MultiItemTypeAdapter<CashAllBean.UnderLyings> mainTypeAdapter = new CashLineProMainTypeAdapter(CashLinePorChatActivity.this, underlyingList);
                        mainRv.setLayoutManager(new LinearLayoutManager(CashLinePorChatActivity.this, LinearLayoutManager.VERTICAL, false));
                        mainRv.setAdapter(mainTypeAdapter);
                        mainTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                bitText.setText(underlyingList.get(position).getUnderlyingSymbol());
                                String imgUrl = underlyingList.get(position).getUnderlyingImage();
                                GlideUtils.loadImage(CashLinePorChatActivity.this, imgUrl, coinImage);
                                underlyingId = underlyingList.get(position).getUnderlyingId();
                                updateContracts(productId, deliveryType, underlyingId);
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
     * Signs the option agreement. On code "0" it opens the option account through
     * confirmAgreement; otherwise openPage shows the server message.
     */
    private void submitAgreement() {
        LanveTecUtils.signOptionAgreement(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    confirmAgreement();
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Finds the layout views and registers this activity as the click handler for the buttons that
     * onClick handles. The profit, name, total and income views that showShareDialog fills also
     * come from this layout.
     */
    private void bindViews() {
        webView = findViewById(R.id.wv);
        scrollView = findViewById(R.id.scrollview);
        backImage = findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        historyImage = findViewById(R.id.iv_history);
        historyImage.setOnClickListener(this);
        upLayout = findViewById(R.id.ll_up);
        upLayout.setOnClickListener(this);
        downLayout = findViewById(R.id.ll_down);
        downLayout.setOnClickListener(this);
        changeImage = findViewById(R.id.iv_change);
        changeImage.setOnClickListener(this);
        skinImage = findViewById(R.id.iv_skin);
        skinImage.setOnClickListener(this);
        seekBar = findViewById(R.id.home_seekbar);
        switchView = (SwitchView) findViewById(R.id.sw_view);
        coinImage = findViewById(R.id.iv_btc);
        shareImage = findViewById(R.id.iv_share);
        backLayout = findViewById(R.id.ll_back);
        keyTradeLayout = findViewById(R.id.ll_key_trade);
        tradeLayout = findViewById(R.id.ll_trade);
        noDataLayout = findViewById(R.id.ll_nodata);
        bitText = findViewById(R.id.tv_bit);
        minText = findViewById(R.id.tv_min);
        maxText = findViewById(R.id.tv_max);
        titleText = findViewById(R.id.tv_title);
        amountEdit = findViewById(R.id.edText_num);
        typeLayout = findViewById(R.id.ll_type);
        typeLayout.setOnClickListener(this);
        accountLayout = findViewById(R.id.rl_account);
        accountText = findViewById(R.id.tv_account);
        accountText.setOnClickListener(this);
        simText = findViewById(R.id.tv_sim);
        upPriceText = findViewById(R.id.tv_up_price);
        downPriceText = findViewById(R.id.tv_down_price);
        optionNumText = findViewById(R.id.tv_option_num);
        usdtAccountText = findViewById(R.id.tv_usdt_account);
        usdtAccountText.setOnClickListener(this);
        simAccountText = findViewById(R.id.tv_sim_account);
        simAccountText.setOnClickListener(this);
        timeSelectText = findViewById(R.id.tv_time_select);
        timeSelectText.setOnClickListener(this);
        loadingBar = findViewById(R.id.progressBar);
        timeTypeRecyclerView = findViewById(R.id.recy_time_type);
        coinRecyclerView = findViewById(R.id.recy_coin);
        tradeUpRecyclerView = findViewById(R.id.rv_trade_up);
        tradeDownRecyclerView = findViewById(R.id.rv_trade_down);
        currentRecyclerView = findViewById(R.id.rv_curr);
        refreshLayout = findViewById(R.id.refreshLayout);
        orderRadio = findViewById(R.id.rb_order);
        tradeRadio = findViewById(R.id.rb_trade);
        currentRadio = findViewById(R.id.rb_curr);
        discMainText = findViewById(R.id.tv_disc_main);
        profitOneText = findViewById(R.id.tv_profit_one);
        profitTwoText = findViewById(R.id.tv_profit_two);
        typeNameText = findViewById(R.id.tv_type_name);
        nameText = findViewById(R.id.tv_name);
        totalText = findViewById(R.id.tv_total);
        incomeText = findViewById(R.id.tv_income);
    }

    /**
     * Fetches option balances and merges the free and frozen amounts into the existing balanceList
     * entries by coin id.
     */
    private void loadBalances() {
        LanveTecUtils.getOptionBalance(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CashBalanceBean> cashBalanceBeans = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashBalanceBean>>() {
                    }.getType());
                    if (cashBalanceBeans.size() != 0) {
                        // Only entries already in balanceList are updated. Coins in the response
                        // with no entry are ignored, and an empty response changes nothing.
                        for (int i = 0; i < balanceList.size(); i++) {
                            for (CashBalanceBean cashBalanceBean : cashBalanceBeans) {
                                if (cashBalanceBean.getCoinId().equals(balanceList.get(i).getCoinId())) {
                                    balanceList.get(i).setFrozen(cashBalanceBean.getFrozen());
                                    balanceList.get(i).setFree(cashBalanceBean.getFree());
                                }
                            }
                            // Keeps the simulated account's free balance.
                            if (balanceList.get(i).getCoinId().equals("10000")) {
                                simBalance = balanceList.get(i).getFree();
                            }
                            // Unless the simulated account is selected, the first entry is marked
                            // selected and its balance shown with USDT. This also replaces a trade
                            // coin chosen earlier.
                            if (i == 0 && !"10000".equals(selectedCoinId)) {
                                balanceList.get(i).setSelect(true);
                                selectedCoinId = balanceList.get(i).getCoinId();
                                String account = balanceList.get(i).getFree();
                                accountText.setText(BigDecimalUtil.formatStringScale(account, 4) + "USDT");
                                simText.setText(getResources().getString(R.string.trade_account));
                                usdtAccountText.setVisibility(View.GONE);
                                simAccountText.setVisibility(View.VISIBLE);
                            }
                        }
                        if (accountAdapter != null) {
                            accountAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.cashAssetPath, R.string.error);
                }
            }
        });
    }

    /**
     * Opens the option account after the agreement is signed; only failures are reported.
     */
    private void confirmAgreement() {
        LanveTecUtils.openOptionAccount(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if (!"0".equals(resultObj.getCode())) {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Loads open positions and posts each one as event code 53 in JSON, so they go through the
     * same merge in onEventReceived as other position updates. Failures are silent.
     */
    private void loadHistory() {
        LanveTecUtils.getOptionPositions(new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    List<CashHistoryBeans> tempList = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<CashHistoryBeans>>() {
                    }.getType());
                    for (CashHistoryBeans cashHistoryBeans : tempList) {
                        EventBusUtil.post(new Event(53, JsonProvider.gson.toJson(cashHistoryBeans)));
                    }
                }
            }
        });
    }


    /**
     * Reads the user info. When the option agreement flag is "0" it shows the agreement dialog,
     * and the dialog's confirm starts submitAgreement.
     */
    private void loadUserAgreement() {
        LanveTecUtils.getUserInfo(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    UserInfoBean infoBean = JsonProvider.fromJson(resultObj.getData(), UserInfoBean.class);
                    UserInfoBean.Agreement agreement = infoBean.getAgreement();
                    agreementOption = agreement.getOption();
                    if (agreementOption.equals("0")) {
                        CustomDialog.showAgreeDialog(CashLinePorChatActivity.this, "", new CustomDialog.DialogImageClick() {
                            @Override
                            public void onConfirm() {
                                submitAgreement();
                            }
                        });
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Sends a login message with the stored access token over the socket; socketManager must
     * already be set.
     */
    private void sendLoginToken() {
        socketManager.send(JsonConstant.buildLoginMessage(SPUtils.getInstance().getString("access_token")));
    }

    /**
     * Listener that subscribeSocket registers on the shared socket. Besides passing chart channels
     * to the page, it updates balances, prices and open positions.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnectFailed(Throwable exception) {
            if (null != exception) {
                logSocket("onConnectFailed:" + exception.toString());
            } else {
                logSocket("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            logSocket("onDisconnect");
        }

        // After a connect, the chart contract and the subscriptions are sent again. upContractId
        // starts as an empty string, so only a missing WebView leads to a full reload through
        // initData.
        @Override
        public void onConnected() {
            if (webView != null && upContractId != null) {
                callJsFunction(upContractId);
                subscribeSocket();
            } else {
                OkHttpUtils.getInstance().cancelTag(0);
                initData();
            }
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            logSocket(errorResponse.getDescription());
            errorResponse.release();
        }

        @Override
        @SuppressLint("NewApi")
        public <T> void onMessage(String channel, T data) {
            if (null != channel) {
                // option_realtime carries the current time value used for expiry. It goes to the
                // page and to the position adapter.
                if (channel.equals("option_realtime")) {
                    callJsWithData("wsOptionRealtime", data.toString());
                    realtimeData = data.toString();
                    if (positionAdapter != null) {
                        positionAdapter.setCurrentTime(realtimeData);
                    }
                    if (historyList != null) {
                        // A position is dropped when its delivery time minus the real-time value
                        // is zero or less; delivery 1000 against time 1000 gives 0, so the entry
                        // goes. The index steps back after each removal so that the entry shifting
                        // into its place is still checked.
                        for (int i = 0; i < historyList.size(); i++) {
                            // 已到交割时间的持仓移除
                            if (BigDecimalUtil.subtractAsLong(historyList.get(i).getDeliveryTime(), realtimeData) <= 0) {
                                historyList.remove(i);
                                i--;
                                positionAdapter.notifyDataSetChanged();
                                if (historyList.size() == 0) {
                                    optionNumText.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    currentRecyclerView.setVisibility(View.GONE);
                                } else {
                                    optionNumText.setVisibility(View.VISIBLE);
                                    optionNumText.setText(historyList.size() + "");
                                    noDataLayout.setVisibility(View.GONE);
                                    currentRecyclerView.setVisibility(View.VISIBLE);
                                }
                                // The page's position list is refreshed after each removal, so
                                // expired positions leave the chart too.
                                sendHistoryToWeb(deliveryType, historyList);
                            }
                        }
                    }
                } else if (channel.equals("option_index_price")) {
                    // Index prices go to the page and to the position adapter, which redraws. A
                    // message that parses to null is ignored.
                    callJsWithData("wsOptionIndexPrice", data.toString());
                    List<SocketIndexBean> indexBeans = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<SocketIndexBean>>() {
                    }.getType());
                    if (indexBeans == null) {
                        return;
                    }
                    if (positionAdapter != null) {
                        positionAdapter.setIndexBeans(indexBeans);
                        positionAdapter.notifyDataSetChanged();
                    }
                } else if (channel.equals("option_contract_info")) {
                    // Contract info updates the strike. While the order popup is open it shows the
                    // bound the price must pass: strike 100 with up bid 2.5 shows ">" and 102.5 to
                    // four places; for down with bid 2.5 it shows "<" and 97.5.
                    callJsWithData("wsOptionContractInfo", data.toString());
                    SocketOptionInfoBean socketOptionInfoBean = JsonProvider.fromJson(data.toString(), SocketOptionInfoBean.class);
                    if (socketOptionInfoBean != null) {
                        strikePrice = socketOptionInfoBean.getStrikePrice();
                        if (orderPopup != null && orderPopup.isShowing()) {
                            String amount = priceText.getText().toString();
                            if (direction.equals("up")) {
                                double upStrike = BigDecimalUtil.addStrings(strikePrice, upBidPrice);
                                strikeText.setText(">" + BigDecimalUtil.formatScale3(upStrike, 4));
                            } else if (direction.equals("down")) {
                                double downStrike = BigDecimalUtil.subtractAsDouble(strikePrice, downBidPrice);
                                strikeText.setText("<" + BigDecimalUtil.formatScale3(downStrike, 4));
                            }
                        }
                    }
                } else if (channel.equals("option_asset")) {
                    // Asset updates overwrite the matching balance entry. When that entry is the
                    // selected coin the account text changes too, with no unit for coin "10000".
                    CashBalanceBean cashBalanceBean = JsonProvider.fromJson(data.toString(), CashBalanceBean.class);
                    for (CashBalanceBean balanceBean : balanceList) {
                        if (balanceBean.getCoinId().equals(cashBalanceBean.getCoinId())) {
                            balanceBean.setFree(cashBalanceBean.getFree());
                            balanceBean.setFrozen(cashBalanceBean.getFrozen());
                        }
                    }
                    if (cashBalanceBean.getCoinId().equals(selectedCoinId)) {
                        if (selectedCoinId.equals("10000")) {
                            accountText.setText(BigDecimalUtil.formatStringScale(cashBalanceBean.getFree(), 4));
                        } else {
                            accountText.setText(BigDecimalUtil.formatStringScale(cashBalanceBean.getFree(), 4) + "USDT");
                        }
                    }
                } else if (channel.equals("option_kline")) {
                    callJsWithData("wsOptionKline", data.toString());
                } else if (channel.equals("option_quote_price")) {
                    // Quote prices set each side's bid and its cost, which is the bid times the
                    // main seek bar amount. Bid 0.8 and amount 5 give 4.0, shown to four places
                    // with USDT unless the simulated account is selected.
                    double upAmount, downAmount;
                    String num = seekBar.getProgressFloat() + "";
                    List<SocketQuoteBean> quoteBeans = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<SocketQuoteBean>>() {
                    }.getType());
                    if (quoteBeans == null) {
                        return;
                    }
                    // Both costs start at zero, so a side whose contract is missing from this
                    // message shows 0 in the open popup until a later message includes it.
                    upAmount = 0;
                    downAmount = 0;
                    for (SocketQuoteBean contractDetailBean : quoteBeans) {
                        if (contractDetailBean.getContractId().equals(upContractId)) {
                            upBidPrice = contractDetailBean.getBidPrice();
                            upAmount = BigDecimalUtil.multiplyStrings(upBidPrice, num);
                            if (selectedCoinId.equals("10000")) {
                                upPriceText.setText(BigDecimalUtil.formatScale3(upAmount, 4));
                            } else {
                                upPriceText.setText(BigDecimalUtil.formatScale3(upAmount, 4) + "USDT");
                            }
                        }
                        if (contractDetailBean.getContractId().equals(downContractId)) {
                            downBidPrice = contractDetailBean.getBidPrice();
                            downAmount = BigDecimalUtil.multiplyStrings(downBidPrice, num);
                            if (selectedCoinId.equals("10000")) {
                                downPriceText.setText(BigDecimalUtil.formatScale3(downAmount, 4));
                            } else {
                                downPriceText.setText(BigDecimalUtil.formatScale3(downAmount, 4) + "USDT");
                            }
                        }
                    }
                    // The popup price shows the cost of the current direction.
                    if (orderPopup != null && orderPopup.isShowing()) {
                        if (direction.equals("up")) {
                            priceText.setText(BigDecimalUtil.formatScale3(upAmount, 4));
                        } else if (direction.equals("down")) {
                            priceText.setText(BigDecimalUtil.formatScale3(downAmount, 4));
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
     * Logs socket states at error level under a fixed tag.
     */
    private void logSocket(String topic) {
        Log.e("xxxxxx", "socket" + topic);
    }

    /**
     * Rebuilds balanceList from the stored coin ids with zero balances, taking image and symbol
     * from the imgUrl and bit preference stores; coin "3" starts selected. A simulated account
     * entry "10000" is always added last, so the list holds one more entry than there are ids.
     */
    private void initCoinBalances(String[] strings) {
        balanceList.clear();
        for (int i = 0; i < strings.length; i++) {
            String imgUrl = SPUtils.getInstance("imgUrl").getString(strings[i]);
            String bitSymbol = SPUtils.getInstance("bit").getString(strings[i]);
            CashBalanceBean balanceBean = new CashBalanceBean();
            balanceBean.setCoinId(strings[i]);
            balanceBean.setCoinName(getResources().getString(R.string.trade_account));
            balanceBean.setBitSymbol(bitSymbol);
            balanceBean.setFree("0.00000000");
            balanceBean.setFrozen("0.00000000");
            balanceBean.setImgUrl(imgUrl);
            if (balanceBean.getCoinId().equals("3")) {
                balanceBean.setSelect(true);
            } else {
                balanceBean.setSelect(false);
            }
            balanceList.add(balanceBean);
        }
        CashBalanceBean balanceBean = new CashBalanceBean();
        balanceBean.setCoinId("10000");
        balanceBean.setCoinName(getResources().getString(R.string.sim_account));
        balanceBean.setFree("0.00000000");
        balanceBean.setFrozen("0.00000000");
        balanceBean.setBitSymbol("");
        balanceBean.setImgUrl("https://img.example/coin_logo/PRACTISE.png");
        balanceBean.setSelect(false);
        balanceList.add(balanceBean);
    }

    //加载所有的币的种类和期权类型
    private void loadProductList(String productTid, List<CollectionTimeBean> timeBeans) {
        // Clears every product list at once, then fetches all products and keeps only the one
        // whose id equals productTid. The lists stay empty until the response arrives.
        productList.clear();
        underlyingList.clear();
        allDeliveryList.clear();
        deliveryList.clear();
        addedDeliveryList.clear();
        unAddedDeliveryList.clear();

        LanveTecUtils.getOptionProducts(0, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CashAllBean> list = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashAllBean>>() {
                    }.getType());
                    // Only the matching product is copied, and it is marked selected only when it
                    // comes first in the response.
                    for (int i = 0; i < list.size(); i++) {
                        if (productTid.equals(list.get(i).getProductId())) {
                            if (i == 0) {
                                CashAllBean cashProduct = new CashAllBean();
                                cashProduct.setProductId(list.get(i).getProductId());
                                cashProduct.setSelect(true);
                                productList.add(cashProduct);
                            } else {
                                CashAllBean cashProduct = new CashAllBean();
                                cashProduct.setProductId(list.get(i).getProductId());
                                cashProduct.setSelect(false);
                                productList.add(cashProduct);
                            }
                            List<CashAllBean.UnderLyings> underlyingsList = list.get(i).getUnderlyings();
                            for (int j = 0; j < underlyingsList.size(); j++) {
                                // The first underlying is marked selected and sets productId,
                                // underlyingId, the icon and the symbol. The others are copied
                                // unselected.
                                if (j == 0) {
                                    CashAllBean.UnderLyings underLyings = new CashAllBean.UnderLyings();
                                    underLyings.setProductId(list.get(i).getProductId());
                                    underLyings.setOnlyId(list.get(i).getProductId() + "_" + underlyingsList.get(j).getUnderlyingId());
                                    underLyings.setSelect(true);
                                    underLyings.setUnderlyingId(underlyingsList.get(j).getUnderlyingId());
                                    underLyings.setUnderlyingImage(underlyingsList.get(j).getUnderlyingImage());
                                    underLyings.setUnderlyingSymbol(underlyingsList.get(j).getUnderlyingSymbol());
                                    underlyingList.add(underLyings);
                                    productId = list.get(i).getProductId();
                                    underlyingId = underlyingsList.get(j).getUnderlyingId();
                                    GlideUtils.loadImage(CashLinePorChatActivity.this, underlyingsList.get(j).getUnderlyingImage(), coinImage);
                                    bitText.setText(underlyingsList.get(j).getUnderlyingSymbol());
                                } else {
                                    CashAllBean.UnderLyings underLyings = new CashAllBean.UnderLyings();
                                    underLyings.setProductId(list.get(i).getProductId());
                                    underLyings.setOnlyId(list.get(i).getProductId() + "_" + underlyingsList.get(j).getUnderlyingId());
                                    underLyings.setSelect(false);
                                    underLyings.setUnderlyingId(underlyingsList.get(j).getUnderlyingId());
                                    underLyings.setUnderlyingImage(underlyingsList.get(j).getUnderlyingImage());
                                    underLyings.setUnderlyingSymbol(underlyingsList.get(j).getUnderlyingSymbol());
                                    underlyingList.add(underLyings);
                                }
                                // Every delivery of each underlying is tagged with its product,
                                // its underlying and its onlyId and collected in allDeliveryList.
                                // The response objects themselves are stored, not copies.
                                List<CashAllBean.UnderLyings.Dliverys> dliverysList = underlyingsList.get(j).getDeliverys();
                                for (int k = 0; k < dliverysList.size(); k++) {
                                    dliverysList.get(k).setProductId(list.get(i).getProductId());
                                    dliverysList.get(k).setUnderlyingId(underlyingsList.get(j).getUnderlyingId());
                                    dliverysList.get(k).setOnlyId(list.get(i).getProductId() + "_" + underlyingsList.get(j).getUnderlyingId());
                                    dliverysList.get(k).setSelect(false);
                                    allDeliveryList.add(dliverysList.get(k));
                                }
                            }
                        }
                    }
                    // With no saved periods, every delivery of the first underlying becomes a tab.
                    // The entry at index 0 of allDeliveryList is selected; that is the first
                    // underlying's first delivery, because its deliveries were added first.
                    if (timeBeans.size() == 0) {
                        for (int i = 0; i < allDeliveryList.size(); i++) {
                            if (underlyingList.get(0).getOnlyId().equals(allDeliveryList.get(i).getOnlyId())) {
                                if (i == 0) {
                                    allDeliveryList.get(i).setSelect(true);
                                    deliveryType = allDeliveryList.get(i).getDeliveryType();
                                    lotSize = allDeliveryList.get(i).getLotSize();
                                    minSize = allDeliveryList.get(i).getMinSize();
                                    decimalScale = StringUtils.getDecimalPlaces(lotSize);
                                    maxSize = allDeliveryList.get(i).getMaxSize();
                                    minText.setText(minSize);
                                    maxText.setText(maxSize);
                                    seekBar.setMax(Float.parseFloat(maxSize));
                                    seekBar.setMin(Float.parseFloat(minSize));
                                    seekBar.setDecimalScale(decimalScale);
                                    amountEdit.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                                    seekBar.setProgress(Float.parseFloat(minSize));
                                } else {
                                    allDeliveryList.get(i).setSelect(false);
                                }
                                deliveryList.add(allDeliveryList.get(i));
                            }
                        }
                    } else {
                        // With saved periods, the tabs follow the saved type order for this
                        // product, matched against the first underlying, and the first saved type
                        // is selected with its size range. Saved "300","60" gives tabs 300 then
                        // 60, with 300 selected. Saved types the underlying lacks are skipped; if
                        // the first one is missing, no tab is selected.
                        for (CollectionTimeBean timeBean : timeBeans) {
                            if (timeBean.getProductId().equals(productId)) {
                                List<String> strings = timeBean.getDeliverys();
                                for (int i = 0; i < strings.size(); i++) {
                                    for (int j = 0; j < allDeliveryList.size(); j++) {
                                        CashAllBean.UnderLyings.Dliverys dliverys = allDeliveryList.get(j);
                                        if (underlyingList.get(0).getOnlyId().equals(dliverys.getOnlyId())) {
                                            if (strings.get(i).equals(dliverys.getDeliveryType())) {
                                                if (i == 0) {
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
                                                    amountEdit.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                                                    seekBar.setProgress(Float.parseFloat(minSize));
                                                } else {
                                                    dliverys.setSelect(false);
                                                }
                                                deliveryList.add(dliverys);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                    // The tabs become the kept list. The other list is derived from
                    // allDeliveryList and the tabs through ListUtils, one entry per delivery type.
                    addedDeliveryList.addAll(deliveryList);
                    unAddedDeliveryList = ListUtils.removeByDeliveryType(allDeliveryList, deliveryList);
                    unAddedDeliveryList = ListUtils.distinctByDeliveryType(unAddedDeliveryList);
                    if (coinAdapter != null) {
                        coinAdapter.notifyDataSetChanged();
                    }
                    if (deliveryTypeAdapter != null) {
                        deliveryTypeAdapter.notifyDataSetChanged();
                    }
                    // Builds the contract ids, the chart URL and the socket subscriptions for the
                    // selection just made.
                    updateContracts(productId, deliveryType, underlyingId);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Polled by the timer. It rebuilds the up and down trade lists from the latest records of the
     * given product; records of other types are dropped, and a failure keeps the old lists.
     */
    private void loadTradeRecords(String productId) {
        LanveTecUtils.getTradeRecords(productId, 10, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    final List<TradeRecodeBean> recodeBeans = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<TradeRecodeBean>>() {
                    }.getType());
                    tradeUpList.clear();
                    tradeDownList.clear();
                    for (TradeRecodeBean recodeBean : recodeBeans) {
                        if (recodeBean.getType().equals("0")) {
                            tradeUpList.add(recodeBean);
                        } else if (recodeBean.getType().equals("1")) {
                            tradeDownList.add(recodeBean);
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
        });
    }

    @NetworkMonitor(type = NetworkType.CONNECTED)
    public void onNetworkConnect(@NonNull NetworkType networkType) {

    }

    @NetworkMonitor(type = NetworkType.DISCONNECTED)
    public void onNetworkDisconnected() {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Handles app events by code. 69 and 70 move delivery periods in the editor; 57 subscribes to
     * order updates when its result code is "0"; 53 merges a position; 39 reloads balances; 0
     * reloads user data; 54 resends the login token and repeats the action for the given path.
     */
    @Override
    protected void onEventReceived(final Event event) {
        switch (event.getCode()) {
            case 69:
                CashAllBean.UnderLyings.Dliverys add = (CashAllBean.UnderLyings.Dliverys) event.getData();
                addedDeliveryList.add(add);
                // After each add the kept list is sorted again with BigDecimalUtil.compareStrings
                // on the delivery type.
                Collections.sort(addedDeliveryList, new Comparator<CashAllBean.UnderLyings.Dliverys>() {
                    @Override
                    public int compare(CashAllBean.UnderLyings.Dliverys p1, CashAllBean.UnderLyings.Dliverys p2) {
                        return BigDecimalUtil.compareStrings(p1.getDeliveryType(), p2.getDeliveryType());
                    }
                });
                if (addedAdapter != null) {
                    addedAdapter.notifyDataSetChanged();
                }
                if (unAddedAdapter != null) {
                    unAddedAdapter.notifyDataSetChanged();
                }
                break;
            case 70:
                CashAllBean.UnderLyings.Dliverys remove = (CashAllBean.UnderLyings.Dliverys) event.getData();
                unAddedDeliveryList.add(remove);
                Collections.sort(unAddedDeliveryList, new Comparator<CashAllBean.UnderLyings.Dliverys>() {
                    @Override
                    public int compare(CashAllBean.UnderLyings.Dliverys p1, CashAllBean.UnderLyings.Dliverys p2) {
                        return BigDecimalUtil.compareStrings(p1.getDeliveryType(), p2.getDeliveryType());
                    }
                });
                if (addedAdapter != null) {
                    addedAdapter.notifyDataSetChanged();
                }
                if (unAddedAdapter != null) {
                    unAddedAdapter.notifyDataSetChanged();
                }
                break;
            case 57:
                if (JsonProvider.fromJson(event.getData().toString(), ResultObj.class).getCode().equals("0")) {
                    WebSocketManager ws = socketManager;
                    if (null != ws) {
                        ws.send(JsonConstant.subscribeOptionOrders());
                    }
                }
                break;
            // Event 53 carries one position as JSON. Positions of other products are ignored.
            case 53:
                CashHistoryBeans cashHistoryBeans = JsonProvider.fromJson(event.getData().toString(), CashHistoryBeans.class);
                if (cashHistoryBeans.getProductId().equals(productId)) {
                    if (historyList != null) {
                        boolean isExist = false;
                        int position = 0;
                        // Finds the last entry with the same order id.
                        for (int i = 0; i < historyList.size(); i++) {
                            if (cashHistoryBeans.getOrderId().equals(historyList.get(i).getOrderId())) {
                                isExist = true;
                                position = i;
                            }
                        }
                        // Status 4 keeps the position, replacing the existing entry or appending a
                        // new one. Any other status removes an existing entry.
                        if (cashHistoryBeans.getOrderStatus() == 4) {
                            if (isExist) {
                                historyList.set(position, cashHistoryBeans);
                            } else {
                                historyList.add(cashHistoryBeans);
                            }
                        } else {
                            if (isExist) {
                                historyList.remove(position);
                            }
                        }
                        // Sorted newest first by comparing the orderTime strings, so the order is
                        // lexicographic on that text.
                        if (historyList.size() > 1) {
                            Collections.sort(historyList, new Comparator<CashHistoryBeans>() {
                                @Override
                                public int compare(CashHistoryBeans o1, CashHistoryBeans o2) {
                                    return o2.getOrderTime().compareTo(o1.getOrderTime());
                                }
                            });
                        }
                        // The chart gets the positions of the current deliveryType. Then the count
                        // badge and the panels follow the list size and whether the position tab
                        // is checked.
                        sendHistoryToWeb(deliveryType, historyList);
                        if (historyList.size() == 0) {
                            historyList.clear();
                            optionNumText.setVisibility(View.GONE);
                            if (currentRadio.isChecked()) {
                                currentRecyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                currentRecyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (currentRadio.isChecked()) {
                                currentRecyclerView.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                currentRecyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.GONE);
                            }
                            optionNumText.setVisibility(View.VISIBLE);
                            optionNumText.setText(historyList.size() + "");
                        }
                        if (positionAdapter != null) {
                            positionAdapter.notifyDataSetChanged();
                        }
                    }
                    // While the position popup is open, its repo value is refreshed from the entry
                    // with the selected order id: repoPrice times orderQty, for example 0.9 × 10 =
                    // 9 to four places with USDT, or "--" for the simulated account.
                    if (selectedPosition != -1 && positionPopup.isShowing()) {
                        for (CashHistoryBeans selected : historyList) {
                            if (!TextUtils.equals(selectedOrderId, selected.getOrderId())) {
                                continue;
                            }
                            if (selected.getCoinId().equals("10000")) {
                                repoPriceText.setText("--");
                            } else {
                                double repoAmount = BigDecimalUtil.multiplyStrings(selected.getRepoPrice(), selected.getOrderQty());
                                repoPriceText.setText(BigDecimalUtil.formatScale3(repoAmount, 4) + " USDT");
                            }
                        }
                    }
                    // A positive deliveryPnl opens the share popup, unless the user ticked the box
                    // that turns it off.
                    if (BigDecimalUtil.isGreaterThan(cashHistoryBeans.getDeliveryPnl(), "0")) {
                        if (!showPwPrompt) {
                            showShareDialog(cashHistoryBeans);
                        }
                    }
                }
                break;
            case 39:
                loadBalances();
                break;
            case 0:
                loadUserAgreement();
                loadAccountInfo();
                loadBalances();
                break;
            // The event data names a path; these are the same paths that loadBalances and
            // placeOrder pass to openPageWithSubtitle. The matching action runs again; the order
            // uses orderAmount, the contract for the current direction and selectedCoinId.
            case 54:
                sendLoginToken();
                if (event.getData().toString().equals(AppConstantUrl.cashAssetPath)) {
                    loadUserAgreement();
                    loadBalances();
                } else if (event.getData().toString().equals(AppConstantUrl.optionOrderPath)) {
                    placeOrder(direction.equals("down") ? downContractId : upContractId, orderAmount, selectedCoinId);
                }
                break;
        }
    }

    /**
     * 由网页JS调用，显示或隐藏加载框
     */
    @JavascriptInterface
    public void sendPopFlag(final String showType) {
        // Called by the page's JavaScript through the "android" bridge, which runs off the UI
        // thread, so the dialog work is posted to the WebView. "show" creates and shows a loading
        // dialog that cannot be cancelled, unless one is already showing. Any other non-empty
        // value hides the current one.
        Log.e("12345678", "showType===" + showType);

        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (showType != null && !TextUtils.isEmpty(showType)) {
                        if (showType.equals("show")) {
                            if (loadProgress2 != null && loadProgress2.isShowing()) {
                                return;
                            }
                            loadProgress2 = new LoadProgress(CashLinePorChatActivity.this, R.style.dialog);
                            loadProgress2.setCancelable(false);
                            loadProgress2.setCanceledOnTouchOutside(false);
                            if (!loadProgress2.isShowing())
                                loadProgress2.show();
                        } else {
                            if (loadProgress2.isShowing()) {
                                loadProgress2.hide();
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Configures the WebView and loads the chart page: JavaScript and DOM storage on, cross access
     * from file URLs off, no cache, and this activity exposed as "android" so the page can call
     * sendPopFlag. Remote debugging follows the app's debuggable flag.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView(final String url) {
        if (webView != null) {
            final WebSettings webSettings = webView.getSettings();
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // When the page finishes loading, it gets the current positions and skin,
                    // since the page can only act on these calls once it is loaded.
                    sendHistoryToWeb(deliveryType, historyList);
                    if (lightMode) {
                        changeSkinJs("light");
                    } else {
                        changeSkinJs("dark");
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // All links load inside this WebView.
                    view.loadUrl(url);//使用当前webView处理跳转
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Until progress reaches 100, the back layout and the progress bar cover the
                    // hidden WebView. At 100 they disappear and the WebView appears 500 ms later.
                    if (newProgress == 100) {
                        if (loadingBar != null) {
                            backLayout.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.GONE);
                            loadingBar.setProgress(0);
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webView.setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    } else {
                        if (loadingBar != null) {
                            backLayout.setVisibility(View.VISIBLE);
                            loadingBar.setVisibility(View.VISIBLE);
                            loadingBar.setProgress(newProgress);
                            webView.setVisibility(View.INVISIBLE);
                        }
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }
    }

    /**
     * Fetches the saved delivery periods and passes them to loadProductList with the activity's
     * productId field. On an error code, openPage shows the message and no products load.
     */
    private void loadCollectionTimes(final String productId) {
        LanveTecUtils.getCollectionTimes(1, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CollectionTimeBean> timeBeans = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CollectionTimeBean>>() {
                    }.getType());
                    loadProductList(CashLinePorChatActivity.this.productId, timeBeans);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Saves the comma list of kept delivery types for the current product, then reloads everything
     * through loadCollectionTimes.
     */
    private void saveDeliveryTypes(String deliveryTypes) {
        LanveTecUtils.saveCollectionTimes(1, productId, deliveryTypes, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    loadCollectionTimes(productId);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Sends the position JSON to the page's callCurrent function. toJsString quotes the text, and
     * the call is posted so evaluateJavascript runs on the WebView's thread.
     */
    private void callCurrentJs(final String content) {
        if (content == null || "".equals(content)) {
            return;
        }
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:callCurrent(" + toJsString(content) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });

        }
    }


    /**
     * Switches the chart to a contract by calling the page's callJsFunction. Empty ids, such as
     * upContractId before updateContracts, are skipped.
     */
    private void callJsFunction(final String contractId) {
        if (contractId == null || "".equals(contractId)) {
            return;
        }
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:callJsFunction(" + toJsString(contractId) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Places an order for the contract, amount and coin, with a callback that shows loading.
     * Success reloads the positions. Failure shows the error page with the order path, and code
     * "401" reloads balances first.
     */
    private void placeOrder(final String buyId, final String num, final String coinId) {
        LanveTecUtils.placeOptionOrder(buyId, num, coinId, new LanveTecStringCallBack(this, true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    showToast(getResources().getString(R.string.order_success));
                    loadHistory();
                } else {
                    if (resultObj.getCode().equals("401")) {
                        loadBalances();
                    }
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.optionOrderPath, R.string.error);
                }
            }
        });
    }

    /**
     * Requests the order configuration and reacts only to a code other than "0", by opening the
     * error page.
     */
    private void loadAccountInfo() {
        LanveTecUtils.getOrderConfig(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if (!"0".equals(resultObj.getCode())) {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Calls the page's changeSkin with "light" or "dark" directly, without posting, so callers
     * must be on the UI thread, as the click, refresh and page-finished handlers are.
     */
    private void changeSkinJs(final String dark) {
        if (dark == null || "".equals(dark)) {
            return;
        }
        if (webView != null) {
            webView.evaluateJavascript("javascript:changeSkin('" + dark + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }

    /**
     * Calls a page function named after the channel, for example wsOptionKline, with the message
     * text as a JSON string literal.
     */
    private void callJsWithData(final String channel, final String data) {
        if (data == null || "".equals(data)) {
            return;
        }
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:" + channel + "(" + toJsString(data) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Quotes and escapes the value with fastjson, so a"b becomes "a\"b". It then escapes U+2028
     * and U+2029, which end a line in JavaScript source and would break the evaluated call.
     */
    private static String toJsString(String value) {
        return JSON.toJSONString(value)
                .replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029");
    }

    /**
     * Registers the listener and sends the subscriptions: index price and real-time always, the
     * K-line for the underlying, contract info and quotes for the up contract once it exists, and
     * the login token when logged in.
     */
    private void subscribeSocket() {
        if (null != socketManager) {
            socketManager.addListener(socketListener);
            socketManager.send(JsonConstant.subscribeOptionIndexPrice());
            socketManager.send(JsonConstant.subscribeOptionRealtime());
            if (!"".equals(underlyingId)) {
                socketManager.send(JsonConstant.subscribeOptionKline(underlyingId));
            }
            if (!"".equals(upContractId)) {
                socketManager.send(JsonConstant.subscribeOptionContractInfo(upContractId));
                socketManager.send(JsonConstant.subscribeOptionQuotePrice(upContractId));
            }
            if (SPUtils.getInstance().getBoolean("isLogin")) {
                sendLoginToken();
            }
        }
    }

    /**
     * Rebuilds both contract ids from the selection: underlying "2", delivery type "60" and
     * product "1" give up id "26011" and down id "26012". The first call loads the chart page;
     * later calls only switch its contract. Then the positions for the type and the socket
     * subscriptions are sent.
     */
    private void updateContracts(String productId, String deliveryType, String pid) {
        // 合约ID = 标的ID + 交割类型 + 产品ID + 方向(1涨，2跌)
        upContractId = pid + deliveryType + productId + "1";
        downContractId = pid + deliveryType + productId + "2";
        if (webUrl.equals("")) {
            webUrl = buildChartUrl(underlyingId, deliveryType, upContractId);
            initWebView(webUrl);
        } else {
            callJsFunction(upContractId);
        }
        if (historyList != null) {
            sendHistoryToWeb(deliveryType, historyList);
        }
        if (socketManager != null) {
            if (!"".equals(upContractId)) {
                socketManager.send(JsonConstant.subscribeOptionContractInfo(upContractId));
                socketManager.send(JsonConstant.subscribeOptionQuotePrice(upContractId));
            }
            if (!"".equals(underlyingId)) {
                socketManager.send(JsonConstant.subscribeOptionKline(underlyingId));
            }
        }
    }

    /**
     * Builds the chart page address from the configured base, ending for example in
     * "/index.html#/optionChart?underlyingId=2&productId=1&deliveryType=60&contractId=26011".
     * productId comes from the field, not from a parameter.
     */
    private String buildChartUrl(String optionId, String deliveryType, String upContractId) {
        return new StringBuffer().append(AppConstant.getOptionChartBaseUrl(self) + "/index.html#/optionChart?underlyingId=")
                .append(optionId)
                .append("&productId=")
                .append(productId)
                .append("&deliveryType=")
                .append(deliveryType)
                .append("&contractId=")
                .append(upContractId).toString();
    }

    /**
     * Sends the positions whose deliveryType equals the first argument as a JSON array. With no
     * match it sends "[]", which is not empty, so the page is still told to clear its list.
     */
    private void sendHistoryToWeb(String pid, List<CashHistoryBeans> cashHistoryBeans) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < cashHistoryBeans.size(); i++) {
            if (cashHistoryBeans.get(i).getDeliveryType().equals(pid)) {
                JSONObject jsonObject = (JSONObject) JSON.toJSON(cashHistoryBeans.get(i));
                jsonArray.add(jsonObject);
            }
        }
        callCurrentJs(jsonArray.toString());
    }

    /**
     * Shows the selected position with its repo value and a cancel button; outside taps do not
     * close it. Cancelling uses selectedOrderId and the position's contract id.
     */
    private void showPositionPopup(final CashHistoryBeans bean) {
        if (positionPopup != null && positionPopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.cash_por_confirm_item, null);
        DensityUtils.measureView(view);
        positionPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.cash_por_confirm_item)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setOutsideTouchable(false)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View layout, int layoutResId) {
                        repoPriceText = layout.findViewById(R.id.tv_repo);
                        if (bean.getCoinId().equals("10000")) {
                            repoPriceText.setText("--");
                        } else {
                            double repoAmount = BigDecimalUtil.multiplyStrings(bean.getRepoPrice(), bean.getOrderQty());
                            repoPriceText.setText(BigDecimalUtil.formatScale3(repoAmount, 4) + " USDT");
                        }

                        TextView cancelOrderText = layout.findViewById(R.id.tv_cancel_order);
                        cancelOrderText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (positionPopup.isShowing()) {
                                    positionPopup.dismiss();
                                    cancelOrder(selectedOrderId, bean.getContractId());
                                }
                            }
                        });
                    }
                })
                .create();
        positionPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows a full-screen share popup for a profitable delivery and fills the matching views in
     * the activity layout. ShareUtils captures scrollView when a share button is tapped.
     */
    private void showShareDialog(final CashHistoryBeans bean) {
        if (sharePopup != null && sharePopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.cash_h5_share, null);
        DensityUtils.measureView(view);
        sharePopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.cash_h5_share)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutsideTouchable(false)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View layout, int layoutResId) {
                        TextView percentage = layout.findViewById(R.id.precent_one);
                        TextView percentage2 = layout.findViewById(R.id.precent_two);
                        // deliveryPnl is shown with a plus sign, to four places, in both the popup
                        // and the activity copy.
                        String profitRate = bean.getDeliveryPnl();
                        percentage.setText("+" + BigDecimalUtil.formatStringScale(profitRate, 4) + "");
                        profitOneText.setText("+" + BigDecimalUtil.formatStringScale(profitRate, 4) + "");
                        String bitSymbol = SPUtils.getInstance("bit").getString(bean.getCoinId());
                        // For the simulated account the activity copy shows "(USDT)" and the popup
                        // shows no unit. Otherwise both show the symbol stored for that coin id.
                        if (bean.getCoinId().equals("10000")) {
                            percentage2.setText("");
                            profitTwoText.setText("(USDT)");
                        } else {
                            percentage2.setText("(" + bitSymbol + ")");
                            profitTwoText.setText("(" + bitSymbol + ")");
                        }
                        // Product "2" or "4" uses _1min_guess, "3" uses _2_5min_guess, and any
                        // other id uses guess_king.
                        String proId = bean.getProductId();
                        if (proId.equals("2") || proId.equals("4")) {
                            typeNameText.setText(getResources().getString(R.string._1min_guess));
                        } else if (proId.equals("3")) {
                            typeNameText.setText(getResources().getString(R.string._2_5min_guess));
                        } else {
                            typeNameText.setText(getResources().getString(R.string.guess_king));
                        }
                        nameText.setText(bean.getContractSymbol());
                        totalText.setText(bean.getOrderAmt());
                        incomeText.setText(BigDecimalUtil.formatStringScale(profitRate, 4));
                        TextView titleText = layout.findViewById(R.id.tv_disc);
                        // shareCount modulo 5 picks the caption, 0 for profit_one through 4 for
                        // profit_five. The eighth popup, shown with shareCount 7, uses
                        // profit_three.
                        if (shareCount % 5 == 0) {
                            titleText.setText(getResources().getString(R.string.profit_one));
                            discMainText.setText(getResources().getString(R.string.profit_one));
                        } else if (shareCount % 5 == 1) {
                            titleText.setText(getResources().getString(R.string.profit_two));
                            discMainText.setText(getResources().getString(R.string.profit_two));
                        } else if (shareCount % 5 == 2) {
                            titleText.setText(getResources().getString(R.string.profit_three));
                            discMainText.setText(getResources().getString(R.string.profit_three));
                        } else if (shareCount % 5 == 3) {
                            titleText.setText(getResources().getString(R.string.profit_four));
                            discMainText.setText(getResources().getString(R.string.profit_four));
                        } else if (shareCount % 5 == 4) {
                            titleText.setText(getResources().getString(R.string.profit_five));
                            discMainText.setText(getResources().getString(R.string.profit_five));
                        }


                        ImageView dismissImage = layout.findViewById(R.id.iv_dismiss);
                        dismissImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (sharePopup.isShowing()) {
                                    sharePopup.dismiss();
                                }
                            }
                        });

                        // Ticking the box stores "isShowPw" and sets showPwPrompt, which stops
                        // later share popups. Tapping the row around it toggles the box.
                        final CheckBox checkbox = layout.findViewById(R.id.check_tip);
                        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                SPUtils.getInstance().put("isShowPw", isChecked);
                                showPwPrompt = isChecked;
                            }
                        });

                        LinearLayout checkLayout = layout.findViewById(R.id.ll_check);
                        checkLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkbox.isChecked()) {
                                    checkbox.setChecked(false);
                                } else {
                                    checkbox.setChecked(true);
                                }
                            }
                        });

                        TextView cancelText = layout.findViewById(R.id.cancel_tv);
                        cancelText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (sharePopup.isShowing()) {
                                    sharePopup.dismiss();
                                }
                            }
                        });
                        TextView shareWechat = layout.findViewById(R.id.tv_wechat);
                        shareWechat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each share target, and the save button, calls the same
                                // ShareUtils screenshot method with the tapped view and
                                // scrollView; save also closes the popup.
                                ShareUtils.shareScreenshotToTarget(view, scrollView, CashLinePorChatActivity.this);
                            }
                        });
                        TextView shareFriend = layout.findViewById(R.id.tv_friend_cir);
                        shareFriend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.shareScreenshotToTarget(view, scrollView, CashLinePorChatActivity.this);
                            }
                        });
                        TextView shareTele = layout.findViewById(R.id.tv_tele);
                        shareTele.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.shareScreenshotToTarget(view, scrollView, CashLinePorChatActivity.this);
                            }
                        });
                        TextView download = layout.findViewById(R.id.tv_save);
                        download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.shareScreenshotToTarget(view, scrollView, CashLinePorChatActivity.this);
                                if (sharePopup.isShowing()) {
                                    sharePopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The count goes up after the popup shows, so the next popup takes the next caption.
        shareCount++;
    }

    /**
     * Cancels an order by contract and order id. On success it removes the order from historyList,
     * redraws, and updates or hides the count badge; otherwise it shows the error page.
     */
    private void cancelOrder(final String orderId, final String contractId) {
        LanveTecUtils.cancelOptionOrder(contractId, orderId, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception oe, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    showToast(getResources().getString(R.string.re_success));
                    for (int i = 0; i < historyList.size(); i++) {
                        if (orderId.equals(historyList.get(i).getOrderId())) {
                            historyList.remove(i);
                        }
                    }
                    if (positionAdapter != null) {
                        positionAdapter.notifyDataSetChanged();
                    }
                    if (historyList.size() == 0) {
                        optionNumText.setVisibility(View.GONE);
                    } else {
                        optionNumText.setText(historyList.size() + "");
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

}
