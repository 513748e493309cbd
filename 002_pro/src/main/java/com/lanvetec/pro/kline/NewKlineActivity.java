/*
 * Shows one instrument's market page: a header with price, change, high, low, volume and net
 * value, a candlestick chart with selectable periods and indicators, and a pager holding depth and
 * deal fragments. On start, initData reads the instrument id from the intent and the cached
 * instrument JSON, restores the saved period tab and loads candles over HTTP through fetchKline.
 * It then subscribes on the shared "main" WebSocket, whose messages refresh cached prices, the
 * header and the last candle, and merge pushed candles. Period changes all go through
 * reloadKlineAt, then setPeriod, scheduleKlineRefresh and fetchKline, and a successful load saves
 * the chosen period and resubscribes with it. The candle list and its date keys are shared by the
 * HTTP load and the socket merge.
 */
package com.lanvetec.pro.kline;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.custom.BinTextView;
import com.lanvetec.pro.custom.db.hawk.HawkKey;
import com.lanvetec.pro.custom.db.pojo.KlineIndicatorsBean;
import com.lanvetec.pro.custom.db.pojo.KlineTimeTypeBean;
import com.lanvetec.pro.custom.db.utils.HawkUtils;
import com.lanvetec.pro.custom.xpopup.KlineIndicatorsPopup;
import com.lanvetec.pro.custom.xpopup.KlineMorePopup;
import com.lanvetec.pro.custom.xpopup.animator.PopupAlphaAnimator;
import com.lanvetec.pro.custom.xpopup.impl.OnKlineIndicatorsListener;
import com.lanvetec.pro.custom.xpopup.impl.OnKlineMoreListener;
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
import com.flyco.tablayout.SlidingTabLayout;
import com.github.fujianlian.klinechart.DataHelper;
import com.github.fujianlian.klinechart.KLineChartAdapter;
import com.github.fujianlian.klinechart.KLineChartView;
import com.github.fujianlian.klinechart.KLineEntity;
import com.github.fujianlian.klinechart.formatter.DateFormatter;
import com.github.fujianlian.klinechart.formatter.ValueFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.orhanobut.hawk.Hawk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewKlineActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_price)
    BinTextView tv_price;
    @BindView(R.id.im_like)
    ImageView im_like;
    @BindView(R.id.tv_bit_price)
    BinTextView tv_bit_price;
    @BindView(R.id.tv_change)
    BinTextView tv_change;
    @BindView(R.id.tv_high)
    BinTextView tv_high;
    @BindView(R.id.tv_low)
    BinTextView tv_low;
    @BindView(R.id.tv_volume)
    BinTextView tv_volume;
    @BindView(R.id.tv_net_value)
    BinTextView tv_net_value;

    @BindView(R.id.kline_load_more_tv)
    TextView klineLoadMoreTv;
    @BindView(R.id.kline_depth_tab_ts)
    RadioButton kline_depth_tab_ts;
    @BindView(R.id.kline_time_15min)
    RadioButton kline_time_15min;
    @BindView(R.id.kline_time_1hour)
    RadioButton kline_time_1hour;
    @BindView(R.id.kline_time_4hour)
    RadioButton kline_time_4hour;
    @BindView(R.id.kline_time_1day)
    RadioButton kline_time_1day;
    @BindView(R.id.kline_time_tab)
    RadioGroup klineTimeTab;

    @BindView(R.id.ll_net)
    LinearLayout ll_net;

    @BindView(R.id.ll_tab_kline)
    LinearLayout llTabKline;


    @BindView(R.id.kLineChartView)
    KLineChartView kLineChartView;
    /**
     * Adapter the chart draws from; applyKlineData and the kline socket branch both hand it the
     * whole entities list.
     */
    KLineChartAdapter chartAdapter;
    private WebSocketManager webSocketManager;

    @BindView(R.id.pager_line)
    ViewPager pagerLine;
    private List<Fragment> fragments;
    private KLineDeepFragment deepFragment;
    private KLineDealFragment dealFragment;
    private SimpleFragmentPagerAdapter pagerAdapter;

    private InstrumentBean instrument;
    @BindView(R.id.stl_k_line)
    SlidingTabLayout stlKLine;

    /**
     * Candles currently drawn, oldest first as parsed. applyKlineData replaces the list and the
     * kline socket branch edits it in place.
     */
    List<KLineEntity> entities = new ArrayList<>();
    /**
     * Scratch list for candles parsed from one kline push; it is cleared at the start of every
     * kline message.
     */
    List<KLineEntity> fetchedEntities = new ArrayList<>();
    /**
     * Dates of every candle in entities, kept in step with it, so the socket merge can tell a new
     * candle from an update to one it already has.
     */
    List<String> entityKeys = new ArrayList<>();

    /**
     * Period index: 0 to 3 are the four radio tabs, 4 is the time-sharing tab, and 5 to 9 come
     * from the more popup. setPeriod turns it into timePeriod.
     */
    private int timeTypeIndex = 0;

    /**
     * Period string sent with the HTTP candle request and the socket subscription. loadInstrument
     * overwrites it with the saved value before it is first used.
     */
    String timePeriod = "900000";
    private String instrumentId = "1";
    private List<String> favoriteIds = new ArrayList<>();
    /**
     * Decimal places for prices and volumes. They keep these defaults unless the instrument
     * supplies a non-empty priceTick or lotSize.
     */
    private int priceScale = 5;
    private int volumeScale = 3;
    /**
     * Set only from server replies in checkFavoriteState, addFavorite and removeFavorite; the like
     * button reads it to choose add or remove.
     */
    private boolean isFavorite = false;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_kline);
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void initData() {

        // Without the extra, instrumentId keeps its default of "1".
        Intent intent = getIntent();
        if (intent.hasExtra("instrumentid")) {

            instrumentId = intent.getStringExtra("instrumentid");
        }
        // Fragments must exist before loadInstrument, because showInstrument passes the id and
        // scales to deepFragment and dealFragment.
        setupFragments();
        loadInstrument();

        onInitHook();
        // The saved tab is checked before the tab listener is bound, so restoring it does not
        // trigger a reload. The first candle load comes from setupChart instead.
        selectSavedTimeTab();
        setupChart();
        bindTimeTabListener();
        connectSocket();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    private void loadInstrument() {
        // The instrument is read as JSON from the "instrumentIdBean" store, keyed by instrument
        // id, then completed by AppConstant.fillInstrumentBean before it is shown.
        String instrumentBeanStr = SPUtils.getInstance("instrumentIdBean").getString(instrumentId);
        instrument = JsonProvider.fromJson(instrumentBeanStr, InstrumentBean.class);
        AppConstant.fillInstrumentBean(instrument);
        KlineTimeTypeBean b = HawkUtils.getKlineTimeType();

        // Restores the period saved by the last successful load, so the page reopens on the period
        // the user last viewed.
        timeTypeIndex = b.getType();
        timePeriod = b.getTime();
        showInstrument(instrument);
        checkFavoriteState(instrumentId);
    }

    private void setupFragments() {
        fragments = new ArrayList<>();
        deepFragment = new KLineDeepFragment();
        fragments.add(deepFragment);
        dealFragment = new KLineDealFragment();
        fragments.add(dealFragment);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        pagerLine.setAdapter(pagerAdapter);
        // Titles are given in the same order as the fragments list, so tab 0 is the depth
        // fragment. onEventReceived relies on this when it picks which fragment to reload.
        stlKLine.setViewPager(pagerLine, new String[]{getResources().getString(R.string.deep), getResources().getString(R.string.deal)});
    }

    private void bindTimeTabListener() {
        klineTimeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup reports -1 when clearCheck runs, which happens from the more popup
                // and selectSavedTimeTab. The main line is turned off and nothing reloads, since
                // those callers set the period themselves.
                if (checkedId == -1) {
                    kLineChartView.setMainDrawLine(false);
                    return;
                }

                boolean shouldReload = false;
                // Each case re-checks isChecked on its button, so only a button that is now
                // checked sets the index and asks for a reload.
                int checkedButtonId = group.getCheckedRadioButtonId();

                switch (checkedButtonId) {
                    case R.id.kline_time_15min:
                        if (kline_time_15min.isChecked()) {
                            timeTypeIndex = 0;
                            shouldReload = true;
                        }
                        break;
                    case R.id.kline_time_1hour:
                        if (kline_time_1hour.isChecked()) {
                            timeTypeIndex = 1;
                            shouldReload = true;
                        }
                        break;
                    case R.id.kline_time_4hour:
                        if (kline_time_4hour.isChecked()) {
                            timeTypeIndex = 2;
                            shouldReload = true;
                        }
                        break;
                    case R.id.kline_time_1day:
                        if (kline_time_1day.isChecked()) {
                            timeTypeIndex = 3;
                            shouldReload = true;
                        }
                        break;
                }
                // Only the time-sharing tab draws the main chart as a line
                if (checkedButtonId == R.id.kline_depth_tab_ts && kline_depth_tab_ts.isChecked()) {
                    kLineChartView.setMainDrawLine(true);
                    timeTypeIndex = 4;
                    shouldReload = true;
                } else {
                    kLineChartView.setMainDrawLine(false);
                }
                // Picking any radio tab puts the more label back to its plain text, showing that
                // no popup period is active.
                klineLoadMoreTv.setSelected(false);
                klineLoadMoreTv.setText(getString(R.string.more));

                if (shouldReload) {
                    reloadKlineAt(timeTypeIndex);
                }
            }
        });
    }

    /**
     * Puts the tab UI in line with timeTypeIndex. Indices 0 to 4 check a radio button and indices
     * 5 to 9 mark the more label with that period's text. When the tab listener is bound, checking
     * a button also runs it and reloads that index.
     */
    private void selectSavedTimeTab() {
        clearTimeTabCheck();
        switch (timeTypeIndex) {
            case 0:
                kline_time_15min.setChecked(true);
                break;
            case 1:
                kline_time_1hour.setChecked(true);
                break;
            case 2:
                kline_time_4hour.setChecked(true);
                break;
            case 3:
                kline_time_1day.setChecked(true);
                break;
            case 4:
                kline_depth_tab_ts.setChecked(true);
                // Set here directly because the tab listener is not yet bound when this runs from
                // initData.
                kLineChartView.setMainDrawLine(true);
                break;
            // Popup periods have no radio button, so the group stays cleared and the more label is
            // selected with the period's name.
            case 5:
                klineLoadMoreTv.setSelected(true);
                klineLoadMoreTv.setText(getString(R.string.min_1));
                break;
            case 6:
                klineLoadMoreTv.setSelected(true);
                klineLoadMoreTv.setText(getString(R.string.min_5));
                break;
            case 7:
                klineLoadMoreTv.setSelected(true);
                klineLoadMoreTv.setText(getString(R.string.min_30));
                break;
            case 8:
                klineLoadMoreTv.setSelected(true);
                klineLoadMoreTv.setText(getString(R.string.week_1));
                break;
            case 9:
                klineLoadMoreTv.setSelected(true);
                klineLoadMoreTv.setText(getString(R.string.month_1));
                break;
        }
    }

    private void connectSocket() {
        // The socket is looked up by the name "main". Every call re-adds the listener and sends a
        // subscription for the current instrument and timePeriod, which is why reconnects and
        // period changes can call it again.
        webSocketManager = WebSocketHandler.getWebSocket("main");
        webSocketManager.addListener(socketListener);
        webSocketManager.send(JsonConstant.subscribeBookAndKline(instrumentId, timePeriod));
    }

    /**
     * One handler for every clickable view in the header and the bottom bar. Actions that need an
     * account first check the "isLogin" flag and open the login screen when it is false.
     */
    @OnClick({R.id.iv_back, R.id.iv_type, R.id.tv_notice, R.id.tv_buy, R.id.tv_sell, R.id.ll_more, R.id.im_fullscreen, R.id.ll_instrument_name, R.id.im_like})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_type:
                showIndicatorsPopup();
                break;
            case R.id.ll_more:
                showMorePopup();
                break;
            case R.id.im_fullscreen:
                // Request code 20000 is matched in onActivityResult, which reapplies the period
                // and indicators the fullscreen screen may have saved.
                Intent intent = new Intent(this, NewKlineFullscreenActivity.class);
                intent.putExtra("instrumentid",instrumentId);
                startActivityForResult(intent, 20000);
                break;
            case R.id.tv_buy:
                // Posts an event with code 21 carrying the instrument id and type "buy", then
                // opens MainActivity. The order form is reached through that event, not through an
                // extra on the intent.
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    BaseEventBean baseEventBean = new BaseEventBean(instrumentId);
                    baseEventBean.setType("buy");
                    EventBusUtil.post(new Event(21, baseEventBean));
                    startActivity(new Intent(this, MainActivity.class));

                } else {
                    My_Login_Config.launchActivity(NewKlineActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, new Bundle());
                }
                break;
            case R.id.tv_sell:
                // Same flow as buy with type "sell". When logged out, the instrument id is passed
                // in the login bundle, while buy passes an empty bundle.
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    BaseEventBean baseEventBean = new BaseEventBean(instrumentId);
                    baseEventBean.setType("sell");
                    EventBusUtil.post(new Event(21, baseEventBean));
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("instrumentId", instrumentId);
                    My_Login_Config.launchActivity(NewKlineActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.tv_notice:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("instrumentId", instrumentId);
                    My_Market_Config.startActivityWithType(NewKlineActivity.this, Activity_Market_View.class, 2, bundle);
                } else {
                    My_Login_Config.launchActivity(NewKlineActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, new Bundle());
                }
                break;

            case R.id.ll_instrument_name:
                My_Market_Config.startActivityWithType(NewKlineActivity.this, Activity_Market_View.class, 1, new Bundle());
                break;
            // Add or remove is picked from isFavorite, which only changes after the server
            // confirms, so a failed request leaves the icon and the state unchanged.
            case R.id.im_like:
                if (!SPUtils.getInstance().getBoolean("isLogin")) {
                    My_Login_Config.launchActivity(NewKlineActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, new Bundle());
                    return;
                }
                if (isFavorite) {
                    removeFavorite(instrumentId);
                } else {
                    addFavorite(instrumentId);
                }

                break;
        }
    }

    /**
     * The popup's choice is stored under HawkKey.KLINE_INDICATORS first, and applyIndicators reads
     * it back from storage rather than using the callback argument.
     */
    private void showIndicatorsPopup() {
        new XPopup.Builder(this)
                .atView(llTabKline)
                .customAnimator(new PopupAlphaAnimator())
                .hasShadowBg(false)
                .asCustom(new KlineIndicatorsPopup(this, new OnKlineIndicatorsListener() {
                    @Override
                    public void onIndicatorsSelected(KlineIndicatorsBean data) {
                        Hawk.put(HawkKey.KLINE_INDICATORS, data);
                        applyIndicators();
                    }
                }))
                .show();
    }

    private void showMorePopup() {
        new XPopup.Builder(this)
                .atView(llTabKline)
                .customAnimator(new PopupAlphaAnimator())
                .hasShadowBg(false)
                .asCustom(new KlineMorePopup(this, new OnKlineMoreListener() {
                    @Override
                    public void onMoreClicked(String klinetime, int type) {
                        // clearCheck fires the tab listener with -1 first, which turns off the
                        // main line. The popup's own type then sets the index and reloads.
                        klineTimeTab.clearCheck();
                        klineLoadMoreTv.setSelected(true);
                        klineLoadMoreTv.setText(klinetime);
                        klineLoadMoreTv.setVisibility(View.VISIBLE);
                        timeTypeIndex = type;
                        reloadKlineAt(timeTypeIndex);
                    }
                }))
                .show();
    }

    /**
     * Reads the saved indicator choice and sets the main overlay. A negative child type means no
     * lower pane, so the selection readout and the child chart are hidden.
     */
    private void applyIndicators() {
        KlineIndicatorsBean klineIndicatorsBean = HawkUtils.getKlineIndicators();
        kLineChartView.changeMainDrawType(klineIndicatorsBean.getMainStatus());
        if (klineIndicatorsBean.getChildType() >= 0) {
            kLineChartView.setChildDraw(klineIndicatorsBean.getChildType());
        } else {
            kLineChartView.hideSelectData();
            kLineChartView.hideChildDraw();
        }
    }

    /**
     * Called once from initData. It attaches the adapter, passes the stored language and a date
     * formatter, shows the loading state, applies saved indicators and starts the first candle
     * load.
     */
    private void setupChart() {
        chartAdapter = new KLineChartAdapter();
        kLineChartView.setAdapter(chartAdapter);
        kLineChartView.setmLanguage(SPUtils.getInstance().getString("language"));
        kLineChartView.setDateTimeFormatter(new DateFormatter());
        kLineChartView.setGridRows(4);
        kLineChartView.setGridColumns(4);

        kLineChartView.justShowLoading();
        applyIndicators();
        scheduleKlineRefresh();
    }

    /**
     * Posts fetchKline to the UI thread, so callers on other threads can ask for a reload.
     */
    public void scheduleKlineRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                fetchKline();

            }
        });
    }

    /**
     * Requests candles for instrumentId and timePeriod as they are at call time. Code "0" passes
     * the payload to applyKlineData, and other codes go to openPage with the server's code and
     * message.
     */
    public void fetchKline() {

        if (kLineChartView == null) {
            return;
        }
        kLineChartView.justShowLoading();
        LanveTecUtils.getKlineData(instrumentId, timePeriod, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {

                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String data, int id) {
                ResultObj resultObj = JsonProvider.parseResult(data);
                if ("0".equals(resultObj.getCode())) {

                    try {
                        JSONObject jsonObject = new JSONObject(resultObj.getData());
                        applyKlineData(jsonObject);
                    } catch (JSONException e) {
                        // A malformed payload is only logged, so the chart stays in its loading
                        // state.
                        e.printStackTrace();
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Runs only after a successful load. It saves the current index and period as the new default,
     * resubscribes the socket with that period, and rebuilds entities and entityKeys from the
     * response.
     */
    private void applyKlineData(JSONObject jsonObject) {
        KlineTimeTypeBean timeTypeBean = new KlineTimeTypeBean();
        timeTypeBean.setTime(timePeriod);
        timeTypeBean.setType(timeTypeIndex);
        Hawk.put(HawkKey.KLINE_TIME_TYPE, timeTypeBean);

        // Resubscribing here sends the socket the new period after a period change, so pushed
        // candles match the ones just loaded.
        if (webSocketManager != null)
            webSocketManager.send(JsonConstant.subscribeBookAndKline(instrumentId, timePeriod));

        entityKeys.clear();
        entities.clear();
        entities = KLineDataManage.parseCandles(jsonObject, timeTypeIndex);
        // DataHelper.calculate runs over the candles before they reach the adapter; the socket
        // merge runs it again after each change.
        DataHelper.calculate(entities);

        for (KLineEntity entity : entities) {
            entityKeys.add(entity.Date);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (entities != null && entities.size() > 0) {
                    chartAdapter.addFooterData(entities);
                    // The close of the newest candle is saved as "lastKineClosePrice". The
                    // snapshot_book branch uses it as the start value of its price animation.
                    SPUtils.getInstance().put("lastKineClosePrice", entities.get(entities.size() - 1).getClosePrice());
                    chartAdapter.notifyDataSetChanged();
                    if (kLineChartView != null) {
                        kLineChartView.startAnimation();
                        kLineChartView.refreshEnd();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webSocketManager.removeListener(socketListener);
    }

    /**
     * One listener instance, so addListener and removeListener can refer to the same object.
     * Connection failures, disconnects and errors are only logged under the "WebSocket" tag.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnectFailed(Throwable cause) {
            if (cause != null) {
                logSocketError("onConnectFailed:" + cause.toString());
            } else {
                logSocketError("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            logSocketError("onDisconnect");
        }

        // connectSocket also re-adds this listener before it sends the subscription again.
        @Override
        public void onConnected() {
            //处理重连订阅
            connectSocket();
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            // The error's description is logged before release is called on it.
            logSocketError(errorResponse.getDescription());
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String channel, T response) {

            if (channel != null) {
                // The whole "marketPrice" store is cleared and rewritten, with each snapshot
                // serialized to JSON under its instrument id. showInstrument reads its header
                // values from this cache.
                if ("snapshot_market".equals(channel)) {
                    List<MarketPriceBean> marketPriceBean = JsonProvider.gson.fromJson(response.toString(), new TypeToken<List<MarketPriceBean>>() {
                    }.getType());
                    SPUtils.getInstance("marketPrice").clear();
                    for (MarketPriceBean bean : marketPriceBean) {
                        Gson gson = new Gson();
                        String marketStr = gson.toJson(bean);
                        SPUtils.getInstance("marketPrice").put(bean.getInstrumentId() + "", marketStr);
                    }


                } else if ("coin_price".equals(channel)) {
                    // The "price" store is rebuilt as coin id to price. The price conversion in
                    // snapshot_book and showInstrument reads from it.
                    List<BitPriceUsdBean> bitPriceUsdBean = JsonProvider.gson.fromJson(response.toString(), new TypeToken<List<BitPriceUsdBean>>() {
                    }.getType());
                    SPUtils.getInstance("price").clear();
                    for (BitPriceUsdBean bean : bitPriceUsdBean) {
                        SPUtils.getInstance("price").put(bean.getCoinId() + "", bean.getPrice());
                    }

                } else if ("snapshot_book".equals(channel)) {
                    try {

                        // Updates the header from a book snapshot and animates the last candle
                        // toward the snapshot's "last" price. Nothing is shown until an instrument
                        // is loaded.
                        JSONObject jsonObject = new JSONObject(response.toString());
                        String last = jsonObject.optString("last");

                        if (instrument != null) {

                            // The converted price is last times the coin's cached price times the
                            // stored rate, formatted to currencyPrecision places (default 2). For
                            // example last 2, coin price 3 and rate 7 give 42. The line is skipped
                            // when no rate is stored.
                            String rate = SPUtils.getInstance().getString("rate");
                            String bitPrice = SPUtils.getInstance("price").getString(instrument.getCoinId() + "");
                            int currencyPrecision = SPUtils.getInstance("currencyPrecision").getInt(instrument.getProductId() + "", 2);
                            if (!"".equals(rate)) {
                                String price = BigDecimalUtil.formatScale2(BigDecimalUtil.multiply2(BigDecimalUtil.multiplyStrings(last, bitPrice), Double.parseDouble(rate)), currencyPrecision);

                                tv_price.setText("≈ " + instrument.getLegalSymbol() + " " + price);
                            }
                            String netValue = jsonObject.optString("netValue");
                            tv_net_value.setText(netValue);
                            // The net value row is shown only when netValue is greater than zero
                            // and hidden otherwise.
                            if (BigDecimalUtil.isGreaterThan(netValue, "0")) {
                                ll_net.setVisibility(View.VISIBLE);
                            } else {
                                ll_net.setVisibility(View.GONE);
                            }
                            tv_high.setText(jsonObject.optString("high"));
                            tv_low.setText(jsonObject.optString("low"));
                            tv_volume.setText(jsonObject.optString("volume"));
                            // Animation only runs once candles are loaded, since it writes into
                            // the last entity of the list.
                            if (entities != null && entities.size() != 0) {
                                final KLineEntity lastEntity = entities.get(entities.size() - 1);
                                float lastPrice = Float.parseFloat(last);
                                final float oldLastKlineClosePrice = SPUtils.getInstance().getFloat("lastKineClosePrice");

                                // With a saved close of 100 and a new last price of 103,
                                // startValue is 100 and endValue is 3, so the close goes 100, then
                                // 101.5 at the halfway fraction, then 103.
                                final float startValue = oldLastKlineClosePrice;
                                final float endValue = lastPrice - oldLastKlineClosePrice;

                                // Animate the last candle from the previous close to the latest price
                                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f);
                                // The animated value runs from 0 to 1 over 500 ms and is scaled by
                                // endValue to give the in-between close.
                                valueAnimator.setDuration(500);
                                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());


                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        // Each frame writes the in-between close into the last
                                        // candle, shows it with priceScale decimals and asks the
                                        // adapter to redraw that item.
                                        float interpolatorValue = (float) animation.getAnimatedValue();
                                        lastEntity.setClosePrice(startValue + endValue * interpolatorValue);
                                        if (tv_bit_price != null) {
                                            tv_bit_price.setText(BigDecimalUtil.formatStringScale(startValue + interpolatorValue * endValue + "", priceScale));
                                        }
                                        chartAdapter.changeLastItem(lastEntity, true);
                                    }
                                });
                                // The end listener is added right after start. The animation ends
                                // on a later frame, so the listener still runs.
                                valueAnimator.start();
                                valueAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // When the animation ends, the drawn close is saved as the
                                        // start value for the next snapshot.
                                        if (entities != null && entities.size() != 0) {
                                            SPUtils.getInstance().put("lastKineClosePrice", entities.get(entities.size() - 1).getClosePrice());
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                            }
                            // A negative ratio, after formatting to two decimals, uses the first
                            // colour resource with no sign. Zero or positive uses the second
                            // colour with a "+", so "0.50" shows as "+0.50%".
                            String change = jsonObject.optString("changeRatio");
                            if (change != null) {
                                String changeStr = BigDecimalUtil.formatStringScale(change, 2);
                                if (new BigDecimal(changeStr).compareTo(BigDecimal.ZERO) == -1) {
                                    tv_bit_price.setTextColor(ContextCompat.getColor(getContext(), R.color.c_E75455));
                                    tv_change.setTextColor(ContextCompat.getColor(getContext(), R.color.c_E75455));
                                    tv_change.setText(changeStr + "%");

                                } else {
                                    tv_bit_price.setTextColor(ContextCompat.getColor(getContext(), R.color.c_34D89C));
                                    tv_change.setTextColor(ContextCompat.getColor(getContext(), R.color.c_34D89C));
                                    tv_change.setText("+" + changeStr + "%");

                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else if ("kline".equals(channel)) {
                    // Pushed candles are ignored until the HTTP load has filled entities, and also
                    // when they belong to another instrument.
                    fetchedEntities.clear();
                    if (entities != null && entities.size() > 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (TextUtils.equals(jsonObject.optString("instrumentId"), instrumentId)) {
                                fetchedEntities = KLineDataManage.parseCandles(jsonObject, timeTypeIndex);
                                if (fetchedEntities != null && fetchedEntities.size() > 0) {
                                    // For each pushed candle, any loaded candle with the same date
                                    // is replaced. A date not yet in entityKeys is appended and
                                    // recorded. With loaded dates A, B, C and a push of C and D, C
                                    // is replaced and D is added.
                                    for (int i = 0; i < fetchedEntities.size(); i++) {

                                        for (int j = 0; j < entities.size(); j++) {
                                            if (fetchedEntities.get(i).getDate().equals(entities.get(j).getDate())) {
                                                entities.set(j, fetchedEntities.get(i));
                                            }
                                        }
                                        if (!entityKeys.contains(fetchedEntities.get(i).getDate())) {
                                            entityKeys.add(fetchedEntities.get(i).getDate());
                                            entities.add(fetchedEntities.get(i));
                                        }
                                    }
                                    // Indicators are recalculated over the merged list before the
                                    // adapter is given the whole list again.
                                    DataHelper.calculate(entities);
                                    chartAdapter.addFooterData(entities);
                                    chartAdapter.notifyDataSetChanged();
                                }
                            } else {
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    };

    /**
     * Maps a period index to the period string, then starts a reload. Indices 4 and 5 give the
     * same string. Any index outside 0 to 9 falls back to the same string as index 2.
     */
    public void setPeriod(int type) {
        switch (type) {
            case 0:
                timePeriod = "900000";
                break;
            case 1:
                timePeriod = "3600000";
                break;
            case 2:
                timePeriod = "14400000";
                break;
            case 3:
                timePeriod = "86400000";
                break;
            case 4:
                timePeriod = "60000";
                break;
            case 5:
                timePeriod = "60000";
                break;
            case 6:
                timePeriod = "300000";
                break;
            case 7:
                timePeriod = "1800000";
                break;
            case 8:
                timePeriod = "604800000";
                break;
            case 9:
                timePeriod = "2626560000";
                break;
            default:
                timePeriod = "14400000";
                break;
        }
        scheduleKlineRefresh();

    }

    /**
     * clearCheck makes the tab listener run with -1 when it is bound.
     */
    public void clearTimeTabCheck() {
        klineTimeTab.clearCheck();
    }

    private void logSocketError(String error) {
        Log.e("WebSocket", error);
    }

    private void onInitHook() {
    }

    /**
     * Fills the header from the instrument and cached snapshots, works out the price and volume
     * scales, and passes the id, units and scales to both fragments.
     */
    private void showInstrument(InstrumentBean instrument) {
        // A symbol such as "AAA-BBB" is shown as "AAA/BBB".
        tv_title.setText(instrument.getSymbol().replace("-", "/"));

        int currencyPrecision = SPUtils.getInstance("currencyPrecision").getInt(instrument.getProductId() + "", 2);

        String priceTick = instrument.getPriceTick();
        String lotSize = instrument.getLotSize();

        // An empty tick or lot size keeps the current scale instead of deriving a new one.
        if (!"".equals(priceTick)) {
            priceScale = StringUtils.getDecimalPlaces(priceTick);
        }
        if (!"".equals(lotSize)) {
            volumeScale = StringUtils.getDecimalPlaces(lotSize);
        }

        String marketPriceStr = SPUtils.getInstance("marketPrice").getString(instrument.getInstrumentId() + "");
        MarketPriceBean marketPriceBean = JsonProvider.fromJson(marketPriceStr, MarketPriceBean.class);
        // Without a cached market snapshot, the price block below is skipped.
        if (marketPriceBean != null) {
            // The last price is shown with priceScale decimals, while high, low and volume are
            // shown as cached.
            tv_bit_price.setText(BigDecimalUtil.formatStringScale(marketPriceBean.getLast(), priceScale));

            tv_high.setText(marketPriceBean.getHigh());
            tv_low.setText(marketPriceBean.getLow());
            tv_volume.setText(marketPriceBean.getVolume());

            String bitPrice = SPUtils.getInstance("price").getString(instrument.getCoinId() + "");
            String rate = SPUtils.getInstance().getString("rate");

            // Like the socket branch, the converted price and change block only run when a rate is
            // stored.
            if (!"".equals(rate)) {
                String price = BigDecimalUtil.formatScale2(BigDecimalUtil.multiply2(BigDecimalUtil.multiplyStrings(marketPriceBean.getLast(), bitPrice), Double.parseDouble(rate)), currencyPrecision);
                tv_price.setText("≈ " + instrument.getLegalSymbol() + " " + price);

                // The formatter reads priceScale each time it formats, so a later change of scale
                // applies to chart labels. With priceScale 2, the value 1.5 formats as "1.50".
                kLineChartView.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String format(float value) {
                        return String.format("%." + priceScale + "f", value);
                    }
                });
                String change = marketPriceBean.getChangeRatio();
                if (change != null) {
                    String changeStr = BigDecimalUtil.formatStringScale(change, 2);
                    if (new BigDecimal(changeStr).compareTo(BigDecimal.ZERO) == -1) {
                        tv_bit_price.setTextColor(ContextCompat.getColor(this, R.color.c_E75455));
                        tv_change.setTextColor(ContextCompat.getColor(this, R.color.c_E75455));
                        tv_change.setText(changeStr + "%");

                    } else {
                        tv_bit_price.setTextColor(ContextCompat.getColor(this, R.color.c_34D89C));
                        tv_change.setTextColor(ContextCompat.getColor(this, R.color.c_34D89C));
                        tv_change.setText("+" + changeStr + "%");

                    }
                }

            }
        }
        // The fragments are configured whether or not a snapshot or rate is cached.
        deepFragment.setSymbol(instrumentId);
        // Units come from the "bit" store, keyed by the instrument's coin id and product id.
        dealFragment.setInstrumentId(instrumentId);
        String coinBitKey = SPUtils.getInstance("bit").getString(instrument.getCoinId() + "");
        String productBitKey = SPUtils.getInstance("bit").getString(instrument.getProductId() + "");
        deepFragment.setUnits(coinBitKey, productBitKey);
        deepFragment.setScale(priceScale, volumeScale);
        dealFragment.setScales(priceScale, volumeScale);
    }

    /**
     * Shows the progress HUD until the reply arrives. On code "0" it clears isFavorite and
     * switches the icon to the not-favorite image, and other codes go to openPage.
     */
    private void removeFavorite(String id) {
        showProgressHud();
        LanveTecUtils.requestDeleteFavorite(id, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                dismissProgressHud();
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String data, int id) {
                dismissProgressHud();
                ResultObj resultObj = JsonProvider.parseResult(data);
                if ("0".equals(resultObj.getCode())) {
                    isFavorite = false;
                    im_like.setImageResource(R.mipmap.no_favorit);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Mirror of removeFavorite. On code "0" it sets isFavorite and shows the favorite icon.
     */
    private void addFavorite(String id) {
        showProgressHud();
        LanveTecUtils.requestAddFavorite(id, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                dismissProgressHud();
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String data, int id) {
                dismissProgressHud();
                ResultObj resultObj = JsonProvider.parseResult(data);
                if ("0".equals(resultObj.getCode())) {
                    isFavorite = true;
                    im_like.setImageResource(R.mipmap.favorit_ico);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });

    }

    /**
     * Loads the account's favorite list and sets isFavorite and the icon from whether targetId is
     * in it.
     */
    private void checkFavoriteState(final String targetId) {
        LanveTecUtils.requestFavoriteList(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String data, int id) {
                ResultObj resultObj = JsonProvider.parseResult(data);
                if ("0".equals(resultObj.getCode())) {

                    // The first and last characters of the data are dropped and the rest is split
                    // on commas, so data "[3,7]" gives the ids "3" and "7". These are compared as
                    // strings against targetId.
                    String resultData = resultObj.getData().substring(1, resultObj.getData().length() - 1);
                    String[] ids = resultData.split(",");
                    favoriteIds.clear();
                    if (ids.length > 0)
                        favoriteIds.addAll(Arrays.asList(ids));
                    if (favoriteIds.contains(targetId)) {
                        isFavorite = true;
                        im_like.setImageResource(R.mipmap.favorit_ico);
                    } else {
                        isFavorite = false;
                        im_like.setImageResource(R.mipmap.no_favorit);
                    }
                } else if (resultObj.getCode().equals("401")) {
                    // Code "401" is dropped silently, with no error page, and the icon keeps its
                    // current state.
                    return;
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Shows the loading state at once, then setPeriod sets the period and schedules the fetch.
     */
    private void reloadKlineAt(int index) {
        kLineChartView.justShowLoading();
        setPeriod(index);
    }

    /**
     * Event codes handled here come from elsewhere in the app; other codes are ignored.
     */
    @Override
    protected void onEventReceived(Event event) {
        switch (event.getCode()) {
            // Re-adds the socket listener and resends the subscription for the current instrument
            // and period.
            case 71:
                if (webSocketManager != null) {
                    webSocketManager.addListener(socketListener);
                    webSocketManager.send(JsonConstant.subscribeBookAndKline(instrumentId, timePeriod));
                }
                break;
            // The event's data is the new instrument id. The instrument is reloaded, candles are
            // refetched, and only the fragment on the current tab reloads.
            case 19:
                instrumentId = event.getData().toString();
                loadInstrument();
                scheduleKlineRefresh();
                if (stlKLine.getCurrentTab() == 0) {
                    deepFragment.initBeforeView();
                    deepFragment.loadData();
                } else {

                    dealFragment.initBeforeView();
                    dealFragment.loadData();
                }
                break;
        }
    }

    /**
     * Only the fullscreen screen's request code is handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20000:
                KlineTimeTypeBean b = HawkUtils.getKlineTimeType();
                timeTypeIndex = b.getType();
                timePeriod = b.getTime();
                // The period and indicators are read back from storage, where the fullscreen
                // screen may have changed them, before the tabs are redrawn and candles reloaded.
                selectSavedTimeTab();
                applyIndicators();
                scheduleKlineRefresh();

                break;
        }

    }
}
