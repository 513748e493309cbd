/*
 * One record type serves deposits, withdrawals and transfers, so each list fills only its own
 * fields and the rest stay null or 0. Server fields have getters only, except amount, num and fee,
 * whose text can also be replaced after reading; the local fields have both getters and setters.
 * Serializable lets a whole record go through Java serialization, which works because every field
 * is a String or an int.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

/**
 * A deposit, withdrawal or transfer record. bitName, audit, transfer, transferType, prefixUrl and rechargeTime are filled locally.
 */
public class RecordListBean implements Serializable {

    /**
     * coinId and tokenCoinId are separate ints, and either one reads 0 when the record lacks it.
     */
    private int coinId;
    private int tokenCoinId;
    private String amount;
    private String num;
    private String fee;
    private String address;
    private String toAddress;
    private String txHash;
    private String createTime;
    private String updateTime;
    /**
     * status is text while withdrawStatus is an int. The first is compared with equals and the
     * second with ==; mixing the two up compiles only for the int.
     */
    private String status;
    private int withdrawStatus;
    private String dnwType;
    private String fromApplId;
    private String toApplId;
    /**
     * These fields have setters and no value of their own, so a record that skipped local filling
     * shows null in each of them.
     */
    private String bitName;
    private String audit;
    private String transfer;
    private String transferType;
    private String prefixUrl;
    private String rechargeTime;

    public int getCoinId() {
        return coinId;
    }

    public int getTokenCoinId() {
        return tokenCoinId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getAddress() {
        return address;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getTxHash() {
        return txHash;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getStatus() {
        return status;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    public String getDnwType() {
        return dnwType;
    }

    public String getFromApplId() {
        return fromApplId;
    }

    public String getToApplId() {
        return toApplId;
    }

    public String getBitName() {
        return bitName;
    }

    public void setBitName(String bitName) {
        this.bitName = bitName;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getPrefixUrl() {
        return prefixUrl;
    }

    public void setPrefixUrl(String prefixUrl) {
        this.prefixUrl = prefixUrl;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }
}
