/*
 * Records one funds flow as eight strings reached through plain getters and setters.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

/**
 * Serializable, and all fields are Strings, so the whole object serializes as it stands.
 */
public class FundsBean implements Serializable{

    /**
     * amount is text and is not tied to coinId or flowType in any way, so its sign and scale are
     * whatever the caller stores.
     */
    private String amount;
    private String applId;
    private String coinId;
    private String flowId;
    private String flowType;
    /**
     * The timestamp is a string with no format or unit enforced, so callers must agree on how to
     * parse it.
     */
    private String timestamp;
    private String uuid;
    private String accountId;

    /**
     * The accessors for accountId come before the others in the source, but member order has no
     * effect on behaviour.
     */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAmount() {
        return amount;
    }

    public String getApplId() {
        return applId;
    }

    public String getCoinId() {
        return coinId;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getFlowType() {
        return flowType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Setters assign directly, so null and empty strings are stored as given.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApplId(String applId) {
        this.applId = applId;
    }

    public void setCoinId(String coinId) {
        this.coinId = coinId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
