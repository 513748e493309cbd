/*
 * Wraps one list of trade records; no setter or constructor assigns the list.
 */
package com.lanvetec.pro.fragment.amm.bean;

import java.util.List;

public class AmmHistoryBean {
    private List<AmmTradeRecordBean> records;

    public List<AmmTradeRecordBean> getRecords() {
        return records;
    }
}
