package com.lanvetec.pro.custom.db.pojo;

import com.github.fujianlian.klinechart.draw.Status;

/**
 * The k-line indicators chosen by the user: the main chart's overlay and the child chart's
 * indicator (-1 none, 0 MACD, 1 KDJ, 2 RSI, 3 WR).
 */
public class KlineIndicatorsBean {

    private Status mainStatus = Status.MA;
    private int childType = 0;

    public Status getMainStatus() {
        return mainStatus;
    }

    public void setMainStatus(Status mainStatus) {
        this.mainStatus = mainStatus;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }
}
