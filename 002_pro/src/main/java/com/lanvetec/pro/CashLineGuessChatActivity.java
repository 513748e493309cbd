/*
 * Runs a full-screen screen for betting whether a price goes up or down. Products, underlyings and
 * delivery types are loaded over HTTP, and the chosen combination is turned into a pair of
 * contract ids, one for up and one for down. A chart web page is loaded once for those ids and
 * then fed live data through named JavaScript functions. A WebSocket listener routes each message
 * type both to that page and to the native labels: strike price, payout percentages, countdowns
 * and balances. Event-bus events bring login, order updates, retry requests and underlying picks
 * back into the same shared fields (productId, underlyingId, deliveryType, contractId, coinId,
 * accountMode, lot limits), which order placement, the keyboard and the slider read. initData
 * depends on the views that initView binds through bindViews.
 */
package com.lanvetec.pro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.fragment.adapter.CashDeliveryTypeAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineAccountAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineCashAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineCoinAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineGuessPositionAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineIncomeAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineMainTypeAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineProfitAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineTypeAdapter;
import com.lanvetec.pro.fragment.adapter.CashMainAccountAdapter;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.CashAllBean;
import com.lanvetec.pro.provider.bean.CashBalanceBean;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.provider.bean.CashIncomeBean;
import com.lanvetec.pro.provider.bean.SocketIndexBean;
import com.lanvetec.pro.provider.bean.SocketOptionInfoBean;
import com.lanvetec.pro.provider.bean.SocketQuoteBean;
import com.lanvetec.pro.provider.bean.UserInfoBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.networkutils.NetworkMonitor;
import com.lanvetec.pro.provider.networkutils.NetworkType;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.FunctionUtils;
import com.lanvetec.pro.provider.utils.DensityUtils;
import com.lanvetec.pro.provider.utils.EventBusUtil;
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
import com.lanvetec.pro.views.MyWebView;
import com.lanvetec.pro.views.NumKeyboard.OnNumberKeyboardListener;
import com.lanvetec.pro.views.NumKeyboard.XNumberKeyboardView;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;
import com.lanvetec.pro.views.PopupWindow.FullyLinearLayoutManager;
import com.lanvetec.pro.views.RippleAnimation;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.lanvetec.pro.views.indicatorseekbar.IndicatorSeekBar;
import com.lanvetec.pro.views.indicatorseekbar.OnSeekChangeListener;
import com.lanvetec.pro.views.indicatorseekbar.SeekParams;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import skin.support.SkinCompatManager;

/**
 * Implements OnNumberKeyboardListener so the keyboard popup can deliver keys to onKeyInput.
 * Implements View.OnClickListener so bindViews can register this one instance on every clickable
 * view, with onClick telling them apart by id.
 */
public class CashLineGuessChatActivity extends BaseNightActivity implements OnNumberKeyboardListener, View.OnClickListener {
    private RelativeLayout infoLayout, realShareLayout;
    private ScrollView scrollView;
    private RelativeLayout upLayout, downLayout, numLayout;
    private LinearLayout titleLayout, accountLayout, mainLayout, incomeLayout, downTimeLayout, buttonLayout, currPositionLayout, backLayout, buyTimeLayout;
    private TextView optionNumText, numDesText, deliveryTimeText, buyTimeText, numUnitText;
    private MyWebView webView;
    private RecyclerView mainRecycler, mainAccountRecycler, timeTypeRecycler;
    private ImageView deleteImage,shareImage, typeImage, positionImage, cashImage, changeImage, incomeImage, profitImage, guideImage, skinImage;
    private TextView historyText, depositText, accountText, bitText, maxText, guessPriceText, upPriceText, downPriceText, oneText, discMainText,
            profitOneText, profitTwoText, typeNameText, nameText, totalText, incomeText, unitText1, unitText2, unitText8, unitText9;
    /**
     * numText holds the order amount sent by placeOrder. The slider, the keyboard popup and the
     * contract load all write it, and the keyboard path clamps it to [minSize, maxSize].
     */
    TextView numText;
    XNumberKeyboardView numberKeyboardView;
    EditText inputEdit;
    ImageView firstImage;
    ImageView secondImage;

    private CashMainAccountAdapter mainAccountAdapter;
    private CashLineCoinAdapter coinAdapter;
    private CashDeliveryTypeAdapter deliveryTypeAdapter;
    private CommonPopupWindow accountPopup, typePopup, cashPopup, incomePopup, profitPopup, sharePopup, positionPopup, seekBarPopup;
    /**
     * Backs the income ranking popup. loadIncomeList clears it and refills it each time the popup
     * content is created.
     */
    private List<CashIncomeBean> incomeList = new ArrayList<>();

    /**
     * One entry per account. initBalanceList puts the simulation account (coin id "10000") first
     * and then the cached coins. Balance responses and option_asset messages only update entries
     * that already exist.
     */
    private List<CashBalanceBean> balanceList = new ArrayList<>();
    private List<CashAllBean> mainTypes = new ArrayList<>();
    /**
     * underlyingList drives the coin strip and the sub-type lists. Each entry's onlyId is
     * "productId_underlyingId", and that key links it to deliveryList.
     */
    private List<CashAllBean.UnderLyings> underlyingList = new ArrayList<>();
    private List<CashAllBean.UnderLyings> selectedUnderlyings = new ArrayList<>();
    /**
     * deliveryList holds every delivery of every underlying. filteredDeliveryList is the subset
     * for the current underlying and is the list the delivery-type strip shows, so it must be
     * rebuilt whenever the underlying changes.
     */
    private List<CashAllBean.UnderLyings.Dliverys> deliveryList = new ArrayList<>();
    private List<CashAllBean.UnderLyings.Dliverys> filteredDeliveryList = new ArrayList<>();
    /**
     * selectedOnlyIds is compared by size with underlyingList to decide whether typeImage is
     * shown.
     */
    private List<String> selectedOnlyIds = new ArrayList<>();

    /**
     * Open positions for the current product. Event 53 and cancelOrder maintain it, and the
     * position popup, the counter and the chart page all read it.
     */
    private List<CashHistoryBeans> positionList = new ArrayList<>();
    private List<CashAllBean.UnderLyings> subTypeList = new ArrayList<>();
    private List<CashHistoryBeans> profitList = new ArrayList<>();
    /**
     * Index-price sources for the current underlying, rebuilt on every option_index_price message
     * and shown in the cash popup.
     */
    private List<SocketIndexBean.ExchangeBeans> indexExchangeList = new ArrayList<>();


    private RecyclerView accountRecycler;
    private CashLineAccountAdapter accountAdapter;
    private RecyclerView mainTypeRecycler;
    private CashLineMainTypeAdapter mainTypeAdapter;
    private RecyclerView subTypeRecycler;
    private CashLineTypeAdapter typeAdapter;
    private ProgressBar progressBar;
    private TextView popMinText, popMaxText;
    private RecyclerView cashRecycler;
    private CashLineCashAdapter cashAdapter;
    private RecyclerView incomeRecycler;
    private CashLineIncomeAdapter incomeAdapter;
    private ImageView hideImage;
    private RecyclerView profitRecycler;
    private CashLineProfitAdapter profitAdapter;
    private RecyclerView positionRecycler;
    private CashLineGuessPositionAdapter positionAdapter;

    private String colorTheme = SPUtils.getInstance().getString("color");
    /**
     * realtimeData is the last option_realtime payload and serves as the current time when
     * countdowns are computed. lotSize, minSize and maxSize are strings taken from the selected
     * delivery entry.
     */
    private String realtimeData, deliveryType, lotSize, maxSize, simBalance, optionHtmlOnlineUrl, optionHtmlCache, optionH5OnlineUrl, optionH5Url;
    String minSize;
    /**
     * These defaults apply until the intent extra or loadContractList overwrites them. coinId "3"
     * matches the coin that initBalanceList preselects.
     */
    private String productId = "2";
    private String coinId = "3";
    private String underlyingId = "2";
    /**
     * Both ids stay empty until switchContract builds them, and subscribeSocket skips the quote
     * and contract-info subscriptions while contractId is empty.
     */
    private String contractId = "";
    private String oppositeContractId = "";
    /**
     * Set by the up and down buttons before each order, so an event 54 retry reuses the same side.
     */
    private String direction = "up";
    private String optionAgreement = "1";
    /**
     * Counts share popups shown; showSharePopup uses it modulo 5 to rotate through five captions.
     */
    private int profitTextIndex = 0;
    /**
     * True once a balance response has arrived with code "0". The account popup opens only when
     * this is true, otherwise the click loads balances first.
     */
    private boolean balanceLoaded = false;
    /**
     * An empty chartUrl means the chart page has not been loaded yet. switchContract loads the
     * page the first time and afterwards only sends the new contract id to it.
     */
    private String chartUrl = "";
    private WebSocketManager socketManager;
    private IndicatorSeekBar seekBar;
    private Handler handler = new Handler();

    /**
     * "1" means a real coin account and "2" the simulation account (coin id "10000"). It decides
     * whether the deposit button opens a deposit or a transfer and whether the low-balance tip can
     * appear.
     */
    private String accountMode = "1";
    /**
     * decimalScale is the number of decimals in lotSize, and priceStep is 10 to the power of minus
     * that number. For example, a scale of 2 gives a step of 0.01, and the keyboard plus and minus
     * buttons move by that step.
     */
    int decimalScale = 1;
    double priceStep;
    private boolean pendingFlag = false;

    /**
     * When true, a profitable settlement from event 53 no longer opens the share popup
     * automatically. The checkbox in the share popup sets it and stores it under "isShowPw".
     */
    private boolean showPwPrompt = SPUtils.getInstance().getBoolean("isShowPw", false);
    /**
     * Read from the "isDark" preference. The skin toggle writes that preference and flips this
     * field in the same click, so the two stay in step.
     */
    private boolean lightMode = SPUtils.getInstance().getBoolean("isDark", false);
    CommonPopupWindow confirmPopup;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops the socket manager from calling back into this finished
        // activity. It must be the same socketListener instance that subscribeSocket added.
        if (socketManager != null) {
            socketManager.removeListener(socketListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_deposit:
                Bundle ensurBundle = new Bundle();
                if (!SPUtils.getInstance().getBoolean("isLogin")) {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, ensurBundle);
                } else {
                    Bundle bundle = new Bundle();
                    // coinId must be a numeric string here, because Integer.parseInt throws
                    // NumberFormatException otherwise.
                    bundle.putInt("coinId", Integer.parseInt(coinId));

                    // Real accounts open the transfer page tagged "cash_right". The simulation
                    // account opens the exchange-transfer page tagged "experience".
                    if (accountMode.equals("1")) {
                        bundle.putString("from", "cash_right");
                        My_Property_Config.startFragmentActivity(this, Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, bundle);

                    } else {
                        bundle.putString("from", "experience");
                        My_Property_Config.startFragmentActivity(this, Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_TRANSFER_EXCHANGE, bundle);

                    }
                }
                break;
            case R.id.iv_cash:
                // The icon is switched to its active state here, and the popup's dismiss listener
                // switches it back.
                cashImage.setSelected(true);
                cashImage.setImageResource(R.mipmap.index_un);
                showCashPopup();
                break;
            case R.id.iv_income:
                incomeImage.setSelected(true);
                incomeImage.setImageResource(R.mipmap.rank_un);
                showIncomePopup();
                break;

            case R.id.iv_profit:
                Bundle ensurBundle2 = new Bundle();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    profitImage.setSelected(true);
                    profitImage.setImageResource(R.mipmap.profit_un);
                    showProfitPopup();
                } else {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, ensurBundle2);
                }
                break;
            case R.id.iv_guide:
                String base = "https://support.tradeapp.example/hc/";
                // The help address is built from a fixed base, the stored language mapped to a web
                // language segment, and a fixed section path.
                String langType = AppConstant.localeToWebLanguage(SPUtils.getInstance().getString("language"));
                String appendPath = "/sections/360005791293";
                String guideUrl = base + langType + appendPath;
                Intent intent = new Intent(CashLineGuessChatActivity.this, MyWebViewActivity.class);
                intent.putExtra("path", guideUrl);
                intent.putExtra("title", getResources().getString(R.string.help));
                CashLineGuessChatActivity.this.startActivity(intent);
                break;
            case R.id.iv_delete:
            case R.id.iv_change:
                // Both buttons open the other screen class with the current productId and close
                // this one, so the two screens never stack.
                startActivity(new Intent(CashLineGuessChatActivity.this, CashLineGuessPorChatActivity.class).putExtra("productId", productId));
                finish();
                break;
            case R.id.rl_num:
                String intNum = numText.getText().toString();
                // When the amount label is empty, the slider starts at "1" so that
                // Float.parseFloat receives a number.
                if ("".equals(intNum)) {
                    intNum = "1";
                }
                showSeekBarPopup(intNum);
                break;
            case R.id.tv_num:
                showKeyboardPopup();
                break;
            case R.id.ll_account:
                Bundle ensurBundle3 = new Bundle();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    refreshMainAccounts();
                    // The first click after login only starts loading balances. A later click,
                    // after a successful response has set balanceLoaded, opens the popup.
                    if (balanceLoaded) {
                        showAccountPopup();
                    } else {
                        loadAccountBalances();
                    }
                } else {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, ensurBundle3);
                }
                break;
            case R.id.iv_type:
                showTypePopup();
                break;
            case R.id.iv_position:
            case R.id.ll_curr_position:
                positionImage.setSelected(true);
                positionImage.setImageResource(R.mipmap.weituo_un);
                showPositionPopup();
                break;
            case R.id.rl_up:
                direction = "up";
                Bundle ensurBundle4 = new Bundle();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    // Up orders use contractId (suffix "1") and down orders use oppositeContractId
                    // (suffix "2"). Both send the amount exactly as numText shows it.
                    placeOrder(contractId, numText.getText().toString(), coinId);
                } else {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, ensurBundle4);
                }
                break;
            case R.id.rl_down:
                direction = "down";
                Bundle ensurBundle5 = new Bundle();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    placeOrder(oppositeContractId, numText.getText().toString(), coinId);
                } else {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, ensurBundle5);
                }
                break;
            case R.id.iv_skin:
                RippleAnimation.create(v).setDuration(800L).start();
                // lightMode is flipped only after both branches. Once flipped, lightMode true goes
                // with the "light" web skin and the f5f5f5 border, which is the same pairing used
                // in initData and onPageFinished.
                if (!lightMode) {
                    timeTypeRecycler.setBackgroundResource(R.drawable.stroke_f5f5f5_4_2);
                    SPUtils.getInstance().put("isDark", true);
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                    setWebSkin("light");

                } else {
                    timeTypeRecycler.setBackgroundResource(R.drawable.stroke_282d37_4_2);
                    SPUtils.getInstance().put("isDark", false);
                    SkinCompatManager.getInstance().loadSkin("night.skin", 0);
                    setWebSkin("dark");
                }
                lightMode = !lightMode;
                // The coin strip is redrawn so its items pick up the new skin. Event 89 tells
                // other subscribers that the skin changed.
                coinAdapter.notifyDataSetChanged();
                EventBusUtil.post(new Event(89));
                break;
            default:
                break;
        }
    }


    /**
     * A single listener instance is shared by subscribeSocket, which adds it, and onDestroy, which
     * removes it. It turns each message type into web page calls and label updates.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            // If the view or contract is missing, pending HTTP calls tagged 0 are cancelled and
            // initData runs again. Otherwise the page is pointed back at the current contract and
            // all subscriptions are sent again.
            if (webView == null || contractId == null) {
                OkHttpUtils.getInstance().cancelTag(0);
                initData();
            } else {
                invokeJsFunction(contractId);
                subscribeSocket();
            }
        }

        @Override
        public void onConnectFailed(Throwable cause) {
            if (cause != null) {
                logEvent("onConnectFailed:" + cause.toString());
            } else {
                logEvent("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            logEvent("onDisconnect");
        }

        @Override
        public void onError(ErrorResponse error) {
            // The description is read before release() is called on the error object.
            logEvent(error.getDescription());
            error.release();
        }

        @SuppressLint("NewApi")
        @Override
        public <T> void onMessage(String response, T data) {
            // A null message type is ignored. Every other type is matched by its exact name, and
            // names with no case do nothing.
            if (response == null) {
                return;
            }
            switch (response) {
                case "option_index_price":
                    // The page gets the raw payload first. The native list is then rebuilt with
                    // only the sources of the current underlying whose price is above zero: a
                    // price of "0" is dropped and "0.01" is kept.
                    callWebFunction("wsOptionIndexPrice", data.toString());
                    indexExchangeList.clear();
                    List<SocketIndexBean> socketIndexBeans = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<SocketIndexBean>>() {
                    }.getType());
                    if (socketIndexBeans != null) {
                        for (SocketIndexBean socketIndexBean : socketIndexBeans) {
                            if (socketIndexBean.getUnderlyingId().equals(underlyingId)) {
                                List<SocketIndexBean.ExchangeBeans> exchangeBeans = socketIndexBean.getSource();
                                for (SocketIndexBean.ExchangeBeans exchangeBean : exchangeBeans) {
                                    if (!BigDecimalUtil.isGreaterOrEqual("0", exchangeBean.getPrice())) {
                                        indexExchangeList.add(exchangeBean);
                                    }
                                }
                            }
                        }
                        // cashAdapter exists only after the cash popup has opened once. From then
                        // on the list refreshes live, because the adapter holds indexExchangeList
                        // itself.
                        if (cashAdapter != null) {
                            cashAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case "option_realtime":
                    callWebFunction("wsOptionRealtime", data.toString());
                    // Stored as the current server time, both for the countdowns below and for the
                    // position adapter's remaining-time display.
                    realtimeData = data.toString();
                    if (positionAdapter != null) {
                        positionAdapter.setServerTime(realtimeData);
                    }
                    break;
                case "option_contract_info":
                    callWebFunction("wsOptionContractInfo", data.toString());
                    SocketOptionInfoBean optionInfoBean = JsonProvider.fromJson(data.toString(), SocketOptionInfoBean.class);
                    if (optionInfoBean != null) {
                        // Strike price and contract unit are refreshed on every contract-info
                        // message, and loadOptionInfo fills them once at each contract switch.
                        guessPriceText.setText(optionInfoBean.getStrikePrice());
                        oneText.setText(optionInfoBean.getContractUnit());
                        String lastRepoTime = optionInfoBean.getLastRepoTime();
                        String deliveryTime = optionInfoBean.getDeliveryTime();

                        // Countdowns need a realtime message first. Until one arrives, the layouts
                        // keep whatever visibility they had.
                        if (realtimeData != null) {
                            // Remaining time is deliveryTime minus the server time. For example,
                            // with 60000 left the buttons show and the countdown hides; with 8000
                            // left (10000 or less) the buttons are replaced by the countdown; at
                            // zero or below the buttons come back.
                            long remainTime = BigDecimalUtil.subtractAsLong(deliveryTime, realtimeData);
                            if (remainTime > 0) {
                                deliveryTimeText.setText(TimeUtils.formatDuration(remainTime));
                                if (remainTime <= 10000) {
                                    buttonLayout.setVisibility(View.GONE);
                                    downTimeLayout.setVisibility(View.VISIBLE);
                                } else {
                                    buttonLayout.setVisibility(View.VISIBLE);
                                    downTimeLayout.setVisibility(View.GONE);
                                }
                            } else {
                                buttonLayout.setVisibility(View.VISIBLE);
                                downTimeLayout.setVisibility(View.GONE);
                            }

                            // lastRepoTime marks the end of the buying window. The buy-time row is
                            // shown with its countdown only while that time is still ahead of the
                            // server time.
                            long repoTime = BigDecimalUtil.subtractAsLong(lastRepoTime, realtimeData);
                            if (repoTime > 0) {
                                buyTimeLayout.setVisibility(View.VISIBLE);
                                buyTimeText.setText(TimeUtils.formatDuration(repoTime));
                            } else {
                                buyTimeLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case "option_asset":
                    CashBalanceBean optionAssetBean = JsonProvider.fromJson(data.toString(), CashBalanceBean.class);
                    // Updates free and frozen on every balanceList entry with the message's coin
                    // id. Coins missing from balanceList are not added.
                    for (CashBalanceBean bean : balanceList) {
                        if (bean.getCoinId().equals(optionAssetBean.getCoinId())) {
                            bean.setFree(optionAssetBean.getFree());
                            bean.setFrozen(optionAssetBean.getFrozen());
                        }
                    }
                    if (optionAssetBean.getCoinId().equals(coinId)) {
                        if (depositText != null) {
                            if (accountMode.equals("1")) {
                                // For the current coin in real-account mode, isGreaterThan("3",
                                // free) means free is below 3. Coin "3" then shows the orange
                                // deposit tip; any other coin, or a free balance of 3 or more,
                                // shows the plain white deposit label.
                                if (BigDecimalUtil.isGreaterThan("3", optionAssetBean.getFree())) {
                                    if (optionAssetBean.getCoinId().equals("3")) {
                                        depositText.setText(R.string.deposite_tip);
                                        depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff9100));
                                    } else {
                                        depositText.setText(R.string.deposit);
                                        depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                    }
                                } else {
                                    depositText.setText(R.string.deposit);
                                    depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                }
                            }
                        }
                    }
                    if (mainAccountAdapter != null) {
                        mainAccountAdapter.notifyDataSetChanged();
                    }
                    break;
                case "option_kline":
                    callWebFunction("wsOptionKline", data.toString());
                    break;
                case "option_quote_price":
                    // Each quote is checked against both contract ids, so a single message can
                    // update both payout labels. The whole list then goes to the position adapter.
                    List<SocketQuoteBean> quoteBeanList = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<SocketQuoteBean>>() {
                    }.getType());
                    if (quoteBeanList != null) {
                        for (SocketQuoteBean bean : quoteBeanList) {
                            if (bean.getContractId().equals(contractId)) {
                                if (upPriceText != null && bean.getBidPrice() != null) {
                                    try {
                                        // The label is 1 / bidPrice × 100, cut to a whole
                                        // number, so a bidPrice of 0.5 shows 200%. A quote without
                                        // a bidPrice leaves the label unchanged.
                                        double percent = BigDecimalUtil.multiply2(BigDecimalUtil.divideDefaultStrings("1", bean.getBidPrice()), 100.0);
                                        upPriceText.setText(BigDecimalUtil.formatScale(percent, 0) + "%");
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Same formula as the up label: a bidPrice of 0.25 shows 400%.
                            if (bean.getContractId().equals(oppositeContractId)) {
                                if (downPriceText != null && bean.getBidPrice() != null) {
                                    try {
                                        double percent = BigDecimalUtil.multiply2(BigDecimalUtil.divideDefaultStrings("1", bean.getBidPrice()), 100.0);
                                        downPriceText.setText(BigDecimalUtil.formatScale(percent, 0) + "%");
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        if (positionAdapter != null) {
                            positionAdapter.setQuotes(quoteBeanList);
                            positionAdapter.notifyDataSetChanged();
                        }
                    }
                    break;

            }
        }
    };


    @Override
    protected void onEventReceived(Event event) {
        // Events arrive by numeric code. Code 37 is posted by this class's type popup, and the
        // other codes come from elsewhere in the app.
        switch (event.getCode()) {
            case 32:
                // Code 32 turns the deposit button back into a login prompt.
                depositText.setText(R.string.login);
                depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 0:
                // Code 0 restores the deposit or transfer label that fits the account mode, then
                // reloads the agreement state, accounts and balances and logs the socket in again.
                if (accountMode.equals("1")) {
                    depositText.setText(R.string.deposit);
                } else {
                    depositText.setText(R.string.transfer);
                }
                depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                loadAgreement();
                refreshMainAccounts();
                loadAccountBalances();
                authenticateSocket();
                break;
            case 57:
                // The event data is parsed as a result object. Only code "0" subscribes to order
                // updates, and only when the socket manager exists.
                if (JsonProvider.fromJson(event.getData().toString(), ResultObj.class).getCode().equals("0")) {
                    if (socketManager != null) {
                        socketManager.send(JsonConstant.subscribeOptionOrders());
                    }
                }
                break;
            case 53:
                // Code 53 carries one order update. Updates from other products are ignored
                // entirely, including for the share popup.
                CashHistoryBeans cashHistoryBeans = JsonProvider.fromJson(event.getData().toString(), CashHistoryBeans.class);
                if (cashHistoryBeans.getProductId().equals(productId)) {
                    if (positionList != null) {
                        boolean isExist = false;
                        int index = 0;
                        // The scan does not stop at a match, so with duplicate order ids the last
                        // index wins.
                        for (int i = 0; i < positionList.size(); i++) {
                            if (cashHistoryBeans.getOrderId().equals(positionList.get(i).getOrderId())) {
                                index = i;
                                isExist = true;
                            }
                        }
                        // Status 4 keeps the order, replacing the existing entry or appending a
                        // new one. Any other status removes it if present. For example, an update
                        // with status 4 and a new orderId grows the list by one.
                        if (cashHistoryBeans.getOrderStatus() == 4) {
                            if (isExist) {
                                positionList.set(index, cashHistoryBeans);
                            } else {
                                positionList.add(cashHistoryBeans);
                            }
                        } else {
                            if (isExist) {
                                positionList.remove(index);
                            }
                        }
                        if (positionList.size() > 1) {
                            // Sorts newest first by comparing the orderTime strings, so the order
                            // is lexicographic and matches time order only for equally formatted
                            // strings.
                            Collections.sort(positionList, new Comparator<CashHistoryBeans>() {
                                @Override
                                public int compare(CashHistoryBeans o1, CashHistoryBeans o2) {
                                    return o2.getOrderTime().compareTo(o1.getOrderTime());
                                }
                            });
                        }
                        // The page receives only positions whose deliveryType matches the current
                        // one, even when other positions exist.
                        sendPositionsToWeb(deliveryType, positionList);
                        if (positionList.size() == 0) {
                            positionList.clear();
                            if (currPositionLayout != null) {
                                currPositionLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (currPositionLayout != null) {
                                currPositionLayout.setVisibility(View.VISIBLE);
                            }
                            if (optionNumText != null) {
                                optionNumText.setText("" + positionList.size());
                            }
                        }
                        if (positionAdapter != null) {
                            positionAdapter.notifyDataSetChanged();
                        }
                    }
                    // A settlement with deliveryPnl above 0 opens the share popup unless the user
                    // chose to hide it.
                    if (BigDecimalUtil.isGreaterThan(cashHistoryBeans.getDeliveryPnl(), "0")) {
                        if (!showPwPrompt) {
                            showSharePopup(cashHistoryBeans);
                        }
                    }
                }
                break;
            case 54:
                // The socket is logged in again before the failed request is retried.
                authenticateSocket();
                // Event 54 data names the request to retry. The balance URL reloads agreement,
                // accounts and balances. The order URL places an order again with the contract of
                // the current direction and the amount currently shown in numText.
                if (event.getData().toString().equals(AppConstantUrl.optionAccountPath)) {
                    loadAgreement();
                    refreshMainAccounts();
                    loadAccountBalances();
                } else if (event.getData().toString().equals(AppConstantUrl.optionOrderPath)) {
                    placeOrder("down".equals(direction) ? oppositeContractId : contractId, numText.getText().toString(), coinId);
                }
                break;
            case 37:
                // Code 37 carries the underlying picked in the type popup. A pick not yet in
                // selectedOnlyIds becomes the only selected entry, and productId and underlyingId
                // are split from its onlyId: "3_5" gives productId "3" and underlyingId "5".
                filteredDeliveryList.clear();
                CashAllBean.UnderLyings subUnderlyings = (CashAllBean.UnderLyings) event.getData();
                if (!selectedOnlyIds.contains(subUnderlyings.getOnlyId())) {
                    for (CashAllBean.UnderLyings listBean : selectedUnderlyings) {
                        listBean.setSelect(false);
                    }
                    subUnderlyings.setSelect(true);
                    selectedOnlyIds.add(subUnderlyings.getOnlyId());
                    selectedUnderlyings.add(subUnderlyings);
                    String[] splits = subUnderlyings.getOnlyId().split("_");
                    productId = splits[0];
                    underlyingId = splits[1];
                }
                if (selectedOnlyIds.size() == underlyingList.size()) {
                    typeImage.setVisibility(View.GONE);
                } else {
                    typeImage.setVisibility(View.VISIBLE);
                }

                // The delivery strip is rebuilt for the picked underlying by onlyId. deliveryType
                // comes from its selected delivery; if none is selected, the previous deliveryType
                // stays in effect.
                for (CashAllBean.UnderLyings.Dliverys dYInfo : deliveryList) {
                    if (subUnderlyings.getOnlyId().equals(dYInfo.getOnlyId())) {
                        filteredDeliveryList.add(dYInfo);
                    }
                }
                for (CashAllBean.UnderLyings.Dliverys dliverys : filteredDeliveryList) {
                    if (dliverys.isSelect()) {
                        deliveryType = dliverys.getDeliveryType();
                    }
                }
                coinAdapter.notifyDataSetChanged();
                if (deliveryTypeAdapter != null) {
                    deliveryTypeAdapter.notifyDataSetChanged();
                }
                // The income ranking row appears only for products "2" and "3".
                if (productId.equals("2") || productId.equals("3")) {
                    incomeLayout.setVisibility(View.VISIBLE);
                } else {
                    incomeLayout.setVisibility(View.GONE);
                }
                // Switching last means the new productId, underlyingId and deliveryType are all in
                // place when the contract ids and subscriptions are built.
                switchContract(productId, deliveryType, underlyingId);
                break;
            case 38:
                // Code 38 removes an onlyId, which can bring typeImage back when the count drops
                // below underlyingList's size.
                if (selectedOnlyIds.contains(event.getData().toString())) {
                    selectedOnlyIds.remove(event.getData().toString());
                }
                if (selectedOnlyIds.size() == underlyingList.size()) {
                    typeImage.setVisibility(View.GONE);
                } else {
                    typeImage.setVisibility(View.VISIBLE);
                }
                break;
            case 39:
                // Code 39 only refreshes balances.
                loadAccountBalances();
                break;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @NetworkMonitor(type = NetworkType.DISCONNECTED)
    public void onNetworkDisconnected() {
    }

    @NetworkMonitor(type = NetworkType.CONNECTED)
    public void onNetworkConnected(@NonNull NetworkType networkType) {
    }

    /**
     * Signs the option agreement, and on code "0" chains into confirmAgreement to open the option
     * account. The full order is loadAgreement, then the agreement dialog, then this method, then
     * confirmAgreement.
     */
    private void acknowledgeAgreement() {
        LanveTecUtils.signOptionAgreement(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int code) {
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
     * Success is silent; only a non-"0" code opens the error page.
     */
    private void confirmAgreement() {
        LanveTecUtils.openOptionAccount(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int code) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if (!"0".equals(resultObj.getCode())) {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Reads the user info and shows the agreement dialog when the option agreement flag is "0".
     * Confirming the dialog starts acknowledgeAgreement.
     */
    private void loadAgreement() {
        LanveTecUtils.getUserInfo(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int code) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    UserInfoBean userInfoBean = JsonProvider.fromJson(resultObj.getData(), UserInfoBean.class);
                    UserInfoBean.Agreement agreement = userInfoBean.getAgreement();
                    optionAgreement = agreement.getOption();
                    if (optionAgreement.equals("0")) {
                        CustomDialog.showAgreeDialog(CashLineGuessChatActivity.this, "", new CustomDialog.DialogImageClick() {
                            @Override
                            public void onConfirm() {
                                acknowledgeAgreement();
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
     * Only the result code of the order-config request is checked. On "0" the account strip is
     * redrawn from the current balanceList.
     */
    private void refreshMainAccounts() {
        LanveTecUtils.getOrderConfig(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int code) {

            }

            @Override
            public void onResponse(String response, int code) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    if (mainAccountAdapter != null) {
                        mainAccountAdapter.notifyDataSetChanged();
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Merges the server balances into the existing balanceList entries by coinId and records the
     * simulation account's free balance in simBalance. An empty response leaves every balance
     * unchanged.
     */
    private void loadAccountBalances() {
        LanveTecUtils.getOptionBalance(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                balanceLoaded = false;
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int code) {
                // Set before parsing, so any response counts as loaded unless the code check below
                // resets it.
                balanceLoaded = true;
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CashBalanceBean> balanceBeans = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashBalanceBean>>() {
                    }.getType());
                    if (balanceBeans.size() == 0) {
                    } else {
                        for (int i = 0; i < balanceList.size(); i++) {
                            for (CashBalanceBean optionBalance : balanceBeans) {
                                if (optionBalance.getCoinId().equals(balanceList.get(i).getCoinId())) {
                                    balanceList.get(i).setFrozen(optionBalance.getFrozen());
                                    balanceList.get(i).setFree(optionBalance.getFree());
                                }
                            }
                            if (balanceList.get(i).getCoinId().equals("10000")) {
                                simBalance = balanceList.get(i).getFree();
                            }
                        }
                        if (mainAccountAdapter != null) {
                            mainAccountAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    balanceLoaded = false;
                    // On failure, optionAccountPath is passed along. Event 54 compares its data
                    // with this constant to reload account data.
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.optionAccountPath, R.string.error);
                }
            }
        });
    }


    @Override
    protected void initView() {
        // requestWindowFeature must be called before setContentView; Android throws if the content
        // is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        setContentView(R.layout.test_guess_land);
        // Binds every view field and registers the click listener. initData and the socket
        // listener depend on these fields being set.
        bindViews();
    }

    @Override
    public void initData() {
        // Sends an analytics event with the stored userId and a fixed activity label.
        Map<String, String> event = new HashMap<>();
        event.put("userId", SPUtils.getInstance().getString("userId"));
        event.put("activity", "猜涨跌");
        MobclickAgent.onEvent(this, "_landspace", event);
        Intent intent = getIntent();
        intent.hasExtra("guessType");
        // An intent extra replaces the default product. loadContractList uses it below to choose
        // which product to show.
        if (intent.hasExtra("productId")) {
            productId = intent.getStringExtra("productId");
        }
        positionList.clear();
        depositText.setSelected(true);
        numDesText.setText(getResources().getString(R.string.order_fund));

        if (!SPUtils.getInstance().getBoolean("isLogin")) {
            depositText.setText(R.string.login);
        } else if (accountMode.equals("1")) {
            depositText.setText(R.string.deposit);
        } else {
            depositText.setText(R.string.transfer);
        }
        depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        // The coin strip lists underlyings. Tapping one selects it, rebuilds the delivery strip
        // for that underlyingId and takes the lot limits from that underlying's selected delivery.
        LinearLayoutManager mainManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        coinAdapter = new CashLineCoinAdapter(this, underlyingList);
        mainRecycler.setLayoutManager(mainManager);
        mainRecycler.setAdapter(coinAdapter);
        coinAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                for (CashAllBean.UnderLyings listBean : underlyingList) {
                    listBean.setSelect(false);
                }
                underlyingList.get(position).setSelect(true);
                underlyingId = underlyingList.get(position).getUnderlyingId();
                filteredDeliveryList.clear();
                for (CashAllBean.UnderLyings.Dliverys deliverys : deliveryList) {
                    if (deliverys.getUnderlyingId().equals(underlyingId)) {
                        if (deliverys.isSelect()) {
                            deliveryType = deliverys.getDeliveryType();
                            lotSize = deliverys.getLotSize();
                            minSize = deliverys.getMinSize();
                            // For example, lotSize "0.01" gives decimalScale 2 and priceStep 0.01,
                            // which the keyboard and slider use.
                            decimalScale = StringUtils.getDecimalPlaces(lotSize);
                            maxSize = deliverys.getMaxSize();
                            priceStep = Math.pow(10, -decimalScale);
                        }
                        filteredDeliveryList.add(deliverys);
                    }
                }
                // The contract is switched before the positions are pushed, so the page already
                // shows the new contract when it receives the filtered list.
                switchContract(productId, deliveryType, underlyingId);
                sendPositionsToWeb(deliveryType, positionList);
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

        mainAccountAdapter = new CashMainAccountAdapter(this, balanceList);
        LinearLayoutManager mainAccountManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mainAccountRecycler.setLayoutManager(mainAccountManager);
        mainAccountRecycler.setAdapter(mainAccountAdapter);
        // Tapping an account needs login. It sets coinId and the account mode. Unlike the
        // option_asset handler, the orange tip here applies to any real coin whose free balance is
        // below 3, not only coin "3".
        mainAccountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                if (!SPUtils.getInstance().getBoolean("isLogin")) {
                    My_Login_Config.launchActivity(CashLineGuessChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                } else {
                    for (CashBalanceBean bean : balanceList) {
                        bean.setSelect(false);
                    }
                    balanceList.get(position).setSelect(true);
                    coinId = balanceList.get(position).getCoinId();
                    String mCoinFree = balanceList.get(position).getFree();
                    bitText.setText(balanceList.get(position).getCoinName());
                    setUnitText(balanceList.get(position).getBitSymbol());
                    if (!coinId.equals("10000")) {
                        accountMode = "1";
                        if (BigDecimalUtil.isGreaterThan("3", mCoinFree)) {
                            depositText.setText(R.string.deposite_tip);
                            depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff9100));
                        } else {
                            depositText.setText(R.string.deposit);
                            depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        }
                    } else {
                        accountMode = "2";
                        simBalance = balanceList.get(position).getFree();
                        depositText.setText(R.string.transfer);
                        depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    }
                    if (mainAccountAdapter != null) {
                        mainAccountAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        deliveryTypeAdapter = new CashDeliveryTypeAdapter(this, filteredDeliveryList);
        FullyLinearLayoutManager timeTypeManager = new FullyLinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        timeTypeRecycler.setLayoutManager(timeTypeManager);
        timeTypeRecycler.setAdapter(deliveryTypeAdapter);
        // Tapping a delivery type copies its lot limits into the shared fields, recomputes scale
        // and step, and switches the contract.
        deliveryTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                for (CashAllBean.UnderLyings.Dliverys dliverys : filteredDeliveryList) {
                    dliverys.setSelect(false);
                }
                filteredDeliveryList.get(position).setSelect(true);
                deliveryType = filteredDeliveryList.get(position).getDeliveryType();
                lotSize = filteredDeliveryList.get(position).getLotSize();
                maxSize = filteredDeliveryList.get(position).getMaxSize();
                minSize = filteredDeliveryList.get(position).getMinSize();
                decimalScale = StringUtils.getDecimalPlaces(lotSize);
                priceStep = Math.pow(10, -decimalScale);
                switchContract(productId, deliveryType, underlyingId);
                sendPositionsToWeb(deliveryType, positionList);
                deliveryTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Puts the border in line with the stored skin, using the same pairing as the skin toggle.
        if (lightMode) {
            timeTypeRecycler.setBackgroundResource(R.drawable.stroke_f5f5f5_4_2);
        } else {
            timeTypeRecycler.setBackgroundResource(R.drawable.stroke_282d37_4_2);
        }

        // "zh_CN" and "zh_TW" get their own share images; every other language gets the English
        // one.
        String languageType = SPUtils.getInstance().getString("language");
        if(languageType.equals("zh_CN")) {
            shareImage.setImageResource(R.mipmap.share_qr);
        } else if(languageType.equals("zh_TW")) {
            shareImage.setImageResource(R.mipmap.share_qr_tw);
        } else {
            shareImage.setImageResource(R.mipmap.share_qr_en);
        }

        // Account data is loaded only for logged-in users. Guests see the login label until event
        // 0 arrives.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            loadAgreement();
            loadAccountBalances();
            refreshMainAccounts();
        }

        // Runs asynchronously, and its response calls switchContract, which builds the contract
        // ids and loads the chart page.
        loadContractList(productId);

        String arrCache = SPUtils.getInstance("arrCash").getString("arr");
        // The cached coin list is stored as a bracketed string: "[3,5]" is trimmed to "3,5" and
        // split into "3" and "5", one account entry each.
        if (arrCache.length() > 1) {
            String newStr = arrCache.substring(1, arrCache.length() - 1);
            String[] arr = newStr.split(",");
            initBalanceList(arr);
        }

        // At this point contractId is usually still empty, so only the index, realtime and kline
        // subscriptions go out. switchContract adds the contract ones later.
        socketManager = WebSocketHandler.getWebSocket("cash");
        subscribeSocket();


        optionHtmlOnlineUrl = SPUtils.getInstance().getString("updateOptionHtmlOnline");
        optionHtmlCache = SPUtils.getInstance().getString("updateOptionHtml");
        optionH5OnlineUrl = SPUtils.getInstance().getString("updateOptionH5Online");
        optionH5Url = SPUtils.getInstance().getString("updateOptionH5");
    }

    @Override
    protected boolean isTransparentStatusBar() {
        // The status bar is transparent exactly when lightMode is true.
        return lightMode;
    }

    /**
     * Sends a login message carrying the stored access token. socketManager must already be
     * assigned, which initData does.
     */
    private void authenticateSocket() {
        String token = SPUtils.getInstance().getString("access_token");
        socketManager.send(JsonConstant.buildLoginMessage(token));
    }

    /**
     * Adds the listener, then subscribes in order: index price, realtime, kline for the underlying
     * and the two contract feeds when ids exist. The socket login is sent last, only for logged-in
     * users.
     */
    private void subscribeSocket() {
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
                authenticateSocket();
            }
        }
    }

    /**
     * Fills the strike price and contract unit right after a contract switch, before any
     * contract-info socket message arrives.
     */
    private void loadOptionInfo(String contractId) {
        LanveTecUtils.getOptionContractInfo(contractId, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int code) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    SocketOptionInfoBean optionInfoBean = JsonProvider.fromJson(resultObj.getData(), SocketOptionInfoBean.class);
                    if (optionInfoBean != null) {
                        guessPriceText.setText(optionInfoBean.getStrikePrice());
                        oneText.setText(optionInfoBean.getContractUnit());
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Configures and loads the chart page once. Only pages running in debuggable builds on API 19
     * or later can be inspected remotely.
     */
    private void setupWebView(String chartUrl) {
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
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            webView.loadUrl(chartUrl);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The page's functions exist only after it has loaded, so positions and skin
                    // are pushed here. lightMode true sends "light", the same pairing the skin
                    // toggle produces.
                    sendPositionsToWeb(deliveryType, positionList);
                    if (lightMode) {
                        setWebSkin("light");
                    } else {
                        setWebSkin("dark");
                    }
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation is loaded inside this view instead of being handed to
                    // another app.
                    view.loadUrl(url);
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100% the loader hides and the page is revealed after 500 ms. Below 100%
                    // the page stays INVISIBLE, keeping its layout space, while the progress bar
                    // shows the value.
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

    // Escapes the data so it stays inside the single-quoted JavaScript string literal
    private static String escapeJs(String data) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again. For example, it's becomes it\'s.
        return data.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Sends the positions JSON to the page's callCurrent function on the view's thread. An empty
     * list still arrives as "[]", which is not empty text, so the page receives it.
     */
    private void invokeCurrentJs(final String data) {
        if (data != null && !"".equals(data) && webView != null) {
            webView.post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:callCurrent('" + escapeJs(data) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Sends a contract id to the page's callJsFunction, which is how the page learns about
     * contract switches after its first load.
     */
    private void invokeJsFunction(final String data) {
        if (data != null && !"".equals(data) && webView != null) {
            webView.post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:callJsFunction('" + escapeJs(data) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Shows at most one slider popup at a time. maxSize, minSize and intNum are parsed with
     * Float.parseFloat, so the contract list must have loaded first, because a null or non-numeric
     * value throws.
     */
    private void showSeekBarPopup(String intNum) {
        if (seekBarPopup != null && seekBarPopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_seekbar, null);
        DensityUtils.measureView(contentView);
        seekBarPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_seekbar)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, contentView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        seekBar = (IndicatorSeekBar) view.findViewById(R.id.indicator_seekbar);
                        seekBar.setMax(Float.parseFloat(maxSize));
                        seekBar.setMin(Float.parseFloat(minSize));
                        seekBar.setDecimalScale(decimalScale);
                        seekBar.setProgress(Float.parseFloat(intNum));
                        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                            @Override
                            public void onSeeking(SeekParams seekParams) {
                                // The slider writes straight into numText while it is dragged,
                                // bypassing the clamping that onKeyInput applies.
                                numText.setText("" + seekParams.progress);
                            }

                            @Override
                            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

                            }
                        });
                        TextView totalTipText = (TextView) view.findViewById(R.id.tv_title_tip);
                        totalTipText.setText(getContext().getResources().getString(R.string.order_fund));

                        TextView totalUnitText = (TextView) view.findViewById(R.id.tv_pace_tip);
                        totalUnitText.setText("(USDT)");

                        popMinText = (TextView) view.findViewById(R.id.tv_pop_min);
                        popMaxText = (TextView) view.findViewById(R.id.tv_pop_max);
                        popMinText.setText(minSize);
                        popMaxText.setText(maxSize);
                    }
                })
                .create();
        // The inflated layout is measured so the popup can be placed to the left of numLayout and
        // raised by its own height: x is -(width + 20) and y is -height.
        seekBarPopup.showAsDropDown(numLayout, -(contentView.getMeasuredWidth()+20), -contentView.getMeasuredHeight());
    }

    /**
     * Order-fund keyboard (type 1): typing goes through onKeyInput; minus steps by priceStep
     * within (0, 6) and plus within [0, 5).
     */
    private void showKeyboardPopup() {
        new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_number_keyboard)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        numberKeyboardView = (XNumberKeyboardView) view.findViewById(R.id.view_keyboard);
                        numberKeyboardView.setKeyboardType(1);
                        // Keys pressed on the keyboard reach onKeyInput, which works on the
                        // inputEdit field assigned just below. That field is reassigned each time
                        // the popup opens.
                        numberKeyboardView.setOnNumberKeyboardListener(CashLineGuessChatActivity.this);
                        ((TextView) view.findViewById(R.id.tv_buy_num)).setText(getResources().getString(R.string.order_fund));
                        view.findViewById(R.id.tv_curr_num).setVisibility(View.INVISIBLE);
                        inputEdit = (EditText) view.findViewById(R.id.ed_num);
                        // The editor starts from the current order amount.
                        inputEdit.setText(numText.getText().toString());
                        inputEdit.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void afterTextChanged(Editable editable) {
                                // "07" becomes "7" ("0.7" stays); the delete fires this watcher again.
                                if (editable.length() > 1 && editable.charAt(0) == '0' && editable.charAt(1) != '.') {
                                    editable.delete(0, 1);
                                    return;
                                }
                                String text = inputEdit.getText().toString().trim();
                                // ".5" becomes "0.5", with the cursor placed after the last
                                // character.
                                if (text.startsWith(".")) {
                                    inputEdit.setText("0" + text);
                                    inputEdit.setSelection(1 + text.length());
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Cuts the decimals to decimalScale: "2.555" at scale 1 becomes "2.5".
                                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > decimalScale) {
                                    s = s.toString().subSequence(0, 1 + s.toString().indexOf(".") + decimalScale);
                                    inputEdit.setText(s);
                                    inputEdit.setSelection(s.length());
                                }
                            }
                        });
                        // Only the custom keyboard edits the field.
                        FunctionUtils.disableSoftInput(CashLineGuessChatActivity.this, inputEdit);
                        firstImage = (ImageView) view.findViewById(R.id.iv_minus);
                        firstImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String text = inputEdit.getText().toString();
                                // Minus acts only when the text is above minSize. For example,
                                // with minSize 1, text "1.5" and scale 1, both fields show "1.4".
                                if (!text.isEmpty() && !BigDecimalUtil.isGreaterOrEqual(minSize, text)) {
                                    double d = BigDecimalUtil.roundToScale(text, decimalScale);
                                    if (d > 0.0 && d < 6.0) {
                                        d = BigDecimalUtil.subtract2(d, priceStep);
                                        inputEdit.setText(BigDecimalUtil.formatScale3(d, decimalScale));
                                        numText.setText(BigDecimalUtil.formatScale3(d, decimalScale));
                                    }
                                }
                            }
                        });
                        secondImage = (ImageView) view.findViewById(R.id.iv_plus);
                        secondImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String text = inputEdit.getText().toString();
                                if (!text.isEmpty()) {
                                    // For example, with minSize 1, text "0.5" and scale 1, the
                                    // editor shows "0.6" while numText shows "1.0".
                                    double d = BigDecimalUtil.roundToScale(text, decimalScale);
                                    if (d >= 0.0 && d < 5.0) {
                                        d = BigDecimalUtil.add2(d, priceStep);
                                        inputEdit.setText(BigDecimalUtil.formatScale3(d, decimalScale));
                                        // Compared with the value before the step: below minSize numText shows minSize.
                                        if (BigDecimalUtil.isGreaterThan(minSize, text)) {
                                            numText.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                                        } else {
                                            numText.setText(BigDecimalUtil.formatScale3(d, decimalScale));
                                        }
                                    }
                                }
                            }
                        });
                    }
                })
                .create()
                .showAtLocation(numLayout, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Clears every list first so a reload never duplicates entries, then rebuilds products,
     * underlyings and deliveries for the product id passed in from the server's full list.
     */
    private void loadContractList(String contractType) {
        mainTypes.clear();
        underlyingList.clear();
        subTypeList.clear();
        selectedUnderlyings.clear();
        selectedOnlyIds.clear();
        deliveryList.clear();
        filteredDeliveryList.clear();
        LanveTecUtils.getOptionProducts(0, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int code) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CashAllBean> optionInfoBeans = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashAllBean>>() {
                    }.getType());
                    for (int i = 0; i < optionInfoBeans.size(); i++) {
                        if (contractType.equals(optionInfoBeans.get(i).getProductId())) {
                            // The mainTypes entry is marked selected only when the matching
                            // product is the first item of the response.
                            if (i == 0) {
                                CashAllBean cashAllBean = new CashAllBean();
                                cashAllBean.setProductId(optionInfoBeans.get(i).getProductId());
                                cashAllBean.setSelect(true);
                                mainTypes.add(cashAllBean);
                            } else {
                                CashAllBean cashAllBean = new CashAllBean();
                                cashAllBean.setProductId(optionInfoBeans.get(i).getProductId());
                                cashAllBean.setSelect(false);
                                mainTypes.add(cashAllBean);
                            }

                            List<CashAllBean.UnderLyings> underLyingsBeans = optionInfoBeans.get(i).getUnderlyings();
                            for (int j = 0; j < underLyingsBeans.size(); j++) {
                                // The first underlying is selected and its ids become the current
                                // productId and underlyingId. Every underlying adds one entry to
                                // both underlyingList and selectedOnlyIds, so right after a load
                                // the counts match and typeImage is hidden.
                                if (j == 0) {
                                    CashAllBean.UnderLyings underLyings = new CashAllBean.UnderLyings();
                                    underLyings.setProductId(optionInfoBeans.get(i).getProductId());
                                    underLyings.setOnlyId(optionInfoBeans.get(i).getProductId() + "_" + underLyingsBeans.get(j).getUnderlyingId());
                                    underLyings.setSelect(true);
                                    underLyings.setUnderlyingId(underLyingsBeans.get(j).getUnderlyingId());
                                    underLyings.setUnderlyingImage(underLyingsBeans.get(j).getUnderlyingImage());
                                    underLyings.setUnderlyingSymbol(underLyingsBeans.get(j).getUnderlyingSymbol());
                                    underlyingList.add(underLyings);
                                    selectedUnderlyings.add(underLyings);
                                    selectedOnlyIds.add(optionInfoBeans.get(i).getProductId() + "_" + underLyingsBeans.get(j).getUnderlyingId());
                                    productId = optionInfoBeans.get(i).getProductId();
                                    underlyingId = underLyingsBeans.get(j).getUnderlyingId();
                                } else {
                                    CashAllBean.UnderLyings underLyings = new CashAllBean.UnderLyings();
                                    underLyings.setProductId(optionInfoBeans.get(i).getProductId());
                                    underLyings.setOnlyId(optionInfoBeans.get(i).getProductId() + "_" + underLyingsBeans.get(j).getUnderlyingId());
                                    underLyings.setSelect(false);
                                    underLyings.setUnderlyingId(underLyingsBeans.get(j).getUnderlyingId());
                                    underLyings.setUnderlyingImage(underLyingsBeans.get(j).getUnderlyingImage());
                                    underLyings.setUnderlyingSymbol(underLyingsBeans.get(j).getUnderlyingSymbol());
                                    selectedUnderlyings.add(underLyings);
                                    selectedOnlyIds.add(optionInfoBeans.get(i).getProductId() + "_" + underLyingsBeans.get(j).getUnderlyingId());
                                    underlyingList.add(underLyings);
                                }
                                List<CashAllBean.UnderLyings.Dliverys> dliveryBeans = underLyingsBeans.get(j).getDeliverys();
                                for (int k = 0; k < dliveryBeans.size(); k++) {
                                    // The first delivery of each underlying is marked selected,
                                    // and later code reads deliveryType and the lot limits from
                                    // that entry.
                                    if (k == 0) {
                                        CashAllBean.UnderLyings.Dliverys dliverys = new CashAllBean.UnderLyings.Dliverys();
                                        dliverys.setProductId(optionInfoBeans.get(i).getProductId());
                                        dliverys.setUnderlyingId(underLyingsBeans.get(j).getUnderlyingId());
                                        dliverys.setOnlyId(optionInfoBeans.get(i).getProductId() + "_" + underLyingsBeans.get(j).getUnderlyingId());
                                        dliverys.setDeliveryType(dliveryBeans.get(k).getDeliveryType());
                                        dliverys.setDeliverySymbol(dliveryBeans.get(k).getDeliverySymbol());
                                        dliverys.setLotSize(dliveryBeans.get(k).getLotSize());
                                        dliverys.setMinSize(dliveryBeans.get(k).getMinSize());
                                        dliverys.setMaxSize(dliveryBeans.get(k).getMaxSize());
                                        dliverys.setSelect(true);
                                        deliveryList.add(dliverys);
                                    } else {
                                        CashAllBean.UnderLyings.Dliverys dliverys = new CashAllBean.UnderLyings.Dliverys();
                                        dliverys.setProductId(optionInfoBeans.get(i).getProductId());
                                        dliverys.setUnderlyingId(underLyingsBeans.get(j).getUnderlyingId());
                                        dliverys.setLotSize(dliveryBeans.get(k).getLotSize());
                                        dliverys.setMinSize(dliveryBeans.get(k).getMinSize());
                                        dliverys.setMaxSize(dliveryBeans.get(k).getMaxSize());
                                        dliverys.setOnlyId(optionInfoBeans.get(i).getProductId() + "_" + underLyingsBeans.get(j).getUnderlyingId());
                                        dliverys.setDeliveryType(dliveryBeans.get(k).getDeliveryType());
                                        dliverys.setDeliverySymbol(dliveryBeans.get(k).getDeliverySymbol());
                                        dliverys.setSelect(false);
                                        deliveryList.add(dliverys);
                                    }
                                }
                            }
                        }
                    }

                    if (selectedOnlyIds.size() == underlyingList.size()) {
                        typeImage.setVisibility(View.GONE);
                    } else {
                        typeImage.setVisibility(View.VISIBLE);
                    }

                    // Requires at least one product matching contractType: on an empty mainTypes,
                    // get(0) throws IndexOutOfBoundsException.
                    for (CashAllBean.UnderLyings listBean : underlyingList) {
                        if (mainTypes.get(0).getProductId().equals(listBean.getProductId())) {
                            subTypeList.add(listBean);
                        }
                    }

                    // A lone sub-type is padded with a blank entry. That entry's onlyId is null,
                    // so the type popup ignores taps on it.
                    if (subTypeList.size() == 1) {
                        subTypeList.add(new CashAllBean.UnderLyings());
                    }

                    // The delivery strip starts with the first underlying's deliveries. The
                    // selected one sets the lot limits, and numText starts at minSize.
                    for (CashAllBean.UnderLyings.Dliverys dYInfo : deliveryList) {
                        if (underlyingList.get(0).getOnlyId().equals(dYInfo.getOnlyId())) {
                            if (dYInfo.isSelect()) {
                                deliveryType = dYInfo.getDeliveryType();
                                lotSize = dYInfo.getLotSize();
                                minSize = dYInfo.getMinSize();
                                decimalScale = StringUtils.getDecimalPlaces(lotSize);
                                maxSize = dYInfo.getMaxSize();
                                maxText.setText(maxSize);
                                numText.setText(minSize);
                                priceStep = Math.pow(10, -decimalScale);
                            }
                            filteredDeliveryList.add(dYInfo);
                        }
                    }

                    if (mainTypeAdapter != null) {
                        mainTypeAdapter.notifyDataSetChanged();
                    }
                    if (coinAdapter != null) {
                        coinAdapter.notifyDataSetChanged();
                    }
                    if (deliveryTypeAdapter != null) {
                        deliveryTypeAdapter.notifyDataSetChanged();
                    }

                    switchContract(productId, deliveryType, underlyingId);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Builds the chart route with underlyingId, the productId field, deliveryType, contractId and
     * the mapped language as query parameters after the hash route, for example
     * ...oneMinuteChart?underlyingId=2&productId=3&deliveryType=5&contractId=2531&language=....
     */
    private String buildChartUrl(String underlyingId, String deliveryType, String contractId) {
        String languageStr = SPUtils.getInstance().getString("language");
        String language = AppConstant.localeToLanguageCode(languageStr);
        String url;
        return url = new StringBuffer()
                .append(AppConstant.getOptionChartBaseUrl(self) + "/index.html#/oneMinuteChart?underlyingId=")
                .append(underlyingId + "&productId=")
                .append(productId + "&deliveryType=")
                .append(deliveryType + "&contractId=")
                .append(contractId + "&language=")
                .append(language).toString();
    }

    /**
     * Calls the page's changeSkin directly without posting, so callers must be on the UI thread.
     * The only values used are "light" and "dark", so no escaping is applied.
     */
    private void setWebSkin(final String data) {
        if (data != null && !"".equals(data) && webView != null) {
            webView.evaluateJavascript("javascript:changeSkin('" + data + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
    }


    /**
     * Sends the amount as typed. Success only shows a toast, because the new position arrives
     * later through event 53.
     */
    private void placeOrder(String contractId, String amount, String coinId) {
        LanveTecUtils.placeOptionOrder(contractId, amount, coinId, new LanveTecStringCallBack(this, true) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int code) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    showToast(getResources().getString(R.string.order_success));
                } else {
                    // On failure, optionOrderPath is passed along. Event 54 compares its data
                    // with this constant to place the order again.
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.optionOrderPath, R.string.error);
                }
            }
        });
    }


    /**
     * On success, every position with the cancelled order id is removed, and the page, the counter
     * and the list are refreshed.
     */
    private void cancelOrder(String orderNo, String type, int position) {
        LanveTecUtils.cancelOptionOrder(type, orderNo, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int code) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    showToast(getResources().getString(R.string.re_success));
                    for (int i = 0; i < positionList.size(); i++) {
                        if (orderNo.equals(positionList.get(i).getOrderId())) {
                            positionList.remove(i);
                        }
                    }
                    sendPositionsToWeb(deliveryType, positionList);
                    if (currPositionLayout != null) {
                        currPositionLayout.setVisibility(positionList.size() == 0 ? View.GONE : View.VISIBLE);
                    }
                    if (optionNumText != null) {
                        optionNumText.setText("" + positionList.size());
                    }
                    if (positionAdapter != null) {
                        positionAdapter.notifyDataSetChanged();
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Clears the ranking first, so a failed or empty response leaves the popup empty.
     * incomeAdapter must exist before the response arrives, which holds because the popup creates
     * it before calling this.
     */
    private void loadIncomeList(String coinId) {
        incomeList.clear();
        LanveTecUtils.getIncomeRanking(coinId, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int code) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CashIncomeBean> incomes = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashIncomeBean>>() {
                    }.getType());
                    if (incomes.size() == 0) {
                        return;
                    } else {
                        incomeList.addAll(incomes);
                        incomeAdapter.notifyDataSetChanged();
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }


    /**
     * Keeps only positions whose deliveryType equals type and converts each one to a JSON object.
     * With a null type nothing matches and "[]" is sent.
     */
    private void sendPositionsToWeb(String type, List<CashHistoryBeans> positionsList) {
        JSONArray jArray = new JSONArray();
        for (int i = 0; i < positionsList.size(); i++) {
            if (positionsList.get(i).getDeliveryType().equals(type)) {
                JSONObject object = (JSONObject) JSON.toJSON(positionsList.get(i));
                jArray.add(object);
            }
        }
        invokeCurrentJs(jArray.toString());
    }

    /**
     * Rebuilds the account list with the simulation account (coin "10000") at index 0, then one
     * entry per cached coin id with image and symbol read from preferences. Coin "3" is
     * preselected and sets the unit labels. Every balance starts at "0.00000000" until a balance
     * response or option_asset message fills it.
     */
    private void initBalanceList(String[] arr) {
        balanceList.clear();
        CashBalanceBean balance1 = new CashBalanceBean();
        balance1.setCoinId("10000");
        balance1.setCoinName(getResources().getString(R.string.sim_account));
        balance1.setFree("0.00000000");
        balance1.setFrozen("0.00000000");
        balance1.setBitSymbol("");
        balance1.setImgUrl("https://img.tradeapp.example/coin_logo/PRACTISE.png");
        balance1.setSelect(false);
        balanceList.add(balance1);

        for (int i = 0; i < arr.length; i++) {
            String coinImage = SPUtils.getInstance("imgUrl").getString(arr[i]);
            String coinSymbol = SPUtils.getInstance("bit").getString(arr[i]);
            CashBalanceBean accountInfo = new CashBalanceBean();
            accountInfo.setCoinId(arr[i]);
            accountInfo.setCoinName(coinSymbol);
            accountInfo.setBitSymbol(coinSymbol);
            accountInfo.setFree("0.00000000");
            accountInfo.setFrozen("0.00000000");
            accountInfo.setImgUrl(coinImage);
            if (accountInfo.getCoinId().equals("3")) {
                accountInfo.setSelect(true);
                setUnitText(coinSymbol);
            } else {
                accountInfo.setSelect(false);
            }
            balanceList.add(accountInfo);
        }
    }

    /**
     * Shows at most one account popup. A pick sets coinId and the account mode, shows the free
     * balance with 4 decimals and closes the popup.
     */
    private void showAccountPopup() {
        if (accountPopup != null && accountPopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_account_list, null);
        DensityUtils.measureView(contentView);
        accountPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_account_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, contentView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {

                        accountRecycler = (RecyclerView) view.findViewById(R.id.recy_account);
                        accountAdapter = new CashLineAccountAdapter(CashLineGuessChatActivity.this, balanceList);
                        LinearLayoutManager mgr = new LinearLayoutManager(CashLineGuessChatActivity.this, RecyclerView.VERTICAL, false);
                        accountRecycler.setLayoutManager(mgr);
                        accountRecycler.setAdapter(accountAdapter);

                        accountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                for (CashBalanceBean bean : balanceList) {
                                    bean.setSelect(false);
                                }
                                balanceList.get(position).setSelect(true);
                                String mCoinFree = balanceList.get(position).getFree();

                                accountText.setText(BigDecimalUtil.formatStringScale(mCoinFree, 4));
                                bitText.setText(balanceList.get(position).getCoinName());
                                setUnitText(balanceList.get(position).getBitSymbol());
                                accountAdapter.notifyDataSetChanged();
                                coinId = balanceList.get(position).getCoinId();
                                if (coinId.equals("10000")) {
                                    accountMode = "2";
                                    simBalance = mCoinFree;
                                    depositText.setText(R.string.transfer);
                                    depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                } else {
                                    accountMode = "1";
                                    if (BigDecimalUtil.isGreaterThan("3", mCoinFree)) {
                                        depositText.setText(R.string.deposite_tip);
                                        depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff9100));
                                    } else {
                                        depositText.setText(R.string.deposit);
                                        depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                    }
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
        accountPopup.showAsDropDown(accountLayout, 0, 0);
    }

    /**
     * The left list holds products and the right list the underlyings of the product picked on the
     * left. A pick is posted as event 37, so the switch goes through onEventReceived.
     */
    private void showTypePopup() {
        if (typePopup != null && typePopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_type_list, null);
        DensityUtils.measureView(contentView);
        typePopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_type_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, contentView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        mainTypeRecycler = (RecyclerView) view.findViewById(R.id.recy_main);
                        mainTypeAdapter = new CashLineMainTypeAdapter(CashLineGuessChatActivity.this, mainTypes);
                        LinearLayoutManager mainTypeManager = new LinearLayoutManager(CashLineGuessChatActivity.this, RecyclerView.VERTICAL, false);
                        mainTypeRecycler.setLayoutManager(mainTypeManager);
                        mainTypeRecycler.setAdapter(mainTypeAdapter);

                        mainTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // The sub list is rebuilt in place because typeAdapter holds this
                                // same list object.
                                subTypeList.clear();
                                for (CashAllBean cashAllBean : mainTypes) {
                                    cashAllBean.setSelect(false);
                                }
                                mainTypes.get(position).setSelect(true);
                                mainTypeAdapter.notifyDataSetChanged();
                                productId = mainTypes.get(position).getProductId();
                                for (CashAllBean.UnderLyings listBean : underlyingList) {
                                    if (productId.equals(listBean.getProductId())) {
                                        subTypeList.add(listBean);
                                    }
                                }

                                if (subTypeList.size() == 1) {
                                    subTypeList.add(new CashAllBean.UnderLyings());
                                }

                                if (typeAdapter != null) {
                                    typeAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });

                        subTypeRecycler = (RecyclerView) view.findViewById(R.id.recy_sub);
                        typeAdapter = new CashLineTypeAdapter(CashLineGuessChatActivity.this, subTypeList);
                        LinearLayoutManager subTypeManager = new LinearLayoutManager(CashLineGuessChatActivity.this, RecyclerView.VERTICAL, false);
                        subTypeRecycler.setLayoutManager(subTypeManager);
                        subTypeRecycler.setAdapter(typeAdapter);
                        typeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                CashAllBean.UnderLyings subUnderLyings = subTypeList.get(position);
                                if (subUnderLyings.getOnlyId() != null) {
                                    EventBusUtil.post(new Event(37, subTypeList.get(position)));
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
        typePopup.showAsDropDown(typeImage, 0, 0);
    }


    /**
     * Lists index-price sources beside the screen. Once created, cashAdapter keeps receiving
     * option_index_price updates even while the popup is closed.
     */
    private void showCashPopup() {
        if (cashPopup != null && cashPopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_cash_list, null);
        DensityUtils.measureView(contentView);
        cashPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_cash_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        cashRecycler = (RecyclerView) view.findViewById(R.id.recy_cash);
                        cashAdapter = new CashLineCashAdapter(CashLineGuessChatActivity.this, indexExchangeList);
                        LinearLayoutManager mgr = new LinearLayoutManager(CashLineGuessChatActivity.this, RecyclerView.VERTICAL, false);
                        cashRecycler.setLayoutManager(mgr);
                        cashRecycler.setAdapter(cashAdapter);
                        cashAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });

                        ImageView hideImage = (ImageView) view.findViewById(R.id.iv_hide_cash);
                        hideImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (cashPopup.isShowing()) {
                                    cashPopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        cashPopup.showAtLocation(deleteImage, Gravity.LEFT, 0, 0);
        cashPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cashImage.setSelected(false);
                cashImage.setImageResource(R.mipmap.index_ico);
            }
        });
    }

    /**
     * Each time the popup is created, the ranking for the current coinId is loaded.
     */
    private void showIncomePopup() {
        if (incomePopup != null && incomePopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_income_list, null);
        DensityUtils.measureView(contentView);
        incomePopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_income_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, contentView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        incomeRecycler = (RecyclerView) view.findViewById(R.id.recy_income);
                        incomeAdapter = new CashLineIncomeAdapter(CashLineGuessChatActivity.this, incomeList);
                        LinearLayoutManager mgr = new LinearLayoutManager(CashLineGuessChatActivity.this, RecyclerView.VERTICAL, false);
                        incomeRecycler.setLayoutManager(mgr);
                        incomeRecycler.setAdapter(incomeAdapter);
                        incomeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });

                        hideImage = (ImageView) view.findViewById(R.id.iv_hide);
                        hideImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (incomePopup.isShowing()) {
                                    incomePopup.dismiss();
                                }
                            }
                        });
                        loadIncomeList(coinId);
                    }
                })
                .create();
        incomePopup.showAsDropDown(typeImage, 0, 0);
        incomePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                incomeImage.setSelected(false);
                incomeImage.setImageResource(R.mipmap.rank_ico);
            }
        });
    }

    /**
     * Each time the popup is created, the profit history is loaded; tapping a record opens the
     * share popup for it.
     */
    private void showProfitPopup() {
        if (profitPopup != null && profitPopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_profit_list, null);
        DensityUtils.measureView(contentView);
        profitPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_profit_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, contentView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        profitRecycler = (RecyclerView) view.findViewById(R.id.recy_profit);
                        profitAdapter = new CashLineProfitAdapter(CashLineGuessChatActivity.this, profitList);
                        LinearLayoutManager mgr = new LinearLayoutManager(CashLineGuessChatActivity.this, RecyclerView.VERTICAL, false);
                        profitRecycler.setLayoutManager(mgr);
                        profitRecycler.setAdapter(profitAdapter);

                        profitAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                showSharePopup(profitList.get(position));
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });

                        ImageView deleteImage = (ImageView) view.findViewById(R.id.iv_delete);
                        deleteImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (profitPopup.isShowing()) {
                                    profitPopup.dismiss();
                                }
                            }
                        });
                        loadProfitHistory();
                    }
                })
                .create();
        profitPopup.showAsDropDown(typeImage, 0, 0);
        profitPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                profitImage.setSelected(false);
                profitImage.setImageResource(R.mipmap.profit_ico);
            }
        });
    }


    /**
     * The adapter is stored in a field so that realtime and quote messages reach it. Tapping a
     * position queries its order detail, which then opens the confirm popup.
     */
    private void showPositionPopup() {
        if (positionPopup != null && positionPopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_position_list, null);
        DensityUtils.measureView(contentView);
        positionPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_position_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        positionRecycler = (RecyclerView) view.findViewById(R.id.recy_pos);
                        positionAdapter = new CashLineGuessPositionAdapter(CashLineGuessChatActivity.this, positionList);
                        LinearLayoutManager mgr = new LinearLayoutManager(CashLineGuessChatActivity.this, RecyclerView.VERTICAL, false);
                        positionRecycler.setLayoutManager(mgr);
                        positionRecycler.setAdapter(positionAdapter);

                        positionAdapter.setItemClickListener(new CashLineGuessPositionAdapter.ItemClick() {
                            @Override
                            public void onItemClick(int position) {
                                if (positionList == null || positionList.size() == 0) {
                                    return;
                                }
                                queryOrderDetail(positionList.get(position), position);
                            }
                        });


                        historyText = (TextView) view.findViewById(R.id.tv_history);

                        historyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                if (!SPUtils.getInstance().getBoolean("isLogin")) {
                                    My_Login_Config.launchActivity(CashLineGuessChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                                } else {
                                    // Opens the market screen with type 4 for logged-in users and
                                    // the login screen for guests.
                                    My_Market_Config.startActivityWithType(CashLineGuessChatActivity.this, Activity_Market_View.class, 4, bundle);
                                }
                            }
                        });
                    }
                })
                .create();
        positionPopup.showAtLocation(deleteImage, Gravity.LEFT, 0, 0);

        positionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                positionImage.setSelected(false);
                positionImage.setImageResource(R.mipmap.weituo_ico);
            }
        });
    }


    /**
     * Fills both the popup and the on-screen share card (profitOneText, typeNameText and the
     * others bound in bindViews). scrollView, which holds that card, is what gets passed to
     * ShareUtils.
     */
    private void showSharePopup(CashHistoryBeans bean) {
        if (sharePopup != null && sharePopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.cash_share, null);
        DensityUtils.measureView(contentView);
        sharePopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.cash_share)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutsideTouchable(false)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {

                        TextView percentText1 = (TextView) view.findViewById(R.id.precent_one);
                        TextView percentText2 = (TextView) view.findViewById(R.id.precent_two);
                        String price = bean.getDeliveryPnl();
                        percentText1.setText("+" + BigDecimalUtil.formatStringScale(price, 4));
                        profitOneText.setText("+" + BigDecimalUtil.formatStringScale(price, 4));
                        String currUnit = SPUtils.getInstance("bit").getString(bean.getCoinId());
                        // The simulation account shows "(USDT)" on the card and no unit in the
                        // popup. Real coins show their cached symbol in both places.
                        if (bean.getCoinId().equals("10000")) {
                            percentText2.setText("");
                            profitTwoText.setText("(USDT)");
                        } else {
                            percentText2.setText("(" + currUnit + ")");
                            profitTwoText.setText("(" + currUnit + ")");
                        }
                        String productId = bean.getProductId();
                        // Product "2" and product "3" each get their own title, and every other
                        // product gets a shared title.
                        if (productId.equals("2")) {
                            typeNameText.setText(getResources().getString(R.string._1min_guess));
                        } else if (productId.equals("3")) {
                            typeNameText.setText(getResources().getString(R.string._2_5min_guess));
                        } else {
                            typeNameText.setText(getResources().getString(R.string.guess_king));
                        }

                        nameText.setText(bean.getContractSymbol());
                        totalText.setText(bean.getOrderAmt());

                        incomeText.setText(BigDecimalUtil.formatStringScale(price, 4));

                        TextView textPromot = (TextView) view.findViewById(R.id.tv_disc);
                        // The caption is chosen by profitTextIndex modulo 5; the third share
                        // shown, with index 2, uses profit_three.
                        if (profitTextIndex % 5 == 0) {
                            textPromot.setText(getResources().getString(R.string.profit_one));
                            discMainText.setText(getResources().getString(R.string.profit_one));
                        } else if (profitTextIndex % 5 == 1) {
                            textPromot.setText(getResources().getString(R.string.profit_two));
                            discMainText.setText(getResources().getString(R.string.profit_two));
                        } else if (profitTextIndex % 5 == 2) {
                            textPromot.setText(getResources().getString(R.string.profit_three));
                            discMainText.setText(getResources().getString(R.string.profit_three));

                        } else if (profitTextIndex % 5 == 3) {
                            textPromot.setText(getResources().getString(R.string.profit_four));
                            discMainText.setText(getResources().getString(R.string.profit_four));

                        } else if (profitTextIndex % 5 == 4) {
                            textPromot.setText(getResources().getString(R.string.profit_five));
                            discMainText.setText(getResources().getString(R.string.profit_five));
                        }
                        ImageView dismissImage = (ImageView) view.findViewById(R.id.iv_dismiss);
                        dismissImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (sharePopup.isShowing()) {
                                    sharePopup.dismiss();
                                }
                            }
                        });
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_tip);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Ticking the box stores "isShowPw" and suppresses later automatic
                                // share popups from event 53.
                                SPUtils.getInstance().put("isShowPw", isChecked);
                                showPwPrompt = isChecked;
                            }
                        });

                        LinearLayout checkLayout = (LinearLayout) view.findViewById(R.id.ll_check);
                        checkLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (checkBox.isChecked()) {
                                    checkBox.setChecked(false);
                                } else {
                                    checkBox.setChecked(true);
                                }
                            }
                        });


                        TextView sharePYQText = (TextView) view.findViewById(R.id.tv_wechat);
                        sharePYQText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollView, CashLineGuessChatActivity.this);
                            }
                        });

                        TextView shareCirText = (TextView) view.findViewById(R.id.tv_friend_cir);
                        shareCirText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollView, CashLineGuessChatActivity.this);
                            }
                        });

                        TextView shareMQQText = (TextView) view.findViewById(R.id.tv_tele);
                        shareMQQText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollView, CashLineGuessChatActivity.this);
                            }
                        });


                        TextView kakaoText = (TextView) view.findViewById(R.id.tv_kakao);
                        kakaoText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollView, CashLineGuessChatActivity.this);
                            }
                        });

                        TextView saveText = (TextView) view.findViewById(R.id.tv_save);
                        saveText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ShareUtils.shareScreenshotToTarget(v, scrollView, CashLineGuessChatActivity.this);
                                if (sharePopup.isShowing()) {
                                    sharePopup.dismiss();
                                }
                            }
                        });


                    }
                })
                .create();
        sharePopup.showAsDropDown(mainLayout, 0, 0);
        // Incremented after showing, so the next share uses the next caption.
        profitTextIndex++;


        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                guideImage.setSelected(false);
                guideImage.setImageResource(R.mipmap.course_ico);
            }
        });
    }

    /**
     * Clears first, so an empty response leaves the list empty. profitAdapter is created before
     * this call inside showProfitPopup.
     */
    private void loadProfitHistory() {
        profitList.clear();

        LanveTecUtils.getOptionProfitHistory(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int code) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CashHistoryBeans> historyInfoBeans = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashHistoryBeans>>() {
                    }.getType());
                    if (historyInfoBeans.size() == 0) {
                    } else {
                        profitList.addAll(historyInfoBeans);
                        profitAdapter.notifyDataSetChanged();
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Each id handled in onClick must register this activity here; a view that is not registered
     * never reaches onClick.
     */
    private void bindViews() {
        infoLayout = (RelativeLayout) findViewById(R.id.rl_info);
        realShareLayout = (RelativeLayout) findViewById(R.id.rl_real_share);

        scrollView = (ScrollView) findViewById(R.id.scrollview);

        upLayout = (RelativeLayout) findViewById(R.id.rl_up);
        upLayout.setOnClickListener(this);
        downLayout = (RelativeLayout) findViewById(R.id.rl_down);
        downLayout.setOnClickListener(this);
        numLayout = (RelativeLayout) findViewById(R.id.rl_num);
        numLayout.setOnClickListener(this);

        titleLayout = (LinearLayout) findViewById(R.id.rl_title);
        accountLayout = (LinearLayout) findViewById(R.id.ll_account);
        accountLayout.setOnClickListener(this);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        incomeLayout = (LinearLayout) findViewById(R.id.ll_income);
        downTimeLayout = (LinearLayout) findViewById(R.id.ll_down_time);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        currPositionLayout = (LinearLayout) findViewById(R.id.ll_curr_position);
        currPositionLayout.setOnClickListener(this);
        optionNumText = (TextView) findViewById(R.id.tv_option_num);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        numDesText = (TextView) findViewById(R.id.tv_num_des);
        deliveryTimeText = (TextView) findViewById(R.id.tv_delivery_time);
        buyTimeText = (TextView) findViewById(R.id.tv_buy_time);
        buyTimeLayout = (LinearLayout) findViewById(R.id.ll_buy_time);
        numUnitText = (TextView) findViewById(R.id.num_danwei);
        webView = (MyWebView) findViewById(R.id.wv);
        mainRecycler = (RecyclerView) findViewById(R.id.recy_main);
        mainAccountRecycler = (RecyclerView) findViewById(R.id.recy_main_account);
        timeTypeRecycler = (RecyclerView) findViewById(R.id.recy_time_type);
        deleteImage = (ImageView) findViewById(R.id.iv_delete);
        deleteImage.setOnClickListener(this);
        typeImage = (ImageView) findViewById(R.id.iv_type);
        typeImage.setOnClickListener(this);

        shareImage = (ImageView) findViewById(R.id.iv_share);

        positionImage = (ImageView) findViewById(R.id.iv_position);
        positionImage.setOnClickListener(this);

        cashImage = (ImageView) findViewById(R.id.iv_cash);
        cashImage.setOnClickListener(this);
        incomeImage = (ImageView) findViewById(R.id.iv_income);
        incomeImage.setOnClickListener(this);
        profitImage = (ImageView) findViewById(R.id.iv_profit);
        profitImage.setOnClickListener(this);
        guideImage = (ImageView) findViewById(R.id.iv_guide);
        guideImage.setOnClickListener(this);
        changeImage = (ImageView) findViewById(R.id.iv_change);
        changeImage.setOnClickListener(this);
        skinImage = (ImageView) findViewById(R.id.iv_skin);
        skinImage.setOnClickListener(this);
        numText = (TextView) findViewById(R.id.tv_num);
        numText.setOnClickListener(this);
        depositText = (TextView) findViewById(R.id.tv_deposit);
        depositText.setOnClickListener(this);
        accountText = (TextView) findViewById(R.id.tv_account);
        bitText = (TextView) findViewById(R.id.tv_bit);
        maxText = (TextView) findViewById(R.id.tv_max);
        guessPriceText = (TextView) findViewById(R.id.tv_guess_price);
        upPriceText = (TextView) findViewById(R.id.tv_up_price);
        downPriceText = (TextView) findViewById(R.id.tv_down_price);
        oneText = (TextView) findViewById(R.id.tv_one);
        discMainText = (TextView) findViewById(R.id.tv_disc_main);
        profitOneText = (TextView) findViewById(R.id.tv_profit_one);
        profitTwoText = (TextView) findViewById(R.id.tv_profit_two);
        typeNameText = (TextView) findViewById(R.id.tv_type_name);
        nameText = (TextView) findViewById(R.id.tv_name);
        totalText = (TextView) findViewById(R.id.tv_total);
        incomeText = (TextView) findViewById(R.id.tv_income);

        unitText1 = (TextView) findViewById(R.id.tv_danwei_1);
        unitText2 = (TextView) findViewById(R.id.tv_danwei_2);
        unitText8 = (TextView) findViewById(R.id.tv_danwei_8);
        unitText9 = (TextView) findViewById(R.id.tv_danwei_9);
    }

    /**
     * Writes the same coin unit into all five unit labels.
     */
    private void setUnitText(String unit) {
        unitText1.setText(unit);
        unitText2.setText(unit);
        unitText8.setText(unit);
        unitText9.setText(unit);
        numUnitText.setText(unit);
    }

    /**
     * Calls any page function with an escaped string argument on the view's thread. functionName
     * goes in unescaped, so it must be a fixed identifier.
     */
    private void callWebFunction(final String functionName, final String data) {
        if (data != null && !"".equals(data) && webView != null) {
            webView.post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:" + functionName + "('" + escapeJs(data) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Non-empty detail data shows the open-position layout with a warning icon; empty data shows
     * the closed layout. Direction 1 and 2 map to two labels, and any other value leaves it blank.
     */
    private void showConfirmPopup(CashHistoryBeans bean, String data, int position) {
        if (confirmPopup != null && confirmPopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.cash_position_confirm_item, null);
        DensityUtils.measureView(contentView);
        confirmPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.cash_position_confirm_item)
                .setWidthAndHeight(contentView.getMeasuredWidth(), contentView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {

                        LinearLayout positionLayout = (LinearLayout) view.findViewById(R.id.ll_position);
                        LinearLayout closedLayout = (LinearLayout) view.findViewById(R.id.ll_closed);
                        ImageView confirmImage = (ImageView) view.findViewById(R.id.iv_confirm);
                        if (!data.equals("")) {
                            positionLayout.setVisibility(View.VISIBLE);
                            closedLayout.setVisibility(View.GONE);
                            confirmImage.setImageResource(R.mipmap.warning_ico);
                        } else {
                            positionLayout.setVisibility(View.GONE);
                            closedLayout.setVisibility(View.VISIBLE);
                            confirmImage.setImageResource(R.mipmap.full_ico);
                        }

                        TextView directionText = (TextView) view.findViewById(R.id.tv_direction);
                        TextView guessPriceText = (TextView) view.findViewById(R.id.tv_guess_price);
                        TextView unitText4 = (TextView) view.findViewById(R.id.tv_danwei_4);
                        TextView matchPriceText = (TextView) view.findViewById(R.id.tv_place_price);

                        TextView dealPriceText = (TextView) view.findViewById(R.id.tv_deal_price);
                        TextView orderTakeText = (TextView) view.findViewById(R.id.tv_oder_take);
                        TextView unitText5 = (TextView) view.findViewById(R.id.tv_danwei_5);
                        TextView detailPaceText = (TextView) view.findViewById(R.id.tv_detail_pace);
                        TextView unitText6 = (TextView) view.findViewById(R.id.tv_danwei_6);

                        int diretion = bean.getDirection();
                        String dirText = "";
                        if (diretion == 1) {
                            dirText = getResources().getString(R.string.duo_ma);
                        } else if (diretion == 2) {
                            dirText = getResources().getString(R.string.kong_ma);
                        }
                        directionText.setText(dirText);
                        String coinId = bean.getCoinId();
                        String currUnit = SPUtils.getInstance("bit").getString(coinId);
                        // For the simulation account the unit label shows "USDT" instead of a
                        // cached symbol.
                        if (coinId.equals("10000")) {
                            currUnit = "USDT";
                        }
                        unitText4.setText(currUnit);
                        guessPriceText.setText(bean.getStrikePrice());
                        unitText5.setText(bean.getContractUnit());
                        unitText6.setText(currUnit);
                        matchPriceText.setText(bean.getTradePrice());
                        dealPriceText.setText(bean.getFreezeDepth());
                        detailPaceText.setText(bean.getOrderAmt());
                        orderTakeText.setText(bean.getDeliveryTime());

                        ImageView closeImage = (ImageView) view.findViewById(R.id.iv_close);
                        closeImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (confirmPopup.isShowing()) {
                                    confirmPopup.dismiss();
                                }
                            }
                        });

                        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the order id and contract id to cancelOrder and closes
                                // the popup without waiting for the response.
                                cancelOrder(bean.getOrderId(), bean.getContractId(), position);
                                if (confirmPopup.isShowing()) {
                                    confirmPopup.dismiss();
                                }
                            }
                        });

                        Button closewButton = (Button) view.findViewById(R.id.btn_closew);
                        closewButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (confirmPopup.isShowing()) {
                                    confirmPopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        // Placed just to the right of the position popup, so positionPopup must exist, which holds
        // because this is only reached from that popup.
        confirmPopup.showAtLocation(titleLayout, Gravity.LEFT | Gravity.CENTER_VERTICAL, positionPopup.getWidth() + 10, 50);
    }

    /**
     * Fetches the detail for the tapped position by contract id and open time, and shows the
     * confirm popup with the returned data.
     */
    private void queryOrderDetail(CashHistoryBeans bean, int position) {
        LanveTecUtils.getOptionOrderDetail(bean.getContractId(), bean.getOpenTime(), new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int code) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    showConfirmPopup(bean, resultObj.getData(), position);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }


    @Override
    public void onKeyInput(int primaryCode, String text) {
        // KEYCODE_DELETE deletes one character. When one or no characters are left, the field is
        // set to "0" instead of being emptied.
        if (primaryCode == XNumberKeyboardView.KEYCODE_DELETE) {
            // For example, "12" becomes "1", while "1" or an empty field becomes "0".
            int start = inputEdit.length() - 1;
            if (start > 0) {
                Editable editable = inputEdit.getText();
                editable.delete(start, start + 1);
            } else {
                inputEdit.setText("0");
            }
        } else {
            inputEdit.append(text);
        }

        String num = inputEdit.getText().toString();
        if (!num.equals("")) {
            numText.setText(num);
        } else {
            numText.setText("0");
        }

        // Only numText is clamped; the editor keeps the raw text. For example, with minSize 1,
        // maxSize 100 and scale 1, "0.5" shows "1.0", "150" shows "100" and "50" shows "50".
        if (BigDecimalUtil.isGreaterOrEqual(num, minSize)) {
            if (BigDecimalUtil.isGreaterOrEqual(num, maxSize)) {
                numText.setText(maxSize);
            }
        } else {
            numText.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
        }
    }

    /**
     * Builds both ids by concatenation: underlyingId "2", deliveryType "5" and productId "3" give
     * "2531" for up and "2532" for down. The chart page is loaded once; later switches only send
     * the new id, then the quote, contract-info and kline subscriptions are sent for it.
     */
    private void switchContract(String productId, String deliveryType, String underlyingId) {
        contractId = underlyingId + deliveryType + productId + "1";
        oppositeContractId = underlyingId + deliveryType + productId + "2";
        loadOptionInfo(contractId);
        if (chartUrl.equals("")) {
            chartUrl = buildChartUrl(this.underlyingId, deliveryType, contractId);
            setupWebView(chartUrl);
        } else {
            invokeJsFunction(contractId);
        }
        if (positionList != null) {
            sendPositionsToWeb(deliveryType, positionList);
        }
        if (socketManager != null) {
            if (!"".equals(contractId)) {
                socketManager.send(JsonConstant.subscribeOptionQuotePrice(contractId));
                socketManager.send(JsonConstant.subscribeOptionContractInfo(contractId));
            }
            if (!"".equals(this.underlyingId)) {
                socketManager.send(JsonConstant.subscribeOptionKline(this.underlyingId));
            }
        }
    }

    private void logEvent(String log) {
    }
}
