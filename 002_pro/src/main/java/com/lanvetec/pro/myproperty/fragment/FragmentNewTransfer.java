/*
 * Lets the user move a chosen coin between two of their account types and follow the transfer to a
 * result page. The source and target accounts exist only as the hint text of tv_left and tv_right.
 * accountTypeOf turns that text into the numeric account code sent to the server, and
 * updateBalanceDisplay uses it to pick which cached balance to show. reloadForCoin is the central
 * refresh: it recomputes which entries the account picker may offer, clears the cached balances
 * and fires the per-account balance requests, and each reply normalises its beans and refreshes
 * the display. Submitting stores the returned order number and polls its status, with pollTimer
 * repeating the poll for five seconds while the server reports it pending; a separate 60-second
 * timer throttles the email-code button.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitBean;
import com.lanvetec.pro.provider.bean.WalletBalanceBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.DensityUtils;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.ClearEditText;
import com.lanvetec.pro.views.LoadProgress;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * Also acts as the TextWatcher of the amount field, registered in initView. Its three text
 * callbacks therefore see every edit of edTextNum, including the edits they make themselves
 * through setText and Editable.delete.
 */
public class FragmentNewTransfer extends LazyLoadFragment implements TextWatcher {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Override
    public int getLayoutId() { return R.layout.fragment_transfer; }
    /**
     * Send-code button; sendCodeTimer rewrites its text and switches its clickability.
     */
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.edText_code)
    ClearEditText edTextCode;

    @BindView(R.id.tv_next)
    TextView tvNext;

    @BindView(R.id.tv_bit)
    TextView tvBit;


    @BindView(R.id.edText_goo)
    ClearEditText edTextGoo;
    /**
     * Target (right) and source (left) account labels. Their hint text, not their text, holds the
     * selected account and is the only record of the current pair.
     */
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.tv_danwei)
    TextView tv_danwei;
    @BindView(R.id.tv_danwei1)
    TextView tv_danwei1;
    /**
     * Shows the left account's available balance; afterTextChanged and the "all" button read it
     * back as text.
     */
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.iv_down_left)
    ImageView iv_down_left;
    @BindView(R.id.iv_down_right)
    ImageView iv_down_right;
    @BindView(R.id.edText_num)
    ClearEditText edTextNum;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;
    /**
     * Blocking progress dialog, created only when a status poll reports "2". While it is showing,
     * further "2" replies return early. pollTimer.onFinish relies on it being non-null, which
     * holds because the timer is only started after it is assigned.
     */
    private LoadProgress loadingDialog;
    private TextView walletTypeView;
    private TextView exchangeTypeView;
    private TextView cashTypeView;
    private TextView dualTypeView;
    private TextView ammTypeView;
    private TextView contractTypeView;

    /**
     * Most recent account picker. It is kept so that a second tap while it is open is ignored, and
     * so that each entry's click handler can dismiss it.
     */
    private CommonPopupWindow accountTypePopup;
    private TextView cancelView;
    /**
     * Order number of the transfer currently being polled. It is null once the transfer ended in
     * success, failure or a timeout, and status replies for any other value are dropped.
     */
    private String orderNo;
    /**
     * Display name of the current coin, read in reloadForCoin from the "bit" preferences under the
     * coin id.
     */
    private String bitName;

    /**
     * Restarts the 60-second lock of the Send button. Cancelling first drops any countdown still
     * in progress. Calling onTick by hand paints "60S" and disables the button at once, rather
     * than waiting for the timer's own first tick.
     */
    public void startCountDown() {
        sendCodeTimer.cancel();
        sendCodeTimer.onTick(60000L);
        sendCodeTimer.start();
    }

    /**
     * Counts down 60 s in 1 s steps. It is cancelled only in onDestroy and by a failed code
     * request, so it can outlive the fragment's view; that is why both callbacks check tvSend for
     * null.
     */
    private CountDownTimer sendCodeTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvSend != null) {
                // Whole seconds remaining, truncated: with 59400 ms left the label shows "59S".
                tvSend.setText(millisUntilFinished / 1000 + "S");
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tvSend.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            if (tvSend != null) {
                // Restores the label and makes the button clickable again; sendEmailCode's error
                // path also calls this directly after cancelling.
                tvSend.setText(R.string.send);
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tvSend.setClickable(true);
            }
        }
    };


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // Caps the fraction at maxDecimals digits. Example with 8: "1.123456789" has length 11 and
        // the dot at index 1, so 11 - 1 - 1 = 9 digits follow it, and subSequence(0, 1 + 8 + 1)
        // keeps "1.12345678". The setText call re-enters this watcher, but the shortened text
        // passes the check, so it stops after one pass. The cursor is then put back at the end.
        if (charSequence.toString().contains(".")) {
            if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > maxDecimals) {
                CharSequence s = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + maxDecimals + 1);
                edTextNum.setText(s);
                edTextNum.setSelection(s.length());
            }
        }


    }

    @Override
    public void afterTextChanged(Editable s) {
        // The flag is true when the trimmed amount is non-empty; only then is Next enabled and the
        // value normalised.
        boolean isEmpty = edTextNum.getText().toString().trim().length() > 0;
        if (isEmpty) {
            tvNext.setEnabled(true);
            String balance = tv_balance.getText().toString();
            String text = edTextNum.getText().toString().trim();
            // Drops a leading zero that is not followed by a dot: "05" becomes "5", and "0.5" is
            // left alone. Because delete re-triggers this callback, "007" loses one zero per pass
            // until it reads "7".
            if (s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != '.') {
                s.delete(0, 1);
            } else {
                // A bare leading dot is completed with a zero: ".5" becomes "0.5", and the cursor
                // goes to index 3, one past the old length.
                if (text.startsWith(".")) {
                    edTextNum.setText("0" + text);
                    edTextNum.setSelection(text.length() + 1);
                } else {
                    // Compares against the balance currently shown for the left account. The toast
                    // is only a warning and does not disable Next.
                    if (BigDecimalUtil.isGreaterThan(text, balance)) {
                        showToast(context.getResources().getString(R.string.not_enough));
                    }
                }
            }
        } else {
            // An empty or blank amount disables Next.
            tvNext.setEnabled(false);
        }

    }
    /**
     * Coin being transferred. It defaults to 2 until the launching intent or a coin-search event
     * replaces it, and every balance reply matches its beans against it.
     */
    int coinId = 2;


    private int scale = 2;

    /**
     * Last known available balance per account type for the current coin, as formatted by
     * fillLockedBalance or fillFreeBalance. reloadForCoin resets them all, and
     * updateBalanceDisplay shows the one for the left account.
     */
    String fiatBalance = "0.000000";
    private String exchangeBalance = "0.000000";
    private String cashBalance = "0.000000";
    private String dualBalance = "0.000000";
    private String contractBalance = "0.000000";
    private String ammBalance = "0.000000";


    /**
     * Maximum number of digits after the dot in the amount field, enforced in onTextChanged.
     */
    private int maxDecimals = 8;


    private int selectedIndex = 0;

    /**
     * Picker flags, recomputed by reloadForCoin. A flag becomes false only when that account's
     * stored id list contains the current coin, and the popup shows an entry only when its flag is
     * false. Starting at true keeps those entries hidden until a reload finds the coin.
     */
    private boolean walletVisible = true;
    private boolean exchangeVisible = true;
    private boolean cashVisible = true;
    private boolean dualVisible = true;
    private boolean ammVisible = true;
    private boolean contractVisible = true;
    /**
     * Value of the intent's "from" extra. It picks the initial account pair, and the value
     * "experience" makes the cash reply write its balance straight to the display. It is also
     * passed to every result page.
     */
    private String fromType;
    /**
     * 币种转账
     */
    @OnClick({R.id.tv_bit, R.id.tv_all, R.id.iv_history, R.id.iv_delete, R.id.iv_change, R.id.tv_next,
            R.id.tv_send, R.id.rl_left, R.id.rl_right})
    public void OnClick(View view) {
        // Dispatches every clickable control of the layout. Account codes for the transfer and for
        // coin search are always derived from the current hint text of the two side labels.
        switch (view.getId()) {
            case R.id.iv_delete:
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.tv_next:
                // Sends the typed amount with the left side as source and the right side as
                // target; submitTransfer itself rejects amounts that are not above zero.
                submitTransfer(coinId, edTextNum.getText().toString().trim(),
                        accountTypeOf(tv_left.getHint().toString()), accountTypeOf(tv_right.getHint().toString()));
                break;
            case R.id.tv_send:
                // The countdown starts before the request; a failed request unlocks the button
                // again.
                startCountDown();// 发送邮箱验证码
                sendEmailCode();
                break;
            case R.id.iv_history:
                // The history page receives the current coin id under the key "coinId".
                Bundle bundleTransHistory = new Bundle();
                bundleTransHistory.putInt("coinId", coinId);
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER_HISTORY,
                        bundleTransHistory);
                break;
            case R.id.iv_change:
                // Swaps source and target by exchanging hint texts. The display is zeroed and
                // stays at 0.000000 until one of the four reloaded balances replies and calls
                // updateBalanceDisplay. That call then shows the cached value of whatever account
                // is now on the left. The fiat balance is not requested here.
                String left = tv_left.getHint().toString();
                String right = tv_right.getHint().toString();
                tv_left.setHint(right);
                tv_right.setHint(left);
                tv_balance.setText("0.000000");
                loadExchangeBalance();
                loadCashBalance();
                loadDualBalance();
                loadAmmBalance();
                break;
            // Both sides pass the current pair, so the picker can hide accounts already in use;
            // only the first argument decides which label a pick overwrites.
            case R.id.rl_left:
                //弹框选择账户
                showAccountTypePopup("left", tv_left.getHint().toString(), tv_right.getHint().toString());

                break;
            case R.id.rl_right:
                showAccountTypePopup("right", tv_left.getHint().toString(), tv_right.getHint().toString());

                break;
            case R.id.tv_all:
                // Copies the displayed balance of the left account into the amount field; the
                // watcher callbacks then apply the decimal cap and the zero rules to it.
                edTextNum.setText(tv_balance.getText().toString());
                edTextNum.setSelection(edTextNum.getText().toString().length());
                break;
            case R.id.tv_bit:
                // Opens coin search with the current account codes. The chosen coin comes back as
                // event 1114385, which onEventReceived handles.
                Bundle bundle = new Bundle();
                bundle.putString("type", "Transfer");
                bundle.putInt("fromArr", accountTypeOf(tv_left.getHint().toString()));
                bundle.putInt("toArr", accountTypeOf(tv_right.getHint().toString()));
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.BIT_SEARCH, bundle);
                break;
            default:
                break;
        }
    }

    private void showAccountTypePopup(String type, String left, String right) {

        // Shows a bottom list of account types for one side. type is "left" or "right" and decides
        // which label a pick rewrites. left and right are the current labels, used to hide entries
        // already in use. A call while the popup is showing returns here, so repeated taps do not
        // stack popups.
        if (accountTypePopup != null && accountTypePopup.isShowing()) return;
        // This inflated copy is only measured and used as the anchor for showAtLocation. The popup
        // builds its own content from the same layout, and that content is what getChildView wires
        // up.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.account_type, null);

        DensityUtils.measureView(view);
        accountTypePopup = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.account_type)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.DialogAnimation)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        walletTypeView = (TextView) contentView.findViewById(R.id.tv_wallet_type);
                        // The fiat entry is hidden in every case, though its click handler is
                        // still attached.
                        walletTypeView.setVisibility(View.GONE);
                        walletTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each entry's handler follows the same steps. It rewrites the
                                // chosen side's hint, runs reloadForCoin so flags, cached balances
                                // and the display are refreshed for the new pair, then dismisses
                                // the popup.
                                if (type.equals("left")) {
                                    tv_left.setHint(walletTypeView.getText());

                                } else if (type.equals("right")) {
                                    tv_right.setHint(walletTypeView.getText());
                                }
                                reloadForCoin(coinId);
                                if (accountTypePopup.isShowing()) {
                                    accountTypePopup.dismiss();
                                }
                            }
                        });
                        exchangeTypeView = (TextView) contentView.findViewById(R.id.tv_exchange_type);
                        // Exchange is shown only when its flag is false and its label equals
                        // neither current side. Example: with the pair exchange to cash, the
                        // exchange entry stays hidden even when its flag is false.
                        if (exchangeVisible) {
                            exchangeTypeView.setVisibility(View.GONE);
                        } else {
                            if (!exchangeTypeView.getText().toString().equals(left) && !exchangeTypeView.getText().toString().equals(right)) {
                                exchangeTypeView.setVisibility(View.VISIBLE);
                            } else {
                                exchangeTypeView.setVisibility(View.GONE);
                            }

                        }
                        exchangeTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (type.equals("left")) {
                                    tv_left.setHint(exchangeTypeView.getText());
                                } else if (type.equals("right")) {
                                    tv_right.setHint(exchangeTypeView.getText());
                                }
                                reloadForCoin(coinId);
                                if (accountTypePopup.isShowing()) {
                                    accountTypePopup.dismiss();
                                }
                            }
                        });
                        cashTypeView = (TextView) contentView.findViewById(R.id.tv_cash_type);
                        // Same rule as the exchange entry, applied with cashVisible and the cash
                        // label; the dual and amm entries below follow it too.
                        if (cashVisible) {
                            cashTypeView.setVisibility(View.GONE);
                        } else {
                            if (!cashTypeView.getText().toString().equals(left) && !cashTypeView.getText().toString().equals(right)) {
                                cashTypeView.setVisibility(View.VISIBLE);
                            } else {
                                cashTypeView.setVisibility(View.GONE);
                            }

                        }
                        cashTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (type.equals("left")) {
                                    tv_left.setHint(cashTypeView.getText());
                                } else if (type.equals("right")) {
                                    tv_right.setHint(cashTypeView.getText());
                                }
                                reloadForCoin(coinId);
                                if (accountTypePopup.isShowing()) {
                                    accountTypePopup.dismiss();
                                }
                            }
                        });
                        dualTypeView = (TextView) contentView.findViewById(R.id.tv_dual_type);
                        if (dualVisible) {
                            dualTypeView.setVisibility(View.GONE);
                        } else {
                            if (!dualTypeView.getText().toString().equals(left) && !dualTypeView.getText().toString().equals(right)) {
                                dualTypeView.setVisibility(View.VISIBLE);
                            } else {
                                dualTypeView.setVisibility(View.GONE);
                            }
                        }
                        dualTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (type.equals("left")) {
                                    tv_left.setHint(dualTypeView.getText());
                                } else if (type.equals("right")) {
                                    tv_right.setHint(dualTypeView.getText());
                                }
                                reloadForCoin(coinId);
                                if (accountTypePopup.isShowing()) {
                                    accountTypePopup.dismiss();
                                }
                            }
                        });
                        ammTypeView = (TextView) contentView.findViewById(R.id.tv_amm_type);
                        if (ammVisible) {
                            ammTypeView.setVisibility(View.GONE);
                        } else {
                            if (!ammTypeView.getText().toString().equals(left) && !ammTypeView.getText().toString().equals(right)) {
                                ammTypeView.setVisibility(View.VISIBLE);
                            } else {
                                ammTypeView.setVisibility(View.GONE);
                            }
                        }
                        ammTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (type.equals("left")) {
                                    tv_left.setHint(ammTypeView.getText());
                                } else if (type.equals("right")) {
                                    tv_right.setHint(ammTypeView.getText());
                                }
                                reloadForCoin(coinId);
                                if (accountTypePopup.isShowing()) {
                                    accountTypePopup.dismiss();
                                }
                            }
                        });
                        contractTypeView = (TextView) contentView.findViewById(R.id.tv_contract_type);
                        if (contractVisible) {
                            contractTypeView.setVisibility(View.GONE);
                        } else {
                            if (!contractTypeView.getText().toString().equals(left) && !contractTypeView.getText().toString().equals(right)) {
                                contractTypeView.setVisibility(View.GONE);
                            } else {
                                contractTypeView.setVisibility(View.GONE);
                            }
                        }
                        contractTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (type.equals("left")) {
                                    tv_left.setHint(contractTypeView.getText());
                                } else if (type.equals("right")) {
                                    tv_right.setHint(contractTypeView.getText());
                                }
                                reloadForCoin(coinId);
                                if (accountTypePopup.isShowing()) {
                                    accountTypePopup.dismiss();
                                }
                            }
                        });
                        // Cancel only dismisses the popup; neither side nor any balance changes.
                        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (accountTypePopup.isShowing()) {
                                    accountTypePopup.dismiss();
                                }
                            }
                        });
                    }
                }).create();
        // Anchored at the bottom of the window with no offset, at the full width and content
        // height set in the builder.
        accountTypePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private int accountTypeOf(String obj) {
        // Maps a side label back to the numeric account code sent to the server: fiat 1, exchange
        // 2, cash 4, contract 6, dual 7, amm 8. Matching is by exact equality with the localised
        // strings, so the hints must have been set from these same resources. Any other text falls
        // back to 1, the fiat code.
        int accountType = 1;
        if (obj.equals(getString(R.string.fiat))) {
            accountType = 1;
        } else if (obj.equals(getString(R.string.exchange))) {
            accountType = 2;
        } else if (obj.equals(getString(R.string.cash))) {
            accountType = 4;
        } else if (obj.equals(getString(R.string.dual_account))) {
            accountType = 7;
        } else if (obj.equals(getString(R.string.contract_account))) {
            accountType = 6;
        } else if (obj.equals(getString(R.string.amm_account))) {
            accountType = 8;
        }
        return accountType;
    }


    @Override
    public void initView() {

        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        // The unit labels start with the coin name currently in tvBit; reloadForCoin later
        // overwrites all three together.
        tv_danwei.setText(tvBit.getText().toString());
        tv_danwei1.setText(tvBit.getText().toString());
        // Registers this fragment as the amount watcher; the three text callbacks above depend on
        // it.
        edTextNum.addTextChangedListener(this);
        // Pull-to-refresh re-requests four balances but not the fiat one. It ends the refresh
        // animation at once instead of waiting for the replies, which update the display on their
        // own as they arrive.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadExchangeBalance();
                loadCashBalance();
                loadDualBalance();
                loadAmmBalance();
                refreshlayout.finishRefresh();
            }
        });

    }


    @Override
    public void initData() {
        // The coin comes from the host activity's intent. Without a "coinId" extra no reload runs
        // here, so coinId stays 2 and this method requests no balance.
        Intent mIntent = getActivity().getIntent();
        if (mIntent.hasExtra("coinId")) {
            coinId = mIntent.getIntExtra("coinId", 2);
            reloadForCoin(coinId);
        }
        // The "from" extra chooses the starting pair. "asset" and "cash_right" give exchange to
        // cash, while "dual_right" and "assetCenter" give exchange to dual. The *_left variants
        // reverse their pair, and unknown values keep the layout's own hints.
        if (mIntent.hasExtra("from")) {
            fromType = mIntent.getStringExtra("from");
            if (fromType.equals("asset")) {
                tv_left.setHint(R.string.exchange);
                tv_right.setHint(R.string.cash);
            } else if (fromType.equals("cash_right")) {
                tv_left.setHint(R.string.exchange);
                tv_right.setHint(R.string.cash);
            } else if (fromType.equals("cash_left")) {
                tv_left.setHint(R.string.cash);
                tv_right.setHint(R.string.exchange);
            } else if (fromType.equals("dual_right")) {
                tv_left.setHint(R.string.exchange);
                tv_right.setHint(R.string.dual_account);
            } else if (fromType.equals("dual_left")) {
                tv_left.setHint(R.string.dual_account);
                tv_right.setHint(R.string.exchange);
            } else if (fromType.equals("assetCenter")) {
                tv_left.setHint(R.string.exchange);
                tv_right.setHint(R.string.dual_account);
            } else if (fromType.equals("contract_right")) {
                tv_left.setHint(R.string.exchange);
                tv_right.setHint(R.string.contract_account);
            } else if (fromType.equals("contract_left")) {
                tv_left.setHint(R.string.contract_account);
                tv_right.setHint(R.string.exchange);
            }

        }

    }



    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initBeforeView() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both timers are cancelled and nulled so no later tick touches the finished fragment; the
        // network callbacks that use them afterwards check for null first.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
            sendCodeTimer = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

    }

    /**
     * Re-derives everything that depends on the coin: picker flags, cached balances, coin-name
     * labels and five balance requests. Each stored list is read as a bracketed, comma-separated
     * string. For example, "[2,5]" loses its first and last characters to give "2,5", which splits
     * into "2" and "5", so coin 2 is found and the flag becomes false. A stored value of one
     * character or less leaves the flag at its previous value.
     */
    private void reloadForCoin(int coinId) {
        // 法币是否显示
        String wallet = SPUtils.getInstance("arrWallet").getString("arr");
        if (wallet.length() > 1) {
            String walletIds = wallet.substring(1, wallet.length() - 1);
            String[] split = walletIds.split(",");
            List<String> asList = new ArrayList<>(Arrays.asList(split));
            // Matching is by exact string, so coin 12 does not match an entry "2".
            walletVisible = !asList.contains("" + coinId);
        }
        //  交易账户是否显示
        String exchange = SPUtils.getInstance("arrExchange").getString("arr");
        if (exchange.length() > 1) {
            String exchangeIds = exchange.substring(1, exchange.length() - 1);
            String[] split = exchangeIds.split(",");
            List<String> asList = new ArrayList<>(Arrays.asList(split));
            exchangeVisible = !asList.contains("" + coinId);
        }
        //现金账户是否显示
        String cash = SPUtils.getInstance("arrCash").getString("arr");
        if (cash.length() > 1) {
            String cashIds = cash.substring(1, cash.length() - 1);
            String[] split = cashIds.split(",");
            List<String> asList = new ArrayList<>(Arrays.asList(split));
            cashVisible = !asList.contains("" + coinId);
        }
        //双币账户是否显示
        String dual = SPUtils.getInstance("arrDual").getString("arr");
        if (dual.length() > 1) {
            String dualIds = dual.substring(1, dual.length() - 1);
            String[] split = dualIds.split(",");
            List<String> asList = new ArrayList<>(Arrays.asList(split));
            dualVisible = !asList.contains("" + coinId);
        }
        // amm账户是否显示
        String amm = SPUtils.getInstance("arrAmm").getString("arr");
        if (amm.length() > 1) {
            String ammIds = amm.substring(1, amm.length() - 1);
            String[] split = ammIds.split(",");
            List<String> asList = new ArrayList<>(Arrays.asList(split));
            ammVisible = !asList.contains("" + coinId);
        }
        // 合约账户是否显示
        String contract = SPUtils.getInstance("arrContract").getString("arr");
        if (contract.length() > 1) {
            String contractIds = contract.substring(1, contract.length() - 1);
            String[] split = contractIds.split(",");
            List<String> asList = new ArrayList<>(Arrays.asList(split));
            contractVisible = !asList.contains("" + coinId);
        }

        // The old coin's shown and cached balances are cleared before the new replies arrive.
        fiatBalance = exchangeBalance = cashBalance = dualBalance = contractBalance = ammBalance = "0.000000";
        tv_balance.setText("0.000000");
        // The name comes from the "bit" preferences keyed by the coin id, replacing any name
        // onEventReceived has just written to tvBit.
        bitName = SPUtils.getInstance("bit").getString(this.coinId + "");
        tvBit.setText(bitName);
        tv_danwei.setText(bitName);
        tv_danwei1.setText(bitName);
        // Five of the six cached balances are requested here. Each reply updates the display
        // independently, in whatever order the replies arrive.
        loadFiatBalance();
        loadExchangeBalance();
        loadCashBalance();
        loadDualBalance();
        loadAmmBalance();

    }

    /**
     * 法币账户余额
     */
    private void loadFiatBalance() {
        // Requests the fiat wallet list without the callback's loading indicator; the second
        // constructor argument is the flag pollTransferStatus passes as showLoading. Network
        // errors and non-"0" codes are ignored silently. fillLockedBalance normalises each bean up
        // to and including the first one whose coin matches, and that bean's formatted available
        // amount becomes fiatBalance. An empty list or no match leaves the cached value at
        // 0.000000.
        LanveTecUtils.getWalletBalances(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    Type type = new TypeToken<List<WalletBalanceBean>>() {
                    }.getType();
                    List<WalletBalanceBean> data = JsonProvider.gson.fromJson(result.getData(), type);
                    if (data.size() == 0) {
                        return;
                    }
                    for (WalletBalanceBean dataBean : data) {
                        fillLockedBalance(dataBean);
                        if (coinId == dataBean.getCoinId()) {
                            fiatBalance = dataBean.getAvailable();
                            updateBalanceDisplay();
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 现金账户余额
     */
    private void loadCashBalance() {
        // Same flow as loadFiatBalance but for the cash list, normalised with fillFreeBalance
        // (free plus frozen). A non-"0" code is handed to openPage together with R.string.error.
        LanveTecUtils.getOptionBalance(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    Type type = new TypeToken<List<WalletBalanceBean>>() {
                    }.getType();
                    List<WalletBalanceBean> data = JsonProvider.gson.fromJson(result.getData(), type);
                    if (data.size() == 0) {
                        return;
                    }
                    for (WalletBalanceBean dataBean : data) {
                        fillFreeBalance(dataBean);
                        if (coinId == dataBean.getCoinId()) {
                            cashBalance = dataBean.getAvailable();
                            updateBalanceDisplay();
                            // For the "experience" entry the cash balance is written to the
                            // display even when cash is not the left account, overriding what
                            // updateBalanceDisplay has just chosen.
                            if ("experience".equals(fromType)) {
                                tv_balance.setText(cashBalance);
                            }
                            break;
                        }
                    }

                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * amm账户余额
     */
    private void loadAmmBalance() {
        // Amm balances come from LanveTecAmmUtils' market list and use the one-argument callback
        // constructor with getContext() instead of getActivity(). The list carries total and
        // frozen amounts, so available and free are both derived before normalising.
        LanveTecAmmUtils.getMarketList(new LanveTecStringCallBack(getContext()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    Type type = new TypeToken<List<WalletBalanceBean>>() {
                    }.getType();
                    List<WalletBalanceBean> data = JsonProvider.gson.fromJson(result.getData(), type);
                    if (data.size() == 0) {
                        return;
                    }
                    for (WalletBalanceBean dataBean : data) {
                        // available = free = total - frozen, computed exactly in BigDecimal: total
                        // "10.5" and frozen "0.5" give "10.0". fillFreeBalance then adds frozen
                        // back, so totalBit comes from the original total.
                        dataBean.setAvailable(new BigDecimal(dataBean.getTotal()).subtract(new BigDecimal(dataBean.getFrozen())).toString());
                        dataBean.setFree(new BigDecimal(dataBean.getTotal()).subtract(new BigDecimal(dataBean.getFrozen())).toString());

                        fillFreeBalance(dataBean);
                        if (coinId == dataBean.getCoinId()) {
                            ammBalance = dataBean.getAvailable();
                            updateBalanceDisplay();
                            break;
                        }
                    }

                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }


    /**
     * 交易账户余额
     */
    private void loadExchangeBalance() {
        // Exchange list, normalised like the cash list with fillFreeBalance. Errors are ignored,
        // and a non-"0" code goes to openPage.
        LanveTecUtils.getExchangeBalance(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    Type type = new TypeToken<List<WalletBalanceBean>>() {
                    }.getType();
                    List<WalletBalanceBean> data = JsonProvider.gson.fromJson(result.getData(), type);
                    if (data.size() == 0) {
                        return;
                    }
                    for (WalletBalanceBean dataBean : data) {
                        fillFreeBalance(dataBean);
                        if (coinId == dataBean.getCoinId()) {
                            exchangeBalance = dataBean.getAvailable();
                            updateBalanceDisplay();
                            break;
                        }
                    }

                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /** 发送电子邮件验证码 */
    private void sendEmailCode() {
        // Asks the server to email a verification code under "transferEmail" and "email". A "0"
        // reply needs no action because the countdown is already running. Any other code goes to
        // openPage and leaves the countdown running.
        LanveTecUtils.sendVerifyCode("transferEmail", "email", new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                // isAdded guards getResources, which needs an attached fragment, and sendCodeTimer
                // can be null after onDestroy.
                if (isAdded()) {
                    showToast(getResources().getString(R.string.connect_error));
                    if (sendCodeTimer != null) {
                        sendCodeTimer.cancel();
                        // Calling onFinish after cancel resets the Send button at once, since
                        // cancel alone does not run onFinish.
                        sendCodeTimer.onFinish();
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {

                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 双币账户余额
     */
    private void loadDualBalance() {
        // Dual list, normalised with fillLockedBalance (available plus locked) as the fiat list
        // is; non-"0" codes go to openPage.
        LanveTecUtils.getDualBalanceList(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    Type type = new TypeToken<List<WalletBalanceBean>>() {
                    }.getType();
                    List<WalletBalanceBean> data = JsonProvider.gson.fromJson(result.getData(), type);
                    if (data.size() == 0) {
                        return;
                    }
                    for (WalletBalanceBean dataBean : data) {
                        fillLockedBalance(dataBean);
                        if (coinId == dataBean.getCoinId()) {
                            dualBalance = dataBean.getAvailable();
                            updateBalanceDisplay();
                            break;
                        }
                    }

                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 更新左边账户的余额
     */
    final void updateBalanceDisplay() {
        // Shows the cached balance of whichever account is on the left, the source of a transfer.
        // Every balance reply calls this, so the display follows the latest reply for the left
        // account. A left label matching none of the six strings leaves the text as it was.
        String left = tv_left.getHint().toString();

        if (left.equals(getString(R.string.fiat))) {
            tv_balance.setText(fiatBalance);
        } else if (left.equals(getString(R.string.exchange))) {
            tv_balance.setText(exchangeBalance);
        } else if (left.equals(getString(R.string.cash))) {
            tv_balance.setText(cashBalance);
        } else if (left.equals(getString(R.string.dual_account))) {
            tv_balance.setText(dualBalance);
        } else if (left.equals(getString(R.string.contract_account))) {
            tv_balance.setText(contractBalance);
        } else if (left.equals(getString(R.string.amm_account))) {
            tv_balance.setText(ammBalance);
        }
    }


    /**
     * 填充账户可用账户余额（加上锁定的）
     */
    private void fillLockedBalance(WalletBalanceBean data) {
        // Normalises a bean from the fiat or dual list in place. totalBit is available plus locked
        // at 6 decimals; for example, "1.5" and "0.25" give 1.75. totalPrice is totalBit times the
        // coin price stored under the coin id in the "price" preferences, times the stored "rate",
        // also at 6 decimals. Finally, available is reformatted to the coin's displayPrecision
        // (default 6), and that is the value the callers cache.
        double lockAvailable = BigDecimalUtil.addStrings(data.getAvailable(), data.getLocked());
        String totalBit = BigDecimalUtil.formatScale3(lockAvailable, 6);
        data.setTotalBit(totalBit);
        double priceFirst = BigDecimalUtil.multiplyStrings(totalBit,
                SPUtils.getInstance("price").getString(data.getCoinId() + ""));
        double price = BigDecimalUtil.multiply2(priceFirst, Double.parseDouble(SPUtils.getInstance().getString("rate")));
        data.setTotalPrice(BigDecimalUtil.formatScale3(price, 6));
        data.setLegalSymbol(SPUtils.getInstance().getString("legalSymbol"));
        int configScale = SPUtils.getInstance("displayPrecision").getInt("" + data.getCoinId(), 6);
        String availableScale = BigDecimalUtil.formatStringScale(data.getAvailable(), configScale);
        data.setAvailable(availableScale);
    }


    /**
     * Keeps polling a pending transfer, ticking every 300 ms for 5 s; each tick requests the
     * status of the current orderNo. It starts only from the first "2" reply of an order and is
     * cancelled on a "0" or "1" reply, so onFinish means the order was still pending after five
     * seconds.
     */
    private CountDownTimer pollTimer = new CountDownTimer(5000, 300) {
        @Override
        public void onFinish() {
            // Clearing orderNo first means any status reply still in flight is dropped by the
            // check in pollTransferStatus, so a late success cannot open a second result page.
            orderNo = null;
            Bundle resultBundle = new Bundle();
            resultBundle.putString("status", "pending");
            resultBundle.putString("bitNum", edTextNum.getText().toString().trim() + " " + tvBit.getText().toString());
            resultBundle.putString("fromType", fromType);
            My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_TRANSFER_RESULT, resultBundle);
            EventBusUtil.post(new Event(50));
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks poll without the callback's own loading indicator, since the blocking dialog
            // was shown before the timer started.
            pollTransferStatus(orderNo, false);
        }
    };

    /**
     * Only the first "2" status of each order starts pollTimer. pollCount is reset when a new
     * order is submitted.
     */
    private int pollCount = 0;

    /**
     * 提交资产转账
     */
    private void submitTransfer(int coinId, String number, int fromArr, int toArr) {
        // Validates and submits one transfer; an amount not above zero, such as "0", only shows
        // the e400001 toast. On a "0" reply the data field is the order number and becomes
        // orderNo. pollCount then restarts at 0 so this order may start pollTimer, and the first
        // status poll runs with the loading indicator on.
        boolean amountPositive = BigDecimalUtil.isGreaterThan(number, "0");
        if (!amountPositive) {
            showToast(R.string.e400001);
            return;
        }
        LanveTecUtils.transfer(coinId, number, fromArr, toArr, new LanveTecStringCallBack(getActivity(), true) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                // isAdded guards getResources when the reply arrives after the fragment has left
                // its activity.
                if (isAdded()) {
                    showToast(getResources().getString(R.string.connect_error));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    orderNo = result.getData();
                    pollCount = 0;
                    pollTransferStatus(orderNo, true);
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 轮询转账结果
     */
    private void pollTransferStatus(String orderId, boolean showLoading) {
        // Queries one order's status and maps it. "0" (success) and "1" (failure) both stop the
        // timer, clear orderNo, dismiss the dialog, open the result page with the amount and coin
        // name, and post event 50. "2" means pending. Network errors are ignored, so a failed tick
        // simply waits for the next one.
        LanveTecUtils.getTransferStatus(orderId, new LanveTecStringCallBack(getActivity(), showLoading) {

            @Override
            public void handleError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Drops replies for an order that has already ended or been replaced; orderId is
                // the value captured when the request was sent.
                if (orderNo == null || !orderNo.equals(orderId)) {
                    return;
                }
                ResultObj result = JsonProvider.parseResult(response);
                Bundle resultBundle = new Bundle();
                if ("0".equals(result.getCode())) {
                    String status = result.getData();
                    if (status.equals("0")) {
                        if (pollTimer != null) {
                            pollTimer.cancel();
                        }
                        orderNo = null;
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        resultBundle.putString("status", "success");
                        // The amount is read from the field when the reply arrives, so the result
                        // page shows what the field holds at that moment.
                        resultBundle.putString("bitNum", edTextNum.getText().toString().trim() + " " + tvBit.getText().toString());
                        resultBundle.putString("fromType", fromType);
                        My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_TRANSFER_RESULT, resultBundle);
                        EventBusUtil.post(new Event(50));
                    } else if (status.equals("1")) {
                        if (pollTimer != null) {
                            pollTimer.cancel();
                        }
                        orderNo = null;
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        resultBundle.putString("status", "fail");
                        resultBundle.putString("bitNum", edTextNum.getText().toString().trim() + " " + tvBit.getText().toString());
                        resultBundle.putString("fromType", fromType);
                        My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_TRANSFER_RESULT, resultBundle);
                        EventBusUtil.post(new Event(50));
                    } else if (status.equals("2")) {
                        // Pending trace: the first poll after submit returns "2" and no dialog is
                        // showing, so a non-cancelable LoadProgress is shown. With pollCount at 0,
                        // pollTimer then starts and pollCount becomes 1. Later "2" replies from
                        // timer ticks find the dialog showing and return at once.
                        if (loadingDialog != null) {
                            if (loadingDialog.isShowing()) {
                                return;
                            }
                        }
                        loadingDialog = new LoadProgress(getActivity(), R.style.dialog);
                        loadingDialog.setCancelable(false);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        if (pollTimer != null && pollCount == 0) {
                            pollTimer.start();
                        }
                        pollCount++;
                    }
                } else {
                    // Non-"0" codes go to openPage with R.string.error, as in the other requests.
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 填充账户可用账户余额（加上锁定的）
     */
    private void fillFreeBalance(WalletBalanceBean data) {
        // Counterpart of fillLockedBalance for lists that report free and frozen amounts. totalBit
        // is free plus frozen at 6 decimals, and totalPrice is derived the same way. available is
        // replaced by free formatted to the coin's displayPrecision. Example: free "2" and frozen
        // "0.5" give totalBit from 2.5, while available comes from "2" alone, so the shown balance
        // excludes frozen funds.
        double lockAvailable = BigDecimalUtil.addStrings(data.getFree(), data.getFrozen());
        String totalBit = BigDecimalUtil.formatScale3(lockAvailable, 6);
        data.setTotalBit(totalBit);
        double priceFirst = BigDecimalUtil.multiplyStrings(totalBit,
                SPUtils.getInstance("price").getString(data.getCoinId() + ""));
        double price = BigDecimalUtil.multiply2(priceFirst, Double.parseDouble(SPUtils.getInstance().getString("rate")));
        // 06 is an octal int literal whose value is 6, the same scale used for totalBit.
        data.setTotalPrice(BigDecimalUtil.formatScale3(price, 06));
        data.setLegalSymbol(SPUtils.getInstance().getString("legalSymbol"));
        int configScale = SPUtils.getInstance("displayPrecision").getInt("" + data.getCoinId(), 6);
        String availableScale = BigDecimalUtil.formatStringScale(data.getFree(), configScale);
        data.setAvailable(availableScale);
    }

    @Override
    protected void onEventReceived(Event event) {

        // Event 39 closes the host activity. Event 1114385 carries the coin picked in coin search:
        // its getNameCn value is shown first, coinId is switched, and reloadForCoin then refreshes
        // flags, balances and labels for it.
        switch (event.getCode()) {
            case 39:
                getActivity().finish();
                break;
            case 1114385:
                // The cast requires this event's data to be a BitBean; any other type throws
                // ClassCastException here.
                BitBean itemObj = (BitBean) event.getData();
                tvBit.setText(itemObj.getNameCn());
                coinId = itemObj.getCoinId();
                reloadForCoin(coinId);
                break;
            default:
                break;
        }
    }

}
