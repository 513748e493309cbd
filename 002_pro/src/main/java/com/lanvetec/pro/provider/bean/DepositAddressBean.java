/*
 * Pairs two int values with a list of AddressBean entries, all exposed through plain accessors.
 */
package com.lanvetec.pro.provider.bean;

import java.util.List;

public class DepositAddressBean {

    /**
     * Both ints default to 0 when never set, so an unset value cannot be told apart from an
     * explicit 0.
     */
    private int coinId;
    private int hasToken;
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * changes made through either side show up in the bean.
     */
    private List<AddressBean> addresses;

    public List<AddressBean> getAddresses() {
        return addresses;
    }

    public int getCoinId() {
        return coinId;
    }

    public int getHasToken() {
        return hasToken;
    }

    public void setAddresses(List<AddressBean> addresses) {
        this.addresses = addresses;
    }

    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    public void setHasToken(int hasToken) {
        this.hasToken = hasToken;
    }
}
