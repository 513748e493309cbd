/*
 * Shows the open AMM positions for one contract in a RecyclerView, combining an HTTP snapshot with
 * live websocket updates. The contract comes from refreshNotice, which events replace.
 * requestCurrentList loads the full list into listData through updateList, while the "amm_posi"
 * socket channel merges single positions into that same list. listData is always mutated in place
 * and is the instance handed to CurrentAdapter, with notifyDataSetChanged after each change. The
 * socket is opened only from loadData, so event handlers that use socketManager check it for null
 * first.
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

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.custom.xpopup.CurrentSharePopup;
import com.lanvetec.pro.fragment.amm.adapter.CurrentAdapter;
import com.lanvetec.pro.fragment.amm.bean.AmmCurrentListBean;
import com.lanvetec.pro.fragment.amm.bean.ContractNewPriceBean;
import com.lanvetec.pro.fragment.amm.bean.CurrentShareBean;
import com.lanvetec.pro.fragment.amm.bean.NoticeCurrentRefreshBean;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AmmCurrentFragment extends LazyLoadFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CurrentAdapter adapter;

    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    /**
     * The initial code of -1 acts as a sentinel: requestCurrentList does nothing until event 83
     * supplies a notice with a real contract code. The notice's buyPrice, sellPrice and price also
     * feed the adapter in updateList.
     */
    NoticeCurrentRefreshBean refreshNotice = new NoticeCurrentRefreshBean(-1, null, "0");

    private List<AmmCurrentListBean> listData = new ArrayList<>();//当前持仓列表数据
    /**
     * Obtained from WebSocketHandler under the name "amm" in connectSocket; it stays null until
     * loadData runs.
     */
    private WebSocketManager socketManager;
    //分享面板
    CurrentSharePopup sharePopup;

    public static AmmCurrentFragment newInstance() {

        // The bundle is empty; the contract arrives later through event 83, not through arguments.
        AmmCurrentFragment indexFragment = new AmmCurrentFragment();
        Bundle bundle = new Bundle();
        indexFragment.setArguments(bundle);
        return indexFragment;
    }

    /**
     * 请求列表
     */
    private void requestCurrentList() { // 请求接口
        // No request is made while the notice still holds the -1 code.
        if (refreshNotice.getCode() < 0) return;
        LanveTecAmmUtils.getOrderBook(refreshNotice.getCode(), new LanveTecStringCallBack(context, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                // getString needs an attached fragment, so the toast is skipped if the failure
                // arrives after detachment.
                if (isAdded()) {
                    showToast(getString(R.string.connect_error));
                }
            }

            @Override
            public void onResponse(String rawData, int id) {
                //解析后台错误码、提示外层的错误码
                ResultObj resultOBJ = JsonProvider.parseResult(rawData);
                // Only result code "0" is parsed as a position list. Any other code goes, with its
                // message and the position-list url, to openPageWithSubtitle.
                if ("0".equals(resultOBJ.getCode())) {
                    List<AmmCurrentListBean> result = JsonProvider.gson.fromJson(resultOBJ.getData(), new TypeToken<List<AmmCurrentListBean>>() {
                    }.getType());
                    updateList(result);
                } else {
                    openPageWithSubtitle(resultOBJ.getCode(), resultOBJ.getMsg(), AppConstantUrl.ammPosiListUrl, R.string.error);
                }
            }
        });
    }

    /**
     * Called from loadData and again from onConnected. Each time it fetches the manager, registers
     * the listener and subscribes to contract data. When the "isLogin" preference is set, it also
     * sends the stored access token.
     */
    private void connectSocket() {
        socketManager = WebSocketHandler.getWebSocket("amm");
        socketManager.addListener(socketListener);
        socketManager.send(JsonConstant.subscribeAmmContract());
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            sendAccessToken();
        }
    }

    /**
     * Reads "access_token" from preferences on every call, so a token stored after login is picked
     * up when event 0 triggers this.
     */
    private void sendAccessToken() {
        String accessToken = SPUtils.getInstance().getString("access_token");
        socketManager.send(JsonConstant.buildLoginMessage(accessToken));
    }

    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnectFailed(Throwable e) {
            if (e != null) {
                logSocket("onConnectFailed:" + e.toString());
            } else {
                logSocket("onConnectFailed:" + "null");
            }
        }

        @Override
        public void onDisconnect() {
            logSocket("onDisconnect");
        }

        @Override
        public void onConnected() {
            logSocket("onConnected:");
            // After a connection, connectSocket repeats the listener registration, contract
            // subscription and login message before the position subscription below is sent.
            connectSocket();
            //自行添加订阅，根据自身的应用场景使用
            socketManager.send(JsonConstant.subscribeAmmPosition());
        }

        @Override
        public void onError(ErrorResponse response) {
            logSocket(response.getDescription());
            response.release();
        }

        @Override
        public <T> void onMessage(String channel, T message) {
            if (channel == null) return;
            switch (channel) {
                case "amm_posi":

                    logSocket("message====（" + channel + "）---->> json=\n" + message.toString());

                    AmmCurrentListBean dto = JsonProvider.fromJson(message.toString(), AmmCurrentListBean.class);
                    // Positions whose contractId differs from the current notice code are dropped.
                    if (refreshNotice.getCode() != dto.getContractId()) break;
                    if (listData.size() <= 0) {
                        listData.add(dto);
                    } else {
                        // Positions are matched by coinName. A coin not already listed goes to the
                        // front: the list is rebuilt with dto first, then the old entries in
                        // order.
                        boolean flag = false;
                        for (AmmCurrentListBean listed : listData) {
                            if (TextUtils.equals(dto.getCoinName(), listed.getCoinName())) {
                                flag = true;
                            }
                        }
                        if (!flag) {
                            List<AmmCurrentListBean> arrayList=new ArrayList<>();
                            arrayList.add(dto);
                            for(AmmCurrentListBean bean:listData){
                                arrayList.add(bean);
                            }
                            listData.clear();
                            listData.addAll(arrayList);
                        }
                    }

                    // Replaces every entry with the same coinName by dto and removes entries whose
                    // openPrice is zero, stepping i back after a removal so the next entry isn't
                    // skipped. Example: for [A(openPrice 5), B(openPrice 0)] and dto A' with
                    // openPrice 0, i=0 is replaced by A' and removed, i goes to -1 then 0, and B,
                    // now at index 0, is removed too, leaving an empty list. openPrice must be a
                    // numeric string for the BigDecimal constructor.
                    for (int i=0;i<listData.size();i++) {
                        if (TextUtils.equals(dto.getCoinName(), listData.get(i).getCoinName())) {
                            listData.set(i, dto);
                        }

                        //从持仓列表移除空仓的(openPrice=0)
                        if(new BigDecimal(listData.get(i).getOpenPrice()).compareTo(BigDecimal.ZERO) == 0){
                            listData.remove(i);
                            i--;
                        }
                    }

                    //持仓列表排空，显示无数据
                    if (listData.size() <= 0) {
                        ll_no_data.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_data.setVisibility(View.GONE);
                    }
                    // Redraws the whole list even when the message changed only one row.
                    adapter.notifyDataSetChanged();

                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.amm_trade_current_fragment;
    }

    @Override
    public void loadData() {
        // Only the socket is opened here; the HTTP list waits for events 83, 84 or 54.
        connectSocket();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initBeforeView() {
    }

    @Override
    public void initView() {
        // The adapter gets listData itself, which later updates mutate in place, and it routes
        // share taps to showShare.
        adapter = new CurrentAdapter(context, getActivity(), new CurrentAdapter.OnShareListener() {
            @Override
            public void onShare(CurrentShareBean shareBean) {
                showShare(shareBean);
            }
        }, listData);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    private void logSocket(String message) {
        Log.e("WebSocket", message);
    }

    @Override
    public void onDestroy() {
        // socketManager is null if loadData never ran. Removing the listener stops the manager
        // from calling back into this fragment after it is destroyed.
        if (socketManager != null) {
            socketManager.removeListener(socketListener);
        }
        super.onDestroy();
    }

    /**
     * A price tick for the current contract only triggers a redraw; listData itself isn't changed
     * here. The adapter null check covers ticks that arrive before initView.
     */
    public void onNewPrice(String jsonString) {
        ContractNewPriceBean bean = JsonProvider.fromJson(jsonString, ContractNewPriceBean.class);
        if (refreshNotice.getCode() == bean.getContractId()) {
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    public void showShare(CurrentShareBean shareBean) {
        // A new popup is built for each share and kept in sharePopup so that event 82 can dismiss
        // it.
        sharePopup = new CurrentSharePopup(getActivity(), shareBean);
        new XPopup.Builder(BaseActivity.getCurrentActivity()).asCustom(sharePopup).show();
    }


    @Override
    protected void onEventReceived(Event event) {
        // 83 replaces the contract notice and reloads the list. 84 (a position was closed)
        // reloads it. 54 reloads, and also closes the adapter popups when the data is the close
        // or add-margin url. 0 sends the token. 57 resubscribes positions on result code "0". 82
        // closes the share popup.
        switch (event.getCode()) {
            case 83:
                refreshNotice = (NoticeCurrentRefreshBean) event.getData();
                requestCurrentList();
                break;
            case 84:
                requestCurrentList();
                break;
            case 97:
                // The price event's JSON carries a contractId, which onNewPrice uses to decide
                // whether to redraw.
                onNewPrice(event.getData().toString());
                break;
            case 54:
                requestCurrentList();
                if(event.getData().toString().equals(AppConstantUrl.ammOrderCloseUrl) || event.getData().toString().equals(AppConstantUrl.ammPosiAddMarginUrl)){
                    adapter.dismissPopups();
                }
                break;
            case 0:
                // before loadData there is no socket yet; connectSocket sends the token then
                if (socketManager != null) {
                    sendAccessToken();
                }
                break;
            case 57:
                // The socket null check matters because this event can arrive before loadData has
                // opened the socket.
                ResultObj markBean = JsonProvider.fromJson(event.getData().toString(), ResultObj.class);
                if (markBean.getCode().equals("0")) {
                    if (socketManager != null) {
                        socketManager.send(JsonConstant.subscribeAmmPosition());
                    }
                }
                break;
            case 82:
                if(sharePopup != null) sharePopup.dismiss();
                break;
        }
    }

    /**
     * 列表反射性更新数据
     *
     * @param positionsBeans
     */
    public void updateList(List<AmmCurrentListBean> positionsBeans) {
        // Clearing and refilling keeps the list instance the adapter was given instead of
        // assigning a new list. An empty result shows ll_no_data.
        this.listData.clear();
        this.listData.addAll(positionsBeans);

        //持仓列表排空，显示无数据
        if (listData.size() <= 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
        }

        // The notice's buyPrice, sellPrice and price become the adapter's product lot size, coin
        // lot size and close fee rate, refreshed on every list load.
        adapter.setProductLotSize(refreshNotice.getBuyPrice());
        adapter.setCoinLotSize(refreshNotice.getSellPrice());

        adapter.setCloseFeeRate(refreshNotice.getPrice());

        adapter.notifyDataSetChanged();
    }
}
