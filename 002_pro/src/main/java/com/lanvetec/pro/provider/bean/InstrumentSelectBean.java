package com.lanvetec.pro.provider.bean;

/**
 * An instrument in the order filters; the ids below 100 stand for the "all" entries.
 */
public class InstrumentSelectBean {

    private int instrumentId;
    private String symbol;
    private int status;

    public InstrumentSelectBean() {
    }

    public InstrumentSelectBean(int instrumentId, String symbol) {
        this.instrumentId = instrumentId;
        this.symbol = symbol;
    }

    public int getInstrumentId() {
        return instrumentId;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getStatus() {
        return status;
    }
}
