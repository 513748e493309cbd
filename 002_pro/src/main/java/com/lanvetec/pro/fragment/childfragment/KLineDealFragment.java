/*
 * Shows the recent trades of one instrument in a list. loadData clears the list and fetches the
 * latest ticks over HTTP. Each "tick" socket message then pushes one new trade onto the top and
 * drops the bottom row, so the row count stays at what the fetch returned. initBeforeView uses
 * instrumentId and the socket subscription, so setInstrumentId and setScales must be called before
 * the views are created.
 */
package com.lanvetec.pro.fragment.childfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.fragment.adapter.KLineDealAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.TickerBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KLineDealFragment extends LazyLoadFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private KLineDealAdapter adapter;
    private WebSocketManager webSocketManager;
    private int page = 1;
    private int pageSize = 10;
    /**
     * Owned by this fragment and passed to the adapter; both the HTTP fetch and the socket handler
     * mutate it in place.
     */
    private List<TickerBean> tickers = new ArrayList<>();
    /**
     * Used by the subscription in initBeforeView, by event 71 and by the HTTP fetch.
     */
    private String instrumentId = "1";
    /**
     * Decimal places applied to prices and quantities, both in the fetch and in live ticks.
     */
    private int priceScale=5;
    private int quantityScale=3;

    public KLineDealFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kline_deal;
    }

    @Override
    public void initView() {


    }

    @Override
    public void initData() {

    }

    @Override
    public void initBeforeView() {
        adapter = new KLineDealAdapter(context, tickers);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
		// Vertical scrolling is turned off for this list, so it does not scroll on its own.
		LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
		recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The listener is attached before the tick subscription is sent, so the first tick
        // messages already have a handler.
        webSocketManager = WebSocketHandler.getWebSocket("main");
        //通知
        webSocketManager.addListener(socketListener);
        webSocketManager.send(JsonConstant.subscribeTick(instrumentId));

    }

    @Override
    public void loadData() {

        // Emptying the list first means a reload replaces the rows rather than appending to them.
        tickers.clear();
        fetchRecentTicks();
    }

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    @Override
    public void onDestroyView() {
        if (webSocketManager != null) {
            webSocketManager.removeListener(socketListener);
        }
        super.onDestroyView();
    }


    private void fetchRecentTicks() {
        // The callback builds the rows; its list must be non-empty before the socket handler
        // starts applying live ticks.
        LanveTecUtils.getTicks(instrumentId, "19", new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                // Code "0" marks success; any other code is reported through openPage.
                if ("0".equals(resultObj.getCode())) {
                    try {
                        String data = new JSONObject(response).getString("data");

                        // The payload's "data" field is parsed again as an object, and each
                        // element of its "ticks" array is an array of time, price, quantity and
                        // taker side, in that order.
                        JSONArray ticksJson = new JSONObject(data).optJSONArray("ticks");
                        if (ticksJson != null) {
                            for (int i = 0; i < ticksJson.length(); i++) {
                                TickerBean ticker = new TickerBean();
                                // The price and quantity strings are rounded to priceScale and
                                // quantityScale before being stored on the row.
                                ticker.setTime(TimeUtils.formatClockTimeStripped(ticksJson.optJSONArray(i).getString(0)));
                                ticker.setPrice(BigDecimalUtil.formatStringScale(ticksJson.optJSONArray(i).getString(1),priceScale));
                                ticker.setQuantity(BigDecimalUtil.formatStringScale(ticksJson.optJSONArray(i).getString(2),quantityScale));
                                ticker.setTakerSide(ticksJson.optJSONArray(i).getString(3));

                                tickers.add(ticker);
                            }
                            adapter.notifyDataSetChanged();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    // Any non-"0" code is passed with its message to openPage, and the list stays
                    // as it was after the clear.
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Takes effect for the subscription only if set before initBeforeView, and for the fetch only
     * if set before loadData.
     */
    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    public void setScales(int priceScale,int quantityScale) {
        this.priceScale = priceScale;
        this.quantityScale = quantityScale;
    }

    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnectFailed(Throwable e) {
            if (e != null) {
                logMessage("onConnectFailed:" + e.toString());
            } else {
                logMessage("onConnectFailed:null");
            }

        }

        @Override
        public void onDisconnect() {
            logMessage("onDisconnect");
        }

        @Override
        public void onConnected() {
            logMessage("onConnected");
        }

        @Override
        public void onError(ErrorResponse error) {
            logMessage(error.getDescription());
            error.release();
        }

        @Override
        public <T> void onMessage(String channel, T message) {

            if (channel == null) {
                return;
            }
            // Live ticks are ignored until the HTTP fetch has filled the list, so the rolling
            // window is never built from an empty start.
            if ("tick".equals(channel) && tickers.size() != 0) {
                JSONObject tickJson = null;
                try {
                    tickJson = new JSONObject(message.toString());

                    JSONArray ticksJson = tickJson.optJSONArray("tick");
                    if (ticksJson != null) {
                        TickerBean ticker = new TickerBean();
                        ticker.setTime(TimeUtils.formatClockTimeStripped(ticksJson.getString(0)));
                        ticker.setPrice(BigDecimalUtil.formatStringScale(ticksJson.getString(1),priceScale));
                        ticker.setQuantity(BigDecimalUtil.formatStringScale(ticksJson.getString(2),quantityScale));
                        ticker.setTakerSide(ticksJson.getString(3));

                        // Inserting at the head and removing the tail keeps the size fixed, e.g.
                        // 20 rows stay 20, with the newest trade first.
                        tickers.add(0, ticker);
                        tickers.remove(tickers.size() - 1);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    };

    private void logMessage(String msg) {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        int eventCode = event.getCode();
        switch (eventCode) {
            // Re-adding the listener also resends the subscription for the current instrumentId.
            case 71:
                if (webSocketManager != null) {
                    webSocketManager.addListener(socketListener);
                    String resp = JsonConstant.subscribeTick(instrumentId);
                    webSocketManager.send(resp);
                }

                break;

            default:
                break;
        }
    }
}
