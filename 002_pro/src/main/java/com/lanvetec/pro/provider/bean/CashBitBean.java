/*
 * Serializable coin entry with an id, a balance string, an image URL and a selection flag.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

public class CashBitBean implements Serializable {

	private String bitId;
	private String balance;
	private boolean isSelect;

	private String imgUrl;

	/**
	 * The only constructor fixes id and selection; balance and imgUrl stay null until their
	 * setters run.
	 */
	public CashBitBean(String bitId, boolean isSelect) {
		this.bitId = bitId;
		this.isSelect = isSelect;
	}

	public String getBalance() {
		return balance;
	}

	public String getBitId() {
		return bitId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setBitId(String bitId) {
		this.bitId = bitId;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
