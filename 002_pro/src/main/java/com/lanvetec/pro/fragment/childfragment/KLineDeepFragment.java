/*
 * Shows the order book for one trading pair as two non-scrolling lists, sell and buy, plus a depth
 * chart. Data comes in two ways: loadData fetches the book over HTTP, and initBeforeView
 * subscribes to a shared websocket whose snapshot_book messages carry the same JSON. Both paths
 * end in updateDepth. It rebuilds every level list from scratch, keeps at most 20 levels per side
 * and gives each level a cumulative progress percentage. Call setSymbol, setScale and setUnits
 * before initBeforeView runs, because the subscription, the header labels and the parsed beans
 * read those fields.
 */
package com.lanvetec.pro.fragment.childfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.fragment.adapter.KLineDeepBuyAdapter;
import com.lanvetec.pro.fragment.adapter.KLineDeepSellAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.MarketBean;
import com.lanvetec.pro.provider.bean.OrdersBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.views.DepthView.DepthMapView;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KLineDeepFragment extends LazyLoadFragment {
    @BindView(R.id.recyclerView_buy)
    RecyclerView rvBuy;
    @BindView(R.id.recyclerView_sell)
    RecyclerView rvSell;
    @BindView(R.id.depth_view)
    DepthMapView depth_view;
    @BindView(R.id.tv_amount_tip)
    TextView tv_amount_tip;
    @BindView(R.id.tv_amount_two)
    TextView tv_amount_two;
    @BindView(R.id.tv_price_tip)
    TextView tv_price_tip;

    private KLineDeepSellAdapter sellAdapter;
    private KLineDeepBuyAdapter buyAdapter;

    private int pageIndex = 1;
    private int pageSize = 10;
    private List<OrdersBean> orders = new ArrayList<>();

    private String symbol = "1";//交易对
    /**
     * rawBids and rawAsks hold every parsed level. bids and asks are the lists the adapters were
     * built on, so updateDepth clears and refills them in place instead of replacing them.
     */
    private List<MarketBean> rawBids = new ArrayList<>();
    private List<MarketBean> bids = new ArrayList<>();//只装20个数据
    private List<MarketBean> depthBids = new ArrayList<>();//深度图买的 数组
    private List<MarketBean> rawAsks = new ArrayList<>();
    private List<MarketBean> asks = new ArrayList<>();//只装20个数据
    private List<MarketBean> depthAsks = new ArrayList<>();//深度图卖的数组

    /**
     * These decimal places go to each MarketBean and to the depth chart. They stay at 5 and 3
     * until setScale changes them.
     */
    private int priceScale =5;
    private int amountScale=3;

    private String priceUnit;
    private String amountUnit;

    /**
     * The shared socket is looked up by the name "main". It stays null until initBeforeView runs,
     * which is why onDestroyView and onEventReceived check it.
     */
    private WebSocketManager socketManager;
    /**
     * These sums are kept between updateDepth calls. The totals are reset at the start of each
     * rebuild, and the cumulative sums are reset for each level.
     */
    private double askTotal;
    private double askCumulative;
    private double bidCumulative;
    private double bidTotal;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kline_deep;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initBeforeView() {
        // The adapters get the asks and bids lists themselves, so anything shown must be changed
        // in those lists and followed by a notify call.
        sellAdapter = new KLineDeepSellAdapter(context, asks);
        sellAdapter.setOnItemClickListener(new MultiItemTypeAdapter
                .OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Vertical scrolling is turned off for both lists, so the RecyclerViews never scroll on
        // their own.
        LinearLayoutManager sellLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvSell.setLayoutManager(sellLayoutManager);
        rvSell.setAdapter(sellAdapter);
        buyAdapter = new KLineDeepBuyAdapter(context, bids);
        buyAdapter.setOnItemClickListener(new MultiItemTypeAdapter
                .OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager buyLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvBuy.setLayoutManager(buyLayoutManager);
        rvBuy.setAdapter(buyAdapter);
        // The unit goes in parentheses after the label. If setUnits was never called, string
        // concatenation turns the null unit into the text "null".
        tv_amount_tip.setText(getActivity().getResources().getString(R.string.amount)+"("+amountUnit+")");
        tv_amount_two.setText(getActivity().getResources().getString(R.string.amount)+"("+amountUnit+")");
        tv_price_tip.setText(getActivity().getResources().getString(R.string.price)+"("+priceUnit+")");
        //请求数据，调用socket
        socketManager = WebSocketHandler.getWebSocket("main");
        // The listener is added before the subscription is sent, so a snapshot_book reply that
        // comes back right away still reaches updateDepth.
        socketManager.addListener(socketListener);
        socketManager.send(JsonConstant.subscribeSnapshotBook(symbol));
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    @Override
    public void loadData() {
        // This HTTP fetch runs apart from the websocket subscription. Whichever response arrives
        // replaces the whole book.
        loadDepth(symbol);
    }

    /**
     * The new symbol only affects later fetches and subscriptions. The subscription already sent
     * for the old symbol is left as it is.
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * The new scales apply to levels parsed in the next updateDepth. Beans already on screen keep
     * their old scale.
     */
    public void setScale(int priceScale,int amountScale){
        this.priceScale = priceScale;
        this.amountScale = amountScale;
    }

    public void setUnits(String priceUnit,String amountUnit){
        this.priceUnit = priceUnit;
        this.amountUnit = amountUnit;
    }

    /**
     * On code "0" the book in "data" goes to updateDepth, which expects top-level "asks" and
     * "bids" arrays of [price, amount] pairs.
     */
    private void loadDepth(String symbol) {
        LanveTecUtils.getOrderBook(symbol, new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                KLineDeepFragment.this.showToast(KLineDeepFragment.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String json, int i) {
                ResultObj retData = JsonProvider.parseResult(json);
                if ("0".equals(retData.getCode())) {
                    updateDepth(retData.getData());

                } else {
                    // Any other code goes to openPage together with the server message and a
                    // generic error title.
                    KLineDeepFragment.this.openPage(retData.getCode(), retData.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Rebuilds both sides from one snapshot. Everything is cleared first, so a snapshot with no
     * "asks" array leaves the sell side empty rather than stale.
     */
    private void updateDepth(String json) {
        askTotal = 0;//计算卖方总量
        bidTotal = 0;//计算买方总量
        rawBids.clear();
        bids.clear();
        rawAsks.clear();
        asks.clear();
        depthBids.clear();
        depthAsks.clear();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray asksJsonArray = jsonObject.optJSONArray("asks");
            if (asksJsonArray != null) {
                for (int i = 0; i < asksJsonArray.length(); i++) {
                    MarketBean marketBean = new MarketBean();
                    // Each level is a [price, amount] pair read as strings. A level with fewer
                    // than two entries throws JSONException, which ends the whole rebuild.
                    marketBean.setPrice(asksJsonArray.optJSONArray(i).getString(0));
                    marketBean.setAmount(asksJsonArray.optJSONArray(i).getString(1));
                    marketBean.setPriceScal(priceScale);
                    marketBean.setAmountScal(amountScale);
                    rawAsks.add(marketBean);
                }
                // Only the first 20 levels are kept, in the order received, with no sorting. For
                // example, 35 asks become entries 0 to 19.
                if (rawAsks.size() > 20) {
                    asks.addAll(rawAsks.subList(0, 20));
                } else {
                    asks.addAll(rawAsks);
                }
                // askTotal adds up only the kept levels, so percentages are relative to the 20
                // shown, not the full book.
                for (int i = 0; i < asks.size(); i++) {
                    askTotal = BigDecimalUtil.add2(askTotal, Double.parseDouble(asks.get(i).getAmount()));
                }
                // A level's progress is its cumulative amount from level 0 up to and including
                // level i, divided by the total, times 100, cut to an int. For example, amounts 2,
                // 3, 5 give a total of 10 and progress 20, 50, 100.
                for (int i = 0; i < asks.size(); i++) {
                    askCumulative = 0;
                    for (int j = 0; j <= i; j++) {
                        askCumulative = BigDecimalUtil.add2(askCumulative, Double.parseDouble(asks.get(j).getAmount()));
                    }
                    int progress = 0;
                    try {
                        // divideDefault declares IllegalAccessException. If it is thrown,
                        // setProgress is skipped and the level keeps the progress it had when
                        // created.
                        progress = (int) (BigDecimalUtil.divideDefault(askCumulative, askTotal) * 100);
                        asks.get(i).setProgress(progress);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                // The sell list is notified inside the asks branch. The buy list is notified only
                // at the end, after the chart is updated.
                sellAdapter.notifyDataSetChanged();
            }
            // Bids go through the same steps as asks: parse, cut to 20, then cumulative progress.
            JSONArray bidsJsonArray = jsonObject.optJSONArray("bids");
            if (bidsJsonArray != null) {
                for (int i = 0; i < bidsJsonArray.length(); i++) {
                    MarketBean marketBean = new MarketBean();
                    marketBean.setPrice(bidsJsonArray.optJSONArray(i).getString(0));
                    marketBean.setAmount(bidsJsonArray.optJSONArray(i).getString(1));
                    marketBean.setPriceScal(priceScale);
                    marketBean.setAmountScal(amountScale);
                    rawBids.add(marketBean);
                }
                if (rawBids.size() > 20) {
                    bids.addAll(rawBids.subList(0, 20));
                } else {
                    bids.addAll(rawBids);
                }
                for (int i = 0; i < bids.size(); i++) {
                    bidTotal = BigDecimalUtil.add2(bidTotal, Double.parseDouble(bids.get(i).getAmount()));
                }
                for (int i = 0; i < bids.size(); i++) {
                    bidCumulative = 0;
                    for (int j = 0; j <= i; j++) {
                        bidCumulative = BigDecimalUtil.add2(bidCumulative, Double.parseDouble(bids.get(j).getAmount()));
                    }
                    int progress = 0;
                    try {
                        progress = (int) (BigDecimalUtil.divideDefault(bidCumulative, bidTotal) * 100);
                        bids.get(i).setProgress(progress);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The chart gets the same truncated levels as the tables. It is redrawn after both
            // sides are built.
            depthBids.addAll(bids);
            depthAsks.addAll(asks);
            showDepth(depthBids, depthAsks);
            buyAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only onMessage changes state. The connection callbacks just pass text to logMessage.
     */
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


        // Other channels are ignored. A snapshot_book payload is turned into text and parsed by
        // the same updateDepth the HTTP path uses, so both sources must share the asks/bids shape.
        @Override
        public <T> void onMessage(String channel, T data) {
            if (channel != null) {
                if ("snapshot_book".equals(channel)) {
                    updateDepth(data.toString());
                }
            }
        }
    };

    private void logMessage(String s) {
    }

    /**
     * Removing the listener stops socket messages from reaching updateDepth once the views are
     * unbound. The shared socket itself is not closed here.
     */
    @Override
    public void onDestroyView() {
        if (socketManager != null) {
            socketManager.removeListener(socketListener);
        }
        super.onDestroyView();
    }

    @Override
    protected void onEventReceived(Event event) {
        // Code 71 adds the listener again and sends the subscription for the current symbol, so a
        // symbol set later through setSymbol takes effect here.
        switch (event.getCode()) {
            case 71:
                if (socketManager != null) {
                    socketManager.addListener(socketListener);
                    socketManager.send(JsonConstant.subscribeSnapshotBook(symbol));
                }
                break;
        }
    }

    /**
     * 展示深度
     */
    private void showDepth(List<MarketBean> buys, List<MarketBean> sells) {
        depth_view.setData(buys, sells, "",priceScale,amountScale);
        // postInvalidate asks for a redraw and can be called from any thread.
        depth_view.postInvalidate();
    }

}
