/*
 * Shows the current user's invite records in a vertical RecyclerView, with a no-data text shown
 * instead when there are none. On each lazy load, loadData empties inviteList and then calls
 * loadInviteHistory. That request's callback appends the parsed records to the same list object
 * the adapter was built with, then switches between the refresh layout and the no-data text. The
 * callback uses inviteAdapter and the bound views without null checks, so initView has to have run
 * before a response arrives.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.personinfo.fragment.childadapter.MyInviteAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.InvistListBean;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的邀请记录列表
 */
public class FragmentMyInviteHistory extends LazyLoadFragment {

	/**
	 * The same list object handed to MyInviteAdapter. It is only cleared and appended to, never
	 * reassigned.
	 */
	private List<InvistListBean> inviteList = new ArrayList<>();

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	@BindView(R.id.tv_nodata)
	TextView tvNodata;

	/**
	 * Stays null until initView runs, which is why loadData checks it before notifying.
	 */
	private MyInviteAdapter inviteAdapter;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_my_invite;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initBeforeView() {

	}

	@Override
	public void initView() {

		// 初始化adapter
		inviteAdapter = new MyInviteAdapter(getActivity(), inviteList);

		// Both handlers do nothing. The long-click one returns false, so it does not consume the
		// event.
		inviteAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});

		// Vertical orientation, not reversed, so the first record sits at the top.
		LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setAdapter(inviteAdapter);
	}

	/**
	 * Appends the server list to inviteList. loadData empties the list first, so each lazy load
	 * shows only the latest response.
	 */
	private void loadInviteHistory() {
		LanveTecUtils.getInviteList(new LanveTecStringCallBack(getActivity(), true) {
			@Override
			public void handleError(Call call, Exception e, int id) {
				showToast(context.getResources().getString(R.string.connect_error));
			}

			@Override
			public void onResponse(String response, int id) {
				ResultObj resultObj = JsonProvider.parseResult(response);
				// A code of "0" is treated as success. Any other code goes to openPage with the
				// server's code and message.
				if ("0".equals(resultObj.getCode())) {

					// The TypeToken keeps the element type List<InvistListBean> available to Gson
					// at runtime, since generics are erased.
					List<InvistListBean> inviteInfos = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<InvistListBean>>() {
					}.getType());
					if (inviteInfos != null) {
						// A response with fewer than 10 items is taken as the last page, and the
						// refresh layout stops offering load more.
						if (inviteInfos.size() < 10)
							refreshLayout.finishLoadMoreWithNoMoreData();
						refreshLayout.setVisibility(View.VISIBLE);
						tvNodata.setVisibility(View.GONE);

						inviteList.addAll(inviteInfos);
						// An empty array, for example data "[]", leaves the list at size 0, so the
						// list is hidden and the no-data text is shown.
						if (inviteList.size() == 0) {
							refreshLayout.setVisibility(View.GONE);
							tvNodata.setVisibility(View.VISIBLE);
						}
						inviteAdapter.notifyDataSetChanged();
					} else {
						// Parsing yielded null, so the screen is treated the same as an empty
						// result.
						refreshLayout.setVisibility(View.GONE);
						tvNodata.setVisibility(View.VISIBLE);
					}

				} else {
					openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
				}
			}

		});
	}

	@Override
	public void loadData() {
		// The list is cleared and the adapter notified before the request, so stale rows vanish
		// while the new response is pending.
		inviteList.clear();
		if (inviteAdapter != null)
			inviteAdapter.notifyDataSetChanged();
		loadInviteHistory();
	}

}
