package com.lanvetec.pro.provider.bean;

import java.util.List;

/**
 * A page of fund flows: {"records":[...]}.
 */
public class FundBean {

    private List<FundsBean> records;

    public List<FundsBean> getRecords() {
        return records;
    }
}
