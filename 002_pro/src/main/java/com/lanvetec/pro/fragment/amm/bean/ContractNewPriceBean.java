/*
 * Carries one price update for a contract, with the contract id as an int and every other value as
 * text.
 */
package com.lanvetec.pro.fragment.amm.bean;

/**
 * Price tick of an AMM contract from the socket.
 */
public class ContractNewPriceBean {

    /**
     * An int, unlike the string ids in the other AMM beans, so a match against text ids needs a
     * conversion.
     */
    private int contractId;
    private String price;
    private String priceLimitRate;
    private String coinSize;
    private String productSize;

    public int getContractId() {
        return contractId;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceLimitRate() {
        return priceLimitRate;
    }

    public String getCoinSize() {
        return coinSize;
    }

    public String getProductSize() {
        return productSize;
    }
}
