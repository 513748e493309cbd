/*
 * Runs a withdrawal form. The user picks a coin and a token network, enters an address, an amount
 * and verification codes, and the form sends them through LanveTecUtils.withdraw. initView and the
 * coin-change event run the same chain: set coinId, pick a tokenType with loadTokenTypes, then
 * request withdraw parameters, balances and deposit-address token chips. The asynchronous
 * callbacks fill tokenType, withdrawFlatFee, insideTransfer and displayPrecision, and
 * afterTextChanged and checkAddress later read them to work out the fee and the received amount.
 * loadUserInfo shows a safety dialog until email, phone and Google code are all bound, and two
 * sixty-second CountDownTimers disable the send-code buttons between requests.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.myproperty.adapter.MainBitTypeAdapter;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.AddressBean;
import com.lanvetec.pro.provider.bean.BitBean;
import com.lanvetec.pro.provider.bean.DepositAddressBean;
import com.lanvetec.pro.provider.bean.UserInfoBean;
import com.lanvetec.pro.provider.bean.WalletBalanceBean;
import com.lanvetec.pro.provider.bean.WithDrawAddressBean;
import com.lanvetec.pro.provider.bean.WithDrawParamBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.NumberUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.ClearEditText;
import com.lanvetec.pro.views.CustomDialog;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The fragment is its own TextWatcher on the amount, address and three code fields, so an edit in
 * any of them ends up in afterTextChanged.
 */
public class FragmentWithDraw extends LazyLoadFragment implements TextWatcher {
    /**
     * ButterKnife binds these views from fragment_withdraw. All the tv_danwei views show the
     * current coin name as a unit label and are rewritten together whenever the coin changes.
     */
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_danwei)
    TextView tv_danwei;
    @BindView(R.id.tv_danwei1)
    TextView  tv_danwei1;
    @BindView(R.id.tv_danwei2)
    TextView tv_danwei2;
    @BindView(R.id.tv_danwei3)
    TextView tv_danwei3;
    @BindView(R.id.ll_public)
    LinearLayout ll_public;
    @BindView(R.id.tv_des)
    TextView tv_des;
    @BindView(R.id.tv_danwei4)
    TextView tv_danwei4;
    @BindView(R.id.tv_inside)
    TextView tv_inside;
    @BindView(R.id.tv_fee)
    TextView tv_fee;
    @BindView(R.id.tv_receive)
    TextView tv_receive;
    @BindView(R.id.edText_num)
    ClearEditText edTextNum;
    @BindView(R.id.edText_phone_code)
    ClearEditText edText_phone_code;
    @BindView(R.id.tv_min)
    TextView tv_min;
    @BindView(R.id.edText_address)
    ClearEditText edTextAddress;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.edText_code)
    ClearEditText edTextCode;
    @BindView(R.id.edText_memo)
    ClearEditText edText_memo;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_phone_send)
    TextView tv_phone_send;
    @BindView(R.id.edText_goo)
    ClearEditText edTextGoo;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.ll_memo)
    LinearLayout ll_memo;
    @BindView(R.id.tv_bit)
    TextView tvBit;
    @BindView(R.id.tv_all)
    TextView tv_all;
    /**
     * Used when the launching intent has no coinId extra. The intent extra in initView or the
     * coin-picker event replaces it.
     */
    private int coinId = 2;
    /**
     * Set from the withdraw parameters response in loadWithdrawParams.
     */
    private int forbidWithdraw = 0;
    /**
     * Decimal places for the balance and received-amount text. It is 6 until loadWithdrawParams
     * reads the per-coin value from the displayPrecision preferences.
     */
    private int displayPrecision = 6;

    /**
     * The server sends the fee and the minimum as decimal strings. Both stay null until the first
     * loadWithdrawParams response arrives, then feed the received-amount math and the minimum
     * check in submitWithdraw.
     */
    private String withdrawFlatFee;
    private String minWithdrawQuantity;
    private String coinName;
    /**
     * The selected network, set by loadTokenTypes, by the first deposit address or by a chip tap.
     * It is null before any of those run and an empty string when the coin has no stored token
     * types. It goes out with the params request, the withdraw request and the address book
     * bundle.
     */
    private String tokenType;
    /**
     * Nonzero shows the memo row. Read per coin from the hasMemo preferences, defaulting to 0.
     */
    private int hasMemo=0;
    /**
     * Seeded from the default preferences when the fragment is constructed, then overwritten by
     * loadUserInfo once the profile arrives.
     */
    private String phone =  SPUtils.getInstance().getString("phone");
    private String email =  SPUtils.getInstance().getString("email");
    /**
     * The last verification channel and action requested. They are kept so that event 54 can
     * resend the same kind of code.
     */
    private String verifyType = "email";
    private String verifyAction = "withdrawEmail";
    /**
     * This list is shared with bitTypeAdapter. It is cleared and refilled in place and the adapter
     * is then notified, so the adapter keeps seeing the same list object.
     */
    private List<AddressBean> addresses = new ArrayList<>();
    private MainBitTypeAdapter bitTypeAdapter;
    /**
     * Rebuilt on each successful loadUserInfo. Any dialog already showing is dismissed first, so
     * at most one is on screen.
     */
    private Dialog verifyDialog;
    /**
     * Lot size from the params response. It is appended to the toast for error code 301200023.
     */
    private int lotSize;
    /**
     * A single ButterKnife handler for every tappable control, switching on the view id.
     */
    @OnClick({R.id.iv_delete, R.id.tv_bit, R.id.iv_scan, R.id.iv_address, R.id.iv_history, R.id.tv_all, R.id.tv_next, R.id.tv_send,R.id.tv_phone_send})
    public void OnClick(View v) {
        switch (v.getId()){
            case R.id.tv_bit:
                Bundle bundle = new Bundle();
                bundle.putString("type", "withdraw");
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,
                        My_Property_Config.ContactType.BIT_SEARCH, bundle);
                break;
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.iv_scan:
                // Request code 2019 has to match the checks in both permission callbacks. Those
                // callbacks open the scanner whether the permissions were already held or are
                // granted now.
                requestAppPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 2019);
                break;
            case R.id.iv_address:
                Bundle bundleAddress = new Bundle();
                // The address book screen receives the coin, the network and the current memo
                // text.
                bundleAddress.putInt("coinId", coinId);
                bundleAddress.putString("tokenType", tokenType);
                bundleAddress.putString("memo", edText_memo.getText().toString().trim());
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,
                        My_Property_Config.ContactType.WITHDRAW_ADDRESS, bundleAddress);
                break;
            case R.id.iv_history:
                Bundle bundleHistory = new Bundle();
                bundleHistory.putString("type", "withdraw");
                bundleHistory.putInt("coinId", coinId);
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,
                        My_Property_Config.ContactType.TRADE_HISTORY, bundleHistory);
                break;
            case R.id.tv_all:
                // Copies the balance text, already formatted to displayPrecision, into the amount
                // field. setText fires afterTextChanged, which recomputes the received amount.
                edTextNum.setText(tv_balance.getText().toString());
                // Moves the cursor to the end of the copied value.
                edTextNum.setSelection( edTextNum.getText().toString().length());
                break;
            case R.id.tv_next:
                // The values are trimmed here. submitWithdraw itself checks only the amount;
                // afterTextChanged enables this button only when amount, address and all three
                // codes are non-empty.
                String addr = edTextAddress.getText().toString().trim();
                String num = edTextNum.getText().toString().trim();
                String emailCode = edTextCode.getText().toString().trim();
                String googleCode = edTextGoo.getText().toString().trim();
                String phoneCode = edText_phone_code.getText().toString().trim();
                String memo = edText_memo.getText().toString().trim();
                submitWithdraw(coinId, addr, num, emailCode,phoneCode, googleCode, memo,this.tokenType);
                break;
            case R.id.tv_send:
                // The countdown starts before the request goes out, so the button is disabled
                // while sending. The action and type pair is stored so that a resend triggered by
                // event 54 reuses it.
                loadChildrenNotHidden();
                verifyAction = "withdrawEmail";
                verifyType = "email";
                sendVerifyCode(verifyAction, verifyType);
                break;
            case R.id.tv_phone_send:
                // Same as the email branch, but for the phone timer and the phone channel.
                loadChildrenUserVisible();
                verifyAction = "withdrawPhone";
                verifyType = "phone";
                sendVerifyCode(verifyAction, verifyType);
                break;
            default:
                break;
        }
    }




    @Override
    public int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void loadData() {
    }

    /**
     * Fills the form from the launching intent and starts the data requests. Event 54 calls it
     * again to rebuild the whole form.
     */
    @Override
    public void initView() {
    loadUserInfo();
        // Without a coinId extra, the default coinId stays, and coinName, hasMemo and the unit
        // labels are not set here.
        if (getActivity().getIntent().hasExtra("coinId")) {
            coinId =   getActivity().getIntent().getIntExtra("coinId",2);
            coinName = SPUtils.getInstance("bit").getString(coinId+"");
            // Memo visibility for this coin; a missing key gives 0, which hides the row.
            hasMemo = SPUtils.getInstance("hasMemo").getInt(coinId+"",0);
            tvBit.setText(coinName);
            tv_danwei.setText(coinName);
            tv_danwei1.setText(coinName);
            tv_danwei2.setText(coinName);
            tv_danwei3.setText(coinName);
            tv_danwei4.setText(coinName);
            // Sets tokenType synchronously, before loadWithdrawParams below reads it. Without the
            // extra, tokenType is still null when that request is made.
            loadTokenTypes(coinId);
        }
        // An address passed from another screen pre-fills the field. setText fires
        // afterTextChanged but not checkAddress, which runs only on focus loss or on address
        // events.
        if (getActivity().getIntent().hasExtra("homeAddress")) {
           String address =  getActivity().getIntent().getStringExtra("homeAddress");
            edTextAddress.setText(address);
        }

        if(hasMemo==0){
            ll_memo.setVisibility(View.GONE);
        }else{
            ll_memo.setVisibility(View.VISIBLE);
        }
        // These three requests run concurrently. Their callbacks can arrive in any order, and each
        // one updates only its own part of the form.
        loadWithdrawParams(coinId,tokenType);
        loadBalances();
        loadDepositAddresses(coinId);
    }



    /**
     * Called when the camera and storage permissions were already held. It opens the scanner with
     * an empty bundle.
     */
    @Override
    protected void onPermissionAlreadyGranted(int requestCode) {
        super.onPermissionAlreadyGranted(requestCode);
        if (requestCode == 2019) {
            Bundle bundle = new Bundle();
            My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,
                    My_Property_Config.ContactType.SCAN, bundle);
        }
    }

    /**
     * Same destination as onPermissionAlreadyGranted, for permissions granted just now.
     */
    @Override
    protected void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == 2019) {
            Bundle bundle = new Bundle();
            My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,
                    My_Property_Config.ContactType.SCAN, bundle);
        }
    }

    /**
     * Asks the server about the address and switches the fee display to match. Data "1" marks an
     * internal transfer: fee 0, and the received amount equals the amount typed. Any other success
     * value charges withdrawFlatFee. Example: amount 10 with fee 0.5 gives 9.5, formatted to
     * displayPrecision. Amount 0.3 gives a negative difference, which is clamped to 0.
     */
    private void checkAddress(String address) {
        LanveTecUtils.checkAddress(address,new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                // The callback can arrive after the fragment is detached, when getResources would
                // throw, so the toast is shown only while it is added.
                if(isAdded()){
                    showToast(getResources().getString(R.string.connect_error));
                }

            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                String code = resultObj.getCode();
                if ("0".equals(code)) {
                    // Stored so that afterTextChanged and loadWithdrawParams apply the same fee
                    // rule when the amount or the parameters change later.
                    insideTransfer = resultObj.getData();
                    if ("1".equals(insideTransfer)) {
                        tv_inside.setVisibility(View.VISIBLE);
                        tv_fee.setText("0");
                        tv_receive.setText(edTextNum.getText().toString().trim());
                    }else {
                        tv_inside.setVisibility(View.GONE);
                        tv_fee.setText(NumberUtils.trimTrailingZeros(withdrawFlatFee));
                        double doubleValue = BigDecimalUtil.subtractAsDouble(edTextNum.getText().toString().trim(), withdrawFlatFee);
                        if (doubleValue < 0) {
                            doubleValue = 0;
                        }
                        tv_receive.setText(BigDecimalUtil.formatScale2(doubleValue,displayPrecision));
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });

    }

    /**
     * Null until checkAddress succeeds. Every reader checks for null before comparing it with "1".
     */
    private String insideTransfer;

    /**
     * Handles event-bus messages, which isEventBusEnabled switches on. Each case refreshes only
     * the part of the form that the event affects.
     */
    @Override
    protected void onEventReceived(Event event) {
        switch (event.getCode()) {
            // Events 23, 24 and 1114112 close the safety dialog and query the profile again. That
            // rebuilds the dialog and shows it again if a binding is still missing.
            case 23:
            case 24:
            case 1114112:
                if (verifyDialog != null && verifyDialog.isShowing()) {
                    verifyDialog.dismiss();
                }
                loadUserInfo();
                break;

            // A coin picked on the search screen. This case switches coinId; resets the token
            // type, memo row, parameters, balance and token chips; and clears the amount, address
            // and code fields so entries for the old coin are not sent with the new one.
            case 1114385:
                BitBean bitBean = (BitBean) event.getData();
                tvBit.setText(bitBean.getNameCn());
                coinId = bitBean.getCoinId();
                // loadTokenTypes runs first so that loadWithdrawParams below sends the new coin's
                // first token type.
                loadTokenTypes(coinId);
                hasMemo = SPUtils.getInstance("hasMemo").getInt(coinId+"",0);
                if(hasMemo==0){
                    ll_memo.setVisibility(View.GONE);
                }else{
                    ll_memo.setVisibility(View.VISIBLE);
                }
                loadWithdrawParams(coinId,tokenType);
                loadBalances();
                loadDepositAddresses(coinId);
                // Each setText fires afterTextChanged, which disables the next button once the
                // required fields are empty.
                edTextNum.setText("");
                edTextAddress.setText("");
                edTextCode.setText("");
                edText_phone_code.setText("");
                edTextGoo.setText("");
                tv_danwei.setText(tvBit.getText().toString());
                tv_danwei1.setText(tvBit.getText().toString());
                tv_danwei2.setText(tvBit.getText().toString());
                tv_danwei3.setText(tvBit.getText().toString());
                tv_danwei4.setText(tvBit.getText().toString());
                break;

            // Event 40 reloads the balance and the parameters without touching the inputs.
            case 40:
                loadBalances();
                loadWithdrawParams(coinId,tokenType);
                break;

            // An address delivered by event: fill the field and validate it at once, because no
            // focus change happens that would trigger the check.
            case 17:
                WithDrawAddressBean withDrawAddressBean = (WithDrawAddressBean) event.getData();
                edTextAddress.setText(withDrawAddressBean.getAddress());
                String addr = edTextAddress.getText().toString();
                if (!"".equals(addr)) {
                    checkAddress(addr);
                }
                break;

            // Same handling for an address that arrives as plain event data converted with
            // toString.
            case 123456:
                edTextAddress.setText(event.getData().toString());
                String address = edTextAddress.getText().toString();
                if (!"".equals(address)) {
                    checkAddress(address);
                }
                break;

            // Event 54 carries a path string. It is compared with the constants that loadBalances
            // and sendVerifyCode pass to openPageWithSubtitle, and it either rebuilds the form or
            // resends the last verification code.
            case 54:
                if ((event.getData().toString()).equals(AppConstantUrl.cashAssetPath)) {
                    initView();
                }
                if ((event.getData().toString()).equals(AppConstantUrl.verifyCodeAfterAuthUrl)) {
                    sendVerifyCode(verifyAction, verifyType);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the unit labels from tvBit, attaches the text watchers and the address focus check, and
     * builds the horizontal token-chip list.
     */
    @Override
    public void initBeforeView() {
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        tv_danwei.setText(tvBit.getText().toString());
        tv_danwei1.setText(tvBit.getText().toString());
        tv_danwei2.setText(tvBit.getText().toString());
        tv_danwei3.setText(tvBit.getText().toString());
        tv_danwei4.setText(tvBit.getText().toString());
        // The amount, address and code fields share this fragment as their watcher. The memo field
        // has no watcher, so it never affects the next button.
        edTextNum.addTextChangedListener(this);
        edTextAddress.addTextChangedListener(this);
         // Validates the address only when the field loses focus with text in it, not on every
         // keystroke.
         edTextAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
             @Override
             public void onFocusChange(View view, boolean hasFocus) {
             String address = edTextAddress.getText().toString();
             if (!"".equals(address) && !hasFocus) {
             checkAddress(address);
             }
             }
         });
        edTextGoo.addTextChangedListener(this);
        edTextCode.addTextChangedListener(this);
        edText_phone_code.addTextChangedListener(this);
        tvSend.setEnabled(true);
        // The adapter holds the same addresses list that loadDepositAddresses fills.
        bitTypeAdapter = new MainBitTypeAdapter(context, addresses);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false);
        rv_public.setLayoutManager(mLayoutManager);
        rv_public.setAdapter(bitTypeAdapter);
        bitTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Single selection: clear every chip, then mark the tapped one.
            for (AddressBean addressBean : addresses) {
            addressBean.setSelect(false);
            }
            addresses.get(position).setSelect(true);
                tokenType =addresses.get(position).getTokenType();
                // The raw token type is shown first. It is replaced by a localized tip only for
                // omni, trc20 and erc20, compared case-insensitively; other types keep the raw
                // name.
                tv_des.setText( tokenType);
                if(tokenType.toLowerCase().equals("omni")){
                    tv_des.setText(getString(R.string.public_name_tip));
                }else if(tokenType.toLowerCase().equals("trc20")){
                    tv_des.setText(getString(R.string.public_name_tip_two_d));
                }else if(tokenType.toLowerCase().equals("erc20")){
                    tv_des.setText(getString(R.string.public_name_tip_one));
                }
                // Fee and minimum depend on the network, so the parameters are reloaded for the
                // new token type.
                loadWithdrawParams(coinId,tokenType);
                bitTypeAdapter.notifyDataSetChanged();
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
            }
        });

    }
    /**
     * Fetches all wallet balances and shows the free amount for coinId. The loop enriches each
     * bean and returns at the match; each earlier coin writes zeros first, so with no match the
     * label ends as 0.000000. Example: coins 1, 2, 3 with coinId 2: enrich coin 1 and write zeros,
     * enrich coin 2 and write its free balance, then return, leaving coin 3 untouched.
     */
    private void loadBalances() {
        LanveTecUtils.getWalletBalances( new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                String code = resultObj.getCode();
                if ("0".equals(code)) {
                    List<WalletBalanceBean> walletBalanceBeans = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<WalletBalanceBean>>() {
                    }.getType());
                    // An empty list leaves the previous balance text as it was.
                    if (walletBalanceBeans.size() == 0) {
                        return;
                    }
                    for (WalletBalanceBean walletBalanceBean : walletBalanceBeans) {
                        fillBalanceInfo(walletBalanceBean);
                        if(coinId==walletBalanceBean.getCoinId()){
                            tv_balance.setText(BigDecimalUtil.formatStringScale(walletBalanceBean.getFree(),displayPrecision));
                            return;
                        }else{
                            tv_balance.setText("0.000000");
                        }
                    }

                } else {
                    // The error page receives cashAssetPath, the same value that event 54 compares
                    // against before calling initView.
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.cashAssetPath, R.string.error);
                }
            }
        });
    }

    /**
     * Replaces the token chips with the coin's deposit-address networks and selects the first one,
     * which also replaces tokenType.
     */
    private void loadDepositAddresses(int coinId) {
        // Cleared before the request so chips for the previous coin disappear at once. The null
        // check covers calls made before initBeforeView has created the adapter.
        addresses.clear();
        if(bitTypeAdapter!=null){
            bitTypeAdapter.notifyDataSetChanged();
        }
        LanveTecUtils.getDepositAddresses(coinId,new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                if(isAdded()){
                    showToast(context.getResources().getString(R.string.connect_error));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Late responses after detach are dropped, because getString and the views need an
                // attached fragment.
                if (!isAdded()) {
                    return;
                }
                ResultObj resultObj = JsonProvider.parseResult(response);
                String code = resultObj.getCode();
                if ("0".equals(code)) {
                    DepositAddressBean addressBean = JsonProvider.fromJson(resultObj.getData(), DepositAddressBean.class);
                    int hasToken =addressBean.getHasToken();
                    List<AddressBean> data = addressBean.getAddresses();
                    // When hasToken is 0, the list stays empty and tokenType keeps whatever
                    // loadTokenTypes set.
                    if(hasToken==0){
                        return;
                    }
                        if(data.size()>0){
                            data.get(0).setSelect(true);
                            // tokenType now follows the first deposit address, and submitWithdraw
                            // and the address book send that value.
                            tokenType = data.get(0).getTokenType();
                            if(tokenType.toLowerCase().equals("omni")){
                                tv_des.setText(getString(R.string.public_name_tip_d));
                            }else if(tokenType.toLowerCase().equals("trc20")){
                                tv_des.setText(getString(R.string.public_name_tip_two_d));
                            }else if(tokenType.toLowerCase().equals("erc20")){
                                tv_des.setText(getString(R.string.public_name_tip_one_d));
                            }
                            addresses.addAll(data);
                            if(bitTypeAdapter!=null){
                                bitTypeAdapter.notifyDataSetChanged();
                            }
                        }
                }
            }
        });
    }

    /**
     * Reads the coin's token types from preferences as a JSON string array. Gson returns null for
     * a null or empty string; in that case the network row is hidden and tokenType becomes an
     * empty string. Otherwise the first entry becomes tokenType, so ["erc20","trc20"] selects
     * erc20.
     */
    private void loadTokenTypes(int coinId) {
        String tokenTypes = SPUtils.getInstance("tokenTypes").getString(coinId + "");
        Gson gson = new Gson();
        List<String> tokenTypeList = gson.fromJson(tokenTypes, new TypeToken<List<String>>() {
        }.getType());
        if(tokenTypeList!=null){
            ll_public.setVisibility(View.VISIBLE);
            for(int i=0; i<tokenTypeList.size();i++){
                AddressBean bean =new AddressBean();
                String type = tokenTypeList.get(i);
                bean.setTokenType(type);
                if(i==0){
                    bean.setSelect(true);
                    tokenType = bean.getTokenType();
                }else{
                    bean.setSelect(false);
                }
            }
        }else{
            ll_public.setVisibility(View.GONE);
            tokenType = "";
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after any watched field changes. It normalizes the amount, recomputes the received
     * amount and enables the next button only when amount, address and all three codes are filled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        boolean hasAmount = edTextNum.getText().toString().trim().length() > 0;

        if(hasAmount) {
            tv_balance.getText().toString();
            String amountText = edTextNum.getText().toString().trim();
            Editable editable = edTextNum.getText();
            int len = editable.length();
            // Strips a leading zero that is not followed by a point, so "05" becomes "5". Editing
            // the Editable runs this method again, and the return stops the outer call from
            // working on the old text.
            if (len > 1) {
                if (editable.charAt(0) == '0' && editable.charAt(1) != '.') {
                    editable.delete(0, 1);
                    return;
                }
            }
            // A leading point gets a zero in front, so ".5" becomes "0.5". The cursor goes to the
            // old length plus one, which is the end of the new text.
            if (amountText.startsWith(".")) {
                edTextNum.setText("0"+editable);
                edTextNum.setSelection(editable.length() + 1);
            }
            // The received amount is the amount minus the flat fee, clamped at 0. Amount 2 with
            // fee 0.5 gives 1.5; amount 0.2 gives 0.
            double doubleValue = BigDecimalUtil.subtractAsDouble(edTextNum.getText().toString().trim(), withdrawFlatFee);
            if (doubleValue < 0) {
                doubleValue = 0;
            }
            // For an internal transfer, the received amount is the typed amount unchanged.
            if(insideTransfer!=null&&insideTransfer.equals("1")){
                tv_receive.setText(edTextNum.getText().toString().trim());
            }else{
                tv_receive.setText(BigDecimalUtil.formatScale2(doubleValue,displayPrecision));
            }
        }
        boolean hasAddress = edTextAddress.getText().toString().trim().length() > 0;
        boolean code = edTextCode.getText().toString().trim().length() > 0;
        boolean phoneCode = edText_phone_code.getText().toString().trim().length() > 0;
        boolean goo = edTextGoo.getText().toString().trim().length() > 0;
        // Bitwise & on booleans evaluates all five checks and is true only when every one holds.
        // The memo is not part of the check.
        boolean next = hasAmount &hasAddress &code &goo &phoneCode ;
        if(next){
            tvNext.setEnabled(true);
        }else{
            tvNext.setEnabled(false);
        }
    }

    /**
     * Cancels both countdowns so they stop ticking and updating views after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (emailTimer != null) {
            emailTimer.cancel();
            emailTimer = null;
        }
        if (phoneTimer!= null) {
            phoneTimer.cancel();
            phoneTimer = null;
        }

    }

    /**
     * Fetches the profile, refreshes email and phone, and rebuilds the safety dialog from the
     * three binding flags. The dialog is shown unless the email and phone flags are "1" and the
     * Google flag is 1; in that case any dialog still showing is dismissed.
     */
    private void loadUserInfo() {
        LanveTecUtils.getUserInfo(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                if(isAdded()){
                    showToast(getResources().getString(R.string.connect_error));
                }
                 // A failed request also closes any open dialog, so the user is not left with a
                 // dialog built from the previous profile.
                 if(verifyDialog!=null &&verifyDialog.isShowing() ){
                     verifyDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                String code = resultObj.getCode();
                if ("0".equals(code)) {
                    UserInfoBean fatherBean = JsonProvider.fromJson(resultObj.getData(), UserInfoBean.class);
                    email = fatherBean.getEmail();
                    phone =fatherBean.getPhone();
                    String hasBindEmail = fatherBean.getHasBindEmail();
                    String hasBindPhone = fatherBean.getHasBindPhone();
                    int hasBindGoogleCode = fatherBean.isHasBindGoogleCode();

                    if(verifyDialog!=null &&verifyDialog.isShowing() ){
                        verifyDialog.dismiss();
                    }
                    verifyDialog =CustomDialog.createSafeDialog(getActivity(), 1,
                            hasBindEmail, hasBindPhone, hasBindGoogleCode, new CustomDialog.DialogSafeClick() {
                        // Goes to the first missing binding: email if it is unbound, otherwise
                        // phone, otherwise the Google authenticator screen.
                        @Override
                        public void onGooClick() {
                            Bundle bundle = new Bundle();
                            if ("0".equals(hasBindEmail)) {
                                //绑定邮箱
                                bundle.putInt("verType", 0);
                                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class,
                                        My_Login_Config.SMS_VER, bundle);
                            } else if ("0".equals(hasBindPhone)) {
                                bundle.putInt("verType", 2);
                                //绑定手机
                                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class,
                                        My_Login_Config.SMS_VER, bundle);
                            } else {
                                //绑定GOO
                                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class,
                                        My_Login_Config.GOOV1, bundle);
                            }

                        }
                        @Override
                        public void onDeleteClick() {
                            getActivity().finish();
                        }
                        // Goes to email or phone binding. When both are already bound, it does
                        // nothing.
                        @Override
                        public void onEmailClick() {
                            Bundle bundle = new Bundle();
                            if ("0".equals(hasBindEmail)) {
                                //绑定邮箱
                                bundle.putInt("verType", 0);
                                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class,
                                        My_Login_Config.SMS_VER, bundle);
                            } else if ("0".equals(hasBindPhone)) {
                                //绑定手机
                                bundle.putInt("verType", 2);
                                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class,
                                        My_Login_Config.SMS_VER, bundle);
                            }
                        }


                    });
                    if(verifyDialog!=null){
                        if (hasBindEmail.equals("1") && hasBindPhone.equals("1") && hasBindGoogleCode==1) {
                            if(verifyDialog!=null &&verifyDialog.isShowing() ){
                                verifyDialog.dismiss();
                            }
                        }else{
                            verifyDialog.show();
                        }
                    }


                } else {
                    if(verifyDialog!=null &&verifyDialog.isShowing() ){
                        verifyDialog.dismiss();
                    }
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Checks the amount locally before sending. An amount not above 0 shows e400001. An amount
     * below minWithdrawQuantity shows withdraw_tip. The comparison uses decimal strings, so with
     * minimum 0.01 the amount 0.005 is rejected and 0.01 passes.
     */
    private void submitWithdraw(int coinId, String addr, String num, String emailCode, String phoneCode, String googleCode, String memo,String tokenType) {
        if (!BigDecimalUtil.isGreaterThan(num, "0")) {
            showLongToast(R.string.e400001);
            return;
        }else{
            if (!BigDecimalUtil.isGreaterOrEqual(num, minWithdrawQuantity)) {
                showLongToast(R.string.withdraw_tip);
                return;
            }
        }
        // The argument order differs from this method's parameters: phoneCode comes last, just
        // before the callback.
        LanveTecUtils.withdraw(coinId,addr,num,emailCode,googleCode,memo,tokenType,phoneCode,new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                String code = resultObj.getCode();
                if ("0".equals(code)) {
                    Bundle bundle = new Bundle();
                    // The result screen gets the amount, a space and the coin name from tvBit.
                    bundle.putString("bitNum", edTextNum.getText().toString().trim() + " " + tvBit.getText().toString());
                    bundle.putString("fromType", "withDraw");
                    bundle.putString("status", "success");
                    My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,
                            My_Property_Config.ContactType.FRAGMENT_TRANSFER_RESULT, bundle);
                } else {
                    // This error code gets a local toast with lotSize appended, instead of the
                    // generic error page.
                    if(resultObj.getCode().equals("301200023")){
                        showToast(context.getResources().getString(R.string.e301200023)+lotSize);
                        return;
                    }
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * A sixty-second countdown that ticks once per second. Each tick shows the remaining seconds
     * and keeps the email send button unclickable; onFinish restores the label and makes it
     * clickable again. The null checks cover ticks that arrive after the views are unbound.
     */
    private CountDownTimer emailTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if(tvSend!=null){
                // For example, 59000 ms remaining shows "59S".
                tvSend.setText(millisUntilFinished / 1000 + "S");
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                tvSend.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            if(tvSend!=null){
                tvSend.setText(R.string.send);
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                tvSend.setClickable(true);
            }

        }
    };

    /**
     * The same countdown, driving the phone send button.
     */
    private CountDownTimer phoneTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
             if(tv_phone_send!=null){
                 tv_phone_send.setText(millisUntilFinished / 1000 + "S");
                 tv_phone_send.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                 tv_phone_send.setClickable(false);
             }
        }

        @Override
        public void onFinish() {
            if(tv_phone_send!=null){
                tv_phone_send.setText(R.string.send);
                tv_phone_send.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                tv_phone_send.setClickable(true);
            }
        }
    };

    /**
     * Restarts the email countdown. cancel stops any running countdown, and the manual
     * onTick(60000) shows "60S" and disables the button immediately, before the first scheduled
     * tick.
     */
    public void loadChildrenNotHidden() {
        emailTimer.cancel();
        emailTimer.onTick(60000);// 改变 UI
        emailTimer.start();
    }


    /**
     * The same restart, for the phone countdown.
     */
    public void loadChildrenUserVisible() {
        phoneTimer.cancel();
        phoneTimer.onTick(60000);// 改变 UI
        phoneTimer.start();
    }

    /**
     * Requests a code for the given action and channel. Success needs no UI change because the
     * countdown is already running. Failure opens an error page carrying verifyCodeAfterAuthUrl,
     * the value event 54 checks before resending.
     */
    private void sendVerifyCode(String action, String accountType) {
        LanveTecUtils.sendVerifyCode(action, accountType,new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int code) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                String code = resultObj.getCode();
                if (!"0".equals(code)) {
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.verifyCodeAfterAuthUrl, R.string.error);
                }
            }
        });
    }
    /**
     * Fetches fee, minimum and lot size for a coin and network. It then redraws the minimum label,
     * the amount hint, the fee and the received amount, using the same internal-transfer rule as
     * afterTextChanged.
     */
    private void loadWithdrawParams(int coinId,String tokenType) {
        LanveTecUtils.getWithdrawParams(coinId,tokenType,new LanveTecStringCallBack(getActivity(), true) {

            @Override
            public void handleError(Call call, Exception e, int code) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // Responses that arrive after detach are ignored, because getActivity and the
                // views are needed below.
                if (!isAdded()) {
                    return;
                }
                ResultObj resultObj = JsonProvider.parseResult(response);
                String code = resultObj.getCode();
                if ("0".equals(code)) {
                    WithDrawParamBean withDrawParamBean = JsonProvider.fromJson(resultObj.getData(), WithDrawParamBean.class);
                    if (withDrawParamBean != null) {
                        minWithdrawQuantity = withDrawParamBean.getMinWithdrawQuantity();
                        tv_min.setText( getActivity().getResources().getString(R.string.min)+" "+ NumberUtils.trimTrailingZeros(minWithdrawQuantity));
                        edTextNum.setHint( getActivity().getResources().getString(R.string.min)+" "+ NumberUtils.trimTrailingZeros(minWithdrawQuantity));
                        withdrawFlatFee = withDrawParamBean.getWithdrawFlatFee();
                        lotSize = withDrawParamBean.getLotSize();
                        // Precision is looked up by the coinId in the response, defaulting to 6.
                        displayPrecision =  SPUtils.getInstance("displayPrecision").getInt(withDrawParamBean.getCoinId()+"",6);
                        // Recomputed here because the amount may have been typed before the fee
                        // was known.
                        double doubleValue = BigDecimalUtil.subtractAsDouble(edTextNum.getText().toString().trim(), withdrawFlatFee);
                        if (doubleValue < 0) {
                            doubleValue = 0;
                        }
                        if(insideTransfer!=null&&insideTransfer.equals("1")){
                            tv_receive.setText(edTextNum.getText().toString().trim());
                            tv_fee.setText( "0");
                        }else{
                            tv_receive.setText(BigDecimalUtil.formatScale2(doubleValue,displayPrecision));
                            tv_fee.setText( NumberUtils.trimTrailingZeros(withdrawFlatFee));
                        }
                        forbidWithdraw = withDrawParamBean.getForbidWithdraw();
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Enriches a balance bean in place. Total is free plus frozen, at 6 places. Fiat value is
     * total times the stored price times the stored rate, also at 6 places. It also sets the legal
     * symbol and reformats available at the coin's precision. Example: free 1.5, frozen 0.5, price
     * 3, rate 7 give total 2.000000 and value 42. The rate preference must hold a number, because
     * Double.parseDouble throws otherwise.
     */
    private void fillBalanceInfo(WalletBalanceBean walletBalanceBean) {

        String totalBit = BigDecimalUtil.formatScale3(BigDecimalUtil.addStrings(walletBalanceBean.getFree(), walletBalanceBean.getFrozen()), 6);
        walletBalanceBean.setTotalBit(totalBit);

        String priceStr = SPUtils.getInstance("price").getString(walletBalanceBean.getCoinId() + "");

        double coinValue = BigDecimalUtil.multiplyStrings(totalBit, priceStr);
        String rate = SPUtils.getInstance().getString("rate");

        double priceValue = BigDecimalUtil.multiply2(coinValue, Double.parseDouble(rate));

        String totalPrice = BigDecimalUtil.formatScale2(priceValue, 6);

        walletBalanceBean.setTotalPrice(totalPrice);
        String symbol = SPUtils.getInstance().getString("legalSymbol");
        walletBalanceBean.setLegalSymbol(symbol);

        int precision = SPUtils.getInstance("displayPrecision").getInt(walletBalanceBean.getCoinId()+"",6);
        String available = BigDecimalUtil.formatStringScale(walletBalanceBean.getAvailable(), precision);
        walletBalanceBean.setAvailable(available);
    }

    /**
     * The horizontal token-chip list, set up in initBeforeView.
     */
    @BindView(R.id.rv_public)
    RecyclerView rv_public;
}
