/*
 * Shows the user's login records in a vertical list. initBeforeView builds the adapter over the
 * records list and attaches it to the RecyclerView, and initView starts a network request whose
 * callback appends the parsed records and refreshes the list. The callback uses the adapter, so
 * initBeforeView must have run before a response arrives. Tapping the delete icon closes the
 * hosting activity.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.personinfo.fragment.childadapter.LoginRecordAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.LoginRecordBean;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Fragment_Login_Record extends LazyLoadFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    /**
     * Shared with the adapter, which displays this same list. It is only appended to, so each
     * successful load adds rows after any that are already present.
     */
    private List<LoginRecordBean> records = new ArrayList<>();
    private LoginRecordAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_record;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        loadRecords();
    }

    private void loadRecords() {
        LanveTecUtils.getLoginRecords(new LanveTecStringCallBack(getActivity(), true) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                Fragment_Login_Record.this.showToast(Fragment_Login_Record.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // A code of "0" counts as success; any other code, including a null code, goes to
                // openPage with the server's message.
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    // The data payload is parsed as a JSON array of LoginRecordBean; a null or
                    // empty result leaves the list untouched and skips the refresh.
                    List<LoginRecordBean> ls = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<LoginRecordBean>>() {
                    }.getType());
                    if (ls == null || ls.size() == 0) return;
                    records.addAll(ls);
                    adapter.notifyDataSetChanged();
                } else {
                    Fragment_Login_Record.this.openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    @Override
    public void initBeforeView() {
        adapter = new LoginRecordAdapter(getActivity(), records);
        // Item taps do nothing, and long presses return false, so a long press is reported as not
        // consumed.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager layout = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.iv_delete)
    public void onViewClicked(View view) {
        // Only the iv_delete view is wired to this method by the binding class, so through that
        // path the check always passes.
        if (view.getId() == R.id.iv_delete) {
            getActivity().finish();
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void loadData() {

    }
}
