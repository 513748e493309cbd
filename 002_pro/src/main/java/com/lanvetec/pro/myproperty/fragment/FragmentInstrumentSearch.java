/*
 * Lets the user filter a list of instruments passed in the activity intent and pick one.
 * initBeforeView shows the keyboard, reads the list and a search type, and sets up an adapter
 * whose filter results replace its shown items. Each change in the search box runs that filter.
 * Picking an item opens the kline page when the type is "market"; otherwise it posts the
 * instrument id as an event and closes the screen. The keyboard is hidden after a pick and when
 * the delete icon closes the activity.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.kline.NewKlineActivity;
import com.lanvetec.pro.myproperty.adapter.InstrumentSearchAdapter;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.FunctionUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentInstrumentSearch extends LazyLoadFragment {
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Null unless the intent has a type extra; any value other than "market" takes the
     * post-and-finish path on item click.
     */
    private String searchType;
    /**
     * Starts as an empty list, so with no list extra the adapter has nothing to show.
     */
    private List<InstrumentBean> instruments = new ArrayList<>();
    private InstrumentSearchAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_instrument_search;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initBeforeView() {
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        // Forcing the soft input visible, together with requestFocus, opens the keyboard on the
        // search box as soon as the screen appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        etSearch.requestFocus();
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("list")) instruments = (List<InstrumentBean>) intent.getSerializableExtra("list");
        if (intent.hasExtra("type")) searchType = intent.getStringExtra("type");
        adapter = new InstrumentSearchAdapter(getActivity(), instruments, new InstrumentSearchAdapter.FilterListener() {
            @Override
            public void onFiltered(List<InstrumentBean> filterInstruments) {
                // The callback reaches the adapter through the field, which is already assigned
                // when any filtering starts, since only typing triggers a filter.
                adapter.setItems(filterInstruments);
            }
        });
        adapter.setOnItemClickListener(new InstrumentSearchAdapter.OnMyItemClickListener() {

            @Override
            public void onItemClick(InstrumentBean instrument, int pos) {
                if ("market".equals(searchType)) {
                    // The instrument id becomes a String by concatenation with an empty string,
                    // the form both this extra and the event below carry.
                    startActivity(new Intent(getContext(), NewKlineActivity.class).putExtra("instrumentid", instrument.getInstrumentId() + ""));
                } else {
                    // Unlike the market branch, this branch closes the screen after posting.
                    EventBusUtil.post(new Event(19, instrument.getInstrumentId() + ""));
                    getActivity().finish();
                }
                FunctionUtils.hideKeyboard(getActivity(), etSearch);

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters with the box's whole current text, not just the edited
                // characters.
                if (adapter != null) adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.iv_delete})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                // finish does not destroy the activity at once, so etSearch can still be used to
                // hide the keyboard after it.
                FunctionUtils.hideKeyboard(getActivity(), etSearch);
                break;
        }
    }
}
