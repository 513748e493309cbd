/*
 * Shows one instrument's candlestick chart with a live price header, period and indicator pickers,
 * and a pair of depth/deal tabs. initData sets colours, reads the intent extras, builds the chart
 * adapter and both fragments, then calls connectInstrument. connectInstrument fills the header
 * from cached instrument data, loads candle history over HTTP (loadKLine, then handleKLineData)
 * and subscribes on the "main" WebSocket. socketListener caches market and coin prices, refreshes
 * the header from book snapshots, and merges pushed candles into the shared kLineEntities and
 * entityTimes lists. Period taps update range and timeMode, recolour the buttons through
 * updateTimeSelection and reload; HTTP calls keep isFavorite and its icon in step.
 */
package com.lanvetec.pro;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.fragment.adapter.SimpleFragmentPagerAdapter;
import com.lanvetec.pro.fragment.childfragment.KLineDealFragment;
import com.lanvetec.pro.fragment.childfragment.KLineDeepFragment;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.KLineDataManage;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BaseEventBean;
import com.lanvetec.pro.provider.bean.BitPriceUsdBean;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.bean.MarketPriceBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.DensityUtils;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.StringUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.trade.Activity_Market_View;
import com.lanvetec.pro.trade.My_Market_Config;
import com.lanvetec.pro.views.JudgeNestedScrollView;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.fujianlian.klinechart.DataHelper;
import com.github.fujianlian.klinechart.KLineChartAdapter;
import com.github.fujianlian.klinechart.KLineChartView;
import com.github.fujianlian.klinechart.KLineEntity;
import com.github.fujianlian.klinechart.draw.Status;
import com.github.fujianlian.klinechart.formatter.DateFormatter;
import com.github.fujianlian.klinechart.formatter.ValueFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CommonPopupWindow.ViewInterface so that each popup built here hands its inflated
 * layout back to getChildView, where the popup's TextViews are looked up and wired to
 * MyPopuClickListener.
 */
public class ExampleLineChatActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {

    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_instrument_name)
    TextView tvInstrumentName;
    @BindView(R.id.kLineChartView)
    KLineChartView kLineChartView;
    @BindView(R.id.fenText)
    TextView fenText;
    @BindView(R.id.fifteen)
    TextView fifteen;
    @BindView(R.id.oneHour)
    TextView oneHour;
    @BindView(R.id.fourHours)
    TextView fourHours;
    @BindView(R.id.oneDay)
    TextView oneDay;
    @BindView(R.id.change)
    ImageView change;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.pager_line)
    ViewPager pagerLine;
    @BindView(R.id.stl_k_line)
    SlidingTabLayout stlKLine;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_sell)
    TextView tvSell;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_high)
    TextView tv_high;
    @BindView(R.id.tv_low)
    TextView tv_low;
    @BindView(R.id.tv_volume)
    TextView tv_volume;
    @BindView(R.id.tv_bit_price)
    TextView tv_bit_price;
    @BindView(R.id.tv_change)
    TextView tv_change;
    @BindView(R.id.tv_net_value)
    TextView tv_net_value;
    @BindView(R.id.tv_notice)
    TextView tv_notice;
    @BindView(R.id.ll_net)
    LinearLayout ll_net;
    @BindView(R.id.scrollView)
    JudgeNestedScrollView scrollView;
    @BindView(R.id.ll_count)
    LinearLayout ll_count;
    @BindView(R.id.ll_count_two)
    LinearLayout ll_count_two;
    @BindView(R.id.rl_detail)
    RelativeLayout rlDetail;
    @BindView(R.id.tv_high_two)
    TextView tv_high_two;
    @BindView(R.id.tv_low_two)
    TextView tv_low_two;
    @BindView(R.id.tv_volume_two)
    TextView tv_volume_two;
    @BindView(R.id.tv_instrument_name_two)
    TextView tv_instrument_name_two;
    @BindView(R.id.iv_type)
    ImageView ivType;

    /**
     * Candles shown in the chart. handleKLineData replaces the whole list, and "kline" socket
     * pushes replace or append entries; the adapter is handed this same list each time.
     */
    private List<KLineEntity> kLineEntities = new ArrayList<>();

    /**
     * Scratch list for candles parsed from a single "kline" push. It is cleared at the start of
     * every push before the merge into kLineEntities.
     */
    private List<KLineEntity> newKLineEntities = new ArrayList<>();

    /**
     * Dates of every candle in kLineEntities. A pushed candle whose date is missing here is
     * appended as a new bar; otherwise it only replaces the bar with the same date.
     * handleKLineData rebuilds it with each history load.
     */
    private List<String> entityTimes = new ArrayList<>();

    /**
     * Adapter created once in initData. handleKLineData and the socket merge both pass it the full
     * candle list, and the price animation updates its last item.
     */
    private KLineChartAdapter kLineAdapter;

    /**
     * Holds the popup currently shown for either the indicator menu or the extra periods, so a
     * second tap is ignored while it is visible and MyPopuClickListener can dismiss it.
     */
    private CommonPopupWindow popupWindow;

    /**
     * These views belong to the popup layouts and stay null until getChildView runs for the
     * matching popup; each new popup reassigns them.
     */
    private TextView oneMinuteText;
    private TextView oneWeekText;
    private TextView oneMonthText;
    private TextView maText;
    private TextView bollText;
    private TextView macdText;
    private TextView kdjText;
    private TextView rsiText;
    private TextView wrText;
    private TextView mainHideText;
    private TextView subHideText;
    private TextView fiveMinutesText;
    private TextView halfHourText;

    /**
     * Index 0 is the depth fragment and index 1 the deal fragment, matching the tab titles in
     * initData and the tab check in onEventReceived.
     */
    private List<Fragment> fragments;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private KLineDeepFragment deepFragment;
    private KLineDealFragment dealFragment;
    /**
     * Cached description of the current instrument, or null when nothing is stored for
     * instrumentId. The "snapshot_book" handler skips all header updates while it is null.
     */
    private InstrumentBean instrument;
    private List<String> favoriteList = new ArrayList<>();
    /**
     * Replaced by the "instrumentid" intent extra when one is present, and by event 19 when the
     * user switches instruments.
     */
    private String instrumentId = "1";
    /**
     * Candle period as milliseconds in a string, e.g. "900000" is 15 × 60 × 1000, one quarter
     * hour. loadKLine persists it after a successful load, so the next launch starts on the last
     * period that loaded.
     */
    private String range = SPUtils.getInstance().getString("range", "900000");
    /**
     * Label for the saved period, read in initData from the same preference store and written
     * together with range by loadKLine.
     */
    private String rangeText;
    /**
     * Decimal places for prices and lot sizes; the defaults hold until updateInstrumentInfo
     * derives them from the instrument's price tick and lot size.
     */
    private int priceScale = 5;
    private int lotScale = 3;
    /**
     * Format mode handed to KLineDataManage.parseCandlesByTimeFormat for both history and pushed
     * candles. The day and week periods set 1, the other period choices set 0.
     */
    private int timeMode = 0;
    private boolean isFavorite = false;
    /**
     * Intent extra; the value "tab" makes the close button post event 35 before finishing.
     */
    private String fromType;
    /**
     * Saved colour scheme. "red" draws rises in the red resource and "green" in the green one; any
     * other value leaves the layout's own colours.
     */
    private String colorMode = SPUtils.getInstance().getString("color");
    /**
     * Favourite star, looked up by hand in initData and updated by the three favourite requests.
     */
    private ImageView collectionIcon;
    /**
     * Main-thread handler used to switch the chart back to MA drawing a moment after a period
     * change.
     */
    private Handler handler = new Handler();

    /**
     * One ButterKnife handler for every clickable view in the activity's layout, branching on view
     * id. The period branches share one pattern: give up if the chart is not bound, set timeMode,
     * hide any selected candle, then set range, recolour the buttons and reload the history.
     */
    @OnClick({R.id.iv_delete, R.id.tv_instrument_name, R.id.tv_more, R.id.iv_type, R.id.fenText, R.id.fifteen,
            R.id.oneHour, R.id.fourHours, R.id.oneDay, R.id.change, R.id.tv_buy, R.id.tv_sell,
            R.id.tv_notice, R.id.iv_collection})
    public void OnClick(View v) {
        switch (v.getId()) {
            // Close button. With fromType "tab", event 35 is posted before finish so another
            // screen can react to the close.
            case R.id.iv_delete:
                if ("tab".equals(fromType)) {
                    EventBusUtil.post(new Event(35));
                }
                finish();
                break;
            case R.id.iv_collection:
                if (isFavorite) {
                    removeFavorite(instrumentId);
                } else {
                    addFavorite(instrumentId);
                }
                break;
            // Four-hour period, 4 × 3,600,000 ms. tvMore is reset to its default "more" text
            // because a fixed button now owns the selection.
            case R.id.fourHours:
                if (kLineChartView == null) {
                    return;
                }
                timeMode = 0;
                tvMore.setText(getResources().getString(R.string.more));
                kLineChartView.hideSelectData();
                kLineChartView.setMainDrawLine(false);
                // Line mode is turned off at once, but the MA main indicator is applied only after
                // this 2000 ms delay, which the day button shortens to 1000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        kLineChartView.changeMainDrawType(Status.MA);
                    }
                }, 2000);
                range = "14400000";
                updateTimeSelection(range, "other");
                loadKLine(instrumentId, range, fourHours.getText().toString(), timeMode);
                break;
            case R.id.change:
                // Toggles between landscape and sensor portrait. The header and chart
                // rearrangement is done in onConfigurationChanged.
                boolean isVertical = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                if (isVertical) {
                    ExampleLineChatActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ExampleLineChatActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                break;
            // One-day period (86,400,000 ms). This and the week entry in the popup are the only
            // choices that set timeMode to 1.
            case R.id.oneDay:
                if (kLineChartView == null) {
                    return;
                }
                timeMode = 1;
                tvMore.setText(getResources().getString(R.string.more));
                kLineChartView.hideSelectData();
                kLineChartView.setMainDrawLine(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        kLineChartView.changeMainDrawType(Status.MA);
                    }
                }, 1000);
                range = "86400000";
                updateTimeSelection(range, "other");
                loadKLine(instrumentId, range, oneDay.getText().toString(), timeMode);
                break;
            case R.id.fifteen:
                if (kLineChartView == null) {
                    return;
                }
                timeMode = 0;
                tvMore.setText(getResources().getString(R.string.more));
                kLineChartView.hideSelectData();
                kLineChartView.setMainDrawLine(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        kLineChartView.changeMainDrawType(Status.MA);
                    }
                }, 2000);
                range = "900000";
                updateTimeSelection(range, "other");
                loadKLine(instrumentId, range, fifteen.getText().toString(), timeMode);
                break;
            case R.id.oneHour:
                if (kLineChartView == null) {
                    return;
                }
                timeMode = 0;
                tvMore.setText(getResources().getString(R.string.more));
                kLineChartView.hideSelectData();
                kLineChartView.setMainDrawLine(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        kLineChartView.changeMainDrawType(Status.MA);
                    }
                }, 2000);
                range = "3600000";
                updateTimeSelection(range, "other");
                loadKLine(instrumentId, range, oneHour.getText().toString(), timeMode);
                break;
            // One-minute button. Unlike the other periods it turns main line drawing on and posts
            // no MA switch, and the "fen" tag makes updateTimeSelection highlight this button
            // rather than tvMore.
            case R.id.fenText:
                if (kLineChartView == null) {
                    return;
                }
                timeMode = 0;
                tvMore.setText(getResources().getString(R.string.more));
                kLineChartView.hideSelectData();
                kLineChartView.setMainDrawLine(true);
                range = "60000";
                updateTimeSelection(range, "fen");
                loadKLine(instrumentId, range, fenText.getText().toString(), timeMode);
                break;
            // Indicator menu popup. If one is already showing, the tap is ignored instead of
            // stacking a second window.
            case R.id.iv_type:
                if (popupWindow != null && popupWindow.isShowing()) return;
                // Width -1 is ViewGroup.LayoutParams.MATCH_PARENT. Passing this activity as the
                // click listener routes the inflated layout to getChildView, where its TextViews
                // are found and wired.
                popupWindow = new CommonPopupWindow.Builder(this)
                        .setView(R.layout.more_k_type)
                        .setWidthAndHeight(-1, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setViewOnclickListener(ExampleLineChatActivity.this)
                        .setOutsideTouchable(true)
                        .create();
                popupWindow.showAsDropDown(ivType, 0,25);
                break;
            case R.id.tv_more:
                if (popupWindow != null && popupWindow.isShowing()) return;
                popupWindow = new CommonPopupWindow.Builder(ExampleLineChatActivity.this)
                        .setView(R.layout.more_k_line)
                        .setWidthAndHeight(-1, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setViewOnclickListener(ExampleLineChatActivity.this)
                        .setOutsideTouchable(true)
                        .create();
                popupWindow.showAsDropDown(tvMore, 0,15);
                break;
            // Logged in, this opens the market screen in type 2 with the current instrumentId;
            // otherwise the login screen opens.
            case R.id.tv_notice:
                boolean isLogin = SPUtils.getInstance().getBoolean("isLogin");
                if (isLogin) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("instrumentId",instrumentId);
                    My_Market_Config.startActivityWithType(this, Activity_Market_View.class,2, mBundle);
                } else {
                    Bundle mBundle = new Bundle();
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, mBundle);
                }
                break;
            // Opens the market screen in type 1 with an empty bundle; a choice made there comes
            // back as event 19 in onEventReceived.
            case R.id.tv_instrument_name:
                My_Market_Config.startActivityWithType(this, Activity_Market_View.class, 1, new Bundle());
                break;
            // Logged in, this posts event 21 carrying the instrumentId and type "buy", then opens
            // MainActivity. The event goes out before the activity starts. The sell branch below
            // does the same with type "sell".
            case R.id.tv_buy:
                boolean isLogin1 = SPUtils.getInstance().getBoolean("isLogin");
                if (isLogin1) {
                    BaseEventBean mBean = new BaseEventBean(instrumentId);
                    mBean.setType("buy");
                    EventBusUtil.post(new Event(21, mBean));
                    startActivity(new Intent(ExampleLineChatActivity.this, MainActivity.class));
                } else {
                    Bundle mBundle = new Bundle();
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, mBundle);
                }
                break;
            case R.id.tv_sell:
                boolean isLogin3 = SPUtils.getInstance().getBoolean("isLogin");
                if (isLogin3) {
                    BaseEventBean mBean = new BaseEventBean(instrumentId);
                    mBean.setType("sell");
                    EventBusUtil.post(new Event(21, mBean));
                    startActivity(new Intent(ExampleLineChatActivity.this, MainActivity.class));
                } else {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("instrumentId",instrumentId);
                    My_Login_Config.launchActivity(this, Activity_Login_View.class, My_Login_Config.LOGIN, mBundle);
                }
                break;
        }
    }

    /**
     * Swaps between the full portrait header and a compact landscape strip. Both branches return
     * early if the chart is not bound, before any view is touched.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the detail block, buttons, close icon, full counts and first name label,
        // and shows the "_two" counts and name instead.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (kLineChartView == null) {
                return;
            }
            rlDetail.setVisibility(View.GONE);
            llDetail.setVisibility(View.GONE);
            llButton.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            ll_count.setVisibility(View.GONE);
            tvInstrumentName.setVisibility(View.GONE);
            ll_count_two.setVisibility(View.VISIBLE);
            tv_instrument_name_two.setVisibility(View.VISIBLE);
            //通过代码修改K线图高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) kLineChartView.getLayoutParams();
            // The chart gets a fixed height: 225 dp with a 3 × 8 grid in landscape, and below 350
            // dp with a 4 × 5 grid in portrait, which matches the grid set in initData.
            layoutParams.weight = -1;
            layoutParams.height = DensityUtils.dp2px(this, 225);
            kLineChartView.setLayoutParams(layoutParams);
            kLineChartView.setGridRows(3);
            kLineChartView.setGridColumns(8);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (kLineChartView == null) {
                return;
            }
            // Portrait reverses every visibility change of the landscape branch.
            rlDetail.setVisibility(View.VISIBLE);
            llDetail.setVisibility(View.VISIBLE);
            llButton.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            ll_count.setVisibility(View.VISIBLE);
            tvInstrumentName.setVisibility(View.VISIBLE);
            ll_count_two.setVisibility(View.GONE);
            tv_instrument_name_two.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) kLineChartView.getLayoutParams();
            layoutParams.weight = -1;
            layoutParams.height = DensityUtils.dp2px(this, 350);
            kLineChartView.setLayoutParams(layoutParams);
            kLineChartView.setGridRows(4);
            kLineChartView.setGridColumns(5);
        }
    }


    /**
     * Returning true opts this screen into the event bus, whose codes 19 and 71 are handled in
     * onEventReceived.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Only sets the layout; the bound views and all data setup come afterwards in initData.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_k_chat);
    }

    /**
     * Runs after the layout is set. The fragments must exist before connectInstrument runs,
     * because updateInstrumentInfo configures both of them.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initData() {
        // The default label is the 15-minute string, which matches the "900000" default of range
        // when nothing has been saved yet.
        rangeText = SPUtils.getInstance().getString("rangeText", getResources().getString(R.string._15min));
        collectionIcon = (ImageView) findViewById(R.id.iv_collection);
        // Buy and sell swap red and green backgrounds with the colour scheme, so "buy" always uses
        // the scheme's rise colour.
        if ("red".equals(colorMode)) {
            tv_bit_price.setTextColor(ContextCompat.getColor(getContext(), R.color.color_eb3c3c));
            tvBuy.setBackgroundResource(R.drawable.red_conner);
            tvSell.setBackgroundResource(R.drawable.green_conner);
        } else if ("green".equals(colorMode)) {
            tv_bit_price.setTextColor(ContextCompat.getColor(getContext(), R.color.color_41bb6d));
            tvBuy.setBackgroundResource(R.drawable.green_conner);
            tvSell.setBackgroundResource(R.drawable.red_conner);
        }
        Intent intent = getIntent();
        // The extra key is all lower case ("instrumentid"), unlike the field name; without it the
        // default id "1" stays.
        if (intent.hasExtra("instrumentid")) {
            instrumentId = intent.getStringExtra("instrumentid");
        }
        if (intent.hasExtra("fromType")) {
            fromType = intent.getStringExtra("fromType");
        }
        // Recolours the period buttons for the saved range before any data loads. If the saved
        // range is one of the popup periods, tvMore also shows the saved rangeText.
        updateTimeSelection(range, "other");
        // The adapter must be attached before the first history load, since handleKLineData pushes
        // candles into it.
        kLineAdapter = new KLineChartAdapter();
        kLineChartView.setAdapter(kLineAdapter);
        kLineChartView.setDateTimeFormatter((new DateFormatter()));
        String language = SPUtils.getInstance().getString("language");
        kLineChartView.setmLanguage(language);
        kLineChartView.setColor(colorMode, null);
        kLineChartView.setGridRows(4);
        kLineChartView.setGridColumns(5);

        fragments = new ArrayList<>();
        deepFragment = new KLineDeepFragment();
        fragments.add(deepFragment);
        dealFragment = new KLineDealFragment();
        fragments.add(dealFragment);
        // The tab titles are given in the same order as the fragments: depth first, then deal.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        pagerLine.setAdapter(pagerAdapter);
        stlKLine.setViewPager(pagerLine, new String[]{getResources().getString(R.string.deep), getResources().getString(R.string.deal)});
        // Fills the header, starts the history load and subscribes to the socket for the current
        // id and range.
        connectInstrument(instrumentId);
        // While more than one finger is down, the scroll view is told not to scroll, so pinch
        // gestures reach the chart. Returning false leaves the touch unconsumed so the chart still
        // handles it.
        kLineChartView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (scrollView != null) {
                    int fingers = event.getPointerCount();
                    if (fingers > 1) {
                        scrollView.setNeedScroll(false);
                    } else {
                        scrollView.setNeedScroll(true);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Called from initData, from socket onConnected and from event 19. Each call reloads the
     * header from cache, reloads history and favourite state, and sends a new subscription for the
     * current range.
     */
    private void connectInstrument(String instrumentId) {
        // Instrument JSON is cached in the "instrumentIdBean" preference file under its id; with
        // no entry the header keeps what it already shows.
        instrument = JsonProvider.fromJson(SPUtils.getInstance("instrumentIdBean").getString(instrumentId), InstrumentBean.class);
        if (instrument != null) {
            updateInstrumentInfo(instrument);
        }
        // Runs whether or not cached instrument data was found, so the chart loads even for an
        // unknown id.
        reloadKLine();
        // The shared "main" socket is fetched again on each call and this activity's listener is
        // added to it.
        webSocketManager = WebSocketHandler.getWebSocket("main");
        webSocketManager.addListener(socketListener);
        webSocketManager.send(JsonConstant.subscribeBookAndKline(instrumentId, range));
    }

    /**
     * Reloads with the current range, rangeText and timeMode, and refreshes the favourite star for
     * the same id.
     */
    private void reloadKLine() {
        loadKLine(instrumentId, range, rangeText, timeMode);
        queryFavorite(instrumentId);
    }

    private WebSocketManager webSocketManager;
    /**
     * Listener on the shared socket. It runs the reconnect path and dispatches pushed messages by
     * channel name; onDestroy removes it.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            connectInstrument(instrumentId);
        }

        @Override
        public void onDisconnect() {
            logMessage("onDisconnect");
        }

        @Override
        public void onConnectFailed(Throwable throwable) {
            if (throwable != null) {
                logMessage("onConnectFailed:" + throwable.toString());
            } else {
                logMessage("onConnectFailed:null");
            }
        }

        // Channels not listed here, and a null channel, are ignored.
        @Override
        public <T> void onMessage(String channel, T data) {
            //行情
            if (channel != null) {
                // Full market snapshot. The "marketPrice" store is cleared and rewritten, one JSON
                // entry per instrument id, so ids missing from the latest snapshot drop out.
                // updateInstrumentInfo reads this store.
                if ("snapshot_market".equals(channel)) {
                    List<MarketPriceBean> mMarketPriceBean = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<MarketPriceBean>>() {
                    }.getType());
                    SPUtils.getInstance("marketPrice").clear();
                    for (MarketPriceBean bitPriceSingleBean : mMarketPriceBean) {
                        String price = new Gson().toJson(bitPriceSingleBean);
                        SPUtils.getInstance("marketPrice").put("" + bitPriceSingleBean.getInstrumentId(), price);
                    }
                    //法币价格列表
                } else if ("coin_price".equals(channel)) {
                    // Coin prices replace the whole "price" store, keyed by coin id; the header
                    // conversion multiplies by these values.
                    List<BitPriceUsdBean> mBitPriceBean = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<BitPriceUsdBean>>() {
                    }.getType());
                    SPUtils.getInstance("price").clear();
                    for (BitPriceUsdBean bitPriceSingleBean : mBitPriceBean) {
                        SPUtils.getInstance("price").put("" + bitPriceSingleBean.getCoinId(), bitPriceSingleBean.getPrice());
                    }
                    //深度推送
                } else if ("snapshot_book".equals(channel)) {
                    // Book snapshot for the subscribed instrument: legal-currency price, net
                    // value, high, low, volume, animated last close and change ratio.
                    JSONObject kDataObj = null;
                    try {
                        kDataObj = new JSONObject(data.toString());
                        // Despite its name, this variable holds the book's "last" price.
                        String changeRatio = kDataObj.optString("last");
                        if (instrument != null) {
                            String rate = SPUtils.getInstance().getString("rate");
                            String coinPrice = SPUtils.getInstance("price").getString("" + instrument.getCoinId());
                            int legalDecimal = SPUtils.getInstance("currencyPrecision").getInt("" + instrument.getProductId(), 2);

                            // Legal price = last × coin price × stored rate, formatted to the
                            // currency's decimals (default 2). With last 0.5, coin price 2 and
                            // rate 7: 0.5 × 2 = 1.0, then 1.0 × 7 = 7.0.
                            double changePrice = BigDecimalUtil.multiplyStrings(changeRatio, coinPrice);
                            double price = BigDecimalUtil.multiply2(changePrice, Double.parseDouble(rate));
                            String price2 = BigDecimalUtil.formatScale2(price, legalDecimal);

                            tv_price.setText("\u2248 "+instrument.getLegalSymbol()+" "+price2);

                            String netValue = kDataObj.optString("netValue");
                            tv_net_value.setText(netValue);
                            // The net-value row shows only when the value is above zero.
                            if (BigDecimalUtil.isGreaterThan(netValue, "0")) {
                                ll_net.setVisibility(View.VISIBLE);
                            } else {
                                ll_net.setVisibility(View.GONE);
                            }

                            // Each figure is written to both the portrait labels and their "_two"
                            // landscape copies, so a rotation shows current values.
                            tv_high.setText(kDataObj.optString("high"));
                            tv_low.setText(kDataObj.optString("low"));
                            tv_volume.setText(kDataObj.optString("volume"));

                            tv_high_two.setText(kDataObj.optString("high"));
                            tv_low_two.setText(kDataObj.optString("low"));
                            tv_volume_two.setText(kDataObj.optString("volume"));

                            // The price animation needs a loaded bar to move; before history
                            // arrives only the labels above change.
                            if (kLineEntities != null && kLineEntities.size() != 0) {
                                final KLineEntity lastKLineEntity = kLineEntities.get(kLineEntities.size() - 1);
                                // The animation starts from "lastKineClosePrice" (stored after
                                // each history load and each finished animation), not from the bar
                                // itself.
                                final float lastPrice = Float.parseFloat(changeRatio);
                                final float lastClosePrice = SPUtils.getInstance().getFloat("lastKineClosePrice");
                                final float change = lastPrice - lastClosePrice;
                                // Animates the fraction from 0 to 1 over 500 ms. Stored close 10.0
                                // and new last 10.5 give change 0.5; at fraction 0.5 the bar's
                                // close and the header read 10.25, and at the end 10.5.
                                final ValueAnimator animator = ValueAnimator.ofFloat(1f);
                                animator.setDuration(500);
                                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float value = (float) animation.getAnimatedValue();
                                        // Each frame writes an interpolated close into the last
                                        // bar, shows it in the header with priceScale decimals,
                                        // and has the adapter redraw that bar.
                                        lastKLineEntity.setClosePrice(lastClosePrice + change * value);
                                        if (tv_bit_price != null) {
                                            tv_bit_price.setText(BigDecimalUtil.formatStringScale("" + (lastClosePrice + value * change), priceScale));
                                        }
                                        kLineAdapter.changeLastItem(lastKLineEntity, true);
                                    }
                                });
                                animator.start();
                                animator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    // When the animation ends, the last bar's close (now the new
                                    // price) becomes the stored start point for the next book
                                    // update.
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (kLineEntities == null || kLineEntities.size() == 0) return;
                                        SPUtils.getInstance().put("lastKineClosePrice", kLineEntities.get(kLineEntities.size() - 1).getClosePrice());
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                            }

                            // Change ratio shown with two decimals. Zero or a positive value gets
                            // a "+" prefix; a negative one keeps its own minus sign. The rise and
                            // fall colours swap with colorMode.
                            String rData = kDataObj.optString("changeRatio");

                            if (rData != null) {
                                String change5 = BigDecimalUtil.formatStringScale(rData, 2);
                                if (BigDecimalUtil.isGreaterOrEqual(rData, "0")) {
                                    if ("red".equals(colorMode)) {
                                        tv_change.setTextColor(ContextCompat.getColor(getContext(), R.color.color_eb3c3c));
                                    } else if ("green".equals(colorMode)) {
                                        tv_change.setTextColor(ContextCompat.getColor(getContext(), R.color.color_29a76c));
                                    }
                                    tv_change.setText("+" + change5 + "%");
                                } else {
                                    if ("red".equals(colorMode)) {
                                        tv_change.setTextColor(ContextCompat.getColor(getContext(), R.color.color_29a76c));
                                    } else if ("green".equals(colorMode)) {
                                        tv_change.setTextColor(ContextCompat.getColor(getContext(), R.color.color_eb3c3c));
                                    }
                                    tv_change.setText(change5 + "%");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("kline".equals(channel)) {
                    // Pushes are dropped until a history load has filled kLineEntities, so the
                    // chart never starts from a partial set of live bars.
                    newKLineEntities.clear();
                    if (kLineEntities == null || kLineEntities.size() <= 0) return;
                    JSONObject kDataObj = null;
                    try {
                        kDataObj = new JSONObject(data.toString());
                        // Parsed with the current timeMode so that pushed dates match the format
                        // of the history dates.
                        newKLineEntities = KLineDataManage.parseCandlesByTimeFormat(kDataObj, timeMode);
                        if (newKLineEntities != null && newKLineEntities.size() > 0) {
                            // Merge: a pushed candle replaces every stored candle with the same
                            // date and is appended only if entityTimes lacks its date. For history
                            // [t1,t2,t3] and a push of [t3′,t4], t3 is replaced and t4 appended,
                            // giving [t1,t2,t3′,t4].
                            for (int i = 0; i < newKLineEntities.size(); i++) {
                                for (int j = 0; j < kLineEntities.size(); j++) {
                                    if (newKLineEntities.get(i).getDate().equals(kLineEntities.get(j).getDate())) {
                                        kLineEntities.set(j, newKLineEntities.get(i));
                                    }
                                }
                                if (!entityTimes.contains(newKLineEntities.get(i).getDate())) {
                                    entityTimes.add(newKLineEntities.get(i).getDate());
                                    kLineEntities.add(newKLineEntities.get(i));
                                }
                            }
                            // Indicators are recalculated over the whole list after the merge,
                            // then the full list is handed to the adapter again.
                            DataHelper.calculate(kLineEntities);
                            kLineAdapter.addFooterData(kLineEntities);
                            kLineAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Logs the error text and then calls release on the error, after its description has been
        // read.
        @Override
        public void onError(ErrorResponse error) {
            String msg = error.getDescription();
            logMessage(msg);
            error.release();
        }
    };

    private void logMessage(String message) {
    }

    /**
     * The listener is detached because the shared socket may outlive this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webSocketManager.removeListener(socketListener);
    }

    /**
     * 判断币对是否收藏
     *
     * @param instrumentId
     */
    private void queryFavorite(String instrumentId) {
        // Requests the favourite list and sets isFavorite and the star icon from whether it
        // contains instrumentId.
        LanveTecUtils.requestFavoriteList(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception exception, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    String mArray = result.getData();
                    // Strips the first and last characters and splits the rest on commas.
                    // "[3,7,12]" gives "3", "7" and "12"; "[]" gives a single empty string, which
                    // matches no id. Matching compares exact strings.
                    String[] array = mArray.substring(1, mArray.length() - 1).split(",");
                    favoriteList.clear();
                    if (array.length > 0) {
                        favoriteList.addAll(Arrays.asList(array));
                    }
                    if (favoriteList.contains(instrumentId)) {
                        isFavorite = true;
                        collectionIcon.setImageResource(R.mipmap.favorit_ico);
                    } else {
                        isFavorite = false;
                        collectionIcon.setImageResource(R.mipmap.no_favorit);
                    }
                } else {
                    // Code "401" leaves isFavorite and the icon as they were and shows nothing;
                    // any other non-zero code goes to openPage.
                    if (result.getCode().equals("401")) {
                        return;
                    } else {
                        openPage(result.getCode(), result.getMsg(), R.string.error);
                    }
                }
            }
        });
    }

    /**
     * 删除收藏
     *
     * @param instrumentId
     */
    private void removeFavorite(String instrumentId) {
        // Only a "0" result clears isFavorite and the icon; on any error or failed request the
        // state is left as it was.
        LanveTecUtils.requestDeleteFavorite(instrumentId, new LanveTecStringCallBack(this, true) {
            @Override
            public void handleError(Call call, Exception exception, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    isFavorite = false;
                    collectionIcon.setImageResource(R.mipmap.no_favorit);
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 添加收藏
     *
     * @param instrumentId
     */
    private void addFavorite(String instrumentId) {
        // Mirror of removeFavorite: only a "0" result sets isFavorite and the filled icon.
        LanveTecUtils.requestAddFavorite(instrumentId, new LanveTecStringCallBack(this, true) {
            @Override
            public void handleError(Call call, Exception exception, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    isFavorite = true;
                    collectionIcon.setImageResource(R.mipmap.favorit_ico);
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Shows the chart's loading state and fetches history for the given id and range; parsing and
     * display continue in handleKLineData.
     */
    private void loadKLine(String instrumentId, String range, final String rangeText, final int mode) {
        if (kLineChartView == null) {
            return;
        }
        kLineChartView.justShowLoading();
        LanveTecUtils.getKlineData(instrumentId, range, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception exception, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj mResultObj = JsonProvider.parseResult(response);
                // Range and label are saved only after a successful response, so a failed switch
                // is not remembered for the next launch.
                if ("0".equals(mResultObj.getCode())) {
                    SPUtils.getInstance().put("range", range);
                    SPUtils.getInstance().put("rangeText", rangeText);
                    JSONObject kDataObj = null;
                    try {
                        kDataObj = new JSONObject(mResultObj.getData());
                        // mode is the timeMode captured when the request was sent, not the value
                        // at response time.
                        handleKLineData(kDataObj, mode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    openPage(mResultObj.getCode(), mResultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 修改交易对
     *
     * @param bean
     */
    private void updateInstrumentInfo(final InstrumentBean bean) {
        // Symbols are shown with "/" in place of "-", e.g. "BTC-USDT" becomes "BTC/USDT", in both
        // name labels.
        tvInstrumentName.setText(bean.getSymbol().replace("-", "/"));
        tv_instrument_name_two.setText(bean.getSymbol().replace("-", "/"));
        int legalDecimal = SPUtils.getInstance("currencyPrecision").getInt("" + bean.getProductId(), 2);
        MarketPriceBean priceBean = JsonProvider.fromJson(SPUtils.getInstance("marketPrice").getString("" + bean.getInstrumentId()), MarketPriceBean.class);
        // An empty tick or lot size keeps the previous scale (initially 5 and 3).
        String priceTick = bean.getPriceTick();
        String volumeStep = bean.getLotSize();
        if (!"".equals(priceTick)) {
            priceScale = StringUtils.getDecimalPlaces(priceTick);
        }
        if (!"".equals(volumeStep)) {
            lotScale = StringUtils.getDecimalPlaces(volumeStep);
        }
        // Formatter and price labels wait for a cached market snapshot of this instrument.
        if (priceBean != null) {
            // The formatter reads priceScale each time it formats, so a later change of scale
            // applies without a new formatter. With priceScale 2, the value 3.14159 is shown as
            // "3.14".
            kLineChartView.setValueFormatter(new ValueFormatter() {
                @Override
                public String format(float value) {
                    return String.format("%." + priceScale + "f", value);
                }
            });
            tv_bit_price.setText(BigDecimalUtil.formatStringScale(priceBean.getLast(), priceScale));
            tv_high.setText(priceBean.getHigh());
            tv_low.setText(priceBean.getLow());
            tv_volume.setText(priceBean.getVolume());

            tv_high_two.setText(priceBean.getHigh());
            tv_low_two.setText(priceBean.getLow());
            tv_volume_two.setText(priceBean.getVolume());

            String coinPrice = SPUtils.getInstance("price").getString("" + bean.getCoinId());
            String rate = SPUtils.getInstance().getString("rate");
            // The conversion and the change label run only when a rate is stored.
            if (!"".equals(rate)) {
                // Same legal-price conversion as the book handler (last × coin price × rate),
                // using the cached market snapshot's last price.
                double changePrice = BigDecimalUtil.multiplyStrings(priceBean.getLast(), coinPrice);
                double legalValue = BigDecimalUtil.multiply2(changePrice, Double.parseDouble(rate));
                String price = BigDecimalUtil.formatScale2(legalValue, legalDecimal);
                tv_price.setText("\u2248 "+bean.getLegalSymbol()+" "+price);

                String rData = priceBean.getChangeRatio();

                if (rData != null) {
                    String change5 = BigDecimalUtil.formatStringScale(rData, 2);

                    if (BigDecimalUtil.isGreaterOrEqual(rData, "0")) {
                        if ("red".equals(colorMode)) {
                            tv_change.setTextColor(ContextCompat.getColor(getContext(), R.color.color_eb3c3c));
                        } else if ("green".equals(colorMode)) {
                            tv_change.setTextColor(ContextCompat.getColor(getContext(), R.color.color_29a76c));
                        }
                        tv_change.setText("+" + change5 + "%");
                    } else {
                        if ("red".equals(colorMode)) {
                            tv_change.setTextColor(ContextCompat.getColor(getContext(), R.color.color_29a76c));
                        } else if ("green".equals(colorMode)) {
                            tv_change.setTextColor(ContextCompat.getColor(getContext(), R.color.color_eb3c3c));
                        }
                        tv_change.setText(change5 + "%");
                    }
                }
            }
        }
        // The fragments are configured whether or not a snapshot or rate is cached.
        deepFragment.setSymbol(instrumentId);
        // The fragments take the instrumentId field, not an id from the bean.
        dealFragment.setInstrumentId(instrumentId);
        // Unit labels come from the "bit" store, keyed by coin id and product id respectively.
        String currencyUnit = SPUtils.getInstance("bit").getString("" + bean.getCoinId());
        String directUnit = SPUtils.getInstance("bit").getString("" + bean.getProductId());
        deepFragment.setUnits(currencyUnit, directUnit);

        deepFragment.setScale(priceScale, lotScale);
        dealFragment.setScales(priceScale, lotScale);
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    //监听事件
    @Override
    protected void onEventReceived(Event event) {
        // Code 19 switches instrument and code 71 resubscribes after a reconnect; other codes are
        // ignored.
        switch (event.getCode()) {
            // The event data's string form becomes the new id, and connectInstrument reloads
            // everything for it.
            case 19://切换交易对
                String copyId = event.getData().toString();
                instrumentId = copyId;
                connectInstrument(instrumentId);
                //切换交易对时重置深度与成交列表
                if (stlKLine.getCurrentTab() == 0) {
                    // Only the visible tab's fragment is reset and reloaded; tab 0 is the depth
                    // fragment because of the order set in initData.
                    deepFragment.initBeforeView();
                    deepFragment.loadData();
                } else {
                    dealFragment.initBeforeView();
                    dealFragment.loadData();
                }
                break;
            case 71://重连
                // Re-adds the listener and resubscribes with the current id and range without
                // reloading history; nothing happens if connectInstrument has not run yet.
                if (webSocketManager != null) {
                    webSocketManager.addListener(socketListener);
                    webSocketManager.send(JsonConstant.subscribeBookAndKline(instrumentId, range));
                }
                break;
        }
    }

    /**
     * Periods offered in the "more" popup (1 min, 5 min, 30 min, 1 week) highlight tvMore, except
     * 1 min from the one-minute button ("fen"), which highlights that button. Called from
     * outside the popup, tvMore also gets the saved rangeText label. Unknown ranges highlight
     * nothing.
     */
    private void updateTimeSelection(String range, String fromTag) {
        // Example: range "60000" with tag "other", as when 1 min is restored at startup, goes to
        // the second branch, highlights tvMore and sets its label to rangeText.
        if (range.equals("60000") && fromTag.equals("fen")) {
            setTimeTextColors(R.color.color_ff9100, R.color.white, R.color.white, R.color.white, R.color.white, R.color.white);
        } else if (range.equals("60000") || range.equals("300000") || range.equals("1800000") || range.equals("604800000")) {
            if (fromTag.equals("pop")) {
                setTimeTextColors(R.color.white, R.color.white, R.color.white, R.color.white, R.color.white, R.color.color_ff9100);
            } else {
                setTimeTextColors(R.color.white, R.color.white, R.color.white, R.color.white, R.color.white, R.color.color_ff9100);
                tvMore.setText(rangeText);
            }
        } else if (range.equals("900000")) {
            setTimeTextColors(R.color.white, R.color.color_ff9100, R.color.white, R.color.white, R.color.white, R.color.white);
        } else if (range.equals("3600000")) {
            setTimeTextColors(R.color.white, R.color.white, R.color.color_ff9100, R.color.white, R.color.white, R.color.white);
        } else if (range.equals("14400000")) {
            setTimeTextColors(R.color.white, R.color.white, R.color.white, R.color.color_ff9100, R.color.white, R.color.white);
        } else if (range.equals("86400000")) {
            setTimeTextColors(R.color.white, R.color.white, R.color.white, R.color.white, R.color.color_ff9100, R.color.white);
        } else {
            setTimeTextColors(R.color.white, R.color.white, R.color.white, R.color.white, R.color.white, R.color.white);
        }
    }

    /**
     * Argument order maps to fenText, fifteen, oneHour, fourHours, oneDay and tvMore; each
     * argument is a colour resource id.
     */
    private void setTimeTextColors(int fenColor, int fifteenColor, int oneHourColor, int fourHourColor, int oneDayColor, int moreColor) {
        fenText.setTextColor(ContextCompat.getColor(getContext(), fenColor));
        fifteen.setTextColor(ContextCompat.getColor(getContext(), fifteenColor));
        oneHour.setTextColor(ContextCompat.getColor(getContext(), oneHourColor));
        fourHours.setTextColor(ContextCompat.getColor(getContext(), fourHourColor));
        oneDay.setTextColor(ContextCompat.getColor(getContext(), oneDayColor));
        tvMore.setTextColor(ContextCompat.getColor(getContext(), moreColor));
    }

    /**
     * Only valid after the indicator popup has been inflated, since these TextViews are assigned
     * in getChildView; it is called only from that popup's click handler.
     */
    private void setIndicatorTextColors(int macdColor, int kdjColor, int rsiColor, int wrColor, int subRangeColor) {
        macdText.setTextColor(ContextCompat.getColor(getContext(), macdColor));
        kdjText.setTextColor(ContextCompat.getColor(getContext(), kdjColor));
        rsiText.setTextColor(ContextCompat.getColor(getContext(), rsiColor));
        wrText.setTextColor(ContextCompat.getColor(getContext(), wrColor));
        subHideText.setTextColor(ContextCompat.getColor(getContext(), subRangeColor));
    }

    /**
     * Runs inside the HTTP callback. It resubscribes first so later socket pushes match the period
     * just loaded, then rebuilds the candle list and date index.
     */
    private void handleKLineData(final JSONObject kDataObj, int mode) {
        if (webSocketManager != null) {
            webSocketManager.send(JsonConstant.subscribeBookAndKline(instrumentId, range));
        }
        // The date index is cleared along with the list so that the merge in the "kline" handler
        // starts from exactly the loaded dates.
        entityTimes.clear();
        kLineEntities.clear();
        // The parsed list replaces the field, and calculate fills its indicator values before
        // anything is shown.
        kLineEntities = KLineDataManage.parseCandlesByTimeFormat(kDataObj, mode);
        DataHelper.calculate(kLineEntities);
        // Records every loaded date; a later push with one of these dates replaces that bar
        // instead of appending.
        for (KLineEntity kLineEntity : kLineEntities) {
            entityTimes.add(kLineEntity.Date);
        }
        // Adapter and chart work is posted to the main thread. An empty parse leaves the chart and
        // the stored close untouched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (kLineEntities != null && kLineEntities.size() > 0) {
                    kLineAdapter.addFooterData(kLineEntities);
                    // Stores the newest close as the start point for the price animation in the
                    // "snapshot_book" handler.
                    SPUtils.getInstance().put("lastKineClosePrice", kLineEntities.get(kLineEntities.size() - 1).getClosePrice());
                    kLineAdapter.notifyDataSetChanged();
                    if (kLineChartView != null) {
                        kLineChartView.startAnimation();
                        kLineChartView.refreshEnd();
                    }
                }
            }
        });
    }

    /**
     * Callback from CommonPopupWindow with the inflated popup; layoutResId tells which of the two
     * popups it is.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        // Each popup wires its own TextViews to fresh MyPopuClickListener instances and overwrites
        // the fields from any earlier popup.
        switch (layoutResId) {
            case R.layout.more_k_type:
                maText = (TextView) view.findViewById(R.id.maText);
                maText.setOnClickListener(new MyPopuClickListener());
                bollText = (TextView) view.findViewById(R.id.bollText);
                bollText.setOnClickListener(new MyPopuClickListener());
                mainHideText = (TextView) view.findViewById(R.id.mainHide);
                mainHideText.setOnClickListener(new MyPopuClickListener());

                //副图类型
                macdText = (TextView) view.findViewById(R.id.macdText);
                macdText.setOnClickListener(new MyPopuClickListener());
                kdjText = (TextView) view.findViewById(R.id.kdjText);
                kdjText.setOnClickListener(new MyPopuClickListener());
                rsiText = (TextView) view.findViewById(R.id.rsiText);
                rsiText.setOnClickListener(new MyPopuClickListener());
                wrText = (TextView) view.findViewById(R.id.wrText);
                wrText.setOnClickListener(new MyPopuClickListener());
                subHideText = (TextView) view.findViewById(R.id.subHide);
                subHideText.setOnClickListener(new MyPopuClickListener());
                break;
            case R.layout.more_k_line:
                oneMinuteText = (TextView) view.findViewById(R.id.oneMinute);
                oneMinuteText.setOnClickListener(new MyPopuClickListener());
                fiveMinutesText = (TextView) view.findViewById(R.id.fiveMinutes);
                fiveMinutesText.setOnClickListener(new MyPopuClickListener());
                halfHourText = (TextView) view.findViewById(R.id.halfHour);
                halfHourText.setOnClickListener(new MyPopuClickListener());
                oneWeekText = (TextView) view.findViewById(R.id.oneWeek);
                oneWeekText.setOnClickListener(new MyPopuClickListener());
                oneMonthText = (TextView) view.findViewById(R.id.oneMouth);
                oneMonthText.setOnClickListener(new MyPopuClickListener());
                break;
        }
    }

    /**
     * Handles taps inside both popups: extra periods in more_k_line, and main or sub-chart
     * indicators in more_k_type.
     */
    private class MyPopuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The period entries repeat the OnClick period pattern with a 1000 ms MA delay. They
            // show the chosen label in tvMore, dismiss the popup and pass the tag "pop", so tvMore
            // keeps that label.
            switch (v.getId()) {
                case R.id.oneMinute:
                    if (kLineChartView == null) {
                        return;
                    }
                    timeMode = 0;
                    kLineChartView.hideSelectData();
                    tvMore.setText(oneMinuteText.getText().toString());
                    kLineChartView.setMainDrawLine(false);
                    // MA drawing is restored a second after line mode is turned off, as in the
                    // button handlers.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kLineChartView.changeMainDrawType(Status.MA);
                        }
                    }, 1000);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    range = "60000";
                    updateTimeSelection(range, "pop");
                    loadKLine(instrumentId, range, oneMinuteText.getText().toString(), timeMode);
                    break;
                case R.id.fiveMinutes:
                    if (kLineChartView == null) {
                        return;
                    }
                    timeMode = 0;
                    kLineChartView.hideSelectData();
                    tvMore.setText(fiveMinutesText.getText().toString());
                    kLineChartView.setMainDrawLine(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kLineChartView.changeMainDrawType(Status.MA);
                        }
                    }, 1000);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    range = "300000";
                    updateTimeSelection(range, "pop");
                    loadKLine(instrumentId, range, fiveMinutesText.getText().toString(), timeMode);
                    break;
                case R.id.halfHour:
                    if (kLineChartView == null) {
                        return;
                    }
                    timeMode = 0;
                    kLineChartView.hideSelectData();
                    tvMore.setText(halfHourText.getText().toString());
                    kLineChartView.setMainDrawLine(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kLineChartView.changeMainDrawType(Status.MA);
                        }
                    }, 1000);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    range = "1800000";
                    updateTimeSelection(range, "pop");
                    loadKLine(instrumentId, range, halfHourText.getText().toString(), timeMode);
                    // This entry also sends the subscription directly, before the load's own
                    // resubscription in handleKLineData.
                    webSocketManager.send(JsonConstant.subscribeBookAndKline(instrumentId, range));
                    break;
                case R.id.oneWeek:
                    if (kLineChartView == null) {
                        return;
                    }
                    // Week shares timeMode 1 with the day button; its range is 7 × 86,400,000 ms.
                    timeMode = 1;
                    kLineChartView.hideSelectData();
                    tvMore.setText(oneWeekText.getText().toString());
                    kLineChartView.setMainDrawLine(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kLineChartView.changeMainDrawType(Status.MA);
                        }
                    }, 1000);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    range = "604800000";
                    updateTimeSelection(range, "pop");
                    loadKLine(instrumentId, range, oneWeekText.getText().toString(), timeMode);
                    break;
                case R.id.oneMouth:
                    if (kLineChartView == null) {
                        return;
                    }
                    kLineChartView.hideSelectData();
                    tvMore.setText(oneMonthText.getText().toString());
                    kLineChartView.setMainDrawLine(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kLineChartView.changeMainDrawType(Status.MA);
                        }
                    }, 1000);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    updateTimeSelection(range, "pop");
                    break;
                // Main-chart indicator: the chosen entry is highlighted and the other two reset to
                // white, then MA, BOLL or none is drawn.
                case R.id.maText:
                    if (kLineChartView == null) {
                        return;
                    }
                    kLineChartView.hideSelectData();
                    maText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff5500));
                    bollText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    mainHideText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    kLineChartView.changeMainDrawType(Status.MA);
                    break;
                case R.id.bollText:
                    if (kLineChartView == null) {
                        return;
                    }
                    kLineChartView.hideSelectData();
                    bollText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff5500));
                    maText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    mainHideText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    kLineChartView.changeMainDrawType(Status.BOLL);
                    break;
                case R.id.mainHide:
                    if (kLineChartView == null) {
                        return;
                    }
                    kLineChartView.hideSelectData();
                    bollText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    maText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    mainHideText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff5500));
                    kLineChartView.changeMainDrawType(Status.NONE);
                    break;
                // Sub-chart indicator: setChildDraw takes 0 for MACD, 1 for KDJ, 2 for RSI and 3
                // for WR, and the matching entry is highlighted.
                case R.id.macdText:
                    if (kLineChartView == null) {
                        return;
                    }
                    setIndicatorTextColors(R.color.color_ff5500, R.color.white, R.color.white, R.color.white, R.color.white);
                    kLineChartView.hideSelectData();
                    kLineChartView.setChildDraw(0);
                    break;
                case R.id.kdjText:
                    if (kLineChartView == null) {
                        return;
                    }
                    setIndicatorTextColors(R.color.white, R.color.color_ff5500, R.color.white, R.color.white, R.color.white);
                    kLineChartView.hideSelectData();
                    kLineChartView.setChildDraw(1);
                    break;
                case R.id.rsiText:
                    if (kLineChartView == null) {
                        return;
                    }
                    setIndicatorTextColors(R.color.white, R.color.white, R.color.color_ff5500, R.color.white, R.color.white);
                    kLineChartView.hideSelectData();
                    kLineChartView.setChildDraw(2);
                    break;
                case R.id.wrText:
                    if (kLineChartView == null) {
                        return;
                    }
                    setIndicatorTextColors(R.color.white, R.color.white, R.color.white, R.color.color_ff5500, R.color.white);
                    kLineChartView.hideSelectData();
                    kLineChartView.setChildDraw(3);
                    break;
                // Hides the sub-chart and highlights the hide entry instead of an indicator.
                case R.id.subHide:
                    if (kLineChartView == null) {
                        return;
                    }
                    setIndicatorTextColors(R.color.white, R.color.white, R.color.white, R.color.white, R.color.color_ff5500);
                    kLineChartView.hideSelectData();
                    kLineChartView.hideChildDraw();
                    break;
            }
        }
    }


}
