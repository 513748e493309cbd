/*
 * Runs a full-screen, landscape trading screen for paired up/down option contracts. The screen has
 * a chart WebView, selectors for underlying, delivery type and account, an amount editor, and
 * popups for positions, profit, income ranking, index sources and a payoff calculator. initData
 * binds the adapters, starts the login-only HTTP loads and calls loadCollectionTimes, which leads
 * to loadAllContracts and then refreshContract. refreshContract builds both contract ids, loads
 * the chart page on its first call and afterwards drives the chart through JavaScript calls. The
 * WebSocket listener and the event-bus handler keep prices, balances and open positions current in
 * the shared fields and lists. Selection handlers and popups read minSize, maxSize, decimalScale
 * and priceStep, so those fields must be set before the amount controls are used.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.fragment.adapter.CashDeliveryAddedAdapter;
import com.lanvetec.pro.fragment.adapter.CashDeliveryTypeAdapter;
import com.lanvetec.pro.fragment.adapter.CashDeliveryUnAddedAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineAccountAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineCashAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineCoinAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineIncomeAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineMainTypeAdapter;
import com.lanvetec.pro.fragment.adapter.CashLinePositionAdapter;
import com.lanvetec.pro.fragment.adapter.CashLineProfitAdapter;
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
import com.lanvetec.pro.provider.bean.CollectionTimeBean;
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
import com.lanvetec.pro.provider.utils.FunctionUtils;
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
import com.lanvetec.pro.views.MyWebView;
import com.lanvetec.pro.views.NumKeyboard.OnNumberKeyboardListener;
import com.lanvetec.pro.views.NumKeyboard.XNumberKeyboardView;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;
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

public class CashLineChatActivity extends BaseNightActivity implements OnNumberKeyboardListener, View.OnClickListener {
    /**
     * Set each time the keyboard popup is built; the activity registers itself as this keyboard's
     * listener, so onKeyInput runs for its keys.
     */
    XNumberKeyboardView keyboardView;
    /**
     * Order id of the position row last tapped in the position popup, stored together with
     * selectedIndex before the confirm popup opens.
     */
    String selectedPosition;
    /**
     * Amount field inside the keyboard popup. onKeyInput dereferences it, so the keyboard popup
     * must have been shown at least once before any key input arrives.
     */
    EditText numberInput;
    /**
     * Minus button in the keyboard popup; each tap lowers the amount by priceStep.
     */
    ImageView expandIcon;
    /**
     * Plus button in the keyboard popup; each tap raises the amount by priceStep.
     */
    ImageView arrowIcon;
    /**
     * Chart page; initWebView loads it once and later contract changes reach it only through
     * evaluateJavascript calls.
     */
    private MyWebView webView;
    /**
     * Delivery type of the current selection. It is set by loadAllContracts, the underlying click
     * and the delivery click, is part of both contract ids and filters which positions
     * pushPositionHistory sends to the chart.
     */
    private String deliveryType;
    /**
     * Step for the plus and minus keys, always recomputed as 10 to the power of minus decimalScale
     * next to it; with decimalScale 2 the step is 0.01.
     */
    double priceStep;
    /**
     * Up-side contract id, built by refreshContract with suffix "1". It stays empty until the
     * first refreshContract, and the socket subscriptions and JS calls skip an empty id.
     */
    private String contractIdOne = "";
    /**
     * Down-side contract id, the same as contractIdOne apart from its last character "2".
     */
    private String contractIdTwo = "";
    /**
     * Product shown; replaced by the "productId" intent extra in initData and again by
     * loadAllContracts from the server list.
     */
    private String productId = "1";
    /**
     * Current underlying; loadAllContracts sets it to the first underlying of the product and the
     * underlying click replaces it. It also filters the index-price topic.
     */
    private String underlyingId = "2";
    /**
     * Coin used for orders, income ranking and the deposit label; "3" matches the entry
     * initAccountBalances preselects, and "10000" is the practice account.
     */
    private String coinId = "3";
    /**
     * Account entries shared by reference with the main-bar and popup account adapters.
     * initAccountBalances puts the practice entry first; loadAccountBalances and the option_asset
     * topic only update entries that already exist.
     */
    private List<CashBalanceBean> accountBalances = new ArrayList<>();
    /**
     * One entry per matching product from loadAllContracts, carrying only the id and the selected
     * flag.
     */
    private List<CashAllBean> allBeans = new ArrayList<>();
    /**
     * Every delivery of every underlying of the product, tagged with an onlyId of product and
     * underlying ids joined by "_".
     */
    private List<CashAllBean.UnderLyings.Dliverys> deliverys = new ArrayList<>();
    /**
     * Deliveries of the current underlying shown in the delivery strip, in the order of the saved
     * collection types; exactly one of them is normally flagged selected.
     */
    private List<CashAllBean.UnderLyings.Dliverys> selectedDeliverys = new ArrayList<>();
    /**
     * Delivery types the user keeps in the strip, edited in the time-select popup; the underlying
     * click uses its order to rebuild selectedDeliverys.
     */
    private List<CashAllBean.UnderLyings.Dliverys> addedDeliverys = new ArrayList<CashAllBean.UnderLyings.Dliverys>();
    /**
     * Delivery types not in the strip, offered in the time-select popup; loadAllContracts rebuilds
     * it with one entry per type.
     */
    private List<CashAllBean.UnderLyings.Dliverys> unAddedDeliverys = new ArrayList<CashAllBean.UnderLyings.Dliverys>();
    /**
     * Underlyings of the product for the horizontal coin strip; the first one starts selected.
     */
    private List<CashAllBean.UnderLyings> underlyings = new ArrayList<>();
    /**
     * Last raw payload of the option_realtime topic, handed to the position adapter as its server
     * time.
     */
    private String realtimeJson;
    /**
     * Option agreement flag from the user info; "0" makes loadAgreementStatus show the agreement
     * dialog.
     */
    private String agreementOption = "1";
    /**
     * Becomes true when a balance response arrives and goes back to false on a network error or a
     * non-zero result code. The account click opens the popup only while it is true.
     */
    private boolean balanceLoaded = false;
    /**
     * Latest bid of the up contract from the quote topic; updateStrikeTexts adds it to the strike
     * price.
     */
    private String bidPrice;
    /**
     * Latest bid of the down contract; updateStrikeTexts subtracts it from the strike price.
     */
    private String bidPriceOther;
    /**
     * Strike of the up contract, from the contract-info topic or loadOptionInfo; the calculator
     * popup uses it as its reference price.
     */
    private String strikePrice;
    /**
     * Smallest allowed amount of the selected delivery, kept as text. The amount labels reset to
     * it, and the seek bar and keyboard clamp against it.
     */
    String minSize;
    /**
     * Lot size text of the selected delivery; its number of decimal places becomes decimalScale.
     */
    private String lotSize;
    /**
     * Largest allowed amount; used as the seek bar maximum.
     */
    private String maxSize;
    /**
     * When true, a profitable order update no longer opens the share popup. The checkbox in that
     * popup changes it and saves it under "isShowPw".
     */
    private boolean hidePwTip = SPUtils.getInstance().getBoolean("isShowPw", false);
    /**
     * Side used by the calculator: "up" computes price minus strike, "down" computes strike minus
     * price.
     */
    private String calDirection = "up";
    /**
     * Counts shown share popups; the share popup takes it modulo 5 to choose one of five captions,
     * so captions rotate.
     */
    private int shareCount = 0;
    /**
     * Read from the "isDark" preference. After each skin toggle the stored value equals this
     * field, so the choice survives a restart.
     */
    private boolean lightMode = SPUtils.getInstance().getBoolean("isDark", false);
    /**
     * Socket obtained under the key "cash" in initData. It is null before that, so the handlers
     * that send on it check for null.
     */
    private WebSocketManager socketManager;
    /**
     * Symbol of the delivery chosen in the delivery strip; the calculator appends it to its title.
     */
    private String deliverySymbol;
    /**
     * Index in positionHistory of the row whose confirm popup is open, or -1 before any row was
     * tapped; event 53 uses it to refresh that popup's amounts.
     */
    private int selectedIndex = -1;
    /**
     * Side picked by the up or down panel tap; only set here, the order buttons themselves choose
     * the contract.
     */
    private String direction = "up";
    private String colorSetting = SPUtils.getInstance().getString("color");
    /**
     * Empty until the first refreshContract builds and loads the chart URL; once it is non-empty,
     * later contract changes go through callJsFunction instead of reloading the page.
     */
    private String chartUrl = "";
    private Handler handler = new Handler();
    private boolean initialized = false;
    /**
     * Contract of the last order attempt, stored by placeOrder so that event 54 can resend the
     * order after a failure page.
     */
    private String lastOrderContractId = "";

    /**
     * Popups. Each show method returns while its popup is already showing and otherwise builds a
     * new one into its field.
     */
    private CommonPopupWindow cashPopup;
    private CommonPopupWindow incomePopup;
    private CommonPopupWindow positionPopup;
    private CommonPopupWindow sharePopup;
    /**
     * Confirm popup for selling back a position; event 53 reads isShowing on it whenever
     * selectedIndex is set.
     */
    CommonPopupWindow confirmPopup;
    private CommonPopupWindow profitPopup;
    private CommonPopupWindow accountPopup;
    private CommonPopupWindow timePopup;
    private CommonPopupWindow seekPopup;
    private CommonPopupWindow calPopup;

    private LinearLayout currPositionLayout;
    private LinearLayout incomeLayout;
    private ImageView guideIcon;
    private ImageView changeIcon;
    private ImageView skinIcon;
    private ImageView calIcon;
    private LinearLayout mainLayout;
    private LinearLayout accountLayout;
    private RelativeLayout infoLayout;
    private RelativeLayout infoTwoLayout;
    private RelativeLayout upLayout;
    private ImageView cashIcon;
    private RelativeLayout downLayout;
    private RelativeLayout realShareLayout;
    private RelativeLayout upTwoLayout;
    private RelativeLayout downTwoLayout;
    private LinearLayout rateUpLayout;
    private LinearLayout rateDownLayout;
    private RelativeLayout realPriceUpLayout;
    private RelativeLayout realPriceDownLayout;
    private LinearLayout totalUpLayout;
    private LinearLayout totalDownLayout;
    private LinearLayout backLayout;
    private ProgressBar progressBar;
    private TextView strikeUpText;
    private TextView strikeDownText;
    private TextView strikeDownTipText;
    private TextView strikeUpTipText;
    private ImageView incomeIcon;
    private ImageView profitIcon;
    private RecyclerView profitRecycler;
    private ImageView positionIcon;
    private ImageView deleteIcon;
    private ImageView deleteTwoIcon;
    private ImageView hideIcon;
    private ScrollView scrollView;
    private RecyclerView mainRecycler;
    private RecyclerView timeTypeRecycler;
    private RecyclerView mainAccountRecycler;
    private ImageView shareIcon;
    private LinearLayout titleLayout;
    TextView numText;
    private RelativeLayout numLayout;
    TextView numTwoText;
    private TextView depositText;
    private RelativeLayout numTwoLayout;
    private TextView accountText;
    private RecyclerView accountRecycler;
    private RecyclerView cashRecycler;
    private TextView bitText;
    private RecyclerView incomeRecycler;
    private TextView optionNumText;
    private IndicatorSeekBar seekBar;
    /**
     * Number of decimals allowed for the amount; starts at 1 and is recomputed from lotSize
     * whenever a delivery is chosen.
     */
    int decimalScale = 1;
    private RecyclerView positionRecycler;
    /**
     * Open positions of the current product, maintained by event 53 and sorted newest first. The
     * position adapter shows it, and pushPositionHistory sends its entries for the current
     * delivery type to the chart.
     */
    private List<CashHistoryBeans> positionHistory = new ArrayList<CashHistoryBeans>();
    private TextView historyText;
    private TextView totalUpText;
    private TextView totalDownText;
    private CashLineAccountAdapter accountAdapter;
    private CashLineProfitAdapter profitAdapter;
    private CashLinePositionAdapter positionAdapter;
    /**
     * Exchange sources of the current underlying with a positive price, refilled in place by each
     * index-price message; the cash popup adapter holds this same list.
     */
    private List<SocketIndexBean.ExchangeBeans> indexExchanges = new ArrayList<SocketIndexBean.ExchangeBeans>();
    private CashLineCashAdapter cashAdapter;
    /**
     * Income ranking rows for the income popup, cleared and refilled by loadIncomes.
     */
    private List<CashIncomeBean> incomes = new ArrayList<>();
    private CashLineIncomeAdapter incomeAdapter;
    /**
     * Profit records for the profit popup, cleared and refilled by loadProfitHistory.
     */
    private List<CashHistoryBeans> profitList = new ArrayList<>();
    private TextView popMinText;
    private TextView popMaxText;
    private TextView upPriceText;
    private TextView upPriceTwoText;
    private TextView downPriceText;
    private TextView downPriceTwoText;
    private TextView realPriceUpText;
    private TextView realPriceDownText;
    private TextView discMainText;
    private TextView profitOneText;
    private TextView profitTwoText;
    private TextView typeNameText;
    private TextView nameText;
    private TextView totalText;
    private TextView incomeText;
    /**
     * Sell-back amount labels of the confirm popup, assigned by CashPositionConfirmView and
     * updated by event 53 while the popup shows.
     */
    TextView repoAmountText;
    TextView repoAmountTwoText;
    private TextView unitText6;
    private TextView unitText5;
    private TextView unitText7;
    private TextView unitText8;
    private TextView unitText9;
    private TextView unitText10;
    private CashLineCoinAdapter coinAdapter;
    private CashMainAccountAdapter mainAccountAdapter;
    private CashDeliveryTypeAdapter deliveryTypeAdapter;
    private CashLineMainTypeAdapter mainTypeAdapter;
    /**
     * Free balance of the practice account "10000", copied when balances load or when that account
     * is picked.
     */
    private String practiceBalance;
    private TextView timeSelectText;
    /**
     * "1" for a real coin account and "2" for the practice account; it decides the deposit
     * button's label and target page.
     */
    private String accountMode = "1";
    private CashDeliveryAddedAdapter addedAdapter;
    private CashDeliveryUnAddedAdapter unAddedAdapter;

    /**
     * Click dispatcher for every view registered in bindViews. Cases that need a logged-in user
     * open the login page with an empty bundle instead.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_change:
            case R.id.iv_delete:
                // Both the change icon and the close icon open the portrait screen for the same
                // product. This activity then finishes so it is not left behind it.
                Intent intent = new Intent(this, CashLinePorChatActivity.class);
                intent.putExtra("productId", productId);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_guide:
                // The help page URL joins a fixed base, the web language code that AppConstant
                // derives from the stored language, and a fixed section path. It opens in the
                // in-app web view with a localized title.
                String language = SPUtils.getInstance().getString("language");
                String guide_url = "https://support.tradeapp.example/hc/".concat(AppConstant.localeToWebLanguage(language)
                ).concat("/sections/360005791293");
                Intent guiIntent = new Intent(this, MyWebViewActivity.class);
                guiIntent.putExtra("path", guide_url);
                guiIntent.putExtra("title", getResources().getString(R.string.help));
                startActivity(guiIntent);
                break;
            case R.id.iv_cash:
                // The icon stays highlighted while the popup is open; the popup's dismiss listener
                // restores the normal image.
                cashIcon.setSelected(true);
                cashIcon.setImageResource(R.mipmap.index_un);
                showCashPopup();
                break;
            case R.id.iv_skin:
                // Starts the ripple on the tapped icon before the skin changes underneath it.
                RippleAnimation.create(view).setDuration(800L).start();
                // lightMode true goes with the default skin, the light stroke background and the
                // web theme "light". lightMode false goes with "night.skin", the dark stroke
                // background and "dark". initData and onPageFinished apply the same mapping, so
                // all three places must change together.
                if (!lightMode) {
                    timeTypeRecycler.setBackgroundResource(R.drawable.stroke_f5f5f5_4_2);
                    SPUtils.getInstance().put("isDark", true);
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                    changeWebSkin("light");
                } else {
                    timeTypeRecycler.setBackgroundResource(R.drawable.stroke_282d37_4_2);
                    SPUtils.getInstance().put("isDark", false);
                    SkinCompatManager.getInstance().loadSkin("night.skin", 0);
                    changeWebSkin("dark");
                }
                // The flag flips only after the branch, so the branch above tests the old mode.
                // The coin strip is redrawn and event 89 is posted so other listeners restyle too.
                lightMode = !lightMode;
                coinAdapter.notifyDataSetChanged();
                EventBusUtil.post(new Event(89));
                break;
            case R.id.iv_cal:
                showCalcPopup();
                break;
            case R.id.ll_account:
                // Each tap refreshes the asset config. The popup opens only once balances have
                // loaded; otherwise this tap starts the balance load and a later tap opens the
                // popup.
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    loadAccountAssets();
                    if (balanceLoaded) {
                        showAccountPopup();
                    } else {
                        loadAccountBalances();
                    }
                } else {
                    My_Login_Config.launchActivity(CashLineChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.iv_income:
                incomeIcon.setSelected(true);
                incomeIcon.setImageResource(R.mipmap.rank_un);
                showIncomePopup();
                break;
            case R.id.ll_curr_position:
            case R.id.iv_position:
                // The position row in the main layout and the position icon open the same list
                // popup.
                positionIcon.setSelected(true);
                positionIcon.setImageResource(R.mipmap.weituo_un);
                showPositionPopup();
                break;
            case R.id.iv_delete_two:
                // Slides the order panel out and returns to the info panel.
                infoTwoLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_out));
                infoLayout.setVisibility(View.VISIBLE);
                infoTwoLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_profit:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    profitIcon.setSelected(true);
                    profitIcon.setImageResource(R.mipmap.profit_un);
                    showProfitPopup();
                } else {
                    My_Login_Config.launchActivity(CashLineChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.rl_up_two:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    // Closes the order panel before sending, so the screen is back on the info
                    // panel while the request runs.
                    if (infoTwoLayout.isShown()) {
                        infoLayout.setVisibility(View.VISIBLE);
                        infoTwoLayout.setVisibility(View.GONE);
                    }
                    // The up order uses contractIdOne with the amount shown in numText and the
                    // current coinId.
                    placeOrder(contractIdOne, numText.getText().toString(), coinId);
                } else {
                    My_Login_Config.launchActivity(CashLineChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.rl_down_two:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    if (infoTwoLayout.isShown()) {
                        infoLayout.setVisibility(View.VISIBLE);
                        infoTwoLayout.setVisibility(View.GONE);
                    }
                    // The down order differs only in using contractIdTwo.
                    placeOrder(contractIdTwo, numText.getText().toString(), coinId);
                } else {
                    My_Login_Config.launchActivity(CashLineChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.tv_strike_down_tip:
                // Builds the down-side tip from localized strings as "label: term = first -
                // second". The up tip below uses the same parts with the two terms swapped.
                StringBuffer buffer = new StringBuffer();
                buffer.append(getResources().getString(R.string.guess_right)).append(": ");
                buffer.append(getResources().getString(R.string.out_of_cash));
                buffer.append(" = ");
                buffer.append(getResources().getString(R.string.guess_price));
                buffer.append(" - ");
                buffer.append(getResources().getString(R.string.over_price));
                CustomDialog.showTipDialog(CashLineChatActivity.this, buffer.toString());
                break;
            case R.id.tv_strike_up_tip:
                StringBuffer buff = new StringBuffer();
                buff.append(getResources().getString(R.string.guess_right)).append(": ");
                buff.append(getResources().getString(R.string.out_of_cash));
                buff.append(" = ");
                buff.append(getResources().getString(R.string.over_price));
                buff.append(" - ");
                buff.append(getResources().getString(R.string.guess_price));
                CustomDialog.showTipDialog(CashLineChatActivity.this, buff.toString());
                break;
            case R.id.rl_up:
                // Opens the order panel in up mode. Up and down each have four view groups (buy
                // button, live price, total, rate); this case shows the up group of each and hides
                // the down group.
                direction = "up";
                infoTwoLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in));
                infoLayout.setVisibility(View.GONE);
                infoTwoLayout.setVisibility(View.VISIBLE);
                upTwoLayout.setVisibility(View.VISIBLE);
                downTwoLayout.setVisibility(View.GONE);
                realPriceUpLayout.setVisibility(View.VISIBLE);
                realPriceDownLayout.setVisibility(View.GONE);
                totalUpLayout.setVisibility(View.VISIBLE);
                totalDownLayout.setVisibility(View.GONE);
                rateUpLayout.setVisibility(View.VISIBLE);
                rateDownLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_down:
                // Mirror of the up case: the down group of each of the four pairs is shown and the
                // up group hidden.
                direction = "down";
                infoTwoLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in));
                infoLayout.setVisibility(View.GONE);
                infoTwoLayout.setVisibility(View.VISIBLE);
                upTwoLayout.setVisibility(View.GONE);
                downTwoLayout.setVisibility(View.VISIBLE);
                realPriceUpLayout.setVisibility(View.GONE);
                realPriceDownLayout.setVisibility(View.VISIBLE);
                totalUpLayout.setVisibility(View.GONE);
                totalDownLayout.setVisibility(View.VISIBLE);
                rateUpLayout.setVisibility(View.GONE);
                rateDownLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_num:
            case R.id.rl_num_two:
                // An empty amount label starts the seek bar at "1".
                String num = numText.getText().toString();
                if ("".equals(num)) {
                    num = "1";
                }
                showSeekBarPopup(num);
                break;
            case R.id.tv_num:
            case R.id.tv_num_two:
                showKeyboardPopup();
                break;
            case R.id.tv_deposit:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    Bundle bundleDeposit = new Bundle();
                    // coinId is passed as an int, so it must hold a decimal integer string.
                    bundleDeposit.putInt("coinId", Integer.parseInt(coinId));
                    // The real account opens the transfer page tagged "cash_right"; the practice
                    // account opens the exchange-transfer page tagged "experience".
                    if (accountMode.equals("1")) {
                        bundleDeposit.putString("from", "cash_right");
                        My_Property_Config.startFragmentActivity(CashLineChatActivity.this, Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, bundleDeposit);
                    } else {
                        bundleDeposit.putString("from", "experience");
                        My_Property_Config.startFragmentActivity(CashLineChatActivity.this, Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_TRANSFER_EXCHANGE, bundleDeposit);
                    }
                } else {
                    My_Login_Config.launchActivity(CashLineChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.tv_time_select:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    showTimeSelectPopup();
                } else {
                    My_Login_Config.launchActivity(CashLineChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
        }
    }

    /**
     * Socket callbacks, registered by subscribeSocketTopics and removed in onDestroy. Messages are
     * dispatched by topic name, and most raw payloads are also forwarded to the chart's
     * JavaScript.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            if (webView != null && contractIdOne != null) {
                callJsFunction(contractIdOne);
                subscribeSocketTopics();
            } else {
                // Without a WebView, requests tagged 0 are cancelled and the whole data load is
                // run again.
                OkHttpUtils.getInstance().cancelTag(0);
                initData();
            }
        }

        @Override
        public void onDisconnect() {
            logSocketMessage("onDisconnect");
        }

        @Override
        public void onError(ErrorResponse response) {
            // The description is logged before release, because release frees the response object.
            logSocketMessage(response.getDescription());
            response.release();
        }

        @Override
        public void onConnectFailed(Throwable throwable) {
            // A null throwable is logged as the text "null" so every failure leaves a log line.
            if (null != throwable) {
                logSocketMessage("onConnectFailed:" + throwable.toString());
            } else {
                logSocketMessage("onConnectFailed:null");
            }

        }

        @SuppressLint("NewApi")
        @Override
        public <T> void onMessage(String topic, T data) {
            // Null topics are ignored. The asset and quote-price topics are handled only natively;
            // the other four are forwarded as raw JSON to a chart function first.
            if (topic != null) {
                if ("option_index_price".equals(topic)) {
                    callJsWithArg("wsOptionIndexPrice", data.toString());
                    // The list is emptied before parsing, so the cash popup shows only the latest
                    // message's sources.
                    indexExchanges.clear();
                    List<SocketIndexBean> socketIndexBeans = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<SocketIndexBean>>() {
                    }.getType());
                    if (null != socketIndexBeans) {
                        for (SocketIndexBean indexBean : socketIndexBeans) {
                            // Keeps the sources of the current underlying, skipping any whose
                            // price is not above zero.
                            if (indexBean.getUnderlyingId().equals(underlyingId)) {
                                for (SocketIndexBean.ExchangeBeans beans : indexBean.getSource()) {
                                    if (!BigDecimalUtil.isGreaterOrEqual("0", beans.getPrice())) {
                                        indexExchanges.add(beans);
                                    }
                                }
                            }
                        }
                        // The position adapter gets every underlying's index list, not just the
                        // filtered one; both adapters are redrawn only once their popups have
                        // created them.
                        if (null != positionAdapter) {
                            positionAdapter.setSocketIndexes(socketIndexBeans);
                            positionAdapter.notifyDataSetChanged();
                        }

                        if (null != cashAdapter) {
                            cashAdapter.notifyDataSetChanged();
                        }

                    }
                } else if ("option_realtime".equals(topic)) {
                    callJsWithArg("wsOptionRealtime", data.toString());
                    // The same payload goes to the chart and, as server time, to the position
                    // adapter if that popup was ever opened.
                    realtimeJson = data.toString();
                    if (null != positionAdapter) {
                        positionAdapter.setServerTime(realtimeJson);
                    }
                } else if ("option_contract_info".equals(topic)) {
                    callJsWithArg("wsOptionContractInfo", data.toString());
                    SocketOptionInfoBean socketOptionInfoBean = JsonProvider.fromJson(data.toString(), SocketOptionInfoBean.class);
                    if (null != socketOptionInfoBean) {
                        // Socket and HTTP contract info take the same path, so the strike labels
                        // look the same whichever arrives last.
                        strikePrice = socketOptionInfoBean.getStrikePrice();
                        updateStrikeTexts(socketOptionInfoBean);
                    }
                } else if ("option_asset".equals(topic)) {
                    // Updates free and frozen in place on the entry with the same coin id. Coins
                    // without an entry are ignored, so accounts are only added by
                    // initAccountBalances.
                    CashBalanceBean tickerBean = JsonProvider.fromJson(data.toString(), CashBalanceBean.class);
                    for (CashBalanceBean balanceBean : accountBalances) {
                        if (balanceBean.getCoinId().equals(tickerBean.getCoinId())) {
                            balanceBean.setFree(tickerBean.getFree());
                            balanceBean.setFrozen(tickerBean.getFrozen());
                        }
                    }
                    // Only the coin in use on a real account changes the deposit label.
                    if (tickerBean.getCoinId().equals(coinId) && null != depositText && accountMode.equals("1")) {
                        // A free balance below 3 on coin "3" turns the label into the orange
                        // top-up hint. Below 3 on other coins, or 3 and above, it shows the plain
                        // white deposit text; free "2.5" on coin "3" gives the hint.
                        if (BigDecimalUtil.isGreaterThan("3", tickerBean.getFree())) {
                            if (tickerBean.getCoinId().equals("3")) {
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

                    if (null != mainAccountAdapter) {
                        mainAccountAdapter.notifyDataSetChanged();
                    }

                } else if ("option_kline".equals(topic)) {
                    callJsWithArg("wsOptionKline", data.toString());
                } else if ("option_quote_price".equals(topic)) {
                    // Each quote matching one of the two contracts stores its bid and refreshes
                    // three total labels with bid times the amount in numText, at scale 4. For
                    // example, bid "0.5" and amount "3" give 1.5.
                    List<SocketQuoteBean> socketQuoteBeans = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<SocketQuoteBean>>() {
                    }.getType());
                    if (null != socketQuoteBeans) {
                        for (SocketQuoteBean quoteBean : socketQuoteBeans) {
                            if (quoteBean.getContractId().equals(contractIdOne)) {
                                bidPrice = quoteBean.getBidPrice();
                                if (null != numText) {
                                    double total = BigDecimalUtil.multiplyStrings(quoteBean.getBidPrice(), numText.getText().toString());
                                    if (null != totalUpText) {
                                        totalUpText.setText(BigDecimalUtil.formatScale3(total, 4));
                                    }
                                    if (null != upPriceText) {
                                        upPriceText.setText(BigDecimalUtil.formatScale3(total, 4));
                                    }
                                    if (null != realPriceUpText) {
                                        realPriceUpText.setText(BigDecimalUtil.formatScale3(total, 4));
                                    }
                                }
                            }
                            if (quoteBean.getContractId().equals(contractIdTwo)) {
                                bidPriceOther = quoteBean.getBidPrice();
                                if (null != numText) {
                                    double total = BigDecimalUtil.multiplyStrings(quoteBean.getBidPrice(), numText.getText().toString());
                                    if (null != totalDownText) {
                                        totalDownText.setText(BigDecimalUtil.formatScale3(total, 4));
                                    }
                                    if (null != downPriceText) {
                                        downPriceText.setText(BigDecimalUtil.formatScale3(total, 4));
                                    }
                                    if (null != realPriceDownText) {
                                        realPriceDownText.setText(BigDecimalUtil.formatScale3(total, 4));
                                    }
                                }
                            }
                        }

                        // Redrawn after every quote list, since open positions show live prices.
                        if (null != positionAdapter) {
                            positionAdapter.notifyDataSetChanged();
                        }

                    }
                }
            }
        }
    };

    /**
     * Removing the listener stops socket messages from reaching this activity's views after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (socketManager != null) {
            socketManager.removeListener(socketListener);
        }
    }

    /**
     * Popup for choosing which delivery types appear in the strip. Its width comes from a measured
     * copy of the layout, and it shows two four-column grids: types kept and types available.
     */
    private void showTimeSelectPopup() {
        if (null != timePopup && timePopup.isShowing()) {
            return;
        }
        View tempView = LayoutInflater.from(CashLineChatActivity.this).inflate(R.layout.cash_time_sq_item, null);
        DensityUtils.measureView(tempView);
        timePopup = new CommonPopupWindow.Builder(CashLineChatActivity.this)
                .setView(R.layout.cash_time_sq_item)
                .setWidthAndHeight(tempView.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.8f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        // Tapping a kept type posts event 70 with it and removes it here; the
                        // event handler adds it to the available list and sorts it. The last kept
                        // type cannot be removed.
                        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_added);
                        addedAdapter = new CashDeliveryAddedAdapter(CashLineChatActivity.this, addedDeliverys);
                        recyclerView.setLayoutManager(new GridLayoutManager(CashLineChatActivity.this, 4, GridLayoutManager.VERTICAL, false));
                        recyclerView.setAdapter(addedAdapter);
                        addedAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // Position is read before the post, so the posted item is the
                                // tapped one even if the list changes afterwards.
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

                        RecyclerView unAddedRecy = (RecyclerView) view.findViewById(R.id.rv_unadded);
                        unAddedAdapter = new CashDeliveryUnAddedAdapter(CashLineChatActivity.this, unAddedDeliverys);
                        unAddedRecy.setLayoutManager(new GridLayoutManager(CashLineChatActivity.this, 4, GridLayoutManager.VERTICAL, false));
                        unAddedRecy.setAdapter(unAddedAdapter);
                        unAddedAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // Tapping an available type posts event 69, which adds it to the
                                // kept list in sorted order; here it leaves the available list.
                                EventBusUtil.post(new Event(69, unAddedDeliverys.get(position)));
                                unAddedDeliverys.remove(position);
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });

                        TextView confirmText = (TextView) view.findViewById(R.id.tv_confirm);
                        confirmText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Joins the kept types with a trailing comma; kept types "1" and
                                // "5" give "1,5,". It saves them, and the save's success reloads
                                // every list.
                                StringBuffer sb = new StringBuffer();
                                for (CashAllBean.UnderLyings.Dliverys deliverys : addedDeliverys) {
                                    sb.append(deliverys.getDeliveryType()).append(",");
                                }
                                submitDeliveryTypes(sb.toString());
                                if (timePopup.isShowing()) {
                                    timePopup.dismiss();
                                }
                            }
                        });

                    }
                })
                .create();
        // Drops below the time-select label, shifted 36 pixels right.
        timePopup.showAsDropDown(timeSelectText, 36, 0);
    }

    /**
     * Full-height list of open positions anchored at the left edge. A new adapter is built over
     * the shared positionHistory each time, so socket and event updates reach whichever adapter is
     * current.
     */
    private void showPositionPopup() {
        if (null != positionPopup && positionPopup.isShowing()) {
            return;
        }
        View tempView = LayoutInflater.from(CashLineChatActivity.this).inflate(R.layout.pop_position_list, null);
        DensityUtils.measureView(tempView);
        positionPopup = new CommonPopupWindow.Builder(CashLineChatActivity.this)
                .setView(R.layout.pop_position_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        positionRecycler = (RecyclerView) view.findViewById(R.id.recy_pos);
                        positionAdapter = new CashLinePositionAdapter(CashLineChatActivity.this, positionHistory);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CashLineChatActivity.this, LinearLayoutManager.VERTICAL, false);
                        positionRecycler.setLayoutManager(mLayoutManager);
                        positionRecycler.setAdapter(positionAdapter);
                        positionAdapter.setItemClickListener(new CashLinePositionAdapter.ItemClick() {
                            @Override
                            public void onItemClick(int position, String orderId) {
                                // Records which row is open so that event 53 can refresh the
                                // confirm popup's amounts when that order changes.
                                if (null != positionHistory && positionHistory.size() != 0) {
                                    selectedIndex = position;
                                    selectedPosition = orderId;
                                    showPositionConfirm(positionHistory.get(position));
                                }
                            }
                        });
                        historyText = (TextView) view.findViewById(R.id.tv_history);
                        historyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                if (SPUtils.getInstance().getBoolean("isLogin")) {
                                    // History opens the market screen with type 4 for logged-in
                                    // users, otherwise the login page.
                                    My_Market_Config.startActivityWithType(CashLineChatActivity.this, Activity_Market_View.class, 4, bundle);
                                } else {
                                    My_Login_Config.launchActivity(CashLineChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                                }
                            }
                        });
                    }
                }).create();
        positionPopup.showAtLocation(deleteIcon, Gravity.LEFT, 0, 0);
        // Restores the position icon when the popup closes by any route.
        positionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                positionIcon.setSelected(false);
                positionIcon.setImageResource(R.mipmap.weituo_ico);
            }
        });
    }

    /**
     * Profit history popup below the deposit label. Its height comes from a measured copy of the
     * layout, and getChildView refetches the records, so every opening shows fresh data.
     */
    private void showProfitPopup() {
        if (null != profitPopup && profitPopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(CashLineChatActivity.this).inflate(R.layout.pop_profit_list, null);
        DensityUtils.measureView(view);
        profitPopup = new CommonPopupWindow.Builder(CashLineChatActivity.this)
                .setView(R.layout.pop_profit_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, view.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        profitRecycler = (RecyclerView) view.findViewById(R.id.recy_profit);
                        profitAdapter = new CashLineProfitAdapter(CashLineChatActivity.this, profitList);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CashLineChatActivity.this, LinearLayoutManager.VERTICAL, false);
                        profitRecycler.setLayoutManager(mLayoutManager);
                        profitRecycler.setAdapter(profitAdapter);
                        profitAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // A profit row opens the share card for that record.
                                showSharePopup(profitList.get(position));
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
                        ivDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (profitPopup.isShowing()) {
                                    profitPopup.dismiss();
                                }
                            }
                        });

                        loadProfitHistory();
                    }
                }).create();
        // Dismissing by any route resets the profit icon to its normal state.
        profitPopup.showAsDropDown(depositText, 0, 0);
        profitPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                profitIcon.setSelected(false);
                profitIcon.setImageResource(R.mipmap.profit_ico);
            }
        });
    }

    /**
     * Saves the chosen delivery types under type 1 for the current product. On success the
     * collection times are reloaded, and that chain rebuilds all delivery lists and selects the
     * first saved type.
     */
    private void submitDeliveryTypes(String deliveryTypes) {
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

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Sends the open positions, as a JSON array text, to the chart's callCurrent. Null or empty
     * input is dropped; "[]" still goes through and clears the chart's list. Posting to the
     * WebView queues the call on the UI thread, and the returned value is ignored.
     */
    private void callJsCurrent(final String value) {
        if (null == value || "".equals(value)) {
            return;
        }
        if (null != webView) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:callCurrent('" + escapeJs(value) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });

                }
            });

        }
    }

    /**
     * All six unit labels show the same symbol; the practice account passes its empty symbol.
     */
    private void setPriceTexts(String unit) {
        unitText5.setText(unit);
        unitText6.setText(unit);
        unitText7.setText(unit);
        unitText8.setText(unit);
        unitText9.setText(unit);
        unitText10.setText(unit);
    }

    /**
     * Seek bar popup for the amount, ranging from minSize to maxSize with the given start value.
     * minSize and maxSize must already hold numbers, which loadAllContracts or a delivery
     * selection sets.
     */
    private void showSeekBarPopup(final String num) {
        if (null != seekPopup && seekPopup.isShowing()) {
            return;
        }
        View tempView = LayoutInflater.from(CashLineChatActivity.this).inflate(R.layout.pop_seekbar, null);
        DensityUtils.measureView(tempView);
        seekPopup = new CommonPopupWindow.Builder(CashLineChatActivity.this)
                .setView(R.layout.pop_seekbar)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, tempView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        popMinText = (TextView) view.findViewById(R.id.tv_pop_min);
                        popMaxText = (TextView) view.findViewById(R.id.tv_pop_max);
                        seekBar = (IndicatorSeekBar) view.findViewById(R.id.indicator_seekbar);
                        seekBar.setMax(Float.parseFloat(maxSize));
                        seekBar.setMin(Float.parseFloat(minSize));
                        seekBar.setProgress(Float.parseFloat(num));
                        // The bar rounds to the same decimals the delivery's lot size allows.
                        seekBar.setDecimalScale(decimalScale);
                        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                            @Override
                            public void onSeeking(SeekParams params) {
                                // Each drag step writes the bar's float value into both amount
                                // labels; no other clamp is applied here.
                                numText.setText(params.progressFloat + "");
                                numTwoText.setText(params.progressFloat + "");
                            }

                            @Override
                            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                            }
                        });
                        popMinText.setText(minSize);
                        popMaxText.setText(maxSize);
                    }
                })
                .create();
        // The negative offsets of the measured size, plus 20 more pixels to the left, put the
        // popup above and left of the amount row.
        seekPopup.showAsDropDown(numLayout, -tempView.getMeasuredWidth()-20, -tempView.getMeasuredHeight());
    }

    /**
     * Amount keyboard: typing goes through onKeyInput, and minus/plus step the amount by
     * priceStep. The field, numText and numTwoText show the same value.
     */
    private void showKeyboardPopup() {
        // A new keyboard popup is built on each tap and anchored to the bottom of the screen; it
        // is not stored in a field.
        new CommonPopupWindow.Builder(CashLineChatActivity.this)
                .setView(R.layout.pop_number_keyboard)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        keyboardView = (XNumberKeyboardView) view.findViewById(R.id.view_keyboard);
                        keyboardView.setOnNumberKeyboardListener(CashLineChatActivity.this);
                        numberInput = (EditText) view.findViewById(R.id.ed_num);
                        // The field starts from the current amount label.
                        numberInput.setText(numText.getText().toString());
                        numberInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void afterTextChanged(Editable editable) {
                                // "05" becomes "5" ("0.5" stays); the delete fires this watcher again.
                                if (editable.length() > 1 && editable.charAt(0) == '0' && editable.charAt(1) != '.') {
                                    editable.delete(0, 1);
                                    return;
                                }
                                // A leading dot gets a zero in front and the cursor goes to the
                                // end: ".5" becomes "0.5" with the cursor at 3.
                                String text = numberInput.getText().toString().trim();
                                if (text.startsWith(".")) {
                                    numberInput.setText("0" + text);
                                    numberInput.setSelection(1 + text.length());
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Cuts the decimals to decimalScale: "1.2345" at scale 2 becomes "1.23".
                                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > decimalScale) {
                                    s = s.toString().subSequence(0, 1 + s.toString().indexOf(".") + decimalScale);
                                    numberInput.setText(s);
                                    numberInput.setSelection(s.length());
                                }
                            }
                        });
                        // Only the custom keyboard edits the field.
                        FunctionUtils.disableSoftInput(CashLineChatActivity.this, numberInput);
                        // Minus acts only when the field is non-empty and greater than minSize.
                        // The value is rounded to decimalScale and, if positive, lowered by one
                        // step; with minSize "1", "1.5" at scale 1 becomes 1.4. A value equal to
                        // minSize does not change.
                        expandIcon = (ImageView) view.findViewById(R.id.iv_minus);
                        expandIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String text = numberInput.getText().toString();
                                if (!text.isEmpty() && !BigDecimalUtil.isGreaterOrEqual(minSize, text)) {
                                    // Rounding before stepping keeps the result on the lot grid
                                    // even if the text had more decimals.
                                    double d = BigDecimalUtil.roundToScale(text, decimalScale);
                                    if (d > 0.0) {
                                        d = BigDecimalUtil.subtract2(d, priceStep);
                                        numberInput.setText(BigDecimalUtil.formatScale3(d, decimalScale));
                                        numText.setText(BigDecimalUtil.formatScale3(d, decimalScale));
                                        numTwoText.setText(BigDecimalUtil.formatScale3(d, decimalScale));
                                    }
                                }
                            }
                        });
                        // Plus acts on any non-negative value and writes the stepped value into
                        // the field. The labels also get it unless the value before the step was
                        // below minSize.
                        arrowIcon = (ImageView) view.findViewById(R.id.iv_plus);
                        arrowIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String text = numberInput.getText().toString();
                                if (!text.isEmpty()) {
                                    double d = BigDecimalUtil.roundToScale(text, decimalScale);
                                    if (d >= 0.0) {
                                        d = BigDecimalUtil.add2(d, priceStep);
                                        numberInput.setText(BigDecimalUtil.formatScale3(d, decimalScale));
                                        // Compared with the value before the step: below minSize the labels show minSize.
                                        if (BigDecimalUtil.isGreaterThan(minSize, text)) {
                                            // Example: minSize "1", scale 1, field "0.5": the
                                            // field becomes 0.6 while both labels show minSize at
                                            // one decimal.
                                            numText.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                                            numTwoText.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                                        } else {
                                            numText.setText(BigDecimalUtil.formatScale3(d, decimalScale));
                                            numTwoText.setText(BigDecimalUtil.formatScale3(d, decimalScale));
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
     * First step of the agreement flow that the agree dialog starts. Success of this call triggers
     * signAgreement, which opens the option account.
     */
    private void requestAgreement() {
        LanveTecUtils.signOptionAgreement(new LanveTecStringCallBack(CashLineChatActivity.this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    signAgreement();
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Looks up every view of the landscape layout and registers this activity as click listener
     * where taps are handled. initData, the popups and the socket callbacks read these fields, so
     * it runs from initView right after setContentView.
     */
    private void bindViews() {
        infoLayout = (RelativeLayout) findViewById(R.id.rl_info);
        realShareLayout = (RelativeLayout) findViewById(R.id.rl_real_share);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        infoTwoLayout = (RelativeLayout) findViewById(R.id.rl_info_two);
        upLayout = (RelativeLayout) findViewById(R.id.rl_up);
        upLayout.setOnClickListener(CashLineChatActivity.this);
        downLayout = (RelativeLayout) findViewById(R.id.rl_down);
        downLayout.setOnClickListener(CashLineChatActivity.this);
        numLayout = (RelativeLayout) findViewById(R.id.rl_num);
        numLayout.setOnClickListener(CashLineChatActivity.this);
        numTwoLayout = (RelativeLayout) findViewById(R.id.rl_num_two);
        numTwoLayout.setOnClickListener(CashLineChatActivity.this);
        deleteTwoIcon = (ImageView) findViewById(R.id.iv_delete_two);
        deleteTwoIcon.setOnClickListener(CashLineChatActivity.this);
        titleLayout = (LinearLayout) findViewById(R.id.rl_title);
        upTwoLayout = (RelativeLayout) findViewById(R.id.rl_up_two);
        upTwoLayout.setOnClickListener(CashLineChatActivity.this);
        accountLayout = (LinearLayout) findViewById(R.id.ll_account);
        accountLayout.setOnClickListener(CashLineChatActivity.this);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);

        rateUpLayout = (LinearLayout) findViewById(R.id.ll_rate_up);
        rateDownLayout = (LinearLayout) findViewById(R.id.ll_rate_down);
        strikeUpText = (TextView) findViewById(R.id.tv_strike_up);
        strikeDownText = (TextView) findViewById(R.id.tv_strike_down);
        strikeDownTipText = (TextView) findViewById(R.id.tv_strike_down_tip);
        strikeDownTipText.setOnClickListener(this);
        strikeUpTipText = (TextView) findViewById(R.id.tv_strike_up_tip);
        strikeUpTipText.setOnClickListener(this);
        incomeLayout = (LinearLayout) findViewById(R.id.ll_income);
        currPositionLayout = (LinearLayout) findViewById(R.id.ll_curr_position);
        currPositionLayout.setOnClickListener(this);
        realPriceUpLayout = (RelativeLayout) findViewById(R.id.rl_real_price_up);
        realPriceDownLayout = (RelativeLayout) findViewById(R.id.rl_real_price_down);
        optionNumText = (TextView) findViewById(R.id.tv_option_num);
        totalUpLayout = (LinearLayout) findViewById(R.id.ll_total_up);
        totalDownLayout = (LinearLayout) findViewById(R.id.ll_total_down);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        totalDownText = (TextView) findViewById(R.id.tv_total_down);
        totalUpText = (TextView) findViewById(R.id.tv_total_up);
        webView = (MyWebView) findViewById(R.id.wv);
        downTwoLayout = (RelativeLayout) findViewById(R.id.rl_down_two);
        downTwoLayout.setOnClickListener(CashLineChatActivity.this);
        mainRecycler = (RecyclerView) findViewById(R.id.recy_main);
        mainAccountRecycler = (RecyclerView) findViewById(R.id.recy_main_account);
        timeTypeRecycler = (RecyclerView) findViewById(R.id.recy_time_type);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        deleteIcon.setOnClickListener(CashLineChatActivity.this);
        positionIcon = (ImageView) findViewById(R.id.iv_position);
        positionIcon.setOnClickListener(this);
        shareIcon = (ImageView) findViewById(R.id.iv_share);

        cashIcon = (ImageView) findViewById(R.id.iv_cash);
        cashIcon.setOnClickListener(CashLineChatActivity.this);
        incomeIcon = (ImageView) findViewById(R.id.iv_income);
        incomeIcon.setOnClickListener(CashLineChatActivity.this);
        profitIcon = (ImageView) findViewById(R.id.iv_profit);
        profitIcon.setOnClickListener(CashLineChatActivity.this);
        guideIcon = (ImageView) findViewById(R.id.iv_guide);
        guideIcon.setOnClickListener(CashLineChatActivity.this);
        changeIcon = (ImageView) findViewById(R.id.iv_change);
        changeIcon.setOnClickListener(CashLineChatActivity.this);
        skinIcon = (ImageView) findViewById(R.id.iv_skin);
        skinIcon.setOnClickListener(CashLineChatActivity.this);
        calIcon = (ImageView) findViewById(R.id.iv_cal);
        calIcon.setOnClickListener(CashLineChatActivity.this);
        numText = (TextView) findViewById(R.id.tv_num);
        numText.setOnClickListener(CashLineChatActivity.this);
        numTwoText = (TextView) findViewById(R.id.tv_num_two);
        numTwoText.setOnClickListener(CashLineChatActivity.this);
        depositText = (TextView) findViewById(R.id.tv_deposit);
        depositText.setOnClickListener(CashLineChatActivity.this);
        timeSelectText = (TextView) findViewById(R.id.tv_time_select);
        timeSelectText.setOnClickListener(CashLineChatActivity.this);
        accountText = (TextView) findViewById(R.id.tv_account);
        bitText = (TextView) findViewById(R.id.tv_bit);
        upPriceText = (TextView) findViewById(R.id.tv_up_price);
        upPriceTwoText = (TextView) findViewById(R.id.tv_up_price_two);
        downPriceText = (TextView) findViewById(R.id.tv_down_price);
        downPriceTwoText = (TextView) findViewById(R.id.tv_down_price_two);
        realPriceUpText = (TextView) findViewById(R.id.tv_real_price_up);
        realPriceDownText = (TextView) findViewById(R.id.tv_real_price_down);
        discMainText = (TextView) findViewById(R.id.tv_disc_main);
        profitOneText = (TextView) findViewById(R.id.tv_profit_one);
        profitTwoText = (TextView) findViewById(R.id.tv_profit_two);
        typeNameText = (TextView) findViewById(R.id.tv_type_name);
        nameText = (TextView) findViewById(R.id.tv_name);
        totalText = (TextView) findViewById(R.id.tv_total);
        incomeText = (TextView) findViewById(R.id.tv_income);
        unitText5 = (TextView) findViewById(R.id.tv_danwei_5);
        unitText6 = (TextView) findViewById(R.id.tv_danwei_6);
        unitText7 = (TextView) findViewById(R.id.tv_danwei_7);
        unitText8 = (TextView) findViewById(R.id.tv_danwei_8);
        unitText9 = (TextView) findViewById(R.id.tv_danwei_9);
        unitText10 = (TextView) findViewById(R.id.tv_danwei_10);
    }

    /**
     * Fetches option balances and merges them into accountBalances by coin id. Coins missing from
     * the list are ignored, so the list must be built by initAccountBalances first. A failure code
     * opens an error page tagged with optionAccountPath, which event 54 uses to retry.
     */
    private void loadAccountBalances() {
        LanveTecUtils.getOptionBalance(new LanveTecStringCallBack(this, false) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                balanceLoaded = false;
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // Set before the result code is checked; the failure branch below clears it again.
                balanceLoaded = true;
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CashBalanceBean> list = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashBalanceBean>>() {
                    }.getType());
                    if (list.size() != 0) {
                        for (int i = 0; i < accountBalances.size(); i++) {
                            for (CashBalanceBean balance : list) {
                                if (balance.getCoinId().equals(accountBalances.get(i).getCoinId())) {
                                    accountBalances.get(i).setFrozen(balance.getFrozen());
                                    accountBalances.get(i).setFree(balance.getFree());
                                }
                            }

                            // The practice entry's free amount is copied after the merge, so
                            // practiceBalance follows the latest server value.
                            if (accountBalances.get(i).getCoinId().equals("10000")) {
                                practiceBalance = accountBalances.get(i).getFree();
                            }
                        }

                        if (null != mainAccountAdapter) {
                            mainAccountAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    balanceLoaded = false;
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.optionAccountPath, R.string.error);
                }
            }
        });
    }

    /**
     * Second step of the agreement flow; only a failure code is reported, and success needs no
     * further action here.
     */
    private void signAgreement() {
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
     * The list is cleared before the request, so the popup is empty until the response arrives or
     * stays empty on error.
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
                    List<CashHistoryBeans> proHistoryBeans = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashHistoryBeans>>() {
                    }.getType());
                    if (proHistoryBeans.size() != 0) {
                        profitList.addAll(proHistoryBeans);
                        if (null != profitAdapter) {
                            profitAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Reads the user info and, when the option agreement flag is "0", shows the agree dialog.
     * Confirming it runs requestAgreement and then signAgreement.
     */
    private void loadAgreementStatus() {
        LanveTecUtils.getUserInfo(new LanveTecStringCallBack(CashLineChatActivity.this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    UserInfoBean userInfoBean = JsonProvider.fromJson(resultObj.getData(), UserInfoBean.class);
                    UserInfoBean.Agreement agreement = userInfoBean.getAgreement();
                    agreementOption = agreement.getOption();
                    if (agreementOption.equals("0")) {
                        CustomDialog.showAgreeDialog(CashLineChatActivity.this, "", new CustomDialog.DialogImageClick() {
                            @Override
                            public void onConfirm() {
                                requestAgreement();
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
     * Sends the socket login message built from the stored access token. socketManager must
     * already be set, which initData does before any event can call this.
     */
    private void sendAccessTokenSubscription() {
        socketManager.send(JsonConstant.buildLoginMessage(SPUtils.getInstance().getString("access_token")));
    }

    /**
     * Registers the listener, then subscribes to index prices and realtime data. Kline needs an
     * underlying id, contract info and quotes need a built contract id, and the login message goes
     * only when the user is logged in. On the first call from initData the contract id is usually
     * still empty, and refreshContract sends those subscriptions later.
     */
    private void subscribeSocketTopics() {
        if (socketManager != null) {
            socketManager.addListener(socketListener);
            socketManager.send(JsonConstant.subscribeOptionIndexPrice());
            socketManager.send(JsonConstant.subscribeOptionRealtime());

            if (!"".equals(underlyingId)) {
                socketManager.send(JsonConstant.subscribeOptionKline(underlyingId));
            }
            if (!"".equals(contractIdOne)) {
                socketManager.send(JsonConstant.subscribeOptionContractInfo(contractIdOne));
                socketManager.send(JsonConstant.subscribeOptionQuotePrice(contractIdOne));
            }
            if (SPUtils.getInstance().getBoolean("isLogin")) {
                sendAccessTokenSubscription();
            }

        }
    }

    /**
     * Requests the order config. The response body is not read: success only redraws the account
     * strip, failure codes open the error page, and network errors are ignored.
     */
    private void loadAccountAssets() {
        LanveTecUtils.getOrderConfig(new LanveTecStringCallBack(CashLineChatActivity.this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    if (null != mainAccountAdapter) {
                        mainAccountAdapter.notifyDataSetChanged();
                    }

                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Payoff calculator centered on the screen. The title joins a localized label with
     * deliverySymbol, the radio group sets calDirection, and confirm computes the payoff for the
     * entered price and volume against strikePrice.
     */
    private void showCalcPopup() {
        if (null != calPopup && calPopup.isShowing()) {
            return;
        }
        View tempView = LayoutInflater.from(CashLineChatActivity.this).inflate(R.layout.view_cal_dialog, null);
        DensityUtils.measureView(tempView);
        calPopup = new CommonPopupWindow.Builder(CashLineChatActivity.this)
                .setView(R.layout.view_cal_dialog)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, tempView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView cancelText = (TextView) view.findViewById(R.id.tv_title);

                        cancelText.setText(getResources().getString(R.string.guess_king) + deliverySymbol);
                        ImageView closeIcon = (ImageView) view.findViewById(R.id.iv_delete);
                        closeIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                calPopup.dismiss();
                            }
                        });

                        final TextView guessText = (TextView) view.findViewById(R.id.tv_guess_price);
                        RadioGroup calGroup = (RadioGroup) view.findViewById(R.id.rg_cal);
                        // Checking the up button happens before the listener is attached, so it
                        // does not pass through the listener.
                        calGroup.check(R.id.rb_cal_up);
                        calGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                switch (i) {
                                    case R.id.rb_cal_up:
                                        calDirection = "up";
                                        break;
                                    case R.id.rb_cal_down:
                                        calDirection = "down";
                                        break;
                                }
                            }
                        });

                        LinearLayout priceLayout = (LinearLayout) view.findViewById(R.id.ll_price);
                        LinearLayout amountLayout = (LinearLayout) view.findViewById(R.id.ll_amount);
                        final EditText priceText = (EditText) view.findViewById(R.id.ed_price);
                        final EditText amountText = (EditText) view.findViewById(R.id.ed_amount);
                        // Tapping either row focuses its field and opens the system keyboard for
                        // it.
                        priceLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                priceText.setFocusable(true);
                                priceText.setFocusableInTouchMode(true);
                                priceText.requestFocus();
                                priceText.findFocus();
                                FunctionUtils.showKeyboard(CashLineChatActivity.this, priceText);
                            }
                        });

                        amountLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                amountText.setFocusable(true);
                                amountText.setFocusableInTouchMode(true);
                                amountText.requestFocus();
                                amountText.findFocus();
                                FunctionUtils.showKeyboard(CashLineChatActivity.this, amountText);
                            }
                        });

                        Button confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String price = priceText.getText().toString().trim();
                                String volume = amountText.getText().toString().trim();
                                double reValue = 0;
                                // Up pays price minus strike, down pays strike minus price, each
                                // times volume. With strike 100, price 105 and volume 2, up gives
                                // 10 and down gives -10, shown at scale 4.
                                if (calDirection.equals("up")) {
                                    String diff = BigDecimalUtil.subtractAsString(price, strikePrice);
                                    reValue = BigDecimalUtil.multiplyStrings(diff, volume);
                                } else {
                                    String diff = BigDecimalUtil.subtractAsString(strikePrice, price);
                                    reValue = BigDecimalUtil.multiplyStrings(diff, volume);
                                }

                                guessText.setText(BigDecimalUtil.formatScale3(reValue, 4));
                            }
                        });
                    }
                })
                .create();
        calPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Drop-down account list under the account row. Picking an entry selects it alone, updates
     * balance, name and unit labels, switches coinId and accountMode, sets the deposit label and
     * closes the popup.
     */
    private void showAccountPopup() {
        if (null != accountPopup && accountPopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(CashLineChatActivity.this).inflate(R.layout.pop_account_list, null);
        DensityUtils.measureView(view);
        accountPopup = new CommonPopupWindow.Builder(CashLineChatActivity.this)
                .setView(R.layout.pop_account_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, view.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        accountRecycler = (RecyclerView) view.findViewById(R.id.recy_account);
                        accountAdapter = new CashLineAccountAdapter(CashLineChatActivity.this, accountBalances);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CashLineChatActivity.this, LinearLayoutManager.VERTICAL, false);
                        accountRecycler.setLayoutManager(mLayoutManager);
                        accountRecycler.setAdapter(accountAdapter);
                        accountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                for (CashBalanceBean balanceBean : accountBalances) {
                                    balanceBean.setSelect(false);
                                }
                                accountBalances.get(position).setSelect(true);
                                String balance = accountBalances.get(position).getFree();
                                // The balance label shows the picked entry's free amount at four
                                // decimals.
                                accountText.setText(BigDecimalUtil.formatStringScale(balance, 4));
                                bitText.setText(accountBalances.get(position).getCoinName());
                                setPriceTexts(accountBalances.get(position).getBitSymbol());
                                accountAdapter.notifyDataSetChanged();
                                coinId = accountBalances.get(position).getCoinId();
                                // Coin "10000" is the practice account and switches to mode "2";
                                // every other coin uses mode "1".
                                accountMode = coinId.equals("10000") ? "2" : "1";
                                if (coinId.equals("10000")) {
                                    depositText.setText(R.string.transfer);
                                    depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                } else if (BigDecimalUtil.isGreaterThan("3", balance)) {
                                    depositText.setText(R.string.deposite_tip);
                                    depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff9100));
                                } else {
                                    depositText.setText(R.string.deposit);
                                    depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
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
     * Full-height list of index sources at the left edge. Its adapter holds indexExchanges itself,
     * so each index-price message refreshes it; taps on rows do nothing.
     */
    private void showCashPopup() {
        if (null != cashPopup && cashPopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(CashLineChatActivity.this).inflate(R.layout.pop_cash_list, null);
        DensityUtils.measureView(view);
        cashPopup = new CommonPopupWindow.Builder(CashLineChatActivity.this)
                .setView(R.layout.pop_cash_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        cashRecycler = (RecyclerView) view.findViewById(R.id.recy_cash);
                        cashAdapter = new CashLineCashAdapter(CashLineChatActivity.this, indexExchanges);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CashLineChatActivity.this, LinearLayoutManager.VERTICAL, false);
                        cashRecycler.setLayoutManager(mLayoutManager);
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
                        // The hide icon is a local here, separate from the hideIcon field the
                        // income popup uses.
                        ImageView hideIcon = (ImageView) view.findViewById(R.id.iv_hide_cash);
                        hideIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (cashPopup.isShowing()) {
                                    cashPopup.dismiss();
                                }
                            }
                        });

                    }
                })
                .create();
        // Resets the cash icon when the popup closes.
        cashPopup.showAtLocation(deleteIcon, Gravity.LEFT, 0, 0);
        cashPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cashIcon.setSelected(false);
                cashIcon.setImageResource(R.mipmap.index_ico);
            }
        });
    }

    /**
     * Income ranking popup under the deposit label; the ranking for the current coinId is
     * refetched every time the popup is built.
     */
    private void showIncomePopup() {
        if (null != incomePopup && incomePopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(CashLineChatActivity.this).inflate(R.layout.pop_income_list, null);
        DensityUtils.measureView(view);
        incomePopup = new CommonPopupWindow.Builder(CashLineChatActivity.this)
                .setView(R.layout.pop_income_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, view.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        incomeRecycler = (RecyclerView) view.findViewById(R.id.recy_income);
                        incomeAdapter = new CashLineIncomeAdapter(CashLineChatActivity.this, incomes);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CashLineChatActivity.this, LinearLayoutManager.VERTICAL, false);
                        incomeRecycler.setLayoutManager(mLayoutManager);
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
                        hideIcon = (ImageView) view.findViewById(R.id.iv_hide);
                        hideIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (incomePopup.isShowing()) {
                                    incomePopup.dismiss();
                                }
                            }
                        });
                        loadIncomes(coinId);
                    }
                })
                .create();
        incomePopup.showAsDropDown(depositText, 0, 0);
        // Resets the income icon when the popup closes.
        incomePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                incomeIcon.setSelected(false);
                incomeIcon.setImageResource(R.mipmap.rank_ico);
            }
        });
    }

    /**
     * Sets up the full-screen window with no title bar, then inflates the layout and binds views.
     * Android requires the title feature to be requested before setContentView.
     */
    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.test_land);
        bindViews();
    }

    /**
     * Logs an analytics event, reads the product id and sets up the three strips with their click
     * handlers. For logged-in users it starts agreement, balance and asset loads. It then starts
     * the collection-times chain, builds the account list from stored coin ids and connects the
     * socket.
     */
    @Override
    public void initData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", SPUtils.getInstance().getString("userId"));
        // The analytics event carries the stored user id and a fixed activity label.
        map.put("activity", "期权");
        MobclickAgent.onEvent(this, "_landspace", map);
        Intent intent = getIntent();
        intent.hasExtra("guessType");
        // Without the extra, the default product "1" stays until loadAllContracts replaces it.
        if (intent.hasExtra("productId")) {
            productId = intent.getStringExtra("productId");
        }

        // Open positions are rebuilt only from event 53 updates, so the list starts empty here.
        positionHistory.clear();
        depositText.setSelected(true);
        // Logged-out users see the login text; logged-in users see deposit or transfer depending
        // on accountMode.
        if (!SPUtils.getInstance().getBoolean("isLogin")) {
            depositText.setText(R.string.login);
        } else {
            if (accountMode.equals("1")) {
                depositText.setText(R.string.deposit);
            } else {
                depositText.setText(R.string.transfer);
            }
        }
        depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        coinAdapter = new CashLineCoinAdapter(this, underlyings);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mainRecycler.setLayoutManager(mLayoutManager);
        mainRecycler.setAdapter(coinAdapter);
        coinAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            // Picking an underlying selects it alone and rebuilds selectedDeliverys. The new
            // underlying's deliveries are listed in the order of addedDeliverys, and the one
            // matching the first kept type becomes selected and sets the sizing fields. Example:
            // kept types [A, B] and the underlying has both: the strip shows A (selected), B.
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                for (CashAllBean.UnderLyings underLyings : underlyings) {
                    underLyings.setSelect(false);
                }
                underlyings.get(position).setSelect(true);
                underlyingId = underlyings.get(position).getUnderlyingId();
                selectedDeliverys.clear();
                for (int i = 0; i < addedDeliverys.size(); i++) {
                    for (CashAllBean.UnderLyings.Dliverys dliverys : deliverys) {
                        if (dliverys.getUnderlyingId().equals(underlyingId) && addedDeliverys.get(i).getDeliveryType().equals(dliverys.getDeliveryType())) {
                            // Only the first kept type sets sizes. If the new underlying lacks
                            // that type, none is selected and the previous sizes stay.
                            if (i == 0) {
                                dliverys.setSelect(true);
                                deliveryType = dliverys.getDeliveryType();
                                lotSize = dliverys.getLotSize();
                                minSize = dliverys.getMinSize();
                                decimalScale = StringUtils.getDecimalPlaces(lotSize);
                                maxSize = dliverys.getMaxSize();
                                priceStep = Math.pow(10, -decimalScale);
                            } else {
                                dliverys.setSelect(false);
                            }
                            selectedDeliverys.add(dliverys);
                        }
                    }
                }
                // The amount resets to the new minimum, then contract, chart and positions follow
                // the new selection.
                numText.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                numTwoText.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                refreshContract(productId, deliveryType, underlyingId);
                pushPositionHistory(deliveryType, positionHistory);

                if (null != coinAdapter) {
                    coinAdapter.notifyDataSetChanged();
                }
                if (null != deliveryTypeAdapter) {
                    deliveryTypeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });

        // Account strip over the shared accountBalances, drawn from the end of the row.
        mainAccountAdapter = new CashMainAccountAdapter(CashLineChatActivity.this, accountBalances);
        LinearLayoutManager accountLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        accountLayoutManager.setStackFromEnd(true);
        mainAccountRecycler.setLayoutManager(accountLayoutManager);
        mainAccountRecycler.setAdapter(mainAccountAdapter);
        mainAccountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Logged-in users pick an account; the rest go to login. Real coins with free
                // below 3 get the orange hint.
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    for (CashBalanceBean balanceBean : accountBalances) {
                        balanceBean.setSelect(false);
                    }
                    accountBalances.get(position).setSelect(true);
                    coinId = accountBalances.get(position).getCoinId();
                    String free = accountBalances.get(position).getFree();
                    bitText.setText(accountBalances.get(position).getCoinName());
                    setPriceTexts(accountBalances.get(position).getBitSymbol());
                    if (!coinId.equals("10000")) {
                        accountMode = "1";
                        if (BigDecimalUtil.isGreaterThan("3", free)) {
                            depositText.setText(R.string.deposite_tip);
                            depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff9100));
                        } else {
                            depositText.setText(R.string.deposit);
                            depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        }
                    } else {
                        accountMode = "2";
                        // The practice pick also refreshes practiceBalance from this entry.
                        practiceBalance = accountBalances.get(position).getFree();
                        depositText.setText(R.string.transfer);
                        depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    }
                    if (null != mainAccountAdapter) {
                        mainAccountAdapter.notifyDataSetChanged();
                    }

                } else {
                    Bundle bundle1 = new Bundle();
                    My_Login_Config.launchActivity(CashLineChatActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle1);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Delivery strip over selectedDeliverys. A tap selects that delivery alone, reloads its
        // symbol and sizes, resets the amount to minSize and repoints contract, chart and
        // positions.
        deliveryTypeAdapter = new CashDeliveryTypeAdapter(CashLineChatActivity.this, selectedDeliverys);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(CashLineChatActivity.this, LinearLayoutManager.HORIZONTAL, false);
        timeTypeRecycler.setLayoutManager(gridLayoutManager);
        timeTypeRecycler.setAdapter(deliveryTypeAdapter);
        deliveryTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                for (CashAllBean.UnderLyings.Dliverys dliverys : selectedDeliverys) {
                    dliverys.setSelect(false);
                }
                selectedDeliverys.get(position).setSelect(true);
                deliveryType = selectedDeliverys.get(position).getDeliveryType();
                deliverySymbol = selectedDeliverys.get(position).getDeliverySymbol();
                minSize = selectedDeliverys.get(position).getMinSize();
                maxSize = selectedDeliverys.get(position).getMaxSize();
                lotSize = selectedDeliverys.get(position).getLotSize();
                // Example: a lot size with two decimal places makes decimalScale 2 and priceStep
                // 0.01.
                decimalScale = StringUtils.getDecimalPlaces(lotSize);
                priceStep = Math.pow(10, -decimalScale);
                numText.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                numTwoText.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                refreshContract(productId, deliveryType, underlyingId);
                pushPositionHistory(deliveryType, positionHistory);
                if (null != deliveryTypeAdapter) {
                    deliveryTypeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Same mapping as the skin toggle: light mode uses the light stroke background.
        if (lightMode) {
            timeTypeRecycler.setBackgroundResource(R.drawable.stroke_f5f5f5_4_2);
        } else {
            timeTypeRecycler.setBackgroundResource(R.drawable.stroke_282d37_4_2);
        }
        // The share image is chosen by the stored language: one image for "zh_CN", one for
        // "zh_TW", and a third for every other value.
        String language = SPUtils.getInstance().getString("language");
        if (language.equals("zh_CN")) {
            shareIcon.setImageResource(R.mipmap.share_qr);
        } else if (language.equals("zh_TW")) {
            shareIcon.setImageResource(R.mipmap.share_qr_tw);
        } else {
            shareIcon.setImageResource(R.mipmap.share_qr_en);
        }
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            loadAgreementStatus();
            loadAccountBalances();
            loadAccountAssets();
        }
        // Starts collection times, then all contracts, then refreshContract, which loads the
        // chart.
        loadCollectionTimes(productId);
        // The stored text has its first and last characters dropped and is split on commas;
        // "[3,5]" gives the ids "3" and "5". Stored values of length 0 or 1 leave the account list
        // as it was.
        String arrCash = SPUtils.getInstance("arrCash").getString("arr");
        if (arrCash.length() > 1) {
            String newArrCash = arrCash.substring(1, arrCash.length() - 1);
            String[] priceCoinIds = newArrCash.split(",");
            initAccountBalances(priceCoinIds);
        }
        // The socket is fetched only after the lists exist, because subscribeSocketTopics sends
        // the login message and the subscriptions right away.
        socketManager = WebSocketHandler.getWebSocket("cash");
        subscribeSocketTopics();
    }

    /**
     * Fetches contract info over HTTP and updates strike price and labels the same way as the
     * contract-info topic.
     */
    private void loadOptionInfo(String contractId) {
        LanveTecUtils.getOptionContractInfo(contractId, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    SocketOptionInfoBean socketOptionInfoBean = JsonProvider.fromJson(resultObj.getData(), SocketOptionInfoBean.class);
                    if (null != socketOptionInfoBean) {
                        strikePrice = socketOptionInfoBean.getStrikePrice();
                        updateStrikeTexts(socketOptionInfoBean);
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Configures the chart WebView and loads url once. JavaScript and DOM storage are enabled for
     * the chart page; file-URL pages get no file or universal cross-origin access.
     */
    private void initWebView(String url) {
        if (null != webView) {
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
                // Remote debugging of WebView contents is enabled only when the app is built
                // debuggable.
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
            // The cache is cleared before loading, so each launch fetches the chart page again.
            webView.clearCache(true);
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    pushPositionHistory(deliveryType, positionHistory);
                    if (lightMode) {
                        changeWebSkin("light");
                    } else {
                        changeWebSkin("dark");
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links open inside this WebView instead of an external browser.
                    view.loadUrl(url);
                    return true;
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // While loading, the progress bar and back row show and the WebView is hidden.
                    // At 100 they hide and the WebView appears after 500 ms.
                    if (newProgress == 100) {
                        if (null != progressBar) {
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
                        if (null != progressBar) {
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
     * The second argument of the callback builder is true here and false everywhere else in this
     * class. Failure codes go to openPageWithSubtitle with optionOrderPath, which event 54 uses to
     * retry the order.
     */
    private void placeOrder(String contractId, String number, String coinId) {
        // Stored before sending, so a retry through event 54 targets the same contract even if the
        // selection changes meanwhile.
        lastOrderContractId = contractId;
        LanveTecUtils.placeOptionOrder(contractId, number, coinId, new LanveTecStringCallBack(this, true) {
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
     * Reads the saved delivery types for type 1 and hands them to loadAllContracts together with
     * the current productId field.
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
                    List<CollectionTimeBean> list = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CollectionTimeBean>>() {
                    }.getType());
                    loadAllContracts(CashLineChatActivity.this.productId, list);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Points the already loaded chart at a new contract through its callJsFunction; an empty id is
     * dropped.
     */
    private void callJsFunction(final String contractId) {
        if (null == contractId || "".equals(contractId)) {
            return;
        }
        if (null != webView) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:callJsFunction('" + escapeJs(contractId) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });

                }
            });

        }
    }

    /**
     * Calls the named chart function with one escaped string argument, e.g. wsOptionKline('...').
     * Only params is escaped, so funName must be a fixed identifier; empty payloads are dropped.
     */
    private void callJsWithArg(final String funName, final String params) {
        if (null == params || "".equals(params)) {
            return;
        }
        if (null != webView) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:" + funName + "('" + escapeJs(params) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });

        }
    }

    /**
     * Profit share card for one record. The texts are written both into the popup and into labels
     * of the activity layout, because every share button sends a screenshot of scrollView, which
     * holds those activity labels.
     */
    private void showSharePopup(final CashHistoryBeans beans) {
        if (null != sharePopup && sharePopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(CashLineChatActivity.this).inflate(R.layout.cash_share, null);
        DensityUtils.measureView(view);
        sharePopup = new CommonPopupWindow.Builder(CashLineChatActivity.this)
                .setView(R.layout.cash_share)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutsideTouchable(false)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView oneText = (TextView) view.findViewById(R.id.precent_one);
                        TextView twoText = (TextView) view.findViewById(R.id.precent_two);
                        String free = beans.getDeliveryPnl();
                        oneText.setText("+" + BigDecimalUtil.formatStringScale(free, 4));
                        profitOneText.setText("+" + BigDecimalUtil.formatStringScale(free, 4));
                        // Coin names come from the "bit" preference file keyed by coin id; the
                        // practice coin "10000" shows no name in the popup and "(USDT)" on the
                        // screenshot.
                        String bit = SPUtils.getInstance("bit").getString(beans.getCoinId());
                        if (beans.getCoinId().equals("10000")) {
                            twoText.setText("");
                            profitTwoText.setText("(USDT)");
                        } else {
                            twoText.setText("(" + bit + ")");
                            profitTwoText.setText("(" + bit + ")");
                        }

                        String temp = beans.getProductId();
                        // Product "2" and "3" each get their own title; every other product uses
                        // the default title.
                        if (temp.equals("2")) {
                            typeNameText.setText(getResources().getString(R.string._1min_guess));
                        } else if (temp.equals("3")) {
                            typeNameText.setText(getResources().getString(R.string._2_5min_guess));
                        } else {
                            typeNameText.setText(getResources().getString(R.string.guess_king));
                        }
                        nameText.setText(beans.getContractSymbol());
                        totalText.setText(beans.getOrderAmt());
                        incomeText.setText(BigDecimalUtil.formatStringScale(free, 4));
                        TextView discText = (TextView) view.findViewById(R.id.tv_disc);
                        // The caption rotates with shareCount: the third card shown, with
                        // shareCount 2, uses profit_three.
                        if (shareCount % 5 == 0) {
                            discText.setText(getResources().getString(R.string.profit_one));
                            discMainText.setText(getResources().getString(R.string.profit_one));
                        } else if (shareCount % 5 == 1) {
                            discText.setText(getResources().getString(R.string.profit_two));
                            discMainText.setText(getResources().getString(R.string.profit_two));
                        } else if (shareCount % 5 == 2) {
                            discText.setText(getResources().getString(R.string.profit_three));
                            discMainText.setText(getResources().getString(R.string.profit_three));
                        } else if (shareCount % 5 == 3) {
                            discText.setText(getResources().getString(R.string.profit_four));
                            discMainText.setText(getResources().getString(R.string.profit_four));
                        } else if (shareCount % 5 == 4) {
                            discText.setText(getResources().getString(R.string.profit_five));
                            discMainText.setText(getResources().getString(R.string.profit_five));
                        }
                        ImageView closeIcon = (ImageView) view.findViewById(R.id.iv_dismiss);
                        closeIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (sharePopup.isShowing()) {
                                    sharePopup.dismiss();
                                }
                            }
                        });
                        final CheckBox tipCheck = (CheckBox) view.findViewById(R.id.check_tip);
                        // Checking the box saves the opt-out right away, so a later profitable
                        // update in event 53 opens no card.
                        tipCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                SPUtils.getInstance().put("isShowPw", isChecked);
                                hidePwTip = isChecked;
                            }
                        });
                        LinearLayout checkLayout = (LinearLayout) view.findViewById(R.id.ll_check);
                        // Tapping the row toggles the checkbox, which then runs the listener
                        // above.
                        checkLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (tipCheck.isChecked()) {
                                    tipCheck.setChecked(false);
                                } else {
                                    tipCheck.setChecked(true);
                                }
                            }
                        });

                        TextView wechatText = (TextView) view.findViewById(R.id.tv_wechat);
                        wechatText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.shareScreenshotToTarget(view, scrollView, CashLineChatActivity.this);
                            }
                        });

                        TextView cirText = (TextView) view.findViewById(R.id.tv_friend_cir);
                        cirText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.shareScreenshotToTarget(view, scrollView, CashLineChatActivity.this);
                            }
                        });

                        TextView teleText = (TextView) view.findViewById(R.id.tv_tele);
                        teleText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.shareScreenshotToTarget(view, scrollView, CashLineChatActivity.this);
                            }
                        });

                        TextView kakaoText = (TextView) view.findViewById(R.id.tv_kakao);
                        kakaoText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.shareScreenshotToTarget(view, scrollView, CashLineChatActivity.this);
                            }
                        });
                        TextView saveText = (TextView) view.findViewById(R.id.tv_save);
                        saveText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Save sends the same screenshot as the other buttons and then
                                // closes the card.
                                ShareUtils.shareScreenshotToTarget(view, scrollView, CashLineChatActivity.this);
                                if (sharePopup.isShowing()) {
                                    sharePopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();

        sharePopup.showAsDropDown(mainLayout, 0, 0);
        // Counted after showing, so the next card takes the next caption.
        shareCount += 1;
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                guideIcon.setSelected(false);
                guideIcon.setImageResource(R.mipmap.course_ico);
            }
        });
    }

    /**
     * Keeps only the positions of the given delivery type, converts each bean to a JSON object and
     * sends the array text to the chart. No match sends "[]".
     */
    private void pushPositionHistory(String deliveryType, List<CashHistoryBeans> positionHistory) {
        JSONArray positions = new JSONArray();
        for (int i = 0; i < positionHistory.size(); i++) {
            if (positionHistory.get(i).getDeliveryType().equals(deliveryType)) {
                JSONObject history = (JSONObject) JSON.toJSON(positionHistory.get(i));
                positions.add(history);
            }
        }
        callJsCurrent(positions.toString());
    }

    /**
     * Chart URL: the configured base, the hash route "index.html#/optionChart?", then
     * underlyingId, productId, deliveryType and contractId as query parameters, appended without
     * URL encoding.
     */
    private String buildChartUrl(String underlyingId, String deliveryType, String contractId) {
        StringBuffer buffer = new StringBuffer();
        String h5Url = AppConstant.getOptionChartBaseUrl(this);
        buffer.append(h5Url + "/index.html#/optionChart?");
        buffer.append("underlyingId=").append(underlyingId);
        buffer.append("&productId=").append(productId);
        buffer.append("&deliveryType=").append(deliveryType);
        buffer.append("&contractId=").append(contractId);
        return buffer.toString();
    }

    /**
     * Logs at error level under a fixed tag, prefixing the message with "socket" and no separator.
     */
    private void logSocketMessage(String message) {
        Log.e("xxxxxx", "socket" + message);
    }

    /**
     * Rebuilds the account list from stored coin ids with zero balances until loadAccountBalances
     * fills them. The practice entry "10000" comes first with an empty symbol and a fixed logo.
     * Each other coin takes its logo from the "imgUrl" preference file and its name from "bit".
     */
    private void initAccountBalances(String[] priceCoinIds) {
        accountBalances.clear();
        CashBalanceBean firstBalance = new CashBalanceBean();
        firstBalance.setCoinId("10000");
        firstBalance.setCoinName(getResources().getString(R.string.sim_account));
        firstBalance.setFree("0.00000000");
        firstBalance.setFrozen("0.00000000");
        firstBalance.setBitSymbol("");
        firstBalance.setImgUrl("https://img.tradeapp.example/coin_logo/PRACTISE.png");
        firstBalance.setSelect(false);
        accountBalances.add(firstBalance);

        for (int i = 0; i < priceCoinIds.length; i++) {
            String coinImgUrl = SPUtils.getInstance("imgUrl").getString(priceCoinIds[i]);
            String coinName = SPUtils.getInstance("bit").getString(priceCoinIds[i]);
            CashBalanceBean balanceBean = new CashBalanceBean();
            balanceBean.setCoinId(priceCoinIds[i]);
            balanceBean.setCoinName(coinName);
            balanceBean.setBitSymbol(coinName);
            balanceBean.setFree("0.00000000");
            balanceBean.setFrozen("0.00000000");
            balanceBean.setImgUrl(coinImgUrl);
            // Coin "3" starts selected and sets the unit labels, matching the default coinId.
            if (balanceBean.getCoinId().equals("3")) {
                balanceBean.setSelect(true);
                setPriceTexts(coinName);
            } else {
                balanceBean.setSelect(false);
            }

            accountBalances.add(balanceBean);
        }
    }

    /**
     * Clears all six lists, then fetches the products and rebuilds underlyings and deliveries for
     * productId. It then chooses the visible delivery types from the saved collection times, or
     * from all deliveries when nothing is saved. The lists are empty until the response arrives.
     */
    private void loadAllContracts(final String productId, final List<CollectionTimeBean> beans) {
        allBeans.clear();
        underlyings.clear();
        deliverys.clear();
        selectedDeliverys.clear();
        addedDeliverys.clear();
        unAddedDeliverys.clear();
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
                    for (int i = 0; i < list.size(); i++) {
                        if (productId.equals(list.get(i).getProductId())) {
                            // Only the product at index 0 of the server list is flagged selected.
                            if (i == 0) {
                                CashAllBean all = new CashAllBean();
                                all.setProductId(list.get(i).getProductId());
                                all.setSelect(true);
                                allBeans.add(all);
                            } else {
                                CashAllBean all = new CashAllBean();
                                all.setProductId(list.get(i).getProductId());
                                all.setSelect(false);
                                allBeans.add(all);
                            }
                            List<CashAllBean.UnderLyings> underLyingsList = list.get(i).getUnderlyings();
                            for (int j = 0; j < underLyingsList.size(); j++) {
                                // The first underlying becomes the selection and sets productId
                                // and underlyingId, so the contract id follows the server's first
                                // underlying.
                                if (j == 0) {
                                    CashAllBean.UnderLyings under = new CashAllBean.UnderLyings();
                                    under.setProductId(list.get(i).getProductId());
                                    under.setOnlyId(list.get(i).getProductId() + "_" + underLyingsList.get(j).getUnderlyingId());
                                    under.setSelect(true);
                                    under.setUnderlyingId(underLyingsList.get(j).getUnderlyingId());
                                    under.setUnderlyingImage(underLyingsList.get(j).getUnderlyingImage());
                                    under.setUnderlyingSymbol(underLyingsList.get(j).getUnderlyingSymbol());
                                    underlyings.add(under);
                                    CashLineChatActivity.this.productId = list.get(i).getProductId();
                                    CashLineChatActivity.this.underlyingId = underLyingsList.get(j).getUnderlyingId();
                                } else {
                                    CashAllBean.UnderLyings under = new CashAllBean.UnderLyings();
                                    under.setProductId(list.get(i).getProductId());
                                    under.setOnlyId(list.get(i).getProductId() + "_" + underLyingsList.get(j).getUnderlyingId());
                                    under.setSelect(false);
                                    under.setUnderlyingId(underLyingsList.get(j).getUnderlyingId());
                                    under.setUnderlyingImage(underLyingsList.get(j).getUnderlyingImage());
                                    under.setUnderlyingSymbol(underLyingsList.get(j).getUnderlyingSymbol());
                                    underlyings.add(under);
                                }
                                List<CashAllBean.UnderLyings.Dliverys> deliverysList = underLyingsList.get(j).getDeliverys();
                                // Each delivery is tagged with product, underlying and the joined
                                // onlyId, which the selection below compares against the first
                                // underlying's onlyId.
                                for (int k = 0; k < deliverysList.size(); k++) {
                                    deliverysList.get(k).setProductId(list.get(i).getProductId());
                                    deliverysList.get(k).setUnderlyingId(underLyingsList.get(j).getUnderlyingId());
                                    deliverysList.get(k).setOnlyId(list.get(i).getProductId() + "_" + underLyingsList.get(j).getUnderlyingId());
                                    deliverysList.get(k).setSelect(false);
                                    deliverys.add(deliverysList.get(k));
                                }
                            }
                        }
                    }
                    // Nothing saved: every delivery of the first underlying goes into the strip in
                    // server order. Those deliveries come first in the list, so index 0 is
                    // selected and sets the sizes.
                    if (beans.size() == 0) {
                        for (int j = 0; j < deliverys.size(); j++) {
                            if (underlyings.get(0).getOnlyId().equals(deliverys.get(j).getOnlyId())) {
                                if (j == 0) {
                                    deliverys.get(j).setSelect(true);
                                    deliveryType = deliverys.get(j).getDeliveryType();
                                    lotSize = deliverys.get(j).getLotSize();
                                    minSize = deliverys.get(j).getMinSize();
                                    decimalScale = StringUtils.getDecimalPlaces(lotSize);
                                    maxSize = deliverys.get(j).getMaxSize();
                                    priceStep = Math.pow(10, -decimalScale);
                                } else {
                                    deliverys.get(j).setSelect(false);
                                }

                                selectedDeliverys.add(deliverys.get(j));
                            }
                        }
                    } else {
                        // Saved types are used in their saved order. Saved ["B", "A"] gives the
                        // strip B (selected), A when the first underlying has both; types the
                        // underlying lacks are skipped.
                        for (CollectionTimeBean timeBean : beans) {
                            if (timeBean.getProductId().equals(CashLineChatActivity.this.productId)) {
                                List<String> deliveryStrs = timeBean.getDeliverys();
                                for (int k = 0; k < deliveryStrs.size(); k++) {
                                    for (int j = 0; j < deliverys.size(); j++) {
                                        CashAllBean.UnderLyings.Dliverys dliverys = deliverys.get(j);
                                        if (underlyings.get(0).getOnlyId().equals(dliverys.getOnlyId()) && deliveryStrs.get(k).equals(dliverys.getDeliveryType())) {
                                            if (k == 0) {
                                                dliverys.setSelect(true);
                                                deliveryType = dliverys.getDeliveryType();
                                                lotSize = dliverys.getLotSize();
                                                minSize = dliverys.getMinSize();
                                                decimalScale = StringUtils.getDecimalPlaces(lotSize);
                                                maxSize = dliverys.getMaxSize();
                                                priceStep = Math.pow(10, -decimalScale);
                                            } else {
                                                dliverys.setSelect(false);
                                            }

                                            selectedDeliverys.add(dliverys);
                                        }
                                    }
                                }

                            }
                        }
                    }

                    // The kept types match the strip. The available types are all deliveries minus
                    // those types, reduced to one entry per type because the same type recurs
                    // across underlyings.
                    addedDeliverys.addAll(selectedDeliverys);
                    unAddedDeliverys = ListUtils.removeByDeliveryType(deliverys, selectedDeliverys);
                    unAddedDeliverys = ListUtils.distinctByDeliveryType(unAddedDeliverys);
                    // The amount resets to the selected delivery's minimum before the contract is
                    // refreshed.
                    numText.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                    numTwoText.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
                    if (null != mainTypeAdapter) {
                        mainTypeAdapter.notifyDataSetChanged();
                    }
                    if (null != coinAdapter) {
                        coinAdapter.notifyDataSetChanged();
                    }
                    if (null != deliveryTypeAdapter) {
                        deliveryTypeAdapter.notifyDataSetChanged();
                    }
                    refreshContract(CashLineChatActivity.this.productId, deliveryType, underlyingId);

                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Clears the ranking, then fetches it for the given coin and refills the list when rows
     * arrive.
     */
    private void loadIncomes(String coinId) {
        incomes.clear();
        LanveTecUtils.getIncomeRanking(coinId, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<CashIncomeBean> incomeBeans = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<CashIncomeBean>>() {
                    }.getType());
                    if (incomeBeans.size() != 0) {
                        incomes.addAll(incomeBeans);
                        if (null != incomeAdapter) {
                            incomeAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * theme is inserted without escaping and the call is not posted. Callers pass only the fixed
     * "light" or "dark" and call it from the UI thread.
     */
    private void changeWebSkin(final String theme) {
        if (null == theme || "".equals(theme)) {
            return;
        }
        if (null != webView) {
            webView.evaluateJavascript("javascript:changeSkin('" + theme + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });

        }
    }

    /**
     * Opts in to the base class's event-bus delivery, so onEventReceived gets the codes below.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        switch (event.getCode()) {
            // Code 0 restores the deposit label, reloads agreement, assets and balances, and sends
            // the socket login message.
            case 0:
                if (accountMode.equals("1")) {
                    depositText.setText(R.string.deposit);
                } else {
                    depositText.setText(R.string.transfer);
                }
                depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                loadAgreementStatus();
                loadAccountAssets();
                loadAccountBalances();
                sendAccessTokenSubscription();
                break;
            case 32:
                // Code 32 puts the login text back on the deposit button.
                depositText.setText(R.string.login);
                depositText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 39:
                loadAccountBalances();
                break;
            case 54:
                // Code 54 resends the token, then retries by the path in its data: the account
                // path reloads agreement and balances, the order path resends the last order.
                sendAccessTokenSubscription();
                if (event.getData().toString().equals(AppConstantUrl.optionAccountPath)) {
                    loadAgreementStatus();
                    loadAccountBalances();
                } else if (event.getData().toString().equals(AppConstantUrl.optionOrderPath)) {
                    // The retry uses the contract of the last order and the amount currently
                    // shown in numText.
                    placeOrder(lastOrderContractId, numText.getText().toString(), coinId);
                }
                break;
            case 57:
                // Code 57 carries a result object as JSON; on code "0" the order topic is
                // subscribed.
                ResultObj resultObj = JsonProvider.fromJson(event.getData().toString(), ResultObj.class);
                if (resultObj.getCode().equals("0")) {
                    if (socketManager != null) {
                        socketManager.send(JsonConstant.subscribeOptionOrders());
                    }
                }
                break;
            case 53:
                // Code 53 carries an order update as JSON; updates for other products are ignored.
                CashHistoryBeans tempBean = JsonProvider.fromJson(event.getData().toString(), CashHistoryBeans.class);
                if (tempBean.getProductId().equals(productId)) {
                    if (null != positionHistory) {
                        boolean hasOrder = false;
                        int orderIndex = 0;
                        // The scan keeps the last index with the same order id.
                        for (int i = 0; i < positionHistory.size(); i++) {
                            if (tempBean.getOrderId().equals(positionHistory.get(i).getOrderId())) {
                                hasOrder = true;
                                orderIndex = i;
                            }
                        }
                        // Status 4 inserts or replaces the order; any other status removes it if
                        // present.
                        if (tempBean.getOrderStatus() == 4) {
                            if (hasOrder) {
                                positionHistory.set(orderIndex, tempBean);
                            } else {
                                positionHistory.add(tempBean);
                            }
                        } else {
                            if (hasOrder) {
                                positionHistory.remove(orderIndex);
                            }
                        }
                        if (positionHistory.size() > 1) {
                            // Newest first by orderTime, compared as strings.
                            Collections.sort(positionHistory, new Comparator<CashHistoryBeans>() {
                                @Override
                                public int compare(CashHistoryBeans t0, CashHistoryBeans t1) {
                                    return t1.getOrderTime().compareTo(t0.getOrderTime());
                                }
                            });
                        }
                        // The chart and the current-position bar follow the updated list: the bar
                        // is hidden when empty, otherwise shows the count.
                        pushPositionHistory(deliveryType, positionHistory);

                        if (positionHistory.size() == 0) {
                            positionHistory.clear();
                            if (null != currPositionLayout) {
                                currPositionLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (null != currPositionLayout) {
                                currPositionLayout.setVisibility(View.VISIBLE);
                            }
                            if (null != optionNumText) {
                                optionNumText.setText(positionHistory.size() + "");
                            }
                        }
                        if (null != positionAdapter) {
                            positionAdapter.notifyDataSetChanged();
                        }
                    }

                    // If the confirm popup shows a row that still exists, its sell-back amount is
                    // recomputed as repoPrice times orderQty. For example 0.8 and 5 give 4 USDT;
                    // the practice account shows "--".
                    if (selectedIndex != -1 && selectedIndex < positionHistory.size()) {
                        if (confirmPopup.isShowing()) {
                            if (positionHistory.get(selectedIndex).getCoinId().equals("10000")) {
                                repoAmountTwoText.setText("--");
                                repoAmountText.setText("--");
                            } else {
                                repoAmountTwoText.setText(BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(positionHistory.get(selectedIndex).getRepoPrice(), positionHistory.get(selectedIndex).getOrderQty()), 4) + " USDT");
                                repoAmountText.setText(BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(positionHistory.get(selectedIndex).getRepoPrice(), positionHistory.get(selectedIndex).getOrderQty()), 4) + " USDT");
                            }
                        }
                    }
                    // A profitable update opens the share card unless the user opted out.
                    if (BigDecimalUtil.isGreaterThan(tempBean.getDeliveryPnl(), "0")) {
                        if (!hidePwTip) {
                            showSharePopup(tempBean);
                        }
                    }
                }
                break;
            case 69:
                // Code 69 adds a type to the kept list and sorts it by delivery type; the tap
                // handler already removed it from the other list.
                CashAllBean.UnderLyings.Dliverys addBean = (CashAllBean.UnderLyings.Dliverys) event.getData();
                addedDeliverys.add(addBean);
                Collections.sort(addedDeliverys, new Comparator<CashAllBean.UnderLyings.Dliverys>() {
                    @Override
                    public int compare(CashAllBean.UnderLyings.Dliverys t0, CashAllBean.UnderLyings.Dliverys t1) {
                        return BigDecimalUtil.compareStrings(t0.getDeliveryType(), t1.getDeliveryType());
                    }
                });
                if (null != addedAdapter) {
                    addedAdapter.notifyDataSetChanged();
                }
                if (null != unAddedAdapter) {
                    unAddedAdapter.notifyDataSetChanged();
                }
                break;
            case 70:
                // Code 70 is the reverse move into the available list, sorted the same way.
                CashAllBean.UnderLyings.Dliverys unAddBean = (CashAllBean.UnderLyings.Dliverys) event.getData();
                unAddedDeliverys.add(unAddBean);
                Collections.sort(unAddedDeliverys, new Comparator<CashAllBean.UnderLyings.Dliverys>() {
                    @Override
                    public int compare(CashAllBean.UnderLyings.Dliverys t0, CashAllBean.UnderLyings.Dliverys t1) {
                        return BigDecimalUtil.compareStrings(t0.getDeliveryType(), t1.getDeliveryType());
                    }
                });
                if (null != addedAdapter) {
                    addedAdapter.notifyDataSetChanged();
                }
                if (null != unAddedAdapter) {
                    unAddedAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirm popup for selling back one position, placed right of the position list. The x offset
     * is that list's width plus 10, so positionPopup must exist, which it does when a row is
     * tapped.
     */
    private void showPositionConfirm(CashHistoryBeans beans) {
        if (null != confirmPopup && confirmPopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(CashLineChatActivity.this).inflate(R.layout.cash_position_confirm_item, null);
        DensityUtils.measureView(view);
        confirmPopup = new CommonPopupWindow.Builder(CashLineChatActivity.this)
                .setView(R.layout.cash_position_confirm_item)
                .setWidthAndHeight(view.getMeasuredWidth(), view.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CashPositionConfirmView(beans))
                .create();
        confirmPopup.showAtLocation(titleLayout, Gravity.LEFT | Gravity.CENTER_VERTICAL, positionPopup.getWidth() + 10, 50);

    }

    /**
     * Key input from the number keyboard. KEYCODE_DELETE deletes the last character. Deleting when
     * only one character is left sets "0" instead of leaving the field empty.
     */
    @Override
    public void onKeyInput(int keyCode, String number) {
        if (keyCode == XNumberKeyboardView.KEYCODE_DELETE) {
            // More than one character deletes the last one; "12" becomes "1" and "7" becomes "0".
            int index = numberInput.length() - 1;
            if (index > 0) {
                numberInput.getText().delete(index, index + 1);
            } else {
                numberInput.setText("0");
            }

        } else {
            numberInput.append(number);
        }
        // Both amount labels mirror the field, or show "0" when it is empty.
        String numberStr = numberInput.getText().toString();
        if (!numberStr.equals("")) {
            numText.setText(numberStr);
            numTwoText.setText(numberStr);
        } else {
            numText.setText("0");
            numTwoText.setText("0");
        }
        // Below minSize the labels show minSize while the field keeps the typed text. With minSize
        // "1" and scale 1, typing "0.5" leaves the labels at minSize with one decimal.
        if (!BigDecimalUtil.isGreaterOrEqual(numberStr, minSize)) {
            numText.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
            numTwoText.setText(BigDecimalUtil.formatStringScale(minSize, decimalScale));
        }
    }

    private void refreshContract(String productId, String deliveryType, String underlyingId) {
        // contract id = underlying + delivery type + product + side (1 = up, 2 = down)
        contractIdOne = underlyingId + deliveryType + productId + "1";
        // The two ids differ only in the final side digit.
        contractIdTwo = underlyingId + deliveryType + productId + "2";
        loadOptionInfo(contractIdOne);
        // Only the first call loads the page, with the URL built from these values; later calls
        // only switch the contract in the page.
        if (chartUrl.equals("")) {
            chartUrl = buildChartUrl(this.underlyingId, deliveryType, contractIdOne);
            initWebView(chartUrl);
        } else {
            callJsFunction(contractIdOne);
        }
        if (null != positionHistory) {
            pushPositionHistory(deliveryType, positionHistory);
        }
        // Subscribes the new contract's info and quotes and the current underlying's kline.
        if (null != socketManager) {
            if (!"".equals(contractIdOne)) {
                socketManager.send(JsonConstant.subscribeOptionContractInfo(contractIdOne));
                socketManager.send(JsonConstant.subscribeOptionQuotePrice(contractIdOne));
            }
            if (!"".equals(this.underlyingId)) {
                socketManager.send(JsonConstant.subscribeOptionKline(this.underlyingId));
            }
        }
    }

    /**
     * Up label is strike plus the up bid, down label is strike minus the down bid. Strike 100 with
     * bids 2 and 3 gives ">102" and "<97", at scale 4.
     */
    private void updateStrikeTexts(SocketOptionInfoBean socketOptionInfoBean) {
        double upValue = BigDecimalUtil.addStrings(socketOptionInfoBean.getStrikePrice(), bidPrice);
        double downValue = BigDecimalUtil.subtractAsDouble(socketOptionInfoBean.getStrikePrice(), bidPriceOther);
        strikeUpText.setText(">" + BigDecimalUtil.formatScale3(upValue, 4));
        strikeDownText.setText("<" + BigDecimalUtil.formatScale3(downValue, 4));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the sell-back request. On success, entries with this orderId are removed from
     * positionHistory and the adapter is notified; the chart is not refreshed here.
     */
    private void cancelPosition(final String orderId, String orderStatus) {
        // The request receives orderStatus first and orderId second.
        LanveTecUtils.cancelOptionOrder(orderStatus, orderId, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    showToast(getResources().getString(R.string.re_success));
                    for (int i = 0; i < positionHistory.size(); i++) {
                        if (orderId.equals(positionHistory.get(i).getOrderId())) {
                            positionHistory.remove(i);
                        }
                    }
                    if (null != positionAdapter) {
                        positionAdapter.notifyDataSetChanged();
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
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

    /**
     * Fills the sell-back confirm popup for one position. It assigns the activity's repo amount
     * labels so event 53 can refresh them while the popup shows. The confirm button closes the
     * popup and starts cancelPosition for this order.
     */
    private class CashPositionConfirmView implements CommonPopupWindow.ViewInterface {
        private final CashHistoryBeans beans;

        public CashPositionConfirmView(CashHistoryBeans beans) {
            this.beans = beans;
        }

        @Override
        public void getChildView(View view, int layoutResId) {
            Button cancelText = (Button) view.findViewById(R.id.btn_cancel);
            Button confirmText = (Button) view.findViewById(R.id.btn_confirm);
            TextView productNameText = (TextView) view.findViewById(R.id.tv_product_name);
            productNameText.setText(beans.getContractSymbol());
            TextView amountText = (TextView) view.findViewById(R.id.tv_amount);
            repoAmountText = (TextView) view.findViewById(R.id.tv_repo_amount);
            repoAmountTwoText = (TextView) view.findViewById(R.id.tv_repo_amount_two);
            // The order amount is shown at four decimals; the sell-back amount is repoPrice times
            // orderQty with " USDT", or "--" for the practice account.
            amountText.setText(BigDecimalUtil.formatStringScale(beans.getOrderAmt(), 4));
            if (beans.getCoinId().equals("10000")) {
                repoAmountTwoText.setText("--");
                repoAmountText.setText("--");
            } else {
                String repoNum = BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(beans.getRepoPrice(), beans.getOrderQty()), 4);
                repoAmountTwoText.setText(repoNum + " USDT");
                repoAmountText.setText(repoNum + " USDT");
            }

            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (confirmPopup.isShowing()) {
                        confirmPopup.dismiss();
                    }
                }
            });
            confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (confirmPopup.isShowing()) {
                        confirmPopup.dismiss();
                    }
                    // cancelPosition receives the order id and the contract id of the clicked row.
                    cancelPosition(beans.getOrderId(), beans.getContractId());
                }
            });

        }
    }

}
