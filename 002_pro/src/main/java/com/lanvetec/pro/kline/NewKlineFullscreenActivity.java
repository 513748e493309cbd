/*
 * Shows a full-screen candlestick chart for one instrument, with a header of live price figures
 * and toggles for the main and child indicators. initData reads the instrument id from the intent,
 * then loads the cached instrument and the saved period, restores the period tab, builds the chart
 * and its first HTTP load, attaches the tab listener, and finally subscribes on the shared "main"
 * websocket. The HTTP history fills klineEntities and entityKeys. Websocket "kline" pushes then
 * merge into that same list, and "snapshot_book" pushes refresh the header and animate the newest
 * close. Indicator choices and the selected period are stored in Hawk, so the next launch restores
 * them.
 */
package com.lanvetec.pro.kline;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.custom.BinTextView;
import com.lanvetec.pro.custom.db.hawk.HawkKey;
import com.lanvetec.pro.custom.db.pojo.KlineIndicatorsBean;
import com.lanvetec.pro.custom.db.pojo.KlineTimeTypeBean;
import com.lanvetec.pro.custom.db.utils.HawkUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.KLineDataManage;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitPriceUsdBean;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.bean.MarketPriceBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.StringUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.github.fujianlian.klinechart.DataHelper;
import com.github.fujianlian.klinechart.KLineChartAdapter;
import com.github.fujianlian.klinechart.KLineChartView;
import com.github.fujianlian.klinechart.KLineEntity;
import com.github.fujianlian.klinechart.draw.Status;
import com.github.fujianlian.klinechart.formatter.DateFormatter;
import com.github.fujianlian.klinechart.formatter.ValueFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewKlineFullscreenActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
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
    @BindView(R.id.tv_price)
    BinTextView tv_price;
    @BindView(R.id.tv_net_value)
    BinTextView tv_net_value;
    @BindView(R.id.ll_net)
    LinearLayout ll_net;
    @BindView(R.id.kline_time_tab)
    RadioGroup klineTimeTab;

    @BindView(R.id.kline_time_1min)
    RadioButton kline_time_1min;

    @BindView(R.id.kline_time_5min)
    RadioButton kline_time_5min;
    @BindView(R.id.kline_time_15min)
    RadioButton kline_time_15min;
    @BindView(R.id.kline_time_30min)
    RadioButton kline_time_30min;
    @BindView(R.id.kline_time_1hour)
    RadioButton kline_time_1hour;
    @BindView(R.id.kline_time_4hour)
    RadioButton kline_time_4hour;
    @BindView(R.id.kline_time_1day)
    RadioButton kline_time_1day;
    @BindView(R.id.kline_time_1week)
    RadioButton kline_time_1week;
    @BindView(R.id.kline_time_1month)
    RadioButton kline_time_1month;
    /**
     * Line-mode tab: selecting it makes the chart draw a line instead of candles and sets
     * timeTypeIndex to 4.
     */
    @BindView(R.id.kline_depth_tab_ts)
    RadioButton kline_depth_tab_ts;

    @BindView(R.id.kLineChartView)
    KLineChartView kLineChartView;
    @BindView(R.id.maText)
    TextView maText;
    @BindView(R.id.bollText)
    TextView bollText;
    @BindView(R.id.macdText)
    TextView macdText;
    @BindView(R.id.kdjText)
    TextView kdjText;
    @BindView(R.id.rsiText)
    TextView rsiText;
    @BindView(R.id.wrText)
    TextView wrText;


    /**
     * 更新指标颜色
     * 添加 当前指标 高亮
     */
    private void updateIndicatorColors() {
        //主图指标
        KlineIndicatorsBean kIndicatorsBean = HawkUtils.getKlineIndicators();
        // Reapplies the stored indicator choice to the chart. A negative child type means no child
        // panel, so the selection overlay and the child panel are both hidden.
        kLineChartView.changeMainDrawType(kIndicatorsBean.getMainStatus());

        if(kIndicatorsBean.getChildType()>=0){
            kLineChartView.setChildDraw(kIndicatorsBean.getChildType());
        }else {
            kLineChartView.hideSelectData();
            kLineChartView.hideChildDraw();
        }


        //副图指标
        macdText.setTextColor(ContextCompat.getColor(this, R.color.white));
        kdjText.setTextColor(ContextCompat.getColor(this, R.color.white));
        rsiText.setTextColor(ContextCompat.getColor(this, R.color.white));
        wrText.setTextColor(ContextCompat.getColor(this, R.color.white));


        // 0 = MACD, 1 = KDJ, 2 = RSI, 3 = WR
        int c2 = kIndicatorsBean.getChildType();
        switch (c2) {
            case 0:
                macdText.setTextColor(ContextCompat.getColor(this, R.color.color_ff9100));
                break;
            case 1:
                kdjText.setTextColor(ContextCompat.getColor(this, R.color.color_ff9100));
                break;
            case 2:
                rsiText.setTextColor(ContextCompat.getColor(this, R.color.color_ff9100));
                break;
            case 3:
                wrText.setTextColor(ContextCompat.getColor(this, R.color.color_ff9100));
                break;
            default:
                break;
        }


        // The main labels are reset the same way; Status.NONE leaves both MA and BOLL white.
        maText.setTextColor(ContextCompat.getColor(this, R.color.white));
        bollText.setTextColor(ContextCompat.getColor(this, R.color.white));
        Status chartBoll = kIndicatorsBean.getMainStatus();
        switch (chartBoll) {
            case NONE:
                break;
            case MA:
                maText.setTextColor(ContextCompat.getColor(this, R.color.color_ff9100));
                break;
            case BOLL:
                bollText.setTextColor(ContextCompat.getColor(this, R.color.color_ff9100));
                break;
            default:
                break;
        }
    }

    /**
     * Created in initChart. Both the HTTP load and the websocket callbacks push the candle list
     * through it.
     */
    KLineChartAdapter adapter;


    /**
     * Candles currently on the chart, oldest first. applyKlineData replaces the whole list, and
     * "kline" pushes update or extend it in place.
     */
    List<com.github.fujianlian.klinechart.KLineEntity> klineEntities = new ArrayList<>();
    /**
     * Scratch list for the candles parsed from a single "kline" push; it is rebuilt on every
     * message.
     */
    List<com.github.fujianlian.klinechart.KLineEntity> newEntities = new ArrayList<>();
    /**
     * Dates of the candles in klineEntities, kept in step with that list, so a pushed candle with
     * an unseen date is appended instead of merged.
     */
    List<String> entityKeys = new ArrayList<>();
    private WebSocketManager webSocketManager;

    /**
     * Selected period index, 0 to 9, mapped to milliseconds in setPeriodByIndex. Index 4 is the
     * line-mode tab and uses the same 60000 ms period as index 5.
     */
    private int timeTypeIndex = 0;
    /**
     * Candle period in milliseconds as a string, sent to both the HTTP request and the websocket
     * subscription. The default 900000 is 15 minutes, matching index 0.
     */
    String periodMillis = "900000";
    /**
     * Replaced by the "instrumentid" intent extra when one is present. It keys the cached
     * instrument JSON, the HTTP request, the subscription, and the filter applied to "kline"
     * pushes.
     */
    private String instrumentId = "1";
    private InstrumentBean instrument;
    private List<String> tagList = new ArrayList<>();
    /**
     * Decimal places used for the header price, the animated close and the chart's value axis.
     * showInstrument overrides it from the instrument's price tick once a market snapshot is
     * cached.
     */
    private int pricePrecision = 5;
    private int sizePrecision = 3;


    /**
     * Receives every message from the shared websocket and dispatches on the channel name. Only
     * "snapshot_book" and "kline" touch this screen's views; the other two channels refresh
     * SPUtils caches that showInstrument reads.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnectFailed(Throwable e) {
            if (e != null) {
                logError("onConnectFailed:" + e.toString());
            } else {
                logError("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            logError("onDisconnect");
        }

        @Override
        public void onConnected() {
            // After a (re)connection the subscription is sent again through connectWebSocket,
            // because the server needs it to keep pushing book and kline data for this instrument
            // and period.
            connectWebSocket();
        }


        @Override
        public void onError(ErrorResponse error) {
            logError(error.getDescription());
            error.release();
        }

        @Override
        public <T> void onMessage(String channel, T data) {
            if (channel != null) {
                // The "marketPrice" store is cleared before refilling, so it holds exactly one
                // JSON entry per instrument id from the latest snapshot and drops instruments that
                // are no longer sent.
                if ("snapshot_market".equals(channel)) {
                    List<MarketPriceBean> marketPriceBeans = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<MarketPriceBean>>() {
                    }.getType());
                    SPUtils.getInstance("marketPrice").clear();
                    for (MarketPriceBean snapshotMarketBean : marketPriceBeans) {
                        String json = new Gson().toJson(snapshotMarketBean);
                        SPUtils.getInstance("marketPrice").put(snapshotMarketBean.getInstrumentId() + "", json);
                    }
                } else if ("coin_price".equals(channel)) {
                    // Same clear-and-refill pattern for coin prices, keyed by coin id; the
                    // header's legal-currency price reads from this store.
                    List<BitPriceUsdBean> bitPriceUsdBeans = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<BitPriceUsdBean>>() {
                    }.getType());
                    SPUtils.getInstance("price").clear();
                    for (BitPriceUsdBean bitPriceUsdBean : bitPriceUsdBeans) {
                        SPUtils.getInstance("price").put(bitPriceUsdBean.getCoinId() + "", bitPriceUsdBean.getPrice());
                    }
                } else if ("snapshot_book".equals(channel)) {
                    try {
                        JSONObject json = new JSONObject(data.toString());
                        String last = json.optString("last");
                        if (instrument != null) {
                            // The legal-currency estimate combines the last price with the cached
                            // coin price and then with the stored rate. It is rounded to the
                            // product's currency precision, which defaults to 2 places, and is
                            // skipped entirely while no rate is stored.
                            String rate = SPUtils.getInstance().getString("rate");

                            String price = SPUtils.getInstance("price").getString(instrument.getCoinId() + "");
                            int precision = SPUtils.getInstance("currencyPrecision").getInt(instrument.getProductId() + "", 2);
                            if (!TextUtils.isEmpty(rate)) {
                                double s = BigDecimalUtil.multiplyStrings(last, price);
                                String round = BigDecimalUtil.formatScale2(BigDecimalUtil.multiply2(s, Double.parseDouble(rate)), precision);
                                tv_price.setText("\u2248 " + instrument.getLegalSymbol() + " " + round);
                            }
                            String netValue = json.optString("netValue");
                            tv_net_value.setText(netValue);
                            // The net value row is shown only when the value compares greater than
                            // "0"; otherwise it is removed from the layout.
                            if (BigDecimalUtil.isGreaterThan(netValue, "0")) {
                                ll_net.setVisibility(View.VISIBLE);
                            } else {
                                ll_net.setVisibility(View.GONE);
                            }
                            tv_high.setText(json.optString("high"));
                            tv_low.setText(json.optString("low"));
                            tv_volume.setText(json.optString("volume"));
                            // Only runs once history is loaded, because the animation changes the
                            // last candle in place. It goes from the stored baseline close to the
                            // new last price over 500 ms. The animator's fraction runs from 0 to
                            // 1, so with a baseline of 100 and a last price of 104, the halfway
                            // frame shows 102 on both the candle and the header.
                            if (klineEntities != null && klineEntities.size() != 0) {
                                KLineEntity lastEntity = klineEntities.get(klineEntities.size() - 1);
                                float newClosePrice = Float.parseFloat(last);

                                float lastClose = SPUtils.getInstance().getFloat("lastKineClosePrice");
                                float closeDelta = newClosePrice - lastClose;
                                ValueAnimator animator = ValueAnimator.ofFloat(1f);
                                animator.setDuration(500);
                                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float animatedValue = (float) animation.getAnimatedValue();
                                        lastEntity.setClosePrice(lastClose + closeDelta * animatedValue);
                                        if (tv_bit_price != null) {
                                            tv_bit_price.setText(BigDecimalUtil.formatStringScale(lastClose + closeDelta * animatedValue + "", pricePrecision));
                                        }
                                        // Each frame pushes the modified last candle back to the
                                        // adapter, so the chart redraws with the intermediate
                                        // close.
                                        adapter.changeLastItem(lastEntity, true);
                                    }
                                });

                                animator.start();

                                // The listener is added right after start(), which still catches
                                // the end callback because the animation finishes on later frames.
                                // On end, the final close becomes the baseline for the next book
                                // update's animation.
                                animator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (klineEntities == null || klineEntities.size() == 0) {
                                            return;
                                        }
                                        SPUtils.getInstance().put("lastKineClosePrice", klineEntities.get(klineEntities.size() - 1).getClosePrice());
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                            }

                            // A negative rounded ratio uses c_E75455 and already carries its minus
                            // sign. Zero and positive values use c_34D89C and get a "+" prefix, so
                            // a ratio rounded to 0.50 reads "+0.50%" and one rounded to -1.23
                            // reads "-1.23%".
                            String change_ratio = json.optString("changeRatio");
                            if (change_ratio != null) {
                                String change = BigDecimalUtil.formatStringScale(change_ratio, 2);

                                if (new BigDecimal(change).compareTo(BigDecimal.ZERO) == -1) {
                                    tv_bit_price.setTextColor(ContextCompat.getColor(getContext(), R.color.c_E75455));
                                    tv_change.setTextColor(ContextCompat.getColor(getContext(), R.color.c_E75455));
                                    tv_change.setText(change + "%");
                                } else {
                                    tv_bit_price.setTextColor(ContextCompat.getColor(getContext(), R.color.c_34D89C));
                                    tv_change.setTextColor(ContextCompat.getColor(getContext(), R.color.c_34D89C));

                                    tv_change.setText("+" + change + "%");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("kline".equals(channel)) {
                    newEntities.clear();
                    if (klineEntities == null || klineEntities.size() <= 0) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(data.toString());
                        if (!TextUtils.equals(json.optString("instrumentId"), instrumentId)) {
                            return;
                        }
                        newEntities = KLineDataManage.parseCandles(json, timeTypeIndex);
                        if (newEntities == null || newEntities.size() <= 0) {
                            return;
                        }
                        // Merges each pushed candle by date. A matching date overwrites the stored
                        // candle, and an unseen date is appended and recorded in entityKeys. For
                        // example, if the history ends at the 10:00 candle and a push carries
                        // 10:00 and 10:15, the 10:00 candle is replaced and 10:15 is added.
                        for (int i = 0; i < newEntities.size(); i++) {
                            for (int j = 0; j < klineEntities.size(); j++) {
                                if (newEntities.get(i).getDate().equals(klineEntities.get(j).getDate())) {
                                    klineEntities.set(j, newEntities.get(i));
                                }
                            }
                            if (!entityKeys.contains(newEntities.get(i).getDate())) {
                                entityKeys.add(newEntities.get(i).getDate());
                                klineEntities.add(newEntities.get(i));
                            }
                        }

                        // Indicators are recomputed over the whole list, because a changed or
                        // added close shifts the moving values that depend on it.
                        DataHelper.calculate(klineEntities);
                        adapter.addFooterData(klineEntities);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Must run before checkTimeTabButton and initChart, because it restores timeTypeIndex and
     * periodMillis from Hawk. The instrument comes from the JSON cached under instrumentId in the
     * "instrumentIdBean" store.
     */
    private void loadInstrument() {
        String instrumentJson = SPUtils.getInstance("instrumentIdBean").getString(instrumentId);
        instrument = JsonProvider.fromJson(instrumentJson, InstrumentBean.class);
        AppConstant.fillInstrumentBean(instrument);
        KlineTimeTypeBean klineTimeTypeBean = HawkUtils.getKlineTimeType();
        timeTypeIndex = klineTimeTypeBean.getType();
        periodMillis = klineTimeTypeBean.getTime();
        showInstrument(instrument);
    }



    private void setupTimeTabListener() {
        // Reloads the chart whenever a period tab is checked. It is attached only after
        // checkTimeTabButton has restored the saved tab, so that restoring does not trigger a
        // second load.
        klineTimeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // -1 is reported when the group's checked state is cleared, and there is no period
                // to load in that case.
                if(i == -1){
                    return;
                }
                int id = radioGroup.getCheckedRadioButtonId();
                if (id == R.id.kline_time_15min) {
                    timeTypeIndex = 0;
                } else if (id == R.id.kline_time_1hour) {
                    timeTypeIndex = 1;
                } else if (id == R.id.kline_time_4hour) {
                    timeTypeIndex = 2;
                } else if (id == R.id.kline_time_1day) {
                    timeTypeIndex = 3;
                } else if (id == R.id.kline_time_1min) {
                    timeTypeIndex = 5;
                } else if (id == R.id.kline_time_5min) {
                    timeTypeIndex = 6;
                } else if (id == R.id.kline_time_30min) {
                    timeTypeIndex = 7;
                } else if (id == R.id.kline_time_1week) {
                    timeTypeIndex = 8;
                } else if (id == R.id.kline_time_1month) {
                    timeTypeIndex = 9;
                }
                // The line-mode tab is handled after the period chain, so it alone switches the
                // chart to line drawing and uses index 4. Every other tab switches line drawing
                // back off.
                if (id == R.id.kline_depth_tab_ts) {
                    kLineChartView.setMainDrawLine(true);
                    timeTypeIndex = 4;
                } else {
                    kLineChartView.setMainDrawLine(false);
                }
                changeTimeType(timeTypeIndex);
            }
        });
    }

    /**
     * Reverse of the tab listener's mapping: it checks the button for the restored index. Line
     * mode is set here directly because the listener is not attached yet; an index outside 0 to 9
     * checks nothing.
     */
    private void checkTimeTabButton() {
        switch (timeTypeIndex) {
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
                kLineChartView.setMainDrawLine(true);
                break;
            case 0:
                kline_time_15min.setChecked(true);
                break;
            case 5:
                kline_time_1min.setChecked(true);
                break;
            case 6:
                kline_time_5min.setChecked(true);
                break;
            case 7:
                kline_time_30min.setChecked(true);
                break;
            case 8:
                kline_time_1week.setChecked(true);
                break;
            case 9:
                kline_time_1month.setChecked(true);
                break;
        }
    }





    /**
     * Fetches the shared manager named "main", registers this screen's listener and sends the
     * book-and-kline subscription for the current instrument and period. It runs from initData and
     * again from onConnected.
     */
    private void connectWebSocket() {
        webSocketManager = WebSocketHandler.getWebSocket("main");
        webSocketManager.addListener(socketListener);
        webSocketManager.send(JsonConstant.subscribeBookAndKline(instrumentId, periodMillis));
    }





    private boolean loaded = false;

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    private void initViews(){

    }

    /**
     * Enabled so this activity takes part in the event bus; onEventReceived handles the events it
     * gets.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared manager so that later pushes no longer reach this finished
        // activity's views.
        webSocketManager.removeListener(socketListener);
    }

    /**
     * Tapping the active indicator turns it off (Status.NONE for the main chart, -1 for the child
     * panel), and tapping another one selects it instead. The result is saved under
     * KLINE_INDICATORS and reapplied. The full-screen button returns RESULT_OK with the launching
     * intent and finishes; the unchanged choice is still saved after the switch.
     */
    @OnClick({R.id.maText, R.id.bollText, R.id.macdText, R.id.kdjText,R.id.rsiText,R.id.wrText, R.id.im_fullscreen})
    public void onViewClicked(View view) {
        KlineIndicatorsBean kIndicatorsBean = HawkUtils.getKlineIndicators();
        switch (view.getId()) {
            case R.id.maText:
                //点击切换
                kIndicatorsBean.setMainStatus(kIndicatorsBean.getMainStatus() == Status.MA ? Status.NONE : Status.MA);
                break;
            case R.id.bollText:
                //点击切换
                kIndicatorsBean.setMainStatus(kIndicatorsBean.getMainStatus() == Status.BOLL ? Status.NONE : Status.BOLL);
                break;
            case R.id.macdText:
                kIndicatorsBean.setChildType(kIndicatorsBean.getChildType() == 0 ? -1: 0);
                break;
            case R.id.kdjText:
                kIndicatorsBean.setChildType(kIndicatorsBean.getChildType() == 1 ? -1: 1);
                break;
            case R.id.rsiText:
                kIndicatorsBean.setChildType(kIndicatorsBean.getChildType() == 2 ? -1: 2);
                break;
            case R.id.wrText:
                kIndicatorsBean.setChildType(kIndicatorsBean.getChildType() == 3 ? -1: 3);
                break;
            case R.id.im_fullscreen:
                Intent mIntent = getIntent();
                setResult(RESULT_OK, mIntent);
                finish();
                break;
        }
        Hawk.put(HawkKey.KLINE_INDICATORS, kIndicatorsBean);
        updateIndicatorColors();
    }

    /**
     * Maps a period index to milliseconds and reloads the history. For example, index 1 gives
     * 3600000, which is 60 × 60 × 1000, one hour, and index 6 gives 300000, five minutes. Any
     * index not listed falls back to 14400000, four hours.
     */
    public void setPeriodByIndex(int index) {
        switch (index) {
            case 1:
                periodMillis = "3600000";
                break;
            case 2:
                periodMillis = "14400000";
                break;
            case 3:
                periodMillis = "86400000";
                break;
            case 4:
                periodMillis = "60000";
                break;
            case 0:
                periodMillis = "900000";
                break;
            case 5:
                periodMillis = "60000";
                break;
            case 6:
                periodMillis = "300000";
                break;
            case 7:
                periodMillis = "1800000";
                break;
            case 8:
                periodMillis = "604800000";
                break;
            case 9:
                periodMillis = "2626560000";
                break;
            default:
                periodMillis = "14400000";
                break;
        }
        refreshOnUiThread();
    }

    /**
     * Posts loadKlineData to the UI thread, because it touches the chart view before starting the
     * request.
     */
    public void refreshOnUiThread() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadKlineData();
            }
        });
    }

    /**
     * 初始化图表
     */
    private void initChart() {
        // Sets up the adapter, the language, the date formatter and a 4 × 4 grid, and shows the
        // loading state. It then applies the stored indicators and starts the first history load,
        // so it needs instrumentId and periodMillis to be set already.
        adapter = new KLineChartAdapter();
        kLineChartView.setAdapter(adapter);
        kLineChartView.setmLanguage(SPUtils.getInstance().getString("language"));
        kLineChartView.setDateTimeFormatter(new DateFormatter());
        kLineChartView.setGridRows(4);
        kLineChartView.setGridColumns(4);
        kLineChartView.justShowLoading();

        updateIndicatorColors();
        refreshOnUiThread();
    }


    /**
     * Returns early if the chart view is absent. A response with code "0" has its data object
     * parsed and handed to applyKlineData. Any other code goes to openPage with the server's code
     * and message, and a network failure shows the connect_error toast.
     */
    public void loadKlineData() {
        if(kLineChartView == null){
            return;
        }
        kLineChartView.justShowLoading();
        LanveTecUtils.getKlineData(instrumentId, periodMillis, new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    try {
                        JSONObject json = new JSONObject(result.getData());
                        applyKlineData(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_kline_fullscreen);
    }

    @Override
    protected void initData() {
        // The call order matters. loadInstrument restores the period before the tab is checked and
        // the chart loads, and the tab listener is attached only after the restored tab is
        // checked.
        Intent intent = getIntent();
        if (intent.hasExtra("instrumentid")) {
            instrumentId = intent.getStringExtra("instrumentid");
        }
        loadInstrument();
        initViews();
        checkTimeTabButton();
        initChart();
        setupTimeTabListener();
        connectWebSocket();

    }

    /**
     * Shows the loading state right away; setPeriodByIndex then picks the new period and starts
     * the reload.
     */
    private void changeTimeType(int newTimeTypeIndex) {
        kLineChartView.justShowLoading();
        setPeriodByIndex(newTimeTypeIndex);
    }



    /**
     * The title swaps "-" for "/", so "ABC-XYZ" shows as "ABC/XYZ". Everything else depends on a
     * cached market snapshot for this instrument. Without one, the header keeps its layout
     * defaults and the precisions keep 5 and 3.
     */
    private void showInstrument(InstrumentBean instrument) {
        tv_title.setText(instrument.getSymbol().replace("-", "/"));
        int precision = SPUtils.getInstance("currencyPrecision").getInt(instrument.getProductId() + "", 2);
        MarketPriceBean marketPriceBean = JsonProvider.fromJson(SPUtils.getInstance("marketPrice").getString(instrument.getInstrumentId() + ""), MarketPriceBean.class);
        if (marketPriceBean != null) {
            String priceScale = instrument.getPriceTick();
            String sizeScale = instrument.getLotSize();
            if (!"".equals(priceScale)) {
                pricePrecision = StringUtils.getDecimalPlaces(priceScale);
            }
            if (!"".equals(sizeScale)) {
                sizePrecision = StringUtils.getDecimalPlaces(sizeScale);
            }
            tv_bit_price.setText(BigDecimalUtil.formatStringScale(marketPriceBean.getLast(), pricePrecision));
            tv_high.setText(marketPriceBean.getHigh());
            tv_low.setText(marketPriceBean.getLow());
            tv_volume.setText(marketPriceBean.getVolume());
            String p = SPUtils.getInstance("price").getString(instrument.getCoinId() + "");
            String rate = SPUtils.getInstance().getString("rate");
            // With no stored rate the method stops here. The legal price, the chart's value
            // formatter and the change ratio are then left for later book updates or the chart
            // defaults.
            if("".equals(rate)){
                return;
            }
            double s = BigDecimalUtil.multiplyStrings(marketPriceBean.getLast(), p);
            String round = BigDecimalUtil.formatScale2(BigDecimalUtil.multiply2(s, Double.parseDouble(rate)), precision);
            tv_price.setText("\u2248 " + instrument.getLegalSymbol() + " " + round);
            // The value axis uses the price precision captured when it formats. With
            // pricePrecision 5, the pattern is "%.5f" and 12.34 shows as 12.34000.
            kLineChartView.setValueFormatter(new ValueFormatter() {
                @Override
                public String format(float value) {
                    return String.format("%." + pricePrecision + "f", value);
                }
            });

            String change_ratio = marketPriceBean.getChangeRatio();
            if (change_ratio != null) {
                String change = BigDecimalUtil.formatStringScale(change_ratio, 2);
                if (new BigDecimal(change).compareTo(BigDecimal.ZERO) == -1) {
                    tv_bit_price.setTextColor(ContextCompat.getColor(NewKlineFullscreenActivity.this, R.color.c_E75455));
                    tv_change.setTextColor(ContextCompat.getColor(NewKlineFullscreenActivity.this, R.color.c_E75455));
                    tv_change.setText(change + "%");
                } else {
                    tv_bit_price.setTextColor(ContextCompat.getColor(NewKlineFullscreenActivity.this, R.color.c_34D89C));
                    tv_change.setTextColor(ContextCompat.getColor(NewKlineFullscreenActivity.this, R.color.c_34D89C));
                    tv_change.setText("+" + change + "%");

                }
            }
        }
    }


    /**
     * Saves the current period and index to Hawk, so loadInstrument restores them next time, and
     * resubscribes so that live pushes match the newly loaded period.
     */
    private void applyKlineData(JSONObject data) {
        KlineTimeTypeBean klineTimeTypeBean = new KlineTimeTypeBean();
        klineTimeTypeBean.setTime(periodMillis);
        klineTimeTypeBean.setType(timeTypeIndex);
        Hawk.put(HawkKey.KLINE_TIME_TYPE, klineTimeTypeBean);
        if (webSocketManager != null) {
            webSocketManager.send(JsonConstant.subscribeBookAndKline(instrumentId, periodMillis));
        }
        // The history is replaced wholesale: the old keys and list are cleared, the parsed candles
        // get their indicators computed, and every candle's date is recorded as a key for later
        // push merging.
        entityKeys.clear();
        klineEntities.clear();
        klineEntities = KLineDataManage.parseCandles(data, timeTypeIndex);
        DataHelper.calculate(klineEntities);
        for (KLineEntity entity : klineEntities) {
            entityKeys.add(entity.Date);
        }


        // The adapter update runs on the UI thread. The newest close is stored as the baseline
        // that the next book update animates from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (klineEntities != null && klineEntities.size() > 0) {

                    adapter.addFooterData(klineEntities);
                    SPUtils.getInstance().put("lastKineClosePrice", klineEntities.get(klineEntities.size() - 1).getClosePrice());
                    adapter.notifyDataSetChanged();
                    if (kLineChartView != null) {
                        kLineChartView.startAnimation();
                        kLineChartView.refreshEnd();
                    }
                }
            }
        });
    }


    private void logError(String message) {
        Log.e("WebSocket", message);
    }


    @Override
    protected void onEventReceived(Event event) {
        // Event code 71 re-registers the listener on the existing manager and resends the
        // subscription for the current instrument and period.
        if (event.getCode() == 71) {
            if (webSocketManager != null) {
                webSocketManager.addListener(socketListener);
                webSocketManager.send(JsonConstant.subscribeBookAndKline(instrumentId, periodMillis));
            }
        }
    }


}
