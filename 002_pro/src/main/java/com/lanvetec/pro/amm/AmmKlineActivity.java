/*
 * Shows the candlestick chart and market header for one AMM contract that arrives in the launch
 * Intent, together with its price, change rate, pool sizes, high/low/volume and funding rate.
 * initData reads the contract, fills the header, builds the chart, wires the interval tabs, opens
 * the websocket subscriptions and loads the stats. History comes over HTTP in loadKlineData; live
 * candles from "amm_kline" socket messages are then merged into the shared entities list, with
 * entityKeys used to tell new dates from updated ones. loadTypePosition and range are the shared
 * interval state: the tabs, the more popup and the fullscreen result all set the position,
 * setRangeByType maps it to a range, and refreshKlineData reloads. Favourite retries and price
 * pushes arrive as event-bus codes.
 */
package com.lanvetec.pro.amm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.custom.BinSizeTextView;
import com.lanvetec.pro.custom.BinTextView;
import com.lanvetec.pro.provider.utils.StringUtils;
import com.lanvetec.pro.custom.xpopup.AmmKlinePricePopup;
import com.lanvetec.pro.custom.xpopup.KlineMorePopup;
import com.lanvetec.pro.custom.xpopup.KlineSharePopup;
import com.lanvetec.pro.custom.xpopup.animator.PopupAlphaAnimator;
import com.lanvetec.pro.custom.xpopup.impl.OnKlineMoreListener;
import com.lanvetec.pro.fragment.amm.bean.AmmChainInfoBean;
import com.lanvetec.pro.fragment.amm.bean.AmmKlineLatestBean;
import com.lanvetec.pro.fragment.amm.bean.AmmMarketCoinBean;
import com.lanvetec.pro.fragment.amm.bean.ContractNewPriceBean;
import com.lanvetec.pro.fragment.amm.bean.QTPriceBean;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.KLineDataManage;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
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
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;


import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmmKlineActivity extends BaseActivity {
    @BindView(R.id.im_share)
    ImageView         im_share;
    @BindView(R.id.kLineChartView)
    KLineChartView    kLineChartView;
    @BindView(R.id.kline_time_1hour)
    RadioButton       kline_time_1hour;
    @BindView(R.id.kline_time_15min)
    RadioButton       kline_time_15min;
    @BindView(R.id.kline_time_4hour)
    RadioButton       kline_time_4hour;
    @BindView(R.id.kline_time_1day)
    RadioButton       kline_time_1day;
    @BindView(R.id.kline_time_tab)
    RadioGroup        klineTimeTab;
    @BindView(R.id.kline_depth_tab_ts)
    RadioButton       kline_depth_tab_ts;
    @BindView(R.id.kline_load_more_tv)
    TextView          klineLoadMoreTv;
    @BindView(R.id.tv_volume)
    BinSizeTextView tv_volume;
    @BindView(R.id.tv_low)
    BinSizeTextView tv_low;
    @BindView(R.id.tv_productSize_coin)
    TextView        tv_productSize_coin;
    @BindView(R.id.tv_coinSize_coin)
    TextView        tv_coinSize_coin;
    @BindView(R.id.tv_price)
    BinTextView tv_price;
    /**
     * Contract shown on this screen, taken from the "contractData" extra; handleNewPrice and the
     * favourite calls change it in place, and getFav() == 1 means favourited.
     */
    AmmMarketCoinBean    coinBean;
    @BindView(R.id.tv_productSize)
    BinSizeTextView tv_productSize;
    @BindView(R.id.tv_coinSize)
    BinSizeTextView tv_coinSize;
    @BindView(R.id.tv_high)
    BinSizeTextView tv_high;
    @BindView(R.id.tv_rate)
    BinTextView tv_rate;
    @BindView(R.id.iv_back)
    ImageView         iv_back;
    @BindView(R.id.tv_title)
    TextView        tv_title;
    @BindView(R.id.tv_assets_rate)
    BinTextView tv_assets_rate;
    @BindView(R.id.im_like)
    ImageView         im_like;
    @BindView(R.id.ll_qtjys_price)
    LinearLayout      ll_qtjys_price;
    @BindView(R.id.ll_share)
    LinearLayout      ll_share;
    /**
     * Candles currently bound to the chart adapter; loadKlineData replaces this list wholesale and
     * socket pushes update or append to it.
     */
    List<KLineEntity> entities     = new ArrayList<>();
    /**
     * Scratch list for candles parsed from one socket message; it is reassigned to the parser's
     * result on each message.
     */
    List<KLineEntity> newEntities  = new ArrayList<>();
    /**
     * Dates of the candles in entities, used to decide whether a pushed candle is new; it must be
     * rebuilt whenever entities is replaced, or pushed candles would be appended twice.
     */
    List<String>      entityKeys   = new ArrayList<>();
    @BindView(R.id.ll_tab_kline)
    LinearLayout      llTabKline;
    @BindView(R.id.im_rate)
    ImageView         im_rate;
    /**
     * Interval index shared by the UI and the parser: 0–3 are the four time tabs, 4 is line mode,
     * 5–9 are the more-popup intervals.
     */
    private         int                           loadTypePosition = 0;
    KLineChartAdapter  klineAdapter;
    AmmKlinePricePopup pricePopup;
    /**
     * Interval span in milliseconds sent to the HTTP and socket requests; the default 900000 (15 ×
     * 60 × 1000) matches position 0, the 15-minute tab.
     */
    String range = "900000";
    private WebSocketManager webSocketManager;
    private KlineMorePopup   morePopup;
    KlineSharePopup sharePopup;

    @Override
    protected boolean isEventBusEnabled() {return true;}

    @Override
    protected void initView() {setContentView(R.layout.activity_amm_kline);}

    @Override
    protected boolean isTransparentStatusBar() {return false;}

    @Override
    protected void initData() {
        // coinBean must be read first because every following step dereferences it.
        // updateTimeTabSelection runs before setupTimeTab attaches the listener, so checking the
        // default tab does not trigger a second load; initChart performs the first load itself.
        readIntentData();
        bindContractInfo();
        updateTimeTabSelection();
        //1、图表
        initChart();

        setupTimeTab();
        connectWebSocket();
        loadPriceStats();

    }

    private void showSharePopup() {
        // The share image is a bitmap of ll_share captured at click time, so it shows whatever the
        // header and chart display at that moment.
        sharePopup = new KlineSharePopup(this, KlineSharePopup.viewToBitmap(ll_share));
        new XPopup.Builder(this).asCustom(sharePopup).show();
    }

    private void loadAssetsRate() {
        LanveTecAmmUtils.getFundingRate(new LanveTecStringCallBack(this, false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                // Code "0" means success; any other code and any network error leave the
                // funding-rate label unchanged.
                if ("0".equals(resultObj.getCode())) {
                    // The data object is keyed by contract id; a missing or empty entry is shown
                    // as 0.
                    String rate = JsonProvider.getJsonString(resultObj.getData(), String.valueOf(coinBean.getContractId()));
                    BigDecimal bigDecimal = new BigDecimal(TextUtils.isEmpty(rate) ? "0" : rate);
                    // The rate is scaled by 100 and truncated toward zero to two places, e.g.
                    // "0.000157" → 0.0157 → "0.01", displayed as "0.01%".
                    String s = bigDecimal.multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN).toString();
                    tv_assets_rate.setText(s+ "%");
                }
            }

            @Override
            public void handleError(Call call, Exception e, int i) {

            }
        });
    }

    private void readIntentData() {
        Intent intent = getIntent();
        // The extra must be present, since every later method dereferences coinBean without a null
        // check.
        coinBean = (AmmMarketCoinBean) intent.getSerializableExtra("contractData");
        // Created once per screen; socket quote and chain-info messages keep feeding it data while
        // it is closed.
        pricePopup = new AmmKlinePricePopup(getContext(), coinBean.getSymbol(), getSupportFragmentManager());
    }

    private void setupTimeTab() {
        klineTimeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checked) {
                // clearCheck() reports -1; returning here keeps a tab clear, such as the one made
                // when choosing from the more popup, from starting a reload.
                if (checked == -1)
                    return;
                boolean needReload = false;
                int id = radioGroup.getCheckedRadioButtonId();
                // Comparing both the checked id and isChecked() maps only the button that actually
                // became checked to its interval index.
                if (id == R.id.kline_time_15min && kline_time_15min.isChecked()) {
                    needReload = true;
                    loadTypePosition = 0;
                } else if (id == R.id.kline_time_1hour && kline_time_1hour.isChecked()) {
                    needReload = true;
                    loadTypePosition = 1;
                } else if (id == R.id.kline_time_4hour && kline_time_4hour.isChecked()) {
                    needReload = true;
                    loadTypePosition = 2;
                } else if (id == R.id.kline_time_1day && kline_time_1day.isChecked()) {
                    needReload = true;
                    loadTypePosition = 3;
                }

                // Line mode is switched on only for this button; picking any other tab turns the
                // chart back to candles.
                if (id == R.id.kline_depth_tab_ts && kline_depth_tab_ts.isChecked()) {
                    kLineChartView.setMainDrawLine(true);
                    needReload = true;
                    loadTypePosition = 4;
                } else {
                    kLineChartView.setMainDrawLine(false);
                }
                // Any tab choice returns the more label to its unselected default, because the
                // more-popup interval is no longer active.
                klineLoadMoreTv.setSelected(false);
                klineLoadMoreTv.setText(getString(R.string.more));
                if (needReload) {
                    reloadKline(loadTypePosition);
                }
            }
        });
    }

    /**
     * Mirrors loadTypePosition into the widgets; it is used at start-up and after the fullscreen
     * screen returns a position. Positions 5–9 relabel the more entry with the interval name,
     * since they have no tab of their own.
     */
    private void updateTimeTabSelection() {
        clearTimeTabSelection();
        switch (loadTypePosition) {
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
                kline_depth_tab_ts.setSelected(true);
                break;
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

    private void bindContractInfo() {
        tv_title.setText(coinBean.getSymbol());
        // The price is truncated (ROUND_DOWN) to the decimal places that
        // StringUtils.getDecimalPlaces derives from the product lot size, and the same precision
        // is used for high, low and volume.
        updatePriceDisplay(new BigDecimal(coinBean.getPrice()).setScale(StringUtils.getDecimalPlaces(coinBean.getProductLotSize()), BigDecimal.ROUND_DOWN).toString(), coinBean.getPriceLimitRate());
        // Pool sizes are shown multiplied by ten, e.g. "12.5" → 125.0.
        BigDecimal productSize = new BigDecimal(coinBean.getProductSize()).multiply(BigDecimal.TEN);
        tv_productSize.setText(productSize.toString());
        BigDecimal coinSize = new BigDecimal(coinBean.getCoinSize()).multiply(BigDecimal.TEN);
        tv_coinSize.setText(coinSize.toString());
        // The symbol must have the form "BASE/QUOTE"; without a "/", split[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] split = coinBean.getSymbol().split("/");
        String prSize = split[0];
        String conSize = split[1];
        tv_productSize_coin.setText(prSize);
        tv_coinSize_coin.setText(conSize);
        updateFavIcon();
        // The funding-rate request is sent only here, once, when the header is first filled.
        loadAssetsRate();
    }

    private void connectWebSocket() {
        // Uses the shared "amm" socket. onConnected calls this method again, so after a reconnect
        // the listener is re-added and all four subscriptions are sent again.
        webSocketManager = WebSocketHandler.getWebSocket("amm");
        webSocketManager.addListener(socketListener);
        webSocketManager.send(JsonConstant.subscribeAmmExchangeQuote());
        webSocketManager.send(JsonConstant.subscribeAmmChainInfo());
        // 3、合约变化监听
        webSocketManager.send(JsonConstant.subscribeAmmContract());
        //收取K线订阅
        subscribeKline(coinBean.getContractId(), range);
    }

    private void showMorePopup() {
        // The popup is built lazily and reused. Its callback clears the tab group, which fires the
        // -1 case and is ignored, marks the more label with the chosen text, stores the position
        // and reloads.
        if (morePopup == null) {
            morePopup = new KlineMorePopup(this, new OnKlineMoreListener() {
                @Override
                public void onMoreClicked(String text, int position) {
                    morePopup.dismiss();
                    clearTimeTabSelection();
                    klineLoadMoreTv.setSelected(true);
                    klineLoadMoreTv.setText(text);
                    klineLoadMoreTv.setVisibility(View.VISIBLE);
                    loadTypePosition = position;
                    reloadKline(loadTypePosition);
                }
            });
        }
        XPopup.Builder builder = new XPopup.Builder(this);
        // Anchored to the tab row, with no dimmed background and an alpha animation.
        builder.atView(llTabKline).customAnimator(new PopupAlphaAnimator()).hasShadowBg(false).asCustom(morePopup).show();
    }

    /***
     * 获取K线数据
     */
    public void setRangeByType(int type) {
        // Maps an interval index to its span, e.g. 1 → "3600000" for one hour. Line mode (4) uses
        // the same one-minute span as 5, and unknown indices fall back to the four-hour span. The
        // chart is then reloaded with the new range.
        switch (type) {
            case 0:
                range = "900000";
                break;
            case 1:
                range = "3600000";
                break;
            case 2:
                range = "14400000";
                break;
            case 3:
                range = "86400000";
                break;
            case 4:
                range = "60000";
                break;
            case 5://1分
                range = "60000";
                break;
            case 6://5分
                range = "300000";
                break;
            case 7://30分
                range = "1800000";
                break;
            case 8://1周
                range = "604800000";
                break;
            case 9://1月
                range = "2626560000";
                break;
            default:
                range = "14400000";
                break;
        }
        refreshKlineData();
    }

    /***
     * 取消收藏
     */
    public void removeFavorite() {
        // On success the favourite flag is cleared, the icon is redrawn and Event 85 is posted for
        // other listeners. On failure the error page receives this method's URL, and
        // onEventReceived later matches that URL under code 54 to call this method again.
        LanveTecAmmUtils.cancelCollectContract(coinBean.getContractId(), new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    coinBean.setFav(0);
                    updateFavIcon();
                    EventBusUtil.post(new Event(85));
                } else {
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.ammContractCancelCollectUrl, R.string.error);
                }
            }
        });
    }


    /***
     * 收藏
     */
    public void addFavorite() {
        // Sends the request through getContractDetail and, on code "0", marks the contract as
        // favourite. Failures hand ammContractCollectUrl to the error page so that code 54 can
        // route back here.
        LanveTecAmmUtils.getContractDetail(coinBean.getContractId(), new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    coinBean.setFav(1);
                    updateFavIcon();
                    EventBusUtil.post(new Event(85));
                } else {
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.ammContractCollectUrl, R.string.error);
                }
            }
        });
    }


    /***
     * 加载最新数据
     */
    public void loadPriceStats() {
        // Fills the high, low and volume labels from the getPublicTrades response, truncated to
        // the lot-size precision; error responses leave the labels unchanged.
        LanveTecAmmUtils.getPublicTrades(coinBean.getContractId(), new LanveTecStringCallBack(this, false) {

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    AmmKlineLatestBean klineLatestBean = JsonProvider.fromJson(resultObj.getData(), AmmKlineLatestBean.class);
                    String hightStr = new BigDecimal(klineLatestBean.getHigh()).setScale(StringUtils.getDecimalPlaces(coinBean.getProductLotSize()), BigDecimal.ROUND_DOWN).toString();
                    String lowStr = new BigDecimal(klineLatestBean.getLow()).setScale(StringUtils.getDecimalPlaces(coinBean.getProductLotSize()), BigDecimal.ROUND_DOWN).toString();
                    String vol = new BigDecimal(klineLatestBean.getVolume()).setScale(StringUtils.getDecimalPlaces(coinBean.getProductLotSize()), BigDecimal.ROUND_DOWN).toString();

                    tv_high.setText(hightStr);
                    tv_low.setText(lowStr);
                    tv_volume.setText(vol);

                }
            }

            @Override
            public void handleError(Call call, Exception e, int i) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the fullscreen chart, which must return a data Intent with
        // "loadTypePosition" and "range"; the tab UI is synced before the chart reloads with that
        // range.
        if (requestCode == 20000) {
            loadTypePosition = data.getIntExtra("loadTypePosition", 0);
            range = data.getStringExtra("range");
            updateTimeTabSelection();
            refreshKlineData();
        }
        // For request code 2 an open share popup is dismissed after a 500 ms delay.
        if (requestCode == 2) {
            if (sharePopup!=null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sharePopup.dismiss();
                    }
                }, 500);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Only the listener is detached; the manager is shared and is not closed here, so socket
        // callbacks stop reaching this destroyed screen.
        if (webSocketManager != null) {
            webSocketManager.removeListener(socketListener);
        }
        super.onDestroy();
    }

    @OnClick({R.id.im_fullscreen, R.id.iv_back, R.id.im_like,R.id.tv_buy,R.id.tv_sell,R.id.ll_more,R.id.ll_qtjys_price,R.id.im_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.im_like:
                // Toggles on the current flag: 1 removes the favourite, any other value adds it.
                if (coinBean.getFav() == 1) {
                    removeFavorite();
                } else {
                    addFavorite();
                }
                break;
            case R.id.im_share:
                showSharePopup();
                break;
            case R.id.im_fullscreen:
                // The current interval, range and contract are passed so the fullscreen chart
                // opens in the same state; its result returns under request 20000.
                Intent intent = new Intent(this, AmmKlineFullscreenActivity.class);
                intent.putExtra("loadTypePosition", loadTypePosition);
                intent.putExtra("instrumentid", coinBean);
                intent.putExtra("range", range);
                startActivityForResult(intent, 20000);
                break;
            case R.id.ll_more:
                showMorePopup();
                break;
            case R.id.ll_qtjys_price:
                showQtPricePopup();
                break;
            case R.id.tv_buy:
                // Buy and sell post Event 86 or 87 and close this screen, leaving another screen
                // to act on the event.
                EventBusUtil.post(new Event(86));
                finish();
                break;
            case R.id.tv_sell:
                EventBusUtil.post(new Event(87));
                finish();
                break;
        }
    }


    /***
     * 加载K线
     */
    public void loadKlineData() {
        // Replaces the whole chart with the history for the current range. On code "0" the array
        // is parsed with loadTypePosition into a new list, entityKeys is rebuilt from its dates,
        // and the socket is subscribed to the same range so pushed candles match the loaded ones.
        kLineChartView.justShowLoading();
        LanveTecAmmUtils.getKLineData(coinBean.getContractId(), range, new LanveTecStringCallBack(this, false) {

            @Override
            public void handleError(Call call, Exception exception, int i) {
                showToast(getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    try {
                        JSONArray jsonArray = new JSONArray(resultObj.getData());
                        entities.clear();
                        // If parsing throws, entities keeps the list cleared above, so the adapter
                        // receives an empty list.
                        entities = KLineDataManage.parseCandleArray(loadTypePosition, jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    klineAdapter.addFooterData(entities);
                    klineAdapter.notifyDataSetChanged();
                    DataHelper.calculate(entities);
                    kLineChartView.startAnimation();
                    kLineChartView.refreshEnd();
                    entityKeys.clear();
                    for (KLineEntity entity : entities) {
                        entityKeys.add(entity.Date);
                    }
                    // The kline subscription is resent after every reload, so it always carries
                    // the range that was just loaded.
                    subscribeKline(coinBean.getContractId(), range);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }


    public void clearTimeTabSelection() {
        klineTimeTab.clearCheck();
    }

    /**
     * 更新收藏图标
     */
    public void updateFavIcon() {
        // Chooses the icon from the favourite flag: 1 draws the liked icon, anything else the
        // unliked one.
        im_like.setImageDrawable(coinBean.getFav() == 1 ? ContextCompat.getDrawable(this, R.mipmap.amm_like_yes_icon) : ContextCompat.getDrawable(this, R.mipmap.amm_like_no_icon));
    }


    /***
     * 显示价格弹窗
     */
    public void showQtPricePopup() {
        // Sets the shadow colour through a static XPopup setter before this popup is shown.
        XPopup.setShadowBgColor(Color.parseColor("#40000000"));
        XPopup.Builder builder = new XPopup.Builder(getContext());
        builder.atView(ll_qtjys_price).asCustom(pricePopup).show();
    }

    /**
     * The adapter must be set before loading because loadKlineData hands its results to
     * klineAdapter. The axis scale uses the same lot-size precision as the header prices.
     */
    private void initChart() {
        klineAdapter = new KLineChartAdapter();
        kLineChartView.setAdapter(klineAdapter);
        kLineChartView.setDateTimeFormatter(new DateFormatter());
        kLineChartView.setGridRows(4);
        kLineChartView.setGridColumns(4);
        kLineChartView.setBaseCoinScale(StringUtils.getDecimalPlaces(coinBean.getProductLotSize()));
        kLineChartView.justShowLoading();
        //1、真实k线数据
        refreshKlineData();
    }

    /***
     * 重新加载数据
     *
     * @param position
     */
    private void reloadKline(int position) {
        // The loading state appears at once; setRangeByType then updates range and starts the
        // request.
        kLineChartView.justShowLoading();
        //请求线上数据
        setRangeByType(position);

    }

    /**
     * Subscribes to pushes for one contract and range; webSocketManager must already be set by
     * connectWebSocket.
     */
    private void subscribeKline(int contract, String range) {
        webSocketManager.send(JsonConstant.subscribeAmmKline(contract, range));
    }

    /**
     * Listens on the shared AMM socket. Connection events are only logged, except onConnected,
     * which re-subscribes. Messages are routed by their type string.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnectFailed(Throwable throwable) {
            if (throwable != null) {
                logWebSocket("onConnectFailed:" + throwable.toString());
            } else {
                logWebSocket("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            logWebSocket("onDisconnect");
        }

        @Override
        public void onConnected() {
            logWebSocket("onConnected:");
            connectWebSocket();
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            logWebSocket(errorResponse.getDescription());
            // The error object is released only after its description has been logged.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String s, T t) {
            if (s != null) {
                switch (s) {
                    case "amm_kline":
                        logWebSocket("message====（" + s + "）----" + ">> json=" + "\n" + t.toString());
                        newEntities.clear();
                        // Pushes are merged only after history has loaded; until then entities is
                        // empty and pushed candles are dropped.
                        if (entities != null && entities.size() > 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(t.toString());
                                newEntities = KLineDataManage.parseCandleObject(loadTypePosition, jsonObject);
                                if (newEntities != null && newEntities.size() > 0) {
                                    // Each pushed candle replaces any stored candle with the same
                                    // date and is appended if its date is not yet in entityKeys.
                                    // For example, dates [A, B, C] plus a push [C', D] give [A, B,
                                    // C', D], and D is added to entityKeys.
                                    for (int i = 0; i < newEntities.size(); i++) {
                                        for (int j=0;j<entities.size();j++){
                                            if (newEntities.get(i).getDate().equals(entities.get(j).getDate())){
                                                entities.set(j,newEntities.get(i));
                                            }
                                        }
                                        if (!entityKeys.contains(newEntities.get(i).getDate())) {
                                            entityKeys.add(newEntities.get(i).getDate());
                                            entities.add(newEntities.get(i));
                                        }
                                    }
                                    // Indicators are recalculated over the whole list before the
                                    // adapter is refreshed, so the new candles are drawn with
                                    // updated values.
                                    DataHelper.calculate(entities);
                                    klineAdapter.addFooterData(entities);
                                    klineAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "amm_exchange_quote":
                        // Quote lists and chain info only feed the price popup; nothing else on
                        // this screen uses them.
                        List<QTPriceBean> qtPriceBeans = JsonProvider.gson.fromJson(t.toString(), new TypeToken<List<QTPriceBean>>() {}.getType());
                        if (pricePopup != null) {
                            pricePopup.setQtPriceBean(qtPriceBeans);
                        }
                        break;
                    case "amm_chain_info":
                        List<AmmChainInfoBean> ammChainInfoBeans = JsonProvider.gson.fromJson(t.toString(), new TypeToken<List<AmmChainInfoBean>>() {}.getType());
                        if (pricePopup != null) {
                            pricePopup.setAmmChainInfoBean(ammChainInfoBeans);
                        }
                        break;
                }
            }
        }

    };

    private void logWebSocket(String msg) {
        Log.e("WebSocket", msg);
    }

    public void updatePriceDisplay(String price, String rate) {
        // The rate must be a numeric string; the BigDecimal constructor runs before the view null
        // check. It is scaled by 100 and truncated, e.g. "-0.0234" → -2.34 is shown red with the
        // falling icon, and zero counts as non-negative.
        BigDecimal rate_bigDecimal = new BigDecimal(rate);
        BigDecimal rate_bigDecimal100 = rate_bigDecimal.multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN);
        String rate100Str = rate_bigDecimal100.toString();
        if (tv_price == null || tv_rate == null) return;
        // An empty price is shown as "$0.00".
        tv_price.setText("$" + (TextUtils.isEmpty(price) ? "0.00" : price));
        tv_rate.setText(rate100Str + "%");
        //价格正->绿色  负->红色
        if (rate_bigDecimal100.compareTo(BigDecimal.ZERO) == -1) {
            tv_price.setTextColor(ContextCompat.getColor(this, R.color.c_E75455));
            tv_rate.setTextColor(ContextCompat.getColor(this, R.color.c_E75455));
            im_rate.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.amm_trade_die_icon));
        } else {
            tv_price.setTextColor(ContextCompat.getColor(this, R.color.c_34D89C));
            tv_rate.setTextColor(ContextCompat.getColor(this, R.color.c_34D89C));
            im_rate.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.amm_trade_zhang_icon));
        }
    }

    @Override
    protected void onEventReceived(Event event) {
        switch (event.getCode()) {
            // The event data is a request URL; it picks which favourite call to repeat, and a URL
            // matching neither leaves the state unchanged.
            case 54://刷新点赞状态
                if (event.getData().toString().equals(AppConstantUrl.ammContractCancelCollectUrl)) {
                    removeFavorite();
                }
                if (event.getData().toString().equals(AppConstantUrl.ammContractCollectUrl)) {
                    addFavorite();
                }
                break;
            case 97://刷新价格
                handleNewPrice(event.getData().toString());
                break;
        }
    }

    /****
     * 刷新价格数据
     * @param jsonObject
     */
    public void handleNewPrice(String jsonObject) {
        // Only an update whose contract id matches this screen's contract changes coinBean. The
        // header is redrawn in every case, so updates for other contracts simply re-render the
        // current values.
        ContractNewPriceBean priceBean = JsonProvider.fromJson(jsonObject, ContractNewPriceBean.class);
        //保持数据实时
        if (coinBean.getContractId() == priceBean.getContractId()) {
            coinBean.setPriceLimitRate(priceBean.getPriceLimitRate());
            coinBean.setPrice(new BigDecimal(priceBean.getPrice()).setScale(StringUtils.getDecimalPlaces(coinBean.getProductLotSize()), BigDecimal.ROUND_DOWN).toString());
            coinBean.setCoinSize(priceBean.getCoinSize());
            coinBean.setProductSize(priceBean.getProductSize());
        }
        updatePriceDisplay(new BigDecimal(coinBean.getPrice()).setScale(StringUtils.getDecimalPlaces(coinBean.getProductLotSize()), BigDecimal.ROUND_DOWN).toString(), coinBean.getPriceLimitRate());
    }

    public void refreshKlineData() {
        // Runs loadKlineData on the UI thread, since it touches views; when already on the UI
        // thread the runnable runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadKlineData();
            }
        });
    }
}
