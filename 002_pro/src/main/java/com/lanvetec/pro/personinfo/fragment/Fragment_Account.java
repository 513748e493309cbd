/*
 * Lists the accounts saved in the "account" preference store and marks as selected the one whose
 * name equals the stored "fullName". Tapping an account starts Activity_Person_View in login mode
 * with that account's name, and the add button starts it with no name. An event with code 41
 * brings in an AccountBean: it is appended if its name is new and then becomes the only selected
 * entry. accountList and accountNames are kept in step, with the names list serving as the
 * duplicate check.
 */
package com.lanvetec.pro.personinfo.fragment;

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
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.personinfo.fragment.childadapter.AccountAdapter;
import com.lanvetec.pro.provider.bean.AccountBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Account extends LazyLoadFragment {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;


    @BindView(R.id.tv_add_account)
    TextView tv_add_account;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private AccountAdapter accountAdapter;
    /**
     * Replaced in initBeforeView by the stored list; onEventReceived appends to whichever list is
     * current.
     */
    private List<AccountBean> accountList = new ArrayList<>();
    private String userFullName;
/**
 * Names of the entries in accountList, filled in initBeforeView and onEventReceived and used to
 * test whether an incoming account is already listed.
 */
private List<String>accountNames=new ArrayList<>();
    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isEventBusEnabled() {
        // Opting in to events here is what lets onEventReceived handle code 41.
        return true;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initBeforeView() {
        userFullName = SPUtils.getInstance().getString("fullName");
        // A separate store named "account" holds the list under the key "account", apart from the
        // default store that supplies the language and full name.
        accountList = SPUtils.getInstance("account").getList("account", AccountBean.class);
        accountAdapter = new AccountAdapter(getActivity(), accountList);
        accountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle b=new Bundle();
                // position indexes accountList directly, so the adapter's rows must follow the
                // same order as that list.
                b.putString("username",accountList.get(position).getName());
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class,My_Login_Config.LOGIN,b);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Vertical, not reversed: accounts appear top to bottom in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(accountAdapter);

        // Mark the currently logged-in account as selected
        for (AccountBean accountBean:accountList){
            accountNames.add(accountBean.getName());
            // Only an exact name match is selected; if no stored account matches, all rows end up
            // unselected.
            if (userFullName.equals(accountBean.getName())){
                accountBean.setCheck(true);
            }else {
                accountBean.setCheck(false);
            }
        }
        // The adapter was attached before the check flags were set, so it is refreshed once the
        // loop finishes.
        accountAdapter.notifyDataSetChanged();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_account;
    }


    @OnClick({R.id.iv_delete, R.id.tv_add_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // The delete icon closes the host activity rather than removing an account.
                getActivity().finish();
                break;
            case R.id.tv_add_account:
                // An empty bundle sends no username, unlike the row click, which passes one.
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.LOGIN, bundle);
                break;
        }
    }

    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        if (event.getCode() == 41) {
            AccountBean accountBean = (AccountBean) event.getData();
            // Example: with accounts a and b listed, an event for b adds nothing, then marks b
            // selected and a unselected; an event for c appends c and selects only c.
            if (!accountNames.contains(accountBean.getName())){
                accountList.add(accountBean);
                accountNames.add(accountBean.getName());
            }
            for (AccountBean accountBean1:accountList) {
                if (accountBean.getName().equals(accountBean1.getName())){
                    accountBean1.setCheck(true);
                }else {
                    accountBean1.setCheck(false);
                }
            }
            // An event can arrive before initBeforeView has created the adapter, so the refresh is
            // skipped in that case.
            if (accountAdapter!=null) {
                accountAdapter.notifyDataSetChanged();
            }
        }
    }
}
