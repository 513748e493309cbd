/*
 * Lists selectable coins with a search box and sends the chosen one back to another screen over
 * the event bus. initBeforeView reads the type, fromArr and toArr intent extras. When both indexes
 * are 0, it filters AppConstant.coinBeans by enabled flag, coin type 1 and, for withdraw or
 * deposit, the matching forbid flag. Otherwise it builds entries from the ids returned by
 * AppConstant.getCommonAccountIds, taking image and name from stored preferences. Picking an item,
 * or tapping tv_all in funds mode, posts event 1114385 and closes the activity.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.myproperty.adapter.BitSearchAdapter;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.bean.BitBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentBitSearch extends LazyLoadFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_all)
    TextView tv_all;

    private BitSearchAdapter bitSearchAdapter;
    /**
     * This field refers to the shared AppConstant list; this class only reads it.
     */
    private List<BitBean> bitGroupList = AppConstant.coinBeans;
    private List<BitBean> itemViewAddress = new ArrayList<>();
    private String type = "1";
    private String finalType;
    /**
     * The indexes default to 1 and 2 when the extras are absent, and are 0 when an extra is
     * present but not an int.
     */
    private int arr = 1;
    private int toArr = 2;

    @OnClick({R.id.iv_delete, R.id.tv_all})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.tv_all:
                // In funds mode, "all" posts a synthetic entry with coin id 100001 and the
                // localized all label, using the same event code as a picked item. Other modes
                // just close the screen.
                if ("funds".equals(finalType)) {
                    BitBean bitBean = new BitBean();
                    bitBean.setNameCn(context.getResources().getString(R.string.all));
                    bitBean.setCoinId(100001);
                    EventBusUtil.post(new Event(1114385, bitBean));
                }
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bit_search;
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
    public void initBeforeView() {
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));

        if (getActivity().getIntent().hasExtra("type")) {
            finalType = getActivity().getIntent().getStringExtra("type");
        }

        if (getActivity().getIntent().hasExtra("fromArr")) {
            arr = getActivity().getIntent().getIntExtra("fromArr", 0);
        }
        if (getActivity().getIntent().hasExtra("toArr")) {
            toArr = getActivity().getIntent().getIntExtra("toArr", 0);
        }

        // Both indexes being 0 selects the coin-list path. Any other pair looks up shared account
        // ids instead.
        if (arr == 0 && toArr == 0) {
            for (BitBean bitBean : bitGroupList) {
                if (bitBean.getEnabled() == 0 && 1 == bitBean.getCoinType()) {
                    // This path requires the type extra, because finalType is dereferenced here. A
                    // type other than withdraw or deposit keeps every enabled coin of type 1.
                    if (finalType.equals("withdraw")) {
                        //提现
                        if (bitBean.getForbidWithdraw() == 0) {
                            itemViewAddress.add(bitBean);
                        }

                    } else if (finalType.equals("deposit")) {
                        //充值
                        if (bitBean.getForbidRecharge() == 0) {
                            itemViewAddress.add(bitBean);
                        }
                    } else {
                        itemViewAddress.add(bitBean);
                    }
                }
            }
        } else {
            String[] ids;
            // Entries built here carry only coin id, image URL and name; the name fills both the
            // Chinese and the default name fields.
            ids = AppConstant.getCommonAccountIds(arr, toArr);
            for (int i = 0; i < ids.length; i++) {
                String imageUrl = SPUtils.getInstance("imgUrl").getString(ids[i]);
                String bitName = SPUtils.getInstance("bit").getString(ids[i]);

                BitBean bitBean = new BitBean();
                // Each id must parse as an integer, or Integer.parseInt throws
                // NumberFormatException.
                bitBean.setCoinId(Integer.parseInt(ids[i]));
                bitBean.setImgUrl(imageUrl);
                bitBean.setNameCn(bitName);
                bitBean.setName(bitName);
                itemViewAddress.add(bitBean);

            }
        }
        // The adapter runs the search filter and passes its matches back here, where they replace
        // the displayed items.
        bitSearchAdapter = new BitSearchAdapter(getActivity(), itemViewAddress, new BitSearchAdapter.FilterListener() {
            @Override
            public void onItemsFiltered(List<BitBean> filteredItems) {
                bitSearchAdapter.setItems(filteredItems);
            }
        });
        // 设置Item点击事件
        bitSearchAdapter.setOnItemClickListener(new BitSearchAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(BitBean data, int position) {
                // The tapped entry, filtered or not, is posted under code 1114385, and the
                // activity then finishes.
                EventBusUtil.post(new Event(1114385, data));
                getActivity().finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(bitSearchAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (bitSearchAdapter != null) {
                    // Each text change reruns the filter with the full current text.
                    bitSearchAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }
}
