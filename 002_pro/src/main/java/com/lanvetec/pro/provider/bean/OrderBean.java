package com.lanvetec.pro.provider.bean;

import java.util.List;

/**
 * A page of spot orders: {"records":[...]}.
 */
public class OrderBean {

    private List<OrdersBean> records;

    public List<OrdersBean> getRecords() {
        return records;
    }
}
