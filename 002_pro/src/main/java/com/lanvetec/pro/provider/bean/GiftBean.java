/*
 * Holds nine strings about transfers, counts and amounts through getters and setters. None is
 * derived from another, so limits such as maxTransferNum and sysMaxTransferNum stay independent
 * values. Numeric meaning is left entirely to the caller.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

/**
 * Serializable, with only String fields, so it needs no special handling under Java object
 * serialization.
 */
public class GiftBean implements Serializable{

    private String givingAccountCount;
    private String givingAccountFree;
    /**
     * maxTransferNum and sysMaxTransferNum are separate strings, and nothing keeps transferCount
     * below either of them.
     */
    private String maxTransferNum;
    /**
     * ratio, stepAmount and unitAmount are text, so any calculation combining them must parse each
     * one first and handle null for unset fields.
     */
    private String ratio;
    private String stepAmount;
    private String sysMaxTransferNum;
    private String tradeTurnover;
    private String transferCount;
    private String unitAmount;

    public String getGivingAccountCount() {
        return givingAccountCount;
    }

    public String getGivingAccountFree() {
        return givingAccountFree;
    }

    public String getMaxTransferNum() {
        return maxTransferNum;
    }

    public String getRatio() {
        return ratio;
    }

    public String getStepAmount() {
        return stepAmount;
    }

    public String getSysMaxTransferNum() {
        return sysMaxTransferNum;
    }

    public String getTradeTurnover() {
        return tradeTurnover;
    }

    public String getTransferCount() {
        return transferCount;
    }

    public String getUnitAmount() {
        return unitAmount;
    }

    /**
     * Every setter overwrites unconditionally, accepting null or empty strings.
     */
    public void setGivingAccountCount(String givingAccountCount) {
        this.givingAccountCount = givingAccountCount;
    }

    public void setGivingAccountFree(String givingAccountFree) {
        this.givingAccountFree = givingAccountFree;
    }

    public void setMaxTransferNum(String maxTransferNum) {
        this.maxTransferNum = maxTransferNum;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setStepAmount(String stepAmount) {
        this.stepAmount = stepAmount;
    }

    public void setSysMaxTransferNum(String sysMaxTransferNum) {
        this.sysMaxTransferNum = sysMaxTransferNum;
    }

    public void setTradeTurnover(String tradeTurnover) {
        this.tradeTurnover = tradeTurnover;
    }

    public void setTransferCount(String transferCount) {
        this.transferCount = transferCount;
    }

    public void setUnitAmount(String unitAmount) {
        this.unitAmount = unitAmount;
    }
}
