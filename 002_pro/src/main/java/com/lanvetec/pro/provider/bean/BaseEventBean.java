package com.lanvetec.pro.provider.bean;

/**
 * Event data: an id, account or code, with an optional type (an order side or a label).
 */
public class BaseEventBean {

    private String data;
    private String type;

    public BaseEventBean(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
