/*
 * Shows one coin's balance figures and a paged list of its deposit, withdrawal or transfer
 * records, with buttons that open the deposit, withdraw, transfer and coin-search screens.
 * initView reads the coin id from the host activity's intent, loads per-coin settings from SPUtils
 * stores, then requests the balances and the first page of deposits. Pull-to-refresh, load-more,
 * the record-type popup and a coin-change event all reset or advance the shared page counter and
 * records list, then call whichever of the three loaders matches recordType. Each loader formats
 * the returned rows in place, appends them to records and notifies the RecordAdapter, which was
 * built on that same list.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.myproperty.adapter.RecordAdapter;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitBean;
import com.lanvetec.pro.provider.bean.RecordBean;
import com.lanvetec.pro.provider.bean.RecordListBean;
import com.lanvetec.pro.provider.bean.WalletBalanceBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.DensityUtils;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.lanvetec.pro.views.CustomDialog;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Lazy-loading fragment that also serves as the popup's ViewInterface: it passes itself to
 * setViewOnclickListener, so CommonPopupWindow calls getChildView with the inflated record-type
 * layout.
 */
public class FragmentAssetCenter extends LazyLoadFragment implements CommonPopupWindow.ViewInterface {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_bit)
    TextView tvBit;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_asset)
    TextView tv_asset;
    @BindView(R.id.tv_avail)
    TextView tv_avail;
    @BindView(R.id.tv_lock)
    TextView tv_lock;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_danwei)
    TextView tv_danwei;

    @BindView(R.id.ll_deposit)
    LinearLayout ll_deposit;
    @BindView(R.id.ll_withdraw)
    LinearLayout ll_withdraw;
    @BindView(R.id.ll_transfer)
    LinearLayout ll_transfer;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Built in initBeforeView on the records list itself, so appending to records and calling
     * notifyDataSetChanged is how new rows reach the screen.
     */
    private RecordAdapter adapter;
    /**
     * Owned by this fragment and shared with the adapter. It is cleared on refresh, on a
     * record-type change and on a coin change, and appended to by each loader. Item clicks index
     * straight into it.
     */
    private List<RecordListBean> records=new ArrayList<>();
    /**
     * One-based page sent with every record request. Load-more raises it, any reset sets it back
     * to 1, and a failed request lowers it again but never below 1.
     */
    private int page=1;
    /**
     * Sent as the request size. The loaders decide that the data has ended by comparing the row
     * count with a literal 10, not with this field.
     */
    private int pageSize=10;
    /**
     * Defaults to 1 when the host intent has no "coinId" extra. It is replaced when a coin-change
     * event arrives.
     */
    private int coinId=1;
    /**
     * Decimal places used for this coin's available and frozen amounts, read from the
     * "displayPrecision" store with a default of 6.
     */
    private int precision=6;
    private String bitName;
    private String address;
    private TextView depositOption,withdrawOption,cancelOption,transferOption;
    private CommonPopupWindow popupWindow;
    /**
     * One of "deposit", "withdraw" or "transfer". It picks the loader for refresh and load-more,
     * and the detail screen receives it as "type".
     */
    private String recordType="deposit";
    /**
     * Sent as "from" to the transfer screen. updateTransferButton sets it to "asset" or
     * "assetCenter" from the stored coin arrays.
     */
    private String fromType="asset";
    /**
     * A value of 0 makes the withdraw row clickable and white. Any other value disables it and
     * greys it out.
     */
    private int canWithdraw=0;
    /**
     * Same rule as canWithdraw, applied to the deposit row.
     */
    private int canDeposit=0;

    /**
     * ButterKnife routes clicks on all six bound views here. The switch on the view id picks the
     * action.
     */
    @OnClick({R.id.tv_type,R.id.iv_delete,R.id.tv_bit,R.id.ll_deposit,R.id.ll_transfer,R.id.ll_withdraw})
    public void OnClick(final View view){
        Bundle bundle=null;
        switch (view.getId()){
            case R.id.tv_type:
                // Ignores a second tap while the popup is open, so two popups are never stacked.
                if (popupWindow != null && popupWindow.isShowing()) return;
                // Inflates and measures a throwaway copy of order_type only to learn its height,
                // because the builder receives just the layout id and must be given a height up
                // front.
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.order_type, null);
                DensityUtils.measureView(contentView);
                //Create PopupWindow
                popupWindow = new CommonPopupWindow.Builder(getActivity())
                        .setView(R.layout.order_type)//设置PopupWindow布局ID
                        .setWidthAndHeight(WindowManager.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight())
                        //设置宽高
                        .setBackGroundLevel(0.5f).setAnimationStyle(R.style.DialogAnimation)//设置动画
                        .setViewOnclickListener(this)//设置自定义监听器
                        .create();//开始构建
                // The popup is anchored to the bottom of the window. Its option views arrive
                // through getChildView.
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_delete:
                // Posts an Event with code 22 before finishing the host activity, so subscribers
                // hear about it before the screen closes.
                EventBusUtil.post(new Event(22));
                getActivity().finish();
                break;
            case R.id.tv_bit:
                bundle=new Bundle();
                // Opens the coin search screen with type "assetCenter".
                bundle.putString("type", "assetCenter");
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,My_Property_Config.ContactType.BIT_SEARCH,bundle);
                break;

            case R.id.ll_deposit://充值
                bundle=new Bundle();
                bundle.putInt("coinId",coinId);
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,My_Property_Config.ContactType.DEPOSIT,bundle);
                break;
            case R.id.ll_withdraw://提币
                // When TimeUtils.isOutsideHongKongHours() returns true, the user must confirm the
                // withdraw_tip_bo dialog before the withdraw screen opens. Otherwise it opens at
                // once. Either way the screen receives the current coinId.
                if(TimeUtils.isOutsideHongKongHours()){
                    CustomDialog.showConfirmDialog(getActivity(), context.getResources().getString(R.string.withdraw_tip_bo), new CustomDialog.DialogImageClick() {
                        @Override
                        public void onConfirm() {
                            // This Bundle is a new local inside the callback. It reads coinId when
                            // the user confirms, not when the dialog was opened.
                            Bundle bundle=new Bundle();
                            bundle.putInt("coinId",coinId);
                            My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,My_Property_Config.ContactType.WITHDRAW,bundle);
                        }
                    });
                }else{
                    bundle=new Bundle();
                    bundle.putInt("coinId",coinId);
                    My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,My_Property_Config.ContactType.WITHDRAW,bundle);
                }
                break;
            case R.id.ll_transfer://转账
                bundle=new Bundle();
                bundle.putInt("coinId",coinId);
                // fromType was set by the last call to updateTransferButton for the current coin.
                bundle.putString("from",fromType);
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,My_Property_Config.ContactType.TRANSFER,bundle);
                break;
        }
    }


    @Override
    public void initData() {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initView() {
        // coinId is replaced only when the extra is present, so a missing extra keeps the default
        // of 1, not the getIntExtra fallback.
        if(getActivity().getIntent().hasExtra("coinId")){
            coinId=getActivity().getIntent().getIntExtra("coinId",1);
        }
        // The SPUtils stores are keyed by the coin id as a string, so coin 3 is read under key
        // "3". Precision falls back to 6 when nothing is stored.
        precision=SPUtils.getInstance("displayPrecision").getInt(""+coinId,6);
        bitName=SPUtils.getInstance("bit").getString(""+coinId);
        address=SPUtils.getInstance("address").getString(""+coinId);
        canWithdraw=SPUtils.getInstance("canWithDraw").getInt(""+coinId);
        canDeposit=SPUtils.getInstance("canDeposit").getInt(""+coinId);
        // A value of 0 enables the row. For example, a stored canWithDraw of 1 leaves the withdraw
        // row unclickable and coloured color_ededed.
        if(0==canWithdraw){
            ll_withdraw.setClickable(true);
            ll_withdraw.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }else{
            ll_withdraw.setClickable(false);
            ll_withdraw.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_ededed));
        }

        if(0==canDeposit){
            ll_deposit.setClickable(true);
            ll_deposit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }else{
            ll_deposit.setClickable(false);
            ll_deposit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_ededed));
        }
        // The transfer row's state does not use a flag like the other two. It depends on whether
        // the coin appears in the stored arrCash or arrDual arrays.
        updateTransferButton();
        tvBit.setText(bitName);
        tv_danwei.setText(bitName);
        // Balances and the first page of deposits are requested together. Deposits come first
        // because recordType starts as "deposit".
        loadWalletBalance();
        loadDepositRecords(pageSize,coinId);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_asset_center;
    }


    @Override
    public void initBeforeView() {
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        // The adapter gets the records list by reference, so later clear and addAll calls on
        // records change what it shows.
        adapter=new RecordAdapter(getActivity(),records);
        // Matches the initial recordType so the first rows are drawn as deposits.
        adapter.setRecordType("deposit");
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle=new Bundle();
                // position can index records directly because the adapter shows that same list.
                bundle.putSerializable("record", records.get(position));
                // Sends the record type in force at the time of the click, which the detail screen
                // needs to read the record.
                bundle.putSerializable("type", recordType);
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,My_Property_Config.ContactType.ORDER_DETAIL,bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager layoutManager=new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets the page and empties the list before the new request, so old rows
                // disappear and the first page is not appended to stale data.
                page=1;
                records.clear();
                adapter.notifyDataSetChanged();
                // A refresh also reloads the balance figures, not only the record list.
                loadWalletBalance();
                if("deposit".equals(recordType)){
                    loadDepositRecords(pageSize,coinId);
                }else if("withdraw".equals(recordType)){
                    loadWithdrawRecords(pageSize,coinId);
                }else if("transfer".equals(recordType)){
                    loadTransferRecords(pageSize,coinId);
                }
                // Called as soon as the asynchronous request starts, so the refresh spinner stops
                // before the data arrives.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Request the next page; a failed request steps the page back again
                page++;
                if("deposit".equals(recordType)){
                    loadDepositRecords(pageSize,coinId);
                }else if("withdraw".equals(recordType)){
                    loadWithdrawRecords(pageSize,coinId);
                }else if("transfer".equals(recordType)){
                    loadTransferRecords(pageSize,coinId);
                }
                // As with refresh, the load-more indicator closes right after the request is sent.
                // The loader may then mark no more data.
                refreshlayout.finishLoadMore();
            }
        });
    }

    /**
     * Fetches page `page` of transfer records for the given coin. On result code "0" it formats
     * and appends the rows. On any other code, or on a network error, it rolls the page back and
     * reports the problem.
     */
    private void loadTransferRecords(int pageSize, int coinId) {
        LanveTecUtils.getTransferRecords(page, pageSize, coinId, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void onResponse(String response,int id) {
                ResultObj resultObj= JsonProvider.parseResult(response);
                if("0".equals(resultObj.getCode())){
                    RecordBean recordBean=JsonProvider.fromJson(resultObj.getData(), RecordBean.class);
                    List<RecordListBean> rs=recordBean.getRecords();
                    if(rs!=null){
                        // A page with fewer than 10 rows, such as 4 rows on page 3, is taken as
                        // the last page, so load-more stops offering more.
                        if(rs.size()<10){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        for(RecordListBean r:rs){
                            // Precision and coin name come from each record's own coin id, not
                            // from the fragment's coinId.
                            int precision = SPUtils.getInstance("displayPrecision").getInt(""+r.getCoinId(),6);
                            String bitName = SPUtils.getInstance("bit").getString(""+r.getCoinId());
                            // The formatted amount is written back into both amount and num, so
                            // either field shows the same scaled value.
                            String amount=BigDecimalUtil.formatStringScale(r.getAmount(),precision);
                            r.setAmount(amount);
                            r.setNum(amount);
                            r.setBitName(bitName);
                            String status = r.getStatus();
                            // Status "0" maps to success, "1" to fail and "2" to in-transfer. Any
                            // other value leaves the transfer text unset.
                            if ("0".equals(status)) {
                                r.setTransfer(getActivity().getResources().getString(R.string.success));
                            } else if ("1".equals(status)) {
                                r.setTransfer(getActivity().getResources().getString(R.string.fail));
                            } else if ("2".equals(status)) {
                                r.setTransfer(getActivity().getResources().getString(R.string.in_transfer));
                            }
                            String  fromApplId= r.getFromApplId();
                            String toApplId=r.getToApplId();
                            // Builds a "from <account> to <account>" label, turning both
                            // application ids into names with AppConstant.getAccountTypeName.
                            r.setTransferType(context.getResources().getString(R.string.from)+" "+ AppConstant.getAccountTypeName(context,fromApplId)+" "+context.getResources().getString(R.string.to)+" "+AppConstant.getAccountTypeName(context,toApplId));
                        }
                        records.addAll(rs);
                        // Checked after the append, so the no-data view appears only when the
                        // whole list is empty. A later page with no rows leaves the earlier rows
                        // visible.
                        if(records.size()==0){
                            recyclerView.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Only pages above 1 are stepped back, so a failed first request leaves page
                    // at 1, ready for the next refresh.
                    if(page>1){
                        page--;
                    }
                    openPage(resultObj.getCode(),resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e,int id) {
                if(page>1){
                    page--;
                }
                showToast(context.getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * Same paging and error flow as loadTransferRecords, but for withdrawals. It also formats the
     * fee, takes the address by token coin id and maps withdrawStatus to an approval label.
     */
    private void loadWithdrawRecords(int pageSize, int coinId) {
        LanveTecUtils.getWithdrawRecords(page, pageSize, coinId, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void onResponse(String response,int id) {
                ResultObj resultObj= JsonProvider.parseResult(response);
                if("0".equals(resultObj.getCode())){
                    RecordBean recordBean=JsonProvider.fromJson(resultObj.getData(), RecordBean.class);
                    List<RecordListBean> rs=recordBean.getRecords();
                    if(rs!=null){
                        if(rs.size()<10){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        for(RecordListBean r:rs){
                            int precision = SPUtils.getInstance("displayPrecision").getInt(""+r.getCoinId(),6);
                            String bitName = SPUtils.getInstance("bit").getString(""+r.getCoinId());
                            // The address is looked up by the token coin id rather than the coin
                            // id and is stored as the record's prefix URL.
                            String address= SPUtils.getInstance("address").getString(""+r.getTokenCoinId()) ;
                            r.setBitName(bitName);
                            String num = BigDecimalUtil.formatStringScale(r.getAmount(),precision);
                            r.setAmount(num);
                            // num carries the formatted amount with a leading minus sign, so
                            // withdrawals read as outflows while amount keeps the unsigned value.
                            r.setNum("-" + num);
                            r.setFee(BigDecimalUtil.formatStringScale(r.getFee(),precision));
                            // The creation time is copied into rechargeTime, the same field the
                            // deposit rows fill.
                            r.setRechargeTime(r.getCreateTime());
                            r.setPrefixUrl(address);
                            // withdrawStatus 1 means success and 2 means fail. Every other value,
                            // including 0, shows as in-approval.
                            if(1==r.getWithdrawStatus()){
                                r.setAudit(getActivity().getResources().getString(R.string.success));
                            }else if(2==r.getWithdrawStatus()){
                                r.setAudit(getActivity().getResources().getString(R.string.fail));
                            }else{
                                r.setAudit(getActivity().getResources().getString(R.string.in_approval));
                            }
                        }
                        records.addAll(rs);
                        if(records.size()==0){
                            recyclerView.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(page>1){
                        page--;
                    }
                    openPage(resultObj.getCode(),resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e,int id) {
                if(page>1){
                    page--;
                }
                showToast(context.getResources().getString(R.string.connect_error));
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Handles the record-type popup. Each type option clears the list, re-enables load-more,
     * switches recordType and the adapter's type, copies the option's text into tvType, closes the
     * popup and loads page 1 of the new type.
     */
    private class MyPopuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_deposit:
                    records.clear();
                    adapter.notifyDataSetChanged();
                    // A previous type may have hit its last page. Without this reset, load-more
                    // would stay disabled for the new type.
                    refreshLayout.setNoMoreData(false);
                    recordType="deposit";
                    adapter.setRecordType("deposit");
                    tvType.setText(depositOption.getText().toString());
                    if(popupWindow!=null){
                        popupWindow.dismiss();
                    }
                    // page is reset after the list is cleared, so the first request for the new
                    // type fills an empty list from page 1.
                    page=1;
                    loadDepositRecords(pageSize,coinId);
                    break;
                case R.id.tv_withdraw:
                    records.clear();
                    adapter.notifyDataSetChanged();
                    refreshLayout.setNoMoreData(false);
                    recordType="withdraw";
                    adapter.setRecordType("withdraw");
                    tvType.setText(withdrawOption.getText().toString());
                    if(popupWindow!=null){
                        popupWindow.dismiss();
                    }
                    page=1;
                    loadWithdrawRecords(pageSize,coinId);
                    break;
                case R.id.tv_transfer:
                    records.clear();
                    adapter.notifyDataSetChanged();
                    refreshLayout.setNoMoreData(false);
                    recordType="transfer";
                    adapter.setRecordType("transfer");
                    tvType.setText(transferOption.getText().toString());
                    if(popupWindow!=null){
                        popupWindow.dismiss();
                    }
                    page=1;
                    loadTransferRecords(pageSize,coinId);
                    break;
                // Cancel only closes the popup, so the current type, list and page stay as they
                // were.
                case R.id.tv_cancel:
                    if(popupWindow!=null){
                        popupWindow.dismiss();
                    }
                    break;

            }
        }
    }


    /**
     * CommonPopupWindow calls this with the view it inflated. Only order_type is handled: its four
     * option views are stored, because their texts are copied into tvType later, and each gets its
     * own MyPopuClickListener.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.order_type:
                depositOption =(TextView)view.findViewById(R.id.tv_deposit);
                depositOption.setOnClickListener(new MyPopuClickListener());
                withdrawOption =(TextView)view.findViewById(R.id.tv_withdraw);
                withdrawOption.setOnClickListener(new MyPopuClickListener());
                transferOption =(TextView)view.findViewById(R.id.tv_transfer);
                transferOption.setOnClickListener(new MyPopuClickListener());
                cancelOption =(TextView)view.findViewById(R.id.tv_cancel);
                cancelOption.setOnClickListener(new MyPopuClickListener());
                break;

        }
    }

    /**
     * Requests the balances for all coins and fills the four balance views from the entry whose
     * coin id matches coinId. A non-"0" code opens the error page with the cash-asset path, and a
     * network failure shows a toast.
     */
    private void loadWalletBalance() {
        LanveTecUtils.getExchangeBalance(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void onResponse(String response,int id) {
                ResultObj resultObj= JsonProvider.parseResult(response);
                if("0".equals(resultObj.getCode())){
                    // The data is a JSON array, so Gson needs a TypeToken for
                    // List<WalletBalanceBean> to keep the element type.
                    java.lang.reflect.Type listType = new TypeToken<List<WalletBalanceBean>>(){}.getType();
                    List<WalletBalanceBean> rs=JsonProvider.gson.fromJson(resultObj.getData(),listType);
                    if(rs.size()!=0) {
                        for (WalletBalanceBean walletBalanceBean : rs) {
                            // Every entry is passed through calculateBalance before the id check,
                            // so the matching entry already carries its total, price and currency
                            // symbol.
                            calculateBalance(walletBalanceBean);
                            // Each entry that does not match writes zeros, and the matching entry
                            // then overwrites them and stops the loop. For example, with entries
                            // for coins 2 and 1 and a coinId of 1, the zeros are written first and
                            // then coin 1's values. If no entry matches, the zeros stay.
                            if (coinId == walletBalanceBean.getCoinId()) {
                                tv_asset.setText(walletBalanceBean.getTotalBit());
                                tv_avail.setText(BigDecimalUtil.formatStringScale(walletBalanceBean.getFree(), precision));
                                tv_lock.setText(BigDecimalUtil.formatStringScale(walletBalanceBean.getFrozen(), precision));
                                tv_price.setText(walletBalanceBean.getLegalSymbol() + " " + walletBalanceBean.getTotalPrice());
                                break;
                            } else {
                                tv_asset.setText("0.000000");
                                tv_avail.setText("0.000000");
                                tv_lock.setText("0.000000");
                                tv_price.setText("0.00");
                            }
                        }
                    }
                }else{
                    openPageWithSubtitle(resultObj.getCode(),resultObj.getMsg(), AppConstantUrl.cashAssetPath, R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e,int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }
        });
    }
    /**
     * Enables the transfer row when the coin id string is in the stored "arrCash" or "arrDual"
     * array. arrCash wins for fromType, giving "asset", otherwise "assetCenter". When the row is
     * disabled, fromType keeps its earlier value.
     */
    private void updateTransferButton() {
        if(AppConstant.isValueInStoredArray(""+coinId, "arrCash") ||AppConstant.isValueInStoredArray(""+coinId, "arrDual")){
            ll_transfer.setClickable(true);
            ll_transfer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            if(AppConstant.isValueInStoredArray(""+coinId,"arrCash")){
                fromType="asset";
            }else{
                fromType="assetCenter";
            }
        }else{
            ll_transfer.setClickable(false);
            ll_transfer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_ededed));
        }
    }

    /**
     * Fills in the display fields of one balance entry. The total is free plus frozen at the
     * coin's precision. The price is total × stored coin price × stored "rate" at 2 places. For
     * example, free 1.5, frozen 0.5, price 10 and rate 7 give a total of 2 and 2 × 10 × 7 =
     * 140.00.
     */
    private void calculateBalance(WalletBalanceBean b) {
        int precision=SPUtils.getInstance("displayPrecision").getInt(""+b.getCoinId(),6);
        String total= BigDecimalUtil.formatScale3(BigDecimalUtil.addStrings(b.getFree(),b.getFrozen()),precision);
        b.setTotalBit(total);
        String price=SPUtils.getInstance("price").getString(""+b.getCoinId());
        // The "rate" and "legalSymbol" values come from the default SPUtils store, while the coin
        // price is read from the "price" store under the coin id.
        String totalPrice=BigDecimalUtil.formatScale2(BigDecimalUtil.multiply2(BigDecimalUtil.multiplyStrings(total,price),Double.parseDouble(SPUtils.getInstance().getString("rate"))),2);
        b.setTotalPrice(totalPrice);
        String legalSymbol=SPUtils.getInstance().getString("legalSymbol");
        b.setLegalSymbol(legalSymbol);
        // locked and available are scaled too, but the available and frozen views above show free
        // and frozen instead.
        String locked=BigDecimalUtil.formatStringScale(b.getLocked(),precision);
        b.setLocked(locked);
        String available=BigDecimalUtil.formatStringScale(b.getAvailable(),precision);
        b.setAvailable(available);
    }
    /**
     * Same paging and error flow as the other loaders, for deposits. Only num is scaled, and each
     * row is labelled completed, whatever it contains.
     */
    private void loadDepositRecords(int pageSize,int coinId) {
        LanveTecUtils.getDepositRecords(page, pageSize, coinId, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void onResponse(String response,int id) {
                ResultObj resultObj= JsonProvider.parseResult(response);
                if("0".equals(resultObj.getCode())){
                    RecordBean recordBean=JsonProvider.fromJson(resultObj.getData(), RecordBean.class);
                    List<RecordListBean> rs=recordBean.getRecords();
                    if(rs!=null){
                        if(rs.size()<10){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        for(RecordListBean r:rs){
                            int precision = SPUtils.getInstance("displayPrecision").getInt(""+r.getCoinId(),6);
                            String bitName = SPUtils.getInstance("bit").getString(""+r.getCoinId());
                            // As with withdrawals, the address is looked up by the token coin id
                            // and is used as the record's prefix URL.
                            String address= SPUtils.getInstance("address").getString(""+r.getTokenCoinId()) ;
                            String num = BigDecimalUtil.formatStringScale(r.getNum(),precision);
                            r.setNum(num);
                            r.setBitName(bitName);
                            r.setPrefixUrl(address);
                            r.setAudit(getActivity().getResources().getString(R.string.completed));
                        }
                        records.addAll(rs);
                        if(records.size()==0){
                            recyclerView.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(page>1){
                        page--;
                    }
                    openPage(resultObj.getCode(),resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e,int id) {
                if(page>1){
                    page--;
                }
                showToast(context.getResources().getString(R.string.connect_error));
            }
        });
    }
    /**
     * Event code 40 or 54 only reloads the balances. Code 1114385 carries a BitBean and switches
     * the whole screen to that coin.
     */
    @Override
    protected void onEventReceived(Event event) {
        int code = event.getCode();
        if(code==40 || code==54){
            loadWalletBalance();
        }else if (code==1114385) {
            // Switches the labels, coinId, precision and the deposit and withdraw flags to the new
            // coin before any request, so the loaders below use the new id.
            BitBean bitBean= (BitBean) event.getData();
            tvBit.setText(bitBean.getNameCn());
            tv_danwei.setText(bitBean.getNameCn());
            coinId=bitBean.getCoinId();
            precision=SPUtils.getInstance("displayPrecision").getInt(""+coinId,6);
            canWithdraw=SPUtils.getInstance("canWithDraw").getInt(""+coinId);
            canDeposit=SPUtils.getInstance("canDeposit").getInt(""+coinId);
            // Here the withdraw row only changes whether it can be clicked. Its background colour
            // is not updated in this branch.
            if(0==canWithdraw){
                ll_withdraw.setClickable(true);
            }else{
                ll_withdraw.setClickable(false);
            }
            if(0==canDeposit){
                ll_deposit.setClickable(true);
                ll_deposit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            }else{
                ll_deposit.setClickable(false);
                ll_deposit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_ededed));
            }
            // Same reset as a type change: an empty list, load-more re-enabled and page 1, so the
            // new coin's records do not append to the old coin's.
            records.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setNoMoreData(false);
            page=1;
            loadWalletBalance();
            if("deposit".equals(recordType)){
                loadDepositRecords(pageSize,coinId);
            }else if("withdraw".equals(recordType)){
                loadWithdrawRecords(pageSize,coinId);
            }else{
                loadTransferRecords(pageSize,coinId);
            }
            // The transfer row is re-checked last, since whether it is enabled and its fromType
            // depend on the new coin's entry in the stored arrays.
            updateTransferButton();
        }
    }

}
