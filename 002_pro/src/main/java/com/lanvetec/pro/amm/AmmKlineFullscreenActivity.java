/*
 * Shows a full-screen candle chart for the contract passed in the launching Intent, with a price
 * header and a radio group of chart periods. initData reads the extras, fills the header and
 * checks the starting tab. It then sets up the chart, which starts the HTTP load, wires the tab
 * listener and opens the socket. Loaded candles go into entities, and socket kline messages
 * overwrite or append candles in that same list, matched by the date strings kept in entityIds.
 * Event-bus price events refresh the header, and the fullscreen icon returns the current period to
 * the caller.
 */
package com.lanvetec.pro.amm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.custom.BinTextView;
import com.lanvetec.pro.provider.utils.StringUtils;
import com.lanvetec.pro.fragment.amm.bean.AmmMarketCoinBean;
import com.lanvetec.pro.fragment.amm.bean.ContractNewPriceBean;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.KLineDataManage;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.github.fujianlian.amm_klinechart.DataHelper;
import com.github.fujianlian.amm_klinechart.KLineChartAdapter;
import com.github.fujianlian.amm_klinechart.KLineChartView;
import com.github.fujianlian.amm_klinechart.KLineEntity;
import com.github.fujianlian.amm_klinechart.formatter.DateFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmmKlineFullscreenActivity extends BaseActivity {


    @BindView(R.id.kLineChartView)
    KLineChartView kLineChartView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_price)
    BinTextView tv_price;
    @BindView(R.id.tv_rate)
    BinTextView tv_rate;
    @BindView(R.id.im_rate)
    ImageView im_rate;
    @BindView(R.id.kline_time_tab)
    RadioGroup klineTimeTab;
    @BindView(R.id.kline_depth_tab_ts)
    RadioButton kline_depth_tab_ts;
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
     * Receives the whole entities list through addFooterData after every HTTP load and every
     * socket merge.
     */
    KLineChartAdapter adapter;
    AmmMarketCoinBean marketCoin;

    /**
     * Shared candle list: each successful load replaces it with a new list, and the socket handler
     * edits that list in place.
     */
    List<KLineEntity> entities = new ArrayList<>();
    /**
     * Scratch holder for the candles parsed from one socket message.
     */
    List<KLineEntity> newEntities = new ArrayList<>();
    /**
     * Dates of the candles in entities, rebuilt after each load; a socket candle whose date is
     * missing here is appended rather than merged.
     */
    List<String> entityIds = new ArrayList<>();
    /**
     * Period code shared by the tab listener, selectPeriodTab, setRangeForPeriod and the candle
     * parsers; 0 to 9 in the order 15min, 1h, 4h, 1day, line tab, 1min, 5min, 30min, 1week,
     * 1month, which is not the tab order.
     */
    private int periodIndex = 0;
    /**
     * Range string sent with the HTTP request and the kline subscription; the default matches
     * index 0.
     */
    String periodMillis = "900000";

    /**
     * Set in connectSocket; onDestroy checks for null in case it was never set.
     */
    private WebSocketManager webSocketManager;

    /**
     * Overwrites the defaults; a caller that omits "range" leaves periodMillis null, because
     * getStringExtra returns null for a missing key.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        marketCoin = (AmmMarketCoinBean) intent.getSerializableExtra("instrumentid");
        periodIndex = intent.getIntExtra("loadTypePosition", 0);
        periodMillis = intent.getStringExtra("range");
    }

    private void setupTimeTabListener() {
        klineTimeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A cleared group reports -1, and with nothing checked there is no period to load.
                if (checkedId == -1) {
                    return;
                }
                // Maps the checked tab to its period code; an id with no match keeps the previous
                // periodIndex.
                int id = group.getCheckedRadioButtonId();
                if (id == R.id.kline_time_15min) {
                    periodIndex = 0;
                } else if (id == R.id.kline_time_1hour) {
                    periodIndex = 1;
                } else if (id == R.id.kline_time_4hour) {
                    periodIndex = 2;
                } else if (id == R.id.kline_time_1day) {
                    periodIndex = 3;
                } else if (id == R.id.kline_time_1min) {
                    periodIndex = 5;
                } else if (id == R.id.kline_time_5min) {
                    periodIndex = 6;
                } else if (id == R.id.kline_time_30min) {
                    periodIndex = 7;
                } else if (id == R.id.kline_time_1week) {
                    periodIndex = 8;
                } else if (id == R.id.kline_time_1month) {
                    periodIndex = 9;
                }


                // The line tab switches the chart to line mode under code 4, and every other tab
                // switches it back.
                if (id == R.id.kline_depth_tab_ts) {
                    kLineChartView.setMainDrawLine(true);
                    periodIndex = 4;
                } else {
                    kLineChartView.setMainDrawLine(false);
                }

                // Recomputes periodMillis from the new code and reloads the history.
                switchPeriod(periodIndex);

            }
        });
    }


    /**
     * Runs before setupTimeTabListener, so this check does not start a second load; a code outside
     * 0 to 9 leaves every tab unchecked.
     */
    private void selectPeriodTab() {
        switch (periodIndex) {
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
     * Truncates the price to the number of places StringUtils.getDecimalPlaces gives for the lot
     * size; with 2 places, 12.3456 shows as 12.34.
     */
    private void refreshTitleAndPrice() {
        tv_title.setText(marketCoin.getSymbol());
        updatePriceView(
                new BigDecimal(marketCoin.getPrice())
                        .setScale(StringUtils.getDecimalPlaces(marketCoin.getProductLotSize()), BigDecimal.ROUND_DOWN).toString(),
                marketCoin.getPriceLimitRate());
    }

    /**
     * Registers the listener, subscribes to the contract feed and then to klines for the current
     * contract and range; onConnected calls it again to subscribe on a new connection.
     */
    private void connectSocket() {
        webSocketManager = WebSocketHandler.getWebSocket("amm");
        webSocketManager.addListener(socketListener);
        webSocketManager.send(JsonConstant.subscribeAmmContract());
        subscribeKLine(marketCoin.getContractId(), periodMillis);
    }

    /**
     * justShowLoading covers the chart until the first response arrives.
     */
    private void initChart() {
        adapter = new KLineChartAdapter();
        kLineChartView.setAdapter(adapter);
        kLineChartView.setDateTimeFormatter(new DateFormatter());
        kLineChartView.setGridRows(4);
        kLineChartView.setGridColumns(4);
        kLineChartView.justShowLoading();
        refreshKLine();
    }

    /**
     * Posts the load to the UI thread because it touches views; runOnUiThread runs it at once when
     * already on that thread.
     */
    public void refreshKLine() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadKLineData();
            }
        });
    }

    /**
     * Codes 4 and any unknown code reuse the range of code 2; the reload follows so the chart
     * matches the new range.
     */
    public void setRangeForPeriod(int index) {
        switch (index) {
            case 0:
                periodMillis = "900000";
                break;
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
                periodMillis = "14400000";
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
        refreshKLine();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_amm_kline_fullscreen);
    }

    /**
     * readIntentExtras must run first because every later step reads marketCoin.
     */
    @Override
    protected void initData() {
        readIntentExtras();
        refreshTitleAndPrice();
        selectPeriodTab();
        initChart();
        setupTimeTabListener();
        connectSocket();
    }

    /**
     * A code of "0" replaces the chart data, and any other code goes to openPage with the server
     * message.
     */
    public void loadKLineData() {
        kLineChartView.justShowLoading();
        LanveTecAmmUtils.getKLineData(marketCoin.getContractId(), periodMillis,
                new LanveTecStringCallBack(this, false) {
                    @Override
                    public void handleError(Call call, Exception e, int i) {
                        AmmKlineFullscreenActivity.this.showToast(AmmKlineFullscreenActivity.this.getString(R.string.connect_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultObj resultObj = JsonProvider.parseResult(response);
                        if ("0".equals(resultObj.getCode())) {

                            try {
                                JSONArray jsonArray = new JSONArray(resultObj.getData());
                                // If parsing throws, entities stays this cleared list, so the
                                // chart gets no candles and onMessage ignores updates until a
                                // later load succeeds.
                                entities.clear();
                                entities = KLineDataManage.parseCandleArray(periodIndex, jsonArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            adapter.addFooterData(entities);
                            adapter.notifyDataSetChanged();
                            // DataHelper.calculate runs after the adapter receives the list; the
                            // socket path runs it before.
                            DataHelper.calculate(entities);
                            kLineChartView.startAnimation();
                            kLineChartView.refreshEnd();
                            // Rebuilt from the new candles so later socket messages can tell
                            // updates from new candles.
                            entityIds.clear();
                            for (KLineEntity entity : entities) {
                                entityIds.add(entity.Date);
                            }
                            // Subscribes again with the current range so socket candles match the
                            // period just loaded.
                            subscribeKLine(marketCoin.getContractId(), periodMillis);
                        } else {
                            AmmKlineFullscreenActivity.this.openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Only this screen's listener is removed; the manager obtained from WebSocketHandler is
        // not closed here.
        if (webSocketManager != null) {
            webSocketManager.removeListener(socketListener);
        }
        super.onDestroy();
    }

    /**
     * Hands the current period back through the same Intent so the caller can restore its tab and
     * range.
     */
    @OnClick({R.id.im_fullscreen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_fullscreen:
                Intent intent = getIntent();
                intent.putExtra("loadTypePosition", periodIndex);
                intent.putExtra("range", periodMillis);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void switchPeriod(int index) {
        kLineChartView.justShowLoading();
        setRangeForPeriod(index);
    }

    /**
     * Needs webSocketManager set, so it must not run before connectSocket.
     */
    private void subscribeKLine(int contractId, String kLinePeriod) {
        webSocketManager.send(JsonConstant.subscribeAmmKline(
                contractId,
                kLinePeriod)
        );
    }

    private void logMessage(String message) {
        Log.e("WebSocket", message);
    }


    /**
     * rate is a fraction that must parse as a BigDecimal; it is scaled by 100 and truncated, so
     * 0.012345 shows 1.23%.
     */
    public void updatePriceView(String price, String rate) {
        //update view
        BigDecimal bigDecimal = new BigDecimal(rate);
        BigDecimal result = bigDecimal.multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN);

        // The views are null once the bindings are cleared, so late price events change nothing.
        if (tv_price == null || tv_rate == null) return;
        if (TextUtils.isEmpty(price)) {
            price = "0.00";
        }
        tv_price.setText("$" + price);
        tv_rate.setText(result.toString() + "%");
        // Only a negative truncated rate gets the red style; -0.00004 truncates to 0.00 and is
        // shown as rising.
        if (result.compareTo(BigDecimal.ZERO) == -1) {
            tv_price.setTextColor(ContextCompat.getColor(AmmKlineFullscreenActivity.this, R.color.c_E75455));
            tv_rate.setTextColor(ContextCompat.getColor(AmmKlineFullscreenActivity.this, R.color.c_E75455));
            im_rate.setImageDrawable(ContextCompat.getDrawable(AmmKlineFullscreenActivity.this, R.mipmap.amm_trade_die_icon));
        } else {
            tv_price.setTextColor(ContextCompat.getColor(AmmKlineFullscreenActivity.this, R.color.c_34D89C));
            tv_rate.setTextColor(ContextCompat.getColor(AmmKlineFullscreenActivity.this, R.color.c_34D89C));
            im_rate.setImageDrawable(ContextCompat.getDrawable(AmmKlineFullscreenActivity.this, R.mipmap.amm_trade_zhang_icon));
        }
    }

    /**
     * Handles socket events for this screen; it is registered in connectSocket and removed in
     * onDestroy.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            logMessage("onConnected:");
            // A new connection has no subscriptions, so they are sent again.
            connectSocket();
        }

        @Override
        public void onConnectFailed(Throwable e) {
            if (e != null)
                logMessage("onConnectFailed:" + e.toString());
            else
                logMessage("onConnectFailed:null");
        }

        @Override
        public void onDisconnect() {
            logMessage("onDisconnect");
        }

        @Override
        public <T> void onMessage(String channel, T data) {
            if ("amm_kline".equals(channel)) {
                logMessage("message====（" + channel + "）---->> json=\n" + data.toString());
                newEntities.clear();
                // Updates are dropped until the history has loaded, because merging needs the
                // loaded list.
                if (entities == null || entities.size() <= 0) return;
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    newEntities = KLineDataManage.parseCandleObject(periodIndex, jsonObject);
                    if (null == newEntities || newEntities.size() <= 0) return;
                    // If the list ends at date T and a message holds T and the next date, the T
                    // candle is overwritten, and the next one is recorded and appended.
                    for (int i = 0; i < newEntities.size(); i++) {
                        //key 相同则认为是同一根 kline，更新这根 kline
                        for (int j = 0; j < entities.size(); j++) {
                            if (newEntities.get(i).getDate().equals(entities.get(j).getDate())) {
                                entities.set(j, newEntities.get(i));
                            }
                        }
                        if (!entityIds.contains(newEntities.get(i).getDate())) {
                            //记录 id
                            entityIds.add(newEntities.get(i).getDate());
                            //追加新的 k 线
                            entities.add(newEntities.get(i));
                        }
                    }
                    // Recomputes over the whole list, then hands the edited list to the adapter
                    // again.
                    DataHelper.calculate(entities);
                    adapter.addFooterData(entities);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onError(ErrorResponse error) {
            logMessage(error.getDescription());
            // The error is released only after its description has been logged.
            error.release();
        }
    };

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


    @Override
    protected void onEventReceived(Event event) {
        // contract latest price event
        if (event.getCode() == 97) {
            onContractPriceJson(event.getData().toString());
        }
    }

    /**
     * Stored values change only for a matching contract id, but the header is redrawn from
     * marketCoin in every case.
     */
    public void onContractPriceJson(String jsonStr) {
        ContractNewPriceBean contractNewPriceBean = JsonProvider.fromJson(jsonStr, ContractNewPriceBean.class);
        if (marketCoin.getContractId() == contractNewPriceBean.getContractId()) {
            marketCoin.setPriceLimitRate(contractNewPriceBean.getPriceLimitRate());
            // Stored already truncated to the lot size's decimal places, so the header's second
            // truncation does not change it.
            marketCoin.setPrice(
                    new BigDecimal(contractNewPriceBean.getPrice())
                            .setScale(StringUtils.getDecimalPlaces(marketCoin.getProductLotSize()), BigDecimal.ROUND_DOWN).toString());
            marketCoin.setCoinSize(contractNewPriceBean.getCoinSize());
            marketCoin.setProductSize(contractNewPriceBean.getProductSize());
        }
        updatePriceView(
                new BigDecimal(marketCoin.getPrice())
                        .setScale(StringUtils.getDecimalPlaces(marketCoin.getProductLotSize()), BigDecimal.ROUND_DOWN).toString(),
                marketCoin.getPriceLimitRate());
    }

}
