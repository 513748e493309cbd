/*
 * Shows the user's AMM liquidity positions in a pull-to-refresh list with summary totals, and lets
 * the user add, remove or release liquidity. refreshData fetches positions and pool settings over
 * HTTP. Positions land in a list that the adapter was built with, and pool settings go to the
 * adapter. The adapter's add and delete callbacks both go to submitFlowChange, which posts an
 * order and refreshes on success. A websocket subscription delivers quotes, and the fee rebate
 * total is recomputed from the latest quotes and positions each time either of them changes.
 */
package com.lanvetec.pro.amm;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.custom.BinSizeTextView;
import com.lanvetec.pro.fragment.amm.adapter.AmmFlowAdapter;
import com.lanvetec.pro.fragment.amm.adapter.AmmMyFlowAdapter;
import com.lanvetec.pro.fragment.amm.bean.AmmLiquidityPoolBean;
import com.lanvetec.pro.fragment.amm.bean.AmmLiquidityPosisBean;
import com.lanvetec.pro.fragment.amm.bean.QTPriceBean;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.ToastUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 流动性页面
 */
public class AmmMyFlowActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_valuation)
    TextView tv_valuation;
    @BindView(R.id.tv_profit)
    BinSizeTextView tv_profit;
    @BindView(R.id.tv_feeRebate)
    TextView tv_feeRebate;
    @BindView(R.id.tv_liquidationProfit)
    TextView tv_liquidationProfit;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;


    /**
     * Built in initData before refreshData runs, so the HTTP callbacks can use it.
     */
    AmmMyFlowAdapter flowAdapter;
    /**
     * Last pool settings from loadPool; it stays unchanged when a load fails.
     */
    AmmLiquidityPoolBean poolBean;
    /**
     * The same list object is given to the adapter's constructor, and showPositions refills it in
     * place before calling notifyDataSetChanged.
     */
    private List<AmmLiquidityPosisBean.PosisBean> positions = new ArrayList<>();

    //行情
    List<QTPriceBean> quotePrices;

    /**
     * Set by connectSocket; it is null only before initData runs, which is why onDestroy checks
     * it.
     */
    private WebSocketManager webSocketManager;
    /**
     * Listener for the "amm" socket. Only quote messages change state; the other callbacks just
     * log.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            // On each connect, connectSocket re-registers this listener and sends the quote
            // subscription again.
            logMessage("onConnected:");
            connectSocket();
        }

        @Override
        public void onConnectFailed(Throwable throwable) {
            if (throwable != null) {
                logMessage("onConnectFailed:" + throwable.toString());
            } else {
                logMessage("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            logMessage("onDisconnect");
        }

        @Override
        public <T> void onMessage(String url, T result) {
            // Only the "amm_exchange_quote" channel is handled; any other url falls through the
            // switch unchanged.
            if (url == null) return;

            switch (url) {
                case "amm_exchange_quote"://行情
                    // The payload's toString is parsed as a JSON array of quote entries and
                    // replaces the previous quotes entirely.
                    quotePrices = JsonProvider.gson.fromJson(result.toString(), new TypeToken<List<QTPriceBean>>() {
                    }.getType());
                    updateFeeRebate();
                    break;

            }
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            // The description is read before release is called on the response.
            logMessage(errorResponse.getDescription());
            errorResponse.release();
        }
    };


    /**
     * 获取配置
     */
    private void loadPool() {
        // A result code of "0" means success; any other code opens the shared error page with the
        // server message.
        LanveTecAmmUtils.getTradeSettings(new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                String resultCode = result.getCode();
                String msg = result.getMsg();
                if ("0".equals(resultCode)) {
                    // The adapter receives the new settings, but this method does not refresh the
                    // list; the list is redrawn when showPositions calls notifyDataSetChanged.
                    poolBean = JsonProvider.fromJson(result.getData(), AmmLiquidityPoolBean.class);
                    flowAdapter.setPoolBean(poolBean);
                } else {
                    openPage(resultCode, msg, R.string.error);
                }
            }

            // A network failure is silent here and keeps the previous poolBean.
            @Override
            public void handleError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 获取Amm流动池持仓posis
     */
    private void loadPositions() {
        // A pull gesture already shows the spinner, so it is only switched on for programmatic
        // loads. Both callbacks switch it off.
        if (!swipeLayout.isRefreshing()) swipeLayout.setRefreshing(true);
        LanveTecAmmUtils.getAssetList(new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void onResponse(String response, int id) {
                swipeLayout.setRefreshing(false);//收起
                ResultObj result = JsonProvider.parseResult(response);
                String resultCode = result.getCode();
                String msg = result.getMsg();
                if ("0".equals(resultCode)) {
                    AmmLiquidityPosisBean ammLiquidityPosis = JsonProvider.fromJson(result.getData(), AmmLiquidityPosisBean.class);
                    showPositions(ammLiquidityPosis);
                } else {
                    // The positions URL is passed as the error page subtitle.
                    openPageWithSubtitle(resultCode, msg, AppConstantUrl.ammLiquidityPosiUrl, R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                swipeLayout.setRefreshing(false);//收起
                showToast(getString(R.string.connect_error));
            }
        });
    }

    /**
     * 释放流动性
     */
    private void releaseFlow() {
        showProgressHud();
        // The progress HUD is dismissed in both callbacks before anything else happens.
        LanveTecAmmUtils.getOrderDetail(new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void onResponse(String response, int id) {
                dismissProgressHud();//收起
                ResultObj result = JsonProvider.parseResult(response);
                String resultCode = result.getCode();
                String msg = result.getMsg();
                if ("0".equals(resultCode)) {
                    ToastUtils.showToastText(getContext(), getString(R.string.amm_my_flow_yjtqldx_success));
                    refreshData();
                } else {
                    // On failure the error page gets the release-all URL as its subtitle.
                    // onEventReceived compares event data against this same URL.
                    openPageWithSubtitle(resultCode, msg, AppConstantUrl.ammLiquidityPosiReleaseAllUrl, R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                dismissProgressHud();//收起
                showToast(getString(R.string.connect_error));
            }
        });
    }

    /**
     * Positions and pool settings are requested independently, so their responses may arrive in
     * either order.
     */
    private void refreshData() {
        loadPositions();
        loadPool();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_amm_my_flow);
    }

    @Override
    protected void initData() {
        swipeLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.c_4BCCD6));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs loadPositions through refreshData; the spinner is already on, so
                // loadPositions does not switch it on again.
                swipeLayout.setRefreshing(true);
                refreshData();
            }
        });
        // Subscribes to quotes before the first HTTP load, so a quote can arrive while positions
        // is still empty, which gives 0.0000 until positions load.
        connectSocket();

        flowAdapter = new AmmMyFlowAdapter(getContext(), positions);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(flowAdapter);
        // Add and delete both go to submitFlowChange; only the side string tells them apart.
        flowAdapter.setOnAmmAddFlowListener(new AmmFlowAdapter.OnAmmAddFlowListener() {
            @Override
            public void onFlowAdded(String amount, String side, String poolId) {
                submitFlowChange(amount, side, poolId);
            }
        });
        flowAdapter.setOnAmmDeleteFlowListener(new AmmFlowAdapter.OnAmmDeleteFlowListener() {
            @Override
            public void onFlowDeleted(String amount, String side, String poolId) {
                submitFlowChange(amount, side, poolId);
            }
        });
        // The empty-state view starts visible and is hidden by showPositions once at least one
        // position arrives.
        ll_no_data.setVisibility(View.VISIBLE);
        refreshData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener so that later quote messages no longer reach this activity.
        if (webSocketManager != null) {
            webSocketManager.removeListener(socketListener);
        }
        super.onDestroy();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        switch (event.getCode()) {
            // Event code 54 always triggers a reload. When the event data also equals the
            // release-all URL, the release request runs again as well.
            case 54:
                refreshData();
                if (event.getData().toString().equals(AppConstantUrl.ammLiquidityPosiReleaseAllUrl)) {
                    releaseFlow();
                }
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_ammMyReleaseFlow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ammMyReleaseFlow://释放流动性
                // A release tap goes straight to the request; there is no confirmation step.
                releaseFlow();
                break;
        }
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    private void logMessage(String msg) {
        Log.e("WebSocket", msg);
    }


    /**
     * Writes the four server totals, replaces the position list, then recomputes the fee rebate
     * and toggles the empty view.
     */
    public void showPositions(AmmLiquidityPosisBean ammLiquidityPosis) {

        tv_valuation.setText(ammLiquidityPosis.getValuation());
        tv_profit.setText(ammLiquidityPosis.getProfit());
        // This server value is overwritten by updateFeeRebate a few lines below. It becomes 0.0000
        // if no quotes have arrived yet.
        tv_feeRebate.setText(ammLiquidityPosis.getFeeRebate());
        tv_liquidationProfit.setText(ammLiquidityPosis.getLiquidationProfit());

        // The list is cleared and refilled in place rather than replaced, so the adapter keeps the
        // same list instance.
        positions.clear();
        positions.addAll(ammLiquidityPosis.getPosis());

        updateFeeRebate();
        // Zero positions shows the no-data view; one or more hides it.
        if (positions.size() <= 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
        flowAdapter.notifyDataSetChanged();
    }


    private void submitFlowChange(String amount, String side, String poolId) {
        showProgressHud();
        // The side value comes from the adapter listener as given. "1" is treated as an add for
        // the success toast, and any other value as a delete.
        LanveTecAmmUtils.createOrder(amount, side, poolId, new LanveTecStringCallBack(getContext(), false) {
            @Override
            public void onResponse(String response, int id) {
                // Both popups are dismissed whichever one opened the request, on success and on
                // network error alike.
                dismissProgressHud();
                flowAdapter.dismissAddPopup();
                flowAdapter.dismissDeletePopup();
                ResultObj result = JsonProvider.parseResult(response);
                String resultCode = result.getCode();
                String msg = result.getMsg();
                if ("0".equals(resultCode)) {
                    refreshData();
                    // Refresh is started before the toast, so new data arrives after the message
                    // is shown.
                    if (TextUtils.equals("1", side)) {
                        //加
                        showToast(getString(R.string.flow_add_success));
                    } else {
                        showToast(getString(R.string.flow_delete_success));
                    }
                } else {
                    openPage(resultCode, msg, R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getString(R.string.connect_error));
                dismissProgressHud();
                flowAdapter.dismissAddPopup();
                flowAdapter.dismissDeletePopup();
            }
        });
    }


    /**
     * 建立连接
     */
    private void connectSocket() {
        // The "amm" socket manager comes from WebSocketHandler. The listener is added and the
        // quote subscription sent on every call, including the calls made from onConnected.
        webSocketManager = WebSocketHandler.getWebSocket("amm");
        webSocketManager.addListener(socketListener);
        //订阅行情
        webSocketManager.send(JsonConstant.subscribeAmmExchangeQuote());
    }


    /**
     * 计算返佣持仓
     */
    private void updateFeeRebate() {
        // With no quotes or no positions the rebate shows "0.0000" instead of a computed sum.
        if (quotePrices == null || quotePrices.size() <= 0
                || positions == null || positions.size() <= 0) {
            // The binding's unbind sets this field to null, so a quote arriving after that skips
            // the write.
            if (tv_feeRebate != null) {
                tv_feeRebate.setText("0.0000");
            }
            return;
        }

        // Running total over all positions, accumulated without rounding until display.
        BigDecimal allRebate = new BigDecimal(0D);
        for (AmmLiquidityPosisBean.PosisBean posisBean : positions) {
            // Stays zero when no quote symbol matches the position, so that position adds only its
            // own fee rebate. When several entries match, the last one that has quotes wins.
            BigDecimal pricel = BigDecimal.ZERO;//均价
            for (QTPriceBean quote : quotePrices) {
                // Positions and quotes are matched by exact symbol string.
                if (TextUtils.equals(posisBean.getSymbol(), quote.getSymbol())) {
                    BigDecimal longQty = BigDecimal.ZERO;
                    List<QTPriceBean.QuotesDTO> quotes = quote.getQuotes();
                    for (QTPriceBean.QuotesDTO quotesDTO : quotes) {
                        longQty = longQty.add(new BigDecimal(quotesDTO.getPrice()));
                    }
                    // This is the plain average of the quote prices, cut to 18 decimals, e.g. 1.5,
                    // 2.0, 2.6 gives 6.1 / 3 = 2.033333333333333333. A matching entry with no
                    // quotes leaves the price as it was.
                    if (quote.getQuotes().size() > 0) {
                        pricel = longQty.divide(new BigDecimal(quote.getQuotes().size()), 18, BigDecimal.ROUND_DOWN);
                    }
                }
            }
            // 数量 * 均价 + 返佣
            BigDecimal feeRebate = new BigDecimal(posisBean.getQuantity()).multiply(pricel)
                    .add(new BigDecimal(posisBean.getFeeRebate()));
            // Example: quantity 10 at average price 2.033333333333333333 with fee rebate 0.5 adds
            // 20.33333333333333333 + 0.5 = 20.83333333333333333.
            allRebate = allRebate.add(feeRebate);//返佣累加
        }
        if (tv_feeRebate != null) {
            // The total is truncated, not rounded, to four places, so 20.83333333333333333 is
            // shown as 20.8333.
            tv_feeRebate.setText(allRebate.setScale(4, BigDecimal.ROUND_DOWN).toString());//保留4位小数
        }
    }


}
