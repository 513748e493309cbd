/*
 * Serializable holder of one contract market's settings: coin and product lot sizes and minimums,
 * fee, maintenance, alarm and price-limit rates, delivery time, price, symbol and a list of
 * leverage options. Each leverage option is an inner Leverages object with its own selected flag.
 * The market itself also has a separate isSelect flag. Setters cover only price, symbol, sizes,
 * price-limit rate, favourite flag, contract id and selection, so other fields keep whatever value
 * they hold.
 */
package com.lanvetec.pro.fragment.amm.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class AmmMarketCoinBean implements Serializable {

    private Integer coinId;
    private String coinLotSize;
    private String coinMinimumAmt;
    private Integer contractStatus;
    /**
     * Primitive, so an unset value reads 0.
     */
    private int contractId;
    private String imageUrl;
    private Integer productId;
    private String priceLimitRate;
    private String productMinimumAmt;
    private String coinSize;
    private String openFeeRate;
    private String maintainRate;
    private String deliveryTime;
    private String productLotSize;
    private String productSize;
    private String closeFeeRate;
    /**
     * Primitive flag read by getFav, 0 unless setFav changes it.
     */
    private int fav;
    private String price;
    private String symbol;
    /**
     * May be null. getLeverages returns this same list, so setSelect calls on its items change
     * this bean's state.
     */
    private List<Leverages> leverages;
    private String alarmRate;


    public String getAlarmRate() {
        return alarmRate;
    }

    public String getCloseFeeRate() {
        return closeFeeRate;
    }

    public Integer getCoinId() {
        return coinId;
    }

    public String getCoinLotSize() {
        return coinLotSize;
    }

    public String getCoinMinimumAmt() {
        return coinMinimumAmt;
    }

    public String getCoinSize() {
        return coinSize;
    }

    public int getContractId() {
        return contractId;
    }


    public Integer getContractStatus() {
        return contractStatus;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public int getFav() {
        return fav;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<Leverages> getLeverages() {
        return leverages;
    }

    public String getMaintainRate() {
        return maintainRate;
    }

    public String getOpenFeeRate() {
        return openFeeRate;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceLimitRate() {

        return priceLimitRate;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getProductLotSize() {
        return productLotSize;
    }

    public String getProductMinimumAmt() {
        return productMinimumAmt;
    }

    public String getProductSize() {
        return productSize;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Non-static inner class, so each instance holds a hidden reference to its enclosing
     * AmmMarketCoinBean. Java serialization of a Leverages object therefore also writes that outer
     * bean.
     */
    public class Leverages implements Serializable {
        private String createTime;
        private String leverage;
        private String id;
        private String contractId;
        private boolean isSelect;


        public String getContractId() {
            return contractId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getLeverage() {
            return leverage;
        }

        /**
         * Unlike getLeverage, this falls back to "1" when leverage is null or empty. For example,
         * "" gives "1", while "20" gives "20".
         */
        public String getLeverageDF() {
            return TextUtils.isEmpty(leverage) ? "1" : leverage;
        }


        /**
         * Per-option selection flag; false until setSelect(true).
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }


    public void setFav(int fav) {
        this.fav = fav;
    }

    /**
     * Selection flag for the market as a whole, kept apart from each leverage option's flag; false
     * by default.
     */
    private boolean isSelect;

    public void setPriceLimitRate(String priceLimitRate) {
        this.priceLimitRate = priceLimitRate;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    public void setPrice(String price) {
        this.price = price;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public void setCoinSize(String coinSize) {
        this.coinSize = coinSize;
    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public void setContractId(Integer contractId) {
        this.contractId = contractId;
    }
}
