/*
 * Drives a landscape screen where the user places an up or down guess on a chosen underlying and
 * delivery type, with a chart page in a WebView fed by a shared web socket. initData sets up the
 * coin, account and delivery-type strips, then loadProducts fills the product, underlying and
 * delivery lists and calls updateContracts. updateContracts derives the up and down contract ids,
 * loads the chart page on its first call and afterwards only switches it by script. Socket
 * messages and EventBus events then update balances, positions, quotes and contract info, and most
 * of them are also forwarded to the page through evaluateJavascript. Mutable fields such as
 * productId, underlyingId, deliveryType, coinId and the size limits are shared by the order,
 * amount and keyboard paths, so a product load has to set them before those paths give meaningful
 * results.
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
import com.lanvetec.pro.fragment.adapter.CashLineGuessTwoPositionAdapter;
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
import com.lanvetec.pro.provider.utils.DensityUtils;
import com.lanvetec.pro.provider.utils.EventBusUtil;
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
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

import skin.support.SkinCompatManager;

/**
 * 期权竞猜交易页面（横屏）
 */
public class CashLineGuessTwoChatActivity extends BaseNightActivity implements OnNumberKeyboardListener, View.OnClickListener {
    //k线view
    private MyWebView webView;
    private RecyclerView coinRecycler;
    private RecyclerView mainAccountRecycler;
    private RecyclerView timeTypeRecycler;
    private ImageView shareImage;
    private ImageView deleteImage;
    private ImageView typeImage;
    private ImageView positionImage;
    private ImageView cashImage;
    private ImageView incomeImage;
    private ImageView profitImage;
    private ImageView guideImage;
    private ImageView skinImage;
    private ImageView changeImage;
    ImageView placeholderImage;
    ImageView secondaryImage;
    private ScrollView scrollView;
    private LinearLayout accountLayout;
    private LinearLayout mainLayout;
    private LinearLayout incomeLayout;
    private LinearLayout currPositionLayout;
    private TextView optionNumView;
    private LinearLayout backLayout;
    private ProgressBar progressBar;
    private CashLineCoinAdapter coinAdapter;
    private CashMainAccountAdapter mainAccountAdapter;
    private CashDeliveryTypeAdapter deliveryTypeAdapter;
    private TextView numDesView;
    private TextView deliveryTimeView;
    private TextView buyTimeView;
    private TextView numUnitView;
    TextView numView;
    private TextView guessPriceView;
    private TextView upPriceView;
    private TextView downPriceView;
    private TextView contractUnitView;
    private TextView discMainView;
    private TextView profitOneView;
    private TextView profitTwoView;
    private RecyclerView subTypeRecycler;
    private RecyclerView typeRecycler;
    private TextView typeNameView;
    private TextView nameView;
    private TextView totalView;
    private TextView incomeView;
    private TextView unitOneView;
    private TextView unitTwoView;
    private TextView unitEightView;
    private TextView unitNineView;
    private TextView historyView;
    private RecyclerView accountRecycler;
    private CashLineAccountAdapter accountAdapter;
    private RecyclerView cashRecycler;
    private CashLineCashAdapter cashAdapter;
    private RecyclerView incomeRecycler;
    private CashLineIncomeAdapter incomeAdapter;
    private ImageView hideIncomeImage;
    private CashLineMainTypeAdapter mainTypeAdapter;
    private CashLineTypeAdapter subTypeAdapter;
    private RecyclerView positionRecycler;
    private CashLineGuessTwoPositionAdapter positionAdapter;
    private RecyclerView profitRecycler;
    private CashLineProfitAdapter profitAdapter;
    private RelativeLayout shareLayout;
    private RelativeLayout infoLayout;
    private RelativeLayout upLayout;
    private RelativeLayout downLayout;
    private RelativeLayout numLayout;
    private TextView depositView;
    private TextView accountView;
    private TextView bitView;
    private TextView maxView;
    private IndicatorSeekBar seekBar;
    /**
     * onKeyInput reads inputEdit, so inputEdit must point at the keyboard popup's edit field
     * before the first key arrives; otherwise that method dereferences null.
     */
    XNumberKeyboardView keyboardView;
    EditText inputEdit;
    /**
     * These are the starting product, coin and underlying ids. loadProducts asks for the product
     * matching productId, then overwrites productId and underlyingId with the first underlying of
     * that product. coinId changes only when an account entry is picked.
     */
    private String productId = "3";
    private String coinId = "3";
    private String underlyingId = "2";
    private String optionHtmlOnlineUrl;
    private String cachedOptionHtml;
    private String optionH5OnlineUrl;
    private String cachedOptionH5;
    /**
     * Holds the last raw option_realtime payload, which is handed to the position adapter through
     * setServerTime.
     */
    private String realtimeData;
    /**
     * Holds the delivery type of the selected delivery. Together with productId and underlyingId
     * it forms the contract ids in updateContracts, and it decides which positions
     * pushPositionsFor sends to the chart.
     */
    private String deliveryType;
    private LinearLayout titleLayout;
    /**
     * Both ids stay empty until updateContracts runs. onNetworkConnected and subscribeSocketTopics
     * treat an empty upContractId as meaning that no contract has been chosen yet.
     */
    private String upContractId = "";
    private String downContractId = "";
    private boolean pendingFlag = false;
    /**
     * These lists are flattened copies of the product response. productList holds products.
     * underlyingList holds every underlying, each with an onlyId of the form
     * productId_underlyingId. deliveryList holds every delivery, tagged with the same onlyId as
     * its underlying.
     */
    private List<CashAllBean> productList = new ArrayList<>();
    private List<CashAllBean.UnderLyings> underlyingList = new ArrayList<>();
    /**
     * Backs the sub-type list in the type popup. It can end with a blank placeholder entry whose
     * onlyId is null.
     */
    private List<CashAllBean.UnderLyings> filteredUnderlyings = new ArrayList<>();
    private List<CashAllBean.UnderLyings.Dliverys> deliveryList = new ArrayList<>();
    /**
     * Backs the delivery-type strip. It is always cleared and refilled in place, so the adapter
     * created in initData keeps wrapping the same list object.
     */
    private List<CashAllBean.UnderLyings.Dliverys> filteredDeliveries = new ArrayList<>();
    private List<SocketIndexBean.ExchangeBeans> exchangeList = new ArrayList<>();
    private List<CashIncomeBean> incomeList = new ArrayList<>();
    private List<CashHistoryBeans> profitList = new ArrayList<>();
    private List<CashBalanceBean> balanceList = new ArrayList<>();
    /**
     * Holds open positions kept up to date by event 53 and sorted newest first. The position
     * popup's adapter wraps this same list, so any removal or insertion here shows there after a
     * notify.
     */
    private List<CashHistoryBeans> positionList = new ArrayList<>();
    /**
     * Both selection lists grow through event 37 and shrink through event 38. The type button is
     * hidden whenever selectedOnlyIds has exactly as many entries as underlyingList.
     */
    private List<CashAllBean.UnderLyings> selectedUnderlyingList = new ArrayList<>();
    private List<String> selectedOnlyIds = new ArrayList<>();
    /**
     * Records the side of the last order button pressed, either "up" or "down". Event 54 uses it
     * to repeat an order on the matching contract.
     */
    private String direction = "up";
    private CommonPopupWindow typePopup;
    private CommonPopupWindow accountPopup;
    private CommonPopupWindow cashPopup;
    private CommonPopupWindow incomePopup;
    private CommonPopupWindow positionPopup;
    private CommonPopupWindow profitPopup;
    private CommonPopupWindow sharePopup;
    private CommonPopupWindow seekPopup;
    CommonPopupWindow confirmPopup;
    private String themeColor = SPUtils.getInstance().getString("color");
    private String agreementOption = "1";
    /**
     * Counts the share popups shown so far. Its remainder modulo 5 picks which of five profit
     * texts the next popup displays.
     */
    private int shareCount = 0;
    /**
     * Set true once a successful balance response arrives and false on failure or an error code.
     * The account strip click opens the popup only when this is true; otherwise that click starts
     * a load instead.
     */
    private boolean accountLoaded = false;
    /**
     * The size limits of the selected delivery are kept as server strings and parsed or compared
     * only where they are used. They remain null until a delivery has been chosen, which
     * showAmountPopup checks before parsing.
     */
    private String lotSize;
    String minSize;
    private String maxSize;
    /**
     * Refers to the socket connection named "cash", fetched in initData. Every use null-checks it
     * because it stays null until initData has run.
     */
    private WebSocketManager socketManager;
    /**
     * Stays empty until the first updateContracts call builds it. That first call loads the page;
     * later calls switch contracts by script without reloading.
     */
    private String chartUrl = "";
    private Handler handler = new Handler();
    private LinearLayout downTimeLayout;
    private LinearLayout buttonLayout;
    private LinearLayout buyTimeLayout;
    /**
     * "1" means a regular coin account and "2" means the coin id 10000 entry was picked in the
     * account strip. The value chooses the deposit or transfer label and which transfer screen
     * tv_deposit opens.
     */
    private String accountMode = "1";
    /**
     * Holds the free balance of the coin id 10000 entry. loadAccountBalances and the account strip
     * click refresh it.
     */
    private String simAccountFree;
    /**
     * Holds the number of decimals StringUtils.getDecimalPlaces finds in lotSize. It formats the
     * amount shown in numView and sets the seek bar's scale, and it starts at 1 before any
     * delivery is selected.
     */
    int decimalScale = 1;
    /**
     * Derived as 10 to the power of minus decimalScale. For example, a scale of 2 gives 0.01 and
     * the default scale of 1 gives 0.1.
     */
    double tickSize;
    /**
     * Mirrors the stored isShowPw flag. Once the share popup's check box sets it, event 53 stops
     * opening the share popup for profitable settlements.
     */
    private boolean showPwPrompt = SPUtils.getInstance().getBoolean("isShowPw", false);
    /**
     * Mirrors the stored isDark flag and is flipped together with it by the skin toggle. A true
     * value selects the light strip background, the "light" web skin and a transparent status bar.
     */
    private boolean lightMode = SPUtils.getInstance().getBoolean("isDark", false);
    private TextView popMinView;
    private TextView popMaxView;

    @Override
    public void onClick(View v) {
        // Handles every click of the controls wired in bindViews. Profit history, order buttons,
        // the account strip and deposit all check the stored isLogin flag first and send
        // logged-out users to the login screen instead.
        switch (v.getId()) {
            // The profit icon switches to its selected image here; the popup's dismiss listener
            // restores it.
            case R.id.iv_profit:
                Bundle b3 = new Bundle();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    profitImage.setSelected(true);
                    profitImage.setImageResource(R.mipmap.profit_un);
                    showProfitPopup();
                } else {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, b3);
                }
                break;
            case R.id.iv_type:
                showTypePopup();
                break;
            // Opens the index-source list without a login check. Its entries come from
            // option_index_price socket messages.
            case R.id.iv_cash:
                cashImage.setSelected(true);
                cashImage.setImageResource(R.mipmap.index_un);
                showCashPopup();
                break;
            // Income ranking is shown without a login check, and the ranking is requested for the
            // current coinId when the popup builds its view.
            case R.id.iv_income:
                incomeImage.setSelected(true);
                incomeImage.setImageResource(R.mipmap.rank_un);
                showIncomePopup();
                break;
            // The icon and the current-positions block both open the same position list.
            case R.id.iv_position:
            case R.id.ll_curr_position:
                positionImage.setSelected(true);
                positionImage.setImageResource(R.mipmap.weituo_un);
                showPositionPopup();
                break;
            case R.id.iv_change:
            // Both buttons start CashLineGuessTwoPorChatActivity and finish this activity, so
            // pressing back from there does not return here.
            case R.id.iv_delete:
                startActivity(new Intent(this, CashLineGuessTwoPorChatActivity.class));
                finish();
                break;
            case R.id.iv_skin:
                //图片点击水波纹动画
                RippleAnimation.create(v)
                        .setDuration(800)
                        .start();
                // When lightMode is false, this branch restores the default theme, stores isDark
                // as true and tells the page to use the light skin; the other branch loads
                // night.skin and does the reverse. lightMode is flipped only after either branch
                // has run, so the test always sees the old state. Event 89 is then posted to other
                // EventBus listeners.
                if (!lightMode) {
                    timeTypeRecycler.setBackgroundResource(R.drawable.stroke_f5f5f5_4_2);
                    SPUtils.getInstance().put("isDark", true);
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                    applyWebSkin("light");
                } else {
                    timeTypeRecycler.setBackgroundResource(R.drawable.stroke_282d37_4_2);
                    SPUtils.getInstance().put("isDark", false);
                    SkinCompatManager.getInstance().loadSkin("night.skin", 0);
                    applyWebSkin("dark");
                }
                lightMode = !lightMode;
                coinAdapter.notifyDataSetChanged();
                EventBusUtil.post(new Event(89));
                break;
            case R.id.iv_guide:
                // Builds the help page address from the stored language mapped through
                // AppConstant.localeToWebLanguage, then opens it in MyWebViewActivity under the
                // localized help title.
                String guideUrl = "https://support.exchange.example/hc/" + AppConstant.localeToWebLanguage(SPUtils.getInstance().getString("language")) + "/sections/360005791293";
                Intent intent3 = new Intent(this, MyWebViewActivity.class);
                intent3.putExtra("path", guideUrl);
                intent3.putExtra("title", getResources().getString(R.string.help));
                startActivity(intent3);
                break;
            case R.id.rl_up:
                // direction is stored before the login check, so an event 54 retry later picks the
                // same side. The order amount is numView's current text and the asset is coinId.
                direction = "up";
                Bundle bf = new Bundle();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    placeOrder(upContractId, numView.getText().toString(), coinId);
                } else {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, bf);
                }
                break;
            case R.id.rl_num:
                // The slider starts at the current amount, or at 1.0 when the field is empty. The
                // text must parse as a float, because showAmountPopup passes it to
                // Float.parseFloat.
                String initAmount = numView.getText().toString();
                showAmountPopup("".equals(initAmount) ? "1.0" : initAmount);
                break;
            case R.id.tv_num:
                // The keyboard popup is handed this activity, which is the number keyboard
                // listener whose onKeyInput writes and clamps the amount.
                KeyboardPopupView keyboardPopupView = new KeyboardPopupView();
                keyboardPopupView.activity = this;
                new CommonPopupWindow.Builder(this)
                        .setView(R.layout.pop_number_keyboard)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setOutsideTouchable(true)
                        .setViewOnclickListener(keyboardPopupView)
                        .create()
                        .showAtLocation(numLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_down:
                // Uses the same flow as the up button, but with the down contract.
                direction = "down";
                Bundle b4 = new Bundle();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    placeOrder(downContractId, numView.getText().toString(), coinId);
                } else {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, b4);
                }
                break;
            case R.id.ll_account:
                Bundle b5 = new Bundle();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    // The order config is refreshed on every click. The account popup opens only
                    // if balances are already loaded; otherwise this click only starts
                    // loadAccountBalances and shows nothing, so the next click opens the popup.
                    refreshMainAccount();
                    if (accountLoaded) {
                        showAccountPopup();
                    } else {
                        loadAccountBalances();
                    }
                } else {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, b5);
                }
                break;
            case R.id.tv_deposit:
                Bundle b7 = new Bundle();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    Bundle b = new Bundle();
                    // Integer.parseInt requires coinId to be numeric. accountMode "1" opens the
                    // transfer screen marked cash_right; any other mode opens the exchange
                    // transfer fragment marked experience.
                    b.putInt("coinId", Integer.parseInt(coinId));
                    if (accountMode.equals("1")) {
                        b.putString("from", "cash_right");
                        My_Property_Config.startFragmentActivity(this, Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, b);
                    } else {
                        b.putString("from", "experience");
                        My_Property_Config.startFragmentActivity(this, Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_TRANSFER_EXCHANGE, b);
                    }
                } else {
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, b7);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops socket messages from touching views of a destroyed activity.
        // The WebView is stopped and destroyed after super.onDestroy.
        if (socketManager != null) {
            socketManager.removeListener(socketListener);
        }
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    @NetworkMonitor(type = NetworkType.CONNECTED)
    public void onNetworkConnected(@NonNull NetworkType type) {
        // When a chart and a contract already exist, only the chart switch and all socket
        // subscriptions are repeated. Otherwise requests tagged 0 are cancelled and initData runs
        // again, which creates new strip adapters, reloads products and resubscribes.
        if (webView != null && !"".equals(upContractId)) {
            invokeWebFunction(upContractId);
            subscribeSocketTopics();
        } else {
            OkHttpUtils.getInstance().cancelTag(0);
            initData();
        }
    }

    @NetworkMonitor(type = NetworkType.DISCONNECTED)
    public void onNetworkDisconnected() {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears profitList and refills it from the history endpoint. profitAdapter must already
     * exist, which showProfitPopup guarantees by calling this method after creating the adapter.
     * An empty result adds nothing and skips the notify.
     */
    private void loadProfitHistory() {
        profitList.clear();
        LanveTecUtils.getOptionProfitHistory(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CashHistoryBeans> cashHistoryBeansList = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashHistoryBeans>>() {
                    }.getType());
                    if (cashHistoryBeansList.size() != 0) {
                        profitList.addAll(cashHistoryBeansList);
                        profitAdapter.notifyDataSetChanged();
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Reads the user's agreement flags and stores the option flag in agreementOption. A value of
     * "0" shows the agreement dialog; confirming it runs acceptAgreement, which on success calls
     * sendAgreementAck.
     */
    private void loadAgreement() {
        LanveTecUtils.getUserInfo(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    UserInfoBean cashAgreementBean = JsonProvider.fromJson(resultObj.getData(), UserInfoBean.class);
                    UserInfoBean.Agreement agreement = cashAgreementBean.getAgreement();
                    agreementOption = agreement.getOption();
                    // Calling equals on agreementOption requires the response to contain an
                    // agreement with a non-null option value.
                    if (agreementOption.equals("0")) {
                        CustomDialog.showAgreeDialog(CashLineGuessTwoChatActivity.this, "", new CustomDialog.DialogImageClick() {
                            @Override
                            public void onConfirm() {
                                acceptAgreement();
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
     * Sends a login message built from the access token in preferences. It runs at the end of
     * subscribeSocketTopics when logged in, and again on events 54 and 0, so the socket session
     * follows the current login.
     */
    private void authenticateSocket() {
        // 发送登录消息认证
        socketManager.send(JsonConstant.buildLoginMessage(SPUtils.getInstance().getString("access_token")));
    }

    /**
     * Registers the listener and subscribes to the index and realtime channels. It then subscribes
     * to the kline of the current underlying and, once contract ids exist, to the up contract's
     * quote and contract info; authentication comes last. It runs from initData, from onConnected
     * and after reconnection, so each run repeats every subscription.
     */
    private void subscribeSocketTopics() {
        if (socketManager != null) {
            socketManager.addListener(socketListener);
            socketManager.send(JsonConstant.subscribeOptionIndexPrice());
            socketManager.send(JsonConstant.subscribeOptionRealtime());
            if (!"".equals(underlyingId)) {
                socketManager.send(JsonConstant.subscribeOptionKline(underlyingId));
            }
            if (!"".equals(upContractId)) {
                socketManager.send(JsonConstant.subscribeOptionQuotePrice(upContractId));
                socketManager.send(JsonConstant.subscribeOptionContractInfo(upContractId));
            }
            if (SPUtils.getInstance().getBoolean("isLogin")) {
                authenticateSocket();
            }
        }
    }

    /**
     * Fetches the order config and, on success, only repaints the account strip. Failures are
     * silent; other codes open the error page.
     */
    private void refreshMainAccount() {
        LanveTecUtils.getOrderConfig(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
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

    private void showAccountPopup() {
        if (accountPopup != null && accountPopup.isShowing()) {
            return;
        }
        // This copy of the layout is inflated only to measure its height for sizing the popup. The
        // builder inflates its own copy, whose views getChildView binds.
        View rpView = LayoutInflater.from(this).inflate(R.layout.pop_account_list, null);
        DensityUtils.measureView(rpView);
        accountPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_account_list)//设置layout
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, rpView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        accountRecycler = view.findViewById(R.id.recy_account);
                        // A new adapter over balanceList is created each time the popup opens, so
                        // it shows the amounts merged by the latest balance load or option_asset
                        // message.
                        accountAdapter = new CashLineAccountAdapter(CashLineGuessTwoChatActivity.this, balanceList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CashLineGuessTwoChatActivity.this, LinearLayoutManager.VERTICAL, false);
                        accountRecycler.setLayoutManager(linearLayoutManager);
                        accountRecycler.setAdapter(accountAdapter);
                        accountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // Enforces a single selection: every flag is cleared, then the
                                // tapped entry is marked. Its free balance is shown with 4
                                // decimals, and the unit labels switch to its symbol.
                                for (CashBalanceBean cashBalanceBean : balanceList) {
                                    cashBalanceBean.setSelect(false);
                                }
                                balanceList.get(position).setSelect(true);
                                String accountAmt = balanceList.get(position).getFree();
                                accountView.setText(BigDecimalUtil.formatStringScale(accountAmt, 4));
                                bitView.setText(balanceList.get(position).getCoinName());
                                setUnitLabels(balanceList.get(position).getBitSymbol());
                                accountAdapter.notifyDataSetChanged();
                                // The tapped coin becomes the asset for later orders, income
                                // ranking and deposit.
                                coinId = balanceList.get(position).getCoinId();
                                // Coin id 10000 always gets the plain white deposit label. For
                                // other coins, isGreaterThan("3", amount) picks the orange
                                // deposite_tip text when the free balance is below 3. For example,
                                // 2.5 shows the tip and 3.0 does not.
                                if (coinId.equals("10000")) {
                                    depositView.setText(R.string.deposit);
                                    depositView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                } else {
                                    if (BigDecimalUtil.isGreaterThan("3", accountAmt)) {
                                        depositView.setText(R.string.deposite_tip);
                                        depositView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff9100));
                                    } else {
                                        depositView.setText(R.string.deposit);
                                        depositView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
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
     * Shows a full-height list of index sources for the current underlying, bound to exchangeList,
     * which option_index_price messages rebuild. Item clicks do nothing, and the hide icon closes
     * the popup.
     */
    private void showCashPopup() {
        if (cashPopup != null && cashPopup.isShowing()) {
            return;
        }
        DensityUtils.measureView(LayoutInflater.from(this).inflate(R.layout.pop_cash_list, null));
        cashPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_cash_list)//设置layout
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, -1)
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        cashRecycler = view.findViewById(R.id.recy_cash);
                        cashAdapter = new CashLineCashAdapter(CashLineGuessTwoChatActivity.this, exchangeList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CashLineGuessTwoChatActivity.this, LinearLayoutManager.VERTICAL, false);
                        cashRecycler.setLayoutManager(linearLayoutManager);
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
                        ImageView hideCashImage = view.findViewById(R.id.iv_hide_cash);
                        hideCashImage.setOnClickListener(new View.OnClickListener() {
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
        // The popup is anchored at the left edge via deleteImage. Its dismiss listener restores
        // the cash icon that onClick switched to the selected image.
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
     * Shows the income ranking. The popup is sized from a measured copy of its layout and dropped
     * below typeImage.
     */
    private void showIncomePopup() {
        if (incomePopup != null && incomePopup.isShowing()) {
            return;
        }
        View itView = LayoutInflater.from(this).inflate(R.layout.pop_income_list, null);
        DensityUtils.measureView(itView);
        incomePopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_income_list)//设置layout
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, itView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        incomeRecycler = view.findViewById(R.id.recy_income);
                        incomeAdapter = new CashLineIncomeAdapter(CashLineGuessTwoChatActivity.this, incomeList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CashLineGuessTwoChatActivity.this, LinearLayoutManager.VERTICAL, false);
                        incomeRecycler.setLayoutManager(linearLayoutManager);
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
                        hideIncomeImage = view.findViewById(R.id.iv_hide);
                        hideIncomeImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (incomePopup.isShowing()) {
                                    incomePopup.dismiss();
                                }
                            }
                        });
                        // This call must come after incomeAdapter is created above, because
                        // loadIncome's response notifies that adapter. The ranking is requested
                        // for the coinId current at opening time.
                        loadIncome(coinId);
                    }
                })
                .create();
        incomePopup.showAsDropDown(typeImage, 0, 0);
        // The dismiss listener puts the income icon back to its unselected image.
        incomePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                incomeImage.setSelected(false);
                incomeImage.setImageResource(R.mipmap.rank_ico);
            }
        });
    }

    /**
     * Looks up every view of test_guess_two_land and registers this activity as the click listener
     * for the controls handled in onClick. It must run before initData, which reads these fields
     * straight away.
     */
    private void bindViews() {
        infoLayout = findViewById(R.id.rl_info);
        shareLayout = findViewById(R.id.rl_real_share);
        scrollView = findViewById(R.id.scrollview);
        upLayout = findViewById(R.id.rl_up);
        upLayout.setOnClickListener(CashLineGuessTwoChatActivity.this);
        downLayout = findViewById(R.id.rl_down);
        downLayout.setOnClickListener(CashLineGuessTwoChatActivity.this);
        numLayout = findViewById(R.id.rl_num);
        numLayout.setOnClickListener(CashLineGuessTwoChatActivity.this);
        titleLayout = findViewById(R.id.rl_title);
        accountLayout = findViewById(R.id.ll_account);
        accountLayout.setOnClickListener(CashLineGuessTwoChatActivity.this);
        mainLayout = findViewById(R.id.ll_main);
        incomeLayout = findViewById(R.id.ll_income);
        downTimeLayout = findViewById(R.id.ll_down_time);
        buttonLayout = findViewById(R.id.ll_button);
        currPositionLayout = findViewById(R.id.ll_curr_position);
        currPositionLayout.setOnClickListener(CashLineGuessTwoChatActivity.this);
        optionNumView = findViewById(R.id.tv_option_num);
        backLayout = findViewById(R.id.ll_back);
        progressBar = findViewById(R.id.progressBar);
        numDesView = findViewById(R.id.tv_num_des);
        deliveryTimeView = findViewById(R.id.tv_delivery_time);
        buyTimeView = findViewById(R.id.tv_buy_time);
        buyTimeLayout = findViewById(R.id.ll_buy_time);
        numUnitView = findViewById(R.id.num_danwei);
        webView = findViewById(R.id.wv);
        coinRecycler = findViewById(R.id.recy_main);
        mainAccountRecycler = findViewById(R.id.recy_main_account);
        timeTypeRecycler = findViewById(R.id.recy_time_type);
        deleteImage = findViewById(R.id.iv_delete);
        deleteImage.setOnClickListener(CashLineGuessTwoChatActivity.this);
        typeImage = findViewById(R.id.iv_type);
        typeImage.setOnClickListener(CashLineGuessTwoChatActivity.this);
        shareImage = findViewById(R.id.iv_share);
        positionImage = findViewById(R.id.iv_position);
        positionImage.setOnClickListener(CashLineGuessTwoChatActivity.this);
        cashImage = findViewById(R.id.iv_cash);
        cashImage.setOnClickListener(CashLineGuessTwoChatActivity.this);
        incomeImage = findViewById(R.id.iv_income);
        incomeImage.setOnClickListener(CashLineGuessTwoChatActivity.this);
        profitImage = findViewById(R.id.iv_profit);
        profitImage.setOnClickListener(CashLineGuessTwoChatActivity.this);
        guideImage = findViewById(R.id.iv_guide);
        guideImage.setOnClickListener(CashLineGuessTwoChatActivity.this);
        changeImage = findViewById(R.id.iv_change);
        changeImage.setOnClickListener(CashLineGuessTwoChatActivity.this);
        skinImage = findViewById(R.id.iv_skin);
        skinImage.setOnClickListener(CashLineGuessTwoChatActivity.this);
        numView = findViewById(R.id.tv_num);
        numView.setOnClickListener(CashLineGuessTwoChatActivity.this);
        depositView = findViewById(R.id.tv_deposit);
        depositView.setOnClickListener(CashLineGuessTwoChatActivity.this);
        accountView = findViewById(R.id.tv_account);
        bitView = findViewById(R.id.tv_bit);
        maxView = findViewById(R.id.tv_max);
        guessPriceView = findViewById(R.id.tv_guess_price);
        upPriceView = findViewById(R.id.tv_up_price);
        downPriceView = findViewById(R.id.tv_down_price);
        contractUnitView = findViewById(R.id.tv_one);
        discMainView = findViewById(R.id.tv_disc_main);
        profitOneView = findViewById(R.id.tv_profit_one);
        profitTwoView = findViewById(R.id.tv_profit_two);
        typeNameView = findViewById(R.id.tv_type_name);
        nameView = findViewById(R.id.tv_name);
        totalView = findViewById(R.id.tv_total);
        incomeView = findViewById(R.id.tv_income);
        unitOneView = findViewById(R.id.tv_danwei_1);
        unitTwoView = findViewById(R.id.tv_danwei_2);
        unitEightView = findViewById(R.id.tv_danwei_8);
        unitNineView = findViewById(R.id.tv_danwei_9);
    }

    /*
     * 加载资金账户
     */
    private void loadAccountBalances() {
        // Merges server balances into the entries initAccounts built, matched by coin id. Only
        // free and frozen amounts are copied, so server coins absent from balanceList are ignored
        // and entries without a match keep their amounts. For example, a response holding coin 3
        // with free 12.5 changes only the coin 3 entry.
        LanveTecUtils.getOptionBalance(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                accountLoaded = false;
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // The flag is set before the code is checked. The error branch resets it, so the
                // next account click retries the load.
                accountLoaded = true;
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CashBalanceBean> balances = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashBalanceBean>>() {
                    }.getType());
                    if (balances.size() != 0) {
                        for (int i = 0; i < balanceList.size(); i++) {
                            for (CashBalanceBean item : balances) {
                                if (item.getCoinId().equals(balanceList.get(i).getCoinId())) {
                                    balanceList.get(i).setFrozen(item.getFrozen());
                                    balanceList.get(i).setFree(item.getFree());
                                }
                            }
                            // The coin id 10000 entry also refreshes simAccountFree, whether or
                            // not the server sent a value for it.
                            if (balanceList.get(i).getCoinId().equals("10000")) {
                                simAccountFree = balanceList.get(i).getFree();
                            }
                        }
                        if (mainAccountAdapter != null) {
                            mainAccountAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    accountLoaded = false;
                    // Passes optionAccountPath with the error. Event 54 matches that same path to
                    // reload the agreement and the balances.
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.optionAccountPath, R.string.error);
                }
            }
        });
    }

    /*
     * 同意期权合约使用协议
     */
    private void sendAgreementAck() {
        // This is the second step after acceptAgreement succeeds: it opens the option account. A
        // successful response does nothing further; other codes open the error page.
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

    @Override
    protected void initView() {
        // The title feature must be requested before setContentView adds content, and the
        // fullscreen flag is set alongside it for the landscape chart.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.test_guess_two_land);
        bindViews();
    }

    @Override
    public void initData() {
        // Order matters in this method. Adapters are created and attached before loadProducts and
        // initAccounts fill their lists, and socketManager is fetched just before subscribing. Any
        // network callbacks run after initData returns, so initAccounts has already built the
        // balance entries that the balance response merges into.
        getIntent().hasExtra("guessType");
        positionList.clear();
        depositView.setSelected(true);
        numDesView.setText(getResources().getString(R.string.order_fund));
        // Logged-out users see a login label. Logged-in users see deposit or transfer according to
        // accountMode.
        if (!SPUtils.getInstance().getBoolean("isLogin")) {
            depositView.setText(R.string.login);
        } else {
            if (accountMode.equals("1")) {
                depositView.setText(R.string.deposit);
            } else {
                depositView.setText(R.string.transfer);
            }
        }
        depositView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        coinAdapter = new CashLineCoinAdapter(this, underlyingList);
        LinearLayoutManager coinManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        coinRecycler.setLayoutManager(coinManager);
        coinRecycler.setAdapter(coinAdapter);
        coinAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Enforces a single selection of the tapped underlying, then rebuilds
                // filteredDeliveries from every delivery with that underlyingId. The size limits
                // and deliveryType come from whichever of those deliveries is flagged selected; if
                // none is, the previous values stay.
                for (CashAllBean.UnderLyings underLyings : underlyingList) {
                    underLyings.setSelect(false);
                }
                underlyingList.get(position).setSelect(true);
                underlyingId = underlyingList.get(position).getUnderlyingId();
                filteredDeliveries.clear();
                for (CashAllBean.UnderLyings.Dliverys dliverys : deliveryList) {
                    if (dliverys.getUnderlyingId().equals(underlyingId)) {
                        if (dliverys.isSelect()) {
                            deliveryType = dliverys.getDeliveryType();
                            lotSize = dliverys.getLotSize();
                            minSize = dliverys.getMinSize();
                            decimalScale = StringUtils.getDecimalPlaces(lotSize);
                            maxSize = dliverys.getMaxSize();
                            tickSize = Math.pow(10, -decimalScale);
                        }
                        filteredDeliveries.add(dliverys);
                    }
                }
                // Resets the amount to minSize at the new scale. For example, minSize "1" with
                // scale 2 is formatted to two places. It then switches contracts and pushes this
                // delivery type's positions to the chart.
                numView.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                updateContracts(productId, deliveryType, underlyingId);
                pushPositionsFor(deliveryType, positionList);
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
        LinearLayoutManager mainAccountManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mainAccountRecycler.setLayoutManager(mainAccountManager);
        mainAccountRecycler.setAdapter(mainAccountAdapter);
        mainAccountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Logged-out users are sent to login. Otherwise the tapped entry becomes coinId.
                if (!SPUtils.getInstance().getBoolean("isLogin")) {
                    Bundle b = new Bundle();
                    My_Login_Config.launchActivity(CashLineGuessTwoChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, b);
                } else {
                    for (CashBalanceBean cashBalanceBean : balanceList) {
                        cashBalanceBean.setSelect(false);
                    }
                    balanceList.get(position).setSelect(true);
                    coinId = balanceList.get(position).getCoinId();
                    String accountAmt = balanceList.get(position).getFree();
                    bitView.setText(balanceList.get(position).getCoinName());
                    setUnitLabels(balanceList.get(position).getBitSymbol());
                    // Coin id 10000 switches accountMode to "2" with a transfer label. Any other
                    // coin switches to "1" and uses the same below-3 tip rule as the account
                    // popup, for example a free balance of 1.2 shows the orange tip.
                    if (!coinId.equals("10000")) {
                        accountMode = "1";
                        if (BigDecimalUtil.isGreaterThan("3", accountAmt)) {
                            depositView.setText(R.string.deposite_tip);
                            depositView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff9100));
                        } else {
                            depositView.setText(R.string.deposit);
                            depositView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        }
                    } else {
                        accountMode = "2";
                        simAccountFree = balanceList.get(position).getFree();
                        depositView.setText(R.string.transfer);
                        depositView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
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
        deliveryTypeAdapter = new CashDeliveryTypeAdapter(this, filteredDeliveries);
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        timeTypeRecycler.setLayoutManager(fullyLinearLayoutManager);
        timeTypeRecycler.setAdapter(deliveryTypeAdapter);
        deliveryTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Enforces a single selection of the tapped delivery and takes its lot, minimum
                // and maximum sizes. decimalScale and tickSize are recomputed from lotSize before
                // the amount is reset, so the reset uses the new scale.
                for (CashAllBean.UnderLyings.Dliverys dliverys : filteredDeliveries) {
                    dliverys.setSelect(false);
                }
                filteredDeliveries.get(position).setSelect(true);
                deliveryType = filteredDeliveries.get(position).getDeliveryType();
                lotSize = filteredDeliveries.get(position).getLotSize();
                minSize = filteredDeliveries.get(position).getMinSize();
                maxSize = filteredDeliveries.get(position).getMaxSize();
                decimalScale = StringUtils.getDecimalPlaces(lotSize);
                tickSize = Math.pow(10, -decimalScale);
                numView.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                updateContracts(productId, deliveryType, underlyingId);
                pushPositionsFor(deliveryType, positionList);
                deliveryTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The strip background follows lightMode at start-up; the skin toggle in onClick swaps it
        // later.
        if (lightMode) {
            timeTypeRecycler.setBackgroundResource(R.drawable.stroke_f5f5f5_4_2);
        } else {
            timeTypeRecycler.setBackgroundResource(R.drawable.stroke_282d37_4_2);
        }
        // The share image follows the stored language: zh_CN, zh_TW, or any other value for the
        // English image.
        String lang = SPUtils.getInstance().getString("language");
        if (lang.equals("zh_CN")) {
            shareImage.setImageResource(R.mipmap.share_qr);
        } else if (lang.equals("zh_TW")) {
            shareImage.setImageResource(R.mipmap.share_qr_tw);
        } else {
            shareImage.setImageResource(R.mipmap.share_qr_en);
        }
        // Only logged-in users load the agreement, balances and order config. Products load
        // regardless of login.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            loadAgreement();
            loadAccountBalances();
            refreshMainAccount();
        }
        loadProducts(productId);
        // Coin ids are stored as a bracketed comma list. The first and last characters are
        // stripped and the rest is split on commas, so "[3,5]" yields ids 3 and 5. A stored value
        // of one character or fewer skips building the account list entirely.
        SPUtils cash = SPUtils.getInstance("arrCash");
        String arrCash = cash.getString("arr");
        if (arrCash.length() > 1) {
            String splitStr = arrCash.substring(1, arrCash.length() - 1);
            String[] arr = splitStr.split(",");
            initAccounts(arr);
        }
        // The socket is fetched by name and subscribed here, after the adapters exist, so early
        // messages find the lists in place.
        socketManager = WebSocketHandler.getWebSocket("cash");
        subscribeSocketTopics();
        // Reads the stored update URLs and cached page strings for the option pages into fields.
        optionHtmlOnlineUrl = SPUtils.getInstance().getString("updateOptionHtmlOnline");
        cachedOptionHtml = SPUtils.getInstance().getString("updateOptionHtml");
        optionH5OnlineUrl = SPUtils.getInstance().getString("updateOptionH5Online");
        cachedOptionH5 = SPUtils.getInstance().getString("updateOptionH5");
    }

    /**
     * Uses a transparent status bar only while lightMode is true.
     */
    @Override
    protected boolean isTransparentStatusBar() {
        return lightMode;
    }

    /**
     * 加载期权合约信息：行权价、每口合约单位
     *
     * @param instrId 合约实例
     */
    private void loadOptionInfo(String instrId) {
        // Fills the strike price and contract unit of the given contract once over HTTP. The
        // option_contract_info socket channel later overwrites the same two views.
        LanveTecUtils.getOptionContractInfo(instrId, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    SocketOptionInfoBean optionInfo = JsonProvider.fromJson(resultObj.getData(), SocketOptionInfoBean.class);
                    if (optionInfo != null) {
                        guessPriceView.setText(optionInfo.getStrikePrice());
                        contractUnitView.setText(optionInfo.getContractUnit());
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 初始化并加载WebView内容
     */
    private void setupWebView(String url) {
        // Returns without a WebView. JavaScript and DOM storage are enabled because the page is
        // driven through the evaluateJavascript bridges in this class. File URLs get no cross-file
        // or cross-origin access, and caching is off, so each load fetches the page again.
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        webSettings.setAllowFileAccessFromFileURLs(false); //是否允许通过file url加载的Javascript读取其他的本地文件
        webSettings.setAllowUniversalAccessFromFileURLs(false);//是否允许通过file url加载的Javascript可以访问其他的源，包括其他的文件和http，https等其他的源
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the app's debuggable flag, so it is on only in debuggable
            // builds.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished load re-sends the filtered positions and the skin matching
                // lightMode, so a fresh page gets both.
                pushPositionsFor(deliveryType, positionList);
                if (lightMode) {
                    applyWebSkin("light");
                } else {
                    applyWebSkin("dark");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {// 点击超链接按钮跳转后继续在WebView中显示目标网页
                // Keeps followed links inside this WebView instead of handing them to another app.
                view.loadUrl(url);// 载入网页
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // While loading, the chart is hidden behind the progress bar and back layout. At
                // 100 both are hidden and the WebView reappears 500 ms later.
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

    /**
     * 向H5推送当前持仓数据
     */
    private void pushCurrentPrice(final String a) {
        // Sends a JSON array string to the page's callCurrent function. JSONObject.quote turns the
        // argument into an escaped string literal, so quotes inside the JSON cannot break the
        // script. post() runs the call on the WebView's thread, and an empty argument is dropped.
        if (a == null || "".equals(a)) {
            return;
        }
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:callCurrent(" + org.json.JSONObject.quote(a) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            });
        }
    }

    /**
     * 合约切换后实时K线图变换
     */
    private void invokeWebFunction(final String a) {
        // Uses the same pattern as pushCurrentPrice, but calls callJsFunction with a contract id,
        // for example "2531", to switch the chart without reloading it.
        if (a == null || "".equals(a)) {
            return;
        }
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:callJsFunction(" + org.json.JSONObject.quote(a) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns early while another amount popup is open or before a delivery has supplied limits.
     * The seek bar's range is minSize to maxSize parsed as floats, starting at a. Each move writes
     * the bar's progress straight into numView, with no formatting beyond the bar's own decimal
     * scale.
     */
    private void showAmountPopup(String a) {
        if (seekPopup != null && seekPopup.isShowing()) {
            return;
        }
        if (maxSize == null || minSize == null) {
            return;
        }
        View aView = LayoutInflater.from(this).inflate(R.layout.pop_seekbar, null);
        DensityUtils.measureView(aView);
        seekPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_seekbar)//设置layout
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, aView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        seekBar = view.findViewById(R.id.indicator_seekbar);
                        seekBar.setMax(Float.parseFloat(maxSize));
                        seekBar.setMin(Float.parseFloat(minSize));
                        seekBar.setDecimalScale(decimalScale);
                        seekBar.setProgress(Float.parseFloat(a));
                        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                            @Override
                            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                            }

                            @Override
                            public void onSeeking(SeekParams seekParams) {
                                numView.setText(seekParams.progress + "");
                            }

                            @Override
                            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                            }
                        });
                        TextView titleTipView = view.findViewById(R.id.tv_title_tip);
                        titleTipView.setText(getContext().getResources().getString(R.string.order_fund));
                        TextView paceTipView = view.findViewById(R.id.tv_pace_tip);
                        paceTipView.setText("(USDT)");
                        popMinView = view.findViewById(R.id.tv_pop_min);
                        popMaxView = view.findViewById(R.id.tv_pop_max);
                        popMinView.setText(minSize);
                        popMaxView.setText(maxSize);
                    }
                })
                .create();
        // Negative offsets place the popup to the left of and above numLayout: one measured width
        // plus 20 px to the left, and one measured height up.
        seekPopup.showAsDropDown(numLayout, -aView.getMeasuredWidth() - 20, -aView.getMeasuredHeight());
    }

    /*
     * 加载产品列表
     */
    private void loadProducts(final String requestedProductId) {
        // Every derived list is cleared before the request, so the strips lose their old entries
        // and stay empty if the request fails.
        productList.clear();
        underlyingList.clear();
        filteredUnderlyings.clear();
        selectedUnderlyingList.clear();
        selectedOnlyIds.clear();
        deliveryList.clear();
        filteredDeliveries.clear();
        LanveTecUtils.getOptionProducts(0, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CashAllBean> productAllList = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashAllBean>>() {
                    }.getType());
                    // Only the product whose id equals requestedProductId is flattened. Its
                    // productList entry is flagged selected only when it sits at index 0 of the
                    // response.
                    for (int i = 0; i < productAllList.size(); i++) {//产品的遍历
                        if (requestedProductId.equals(productAllList.get(i).getProductId())) {
                            if (i == 0) {
                                CashAllBean cashAllBean = new CashAllBean();
                                cashAllBean.setProductId(productAllList.get(i).getProductId());
                                cashAllBean.setSelect(true);
                                productList.add(cashAllBean);
                            } else {
                                CashAllBean cashAllBean = new CashAllBean();
                                cashAllBean.setProductId(productAllList.get(i).getProductId());
                                cashAllBean.setSelect(false);
                                productList.add(cashAllBean);
                            }
                            //分类数据结构
                            List<CashAllBean.UnderLyings> underLyings = productAllList.get(i).getUnderlyings();
                            // The first underlying is flagged selected, and its ids become
                            // productId and underlyingId. Every underlying, selected or not, goes
                            // into underlyingList, selectedUnderlyingList and selectedOnlyIds with
                            // an onlyId such as "3_2".
                            for (int j = 0; j < underLyings.size(); j++) {
                                if (j == 0) {
                                    CashAllBean.UnderLyings underLyingAll = new CashAllBean.UnderLyings();
                                    underLyingAll.setProductId(productAllList.get(i).getProductId());
                                    underLyingAll.setOnlyId(productAllList.get(i).getProductId() + "_" + underLyings.get(j).getUnderlyingId());
                                    underLyingAll.setSelect(true);
                                    underLyingAll.setUnderlyingId(underLyings.get(j).getUnderlyingId());
                                    underLyingAll.setUnderlyingImage(underLyings.get(j).getUnderlyingImage());
                                    underLyingAll.setUnderlyingSymbol(underLyings.get(j).getUnderlyingSymbol());
                                    underlyingList.add(underLyingAll);
                                    selectedUnderlyingList.add(underLyingAll);
                                    selectedOnlyIds.add(productAllList.get(i).getProductId() + "_" + underLyings.get(j).getUnderlyingId());
                                    productId = productAllList.get(i).getProductId();
                                    underlyingId = underLyings.get(j).getUnderlyingId();
                                } else {
                                    CashAllBean.UnderLyings underLyingAll = new CashAllBean.UnderLyings();
                                    underLyingAll.setProductId(productAllList.get(i).getProductId());
                                    underLyingAll.setOnlyId(productAllList.get(i).getProductId() + "_" + underLyings.get(j).getUnderlyingId());
                                    underLyingAll.setSelect(false);
                                    underLyingAll.setUnderlyingId(underLyings.get(j).getUnderlyingId());
                                    underLyingAll.setUnderlyingImage(underLyings.get(j).getUnderlyingImage());
                                    underLyingAll.setUnderlyingSymbol(underLyings.get(j).getUnderlyingSymbol());
                                    selectedUnderlyingList.add(underLyingAll);
                                    selectedOnlyIds.add(productAllList.get(i).getProductId() + "_" + underLyings.get(j).getUnderlyingId());
                                    underlyingList.add(underLyingAll);
                                }
                                //合约交割方式和标的
                                List<CashAllBean.UnderLyings.Dliverys> deliverys = underLyings.get(j).getDeliverys();
                                // Within each underlying the first delivery is flagged selected.
                                // Each delivery carries its underlying's onlyId so it can be
                                // matched to that underlying later.
                                for (int k = 0; k < deliverys.size(); k++) {
                                    if (k == 0) {
                                        CashAllBean.UnderLyings.Dliverys delivery = new CashAllBean.UnderLyings.Dliverys();
                                        delivery.setProductId(productAllList.get(i).getProductId());
                                        delivery.setUnderlyingId(underLyings.get(j).getUnderlyingId());
                                        delivery.setOnlyId(productAllList.get(i).getProductId() + "_" + underLyings.get(j).getUnderlyingId());
                                        delivery.setDeliveryType(deliverys.get(k).getDeliveryType());
                                        delivery.setDeliverySymbol(deliverys.get(k).getDeliverySymbol());
                                        delivery.setLotSize(deliverys.get(k).getLotSize());
                                        delivery.setMinSize(deliverys.get(k).getMinSize());
                                        delivery.setMaxSize(deliverys.get(k).getMaxSize());
                                        delivery.setSelect(true);
                                        deliveryList.add(delivery);
                                    } else {
                                        CashAllBean.UnderLyings.Dliverys delivery = new CashAllBean.UnderLyings.Dliverys();
                                        delivery.setProductId(productAllList.get(i).getProductId());
                                        delivery.setUnderlyingId(underLyings.get(j).getUnderlyingId());
                                        delivery.setLotSize(deliverys.get(k).getLotSize());
                                        delivery.setMinSize(deliverys.get(k).getMinSize());
                                        delivery.setMaxSize(deliverys.get(k).getMaxSize());
                                        delivery.setOnlyId(productAllList.get(i).getProductId() + "_" + underLyings.get(j).getUnderlyingId());
                                        delivery.setDeliveryType(deliverys.get(k).getDeliveryType());
                                        delivery.setDeliverySymbol(deliverys.get(k).getDeliverySymbol());
                                        delivery.setSelect(false);
                                        deliveryList.add(delivery);
                                    }
                                }
                            }
                        }
                    }
                    // The loop adds every underlying's onlyId to selectedOnlyIds, so the counts
                    // match after a load and the type button is hidden until event 38 removes an
                    // id.
                    if (selectedOnlyIds.size() == underlyingList.size()) {
                        typeImage.setVisibility(View.GONE);
                    } else {
                        typeImage.setVisibility(View.VISIBLE);
                    }
                    // productList.get(0) and underlyingList.get(0) below require the requested
                    // product to appear in the response with at least one underlying.
                    for (int i = 0; i < underlyingList.size(); i++) {
                        if (productList.get(0).getProductId().equals(underlyingList.get(i).getProductId())) {
                            filteredUnderlyings.add(underlyingList.get(i));
                        }
                    }
                    // A single underlying is padded with an empty entry whose onlyId is null; the
                    // sub-type click ignores such entries.
                    if (filteredUnderlyings.size() == 1) {
                        filteredUnderlyings.add(new CashAllBean.UnderLyings());
                    }
                    // The first underlying's deliveries become the strip content. Its selected
                    // delivery supplies the limits, which are written raw to maxView and numView
                    // here, without the formatting the strip clicks apply.
                    for (CashAllBean.UnderLyings.Dliverys dliverys : deliveryList) {
                        if (underlyingList.get(0).getOnlyId().equals(dliverys.getOnlyId())) {
                            if (dliverys.isSelect()) {
                                deliveryType = dliverys.getDeliveryType();
                                lotSize = dliverys.getLotSize();
                                minSize = dliverys.getMinSize();
                                decimalScale = StringUtils.getDecimalPlaces(lotSize);
                                maxSize = dliverys.getMaxSize();
                                maxView.setText(maxSize);
                                numView.setText(minSize);
                                tickSize = Math.pow(10, -decimalScale);
                            }
                            filteredDeliveries.add(dliverys);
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
                    // The ids set in the loop above drive the first contract switch, which also
                    // builds and loads the chart page.
                    updateContracts(productId, deliveryType, underlyingId);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Builds the chart page address from the option chart base URL and the optionChart route. The
     * query parameters are underlyingId, productId (read from the field), deliveryType, contractId
     * and language, in that order. For example, symbol 2, productId 3, delivery 5 and contract
     * 2531 give underlyingId=2&productId=3&deliveryType=5&contractId=2531&language= followed by
     * the mapped code.
     */
    private String buildChartUrl(String symbol, String delivery, String contract) {
        String lang = AppConstant.localeToLanguageCode(SPUtils.getInstance().getString("language"));
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(AppConstant.getOptionChartBaseUrl(self) + "/index.html#/optionChart?underlyingId=");
        return urlBuffer.append(symbol).append("&productId=").append(productId).append("&deliveryType=").append(delivery).append("&contractId=").append(contract).append("&language=").append(lang).toString();
    }

    /**
     * 切换H5页面皮肤
     */
    private void applyWebSkin(final String skin) {
        // Calls the page's changeSkin with "light" or "dark". Unlike the other bridges it calls
        // evaluateJavascript without posting, so callers must already be on the main thread, as
        // onClick and onPageFinished are.
        if (skin == null || "".equals(skin)) {
            return;
        }
        if (webView != null) {
            webView.evaluateJavascript("javascript:changeSkin(" + org.json.JSONObject.quote(skin) + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    /**
     * The first argument receives the contract chosen by the button, upContractId or
     * downContractId. amt is numView's text and assetId is coinId. Errors carry optionOrderPath,
     * which event 54 matches to repeat the order on the side stored in direction.
     */
    private void placeOrder(String underlyingId, String amt, String assetId) {
        LanveTecUtils.placeOptionOrder(underlyingId, amt, assetId, new LanveTecStringCallBack(this, true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    showToast(getResources().getString(R.string.order_success));
                } else {
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.optionOrderPath, R.string.error);
                }
            }
        });
    }

    /**
     * Closes the order at the closePrice returned by loadPositionDetail. On success, positions
     * with that orderId are removed from positionList and the position list repaints.
     */
    private void cancelPosition(final String orderId, String closePrice, final int position) {
        LanveTecUtils.cancelOptionOrder(closePrice, orderId, new LanveTecStringCallBack(CashLineGuessTwoChatActivity.this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    showToast(getResources().getString(R.string.re_success));
                    for (int i = 0; i < positionList.size(); i++) {
                        if (orderId.equals(positionList.get(i).getOrderId())) {
                            positionList.remove(i);
                        }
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

    /*
     * 加载收益数据列表
     */
    private void loadIncome(String assetId) {
        // Clears incomeList before requesting the ranking for assetId. incomeAdapter must exist,
        // which showIncomePopup guarantees by calling this method last in getChildView.
        incomeList.clear();
        LanveTecUtils.getIncomeRanking(assetId, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CashIncomeBean> income = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashIncomeBean>>() {
                    }.getType());
                    if (income.size() != 0) {
                        incomeList.addAll(income);
                        incomeAdapter.notifyDataSetChanged();
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Keeps only positions whose deliveryType equals delivery, converts each bean to a fastjson
     * object, and sends the array text to the page. For example, three positions of which two
     * match give a two-element array; none matching still sends "[]".
     */
    private void pushPositionsFor(String delivery, List<CashHistoryBeans> positions) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < positions.size(); i++) {
            if (positions.get(i).getDeliveryType().equals(delivery)) {
                array.add((JSONObject) JSON.toJSON(positions.get(i)));
            }
        }
        pushCurrentPrice(array.toString());
    }

    /**
     * Rebuilds balanceList. The first entry is coin id 10000, named with the sim_account string;
     * then comes one entry per stored coin id, with image and symbol from the imgUrl and bit
     * preference files. Amounts start at 0.00000000 until loadAccountBalances or option_asset
     * fills them, and coin id 3 starts selected and sets the unit labels.
     */
    private void initAccounts(String[] arr) {
        balanceList.clear();
        CashBalanceBean cashBalanceSim = new CashBalanceBean();
        cashBalanceSim.setCoinId("10000");
        cashBalanceSim.setCoinName(getResources().getString(R.string.sim_account));
        cashBalanceSim.setFree("0.00000000");
        cashBalanceSim.setFrozen("0.00000000");
        cashBalanceSim.setBitSymbol("");
        cashBalanceSim.setImgUrl("https://img.exchange.example/coin_logo/PRACTISE.png");
        cashBalanceSim.setSelect(false);
        balanceList.add(cashBalanceSim);
        for (int i = 0; i < arr.length; i++) {
            SPUtils coinSP = SPUtils.getInstance("imgUrl");
            String imgUrl = coinSP.getString(arr[i]);
            SPUtils coinBit = SPUtils.getInstance("bit");
            String bitSymbol = coinBit.getString(arr[i]);
            CashBalanceBean cashBalance = new CashBalanceBean();
            cashBalance.setCoinId(arr[i]);
            cashBalance.setCoinName(bitSymbol);
            cashBalance.setBitSymbol(bitSymbol);
            cashBalance.setFree("0.00000000");
            cashBalance.setFrozen("0.00000000");
            cashBalance.setImgUrl(imgUrl);
            if (cashBalance.getCoinId().equals("3")) {
                cashBalance.setSelect(true);
                setUnitLabels(bitSymbol);
            } else {
                cashBalance.setSelect(false);
            }
            balanceList.add(cashBalance);
        }
    }

    /**
     * Writes one currency symbol into all five unit labels so they stay in agreement.
     */
    private void setUnitLabels(String symbol) {
        unitOneView.setText(symbol);
        unitTwoView.setText(symbol);
        unitEightView.setText(symbol);
        unitNineView.setText(symbol);
        numUnitView.setText(symbol);
    }

    @Override
    protected void onEventReceived(Event event) {
        // Dispatches EventBus codes 54, 39, 32, 0, 38, 37, 53 and 57; other codes fall through
        // without effect.
        switch (event.getCode()) {
            case 54:
                // Re-authenticates the socket, then replays the action whose path arrived with the
                // event. optionAccountPath reloads the agreement and balances; optionOrderPath
                // repeats the order on the side stored in direction.
                authenticateSocket();
                if (event.getData().toString().equals(AppConstantUrl.optionAccountPath)) {
                    loadAgreement();
                    loadAccountBalances();
                } else if (event.getData().toString().equals(AppConstantUrl.optionOrderPath)) {
                    placeOrder("down".equals(direction) ? downContractId : upContractId, numView.getText().toString(), coinId);
                } else {
                    event.getData().toString().equals(AppConstantUrl.userInfoPath);
                }
                break;
            case 39:
                // Reloads the balances only, for example after funds have moved.
                loadAccountBalances();
                break;
            case 32:
                // Shows the login label without touching accountMode.
                depositView.setText(R.string.login);
                depositView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 0:
                // Restores the deposit or transfer label for the current accountMode, reloads
                // agreement, order config and balances, then authenticates the socket.
                if (accountMode.equals("1")) {
                    depositView.setText(R.string.deposit);
                } else {
                    depositView.setText(R.string.transfer);
                }
                depositView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                loadAgreement();
                refreshMainAccount();
                loadAccountBalances();
                authenticateSocket();
                break;
            case 38:
                // Removes one onlyId from the selection and recomputes whether the type button
                // shows.
                if (selectedOnlyIds.contains(event.getData().toString())) {
                    selectedOnlyIds.remove(event.getData().toString());
                }
                if (selectedOnlyIds.size() == underlyingList.size()) {
                    typeImage.setVisibility(View.GONE);
                } else {
                    typeImage.setVisibility(View.VISIBLE);
                }
                break;
            case 37:
                // The payload is the underlying picked in the type popup. A new onlyId is added to
                // the selection and split into productId and underlyingId, so "3_2" gives product
                // 3 and underlying 2. An already selected onlyId keeps the current ids.
                filteredDeliveries.clear();
                CashAllBean.UnderLyings cashAllBean = (CashAllBean.UnderLyings) event.getData();
                if (!selectedOnlyIds.contains(cashAllBean.getOnlyId())) {
                    for (CashAllBean.UnderLyings cashAllBean1 : selectedUnderlyingList) {
                        cashAllBean1.setSelect(false);
                    }
                    cashAllBean.setSelect(true);
                    selectedOnlyIds.add(cashAllBean.getOnlyId());
                    selectedUnderlyingList.add(cashAllBean);
                    String[] split = cashAllBean.getOnlyId().split("_");
                    productId = split[0];
                    underlyingId = split[1];
                }
                if (selectedOnlyIds.size() == underlyingList.size()) {
                    typeImage.setVisibility(View.GONE);
                } else {
                    typeImage.setVisibility(View.VISIBLE);
                }
                // The picked underlying's deliveries replace filteredDeliveries, and the last one
                // flagged selected sets deliveryType. The size limits are left as they were.
                for (CashAllBean.UnderLyings.Dliverys dliverys : deliveryList) {
                    if (cashAllBean.getOnlyId().equals(dliverys.getOnlyId())) {
                        //加入filteredDeliveries
                        filteredDeliveries.add(dliverys);
                    }
                }
                for (CashAllBean.UnderLyings.Dliverys dliverys1 : filteredDeliveries) {
                    if (dliverys1.isSelect()) {
                        deliveryType = dliverys1.getDeliveryType();
                    }
                }
                coinAdapter.notifyDataSetChanged();
                if (deliveryTypeAdapter != null) {
                    deliveryTypeAdapter.notifyDataSetChanged();
                }
                // The income layout shows only for products 2 and 3.
                if (productId.equals("2") || productId.equals("3")) {
                    incomeLayout.setVisibility(View.VISIBLE);
                } else {
                    incomeLayout.setVisibility(View.GONE);
                }
                updateContracts(productId, deliveryType, underlyingId);
                break;
            case 53:
                // The payload is a JSON order update, and only orders of the current product are
                // handled. Status 4 inserts the order or replaces it by orderId; any other status
                // removes an existing entry.
                CashHistoryBeans cashHistoryBean = JsonProvider.fromJson(event.getData().toString(), CashHistoryBeans.class);
                if (cashHistoryBean.getProductId().equals(productId)) {
                    if (positionList != null) {
                        boolean exists = false;
                        int index = 0;
                        // If an orderId appears more than once, index ends at the last match.
                        for (int i = 0; i < positionList.size(); i++) {
                            if (cashHistoryBean.getOrderId().equals(positionList.get(i).getOrderId())) {
                                exists = true;
                                index = i;
                            }
                        }
                        if (cashHistoryBean.getOrderStatus() == 4) {
                            if (exists) {
                                positionList.set(index, cashHistoryBean);
                            } else {
                                positionList.add(cashHistoryBean);
                            }
                        } else {
                            if (exists) {
                                positionList.remove(index);
                            }
                        }
                        if (positionList.size() > 1) {
                            // Sorting compares orderTime strings in reverse, so the list is newest
                            // first whenever those strings sort in time order.
                            Collections.sort(positionList, new Comparator<CashHistoryBeans>() {
                                @Override
                                public int compare(CashHistoryBeans cashHistoryBean, CashHistoryBeans cashHistoryBean2) {
                                    return cashHistoryBean2.getOrderTime().compareTo(cashHistoryBean.getOrderTime());
                                }
                            });
                        }
                        pushPositionsFor(deliveryType, positionList);
                        // The badge shows the position count, and the block is hidden when no
                        // position remains.
                        if (positionList.size() == 0) {
                            positionList.clear();
                            if (currPositionLayout != null) {
                                currPositionLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (currPositionLayout != null) {
                                currPositionLayout.setVisibility(View.VISIBLE);
                            }
                            if (optionNumView != null) {
                                optionNumView.setText("" + positionList.size());
                            }
                        }
                        if (positionAdapter != null) {
                            positionAdapter.notifyDataSetChanged();
                        }
                    }
                    // A positive deliveryPnl opens the share popup unless the user ticked the box
                    // that sets showPwPrompt.
                    if (BigDecimalUtil.isGreaterThan(cashHistoryBean.getDeliveryPnl(), "0") && !showPwPrompt) {
                        showSharePopup(cashHistoryBean);
                    }
                }
                break;
            case 57:
                // A result with code "0" subscribes the socket to order updates.
                ResultObj resultObj = JsonProvider.fromJson(event.getData().toString(), ResultObj.class);
                if (resultObj.getCode().equals("0")) {
                    if (socketManager != null) {
                        socketManager.send(JsonConstant.subscribeOptionOrders());
                    }
                }
                break;
        }
    }

    /**
     * Handles messages from the shared socket. Each channel's raw text is forwarded to a page
     * function through callWebWithArg, and some channels also update native views. onConnected
     * calls subscribeSocketTopics, so each new connection gets the same subscriptions.
     */
    private SocketListener socketListener = new SimpleListener() {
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
        public void onConnected() {
            logDebug("onConnected");
            subscribeSocketTopics();
        }

        @Override
        public void onError(ErrorResponse response) {
            logDebug(response.getDescription());
            // The error response is released once its description has been passed to logDebug.
            response.release();
        }

        @SuppressLint("NewApi")
        @Override
        public <T> void onMessage(String channel, T data) {
            if (channel != null) {
                switch (channel) {
                    case "option_index_price":
                        // The raw index payload reaches the page first. The native list is then
                        // rebuilt from the same text.
                        String finalStr = data.toString();
                        callWebWithArg("wsOptionIndexPrice", finalStr);
                        exchangeList.clear();
                        List<SocketIndexBean> socketIndexBeans = JsonProvider.gson.fromJson(finalStr, new TypeToken<List<SocketIndexBean>>() {
                        }.getType());
                        //加载指数到交易所列表
                        if (socketIndexBeans != null) {
                            for (SocketIndexBean socketIndexBean : socketIndexBeans) {
                                //获取当前合约的交易所列表
                                if (socketIndexBean.getUnderlyingId().equals(underlyingId)) {
                                    List<SocketIndexBean.ExchangeBeans> exchangeBeans = socketIndexBean.getSource();
                                    for (SocketIndexBean.ExchangeBeans exchangeBean : exchangeBeans) {
                                        // Keeps only sources of the current underlyingId whose
                                        // price is above zero: isGreaterOrEqual("0", price)
                                        // rejects zero and below. For example, a price of "0" is
                                        // dropped and "27000.5" is kept.
                                        if (!BigDecimalUtil.isGreaterOrEqual("0", exchangeBean.getPrice())) {
                                            exchangeList.add(exchangeBean);
                                        }
                                    }
                                }
                            }
                            if (cashAdapter != null) {
                                cashAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case "option_realtime":
                        String realtimeJson = data.toString();
                        callWebWithArg("wsOptionRealtime", realtimeJson);
                        // The realtime payload is stored and handed to the position adapter as its
                        // server time source.
                        realtimeData = realtimeJson;
                        if (positionAdapter != null) {
                            positionAdapter.setServerTime(realtimeData);
                        }
                        break;
                    case "option_contract_info":
                        callWebWithArg("wsOptionContractInfo", data.toString());
                        // Socket contract info overwrites the strike price and unit that
                        // loadOptionInfo first filled.
                        SocketOptionInfoBean cashInfoBean2 = JsonProvider.fromJson(data.toString(), SocketOptionInfoBean.class);
                        if (cashInfoBean2 != null) {
                            guessPriceView.setText(cashInfoBean2.getStrikePrice());
                            contractUnitView.setText(cashInfoBean2.getContractUnit());
                        }
                        break;
                    case "option_asset":
                        // Updates the free and frozen amounts of the matching balance entry. The
                        // deposit label changes only for the selected coin in accountMode "1": a
                        // free balance below 3 shows the orange tip for coin id 3, and every other
                        // case shows the white deposit label.
                        CashBalanceBean cashBalanceBean = JsonProvider.fromJson(data.toString(), CashBalanceBean.class);
                        for (CashBalanceBean item : balanceList) {
                            if (item.getCoinId().equals(cashBalanceBean.getCoinId())) {
                                item.setFree(cashBalanceBean.getFree());
                                item.setFrozen(cashBalanceBean.getFrozen());
                            }
                        }
                        if (cashBalanceBean.getCoinId().equals(coinId) && depositView != null && accountMode.equals("1")) {
                            if (BigDecimalUtil.isGreaterThan("3", cashBalanceBean.getFree())) {
                                if (cashBalanceBean.getCoinId().equals("3")) {
                                    depositView.setText(R.string.deposite_tip);
                                    depositView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff9100));
                                } else {
                                    depositView.setText(R.string.deposit);
                                    depositView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                }
                            } else {
                                depositView.setText(R.string.deposit);
                                depositView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                            }
                        }
                        if (mainAccountAdapter != null) {
                            mainAccountAdapter.notifyDataSetChanged();
                        }
                        break;
                    case "option_kline":
                        String k = data.toString();
                        callWebWithArg("wsOptionKline", k);
                        break;
                    case "option_quote_price":
                        String s = data.toString();
                        List<SocketQuoteBean> cashRealtimeQuoteBeans = JsonProvider.gson.fromJson(s, new TypeToken<List<SocketQuoteBean>>() {
                        }.getType());
                        if (cashRealtimeQuoteBeans != null) {
                            for (SocketQuoteBean cashRealtimeQuoteBean : cashRealtimeQuoteBeans) {
                                // Quotes for the current up and down contracts update their
                                // percent labels. The call passes "1" and the bid price to
                                // divideDefaultStrings, multiplies the result by 100 and formats
                                // it with no decimals. If that helper returns 1 divided by the
                                // price, a bid of 0.5 shows 200%.
                                if (cashRealtimeQuoteBean.getContractId().equals(upContractId)) {
                                    if (upPriceView != null && cashRealtimeQuoteBean.getBidPrice() != null) {
                                        try {
                                            double price = BigDecimalUtil.multiply2(BigDecimalUtil.divideDefaultStrings("1", cashRealtimeQuoteBean.getBidPrice()), 100.0);
                                            upPriceView.setText(BigDecimalUtil.formatScale(price, 0) + "%");
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (cashRealtimeQuoteBean.getContractId().equals(downContractId)) {
                                    if (downPriceView != null && cashRealtimeQuoteBean.getBidPrice() != null) {
                                        try {
                                            double price = BigDecimalUtil.multiply2(BigDecimalUtil.divideDefaultStrings("1", cashRealtimeQuoteBean.getBidPrice()), 100.0);
                                            downPriceView.setText(BigDecimalUtil.formatScale(price, 0) + "%");
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            // The whole quote list also goes to the position adapter, which
                            // repaints.
                            if (positionAdapter != null) {
                                positionAdapter.setQuotes(cashRealtimeQuoteBeans);
                                positionAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * 向Web发送带参数的方法调用
     */
    private void callWebWithArg(final String functionName, final String argument) {
        // Works as a generic bridge: empty arguments are dropped. The call is posted so
        // evaluateJavascript runs on the WebView's thread even when it is invoked from socket
        // callbacks.
        if (argument == null || "".equals(argument)) {
            return;
        }
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:" + functionName + "(" + org.json.JSONObject.quote(argument) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            });
        }
    }

    /**
     * nowPrice is the close price from loadPositionDetail; confirming dismisses the popup and
     * closes the order at that price. The x offset reads positionPopup's width, so this may only
     * be opened from the position popup, which is the only place loadPositionDetail is reached
     * from.
     */
    private void showConfirmPopup(CashHistoryBeans cashHistoryBean, String nowPrice, int position) {
        if (confirmPopup != null && confirmPopup.isShowing()) {
            return;
        }
        View conView = LayoutInflater.from(this).inflate(R.layout.cash_position_confirm_item, null);
        DensityUtils.measureView(conView);
        confirmPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.cash_position_confirm_item)//设置layout
                .setWidthAndHeight(conView.getMeasuredWidth(), conView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        LinearLayout cancelLayout = view.findViewById(R.id.ll_cancel);
                        LinearLayout payLayout = view.findViewById(R.id.ll_pay);
                        TextView textView = view.findViewById(R.id.tv_money);
                        textView.setText(nowPrice);
                        cancelLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (confirmPopup.isShowing()) {
                                    confirmPopup.dismiss();
                                }
                            }
                        });
                        payLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (confirmPopup.isShowing()) {
                                    confirmPopup.dismiss();
                                }
                                cancelPosition(cashHistoryBean.getOrderId(), nowPrice, position);
                            }
                        });
                    }
                })
                .create();
        confirmPopup.showAtLocation(titleLayout, Gravity.CENTER_VERTICAL | Gravity.LEFT, positionPopup.getWidth() + 10, 50);
    }

    private void showSharePopup(CashHistoryBeans bean) {
        if (sharePopup != null && sharePopup.isShowing()) {
            return;
        }
        DensityUtils.measureView(LayoutInflater.from(this).inflate(R.layout.cash_share, null));
        // The popup covers the screen, and outside touches do not close it. It closes only through
        // the dismiss icon or the save button.
        sharePopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.cash_share)//设置layout
                .setWidthAndHeight(-1, -1)
                .setOutsideTouchable(false)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView precentOneView = view.findViewById(R.id.precent_one);
                        TextView precentTwoView = view.findViewById(R.id.precent_two);
                        // The activity's own share views (profitOneView, profitTwoView,
                        // typeNameView and the others bound in bindViews) are filled alongside the
                        // popup. Each share button passes scrollView to
                        // ShareUtils.shareScreenshotToTarget.
                        String delPnl = bean.getDeliveryPnl();
                        precentOneView.setText("+" + BigDecimalUtil.formatStringScale(delPnl, 4));
                        profitOneView.setText("+" + BigDecimalUtil.formatStringScale(delPnl, 4));
                        SPUtils sp = SPUtils.getInstance("bit");
                        String bit = sp.getString(bean.getCoinId());
                        // For coin id 10000 the popup shows no unit, while the activity's profit
                        // view shows "(USDT)". Other coins show their symbol from the bit
                        // preference file in both places.
                        if (bean.getCoinId().equals("10000")) {
                            precentTwoView.setText("");
                            profitTwoView.setText("(USDT)");
                        } else {
                            precentTwoView.setText("(" + bit + ")");
                            profitTwoView.setText("(" + bit + ")");
                        }
                        String productId = bean.getProductId();
                        // Products 2 and 3 get their own guess titles; any other product gets the
                        // guess_king title.
                        if (productId.equals("2")) {
                            typeNameView.setText(getResources().getString(R.string._1min_guess));
                        } else if (productId.equals("3")) {
                            typeNameView.setText(getResources().getString(R.string._2_5min_guess));
                        } else {
                            typeNameView.setText(getResources().getString(R.string.guess_king));
                        }
                        nameView.setText(bean.getContractSymbol());
                        totalView.setText(bean.getOrderAmt());
                        incomeView.setText(BigDecimalUtil.formatStringScale(delPnl, 4));
                        TextView discView = view.findViewById(R.id.tv_disc);
                        // The five texts cycle on shareCount: counts 0, 5, 10 pick profit_one,
                        // counts 1, 6 pick profit_two, and so on up to 4 for profit_five.
                        if (shareCount % 5 == 0) {
                            discView.setText(getResources().getString(R.string.profit_one));
                            discMainView.setText(getResources().getString(R.string.profit_one));
                        } else if (shareCount % 5 == 1) {
                            discView.setText(getResources().getString(R.string.profit_two));
                            discMainView.setText(getResources().getString(R.string.profit_two));
                        } else if (shareCount % 5 == 2) {
                            discView.setText(getResources().getString(R.string.profit_three));
                            discMainView.setText(getResources().getString(R.string.profit_three));
                        } else if (shareCount % 5 == 3) {
                            discView.setText(getResources().getString(R.string.profit_four));
                            discMainView.setText(getResources().getString(R.string.profit_four));
                        } else if (shareCount % 5 == 4) {
                            discView.setText(getResources().getString(R.string.profit_five));
                            discMainView.setText(getResources().getString(R.string.profit_five));
                        }
                        ImageView shareDismiss = view.findViewById(R.id.iv_dismiss);
                        shareDismiss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (sharePopup.isShowing()) {
                                    sharePopup.dismiss();
                                }
                            }
                        });
                        final CheckBox checkBox = view.findViewById(R.id.check_tip);
                        // Ticking the box stores isShowPw and updates showPwPrompt at once, so the
                        // next profitable settlement opens no popup.
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                SPUtils.getInstance().put("isShowPw", isChecked);
                                showPwPrompt = isChecked;
                            }
                        });
                        LinearLayout checkLayout = view.findViewById(R.id.ll_check);
                        // The whole row toggles the check box, which fires the listener above.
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
                        // Every share target calls the same screenshot helper; only the save
                        // button also dismisses the popup.
                        TextView wechatShareView = view.findViewById(R.id.tv_wechat);
                        wechatShareView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollView, CashLineGuessTwoChatActivity.this);
                            }
                        });
                        TextView wechatCircleView = view.findViewById(R.id.tv_friend_cir);
                        wechatCircleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollView, CashLineGuessTwoChatActivity.this);
                            }
                        });
                        TextView telegramView = view.findViewById(R.id.tv_tele);
                        telegramView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollView, CashLineGuessTwoChatActivity.this);
                            }
                        });
                        TextView kakaoView = view.findViewById(R.id.tv_kakao);
                        kakaoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollView, CashLineGuessTwoChatActivity.this);
                            }
                        });
                        TextView saveView = view.findViewById(R.id.tv_save);
                        saveView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.shareScreenshotToTarget(v, scrollView, CashLineGuessTwoChatActivity.this);
                                if (sharePopup.isShowing()) {
                                    sharePopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        sharePopup.showAsDropDown(mainLayout, 0, 0);
        // Increased after the popup is shown, so the next popup picks the next of the five texts.
        shareCount++;
        // The dismiss listener resets the guide icon to its unselected image.
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                guideImage.setSelected(false);
                guideImage.setImageResource(R.mipmap.course_ico);
            }
        });
    }

    @Override
    public void onKeyInput(int primaryCode, String keyLabel) {
        // Delete removes the last character, or resets a field of one character or less to "0".
        // Any other key appends its label.
        if (primaryCode == XNumberKeyboardView.KEYCODE_DELETE) {
            int iCursorEnd = inputEdit.length() - 1;
            if (iCursorEnd > 0) {
                inputEdit.getText().delete(iCursorEnd, iCursorEnd + 1);
            } else {
                inputEdit.setText("0");
            }
        } else {
            inputEdit.append(keyLabel);
        }
        // The raw text is copied to numView and then clamped: below minSize shows minSize
        // formatted, and at or above maxSize shows maxSize. With limits 1 and 100, typing 1, 5, 0
        // shows 1, 15, then 100. inputEdit keeps the raw "150", because only numView is clamped.
        String reStr = inputEdit.getText().toString();
        if (!reStr.equals("")) {
            numView.setText(reStr);
        } else {
            numView.setText("0");
        }
        if (BigDecimalUtil.isGreaterOrEqual(reStr, minSize)) {
            if (BigDecimalUtil.isGreaterOrEqual(reStr, maxSize)) {
                numView.setText(maxSize);
            }
        } else {
            numView.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
        }
    }

    /**
     * Contract ids are concatenated as underlying, delivery, product, then "1" for up and "2" for
     * down; underlying 2, delivery 5 and product 3 give 2531 and 2532. The first call builds
     * chartUrl and loads the page (the URL's underlyingId comes from the field); later calls
     * switch the chart by script.
     */
    private void updateContracts(String product, String delivery, String underlying) {
        upContractId = underlying + delivery + product + "1";
        downContractId = underlying + delivery + product + "2";
        loadOptionInfo(upContractId);
        if (chartUrl.equals("")) {
            chartUrl = buildChartUrl(underlyingId, delivery, upContractId);
            setupWebView(chartUrl);
        } else {
            invokeWebFunction(upContractId);
        }
        // Matching positions are pushed to the page. The socket then subscribes the up contract's
        // quote and info and the underlying's kline.
        if (positionList != null) {
            pushPositionsFor(delivery, positionList);
        }
        if (socketManager != null) {
            socketManager.send(JsonConstant.subscribeOptionQuotePrice(upContractId));
            socketManager.send(JsonConstant.subscribeOptionContractInfo(upContractId));
            socketManager.send(JsonConstant.subscribeOptionKline(underlyingId));
        }
    }

    /**
     * 获取平仓价格后弹出确认框
     */
    private void loadPositionDetail(final CashHistoryBeans bean, final int position) {
        // Asks for the current close price for the position's contract and delivery time. The
        // returned data string is handed to the confirm popup as nowPrice, and position passes
        // through unchanged.
        LanveTecUtils.getOptionOrderDetail(bean.getContractId(), bean.getDeliveryTime(), new LanveTecStringCallBack(CashLineGuessTwoChatActivity.this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    //平仓pop弹框
                    showConfirmPopup(bean, resultObj.getData(), position);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Wraps positionList in a new adapter each time the popup opens. Tapping an item fetches its
     * close price. The history link goes to login or to the market screen started with type 4.
     */
    private void showPositionPopup() {
        if (positionPopup != null && positionPopup.isShowing()) {
            return;
        }
        DensityUtils.measureView(LayoutInflater.from(this).inflate(R.layout.pop_position_list, null));
        positionPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_position_list)//设置layout
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, -1)
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        positionRecycler = view.findViewById(R.id.recy_pos);
                        positionAdapter = new CashLineGuessTwoPositionAdapter(CashLineGuessTwoChatActivity.this, positionList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CashLineGuessTwoChatActivity.this, LinearLayoutManager.VERTICAL, false);
                        positionRecycler.setLayoutManager(linearLayoutManager);
                        positionRecycler.setAdapter(positionAdapter);
                        positionAdapter.setItemClickListener(new CashLineGuessTwoPositionAdapter.ItemClick() {
                            @Override
                            public void onItemClick(int position) {
                                if (positionList != null && positionList.size() != 0) {
                                    loadPositionDetail(positionList.get(position), position);
                                }
                            }
                        });
                        historyView = view.findViewById(R.id.tv_history);
                        historyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle b = new Bundle();
                                if (!SPUtils.getInstance().getBoolean("isLogin")) {
                                    My_Login_Config.launchActivity(CashLineGuessTwoChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, b);
                                } else {
                                    My_Market_Config.startActivityWithType(CashLineGuessTwoChatActivity.this, Activity_Market_View.class, 4, b);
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
     * Shows the product list and, beside it, the underlyings of the chosen product. Picking an
     * underlying posts event 37, which onEventReceived turns into a contract switch.
     */
    private void showTypePopup() {
        if (typePopup != null && typePopup.isShowing()) {
            return;
        }
        View mpView = LayoutInflater.from(this).inflate(R.layout.pop_type_list, null);
        DensityUtils.measureView(mpView);
        typePopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_type_list)//设置layout
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, mpView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        typeRecycler = view.findViewById(R.id.recy_main);
                        mainTypeAdapter = new CashLineMainTypeAdapter(CashLineGuessTwoChatActivity.this, productList);
                        LinearLayoutManager mainTypeManager = new LinearLayoutManager(CashLineGuessTwoChatActivity.this, LinearLayoutManager.VERTICAL, false);
                        typeRecycler.setLayoutManager(mainTypeManager);
                        typeRecycler.setAdapter(mainTypeAdapter);
                        mainTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // Tapping a product enforces a single selection and refills
                                // filteredUnderlyings with that product's underlyings. A single
                                // match is padded with a blank entry, as loadProducts does.
                                filteredUnderlyings.clear();
                                for (CashAllBean cashAllBean : productList) {
                                    cashAllBean.setSelect(false);
                                }
                                productList.get(position).setSelect(true);
                                mainTypeAdapter.notifyDataSetChanged();
                                productId = productList.get(position).getProductId();
                                //分类数据到filteredUnderlyings
                                for (CashAllBean.UnderLyings underLyings : underlyingList) {
                                    if (productId.equals(underLyings.getProductId())) {
                                        filteredUnderlyings.add(underLyings);
                                    }
                                }
                                if (filteredUnderlyings.size() == 1) {
                                    filteredUnderlyings.add(new CashAllBean.UnderLyings());
                                }
                                if (subTypeAdapter != null) {
                                    subTypeAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                        subTypeRecycler = view.findViewById(R.id.recy_sub);
                        subTypeAdapter = new CashLineTypeAdapter(CashLineGuessTwoChatActivity.this, filteredUnderlyings);
                        LinearLayoutManager subTypeManager = new LinearLayoutManager(CashLineGuessTwoChatActivity.this, LinearLayoutManager.VERTICAL, false);
                        subTypeRecycler.setLayoutManager(subTypeManager);
                        subTypeRecycler.setAdapter(subTypeAdapter);
                        subTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // Blank padding entries have a null onlyId, so tapping one only
                                // dismisses the popup.
                                if (filteredUnderlyings.get(position).getOnlyId() != null) {
                                    EventBusUtil.post(new Event(37, filteredUnderlyings.get(position)));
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
     * Shows the profit history; tapping an entry opens the share popup for that settled order.
     */
    private void showProfitPopup() {
        if (profitPopup != null && profitPopup.isShowing()) {
            return;
        }
        View prView = LayoutInflater.from(this).inflate(R.layout.pop_profit_list, null);
        DensityUtils.measureView(prView);
        profitPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_profit_list)//设置layout
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, prView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        profitRecycler = view.findViewById(R.id.recy_profit);
                        profitAdapter = new CashLineProfitAdapter(CashLineGuessTwoChatActivity.this, profitList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CashLineGuessTwoChatActivity.this, LinearLayoutManager.VERTICAL, false);
                        profitRecycler.setLayoutManager(linearLayoutManager);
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
                        ImageView deleteImage = view.findViewById(R.id.iv_delete);
                        deleteImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (profitPopup.isShowing()) {
                                    profitPopup.dismiss();
                                }
                            }
                        });
                        // Called after profitAdapter is created above, because the history
                        // response notifies that adapter.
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
     * Signs the agreement and, only on success, calls sendAgreementAck as the second step; any
     * failure stops the chain.
     */
    private void acceptAgreement() {
        LanveTecUtils.signOptionAgreement(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    sendAgreementAck();
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }

            }
        });
    }

    /**
     * Receives the socket listener's diagnostic messages and discards them.
     */
    private void logDebug(String msg) {
    }
}
