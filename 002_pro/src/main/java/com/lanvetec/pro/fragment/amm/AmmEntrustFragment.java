/*
 * Shows the user's open AMM orders for one selected market and lets the user cancel them. An event
 * with code 83 sets the market and starts an HTTP load that replaces the list. "amm_order"
 * messages from the socket manager obtained in loadData are merged in by order id and pruned to
 * entries with status 1. Subscription takes two steps: connectWebSocket or event 0 sends the login
 * message, then a successful result in event 57 sends the order subscription. cancelEntrust keeps
 * the order id until a cancel succeeds, so event 54 can repeat it.
 */
package com.lanvetec.pro.fragment.amm;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.fragment.amm.adapter.EntrustAdapter;
import com.lanvetec.pro.fragment.amm.bean.AmmEntrustListBean;
import com.lanvetec.pro.fragment.amm.bean.NoticeCurrentRefreshBean;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.ToastUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AmmEntrustFragment extends LazyLoadFragment {

    /**
     * Starts with code -1, so requestEntrustList returns early and nothing is fetched until an
     * event 83 supplies a market. The same code filters incoming socket orders by market id.
     */
    NoticeCurrentRefreshBean currentRefresh = new NoticeCurrentRefreshBean(-1, null, "0");
    private WebSocketManager socketManager;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    /**
     * Holds the id of the last cancel request that has not yet succeeded. Only a successful
     * response clears it, and event 54 reads it to retry.
     */
    String cancelOrderId;
    private List<AmmEntrustListBean> entrustList = new ArrayList<>();

    private EntrustAdapter adapter;

    public static AmmEntrustFragment newInstance() {
        AmmEntrustFragment fragment = new AmmEntrustFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.amm_trade_entrust_fragment;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initBeforeView() {

    }

    /**
     * Fetches open orders for the current market code. On response code "0" it parses the data
     * array and passes it to updateEntrustList; any other code opens the error page tagged with
     * the active-order URL.
     */
    private void requestEntrustList() {
        if (currentRefresh.getCode() < 0) return;
        LanveTecAmmUtils.getOpenPositions(currentRefresh.getCode(), new LanveTecStringCallBack(context, false) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                // isAdded guards getString, which needs an attached fragment; a failure after
                // detach shows nothing.
                if (isAdded()) {
                    AmmEntrustFragment.this.showToast(getString(R.string.connect_error));
                }
            }

            @Override
            public void onResponse(String json, int id) {
                ResultObj obj = JsonProvider.parseResult(json);
                if ("0".equals(obj.getCode())) {
                    List<AmmEntrustListBean> list = JsonProvider.gson.fromJson(obj.getData(), new TypeToken<List<AmmEntrustListBean>>() {
                    }.getType());
                    updateEntrustList(list);
                } else {
                    AmmEntrustFragment.this.openPageWithSubtitle(obj.getCode(), obj.getMsg(), AppConstantUrl.ammOrderActiveUrl, R.string.error);
                }
            }
        });
    }

    /**
     * Obtains the manager for the "amm" key and registers socketListener; the login message goes
     * out only if the stored isLogin flag is true. onConnected calls this again, which
     * re-registers the listener and re-sends the login message.
     */
    private void connectWebSocket() {
        socketManager = WebSocketHandler.getWebSocket("amm");
        socketManager.addListener(socketListener);
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            subscribePrivateChannel();
        }
    }

    /**
     * Sends only the login message built from the stored access token; the order subscription
     * follows when event 57 reports code "0".
     */
    private void subscribePrivateChannel() {
        socketManager.send(JsonConstant.buildLoginMessage(SPUtils.getInstance().getString("access_token")));
    }

    @Override
    public void initView() {
        adapter = new EntrustAdapter(context, entrustList);
        LinearLayoutManager linearLayoutManagerB = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManagerB);
        recyclerView.setAdapter(adapter);
        // Cancel taps in the adapter reach cancelEntrust with that row's order id.
        adapter.setCancelListener(new EntrustAdapter.OnEntrustCancelListener() {
            @Override
            public void onCancel(String orderId) {
                cancelEntrust(orderId);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * The socket connection is deferred to loadData rather than made in initView.
     */
    @Override
    public void loadData() {
        connectWebSocket();
    }

    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnectFailed(Throwable throwable) {
            if (throwable != null) {
                logWebSocket("onConnectFailed:" + throwable.toString());
            } else {
                logWebSocket("onConnectFailed:" + "null");
            }
        }

        @Override
        public <T> void onMessage(final String channel, final T data) {
            if ("amm_order".equals(channel)) {
                logWebSocket("message====（" + channel + "）---->> json=\n" + data.toString());
                AmmEntrustListBean bean=JsonProvider.fromJson(data.toString(), AmmEntrustListBean.class);

                // Drops orders for any market other than the one currently selected.
                if(currentRefresh.getCode()!=bean.getMarketId().intValue()){
                    return;
                }


                if(entrustList.size()<=0){//列表数据为空
                    entrustList.add(bean);
                }else{
                    // An unseen order id goes to the head of the list by rebuilding it with the
                    // new bean first. A known id is not inserted here but replaced in the loop
                    // below.
                    boolean isHave=false;
                    for (AmmEntrustListBean bean1 : entrustList) {
                        if(TextUtils.equals(bean.getOrderId(),bean1.getOrderId())){
                            isHave=true;
                        }
                    }
                    if(!isHave){
                        List<AmmEntrustListBean> entrustList1=new ArrayList<>();
                        entrustList1.add(bean);
                        for (AmmEntrustListBean bean1 : entrustList) {
                            entrustList1.add(bean1);
                        }
                        entrustList.clear();
                        entrustList.addAll(entrustList1);
                    }
                }

                // Replaces the entry matching the incoming order id, then removes every entry
                // whose status is not 1, stepping i back after a removal so no element is skipped.
                // Example: list [A, B], message for B with status 2: i=0 keeps A; i=1 replaces B
                // and removes it, i goes to 0 then 1, and the loop ends with [A].
                for (int i=0;i<entrustList.size();i++){
                    if(TextUtils.equals(bean.getOrderId(),entrustList.get(i).getOrderId())){
                        entrustList.set(i,bean);

                    }
                    if(entrustList.get(i).getStatus().intValue() != 1){
                        entrustList.remove(i);
                        i--;
                    }
                }

                // An unknown order arriving with a status other than 1 is added then removed at
                // once, which can leave the list empty and show ll_no_data.
                if (entrustList.size() <= 0) {
                    ll_no_data.setVisibility(View.VISIBLE);
                } else {
                    ll_no_data.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onError(ErrorResponse error) {
            logWebSocket(error.getDescription());
            error.release();
        }

        @Override
        public void onConnected() {
            logWebSocket("onConnected:");
            // Each connect re-runs connectWebSocket, so a reconnect re-sends the login message
            // when logged in.
            connectWebSocket();
        }

        @Override
        public void onDisconnect() {
            logWebSocket("onDisconnect");
        }
    };

    private void logWebSocket(final String message) {
        Log.e("WebSocket", message);
    }

    @Override
    public void onDestroy() {
        // Detaches socketListener so the manager stops calling code that touches this fragment's
        // views. socketManager is still null if loadData never ran.
        if (socketManager != null) {
            socketManager.removeListener(socketListener);
        }
        super.onDestroy();
    }

    private void cancelEntrust(String orderId) {
        // Stores the id before the request so a failed cancel can be retried through event 54. The
        // list is not changed here; the order leaves it only through a reload or a socket update
        // whose status is not 1.
        cancelOrderId = orderId;
        showProgressHud();
        LanveTecAmmUtils.cancelOrder(cancelOrderId, new LanveTecStringCallBack(context, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (isAdded()) {
                    AmmEntrustFragment.this.showToast(getString(R.string.connect_error));
                }
                AmmEntrustFragment.this.dismissProgressHud();
            }

            @Override
            public void onResponse(String json, int id) {
                AmmEntrustFragment.this.dismissProgressHud();
                ResultObj obj = JsonProvider.parseResult(json);
                if ("0".equals(obj.getCode())) {
                    cancelOrderId = null;
                    ToastUtils.showToastText(AmmEntrustFragment.this.context, getString(R.string.amm_entrust_cancel_success));
                } else {
                    // On a non-zero code cancelOrderId stays set, and the error page is tagged
                    // with the cancel URL that event 54 checks for.
                    AmmEntrustFragment.this.openPageWithSubtitle(obj.getCode(), obj.getMsg(), AppConstantUrl.ammOrderCancelUrl, R.string.error);
                }
            }
        });
    }

    @Override
    protected void onEventReceived(Event event) {
        // Event codes: 0 sends the login message, 83 switches market and reloads, 54 reloads and
        // may retry a pending cancel, 57 carries a ResultObj as JSON.
        switch (event.getCode()) {
            case 0:
                subscribePrivateChannel();
                break;
            case 83:
                currentRefresh = (NoticeCurrentRefreshBean) event.getData();
                requestEntrustList();
                break;
            case 54:
                requestEntrustList();
                // Retries the cancel only when the event data equals the cancel URL and a failed
                // order id is still pending.
                if (event.getData().toString().equals(AppConstantUrl.ammOrderCancelUrl) && !TextUtils.isEmpty(cancelOrderId)) {
                    cancelEntrust(cancelOrderId);
                }
                break;
            case 57:
                ResultObj result = JsonProvider.fromJson(event.getData().toString(), ResultObj.class);
                if (result.getCode().equals("0")) {
                    // socketManager stays null until loadData runs, so a login result that arrives
                    // earlier sends no subscribe command.
                    if (socketManager != null) {
                        socketManager.send(JsonConstant.subscribeAmmOrder());
                    }
                }
                break;

        }
    }


    /**
     * Replaces the contents of entrustList, the same instance handed to the adapter in initView.
     * It then toggles the empty-state view and refreshes the adapter.
     */
    public void updateEntrustList(List<AmmEntrustListBean> list) {
        entrustList.clear();
        entrustList.addAll(list);
        if (entrustList.size() <= 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }


}
