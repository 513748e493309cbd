/*
 * Shows the user's AMM trade records as a paged list that can be filtered by coin, order type and
 * order state through three popups. initData hands the shared tradeRecords list to the adapter and
 * sets up the pull-to-refresh and load-more listeners. Every reload, including those from a filter
 * choice or a matching event, goes through autoRefresh and so through onRefresh, which resets to
 * page 1 and empties the list before loadTradeRecords fetches. Load-more moves pageNumber forward,
 * and a failed fetch moves it back. The three filter indexes are read only when a request is
 * built, so a new choice takes effect on the next fetch.
 */
package com.lanvetec.pro.amm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.custom.db.hawk.HawkKey;
import com.lanvetec.pro.custom.xpopup.AmmOrderSelectCoinPopup;
import com.lanvetec.pro.custom.xpopup.AmmOrderSelectStatePopup;
import com.lanvetec.pro.custom.xpopup.AmmOrderSelectTypePopup;
import com.lanvetec.pro.fragment.amm.adapter.AmmOrderAdapter;
import com.lanvetec.pro.fragment.amm.bean.AmmHistoryBean;
import com.lanvetec.pro.fragment.amm.bean.AmmMarketCoinBean;
import com.lanvetec.pro.fragment.amm.bean.AmmTradeRecordBean;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.lxj.xpopup.XPopup;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AmmTradeRecordActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.im_market)
    ImageView im_market;
    @BindView(R.id.im_order_type)
    ImageView im_order_type;
    @BindView(R.id.im_order_state)
    ImageView im_order_state;
    @BindView(R.id.ll_market)
    LinearLayout ll_market;
    @BindView(R.id.ll_order_type)
    LinearLayout ll_order_type;
    @BindView(R.id.ll_order_state)
    LinearLayout ll_order_state;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout tv_nodata;
    @BindView(R.id.tv_select_coin)
    TextView tv_select_coin;
    @BindView(R.id.tv_select_order_type)
    TextView tv_select_order_type;
    @BindView(R.id.tv_select_state)
    TextView tv_select_state;
    AmmOrderAdapter adapter;
    /**
     * Starts at -1, so the first load has no coin filter. The same value is passed to the coin
     * popup as its current choice and to getOrderHistory as the coin filter.
     */
    private int coinIndex = -1;
    private int orderTypeIndex = -1;
    private int stateIndex = -1;
    /**
     * Backs the adapter and is changed only in place, through clear and addAll, followed by
     * notifyDataSetChanged. The item click handler indexes it by adapter position, so it must hold
     * exactly the rows being shown.
     */
    private List<AmmTradeRecordBean> tradeRecords = new ArrayList<>();
    List<AmmMarketCoinBean> marketCoins = new ArrayList<>();
    /**
     * One-based page requested by loadTradeRecords. Refresh sets it to 1, load-more adds one, and
     * a failed load-more takes it back down, never below 1.
     */
    private int pageNumber = 1;
    /**
     * Passed as the request limit. A page shorter than this marks the end of the data.
     */
    private int pageSize = 20;

    @Override
    protected void initData() {
        // Replaces the empty default with whatever list is stored under AMM_MARKET_LIST. This list
        // is what the coin popup offers.
        marketCoins = Hawk.get(HawkKey.AMM_MARKET_LIST);
        adapter = new AmmOrderAdapter(getContext(), tradeRecords);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only rows with orderStatus 2 that are not forceClose 1 open the details screen.
                // For example, status 2 with forceClose 1, or status 1, ignores the tap.
                if (tradeRecords.get(position).getOrderStatus() == 2 && tradeRecords.get(position).getForceClose() != 1) {
                    Intent intent = new Intent(AmmTradeRecordActivity.this, AmmRecordDetailsActivity.class);
                    // The whole bean travels as an extra, so it must be Parcelable or Serializable
                    // for this putExtra overload to compile.
                    intent.putExtra("tradeRecordBean", tradeRecords.get(position));
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Returning false leaves long presses unconsumed, so they do nothing here.
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 must replace the rows rather than append to them. Clearing and notifying
                // before the fetch also keeps the recycler from showing rows the list no longer
                // holds.
                pageNumber = 1;
                tradeRecords.clear();
                adapter.notifyDataSetChanged();
                loadTradeRecords(pageSize);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request because loadTradeRecords reads pageNumber when it
                // builds the call. Both failure paths undo this step.
                pageNumber++;
                loadTradeRecords(pageSize);
            }
        });
        //触发自动刷新
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reached through the click listeners that the view binding attaches to these four ids. Any
     * other id falls through the switch and is ignored.
     */
    @OnClick({R.id.iv_back, R.id.ll_order_type, R.id.ll_order_state, R.id.ll_market})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_market:
                showSelectCoinPopup(ll_market);//显示select币种弹窗
                break;
            case R.id.ll_order_type:
                showSelectOrderTypePopup(ll_order_type);//显示订单类型弹窗
                break;
            case R.id.ll_order_state:
                showSelectOrderStatePopup(ll_order_state);//显示订单状态type弹窗
                break;
        }
    }

    public void showSelectCoinPopup(View view) {
        // The shadow colour is a static XPopup setting, so each of the three popup methods sets
        // the same value before building its popup.
        XPopup.setShadowBgColor(Color.parseColor("#40000000"));
        new XPopup.Builder(getContext())
                .atView(view)
                .maxHeight(400)
                .asCustom(new AmmOrderSelectCoinPopup(getContext(),coinIndex, marketCoins, new AmmOrderSelectCoinPopup.OnAmmSelectCoinListener() {
                    @Override
                    public void onCoinSelected(int index, String coin) {
                        coinIndex = index;//-1，代表选择的是全部
                        // When the choice is "all", the label returns to its default string
                        // instead of showing a coin name.
                        tv_select_coin.setText(coinIndex == -1 ? getString(R.string.amm_my_flow_jyd) : coin);
                        refreshLayout.autoRefresh();//坐上会自动调用OnRefreshListening方法，重新去获取网络数据
                    }
                }))
                .show();
    }

    public void showSelectOrderStatePopup(View view) {
        XPopup.setShadowBgColor(Color.parseColor("#40000000"));
        new XPopup.Builder(getContext())
                .atView(view)
                .maxHeight(400)
                .asCustom(new AmmOrderSelectStatePopup(getContext(),stateIndex, new AmmOrderSelectStatePopup.OnAmmSelectCoinListener() {
                    @Override
                    public void onStateSelected(int index, String name) {
                        stateIndex = index;//-1，代表选择的是全部
                        tv_select_state.setText(stateIndex == -1 ? getString(R.string.amm_order_state) : name);
                        refreshLayout.autoRefresh();//坐上会自动调用OnRefreshListening方法，重新去获取网络数据
                    }
                }))
                .show();
    }

    public void showSelectOrderTypePopup(View view) {
        XPopup.setShadowBgColor(Color.parseColor("#40000000"));
        new XPopup.Builder(getContext())
                .atView(view)
                .maxHeight(400)
                .asCustom(new AmmOrderSelectTypePopup(getContext(),orderTypeIndex, new AmmOrderSelectTypePopup.OnAmmSelectCoinListener() {
                    @Override
                    public void onTypeSelected(int index, String type) {
                        orderTypeIndex = index;//-1，代表选择的是全部
                        tv_select_order_type.setText(orderTypeIndex == -1 ? getString(R.string.amm_order_type) : type);
                        refreshLayout.autoRefresh();//坐上会自动调用OnRefreshListening方法，重新去获取网络数据
                    }
                }))
                .show();
    }

    @Override
    protected void onEventReceived(Event event) {
        // Only events with code 54 whose data, as text, equals optionAccountPath reload the list.
        // All other events are ignored.
        if (event.getCode() == 54 && event.getData().toString().equals(AppConstantUrl.optionAccountPath)) {
            refreshLayout.autoRefresh();
        }
    }

    //获取用户成交记录
    public void loadTradeRecords(final int limit) {
        // The coin, order type and state filters and the page number come from fields. The two -1
        // values and "30" are passed as fixed arguments.
        LanveTecAmmUtils.getOrderHistory(coinIndex, orderTypeIndex, -1, -1, stateIndex, "30", pageNumber, limit, new LanveTecStringCallBack(this, false) {
            @Override
            public void onResponse(String response, int id) {
                // Both indicators are stopped whichever one started this load, because the same
                // callback serves refresh and load-more.
                refreshLayout.finishRefresh();//结束刷新
                refreshLayout.finishLoadMore();//加载成功
                ResultObj result = JsonProvider.parseResult(response);
                // Calling equals on the literal keeps a missing code from throwing, so it is
                // simply treated as a failure.
                if ("0".equals(result.getCode())) {
                    //成功，付值
                    AmmHistoryBean ammHistoryBean = JsonProvider.fromJson(result.getData(), AmmHistoryBean.class);
                    List<AmmTradeRecordBean> records = ammHistoryBean.getRecords();
                    if (records != null) {
                        // With limit 20, a page of 13 records ends paging. A full page of 20 keeps
                        // load-more active, and a later empty page then ends it.
                        if (records.size() < limit)
                            refreshLayout.finishLoadMoreWithNoMoreData();//显示全部加载完成
                        tv_nodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        tradeRecords.addAll(records);
                        // After appending, the list can only be empty if page 1 came back with no
                        // records.
                        if (tradeRecords.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (tradeRecords.size() == 0) {
                        tv_nodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // Rolls back the page that load-more advanced, so the next load-more asks for
                    // the same page again. On a refresh it stays at 1.
                    if (pageNumber > 1)
                        pageNumber--;
                    openPageWithSubtitle(result.getCode(), result.getMsg(), AppConstantUrl.ammOrderHistoryUrl, R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                // A network failure leaves the list as it was. Only the indicators are stopped and
                // the page counter is corrected.
                showToast(getResources().getString(R.string.connect_error));
                refreshLayout.finishRefresh();//结束刷新
                refreshLayout.finishLoadMore();
                if (pageNumber > 1)
                    pageNumber--;
            }
        });
    }

    @Override
    protected void initView() {
        // This layout must contain every id that the view binding looks up, or binding fails.
        setContentView(R.layout.activity_amm_trade_record);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }
}
