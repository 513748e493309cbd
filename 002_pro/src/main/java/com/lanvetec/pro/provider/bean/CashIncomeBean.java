/*
 * Carries a username, a coinId and a pnl value, all as Strings fixed at construction and
 * replaceable later through setters.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

public class CashIncomeBean  implements Serializable {
    private String coinId;
    private String pnl;
    private String username;
    /**
     * The parameter order is username, coinId, pnl, not the field order. Since all three are
     * String, swapped arguments still compile and silently land in the wrong fields. Declaring
     * this constructor removes Java's implicit no-argument one, so every instance must be built
     * with all three values.
     */
    public CashIncomeBean(String username, String coinId, String pnl) {
        this.username=username;
        this.coinId=coinId;
        this.pnl=pnl;
    }

    public String getCoinId() {
        return coinId;
    }

    public String getPnl() {
        return pnl;
    }

    public String getUsername() {
        return username;
    }

    public void setCoinId(String coinId) {
        this.coinId = coinId;
    }

    /**
     * pnl stays a String, so a value such as "-12.5" is kept exactly as given and is never parsed
     * here.
     */
    public void setPnl(String pnl) {
        this.pnl = pnl;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
