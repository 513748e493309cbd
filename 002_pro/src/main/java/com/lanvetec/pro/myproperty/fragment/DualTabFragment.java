/*
 * One paged, pull-to-refresh list of dual records for the status filter and product code given to
 * its constructor. initBeforeView wires the adapter, layout manager and refresh listeners and then
 * starts an automatic refresh; refresh resets to page 1 and clears the records, load-more asks for
 * the next page, and both go through loadRecords, which appends each page to the records list the
 * adapter shows. A failed request rolls the page counter back so the next load-more asks for the
 * same page again.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.myproperty.adapter.DualTabAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.DualBean;
import com.lanvetec.pro.provider.bean.DualRecordsBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Silences the lint check for fragments without a no-argument constructor, since this one is only
 * built with its two arguments.
 */
@SuppressLint("ValidFragment")
public class DualTabFragment extends LazyLoadFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Page numbers start at 1; advanced before each load-more and reset on refresh.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Grows page by page and is emptied only on refresh.
     */
    private List<DualBean> records = new ArrayList<DualBean>();
    /**
     * "" for all records, "2" and "3" for the other tabs, as passed by DualDetailFragment.
     */
    private String tabType = "";//当前tab的类型
    private String productType;
    private DualTabAdapter adapter;


    public DualTabFragment(String tabType, String productType) {
        this.tabType = tabType;
        this.productType = productType;
    }

    @Override
    protected void loadData() {
    }


    @Override
    public void initBeforeView() {
        adapter = new DualTabAdapter(context, records);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        LinearLayoutManager layoutMngr = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutMngr);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Old rows are cleared and redrawn before the request so they don't linger while
                // page 1 loads.
                pageIndex = 1;
                records.clear();
                adapter.notifyDataSetChanged();
                loadRecords(pageIndex, pageSize, tabType, productType);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Pre-increment asks for the next page, so the first load-more requests page 2.
                loadRecords(++pageIndex, pageSize, tabType, productType);
            }
        });

        // Starts the first load through the refresh listener above.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onEventReceived(Event event) {
        event.getCode();
    }

    public void loadRecords(int pageIndex, int pageSize, String tabType, String productType) {
        // The parameters shadow the fields; the request uses the values passed in, while
        // handleError adjusts the pageIndex field.
        LanveTecUtils.getDualRecords(pageIndex, pageSize, tabType, productType, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void onResponse(String response, int id) {
                // Both indicators are finished since the same callback serves refresh and
                // load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ResultObj resultData = JsonProvider.parseResult(response);

                if ("0".equals(resultData.getCode())) {
                    DualRecordsBean dualRecordsBean = JsonProvider.fromJson(resultData.getData(), DualRecordsBean.class);
                    List<DualBean> list = dualRecordsBean.getRecords();
                    if (list != null) {
                        // 不足一页时不再加载更多
                        if (list.size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                        // Appending before the size check means an empty first page shows the
                        // no-data text, while an empty later page keeps the rows already loaded.
                        records.addAll(list);
                        if (records.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    openPage(resultData.getCode(), resultData.getMsg(), R.string.error);
                }


            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Rolls back the failed page, never below 1: if page 3 fails the field goes from 3
                // to 2 and the next load-more asks for page 3 again.
                if (DualTabFragment.this.pageIndex > 1) {
                    DualTabFragment.this.pageIndex--;
                }
                // The no-data text appears only when nothing was loaded before the failure.
                if (records.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycle_refresh;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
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
