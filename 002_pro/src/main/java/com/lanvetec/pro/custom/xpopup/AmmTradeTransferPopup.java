/*
 * Shows a centered dialog for moving an amount of one coin between two accounts, and hands the
 * choice to a listener instead of sending it. The chosen coin, the from and to accounts, and the
 * two account lists are shared state. The coin selector clears both accounts, and the account
 * selector and the swap button change them. Each of these changes ends in setSelectCoinView, which
 * reloads both lists for the coin and, if either account is missing, resets the pair. Typing
 * restyles the confirm button, and confirm passes the coin id, the amount and both account types
 * to the listener.
 */
package com.lanvetec.pro.custom.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.BinEditView;
import com.lanvetec.pro.fragment.amm.amm_utils.AmmTransferUtils;
import com.lanvetec.pro.fragment.amm.bean.TransferCoinBean;
import com.lanvetec.pro.provider.bean.WalletBalanceBean;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AmmTradeTransferPopup extends CenterPopupView implements View.OnClickListener, TextWatcher {
    Context context;
    private OnAmmTradeTransferListener listener;
    BinEditView amountEdit;
    ImageView exchangeView;
    TextView cancelView;
    TextView confirmView;
    TextView fromText;
    TextView toText;
    TextView selectCoinView;
    LinearLayout fromLayout;
    LinearLayout toLayout;
    LinearLayout coinLayout;
    AmmTransferUtils.AmmTransferAccount fromAccount;
    /**
     * Both lists are rebuilt from AmmTransferUtils.getTransferAccounts for the selected coin on
     * every setSelectCoinView call, so earlier contents are replaced.
     */
    List<AmmTransferUtils.AmmTransferAccount> fromAccounts = new ArrayList<>();
    List<AmmTransferUtils.AmmTransferAccount> toAccounts = new ArrayList<>();
    AmmTransferUtils.AmmTransferAccount toAccount;
    List<TransferCoinBean> coins;
    TransferCoinBean selectedCoin;
    TextView maxView;
    ImageView toIcon;
    ImageView fromIcon;
    /**
     * Keyed by account type as text; getAvailableBalance looks up entries by String.valueOf of the
     * type.
     */
    Map<String, List<WalletBalanceBean>> balances;

    public AmmTradeTransferPopup(@NonNull Context context, List<TransferCoinBean> coins, Map<String, List<WalletBalanceBean>> balanceList, OnAmmTradeTransferListener listener) {
        super(context);
        this.context = context;
        this.coins = coins;
        this.balances = balanceList;
        // The coin list must not be empty, because get(size - 1) throws on an empty list. The last
        // coin is the one selected when the dialog opens.
        this.selectedCoin = coins.get(coins.size() - 1);
        this.listener = listener;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_amm_trade_transfer;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }

    private void initViews() {

        maxView = (TextView) findViewById(R.id.tv_max);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        fromIcon = (ImageView) findViewById(R.id.im_from);
        toIcon = (ImageView) findViewById(R.id.im_to);
        fromText = (TextView) findViewById(R.id.tv_from);
        toText = (TextView) findViewById(R.id.tv_to);
        coinLayout = (LinearLayout) findViewById(R.id.ll_coin);
        fromLayout = (LinearLayout) findViewById(R.id.ll_from);
        toLayout = (LinearLayout) findViewById(R.id.ll_to);
        amountEdit = (BinEditView) findViewById(R.id.ed_number);
        exchangeView = (ImageView) findViewById(R.id.im_exchange);
        selectCoinView = (TextView) findViewById(R.id.tv_select_coin);
        toLayout.setOnClickListener(this);
        fromLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        exchangeView.setOnClickListener(this);
        maxView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        amountEdit.addTextChangedListener(this);
        cancelView.setOnClickListener(this);
        // Fills the coin label, both account labels and the arrow icons before the user can
        // interact. Click handlers that read fromAccount depend on it being set here.
        refreshCoinView();
        View decor = BaseActivity.getCurrentActivity().getWindow().getDecorView();
        decor.setDrawingCacheEnabled(true);
        decor.destroyDrawingCache();
        decor.buildDrawingCache();
        decor.getDrawingCache();
    }


    /**
     * from is 1 for the sending side and 2 for the receiving side. It is handed to the selector
     * popup and returned in the callback, so one handler serves both sides. The current account is
     * passed along so the selector can show it.
     */
    public void showAccountSelector(View view, List<AmmTransferUtils.AmmTransferAccount> accounts, AmmTransferUtils.AmmTransferAccount account, int from) {
        XPopup.setShadowBgColor(Color.parseColor("#40000000"));
        new XPopup.Builder(getContext())
                .atView(view)
                .asCustom(new AmmTransferSelectAccountPopup(getContext(), accounts, account, from, new AmmTransferSelectAccountPopup.OnAmmSelectAccountListener() {
                    @Override
                    public void onAccountSelected(AmmTransferUtils.AmmTransferAccount ammTransferAccount, int from) {
                        // type 8 is the AMM account
                        if (from == 1) {
                            fromAccount = ammTransferAccount;
                            if (ammTransferAccount.getType() != AmmTransferUtils.AMM_ACCOUNT) {
                                toAccount = new AmmTransferUtils.AmmTransferAccount(context.getResources().getString(R.string.amm_account), AmmTransferUtils.AMM_ACCOUNT);
                            } else if (fromAccounts.size() > 0) {
                                toAccount = fromAccounts.get(0);
                            }
                        } else if (from == 2) {
                            toAccount = ammTransferAccount;
                            if (ammTransferAccount.getType() != AmmTransferUtils.AMM_ACCOUNT) {
                                fromAccount = new AmmTransferUtils.AmmTransferAccount(context.getResources().getString(R.string.amm_account), AmmTransferUtils.AMM_ACCOUNT);
                            } else if (toAccounts.size() > 0) {
                                fromAccount = toAccounts.get(0);
                            }
                        }
                        setSelectCoinView();
                    }
                })).show();
    }

    public void showCoinSelector(View view) {
        XPopup.setShadowBgColor(Color.parseColor("#40000000"));
        new XPopup.Builder(getContext())
                .atView(view)
                .maxHeight(400)
                .asCustom(new AmmTransferSelectCoinPopup(getContext(), this.coins, new AmmTransferSelectCoinPopup.OnAmmSelectCoinListener() {
                    @Override
                    public void onCoinSelected(TransferCoinBean ammMarketCoinBean) {
                        selectedCoin = ammMarketCoinBean;
                        // Clearing both accounts makes setSelectCoinView fall back to the AMM
                        // account on the from side and the first listed account on the to side for
                        // the new coin.
                        fromAccount = null;
                        toAccount = null;
                        setSelectCoinView();
                    }
                })).show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The popup is not dismissed here, so closing after the transfer is left to the
                // listener. Unlike submitTransfer, this path does not null-check the listener.
                if (isInputValid()) {
                    listener.onTransfer(selectedCoin.getCoinId(), amountEdit.getText().toString(), fromAccount.getType(), toAccount.getType());
                }
                break;
            case R.id.ll_coin:
                showCoinSelector(coinLayout);
                //选币
                break;
            case R.id.ll_from:
                showAccountSelector(fromLayout, fromAccounts, fromAccount, 1);
                break;
            case R.id.ll_to:
                showAccountSelector(toLayout, toAccounts, toAccount, 2);
                break;
            case R.id.im_exchange:
                // Swaps the pair through a temporary. setSelectCoinView keeps the swapped pair
                // when both accounts are non-null.
                AmmTransferUtils.AmmTransferAccount account = fromAccount;
                fromAccount = toAccount;
                toAccount = account;
                setSelectCoinView();
                break;
            case R.id.tv_max:
                // Fills the field with the from account's available balance for this coin, or "0"
                // when none is found. Setting the text triggers afterTextChanged, so the confirm
                // button is restyled. For example, an available value of "12.5000" is shown as
                // "12.5".
                String available = getAvailableBalance(selectedCoin.getCoinId(), String.valueOf(fromAccount.getType()));

                BigDecimal amountDecimal = new BigDecimal(available);
                amountEdit.setText(amountDecimal.stripTrailingZeros().toPlainString());
                break;

        }
    }

    /**
     * Called from afterTextChanged on each edit. The button gets the enabled style only when
     * isInputValid accepts the amount.
     */
    public void updateConfirmButton() {
        if (isInputValid()) {
            confirmView.setBackground(ContextCompat.getDrawable(context, R.drawable.amm_commit_yes_btu_bg));
            confirmView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            confirmView.setBackground(ContextCompat.getDrawable(context, R.drawable.amm_commit_no_btu_bg));
            confirmView.setTextColor(ContextCompat.getColor(context, R.color.c_C0C0C0));
        }
    }

    public void setSelectCoinView() {
        // Both lists come from the same call, so the from and to selectors offer the same
        // accounts.
        toAccounts = AmmTransferUtils.getTransferAccounts(context, selectedCoin.getCoinId());
        fromAccounts = AmmTransferUtils.getTransferAccounts(context, selectedCoin.getCoinId());
        selectCoinView.setText(selectedCoin.getCoinName());
        // A full reset happens when either side is null, so a half-set pair is replaced entirely.
        // From becomes the AMM account, and to becomes the first entry of toAccounts when there is
        // one.
        if (fromAccount == null || toAccount == null) {
            fromAccount = new AmmTransferUtils.AmmTransferAccount(context.getResources().getString(R.string.amm_account), AmmTransferUtils.AMM_ACCOUNT);
            if (toAccounts.size() > 0) {
                toAccount = toAccounts.get(0);
            }
        }
        fromText.setText(fromAccount.getTitle());
        toText.setText(toAccount.getTitle());

        // Each arrow icon is hidden when its list is empty.
        fromIcon.setVisibility((fromAccounts.size() > 0) ? View.VISIBLE : View.GONE);
        toIcon.setVisibility((toAccounts.size() > 0) ? View.VISIBLE : View.GONE);

    }

    /**
     * Valid only when the text is non-blank and strictly greater than zero. "0" and "0.00" fail,
     * "0.01" passes. Non-numeric text also fails.
     */
    private boolean isInputValid() {

        if (TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
            return false;
        } else {
            BigDecimal orderPrice;
            try {
                orderPrice = new BigDecimal(amountEdit.getText().toString());
            } catch (NumberFormatException e) {
                return false;
            }
            // BigDecimal.compareTo ignores scale and returns 1 only for a value above zero, so
            // "0.00" compares equal to zero and fails.
            if (orderPrice.compareTo(BigDecimal.ZERO) == 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Makes the same listener call as the confirm button, but returns quietly when no listener was
     * given.
     */
    public void submitTransfer() {
        if (listener == null) {
            return;
        }
        if (isInputValid()) {
            listener.onTransfer(selectedCoin.getCoinId(), amountEdit.getText().toString(), fromAccount.getType(), toAccount.getType());
        }
    }

    /**
     * Scans every entry whose key equals type, and within it every balance for coinId; when
     * several match, the last one wins. Returns "0" when balances is null or empty or when nothing
     * matches.
     */
    public String getAvailableBalance(int coinId, String type) {
        String available = "0";
        if (balances != null && balances.size() > 0) {
            for (Map.Entry<String, List<WalletBalanceBean>> entry : balances.entrySet()) {
                if (TextUtils.equals(entry.getKey(), type)) {
                    for (WalletBalanceBean item : entry.getValue()) {
                        if (item.getCoinId() == coinId) {
                            available = item.getAvailable();
                        }
                    }
                }
            }

        }

        return available;
    }

    public interface OnAmmTradeTransferListener {
        /**
         * amount is the raw field text, not trimmed; from and to are the account types.
         */
        void onTransfer(int coinId, String amount, int from, int to);//转账
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateConfirmButton();
    }

    /**
     * Its only caller is initViews.
     */
    private void refreshCoinView() {
        setSelectCoinView();
    }
}
