/*
 * Shows a paged, pull-to-refresh list of the user's past orders, filtered by instrument and by a
 * start and end time. initBeforeView builds the instrument list from stored JSON preferences and
 * wires up the adapter and the refresh listeners, and initView clears the list and requests the
 * first page. The filter state lives in the instrumentId, startTime, endTime and pageIndex fields:
 * the pickers, the popup and OnClick change them, and loadOrders reads them. Changing a filter
 * only sets fields. A request is made when the refresh layout's autoRefresh fires onRefresh, which
 * goes back to page 1 and calls loadOrders.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.personinfo.fragment.childadapter.InstrumentSelectAdapter;
import com.lanvetec.pro.personinfo.fragment.childadapter.OrderHistoryAdapter;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.InstrumentSelectBean;
import com.lanvetec.pro.provider.bean.OrderBean;
import com.lanvetec.pro.provider.bean.OrdersBean;
import com.lanvetec.pro.provider.utils.DensityUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OrderHistoryFragment extends LazyLoadFragment {
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.ll_select)
    LinearLayout ll_select;
    @BindView(R.id.ll_select_time)
    LinearLayout ll_select_time;
    @BindView(R.id.ll_time_view)
    LinearLayout ll_time_view;
    /**
     * Overlay shown while the time panel or the instrument popup is open; each path here that
     * hides ll_time_view also hides it, and the popup's dismiss listener hides it too.
     */
    @BindView(R.id.mask)
    View mask;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_instrument)
    TextView tv_instrument;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_reset)
    TextView tv_reset;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    private OrderHistoryAdapter orderAdapter;
    private InstrumentSelectAdapter instrumentAdapter;
    private CommonPopupWindow instrumentPopup;
    private RecyclerView popupRecyclerView;
    private EditText searchEdit;

    /**
     * Page number sent with each request, starting at 1; onRefresh resets it to 1, onLoadMore
     * raises it, and the failure paths in loadOrders lower it again but never below 1.
     */
    private int pageIndex = 1;
    /**
     * Records requested per page; the response handler separately treats fewer than 10 returned
     * records as the last page.
     */
    private int pageSize = 10;
    /**
     * Backing list shared with orderAdapter: a refresh clears it and each successful response
     * appends to it.
     */
    private List<OrdersBean> orders = new ArrayList<>();
    /**
     * Choices shown in the instrument popup, rebuilt in initBeforeView from the all-instruments
     * entry plus stored instruments, then sorted by symbol.
     */
    private List<InstrumentSelectBean> instruments = new ArrayList<>();
    /**
     * Instrument filter sent to the server; it is empty when the all-instruments entry is chosen.
     */
    private String instrumentId = "";
    /**
     * Time bounds sent with each request; the pickers set them in TimeUtils.toMicrosecondString
     * form and reset sets them back to empty.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Read once when the fragment is created and used only as the end picker's preselected date,
     * so it does not move forward while the fragment lives.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycle_refresh_back;
    }

    @Override
    public void initData() {

    }

    /**
     * Single handler for every bound click. The time panel (ll_time_view) and the mask are always
     * shown and hidden together, and opening the instrument popup or tapping the main area
     * collapses the panel first.
     */
    @OnClick({R.id.iv_delete, R.id.ll_select, R.id.ll_select_time, R.id.tv_reset,
            R.id.tv_confirm, R.id.tv_start_time, R.id.tv_end_time, R.id.ll_main})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // The close icon finishes the whole host activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.ll_main:
                if (ll_time_view.isShown()) {
                    ll_time_view.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_select:
                if (ll_time_view.isShown()) {
                    ll_time_view.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                }
                showInstrumentPopup();
                break;
            case R.id.ll_select_time:
                // Toggles the time panel: a tap while it shows collapses it, and a tap while it is
                // hidden opens it.
                if (ll_time_view.isShown()) {
                    ll_time_view.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                } else {
                    ll_time_view.setVisibility(View.VISIBLE);
                    mask.setVisibility(View.VISIBLE);
                }
                break;
            // Reset clears both time bounds and reloads at once, but keeps the instrument filter.
            case R.id.tv_reset:
                endTime = "";
                startTime = "";
                tv_start_time.setText("");
                tv_end_time.setText("");
                if (ll_time_view.isShown()) {
                    ll_time_view.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                }
                refreshLayout.autoRefresh();
                break;
            // Picked times are stored as soon as they are chosen but only take effect here,
            // because autoRefresh triggers onRefresh, which reloads page 1 with the current
            // fields.
            case R.id.tv_confirm:
                if (ll_time_view.isShown()) {
                    ll_time_view.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                }
                refreshLayout.autoRefresh();
                break;
            case R.id.tv_start_time:
                showStartTimePicker();
                break;
            case R.id.tv_end_time:
                showEndTimePicker();
                break;
        }
    }

    @Override
    public void initView() {
        // Starts the first request with whatever the filter fields hold. The response handler uses
        // orderAdapter, recyclerView and refreshLayout, so the setup in initBeforeView must have
        // run before a response arrives.
        orders.clear();
        loadOrders(instrumentId, startTime, endTime, pageSize);
    }

    /**
     * Builds a new popup each time it opens, with a new InstrumentSelectAdapter over the shared
     * instruments list. The mask is shown before the early return, so a second tap while the popup
     * is open leaves it visible until the dismiss listener hides it.
     */
    private void showInstrumentPopup() {
        mask.setVisibility(View.VISIBLE);
        if (instrumentPopup != null && instrumentPopup.isShowing()) return;
        // This copy is inflated and measured only to read its height for the popup size; the
        // builder inflates its own view from the same layout id.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_list, null);
        DensityUtils.measureView(inflate);
        instrumentPopup = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.pop_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, inflate.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        popupRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                        searchEdit = (EditText) view.findViewById(R.id.et_search);
                        // The adapter's filter reports its result through this callback, which
                        // replaces the list the adapter displays.
                        instrumentAdapter = new InstrumentSelectAdapter(getActivity(), instruments, new InstrumentSelectAdapter.FilterListener() {
                            @Override
                            public void onFiltered(List<InstrumentSelectBean> filterList) {
                                instrumentAdapter.setInstruments(filterList);
                            }
                        });
                        searchEdit.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (instrumentAdapter != null) {
                                    // Each keystroke re-runs the adapter's filter on the full text
                                    // typed so far.
                                    instrumentAdapter.getFilter().filter(s);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        popupRecyclerView.setLayoutManager(linearLayoutManager);
                        popupRecyclerView.setAdapter(instrumentAdapter);
                        instrumentAdapter.setOnItemClickListener(new InstrumentSelectAdapter.OnMyItemClickListener() {
                            @Override
                            public void onItemClick(InstrumentSelectBean instrument, int position) {

                                tv_instrument.setText(instrument.getSymbol());
                                // The all-instruments entry added in initBeforeView has id 100001,
                                // so choosing it turns the id back into an empty filter.
                                instrumentId = instrument.getInstrumentId() + "";
                                if ("100001".equals(instrumentId)) {
                                    instrumentId = "";
                                }
                                // Unlike a time choice, an instrument choice reloads right away,
                                // before the popup closes.
                                refreshLayout.autoRefresh();
                                if (instrumentPopup != null && instrumentPopup.isShowing()) {
                                    instrumentPopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        // Dropped down below ll_select with a vertical offset of 25; the dismiss listener that
        // hides the mask is attached after it is shown.
        instrumentPopup.showAsDropDown(ll_select, 0, 25);
        instrumentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mask.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Lets the user pick year, month, day, hour, minute and second, between 1 January 2019
     * (Calendar months start at 0) and the moment the picker opens. A pick shows the formatted
     * date in tv_start_time and stores startTime for the next refresh; it is not compared with
     * endTime.
     */
    private void showStartTimePicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Only the year, month and day are set, so the lower bound keeps the current time of day.
        startDate.set(2019, 0, 1);


        new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_start_time.setText(TimeUtils.formatDateTime(date));
                startTime = TimeUtils.toMicrosecondString(date);
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true})
                .setCancelText(context.getResources().getString(R.string.cancel_list))
                .setSubmitText(context.getResources().getString(R.string.confirm))
                .setContentTextSize(18)
                .setTitleSize(20)
                .isCyclic(true)
                .setSubmitColor(context.getResources().getColor(R.color.color_ff9100))
                .setCancelColor(context.getResources().getColor(R.color.color_999999))
                .setLabel("", "", "", "", "", "")
                .setRangDate(startDate, endDate).build().show();

    }

    /**
     * Same columns and range as the start picker, but it opens on the date held in calendar and
     * stores its pick in tv_end_time and endTime.
     */
    private void showEndTimePicker() {

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2019, 0, 1);


        new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_end_time.setText(TimeUtils.formatDateTime(date));
                endTime = TimeUtils.toMicrosecondString(date);
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true})
                .setCancelText(context.getResources().getString(R.string.cancel_list))
                .setSubmitText(context.getResources().getString(R.string.confirm))
                .setContentTextSize(18)
                .setTitleSize(20)
                .isCyclic(true)
                .setSubmitColor(context.getResources().getColor(R.color.color_ff9100))
                .setCancelColor(context.getResources().getColor(R.color.color_999999))
                .setLabel("", "", "", "", "", "")
                .setDate(calendar)
                .setRangDate(startDate, endDate).build().show();
    }

    @Override
    public void initBeforeView() {
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        instruments.clear();
        // Padded with a space on each side; in the symbol sort below, the leading space places it
        // ahead of any symbol whose first character sorts above a space.
        instruments.add(new InstrumentSelectBean(100001, " " + context.getResources().getString(R.string.all_instrument) + " "));
        Map<String, ?> all = SPUtils.getInstance("instrumentIdBean").getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            // Each key in the instrumentIdBean preferences is read back as a JSON string and
            // parsed; only entries with status 2, 3 or 4 join the list, and all others are
            // skipped.
            InstrumentSelectBean instrument = JsonProvider.fromJson(SPUtils.getInstance("instrumentIdBean").getString(entry.getKey()), InstrumentSelectBean.class);
            int status = instrument.getStatus();
            switch (status) {
                case 2:
                case 3:
                case 4:
                    instruments.add(instrument);
                    break;
            }

        }
        if (instruments != null && instruments.size() > 0) {
            // Plain String.compareTo on the symbols, so the order is case-sensitive and uppercase
            // letters come before lowercase.
            Collections.sort(instruments, new Comparator<InstrumentSelectBean>() {
                @Override
                public int compare(InstrumentSelectBean o1, InstrumentSelectBean o2) {
                    String aTime = o1.getSymbol();
                    String bTime = o2.getSymbol();
                    return aTime.compareTo(bTime);
                }
            });
        }

        ll_time_view.setVisibility(View.GONE);


        orderAdapter = new OrderHistoryAdapter(context, orders);
        // Item clicks and long clicks do nothing; returning false leaves a long click unconsumed.
        orderAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(orderAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//刷新
                // Starting again from page 1 with an emptied list makes the reload replace what is
                // shown instead of adding to it.
                pageIndex = 1;
                orders.clear();
                orderAdapter.notifyDataSetChanged();
                loadOrders(instrumentId, startTime, endTime, pageSize);
                // finishRefresh runs right after the request is sent, so the refresh indicator
                // stops before the response arrives.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {//加载数据
                // The page number is advanced before the request. If the request fails or the
                // server returns an error code, the callback undoes this.
                pageIndex += 1;
                loadOrders(instrumentId, startTime, endTime, pageSize);
                refreshlayout.finishLoadMore();
            }
        });
    }

    /**
     * Requests page pageIndex, read from the field at call time, with the given filters; the
     * parameters hide the fields of the same name. On code "0" the records are appended to orders.
     * On any other code, and on a network error, the page step made by onLoadMore is undone.
     */
    private void loadOrders(String instrument_id, String startTime, String endTime, int pageSize) {
        LanveTecUtils.getOrderHistory(instrument_id, startTime, endTime, pageIndex, pageSize, new LanveTecStringCallBack(getActivity(), true) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                // Keeps pageIndex at 1 or more; for example, a failed load of page 3 drops back to
                // 2, so the next load-more asks for page 3 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(OrderHistoryFragment.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    OrderBean orderBean = JsonProvider.fromJson(resultObj.getData(), OrderBean.class);
                    List<OrdersBean> list = orderBean.getRecords();
                    if (list != null) {
                        // A page of fewer than 10 records, for example 7, marks the end so
                        // load-more stops; a full page of 10 keeps it enabled even if nothing
                        // follows.
                        if (list.size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        orders.addAll(list);
                        // After appending, an empty total (the first page came back with no
                        // records) swaps the list for the no-data view.
                        if (orders.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                        orderAdapter.notifyDataSetChanged();
                    } else {
                        // A missing records list shows the no-data view but leaves orders and the
                        // load-more state as they were.
                        recyclerView.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A server error code rolls back the page number in the same way as a network
                    // error before the code and message are passed to openPage.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    /**
     * The lazy-load hook does nothing here; requests start only from initView and the refresh
     * listeners.
     */
    @Override
    protected void loadData() {

    }
}
