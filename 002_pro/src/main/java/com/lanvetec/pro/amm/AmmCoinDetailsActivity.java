/*
 * Shows one coin's holdings: the name, icon and balance figures come from the launching Intent,
 * and two chained requests then fill in the live price and the position list. initData reads the
 * extras, sets up the RecyclerView and starts the ticker request. The position request runs only
 * after the ticker request succeeds, so marketCoins is set before the adapter first receives it.
 * Event 54 re-runs the position request on its own. Tapping the trade icon posts event 88 and
 * closes the screen. Amounts are shown as spans of the figure followed by the coin symbol.
 */
package com.lanvetec.pro.amm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.custom.BinSizeTextView;
import com.lanvetec.pro.custom.BinTextView;
import com.lanvetec.pro.custom.SpanUtils;
import com.lanvetec.pro.custom.db.utils.HawkUtils;
import com.lanvetec.pro.provider.utils.StringUtils;
import com.lanvetec.pro.fragment.amm.adapter.CurrentAdapter;
import com.lanvetec.pro.fragment.amm.bean.AmmCurrentListBean;
import com.lanvetec.pro.fragment.amm.bean.AmmMarketCoinBean;
import com.lanvetec.pro.fragment.amm.bean.CurrentShareBean;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AmmCoinDetailsActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.tv_coin_name)
    TextView tv_coin_name;
    @BindView(R.id.im_coin)
    ImageView im_coin;
    @BindView(R.id.im_to_am_trade)
    ImageView im_to_am_trade;
    @BindView(R.id.ll_new_price)
    LinearLayout ll_new_price;
    @BindView(R.id.tv_market_price)
    BinTextView tv_market_price;
    @BindView(R.id.tv_rate)
    BinTextView tv_rate;
    @BindView(R.id.tv_total)
    BinSizeTextView tv_total;
    @BindView(R.id.tv_frozen)
    BinSizeTextView tv_frozen;
    @BindView(R.id.tv_keyong)
    BinSizeTextView tv_keyong;
    @BindView(R.id.tv_cc_assets)
    BinSizeTextView tv_cc_assets;


    /**
     * Backing list given to CurrentAdapter when it is built; showCurrentList refills this same
     * instance rather than replacing it, which is how the adapter sees new rows.
     */
    private List<AmmCurrentListBean> currentList = new ArrayList<>();
    private CurrentAdapter adapter;
    /**
     * Filled from Intent extras in initIntentData. coinId is -1 when its extra is absent. total
     * and frozen are parsed as BigDecimal in initData, so they must be numeric strings.
     */
    String coinName;
    String coinIcon;
    int coinId;
    String total;
    String frozen;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_amm_coin_details);
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Both buttons close the screen; the trade icon first posts event 88 on the event bus, so
     * other screens can react before this one finishes.
     */
    @OnClick({R.id.iv_back, R.id.im_to_am_trade})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.im_to_am_trade:
                EventBusUtil.post(new Event(88));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Must run first: it sets the fields read below and starts the price request.
        initIntentData();
        tv_coin_name.setText(coinName);
        GlideUtils.loadImage(this, coinIcon, im_coin);
        // For USDT the price row is hidden and the trade shortcut is shown; any other coin gets
        // the price row instead.
        if (TextUtils.equals(coinName, "USDT")) {
            im_to_am_trade.setVisibility(View.VISIBLE);
            ll_new_price.setVisibility(View.GONE);
        } else {
            im_to_am_trade.setVisibility(View.GONE);
            ll_new_price.setVisibility(View.VISIBLE);

        }
        tv_total.setText(formatAmount(total, coinName));
        tv_frozen.setText(formatAmount(frozen, coinName));
        // Available amount is total minus frozen. For example, "10.5" minus "2.5" gives "8.0",
        // because BigDecimal keeps scale 1.
        BigDecimal subtract = new BigDecimal(total).subtract(new BigDecimal(frozen));
        tv_keyong.setText(formatAmount(subtract.toString(), coinName));
    }

    @Override
    protected void onEventReceived(Event event) {
        // Event 54 refreshes only the positions; prices stay as last loaded.
        switch (event.getCode()) {
            case 54:
                loadCurrentList();
                break;
        }
    }

    private void loadCurrentList() {
        LanveTecAmmUtils.getCoinInfo(coinId, new LanveTecStringCallBack(this, false) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // A code of "0" means success; any other code opens an error page that carries the
                // positions URL.
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    List<AmmCurrentListBean> list = JsonProvider.gson.fromJson(result.getData(),
                            new TypeToken<List<AmmCurrentListBean>>() {
                            }.getType());
                    BigDecimal assets = BigDecimal.ZERO;
                    // Sums each position's amount divided by its price, with each quotient cut to
                    // 8 decimals. For example, amount 100 at price 4 gives 25.00000000, which is
                    // shown as "25" after trailing zeros are stripped.
                    for (AmmCurrentListBean bean : list) {
                        assets = assets.add(new BigDecimal(bean.getAmount()).divide(new BigDecimal(bean.getPrice()), 8, BigDecimal.ROUND_DOWN));
                    }
                    tv_cc_assets.setText(formatAmount(assets.stripTrailingZeros().toPlainString(), coinName));
                    showCurrentList(list);
                } else {
                    openPageWithSubtitle(result.getCode(), result.getMsg(), AppConstantUrl.ammPosiListUrl, R.string.error);
                }
            }
        });
    }

    /**
     * Set by the ticker response and passed to the adapter in showCurrentList; stays null until a
     * ticker request succeeds.
     */
    List<AmmMarketCoinBean> marketCoins;

    private void loadMarketPrices() {
        // The progress HUD is dismissed in both callbacks, on error as well as on response.
        showProgressHud();
        LanveTecAmmUtils.getTickerList(new LanveTecStringCallBack(AmmCoinDetailsActivity.this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                dismissProgressHud();
                showToast(getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgressHud();
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    marketCoins = JsonProvider.gson.fromJson(result.getData(),
                            new TypeToken<List<AmmMarketCoinBean>>() {
                            }.getType());
                    // Each symbol is split on "/" into base and quote, so "ABC/USDT" gives base
                    // "ABC". The local coinName shadows the field, hence the qualified
                    // AmmCoinDetailsActivity.this.coinName in the comparison. If several tickers
                    // share this base, the last one shown wins.
                    for (AmmMarketCoinBean bean : marketCoins) {
                        String coinName = bean.getSymbol().split("/")[0];
                        String currencyCoinName = bean.getSymbol().split("/")[1];

                        if (TextUtils.equals(coinName, AmmCoinDetailsActivity.this.coinName)) {
                            // The price is rounded down to the number of decimal places that
                            // StringUtils.getDecimalPlaces returns for the lot size.
                            String coinPrice = new BigDecimal(bean.getPrice()).setScale(StringUtils.getDecimalPlaces(bean.getProductLotSize()), BigDecimal.ROUND_DOWN).toString();
                            showPrice(coinPrice, bean.getPriceLimitRate());
                        }
                    }

                    // Positions load only after prices, so the adapter receives marketCoins before
                    // it renders rows.
                    loadCurrentList();
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    private void initIntentData() {
        Intent intent = getIntent();
        coinName = intent.getStringExtra("coinName");
        coinIcon = intent.getStringExtra("coinIcon");
        coinId = intent.getIntExtra("coinId", -1);
        total = intent.getStringExtra("total");
        frozen = intent.getStringExtra("frozen");

        // The share callback is left empty on this screen.
        adapter = new CurrentAdapter(AmmCoinDetailsActivity.this, AmmCoinDetailsActivity.this, new CurrentAdapter.OnShareListener() {
            @Override
            public void onShare(CurrentShareBean shareBean) {

            }
        }, true, currentList);

        LinearLayoutManager positionManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(positionManager);

        recyclerView.setAdapter(adapter);

        loadMarketPrices();
    }

    public void showPrice(String marketPrice, String priceLimitRate) {
        // The rate is the fraction times 100, cut toward zero at 2 decimals. "0.01234" becomes
        // 1.23 and "-0.01567" becomes -1.56, shown as "1.23%" and "-1.56%".
        BigDecimal rate = new BigDecimal(priceLimitRate).multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN);
        tv_market_price.setText(marketPrice);
        tv_rate.setText(rate.toString() + "%");

        // Only a negative rate uses c_E75455; zero and positive rates use c_34D89C. The chosen
        // colour is applied to both the price and the rate.
        if (rate.compareTo(BigDecimal.ZERO) == -1) {
            tv_market_price.setTextColor(ContextCompat.getColor(this, R.color.c_E75455));
            tv_rate.setTextColor(ContextCompat.getColor(this, R.color.c_E75455));
        } else {
            tv_market_price.setTextColor(ContextCompat.getColor(this, R.color.c_34D89C));
            tv_rate.setTextColor(ContextCompat.getColor(this, R.color.c_34D89C));
        }


    }

    /**
     * Builds a span of the amount, then a space and the symbol, with foreground colour #4E5467 set
     * after the symbol segment is appended.
     */
    public CharSequence formatAmount(String orderAmount, String symbol) {
        return new SpanUtils()
                .append(orderAmount)
                .append(" " + symbol)
                .setForegroundColor(Color.parseColor("#4E5467"))
                .create();
    }

    public void showCurrentList(List<AmmCurrentListBean> currents) {
        currentList.clear();
        currentList.addAll(currents);
        // An empty result shows the no-data panel. The adapter is still refreshed, so old rows
        // disappear.
        if (currentList.size() <= 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
        adapter.setMarketCoins(marketCoins);
        adapter.notifyDataSetChanged();
    }
}
