package com.lanvetec.pro.provider.bean;

import java.util.List;

/**
 * A page of contract history: {"records":[...]}.
 */
public class ContractHistoryBean {

    private List<ContractHistoryBeans> records;

    public List<ContractHistoryBeans> getRecords() {
        return records;
    }
}
