/*
 * Keeps one list instance that the adapter reads, and rebuilds it in initView from two
 * SharedPreferences stores. One store holds instrument JSON by key and the other last prices by
 * instrument id, and both are filtered by the favourite ids held in a set. loadData refreshes that
 * set from the server, or clears it when signed out, and then rebuilds; event 81 rebuilds with the
 * ids already held. initView relies on the views and adapter that initBeforeView sets up.
 */
package com.lanvetec.pro.fragment.childfragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.fragment.adapter.TabAdapter;
import com.lanvetec.pro.kline.NewKlineActivity;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.bean.MarketPriceBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * The favourites tab: the stored instruments whose ids are in the signed-in user's favourite
 * list, by position, with their last market prices. A tap opens the kline screen in "market"
 * mode; in any other mode it posts the instrument id (event 19) and closes the host activity.
 * It shares the ETF tab's layout, without the sort header.
 */
public class TabChooseFragment extends LazyLoadFragment {

    private RecyclerView recyclerView;
    private View noDataView;
    private TabAdapter tabAdapter;
    /** The adapter holds this very list, so it is only cleared and refilled in place. */
    private final ArrayList<InstrumentBean> instruments = new ArrayList<>();
    /**
     * Ids as strings, as split from the server's reply, so instrument ids are turned into strings
     * before lookup.
     */
    private final Set<String> favoriteIds = new HashSet<>();
    /**
     * Any value but "market" takes the post-and-finish path on a tap.
     */
    private String type = "other";

    public TabChooseFragment() {
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The live list the adapter shows, not a copy. */
    public List<InstrumentBean> loadChildrenNotHidden() {
        return instruments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_etf;
    }

    @Override
    public void initBeforeView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        noDataView = rootView.findViewById(R.id.ll_nodata);
        rootView.findViewById(R.id.ll_sort).setVisibility(View.GONE);
        tabAdapter = new TabAdapter(context, instruments);
        tabAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Read from the live list at tap time, so the position matches the last rebuild.
                String instrumentId = instruments.get(position).getInstrumentId() + "";
                if ("market".equals(type)) {
                    startActivity(new Intent(context, NewKlineActivity.class)
                            .putExtra("instrumentid", instrumentId)
                            .putExtra("fromType", "tab"));
                } else {
                    // Posted before finish() so the event is on the bus by the time the host
                    // activity closes.
                    EventBusUtil.post(new Event(19, instrumentId));
                    getActivity().finish();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(tabAdapter);
    }

    /** Rebuilds the list from the stored instruments and prices and the last favourite ids. */
    @Override
    public void initView() {
        instruments.clear();
        // Only the keys are used; each value is re-read through getString and parsed, and entries
        // that do not parse are skipped.
        Map<String, ?> stored = SPUtils.getInstance("instrumentBean").getAll();
        for (String key : stored.keySet()) {
            InstrumentBean instrument = JsonProvider.fromJson(SPUtils.getInstance("instrumentBean").getString(key), InstrumentBean.class);
            if (instrument == null || !favoriteIds.contains(instrument.getInstrumentId() + "")) {
                continue;
            }
            // Example: "ABC-XYZ" sets product ABC and coin XYZ; a symbol with no dash, or with
            // more than one, keeps its names as stored.
            String[] symbols = instrument.getSymbol().split("-");
            if (symbols.length == 2) {
                instrument.setProductName(symbols[0]);
                instrument.setCoinName(symbols[1]);
            }
            AppConstant.fillInstrumentBean(instrument);
            MarketPriceBean marketPrice = JsonProvider.fromJson(SPUtils.getInstance("marketPrice")
                    .getString(instrument.getInstrumentId() + ""), MarketPriceBean.class);
            if (marketPrice != null) {
                instrument.setVolume(marketPrice.getVolume());
                instrument.setChangeRatio(marketPrice.getChangeRatio());
                // The last price is formatted to the instrument's price scale; with no stored
                // price, volume, change and price stay as in the stored instrument.
                instrument.setPriceBit(BigDecimalUtil.formatStringScale(marketPrice.getLast(), instrument.getScalePrice()));
            }
            instruments.add(instrument);
        }
        // Sorted by position so the order does not depend on the order in which the stored keys
        // were read.
        Collections.sort(instruments, new Comparator<InstrumentBean>() {
            @Override
            public int compare(InstrumentBean o1, InstrumentBean o2) {
                return BigDecimalUtil.compareInts(o1.getPosition(), o2.getPosition());
            }
        });
        // The empty view shows when no favourite matched, which includes being signed out or
        // waiting for the ids.
        noDataView.setVisibility(instruments.isEmpty() ? View.VISIBLE : View.GONE);
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
    }

    /** Fetches the favourite ids ("[3,7]") when signed in; signed out the list stays empty. */
    @Override
    protected void loadData() {
        // When signed out, the ids are cleared and the list rebuilt, so an earlier user's
        // favourites vanish.
        if (!SPUtils.getInstance().getBoolean("isLogin")) {
            favoriteIds.clear();
            initView();
            return;
        }
        LanveTecUtils.requestFavoriteList(new LanveTecStringCallBack(context, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                // isAdded guards against a reply that arrives after the fragment is gone, since
                // initView touches its views.
                if (!"0".equals(resultObj.getCode()) || resultObj.getData() == null || !isAdded()) {
                    return;
                }
                // Example: "[3, 7]" becomes "3,7" and then the ids "3" and "7". "[]" becomes ""
                // and yields the single id "", which matches no instrument, so the list ends up
                // empty.
                String data = resultObj.getData().replace("[", "").replace("]", "").replace(" ", "");
                // Cleared first so that ids missing from the reply drop out.
                favoriteIds.clear();
                favoriteIds.addAll(Arrays.asList(data.split(",")));
                initView();
            }
        });
    }

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /** 81: the stored instruments or prices changed. */
    @Override
    protected void onEventReceived(Event event) {
        // Other codes are ignored; the favourite ids are not fetched again, only the stored data
        // is re-read.
        if (event.getCode() == 81) {
            initView();
        }
    }
}
