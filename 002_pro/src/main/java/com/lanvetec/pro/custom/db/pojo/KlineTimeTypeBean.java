package com.lanvetec.pro.custom.db.pojo;

/**
 * The k-line period that last loaded: the index of its tab (0 15 min, 1 1 h, 2 4 h, 3 1 day,
 * 4 time-sharing) and its length in milliseconds as text.
 */
public class KlineTimeTypeBean {

    private int type = 0;
    private String time = "900000";

    public KlineTimeTypeBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
