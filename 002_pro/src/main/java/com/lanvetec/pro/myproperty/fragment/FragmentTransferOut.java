/*
 * Shows a RecyclerView of transfer rows through TransferAdapter. The list is filled in place with
 * ten newly built RecordListBean objects, not with data from a request. Tapping any row opens the
 * property detail screen in ORDER_DETAIL mode with an empty bundle. All setup happens in
 * initBeforeView; the other lifecycle hooks have empty bodies.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.myproperty.adapter.TransferAdapter;
import com.lanvetec.pro.provider.bean.RecordListBean;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransferOut extends LazyLoadFragment {
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	private TransferAdapter adapter;
	private List<RecordListBean> records = new ArrayList<>();

	@Override
	public void initBeforeView() {
		// Clearing first keeps the list at exactly ten entries if initBeforeView runs again on the
		// same instance.
		records.clear();
		for (int i = 0; i < 10; i++) {
			RecordListBean r = new RecordListBean();
			records.add(r);
		}
		adapter = new TransferAdapter(getActivity(), records);
		adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
				Bundle bundle = new Bundle();
				// Nothing about the tapped row is put into the bundle, so the detail screen gets
				// no record.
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
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	public int getLayoutId() {
		// Uses the same layout as FragmentTransferIn. The binding requires only its recyclerView
		// id.
		return R.layout.fragment_order_history;
	}
}
