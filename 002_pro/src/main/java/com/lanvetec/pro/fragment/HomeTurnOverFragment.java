/*
 * Shows up to six instruments ranked by turnover, built from two preference stores: instrument
 * definitions under "instrumentBean" and latest market prices under "marketPrice". initBeforeView
 * creates the adapter and subscribes to the shared "main" socket, and initView rebuilds the
 * ranking from the stores. Each "snapshot_market" message replaces the price store and calls
 * initView again, so the list follows the live feed. Tapping a row opens NewKlineActivity for that
 * instrument, and onDestroyView unsubscribes.
 */
package com.lanvetec.pro.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.fragment.adapter.HomeTurnOverAdapter;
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

/**
 * 首页成交额排行fragment
 */
public class HomeTurnOverFragment extends LazyLoadFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_turnover)
    TextView tv_turnover;
    private WebSocketManager webSocketManager;
    private HomeTurnOverAdapter adapter;
    private List<InstrumentBean> displayList = new ArrayList<>();
    private List<InstrumentBean> filteredList = new ArrayList<>();

    /**
     * Rebuilds both lists from scratch on every call. displayList is cleared and refilled in
     * place, never reassigned, because the adapter and the click handler were given this same list
     * object. The adapter from initBeforeView must already exist.
     */
    @Override
    public void initView() {
        displayList.clear();
        filteredList.clear();
        Map<String, ?> keys = SPUtils.getInstance("instrumentBean").getAll();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            String instrumentId = entry.getKey().split("_")[0];
            InstrumentBean instrumentBean = JsonProvider.fromJson(SPUtils.getInstance("instrumentBean").getString(entry.getKey()), InstrumentBean.class);
            // A symbol such as "AAA-BBB" gives product name AAA and coin name BBB. A symbol
            // without exactly one dash leaves both names unchanged.
            String[] coinNameArray = instrumentBean.getSymbol().split("-");

            if (coinNameArray.length == 2) {
                instrumentBean.setProductName(coinNameArray[0]);
                instrumentBean.setCoinName(coinNameArray[1]);
            }

            AppConstant.fillInstrumentBean(instrumentBean);

            //目标精度值
            int scale = instrumentBean.getScalePrice();
            //行情数据获取
            MarketPriceBean marketPriceBean = JsonProvider.fromJson(SPUtils.getInstance("marketPrice").getString(instrumentBean.getInstrumentId() + ""), MarketPriceBean.class);
            // Instruments with no stored price are skipped entirely, so an instrument absent from
            // the latest snapshot drops out of the ranking.
            if (marketPriceBean != null) {
                String last = BigDecimalUtil.formatStringScale(marketPriceBean.getLast(), scale);
                instrumentBean.setVolume(marketPriceBean.getVolume());
                instrumentBean.setTurnover(marketPriceBean.getTurnover());
                instrumentBean.setChangeRatio(marketPriceBean.getChangeRatio());
                instrumentBean.setPriceBit(last);

                int status = instrumentBean.getStatus();
                // Only statuses 2, 3 and 4 with a non-null turnover are ranked. Any other status,
                // or a price entry without turnover, keeps the instrument out even though its
                // fields were updated above.
                if ((status == 4 || status == 2 || status == 3) && marketPriceBean.getTurnover() != null ) {
                    filteredList.add(instrumentBean);
                }
            }
        }
        //倒序ZA
        Collections.sort(filteredList, new Comparator<InstrumentBean>() {

            @Override
            public int compare(InstrumentBean o1, InstrumentBean o2) {
                // The arguments are swapped to sort in descending order: turnovers "500", "1200"
                // and "80" come out as 1200, 500, 80.
                return BigDecimalUtil.compareStrings(o2.getTurnover(), o1.getTurnover());
            }
        });
        // Keeps the top six: with nine ranked instruments, positions 0 to 5 are shown, and with
        // four, all four are shown.
        if (filteredList.size() > 6) {
            displayList.addAll(filteredList.subList(0, 6));
        } else {
            displayList.addAll(filteredList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_turnover_home;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initBeforeView() {
        // Must run before initView, which notifies this adapter.
        adapter = new HomeTurnOverAdapter(context, displayList);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes displayList, the list the adapter shows. The instrument id goes
                // to the new screen as a string under "instrumentid".
                startActivity(new Intent(context, NewKlineActivity.class).putExtra("instrumentid", displayList.get(position).getInstrumentId() + ""));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The listener is added to the socket shared under the name "main" and removed in
        // onDestroyView. Without that removal, later messages would keep calling initView after
        // the view is gone.
        webSocketManager = WebSocketHandler.getWebSocket("main");
        webSocketManager.addListener(socketListener);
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
            // The error is released once its description has been read, so it must not be used
            // after this line.
            error.release();
        }

        @Override
        public <T> void onMessage(String type, T message) {
            if (type != null) {
                if ("snapshot_market".equals(type)) {
                    // message.toString() must be a JSON array of price entries. The store is
                    // cleared before writing, so it holds exactly this snapshot, keyed by
                    // instrument id, which is the key initView looks up when it rebuilds the
                    // ranking below.
                    List<MarketPriceBean> bean = JsonProvider.gson.fromJson(message.toString(), new TypeToken<List<MarketPriceBean>>() {
                    }.getType());
                    SPUtils.getInstance("marketPrice").clear();
                    for (MarketPriceBean marketPrice : bean) {
                        Gson gson = new Gson();
                        String s = gson.toJson(marketPrice);
                        SPUtils.getInstance("marketPrice").put(marketPrice.getInstrumentId() + "", s);
                    }
                    initView();
                } else if ("coin_price".equals(type)) {
                    List<BitPriceUsdBean> bean = JsonProvider.gson.fromJson(message.toString(), new TypeToken<List<BitPriceUsdBean>>() {
                    }.getType());
                    // Coin prices replace the "price" store the same way, keyed by coin id, but
                    // nothing here redraws the list. Other message types and a null type are
                    // ignored.
                    SPUtils.getInstance("price").clear();
                    for (BitPriceUsdBean coinPrice : bean) {
                        SPUtils.getInstance("price").put(coinPrice.getCoinId() + "", coinPrice.getPrice());
                    }
                }
            }
        }
    };

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    @Override
    protected void loadData() {
        // Sets the header text from resources and redraws whatever rows displayList currently
        // holds.
        tv_turnover.setText(context.getResources().getString(R.string.turn_over));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // webSocketManager is assigned only in initBeforeView, hence the check. The listener is
        // removed before the base class tears the view down.
        if (webSocketManager != null) {
            webSocketManager.removeListener(socketListener);
        }
        super.onDestroyView();
    }

    // 连接状态信息不做展示
    private void logMessage(String message) {
    }


}
