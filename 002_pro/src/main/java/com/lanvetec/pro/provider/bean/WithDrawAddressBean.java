/*
 * Holds one saved withdrawal address with its id, coin and currency ids, description, optional
 * memo, creation time and enabled flag. Values are set and read as given; nothing checks the
 * address format or that coinId and currencyId agree.
 */
package com.lanvetec.pro.provider.bean;

public class WithDrawAddressBean {
    /**
     * address : <WITHDRAW_ADDRESS>
     * createTime : 1536655225000
     * enabled : 1
     * currencyId : BTC
     * coinId : 1
     * id : 24
     * description : hhhhh
     * memo : null
     */

    private String address;
    private String createTime;
    /**
     * int flag, 0 when never set (sample 1).
     */
    private int enabled;
    private String currencyId;
    private int coinId;
    /**
     * Id kept as text though the sample is a number, so compare with equals rather than ==.
     */
    private String id;
    private String description;
    /**
     * The sample shows null, so this may be absent.
     */
    private String memo;

    public String getAddress() {
        return address;
    }

    public int getCoinId() {
        return coinId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getDescription() {
        return description;
    }

    public int getEnabled() {
        return enabled;
    }

    public String getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
