/*
 * Read-only holder of one chain's name, code and icon; no setter or constructor assigns them.
 */
package com.lanvetec.pro.fragment.amm.bean;

public class AmmChainInfoBean {

    private String chainName;

    private String chainCode;

    private String chainIcon;

    public String getChainIcon() {
        return chainIcon;
    }

    public String getChainCode() {
        return chainCode;
    }

    public String getChainName() {
        return chainName;
    }
}
