/*
 * Lists one market partition's instruments so the user can pick one. Tapping a row posts event 19
 * with that instrument's id and closes the host activity. initView does the loading: it reads
 * definitions from the "instrumentBean" store and quotes from the "marketPrice" store, filters by
 * status and type, and orders by position. The adapter and socket listener are set up in
 * initBeforeView. Each "snapshot_market" message rewrites the quote store and calls initView
 * again, and the listener is removed in onDestroyView.
 */
package com.lanvetec.pro.fragment.childfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.fragment.adapter.TabSelectInstrumentAdapter;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.bean.BitPriceUsdBean;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.bean.MarketPriceBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.EventBusUtil;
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

public class TabSelectFragment extends LazyLoadFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private int page = 1;
    private int pageSize = 10;
    private List<InstrumentBean> instruments = new ArrayList<>();
    private List<InstrumentBean> filteredInstruments = new ArrayList<>();
    private TabSelectInstrumentAdapter adapter;
    private int volumeSortClicks = 0;
    private int priceSortClicks = 0;
    private int chargeSortClicks = 0;
    /**
     * Matched against the prefix before the first underscore of each stored instrument key;
     * setMarketType changes it for the next initView.
     */
    private String marketType = "1";// 分区类型
    private WebSocketManager socketManager;

    /**
     * Acts as this fragment's loader and is called again on each snapshot, so adapter must already
     * exist from initBeforeView. It does the same merge and filter as TabFragment.loadData but has
     * no header sort; rows are ordered by getPosition only.
     */
    @Override
    public void initView() {
        instruments.clear();
        filteredInstruments.clear();
        Map<String, ?> map = SPUtils.getInstance("instrumentBean").getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Example: key "2_15" gives prefix "2", so it is kept only when marketType is "2".
            String key = entry.getKey().split("_")[0];
            if (marketType.equals(key)) {
                InstrumentBean instrumentBean = JsonProvider.fromJson(SPUtils.getInstance("instrumentBean").getString(entry.getKey()), InstrumentBean.class);
                String[] currencyPairs = instrumentBean.getSymbol().split("-");
                if (currencyPairs.length == 2) {
                    instrumentBean.setProductName(currencyPairs[0]);
                    instrumentBean.setCoinName(currencyPairs[1]);
                }
                AppConstant.fillInstrumentBean(instrumentBean);
                int scale = instrumentBean.getScalePrice();
                // When no quote is stored under the instrument id, volume, ratio and priceBit stay
                // as parsed.
                MarketPriceBean marketPriceBean = JsonProvider.fromJson(SPUtils.getInstance("marketPrice").getString("" + instrumentBean.getInstrumentId()), MarketPriceBean.class);
                if (marketPriceBean != null) {
                    String priceBit = BigDecimalUtil.formatStringScale(marketPriceBean.getLast(), scale);
                    instrumentBean.setVolume(marketPriceBean.getVolume());
                    instrumentBean.setChangeRatio(marketPriceBean.getChangeRatio());
                    instrumentBean.setPriceBit(priceBit);
                }
                int status = instrumentBean.getStatus();
                int instrumentType = instrumentBean.getInstrumentType();
                // Keeps statuses 2, 3 and 4 and drops instrument type 2.
                if (status == 2 || status == 3 || status == 4) {
                    if (instrumentType != 2) {
                        filteredInstruments.add(instrumentBean);
                    }
                }
            }
        }
        // Sorting before the copy means the adapter is notified once, with the final order.
        Collections.sort(filteredInstruments, new Comparator<InstrumentBean>() {//排序

            @Override
            public int compare(InstrumentBean o1, InstrumentBean o2) {
                return BigDecimalUtil.compareInts(o1.getPosition(), o2.getPosition());
            }

        });
        instruments.addAll(filteredInstruments);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initBeforeView() {
        adapter = new TabSelectInstrumentAdapter(this.context, instruments);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The id travels as a string inside an Event with code 19 through EventBusUtil,
                // and the host activity is finished right after posting.
                EventBusUtil.post(new Event(19, "" + instruments.get(position).getInstrumentId()));
                getActivity().finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Listens on the same "main" socket manager until the view is destroyed.
        socketManager = WebSocketHandler.getWebSocket("main");
        socketManager.addListener(socketListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_instrument_child;
    }

    @Override
    public void onDestroyView() {
        if (socketManager != null) {
            socketManager.removeListener(socketListener);
        }
        super.onDestroyView();
    }

    @Override
    public void initData() {

    }

    /**
     * Held in a field so the instance added in initBeforeView is the same one removed in
     * onDestroyView.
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
            // Released after its description is read, so the object must not be used afterwards.
            error.release();
        }

        @Override
        public <T> void onMessage(String channel, T data) {
            if (channel == null) {
                return;
            }
            // Clears the quote store first, so quotes missing from this snapshot disappear. It
            // then stores each quote as JSON under its instrument id and rebuilds the list through
            // initView.
            if ("snapshot_market".equals(channel)) {// websocket直接返回所有最新行情
                List<MarketPriceBean> dataList = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<MarketPriceBean>>() {
                }.getType());
                SPUtils.getInstance("marketPrice").clear();
                for (MarketPriceBean priceBean : dataList) {
                    String price = new Gson().toJson(priceBean);
                    SPUtils.getInstance("marketPrice").put("" + priceBean.getInstrumentId(), price);
                }
                initView();
            } else if ("coin_price".equals(channel)) {// 虚拟币最新价格
                List<BitPriceUsdBean> dataList = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<BitPriceUsdBean>>() {
                }.getType());
                SPUtils.getInstance("price").clear();
                for (BitPriceUsdBean priceBean : dataList) {
                    SPUtils.getInstance("price").put("" + priceBean.getCoinId(), priceBean.getPrice());
                }
            }
        }

    };

    /**
     * Loading is done in initView instead, so nothing happens here.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<InstrumentBean> loadChildrenNotHidden() {
        return instruments;
    }

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    /**
     * Only stores the value; the list reflects it at the next initView.
     */
    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    private void logMessage(String s) {
    }

}
