package com.lanvetec.pro.provider.bean;

import java.util.List;

/**
 * A page of deposit, withdrawal or transfer records: {"records":[...]}.
 */
public class RecordBean {

    private List<RecordListBean> records;

    public List<RecordListBean> getRecords() {
        return records;
    }
}
