/*
 * Describes one product with twenty-four string fields, one nested ConfigBean and a list of
 * DesBean entries. Both nested classes are non-static inner classes, so each of their instances is
 * bound to an enclosing FinanceBean object. The outer bean and its nested objects are linked only
 * by reference. Overlapping fields such as productStatus and productId are stored separately at
 * each level and never synchronised. No value is derived or validated, and every unset reference
 * field reads as null.
 */
package com.lanvetec.pro.provider.bean;

import java.util.List;

/**
 * Does not implement Serializable, and neither inner class does, so instances are not ready for
 * Java object serialization.
 */
public class FinanceBean {

    private String accNetValue;
    /**
     * Held by reference and null until setConfig is called, so reading any config value needs a
     * null check on this first.
     */
    private ConfigBean config;
    /**
     * Numeric-looking fields such as net values, yields, lot size and minimums are strings, so
     * arithmetic or comparison needs parsing, and nothing here relates minimum to minPurchaseNum
     * or lotSize.
     */
    private String expectedAnnualizedYield;
    private String expiryTime;
    private String fmUserId;
    private String imageUrl;
    private String investCoin;
    private String lotSize;
    private String minPurchaseNum;
    private String minimum;
    private String netValue;
    private String periodUnit;
    private String pricingCoin;
    private String productId;
    /**
     * Three product name strings are kept side by side, and choosing among them is left to the
     * caller. The bean never falls back from one to another when one is null.
     */
    private String productNameCn;
    private String productNameEn;
    private String productNameTw;
    /**
     * A separate productStatus also lives in ConfigBean, and setting one does not change the
     * other.
     */
    private String productStatus;
    private String productType;
    /**
     * All start and end times are strings with no format enforced, and nothing checks that a start
     * precedes its end or that the subscribe window precedes the running one.
     */
    private String runningEndTime;
    private String runningPeriod;
    private String runningStartTime;
    private String strategyType;
    private String subscribeEndTime;
    private String subscribeStartTime;
    /**
     * Stored and returned by reference, so edits through getDes change this bean. It is null until
     * setDes is called.
     */
    private List<DesBean> des;

    public String getAccNetValue() {
        return accNetValue;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public String getExpectedAnnualizedYield() {
        return expectedAnnualizedYield;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String getFmUserId() {
        return fmUserId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInvestCoin() {
        return investCoin;
    }

    public String getLotSize() {
        return lotSize;
    }

    public String getMinPurchaseNum() {
        return minPurchaseNum;
    }

    public String getMinimum() {
        return minimum;
    }

    public String getNetValue() {
        return netValue;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public String getPricingCoin() {
        return pricingCoin;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductNameCn() {
        return productNameCn;
    }

    public String getProductNameEn() {
        return productNameEn;
    }

    public String getProductNameTw() {
        return productNameTw;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public String getProductType() {
        return productType;
    }

    public String getRunningEndTime() {
        return runningEndTime;
    }

    public String getRunningPeriod() {
        return runningPeriod;
    }

    public String getRunningStartTime() {
        return runningStartTime;
    }

    public String getStrategyType() {
        return strategyType;
    }

    public String getSubscribeEndTime() {
        return subscribeEndTime;
    }

    public String getSubscribeStartTime() {
        return subscribeStartTime;
    }

    public List<DesBean> getDes() {
        return des;
    }

    /**
     * Every setter below assigns directly, accepting null or empty strings, and it replaces any
     * earlier value.
     */
    public void setAccNetValue(String accNetValue) {
        this.accNetValue = accNetValue;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public void setExpectedAnnualizedYield(String expectedAnnualizedYield) {
        this.expectedAnnualizedYield = expectedAnnualizedYield;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setFmUserId(String fmUserId) {
        this.fmUserId = fmUserId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInvestCoin(String investCoin) {
        this.investCoin = investCoin;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    public void setMinPurchaseNum(String minPurchaseNum) {
        this.minPurchaseNum = minPurchaseNum;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public void setNetValue(String netValue) {
        this.netValue = netValue;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public void setPricingCoin(String pricingCoin) {
        this.pricingCoin = pricingCoin;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductNameCn(String productNameCn) {
        this.productNameCn = productNameCn;
    }

    public void setProductNameEn(String productNameEn) {
        this.productNameEn = productNameEn;
    }

    public void setProductNameTw(String productNameTw) {
        this.productNameTw = productNameTw;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setRunningEndTime(String runningEndTime) {
        this.runningEndTime = runningEndTime;
    }

    public void setRunningPeriod(String runningPeriod) {
        this.runningPeriod = runningPeriod;
    }

    public void setRunningStartTime(String runningStartTime) {
        this.runningStartTime = runningStartTime;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public void setSubscribeEndTime(String subscribeEndTime) {
        this.subscribeEndTime = subscribeEndTime;
    }

    public void setSubscribeStartTime(String subscribeStartTime) {
        this.subscribeStartTime = subscribeStartTime;
    }

    public void setDes(List<DesBean> des) {
        this.des = des;
    }

    /**
     * As an inner class, a ConfigBean must be created through an existing FinanceBean instance,
     * for example outer.new ConfigBean(), and it keeps a hidden reference to that outer object.
     */
    public class ConfigBean {

        private String endTime;
        /**
         * Holds its own productStatus, separate from the outer bean's field of the same name. The
         * two can disagree.
         */
        private String netValueType;
        private String productStatus;
        /**
         * Fee rates are text, so a caller applying them must parse them first, and no range is
         * enforced.
         */
        private String purchasingFeeRate;
        private String redeemingFeeRate;
        private String showStatus;
        /**
         * startTime and endTime are unrelated strings here, with no ordering check between them
         * and no link to the outer bean's time fields.
         */
        private String startTime;

        public String getEndTime() {
            return endTime;
        }

        public String getNetValueType() {
            return netValueType;
        }

        public String getProductStatus() {
            return productStatus;
        }

        public String getPurchasingFeeRate() {
            return purchasingFeeRate;
        }

        public String getRedeemingFeeRate() {
            return redeemingFeeRate;
        }

        public String getShowStatus() {
            return showStatus;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setNetValueType(String netValueType) {
            this.netValueType = netValueType;
        }

        public void setProductStatus(String productStatus) {
            this.productStatus = productStatus;
        }

        public void setPurchasingFeeRate(String purchasingFeeRate) {
            this.purchasingFeeRate = purchasingFeeRate;
        }

        public void setRedeemingFeeRate(String redeemingFeeRate) {
            this.redeemingFeeRate = redeemingFeeRate;
        }

        public void setShowStatus(String showStatus) {
            this.showStatus = showStatus;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Also an inner class, so each instance needs an enclosing FinanceBean to be created.
     * Instances are meant to fill the outer des list.
     */
    public class DesBean {

        /**
         * Each entry carries its own locale string. Nothing here prevents two entries with the
         * same locale or picks one by locale.
         */
        private String locale;
        private String productDes;
        /**
         * This productId and productName are stored apart from the outer bean's fields, so they
         * are not kept equal to them.
         */
        private String productId;
        private String productName;

        public String getLocale() {
            return locale;
        }

        public String getProductDes() {
            return productDes;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public void setProductDes(String productDes) {
            this.productDes = productDes;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }
}
