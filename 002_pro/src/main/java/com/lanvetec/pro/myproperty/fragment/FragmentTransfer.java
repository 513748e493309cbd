/*
 * Runs a screen that moves an amount of one coin between the account labelled fiat and one of four
 * other accounts, labelled exchange, cash, dual_account and contract_account. initView reads the
 * "from" and "coinId" intent extras, and accountType and the parity of switchCount then decide
 * which account sits on the left as the source and which on the right as the target. Five
 * asynchronous loaders fill the cached balance strings and show the left account's balance. The
 * amount field's TextWatcher checks input against that balance, and the next button turns the two
 * labels into numeric account codes for submitTransfer. Event-bus messages, the account popup and
 * the swap button change the coin or the pairing and reload the balances.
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
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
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
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

/**
 * The fragment is its own TextWatcher, but initBeforeView registers it only on edTextNum, so the
 * three TextWatcher callbacks below always see the amount field's text.
 */
public class FragmentTransfer extends LazyLoadFragment implements TextWatcher {
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;
    @BindView(R.id.edText_num)
    ClearEditText edTextNum;
    @BindView(R.id.edText_goo)
    ClearEditText edTextGoo;
    @BindView(R.id.edText_code)
    ClearEditText edTextCode;
    @BindView(R.id.tv_bit)
    TextView tvBit;
    @BindView(R.id.tv_danwei1)
    TextView tv_danwei1;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_danwei)
    TextView tv_danwei;
    @BindView(R.id.iv_down_left)
    ImageView iv_down_left;
    @BindView(R.id.iv_down_right)
    ImageView iv_down_right;

    /**
     * Display name read from the "bit" preferences for the current coinId; selectCoin copies it
     * into tvBit and both unit labels.
     */
    private String coinName;
    /**
     * Coin whose balances are compared in every loader callback and whose id is sent with a
     * transfer. It stays 2 until the intent, a coin event or a popup choice changes it.
     */
    private int coinId = 2;
    /**
     * Coin id from the launching intent. The popup's exchange option returns to this coin, while
     * the other options pick a USDT entry from a cached list.
     */
    private int initCoinId = 2;
    private int reserveCode = 6;
    /**
     * Only the parity matters. Even means the left/right layout that initView set up for
     * accountType; odd means the two sides are swapped.
     */
    private int switchCount = 0;
    /**
     * Numeric account types passed as from/to to LanveTecUtils.transfer. Across every branch of
     * the next button, the fiat label pairs with spotCode and the exchange label pairs with
     * walletCode.
     */
    private int spotCode = 1;
    private int walletCode = 2;
    private int cashCode = 4;
    private int dualCode = 7;
    private int contractCode = 6;
    /**
     * Cached available balances for the current coin, one per account. They start as six-decimal
     * zeros and are overwritten only by a successful loader response that contains a matching
     * coin.
     */
    private String fiatBalance = "0.000000";
    private String exchangeBalance = "0.000000";
    private String cashBalance = "0.000000";
    private String dualBalance = "0.000000";
    private String contractBalance = "0.000000";
    /**
     * Kept as fields so the many setArrowVisibility calls read as pairs of hidden/visible
     * arguments.
     */
    private int hiddenVisibility = View.GONE;
    private int visibleVisibility = View.VISIBLE;

    /**
     * One of "wallet", "asset", "cash_left", "cash_right", "dual_left", "dual_right",
     * "contract_left", "contract_right" (and "experience" in loadCashBalance). It stays null when
     * the intent has no "from" extra.
     */
    private String accountType;
    /**
     * Passed to the coin search screen from the tv_bit click. Set to "1", "2", "4" or "5"
     * depending on which non-fiat account is paired.
     */
    private String listType;
    /**
     * Kept so a second tap while the popup is open returns early, and so the option listeners can
     * dismiss it.
     */
    private CommonPopupWindow popupWindow;
    private TextView exchangeTypeView;
    private TextView cashTypeView;
    private TextView dualTypeView;
    private TextView contractTypeView;
    private TextView cancelView;

    /**
     * Single click dispatcher bound by ButterKnife; the iv_change and tv_next branches must stay
     * consistent with the label table in initView.
     */
    @OnClick({R.id.iv_change, R.id.tv_all, R.id.tv_next, R.id.tv_send, R.id.tv_bit, R.id.iv_history,
            R.id.iv_delete, R.id.rl_left, R.id.rl_right})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.iv_change:
                // Each tap flips parity. The branches then rewrite both hints, the shown balance
                // and the arrows for the new parity. For example, "wallet" with an odd count shows
                // exchange on the left with exchangeBalance, and with an even count returns to
                // fiat on the left, as initView set it.
                switchCount++;
                if (switchCount % 2 == 0) {
                    if (accountType.equals("wallet")) {
                        tv_left.setHint(R.string.fiat);
                        tv_right.setHint(R.string.exchange);
                        tv_balance.setText(fiatBalance);
                        setArrowVisibility(hiddenVisibility, visibleVisibility, false, true);
                    } else if (accountType.equals("asset")) {
                        tv_left.setHint(R.string.exchange);
                        tv_right.setHint(R.string.fiat);
                        tv_balance.setText(exchangeBalance);
                        setArrowVisibility(visibleVisibility, hiddenVisibility, true, false);
                    } else if (accountType.equals("cash_right")) {
                        tv_left.setHint(R.string.fiat);
                        tv_right.setHint(R.string.cash);
                        tv_balance.setText(fiatBalance);
                        setArrowVisibility(hiddenVisibility, visibleVisibility, false, true);
                    } else if (accountType.equals("cash_left")) {
                        tv_left.setHint(R.string.cash);
                        tv_right.setHint(R.string.fiat);
                        tv_balance.setText(cashBalance);
                        setArrowVisibility(visibleVisibility, hiddenVisibility, true, false);
                    } else if (accountType.equals("dual_right")) {
                        tv_left.setHint(R.string.fiat);
                        tv_right.setHint(R.string.dual_account);
                        tv_balance.setText(fiatBalance);
                        setArrowVisibility(hiddenVisibility, visibleVisibility, false, true);
                    } else if (accountType.equals("dual_left")) {
                        tv_left.setHint(R.string.dual_account);
                        tv_right.setHint(R.string.fiat);
                        tv_balance.setText(dualBalance);
                        setArrowVisibility(visibleVisibility, hiddenVisibility, true, false);
                    } else if (accountType.equals("contract_right")) {
                        tv_left.setHint(R.string.fiat);
                        tv_right.setHint(R.string.contract_account);
                        tv_balance.setText(fiatBalance);
                        setArrowVisibility(hiddenVisibility, visibleVisibility, false, true);
                    } else if (accountType.equals("contract_left")) {
                        tv_left.setHint(R.string.contract_account);
                        tv_right.setHint(R.string.fiat);
                        tv_balance.setText(contractBalance);
                        setArrowVisibility(visibleVisibility, hiddenVisibility, true, false);
                    }
                } else {
                    if (accountType.equals("wallet")) {
                        tv_left.setHint(R.string.exchange);
                        tv_right.setHint(R.string.fiat);
                        tv_balance.setText(exchangeBalance);
                        setArrowVisibility(visibleVisibility, hiddenVisibility, true, false);
                    } else if (accountType.equals("asset")) {
                        tv_left.setHint(R.string.fiat);
                        tv_right.setHint(R.string.exchange);
                        tv_balance.setText(fiatBalance);
                        setArrowVisibility(hiddenVisibility, visibleVisibility, false, true);
                    } else if (accountType.equals("cash_right")) {
                        tv_left.setHint(R.string.cash);
                        tv_right.setHint(R.string.fiat);
                        tv_balance.setText(cashBalance);
                        setArrowVisibility(visibleVisibility, hiddenVisibility, true, false);
                    } else if (accountType.equals("cash_left")) {
                        tv_left.setHint(R.string.fiat);
                        tv_right.setHint(R.string.cash);
                        tv_balance.setText(fiatBalance);
                        setArrowVisibility(hiddenVisibility, visibleVisibility, false, true);
                    } else if (accountType.equals("dual_right")) {
                        tv_left.setHint(R.string.dual_account);
                        tv_right.setHint(R.string.fiat);
                        tv_balance.setText(dualBalance);
                        setArrowVisibility(visibleVisibility, hiddenVisibility, true, false);
                    } else if (accountType.equals("dual_left")) {
                        tv_left.setHint(R.string.fiat);
                        tv_right.setHint(R.string.dual_account);
                        tv_balance.setText(fiatBalance);
                        setArrowVisibility(hiddenVisibility, visibleVisibility, false, true);
                    } else if (accountType.equals("contract_right")) {
                        tv_left.setHint(R.string.contract_account);
                        tv_right.setHint(R.string.fiat);
                        tv_balance.setText(contractBalance);
                        setArrowVisibility(visibleVisibility, hiddenVisibility, true, false);
                    } else if (accountType.equals("contract_left")) {
                        tv_left.setHint(R.string.fiat);
                        tv_right.setHint(R.string.contract_account);
                        tv_balance.setText(fiatBalance);
                        setArrowVisibility(hiddenVisibility, visibleVisibility, false, true);
                    }
                }
                break;
            case R.id.tv_bit:
                // Opens the coin search screen. The chosen coin comes back later as event 1114385,
                // handled in onEventReceived.
                Bundle bundle = new Bundle();
                bundle.putString("type", "Transfer");
                bundle.putString("listType", listType);
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.BIT_SEARCH, bundle);
                break;
            case R.id.tv_next:
                // In every branch the first code passed is the account currently on the left and
                // the second is the one on the right. For example, "cash_left" with an even count
                // has cash on the left and sends (cashCode, spotCode). Adding an accountType needs
                // matching entries here, in iv_change and in initView.
                if (switchCount % 2 != 0) {
                    if (accountType.equals("wallet")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), walletCode, spotCode);
                    } else if (accountType.equals("asset")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), spotCode, walletCode);
                    } else if (accountType.equals("cash_left")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), spotCode, cashCode);
                    } else if (accountType.equals("cash_right")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), cashCode, spotCode);
                    } else if (accountType.equals("dual_left")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), spotCode, dualCode);
                    } else if (accountType.equals("dual_right")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), dualCode, spotCode);
                    } else if (accountType.equals("contract_left")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), spotCode, contractCode);
                    } else if (accountType.equals("contract_right")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), contractCode, spotCode);
                    }
                } else {
                    if (accountType.equals("wallet")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), spotCode, walletCode);
                    } else if (accountType.equals("asset")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), walletCode, spotCode);
                    } else if (accountType.equals("cash_left")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), cashCode, spotCode);
                    } else if (accountType.equals("cash_right")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), spotCode, cashCode);
                    } else if (accountType.equals("dual_left")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), dualCode, spotCode);
                    } else if (accountType.equals("dual_right")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), spotCode, dualCode);
                    } else if (accountType.equals("contract_left")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), contractCode, spotCode);
                    } else if (accountType.equals("contract_right")) {
                        submitTransfer(coinId, edTextNum.getText().toString().trim(), spotCode, contractCode);
                    }
                }
                break;
            case R.id.tv_all:
                // Copies the shown left-account balance into the amount field. The change runs the
                // TextWatcher, so the next button is re-enabled and the amount checked. Placing
                // the cursor at the end lets the user keep editing.
                edTextNum.setText(tv_balance.getText().toString());
                edTextNum.setSelection(edTextNum.getText().toString().length());
                break;
            case R.id.tv_send:
                // The countdown starts before the request is sent, so the button is locked even if
                // the request fails.
                loadChildrenNotHidden();
                sendVerifyCode();
                break;
            case R.id.iv_history:
                // The history screen receives only the current coinId and filters on its own.
                bundle = new Bundle();
                bundle.putInt("coinId", coinId);
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER_HISTORY, bundle);
                break;

            case R.id.rl_left://左边下拉框
                showAccountPopup("left");
                break;
            case R.id.rl_right://右边下拉框
                showAccountPopup("right");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Keeps at most eight digits after the decimal point. For example, "1.123456789" has
        // length 11 and the dot at index 1, so 11-1-1 = 9 > 8, and the text is cut to index 1+8+1
        // = 10, giving "1.12345678".
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 8) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 8 + 1);
                // setText fires the watcher again, but the shortened text no longer has more than
                // eight decimals, so the check stops there. The selection puts the cursor back at
                // the end.
                edTextNum.setText(s);
                edTextNum.setSelection(s.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty or blank amount always leaves the next button disabled.
        boolean flag = edTextNum.getText().toString().trim().length() > 0 ?
                true : false;
        if (flag) {
            tvNext.setEnabled(true);
            String available = tv_balance.getText().toString();
            String num = edTextNum.getText().toString().trim();
            // Strips one leading zero per pass. For example, "05" becomes "5", while "0.5" is kept
            // because its second character is the dot. delete re-enters afterTextChanged with the
            // new text, and the return stops this pass from using the stale num.
            if (s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != '.') {
                s.delete(0, 1);
                return;
            } else if (num.startsWith(".")) {
                edTextNum.setText("0" + num);
                edTextNum.setSelection(num.length() + 1);
            } else if (BigDecimalUtil.isGreaterThan(num, available)) {
                tvNext.setEnabled(false);
                showToast(context.getResources().getString(R.string.not_enough));
            } else {
                tvNext.setEnabled(true);
            }
        } else {
            tvNext.setEnabled(false);
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returning true makes the base class deliver bus events to onEventReceived.
        return true;
    }

    /**
     * 1114385 carries the chosen BitBean. The shown and cached balances are reset to zero until the
     * five loads return, because they still belong to the previous coin.
     */
    @Override
    protected void onEventReceived(Event msg) {
        // Code 39 closes the screen. Code 1114385 switches the coin. Code 54 refreshes balances.
        switch (msg.getCode()) {
            case 39:
                getActivity().finish();
                break;
            case 1114385:
                BitBean beans = (BitBean) msg.getData();
                tvBit.setText(beans.getNameCn());
                coinId = beans.getCoinId();
                fiatBalance = exchangeBalance = cashBalance = dualBalance = contractBalance = "0.000000";
                tv_balance.setText("0.000000");
                loadFiatBalance();
                loadExchangeBalance();
                loadCashBalance();
                loadDualBalance();
                loadContractBalance();
                // The unit labels copy tvBit, which was set from the same BitBean just above.
                tv_danwei.setText(tvBit.getText().toString());
                tv_danwei1.setText(tvBit.getText().toString());
                break;
            case 54:
                // Code 54 reloads every account except fiat, so fiatBalance keeps its last value.
                loadExchangeBalance();
                loadCashBalance();
                loadDualBalance();
                loadContractBalance();
                break;
        }
    }

    /**
     * Fetches option balances into cashBalance. Like the other four loaders, it parses a list of
     * WalletBalanceBean, formats each bean until it finds the current coinId, caches that bean's
     * available value, and stops at the first match.
     */
    private void loadCashBalance() {
        LanveTecUtils.getOptionBalance(new LanveTecStringCallBack(
                getActivity(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                // Code "0" means success. Any other code opens an error page with the option
                // account path.
                if ("0".equals(result.getCode())) {
                    List<WalletBalanceBean> balanceBean =
                            JsonProvider.gson
                                    .fromJson(result.getData(),
                                            new TypeToken<List<WalletBalanceBean>>() {
                                            }.getType());
                    // An empty list leaves cashBalance as it was, which after a coin change is the
                    // zero reset by onEventReceived.
                    if (balanceBean.size() != 0) {
                        for (WalletBalanceBean bean : balanceBean) {
                            // Cash and exchange beans are formatted from their free/frozen fields;
                            // the other three loaders use formatBalance.
                            formatWalletBalance(bean);
                            if (coinId == bean.getCoinId()) {
                                cashBalance = bean.getAvailable();
                                // tv_balance shows only the left account. The balance is written
                                // there only if the left hint currently equals the cash label, so
                                // a late response for another account cannot overwrite it.
                                if (tv_left.getHint().toString().equals(FragmentTransfer.this.context.getResources().getString(R.string.cash))) {
                                    tv_balance.setText(cashBalance);
                                }
                                // For the "experience" type the cash balance is shown whatever the
                                // left hint says.
                                if (accountType.equals("experience")) {
                                    tv_balance.setText(cashBalance);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    openPageWithSubtitle(
                            result.getCode(),
                            result.getMsg(),
                            AppConstantUrl.optionAccountPath,
                            R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e,
                    int id) {

            }
        });
    }

    /**
     * Same flow as loadCashBalance but for the dual account. Its beans carry available/locked, so
     * formatBalance is used, and failures open the investment account list path.
     */
    private void loadDualBalance() {
        LanveTecUtils.getDualBalanceList(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    List<WalletBalanceBean> balanceBean =
                            JsonProvider.gson
                                    .fromJson(result.getData(),
                                            new TypeToken<List<WalletBalanceBean>>() {
                                            }.getType());
                    if (balanceBean.size() != 0) {
                        for (WalletBalanceBean bean : balanceBean) {
                            formatBalance(bean);
                            if (coinId == bean.getCoinId()) {
                                dualBalance = bean.getAvailable();
                                // Writes to tv_balance only while the left hint is the
                                // dual_account label.
                                if (tv_left.getHint().toString().equals(FragmentTransfer.this.context.getResources().getString(R.string.dual_account))) {
                                    tv_balance.setText(dualBalance);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    openPageWithSubtitle(
                            result.getCode(),
                            result.getMsg(),
                            AppConstantUrl.investmentAccountListPath,
                            R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e,
                    int id) {

            }
        });
    }

    /**
     * Same flow for contract balances. A non-zero code opens the plain error page with no subpath.
     */
    private void loadContractBalance() {
        LanveTecUtils.getContractBalances(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    List<WalletBalanceBean> balanceBean =
                            JsonProvider.gson
                                    .fromJson(result.getData(),
                                            new TypeToken<List<WalletBalanceBean>>() {
                                            }.getType());
                    if (balanceBean.size() != 0) {
                        for (WalletBalanceBean bean : balanceBean) {
                            formatBalance(bean);
                            if (coinId == bean.getCoinId()) {
                                contractBalance = bean.getAvailable();
                                // Writes to tv_balance only while the left hint is the
                                // contract_account label.
                                if (tv_left.getHint().toString().equals(FragmentTransfer.this.context.getResources().getString(R.string.contract_account))) {
                                    tv_balance.setText(contractBalance);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    openPage(
                            result.getCode(),
                            result.getMsg(),
                            R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Same flow for exchange balances, formatted from free/frozen like the cash loader. Failures
     * open the cash asset path.
     */
    private void loadExchangeBalance() {
        LanveTecUtils.getExchangeBalance(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    List<WalletBalanceBean> balanceBean =
                            JsonProvider.gson
                                    .fromJson(result.getData(),
                                            new TypeToken<List<WalletBalanceBean>>() {
                                            }.getType());
                    if (balanceBean.size() != 0) {
                        for (WalletBalanceBean bean : balanceBean) {
                            formatWalletBalance(bean);
                            if (coinId == bean.getCoinId()) {
                                exchangeBalance = bean.getAvailable();
                                // Writes to tv_balance only while the left hint is the exchange
                                // label.
                                if (tv_left.getHint().toString().equals(FragmentTransfer.this.context.getResources().getString(R.string.exchange))) {
                                    tv_balance.setText(exchangeBalance);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    openPageWithSubtitle(
                            result.getCode(),
                            result.getMsg(),
                            AppConstantUrl.cashAssetPath,
                            R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e,
                    int id) {

            }
        });
    }

    /**
     * Loads the fiat balance through getWalletBalances. Unlike the other four loaders, a non-zero
     * result code is ignored here.
     */
    private void loadFiatBalance() {
        LanveTecUtils.getWalletBalances(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    List<WalletBalanceBean> balanceBean =
                            JsonProvider.gson
                                    .fromJson(result.getData(),
                                            new TypeToken<List<WalletBalanceBean>>() {
                                            }.getType());
                    if (balanceBean.size() != 0) {
                        for (WalletBalanceBean bean : balanceBean) {
                            formatBalance(bean);
                            if (coinId == bean.getCoinId()) {
                                fiatBalance = bean.getAvailable();
                                // Writes to tv_balance only while the left hint is the fiat label.
                                if (tv_left.getHint().toString().equals(FragmentTransfer.this.context.getResources().getString(R.string.fiat))) {
                                    tv_balance.setText(fiatBalance);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            // Network failures leave fiatBalance and the shown text unchanged.
            @Override
            public void handleError(Call call, Exception e,
                    int id) {

            }
        });
    }

    /**
     * Asks the server to email a code with the "transferEmail" purpose. Success gives no feedback
     * because the countdown already shows the request; only a non-zero result opens an error page.
     */
    private void sendVerifyCode() {
        LanveTecUtils.sendVerifyCode("transferEmail", "email", new LanveTecStringCallBack(getActivity()) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if (!"0".equals(result.getCode())) {
                    openPage(
                            result.getCode(),
                            result.getMsg(),
                            R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    public void initBeforeView() {
        // Attaches the keyboard-resize workaround to the activity's content view.
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        tv_danwei.setText(tvBit.getText().toString());
        tv_danwei1.setText(tvBit.getText().toString());
        edTextNum.addTextChangedListener(this);
    }

    /**
     * Cancel first so a repeated call restarts the full 60 seconds. The manual onTick(60000) shows
     * "60S" and makes the button unclickable at once.
     */
    public void loadChildrenNotHidden() {
        sendCountDown.cancel();
        sendCountDown.onTick(60000);
        sendCountDown.start();
    }

    /**
     * Counts down 60 seconds in one-second ticks, showing the remaining whole seconds followed by
     * "S".
     */
    private CountDownTimer sendCountDown = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The timer can outlive the bound views; this null check skips UI updates once tvSend
            // is gone.
            if (tvSend != null) {
                tvSend.setText(millisUntilFinished / 1000 + "S");
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tvSend.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            // On finish the button becomes clickable again with the send label; the text colour is
            // the same as during the countdown.
            if (tvSend != null) {
                tvSend.setText(R.string.send);
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tvSend.setClickable(true);
            }
        }
    };

    @Override
    public void initView() {
        // Without a "coinId" extra, selectCoin is not called here and no balances are loaded until
        // a coin event or popup choice runs the loaders.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("coinId")) {
            initCoinId = intent.getIntExtra("coinId", 2);
            selectCoin(initCoinId, 1);
        }
        if (intent.hasExtra("from")) {
            // Each branch sets the two hints, the listType for coin search and the arrows; its
            // left/right table must match the even-parity branch of iv_change.
            accountType = intent.getStringExtra("from");
            if (accountType.equals("wallet")) {//资金账户到币币账户，币币账户到资金账户
                tv_left.setHint(R.string.fiat);
                tv_right.setHint(R.string.exchange);
                listType = "1";
                setArrowVisibility(hiddenVisibility, visibleVisibility, false, true);
            } else if (accountType.equals("asset")) {//币币账户到资金账户，资金账户到币币账户
                tv_left.setHint(R.string.exchange);
                tv_right.setHint(R.string.fiat);
                listType = "1";
                setArrowVisibility(visibleVisibility, hiddenVisibility, true, false);
            } else if (accountType.equals("cash_right")) {//资金账户到现货账户
                tv_left.setHint(R.string.fiat);
                tv_right.setHint(R.string.cash);
                listType = "2";
                iv_down_right.setVisibility(View.VISIBLE);
                rl_right.setClickable(true);
                setArrowVisibility(hiddenVisibility, visibleVisibility, false, true);
            } else if (accountType.equals("cash_left")) {//现货账户到资金账户
                tv_left.setHint(R.string.cash);
                tv_right.setHint(R.string.fiat);
                listType = "2";
                iv_down_left.setVisibility(View.VISIBLE);
                rl_left.setClickable(true);
                setArrowVisibility(visibleVisibility, hiddenVisibility, true, false);
            } else if (accountType.equals("dual_right")) {//资金账户到双币账户
                tv_left.setHint(R.string.fiat);
                tv_right.setHint(R.string.dual_account);
                listType = "4";
                iv_down_right.setVisibility(View.VISIBLE);
                rl_right.setClickable(true);
                setArrowVisibility(hiddenVisibility, visibleVisibility, false, true);
            } else if (accountType.equals("dual_left")) {//双币账户到资金账户
                tv_left.setHint(R.string.dual_account);
                tv_right.setHint(R.string.fiat);
                listType = "4";
                iv_down_left.setVisibility(View.VISIBLE);
                rl_left.setClickable(true);
                setArrowVisibility(visibleVisibility, hiddenVisibility, true, false);
            } else if (accountType.equals("contract_right")) {//资金账户到合约账户
                tv_left.setHint(R.string.fiat);
                tv_right.setHint(R.string.contract_account);
                listType = "5";
                iv_down_right.setVisibility(View.VISIBLE);
                rl_right.setClickable(true);
                setArrowVisibility(hiddenVisibility, visibleVisibility, false, true);
            } else if (accountType.equals("contract_left")) {//合约账户到资金账户
                tv_left.setHint(R.string.contract_account);
                tv_right.setHint(R.string.fiat);
                listType = "5";
                iv_down_left.setVisibility(View.VISIBLE);
                rl_left.setClickable(true);
                setArrowVisibility(visibleVisibility, hiddenVisibility, true, false);
            }
        }
    }

    /**
     * 弹窗
     */
    private void showAccountPopup(final String type) {
        // Prevents stacking a second popup while one is already visible.
        if (popupWindow != null && popupWindow.isShowing()) return;
        // This inflated copy is only measured to get the popup height and is used as the anchor;
        // the builder inflates the layout again for the shown content.
        View popUpView = LayoutInflater.from(getActivity()).inflate(
                R.layout.account_type, null);
        DensityUtils.measureView(popUpView);
        // Full width, measured height, a background dimmed to 0.5, and the dialog animation.
        popupWindow = new CommonPopupWindow.
                Builder(getActivity())
                .setView(R.layout.account_type)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,
                        popUpView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.DialogAnimation)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        exchangeTypeView = (TextView) view.findViewById(R.id.tv_exchange_type);
                        exchangeTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each option sets listType, moves its label into the tapped side,
                                // and picks the accountType whose layout at the current parity
                                // matches the new labels.
                                listType = "1";
                                if (type.equals("left")) {
                                    tv_balance.setText(exchangeBalance);
                                    tv_left.setHint(exchangeTypeView.getText());
                                    // At even parity, "asset" puts exchange on the left; at odd
                                    // parity, "wallet" does, because its swapped layout also has
                                    // exchange on the left. This keeps the next button's code
                                    // mapping correct.
                                    if (switchCount % 2 == 0) {
                                        accountType = "asset";
                                    } else {
                                        accountType = "wallet";
                                    }
                                } else if (type.equals("right")) {
                                    // Choosing exchange on the right means fiat is on the left, so
                                    // the shown balance becomes fiatBalance.
                                    tv_balance.setText(fiatBalance);
                                    tv_right.setHint(exchangeTypeView.getText());
                                    if (switchCount % 2 == 0) {
                                        accountType = "wallet";
                                    } else {
                                        accountType = "asset";
                                    }
                                }
                                // Exchange returns to the coin from the intent and reloads all
                                // five balances.
                                selectCoin(initCoinId, 1);
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        });
                        cashTypeView = (TextView) view.findViewById(R.id.tv_cash_type);
                        cashTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listType = "2";
                                if (type.equals("left")) {
                                    tv_balance.setText(cashBalance);
                                    tv_left.setHint(cashTypeView.getText());
                                    if (switchCount % 2 == 0) {
                                        accountType = "cash_left";
                                    } else {
                                        accountType = "cash_right";
                                    }
                                } else if (type.equals("right")) {
                                    // Choosing on the right leaves the left account and tv_balance
                                    // as they were; only the hint and accountType change.
                                    tv_right.setHint(cashTypeView.getText());
                                    if (switchCount % 2 == 0) {
                                        accountType = "cash_right";
                                    } else {
                                        accountType = "cash_left";
                                    }
                                }
                                // Type 2 makes selectCoin pick the USDT entry from the cached cash
                                // coin list.
                                selectCoin(initCoinId, 2);
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        });
                        dualTypeView = (TextView) view.findViewById(R.id.tv_dual_type);
                        dualTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listType = "4";
                                if (type.equals("left")) {
                                    tv_balance.setText(dualBalance);
                                    tv_left.setHint(dualTypeView.getText());
                                    if (switchCount % 2 == 0) {
                                        accountType = "dual_left";
                                    } else {
                                        accountType = "dual_right";
                                    }
                                } else if (type.equals("right")) {
                                    tv_right.setHint(dualTypeView.getText());
                                    if (switchCount % 2 == 0) {
                                        accountType = "dual_right";
                                    } else {
                                        accountType = "dual_left";
                                    }
                                }
                                // Type 3 picks the USDT entry from the cached dual coin list.
                                selectCoin(initCoinId, 3);
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        });
                        contractTypeView = (TextView) view.findViewById(R.id.tv_contract_type);
                        contractTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listType = "5";
                                if (type.equals("left")) {
                                    tv_balance.setText(contractBalance);
                                    tv_left.setHint(contractTypeView.getText());
                                    if (switchCount % 2 == 0) {
                                        accountType = "contract_left";
                                    } else {
                                        accountType = "contract_right";
                                    }
                                } else if (type.equals("right")) {
                                    tv_right.setHint(contractTypeView.getText());
                                    if (switchCount % 2 == 0) {
                                        accountType = "contract_right";
                                    } else {
                                        accountType = "contract_left";
                                    }
                                }
                                // Type 4 picks the USDT entry from the cached contract coin list.
                                selectCoin(initCoinId, 4);
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        });
                        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel only closes the popup; labels, accountType and coin stay
                                // the same.
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        });
                    }
                }).create();
        // Shown at the bottom of the screen, anchored to the measured view.
        popupWindow.showAtLocation(popUpView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选择币种
     */
    private void selectCoin(int id, int type) {
        // Type 1 uses the given id as is. Types 2 to 4 search a cached id list. Every type then
        // refreshes the coin labels and reloads all five balances.
        if (type == 1) {
            coinId = id;
        } else if (type == 2) {
            // The cached value is a bracketed, comma-separated id list. For example, "[3,12,25]"
            // is stripped to "3,12,25" and split into "3", "12" and "25", and each id's name and
            // image are read from the "bit" and "imgUrl" preferences.
            String strCash = SPUtils.getInstance("arrCash").getString("arr");
            // A length of two or less covers "[]", so an empty list leaves coinId unchanged.
            if (strCash.length() > 2) {
                String[] arrCash = strCash.substring(1, strCash.length() - 1).split(",");
                for (int i = 0; i < arrCash.length; i++) {
                    String imgUrl = SPUtils.getInstance("imgUrl").getString(arrCash[i]);
                    String nameCn = SPUtils.getInstance("bit").getString(arrCash[i]);
                    BitBean bitBean = new BitBean();
                    bitBean.setCoinId(Integer.parseInt(arrCash[i]));
                    bitBean.setImgUrl(imgUrl);
                    bitBean.setNameCn(nameCn);
                    bitBean.setName(nameCn);
                    // The case-insensitive match means a name like "usdt" also counts. If several
                    // ids match, the last one wins; if none match, the previous coinId stays.
                    if (nameCn.toUpperCase().equals("USDT")) {
                        coinId = Integer.parseInt(arrCash[i]);
                    }
                }
            }
        } else if (type == 3) {
            String strDual = SPUtils.getInstance("arrDual").getString("arr");
            if (strDual.length() > 2) {
                String[] arrDual = strDual.substring(1, strDual.length() - 1).split(",");
                for (int i = 0; i < arrDual.length; i++) {
                    String imgUrl = SPUtils.getInstance("imgUrl").getString(arrDual[i]);
                    String nameCn = SPUtils.getInstance("bit").getString(arrDual[i]);
                    BitBean bitBean = new BitBean();
                    bitBean.setCoinId(Integer.parseInt(arrDual[i]));
                    bitBean.setImgUrl(imgUrl);
                    bitBean.setNameCn(nameCn);
                    bitBean.setName(nameCn);
                    if (nameCn.toUpperCase().equals("USDT")) {
                        coinId = Integer.parseInt(arrDual[i]);
                    }
                }
            }
        } else if (type == 4) {
            String strContract = SPUtils.getInstance("arrContract").getString("arr");
            if (strContract.length() > 2) {
                String[] arrContract = strContract.substring(1, strContract.length() - 1).split(",");
                for (int i = 0; i < arrContract.length; i++) {
                    String imgUrl = SPUtils.getInstance("imgUrl").getString(arrContract[i]);
                    String nameCn = SPUtils.getInstance("bit").getString(arrContract[i]);
                    BitBean bitBean = new BitBean();
                    bitBean.setCoinId(Integer.parseInt(arrContract[i]));
                    bitBean.setImgUrl(imgUrl);
                    bitBean.setNameCn(nameCn);
                    bitBean.setName(nameCn);
                    if (nameCn.toUpperCase().equals("USDT")) {
                        coinId = Integer.parseInt(arrContract[i]);
                    }
                }
            }
        }
        // The name is looked up by the decimal string of coinId, for example key "12" for coinId
        // 12.
        coinName = SPUtils.getInstance("bit").getString("" + coinId);
        tvBit.setText(coinName);
        tv_danwei.setText(coinName);
        tv_danwei1.setText(coinName);
        // All five loaders are restarted because every cached balance belongs to the old coin;
        // their responses arrive in any order.
        loadFiatBalance();
        loadExchangeBalance();
        loadCashBalance();
        loadDualBalance();
        loadContractBalance();
    }

    /**
     * Formats beans whose balance fields are free/frozen. It sets totalBit to free+frozen at scale
     * 6, totalPrice to that total times the cached coin price and the cached "rate" at scale 6,
     * and the legal symbol. It then replaces available with free at the coin's display precision,
     * which is what the loaders cache.
     */
    private void formatWalletBalance(WalletBalanceBean bean) {
        double amount = BigDecimalUtil.addStrings(bean.getFree(),
                bean.getFrozen());
        String bitTotal = BigDecimalUtil.formatScale3(amount, 6);
        bean.setTotalBit(bitTotal);
        String price = SPUtils.getInstance("price").getString(bean.getCoinId() + "");
        double legalTotal = BigDecimalUtil.multiplyStrings(bitTotal, price);
        double total = BigDecimalUtil.multiply2(legalTotal,
                Double.parseDouble(SPUtils.getInstance().getString("rate")));
        bean.setTotalPrice(BigDecimalUtil.formatScale3(total, 6));
        bean.setLegalSymbol(SPUtils.getInstance().getString(
                "legalSymbol"));
        // Display precision is stored per coin id and defaults to 6 decimals.
        int precision = SPUtils
                .getInstance("displayPrecision")
                .getInt(bean.getCoinId() + "",
                        6);
        bean.setAvailable(BigDecimalUtil.formatStringScale(bean.getFree(),
                precision));
    }

    /**
     * Same totals as formatWalletBalance but built from available+locked. available is rewritten
     * in place at the display precision, so a bean must go through this method only once before
     * getAvailable is read.
     */
    private void formatBalance(WalletBalanceBean bean) {
        double amount = BigDecimalUtil.addStrings(bean.getAvailable(),
                bean.getLocked());
        String bitTotal = BigDecimalUtil.formatScale3(amount, 6);
        bean.setTotalBit(bitTotal);
        String price = SPUtils.getInstance("price").getString(bean.getCoinId() + "");
        double legalTotal = BigDecimalUtil.multiplyStrings(bitTotal, price);
        double total = BigDecimalUtil.multiply2(legalTotal,
                Double.parseDouble(SPUtils.getInstance().getString("rate")));
        bean.setTotalPrice(BigDecimalUtil.formatScale3(total, 6));
        bean.setLegalSymbol(SPUtils.getInstance().getString(
                "legalSymbol"));
        int precision = SPUtils
                .getInstance("displayPrecision")
                .getInt(bean.getCoinId() + "",
                        6);
        bean.setAvailable(BigDecimalUtil.formatStringScale(bean.getAvailable(),
                precision));
    }

    /**
     * Across all callers, the side showing the fiat label gets no arrow and is not clickable, so
     * only the non-fiat side opens the account popup.
     */
    private void setArrowVisibility(int visibilityLeft, int visibilityRight, boolean clickableLeft, boolean clickableRight) {
        iv_down_left.setVisibility(visibilityLeft);
        rl_left.setClickable(clickableLeft);
        iv_down_right.setVisibility(visibilityRight);
        rl_right.setClickable(clickableRight);
    }

    /**
     * Sends the transfer with the account codes already resolved by the next button. The amount
     * must be strictly above zero; "0", "0.0" and the like show a toast and send nothing.
     */
    private void submitTransfer(final int coinId, final String amount, int fromAccountType, int toAccountType) {
        if (!BigDecimalUtil.isGreaterThan(amount, "0")) {
            showLongToast(R.string.e400001);
            return;
        }
        LanveTecUtils.transfer(coinId, amount,
                fromAccountType,
                toAccountType,
                new LanveTecStringCallBack(
                        getActivity(),
                        true) {
                    @Override
                    public void onResponse(String response, int id) {
                        ResultObj result = JsonProvider.parseResult(response);
                        if ("0".equals(result.getCode())) {
                            Bundle bundle = new Bundle();
                            // The result screen receives the amount field and coin name as read
                            // when the response arrives, together with accountType as fromType.
                            bundle.putString("bitNum", edTextNum.getText().toString().trim() + " " + tvBit.getText().toString());
                            bundle.putString("fromType", accountType);
                            bundle.putString("status", "success");
                            My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_TRANSFER_RESULT, bundle);
                            // Event 50 is posted only after a successful transfer so other
                            // listeners can refresh.
                            EventBusUtil.post(new Event(50));
                        } else {
                            openPage(
                                    result.getCode(),
                                    result.getMsg(),
                                    R.string.error);
                        }
                    }

                    @Override
                    public void handleError(Call call, Exception e,
                            int id) {

                    }
                });
    }

    @Override
    public int getLayoutId() {
        // Layout whose views the @BindView fields above are bound to.
        return R.layout.fragment_transfer;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks after destruction, and the null assignment releases the anonymous
        // timer, which refers to this fragment.
        if (sendCountDown != null) {
            sendCountDown.cancel();
            sendCountDown = null;
        }
    }
}
