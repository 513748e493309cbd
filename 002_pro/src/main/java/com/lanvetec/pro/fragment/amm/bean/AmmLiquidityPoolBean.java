/*
 * Holds the totals over all pools and a list of per-pool entries, exposed as plain getters over
 * string fields; it does no arithmetic of its own.
 */
package com.lanvetec.pro.fragment.amm.bean;

import java.util.List;

/**
 * The AMM liquidity pools and the totals over them.
 */
public class AmmLiquidityPoolBean {

    /**
     * Amounts are kept as text, so parsing and scaling are left to callers; a field that is never
     * assigned stays null.
     */
    private String valuation;
    private String feeRebate;
    private String liquidationProfit;
    /**
     * Null, not empty, when no list was assigned.
     */
    private List<PoolsBean> pools;

    public String getValuation() {
        return valuation;
    }

    public String getFeeRebate() {
        return feeRebate;
    }

    public String getLiquidationProfit() {
        return liquidationProfit;
    }

    public List<PoolsBean> getPools() {
        return pools;
    }

    /**
     * One pool. Its feeRebate and liquidationProfit share names with the totals above, but nothing
     * in this class ties the two together.
     */
    public static class PoolsBean {
        private String poolId;
        /**
         * symbol is kept apart from productSymbol and coinSymbol; the class derives neither from
         * it.
         */
        private String symbol;
        private String volume;
        private String market;
        private String productSymbol;
        private String coinSymbol;
        private String coinAmount;
        private String productAmount;
        /**
         * The unit fields are separate from the symbol fields and are returned as stored.
         */
        private String coinUnit;
        private String productUnit;
        private String feeRebate;
        private String liquidationProfit;

        public String getPoolId() {
            return poolId;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getVolume() {
            return volume;
        }

        public String getMarket() {
            return market;
        }

        public String getProductSymbol() {
            return productSymbol;
        }

        public String getCoinSymbol() {
            return coinSymbol;
        }

        public String getCoinAmount() {
            return coinAmount;
        }

        public String getProductAmount() {
            return productAmount;
        }

        public String getCoinUnit() {
            return coinUnit;
        }

        public String getProductUnit() {
            return productUnit;
        }

        public String getFeeRebate() {
            return feeRebate;
        }

        public String getLiquidationProfit() {
            return liquidationProfit;
        }
    }
}
