/*
 * A lazily loaded fragment that lists the current user's ETF orders in pages of 10, using
 * OrderETFAdapter with pull-to-refresh and load-more. The fields orders and pageIndex are shared
 * by all load paths: a refresh or a filter choice resets them, load-more advances pageIndex, and
 * failed requests step it back. Each successful page is appended by showOrders. A popup opened
 * from ll_select offers the entries "all", buy and go-back; picking one sets instrumentId and
 * reloads from page 1. In initBeforeView the fragment also attaches a listener to the "main"
 * websocket and sends a match subscription, and the listener is removed again in onDestroyView.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.lanvetec.pro.personinfo.fragment.childadapter.OrderETFAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.InstrumentSelectBean;
import com.lanvetec.pro.provider.bean.OrderBean;
import com.lanvetec.pro.provider.bean.OrdersBean;
import com.lanvetec.pro.provider.utils.DensityUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 当前用户的订单
 */
public class DealETFFragment extends LazyLoadFragment {

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_etf;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    /**
     * fl_view holds the list and ll_nodata is the empty state. Every place in this class that sets
     * one visible sets the other to GONE.
     */
    @BindView(R.id.fl_view)
    FrameLayout fl_view;
    /**
     * mask is shown when the filter popup is requested and hidden again by the popup's dismiss
     * listener.
     */
    @BindView(R.id.mask)
    View mask;

    private OrderETFAdapter orderAdapter;
    /**
     * This list is handed to OrderETFAdapter in initBeforeView. It is only cleared or appended to
     * in place and is never reassigned.
     */
    private List<OrdersBean> orders = new ArrayList<>();
    /**
     * pageIndex is 1-based and is sent with every request. pageSize stays at 10 in this class.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @BindView(R.id.ll_select)
    LinearLayout ll_select;
    @BindView(R.id.tv_instrument)
    TextView tv_instrument;

    private CommonPopupWindow popupWindow;
    private RecyclerView popupRecyclerView;
    private EditText searchEdit;
    private InstrumentSelectAdapter instrumentAdapter;
    /**
     * instruments holds the filter entries that initBeforeView builds for the popup.
     */
    private List<InstrumentSelectBean> instruments = new ArrayList<>();
    /**
     * An empty instrumentId means no filter, meaning all orders are requested.
     */
    private String instrumentId = "";

    private WebSocketManager webSocketManager;


    /**
     * Called through the debouncing click listener that the view binding attaches to ll_select.
     */
    @OnClick({R.id.ll_select})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select:
                showInstrumentPopup();
                break;
        }
    }

    private void showInstrumentPopup() {

        // The mask is made visible before the guard below. If the popup is already showing, the
        // method returns with the mask left visible.
        mask.setVisibility(View.VISIBLE);

        // This check prevents a second popup from opening on top of one that is already showing.
        if (popupWindow != null && popupWindow.isShowing())
            return;

        // This view is inflated and measured only to get the popup's height. The popup inflates
        // pop_list again through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_list, null);
        DensityUtils.measureView(view);

        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.pop_list)
                .setWidthAndHeight(WindowManager.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {


                        popupRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

                        searchEdit = (EditText) view.findViewById(R.id.et_search);

                        // When filtering finishes, the adapter's list is replaced with the
                        // filtered subset of the instruments list.
                        instrumentAdapter = new InstrumentSelectAdapter(getActivity(), instruments, new InstrumentSelectAdapter.FilterListener() {
                            @Override
                            public void onFiltered(List<InstrumentSelectBean> filteredDatas) {
                                instrumentAdapter.setInstruments(filteredDatas);
                            }
                        });//初始化adapter

                        searchEdit.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (instrumentAdapter != null) {
                                    // The filter runs again on every text change, so the popup
                                    // list follows the search box as the user types.
                                    instrumentAdapter.getFilter().filter(s);//每次改变输入框文字后，都要调用这个方法输入内容
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });


                        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayout.VERTICAL, false);
                        popupRecyclerView.setLayoutManager(manager);
                        popupRecyclerView.setAdapter(instrumentAdapter);

                        instrumentAdapter.setOnItemClickListener(new InstrumentSelectAdapter.OnMyItemClickListener() {
                            @Override
                            public void onItemClick(InstrumentSelectBean bean, int position) {

                                tv_instrument.setText(bean.getSymbol());
                                // The chosen id becomes a String. For example, picking the go-back
                                // entry gives "3", while picking "all" gives "100001", which the
                                // next check turns into "".
                                instrumentId = bean.getInstrumentId() + "";
                                if (("100001").equals(instrumentId)) {
                                    instrumentId = "";//表示查询全部
                                }
                                // Paging restarts at 1 and the list is emptied, so results for the
                                // new filter do not mix with old pages.
                                pageIndex = 1;
                                orders.clear();
                                orderAdapter.notifyDataSetChanged();
                                // The "orderTime" argument makes no difference here, because
                                // loadOrders ignores its ordersBy parameter.
                                loadOrders(instrumentId, "orderTime", pageSize);

                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        });

                    }
                })
                .create();


        // The popup opens below ll_select, shifted 25 pixels down.
        popupWindow.showAsDropDown(ll_select, 0, 25);

        // Because the popup is outside-touchable, it can be closed by an item click or by an
        // outside touch. The mask is hidden on every dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mask.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void loadData() {
        // orders is cleared here, and autoRefresh then reaches loadOrders through the refresh
        // listener set in initBeforeView, which clears the list again and notifies the adapter.
        orders.clear();
        refreshLayout.autoRefresh();
    }

    @Override
    public void initBeforeView() {
        instruments.clear();
        // Id 100001 marks the "all" entry and is mapped to an empty instrumentId when picked. Id 3
        // is the same side value that OrderETFAdapter labels as go-back.
        instruments.add(new InstrumentSelectBean(100001, " " + context.getResources().getString(R.string.all) + " "));

        instruments.add(new InstrumentSelectBean(2, getResources().getString(R.string.go_buy)));

        instruments.add(new InstrumentSelectBean(3, getResources().getString(R.string.go_back)));

        orderAdapter = new OrderETFAdapter(context, orders);
        // The click handler does nothing. The long-click handler returns false, so it does not
        // consume the event.
        orderAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this.context, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(orderAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1 with an empty list.
                pageIndex = 1;
                orders.clear();
                orderAdapter.notifyDataSetChanged();
                loadOrders(instrumentId, "", pageSize);
                // finishRefresh is called right after the request is started, so the refresh
                // indicator ends before the response arrives.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex is advanced before the request. If the request fails, it is stepped
                // back. For example, on page 3 a load-more asks for page 4; if that fails,
                // pageIndex returns to 3, so the next attempt asks for page 4 again.
                pageIndex = pageIndex + 1;
                loadOrders(instrumentId, "", pageSize);
                refreshLayout.finishLoadMore();
            }
        });

        // 连接websocket
        webSocketManager = WebSocketHandler.getWebSocket("main");
        // The listener added here is removed in onDestroyView, which stops it from receiving
        // websocket callbacks after the view is gone.
        webSocketManager.addListener(socketListener);

        webSocketManager.send(JsonConstant.subscribeMatch());

    }

    @Override
    public void onDestroyView() {
        webSocketManager.removeListener(socketListener);
        super.onDestroyView();
    }

    /**
     * Sends the current pageIndex together with the given instrumentId and pageSize. The ordersBy
     * parameter is not used, and "orderTime" is always passed.
     */
    private void loadOrders(String instrumentId, String ordersBy, int pageSize) {

        LanveTecUtils.getOrders(instrumentId, "orderTime", pageIndex, pageSize, new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {

                // On a network error, the empty state is shown even if earlier pages are already
                // in the list.
                fl_view.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
                // This check keeps pageIndex from going below 1 when the first page fails.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                showToast(context.getResources().getString(R.string.connect_error));

            }

            @Override
            public void onResponse(String response, int id) {

                ResultObj resultEntity = JsonProvider.parseResult(response);
                if ("0".equals(resultEntity.getCode())) {
                    // The data payload is parsed as an OrderBean, and its records are the orders
                    // for the requested page.
                    OrderBean orderBean = JsonProvider.fromJson(resultEntity.getData(), OrderBean.class);
                    List<OrdersBean> ordersBeans = orderBean.getRecords();
                    showOrders(ordersBeans);
                } else {

                    // A non-"0" code is handled like a network error: the empty state is shown and
                    // the page is stepped back before openPage is called.
                    fl_view.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);

                    if (pageIndex > 1) {
                        pageIndex -= 1;
                    }

                    openPage(resultEntity.getCode(), resultEntity.getMsg(), R.string.error);
                }

            }
        });
    }

    private void showOrders(List<OrdersBean> list) {
        // An empty page shows the empty state only when nothing has been loaded yet. An empty
        // load-more page leaves the existing list visible.
        if (list.size() == 0) {
            if (orders.size() == 0) {
                fl_view.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
            }
        } else {
            fl_view.setVisibility(View.VISIBLE);
            ll_nodata.setVisibility(View.GONE);

            // New records are appended after the ones already shown, so pages build up in the
            // order they are requested.
            orders.addAll(list);
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Attached to the "main" websocket manager in initBeforeView. It receives connection events,
     * errors and channel messages.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnected() {
            logStatus("onConnected");
        }

        @Override
        public void onDisconnect() {
            logStatus("onDisconnect");
        }

        @Override
        public void onConnectFailed(Throwable throwable) {
            // A null throwable is reported with a fixed ":null" suffix instead of calling
            // toString.
            if (throwable != null)
                logStatus("onConnectFailed:" + throwable.toString());
            else
                logStatus("onConnectFailed:null");
        }

        @Override
        public void onError(ErrorResponse error) {
            logStatus(error.getDescription());
            error.getResponseText();
            //响应错误
        }


        @Override
        public <T> void onMessage(String channel, T data) {

            if (channel != null && "match".equals(channel)) {
                List<OrdersBean> list = orders;
            }
        }

    };


    private void logStatus(String message) {
    }
}
