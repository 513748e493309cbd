/*
 * Shows a list of instruments, read from the "instrumentBean" preference store and merged with the
 * last known prices from the "marketPrice" store, filtered and sorted by name, price or change
 * ratio. initBeforeView builds the TabAdapter over the instruments list and attaches a listener to
 * the "main" web socket. initView then fills that list, so it relies on tabAdapter already
 * existing. A "snapshot_market" socket message rewrites the price store and calls initView again,
 * and a header tap re-sorts the same list in place. The shared sortMode string carries the chosen
 * order from one rebuild to the next.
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

public class ETFChooseFragment extends LazyLoadFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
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
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;

    private TabAdapter tabAdapter;

    private WebSocketManager webSocketManager;
    private int page = 1;
    private int pageSize = 10;
    /**
     * The list the adapter is built on and the list header taps sort; it is cleared and refilled
     * in place, never reassigned, so it stays the same object that was passed to TabAdapter.
     */
    private List<InstrumentBean> instruments = new ArrayList<>();

    /**
     * Working list that initView filters into and sorts before copying the result into
     * instruments.
     */
    private List<InstrumentBean> visibleInstruments = new ArrayList<>();

    /**
     * Tap counters for the three sort headers; only one is non-zero at a time, because tapping a
     * header resets the other two.
     */
    private int volumeSortCount = 0, priceSortCount = 0, chargeSortCount = 0;

    private String tabType = "1";
    /**
     * Current sort key: "name_up", "name_down", "price_up", "price_down", "rate_up", "rate_down"
     * or "common"; it persists across initView rebuilds so a refreshed list keeps the chosen
     * order.
     */
    private String sortMode = "common";
    /**
     * Only "market" shows the sort bar and opens the chart screen on a row tap; any other value
     * sends the chosen id back through an event and closes the activity.
     */
    private String fragmentType = "other";


    /**
     * Each header cycles through three states by its tap count modulo 3: 1 sorts descending, 2
     * ascending, 0 restores the default position order. The other two arrows are cleared and,
     * since their counters are reset, switching to another column always starts at descending.
     */
    @OnClick({R.id.ll_volume,R.id.ll_price, R.id.ll_charge})
    public void OnClick(View v) {
        switch (v.getId()){
            //名称排序
            case R.id.ll_volume:
                {
                    volumeSortCount+=1;
                    priceSortCount=0;
                    chargeSortCount=0;

                    ivPrice.setImageResource(R.mipmap.ico_null);
                    ivCharge.setImageResource(R.mipmap.ico_null);

                    // Worked cycle: first tap gives count 1 and "name_down", second gives 2 and
                    // "name_up", third gives 3 (3%3==0) and "common", fourth gives 4 (4%3==1) and
                    // "name_down" again.
                    if (volumeSortCount%3==2){
                        ivVolume.setImageResource(R.mipmap.icon_up);
                        sortMode="name_up";

                        sortInstruments(sortMode,instruments);
                        tabAdapter.notifyDataSetChanged();

                    }else if (volumeSortCount%3==1){
                        ivVolume.setImageResource(R.mipmap.icon_down);
                        sortMode="name_down";

                        sortInstruments(sortMode,instruments);
                        tabAdapter.notifyDataSetChanged();

                    }else {
                        ivVolume.setImageResource(R.mipmap.ico_null);
                        sortMode="common";

                        sortInstruments(sortMode,instruments);
                        tabAdapter.notifyDataSetChanged();
                    }
                }
                break;
            //最新价格排序
            case R.id.ll_price:
                {
                    priceSortCount += 1;
                    volumeSortCount=0;
                    chargeSortCount = 0;

                    ivVolume.setImageResource(R.mipmap.ico_null);
                    ivCharge.setImageResource(R.mipmap.ico_null);


                    if (priceSortCount%3 ==2){
                        ivPrice.setImageResource(R.mipmap.icon_up);

                        sortMode = "price_up";

                        sortInstruments(sortMode,instruments);
                        tabAdapter.notifyDataSetChanged();
                    }else if (priceSortCount%3 ==1){
                        ivPrice.setImageResource(R.mipmap.icon_down);
                        sortMode = "price_down";

                        sortInstruments(sortMode,instruments);
                        tabAdapter.notifyDataSetChanged();
                    }else{
                        sortMode = "common";
                        ivPrice.setImageResource(R.mipmap.ico_null);

                        sortInstruments(sortMode,instruments);
                        tabAdapter.notifyDataSetChanged();
                    }
                }
                break;
            //涨跌幅排序
            case R.id.ll_charge:
                {
                    chargeSortCount += 1;
                    volumeSortCount=0;
                    priceSortCount = 0;

                    ivVolume.setImageResource(R.mipmap.ico_null);
                    ivPrice.setImageResource(R.mipmap.ico_null);


                    if (chargeSortCount%3 ==2){
                        ivCharge.setImageResource(R.mipmap.icon_up);

                        sortMode = "rate_up";

                        sortInstruments(sortMode,instruments);
                        tabAdapter.notifyDataSetChanged();
                    }else if (chargeSortCount%3 ==1){
                        ivCharge.setImageResource(R.mipmap.icon_down);
                        sortMode = "rate_down";

                        sortInstruments(sortMode,instruments);
                        tabAdapter.notifyDataSetChanged();
                    }else{
                        sortMode = "common";

                        ivCharge.setImageResource(R.mipmap.ico_null);

                        sortInstruments(sortMode,instruments);
                        tabAdapter.notifyDataSetChanged();
                    }

                }
                break;
        }
    }

    public ETFChooseFragment() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_etf;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // Both lists are emptied first, so repeated calls from socket snapshots or event 81
        // rebuild the list rather than append duplicates.
        instruments.clear();
        visibleInstruments.clear();
        // Every entry in the "instrumentBean" store is read, and each value is parsed again by key
        // as an InstrumentBean.
        Map<String,?> map = SPUtils.getInstance("instrumentBean").getAll();

        for (Map.Entry<String, ?> entry : map.entrySet()) {
            InstrumentBean instrument = null;
            //合约id
            String instrumentId = entry.getKey().split("_")[0];

            instrument = JsonProvider.fromJson(SPUtils.getInstance("instrumentBean").getString(entry.getKey()), InstrumentBean.class);

            // The symbol is split on "-" and names are set only when there are exactly two parts,
            // e.g. "X-Y" gives product X and coin Y; "X-Y-Z" or a symbol without a dash leaves
            // both unset.
            String[] symbols = instrument.getSymbol().split("-");
            if (symbols.length==2){
                instrument.setProductName(symbols[0]);
                instrument.setCoinName(symbols[1]);
            }

            AppConstant.fillInstrumentBean(instrument);

            int scale = instrument.getScalePrice();

            // Prices are looked up by the instrument id as a string, the same key the snapshot
            // handler writes; with no stored price, volume, change ratio and price stay as parsed.
            MarketPriceBean marketPrice = JsonProvider.fromJson(SPUtils.getInstance("marketPrice").getString(instrument.getInstrumentId()+""),MarketPriceBean.class);

            if(marketPrice!=null){
                // The last price is formatted to the instrument's price scale before being stored,
                // and the price sort later compares these formatted strings.
                String last = BigDecimalUtil.formatStringScale(marketPrice.getLast(), scale);
                instrument.setVolume(marketPrice.getVolume());
                instrument.setChangeRatio(marketPrice.getChangeRatio());
                instrument.setPriceBit(last);
            }

            // Only instruments with status 2, 3 or 4 and instrument type 2 are kept for display.
            int status = instrument.getStatus();
            int coinId = instrument.getInstrumentType();

            //过滤掉不显示的
            if((status==2||status==3||status==4)&&coinId==2){
                visibleInstruments.add(instrument);
            }

        }

        // Sorting happens on the working list before the copy, so the adapter's list receives
        // entries already in sortMode order.
        sortInstruments(sortMode,visibleInstruments);
        instruments.addAll(visibleInstruments);

        // tabAdapter is created only in initBeforeView, so initView must not run before it.
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    public void initBeforeView() {

        // fragmentType is read here once, so setFragmentType has to be called before the views are
        // set up for the sort bar to match.
        if (fragmentType.equals("market")){
            ll_sort.setVisibility(View.VISIBLE);
        }else {
            ll_sort.setVisibility(View.GONE);
        }

        tabAdapter = new TabAdapter(context, instruments );
        tabAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The row is resolved through instruments at click time, so it reflects whatever
                // sort was last applied to that list.
                if(fragmentType.equals("market")){
                    startActivity(new Intent(context,NewKlineActivity.class)
                            .putExtra("instrumentid",instruments.get(position).getInstrumentId()+"")
                            .putExtra("fromType","tab"));
                }else{
                    // Event code 19 carries the chosen instrument id as a string to whoever
                    // listens, and the hosting activity is then finished.
                    EventBusUtil.post(new Event(19, instruments.get(position).getInstrumentId()+""));

                    getActivity().finish();
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(tabAdapter);

        // The listener added here is removed in onDestroyView and through event 72, and re-added
        // through event 71.
        webSocketManager = WebSocketHandler.getWebSocket("main");
        //通知
        webSocketManager.addListener(socketListener);

    }

    @Override
    protected void loadData() {


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        // Detaching the listener keeps later snapshot messages from calling initView once this
        // view is gone.
        if (webSocketManager != null) {
            webSocketManager.removeListener(socketListener);
        }
        super.onDestroyView();
    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }



    /**
     * Returns the field itself, so the caller sees later clears, refills and re-sorts of it.
     */
    public List<InstrumentBean> loadChildrenNotHidden(){

        return instruments;
    }



    public void setFragmentType(String fragmentType) {
        this.fragmentType = fragmentType;
    }

    /**
     * Sorts the given list in place with Collections.sort, which is stable, so equal keys keep
     * their previous relative order. A null or empty list is left untouched. Names compare with
     * String.compareTo, which is case-sensitive and lexicographic; prices and ratios compare
     * through BigDecimalUtil.compareStrings, and the "down" variants just swap the arguments.
     */
    private void sortInstruments(final String sortType,final List<InstrumentBean> instruments ){
        if(sortType.equals("name_up")){
            if (instruments!=null&&instruments.size()>0){
                Collections.sort(instruments, new Comparator<InstrumentBean>() {
                    @Override
                    public int compare(InstrumentBean o1, InstrumentBean o2) {

                        return o1.getSymbol().compareTo(o2.getSymbol());
                    }
                });
            }

        }else if(sortType.equals("name_down")){
            if (instruments!=null&&instruments.size()>0){
                Collections.sort(instruments, new Comparator<InstrumentBean>() {
                    @Override
                    public int compare(InstrumentBean o1, InstrumentBean o2) {

                        return o2.getSymbol().compareTo(o1.getSymbol());
                    }
                });
            }

        }else if(sortType.equals("price_up")){//最新价格
            if (instruments!=null&&instruments.size()>0){
                Collections.sort(instruments, new Comparator<InstrumentBean>() {
                    @Override
                    public int compare(InstrumentBean o1, InstrumentBean o2) {

                        return BigDecimalUtil.compareStrings(o1.getPriceBit(),o2.getPriceBit());
                    }
                });
            }

        }else if(sortType.equals("price_down")){
            if (instruments!=null&&instruments.size()>0){
                Collections.sort(instruments, new Comparator<InstrumentBean>() {
                    @Override
                    public int compare(InstrumentBean o1, InstrumentBean o2) {

                        return BigDecimalUtil.compareStrings(o2.getPriceBit(),o1.getPriceBit());
                    }
                });
            }

        }else if(sortType.equals("rate_up")){
            if (instruments!=null&&instruments.size()>0){
                Collections.sort(instruments, new Comparator<InstrumentBean>() {
                    @Override
                    public int compare(InstrumentBean o1, InstrumentBean o2) {

                        return BigDecimalUtil.compareStrings(o1.getChangeRatio(),o2.getChangeRatio());
                    }
                });
            }

        }
        else if(sortType.equals("rate_down")){
            if (instruments!=null&&instruments.size()>0){
                Collections.sort(instruments, new Comparator<InstrumentBean>() {
                    @Override
                    public int compare(InstrumentBean o1, InstrumentBean o2) {

                        return BigDecimalUtil.compareStrings(o2.getChangeRatio(),o1.getChangeRatio());
                    }
                });
            }

        }

        else{

            // "common" and any unrecognised key fall back to ordering by each instrument's
            // position value.
            if (instruments!=null&&instruments.size()>0){
                Collections.sort(instruments, new Comparator<InstrumentBean>() {
                    @Override
                    public int compare(InstrumentBean o1, InstrumentBean o2) {

                        return BigDecimalUtil.compareInts(o1.getPosition(),o2.getPosition());
                    }
                });
            }
        }
    }

    /**
     * Shared between initBeforeView, onDestroyView and onEventReceived, so the same instance can
     * be attached and detached repeatedly.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnectFailed(Throwable e) {
            if(e!=null){
                logMessage("onConnectFailed:"+e.toString());
            }else {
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

            if(channel==null){
                return;
            }
            // A market snapshot arrives as a JSON array of MarketPriceBean, taken from
            // message.toString().
            if("snapshot_market".equals(channel)){
                List<MarketPriceBean> marketPrices = JsonProvider.gson.fromJson(message.toString(), new TypeToken<List<MarketPriceBean>>() {
                }.getType());

                // The store is cleared before writing, so an instrument missing from this snapshot
                // loses its old price instead of keeping a stale one.
                SPUtils.getInstance("marketPrice").clear();

                for (MarketPriceBean marketPriceBean : marketPrices){
                    Gson gson = new Gson();
                    String marketPriceJson =  gson.toJson(marketPriceBean);

                    SPUtils.getInstance("marketPrice").put(""+marketPriceBean.getInstrumentId(),marketPriceJson);
                }

                // Rebuilds the whole list from the store just written, reapplying the current
                // sortMode.
                initView();

            }
            else if("coin_price".equals(channel)){

                // Coin prices replace the "price" store, keyed by coin id; this class writes that
                // store but does not read it.
                List<BitPriceUsdBean> bitPriceUsds = JsonProvider.gson.fromJson(message.toString(), new TypeToken<List<BitPriceUsdBean>>() {
                }.getType());

                SPUtils.getInstance("price").clear();

                for(BitPriceUsdBean bit:bitPriceUsds){
                    SPUtils.getInstance("price").put(""+bit.getCoinId(),bit.getPrice());
                }

            }

        }
    };


    private void logMessage(String msg){

    }



    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Code 72 detaches the socket listener, 71 reattaches it when a manager exists, and 81
     * rebuilds the list from the stored data.
     */
    @Override
    protected void onEventReceived(Event event) {
        int eventCode = event.getCode();
        switch (eventCode) {
            case 72:

                webSocketManager.removeListener(socketListener);

                break;
            case 71:
                if(webSocketManager!=null){
                    webSocketManager.addListener(socketListener);
                }

                break;
            case 81:
                initView();
                break;
            default:
                break;
        }
    }


}
