/*
 * Shows a paged list of deposit records for one coin, with pull-to-refresh and load-more.
 * setCoinId chooses the coin, and the lazy loadData hook clears the list and requests the current
 * page. Each successful response formats every record from preferences keyed by the record's own
 * coin ids, then appends the records to the list that RecordAdapter shows; tapping a row opens its
 * detail page. pageNum is shared state: refresh resets it to 1, load-more raises it before the
 * request, and failures lower it again.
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

public class FragmentDepositHistory extends LazyLoadFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;

    private RecordAdapter recordAdapter;

    /**
     * The same list instance backs recordAdapter; it is only cleared and appended to, never
     * replaced.
     */
    private List<RecordListBean> records = new ArrayList<>();
    /**
     * One-based page index sent with each request.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int coinId = 1;
    private int displayPrecision = 6;
    private String bitName;
    private String address;

    /**
     * Sets the coin used for later requests, default 1, and reads that coin's precision, name and
     * address from preferences keyed by the id as a string.
     */
    public void setCoinId(int coinId) {
        this.coinId = coinId;
        this.displayPrecision = SPUtils.getInstance("displayPrecision").getInt(this.coinId + "", 6);
        this.bitName = SPUtils.getInstance("bit").getString(this.coinId + "");
        this.address = SPUtils.getInstance("address").getString(this.coinId + "");
    }

    @Override
    public void initBeforeView() {
        recordAdapter = new RecordAdapter(getActivity(), records);
        recordAdapter.setRecordType("deposit");
        recordAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                Bundle bundle = new Bundle();
                // Passes the tapped record itself, already formatted, to the order detail page.
                bundle.putSerializable("record", records.get(position));
                bundle.putSerializable("type", "deposit");
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.ORDER_DETAIL, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recordAdapter);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //重新加载
                pageNum = 1;
                records.clear();
                recordAdapter.notifyDataSetChanged();
                loadRecords(pageSize, coinId);
                // The spinner stops at once, without waiting for the response.
                refreshLayout.finishRefresh();
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the request. An error code or a network error rolls it back.
                pageNum += 1;
                loadRecords(pageSize, coinId);
                // The load-more indicator stops right after the request is sent.
                refreshlayout.finishLoadMore();
            }
        });
    }


    @Override
    protected boolean isForceLoad() {
        return false;
    }

    @Override
    protected void loadData() {
        // Clears the list and reloads the current pageNum, which is not reset to 1 here.
        records.clear();
        loadRecords(pageSize, coinId);
    }

    private void loadRecords(final int pageSize, int coinId) {

        LanveTecUtils.getDepositRecords(pageNum, pageSize, coinId, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                //网络错误
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
            }

            @Override
            public void onResponse(String json, int i) {
                // A response that arrives after the fragment has lost its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                ResultObj resultObj = JsonProvider.parseResult(json);
                if ("0".equals(resultObj.getCode())) {
                    RecordBean recordBean = JsonProvider.fromJson(resultObj.getData(), RecordBean.class);
                    List<RecordListBean> recordsData = recordBean.getRecords();
                    if (recordsData != null) {
                        // Fewer than 10 items means the last page was reached; 7 items, for
                        // example, disables further load-more. The 10 is a literal here, not
                        // pageSize.
                        if (recordsData.size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        for (RecordListBean bean : recordsData) {

                            // Precision and name are looked up by the record's coin id, and the
                            // prefix URL by its token coin id, with a fallback of 6 decimal
                            // places.
                            int decimal = SPUtils.getInstance("displayPrecision").getInt(bean.getCoinId() + "", 6);
                            String bitName = SPUtils.getInstance("bit").getString(bean.getCoinId() + "");
                            String prefixUrl = SPUtils.getInstance("address").getString(bean.getTokenCoinId() + "");
                            bean.setNum(BigDecimalUtil.formatStringScale(bean.getNum(), decimal));
                            bean.setBitName(bitName);
                            bean.setPrefixUrl(prefixUrl);
                            // Every record is labelled with the completed status text.
                            bean.setAudit(getActivity().getResources().getString(R.string.completed));

                        }

                        records.addAll(recordsData);

                        // The empty view appears only when the whole list is empty, so an empty
                        // later page keeps the rows already loaded.
                        if (records.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }

                        recordAdapter.notifyDataSetChanged();
                    } else {
                        // A null record list shows the empty view even when earlier pages are
                        // already in the list.
                        recyclerView.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Rolls back the page raised by load-more before handing the error code and
                    // message to openPage.
                    if (pageNum > 1) {
                        pageNum = pageNum - 1;
                    }
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_history;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
