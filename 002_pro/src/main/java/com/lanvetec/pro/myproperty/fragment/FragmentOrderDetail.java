/*
 * Shows the details of one deposit, withdrawal or transfer record inside a host activity, choosing
 * what to show from the activity's intent extras. initData reads the record kind from "type" and a
 * ready record from "record"; when "recordId" is present it instead fetches the record from the
 * server for the "depositFunds" and "withdrawFunds" kinds. The fetch callbacks format amounts with
 * the coin's stored display precision and fill in coin name, URL prefix and status text from
 * SPUtils stores keyed by coin id, then pass the record to showRecord, which toggles sections and
 * fills the text views. OnClick closes the activity or opens the record's hash in
 * MyWebViewActivity.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.RecordListBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.SPUtils;

import okhttp3.Call;

public class FragmentOrderDetail extends LazyLoadFragment {

    /**
     * These fields are filled by the matching binding class from the layout; they are null before
     * binding and after unbind.
     */
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_num)
    TextView tvNum;

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_bit)
    TextView tvBit;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_fee_bit)
    TextView tvFeeBit;

    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_hash)
    LinearLayout llHash;
    @BindView(R.id.rl_fee)
    RelativeLayout rlFee;
    @BindView(R.id.rl_type)
    RelativeLayout rlType;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_hash)
    TextView tvHash;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_title)
    TextView tvTitle;



    /**
     *
     * type="deposit" 充币历史
     * type="depositFunds" 充币历史，能获取具体的数据
     *
     * type="withdraw" 提币历史
     * type="withdrawFunds" 提币历史，能获取具体的数据
     *
     * type="transfer" 划转历史
     *
     */
    private String recordType = "deposit";
    /**
     * Record on screen: taken from the intent's "record" extra or replaced by the server response;
     * the hash click reads its prefix URL and hash.
     */
    private RecordListBean record;

    /**
     * Both the close icon and the hash text route here; the hash case builds the web path by
     * joining prefix URL and transaction hash, and picks the page title from recordType, with
     * every kind other than the deposit and withdraw ones getting the funds title.
     */
    @OnClick({R.id.iv_delete, R.id.tv_hash})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Finishing the host activity, not just this fragment, is what leaves the detail
                // screen.
                getActivity().finish();
                break;
            case R.id.tv_hash:
                Intent intent = new Intent(getActivity(),MyWebViewActivity.class);
                intent.putExtra("path",record.getPrefixUrl()+record.getTxHash());
                if ("deposit".equals(recordType) || "depositFunds".equals(recordType)){
                    intent.putExtra("title",getActivity().getResources().getString(R.string.deposit_details));
                }else if ("withdraw".equals(recordType) || "withdrawFunds".equals(recordType)){
                    intent.putExtra("title",getActivity().getResources().getString(R.string.withdraw_details));
                }else {
                    intent.putExtra("title",getActivity().getResources().getString(R.string.funds_s));
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initBeforeView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    /**
     * recordType keeps its "deposit" default when no "type" extra is sent.
     */
    @Override
    public void initData() {
        if (getActivity().getIntent().hasExtra("type")) {
            recordType = getActivity().getIntent().getStringExtra("type");
        }
        if (getActivity().getIntent().hasExtra("record")) {
            record = (RecordListBean) getActivity().getIntent().getSerializableExtra("record");
        }
        // A "recordId" extra takes priority over the passed record; with any type other than
        // depositFunds or withdrawFunds nothing is loaded or shown, so the views keep their layout
        // defaults.
        if (getActivity().getIntent().hasExtra("recordId")) {
               String recordId = getActivity().getIntent().getStringExtra("recordId");
               if ("depositFunds".equals(recordType)){
                   loadDepositRecord(recordId);
               }else if ("withdrawFunds".equals(recordType)){
                   loadWithdrawRecord(recordId);
               }
        }else {
            // Without recordId the record from the "record" extra is shown; if that extra was
            // absent too, record is null and showRecord changes nothing.
            showRecord(record);
        }
    }

    /**
     * 获取充值详情
     */
    private void loadDepositRecord(String recordId) {

        // A network failure only shows a connection-error toast; a response whose code is not the
        // string "0" is ignored and the screen stays as laid out.
        LanveTecUtils.getDepositRecordDetail(recordId,
                new LanveTecStringCallBack(getActivity(), false) {

                    @Override
                    public void handleError(Call call, Exception e, int id) {
                        FragmentOrderDetail.this.showToast(FragmentOrderDetail.this.context.getResources()
                                .getString(R.string.connect_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultObj result = JsonProvider.parseResult(response);
                        if ("0".equals(result.getCode())) {
                            record = JsonProvider.fromJson(result.getData(), RecordListBean.class);
                            if (record != null){
                               // The coin id is turned into a string key by concatenation, e.g.
                               // coinId 3 reads key "3"; with no stored value the scale defaults
                               // to 6 decimals.
                               int scale = SPUtils.getInstance("displayPrecision").getInt(""+record.getCoinId(), 6);
                                String bitName = SPUtils.getInstance("bit").getString(""+record.getCoinId());
                                // The URL prefix is keyed by the token coin id, while precision
                                // and name use the coin id.
                                String prefixUrl = SPUtils.getInstance("address").getString(""+record.getTokenCoinId());
                                String amount = BigDecimalUtil.formatStringScale(record.getNum(), scale);
                                record.setNum(amount);
                                record.setBitName(bitName);
                                record.setPrefixUrl(prefixUrl);
                                // Fetched deposits are always labelled completed here, and
                                // showRecord also sets the completed status for every deposit
                                // kind.
                                record.setAudit(getActivity().getResources().getString(R.string.completed));
                            }
                            // showRecord runs even when parsing returned null, in which case it
                            // leaves the views untouched.
                            showRecord(record);
                        }
                    }
                });
    }

    /**
     * 获取提币详情
     */
    private void loadWithdrawRecord(String recordId) {

        // Same flow as the deposit fetch, but the withdrawal payload's amount, fee and createTime
        // are normalised into the fields the withdraw branch of showRecord reads.
        LanveTecUtils.getWithdrawRecordDetail(recordId,
                new LanveTecStringCallBack(getActivity(), false) {

                    @Override
                    public void handleError(Call call, Exception e, int id) {
                        FragmentOrderDetail.this.showToast(FragmentOrderDetail.this.context.getResources()
                                .getString(R.string.connect_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultObj result = JsonProvider.parseResult(response);
                        if ("0".equals(result.getCode())) {
                            record = JsonProvider.fromJson(result.getData(), RecordListBean.class);
                            if (record != null){
                                int scale = SPUtils.getInstance("displayPrecision").getInt(""+record.getCoinId(), 6);
                                String bitName = SPUtils.getInstance("bit").getString(""+record.getCoinId());
                                String prefixUrl = SPUtils.getInstance("address").getString(""+record.getTokenCoinId());
                                record.setBitName(bitName);
                                // The formatted amount is stored in amount and, negated, in num,
                                // which the withdraw branch displays; e.g. a formatted "2.000000"
                                // gives num "-2.000000".
                                String amount = BigDecimalUtil.formatStringScale(record.getAmount(), scale);
                                record.setAmount(amount);
                                record.setNum("-"+amount);
                                // The fee is formatted with the same coin precision as the amount.
                                String fee = BigDecimalUtil.formatStringScale(record.getFee(), scale);
                                record.setFee(fee);
                                record.setRechargeTime(record.getCreateTime());

                                record.setPrefixUrl(prefixUrl);
                                // Status 1 maps to the success text, 2 to fail, and any other
                                // value, including 0, to the in-approval text.
                                if (1 == record.getWithdrawStatus()){//0 审核中，1 已完成，2 已拒绝
                                    record.setAudit(getActivity().getResources().getString(R.string.success));
                                }else if (2 == record.getWithdrawStatus()){
                                    record.setAudit(getActivity().getResources().getString(R.string.fail));
                                }else {
                                    record.setAudit(getActivity().getResources().getString(R.string.in_approval));
                                }
                            }
                            showRecord(record);
                        }
                    }
                });
    }

    /**
     * Chooses the layout by recordType: deposit kinds show address and hash and hide fee and type,
     * withdraw kinds show address, hash and fee, transfer hides address and hash and shows type; a
     * null record or any other recordType leaves every view as it was.
     */
    private void showRecord(RecordListBean record) {
        if (record != null) {
            // A dnwType of "1" puts the inside-transfer text in the hash row and disables it, so
            // tapping cannot open the web view; any other value shows the hash and leaves it
            // clickable.
            String dnwType = record.getDnwType();
            if ("deposit".equals(recordType) || "depositFunds".equals(recordType)) {
                llAddress.setVisibility(View.VISIBLE);
                llHash.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.deposit_details);
                tvNum.setText(record.getNum());
                tvTime.setText(record.getRechargeTime());
                tvBit.setText(record.getBitName());
                // Deposits read toAddress here, while the withdraw branch below reads address.
                tvAddress.setText(record.getToAddress());
                if (dnwType.equals("1")) {
                    tvHash.setEnabled(false);
                    tvHash.setText(getActivity().getResources().getString(R.string.inside_transfer));
                } else {
                    tvHash.setEnabled(true);
                    tvHash.setText(record.getTxHash());
                }
                tvStatus.setText(R.string.completed);
                rlFee.setVisibility(View.GONE);
                rlType.setVisibility(View.GONE);
            } else if ("withdraw".equals(recordType) || "withdrawFunds".equals(recordType)) {
                llAddress.setVisibility(View.VISIBLE);
                llHash.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.withdraw_details);
                rlFee.setVisibility(View.VISIBLE);
                rlType.setVisibility(View.GONE);
                tvNum.setText(record.getNum());
                tvTime.setText(record.getCreateTime());
                tvBit.setText(record.getBitName());
                tvFee.setText(record.getFee());
                tvFeeBit.setText(record.getBitName());
                tvAddress.setText(record.getAddress());
                if (dnwType.equals("1")) {
                    tvHash.setEnabled(false);
                    tvHash.setText(getActivity().getResources().getString(R.string.inside_transfer));
                } else {
                    tvHash.setEnabled(true);
                    tvHash.setText(record.getTxHash());
                }
                // Withdraw status is the audit text; for a fetched record it was set from
                // withdrawStatus, for a record from the intent it is whatever audit that record
                // already carries.
                tvStatus.setText(record.getAudit());
            } else if ("transfer".equals(recordType)) {
                llAddress.setVisibility(View.GONE);
                llHash.setVisibility(View.GONE);
                tvTitle.setText(R.string.transfer_details);
                rlFee.setVisibility(View.GONE);
                rlType.setVisibility(View.VISIBLE);
                // Transfers show amount rather than num, take status from the transfer field and
                // time from updateTime.
                tvNum.setText(record.getAmount());
                tvType.setText(record.getTransferType());
                tvBit.setText(record.getBitName());
                tvStatus.setText(record.getTransfer());
                tvTime.setText(record.getUpdateTime());
            }
        }
    }
}
