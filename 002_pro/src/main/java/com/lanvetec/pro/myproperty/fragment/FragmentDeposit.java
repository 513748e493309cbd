/*
 * Shows the deposit address for one coin: the address text, an optional memo, a QR code, a
 * description of the token network, and deposit tips fetched from the server. The coin comes
 * either from the activity intent in initView or from an event-bus event in onEventReceived. Both
 * paths set coinId and the memo row's visibility, then call loadAddresses. loadAddresses renders
 * the first returned address and, when the coin has several token networks, fills addressList,
 * which the horizontal adapter built in initBeforeView also shows, so tapping another network
 * re-renders from that entry. Every render ends in loadDepositTips, which sets two tip lines and
 * opens a warning dialog.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.myproperty.adapter.MainBitTypeAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.AddressBean;
import com.lanvetec.pro.provider.bean.BitBean;
import com.lanvetec.pro.provider.bean.DepositAddressBean;
import com.lanvetec.pro.provider.bean.WithDrawParamBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.CustomDialog;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Call;

public class FragmentDeposit extends LazyLoadFragment {


    /**
     * 币种名
     */
    private String coinName;

    /**
     * Shares addressList with this fragment, so list changes appear only after
     * notifyDataSetChanged; it is null until initBeforeView runs, which is why loadAddresses
     * checks it.
     */
    private MainBitTypeAdapter bitTypeAdapter;

    @BindView(R.id.qr_code)
    ImageView qrCode;
    @BindView(R.id.tv_des)
    TextView tv_des;
    @BindView(R.id.tv_deposit_tip_one)
    TextView tv_deposit_tip_one;
    @BindView(R.id.tv_deposit_tip_two)
    TextView tv_deposit_tip_two;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_bit)
    TextView tvBit;
    @BindView(R.id.tv_address_memo)
    TextView tv_address_memo;
    @BindView(R.id.tv_erc20_d)
    TextView tv_erc20_d;
    @BindView(R.id.rv_public)
    RecyclerView rv_public;
    @BindView(R.id.ll_public)
    LinearLayout ll_public;
    @BindView(R.id.ll_memo)
    LinearLayout ll_memo;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    /**
     * 币种ID
     */
    private int coinId = 3;
    /**
     * Minimum deposit amount from the last tips response; it is used in the second tip line and in
     * the warning dialog text.
     */
    private String minRecharge;
    /**
     * Token type of the address currently shown; it picks the description text and is sent with
     * the tips request.
     */
    private String tokenType;
    /**
     * Read from the "hasMemo" preferences under the coin id as a string key; 0 hides the memo row
     * and any other value shows it.
     */
    private int memoEnabled = 0;
    /**
     * Filled only when the response reports tokens; it is cleared at the start of every load, so
     * the chips of a previous coin never stay on screen.
     */
    private List<AddressBean> addressList = new ArrayList<>();

    /**
     * Both copy actions take the text currently in the view, so they copy whatever address or memo
     * was rendered last, including an empty string after a failed load.
     */
    @OnClick({R.id.tv_copy_memo, R.id.iv_history, R.id.tv_bit, R.id.tv_copy, R.id.iv_delete})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_copy_memo:
                ClipboardManager memoClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                memoClipboard.setPrimaryClip(ClipData.newPlainText("Label_Memo", tv_address_memo.getText().toString()));
                showToast(R.string.coped);
                break;

            case R.id.iv_history:
                Bundle bundleHistory = new Bundle();
                bundleHistory.putString("type", "deposit");
                bundleHistory.putInt("coinId", coinId);
                // The history page gets the current coinId, so it follows the last coin chosen
                // here.
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.TRADE_HISTORY, bundleHistory);

                break;
            case R.id.tv_bit:
                Bundle bundle = new Bundle();
                bundle.putString("type", "deposit");
                // Opens the coin search page with type "deposit"; no coin id is passed.
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.BIT_SEARCH, bundle);

                break;
            case R.id.tv_copy:
                ClipboardManager addressClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                addressClipboard.setPrimaryClip(ClipData.newPlainText("Label", tvAddress.getText().toString()));
                showToast(R.string.coped);
                break;
            case R.id.iv_delete:
                getActivity().finish();
                break;
        }
    }

    /**
     * 加载充币地址
     *
     * @param coinId 币种ID
     */
    private void loadAddresses(int coinId) {

        // The list is emptied and the adapter notified before the request, so old network chips
        // disappear while the new coin is loading.
        addressList.clear();
        if (bitTypeAdapter != null) {
            bitTypeAdapter.notifyDataSetChanged();
        }

        LanveTecUtils.getDepositAddresses(coinId, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                //网络错误
                if (isAdded()) {
                    // Skipped once the fragment is detached, because the response can arrive after
                    // the user has left the page.
                    showToast(context.getResources().getString(R.string.connect_error));
                }
            }

            @Override
            public void onResponse(String json, int i) {
                // A late response after detaching returns here before any view or resource is
                // touched.
                if (!isAdded()) {
                    return;
                }
                ResultObj resultObj = JsonProvider.parseResult(json);

                // Code "0" is success; any other code clears the address, memo, QR image and
                // description, then passes the code and message to openPage.
                if ("0".equals(resultObj.getCode())) {

                    DepositAddressBean data = JsonProvider.fromJson(resultObj.getData(), DepositAddressBean.class);

                    int hasToken = data.getHasToken();
                    List<AddressBean> addresses = data.getAddresses();

                    // The first address is the default; with three networks returned, entry 0 is
                    // shown and later marked as selected in the chip list.
                    tvAddress.setText(addresses.get(0).getAddress());
                    tv_address_memo.setText(addresses.get(0).getMemo());

                    tokenType = addresses.get(0).getTokenType();

                    // Lowercasing lets "OMNI" or "Trc20" match. Omni and trc20 hide the extra
                    // note, and every other type shows it along with the third description.
                    if (tokenType.toLowerCase().equals("omni")) {
                        tv_des.setText(getString(R.string.public_name_tip_d));
                        tv_erc20_d.setVisibility(View.GONE);
                    } else if (tokenType.toLowerCase().equals("trc20")) {
                        tv_des.setText(getString(R.string.public_name_tip_two_d));
                        tv_erc20_d.setVisibility(View.GONE);
                    } else {
                        tv_des.setText(getString(R.string.public_name_tip_one_d));
                        tv_erc20_d.setVisibility(View.VISIBLE);
                    }

                    //显示二维码
                    showQrCode(addresses.get(0).getAddress());

                    // This runs after the token-type branch on purpose, so a coin without tokens
                    // hides the extra note even when that branch had just shown it.
                    if (hasToken == 0) {
                        ll_public.setVisibility(View.GONE);
                        tv_erc20_d.setVisibility(View.GONE);
                    } else {
                        ll_public.setVisibility(View.VISIBLE);
                        addresses.get(0).setSelect(true);
                        // Addresses reach the shared list only here, so for hasToken 0 the list
                        // stays empty and the hidden chip row has nothing to show.
                        addressList.addAll(addresses);
                        if (bitTypeAdapter != null) {
                            bitTypeAdapter.notifyDataSetChanged();
                        }
                    }

                    // Tips are requested for the token type just shown, so the confirmations and
                    // minimum match the displayed network.
                    loadDepositTips(coinId, tokenType);

                } else {

                    // Clears the previous coin's data so a failed load never shows the old address
                    // under the new coin name.
                    tvAddress.setText("");
                    tv_address_memo.setText("");
                    qrCode.setImageDrawable(null);
                    tv_des.setText("");
                    tv_erc20_d.setVisibility(View.GONE);
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }


    /**
     * Loading starts from initView and from coin-change events instead of from this lazy-load
     * hook.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deposit;
    }

    @Override
    public void initView() {
        // Without the extra, coinId keeps its default of 3, coinName stays null, and tvBit keeps
        // its layout text.
        if (getActivity().getIntent().hasExtra("coinId")) {
            coinId = getActivity().getIntent().getIntExtra("coinId", 3);
            // Coin names are stored under the coin id as a string key; for example, coinId 5 reads
            // key "5" from the "bit" preferences.
            coinName = SPUtils.getInstance("bit").getString(coinId + "");
            memoEnabled = SPUtils.getInstance("hasMemo").getInt(coinId + "", 0);
            tvBit.setText(coinName);
        }

        if (memoEnabled == 0) {
            ll_memo.setVisibility(View.GONE);
        } else {
            ll_memo.setVisibility(View.VISIBLE);
        }

        loadAddresses(coinId);
    }

    @Override
    public void initBeforeView() {

        // The adapter wraps the same addressList instance that loadAddresses fills, so the list is
        // never reassigned, only cleared and refilled.
        bitTypeAdapter = new MainBitTypeAdapter(context, addressList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_public.setLayoutManager(layoutManager);
        rv_public.setAdapter(bitTypeAdapter);
        bitTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Clearing every flag first keeps exactly one chip selected. The tapped entry is
                // then rendered the same way loadAddresses renders entry 0, but without the
                // hasToken check.
                for (AddressBean addressBean : addressList) {
                    addressBean.setSelect(false);
                }

                addressList.get(position).setSelect(true);
                tvAddress.setText(addressList.get(position).getAddress());
                tv_address_memo.setText(addressList.get(position).getMemo());
                tokenType = addressList.get(position).getTokenType();

                if (tokenType.toLowerCase().equals("omni")) {
                    tv_des.setText(getString(R.string.public_name_tip_d));
                    tv_erc20_d.setVisibility(View.GONE);
                } else if (tokenType.toLowerCase().equals("trc20")) {
                    tv_des.setText(getString(R.string.public_name_tip_two_d));
                    tv_erc20_d.setVisibility(View.GONE);
                } else {
                    tv_des.setText(getString(R.string.public_name_tip_one_d));
                    tv_erc20_d.setVisibility(View.VISIBLE);
                }

                showQrCode(addressList.get(position).getAddress());
                loadDepositTips(coinId, tokenType);
                // Redraws all chips so the previous selection's highlight goes away.
                bitTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * 生成并显示地址二维码
     */
    private void showQrCode(final String address) {

        // Encoding runs on the io scheduler and the bitmap is set on the main thread. The size is
        // 145, the colours are black on white, and no logo is added. An error is swallowed, which
        // leaves the previous image in place.
        Observable.fromCallable(new Callable<Bitmap>() {
                    @Override
                    public Bitmap call() {
                        return QRCodeEncoder.syncEncodeQRCode(address, 145, Color.BLACK, Color.WHITE, null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        qrCode.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });

    }

    @Override
    public void initData() {

    }

    /**
     * Returning true lets this fragment receive events in onEventReceived.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


    @Override
    protected void onEventReceived(Event event) {
        //选择币种后返回
        if (event.getCode() == 1114385) {
            BitBean bean = (BitBean) event.getData();
            coinName = bean.getNameCn();
            tvBit.setText(bean.getNameCn());
            coinId = bean.getCoinId();
            memoEnabled = SPUtils.getInstance("hasMemo").getInt(coinId + "", 0);

            if (memoEnabled == 0) {
                ll_memo.setVisibility(View.GONE);
            } else {
                ll_memo.setVisibility(View.VISIBLE);
            }

            loadAddresses(coinId);
        }
    }

    /**
     * Requests the parameters for the given coin and token type, then builds two tip lines. For
     * example, 12 confirmations, a minimum of "0.01" and the coin name "COIN" give the second line
     * "2.<recharge_two_one> 0.01COIN,<recharge_two_two>". It runs after every render, so each
     * network tap sends a new request.
     */
    private void loadDepositTips(int coinId, String tokenType) {

        LanveTecUtils.getWithdrawParams(coinId, tokenType, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                //网络错误
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String json, int i) {
                if (!isAdded()) {
                    return;
                }
                ResultObj resultObj = JsonProvider.parseResult(json);

                if ("0".equals(resultObj.getCode())) {
                    WithDrawParamBean bean = JsonProvider.fromJson(resultObj.getData(), WithDrawParamBean.class);

                    // A null parsed bean skips the tips and the dialog entirely, leaving the
                    // previous tip texts visible.
                    if (bean != null) {

                        //充币提示
                        tv_deposit_tip_one.setText("1." +
                                getResources().getString(R.string.recharge_one_one) + " " +
                                bean.getBlockConfirmationQuantity() +
                                " " + getResources().getString(R.string.recharge_one_two));

                        minRecharge = bean.getMinRechargeQuantity();
                        tv_deposit_tip_two.setText("2." + getResources().getString(R.string.recharge_two_one) + " " +
                                minRecharge + coinName + ","
                                + getResources().getString(R.string.recharge_two_two));

                        String tip = getResources().getString(R.string.recharge_three_one)
                                + " " + minRecharge + coinName + " " + getResources().getString(R.string.recharge_three_two);

                        // The warning repeats the minimum deposit. It opens on every successful
                        // tips load, and both buttons only close it.
                        CustomDialog.showCommonDialog(getActivity(), getResources().getString(R.string.warning), tip, new CustomDialog.DialogClick() {
                            @Override
                            public void onPositive() {

                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                    }

                } else {
                    // A non-zero code leaves the previous tips visible and passes the code and
                    // message to openPage.
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }
}
