package com.lanvetec.pro.fragment.amm.amm_utils;

import android.content.Context;

import com.lanvetec.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts an AMM transfer can move a coin between. Types are the server's account codes:
 * 1 wallet ("fiat"), 2 exchange, 8 AMM.
 */
public class AmmTransferUtils {

    public static final int WALLET_ACCOUNT = 1;
    public static final int EXCHANGE_ACCOUNT = 2;
    public static final int AMM_ACCOUNT = 8;

    /** Every coin can move between these accounts, so the list is the same for each coinId. */
    public static List<AmmTransferAccount> getTransferAccounts(Context context, int coinId) {
        List<AmmTransferAccount> accounts = new ArrayList<>();
        accounts.add(new AmmTransferAccount(context.getString(R.string.fiat), WALLET_ACCOUNT));
        accounts.add(new AmmTransferAccount(context.getString(R.string.exchange), EXCHANGE_ACCOUNT));
        accounts.add(new AmmTransferAccount(context.getString(R.string.amm_account), AMM_ACCOUNT));
        return accounts;
    }

    public static class AmmTransferAccount {
        private final String title;
        private final int type;
        private boolean checked;

        public AmmTransferAccount(String title, int type) {
            this.title = title;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
