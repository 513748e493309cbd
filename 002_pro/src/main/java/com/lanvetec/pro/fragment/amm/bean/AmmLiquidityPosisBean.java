/*
 * Holds the user's position totals and one entry per position, exposed only through getters over
 * string fields.
 */
package com.lanvetec.pro.fragment.amm.bean;

import java.util.List;

/**
 * The user's liquidity positions and the totals over them.
 */
public class AmmLiquidityPosisBean {

    /**
     * As with the pool totals, values stay as text and are null until assigned; profit appears
     * only at this level, not per position.
     */
    private String valuation;
    private String profit;
    private String feeRebate;
    private String liquidationProfit;
    /**
     * posis is null, not empty, when never assigned.
     */
    private List<PosisBean> posis;

    public String getValuation() {
        return valuation;
    }

    public String getProfit() {
        return profit;
    }

    public String getFeeRebate() {
        return feeRebate;
    }

    public String getLiquidationProfit() {
        return liquidationProfit;
    }

    public List<PosisBean> getPosis() {
        return posis;
    }

    /**
     * One position; liquidityRatio, price and the amounts are text, so any share or value sums are
     * worked out by callers.
     */
    public static class PosisBean {
        private String poolId;
        private String symbol;
        private String quantity;
        private String feeRebate;
        private String liquidityRatio;
        private String coinAmount;
        private String productAmount;
        private String coinUnit;
        private String productUnit;
        private String price;

        public String getPoolId() {
            return poolId;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getFeeRebate() {
            return feeRebate;
        }

        public String getLiquidityRatio() {
            return liquidityRatio;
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

        public String getPrice() {
            return price;
        }
    }
}
