/*
 * Carries a quote for one contract: a single bid price and a list of ask prices, each ask with its
 * own timestamp in the nested AskBean. Both classes implement Serializable, so a quote can go
 * through Java serialization as long as the list put in askPrices is itself serializable.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;
import java.util.List;

public class SocketQuoteBean implements Serializable {


    /**
     * askPrices : [{"price":"2747","ts":"1550214217243"}]
     * bidPrice : 2379
     * contractId : BTC-28JUN19-3400-C
     */

    private List<AskBean> askPrices;
    /**
     * Only one bid is kept, while the ask side is a list.
     */
    private String bidPrice;
    private String contractId;

    public List<AskBean> getAskPrices() {
        return askPrices;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    public String getContractId() {
        return contractId;
    }

    public void setAskPrices(List<AskBean> askPrices) {
        this.askPrices = askPrices;
    }

    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    /**
     * Declared as an inner (non-static) class, so an AskBean can only be created through an
     * existing SocketQuoteBean, e.g. quote.new AskBean().
     */
    public  class AskBean implements Serializable {
        /**
         * price : 2747
         * ts : 1550214217243
         */

        private String price;
        /**
         * Epoch milliseconds as text, sample 1550214217243.
         */
        private String ts;

        public String getPrice() {
            return price;
        }

        public String getTs() {
            return ts;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }
    }
}
