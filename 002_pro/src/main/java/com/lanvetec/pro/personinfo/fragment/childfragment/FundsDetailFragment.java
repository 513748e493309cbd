/*
 * Lists the user's fund flow records in a paged RecyclerView with a sticky section header,
 * filtered by flow category (all, wallet, trade), fund type and coin. Every filter change follows
 * the same steps: pick a radio button, pick a type from the dialog, or receive a coin-selection
 * event. Each one updates the filter fields, resets pageNo to 1, clears fundsList and calls
 * autoRefresh, whose listener loads page 1. Load more increments pageNo and appends the next page
 * to the same fundsList the StickyHeaderAdapter displays. Fund types are fetched separately,
 * cached by typeId under "fundType", and filtered into filterTypeList for the type dialog.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitBean;
import com.lanvetec.pro.provider.bean.FundBean;
import com.lanvetec.pro.provider.bean.FundTypeBean;
import com.lanvetec.pro.provider.bean.FundsBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.CustomDialog;
import com.lanvetec.pro.views.StackyHeader.StickyHeaderAdapter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 资金明细
 */
public class FundsDetailFragment extends LazyLoadFragment {

	@BindView(R.id.rg_type)
	RadioGroup rgType;
	@BindView(R.id.tv_bit)
	TextView tv_bit;
	@BindView(R.id.tv_type)
	TextView tv_type;

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	@BindView(R.id.tv_nodata)
	TextView tvNodata;
	@BindView(R.id.ll_nodata)
	LinearLayout ll_nodata;
	@BindView(R.id.sticky_header)
	LinearLayout headerView;
	@BindView(R.id.rl_recycle)
	RelativeLayout rl_recycle;
	@BindView(R.id.header_textview)
	TextView headerViewText;

	private StickyHeaderAdapter stickyAdapter;// 自定义适配器

	/**
	 * Page index starting at 1. It is reset to 1 on every filter change or refresh, incremented on
	 * load more, and stepped back when a request fails.
	 */
	private int pageNo = 1;
	/**
	 * Sent to the server as the page size. The short-page check in loadFunds compares against the
	 * literal 10, not this field.
	 */
	private int pageSize = 10;
	/**
	 * The list object shared with stickyAdapter. It is cleared and appended to in place.
	 */
	private List<FundsBean> fundsList = new ArrayList<>();
	/**
	 * Every fund type from the server. Each successful loadFundTypes replaces this object, and it
	 * can become null if parsing yields null.
	 */
	private List<FundTypeBean> typeList = new ArrayList<>();
	/**
	 * The types offered in the type dialog, rebuilt from typeList whenever the flow category
	 * changes.
	 */
	private List<FundTypeBean> filterTypeList = new ArrayList<>();

	/**
	 * All three filters start empty, and the all-type radio button restores typeId and flowType to
	 * empty.
	 */
	private String typeId = "";//  资金类型基础编码
	private String coinId = "";// 币种id
	private String flowType = "";// 币种流水类型 1-钱包流水，2-交易流水

	@Override
	public int getLayoutId() {
		return R.layout.fragment_funds;
	}

	@Override
	public void initData() {
		// Starts with no rows, then requests the type list and page pageNo with the current
		// filters. Both start and end times are left empty.
		fundsList.clear();
		loadFundTypes();
		loadFunds(coinId, typeId, "", "", pageSize, flowType);
	}

	private void loadFundTypes() {
		// Both lists are emptied before the request, so the type dialog has nothing to offer until
		// the response arrives.
		typeList.clear();
		filterTypeList.clear();
		LanveTecUtils.getFundTypes(new LanveTecStringCallBack(getActivity(), false) {
			@Override
			public void handleError(Call call, Exception e, int id) {
				showToast(context.getResources().getString(R.string.connect_error));
			}

			@Override
			public void onResponse(String response, int id) {
				// The cache is wiped before the code is checked, so a failed response leaves it
				// empty.
				SPUtils.getInstance("fundType").clear();
				ResultObj resultObj = JsonProvider.parseResult(response);
				if ("0".equals(resultObj.getCode())) {

					typeList = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<FundTypeBean>>() {
					}.getType());
					if (typeList != null) {// 缓存资金流水类型名称
						for (FundTypeBean bean : typeList) {
							SPUtils.getInstance("fundType").put(bean.getTypeId() + "", bean.getTypeName());
							// Because == binds tighter than ||, this reads as: flowType empty, or
							// ("1" equals flowType) equal to ("1" equals applId). So "" keeps
							// every type, "1" keeps types whose applId is "1", and "2" keeps types
							// whose applId is not "1".
							if ("".equals(flowType) || "1".equals(flowType) == "1".equals(bean.getApplId()))
								filterTypeList.add(bean);
						}
					}
				} else {
					openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
				}
			}
		});
	}

	@Override
	public void initView() {
		AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));

		// The "all" entry with an empty typeId. It disappears whenever loadFundTypes or
		// onTypeChecked clears filterTypeList.
		filterTypeList.add(new FundTypeBean("", getString(R.string.all)));// 默认的全部类型

		// The default is checked before the listener is attached, so this initial check does not
		// trigger onTypeChecked or a reload.
		rgType.check(R.id.rb_all);
		rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				onTypeChecked(checkedId);
			}
		});

		LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		stickyAdapter = new StickyHeaderAdapter(fundsList,context);
		stickyAdapter.setClickListener(new StickyHeaderAdapter.OnClickItem() {
			@Override
			public void onItemClick(FundsBean bean) {
				// Only flow type "11" (deposit) and "12" (withdraw) open a detail page, keyed by
				// the record's uuid. Clicks on any other flow type are ignored.
				if ("11".equals(bean.getFlowType())) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("recordId", bean.getUuid());
					bundle.putSerializable("type", "depositFunds");
					My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.ORDER_DETAIL,bundle );
				} else if ("12".equals(bean.getFlowType())) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("recordId", bean.getUuid());
					bundle.putSerializable("type", "withdrawFunds");
					My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.ORDER_DETAIL,bundle );
				}
			}
		});
		recyclerView.setAdapter(stickyAdapter);
		recyclerView.addOnScrollListener(new RvScrollListener());

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Refresh always restarts from page 1 with the current filters, clearing the shown
				// rows first.
				pageNo = 1;
				fundsList.clear();
				stickyAdapter.notifyDataSetChanged();
				loadFunds(coinId, typeId, "", "", pageSize, flowType);
				// The refresh indicator is finished right after the request is sent, not when the
				// response arrives.
				refreshLayout.finishRefresh();
			}
		});

		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// pageNo is advanced before the request. Both failure paths in loadFunds step it
				// back, so the next load more asks for the same page again.
				++pageNo;
				loadFunds(coinId, typeId, "", "", pageSize, flowType);
				refreshLayout.finishLoadMore();
			}
		});
	}

	@Override
	protected boolean isEventBusEnabled() {
		return true;
	}

	@Override
	protected void onEventReceived(Event event) {
		switch (event.getCode()) {
			// Reloads only when the event payload is flowListPath, the same path loadFunds hands
			// to openPageWithSubtitle on a server error. Both the records and the types are
			// refetched.
			case 54:// 重新加载资金流水
				if (event.getData().toString().equals(AppConstantUrl.flowListPath)) {
					pageNo = 1;
					fundsList.clear();
					stickyAdapter.notifyDataSetChanged();
					loadFunds(coinId, typeId, "", "", pageSize, flowType);
					loadFundTypes();
				}
				break;
			case 1114385:// 选择币种
				BitBean bean = (BitBean) event.getData();
				tv_bit.setText(bean.getNameCn());

				// Coin id 100001 clears the coin filter. Any other id is sent as its decimal
				// string.
				if (bean.getCoinId() == 100001)
					coinId = "";
				else
					coinId = bean.getCoinId() + "";

				fundsList.clear();
				pageNo = 1;
				// autoRefresh runs the OnRefreshListener set in initView, which does the actual
				// reload from page 1.
				refreshLayout.autoRefresh();
				break;
		}
	}

	/**
	 * Each category rebuilds filterTypeList from typeList, resets the type label and typeId, and
	 * sets flowType: "" for all, "2" for trade (types whose applId is not "1"), "1" for wallet
	 * (types whose applId is "1").
	 */
	private void onTypeChecked(int checkedId) {
		switch (checkedId) {
			case R.id.rb_all:
				filterTypeList.clear();
				tv_type.setText(context.getResources().getString(R.string.type));
				if (typeList != null)
					filterTypeList.addAll(typeList);
				fundsList.clear();
				pageNo = 1;
				flowType = "";
				typeId = "";
				refreshLayout.autoRefresh();
				break;
			case R.id.rb_trade:// 交易流水
				filterTypeList.clear();
				tv_type.setText(context.getResources().getString(R.string.type));
				if (typeList != null)
					for (FundTypeBean bean : typeList)
						if (!"1".equals(bean.getApplId()))
							filterTypeList.add(bean);
				fundsList.clear();
				pageNo = 1;
				typeId = "";
				flowType = "2";
				refreshLayout.autoRefresh();
				break;
			case R.id.rb_wallet:
				filterTypeList.clear();
				tv_type.setText(context.getResources().getString(R.string.type));
				if (typeList != null)
					for (FundTypeBean bean : typeList)
						if ("1".equals(bean.getApplId()))
							filterTypeList.add(bean);
				fundsList.clear();
				pageNo = 1;
				typeId = "";
				flowType = "1";
				refreshLayout.autoRefresh();
				break;
		}
	}

	@Override
	public void initBeforeView() {
	}

	@Override
	protected void loadData() {
	}

	@OnClick({R.id.tv_bit, R.id.tv_type, R.id.iv_delete})
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.iv_delete:
				// Closes the host activity rather than just this fragment.
				getActivity().finish();
				break;
			case R.id.tv_bit:// 选择资产列表
				Bundle bundle=new Bundle();
				bundle.putString("type","funds");
				My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,My_Property_Config.ContactType.BIT_SEARCH,bundle);
				break;
			case R.id.tv_type:// 选择资金类型
				// The dialog is not shown while no types are available.
				if (filterTypeList == null || filterTypeList.size() == 0)
					return;
				CustomDialog.showFundTypeDialog(getActivity(), filterTypeList, new CustomDialog.DialogItemClick() {
					@Override
					public void onItemClick(FundTypeBean bean) {
						tv_type.setText(bean.getTypeName());
						// Only typeId changes here. flowType and coinId keep their current values
						// for the reload.
						typeId = bean.getTypeId();

						pageNo = 1;
						fundsList.clear();
						refreshLayout.autoRefresh();
					}
				});
				break;
		}
	}

	/**
	 * The page number comes from the pageNo field, not from a parameter. The other parameters
	 * shadow the filter fields of the same name.
	 */
	private void loadFunds(String coinId, String typeId, String startTime, String endTime, int pageSize, String flowType) {
		LanveTecUtils.getFundFlowList(coinId, typeId, startTime, endTime, pageNo, pageSize, flowType, new LanveTecStringCallBack(getActivity(), true) {
			@Override
			public void handleError(Call call, Exception e, int id) {
				// Rolls back a load-more step. Page 1 is never decremented, so pageNo stays at
				// least 1.
				if (pageNo > 1)
					--pageNo;
				showToast(context.getResources().getString(R.string.connect_error));
			}

			@Override
			public void onResponse(String response, int id) {
				ResultObj resultObj = JsonProvider.parseResult(response);
				if ("0".equals(resultObj.getCode())) {
					// The page arrives wrapped in a FundBean object, and the rows are taken from
					// its records.
					FundBean beans = JsonProvider.fromJson(resultObj.getData(), FundBean.class);
					List<FundsBean> todayList = beans.getRecords();
					if (todayList != null) {
						// A page shorter than 10 marks the end. For example, 7 records on page 3
						// disables further load more.
						if (todayList.size() < 10)
							refreshLayout.finishLoadMoreWithNoMoreData();
						rl_recycle.setVisibility(View.VISIBLE);
						ll_nodata.setVisibility(View.GONE);
						fundsList.addAll(todayList);
						// When an empty page leaves fundsList empty, for example after a filter
						// reset, the list area is swapped for the no-data layout.
						if (fundsList.size() == 0) {
							rl_recycle.setVisibility(View.GONE);
							ll_nodata.setVisibility(View.VISIBLE);
						}
						stickyAdapter.notifyDataSetChanged();
					} else {
						rl_recycle.setVisibility(View.GONE);
						ll_nodata.setVisibility(View.VISIBLE);
					}
				} else {
					if (pageNo > 1)
						--pageNo;
					openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.flowListPath, R.string.error);
				}
			}

		});
	}

	/**
	 * Keeps the overlay header showing the section of the topmost visible row. As the next section
	 * header scrolls up, the overlay is pushed up with it.
	 */
	private class RvScrollListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			// The first attached child's content description becomes the overlay text. Rows
			// without one leave the previous text in place.
			View stickyInfoView = recyclerView.getChildAt(0);
			if (stickyInfoView != null && stickyInfoView.getContentDescription() != null) {
				headerView.setVisibility(View.VISIBLE);
				headerViewText.setText(String.valueOf(stickyInfoView.getContentDescription()));
			}
			// Looks for the row just under the overlay's bottom edge, at its horizontal middle.
			View nextChildView = recyclerView.findChildViewUnder(headerView.getMeasuredWidth() / 2, headerView.getMeasuredHeight() + 1);
			if (nextChildView != null && nextChildView.getTag() != null) {
				int type = (int) nextChildView.getTag();
				// For example, with an overlay 40 px tall and the next header's top at 30, desireY
				// is -10, which shifts the overlay up by 10 px.
				int desireY = nextChildView.getTop() - headerView.getMeasuredHeight();
				// A tag of 2 marks a section header row. Any other tagged row resets the overlay
				// to its resting position.
				if (type == 2) {//判断下一个view是header且y值小于headerView的高.
					if (nextChildView.getTop() > 0) {
						headerView.setTranslationY(desireY);
					} else {
						headerView.setTranslationY(0);
					}
				} else {
					headerView.setTranslationY(0);
				}
			}
		}
	}
}
