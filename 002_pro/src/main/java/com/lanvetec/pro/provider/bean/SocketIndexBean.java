/*
 * Holds one index price update: the index value, its delta, a timestamp, an underlying id and a
 * list of per-exchange prices, with each exchange entry kept in the nested ExchangeBeans type. All
 * values are stored as strings with no parsing or checks, so callers must convert numbers
 * themselves.
 */
package com.lanvetec.pro.provider.bean;

import java.util.List;

public class SocketIndexBean {
    /**
     * indexDelta : 3980.26
     * price : 3980.26
     * ts : 1550116495000
     * underlyingId : XBTUSD
     */

    private String indexDelta;
    private String price;
    /**
     * Null until setSource is called; the list reference is stored and returned as given, so
     * changes the caller makes to that list show up here.
     */
    private List<ExchangeBeans> source;
    /**
     * Epoch milliseconds held as text, e.g. 1550116495000; parse to a long before comparing times.
     */
    private String ts;
    private String underlyingId;

    public String getIndexDelta() {
        return indexDelta;
    }

    public String getPrice() {
        return price;
    }

    public List<ExchangeBeans> getSource() {
        return source;
    }

    public String getTs() {
        return ts;
    }

    public String getUnderlyingId() {
        return underlyingId;
    }

    public void setIndexDelta(String indexDelta) {
        this.indexDelta = indexDelta;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSource(List<ExchangeBeans> source) {
        this.source = source;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setUnderlyingId(String underlyingId) {
        this.underlyingId = underlyingId;
    }

    /**
     * One exchange's part of the index: its name and the price it quoted, both as strings.
     */
    public  static class ExchangeBeans {
        private String exchange;
        private String price;

        public String getExchange() {
            return exchange;
        }

        public String getPrice() {
            return price;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
