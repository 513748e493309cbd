/*
 * Groups one market's name and symbol with a list of quotes, each pairing an exchange with a price
 * string.
 */
package com.lanvetec.pro.fragment.amm.bean;

import java.util.List;

/**
 * Quotes of one market on other exchanges.
 */
public class QTPriceBean {

    private String name;
    private String symbol;
    private List<QuotesDTO> quotes;

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public List<QuotesDTO> getQuotes() {
        return quotes;
    }

    /**
     * The row type QTPriceAdapter shows, one per exchange.
     */
    public static class QuotesDTO {
        /** The exchange quoting the price. */
        private String exchange;
        private String price;

        public String getExchange() {
            return exchange;
        }

        public String getPrice() {
            return price;
        }
    }
}
