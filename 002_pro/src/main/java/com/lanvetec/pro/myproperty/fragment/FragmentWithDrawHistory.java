/*
 * Shows the user's withdrawal records for one coin as a paged list with pull-to-refresh and
 * load-more. Each request asks for the current page, then formats every returned record in place:
 * amount and fee at the coin's stored precision, a negated amount string, and a status label. The
 * formatted records are appended to recordList, which the adapter renders. The page counter is
 * shared by refresh, load-more and the response handlers, and it is rolled back when a request
 * fails. Tapping a record opens the order-detail screen with that record.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.myproperty.adapter.RecordAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.RecordBean;
import com.lanvetec.pro.provider.bean.RecordListBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentWithDrawHistory extends LazyLoadFragment {
    private RecordAdapter adapter;
    private List<RecordListBean> recordList = new ArrayList<>();
    /**
     * 1-based; refresh resets it, load-more advances it before requesting, and any failure steps
     * it back.
     */
    private int page = 1;
    /**
     * Sent as the row count of every request.
     */
    private int pageSize = 10;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_history;
    }

    @Override
    public void initBeforeView() {

    }

    @Override
    public void initView() {
        adapter = new RecordAdapter(getActivity(), recordList);
        // The adapter is told these are withdrawals; the same string goes to the detail screen as
        // "type".
        adapter.setRecordType("withdraw");
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The record is passed whole, so RecordListBean must stay Serializable.
                bundle.putSerializable("record", recordList.get(position));
                bundle.putSerializable("type", "withdraw");
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.ORDER_DETAIL, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager recordLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recordLayoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page, list and display are reset before the request so the new first page is not
                // appended to old rows.
                page = 1;
                recordList.clear();
                adapter.notifyDataSetChanged();
                loadRecords(pageSize,coinId);
                // The refresh indicator is closed right after the request is started, not when its
                // response arrives.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented first because loadRecords reads page at call time; e.g. going from
                // page 2 requests page 3.
                page += 1;
                loadRecords(pageSize,coinId);
                refreshLayout.finishLoadMore();
            }
        });
    }
    /**
     * Stays 1 until setCoinId is called.
     */
    private int coinId = 1;
    private int displayPrecision = 6;
    private String bitName;
    private String address;

    @Override
    protected void loadData() {
        // Clears the rows but keeps the current page value, then requests that page.
        recordList.clear();
        loadRecords(pageSize,coinId);
    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    public void setCoinId(int coinId){
        this.coinId=coinId;
        // Each preference store is keyed by the coin id as a string, with 6 as the default
        // precision.
        displayPrecision = SPUtils.getInstance("displayPrecision").getInt(coinId + "", 6);
        bitName = SPUtils.getInstance("bit").getString(coinId+"");
        address = SPUtils.getInstance("address").getString(coinId + "");
    }

    @Override
    public void initData() {

    }

    private void loadRecords(int rows,int coinId) {
        LanveTecUtils.getWithdrawRecords(page, rows,coinId,new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                // The page > 1 guard keeps page at least 1; e.g. a failed request for page 3 sets
                // page back to 2, so the next load-more retries page 3.
                if (page > 1) page -= 1;
                FragmentWithDrawHistory.this.showToast(FragmentWithDrawHistory.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // The response can arrive after the fragment is detached, when resources and views
                // can no longer be used.
                if (getActivity() == null) {
                    return;
                }
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    RecordBean recordBean = JsonProvider.fromJson(result.getData(), RecordBean.class);
                    List<RecordListBean> records = recordBean.getRecords();
                    // A null record list shows the no-data view and leaves recordList as it was.
                    if (records != null) {
                        // Fewer than 10 rows in a page triggers refreshLayout.finishLoadMoreWithNoMoreData(). The threshold
                        // is the literal 10, not pageSize.
                        if (records.size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        for (RecordListBean recordListBean : records) {
                            // Precision and coin name are looked up by the record's own coinId,
                            // while the address prefix is keyed by its tokenCoinId.
                            int displayPrecission = SPUtils.getInstance("displayPrecision").getInt(recordListBean.getCoinId() + "", 6);
                            String bitName = SPUtils.getInstance("bit").getString(recordListBean.getCoinId()+"");
                            String balanceAddress = SPUtils.getInstance("address").getString(recordListBean.getTokenCoinId() + "");
                            recordListBean.setBitName(bitName);
                            String totalAmount = BigDecimalUtil.formatStringScale(recordListBean.getAmount(),displayPrecission);
                            recordListBean.setAmount(totalAmount);
                            // num is the formatted amount with a leading minus, e.g. an amount
                            // formatted as 1.500000 gives "-1.500000".
                            String num = "-"+totalAmount;
                            recordListBean.setNum(num);
                            String formatFee = BigDecimalUtil.formatStringScale(recordListBean.getFee(),displayPrecission);
                            recordListBean.setFee(formatFee);
                            recordListBean.setRechargeTime(recordListBean.getCreateTime());
                            recordListBean.setPrefixUrl(balanceAddress);
                            // Status 1 maps to success, 2 to fail, and any other value to the
                            // in-approval label.
                            if (1 == recordListBean.getWithdrawStatus()){
                                recordListBean.setAudit(getActivity().getResources().getString(R.string.success));
                            }else if (2 == recordListBean.getWithdrawStatus()){
                                recordListBean.setAudit(getActivity().getResources().getString(R.string.fail));
                            }else{
                                recordListBean.setAudit(getActivity().getResources().getString(R.string.in_approval));
                            }
                        }
                        recordList.addAll(records);
                        // The no-data view appears only when nothing at all has accumulated, e.g.
                        // an empty first page; an empty later page keeps earlier rows shown.
                        if (recordList.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Rolls the page back exactly as the network-error path does.
                    if (page > 1) page -= 1;
                    FragmentWithDrawHistory.this.openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }
}
