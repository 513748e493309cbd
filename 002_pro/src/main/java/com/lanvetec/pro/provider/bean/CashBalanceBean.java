/*
 * Serializable per-coin cash balance for display: coin id, names and symbols, free and frozen
 * amounts, totals, an image and a selection flag, with every value except the flag held as a
 * string. Unlike AmmWalletBalanceBean, it keeps coinId as a string and declares no constructor, so
 * the default no-argument one lets it be created empty and filled by setters.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

public class CashBalanceBean implements Serializable {
	// 按币种查询的币币可用count""
	private String free;
	/**
	 * bitSymbol and coinName are separate fields; no code here derives one from the other.
	 */
	private String bitSymbol;
	private String coinId;
	// 币英文符号
	private String coinName;
	// 按币种查询的币币冻结count""
	private String frozen;
	// 头像图片
	private String imgUrl;
	private boolean isSelect;
	// 币种法币符号
	private String legalSymbol;
	// count,money,top5计算时用""
	private String showType;
	/**
	 * totalBit and totalPrice are stored as given; nothing here sums free and frozen into them.
	 */
	private String totalBit;
	private String totalPrice;

	public String getBitSymbol() {
		return bitSymbol;
	}

	public String getCoinId() {
		return coinId;
	}

	public String getCoinName() {
		return coinName;
	}

	public String getFree() {
		return free;
	}

	public String getFrozen() {
		return frozen;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLegalSymbol() {
		return legalSymbol;
	}

	public String getShowType() {
		return showType;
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

	public void setBitSymbol(String bitSymbol) {
		this.bitSymbol = bitSymbol;
	}

	public void setCoinId(String coinId) {
		this.coinId = coinId;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public void setFrozen(String frozen) {
		this.frozen = frozen;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setLegalSymbol(String legalSymbol) {
		this.legalSymbol = legalSymbol;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public void setTotalBit(String totalBit) {
		this.totalBit = totalBit;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
