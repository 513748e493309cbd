/*
 * Groups a list of DualBean products under one category described by six strings. The category
 * fields and each product's own categoryId and investCoin are stored separately, and nothing here
 * checks that they match. The list is held by reference, so the bean reflects any later change to
 * the list it was given.
 */
package com.lanvetec.pro.provider.bean;

import java.util.List;

public class DualListBean {

    private String categoryDescription;
    private String categoryIcon;
    private String categoryId;
    private String categoryName;
    private String eitherSettleCoin;
    private String investCoin;
    /**
     * Null until setProducts is called, so callers iterating it must handle the unset case as well
     * as an empty list.
     */
    private List<DualBean> products;

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getEitherSettleCoin() {
        return eitherSettleCoin;
    }

    public String getInvestCoin() {
        return investCoin;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing through the result
     * changes this bean's contents.
     */
    public List<DualBean> getProducts() {
        return products;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setEitherSettleCoin(String eitherSettleCoin) {
        this.eitherSettleCoin = eitherSettleCoin;
    }

    public void setInvestCoin(String investCoin) {
        this.investCoin = investCoin;
    }

    public void setProducts(List<DualBean> products) {
        this.products = products;
    }
}
