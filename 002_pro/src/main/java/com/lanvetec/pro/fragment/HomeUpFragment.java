/*
 * Shows up to six cached instruments with the highest change ratio in a non-scrolling list, built
 * from JSON held in the SPUtils stores "instrumentBean" and "marketPrice". initBeforeView creates
 * the adapter over displayList and attaches socketListener to the shared "main" WebSocket;
 * onDestroyView detaches it. A "snapshot_market" message replaces the whole "marketPrice" store
 * and then rebuilds the list through initView, while a "coin_price" message replaces the "price"
 * store. Tapping a row opens NewKlineActivity for that row's instrument id.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeUpFragment extends LazyLoadFragment {
    private WebSocketManager webSocketManager;
    private int page = 1;
    private int pageSize = 10;
    /**
     * The adapter is built over this exact instance, so initView clears and refills it in place
     * rather than replacing it; a new list object would not be seen by the adapter.
     */
    private List<InstrumentBean> displayList = new ArrayList();
    /**
     * Holds every cached instrument with status 2, 3 or 4, sorted by change ratio, before it is
     * trimmed into displayList.
     */
    private List<InstrumentBean> activeList = new ArrayList();
    private HomeUpAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @Override
    protected boolean isForceLoad() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_up_home;
    }

    @Override
    public void initData() {



    }

    @Override
    public void initView() {
        // initView runs again on each "snapshot_market" message, so both lists are emptied first;
        // without this, rows from earlier snapshots would pile up.
        displayList.clear();
        activeList.clear();
        // Each entry in the "instrumentBean" store is one InstrumentBean serialized as JSON, read
        // back by its key.
        Map<?, ?> all = SPUtils.getInstance("instrumentBean").getAll();
        Set<?> keySet = all.keySet();
        Iterator<?> iterator = keySet.iterator();

        while (iterator.hasNext()) {
            String key = (String)iterator.next();
            String[] split = key.split("_");
            String name = split[0];
            InstrumentBean bean = JsonProvider.fromJson(SPUtils.getInstance("instrumentBean").getString(key), InstrumentBean.class);
            // A symbol with exactly one hyphen, such as "ABC-XYZ", gives product name "ABC" and
            // coin name "XYZ"; any other symbol leaves both names as parsed.
            String[] names = bean.getSymbol().split("-");
            if (names.length == 2){
               bean.setProductName(names[0]);
               bean.setCoinName(names[1]);
            }
            AppConstant.fillInstrumentBean(bean);
            int scalePrice = bean.getScalePrice();
            // Market data is keyed by the instrument id as a string, the same key the
            // "snapshot_market" handler writes; when no usable entry parses, volume, change ratio
            // and price stay as they were on the bean.
            String marketString = SPUtils.getInstance("marketPrice").getString("" + bean.getInstrumentId());
            MarketPriceBean marketPriceBean = JsonProvider.fromJson(marketString, MarketPriceBean.class);
            if (marketPriceBean != null){
                String last = marketPriceBean.getLast();
                // The last price is reformatted with the instrument's scalePrice before it is
                // stored as priceBit for display.
                String newLast = BigDecimalUtil.formatStringScale(last, scalePrice);
                bean.setVolume(marketPriceBean.getVolume());//交易量
                bean.setChangeRatio(marketPriceBean.getChangeRatio());//涨跌幅
                bean.setPriceBit(newLast);
            }

            int status = bean.getStatus();
            // Only statuses 2, 3 and 4 reach the list; any other status is dropped.
            if (status == 2 || status == 3 || status == 4){
                activeList.add(bean);
            }
        }

        // The arguments are reversed (o2 before o1), so the order is descending: change ratios
        // "0.05", "-0.02", "0.12" sort to 0.12, 0.05, -0.02.
        Collections.sort(activeList, new Comparator<InstrumentBean>() {
            @Override
            public int compare(InstrumentBean o1, InstrumentBean o2) {
                return BigDecimalUtil.compareStrings(o2.getChangeRatio(), o1.getChangeRatio());
            }
        });

        // Caps the list at six rows: nine active instruments give the first six after sorting,
        // four give all four.
        if (activeList.size() > 6){
            displayList.addAll(activeList.subList(0, 6));
        }else {
            displayList.addAll(activeList);
        }


        // The adapter is only created in initBeforeView, so this check lets initView run before it
        // exists.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void initBeforeView() {

        // The adapter shares displayList, so later in-place changes appear after
        // notifyDataSetChanged.
        adapter = new HomeUpAdapter(context,displayList);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes displayList directly because it is the adapter's own data;
                // the instrument id is passed as a string extra named "instrumentid".
                startActivity(new Intent(context, NewKlineActivity.class).putExtra("instrumentid", "" + displayList.get(position).getInstrumentId()));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Vertical scrolling is switched off, so this list never scrolls by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);


        // The listener goes on the shared "main" socket and must be removed in onDestroyView;
        // otherwise the socket would keep calling back into this fragment, including initView,
        // after its view is gone.
        webSocketManager = WebSocketHandler.getWebSocket("main");
        webSocketManager.addListener(socketListener);
    }



    @Override
    protected void loadData() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // webSocketManager is still null if initBeforeView never ran.
        if (null != webSocketManager) {
            webSocketManager.removeListener(socketListener);
        }
        super.onDestroyView();
    }


    /**
     * The connection callbacks only pass text to logEvent; the data work happens in onMessage.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnectFailed(Throwable e) {
            if (e != null)
                logEvent("onConnectFailed:" + e.toString());
            else
                logEvent("onConnectFailed:null");
        }

        @Override
        public void onDisconnect() {
            logEvent("onDisconnect");
        }

        @Override
        public void onConnected() {
            logEvent("onConnected");
        }

        @Override
        public void onError(ErrorResponse error) {
            logEvent(error.getDescription());
            // The description is read before release is called on the error.
            error.release();
        }

        @Override
        public <T> void onMessage(String type, T data) {
            if (type == null){
                return;
            }

            if ("snapshot_market".equals(type)){

                // A TypeToken keeps the generic List<MarketPriceBean> type for Gson; the payload
                // is parsed from its toString() form.
                Type marketListType = new TypeToken<List<MarketPriceBean>>() {}.getType();
                List<MarketPriceBean> marketPriceBeans = JsonProvider.gson.fromJson(data.toString(), marketListType);
                // The store is cleared before writing, so an instrument missing from the new
                // snapshot loses its old price instead of showing a stale one.
                SPUtils.getInstance("marketPrice").clear();
                for (MarketPriceBean marketPriceBean : marketPriceBeans) {
                    Gson gson = new Gson();
                    String result = gson.toJson(marketPriceBean);
                    SPUtils.getInstance("marketPrice").put("" + marketPriceBean.getInstrumentId(), result);
                }

                // Rebuilds the rows from the freshly written cache.
                initView();

            }else if ("coin_price".equals(type)){
                Type listType = new TypeToken<List<BitPriceUsdBean>>() {}.getType();
                List<BitPriceUsdBean> bitPriceUsdBean = JsonProvider.gson.fromJson(data.toString(), listType);
                // The "price" store is replaced in the same way, keyed by coin id; this class
                // writes it but never reads it.
                SPUtils.getInstance("price").clear();
                for (BitPriceUsdBean priceUsdBean : bitPriceUsdBean) {
                    SPUtils.getInstance("price").put("" + priceUsdBean.getCoinId(), priceUsdBean.getPrice());
                }

            }

        }
    };

    private void logEvent(String message) {

    }

}
