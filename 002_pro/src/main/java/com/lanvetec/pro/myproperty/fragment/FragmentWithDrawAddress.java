/*
 * Lists the saved withdrawal addresses for one coin and lets the user pick, add or delete one.
 * initData reads coinId, tokenType and memo from the hosting activity's intent, then fetches the
 * address list from the server into addressList, which the adapter displays. Tapping a row posts
 * an event carrying that address and finishes the activity. The add button opens the address-edit
 * screen, and an event with code 0x1111 triggers a reload. Deletions go through the onDelete
 * callback, which removes the row once the server confirms.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.myproperty.adapter.WithDrawAddressAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.WithDrawAddressBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Passes itself to the adapter as the delete callback, so onDelete is invoked from the adapter's
 * rows.
 */
public class FragmentWithDrawAddress extends LazyLoadFragment implements WithDrawAddressAdapter.OnItemDeletClick {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private WithDrawAddressAdapter adapter;
    private String tokenType;
    private String memo;
    /**
     * Mutated in place and never reassigned; every server update goes through clear/addAll/remove
     * followed by notifyDataSetChanged.
     */
    private List<WithDrawAddressBean> addressList = new ArrayList<>();
    /**
     * Defaults to 1 unless the launching intent carries a coinId extra.
     */
    private int coinId = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_withdraw_address;
    }

    @Override
    public void initBeforeView() {

    }

    @Override
    public void initView() {
        adapter = new WithDrawAddressAdapter(getActivity(),addressList,this);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Code 17 carries the chosen WithDrawAddressBean to whichever screen is
                // subscribed; the activity closes immediately after.
                EventBusUtil.post(new Event(17,addressList.get(position)));
                getActivity().finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager recordLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recordLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        int type = event.getCode();
        switch (type) {
            // 0x1111 re-fetches the whole list, for example after an address is added on the edit
            // screen this fragment opens.
            case 0x1111:
                loadAddresses();
                break;

        }
    }

    private void loadAddresses() {
        // tokenType stays null when the intent had no tokenType extra, and it is passed through as
        // is.
        LanveTecUtils.getWithdrawAddresses(coinId,tokenType, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                FragmentWithDrawAddress.this.showToast(FragmentWithDrawAddress.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                // Only a code of "0" counts as success. Any other code passes the server code and
                // message to openPage together with R.string.error.
                if ("0".equals(result.getCode())) {
                    List<WithDrawAddressBean> addresses = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<WithDrawAddressBean>>() {
                    }.getType());
                    // An empty result leaves the current list and display unchanged rather than
                    // clearing them.
                    if (addresses.size() != 0) {
                        addressList.clear();
                        addressList.addAll(addresses);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    FragmentWithDrawAddress.this.openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    @OnClick({R.id.iv_delete, R.id.tv_add})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.tv_add:
                // The edit screen receives the same coinId and tokenType this list was loaded for.
                Bundle args = new Bundle();
                args.putInt("coinId",coinId);
                args.putString("tokenType",tokenType);
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.EDIT_ADDRESS, args);
                break;

        }
    }

    @Override
    public void initData() {
        // Each extra overrides its field only when present, so coinId keeps 1 and the strings stay
        // null otherwise.
        if (getActivity().getIntent().hasExtra("coinId")){
            coinId=getActivity().getIntent().getIntExtra("coinId",1);
        }
        if (getActivity().getIntent().hasExtra("tokenType")){
            tokenType=getActivity().getIntent().getStringExtra("tokenType");
        }
        if (getActivity().getIntent().hasExtra("memo")){
            memo=getActivity().getIntent().getStringExtra("memo");
        }
        // The fetch runs here, since this fragment's loadData does nothing.
        loadAddresses();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDelete(WithDrawAddressBean addressBean, final int position) {
        // The server delete is keyed by the bean's id; the local list is touched only after a "0"
        // response.
        LanveTecUtils.deleteWithdrawAddress(addressBean.getId(), new LanveTecStringCallBack(getActivity(),true) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                FragmentWithDrawAddress.this.showToast(FragmentWithDrawAddress.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())){
                    // position is the one captured when delete was tapped, so the removal assumes
                    // the list has not been reordered or reloaded while the request was pending.
                    addressList.remove(position);
                    adapter.notifyDataSetChanged();
                } else{
                    FragmentWithDrawAddress.this.openPage(result.getCode(),result.getMsg(), R.string.error);
                }
            }
        });
    }
}
