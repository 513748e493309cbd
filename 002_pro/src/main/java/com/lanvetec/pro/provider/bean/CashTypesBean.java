/*
 * Describes one selectable type entry: a type, its typeSymbol and a selection flag that starts as
 * false. Unlike several classes beside it, it does not implement Serializable.
 */
package com.lanvetec.pro.provider.bean;

public class CashTypesBean {
    
    /**
     * The field is named isSelect but its accessors are isSelect() and setSelect(), so under
     * JavaBeans naming the property is called select.
     */
    private boolean isSelect;
    
    private String type;
    
    private String typeSymbol;

    public String getType() {
        return type;
    }

    public String getTypeSymbol() {
        return typeSymbol;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeSymbol(String typeSymbol) {
        this.typeSymbol = typeSymbol;
    }
}
