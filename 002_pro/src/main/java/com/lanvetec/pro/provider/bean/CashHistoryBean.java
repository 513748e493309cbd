package com.lanvetec.pro.provider.bean;

import java.util.List;

/**
 * A page of option order history: {"records":[...]}.
 */
public class CashHistoryBean {

    private List<CashHistoryBeans> records;

    public List<CashHistoryBeans> getRecords() {
        return records;
    }
}
