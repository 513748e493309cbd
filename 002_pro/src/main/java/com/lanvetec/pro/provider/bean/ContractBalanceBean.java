/*
 * Holds one coin's balance entry: coin ids and names, available, locked and total amounts, prices,
 * an image url, a legalSymbol, a showType and a selection flag, all behind unchecked accessors.
 * Amounts stay Strings, so nothing here adds available and locked or checks the result against
 * total.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

/**
 * With no declared constructor, a new instance has every String null and isSelect false.
 */
public class ContractBalanceBean implements Serializable {
	
	private String available;
	
	private String bitSymbol;
	
	private String coinId;

	private String coinName;

	private String freePrice;
	
	private String imgUrl;
	
	/**
	 * Exposed as isSelect() and setSelect(), which makes the JavaBeans property name select; it
	 * starts as false.
	 */
	private boolean isSelect;
	
	private String legalSymbol;
	
	private String locked;

	private String showType;

	/**
	 * total, totalBit and totalPrice are three separate Strings; this class derives none of them
	 * from the others, so each one must be set on its own.
	 */
	private String total;

	private String totalBit;

	private String totalPrice;
	
	public String getAvailable() {
		return available;
	}
	
	public String getBitSymbol() {
		return bitSymbol;
	}
	
	public String getCoinId() {
		return coinId;
	}
	
	public String getCoinName() {
		return coinName;
	}
	
	public String getFreePrice() {
		return freePrice;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public String getLegalSymbol() {
		return legalSymbol;
	}
	
	public String getLocked() {
		return locked;
	}

	public String getShowType() {
		return showType;
	}

	public String getTotal() {
		return total;
	}

	public String getTotalBit() {
		return totalBit;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public void setBitSymbol(String bitSymbol) {
		this.bitSymbol = bitSymbol;
	}

	public void setCoinId(String coinId) {
		this.coinId = coinId;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public void setFreePrice(String freePrice) {
		this.freePrice = freePrice;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setLegalSymbol(String legalSymbol) {
		this.legalSymbol = legalSymbol;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}


	/**
	 * Overwrites the flag with the given value; calling it again with the same value changes
	 * nothing.
	 */
	public void setSelect(boolean select) {
		isSelect = select;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setTotalBit(String totalBit) {
		this.totalBit = totalBit;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
