/*
 * Builds the home screen's short list of ETF instruments from instrument and market-price JSON
 * cached in SPUtils stores, keeps it fresh from the shared "main" WebSocket, and opens the K-line
 * screen for a tapped row. initBeforeView creates the adapter over topInstruments, sets the row
 * click handler and registers socketListener. initView rebuilds both lists and calls the adapter,
 * so it must run after initBeforeView. A "snapshot_market" message rewrites the "marketPrice"
 * store and reruns initView; "coin_price" only rewrites the "price" store. onDestroyView
 * unregisters the listener.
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
import com.lanvetec.pro.fragment.adapter.HomeETFAdapter;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class HomeETFFragment extends LazyLoadFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The same instance is handed to the adapter in initBeforeView and is only cleared and
     * refilled, never reassigned, so rows and click positions index this list.
     */
    private List<InstrumentBean> topInstruments = new ArrayList<>();
    /**
     * Working list: every cached instrument that has a market price and passes the status/type
     * filter, sorted by change ratio before the top entries are copied out.
     */
    private List<InstrumentBean> etfInstruments = new ArrayList<>();
    private HomeETFAdapter adapter;
    private WebSocketManager socketManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_etf_home;
    }

    @Override
    public void initView() {
        // Both lists are cleared first because initView runs again on every market snapshot;
        // without this the entries would pile up on each rebuild.
        topInstruments.clear();
        etfInstruments.clear();
        Map<String, ?> instrumentMap = SPUtils.getInstance("instrumentBean").getAll();
        for (Map.Entry<String, ?> instrumentItem : instrumentMap.entrySet()) {
            String instrument = instrumentItem.getKey().split("_")[0];
            String instrumentStr = SPUtils.getInstance("instrumentBean").getString(instrumentItem.getKey());
            InstrumentBean ib = JsonProvider.fromJson(instrumentStr, InstrumentBean.class);
            String symbol = ib.getSymbol();
            // A symbol with exactly one hyphen, e.g. "AAA-BBB", gives productName "AAA" and
            // coinName "BBB"; any other shape leaves both names unchanged.
            String[] symbols = symbol.split("-");
            if (symbols.length == 2) {
                ib.setProductName(symbols[0]);
                ib.setCoinName(symbols[1]);
            }
            AppConstant.fillInstrumentBean(ib);
            int scalePrice = ib.getScalePrice();
            // Prices are keyed by the instrument id as a string, the same key onMessage writes, so
            // a bean and its price meet only through that id.
            String marketPricStr = SPUtils.getInstance("marketPrice").getString(ib.getInstrumentId() + "");
            MarketPriceBean marketPriceBean = JsonProvider.fromJson(marketPricStr, MarketPriceBean.class);
            // An instrument with no cached price is skipped entirely, so it stays out of the list
            // until a snapshot includes it.
            if (marketPriceBean != null) {
                // The last price is formatted to the instrument's own price scale before being
                // shown.
                String sureLast = BigDecimalUtil.formatStringScale(marketPriceBean.getLast(), scalePrice);
                ib.setVolume(marketPriceBean.getVolume());
                ib.setChangeRatio(marketPriceBean.getChangeRatio());
                ib.setPriceBit(sureLast);
                int is_hot = ib.getStatus();
                int instrument_type = ib.getInstrumentType();
                // Only status 2, 3 or 4 combined with instrument type 2 qualifies; everything else
                // is dropped even when it has a price.
                if ((is_hot == 2 || is_hot == 3 || is_hot == 4) && instrument_type == 2) {
                    etfInstruments.add(ib);
                }
            }
        }
        // The arguments are swapped (o2 against o1), giving descending order: ratios "1.5",
        // "-0.3", "4.2" sort to 4.2, 1.5, -0.3.
        Collections.sort(etfInstruments, new Comparator<InstrumentBean>() {
            @Override
            public int compare(InstrumentBean o1, InstrumentBean o2) {
                return BigDecimalUtil.compareStrings(o2.getChangeRatio(), o1.getChangeRatio());
            }
        });

        // Caps the display at six: with 9 qualifying entries the six highest ratios are copied;
        // with 4, all 4.
        if (etfInstruments.size() > 6) {
            topInstruments.addAll(etfInstruments.subList(0, 6));
        } else {
            topInstruments.addAll(etfInstruments);
        }
        // Throws if the adapter has not been created yet, which is why initBeforeView has to come
        // first.
        adapter.notifyDataSetChanged();
    }

    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            logMessage("onConnected");
        }

        @Override
        public void onDisconnect() {
            logMessage("onDisconnect");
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
        public void onError(ErrorResponse errorResponse) {
            // The description is read before release(), since the response is released here and
            // must not be used afterwards.
            logMessage(errorResponse.getDescription());
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String key, T fromJson) {
            // A message without a key cannot be routed, so it is dropped.
            if (key == null) {
                return;
            }

            if ("snapshot_market".equals(key)) {
                Type type = new TypeToken<List<MarketPriceBean>>() {
                }.getType();
                List<MarketPriceBean> marketPriceBeanList = JsonProvider.gson.fromJson(fromJson.toString(), type);
                // The whole store is cleared before writing, so an instrument missing from the new
                // snapshot loses its price and drops out of the list on the rebuild below.
                SPUtils.getInstance("marketPrice").clear();
                for (MarketPriceBean marketPriceBean : marketPriceBeanList) {
                    String json = new Gson().toJson(marketPriceBean);
                    SPUtils.getInstance("marketPrice").put(marketPriceBean.getInstrumentId() + "", json);
                }
                // Rebuilds the list from the freshly written prices.
                initView();
            } else if ("coin_price".equals(key)) {
                Type type = new TypeToken<List<BitPriceUsdBean>>() {
                }.getType();
                List<BitPriceUsdBean> itemList = JsonProvider.gson.fromJson(fromJson.toString(), type);
                // The "price" store is likewise replaced wholesale, one entry per coin id; nothing
                // in this class reads it.
                SPUtils.getInstance("price").clear();
                for (BitPriceUsdBean item : itemList) {
                    SPUtils.getInstance("price").put(item.getCoinId() + "", item.getPrice());
                }
            }
        }

    };


    private void logMessage(String message) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initBeforeView() {
        // The adapter gets topInstruments itself, so later refills show up after
        // notifyDataSetChanged.
        adapter = new HomeETFAdapter(context, topInstruments);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes topInstruments, and the id is passed as a String extra
                // under "instrumentid".
                startActivity(new Intent(context, NewKlineActivity.class)
                        .putExtra("instrumentid", "" + topInstruments.get(position).getInstrumentId()));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Vertical scrolling is turned off for this list, which holds at most six rows.
        LinearLayoutManager ms = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(ms);
        recyclerView.setAdapter(adapter);
        socketManager = WebSocketHandler.getWebSocket("main");
        // The listener is registered on the shared "main" socket here and must be removed in
        // onDestroyView.
        socketManager.addListener(socketListener);
    }

    @Override
    protected void loadData() {
        // Guarded because loadData may be called before initBeforeView has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Without this removal the listener would keep rebuilding lists for a destroyed view on
        // every snapshot.
        if (socketManager != null) {
            socketManager.removeListener(socketListener);
        }
        super.onDestroyView();
    }

}
