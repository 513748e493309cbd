/*
 * Shows the commission history as a paged list backed by records, loaded through
 * LanveTecUtils.getCommissionHistory ten rows at a time. initBeforeView wires the adapter and the
 * pull-to-refresh and load-more listeners, and initView starts the first load through autoRefresh.
 * A refresh resets pageIndex to 1 and empties records; a load more raises pageIndex. Each reply is
 * appended to records. pageIndex is the state shared between the listeners and loadRecords, which
 * reads it when it makes the request.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.personinfo.fragment.childadapter.MyCommissAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.InvistListBean;
import com.lanvetec.pro.provider.bean.InviteBean;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentCommissHistory extends LazyLoadFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    private List<InvistListBean> records = new ArrayList<>();
    private MyCommissAdapter adapter;
    /**
     * Page number sent with each request, starting at 1; it is never stepped back below 1.
     */
    private int pageIndex = 1;
    /**
     * Page size. loadRecords separately treats fewer than 10 rows as the last page.
     */
    private int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_commiss;
    }

    @Override
    public void initView() {
        // autoRefresh fires the OnRefreshListener set in initBeforeView, which performs the first
        // fetch.
        refreshLayout.autoRefresh();
    }

    @Override
    public void loadData() {



    }

    @Override
    public void initBeforeView() {

        adapter = new MyCommissAdapter(getActivity(), records);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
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
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets to the first page and empties the list before asking, so the reply
                // replaces the list rather than extending it.
                pageIndex = 1;
                records.clear();
                adapter.notifyDataSetChanged();
                loadRecords(pageSize);
                // Called right after the request is sent, not in its callback, so the indicator
                // stops before the reply arrives.
                refreshlayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The index is raised before the request. On a non-"0" reply or a failed request it
                // is stepped back so the next load more asks for the same page again.
                pageIndex++;
                loadRecords(pageSize);
                refreshlayout.finishLoadMore();
            }
        });


    }


    @Override
    public void initData() {

    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }


    /**
     * Reads the current pageIndex field; the parameter only supplies the size.
     */
    private void loadRecords(int pageSize) {

        LanveTecUtils.getCommissionHistory(pageIndex, pageSize, new LanveTecStringCallBack(getActivity(), true) {

            @Override
            public void onResponse(String s, int i) {
                ResultObj resultObj = JsonProvider.parseResult(s);
                if ("0".equals(resultObj.getCode())) {
                    InviteBean inviteBean = JsonProvider.fromJson(resultObj.getData(), InviteBean.class);
                    List<InvistListBean> invistListBeans = inviteBean.getRecords();
                    if (invistListBeans != null) {
                        // A short page ends paging. For example, a page of 4 rows, or of none,
                        // turns off load more.
                        if (invistListBeans.size() < 10){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        refreshLayout.setVisibility(View.VISIBLE);
                        tvNodata.setVisibility(View.GONE);
                        records.addAll(invistListBeans);
                        // Earlier pages are kept, so only an empty first page leaves records
                        // empty. In that case the no-data text replaces the list.
                        if (records.size() == 0){
                            refreshLayout.setVisibility(View.GONE);
                            tvNodata.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        refreshLayout.setVisibility(View.GONE);
                        tvNodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (pageIndex > 1) {
                        --pageIndex;
                    }
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }

            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                // The guard keeps pageIndex at 1 or more. A failed first-page request leaves it at
                // 1, and a failed third page brings it back to 2.
                if (pageIndex > 1) {
                    --pageIndex;
                }
            }
        });
    }
}
