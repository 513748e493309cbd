/*
 * Holds seven text values for one contract, each read and written through a plain getter and
 * setter pair that does no checking, parsing or defaulting beyond Java's null.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a String, so an instance can go through Java object
 * serialization as it stands.
 */
public class ContractInfoBean implements Serializable{

    /**
     * The ratios, lot size and price tick are stored as strings exactly as given, so any
     * arithmetic needs the caller to parse them first, and a field never set reads back as null.
     */
    private String closeFeeRatio;
    private String contractId;
    private String contractStatus;
    private String contractSymbol;
    private String lotSize;
    private String openFeeRatio;
    private String priceTick;

    public String getCloseFeeRatio() {
        return closeFeeRatio;
    }

    public String getContractId() {
        return contractId;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public String getContractSymbol() {
        return contractSymbol;
    }

    public String getLotSize() {
        return lotSize;
    }

    public String getOpenFeeRatio() {
        return openFeeRatio;
    }

    public String getPriceTick() {
        return priceTick;
    }

    /**
     * Each setter overwrites without checks, so passing null or an empty string replaces whatever
     * was stored before.
     */
    public void setCloseFeeRatio(String closeFeeRatio) {
        this.closeFeeRatio = closeFeeRatio;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public void setContractSymbol(String contractSymbol) {
        this.contractSymbol = contractSymbol;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    public void setOpenFeeRatio(String openFeeRatio) {
        this.openFeeRatio = openFeeRatio;
    }

    public void setPriceTick(String priceTick) {
        this.priceTick = priceTick;
    }
}
