/*
 * Serializable balance record for a single coin that keeps every amount (available, free, frozen,
 * locked and both totals) as a string, along with the image URL, legal symbol and show type.
 * Callers must parse the strings before any arithmetic, since the class performs none.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

public class AmmWalletBalanceBean implements Serializable {
	// 按币种查询的币币可用count""
	private String available;
	private int coinId;
	/**
	 * The constructor does not touch it, so it stays 0 until setCoinType runs.
	 */
	private int coinType;
	// 按币种查询的币币可用金额单位$""
	private String free;
	// 按币种查询的币币冻结count""
	private String frozen;
	// 头像图标
	private String imgUrl;
	// 币种法币符号
	private String legalSymbol;
	// 按币种查询的资金账户锁定count""
	private String locked;
	// count,money,top5计算时用""
	private String showType;
	// 币总计count""
	private String totalBit;
	// 总计金额单位$""
	private String totalPrice;

	/**
	 * This is the only constructor, so the class has no no-argument form; it sets coinId and
	 * leaves coinType at 0 and every string null.
	 */
	public AmmWalletBalanceBean(int coinId) {
		this.coinId = coinId;
	}

	public String getAvailable() {
		return available;
	}

	public int getCoinId() {
		return coinId;
	}

	public int getCoinType() {
		return coinType;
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

	public String getLocked() {
		return locked;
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

	public void setAvailable(String available) {
		this.available = available;
	}

	/**
	 * coinId can still be changed after construction through this setter, so it is not fixed for
	 * the life of the object.
	 */
	public void setCoinId(int coinId) {
		this.coinId = coinId;
	}

	public void setCoinType(int coinType) {
		this.coinType = coinType;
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

	public void setLocked(String locked) {
		this.locked = locked;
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
