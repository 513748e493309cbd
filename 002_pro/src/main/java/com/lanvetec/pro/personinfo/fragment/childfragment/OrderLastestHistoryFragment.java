/*
 * Shows the user's most recent history orders as a list, which can be narrowed to one instrument
 * picked from a searchable popup. initBeforeView reads the instrument choices from a local store,
 * sets up the order adapter and registers a listener on the shared "main" socket. Orders arrive by
 * two paths: loadOrders fetches them over HTTP, and the socket listener replaces them when a
 * "lastest_history_order" message comes in. Both paths refill the same orders list through
 * showOrders. The chosen instrument is kept in instrumentId and reused by lazy loading and by
 * socket filtering.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.os.Bundle;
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
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.personinfo.fragment.childadapter.InstrumentSelectAdapter;
import com.lanvetec.pro.personinfo.fragment.childadapter.OrderHistoryAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.InstrumentSelectBean;
import com.lanvetec.pro.provider.bean.OrdersBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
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

public class OrderLastestHistoryFragment extends LazyLoadFragment {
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
    @BindView(R.id.tv_more)
    TextView tvMore;

    @BindView(R.id.ll_select)
    LinearLayout ll_select;
    /**
     * Both bound views lead here: ll_select opens the instrument picker, and tv_more opens the
     * full order history page through My_Login_Config with an empty bundle.
     */
    @OnClick({R.id.tv_more, R.id.ll_select})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select:
                showInstrumentPopup();
                break;
            case R.id.tv_more:
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class,
                        My_Login_Config.ORDER_HISTORY, bundle);

                break;
        }
    }

    /**
     * A new popup is built on each showInstrumentPopup call that finds none showing, and the item
     * click handler dismisses it.
     */
    private CommonPopupWindow popupWindow;

    /**
     * The order adapter's backing list. Each refresh path clears it before showOrders appends, so
     * appending depends on that earlier clear.
     */
    private List<OrdersBean> orders = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recyc_more;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    private void showInstrumentPopup() {

        // The mask is shown before the early return, so a tap while the popup is open leaves it
        // visible. Only the dismiss listener hides it again.
        mask.setVisibility(View.VISIBLE);

        if (popupWindow != null && popupWindow.isShowing()) return;
        // The layout is inflated here only to be measured. The popup gets that natural height,
        // while its width fills the parent.
        View upView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_list, null);
        //测量View的宽高
        DensityUtils.measureView(upView);
        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.pop_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        popupRecyclerView = contentView.findViewById(R.id.recyclerView);
                        searchEditText = contentView.findViewById(R.id.et_search);
                        // The popup adapter starts from the full instruments list. Its filter
                        // callback then swaps in whichever subset matches the search text.
                        instrumentSelectAdapter = new InstrumentSelectAdapter(getActivity(), instruments, new InstrumentSelectAdapter.FilterListener() {
                            @Override
                            public void onFiltered(List<InstrumentSelectBean> filtereds) {
                                instrumentSelectAdapter.setInstruments(filtereds);
                            }
                        });
                        searchEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Each keystroke filters the list again using the whole current
                                // text, and the result comes back through onFiltered.
                                if (instrumentSelectAdapter != null) {
                                    instrumentSelectAdapter.getFilter().filter(s);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        popupRecyclerView.setLayoutManager(layoutManager);
                        popupRecyclerView.setAdapter(instrumentSelectAdapter);
                        instrumentSelectAdapter.setOnItemClickListener(new InstrumentSelectAdapter.OnMyItemClickListener() {
                            @Override
                            public void onItemClick(InstrumentSelectBean bean, int pos) {
                                // Picking an entry shows its symbol and keeps its id for later
                                // lazy loads and socket filtering. It then reloads the orders at
                                // once and closes the popup.
                                tv_instrument.setText(bean.getSymbol());
                                instrumentId = bean.getInstrumentId() + "";
                                // 100001 is the id given to the "all instruments" entry in
                                // initBeforeView. Turning it into an empty id means no instrument
                                // filter, both for the HTTP request and for socket messages.
                                if("100001".equals(instrumentId)){
                                    instrumentId = "";
                                }
                                loadOrders(instrumentId);
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        });
                    }
                }).create();
        popupWindow.showAsDropDown(ll_select, 0, 25);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                mask.setVisibility(View.GONE);
            }
        });
    }

    private OrderHistoryAdapter orderHistoryAdapter;
    private InstrumentSelectAdapter instrumentSelectAdapter;
    private WebSocketManager webSocketManager;
    private RecyclerView popupRecyclerView;
    private EditText searchEditText;
    private List<InstrumentSelectBean> instruments = new ArrayList<>();
    @BindView(R.id.tv_instrument)
    TextView tv_instrument;
    /**
     * Empty means all instruments. Otherwise it holds the decimal text of the chosen instrument's
     * id, which is compared with each order's instrument id.
     */
    private String instrumentId = "";
    /**
     * This listener is registered on the "main" socket in initBeforeView and removed in
     * onDestroyView. Only onMessage changes the screen; the other callbacks just pass text to
     * logMessage.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnectFailed(Throwable e) {
            if (e != null) {
                logMessage("onConnectFailed:" + e.toString());
            } else {
                logMessage("onConnectFailed:" + "null");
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
        public void onError(ErrorResponse errorResponse) {
            logMessage(errorResponse.getDescription());
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String channel, T data) {
            // Messages on other channels are ignored. A "lastest_history_order" payload replaces
            // the whole list instead of adding to it.
            if (channel == null) {
                return;
            }
            if ("lastest_history_order".equals(channel)) {
                if (orders == null) return;
                orders.clear();
                // data is turned back into JSON text with toString, and Gson then parses it as a
                // list of orders. A null result skips filtering and sorting, and showOrders then
                // shows the no-data state.
                List<OrdersBean> bean = JsonProvider.gson.fromJson(data.toString(), new com.google.gson.reflect.TypeToken<List<OrdersBean>>() {
                }.getType());
                // with one instrument chosen, the orders of the others are left out
                if (bean != null && !"".equals(instrumentId)) {
                    // Example: with instrumentId "7", orders whose instrument id is "7" stay and
                    // all others are removed. Removing through the iterator avoids a
                    // ConcurrentModificationException during the loop.
                    Iterator<OrdersBean> others = bean.iterator();
                    while (others.hasNext()) {
                        if (!instrumentId.equals(others.next().getInstrumentId())) {
                            others.remove();
                        }
                    }
                }

                // newest first
                if (bean != null) Collections.sort(bean, new Comparator<OrdersBean>() {
                    @Override
                    public int compare(OrdersBean o1, OrdersBean o2) {

                        // The arguments are passed as (o2, o1), which inverts the order
                        // compareStrings gives for the two timestamp strings.
                        return BigDecimalUtil.compareStrings(o2.getTimestamp() ,o1.getTimestamp());
                    }
                });
                showOrders(bean);
            }
        }
    };

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    @Override
    protected void loadData() {
        // Lazy loading reuses the last chosen instrument, so the filter survives a return to this
        // tab. On the first load instrumentId is still empty.
        loadOrders(instrumentId);
    }
    @Override
    public void initBeforeView() {

        // Clearing first stops repeated calls from adding duplicate entries.
        instruments.clear();
        // The spaces around the label sort it ahead of symbols that start with a letter or digit,
        // because String.compareTo ranks a space below those characters. For example, " All "
        // comes before "ABC".
        instruments.add(new InstrumentSelectBean(100001, " " + context.getResources().getString(R.string.all_instrument) + " "));
        // Each entry in the instrumentIdBean store is read again by its key as a JSON string and
        // parsed into an InstrumentSelectBean.
        Map<String, ?> allBean = SPUtils.getInstance("instrumentIdBean").getAll();
        for (Map.Entry<String, ?> entry : allBean.entrySet()) {
                String bean = SPUtils.getInstance("instrumentIdBean").getString(entry.getKey());
            InstrumentSelectBean instrumentBean = JsonProvider.fromJson(bean, InstrumentSelectBean.class);
            // only instruments with status 2, 3 or 4 are listed
            int status = instrumentBean.getStatus();
            if (status != 2 && status != 3 && status != 4) continue;
            instruments.add(instrumentBean);
        }
        // The symbol sort is case-sensitive, because compareTo places uppercase letters before
        // lowercase ones.
        if(instruments != null && instruments.size() >0){
            Collections.sort(instruments, new Comparator<InstrumentSelectBean>() {
                @Override
                public int compare(InstrumentSelectBean p1, InstrumentSelectBean p2) {
                    int ret;
                    // 使用String类提供的compareTo方法进行排序。
                    ret = p1.getSymbol().compareTo(p2.getSymbol());
                    return ret;
                }
            });
        }
        // The adapter is built over the orders list. Later refreshes change that list in place and
        // then call notifyDataSetChanged. Item clicks and long clicks do nothing.
        orderHistoryAdapter = new OrderHistoryAdapter(context, orders);
        orderHistoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(orderHistoryAdapter);
        // The listener is added to the shared "main" connection here. onDestroyView removes it so
        // messages stop reaching a view that is gone.
        webSocketManager = WebSocketHandler.getWebSocket("main");
        webSocketManager.addListener(socketListener);
    }

    @Override
    public void onDestroyView() {
        webSocketManager.removeListener(socketListener);
        super.onDestroyView();
    }

    /**
     * The parameter shadows the field, and callers pass the field's current value. A network error
     * only shows a toast and leaves the list as it was. A response first empties the list; code
     * "0" then parses data into orders, and any other code goes to openPage with the server's code
     * and message.
     */
    private void loadOrders(String instrumentId) {
        LanveTecUtils.getLatestHistoryOrders(instrumentId, new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int recode) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int recode) {
                orders.clear();
                orderHistoryAdapter.notifyDataSetChanged();
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    List<OrdersBean> bean = JsonProvider.gson.fromJson(result.getData(), new com.google.gson.reflect.TypeToken<List<OrdersBean>>() {
                    }.getType());
                    showOrders(bean);
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });

    }

    /**
     * A null or empty list hides the list area and the more link and shows the no-data view.
     * Otherwise the orders are appended to the current list, so callers clear it first.
     */
    private void showOrders(List<OrdersBean> bean) {
        if (bean == null) {
            fl_view.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
        } else {
            if (bean.size() == 0) {
                fl_view.setVisibility(View.GONE);
                tvMore.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
            } else {
                fl_view.setVisibility(View.VISIBLE);
                tvMore.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
                orders.addAll(bean);
                orderHistoryAdapter.notifyDataSetChanged();
            }
        }
    }

    // socket status messages are discarded
    private void logMessage(String message) {
    }


}
