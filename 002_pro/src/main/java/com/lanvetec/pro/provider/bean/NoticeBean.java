package com.lanvetec.pro.provider.bean;

/**
 * An announcement (name, htmlUrl), or a local grid item (name and an icon id).
 */
public class NoticeBean {

    private String name;
    private String htmlUrl;
    private int ids;

    public NoticeBean() {
    }

    public NoticeBean(String name, int ids) {
        this.name = name;
        this.ids = ids;
    }

    public String getName() {
        return name;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public int getIds() {
        return ids;
    }
}
