/*
 * Shows the AMM liquidity pools, the user's summary figures and a list where liquidity can be
 * added to or removed from each pool. refreshData fires two independent requests: pool settings
 * fill the three summary texts and the shared pool list, while the asset list is handed to the
 * adapter as the user's positions. Both the add and the remove popup of the adapter call
 * submitFlowChange, which creates an order and on success reloads everything; a swipe or an event
 * with code 54 also reloads. A response code "0" marks success in every request; other codes go to
 * the error page.
 */
package com.lanvetec.pro.amm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.fragment.amm.adapter.AmmFlowAdapter;
import com.lanvetec.pro.fragment.amm.bean.AmmLiquidityPoolBean;
import com.lanvetec.pro.fragment.amm.bean.AmmLiquidityPosisBean;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.event.Event;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AmmAddFlowActivity extends BaseActivity {
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_my_flow)
    TextView tv_my_flow;
    @BindView(R.id.tv_valuation)
    TextView tv_valuation;
    @BindView(R.id.tv_feeRebate)
    TextView tv_feeRebate;
    @BindView(R.id.tv_liquidationProfit)
    TextView tv_liquidationProfit;

    /**
     * Built once in initData around poolBeans; showPoolData refills that same list and notifies
     * this adapter instead of creating a new one.
     */
    AmmFlowAdapter flowAdapter;
    /**
     * Last successful position response, also pushed to the adapter; null until the first one
     * arrives.
     */
    AmmLiquidityPosisBean liquidityPosition;
    private List<AmmLiquidityPoolBean.PoolsBean> poolBeans = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_amm_add_flow);
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        swipeLayout.setColorSchemeColors(ContextCompat.getColor(getContext() , R.color.c_4BCCD6));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner set here is cleared only by the pool-info callbacks, never by the
                // position request.
                swipeLayout.setRefreshing(true);
                refreshData();
            }
        });

        flowAdapter = new AmmFlowAdapter(getContext() , poolBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext() , RecyclerView.VERTICAL , false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(flowAdapter);
        //添加流动性的事件
        flowAdapter.setOnAmmAddFlowListener(new AmmFlowAdapter.OnAmmAddFlowListener() {
            @Override
            public void onFlowAdded(String amount, String side, String poolId) {
                submitFlowChange(amount , side , poolId);
            }
        });

        //挪走流动性的逻辑
        flowAdapter.setOnAmmDeleteFlowListener(new AmmFlowAdapter.OnAmmDeleteFlowListener() {
            @Override
            public void onFlowDeleted(String amount, String side, String poolId) {
                submitFlowChange(amount , side , poolId);
            }
        });

        refreshData();
    }

    /**
     * Both requests are started without waiting on each other, so their callbacks may arrive in
     * either order.
     */
    private void refreshData(){
        loadPoolInfo();
        loadPosition();
    }


    @OnClick({R.id.iv_back, R.id.tv_my_flow})
    public void onViewClicked(View view) {
        // Both ids are wired to this handler by the binding class; back closes the screen, the
        // my-flow label opens AmmMyFlowActivity.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_my_flow:
                startActivity(new Intent(this , AmmMyFlowActivity.class));
                break;
        }
    }

    //加载资产池信息
    private void loadPoolInfo(){
        // Skips re-setting the indicator when a swipe already started it; either way this
        // request's callbacks turn it off.
        if(!swipeLayout.isRefreshing()){
            swipeLayout.setRefreshing(true);
        }
        LanveTecAmmUtils.getTradeSettings(new LanveTecStringCallBack(getContext() , false) {
            @Override
            public void onResponse(String response, int id) {
                swipeLayout.setRefreshing(false);
                ResultObj resultObj = JsonProvider.parseResult(response);
                // On success the data payload is parsed as AmmLiquidityPoolBean and rendered;
                // other codes go to openPage with the generic error string.
                if("0".equals(resultObj.getCode())){
                    AmmLiquidityPoolBean liquidityPoolBean = JsonProvider.fromJson(resultObj.getData() , AmmLiquidityPoolBean.class);
                    showPoolData(liquidityPoolBean);
                }else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                swipeLayout.setRefreshing(false);
                showToast(getString(R.string.connect_error));
            }
        });
    }

    private void loadPosition(){
        LanveTecAmmUtils.getAssetList(new LanveTecStringCallBack(getContext() , false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if("0".equals(resultObj.getCode())){
                    liquidityPosition = JsonProvider.fromJson(resultObj.getData() , AmmLiquidityPosisBean.class);
                    flowAdapter.setPosisBean(liquidityPosition);
                }else {
                    //通知页面出错
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.ammLiquidityPosiUrl, R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getString(R.string.connect_error));
            }
        });
    }

    /**
     * Overwrites the summary texts and replaces the pool list wholesale: a response with 3 pools
     * after one with 5 leaves exactly 3 rows.
     */
    public void showPoolData(AmmLiquidityPoolBean liquidityPoolBean){
        tv_valuation.setText(liquidityPoolBean.getValuation());
        tv_feeRebate.setText(liquidityPoolBean.getFeeRebate());
        tv_liquidationProfit.setText(liquidityPoolBean.getLiquidationProfit());
        poolBeans.clear();
        poolBeans.addAll(liquidityPoolBean.getPools());
        flowAdapter.notifyDataSetChanged();
    }

    //提交挖矿的变更数据
    private void submitFlowChange(String amount, String side , String poolId){
        // The progress HUD and both adapter popups are dismissed on every outcome: success, error
        // code or network failure.
        showProgressHud();

        LanveTecAmmUtils.createOrder(amount, side, poolId, new LanveTecStringCallBack(getContext() , false) {
            @Override
            public void onResponse(String response, int id) {
                dismissProgressHud();
                flowAdapter.dismissAddPopup();
                flowAdapter.dismissDeletePopup();
                ResultObj resultObj = JsonProvider.parseResult(response);
                if("0".equals(resultObj.getCode())){
                    // Success reloads pools and positions so the new amounts show; side "1" picks
                    // the add message, any other value the remove message.
                    refreshData();
                    if(TextUtils.equals("1" , side)){
                        showToast(getString(R.string.flow_add_success));
                    }else {
                        showToast(getString(R.string.flow_delete_success));
                    }
                }else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getString(R.string.connect_error));
                dismissProgressHud();
                flowAdapter.dismissAddPopup();
                flowAdapter.dismissDeletePopup();
            }
        });
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        // 收到事件后刷新页面数据
        if (event.getCode() == 54) {
            refreshData();
        }
    }
}
