/*
 * Pairs a productId with a list of delivery strings; both stay null until their setters are
 * called.
 */
package com.lanvetec.pro.provider.bean;

import java.util.List;

public class CollectionTimeBean {
    
    private List<String> deliverys;
    
    private String productId;

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in the bean,
     * and null comes back if setDeliverys was never called.
     */
    public List<String> getDeliverys() {
        return deliverys;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Keeps the caller's list reference without copying; later edits to that list change what
     * getDeliverys returns.
     */
    public void setDeliverys(List<String> deliverys) {
        this.deliverys = deliverys;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
