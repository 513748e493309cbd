/*
 * Lists the user's active orders, filtered by an instrument picked from a popup, and keeps them
 * current from websocket pushes. initBeforeView builds the instrument choices from
 * SharedPreferences, binds the order adapter to orders, and registers socketListener on the "main"
 * socket. loadData and instrument picks fetch orders over HTTP into activeOrders, and showOrders
 * copies that into orders, the list the adapter draws, while toggling the empty panel and the
 * cancel-all button. "active_order" pushes edit activeOrders in place, cancel-all empties it after
 * a successful request, and onDestroyView unregisters the listener.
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
import com.lanvetec.pro.personinfo.fragment.childadapter.InstrumentSelectAdapter;
import com.lanvetec.pro.personinfo.fragment.childadapter.OrderActiveAdapter;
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
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OrderActiveFragment extends LazyLoadFragment {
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
    @BindView(R.id.tv_instrument)
    TextView tv_instrument;
    @BindView(R.id.ll_select)
    LinearLayout ll_select;
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    /**
     * Obtained in initBeforeView and null before that, hence the null check in onDestroyView.
     */
    private WebSocketManager webSocketManager;
    /**
     * Adapter's list; only showOrders changes it, and always in place.
     */
    private List<OrdersBean> orders = new ArrayList<>();
    /**
     * Working set of orders. loadOrders replaces it with a new list, while cancelAll, loadData and
     * pushes change it in place.
     */
    private List<OrdersBean> activeOrders = new ArrayList<>();
    /**
     * Collects every id seen while scanning pushes; a pushed id counts as new only if it is absent
     * here.
     */
    private List<String> orderIds = new ArrayList<>();
    private CommonPopupWindow popupWindow;
    private List<InstrumentSelectBean> instruments = new ArrayList<>();
    /**
     * Empty means all instruments; otherwise it holds the chosen instrument id as a string. It is
     * sent with loadOrders and compared with the instrument id of pushed orders.
     */
    private String instrumentId = "";
    private InstrumentSelectAdapter instrumentAdapter;
    private EditText searchEdit;
    private RecyclerView popupRecyclerView;


    /**
     * On success, clears the local orders and redraws without fetching again; on failure or error
     * the list stays as it was.
     */
    private void cancelAll() {
        LanveTecUtils.cancelAllOrders(new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    showToast(getActivity().getResources().getString(R.string.do_success));
                    activeOrders.clear();
                    showOrders(activeOrders);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }


    @OnClick({R.id.ll_select, R.id.tv_cancel_all})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select:
                showInstrumentPopup();
                break;
            case R.id.tv_cancel_all:
                cancelAll();
                break;
        }
    }

    private void showInstrumentPopup() {
        // The mask is shown before the early return, so a tap while the popup is open keeps it
        // visible; only the dismiss listener hides it.
        mask.setVisibility(View.VISIBLE);
        if (popupWindow != null && popupWindow.isShowing()) return;
        // Inflated here only to measure its height for the popup; the builder is given the layout
        // id, not this view.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.pop_list, null);
        DensityUtils.measureView(v);
        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.pop_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, v.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        popupRecyclerView = view.findViewById(R.id.recyclerView);
                        searchEdit = view.findViewById(R.id.et_search);
                        // Filter results come back through FilterListener and are handed to the
                        // same adapter via setInstruments.
                        instrumentAdapter = new InstrumentSelectAdapter(getActivity(), instruments, new InstrumentSelectAdapter.FilterListener() {
                            @Override
                            public void onFiltered(List<InstrumentSelectBean> beans) {
                                instrumentAdapter.setInstruments(beans);
                            }
                        });
                        searchEdit.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }


                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (instrumentAdapter != null) {
                                    // Filters on every text change, including deletions back to an
                                    // empty field.
                                    instrumentAdapter.getFilter().filter(s);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        popupRecyclerView.setLayoutManager(layoutManager);
                        popupRecyclerView.setAdapter(instrumentAdapter);
                        instrumentAdapter.setOnItemClickListener(new InstrumentSelectAdapter.OnMyItemClickListener() {
                            @Override
                            public void onItemClick(InstrumentSelectBean bean, int position) {
                                tv_instrument.setText(bean.getSymbol());
                                // The "all instruments" entry built in initBeforeView has id
                                // 100001. Choosing it clears instrumentId to empty, which requests
                                // every instrument.
                                instrumentId = bean.getInstrumentId() + "";
                                if (("100001").equals(instrumentId)) {
                                    instrumentId = "";
                                }
                                // Reloads straight away for the new choice, then closes the popup
                                // if it is still open.
                                loadOrders(instrumentId);
                                if (null != popupWindow) {
                                    if (popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                }
                            }

                        });
                    }
                })
                .create();
        popupWindow.showAsDropDown(ll_select, 0, 25);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mask.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void loadData() {
        // Until the response replaces it, activeOrders stays empty, so a push that arrives first
        // can only add rows, not update them.
        activeOrders.clear();
        loadOrders(instrumentId);
    }

    private OrderActiveAdapter orderAdapter;

    @Override
    public void initBeforeView() {

        instruments.clear();
        // Synthetic first choice with id 100001. Its leading space makes it sort before symbols
        // that start with a letter or digit.
        instruments.add(new InstrumentSelectBean(100001, " " + context.getResources().getString(R.string.all_instrument) + " "));
        // Every value stored under "instrumentIdBean" must be a JSON string of an
        // InstrumentSelectBean. Only beans with status 2, 3 or 4 are offered as choices.
        Map<String, ?> instrumentS = SPUtils.getInstance("instrumentIdBean").getAll();
        for (Map.Entry<String, ?> entry : instrumentS.entrySet()) {//遍历SharedPreferences
            InstrumentSelectBean instrumentSelectBean = JsonProvider.fromJson(SPUtils.getInstance("instrumentIdBean").getString(entry.getKey()), InstrumentSelectBean.class);
            switch (instrumentSelectBean.getStatus()) {
                case 2:
                case 3:
                case 4:
                    instruments.add(instrumentSelectBean);
                    break;
            }
        }
        if (instruments != null && instruments.size() > 0) {
            // Sorted by symbol, so every bean needs a non-null symbol.
            Collections.sort(instruments, new Comparator<InstrumentSelectBean>() {
                @Override
                public int compare(InstrumentSelectBean lhs, InstrumentSelectBean rhs) {
                    return lhs.getSymbol().compareTo(rhs.getSymbol());
                }
            });
        }
        // The adapter reads orders, not activeOrders; showOrders is the bridge between them.
        orderAdapter = new OrderActiveAdapter(context, orders);
        orderAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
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
        recyclerView.setAdapter(orderAdapter);


        // Registered here and removed in onDestroyView, so each view lifetime adds socketListener
        // once.
        webSocketManager = WebSocketHandler.getWebSocket("main");
        webSocketManager.addListener(socketListener);


    }

    /**
     * An empty instrumentId requests orders for all instruments.
     */
    private void loadOrders(String instrumentId) {
        LanveTecUtils.getActiveOrders(instrumentId, new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    // Assigns a new list parsed from data, so anything holding the old
                    // activeOrders no longer sees updates; showOrders then copies it into orders.
                    activeOrders = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<OrdersBean>>() {
                    }.getType());

                    showOrders(activeOrders);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }


    /**
     * orders is cleared in both branches. With an empty list the adapter is not notified; instead
     * the frame holding the list is hidden and the no-data panel is shown.
     */
    private void showOrders(List<OrdersBean> list) {
        orders.clear();

        if (list.size() == 0) {
            fl_view.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
            tvCancelAll.setVisibility(View.GONE);
        } else {
            tvCancelAll.setVisibility(View.VISIBLE);
            fl_view.setVisibility(View.VISIBLE);
            ll_nodata.setVisibility(View.GONE);
            orders.addAll(list);
            orderAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Only onMessage changes state; the other callbacks pass a text description to logEvent.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onDisconnect() {
            logEvent("onDisconnect");
        }

        @Override
        public void onConnected() {
            logEvent("onConnected");
        }

        @Override
        public void onConnectFailed(Throwable throwable) {
            if (throwable != null) {
                logEvent("onConnectFailed:" + throwable.toString());
            } else {
                logEvent("onConnectFailed:null");
            }
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            logEvent(errorResponse.getDescription());
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String apiName, T t) {
            if (null != apiName) {
                if ("active_order".equals(apiName)) {
                    // The payload's toString must be JSON for one OrdersBean.
                    OrdersBean ordersBean = JsonProvider.fromJson(t.toString(), OrdersBean.class);
                    if (null != activeOrders) {
                        // Matches by orderId. Status 4, 5, 6, 7 or 8 removes the row, and any
                        // other status replaces it with the pushed bean; for example, status 6 for
                        // a listed id drops it, while status 1 updates it.
                        for (int i = 0; i < activeOrders.size(); i++) {
                            // Each scanned id is recorded before the comparison, so a matched id
                            // counts as known and is not added again below.
                            orderIds.add(activeOrders.get(i).getOrderId());
                            if (ordersBean.getOrderId().equals(activeOrders.get(i).getOrderId())) {
                                if (ordersBean.getStatus() == 4 || ordersBean.getStatus() == 6 || ordersBean.getStatus() == 8 ||
                                        ordersBean.getStatus() == 5 || ordersBean.getStatus() == 7) {
                                    activeOrders.remove(i);
                                } else {
                                    activeOrders.set(i, ordersBean);
                                }
                            }
                        }
                        // An id not seen in the scan is inserted at the top only for statuses 0 to
                        // 3, and with one instrument chosen only for that instrument. Other
                        // statuses for unknown ids are ignored.
                        if (!orderIds.contains(ordersBean.getOrderId()) && ("".equals(instrumentId) || instrumentId.equals(ordersBean.getInstrumentId()))) {
                            if (ordersBean.getStatus() == 0 || ordersBean.getStatus() == 1 || ordersBean.getStatus() == 2 || ordersBean.getStatus() == 3) {
                                activeOrders.add(0, ordersBean);
                            }
                        }
                        // Redraws after every push, even when nothing matched.
                        showOrders(activeOrders);
                    }

                }
            }
        }
    };


    private void logEvent(String methodName) {
    }

    /**
     * Removing the listener stops pushes from reaching showOrders and its views once the view is
     * torn down.
     */
    @Override
    public void onDestroyView() {
        if (webSocketManager != null) {
            webSocketManager.removeListener(socketListener);
        }
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_curr_home;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }


}
