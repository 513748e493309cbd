/*
 * Read-only spot order shared by REST pages and pushed updates, with every price and quantity kept
 * as decimal text. A caller splitting active from final orders can test status <= 3, following the
 * ranges in the class comment.
 */
package com.lanvetec.pro.provider.bean;

/**
 * A spot order (REST lists and the order topic). Status 0-3 active, 4-8 final.
 */
public class OrdersBean {

    private String orderId;
    /**
     * instrumentId is a String here but an int in MarketPriceBean and InstrumentBean. Comparing
     * them needs Integer.parseInt or String.valueOf.
     */
    private String instrumentId;
    private String symbol;
    /**
     * status is a primitive, so an order that arrives without it reads 0, which falls in the
     * active range.
     */
    private int status;
    private int side;
    private int type;
    private String price;
    private String quantity;
    private String amount;
    private String executedQty;
    private String executedAmt;
    private String executedPrice;
    private String timestamp;
    private String orderTime;

    public String getOrderId() {
        return orderId;
    }

    public String getInstrumentId() {
        return instrumentId;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getStatus() {
        return status;
    }

    public int getSide() {
        return side;
    }

    public int getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getAmount() {
        return amount;
    }

    public String getExecutedQty() {
        return executedQty;
    }

    public String getExecutedAmt() {
        return executedAmt;
    }

    public String getExecutedPrice() {
        return executedPrice;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getOrderTime() {
        return orderTime;
    }
}
