package com.lanvetec.pro.provider.bean;

import java.util.List;

/**
 * A page of invitees or commissions: {"records":[...]}.
 */
public class InviteBean {

    private List<InvistListBean> records;

    public List<InvistListBean> getRecords() {
        return records;
    }
}
