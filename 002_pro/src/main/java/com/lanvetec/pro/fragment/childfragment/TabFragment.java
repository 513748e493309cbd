/*
 * Shows one market partition's instruments in a sortable list and keeps it current from the "main"
 * websocket. Instrument definitions come from the "instrumentBean" preference store and latest
 * quotes from the "marketPrice" store. loadData merges the two, filters by status and type, sorts
 * by the current sortMode and refreshes the adapter. A "snapshot_market" message rewrites the
 * quote store and triggers loadData, while taps on the three header columns cycle a sort order
 * over the list already shown. The socket listener is attached in initBeforeView, removed in
 * onDestroyView or on event 72, and re-added on event 71.
 */
package com.lanvetec.pro.fragment.childfragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.fragment.adapter.TabAdapter;
import com.lanvetec.pro.kline.NewKlineActivity;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.bean.BitPriceUsdBean;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.bean.MarketPriceBean;
import com.lanvetec.pro.provider.event.Event;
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

public class TabFragment extends LazyLoadFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private int page = 1;
    private int pageSize = 10;
    /**
     * Backing list for the adapter. loadData clears and refills it in place and header clicks
     * reorder it in place; it is never reassigned, so the object given to TabAdapter in
     * initBeforeView stays the one that changes.
     */
    private List<InstrumentBean> instruments = new ArrayList<>();
    /**
     * Scratch list where loadData collects and sorts the entries that pass the filter before
     * copying them into instruments.
     */
    private List<InstrumentBean> filteredInstruments = new ArrayList<>();
    private TabAdapter adapter;
    /**
     * Per-column tap counters. Each tap resets the other two, so only the column tapped last holds
     * a non-zero count, and count % 3 picks its order: 1 descending, 2 ascending, 0 back to
     * default.
     */
    private int volumeSortClicks = 0;
    private int priceSortClicks = 0;
    private int chargeSortClicks = 0;
    @BindView(R.id.ll_volume)
    LinearLayout llVolume;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.ll_charge)
    LinearLayout llCharge;
    @BindView(R.id.iv_volume)
    ImageView ivVolume;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.iv_charge)
    ImageView ivCharge;
    /**
     * Compared with the part of each stored instrument key before the first underscore;
     * setMarketType changes it and the next loadData uses the new value.
     */
    private String marketType = "1";// 分区类型
    private WebSocketManager socketManager;
    /**
     * Kept across reloads, so loadData reapplies the order last chosen from the header instead of
     * resetting it.
     */
    private String sortMode = "common";// 排序默认

    /**
     * Tap handler for the three headers. Example for the volume column starting from zero: the
     * first tap gives 1 % 3 == 1 and sorts by symbol descending with the down icon. The second tap
     * gives 2 and sorts ascending with the up icon. The third gives 0 and returns to the default
     * position order with no icon, and a fourth tap starts the cycle again. The volume column
     * orders by symbol, not by volume.
     */
    @OnClick({R.id.ll_volume, R.id.ll_price, R.id.ll_charge})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_volume:
                volumeSortClicks++;
                // Zeroing the other counters means switching columns always restarts the newly
                // tapped column at its descending step.
                priceSortClicks = 0;
                chargeSortClicks = 0;
                ivPrice.setImageResource(R.mipmap.ico_null);
                ivCharge.setImageResource(R.mipmap.ico_null);
                if (volumeSortClicks % 3 == 2) {
                    ivVolume.setImageResource(R.mipmap.icon_up);
                    sortMode = "name_up";
                    // Sorts the displayed list directly, so no reload from storage is needed;
                    // notifyDataSetChanged then redraws every row.
                    sortInstruments(sortMode, instruments);
                    adapter.notifyDataSetChanged();
                } else {
                    if (volumeSortClicks % 3 == 1) {
                        ivVolume.setImageResource(R.mipmap.icon_down);
                        sortMode = "name_down";
                        sortInstruments(sortMode, instruments);
                        adapter.notifyDataSetChanged();
                    } else {
                        ivVolume.setImageResource(R.mipmap.ico_null);
                        sortMode = "common";
                        sortInstruments(sortMode, instruments);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.ll_price:
                priceSortClicks++;
                volumeSortClicks = 0;
                chargeSortClicks = 0;
                ivVolume.setImageResource(R.mipmap.ico_null);
                ivCharge.setImageResource(R.mipmap.ico_null);
                // Same three-step cycle as the volume column, ordering by the formatted last price
                // held in priceBit.
                if (priceSortClicks % 3 == 2) {
                    ivPrice.setImageResource(R.mipmap.icon_up);
                    sortMode = "price_up";
                    sortInstruments(sortMode, instruments);
                    adapter.notifyDataSetChanged();
                } else {
                    if (priceSortClicks % 3 == 1) {
                        ivPrice.setImageResource(R.mipmap.icon_down);
                        sortMode = "price_down";
                        sortInstruments(sortMode, instruments);
                        adapter.notifyDataSetChanged();
                    } else {
                        sortMode = "common";
                        ivPrice.setImageResource(R.mipmap.ico_null);
                        sortInstruments(sortMode, instruments);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.ll_charge:// 涨跌幅
                chargeSortClicks++;
                volumeSortClicks = 0;
                priceSortClicks = 0;
                ivVolume.setImageResource(R.mipmap.ico_null);
                ivPrice.setImageResource(R.mipmap.ico_null);
                // Same cycle again, ordering by changeRatio.
                if (chargeSortClicks % 3 == 2) {
                    ivCharge.setImageResource(R.mipmap.icon_up);
                    sortMode = "rate_up";
                    sortInstruments(sortMode, instruments);
                    adapter.notifyDataSetChanged();
                } else {
                    if (chargeSortClicks % 3 == 1) {
                        ivCharge.setImageResource(R.mipmap.icon_down);
                        sortMode = "rate_down";
                        sortInstruments(sortMode, instruments);
                        adapter.notifyDataSetChanged();
                    } else {
                        sortMode = "common";
                        ivCharge.setImageResource(R.mipmap.ico_null);
                        sortInstruments(sortMode, instruments);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_market_child;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    /**
     * Creates the adapter before any load, because loadData and OnClick call notifyDataSetChanged
     * on it. Also registers the socket listener that drives later refreshes.
     */
    @Override
    public void initBeforeView() {
        adapter = new TabAdapter(this.context, instruments);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes instruments, the same list the adapter was constructed with.
                // The id is passed as a string extra under "instrumentid".
                startActivity(new Intent(context, NewKlineActivity.class).putExtra("instrumentid", "" + instruments.get(position).getInstrumentId()));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The manager is kept in a field so onDestroyView and the event handler can remove the
        // same listener instance later.
        socketManager = WebSocketHandler.getWebSocket("main");
        socketManager.addListener(socketListener);

    }

    /**
     * Held in a field so one instance is both added and removed. Only onMessage changes state; the
     * other callbacks just pass text to logMessage.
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
        public void onError(ErrorResponse error) {
            logMessage(error.getDescription());
            // The error is released once its description has been read, so it must not be used
            // after this call.
            error.release();
        }

        @Override
        public <T> void onMessage(String channel, T data) {
            if (channel == null) {
                return;
            }
            // A snapshot replaces the whole quote store. The store is cleared first, so
            // instruments missing from this snapshot lose their old quotes. Each quote is then
            // stored as JSON under its instrument id, for example key "42" for instrument 42, and
            // the list is rebuilt.
            if ("snapshot_market".equals(channel)) {// websocket直接返回所有最新行情
                List<MarketPriceBean> dataList = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<MarketPriceBean>>() {
                }.getType());
                SPUtils.getInstance("marketPrice").clear();
                for (MarketPriceBean priceBean : dataList) {
                    String price = new Gson().toJson(priceBean);
                    SPUtils.getInstance("marketPrice").put("" + priceBean.getInstrumentId(), price);
                }
                loadData();
            } else if ("coin_price".equals(channel)) {// 虚拟币最新价格
                List<BitPriceUsdBean> dataList = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<BitPriceUsdBean>>() {
                }.getType());
                SPUtils.getInstance("price").clear();
                for (BitPriceUsdBean priceBean : dataList) {
                    SPUtils.getInstance("price").put("" + priceBean.getCoinId(), priceBean.getPrice());
                }
            }
        }

        @Override
        public void onConnected() {
        }

    };

    private void logMessage(String s) {

    }

    /**
     * Rebuilds the list from local storage only. Example: key "1_7" has prefix "1", so with
     * marketType "1" it is parsed. Symbol "ABC-XYZ" splits into product ABC and coin XYZ, while a
     * symbol with no dash or with two dashes leaves both names unset.
     */
    @Override
    protected void loadData() {
        instruments.clear();
        filteredInstruments.clear();
        Map<String, ?> map = SPUtils.getInstance("instrumentBean").getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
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
                // Looks up the stored quote by instrument id. When none exists, the bean keeps
                // whatever volume, ratio and priceBit it was parsed with.
                MarketPriceBean marketPriceBean = JsonProvider.fromJson(SPUtils.getInstance("marketPrice").getString("" + instrumentBean.getInstrumentId()), MarketPriceBean.class);
                if (marketPriceBean != null) {
                    // The last price is formatted to the instrument's own scale, which is read
                    // after fillInstrumentBean has run.
                    String priceBit = BigDecimalUtil.formatStringScale(marketPriceBean.getLast(), scale);
                    instrumentBean.setVolume(marketPriceBean.getVolume());
                    instrumentBean.setChangeRatio(marketPriceBean.getChangeRatio());
                    instrumentBean.setPriceBit(priceBit);
                }
                int status = instrumentBean.getStatus();
                int instrumentType = instrumentBean.getInstrumentType();
                // Only statuses 2, 3 and 4 are listed, and instrument type 2 is left out whatever
                // its status.
                if (status == 2 || status == 3 || status == 4) {
                    if (instrumentType != 2) {
                        filteredInstruments.add(instrumentBean);
                    }
                }
            }
        }
        // The sort runs on the scratch list before the copy, so the adapter is notified once, with
        // rows already in the current sortMode order.
        sortInstruments(sortMode, filteredInstruments);
        instruments.addAll(filteredInstruments);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy. Callers see later reloads, and any change they
     * make alters what the adapter shows.
     */
    public List<InstrumentBean> loadChildrenNotHidden() {
        return instruments;
    }

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    @Override
    public void onDestroyView() {
        if (socketManager != null) {
            socketManager.removeListener(socketListener);
        }
        super.onDestroyView();
    }

    /**
     * Only stores the value; the list changes on the next loadData.
     */
    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    /**
     * Code 71 re-adds the socket listener, 72 removes it and 81 reloads from storage; any other
     * code is ignored.
     */
    @Override
    protected void onEventReceived(Event event) {
        switch (event.getCode()) {
            case 71:
                if (socketManager != null) {
                    socketManager.addListener(socketListener);
                }
                break;
            case 72:
                socketManager.removeListener(socketListener);
                break;
            case 81:
                loadData();
                break;
        }
    }

    /**
     * Sorts mData in place. Any mode not matched below, including "common", falls back to ordering
     * by getPosition through compareInts. Null or empty lists are left untouched. Symbol order
     * uses String.compareTo, so it is case-sensitive, with uppercase letters before lowercase.
     * Collections.sort is stable, so equal keys keep their previous relative order.
     */
    private void sortInstruments(String sortMode, List<InstrumentBean> mData) {
        if (sortMode.equals("name_up")) {// 名称正序
            if (mData != null && mData.size() > 0) {
                Collections.sort(mData, new Comparator<InstrumentBean>() {

                    @Override
                    public int compare(InstrumentBean o1, InstrumentBean o2) {
                        return o1.getSymbol().compareTo(o2.getSymbol());
                    }

                });
            }
        } else if (sortMode.equals("name_down")) {// 名称倒序
            if (mData != null && mData.size() > 0) {
                Collections.sort(mData, new Comparator<InstrumentBean>() {

                    @Override
                    public int compare(InstrumentBean o1, InstrumentBean o2) {
                        // 执行降序排列
                        return o2.getSymbol().compareTo(o1.getSymbol());
                    }

                });
            }
        } else if (sortMode.equals("price_up")) {// 价格正序
            if (mData != null && mData.size() > 0) {
                Collections.sort(mData, new Comparator<InstrumentBean>() {

                    @Override
                    public int compare(InstrumentBean o1, InstrumentBean o2) {
                        // Prices are compared as the formatted priceBit strings through
                        // BigDecimalUtil.compareStrings; the descending mode below swaps the
                        // arguments.
                        return BigDecimalUtil.compareStrings(o1.getPriceBit(), o2.getPriceBit());
                    }

                });
            }
        } else if (sortMode.equals("price_down")) {// 价格倒序
            if (mData != null && mData.size() > 0) {
                Collections.sort(mData, new Comparator<InstrumentBean>() {

                    @Override
                    public int compare(InstrumentBean o1, InstrumentBean o2) {
                        return BigDecimalUtil.compareStrings(o2.getPriceBit(), o1.getPriceBit());
                    }

                });
            }
        } else if (sortMode.equals("rate_up")) {// 涨跌幅正序
            if (mData != null && mData.size() > 0) {
                Collections.sort(mData, new Comparator<InstrumentBean>() {

                    @Override
                    public int compare(InstrumentBean o1, InstrumentBean o2) {
                        return BigDecimalUtil.compareStrings(o1.getChangeRatio(), o2.getChangeRatio());
                    }

                });
            }
        } else if (sortMode.equals("rate_down")) {// 涨跌幅倒序
            if (mData != null && mData.size() > 0) {
                Collections.sort(mData, new Comparator<InstrumentBean>() {

                    @Override
                    public int compare(InstrumentBean o1, InstrumentBean o2) {
                        return BigDecimalUtil.compareStrings(o2.getChangeRatio(), o1.getChangeRatio());
                    }

                });
            }
        } else {// 排序默认
            if (mData != null && mData.size() > 0) {
                Collections.sort(mData, new Comparator<InstrumentBean>() {

                    @Override
                    public int compare(InstrumentBean o1, InstrumentBean o2) {
                        return BigDecimalUtil.compareInts(o1.getPosition(), o2.getPosition());
                    }

                });
            }
        }
    }

}
