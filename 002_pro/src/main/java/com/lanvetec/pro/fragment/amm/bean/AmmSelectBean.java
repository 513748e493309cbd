/*
 * Pairs a display name with its list position and a selected flag; only the flag can change after
 * construction, through setSelected.
 */
package com.lanvetec.pro.fragment.amm.bean;

public class AmmSelectBean {

    private String name;
    private int position;
    private boolean selected;

    public AmmSelectBean(String name, int position, boolean selected) {
        this.name = name;
        this.position = position;
        this.selected = selected;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getPosition() {
        return position;
    }
}
