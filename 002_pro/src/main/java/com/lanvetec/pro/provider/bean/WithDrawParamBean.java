/*
 * Holds withdrawal and deposit limits for one coin: lot size, flat fee, minimum withdraw and
 * recharge amounts, block confirmations needed and a flag that forbids withdrawal. Amounts are
 * strings with fixed decimals, while lotSize, forbidWithdraw and coinId are ints. Nothing enforces
 * the limits here; callers read them and apply them.
 */
package com.lanvetec.pro.provider.bean;

public class WithDrawParamBean {
    /**
     * lotSize : 100000000
     * withdrawFlatFee : 0.00000000
     * minWithdrawQuantity : 0.00000000
     * minRechargeQuantity : 0.00000000
     * blockConfirmationQuantity : 1
     * forbidWithdraw : 0
     * coinId : 1
     */

    private int lotSize;
    private String withdrawFlatFee;
    private String minWithdrawQuantity;
    private String minRechargeQuantity;
    /**
     * Count held as text (sample 1) even though it is a whole number; parse before comparing.
     */
    private String blockConfirmationQuantity;
    /**
     * int flag, sample 0; also 0 when never set, so an unset value reads as not forbidden only if
     * 0 means that to the caller.
     */
    private int forbidWithdraw;
    private int coinId;

    public String getBlockConfirmationQuantity() {
        return blockConfirmationQuantity;
    }

    public int getCoinId() {
        return coinId;
    }

    public int getForbidWithdraw() {
        return forbidWithdraw;
    }

    /**
     * Returns the int lot size; the sample 100000000 fits, while anything above 2147483647 cannot
     * be held by this field.
     */
    public int getLotSize() {
        return lotSize;
    }

    public String getMinRechargeQuantity() {
        return minRechargeQuantity;
    }

    public String getMinWithdrawQuantity() {
        return minWithdrawQuantity;
    }

    public String getWithdrawFlatFee() {
        return withdrawFlatFee;
    }

    public void setBlockConfirmationQuantity(String blockConfirmationQuantity) {
        this.blockConfirmationQuantity = blockConfirmationQuantity;
    }

    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    public void setForbidWithdraw(int forbidWithdraw) {
        this.forbidWithdraw = forbidWithdraw;
    }

    public void setLotSize(int lotSize) {
        this.lotSize = lotSize;
    }

    public void setMinRechargeQuantity(String minRechargeQuantity) {
        this.minRechargeQuantity = minRechargeQuantity;
    }

    public void setMinWithdrawQuantity(String minWithdrawQuantity) {
        this.minWithdrawQuantity = minWithdrawQuantity;
    }

    public void setWithdrawFlatFee(String withdrawFlatFee) {
        this.withdrawFlatFee = withdrawFlatFee;
    }
}
