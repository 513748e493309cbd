/*
 * Holds a type id and type name set at construction, plus an applId that is set later through its
 * setter.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

/**
 * Serializable, with only String fields, so Java object serialization can handle it directly.
 */
public class FundTypeBean implements Serializable {

    private String applId;
    private String typeId;
    private String typeName;

    /**
     * The only constructor takes the id and name, so the class has no no-argument constructor, and
     * applId stays null until setApplId is called.
     */
    public FundTypeBean(String typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }
    public String getApplId() {
        return applId;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setApplId(String applId) {
        this.applId = applId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
