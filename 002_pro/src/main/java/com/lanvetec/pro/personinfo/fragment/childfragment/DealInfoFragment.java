/*
 * Lists the user's deal orders fetched by LanveTecUtils.getDealOrders and keeps the list growing
 * with deals pushed on the shared "main" WebSocket's "match" channel. initBeforeView must run
 * first: it builds the instrument choices from SharedPreferences, creates the list adapter and
 * registers the socket listener. loadData then clears the list and refetches through loadOrders.
 * The instrumentId field is the one filter both paths share: the popup opened from ll_select sets
 * it, the HTTP request sends it, and onMessage drops pushed deals for other instruments.
 * onDestroyView removes the socket listener again.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.personinfo.fragment.childadapter.InstrumentSelectAdapter;
import com.lanvetec.pro.personinfo.fragment.childadapter.OrderDealAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.InstrumentSelectBean;
import com.lanvetec.pro.provider.bean.OrdersBean;
import com.lanvetec.pro.provider.utils.DensityUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DealInfoFragment extends LazyLoadFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.fl_view)
    FrameLayout fl_view;
    @BindView(R.id.mask)
    View mask;
    @BindView(R.id.ll_select)
    LinearLayout ll_select;
    @BindView(R.id.tv_instrument)
    TextView tv_instrument;
    private OrderDealAdapter dealAdapter;
    /**
     * Backs dealAdapter. showOrders only appends to it, so any caller that wants a fresh list
     * clears it first, as loadData does.
     */
    private List<OrdersBean> orders = new ArrayList<>();
    /**
     * Choices for the popup, rebuilt in initBeforeView: the "all instruments" entry (id 100001)
     * plus the stored instruments, sorted by symbol.
     */
    private List<InstrumentSelectBean> instruments = new ArrayList<>();
    private CommonPopupWindow popupWindow;
    private RecyclerView popupRecyclerView;
    private InstrumentSelectAdapter instrumentAdapter;
    private EditText searchEditText;
    /**
     * Empty means no instrument filter. Otherwise it holds the chosen instrument's id as text,
     * used both for the request and for filtering pushed deals.
     */
    private String instrumentId = "";
    private WebSocketManager webSocketManager;


    /**
     * Only ll_select is routed here, through the click listener set in the view binding.
     */
    @OnClick({R.id.ll_select})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select:
                showInstrumentPopup();
                break;
            default:
                break;
        }
    }


    /**
     * 弹出合约选择器
     */
    private void showInstrumentPopup() {
        // The mask is shown first and is hidden again only by the popup's dismiss listener.
        mask.setVisibility(View.VISIBLE);
        // A second tap while the popup is open does not build another popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        // Inflated only to be measured. Its measured height becomes the popup height, while the
        // builder inflates pop_list again for the popup itself.
        View pop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_list, null);
        DensityUtils.measureView(pop);

        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.pop_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, pop.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int position) {
                        popupRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                        searchEditText = (EditText) view.findViewById(R.id.et_search);


                        // Each opening builds a new adapter over the shared instruments list, so
                        // the search box starts empty and the full list shows again.
                        instrumentAdapter = new InstrumentSelectAdapter(getActivity(), instruments, new InstrumentSelectAdapter.FilterListener() {
                            @Override
                            public void onFiltered(List<InstrumentSelectBean> mData) {
                                // The adapter's filter reports its matches here, and they become
                                // the rows shown.
                                instrumentAdapter.setInstruments(mData);
                            }
                        });

                        searchEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Every keystroke re-runs the adapter's filter with the whole
                                // current text, not just the changed characters.
                                if (instrumentAdapter != null) {
                                    instrumentAdapter.getFilter().filter(s);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });


                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        popupRecyclerView.setLayoutManager(linearLayoutManager);
                        popupRecyclerView.setAdapter(instrumentAdapter);


                        instrumentAdapter.setOnItemClickListener(new InstrumentSelectAdapter.OnMyItemClickListener() {

                            @Override
                            public void onItemClick(InstrumentSelectBean instrumentSelectBean, int position) {
                                tv_instrument.setText(instrumentSelectBean.getSymbol());
                                instrumentId = instrumentSelectBean.getInstrumentId() + "";
                                // The "all instruments" entry added in initBeforeView has id
                                // 100001. Mapping it to "" removes the filter from both the
                                // request and the push handling.
                                if ("100001".equals(instrumentId)) {
                                    instrumentId = "";
                                }
                                // loadData passes the just-updated field to loadOrders, so
                                // instrumentId has to be set before this call.
                                loadData();
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();

        // Anchored below ll_select, 25 px lower, at full width.
        popupWindow.showAsDropDown(ll_select, 0, 25);

        // Set after showing. Both an outside touch and an item pick dismiss the popup, and either
        // way the mask is hidden.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mask.setVisibility(View.GONE);
            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_deal_info;
    }

    @Override
    public void initView() {


    }

    @Override
    protected void loadData() {
        // Clearing before the request keeps old deals of another instrument from mixing with the
        // new ones, since showOrders appends. dealAdapter is only created in initBeforeView, so
        // this must run after it.
        orders.clear();
        dealAdapter.notifyDataSetChanged();
        loadOrders(instrumentId);
    }

    private void loadOrders(String instrumentId) {
        LanveTecUtils.getDealOrders(instrumentId, new LanveTecStringCallBack(getActivity(), false) {


            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String s, int id) {
                ResultObj obj = JsonProvider.parseResult(s);
                // Code "0" marks success, and data then holds a JSON array of orders.
                if ("0".equals(obj.getCode())) {
                    List<OrdersBean> ordersBeans = JsonProvider.gson.fromJson(obj.getData(), new TypeToken<List<OrdersBean>>() {
                    }.getType());
                    showOrders(ordersBeans);
                } else {
                    // Any other code hands the code and message to openPage with the generic error
                    // title.
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }


    @Override
    public void initBeforeView() {

        instruments.clear();
        // Padded with spaces. The leading space sorts before any letter or digit, so this label
        // comes ahead of symbols that start with one.
        instruments.add(new InstrumentSelectBean(100001, " " + context.getResources().getString(R.string.all_instrument) + " "));
        SPUtils spSymbol = SPUtils.getInstance("instrumentIdBean");
        Map<String, ?> spSymbolMap = spSymbol.getAll();
        for (Map.Entry<String, ?> entry : spSymbolMap.entrySet()) {
            String key = entry.getKey();
            // Each preference value under instrumentIdBean is a JSON InstrumentSelectBean. The key
            // is only used to read that value back.
            InstrumentSelectBean instrumentSelectBean = JsonProvider.fromJson(SPUtils.getInstance("instrumentIdBean").getString(key), InstrumentSelectBean.class);
            int status = instrumentSelectBean.getStatus();
            // Only statuses 2, 3 and 4 make the list; any other stored instrument is not offered.
            if (status == 2 || status == 3 || status == 4) {
                instruments.add(instrumentSelectBean);
            }
        }

        if (instruments != null && instruments.size() > 0) {
            // String.compareTo is case-sensitive, so for example "ETH" sorts before "btc".
            Collections.sort(instruments, new Comparator<InstrumentSelectBean>() {
                @Override
                public int compare(InstrumentSelectBean o1, InstrumentSelectBean o2) {
                    return o1.getSymbol().compareTo(o2.getSymbol());
                }
            });

        }

        // The adapter and this fragment share the orders list, so every change to orders must be
        // followed by a notify call.
        dealAdapter = new OrderDealAdapter(context, orders);
        dealAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(dealAdapter);

        //设置成交推送
        webSocketManager = WebSocketHandler.getWebSocket("main");
        // Paired with removeListener in onDestroyView. socketListener is set by a field
        // initializer, so it already exists here.
        webSocketManager.addListener(socketListener);
        // Asks the server to push matches; they arrive in onMessage on the "match" channel.
        webSocketManager.send(JsonConstant.subscribeMatch());

    }

    private void showOrders(List<OrdersBean> ordersBeans) {
        // An empty result hides the list container and shows the no-data view without touching
        // orders.
        if (ordersBeans.size() == 0) {
            fl_view.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
        } else {
            fl_view.setVisibility(View.VISIBLE);
            ll_nodata.setVisibility(View.GONE);
            // Appends, so pushed deals land after the ones already shown.
            orders.addAll(ordersBeans);
            dealAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void initData() {

    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // The socket is shared under the "main" name. Without this, the listener would keep
        // updating this fragment's views after they are gone.
        if (webSocketManager != null) {
            webSocketManager.removeListener(socketListener);
        }
        super.onDestroyView();
    }

    /**
     * Handles socket events. Only onMessage changes the screen; the other callbacks just log.
     */
    private SocketListener socketListener = new SimpleListener() {


        @Override
        public void onConnectFailed(Throwable e) {
            if (e != null) {
                logEvent("onConnectFailed:" + e.toString());
            } else {
                logEvent("onConnectFailed:null");
            }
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
        public void onError(ErrorResponse errorResponse) {
            logEvent(errorResponse.getDescription());
            errorResponse.getDescription();
        }

        @Override
        public <T> void onMessage(String ch, T data) {
            // Messages without a channel, or on any channel other than "match", are ignored.
            if (ch == null) {
                return;
            }
            if ("match".equals(ch)) {
                if (orders == null) {
                    return;
                }
                // The string form of data is read as a JSON array of orders, the same shape the
                // HTTP reply uses.
                List<OrdersBean> orderList = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<OrdersBean>>() {
                }.getType());
                // with one instrument chosen, the deals of the others are left out
                if (!"".equals(instrumentId)) {
                    Iterator<OrdersBean> deals = orderList.iterator();
                    while (deals.hasNext()) {
                        if (!instrumentId.equals(deals.next().getInstrumentId())) {
                            deals.remove();
                        }
                    }
                    if (orderList.isEmpty()) {
                        return;
                    }
                }
                // For example, with filter "7" and a push of three deals of which one is for
                // instrument 7, that one deal is appended and the other two are dropped.
                showOrders(orderList);
            }

        }
    };

    private void logEvent(String message) {

    }
}
