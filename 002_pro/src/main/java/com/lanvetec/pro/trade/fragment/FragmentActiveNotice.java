/*
 * Shows notices from the server in a vertical list, or a no-data panel when there are none.
 * initBeforeView builds the adapter over the shared notices list and attaches it. initView then
 * starts the first load, and event code 25 reloads. Each load empties the list at once and refills
 * it from the response callback, so the adapter must exist before any load runs. The close icon
 * finishes the hosting activity.
 */
package com.lanvetec.pro.trade.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitNoticeBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentActiveNotice extends LazyLoadFragment{


    /**
     * These three fields are filled by the generated binding and set back to null on unbind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;

    private NoticeAdapter adapter;
    /**
     * The adapter is built over this list, and loadNotices changes it only in place (clear and
     * addAll) before notifying, so the list must not be reassigned.
     */
    private List<BitNoticeBean> notices = new ArrayList<>();

    private void loadNotices() {
        // Emptying and notifying before the request removes stale rows at once, and it stops a
        // reload from appending a second copy of the same items.
        notices.clear();
        adapter.notifyDataSetChanged();
        LanveTecUtils.getActiveNotices(new LanveTecStringCallBack(getActivity(),true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                // A network failure only shows a toast; the list stays empty and neither panel's
                // visibility changes.
                FragmentActiveNotice.this.showToast(FragmentActiveNotice.this.context.getResources().getString(com.lanvetec.pro.R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                // "0" means success. Any other code goes to openPage together with the server's
                // message and a generic error string.
                if ("0".equals(resultObj.getCode())) {
                    List<BitNoticeBean> newNotices = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<BitNoticeBean>>() {
                    }.getType());
                    // Gson gives null when the data is missing or JSON null. That case and an
                    // empty list both lead to the no-data panel.
                    if (newNotices != null) {

                        if(newNotices.size()==0){
                            recyclerView.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        } else{
                            // Visibility is set on every success, so a non-empty reload after an
                            // empty one brings the list back.
                            recyclerView.setVisibility(View.VISIBLE);
                            ll_nodata.setVisibility(View.GONE);
                            notices.addAll(newNotices);
                            adapter.notifyDataSetChanged();
                        }


                    }else{
                        recyclerView.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    FragmentActiveNotice.this.openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });



    }

    @OnClick({R.id.iv_delete})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Closing finishes the whole host activity, not only this fragment.
                getActivity().finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycle_title;
    }

    @Override
    public void initView() {

        //文章列表
        loadNotices();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onEventReceived(Event event) {
        // 收到事件 25 时刷新列表
        if (event.getCode() == 25) {
            // loadNotices clears the list first, so repeated events do not duplicate rows.
            loadNotices();
        }
    }

    @Override
    public void initBeforeView() {

        // This must run before initView's first load, because loadNotices calls
        // notifyDataSetChanged on this adapter.
        adapter = new NoticeAdapter(context, notices);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            // Returning false leaves the long press unconsumed.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returning true is what lets onEventReceived see event 25 and reload.
        return true;
    }
}
