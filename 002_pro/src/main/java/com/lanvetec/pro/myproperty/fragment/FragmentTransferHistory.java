/*
 * Shows a paged list of transfer records for one coin. The records are fetched from the server and
 * shown in a RecyclerView inside a SmartRefreshLayout. initBeforeView sets up the adapter, item
 * clicks, pull-to-refresh and load-more. initView reads the coin id from the host activity's
 * intent, loads per-coin settings from SPUtils and requests the first page. loadRecords asks for
 * the current page and, on success, formats each record's amount, coin name, status text and
 * from/to text, then appends it to the records list the adapter draws from. The page counter is
 * shared by refresh, load-more and the callbacks, which step it back when a request fails.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.myproperty.adapter.TransferAdapter;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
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

public class FragmentTransferHistory extends LazyLoadFragment {
	@BindView(R.id.iv_delete)
	ImageView ivDelete;
	@BindView(R.id.ll_nodata)
	LinearLayout ll_nodata;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;

	private TransferAdapter adapter;
	/**
	 * The adapter holds this same list instance, so the code only clears it or appends to it and
	 * never replaces it.
	 */
	private List<RecordListBean> records = new ArrayList<>();

	/**
	 * One-based page sent with each request. Refresh resets it to 1 and load-more raises it; a
	 * failed response lowers it again, so the next load-more asks for the same page.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Stays 1 when the launching intent carries no "coinId" extra.
	 */
	private int coinId = 1;
	/**
	 * Filled in initView from SPUtils, keyed by the coin id as a string. onResponse looks these
	 * settings up again for each record, using that record's own coin id.
	 */
	private String walletAddress, bitName;
	private int displayPrecision = 6;

	/**
	 * Closes the host activity. The generated binding routes delete-icon clicks here through a
	 * debouncing listener.
	 */
	@OnClick(R.id.iv_delete)
	public void OnClick(View v) {
		if (v.getId() == R.id.iv_delete) {
			getActivity().finish();
		}
	}

	@Override
	public void initView() {
		// The default is replaced only when the extra exists. The fallback of 1 in getIntExtra
		// matches the field's default.
		if (getActivity().getIntent().hasExtra("coinId")) {
			coinId=getActivity().getIntent().getIntExtra("coinId", 1);
		}
		// Falls back to 6 decimal places when nothing is stored for this coin.
		displayPrecision = SPUtils.getInstance("displayPrecision").getInt(coinId+"", 6);
		bitName = SPUtils.getInstance("bit").getString(coinId+"");
		walletAddress = SPUtils.getInstance("address").getString(coinId+"");
		// The first request uses page 1 and ten rows.
		loadRecords(pageSize,coinId);
	}

	@Override
	public void initBeforeView() {
		AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));

		// The adapter keeps a reference to records, so each later notifyDataSetChanged shows
		// whatever loadRecords has appended.
		adapter = new TransferAdapter(getActivity(), records);
		adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
				Bundle bundle = new Bundle();
				// position indexes the same list the adapter shows, so the tapped record and the
				// "transfer" type are what reach the detail screen.
				bundle.putSerializable("record", records.get(position));
				bundle.putSerializable("type", "transfer");
				My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.ORDER_DETAIL, bundle);
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});

		LinearLayoutManager manager = new LinearLayoutManager(context,
				LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(adapter);

		//刷新
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Resetting the page and emptying the list first stops the new first page from
				// being appended after stale rows.
				page = 1;
				records.clear();
				adapter.notifyDataSetChanged();
				loadRecords(pageSize,coinId);
				// The indicator closes at once, not when the response arrives, because loadRecords
				// only sends the request.
				refreshLayout.finishRefresh();
			}
		});
		//加载更多
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// The page is raised before the request. If the request fails, the callbacks step
				// it back.
				page++;
				loadRecords(pageSize,coinId);
				refreshLayout.finishLoadMore();
			}
		});
	}

	/**
	 * The parameters hide the pageSize and coinId fields, but page is read from the field.
	 */
	private void loadRecords(int pageSize, int coinId) {
		LanveTecUtils.getTransferRecords(page, pageSize, coinId, new LanveTecStringCallBack(getActivity(), true) {
			@Override
			public void handleError(Call call, Exception e, int requestId) {
				// Undoes the load-more increment. On page 1 nothing changes, so a failed refresh
				// still asks for page 1 next time.
				if (page > 1)
					page--;
				showToast(context.getResources().getString(R.string.connect_error));
			}

			@Override
			public void onResponse(String response, int requestId) {
				// The response can arrive after the fragment has left its activity. The code stops
				// here because the steps below need the activity's resources.
				if (getActivity() == null) {
					return;
				}
				ResultObj resultObj = JsonProvider.parseResult(response);
				// Code "0" means success. Any other code is passed to openPage together with the
				// server message.
				if ("0".equals(resultObj.getCode())) {
					RecordBean re = JsonProvider.fromJson(resultObj.getData(), RecordBean.class);
					List<RecordListBean> records;
					records = re.getRecords();
					if (records != null) {
						// A page with fewer than 10 rows is treated as the last one: a page of 7
						// records ends load-more. The literal 10 equals pageSize.
						if(records.size()<10){
							refreshLayout.finishLoadMoreWithNoMoreData();
						}
						recyclerView.setVisibility(View.VISIBLE);
						ll_nodata.setVisibility(View.GONE);
						//根据精度进行截取
						for (RecordListBean r : records) {
							// Each record uses the settings for its own coin id, with precision 6
							// as the default. The amount string is rewritten to that scale through
							// formatStringScale.
							int displayPrecision = SPUtils.getInstance("displayPrecision").getInt(r.getCoinId()+"", 6);
							String bitName = SPUtils.getInstance("bit").getString(r.getCoinId()+"");
							r.setAmount(BigDecimalUtil.formatStringScale(r.getAmount(), displayPrecision));
							r.setBitName(bitName);
							String status = r.getStatus();
							// Status "0", "1" and "2" map to the success, fail and in-transfer
							// texts. Any other value, including null, gets the to-transfer text.
							if ("0".equals(status)) {
								r.setTransfer(getActivity().getResources().getString(R.string.success));
							} else if ("1".equals(status)) {
								r.setTransfer(getActivity().getResources().getString(R.string.fail));
							} else if ("2".equals(status)) {
								r.setTransfer(getActivity().getResources().getString(R.string.in_transfer));
							} else {
								r.setTransfer(getActivity().getResources().getString(R.string.to_transfer));
							}
							String fromApplId = r.getFromApplId();
							String toApplId = r.getToApplId();
							// Builds the line "from <account type> to <account type>" from
							// localized words and the names AppConstant returns for each account
							// id.
							r.setTransferType(context.getResources().getString(R.string.from) + " "
									+ AppConstant.getAccountTypeName(context, fromApplId) + " "
									+ context.getResources().getString(R.string.to) + " "
									+ AppConstant.getAccountTypeName(context, toApplId));
						}
						// The qualified name is needed because the local records list hides the
						// field.
						FragmentTransferHistory.this.records.addAll(records);
						// An empty first page shows the no-data view. On later pages the list
						// already holds rows, so it stays visible.
						if (FragmentTransferHistory.this.records.size() == 0) {
							recyclerView.setVisibility(View.GONE);
							ll_nodata.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					} else {
						// A null record list hides the list and shows the no-data view, even when
						// earlier pages had loaded rows.
						recyclerView.setVisibility(View.GONE);
						ll_nodata.setVisibility(View.VISIBLE);
					}
				} else {
					// The same page rollback as in handleError.
					if (page > 1)
						page--;
					openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
				}
			}
		});
	}

	@Override
	public void initData() {

	}


	@Override
	protected void loadData() {

	}

	@Override
	public int getLayoutId() {
		// The binding class requires the iv_delete, recyclerView, refreshLayout and ll_nodata ids
		// in this layout.
		return R.layout.fragment_transfer_history;
	}
}
