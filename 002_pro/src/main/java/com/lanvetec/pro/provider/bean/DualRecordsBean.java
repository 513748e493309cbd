package com.lanvetec.pro.provider.bean;

import java.util.List;

/**
 * A page of dual-investment records: {"records":[...]}.
 */
public class DualRecordsBean {

    private List<DualBean> records;

    public List<DualBean> getRecords() {
        return records;
    }
}
