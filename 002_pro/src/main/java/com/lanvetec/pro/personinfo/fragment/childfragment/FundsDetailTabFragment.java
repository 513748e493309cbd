/*
 * Shows a paged list of fund flow records in a RecyclerView inside a SmartRefreshLayout, with a
 * sticky header drawn over the list. initView and pull-to-refresh reset to page one and fetch.
 * Load-more raises pageIndex and fetches the next page. loadFunds appends each successful page to
 * fundsList, which the StickyHeaderAdapter reads directly, and swaps the list and the no-data
 * panel depending on the response. The scroll listener keeps the header's text and vertical offset
 * in step with the rows passing under it.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.FundBean;
import com.lanvetec.pro.provider.bean.FundsBean;
import com.lanvetec.pro.views.StackyHeader.StickyHeaderAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FundsDetailTabFragment extends LazyLoadFragment {
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.header_textview)
    TextView headerViewText;
    @BindView(R.id.sticky_header)
    LinearLayout headerView;

    /**
     * 1-based page number. Refresh and initView reset it to 1, load-more raises it before the
     * request, and a non-zero result code or a request error lowers it again but never below 1.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with every request; each call to loadFunds passes this field.
     */
    private int pageSize = 20;

    private StickyHeaderAdapter stickyAdapter;
    /**
     * Backing list handed to the adapter in initBeforeView; it is only changed in place (clear and
     * addAll), so the adapter sees new rows after notifyDataSetChanged without being given a new
     * list.
     */
    private List<FundsBean> fundsList = new ArrayList<>();

    /**
     * Requests page pageIndex with empty strings for the other filter arguments. pageIndex is read
     * when the request is built, but the callbacks may lower it later, once the reply or error
     * arrives.
     */
    private void loadFunds(int pageSize) {
        LanveTecUtils.getFundFlowList("", "", "", "", pageIndex, pageSize, "", new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                // Undoes the load-more increment so the next load-more asks for the same page
                // again; page 1 is never lowered.
                if (pageIndex>1){
                    pageIndex--;
                }
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                // Only code "0" is treated as success; any other code goes to openPage with the
                // server's message.
                if ("0".equals(resultObj.getCode())) {
                    FundBean bean = JsonProvider.fromJson(resultObj.getData(), FundBean.class);
                    List<FundsBean> fundsBeans = bean.getRecords();
                    if (fundsBeans != null) {
                        // A page with fewer than 10 records turns off further load-more: 7 records
                        // end paging, 12 keep it on.
                        if (fundsBeans.size()<10){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        refreshLayout.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        // Records are appended before the empty check, so the check covers the
                        // whole list. An empty later page leaves earlier rows on screen, and only
                        // an empty first page shows the no-data panel.
                        fundsList.addAll(fundsBeans);
                        if (fundsList.size()==0){
                            refreshLayout.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                        stickyAdapter.notifyDataSetChanged();
                    } else {
                        // A null record list shows the no-data panel but leaves fundsList and the
                        // adapter as they were.
                        refreshLayout.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Same rollback as in handleError.
                    if (pageIndex>1){
                         pageIndex--;
                    }
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initBeforeView() {
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets fundsList itself, so every later change to that list must be followed
        // by notifyDataSetChanged.
        stickyAdapter = new StickyHeaderAdapter(fundsList, context);
        recyclerView.setAdapter(stickyAdapter);
        recyclerView.addOnScrollListener(new RvScrollListener());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The reset has to happen before loadFunds, which reads pageIndex and appends to
                // fundsList. Notifying right after clear keeps the adapter from laying out rows
                // that no longer exist while the request is in flight.
                pageIndex = 1;
                fundsList.clear();
                stickyAdapter.notifyDataSetChanged();
                loadFunds(pageSize);
                // The refresh indicator is closed as soon as the request is issued; rows arrive
                // later in onResponse.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; a failed response or error lowers it again.
                pageIndex++;
                loadFunds(pageSize);
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Drives the sticky header from what is on screen. The first visible row sets its text, and
     * the row just below the header sets its offset.
     */
    private class RvScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Rows that carry a content description act as section markers. The first visible
            // child's description becomes the header text, and rows without one leave the current
            // text in place.
            View topChild = recyclerView.getChildAt(0);
            if (null != topChild) {
                if (null == topChild.getContentDescription()) {
                } else {
                    headerView.setVisibility(View.VISIBLE);
                    headerViewText.setText(String.valueOf(topChild.getContentDescription()));
                }
            }
            //通过获取指定屏幕内点所处的item的View,可以在滑到下一个item的时候迅速获取到并判断
            View child = recyclerView.findChildViewUnder(headerView.getMeasuredWidth() / 2, headerView.getMeasuredHeight() + 1);
            if (child != null && child.getTag() != null) {
                // Row tags must be Integer values or this cast throws; rows with a null tag skip
                // the offset logic.
                int pos = (int) child.getTag();
                // Negative while the probed row overlaps the header. With a header 40 px tall and
                // a row top at 25, dealtY is -15, so the header moves up 15 px. Once the row top
                // reaches 0 or less, the offset resets.
                int dealtY = child.getTop() - headerView.getMeasuredHeight();
                if (pos == 2) {
                    /* 在开始推动第一个 header view 的时候，要同时对第二个header view做位移操作，一起切换*/
                    if (child.getTop() > 0) {
                        headerView.setTranslationY(dealtY);
                    } else {
                        headerView.setTranslationY(0);
                    }
                } else {
                    // Any other tag clears a leftover offset from an earlier push.
                    headerView.setTranslationY(0);
                }
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_funds_tab;
    }

    @Override
    public void initView() {
        // Runs the first fetch with the same reset as pull-to-refresh.
        fundsList.clear();
        pageIndex = 1;
        loadFunds(pageSize);
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

}
