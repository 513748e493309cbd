/*
 * Lists up to six instruments ranked by change ratio. The list is built from the SPUtils stores
 * "instrumentBean" and "marketPrice" and refreshed by messages from the shared "main" websocket.
 * initBeforeView creates the adapter over displayList and registers socketListener. A
 * snapshot_market message rewrites the marketPrice store and calls initView, which rebuilds
 * sortedList and displayList from the stores and notifies the adapter. A coin_price message only
 * rewrites the "price" store. onDestroyView removes the listener, and tapping a row opens
 * NewKlineActivity for that instrument.
 */
package com.lanvetec.pro.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.fragment.adapter.HomeUpAdapter;
import com.lanvetec.pro.kline.NewKlineActivity;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.bean.BitPriceUsdBean;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.bean.MarketPriceBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class HomeDownFragment extends LazyLoadFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private HomeUpAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is always cleared and refilled, never
     * replaced; sortedList holds every qualifying instrument before the cut to six.
     */
    private List<InstrumentBean> displayList = new ArrayList<>();
    private List<InstrumentBean> sortedList = new ArrayList<>();
    private WebSocketManager webSocketManager;
    /**
     * The connection callbacks only pass text to logMessage; onMessage is the part that changes
     * data.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnected() {
            logMessage("onConnected");
        }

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
        public void onError(ErrorResponse error) {
            logMessage(error.getDescription());
            // The error is released only after its description has been read.
            error.release();
        }

        @Override
        public <T> void onMessage(String event, T data) {
            if (event != null) {
                if ("snapshot_market".equals(event)) {
                    List<MarketPriceBean> marketPriceBeans = JsonProvider.gson.fromJson(data.toString(),
                            new TypeToken<List<MarketPriceBean>>() {
                            }.getType());
                    // Clearing first means an instrument missing from the latest snapshot has no
                    // cached price and drops out of the list. Keys are instrument ids as strings,
                    // the same form initView looks up.
                    SPUtils.getInstance("marketPrice").clear();
                    for (MarketPriceBean marketPriceBean : marketPriceBeans) {
                        String json = new Gson().toJson(marketPriceBean);
                        SPUtils.getInstance("marketPrice").put("" + marketPriceBean.getInstrumentId(), json);
                    }
                    // Rebuilds the list at once from the snapshot just stored.
                    initView();
                } else if ("coin_price".equals(event)) {
                    List<BitPriceUsdBean> bitPriceUsdBeans = JsonProvider.gson.fromJson(data.toString(),
                            new TypeToken<List<BitPriceUsdBean>>() {
                            }.getType());
                    // Prices are keyed by coin id; this class writes them but does not read them
                    // back.
                    SPUtils.getInstance("price").clear();
                    for (BitPriceUsdBean bitPriceUsdBean : bitPriceUsdBeans) {
                        SPUtils.getInstance("price").put("" + bitPriceUsdBean.getCoinId(), bitPriceUsdBean.getPrice());
                    }
                }
            }
        }
    };

    @Override
    public void initView() {
        // Both lists are emptied first, so each call rebuilds from the stores alone rather than
        // adding to earlier results.
        displayList.clear();
        sortedList.clear();
        Map<String, ?> map = SPUtils.getInstance("instrumentBean").getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String instrument = entry.getKey().split("_")[0];
            InstrumentBean instrumentBean = JsonProvider.fromJson(SPUtils.getInstance("instrumentBean").getString(entry.getKey()),
                    InstrumentBean.class);
            // A symbol such as "X-Y" sets product name X and coin name Y; a symbol without exactly
            // one dash leaves both names unset.
            String[] symbles = instrumentBean.getSymbol().split("-");
            if (symbles.length == 2) {
                instrumentBean.setProductName(symbles[0]);
                instrumentBean.setCoinName(symbles[1]);
            }
            AppConstant.fillInstrumentBean(instrumentBean);
            // The instrument's price scale sets how many decimals the cached last price is
            // formatted to.
            int digitScale = instrumentBean.getScalePrice();
            MarketPriceBean marketPrice = JsonProvider.fromJson(
                    SPUtils.getInstance("marketPrice").getString("" + instrumentBean.getInstrumentId()), MarketPriceBean.class);
            // An instrument with no cached market price is skipped entirely, since the list needs
            // its price and change ratio.
            if (marketPrice != null) {
                String priceText = BigDecimalUtil.formatStringScale(marketPrice.getLast(), digitScale);
                instrumentBean.setVolume(marketPrice.getVolume());
                instrumentBean.setChangeRatio(marketPrice.getChangeRatio());
                instrumentBean.setPriceBit(priceText);

                int status = instrumentBean.getStatus();

                String fresh = instrumentBean.getFresh();

                // To rank, an instrument needs status 2, 3 or 4, fresh equal to "1", and a
                // non-null change ratio.
                if ((status == 2 || status == 3 || status == 4) && fresh != null && "1".equals(fresh)) {
                    if (marketPrice.getChangeRatio() != null) {
                        sortedList.add(instrumentBean);
                    }
                }
            }
        }
        // highest change ratio first
        Collections.sort(sortedList, new Comparator<InstrumentBean>() {
            @Override
            public int compare(InstrumentBean o1, InstrumentBean o2) {
                return BigDecimalUtil.compareStrings(o2.getChangeRatio(), o1.getChangeRatio());
            }
        });
        // With nine qualifying instruments, only the first six after sorting are shown; with four,
        // all four are shown.
        if (sortedList.size() > 6) {
            displayList.addAll(sortedList.subList(0, 6));
        } else
            displayList.addAll(sortedList);
        // Needed because the adapter reads displayList directly and is not told about the refill
        // otherwise.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initBeforeView() {
        adapter = new HomeUpAdapter(context, displayList);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes displayList, which is in the same order the adapter shows.
                InstrumentBean bean = displayList.get(position);
                Intent kIntent = new Intent(context, NewKlineActivity.class);
                kIntent.putExtra("instrumentid", bean.getInstrumentId() + "");

                startActivity(kIntent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Vertical scrolling is turned off, so the list of at most six rows does not scroll on its
        // own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The websocket manager is looked up by the name "main"; the listener added below is
        // removed in onDestroyView.
        webSocketManager = WebSocketHandler.getWebSocket("main");
        // 连接状态回调
        webSocketManager.addListener(socketListener);

    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before initBeforeView set up the manager.
        if (webSocketManager != null) {
            webSocketManager.removeListener(socketListener);
        }
        super.onDestroyView();
    }

    @Override
    protected void loadData() {
        // Only redraws the rows; the stores are not read again.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_up_home;
    }

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    /**
     * Discards its argument, so connection events leave no trace.
     */
    private void logMessage(String s) {
    }
}
