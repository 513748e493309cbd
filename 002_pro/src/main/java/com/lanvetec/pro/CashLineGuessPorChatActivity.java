/*
 * Runs a trading screen for up and down option contracts: a WebView chart, a stake slider with a
 * text box, up and down order buttons, and lists of recent trades and open positions.
 * loadProductData fills the underlying and delivery lists. switchContract turns the current
 * underlying, delivery type and product into the up and down contract ids that the chart page, the
 * socket subscriptions and placeOrder all use. Live data arrives on the "cash" WebSocket through
 * socketListener, while REST replies and EventBus events feed the same shared lists. Fetched
 * positions are posted as event 53 and merged in onEventReceived. A Timer polls trade records
 * every three seconds until onDestroy cancels it.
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
import android.text.Editable;
import android.text.TextUtils;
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
import com.lanvetec.pro.fragment.adapter.CashDeliveryTypePorAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineGuessPorPositionAdapter;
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
 * Overrides the BaseNightActivity hooks initView, initData, isEventBusEnabled and onEventReceived,
 * and is itself the click listener for the header, order and account views that bindViews
 * registers.
 */
public class CashLineGuessPorChatActivity extends BaseNightActivity implements View.OnClickListener {

    /**
     * The three tabs are kept mutually exclusive by their own listeners in initData, each of which
     * unchecks the other two.
     */
    private RadioButton orderRadio, tradeRadio, currentRadio;
    private RelativeLayout upLayout, downLayout, accountLayout;
    private LinearLayout typeLayout, backLayout, keyTradeLayout, tradeLayout, downTimeLayout, buttonLayout,
            noDataLayout, buyTimeLayout;
    private TextView accountText, bitText, orderTipText, minText, maxText, titleText, buyTimeText, simLabelText,
            upPriceView, downPriceView, optionNumText,usdtAccountText,simAccountText,deliveryTimeText;
    /**
     * Share-card views that live in the main layout rather than the popup; only showSharePopup
     * writes to them.
     */
    private TextView typeNameText,nameText,totalText,incomeText,discMainText,profitOneText,profitTwoText;
    private ImageView historyImage, backImage, changeImage, skinImage, btcImage,shareImage;
    private RecyclerView coinRecycler, timeTypeRecycler, tradeUpRecycler, tradeDownRecycler, currentOptionRecycler,
            accountRecycler;
    private EditText inputEdit;
    private SwitchView switchView;
    private CommonPopupWindow typePopup, accountPopup, confirmPopup,sharePopup;
    private ProgressBar progressBar;
    /**
     * homeSeekBar sits on the main screen, while popSeekBar is bound only when the confirm popup
     * is built. Each slider writes seekValue so that the other can start from it.
     */
    private IndicatorSeekBar homeSeekBar, popSeekBar;
    /**
     * Rebound each time the confirm popup is built; the socket handler writes to them only while
     * confirmPopup is showing.
     */
    private TextView popPriceText, popPriceTwoText,popUpDownText, popMinText, popMaxText;
    private SmartRefreshLayout refreshLayout;
    private CashTradeUpAdapter tradeUpAdapter;
    private CashTradeDownAdapter tradeDownAdapter;
    private CashDeliveryTypePorAdapter deliveryTypeAdapter;
    private CashLinePorCoinAdapter coinAdapter;
    private CashLinePorAccountAdapter accountAdapter;
    private CashLineGuessPorPositionAdapter positionAdapter;
    /**
     * Obtained in initData from WebSocketHandler under the name "cash"; it is null before that,
     * and every use checks for it.
     */
    private WebSocketManager socketManager;
    private ScrollView scrollView; //分享窗口节点
    private WebView webView;
    /**
     * Balance coin used for orders. "3" is the default account, labelled with "USDT", and "10000"
     * is the simulated account; onClick and the account popup switch between them.
     */
    private String coinId = "3";
    /**
     * Server flag read by fetchAgreement; the string "0" triggers the agreement dialog.
     */
    private String optionAgreement = "1";
    /**
     * switchContract rebuilds contractId and downContractId. underlyingId and productId start at
     * "2" and are overwritten by the intent and by loadProductData. lotSize, minSize and maxSize
     * come from the selected delivery entry and stay strings until they are parsed.
     */
    private String contractId = "", underlyingId = "2", deliveryType, lotSize, maxSize, minSize, amount, upPriceText,
            downPriceText, serverTime, price, productId = "2", downContractId, simBalance;
    /**
     * Balances shown in the account popup. initCoinBalances seeds this list, and fetchBalances and
     * the option_asset channel update its entries in place.
     */
    private List<CashBalanceBean> balanceList = new ArrayList<>();
    /**
     * Holds only the delivery entries of the selected underlying and backs the time-type strip;
     * allDeliveryList holds the entries of every underlying of the product.
     */
    private List<CashAllBean.UnderLyings.Dliverys> deliveryList = new ArrayList<>();
    /**
     * Open positions of the current product, newest order first. positionAdapter shares this list,
     * and event 53, cancelOrder and the option_realtime expiry sweep change it.
     */
    private List<CashHistoryBeans> historyList = new ArrayList<>();
    private List<CashAllBean> productList = new ArrayList<>();
    /**
     * Underlyings of the current product; the coin strip and the type popup both show this list.
     */
    private List<CashAllBean.UnderLyings> underlyingList = new ArrayList<>();
    private List<CashAllBean.UnderLyings.Dliverys> allDeliveryList = new ArrayList<>();
    /**
     * Recent trades split by type "0" and "1" in fetchTradeRecords; the up and down adapters hold
     * these same list objects.
     */
    private List<TradeRecodeBean> upTradeList = new ArrayList<>();
    private List<TradeRecodeBean> downTradeList = new ArrayList<>();
    /**
     * Empty until switchContract loads the chart for the first time. Once it is set, later
     * switches go through callJsFunction instead of reloading the page.
     */
    private String webUrl = "";
    /**
     * Set by the up and down buttons before any order or confirm popup, so that the popup rows,
     * the quote text and the event-54 retry all pick the matching contract.
     */
    private String direction = "up";
    /**
     * decimalScale is derived from lotSize. shareCount selects which of five profit texts the next
     * share popup shows.
     */
    private int decimalScale = 1, shareCount = 0;
    /**
     * Smallest stake step, 10^-decimalScale; a decimalScale of 2 gives 0.01.
     */
    private double priceStep;
    /**
     * Set by the first contract switch after the chart has loaded and never cleared here, so from
     * then on the WebViewClient clears history on every update.
     */
    private boolean clearHistoryFlag = false;
    private Timer timer = new Timer();
    /**
     * Polls the recent trades of productId. Because productId is read on each run, the task
     * follows later product changes.
     */
    private TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            fetchTradeRecords(productId);
        }
    };
    private int pendingCount = 0;
    /**
     * Last stake chosen on either slider or typed into the box. The confirm popup starts from it
     * only when it is non-zero.
     */
    private float seekValue = 0;
    /**
     * All three flags are read once from shared preferences when the activity is constructed. When
     * showPasswordFlag (mirroring "isShowPw") is true, profitable position updates do not open the
     * share popup. When oneKeyOrder (mirroring "isOneKeyOrder") is true, the up and down buttons
     * order without the confirm popup.
     */
    private boolean showPasswordFlag = SPUtils.getInstance().getBoolean("isShowPw", false), lightMode = SPUtils.getInstance().getBoolean("isDark", false),
            oneKeyOrder = SPUtils.getInstance().getBoolean("isOneKeyOrder", false);
    /**
     * Detail popup for one open position; a second tap is ignored while it is showing.
     */
    CommonPopupWindow positionPopup;

    /**
     * The base activity gets a transparent status bar only while lightMode is true.
     */
    @Override
    protected boolean isTransparentStatusBar() {
        return lightMode;
    }

    /**
     * Enables the EventBus handling that onEventReceived implements.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Inflates the layout, attaches AndroidBug54971Workaround to the content view and binds the
     * views, and only then starts the trade-record poll.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.option_guess_por);
        AndroidBug54971Workaround.attach(findViewById(android.R.id.content));
        bindViews();
        // The first run happens immediately, and later runs follow every 3000 ms.
        timer.schedule(refreshTask, 0, 3000);
    }

    /**
     * Restores saved state, wires every list, slider and tab, starts the login-only requests,
     * loads the product tree and opens the socket. Pull-to-refresh without a chart and
     * onNetworkConnect both call it again, which re-creates the adapters and re-registers the
     * listeners each time.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        // Only the ids "2" and "4" change the title; any other id keeps the layout's title.
        if (intent.hasExtra("productId")) {
            productId = intent.getStringExtra("productId");
            if (productId.equals("2")) {
                titleText.setText(getResources().getString(R.string._1min_guess));
            } else if (productId.equals("4")) {
                titleText.setText(getResources().getString(R.string._1min_guess_defi));
            }
        }
        // The label starts with the USDT suffix because coin "3" is the default account.
        orderTipText.setText(getResources().getString(R.string.order_fund) + "(USDT)");
        // The switch starts from the saved preference, and both toggles write back to it, so the
        // choice survives restarts.
        if (oneKeyOrder){
            switchView.setOpened(true);
        }else{
            switchView.setOpened(false);
        }
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                oneKeyOrder = true;
                CashLineGuessPorChatActivity.this.switchView.setOpened(true);
                SPUtils.getInstance().put("isOneKeyOrder", true);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                oneKeyOrder = false;
                CashLineGuessPorChatActivity.this.switchView.setOpened(false);
                SPUtils.getInstance().put("isOneKeyOrder", false);
            }
        });
        usdtAccountText.setText(getResources().getString(R.string.change_usd));
        simAccountText.setText(getResources().getString(R.string.change_sim));
        // The header icon uses the image stored under key "2" until loadProductData replaces it
        // with the first underlying's image.
        GlideUtils.loadImage(this, SPUtils.getInstance("imgUrl").getString("2"), btcImage);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // When a chart is present, a pull refreshes only the page and the socket
                // subscriptions. Otherwise, pending requests tagged 0 are cancelled and initData
                // runs again.
                if (webView != null && contractId != null) {
                    // The page skin follows lightMode: "light" while lightMode is
                    // true, "dark" otherwise. The skin button in onClick and onPageFinished use
                    // the same mapping and must keep it.
                    if (lightMode) {
                        changeWebSkin("light");
                    } else {
                        changeWebSkin("dark");
                    }
                    callJsFunction(contractId);
                    subscribeChannels();
                } else {
                    OkHttpUtils.getInstance().cancelTag(0);
                    initData();
                }
                // Positions are refetched in both branches. finishRefresh is called at once, not
                // when the requests return.
                fetchHistoryOrders();
                refreshlayout.finishRefresh();
            }
        });

        // Each tab shows one of the three areas: the order panel, the trade lists, or the
        // positions list.
        orderRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    currentRadio.setChecked(false);
                    tradeRadio.setChecked(false);
                    currentOptionRecycler.setVisibility(View.GONE);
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
                    currentRadio.setChecked(false);
                    orderRadio.setChecked(false);
                    currentOptionRecycler.setVisibility(View.GONE);
                    keyTradeLayout.setVisibility(View.GONE);
                    tradeLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });
        currentRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tradeRadio.setChecked(false);
                    orderRadio.setChecked(false);
                    tradeLayout.setVisibility(View.GONE);
                    keyTradeLayout.setVisibility(View.GONE);
                    // The positions tab shows the empty-state layout instead of the list while
                    // historyList has no rows.
                    if (historyList.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        currentOptionRecycler.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        currentOptionRecycler.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        coinAdapter = new CashLinePorCoinAdapter(this, underlyingList);
        LinearLayoutManager coinManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        coinRecycler.setLayoutManager(coinManager);
        coinRecycler.setAdapter(coinAdapter);
        // Selecting an underlying rebuilds deliveryList from allDeliveryList and reads the size
        // limits from whichever of its entries is flagged selected. The delivery click handler
        // clears flags only within deliveryList, so each underlying keeps its own chosen delivery
        // type when the user switches back to it.
        coinAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                for (CashAllBean.UnderLyings underLyings : underlyingList) {
                    underLyings.setSelect(false);
                }
                underlyingList.get(position).setSelect(true);
                underlyingId = underlyingList.get(position).getUnderlyingId();
                deliveryList.clear();
                for (CashAllBean.UnderLyings.Dliverys dliverys : allDeliveryList) {
                    if (dliverys.getUnderlyingId().equals(underlyingId)) {
                        // Only the selected entry updates the limits. If none of this underlying's
                        // entries is selected, deliveryType and the sizes keep their previous
                        // values.
                        if (dliverys.isSelect()) {
                            deliveryType = dliverys.getDeliveryType();
                            lotSize = dliverys.getLotSize();
                            minSize = dliverys.getMinSize();
                            decimalScale = StringUtils.getDecimalPlaces(lotSize);
                            maxSize = dliverys.getMaxSize();

                            // The slider range and the text box reset to the new minimum, so the
                            // previous stake is not carried over.
                            priceStep = Math.pow(10, -decimalScale);
                            minText.setText(minSize);
                            maxText.setText(maxSize);
                            homeSeekBar.setMax(Float.parseFloat(maxSize));
                            homeSeekBar.setMin(Float.parseFloat(minSize));
                            homeSeekBar.setDecimalScale(decimalScale);
                            inputEdit.setText(minSize);
                            seekValue = Float.parseFloat(minSize);
                            homeSeekBar.setProgress(seekValue);
                        }
                        deliveryList.add(dliverys);
                    }
                }
                switchContract(productId, deliveryType, underlyingId);
                sendCurrentPositions(deliveryType, historyList);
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
        FullyLinearLayoutManager timeTypeManager = new FullyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        timeTypeRecycler.setLayoutManager(timeTypeManager);
        timeTypeRecycler.setAdapter(deliveryTypeAdapter);
        // Applies the same limit update as the coin strip, but to one entry of the current
        // underlying; it clears only the flags in deliveryList.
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
                priceStep = Math.pow(10, -decimalScale);
                minText.setText(minSize);
                maxText.setText(maxSize);
                homeSeekBar.setMax(Float.parseFloat(maxSize));
                homeSeekBar.setMin(Float.parseFloat(minSize));
                homeSeekBar.setDecimalScale(decimalScale);
                inputEdit.setText(minSize);
                seekValue = Float.parseFloat(minSize);
                homeSeekBar.setProgress(seekValue);
                switchContract(productId, deliveryType, underlyingId);
                sendCurrentPositions(deliveryType, historyList);
                deliveryTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Dragging writes the whole-number part into the box, so a progress of 12.7 shows "12".
        // The box's watcher then sets the slider and seekValue back to 12.
        homeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                seekValue = seekParams.progressFloat;
                inputEdit.setText("" + (int) seekValue);
                inputEdit.setSelection(inputEdit.getText().length());
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
        // Normalises typed stakes and drives the slider. Editing the text inside the watcher
        // re-enters it, so the first two corrections return straight away.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    String orderNumFull = "";
                    if(!TextUtils.isEmpty(inputEdit.getText().toString())){
                        orderNumFull = inputEdit.getText().toString().trim();
                    }

                    if (editable.length() > 1 && editable.charAt(0) == '0' && editable.charAt(1) != '.') {//第一位为0的时候，后面必须加上小数点,并且删除之前的输入值
                        // Typing "05" deletes the leading zero and leaves "5"; the deletion runs
                        // this watcher again with the new text.
                        editable.delete(0, 1);
                        return;
                    }
                    if (orderNumFull.startsWith(".")) {//避免首位是小数点再带来的问题。保护
                        // ".5" becomes "0.5", and the cursor goes to position 3 (length 2 + 1),
                        // after the last character.
                        inputEdit.setText("0" + orderNumFull);
                        inputEdit.setSelection(orderNumFull.length() + 1);
                        return;
                    }
                    // A value above maxSize is replaced by maxSize; with a maxSize of "100",
                    // typing "150" shows "100". The replacement re-enters this watcher with "100".
                    if (BigDecimalUtil.isGreaterThan(orderNumFull, maxSize)) {
                        inputEdit.setText(maxSize);
                        seekValue = Float.parseFloat(maxSize);
                        inputEdit.setSelection(inputEdit.getText().length());
                    }
                    // orderNumFull is empty only when the box held just blanks, which trim
                    // removed; the slider then falls back to minSize.
                    if ("".equals(orderNumFull)) {
                        homeSeekBar.setProgress(Float.parseFloat(minSize));
                        seekValue = Float.parseFloat(minSize);
                    } else {
                        homeSeekBar.setProgress(Float.parseFloat(orderNumFull));
                        seekValue = Float.parseFloat(orderNumFull);
                    }

                }
            }
        });
        // The adapters hold the field lists themselves, so after the clear-and-refill in
        // fetchTradeRecords only notifyDataSetChanged is needed.
        tradeUpAdapter = new CashTradeUpAdapter(this, upTradeList);
        LinearLayoutManager tradeUpManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tradeUpRecycler.setLayoutManager(tradeUpManager);
        tradeUpRecycler.setAdapter(tradeUpAdapter);
        tradeDownAdapter = new CashTradeDownAdapter(this, downTradeList);
        LinearLayoutManager tradeDownManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tradeDownRecycler.setLayoutManager(tradeDownManager);
        tradeDownRecycler.setAdapter(tradeDownAdapter);
        positionAdapter = new CashLineGuessPorPositionAdapter(this, historyList);
        LinearLayoutManager currentOptionManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        currentOptionRecycler.setLayoutManager(currentOptionManager);
        currentOptionRecycler.setAdapter(positionAdapter);
        // Tapping an open position fetches its server detail first; the popup opens only on a "0"
        // reply.
        positionAdapter.setItemClickListener(new CashLineGuessPorPositionAdapter.ItemClick() {
            @Override
            public void onItemClick(int position) {
                if (historyList == null || historyList.size() == 0) {
                    return;
                }
                fetchPositionDetail(historyList.get(position), position);
            }
        });
        // The share QR image follows the saved language: "zh_CN" and "zh_TW" get their own images,
        // and every other value gets the English one.
        String language = SPUtils.getInstance().getString("language");
        if (language.equals("zh_CN")){
            shareImage.setImageResource(R.mipmap.share_qr);
        }else if (language.equals("zh_TW")){
            shareImage.setImageResource(R.mipmap.share_qr_tw);
        }else{
            shareImage.setImageResource(R.mipmap.share_qr_en);
        }
        // These requests need a session, so they run only while the saved isLogin flag is true;
        // event 0 runs three of them again later.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            fetchAgreement();
            fetchBalances();
            fetchTradeStatus();
            fetchHistoryOrders();
        }

        // Runs whether or not the user is logged in, because the chart, the contract ids and the
        // stake limits depend on it.
        loadProductData(productId);

        // The stored coin list is a bracketed, comma-separated string: "[3,5]" is stripped to
        // "3,5" and split into "3" and "5" for initCoinBalances. Strings of one character or fewer
        // are skipped.
        String arr = SPUtils.getInstance("arrCash").getString("arr");
        if (arr.length() > 1) {
            String res = arr.substring(1, arr.length() - 1);
            String res2[] = res.split(",");
            initCoinBalances(res2);
        }

        // The shared "cash" socket is obtained last. subscribeChannels attaches socketListener and
        // sends the subscriptions, and onDestroy removes the listener again.
        socketManager = WebSocketHandler.getWebSocket("cash");
        subscribeChannels();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_change:
                // Switches to CashLineGuessChatActivity for the same product and closes this
                // screen.
                startActivity(new Intent(this, CashLineGuessChatActivity.class).putExtra("productId", productId));
                finish();
                break;
            case R.id.iv_history: {
                Bundle bundle = new Bundle();
                if (!SPUtils.getInstance().getBoolean("isLogin")) {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                } else {
                    // Logged-in users go to the market screen with type 4; everyone else goes to
                    // login.
                    My_Market_Config.startActivityWithType(this, Activity_Market_View.class, 4, bundle);
                }
                break;
            }
            case R.id.iv_skin:
                RippleAnimation.create(view).setDuration(800L).start();
                // lightMode still holds the old state here. The new state is first stored under
                // "isDark", setStatusBarDark then receives the old value, and only after that does
                // lightMode flip.
                if (!lightMode) {
                    SPUtils.getInstance().put("isDark", true);
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                    changeWebSkin("light");
                } else {
                    SPUtils.getInstance().put("isDark", false);
                    SkinCompatManager.getInstance().loadSkin("night.skin", 0);
                    changeWebSkin("dark");
                }
                setStatusBarDark(lightMode);
                lightMode ^= true;
                // Both strip adapters redraw after the skin change, and event 89 is posted.
                coinAdapter.notifyDataSetChanged();
                deliveryTypeAdapter.notifyDataSetChanged();
                EventBusUtil.post(new Event(89));
                break;
            case R.id.ll_type:
                showTypePopup();
                break;
            // direction is set before either path, so the confirm popup and a later event-54 retry
            // choose downContractId.
            case R.id.rl_down:
                direction = "down";
                if (oneKeyOrder) {
                    // One-key mode skips the confirm popup and orders the home slider's value; a
                    // progress of 10 sends the amount "10.0".
                    amount = "" + homeSeekBar.getProgressFloat();
                    Bundle bundle = new Bundle();
                    if (SPUtils.getInstance().getBoolean("isLogin")) {
                        placeOrder(downContractId, amount, coinId);
                    } else {
                        My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                    }
                    break;
                }
                showConfirmPopup();
                break;
            case R.id.rl_up:
                direction = "up";
                if (oneKeyOrder) {
                    amount = "" + homeSeekBar.getProgressFloat();
                    Bundle bundle = new Bundle();
                    if (SPUtils.getInstance().getBoolean("isLogin")) {
                        placeOrder(contractId, amount, coinId);
                    } else {
                        My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                    }
                    break;
                }
                showConfirmPopup();
                break;
            // The account list needs balances, so logged-out users are sent to login instead.
            case R.id.tv_account: {
                Bundle bundle = new Bundle();
                if (!SPUtils.getInstance().getBoolean("isLogin")) {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                } else {
                    showAccountPopup();
                }
                break;
            }
            // Switches to the simulated balance, coin "10000". Its amount is shown without a unit,
            // and the order label loses its "(USDT)" suffix. If "10000" is missing from
            // balanceList, coinId stays as it was.
            case R.id.tv_sim_account:
                simLabelText.setText(getResources().getString(R.string.sim_account));
                simAccountText.setVisibility(View.GONE);
                usdtAccountText.setVisibility(View.VISIBLE);
                for (CashBalanceBean balanceBean : balanceList) {
                    if (balanceBean.getCoinId().equals("10000")) {
                        String free = balanceBean.getFree();
                        coinId = balanceBean.getCoinId();
                        accountText.setText(BigDecimalUtil.formatStringScale(free, 4));
                    }
                }
                orderTipText.setText(getResources().getString(R.string.order_fund));
                break;
            // Switches back to coin "3" and appends "USDT" to both the balance and the order
            // label.
            case R.id.tv_usdt_account:
                simLabelText.setText(getResources().getString(R.string.trade_account));
                simAccountText.setVisibility(View.VISIBLE);
                usdtAccountText.setVisibility(View.GONE);
                for (CashBalanceBean balanceBean : balanceList) {
                    if (balanceBean.getCoinId().equals("3")) {
                        String free = balanceBean.getFree();
                        coinId = balanceBean.getCoinId();
                        accountText.setText(BigDecimalUtil.formatStringScale(free, 4) + "USDT");
                    }
                }
                orderTipText.setText(getResources().getString(R.string.order_fund) + "(USDT)");
                break;
            default:
                break;
        }
    }

    /**
     * Clears the four product lists at once, then fetches the product tree and keeps only the
     * product whose id equals product. Every underlying and delivery of that product is copied
     * into new beans. The first underlying is marked selected, and so is the first delivery within
     * each underlying. onlyId is productId + "_" + underlyingId, for example "2_2", and it links
     * each delivery to its underlying.
     */
    private void loadProductData(String product) {
        productList.clear();
        underlyingList.clear();
        allDeliveryList.clear();
        deliveryList.clear();

        LanveTecUtils.getOptionProducts(0, new LanveTecStringCallBack(this, false) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    List<CashAllBean> allBeanList = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<CashAllBean>>() {
                    }.getType());
                    for (int i = 0; i < allBeanList.size(); i++) {
                        if (product.equals(allBeanList.get(i).getProductId())) {
                            // This select flag depends on the product's index in the full reply,
                            // so only a match at index 0 is marked selected.
                            if (i == 0) {
                                CashAllBean allBean = new CashAllBean();
                                allBean.setProductId(allBeanList.get(i).getProductId());
                                allBean.setSelect(true);
                                productList.add(allBean);
                            } else {
                                CashAllBean allBean = new CashAllBean();
                                allBean.setProductId(allBeanList.get(i).getProductId());
                                allBean.setSelect(false);
                                productList.add(allBean);
                            }
                            List<CashAllBean.UnderLyings> underlyings = allBeanList.get(i).getUnderlyings();
                            for (int j = 0; j < underlyings.size(); j++) {
                                if (j == 0) {
                                    CashAllBean.UnderLyings underLyings = new CashAllBean.UnderLyings();
                                    underLyings.setProductId(allBeanList.get(i).getProductId());
                                    underLyings.setOnlyId(allBeanList.get(i).getProductId() + "_" + underlyings.get(j).getUnderlyingId());
                                    underLyings.setSelect(true);
                                    underLyings.setUnderlyingId(underlyings.get(j).getUnderlyingId());
                                    underLyings.setUnderlyingImage(underlyings.get(j).getUnderlyingImage());
                                    underLyings.setUnderlyingSymbol(underlyings.get(j).getUnderlyingSymbol());
                                    underlyingList.add(underLyings);

                                    // productId and underlyingId follow the first underlying, and
                                    // its symbol and image replace those in the header.
                                    productId = allBeanList.get(i).getProductId();
                                    underlyingId = underlyings.get(j).getUnderlyingId();

                                    GlideUtils.loadImage(CashLineGuessPorChatActivity.this, underlyings.get(j).getUnderlyingImage(), btcImage);
                                    bitText.setText(underlyings.get(j).getUnderlyingSymbol());
                                } else {
                                    CashAllBean.UnderLyings underLyings = new CashAllBean.UnderLyings();
                                    underLyings.setProductId(allBeanList.get(i).getProductId());
                                    underLyings.setOnlyId(allBeanList.get(i).getProductId() + "_" + underlyings.get(j).getUnderlyingId());
                                    underLyings.setSelect(false);
                                    underLyings.setUnderlyingId(underlyings.get(j).getUnderlyingId());
                                    underLyings.setUnderlyingImage(underlyings.get(j).getUnderlyingImage());
                                    underLyings.setUnderlyingSymbol(underlyings.get(j).getUnderlyingSymbol());
                                    underlyingList.add(underLyings);
                                }
                                List<CashAllBean.UnderLyings.Dliverys> dliverysList = underlyings.get(j).getDeliverys();
                                for (int m = 0; m < dliverysList.size(); m++) {
                                    if (m == 0) {
                                        // Each delivery copy keeps its own lot, minimum and
                                        // maximum size; the first copy per underlying starts out
                                        // selected.
                                        CashAllBean.UnderLyings.Dliverys dliverys = new CashAllBean.UnderLyings.Dliverys();
                                        dliverys.setProductId(allBeanList.get(i).getProductId());
                                        dliverys.setUnderlyingId(underlyings.get(j).getUnderlyingId());
                                        dliverys.setOnlyId(allBeanList.get(i).getProductId() + "_" + underlyings.get(j).getUnderlyingId());
                                        dliverys.setDeliveryType(dliverysList.get(m).getDeliveryType());
                                        dliverys.setDeliverySymbol(dliverysList.get(m).getDeliverySymbol());
                                        dliverys.setLotSize(dliverysList.get(m).getLotSize());
                                        dliverys.setMinSize(dliverysList.get(m).getMinSize());
                                        dliverys.setMaxSize(dliverysList.get(m).getMaxSize());
                                        dliverys.setSelect(true);
                                        allDeliveryList.add(dliverys);
                                    } else {
                                        CashAllBean.UnderLyings.Dliverys dliverys = new CashAllBean.UnderLyings.Dliverys();
                                        dliverys.setProductId(allBeanList.get(i).getProductId());
                                        dliverys.setUnderlyingId(underlyings.get(j).getUnderlyingId());
                                        dliverys.setLotSize(dliverysList.get(m).getLotSize());
                                        dliverys.setMinSize(dliverysList.get(m).getMinSize());
                                        dliverys.setMaxSize(dliverysList.get(m).getMaxSize());
                                        dliverys.setOnlyId(allBeanList.get(i).getProductId() + "_" + underlyings.get(j).getUnderlyingId());
                                        dliverys.setDeliveryType(dliverysList.get(m).getDeliveryType());
                                        dliverys.setDeliverySymbol(dliverysList.get(m).getDeliverySymbol());
                                        dliverys.setSelect(false);
                                        allDeliveryList.add(dliverys);
                                    }
                                }
                            }
                        }
                    }
                    // Reads index 0, so it assumes the matched product produced at least one
                    // underlying. Deliveries with the same onlyId as that underlying form
                    // deliveryList, and the selected one sets the stake limits.
                    for (CashAllBean.UnderLyings.Dliverys dliverys : allDeliveryList) {
                        if (underlyingList.get(0).getOnlyId().equals(dliverys.getOnlyId())) {
                            if (dliverys.isSelect()) {
                                deliveryType = dliverys.getDeliveryType();
                                lotSize = dliverys.getLotSize();
                                minSize = dliverys.getMinSize();
                                decimalScale = StringUtils.getDecimalPlaces(lotSize);
                                maxSize = dliverys.getMaxSize();
                                priceStep = Math.pow(10, -decimalScale);
                                minText.setText(minSize);
                                maxText.setText(maxSize);
                                homeSeekBar.setMax(Float.parseFloat(maxSize));
                                homeSeekBar.setMin(Float.parseFloat(minSize));
                                homeSeekBar.setDecimalScale(decimalScale);
                                inputEdit.setText(minSize);
                                seekValue = Float.parseFloat(minSize);
                                homeSeekBar.setProgress(seekValue);
                            }
                            deliveryList.add(dliverys);
                        }
                    }
                    if (coinAdapter != null) {
                        coinAdapter.notifyDataSetChanged();
                    }
                    if (deliveryTypeAdapter != null) {
                        deliveryTypeAdapter.notifyDataSetChanged();
                    }
                    // The contract ids are built only here, after the selected delivery has set
                    // deliveryType.
                    switchContract(productId, deliveryType, underlyingId);
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * On reconnection, requests tagged 0 are dropped and the whole screen is reinitialised through
     * initData.
     */
    @NetworkMonitor(type = NetworkType.CONNECTED)
    public void onNetworkConnect(@NonNull NetworkType type) {
        OkHttpUtils.getInstance().cancelTag(0);
        initData();
    }

    /**
     * Disconnection itself needs no handling here; the reconnect handler rebuilds the screen.
     */
    @NetworkMonitor(type = NetworkType.DISCONNECTED)
    public void onNetworkDisconnected() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Detaches socketListener from the shared socket manager, then cancels both the poll task and
     * the timer, and sets the timer field to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (socketManager != null) {
            socketManager.removeListener(socketListener);
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Adds socketListener, then sends the subscriptions. Before loadProductData has produced a
     * contract, contractId is "", so only the index, realtime and kline requests go out;
     * switchContract sends the contract ones later. Called from initData, pull-to-refresh and
     * onConnected.
     */
    private void subscribeChannels() {
        if (socketManager != null) {
            socketManager.addListener(socketListener);
            socketManager.send(JsonConstant.subscribeOptionIndexPrice());
            socketManager.send(JsonConstant.subscribeOptionRealtime());
            if (!"".equals(underlyingId)) {
                socketManager.send(JsonConstant.subscribeOptionKline(underlyingId));
            }
            if (!"".equals(contractId)) {
                socketManager.send(JsonConstant.subscribeOptionQuotePrice(contractId));
                socketManager.send(JsonConstant.subscribeOptionContractInfo(contractId));
            }
            if (SPUtils.getInstance().getBoolean("isLogin")) {
                loginSocket();
            }
        }
    }

    /**
     * Authenticates the socket with the access token saved in preferences.
     */
    private void loginSocket() {
        socketManager.send(JsonConstant.buildLoginMessage(SPUtils.getInstance().getString("access_token")));
    }

    /**
     * Fetches the order configuration only to report a non-"0" code through openPage; the data and
     * any network error are ignored.
     */
    private void fetchTradeStatus() {
        LanveTecUtils.getOrderConfig(new LanveTecStringCallBack(CashLineGuessPorChatActivity.this, false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj res = JsonProvider.parseResult(response);
                if (!"0".equals(res.getCode())) {
                    openPage(res.getCode(), res.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Measures a throwaway inflation of account_list to get the popup height, then lets the
     * builder inflate its own copy. The call is ignored while the popup is already showing.
     */
    private void showAccountPopup() {
        if (this.accountPopup != null && this.accountPopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.account_list, null);
        DensityUtils.measureView(contentView);
        this.accountPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.account_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        accountRecycler = contentView.findViewById(R.id.por_account);
                        accountAdapter = new CashLinePorAccountAdapter(CashLineGuessPorChatActivity.this, balanceList);
                        LinearLayoutManager manager = new LinearLayoutManager(CashLineGuessPorChatActivity.this, LinearLayoutManager.VERTICAL, false);
                        accountRecycler.setLayoutManager(manager);
                        accountRecycler.setAdapter(accountAdapter);

                        accountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // Picking an account marks it selected, makes it the order coin
                                // and relabels the screen. Coin "10000" gets the simulated-account
                                // labels with no unit; any other coin gets the trade-account
                                // labels with "USDT".
                                for (CashBalanceBean balanceBean : balanceList) {
                                    balanceBean.setSelect(false);
                                }
                                balanceList.get(position).setSelect(true);
                                String free = balanceList.get(position).getFree();
                                coinId = balanceList.get(position).getCoinId();
                                if (coinId.equals("10000")) {
                                    accountText.setText(BigDecimalUtil.formatStringScale(free, 4));
                                    simLabelText.setText(getResources().getString(R.string.sim_account));
                                    simAccountText.setVisibility(View.GONE);
                                    usdtAccountText.setVisibility(View.VISIBLE);
                                    orderTipText.setText(getResources().getString(R.string.order_fund));
                                } else {
                                    accountText.setText(BigDecimalUtil.formatStringScale(free, 4) + "USDT");
                                    orderTipText.setText(getResources().getString(R.string.order_fund) + "(USDT)");
                                    simLabelText.setText(getResources().getString(R.string.trade_account));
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
        // Shown directly below accountLayout, offset 1 pixel down.
        this.accountPopup.showAsDropDown(accountLayout, 0, 1);
    }

    /**
     * Bottom sheet for orders placed without one-key mode. Its slider shares range and scale with
     * the home slider and writes back to it. Only the row matching direction is visible, and
     * tapping that row orders with this slider's value. Touches outside the sheet do not close it.
     */
    private void showConfirmPopup() {
        if (this.confirmPopup != null && this.confirmPopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_option_confirm, null);
        DensityUtils.measureView(contentView);
        this.confirmPopup = new CommonPopupWindow.Builder(CashLineGuessPorChatActivity.this)
                .setView(R.layout.pop_option_confirm)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight())
                .setOutsideTouchable(false)
                .setAnimationStyle(R.style.DialogAnimation)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        ImageView cancelImage = contentView.findViewById(R.id.iv_cancel);
                        cancelImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (confirmPopup.isShowing()) {
                                    confirmPopup.dismiss();
                                }
                            }
                        });
                        popSeekBar = contentView.findViewById(R.id.indicator_seekbar);
                        popSeekBar.setMax(Float.parseFloat(maxSize));
                        popSeekBar.setMin(Float.parseFloat(minSize));
                        popSeekBar.setDecimalScale(decimalScale);
                        // A seekValue of 0 means no stake has been chosen yet, so the popup slider
                        // keeps its initial position.
                        if(seekValue != 0){
                            popSeekBar.setProgress(seekValue);
                        }
                        popSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                            @Override
                            public void onSeeking(SeekParams seekParams) {
                                // Moving this slider also moves the home slider and the text box,
                                // so the chosen stake remains after the popup closes.
                                seekValue = seekParams.progressFloat;
                                homeSeekBar.setProgress(seekValue);
                                inputEdit.setText("" + (int)seekValue);
                                inputEdit.setSelection(inputEdit.getText().length());
                            }

                            @Override
                            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                            }
                        });
                        TextView titleText = contentView.findViewById(R.id.tv_title_tip);
                        titleText.setText(getContext().getResources().getString(R.string.order_fund));
                        TextView acTip = contentView.findViewById(R.id.tv_pace_tip);
                        acTip.setText("(USDT)");

                        // The index-price and quote-price socket branches fill these price fields
                        // while the popup is showing.
                        popPriceText = contentView.findViewById(R.id.tv_price);
                        popPriceTwoText = contentView.findViewById(R.id.tv_price_two);
                        popUpDownText = contentView.findViewById(R.id.tv_up_down);
                        popMinText = contentView.findViewById(R.id.tv_pop_min);
                        popMaxText = contentView.findViewById(R.id.tv_pop_max);
                        popMinText.setText(minSize);
                        popMaxText.setText(maxSize);

                        LinearLayout llUp = contentView.findViewById(R.id.ll_up);
                        LinearLayout llDown = contentView.findViewById(R.id.ll_down);
                        // direction was set by the button that opened the popup; any other value
                        // leaves both rows as the layout declares them.
                        if (direction.equals("up")){
                            llUp.setVisibility(View.VISIBLE);
                            llDown.setVisibility(View.GONE);
                        }else if (direction.equals("down")){
                            llUp.setVisibility(View.GONE);
                            llDown.setVisibility(View.VISIBLE);
                        }

                        llUp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (confirmPopup.isShowing()) {
                                    confirmPopup.dismiss();
                                }
                                // A progress of 25 gives the amount "25.0". The up row orders
                                // contractId, and the down row orders downContractId.
                                amount = "" + popSeekBar.getProgressFloat();
                                Bundle bundle = new Bundle();
                                if (SPUtils.getInstance().getBoolean("isLogin")) {
                                    placeOrder(contractId, amount, coinId);
                                } else {
                                    My_Login_Config.launchActivity(CashLineGuessPorChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                                }
                            }
                        });

                        llDown.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (confirmPopup.isShowing()) {
                                    confirmPopup.dismiss();
                                }
                                amount = "" + popSeekBar.getProgressFloat();
                                Bundle bundle = new Bundle();
                                if (SPUtils.getInstance().getBoolean("isLogin")) {
                                    placeOrder(downContractId, amount, coinId);
                                } else {
                                    My_Login_Config.launchActivity(CashLineGuessPorChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                                }
                            }
                        });
                    }
                })
                .create();
        this.confirmPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fills both the popup and the share card views bound from the main layout (profitOneText,
     * discMainText and the others), because ShareUtils.shareScreenshotToTarget is handed
     * scrollView rather than the popup. Nothing happens while a share popup is already showing.
     */
    private void showSharePopup(CashHistoryBeans historyBean) {
        if (this.sharePopup != null && this.sharePopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.cash_h5_share, null);
        DensityUtils.measureView(contentView);
        this.sharePopup = new CommonPopupWindow.Builder(CashLineGuessPorChatActivity.this)
                .setView(R.layout.cash_h5_share)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutsideTouchable(false)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        TextView firstPrecent = contentView.findViewById(R.id.precent_one);
                        TextView secondPrecent = contentView.findViewById(R.id.precent_two);
                        // delivery is the position's delivery PnL; it is shown with a leading plus
                        // sign after formatStringScale at scale 4.
                        String delivery = historyBean.getDeliveryPnl();
                        firstPrecent.setText("+"+BigDecimalUtil.formatStringScale(delivery,4));
                        profitOneText.setText("+"+BigDecimalUtil.formatStringScale(delivery,4));
                        String coinName = SPUtils.getInstance("bit").getString(historyBean.getCoinId());
                        // The simulated coin "10000" shows "(USDT)" on the card but nothing in the
                        // popup. Other coins show the symbol saved under their id in the "bit"
                        // preferences in both places.
                        if (historyBean.getCoinId().equals("10000")){
                            secondPrecent.setText("");
                            profitTwoText.setText("(USDT)");
                        }else{
                            secondPrecent.setText("("+coinName+")");
                            profitTwoText.setText("("+coinName+")");
                        }
                        // This local productId is the position's own, not the field. "2" and "4"
                        // share one title, "3" has its own, and anything else uses the third
                        // title.
                        String productId = historyBean.getProductId();
                        if (productId.equals("2") || productId.equals("4")){
                            typeNameText.setText(getResources().getString(R.string._1min_guess));
                        }else if (productId.equals("3")){
                            typeNameText.setText(getResources().getString(R.string._2_5min_guess));
                        }else{
                            typeNameText.setText(getResources().getString(R.string.guess_king));
                        }
                        nameText.setText(historyBean.getContractSymbol());
                        totalText.setText(historyBean.getOrderAmt());
                        incomeText.setText(BigDecimalUtil.formatStringScale(delivery,4));
                        TextView discText = contentView.findViewById(R.id.tv_disc);
                        // shareCount rotates through five texts: the first share shows profit_one,
                        // the second profit_two, and the sixth starts again at profit_one.
                        if (shareCount % 5 == 0){
                            discText.setText(getResources().getString(R.string.profit_one));
                            discMainText.setText(getResources().getString(R.string.profit_one));
                        }else if (shareCount % 5 == 1){
                            discText.setText(getResources().getString(R.string.profit_two));
                            discMainText.setText(getResources().getString(R.string.profit_two));
                        }else if (shareCount % 5 == 2){
                            discText.setText(getResources().getString(R.string.profit_three));
                            discMainText.setText(getResources().getString(R.string.profit_three));
                        }else if (shareCount % 5 == 3){
                            discText.setText(getResources().getString(R.string.profit_four));
                            discMainText.setText(getResources().getString(R.string.profit_four));
                        }else if (shareCount % 5 == 4){
                            discText.setText(getResources().getString(R.string.profit_five));
                            discMainText.setText(getResources().getString(R.string.profit_five));
                        }
                        ImageView cancelImage = contentView.findViewById(R.id.iv_dismiss);
                        cancelImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (sharePopup.isShowing()){
                                    sharePopup.dismiss();
                                }
                            }
                        });
                        // Checking the box stores "isShowPw" as true and sets showPasswordFlag,
                        // which stops event 53 from opening this popup for later profitable
                        // positions.
                        CheckBox checkBox = contentView.findViewById(R.id.check_tip);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked){
                                    SPUtils.getInstance().put("isShowPw",true);
                                    showPasswordFlag = true;
                                }else{
                                    SPUtils.getInstance().put("isShowPw",false);
                                    showPasswordFlag = false;
                                }
                            }
                        });
                        // Tapping anywhere on the row toggles the box, which fires the same
                        // listener.
                        LinearLayout checkLayout = contentView.findViewById(R.id.ll_check);
                        checkLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkBox.isChecked()){
                                    checkBox.setChecked(false);
                                }else{
                                    checkBox.setChecked(true);
                                }
                            }
                        });
                        TextView cancelText = contentView.findViewById(R.id.cancel_tv);
                        cancelText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (sharePopup.isShowing()){
                                    sharePopup.dismiss();
                                }
                            }
                        });
                        // All four actions screenshot scrollView with the same call; only the save
                        // action also closes the popup.
                        TextView payText = contentView.findViewById(R.id.tv_wechat);
                        payText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.shareScreenshotToTarget(view,scrollView,CashLineGuessPorChatActivity.this);
                            }
                        });
                        TextView pyText = contentView.findViewById(R.id.tv_friend_cir);
                        pyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.shareScreenshotToTarget(view,scrollView,CashLineGuessPorChatActivity.this);
                            }
                        });
                        TextView teleText = contentView.findViewById(R.id.tv_tele);
                        teleText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.shareScreenshotToTarget(view,scrollView,CashLineGuessPorChatActivity.this);
                            }
                        });
                        TextView downText = contentView.findViewById(R.id.tv_save);
                        downText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.shareScreenshotToTarget(view,scrollView,CashLineGuessPorChatActivity.this);
                                if (sharePopup.isShowing()){
                                    sharePopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        this.sharePopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // Raised after the popup is shown, so the next share gets the next text.
        shareCount ++;
    }

    /**
     * Dropdown under typeLayout that lists underlyingList. Choosing an entry changes the header
     * and underlyingId and rebuilds the contract ids. It leaves deliveryType, deliveryList and the
     * select flags as they were.
     */
    private void showTypePopup() {
        if (this.typePopup != null && this.typePopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_por_type_list, null);
        DensityUtils.measureView(contentView);
        this.typePopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_por_type_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, contentView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f).setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        RecyclerView mainRecycler = contentView
                                .findViewById(R.id.recy_main);
                        CashLineProMainTypeAdapter mainAdapter = new CashLineProMainTypeAdapter(
                                CashLineGuessPorChatActivity.this, underlyingList);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(
                                CashLineGuessPorChatActivity.this,
                                LinearLayoutManager.VERTICAL, false);
                        mainRecycler.setLayoutManager(layoutManager);
                        mainRecycler.setAdapter(mainAdapter);
                        mainAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view,
                                                    RecyclerView.ViewHolder holder, int position) {
                                bitText.setText(underlyingList.get(position).getUnderlyingSymbol());
                                GlideUtils.loadImage(CashLineGuessPorChatActivity.this,
                                        underlyingList.get(position).getUnderlyingImage(),
                                        btcImage);
                                underlyingId = underlyingList.get(position).getUnderlyingId();
                                switchContract(productId, deliveryType, underlyingId);
                                if (typePopup.isShowing()) {
                                    typePopup.dismiss();
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view,
                                                           RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                    }
                }).create();
        this.typePopup.showAsDropDown(typeLayout, 0, 0);
    }

    /**
     * Sends a contract id to the page's callJsFunction on the WebView's thread; the id "2W21"
     * arrives as callJsFunction("2W21"). Null or empty ids are ignored.
     */
    private void callJsFunction(final String contractId) {
        if (contractId == null || "".equals(contractId)) {
            return;
        }
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // pass the value as an escaped JS string literal
                    webView.evaluateJavascript("javascript:callJsFunction(" + JSON.toJSONString(contractId) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Calls the page's changeSkin with the theme inside single quotes; every caller in this class
     * passes "light" or "dark". Unlike the other page calls, it is not posted and runs on the
     * caller's thread.
     */
    private void changeWebSkin(final String theme) {
        if (theme == null || "".equals(theme)) {
            return;
        }
        if (webView != null) {
            webView.evaluateJavascript("javascript:changeSkin('" + theme + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }

    /**
     * Reads the user's option agreement flag. If the flag is "0", a dialog appears, and confirming
     * it starts confirmAgreement and then acknowledgeAgreement. Each step runs only after the
     * previous one replies "0".
     */
    private void fetchAgreement() {
        LanveTecUtils.getUserInfo(new LanveTecStringCallBack(this, false) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    UserInfoBean bean = JsonProvider.fromJson(result.getData(), UserInfoBean.class);
                    UserInfoBean.Agreement agreement = bean.getAgreement();
                    optionAgreement = agreement.getOption();
                    if (optionAgreement.equals("0")) {
                        CustomDialog.showAgreeDialog(CashLineGuessPorChatActivity.this, "", new CustomDialog.DialogImageClick() {
                            @Override
                            public void onConfirm() {
                                confirmAgreement();
                            }
                        });
                    }
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Signs the option agreement. On success it continues to acknowledgeAgreement; on a failure
     * code it hands the message to openPage.
     */
    private void confirmAgreement() {
        LanveTecUtils.signOptionAgreement(new LanveTecStringCallBack(this, false) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    acknowledgeAgreement();
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Opens the option account; only a failure code produces visible feedback.
     */
    private void acknowledgeAgreement() {
        LanveTecUtils.openOptionAccount(new LanveTecStringCallBack(this, false) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if (!"0".equals(result.getCode())) {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Does not write historyList itself. Each position is serialised again and posted as event 53,
     * so fetched rows go through the same merge and sort as every other event-53 update. Errors
     * and non-"0" codes are ignored.
     */
    private void fetchHistoryOrders() {
        LanveTecUtils.getOptionPositions(new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    List<CashHistoryBeans> list = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<CashHistoryBeans>>() {
                    }.getType());
                    for (CashHistoryBeans bean : list) {
                        EventBusUtil.post(new Event(53, JsonProvider.gson.toJson(bean)));
                    }
                }
            }
        });
    }

    /**
     * Rebuilds balanceList from the stored coin ids. Each entry gets a zero placeholder balance
     * and the icon and symbol from preferences, and coin "3" is selected. The simulated "10000"
     * entry is appended last. fetchBalances fills in the real amounts later.
     */
    private void initCoinBalances(String[] coins) {
        balanceList.clear();
        for (int i = 0; i < coins.length; i++) {
            String img = SPUtils.getInstance("imgUrl").getString(coins[i]);
            String coinSymbol = SPUtils.getInstance("bit").getString(coins[i]);
            CashBalanceBean balanceBean = new CashBalanceBean();
            balanceBean.setCoinId(coins[i]);
            balanceBean.setCoinName(getResources().getString(R.string.trade_account));
            balanceBean.setBitSymbol(coinSymbol);
            balanceBean.setFree("0.00000000");
            balanceBean.setFrozen("0.00000000");
            balanceBean.setImgUrl(img);
            if (balanceBean.getCoinId().equals("3")) {
                balanceBean.setSelect(true);
            } else {
                balanceBean.setSelect(false);
            }
            balanceList.add(balanceBean);
        }
        CashBalanceBean cashBalanceBean = new CashBalanceBean();
        cashBalanceBean.setCoinId("10000");
        cashBalanceBean.setCoinName(getResources().getString(R.string.sim_account));
        cashBalanceBean.setFree("0.00000000");
        cashBalanceBean.setFrozen("0.00000000");
        cashBalanceBean.setBitSymbol("");
        cashBalanceBean.setImgUrl("https://img.example/coin_logo/PRACTISE.png");
        cashBalanceBean.setSelect(false);
        balanceList.add(cashBalanceBean);
    }

    /**
     * Copies the free and frozen amounts from the reply into the field entries with the same
     * coinId; coins missing from the reply keep their current values, and an empty reply changes
     * nothing. A failure code goes to openPageWithSubtitle with optionAccountPath, which event 54
     * matches in order to refetch.
     */
    private void fetchBalances() {
        LanveTecUtils.getOptionBalance(new LanveTecStringCallBack(this, false) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    // This local list shadows the field, so the loops below qualify the field with
                    // the activity name.
                    List<CashBalanceBean> balanceList = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<CashBalanceBean>>() {
                    }.getType());
                    if (balanceList.size() != 0) {
                        for (int i = 0; i < CashLineGuessPorChatActivity.this.balanceList.size(); i++) {
                            for (CashBalanceBean balance : balanceList) {
                                if (balance.getCoinId().equals(CashLineGuessPorChatActivity.this.balanceList.get(i).getCoinId())) {
                                    CashLineGuessPorChatActivity.this.balanceList.get(i).setFrozen(balance.getFrozen());
                                    CashLineGuessPorChatActivity.this.balanceList.get(i).setFree(balance.getFree());
                                }
                            }
                            if (CashLineGuessPorChatActivity.this.balanceList.get(i).getCoinId().equals("10000")) {
                                // simBalance keeps the simulated account's free amount.
                                simBalance = CashLineGuessPorChatActivity.this.balanceList.get(i).getFree();
                            }
                            // Unless the practice account is in use, the first entry of the field
                            // list becomes the active account and is labelled with "USDT".
                            // initCoinBalances puts the stored coins first and the simulated
                            // account "10000" last, so index 0 is a stored coin whenever any
                            // exist. The select flags of the other entries are left as they were.
                            if (i == 0 && !"10000".equals(coinId)) {
                                CashLineGuessPorChatActivity.this.balanceList.get(i).setSelect(true);
                                coinId = CashLineGuessPorChatActivity.this.balanceList.get(i).getCoinId();
                                String free = CashLineGuessPorChatActivity.this.balanceList.get(i).getFree();
                                accountText.setText(BigDecimalUtil.formatStringScale(free, 4) + "USDT");
                                simLabelText.setText(getResources().getString(R.string.trade_account));
                                usdtAccountText.setVisibility(View.GONE);
                                simAccountText.setVisibility(View.VISIBLE);
                            }
                        }
                        if (accountAdapter != null) {
                            accountAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    openPageWithSubtitle(result.getCode(), result.getMsg(), AppConstantUrl.optionAccountPath, R.string.error);
                }

            }
        });
    }

    /**
     * Builds the up and down contract ids by concatenation: underlying "2", deliveryType "W" and
     * product "2" give "2W21" for up and "2W22" for down. The first call loads the chart page with
     * these values, and later calls only push the new id to the loaded page. Either way, the
     * positions for the delivery type and the contract subscriptions follow.
     */
    private void switchContract(String product, String deliveryType, String underlying) {
        contractId = underlying + deliveryType + product + "1";
        downContractId = underlying + deliveryType +product + "2";
        Log.e("GuessChart",contractId);
        if (webUrl.equals("")) {
            // buildChartUrl reads underlyingId and productId from the fields, and every caller
            // passes underlyingId itself, so the URL and the ids agree.
            webUrl = buildChartUrl(underlyingId, deliveryType,contractId);
            initWebView(webUrl);
        } else {
            clearHistoryFlag = true;
            callJsFunction(contractId);
        }
        if (historyList != null) {
            sendCurrentPositions(deliveryType, historyList);
        }
        if (socketManager != null) {
            if (!"".equals(contractId)) {
                socketManager.send(JsonConstant.subscribeOptionQuotePrice(contractId));
                socketManager.send(JsonConstant.subscribeOptionContractInfo(contractId));
            }
            if (!"".equals(underlyingId)) {
                socketManager.send(JsonConstant.subscribeOptionKline(underlyingId));
            }

        }
    }

    /**
     * On a "0" reply the positions are refetched. A failure passes optionOrderPath to openPage,
     * which event 54 later matches in order to send the order again.
     */
    private void placeOrder(String conId, String orderAmount, String coin) {
        LanveTecUtils.placeOptionOrder(conId, orderAmount,coin, new LanveTecStringCallBack(CashLineGuessPorChatActivity.this, true) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj res = JsonProvider.parseResult(response);
                if ("0".equals(res.getCode())) {
                    showToast(getResources().getString(R.string.order_success));
                    fetchHistoryOrders();
                } else {
                    openPageWithSubtitle(res.getCode(), res.getMsg(), AppConstantUrl.optionOrderPath, R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * Both lists are emptied when a successful response arrives, so they keep the previous rows if
     * it fails. Type "0" goes to the up list and "1" to the down list; other types are dropped.
     */
    private void fetchTradeRecords(String product) {
        // Requests the last 10 records for product; the timer thread calls this every three
        // seconds.
        LanveTecUtils.getTradeRecords(product, 10, new LanveTecStringCallBack(this, false) {

            @Override
            public void handleError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    List<TradeRecodeBean> tradeList = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<TradeRecodeBean>>() {
                    }.getType());
                    upTradeList.clear();
                    downTradeList.clear();
                    for (TradeRecodeBean bean : tradeList) {
                        if (bean.getType().equals("0")) {
                            upTradeList.add(bean);
                        } else if (bean.getType().equals("1")) {
                            downTradeList.add(bean);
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

    /**
     * Filters the positions down to one delivery type, converts each with fastjson and sends the
     * array to the page's callCurrent. When nothing matches, the result is "[]", which is not
     * empty, so it is still sent.
     */
    private void sendCurrentPositions(String deliveryType, List<CashHistoryBeans> historyList) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).getDeliveryType().equals(deliveryType)) {
                JSONObject obj = (JSONObject) JSON.toJSON(historyList.get(i));
                result.add(obj);
            }
        }
        callCurrentJs(result.toString());
    }

    /**
     * Looks the order up by contract id and open time. position is only passed through to the
     * popup and from there to cancelOrder.
     */
    private void fetchPositionDetail(CashHistoryBeans beans, final int position) {
        LanveTecUtils.getOptionOrderDetail(beans.getContractId(), beans.getOpenTime(), new LanveTecStringCallBack(CashLineGuessPorChatActivity.this, false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj res = JsonProvider.parseResult(response);
                if ("0".equals(res.getCode())) {
                    showPositionConfirmPopup(beans, res.getData(), position);
                } else {
                    openPage(res.getCode(), res.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }
        });
    }



    /**
     * Shows one open position with its fee and direction, plus the open and delivery prices, PnL
     * and delivery time from the detail data. Delivery type "W" hides the close-price, PnL and
     * type rows and shows presText instead. Confirm dismisses the popup and calls cancelOrder.
     */
    private void showPositionConfirmPopup(CashHistoryBeans historyBean, String data, final int pos) {
        if (positionPopup != null && positionPopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.cash_position_por_confirm_item, null);
        DensityUtils.measureView(contentView);
        positionPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.cash_position_por_confirm_item)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight())
                .setOutsideTouchable(false)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        TextView hintTitle = contentView.findViewById(R.id.tv_hint);
                        TextView contractTitle = contentView.findViewById(R.id.tv_contract_title);
                        TextView dialogText = contentView.findViewById(R.id.tv_dialog);
                        TextView closeText = contentView.findViewById(R.id.tv_close);
                        TextView openPriceText = contentView.findViewById(R.id.tv_open_price);
                        TextView closePriceText = contentView.findViewById(R.id.tv_close_price);
                        TextView profitTipText = contentView.findViewById(R.id.tv_profit);
                        TextView presText = contentView.findViewById(R.id.tv_title_pres);
                        TextView typeNameText = contentView.findViewById(R.id.tv_type_name);
                        TextView timeText = contentView.findViewById(R.id.tv_delivery_time);

                        TextView payText = contentView.findViewById(R.id.tv_penny);
                        TextView payTextType = contentView.findViewById(R.id.tv_penny_type);
                        payTextType.setText(historyBean.getCoinSymbol());
                        payText.setText(BigDecimalUtil.formatStringScale(historyBean.getOptionFee(), 4));

                        // Coin "10000" gets the simulated-account heading and icons; other coins
                        // get the option heading and icons. Within each case, type "W" picks its
                        // own icon.
                        if(historyBean.getCoinId().equals("10000")){
                            hintTitle.setText(getResources().getString(R.string.is_confirm_sim));
                            ImageView arcImage = contentView.findViewById(R.id.iv_arc);
                            if (historyBean.getDeliveryType().equals("W")){
                                arcImage.setImageResource(R.mipmap.week_option_sim);
                            }else{
                                arcImage.setImageResource(R.mipmap.sim_order_icon);
                            }
                        }else{
                            hintTitle.setText(getResources().getString(R.string.is_confirm_option));
                            ImageView arcImage = contentView.findViewById(R.id.iv_arc);
                            if (historyBean.getDeliveryType().equals("W")){
                                arcImage.setImageResource(R.mipmap.week_delivery_arc);
                            }else{
                                arcImage.setImageResource(R.mipmap.up_arc);
                            }
                        }

                        //周期期权
                        if (historyBean.getDeliveryType().equals("W")){
                            presText.setVisibility(View.VISIBLE);
                            closeText.setVisibility(View.GONE);
                            closePriceText.setVisibility(View.GONE);
                            profitTipText.setVisibility(View.GONE);
                            typeNameText.setText(getResources().getString(R.string.guess_king_option));
                        }else {
                            presText.setVisibility(View.GONE);
                            closeText.setVisibility(View.VISIBLE);
                            closePriceText.setVisibility(View.VISIBLE);
                            profitTipText.setVisibility(View.VISIBLE);
                            typeNameText.setText(getResources().getString(R.string._1min_guess_option));
                        }
                        // Direction 0 uses the call label and 1 the put label. When detail data is
                        // present, contractTitle is overwritten below with the bare delivery
                        // symbol.
                        if (historyBean.getDirection() == 0) {
                            contractTitle.setText(historyBean.getDliverySymbol() + "-" + getResources().getString(R.string.call));
                            dialogText.setText(getResources().getString(R.string.pudong));
                        } else if (historyBean.getDirection() == 1) {
                            contractTitle.setText(historyBean.getDliverySymbol() + "-" + getResources().getString(R.string.put));
                            dialogText.setText(getResources().getString(R.string.pudong));
                        }
                        final TextView openPriceHint = contentView.findViewById(R.id.tv_open_price_hint);
                        final TextView closePriceHint = contentView.findViewById(R.id.tv_close_price_hint);
                        final TextView profitHint = contentView.findViewById(R.id.tv_profit_hint);

                        if (!TextUtils.isEmpty(data)) {
                            JSONObject result = JSON.parseObject(data);
                            CashHistoryBeans cashHistoryBean = JSONObject.toJavaObject(result,CashHistoryBeans.class);
                            openPriceText.setText(BigDecimalUtil.formatStringScale(cashHistoryBean.getOpenPrice(), 2));
                            contractTitle.setText(historyBean.getDliverySymbol());
                            profitTipText.setText(BigDecimalUtil.formatStringScale(cashHistoryBean.getDeliveryPnl(), 4));

                            // A positive PnL colours the hints and the close price with
                            // font_success, and a negative one with font_rise; zero keeps the
                            // layout's colours.
                            if (BigDecimalUtil.isGreaterThan(cashHistoryBean.getDeliveryPnl(), "0")) {
                                openPriceHint.setTextColor(getResources().getColor(R.color.font_success));
                                closePriceText.setTextColor(getResources().getColor(R.color.font_success));
                                closePriceHint.setTextColor(getResources().getColor(R.color.font_success));
                                profitHint.setTextColor(getResources().getColor(R.color.font_success));
                            } else if (BigDecimalUtil.isGreaterThan("0", cashHistoryBean.getDeliveryPnl())) {
                                openPriceHint.setTextColor(getResources().getColor(R.color.font_rise));
                                closePriceText.setTextColor(getResources().getColor(R.color.font_rise));
                                closePriceHint.setTextColor(getResources().getColor(R.color.font_rise));
                                profitHint.setTextColor(getResources().getColor(R.color.font_rise));
                            }
                            closePriceText.setText(BigDecimalUtil.formatStringScale(cashHistoryBean.getDeliveryPrice(), 2));
                            // The delivery time is in milliseconds, shown like the history lists.
                            timeText.setText(TimeUtils.formatTimeMonthDayMillis(cashHistoryBean.getDeliveryTime() + ""));
                        }


                        TextView payTitle = contentView.findViewById(R.id.tv_penny_title);
                        if (historyBean.getCoinId().equals("10000")) {
                            payTitle.setText(getResources().getString(R.string.sim_order_balance));
                        } else {
                            payTitle.setText(getResources().getString(R.string.balance_account));
                        }
                        ImageView cancelImage = contentView.findViewById(R.id.iv_cancel);
                        cancelImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                positionPopup.dismiss();
                            }
                        });
                        TextView confirmText = contentView.findViewById(R.id.tv_confirm);
                        confirmText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                positionPopup.dismiss();
                                cancelOrder(historyBean.getOrderId(), historyBean.getContractId(), pos);
                            }
                        });
                        LinearLayout typeLayout = contentView.findViewById(R.id.ll_type);
                        if (historyBean.getDeliveryType().equals("W")) {
                            typeLayout.setVisibility(View.GONE);
                        } else {
                            typeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .create();
        positionPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * On a "0" reply, removes the order with this id from historyList, refreshes the list and
     * updates the count badge, hiding the badge when no positions remain.
     */
    private void cancelOrder(String orderId, String contractId, final int pos) {
        LanveTecUtils.cancelOptionOrder(contractId, orderId, new LanveTecStringCallBack(CashLineGuessPorChatActivity.this, false) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj res = JsonProvider.parseResult(response);
                if ("0".equals(res.getCode())) {
                    showToast(getResources().getString(R.string.re_success));
                    for (int i = 0; i < historyList.size(); i++) {
                        if (orderId.equals(historyList.get(i).getOrderId())){
                            historyList.remove(i);
                        }
                    }
                    if (positionAdapter != null) {
                        positionAdapter.notifyDataSetChanged();
                    }
                    if (historyList.size() == 0) {
                        optionNumText.setVisibility(View.GONE);
                    } else {
                        optionNumText.setText("" + historyList.size());
                    }
                } else {
                    openPage(res.getCode(), res.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Posts the positions JSON to the page's callCurrent as an escaped string literal, so the page
     * receives JSON text rather than an array object.
     */
    private void callCurrentJs(final String par) {
        if (par == null || "".equals(par)) {
            return;
        }
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // pass the value as an escaped JS string literal
                    webView.evaluateJavascript("javascript:callCurrent(" + JSON.toJSONString(par) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Bridge for socket data: the function name is inserted verbatim and the payload as a string
     * literal, so callPageJs("wsOptionKline", x) runs wsOptionKline with x as a quoted string.
     */
    private void callPageJs(final String function, final String par) {
        if (par == null || "".equals(par)) {
            return;
        }
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // pass the value as an escaped JS string literal
                    webView.evaluateJavascript("javascript:" + function + "(" + JSON.toJSONString(par) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Looks up every view used later and registers this activity as the click listener for the ten
     * views handled in onClick. initData dereferences these fields, so it depends on this method
     * having run.
     */
    private void bindViews() {
        webView = findViewById(R.id.wv);
        scrollView = findViewById(R.id.scrollview);
        backImage = findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        historyImage = findViewById(R.id.iv_history);
        historyImage.setOnClickListener(this);
        upLayout = findViewById(R.id.rl_up);
        upLayout.setOnClickListener(this);
        downLayout = findViewById(R.id.rl_down);
        downLayout.setOnClickListener(this);
        changeImage = findViewById(R.id.iv_change);
        changeImage.setOnClickListener(this);
        skinImage = findViewById(R.id.iv_skin);
        skinImage.setOnClickListener(this);
        homeSeekBar = findViewById(R.id.home_seekbar);
        switchView = findViewById(R.id.sw_view);
        btcImage = findViewById(R.id.iv_btc);
        shareImage = findViewById(R.id.iv_share);
        backLayout = findViewById(R.id.ll_back);
        keyTradeLayout = findViewById(R.id.ll_key_trade);
        tradeLayout = findViewById(R.id.ll_trade);
        downTimeLayout = findViewById(R.id.ll_down_time);
        buttonLayout = findViewById(R.id.ll_button);
        noDataLayout = findViewById(R.id.ll_nodata);
        bitText = findViewById(R.id.tv_bit);
        orderTipText = findViewById(R.id.tv_order_tip);
        minText = findViewById(R.id.tv_min);
        maxText = findViewById(R.id.tv_max);
        titleText = findViewById(R.id.tv_title);
        inputEdit = findViewById(R.id.edText_num);
        typeLayout = findViewById(R.id.ll_type);
        typeLayout.setOnClickListener(this);
        buyTimeText = findViewById(R.id.tv_buy_time);
        buyTimeLayout = findViewById(R.id.ll_buy_time);
        accountLayout = findViewById(R.id.rl_account);
        accountText = findViewById(R.id.tv_account);
        accountText.setOnClickListener(this);
        simLabelText = findViewById(R.id.tv_sim);
        upPriceView = findViewById(R.id.tv_up_price);
        deliveryTimeText = findViewById(R.id.tv_delivery_time);
        downPriceView = findViewById(R.id.tv_down_price);
        optionNumText = findViewById(R.id.tv_option_num);
        usdtAccountText = findViewById(R.id.tv_usdt_account);
        usdtAccountText.setOnClickListener(this);
        simAccountText = findViewById(R.id.tv_sim_account);
        simAccountText.setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);
        timeTypeRecycler = findViewById(R.id.recy_time_type);
        coinRecycler = findViewById(R.id.recy_coin);
        tradeUpRecycler = findViewById(R.id.rv_trade_up);
        tradeDownRecycler = findViewById(R.id.rv_trade_down);
        currentOptionRecycler = findViewById(R.id.rv_curr);
        refreshLayout = findViewById(R.id.refreshLayout);
        orderRadio = findViewById(R.id.rb_order);
        tradeRadio = findViewById(R.id.rb_trade);
        currentRadio = findViewById(R.id.rb_curr);
        // Share-card views in the main layout, which showSharePopup writes before scrollView is
        // captured.
        discMainText = findViewById(R.id.tv_disc_main);
        profitOneText = findViewById(R.id.tv_profit_one);
        profitTwoText = findViewById(R.id.tv_profit_two);
        typeNameText = findViewById(R.id.tv_type_name);
        nameText = findViewById(R.id.tv_name);
        totalText = findViewById(R.id.tv_total);
        incomeText = findViewById(R.id.tv_income);
    }

    /**
     * Reacts to EventBus codes. Codes 0, 39 and 54 refresh account data or retry an order, code 57
     * subscribes to order updates, and code 53 merges a single position into historyList.
     */
    @Override
    protected void onEventReceived(Event event) {
        switch (event.getCode()) {
            // Code 0 reruns the agreement, order-config and balance fetches.
            case 0:
                fetchAgreement();
                fetchTradeStatus();
                fetchBalances();
                break;
            // Code 54 re-authenticates the socket, then checks which path was given to
            // openPageWithSubtitle. The account path refetches account state; the order path
            // resends the last amount and coinId to the contract for direction.
            case 54:
                loginSocket();
                if (event.getData().toString().equals(AppConstantUrl.optionAccountPath)) {
                    fetchTradeStatus();
                    fetchAgreement();
                    fetchBalances();
                } else if (event.getData().toString().equals(AppConstantUrl.optionOrderPath)) {
                    placeOrder(direction.equals("down") ? downContractId : contractId,amount,coinId);
                }
                break;
            // Code 57 carries a ResultObj as JSON; a "0" code subscribes the socket to order
            // updates.
            case 57:
                ResultObj res = JsonProvider.fromJson(event.getData().toString(), ResultObj.class);
                if (res.getCode().equals("0")) {
                    if (socketManager != null) {
                        socketManager.send(JsonConstant.subscribeOptionOrders());
                    }
                }
                break;
            // Code 39 only refreshes balances.
            case 39:
                fetchBalances();
                break;
            // Code 53 carries one position as JSON, and positions of other products are ignored.
            // An order status of 4 inserts or replaces the row; any other status removes it if
            // present. The list is then sorted by orderTime, newest first, and pushed to the
            // chart.
            case 53:
                CashHistoryBeans historyBean = JsonProvider.fromJson(event.getData().toString(),CashHistoryBeans.class);
                if (historyBean.getProductId().equals(productId)){
                    if (historyList != null){
                        boolean found = false;
                        int index = 0;
                        // If the id occurs more than once, index ends at the last match.
                        for(int i = 0; i < historyList.size(); i ++){
                            if (historyBean.getOrderId().equals(historyList.get(i).getOrderId())){
                                found = true;
                                index = i;
                            }
                        }
                        if (historyBean.getOrderStatus() == 4){
                            if (found){
                                historyList.set(index,historyBean);
                            }else{
                                historyList.add(historyBean);
                            }
                        }else{
                            if (found){
                                historyList.remove(index);
                            }
                        }
                        if (historyList.size() > 1) {
                            Collections.sort(historyList, new Comparator<CashHistoryBeans>() {
                                @Override
                                public int compare(CashHistoryBeans cashHistoryBean, CashHistoryBeans t1) {
                                    return (t1.getOrderTime()).compareTo(cashHistoryBean.getOrderTime());
                                }
                            });
                        }
                        sendCurrentPositions(deliveryType, historyList);
                        // Which area is visible depends on whether the positions tab is checked:
                        // that tab shows the list or the empty state, and both stay hidden on the
                        // other tabs. The badge shows the row count, for example "3" for three
                        // positions.
                        if (historyList.size() == 0) {
                            historyList.clear();
                            optionNumText.setVisibility(View.GONE);
                            if (currentRadio.isChecked()){
                                currentOptionRecycler.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }else{
                                currentOptionRecycler.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (currentRadio.isChecked()){
                                currentOptionRecycler.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                            }else{
                                currentOptionRecycler.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.GONE);
                            }
                            optionNumText.setVisibility(View.VISIBLE);
                            optionNumText.setText("" + historyList.size());
                        }
                        if (positionAdapter != null) {
                            positionAdapter.notifyDataSetChanged();
                        }
                    }
                    // Whatever the status, a positive delivery PnL opens the share popup unless
                    // the user turned it off with the share checkbox.
                    if (BigDecimalUtil.isGreaterThan(historyBean.getDeliveryPnl(),"0") && !showPasswordFlag){
                        showSharePopup(historyBean);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the chart page address from the base URL and the query values. With underlying "2",
     * productId "2", deliveryType "W" and contract "2W21", the tail is
     * "/index.html#/oneMinuteChart?underlyingId=2&productId=2&deliveryType=W&contractId=2W21".
     */
    private String buildChartUrl(String underlying, String deliveryType,String contract) {
        StringBuffer buffer = new StringBuffer();
        String url = buffer.append(AppConstant.getOptionChartBaseUrl(self) + "/index.html#/oneMinuteChart?underlyingId=").append(underlying)
                .append("&productId=").append(productId).append("&deliveryType=").append(deliveryType)
                .append("&contractId=").append(contract)
                .toString();
        return  url;
    }

    /**
     * Turns on JavaScript and DOM storage and loads the URL. It then installs clients that keep
     * navigation inside the view, re-send positions and skin after each page load, and show a
     * progress overlay instead of the page while loading.
     */
    private void initWebView(final String url) {
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging of the page is on only when the app is built debuggable.
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    super.doUpdateVisitedHistory(view, url, isReload);
                    if (clearHistoryFlag) {
                        view.clearHistory();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Every finished load gets the current positions and the skin for lightMode,
                    // so a reload starts in the same state.
                    sendCurrentPositions(deliveryType,historyList);
                    if (lightMode) {
                        changeWebSkin("light");
                    } else {
                        changeWebSkin("dark");
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL in this view and returning true keeps every link inside the
                    // WebView.
                    view.loadUrl(url);
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // At 100 percent the overlay and back layout are hidden, and the page appears
                    // 500 ms later. Below 100 the page stays invisible behind the progress bar.
                    if (progress == 100) {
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
                            progressBar.setProgress(progress);
                            webView.setVisibility(View.INVISIBLE);
                        }
                    }
                    super.onProgressChanged(view, progress);
                }
            });
        }
    }

    /**
     * Handles events from the "cash" socket. onConnected resubscribes, so a reconnect restores
     * every channel and, when logged in, the socket login.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnected() {
            subscribeChannels();
        }

        // Connection failures and disconnects are only logged here.
        @Override
        public void onConnectFailed(Throwable e) {
            if (e != null) {
                logDebug("onConnectFailed:" + e.toString());
            } else {
                logDebug("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            logDebug("onDisconnect");
        }

        @Override
        @SuppressLint("NewApi")
        public <T> void onMessage(String channel, T data) {
            if (channel != null) {
                // The realtime payload is taken as the server time, which the countdowns and the
                // expiry sweep below reuse.
                if ("option_realtime".equals(channel)) {
                    callPageJs("wsOptionRealtime", data.toString());
                    serverTime = data.toString();
                    if (positionAdapter != null) {
                        positionAdapter.setSysTime(serverTime);
                    }
                    if (historyList != null){
                        // Each position whose deliveryTime minus serverTime is zero or less is
                        // removed, and i steps back so the row that shifts into its place is
                        // checked too. A deliveryTime of 5000 with a server time of 6000 gives
                        // -1000, so that row goes.
                        for (int i = 0; i < historyList.size(); i++) {
                            long buyCountTime = BigDecimalUtil.subtractAsLong(historyList.get(i).getDeliveryTime() , serverTime);
                            if (buyCountTime <= 0L) {
                                historyList.remove(i);
                                i--;
                                positionAdapter.notifyDataSetChanged();
                                if (historyList.size() == 0) {
                                    optionNumText.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    currentOptionRecycler.setVisibility(View.GONE);
                                } else {
                                    optionNumText.setVisibility(View.VISIBLE);
                                    optionNumText.setText("" + historyList.size());
                                    noDataLayout.setVisibility(View.GONE);
                                    currentOptionRecycler.setVisibility(View.VISIBLE);
                                }
                                sendCurrentPositions(deliveryType, historyList);
                            }
                        }
                    }
                } else if ("option_index_price".equals(channel)) {
                    // Forwarded to the chart. The entry for underlyingId then sets price and a
                    // four-decimal delta. While the confirm popup is up, a positive delta is shown
                    // in color_d54141 with the put label, and any other delta in color_2eac40 with
                    // the call label.
                    callPageJs("wsOptionIndexPrice", data.toString());
                    List<SocketIndexBean> indexBeanList = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<SocketIndexBean>>() {
                    }.getType());
                    if (indexBeanList != null){
                        for (SocketIndexBean indexBean : indexBeanList) {
                            if (indexBean.getUnderlyingId().equals(underlyingId)){
                                price = indexBean.getPrice();
                                String indexDelta = BigDecimalUtil.formatStringScale(indexBean.getIndexDelta(),4);
                                if (confirmPopup != null && confirmPopup.isShowing()) {
                                    popPriceText.setText(price);
                                    if (BigDecimalUtil.isGreaterThan(indexDelta, "0")){
                                        popUpDownText.setTextColor(getContext().getResources().getColor(R.color.color_d54141));
                                        popUpDownText.setText("(" + getResources().getString(R.string.put) + indexDelta + ")");
                                    }else{
                                        popUpDownText.setTextColor(getContext().getResources().getColor(R.color.color_2eac40));
                                        popUpDownText.setText("(" + getResources().getString(R.string.call) + indexDelta + ")");
                                    }
                                }
                            }
                        }
                    }
                } else if ("option_contract_info".equals(channel)) {
                    // The countdowns need serverTime from option_realtime, so nothing is updated
                    // until it arrives. The milliseconds left before delivery are shown. Between 1
                    // and 10000 ms the order buttons give way to the countdown layout; 8000 ms,
                    // for example, hides them, and 0 or less brings them back.
                    callPageJs("wsOptionContractInfo", data.toString());
                    SocketOptionInfoBean infoBean = JsonProvider.fromJson(data.toString(), SocketOptionInfoBean.class);
                    if (infoBean != null) {
                        String endTime = infoBean.getDeliveryTime();
                        if (serverTime != null) {
                            long limitTime = BigDecimalUtil.subtractAsLong(endTime, serverTime);
                            if(limitTime > 0){
                                deliveryTimeText.setText(TimeUtils.formatDuration(limitTime));
                                if (limitTime <= 10000L){
                                    buttonLayout.setVisibility(View.GONE);
                                    downTimeLayout.setVisibility(View.VISIBLE);
                                }else{
                                    buttonLayout.setVisibility(View.VISIBLE);
                                    downTimeLayout.setVisibility(View.GONE);
                                }
                            }else{
                                buttonLayout.setVisibility(View.VISIBLE);
                                downTimeLayout.setVisibility(View.GONE);
                            }
                            // lastRepoTime drives the buy countdown, and the row is hidden once
                            // the countdown reaches zero.
                            String buyEndTime = infoBean.getLastRepoTime();
                            long buyCountTime = BigDecimalUtil.subtractAsLong(buyEndTime, serverTime);
                            if (buyCountTime > 0L) {
                                buyTimeLayout.setVisibility(View.VISIBLE);
                                buyTimeText.setText(TimeUtils.formatDuration(buyCountTime));
                            } else {
                                buyTimeLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }else if ("option_asset".equals(channel)) {
                    // Updates free and frozen on the matching balance. The header changes only for
                    // the active coinId: without a unit for "10000", with "USDT" otherwise.
                    CashBalanceBean balanceBean = JsonProvider.fromJson(data.toString(), CashBalanceBean.class);
                    for (CashBalanceBean bean:balanceList){
                        if (bean.getCoinId().equals(balanceBean.getCoinId())){
                            bean.setFree(balanceBean.getFree());
                            bean.setFrozen(balanceBean.getFrozen());
                        }
                    }
                    if(balanceBean.getCoinId().equals(coinId)){
                        if(coinId.equals("10000")){
                            accountText.setText(BigDecimalUtil.formatStringScale(balanceBean.getFree(),4));
                        }else{
                            accountText.setText(BigDecimalUtil.formatStringScale(balanceBean.getFree(),4) + "USDT");
                        }
                    }
                } else if ("option_kline".equals(channel)) {
                    callPageJs("wsOptionKline", data.toString());
                } else if ("option_quote_price".equals(channel)) {
                    // Each quote for contractId or downContractId becomes a whole-number
                    // percentage of 1/bidPrice × 100, so a bid of "2" gives 50%. The confirm popup
                    // shows the percentage for direction, and positionAdapter receives the whole
                    // list.
                    List<SocketQuoteBean> socketQuoteList = JsonProvider.gson.fromJson(data.toString(),
                            new TypeToken<List<SocketQuoteBean>>() {}.getType());
                    if (socketQuoteList != null){
                        for (SocketQuoteBean socketQuoteBean:socketQuoteList){
                            if (socketQuoteBean.getContractId().equals(contractId)){
                                if (upPriceView != null && socketQuoteBean.getBidPrice() != null) {
                                    try {
                                        double price = BigDecimalUtil.multiply2(BigDecimalUtil.divideDefaultStrings("1",socketQuoteBean.getBidPrice()),100.0);
                                        upPriceText = BigDecimalUtil.formatScale(price,0) + "%";
                                        upPriceView.setText(upPriceText);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (socketQuoteBean.getContractId().equals(downContractId)){
                                if (downPriceView != null && socketQuoteBean.getBidPrice() != null) {
                                    try {
                                        double price = BigDecimalUtil.multiply2(BigDecimalUtil.divideDefaultStrings("1",socketQuoteBean.getBidPrice()),100.0);
                                        downPriceText = BigDecimalUtil.formatScale(price,0) + "%";
                                        downPriceView.setText(downPriceText);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // These texts keep the last computed value, so a batch without the needed
                        // contract leaves the previous percentage on screen.
                        if (confirmPopup != null && confirmPopup.isShowing()) {
                            if(direction.equals("up")){
                                popPriceTwoText.setText(upPriceText);
                            }else if(direction.equals("down")){
                                popPriceTwoText.setText(downPriceText);
                            }

                        }
                        if (positionAdapter != null){
                            positionAdapter.setQuotes(socketQuoteList);
                            positionAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        // Logs the error description, then releases the response object.
        @Override
        public void onError(ErrorResponse error) {
            logDebug(error.getDescription());
            error.release();
        }
    };

    /**
     * Logs at error level under a fixed tag, with a "socket" prefix on the message.
     */
    private void logDebug(String str){
        Log.e("xxxxxx", "socket" + str);
    }

}
